/*
 * WebViewClient that overrides nothing and only holds SubwayActivity_self.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.webkit.WebViewClient;

class SelfWebViewClient extends WebViewClient {
	final SubwayActivity_self activity;

	SelfWebViewClient(SubwayActivity_self outer) {
		activity = outer;
	}
}
