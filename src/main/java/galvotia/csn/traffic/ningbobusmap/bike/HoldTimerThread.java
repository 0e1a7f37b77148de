package galvotia.csn.traffic.ningbobusmap.bike;

/**
 * 长按计时线程，按住超时后发送消息 100
 */
class HoldTimerThread extends Thread {
    final SelectStationTouchListener listener;

    HoldTimerThread(SelectStationTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Loops for as long as the owner's longPressed stays true; the touch listener clears it on
        // lift or drift.
        while (listener.owner.longPressed) {
            // Once the hold lasts longer than longPressDelay milliseconds, the flag is cleared first
            // so message 100 is sent only once.
            if (System.currentTimeMillis() - listener.owner.lastPressTime > listener.owner.longPressDelay) {
                listener.owner.longPressed = false;
                if (listener.owner.messageHandler != null) {
                    listener.owner.messageHandler.sendEmptyMessage(100);
                }
            }
        }
    }
}
