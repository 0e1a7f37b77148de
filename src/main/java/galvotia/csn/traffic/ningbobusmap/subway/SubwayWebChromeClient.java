/*
 * WebChromeClient with no overrides; it only keeps SubwayActivity.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.webkit.WebChromeClient;

class SubwayWebChromeClient extends WebChromeClient {
	final SubwayActivity activity;

	SubwayWebChromeClient(SubwayActivity outer) {
		activity = outer;
	}
}
