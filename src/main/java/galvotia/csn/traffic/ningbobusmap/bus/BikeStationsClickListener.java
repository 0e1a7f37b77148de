/*
 * Opens the bike-station screen for the station picked on the line's map, passing its longitude,
 * latitude and name as extras. Taps are ignored when no station is selected or when they come too
 * quickly after a previous tap.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bike.BikeStations;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

// 周边的自行车站点列表
class BikeStationsClickListener implements View.OnClickListener
{
    final BusLineStationsActivity activity;
    
    BikeStationsClickListener(final BusLineStationsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent;
        
        // Any exception, such as a null station name, is swallowed, so the tap just does nothing.
        try {
            // An empty name is what the activity holds when no station is selected, so there is no
            // place to search around.
            if (this.activity.selectedStationName.equals("")) {
                return;
            }
            
            // Rapid-tap filtering stops a double tap from starting the bike screen twice.
            if (AppUtils.isRapidTap()) {
                return;
            }
            
            intent = new Intent(this.activity, BikeStations.class);
            intent.putExtra("lon", this.activity.cachedLongitude);
            intent.putExtra("lat", this.activity.cachedLatitude);
            intent.putExtra("name", this.activity.selectedStationName);
            this.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
