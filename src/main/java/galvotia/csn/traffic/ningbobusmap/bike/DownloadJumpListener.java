/*
 * Handles the route planner's request to jump to offline data download by doing nothing; it only
 * holds the navigation activity.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

class DownloadJumpListener implements RoutePlanObserver.IJumpToDownloadListener {
    final BikeStationNavi navi;

    DownloadJumpListener(BikeStationNavi activity) {
        navi = activity;
    }

    @Override
    public void onJumpToDownloadOfflineData() {
    }
}
