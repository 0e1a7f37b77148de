/*
 * WebViewClient with no overrides; it only keeps SubwayActivity.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.webkit.WebViewClient;

class SubwayWebViewClient extends WebViewClient {
	final SubwayActivity activity;

	SubwayWebViewClient(SubwayActivity outer) {
		activity = outer;
	}
}
