/*
 * Detects a long press on the owner's view. ACTION_DOWN records the time and position, sets
 * longPressed and starts a HoldTimerThread that polls the flag. ACTION_UP, or a move of more than
 * 10 pixels, clears the flag.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.view.MotionEvent;
import android.view.View;

class SelectStationTouchListener implements View.OnTouchListener {
    final BikeSelectStationAddress owner;

    SelectStationTouchListener(BikeSelectStationAddress activity) {
        owner = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.pressX = (int) event.getX();
        owner.pressY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.lastPressTime = System.currentTimeMillis();
            owner.longPressed = true;

            owner.downX = owner.pressX;
            owner.downY = owner.pressY;

            HoldTimerThread thread = new HoldTimerThread(this);
            thread.start();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.longPressed = false;
        }
        // Example: a press that goes down at (100, 200) and moves to (111, 200) gives dx 11 > 10
        // and is cancelled; a move to (110, 200) keeps the press.
        if (!owner.longPressed) {
            // 已经取消了，不需要进一步判断了
        } else if (owner.pressX - owner.downX > 10 || owner.pressX - owner.downX < -10
                || owner.pressY - owner.downY > 10 || owner.pressY - owner.downY < -10) {
            // 手指移动超过 10 像素则不算长按
            owner.longPressed = false;
        }
        // Returning false lets the view keep handling the event.
        return false;
    }
}
