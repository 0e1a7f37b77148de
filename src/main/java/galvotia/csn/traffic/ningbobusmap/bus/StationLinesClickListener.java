/*
 * Opens the list of bus lines at the station selected on the line map. It passes the station's
 * name, id, coordinates and info, all of which the map marker tap sets on the activity.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

// 在站点链接到公交路线列表
class StationLinesClickListener implements View.OnClickListener
{
    final BusLineStationsActivity activity;
    
    StationLinesClickListener(final BusLineStationsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent;
                
        // An empty station name means no station is selected, for example after a tap on an empty line,
        // so nothing opens.
        if (this.activity.selectedStationName.equals("")) {
            return;
        }
        
        // Quick repeated taps are dropped, so the lines screen opens only once.
        if (AppUtils.isRapidTap()) {
            return;
        }
        
        intent = new Intent();
        intent.putExtra("name", this.activity.selectedStationName);
        // The station id is sent as text, matching the "id" extra used elsewhere in this package.
        intent.putExtra("id", String.valueOf(this.activity.selectedStationId));
        intent.putExtra("lon", this.activity.cachedLongitude);
        intent.putExtra("lat", this.activity.cachedLatitude);
        // selectedStationInfo is passed as it is. The marker tap sets it to "" only when there is
        // no line data.
        intent.putExtra("info", this.activity.selectedStationInfo);
        intent.setClass(this.activity, BusStationLinesActivity_Self.class);
        this.activity.startActivity(intent);
    }
}
