/*
 * Closes the nearby-stations panel by setting isListShown to false and then calling togglePanel,
 * so the flag is already updated when the panel switches.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;

class NearbyCloseListener implements View.OnClickListener {
    final SubwayNearByStationsActivity_Self activity;

    NearbyCloseListener(SubwayNearByStationsActivity_Self param) {
        activity = param;
    }

    @Override
    public void onClick(View view) {
        activity.isListShown = false;
        activity.togglePanel();
    }
}
