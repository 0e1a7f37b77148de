/*
 * Reopens the nearby-stations panel. It clears and rebuilds the map overlays, shows busRouteButton
 * only when hasResults is set, and, when there are results, selects the first station again.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;

class NearbyToggleListener implements View.OnClickListener {
    final SubwayNearByStationsActivity_Self activity;

    NearbyToggleListener(SubwayNearByStationsActivity_Self param) {
        activity = param;
    }

    @Override
    public void onClick(View view) {
        if (!activity.hasResults) {
            activity.busRouteButton.setVisibility(View.GONE);
            activity.mapView.getOverlays().clear();
            activity.refreshOverlays();
        } else {
            activity.busRouteButton.setVisibility(View.VISIBLE);
            try {
                activity.mapView.getOverlays().clear();
                activity.refreshOverlays();
                // Resetting highlightedItem stops onTap from restoring a marker on an item from
                // the overlays that were just cleared.
                activity.highlightedItem = null;
                if (activity.overlayItems.size() > 0) {
                    // onTap(1) selects the first station, since StationOverlay maps item i to
                    // stationData index i - 1.
                    activity.stationOverlay.onTap(1);
                }
            } catch (Exception e) {
            }
        }
        activity.isListShown = true;
        activity.togglePanel();
    }
}
