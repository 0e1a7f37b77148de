/*
 * Opens the BikeStations activity for a station shown in a reversed station strip. The index it
 * holds is the station's data index, not its display position, so it reads the same "lon", "lat"
 * and "name" values as the forward listener would. Taps that AppUtils.isRapidTap reports as rapid
 * are ignored.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bike.BikeStations;
import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class ReverseBikeClickListener implements View.OnClickListener {
    final BusStationLinesAdapter owner;
    private final BusLineInfo detail;
    private final int position;

    ReverseBikeClickListener(BusStationLinesAdapter owner, BusLineInfo detail, int position) {
        this.owner = owner;
        this.detail = detail;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as an index past the end of a list, is printed and swallowed.
        try{
            if(!AppUtils.isRapidTap()){
                Intent bikeIntent = new Intent(owner.context, BikeStations.class);
                bikeIntent.putExtra("lon", detail.longitudes.get(position));
                bikeIntent.putExtra("lat", detail.latitudes.get(position));
                bikeIntent.putExtra("name", detail.stationNames.get(position));
                owner.context.startActivity(bikeIntent);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
