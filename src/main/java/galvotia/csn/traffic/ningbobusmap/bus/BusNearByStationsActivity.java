/*
 * Asks the server for bus stations within 500 m of a coordinate passed in the launching intent,
 * turns the JSON reply into parallel lists in a BusStationData, and shows them as a numbered list.
 * onCreate reads the intent in initViews, creates the message handler and starts the query.
 * doQuery fills result and posts a state code, and onMessage renders the list only for state 0.
 * When the reply holds exactly one station with positive coordinates, the screen forwards straight
 * to BusStationActivity for it.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusStationData;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

public class BusNearByStationsActivity extends BaseQueryActivity {
	private String stationName;
	private TextView infoText;
	private ListView resultList;
	BusStationData result;
	
	private double latitude;
	private double longitude;
	
	// 周边的公交站查询范围为500米
	private final int searchRadius = 500;
	
	@Override
	public boolean doQuery(){
		// The request carries the intent coordinates, which are 0 when the extras are absent, and
		// the fixed 500 m radius.
		String jsonResult =  HttpHelper.signedGetWithParams("bus/station/nearby/",
				"FindNearbyBusStation", 
				"longitude=" + longitude 
				+ "&latitude=" + latitude 
				+ "&distance="+searchRadius);
		
		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "周边--->"+jsonResult);
		// Message codes: -1 no response, 1 empty StationList, 2 parse failure, 0 success.
		// onMessage builds the list only on state 0.
		if(jsonResult == null){
			messageHandler.sendEmptyMessage(-1);
			return false;
		}else{
			try	{
				JSONObject jsonObject = new JSONObject(jsonResult);
				JSONArray jsonArray;
				jsonArray = jsonObject.getJSONArray("StationList");
				int number = jsonArray.length(); 
				System.out.println("number:"+number);
				// An empty StationList returns before result is built, and state 1 keeps onMessage
				// from calling showStationList, which reads result.
				if(number == 0){
					messageHandler.sendEmptyMessage(1);
					return false;
				}
				
				result = new BusStationData();
				
				// The six lists are parallel: index i of each describes the same station, and
				// count equals their length, which showStationList relies on when it indexes up to
				// count.
				result.ids = new ArrayList<Integer>();
				result.names = new ArrayList<String>();
				result.renames = new ArrayList<String>();
				result.longitudes = new ArrayList<Double>();
				result.latitudes = new ArrayList<Double>();
				result.lineInfos = new ArrayList<String>();
				
				result.keyword = stationName;
				result.count = number;
				for(int i =0;i<number;++i){
					JSONObject item = jsonArray.getJSONObject(i);
					result.ids.add(item.getInt("Id"));
					result.names.add(item.getString("Name"));
					result.renames.add(item.getString("Rename"));
					result.longitudes.add(item.getDouble("Longitude"));
					result.latitudes.add(item.getDouble("Latitude"));
					
					// The line names of one station are joined with a full-width comma, so lines A
					// and B give "A，B"; a station with an empty List gets "".
					String tempStr = "";
					JSONArray array = item.getJSONArray("List");
					int count = array.length();
					for(int j=0; j<count; j++){
						String busname = array.getJSONObject(j).getString("Name");
						tempStr += (j==0?"":"，") + busname;
					}
					result.lineInfos.add(tempStr);
				}
			} catch (Exception e) { 
				messageHandler.sendEmptyMessage(2);
				return false;
			}
		}
		
		messageHandler.sendEmptyMessage(0);
		return true;
	}
	
	@Override
	public void onMessage(){
		if(messageHandler.state == 0){
			showStationList();
		}
	}
	
	public void showStationList() {
		resultList = (ListView) findViewById(R.id.searchResultList);
		
		infoText.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >&nbsp&nbsp\"" 
				+ stationName
				+"\"&nbsp 周边的站点" 
				+ "</font><font color=\"#a0a0a0\"  size=\"14px\" >" 
				+ "(共" + result.count + "个)</font>"));
		
		// 显示站点列表
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < result.count; i++) {  
            HashMap<String, Object> map = new HashMap<String, Object>();  
            // Positions below 10 are zero-padded strings, so i=0 shows "01" and i=8 shows "09",
            // while i=9 stores the Integer 10.
            if(i<9)
            {
            	map.put("text_num", "0" + (i+1));
            }
            else {
            	map.put("text_num", (i+1));
			}
            map.put("textName", result.names.get(i)); 
            map.put("textInfo", result.lineInfos.get(i));  
            list.add(map);  
        }  
		SimpleAdapter adapter = new SimpleAdapter(this,list, R.layout.bus_lines_list,
				new String[] { "text_num","textName", "textInfo" },
				new int[] { R.id.text_num,R.id.text_linename, R.id.text_lineese });
		resultList.setAdapter(adapter);
		
		resultList.setOnItemClickListener(new NearbyStationItemClickListener(BusNearByStationsActivity.this));
		
		// A single station with positive longitude and latitude opens the station screen at once;
		// the id is sent as a String, while lon and lat are sent as doubles.
		if(result.count == 1 && result.longitudes.get(0)>0 && result.latitudes.get(0)>0){
			Intent intent = new Intent();
			intent.putExtra("name", result.names.get(0));
			intent.putExtra("id", String.valueOf(result.ids.get(0)));
			intent.putExtra("lon", result.longitudes.get(0));
			intent.putExtra("lat", result.latitudes.get(0));
			intent.putExtra("info", result.lineInfos.get(0));
			intent.setClass(this, BusStationActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void initViews(){
		// The extras name, lat and lon come from the launcher; a missing lat or lon defaults to 0.
		Intent i = getIntent();
		stationName = i.getStringExtra("name");
		latitude = i.getDoubleExtra("lat",0);
		longitude = i.getDoubleExtra("lon",0);
		
		
		infoText = (TextView)findViewById(R.id.searchInfo);
		infoText.setText(" 查询“" +stationName +"“ 周边站点");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_stations);
		
		// 设置标题栏
		setupTitleBar(
				R.id.top, 
				R.layout.view_title,
				R.id.linearlayout_left,
				R.id.textview_title, 
				R.id.imageview_right);
		setTitleText("周边站点");
		
		// initViews runs first because it loads the coordinates the query sends and the infoText
		// that showStationList writes to; the handler exists before runQuery so results can be
		// posted to it.
		initViews();
		messageHandler = new MessageHandler(this);
		initLoading("查询站点中...");
		runQuery();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// result is still null here when no query got as far as building it.
		if(result != null){
			result.clear();
			result = null;
		}
	}
	
}
