/*
 * Toggles the wait-station popup: a tap while it is showing dismisses it, and otherwise it is
 * prepared and dropped down under waitStationText.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

/**
 * 站点选择弹出框开关
 */
class PopupToggleClickListener implements View.OnClickListener {
    private final BusLineStationsActivity activity;

    PopupToggleClickListener(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        } else {
            // The popup is set up before showing, since popupWindow may still be null on the first
            // tap.
            activity.initPopupWindow();
            activity.popupWindow.showAsDropDown(activity.waitStationText);
        }
    }
}
