/*
 * Looks up bike rental stations, either by id or by a name search, and lists them. The "isId"
 * extra picks the mode. onCreate reads the extras, binds the views and creates the message
 * handler, then starts the query through runQuery. doQuery fetches the JSON, parses it into
 * parallel lists in a BusLineLists and posts a result code to the handler. onMessage calls
 * showStations on code 0 and finishes the activity on any other code. Row taps go to
 * StationQueryClickListener.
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
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;

public class BikeStationQuery extends BaseQueryActivity{
	/**
	 * True when the "name" extra holds a station id rather than search text; it picks both the
	 * request path and the reply shape in doQuery.
	 */
	private boolean isById;
	private ListView stationListView;
	private TextView textView;
	private String name;
	/**
	 * Filled by doQuery. Entry i of each list describes the same station, in reply order.
	 */
	BusLineLists stations;
	@Override
	public boolean doQuery() {
		boolean result=false;
		String jsonString="";
		// Points the shared HttpHelper at its alternate server for this request; it is set back to
		// false only after a reply arrives.
		HttpHelper.useAltServer=true;
		
		// By id, the id goes into the path and the reply is a single station object. By name, the
		// URL-encoded text goes into the query string and the reply holds a StationList array.
		if(isById)	
			jsonString=HttpHelper.signedGetWithParams("bike/station//"+name+"/", "GetBikeStation", "");
		else
			jsonString=HttpHelper.signedGetWithParams("bike/station/", "QueryBikeStation", "name="+AppUtils.urlEncode(name));
		
		if(jsonString==null)
		{
			// A 404 is reworded as an unknown station id and any other failure as a connection
			// error; code -1 then makes onMessage finish the activity.
			if(AppConfig.networkErrorMsg.equals("404"))
				AppConfig.networkErrorMsg="输入的站点id不存在";
			else
				AppConfig.networkErrorMsg="服务器连接错误";
			messageHandler.sendEmptyMessage(-1);
		}
		else
		{
			HttpHelper.useAltServer=false;
			try {
				
				JSONObject reply = new JSONObject(jsonString);		
				if(isById)			
				{
					stations=new BusLineLists();
					stations.stationIds=new ArrayList<Integer>();
					stations.stationNames=new ArrayList<String>();
					stations.stationCodes = new ArrayList<String>();
					stations.latitudes=new ArrayList<Double>();
					stations.longitudes=new ArrayList<Double>();
					
					
					// The Address value is kept in stationCodes, which showStations shows in the
					// address column.
					stations.stationCodes.add(reply.getString("Address"));
					stations.stationIds.add(reply.getInt("Id"));
					stations.stationNames.add(reply.getString("Name"));
					stations.latitudes.add(reply.getDouble("Latitude"));
					stations.longitudes.add(reply.getDouble("Longitude"));					
				}
				else
				{
					JSONArray stationsJsonArray = reply.getJSONArray("StationList");
					int len=stationsJsonArray.length();
					
					// An empty search posts code 1 and leaves stations unset, so showStations is
					// never reached.
					if(len==0)
					{
						messageHandler.sendEmptyMessage(1);
						return false;
					}
					
					stations=new BusLineLists();
					stations.stationIds=new ArrayList<Integer>();
					stations.stationNames=new ArrayList<String>();
					stations.stationCodes = new ArrayList<String>();
					stations.latitudes=new ArrayList<Double>();
					stations.longitudes=new ArrayList<Double>();
					
					for(int i=0;i<len;i++)
					{
						JSONObject jsonObject = stationsJsonArray.getJSONObject(i);
						stations.stationCodes.add(jsonObject.getString("Address"));
						stations.stationIds.add(jsonObject.getInt("Id"));
						stations.stationNames.add(jsonObject.getString("Name"));
						stations.latitudes.add(jsonObject.getDouble("Latitude"));
						stations.longitudes.add(jsonObject.getDouble("Longitude"));					
					}					
				}

			} 
			catch (Exception e) 
			{	
				// A missing key or malformed JSON ends up here; code 2 also finishes the activity.
				messageHandler.sendEmptyMessage(2);
				return false;
			}				
			// Success is posted only after every station has been parsed.
			messageHandler.sendEmptyMessage(0);
			result=true;
		}

		return result;
	}

	@Override
	public void onMessage() {
		switch(messageHandler.state)
		{
		case 0: showStations();break;
		default: finishActivity();break;
		}		
	}


	/**
	 * Must run only after a successful doQuery, because it reads stations. It writes the search
	 * text and station count into the header, then binds one row per station.
	 */
	public void showStations()
	{		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		textView.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >与&nbsp&nbsp" + '"' + name + '"'
				+"&nbsp 相关的自行车租赁点</font>"
				+ "<font color=\"#a0a0a0\"  size=\"14px\" >" + "(共" + stations.stationIds.size()
				+  "个)" + "</font>"));

		for (int i = 0; i < (stations.stationIds.size()); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Rows get two-digit numbers: i=0 gives "01" and i=8 gives "09". From i=9 on, the
			// plain number is used: 10, 11, and so on.
			if (i<9) {
				map.put("text_num", "0" + (i + 1));

			} else {
				map.put("text_num", (i + 1) );
			}
			map.put("name", stations.stationNames.get(i));
			map.put("address", stations.stationCodes.get(i));
			list.add(map);
		}

		 SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.item_bike_station, new String[] { "text_num", "name", "address" },
					new int[] { R.id.text_num, R.id.text_name,R.id.text_address });

		stationListView.setAdapter(adapter);		

		stationListView.setOnItemClickListener(new StationQueryClickListener(this));
		// The loading dialog is closed only once the list is bound.
		dialogClose();
	}

	@Override
	protected void initViews() {
		textView = (TextView) findViewById(R.id.textView);
		stationListView = (ListView) findViewById(R.id.listView);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bike_station_query);
		setTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left,
				R.id.textview_title, R.id.imageview_right);
		setTitleText("自行车查询");

		// The extras must be read before runQuery, since doQuery depends on name and isById.
		Intent intent=getIntent();
		name=intent.getStringExtra("name");
		isById=intent.getBooleanExtra("isId", false);
		
		initViews();


		// The handler must exist before runQuery so that doQuery can post its result code.
		messageHandler=new MessageHandler(this);
		initLoading("站点查询");
		runQuery();
	}
}
