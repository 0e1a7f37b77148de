/*
 * Hides SubwayActivity_self's detailPanel on any touch while the panel is visible. It stops the
 * parent from intercepting the gesture and logs the WebView scroll on moves. It returns false, so
 * normal touch handling continues.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SelfPopupDismissTouchListener implements View.OnTouchListener {
	final SubwayActivity_self activity;

	SelfPopupDismissTouchListener(SubwayActivity_self outer) {
		activity = outer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(true);
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int xPos = activity.webView.getScrollX();
			int yPos = activity.webView.getScrollY();
			Log.e("Scroll", "xPos=" + xPos + "-----yPos = " + yPos);
		}
		if ((activity.detailPanel != null)
				&& (activity.detailPanel.getVisibility() == View.VISIBLE)) {
			activity.hideDetailPanel();
		}
		return false;
	}
}
