/*
 * Follows touches on the address-selection map to detect a long press. It writes the pointer
 * position and the press state into fields of the activity.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.MotionEvent;
import android.view.View;

// 触摸监听器
class MapTouchListener implements View.OnTouchListener
{
    final BusMapSelectAddress activity;
    
    MapTouchListener(final BusMapSelectAddress activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        this.activity.touchX = (int) event.getX();
        this.activity.touchY = (int) event.getY();
        
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Each down event records its time, sets the long-press flag, stores the start point
            // and starts a new TimeoutWatcher that gets this listener.
            this.activity.lastTouchTime = System.currentTimeMillis();
            
            this.activity.longPressed = true;
            this.activity.downX = this.activity.touchX;
            this.activity.downY = this.activity.touchY;
            
            final TimeoutWatcher timeoutWatch = new TimeoutWatcher(this);
            timeoutWatch.start();
        }
        
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.activity.longPressed = false;
        }
        
        // 手指移动超过10像素则不再视为长按
        if (this.activity.longPressed)
        {
            if ((this.activity.touchX - this.activity.downX) > this.activity.touchSlop || (this.activity.touchX - this.activity.downX) < -this.activity.touchSlop) {
                this.activity.longPressed = false;
            }
            
            if ((this.activity.touchY - this.activity.downY) > this.activity.touchSlop || (this.activity.touchY - this.activity.downY) < -this.activity.touchSlop) {
                this.activity.longPressed = false;
            }
        }
        // Returning false leaves the event unconsumed, so the map still pans and zooms.
        return false;
    }    
}
