package galvotia.csn.traffic.ningbobusmap.bus;

import java.util.TimerTask;

/**
 * Timer tick for the line screen's refresh counter. It posts each update to the UI thread, because
 * hintTimeView may only be changed there.
 */
class RefreshCountdownTask extends TimerTask
{
    final BusLineStationsActivity activity;
    
    RefreshCountdownTask(final BusLineStationsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        // A new runnable is posted on every tick. The timer thread itself never touches views.
        this.activity.runOnUiThread(new RefreshCountdownRunnable(this));
    }
}
