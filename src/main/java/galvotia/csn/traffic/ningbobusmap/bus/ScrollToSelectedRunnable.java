/*
 * Smoothly scrolls the line view horizontally so the nearest station's child starts at the left
 * edge, and logs that station's name. It does nothing when nearestIndex is -1.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * 滚动到选中站点
 */
class ScrollToSelectedRunnable implements Runnable {
    private final BusLineStationsActivity activity;

    ScrollToSelectedRunnable(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.nearestIndex != -1) {
            // Station i sits at child index i*2 of stationContainer, e.g. station 3 is child 6.
            activity.lineScrollView.smoothScrollTo(
                    activity.stationContainer.getChildAt(activity.nearestIndex * 2).getLeft(), 0);
            LogUtil2.logIfEnabled(LogUtil2.defaultTag, "scrollTo--->" + activity.busLine.stationNames.get(activity.nearestIndex));
        }
    }
}
