/*
 * Receives Baidu map search callbacks for the POI picker; only POI results are handled, and the
 * other callbacks are empty. A result with error 0 and at least one POI replaces poi.poiResult
 * with parallel lists of names, addresses and coordinates in result order, then sends message 0 to
 * the picker's handler. An error, a null result or zero POIs sends message 1 instead. The lists
 * are complete before the message goes out, so the handler can read them.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.ArrayList;

import galvotia.csn.traffic.ningbobusmap.data.BusSearchResult;

class SelectPoiSearchListener implements MKSearchListener
{
	final SelectBaiduPoi poi;
	
	SelectPoiSearchListener(SelectBaiduPoi poi)
	{
		this.poi = poi;
	}
	
	@Override
	public void onGetAddrResult(MKAddrInfo info, int error)
	{
		
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error)
	{
		
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error)
	{
		
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error)
	{
		
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error)
	{
		if(error == 0 && result != null)
		{
			// The loop reads getAllPoi() up to this count, so that list must hold at least count
			// entries.
			int count = result.getCurrentNumPois();
			if(count > 0)
			{
				poi.poiResult = new BusSearchResult();
				// city records the city the search was run in, taken from the picker.
				poi.poiResult.city = poi.searchCity;
				poi.poiResult.count = count;
				poi.poiResult.names = new ArrayList<String>();
				poi.poiResult.addresses = new ArrayList<String>();
				poi.poiResult.longitudes = new ArrayList<Double>();
				poi.poiResult.latitudes = new ArrayList<Double>();
				
				for(int i = 0; i < count; i++)
				{
					MKPoiInfo info = result.getAllPoi().get(i);
					String name = info.name;
					String address = info.address;
				    // poiType is only printed, not stored.
				    int poiType = info.ePoiType;
				    // The SDK gives integer microdegrees; dividing by 1E6 gives degrees, so
				    // 121550000 becomes 121.55.
				    double lon = info.pt.getLongitudeE6() / 1E6;
					double lat = info.pt.getLatitudeE6() / 1E6;
					
					poi.poiResult.names.add(name);
					poi.poiResult.addresses.add(address);
					poi.poiResult.longitudes.add(lon);
					poi.poiResult.latitudes.add(lat);
					System.out.println("name=" + name + " lon=" + lon + " lat=" + lat);
					System.out.println("ePoiType="+poiType+" lat="+address);
				}
				
				poi.messageHandler.sendEmptyMessage(0);
			}
			else
			{
				poi.messageHandler.sendEmptyMessage(1);
			}
		}
		else
		{
			poi.messageHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error)
	{
	
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error)
	{
		
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error)
	{
		
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
	{
		
	}
}
