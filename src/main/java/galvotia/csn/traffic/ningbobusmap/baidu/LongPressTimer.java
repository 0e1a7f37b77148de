package galvotia.csn.traffic.ningbobusmap.baidu;

/**
 * Background thread that loops while the activity's pressing flag is true. Once the press has
 * lasted longer than longPressDelay, it clears the flag and posts message 100.
 */
class LongPressTimer extends Thread {
	final LongPressTouchListener touchListener;

	LongPressTimer(LongPressTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		while (touchListener.activity.pressing) {
			long t = System.currentTimeMillis();
			if (t - touchListener.activity.downTime > touchListener.activity.longPressDelay) { // 长按
				// Clearing the flag first ends the loop, so each press posts at most one message.
				touchListener.activity.pressing = false;
				touchListener.activity.messageHandler.sendEmptyMessage(100);
			}
		}
	}
}
