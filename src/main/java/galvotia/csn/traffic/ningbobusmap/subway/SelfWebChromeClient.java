/*
 * WebChromeClient that overrides nothing; it only keeps a reference to SubwayActivity_self.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.webkit.WebChromeClient;

class SelfWebChromeClient extends WebChromeClient {
	final SubwayActivity_self activity;

	SelfWebChromeClient(SubwayActivity_self outer) {
		activity = outer;
	}
}
