/*
 * Opens the BikeStations activity for one station of a bus line when that station's bike button is
 * tapped. BusStationLinesAdapter creates one listener per station, binding the line data and the
 * station's data index. On click, the index reads the longitude, latitude and name from the line's
 * parallel lists, which are sent as the "lon", "lat" and "name" extras.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bike.BikeStations;
import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class BikeClickListener implements View.OnClickListener {
    final BusStationLinesAdapter owner;
    private final BusLineInfo detail;
    private final int position;

    BikeClickListener(BusStationLinesAdapter owner, BusLineInfo detail, int position) {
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
