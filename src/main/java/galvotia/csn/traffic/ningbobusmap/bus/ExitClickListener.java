package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

/**
 * 标记列表可见并切换站点视图
 */
class ExitClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    ExitClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Marking the list visible means the next back press finishes the screen instead of
        // toggling.
        activity.isListVisible = true;
        activity.toggleStationsMapView();
    }
}
