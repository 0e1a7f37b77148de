/*
 * Handles the three buttons on each row of a station's line list, using the view tag as the row
 * index. The direction button flips that row's up flag, swaps the halves of its "A-B" route name,
 * and flips the cached BusLineInfo before refreshing the adapter. The route button opens
 * BMapRoutePlan from the fixed position to the station. The details button opens
 * BusLineStationsActivity from the cached BusLineInfo. Rapid repeat taps and a null lineInfo are
 * ignored, and any exception is caught and printed.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.BusStationLinesAdapter;
import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class BusStationLinesItemClickListener implements View.OnClickListener {
	final BusStationLinesActivity_Self owner;
	
	BusStationLinesItemClickListener(BusStationLinesActivity_Self owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		try 
		{
			if (!AppUtils.isRapidTap())
			{
				// A missing or non-Integer tag throws here and ends in the catch below.
				int tag = (Integer) v.getTag();
				if (owner.lineInfo != null)
				{
					if (v.getId() == R.id.dzzp_ckffx_lyt)//切换方向
					{
						owner.lineInfo.upFlags.set(tag,!owner.lineInfo.upFlags.get(tag));
						String tempName = owner.lineInfo.routeNames.get(tag);
						String[] tempLineStation = tempName.split("-");
						
						// Only names with exactly one dash are swapped, so "East-West" becomes
						// "West-East"; other names keep their text while the flag still flips.
						if (tempLineStation.length == 2)
						{
							tempName = tempLineStation[1] + "-" + tempLineStation[0];
							owner.lineInfo.routeNames.set(tag, tempName);
							owner.lineItems.get(tag).put("lineSE", owner.lineInfo.routeNames.get(tag));
						}
						
						BusLineInfo busLineInfo = owner.lineInfo.stationDetails.get(tag);
						if (busLineInfo != null)
						{
							// The cached detail is flipped too (its station strip and its
							// direction), so it stays in step with upFlags for that row.
							busLineInfo.reversed = !busLineInfo.reversed;
							busLineInfo.isUp = !busLineInfo.isUp;
						}
						
						((BusStationLinesAdapter)owner.lineListView.getAdapter()).notifyDataSetChanged();
					}
					else if (v.getId() == R.id.dzzp_bxdh_lyt)//路线规划
					{
						Intent i = new Intent(owner, BMapRoutePlan.class);	
						i.putExtra("id", 4);
		    			i.putExtra("startLon", AppConfig.fixLongitude);
						i.putExtra("startLat", AppConfig.fixLatitude);
						i.putExtra("endLon", owner.lineInfo.longitude);
						i.putExtra("endLat", owner.lineInfo.latitude);
						i.putExtra("saddress", "当前位置");
						i.putExtra("eaddress", owner.lineInfo.stationName);
		    			owner.startActivity(i);
					}
					else if (v.getId() == R.id.moreinfo)//详情
					{
						// Rows whose detail slot is still null do not open the line screen.
						BusLineInfo busLineinfo = owner.lineInfo.stationDetails.get(tag);
						if (busLineinfo != null)
						{
							Intent i = new Intent();
							i.putExtra("id", String.valueOf(busLineinfo.lineId));
							i.putExtra("name", busLineinfo.lineName);
							i.putExtra("shortname", busLineinfo.lineShortName);
							i.putExtra("isUp", busLineinfo.isUp);
							i.setClass(owner, BusLineStationsActivity.class);
							owner.startActivity(i);
						}
					}
				}
				
			}
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
	}
}
