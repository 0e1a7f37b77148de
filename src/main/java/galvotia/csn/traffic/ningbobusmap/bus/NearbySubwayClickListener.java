package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.subway.SubwayNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

/**
 * Opens nearby subway stations around the cached location. It does nothing when there is no selected
 * station name or the tap came too quickly after the last one.
 */
class NearbySubwayClickListener implements View.OnClickListener
{
	final BusLineStationsActivity activity;
	
	NearbySubwayClickListener(BusLineStationsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			if(!activity.selectedStationName.equals("") && !AppUtils.isRapidTap()){
				Intent intent = new Intent(activity,SubwayNearByStationsActivity_Self.class);
				intent.putExtra("lon", activity.cachedLongitude);
				intent.putExtra("lat", activity.cachedLatitude);
				intent.putExtra("name", activity.selectedStationName);
				activity.startActivity(intent);
			}	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
