/*
 * Opens the SubwayNearByStationsActivity_Self activity for a station shown in a reversed station
 * strip. The index it holds is the station's data index, not its display position, so the "lon",
 * "lat" and "name" extras come from the same list entries the forward listener would use. Taps
 * that AppUtils.isRapidTap reports as rapid are ignored.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;
import galvotia.csn.traffic.ningbobusmap.subway.SubwayNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class ReverseMetroClickListener implements View.OnClickListener {
    final BusStationLinesAdapter owner;
    private final BusLineInfo detail;
    private final int position;

    ReverseMetroClickListener(BusStationLinesAdapter owner, BusLineInfo detail, int position) {
        this.owner = owner;
        this.detail = detail;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as an index past the end of a list, is printed and swallowed.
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
