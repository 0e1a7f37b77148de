/*
 * Detects a long press on the map. A down event records the time and position and starts a
 * LongPressTimer. An up event, or a move of more than 10 pixels on either axis, clears the
 * pressing flag so the timer stops without firing.
 */
package galvotia.csn.traffic.ningbobusmap.baidu;

import android.view.MotionEvent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

class LongPressTouchListener implements View.OnTouchListener {
	final BMapSelectAddressActivity activity;

	LongPressTouchListener(BMapSelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Every event updates touchX and touchY, so the activity converts the latest position when
		// the timer fires.
		activity.touchX = (int) event.getX();
		activity.touchY = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "ACTION_DOWN");
			activity.downTime = System.currentTimeMillis();
			activity.pressing = true;
			activity.downX = activity.touchX;
			activity.downY = activity.touchY;
			Thread thread = new LongPressTimer(this);
			thread.start();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "ACTION_UP");
			activity.pressing = false;
		}

		if (activity.pressing
				&& (activity.touchX - activity.downX > 10
						|| activity.touchX - activity.downX < -10
						|| activity.touchY - activity.downY > 10 || activity.touchY
						- activity.downY < -10)) { // 移动过大，不算长按
			activity.pressing = false;
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "false");
		}

		// Returning false leaves the event to the map view, so panning and zooming still work.
		return false;
	}
}
