/*
 * Shows subway stations near a given point, both as a list and as markers on a Baidu map. onCreate
 * reads the point and a label from the launching Intent in initViews, centres the map and starts
 * the navigation engine in initMap, then calls runQuery. doQuery fetches stations within
 * searchRadius metres, fills the parallel lists of stationData and posts a result code to
 * messageHandler. When onMessage sees code 0, it rebuilds the list rows in showStationList,
 * replaces the map markers in refreshOverlays and taps the first marker; any other code closes the
 * activity. The lifecycle callbacks forward pause, resume, save, restore and destroy to the
 * MapView.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.SubwayStationAdapter;
import galvotia.csn.traffic.ningbobusmap.data.StationListData;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * 周边地铁查询
 * */
public class SubwayNearByStationsActivity_Self extends BaseQueryActivity {

	/**
	 * Header text. initViews sets it to the query label, and showStationList later overwrites it
	 * with the station count.
	 */
	private TextView searchInfoView;
	/**
	 * 底部导航栏的容器
	 */
	private RelativeLayout bottomLayout;

	/**
	 * Its adapter is replaced on every successful query. Row clicks go to
	 * NearbyStationClickListener.
	 */
	private ListView stationListView;
	/**
	 * list标签按钮
	 */
	private TextView listTab;
	/**
	 * map标签按钮
	 */
	private TextView mapTab;
	/**
	 * 站点列表的容器
	 */
	private RelativeLayout stationListContent;
	/**
	 * 地图站点的容器
	 */
	private RelativeLayout mapStationsContent;
	/**
	 * 电子站牌按钮
	 */
	private ImageView electronicSignButton;
	/**
	 * 导航按钮
	 */
	ImageView busRouteButton;

	/** 展开动画 */
	TranslateAnimation slideDownAnimation;
	/** 收起动画 */
	TranslateAnimation slideUpAnimation;
	/**
	 * 站点数据
	 * */
	StationListData stationData;
	// 位置属性
	private final int searchRadius = 2000;
	/**
	 * The query centre, read from the Intent extras "lat" and "lon" (0 when missing). It is used
	 * for the request parameters, the initial map centre and the first map marker.
	 */
	double latitude, longitude;
	double savedLatitude, savedLongitude;
	/**
	 * 百度地图
	 */
	MapView mapView = null;
	/**
	 * 地图与列表切换状态
	 */
	boolean isListShown = false;
	/**
	 * 地图控制器
	 */
	private MapController mapController = null;
	/**
	 * 站点叠加层
	 */
	StationOverlay stationOverlay = null;
	/**
	 * 正在点击的item
	 */
	OverlayItem currentItem = null;
	/** 当前被选中item, 亮显 */
	OverlayItem highlightedItem = null;

	/** 被点击的站点编号 */
	public int selectedStationId;

	public String selectedStationName = "";

	/**
	 * 站点图层
	 */
	ArrayList<OverlayItem> overlayItems = null;
	/**
	 * 当前站点
	 * */
	private String stationName;
	/**
	 * 是否存在站点
	 * */
	boolean hasResults = true;
	/**
	 * 导航引擎是否已就绪
	 * */
	boolean naviEngineReady = false;

	/** 站点内容 **/
	ArrayList<HashMap<String, Object>> stationMaps;
	/** 地图上的站点名称 **/
	TextView mapStationNameView;
	/** 地图上的公交线路 **/
	TextView mapBusLinesView;

	/**
	 * 引擎初始化接口
	 * 
	 */
	private BNaviEngineManager.NaviEngineInitListener naviInitListener = new NaviEngineInitCallback(
			this);

	/**
	 * Returns the external storage root when the storage state equals MEDIA_MOUNTED, otherwise
	 * null. initMap passes the result to initEngine as the navigation engine's path.
	 */
	private String getSdCardPath() {
		String sdcardPath = null;
		boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdcardPath;
	}

	/** 切换地图和列表 */
	final void togglePanel() {
		// The flag is flipped before the views change, so it always describes the panel now
		// showing. The panel being hidden plays slideUpAnimation and the panel being shown plays
		// slideDownAnimation.
		if (isListShown) {
			isListShown = false;

			stationListContent.startAnimation(slideUpAnimation);
			stationListContent.setVisibility(View.GONE);
			mapStationsContent.startAnimation(slideDownAnimation);
			mapStationsContent.setVisibility(View.VISIBLE);
		} else {
			isListShown = true;

			mapStationsContent.startAnimation(slideUpAnimation);

			stationListContent.setVisibility(View.VISIBLE);
			stationListContent.startAnimation(slideDownAnimation);
			mapStationsContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新地图上的叠加层
	 * */
	final void refreshOverlays() {

		// 站点图层
		Drawable marker = getResources().getDrawable(R.drawable.menu_metro_n);
		// A new overlay is built on every refresh; onMessage clears the map's overlays first so
		// older station overlays do not stack up.
		stationOverlay = new StationOverlay(this, marker, mapView);

		// 当前位置
		int lat = (int) (latitude * 1E6), lon = (int) (longitude * 1E6);
		// GeoPoint takes integer microdegrees, so degrees are scaled by 1E6 and truncated; for
		// example, latitude 29.8712345 becomes 29871234.
		GeoPoint gp = new GeoPoint(lat, lon);
		OverlayItem locationItem = new OverlayItem(gp, stationName, stationName);
		// Only the exact label "当前位置" gets the GPS icon; any other label gets the pressed bus
		// icon.
		if (stationName.equals("当前位置")) {
			locationItem.setMarker(getResources().getDrawable(
					R.drawable.icon_gps));
		} else {
			locationItem.setMarker(getResources().getDrawable(
					R.drawable.icon_bus_press));
		}

		// 站点列表
		overlayItems = new ArrayList<OverlayItem>();
		// The location marker is always added first, so it sits at overlay index 0 and station i
		// sits at index i + 1.
		overlayItems.add(locationItem);
		if (stationData != null && stationData.count > 0) {	
			for (int i = 0; i < stationData.count; i++) {
				double slon = (stationData.longitudes.get(i));
				double slat = (stationData.latitudes.get(i));
				GeoPoint p = new GeoPoint((int) (slat * 1E6),
						(int) (slon * 1E6));
				OverlayItem item = new OverlayItem(p, stationData.names.get(i), "");
				overlayItems.add(item);
			}
		}

		// All items are added before the overlay is attached to the map and the map is refreshed.
		for (int i = 0; i < overlayItems.size(); i++) {
			stationOverlay.addItem(overlayItems.get(i));
		}
		mapView.getOverlays().add(stationOverlay);

		mapView.refresh();

	}

	
	@Override
	public boolean doQuery() {
		// Builds the query from the current point and the fixed radius, for example
		// "longitude=121.55&latitude=29.87&distance=2000".
		String response = HttpHelper.signedGetWithParams(
				"subway/station/nearby/", "FindNearbySubwayStation",
				"longitude=" + longitude + "&latitude=" + latitude + "&distance=" + searchRadius);
		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "周边--->"+response);
		// Result codes sent to messageHandler: -1 when there is no response, 1 for an empty
		// StationList, 2 for any exception while parsing, and 0 only after every station has been
		// parsed. hasResults is cleared on each failure path.
		try {
		
			// 提取字符串数据并转化为JSON对象
			if (response == null) {
				hasResults = false;
				messageHandler.sendEmptyMessage(-1);
				return false;
			} else {
				JSONObject qr = new JSONObject(response);
				JSONArray nb = qr.getJSONArray("StationList");
				int len = nb.length();
				System.out.println("number:"+len);
				if (len == 0) {
					hasResults = false;
					messageHandler.sendEmptyMessage(1);
					return false;
				}
			
				// 构造中间数据结构
				stationData = new StationListData();
				stationData.ids = new ArrayList<Integer>();
				stationData.names = new ArrayList<String>();
				stationData.aliases = new ArrayList<String>();
				stationData.longitudes = new ArrayList<Double>();
				stationData.latitudes = new ArrayList<Double>();
				stationData.lineNames = new ArrayList<String>();
				stationData.lineIds = new ArrayList<String>();
				stationData.lineEnds = new ArrayList<String>();
				stationData.lineTimes = new ArrayList<String>();

				stationData.count = len;

				for (int i = 0; i < len; i++) {
					JSONObject jo = nb.getJSONObject(i);
					// A missing key or a wrong type makes the org.json getters throw, which jumps
					// to the catch block and sends code 2.
					stationData.ids.add(jo.getInt("Id")); // id
					stationData.names.add(jo.getString("Name")); // 站名
					stationData.aliases.add(jo.getString("Rename")); // 别名
					stationData.longitudes.add(jo.getDouble("Longitude")); // 经度
					stationData.latitudes.add(jo.getDouble("Latitude")); // 纬度
					// sub-list
					JSONArray sl = jo.getJSONArray("List");
					String lineNamesText = "";
					// lineNames, lineIds, lineEnds and lineTimes get one entry per station here,
					// which keeps them aligned with ids and names for showStationList.
					if (sl != null) {
						Set<String> m = new HashSet<String>();
						String id="";
						String direct="";
						String durtime="";
						int slen = sl.length();
						// 编号、起止站和运营时间只取第一条线路的
						for (int j = 0; j < slen; j++) {
							JSONObject sli = sl.getJSONObject(j);
							String linename = sli.getString("Name");
							String lineId = sli.getString("Id");
							sli.getString("Direct");
							// Line names are de-duplicated and joined with a leading comma; for
							// example, lines "1", "2", "1" give ",1,2".
							if (!m.contains(linename)) {
								m.add(linename);
								lineNamesText += "," + linename;
							}
							// After the first line, direct always contains "-", so this block runs
							// for the first line only.
							if (direct.equals("") && durtime.equals("")) {
								direct = sli.getString("StartStationName")
										+ "-" + sli.getString("EndStationName");
								durtime = sli.getString("StartTime") + "-"
										+ sli.getString("EndTime");
								id = lineId;
							}
						}
						 // Drops the leading comma and wraps the result; for example, ",1,2"
						 // becomes "地铁1,2号线". A station with no lines gives "地铁号线".
						 lineNamesText ="地铁"+ lineNamesText.replaceFirst(",", "")+"号线";
						
						stationData.lineNames.add(lineNamesText);
						stationData.lineIds.add(id);
						stationData.lineEnds.add(direct);
						stationData.lineTimes.add(durtime);
						
					}
				}
				
			}

		} catch (Exception e) { 
			hasResults = false;
			messageHandler.sendEmptyMessage(2);
			return false;
		}
		messageHandler.sendEmptyMessage(0); 
		return true;
	}

	@Override
	public void onMessage() {
		// Only code 0 fills the views. Codes -1, 1 and 2 all close the activity.
		if(messageHandler.state==0)
		{
			showStationList();
			mapView.getOverlays().clear();
			refreshOverlays();
			highlightedItem = null;
			// overlayItems always holds at least the location marker, so index 0, the location
			// marker, is passed to StationOverlay.onTap.
			if (overlayItems.size() > 0) {
				stationOverlay.onTap(0);
			}
			}else{
				finishActivity();
			}
	}

	/**
	 * initMap must run after initViews, because the map centre uses the coordinates read there.
	 * The navigation engine reports its setup through naviInitListener and AuthResultListener.
	 */
	public void initMap() {
		BaiduNaviManager.getInstance()
				.initEngine(this, getSdCardPath(), naviInitListener,
						new AuthResultListener(this));
		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);
		mapController.enableClick(true);
		mapController.setZoom(16);

		mapController.setCenter(new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6)));
	}

	/**
	 * 显示站点列表
	 * */
	public void showStationList() {
		try {
			// If stationData is null, the count shown in the header stays 2.
			int size = 2;
			if (stationData != null)
				size = stationData.count;
			searchInfoView.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >&nbsp&nbsp 周边地铁查询</font>"
							+ "<font color=\"#a0a0a0\"  size=\"14px\" >(共"+size+"个)</font>"));
			stationMaps = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < stationData.count; i++) {

				double slon = (stationData.longitudes.get(i));
				double slat = (stationData.latitudes.get(i));
				// Distance is measured from AppConfig.fixLatitude and AppConfig.fixLongitude, not
				// from the query point, and is truncated to whole metres; for example, 1234.7
				// gives "距当前位置1234米".
				int distance = (int) AppUtils.calcDistanceAlt(
						AppConfig.fixLatitude, AppConfig.fixLongitude, slat, slon);

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("stationId", stationData.ids.get(i));
				map.put("stationName", stationData.names.get(i));
				map.put("stationDis", "距当前位置"+String.valueOf(distance) + "米");
				map.put("stationlat", slat);
				map.put("stationlon", slon);
				map.put("subwaylinename", stationData.lineNames.get(i));
				map.put("subwaylinese", stationData.lineEnds.get(i));
				map.put("subwaylinesetime", stationData.lineTimes.get(i));
				stationMaps.add(map);
			}
			// The row keys put in each map above must match those read by SubwayStationAdapter.
			// NearbyStationRouteListener handles the route action for each row.
			SubwayStationAdapter mAdapter = new SubwayStationAdapter(this,
					stationMaps, R.layout.subway_lines_list_near_self,
					new NearbyStationRouteListener(this));
			stationListView.setAdapter(mAdapter);
		} catch (Exception e) {
			Log.d("", "");
		}
	}

	@Override
	protected void initViews() {
		// The extras "name", "lat" and "lon" must be set by the caller. The coordinates default to
		// 0 when absent.
		Intent in = getIntent();
		stationName = in.getStringExtra("name");
		latitude = in.getDoubleExtra("lat", 0);
		longitude = in.getDoubleExtra("lon", 0);

		searchInfoView = (TextView) findViewById(R.id.searchInfoself);
		searchInfoView.setText(" 查询“" + stationName + "“ 周边地铁");

		// 底部导航
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom);

		// middle
		// list
		stationListContent = (RelativeLayout) findViewById(R.id.stationslist_content);
		// map
		mapStationsContent = (RelativeLayout) findViewById(R.id.mapstations_content);
		stationListView = (ListView) findViewById(R.id.searchResultListNear);
		stationListView
				.setOnItemClickListener(new NearbyStationClickListener(this));
		// isListShown starts false, so the list panel is visible first. The tabs set the flag
		// before togglePanel, so the map tab shows the map and the list tab the list.
		if (isListShown) {
			stationListContent.setVisibility(View.GONE);
			mapStationsContent.setVisibility(View.VISIBLE);
		} else {
			mapStationsContent.setVisibility(View.GONE);
			stationListContent.setVisibility(View.VISIBLE);
		}

		// Top
		mapTab = (TextView) findViewById(R.id.near_map_stations);
		mapTab.setOnClickListener(new NearbyToggleListener(this));
		listTab = (TextView) findViewById(R.id.near_list_stations);
		listTab.setOnClickListener(new NearbyCloseListener(this));

		// 两个按钮
		electronicSignButton = (ImageView) findViewById(R.id.btn_station_dzzp);
		electronicSignButton.setOnClickListener(new NoOpClickListener(this));
		busRouteButton = (ImageView) findViewById(R.id.btn_station_bxdh);
		busRouteButton.setOnClickListener(new NearbyRouteClickListener(this));

		// MAP
		mapStationNameView = (TextView) findViewById(R.id.text_map_station_name);
		mapBusLinesView = (TextView) findViewById(R.id.text_mapstation_buslinesName);

		// 展开动画
		slideDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				-1, Animation.RELATIVE_TO_SELF, 0);
		slideDownAnimation.setDuration(500);
		// 收起动画
		slideUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1);
		slideUpAnimation.setDuration(500);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subway_nearstations_self);
		initTitleBar(R.id.topself,R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
		setTitleText("周边地铁");

		// The views and coordinates must exist before initMap. messageHandler must be created
		// before runQuery, because doQuery posts its result codes to it.
		initViews();
		initMap();

		messageHandler = new MessageHandler(this);
		initLoading("查询站点中...");
		runQuery();

	}

	@Override
	protected void onDestroy() {
		// Station data is cleared and dropped before the map view is destroyed, then the
		// superclass finishes the teardown.
		if (stationData != null) {
			stationData.clear();
			stationData = null;
		}
		mapView.destroy();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view must receive the pause and resume events that the activity itself gets.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

}
