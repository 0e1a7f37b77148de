/*
 * Opens BMapRoutePlan from the current fix in AppConfig to the bike station whose list position is
 * stored in the clicked view's tag. That position indexes three parallel lists in bikeStations:
 * names, longitudes and latitudes. Any exception, such as a missing tag or an out-of-range
 * position, is caught and shown as a toast with its message.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.bus.BMapRoutePlan;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class NavigateClickListener implements View.OnClickListener {
	final SubwayStation_NearBusBike_Infos_self activity;

	NavigateClickListener(SubwayStation_NearBusBike_Infos_self outer) {
		activity = outer;
	}

	@Override
	public void onClick(View v) {
		try {
			double lon, lat;
			// The tag must hold an Integer; a null tag fails the unboxing and goes to the catch.
			int position = (Integer) v.getTag();
			String eaddress = activity.bikeStations.stationNames.get(position);
			lon = activity.bikeStations.longitudes.get(position).doubleValue();
			lat = activity.bikeStations.latitudes.get(position).doubleValue();
			Intent intent = new Intent(activity, BMapRoutePlan.class);
			intent.putExtra("id", 4);
			intent.putExtra("startLon", AppConfig.fixLongitude);
			intent.putExtra("startLat", AppConfig.fixLatitude);
			intent.putExtra("endLon", lon);
			intent.putExtra("endLat", lat);
			// The start address is a fixed label, and the end address is the station's name.
			intent.putExtra("saddress", "当前位置");
			intent.putExtra("eaddress", eaddress);
			activity.startActivity(intent);
		} catch (Exception ex) {
			AppUtils.showToast(activity, "导航失败：" + ex.getMessage());
		}

	}
}
