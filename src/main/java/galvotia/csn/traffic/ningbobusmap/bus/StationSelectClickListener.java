/*
 * Handles a tap on a station button and keeps at most one station highlighted. Tapping the
 * highlighted station clears the selection and notifies the activity with -1. Tapping another
 * station restores the old one's normal style and highlights the new one. With nothing selected,
 * it simply highlights the tapped station.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.R;

/**
 * 站点选择点击监听器
 */
class StationSelectClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    StationSelectClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View stationButton) {
        // The tag holds the station index, which also indexes stationButtons and stationNameViews.
        int position = (Integer) stationButton.getTag();
        activity.selectedWaitIndex = position;
        // tappedStationView is updated on every tap, including a tap that deselects.
        activity.tappedStationView = stationButton;
        // selectedStationView holds the currently highlighted station view, or null when nothing is
        // selected.
        if (activity.selectedStationView != null) {
            // The same tag means the highlighted station was tapped again, which deselects it.
            if (activity.selectedStationView.getTag() == stationButton.getTag()) {
                // selectedWaitIndex is reset to -1 before notifying, so both report that no
                // station is chosen.
                activity.selectedWaitIndex = -1;
                activity.notifyStation(-1);
                int oldPosition = (Integer) stationButton.getTag();
                // The normal style depends on position: index 0 gets the green start style,
                // stationCount - 1 the red end style, and the rest blue. With 10 stations, 0 is
                // green, 9 is red, and 1 to 8 are blue. On a one-station line, index 0 matches
                // first and stays green.
                if (oldPosition == 0) {
                    activity.stationButtons[oldPosition].setBackgroundResource(R.drawable.green_shape_1);
                    activity.stationButtons[oldPosition].setTextColor(activity.getResources().getColor(R.color.color_line_green));
                    activity.stationNameViews[oldPosition].setTextColor(activity.getResources().getColor(R.color.tv_go_home));
                } else if (oldPosition == activity.busLine.stationCount - 1) {
                    activity.stationButtons[oldPosition].setBackgroundResource(R.drawable.red_shape_1);
                    activity.stationButtons[oldPosition].setTextColor(activity.getResources().getColor(R.color.color_line_red));
                    activity.stationNameViews[oldPosition].setTextColor(activity.getResources().getColor(R.color.tv_go_home));
                } else {
                    activity.stationButtons[oldPosition].setBackgroundResource(R.drawable.blue_shape_1);
                    activity.stationButtons[oldPosition].setTextColor(activity.getResources().getColor(R.color.color_line_blue1));
                    activity.stationNameViews[oldPosition].setTextColor(activity.getResources().getColor(R.color.tv_go_home));
                }
                // Clearing the reference sends the next tap to the nothing-selected branch.
                activity.selectedStationView = null;
            } else {
                // Here the old position comes from the previously highlighted view, not the tapped
                // one, so that station is restored before the new one is highlighted.
                int oldPosition = (Integer) activity.selectedStationView.getTag();
                if (oldPosition == 0) {
                    activity.stationButtons[oldPosition].setBackgroundResource(R.drawable.green_shape_1);
                    activity.stationButtons[oldPosition].setTextColor(activity.getResources().getColor(R.color.color_line_green));
                    activity.stationNameViews[oldPosition].setTextColor(activity.getResources().getColor(R.color.tv_go_home));
                } else if (oldPosition == activity.busLine.stationCount - 1) {
                    activity.stationButtons[oldPosition].setBackgroundResource(R.drawable.red_shape_1);
                    activity.stationButtons[oldPosition].setTextColor(activity.getResources().getColor(R.color.color_line_red));
                    activity.stationNameViews[oldPosition].setTextColor(activity.getResources().getColor(R.color.tv_go_home));
                } else {
                    activity.stationButtons[oldPosition].setBackgroundResource(R.drawable.blue_shape_1);
                    activity.stationButtons[oldPosition].setTextColor(activity.getResources().getColor(R.color.color_line_blue1));
                    activity.stationNameViews[oldPosition].setTextColor(activity.getResources().getColor(R.color.tv_go_home));
                }
                // The newly chosen station gets the selected blue style on both its button and its
                // name.
                activity.stationButtons[position].setBackgroundResource(R.drawable.blue_shape_2);
                activity.stationButtons[position].setTextColor(activity.getResources().getColor(R.color.color_line_blue2));
                activity.stationNameViews[position].setTextColor(activity.getResources().getColor(R.color.color_line_blue2));
                activity.selectedStationView = stationButton;
                activity.notifyStation(position);
            }
        } else {
            // With no station highlighted yet, only the tapped one is styled and reported.
            activity.stationButtons[position].setBackgroundResource(R.drawable.blue_shape_2);
            activity.stationButtons[position].setTextColor(activity.getResources().getColor(R.color.color_line_blue2));
            activity.stationNameViews[position].setTextColor(activity.getResources().getColor(R.color.color_line_blue2));
            activity.selectedStationView = stationButton;
            activity.notifyStation(position);
        }
    }
}
