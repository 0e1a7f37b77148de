package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

/**
 * 标记列表可见并切换站点视图
 */
class ShowStationsMapListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    ShowStationsMapListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the mirror of ShowStationsListListener: same toggle, opposite preset flag.
     */
    public void onClick(View v) {
        // Marking the list visible first makes the toggle always switch to the map.
        activity.isListVisible = true;
        activity.toggleStationsMapView();
    }
}
