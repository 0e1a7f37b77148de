/*
 * Shows one subway station's lines and exits, loaded by two separate HTTP requests. onCreate reads
 * the station id and name from the Intent and calls runQuery. doQuery fetches the station's
 * coordinates, name and line list into lineData and lineNames, then posts code 0. On code 0,
 * onMessage shows the title and line summary and starts a RefreshRunnable on a new thread.
 * loadExits fetches the exits into exitData and posts code 100, on which onMessage binds both
 * lists through bindAdapters.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.NearbyAdapter;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

public class SubwayStationInfo extends BaseQueryActivity {
	// 上面：站点名称
	private TextView titleView;
	private TextView linesView;

	// 底部，功能按钮：车站地图，导航，自行车导航
	private ImageView mapButton;
	private ImageView busButton;
	private ImageView bikeButton;

	// 站点名称
	String stationName;
	/**
	 * Read from the Intent extra "id" (0 when missing). Both request paths use it.
	 */
	long stationId;
	// 纬度、经度
	double latitude;
	double longitude;
	/**
	 * 地铁线列表
	 */
	private ListView lineListView;
	/**
	 * 出口列表
	 */
	private ListView exitListView;
	/**
	 * 开往站名，运营时间，线路图标
	 */
	private List<HashMap<String, String>> lineData = new ArrayList<HashMap<String, String>>();
	/**
	 * 出口信息
	 */
	List<HashMap<String, String>> exitData = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter lineAdapter;
	private NearbyAdapter exitAdapter;
	/**
	 * 传给出口列表适配器的标志
	 */
	private boolean showOutdoor = true;
	/**
	 * 线路名称，逗号分隔
	 */
	String lineNames = "";

	/**
	 * Result codes: -1 when there is no response, 2 on any parse exception, 100 after all exits
	 * are parsed. The method returns true only when 100 has been sent.
	 */
	final boolean loadExits() {
		boolean success = false;
		String response = HttpHelper.signedGet("Subway/Station/Exit/" + stationId + "/", "GetSubwayStationExit");
		if (response == null) {
			messageHandler.sendEmptyMessage(-1);
		}
		else {
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "data--->"+response);

			try {
				JSONObject qr = new JSONObject(response);
				JSONArray outlist = qr.getJSONArray("List");
				int out_len = outlist.length();
				// An empty exit list still goes on to send 100 after 1, so the handler receives
				// two messages and binds an empty exit list.
				if (out_len == 0) {
					messageHandler.sendEmptyMessage(1);
				}
				for (int i = 0; i < out_len; i++) {
					JSONObject ee = outlist.getJSONObject(i);
					
					// Coordinates arrive as strings and are parsed with Double.valueOf; a
					// malformed value throws and is reported as code 2.
					double longitude = Double.valueOf(ee.getString("Longitude"));
					double  latitude = Double.valueOf(ee.getString("Latitude"));
					// The distance is taken from the AppConfig fixed point, truncated to whole
					// metres.
					int distance = (int) AppUtils.calcDistanceAlt(AppConfig.fixLatitude, AppConfig.fixLongitude, latitude, longitude);
					HashMap<String, String> hmmap = new HashMap<String, String>();
					hmmap.put("Name", ee.getString("Name"));
					hmmap.put("Remark", ee.getString("Remark"));
					hmmap.put("slon", String.valueOf(longitude));
					hmmap.put("slat", String.valueOf(latitude));
					hmmap.put("Distance", "距当前位置"+String.valueOf(distance) + "米");
					// exitData is only ever appended to here, and bindAdapters hands it to
					// NearbyAdapter.
					this.exitData.add(hmmap);
				}
				// Code 100 makes onMessage bind both list adapters.
				messageHandler.sendEmptyMessage(100);
				success = true;
			} catch (Exception ex) {
				messageHandler.sendEmptyMessage(2);

			}
		}
		return success;
	}

	/**
	 * 绑定，显示信息
	 */
	private void bindAdapters() {
		// SimpleAdapter binds the keys to the three views in order. Because "linename" holds a
		// drawable id as a string, SimpleAdapter shows it as an image resource in imageBike.
		lineAdapter = new SimpleAdapter(this, lineData,
				R.layout.item_subway_stataionline, new String[] {"toLineName","time", "linename" }, new int[] {R.id.tv1, R.id.tv2,R.id.imageBike });

		lineListView.setAdapter(lineAdapter);
		exitAdapter = new NearbyAdapter(SubwayStationInfo.this,showOutdoor,
				exitData, R.layout.item_two_line_text,
				new SubwayInfoRouteListener(this));
		exitListView.setAdapter(exitAdapter);
	}

	@Override
	public boolean doQuery() {
		boolean success = false;
		
		StringBuilder sb = new StringBuilder();
		sb.append("name=");
		sb.append(AppUtils.urlEncode(stationName));
		
		// Requests the station record together with its line list.
		String response = HttpHelper.signedGetWithParams(
				"subway/station/" + stationId + "/", "GetSubwayStation","linelist=true&station=true");
		if (response == null) {
			messageHandler.sendEmptyMessage(-1);
		}
		else {
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "data---s>"+response);
			try {
			
				JSONObject qr = new JSONObject(response);
				JSONObject st = qr.getJSONObject("Station");
				st.getInt("Id");
				latitude = st.getDouble("Latitude");
				longitude = st.getDouble("Longitude");
				stationName = st.getString("Name");
				JSONArray linelist = qr.getJSONArray("LineList");
				int len = linelist.length();
				// An empty line list sends 1 and then 0 as well, so onMessage still treats the load
				// as a success.
				if (len == 0) {
					messageHandler.sendEmptyMessage(1);
				}
				// Same de-duplication as the line summary: repeated line names are skipped, and
				// lineNames gains a leading comma, for example ",1,2".
				Set<String> m = new HashSet<String>();
				for (int i = 0; i < len; i++) {
					JSONObject ln = linelist.getJSONObject(i);
					String time =""; 
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("toLineName", "开往"+ ln.getString("EndStationName"));

					String linename = ln.getString("Name");
					if (!m.contains(linename)) {
						m.add(linename);
						lineNames += "," + linename;
					}
					
					// A blank start or end time becomes "无". If both are blank the text is "无信息";
					// otherwise it is "start/end", for example "06:00/22:30".
					String startTime = (ln.getString("StartTime").trim().length()==0)?("无"):(ln.getString("StartTime"));
					String endTime = (ln.getString("EndTime").trim().length()==0)?("无"):(ln.getString("EndTime"));
					time=(endTime.equals("无") && startTime.equals("无"))?("无信息"):(startTime+"/"+endTime);
					map.put("time",time);
					// 线路图标
					if(linename.equals("1")){
						map.put("linename",String.valueOf(R.drawable.icon_subway_exit_line));
					}else{
					map.put("linename",String.valueOf(R.drawable.icon_subway_exit_line2));
					}
					this.lineData.add(map);
				}
				// Code 0 is sent only after every line has been parsed. An exception part way
				// through leaves the lines already added in lineData and sends 2.
				messageHandler.sendEmptyMessage(0);
				success = true;
			} catch (Exception ex) {
				messageHandler.sendEmptyMessage(2);

			}
		}
		return success;
	}

	@Override
	public void onMessage() {
		// Code 0 starts the second loading step on a new thread; 100 binds the lists; 1 (an empty
		// line or exit list, always followed by 0 or 100) changes nothing; any other code closes
		// the activity.
		if(messageHandler.state==0)
		{
			titleView.setText(stationName);
			initLoading("查询站点中...");
			new Thread(new RefreshRunnable(SubwayStationInfo.this)).start();
			// 线路
			String tmp = lineNames.replaceFirst(",", "");
			linesView.setText("地铁" + tmp+"号线");
		}else if(messageHandler.state==100){
			bindAdapters();
		}else if(messageHandler.state!=1){
			this.finishActivity();
		}
	}

	@Override
	protected void initViews() {
		// Tapping the station title goes to SubwayInfoBusClickListener.
		titleView = (TextView) findViewById(R.id.tv_subwaystationname);
		linesView = (TextView) findViewById(R.id.tv_subwaystationname2);
		
		titleView.setOnClickListener(new SubwayInfoBusClickListener(this));

		lineListView = (ListView) findViewById(R.id.list_subway_line);
		exitListView = (ListView) findViewById(R.id.list_subway_outdoor);

		// 底部功能按钮
		mapButton = (ImageView) findViewById(R.id.btn_subwaymap);
		mapButton.setOnClickListener(new SubwayInfoMapClickListener(this));
		busButton = (ImageView) findViewById(R.id.btn_subway_bus);
		busButton.setOnClickListener(new SubwayInfoBusListListener(this));
		bikeButton = (ImageView) findViewById(R.id.btn_subway_bike);
		bikeButton.setOnClickListener(new SubwayInfoBikeListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subway_info);
		initTitleBar(R.id.top,R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
		setTitleText("车站信息");
		// The handler exists before runQuery, because doQuery posts to it.
		messageHandler = new MessageHandler(this);
		// 站点名称
		Intent intent = getIntent();
		stationName = intent.getStringExtra("name"); 
		// The station id must be present before runQuery, because the request path is built from
		// it.
		stationId = intent.getLongExtra("id", 0);
		initViews();
		initLoading("查询站点中...");
		runQuery();
	}

}
