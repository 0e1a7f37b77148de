/*
 * Handles the back button in two stages. When the station list is showing, it finishes the
 * activity; otherwise it calls toggleStationsMapView instead of closing.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

/**
 * 返回按钮点击监听器
 */
class BackClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    BackClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.isListVisible) {
            activity.finish();
        } else {
            activity.toggleStationsMapView();
        }
    }
}
