/*
 * Handles a tap on one transfer scheme row, whose index is stored in the view's tag. A scheme
 * summarised as 步行直达 opens a route plan straight from the start point to the end point. Any other
 * scheme opens the scheme detail screen with its totals and its per-step lists copied into intent
 * extras. Taps that come too quickly in a row are ignored, and the empty catch swallows any
 * exception, so a bad index or a wrong element type just opens nothing.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

@SuppressWarnings("rawtypes")
class SchemeItemClickListener implements View.OnClickListener
{
	final BusTransferSchemes_self schemesSelf;
	/**
	 * Each list holds one entry per scheme row, read at the tapped position, so all of them must
	 * stay parallel to the rows. The coordinate lists and step lists hold a nested list per row.
	 */
	private final List summaries;
	private final List distances;
	private final List prices;
	private final List times;
	private final List lonLists;
	private final List latLists;
	private final List types;
	private final List infos;
	private final List busNames;
	private final List lineIds;
	private final List directions;
	private final List subDistances;
	private final List subTimes;
	private final List startBusTimes;
	private final List endBusTimes;
	private final List stationNameLists;
	private final List stationIdLists;
	private final List stationTypeLists;
	
	SchemeItemClickListener(BusTransferSchemes_self schemesSelf,List summaries,List distances,List prices,List times,List lonLists,List latLists,
			List types,List infos,List busNames,List lineIds,List directions,List subDistances,List subTimes,List startBusTimes,List endBusTimes,
			List stationNameLists,List stationIdLists,List stationTypeLists)
	{
		this.schemesSelf = schemesSelf;
		this.summaries = summaries;
		this.distances = distances;
		this.prices = prices;
		this.times = times;
		this.lonLists = lonLists;
		this.latLists = latLists;
		this.types = types;
		this.infos = infos;
		this.busNames = busNames;
		this.lineIds = lineIds;
		this.directions = directions;
		this.subDistances = subDistances;
		this.subTimes = subTimes;
		this.startBusTimes = startBusTimes;
		this.endBusTimes = endBusTimes;
		this.stationNameLists = stationNameLists;
		this.stationIdLists = stationIdLists;
		this.stationTypeLists = stationTypeLists;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			if(AppUtils.isRapidTap())
			{
				return;
			}
			// The tag must be an Integer set on the row view; a missing or other tag throws, and
			// the catch below hides it.
			int position = (Integer)v.getTag();
			if(summaries.get(position)!=null && ((String)summaries.get(position)).equals("步行直达"))
			{
				Intent intent = new Intent(schemesSelf, BMapRoutePlan.class);
				intent.putExtra("id", 4);
				intent.putExtra("startLon", schemesSelf.startLongitude);
				intent.putExtra("startLat", schemesSelf.startLatitude);
				intent.putExtra("endLon", schemesSelf.endLongitude);
				intent.putExtra("endLat", schemesSelf.endLatitude);
				intent.putExtra("saddress", schemesSelf.startName);
				intent.putExtra("eaddress", schemesSelf.endName);
				schemesSelf.startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(schemesSelf, BusTransferSchemes_fangan_self.class);
				// "index" is one-based, so the first row, position 0, is sent as 1.
				intent.putExtra("index", position + 1);
				intent.putExtra("startName", schemesSelf.startName);
				intent.putExtra("startLon", schemesSelf.startLongitude);
				intent.putExtra("startLat", schemesSelf.startLatitude);
				intent.putExtra("endName", schemesSelf.endName);
				intent.putExtra("endLon", schemesSelf.endLongitude);
				intent.putExtra("endLat", schemesSelf.endLatitude);
				// These totals must be Serializable values; otherwise the cast throws and no
				// screen opens.
				intent.putExtra("dis", (Serializable)distances.get(position));
				intent.putExtra("price", (Serializable)prices.get(position));
				intent.putExtra("time", (Serializable)times.get(position));
				intent.putExtra("busLine", (String)summaries.get(position));
				
				// The coordinates are turned from Double into String lists, since the extra is a
				// string list; 121.55, for example, becomes "121.55". If lonLists is null, too
				// short, or holds null at this position, a null extra is sent.
				ArrayList<String> lon = null;
				if(lonLists != null && lonLists.size() > position && lonLists.get(position) != null)
				{
					lon = new ArrayList<String>();
					for(int i = 0; i < ((List)lonLists.get(position)).size(); i++)
					{
						lon.add(((Double)((List)lonLists.get(position)).get(i)).toString());
					}
				}
				intent.putStringArrayListExtra("lon", lon);
				
				ArrayList<String> lat = null;
				if(latLists != null && latLists.size() > position && latLists.get(position) != null)
				{
					lat = new ArrayList<String>();
					for(int i = 0; i < ((List)latLists.get(position)).size(); i++)
					{
						lat.add(((Double)((List)latLists.get(position)).get(i)).toString());
					}
				}
				intent.putStringArrayListExtra("lat", lat);
				
				// Each step list must really be an ArrayList; otherwise the unchecked cast throws
				// and the detail screen is not started.
				intent.putIntegerArrayListExtra("type", (ArrayList<Integer>)types.get(position));
				intent.putStringArrayListExtra("info", (ArrayList<String>)infos.get(position));
				intent.putStringArrayListExtra("busName", (ArrayList<String>)busNames.get(position));
				intent.putStringArrayListExtra("lineId", (ArrayList<String>)lineIds.get(position));
				intent.putIntegerArrayListExtra("direct", (ArrayList<Integer>)directions.get(position));
				intent.putStringArrayListExtra("subdis", (ArrayList<String>)subDistances.get(position));
				intent.putStringArrayListExtra("subtime", (ArrayList<String>)subTimes.get(position));
				intent.putStringArrayListExtra("startbustime", (ArrayList<String>)startBusTimes.get(position));
				intent.putStringArrayListExtra("endbustime", (ArrayList<String>)endBusTimes.get(position));
				intent.putStringArrayListExtra("stationnamelist", (ArrayList<String>)stationNameLists.get(position));
				intent.putIntegerArrayListExtra("stationidlist", (ArrayList<Integer>)stationIdLists.get(position));
				intent.putIntegerArrayListExtra("stationtypelist", (ArrayList<Integer>)stationTypeLists.get(position));
				schemesSelf.startActivity(intent);
			}
		}
		catch(Exception ex)
		{
			
		}
	}
}
