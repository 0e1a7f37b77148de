package galvotia.csn.traffic.ningbobusmap.bus;

/**
 * Advances the "seconds ago" counter on the line screen by one. After 12 it wraps back to 1, so
 * the shown value cycles from 1 to 12. For example, 12 becomes 13, which is reset to 1.
 */
class RefreshCountdownRunnable implements Runnable
{
    final RefreshCountdownTask task;
    
    RefreshCountdownRunnable(final RefreshCountdownTask task)
    {
        this.task = task;
    }
    
    @Override
    public void run()
    {
        this.task.activity.refreshCount++;
        if (this.task.activity.refreshCount == 13)
        {
            this.task.activity.refreshCount = 1;
        }
        this.task.activity.hintTimeView.setText(String.valueOf(this.task.activity.refreshCount) + "秒前报上数据");
    }
}
