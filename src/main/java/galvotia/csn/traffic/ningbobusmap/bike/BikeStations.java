/*
 * Lists the bike rental stations near a point, which arrives with a name in the "lat", "lon" and
 * "name" extras. onCreate reads the point and starts the query. doQuery asks for nearby stations
 * with distance=500, parses StationList into a BusLineLists and posts a result code. onMessage
 * shows the list on code 0 and finishes the activity on any other code. Each row shows the station
 * name and its vehicle count, and row taps go to StationsClickListener.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusLineLists;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

public class BikeStations extends BaseQueryActivity{
	/**
	 * Entry i of each list is one station. directions holds each station's Count value and
	 * stopTimes its AreaName.
	 */
	BusLineLists stations;

	/**
	 * Taken from the extras, defaulting to 0 when absent; sent as the centre of the nearby search.
	 */
	private double longitude,latitude;
	private String name;
	
	private TextView textView;
	private ListView stationListView;

	@Override
	public boolean doQuery() {
		boolean result=false;
		String jsonString=null;
		// The alternate server is used for this one request only and is reset straight after,
		// whether or not a reply came.
		HttpHelper.useAltServer=true;

		jsonString=HttpHelper.signedGetWithParams("bike/station/nearby//", "FindNearbyBikeStation", "longitude="+longitude
				+"&latitude="+latitude+"&distance=500");

		HttpHelper.useAltServer=false;

		if(jsonString==null)
		{
			// Code -1 makes onMessage finish the activity.
			messageHandler.sendEmptyMessage(-1);
		}
		else
		{
			LogUtil2.logIfEnabled(LogUtil2.defaultTag,"data--->"+jsonString);
			try {

				JSONObject reply = new JSONObject(jsonString);				
				JSONArray stationsJsonArray = reply.getJSONArray("StationList");
				int len=stationsJsonArray.length();
				
				// With no stations nearby, code 1 is posted and the dialog is closed here, because
				// showStations will not run.
				if(len==0)
				{
					messageHandler.sendEmptyMessage(1);
					dialogClose();
					return false;
				}
				
				stations=new BusLineLists();
				stations.stationIds=new ArrayList<Integer>();
				stations.stationNames=new ArrayList<String>();
				stations.stationCodes = new ArrayList<String>();
				stations.latitudes=new ArrayList<Double>();
				stations.longitudes=new ArrayList<Double>();
				stations.directions=new ArrayList<Integer>();
				stations.stopTimes=new ArrayList<String>();
				
				for(int i=0;i<len;i++)
				{
					JSONObject jsonObject = stationsJsonArray.getJSONObject(i);
					stations.stationCodes.add(jsonObject.getString("Address"));
					stations.stationIds.add(jsonObject.getInt("Id"));
					stations.stationNames.add(jsonObject.getString("Name"));
					stations.latitudes.add(jsonObject.getDouble("Latitude"));
					stations.longitudes.add(jsonObject.getDouble("Longitude"));	
					// Count goes into directions, which showStations reads as the vehicle total
					// for the row.
					stations.directions.add(jsonObject.getInt("Count"));
					stations.stopTimes.add(jsonObject.getString("AreaName"));
				}
			} 
			catch (Exception e) 
			{	
				// A missing key or bad JSON posts code 2, which finishes the activity.
				messageHandler.sendEmptyMessage(2);
				return false;
			}				
			messageHandler.sendEmptyMessage(0);
			result=true;
		}

		return result;
	}


	@Override
	public void onMessage() {
		if(messageHandler.state==0)
		{
			showStations();
		}
		else
		{
			finishActivity();
		}
	}


	/**
	 * Writes the place name and station count into the header, then adds one row per station.
	 */
	public void showStations()
	{		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		textView.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >" +"&nbsp&nbsp" + '"' + name + '"'
				+"&nbsp 周边的自行车租赁点</font>"
				+ "<font color=\"#a0a0a0\"  size=\"14px\" >" + "(共" + stations.stationIds.size()
				+  "个)" + "</font>"));


		for (int i = 0; i < (stations.stationIds.size()); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Two-digit numbering: i=0 gives "01" and i=8 gives "09". From i=9 on, the plain
			// number is used, 10 and up.
			if (i<9) {
				map.put("text_num", "0" + (i + 1));

			} else {
				map.put("text_num", (i + 1) );
			}
			map.put("name", stations.stationNames.get(i));
			// In the shared row layout, the count text is mapped to the view that otherwise shows
			// the address.
			map.put("count", "总数量"+String.valueOf(stations.directions.get(i))+"辆");

			list.add(map);

		}


		 SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.item_bike_station, new String[] { "text_num", "name", "count" },
					new int[] { R.id.text_num, R.id.text_name,R.id.text_address });

		stationListView.setAdapter(adapter);		

		stationListView.setOnItemClickListener(new StationsClickListener(this));

	}

	@Override
	protected void initViews() {
		textView = (TextView) findViewById(R.id.textView);
		stationListView = (ListView) findViewById(R.id.listView);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bike_stations);
		setTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left,
				R.id.textview_title, R.id.imageview_right);
		setTitleText("租赁点列表");
		// Created before runQuery so that doQuery can post its result code.
		messageHandler=new MessageHandler(this);

		Intent intent=getIntent();
		latitude=intent.getDoubleExtra("lat",0);
		longitude=intent.getDoubleExtra("lon", 0);
		name=intent.getStringExtra("name");

		initViews();
		initLoading("站点查询");
		runQuery();
	}
}
