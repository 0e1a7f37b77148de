/*
 * On confirm, saves the station at waitStationIndex as a favorite, passing its id and name from
 * the line's parallel lists, then dismisses the pick dialog. Index -1 means nothing was picked, so
 * nothing is saved.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

/**
 * 确认按钮点击监听器
 */
class ConfirmClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    ConfirmClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.waitStationIndex != -1) {
            activity.saveFavorite(activity.busLine.stationIds.get(activity.waitStationIndex), activity.busLine.stationNames.get(activity.waitStationIndex));
        }
        activity.stationPickDialog.dismiss();
    }
}
