/*
 * Performs one arrival-info fetch off the UI thread and stores the result in the activity's
 * isLoaded flag. If the fetch succeeds, it posts a bus-status message. In both cases it then posts
 * MSG_ARRIVE_UPDATE, delayed by refreshIntervalMs, but only while a handler exists and realtime is
 * on.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

/**
 * 定时刷新到站信息线程
 */
class ArriveUpdateThread extends Thread {
    private final BusLineStationsActivity activity;

    ArriveUpdateThread(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            activity.isLoaded = activity.fetchArriveInfo();
            if (activity.isLoaded) {
                if (activity.messageHandler != null && activity.isRealtimeOn) {
                    activity.messageHandler.sendEmptyMessage(activity.MSG_BUS_STATUS);
                }
            } else {
                System.out.println("updata_false");
            }
            // An exception anywhere above is swallowed and skips this delayed post, so no further
            // update is queued from this run.
            if (activity.messageHandler != null && activity.isRealtimeOn) {
                activity.messageHandler.sendEmptyMessageDelayed(activity.MSG_ARRIVE_UPDATE, activity.refreshIntervalMs);
            }
        } catch (Exception ignored) {

        }
    }
}
