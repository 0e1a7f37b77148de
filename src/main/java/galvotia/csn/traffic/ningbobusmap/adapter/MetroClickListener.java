/*
 * Opens the SubwayNearByStationsActivity_Self activity for one station of a bus line when that
 * station's metro button is tapped. The adapter creates one listener per station, binding the line
 * data and the station's data index. On click, that index reads the longitude, latitude and name
 * from the parallel lists, which are passed as the "lon", "lat" and "name" extras.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;
import galvotia.csn.traffic.ningbobusmap.subway.SubwayNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class MetroClickListener implements View.OnClickListener {
    final BusStationLinesAdapter owner;
    private final BusLineInfo detail;
    private final int position;

    MetroClickListener(BusStationLinesAdapter owner, BusLineInfo detail, int position) {
        this.owner = owner;
        this.detail = detail;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as an index past the end of a list, is printed and swallowed, so a
        // tap never throws.
        try{
            if(!AppUtils.isRapidTap()){
                Intent metro_intent = new Intent(owner.context, SubwayNearByStationsActivity_Self.class);
                metro_intent.putExtra("lon", detail.longitudes.get(position));
                metro_intent.putExtra("lat", detail.latitudes.get(position));
                metro_intent.putExtra("name", detail.stationNames.get(position));
                owner.context.startActivity(metro_intent);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
