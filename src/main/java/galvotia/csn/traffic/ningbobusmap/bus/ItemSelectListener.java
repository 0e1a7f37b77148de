/*
 * Records the tapped list row as the wait station, shows that station's name in waitStationText,
 * and closes the drop-down popup if it is open.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击列表项选择候车站点
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
    private final BusLineStationsActivity activity;

    ItemSelectListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into busLine.stationNames, so the rows
        // must be in the same order as the stations.
        activity.waitStationIndex = position;
        activity.waitStationText.setText(activity.busLine.stationNames.get(activity.waitStationIndex));
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
