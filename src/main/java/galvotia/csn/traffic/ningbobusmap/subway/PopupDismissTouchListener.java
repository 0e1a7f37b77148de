/*
 * Hides SubwayActivity's detail panel on any touch of the view while the panel is visible. It asks
 * the parent not to intercept the gesture and logs the WebView's scroll offsets on moves. It
 * returns false, so the view still handles the event.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
	final SubwayActivity activity;

	PopupDismissTouchListener(SubwayActivity outer) {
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
		if ((activity.detailsLayout != null)
				&& (activity.detailsLayout.getVisibility() == View.VISIBLE)) {
			activity.hideDetailPanel();
		}
		return false;
	}
}
