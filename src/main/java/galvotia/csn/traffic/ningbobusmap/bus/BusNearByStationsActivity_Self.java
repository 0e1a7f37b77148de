/*
 * Shows bus stations within 1000 m of an intent coordinate both as a list and as markers on a
 * Baidu map, with tabs that swap the two panels. onCreate wires the views in initViews, starts the
 * navigation engine and centers the map in initMap, then runs the query. doQuery parses the JSON
 * reply into parallel lists in stationResult and posts a state code. On state 0, onMessage fills
 * the list with distances, rebuilds the map overlay with a position pin followed by one marker per
 * station, and taps the first station. The MapView receives the activity's pause, resume, save,
 * restore and destroy calls.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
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

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.NearStationAdapter;
import galvotia.csn.traffic.ningbobusmap.data.BusStationData;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

public class BusNearByStationsActivity_Self extends BaseQueryActivity {
	private String stationName;
	private TextView infoView;
	private ListView nearList;
	BusStationData stationResult;
	
	double latitude;
	double longitude;
	
	double lastLatitude;
	double lastLongitude;
	
	private RelativeLayout listPanel;
	private RelativeLayout mapPanel;
	
	TextView mapStationName;
	TextView mapLinesName;
	private ImageView signBoardButton;
	private ImageView walkRouteButton;
	
	TranslateAnimation slideInAnim;
	TranslateAnimation slideOutAnim;
	
	private TextView mapTab;
	private TextView listTab;
	
	public int stationId;
	
	MapView mapView;
	
	// 周边的公交站查询范围为1000米
	private final int defaultRadius = 1000;
	
	/**
	 * 是否先显示地图，如果为True，默认先显示地图。
	 */
	boolean showMap = true;
	private MapController mapController = null;
	private NearbyStationOverlay stationOverlay = null;
	OverlayItem currentItem = null;
	OverlayItem tappedItem = null;
	public String selectedStationName = "";
	private ArrayList<OverlayItem> overlayItems = null;
	public String lineInfo;
	boolean naviReady = false;
	
	/**
	 * Built once per activity and handed to the navigation engine in initMap.
	 */
	private BNaviEngineManager.NaviEngineInitListener naviListener = new NearbyNaviInitListener(this);

	/**
	 * 获取SD卡路径
	 */
	private String getSdCardPath() {
		// The storage state is compared with MEDIA_MOUNTED ignoring case; when it does not match,
		// null is returned, and initMap passes that on to initEngine unchanged.
		boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(
				             Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	
	// 显示站点列表或者地图界面
	final void toggleStationPanels(){
		// Each call flips showMap and swaps which panel is visible, animating the outgoing panel
		// with slideOutAnim and the incoming one with slideInAnim.
		if(showMap){
			showMap = false;
			// 隐藏列表，显示地图
			listPanel.startAnimation(slideOutAnim);
			listPanel.setVisibility(View.GONE);
			mapPanel.startAnimation(slideInAnim);
			mapPanel.setVisibility(View.VISIBLE);
		}else{
			showMap = true;
			// 隐藏地图，显示列表
			mapPanel.startAnimation(slideOutAnim);
			listPanel.setVisibility(View.VISIBLE);
			listPanel.startAnimation(slideInAnim);
			mapPanel.setVisibility(View.GONE);
		}
	}
	
	private void addStationOverlays() {
		// A new overlay is built on every call; onMessage clears the map's overlays first, so
		// earlier markers do not stack.
		stationOverlay = new NearbyStationOverlay(this,
				getResources().getDrawable(R.drawable.icon_bus_nomal), this.mapView);
		
		// 添加一个图钉，代表当前的位置
		GeoPoint mapPoint = new GeoPoint((int)(AppConfig.fixLatitude * 1e6), (int)(AppConfig.fixLongitude * 1e6));
		OverlayItem gps = new OverlayItem(mapPoint, "当前位置", "");
		gps.setMarker(getResources().getDrawable(R.drawable.icon_gps));
		
		// The position pin is always index 0, and the stations follow from index 1.
		// onMessage relies on this when it taps item 1.
		overlayItems = new ArrayList<OverlayItem>();
		overlayItems.add(gps);
		
		
		// 站点图标
		if(stationResult != null && stationResult.count > 0){
			for(int i=0;i<stationResult.count;i++){
				double itemLon = stationResult.longitudes.get(i);
				double itemLat = stationResult.latitudes.get(i);
				mapPoint = new GeoPoint((int) (itemLat * 1E6), (int) (itemLon * 1E6));
				
				OverlayItem item = new OverlayItem(mapPoint, stationResult.names.get(i), "");
				overlayItems.add(item);
			}
		}
		
		for(int i=0;i<overlayItems.size();i++){
			stationOverlay.addItem(overlayItems.get(i));
		}
		
		// The overlay is attached only after all its items are added, and refresh redraws the map
		// with it.
		this.mapView.getOverlays().add(stationOverlay);
		this.mapView.refresh();
	}
	
	
	@Override
	public boolean doQuery(){
		// The request is centered on the intent coordinates, not on the AppConfig fixed position
		// that the pin and the list distances use.
		String jsonResult =  HttpHelper.signedGetWithParams("bus/station/nearby/",
				"FindNearbyBusStation", 
				"longitude=" + longitude 
				+ "&latitude=" + latitude 
				+ "&distance="+defaultRadius);
		
		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "周边--->"+jsonResult);
		// Only state 0 leads onMessage to draw anything; the other codes leave the list and map
		// untouched.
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
				if(number == 0){
					messageHandler.sendEmptyMessage(1);
					return false;
				}
				
				stationResult = new BusStationData();
				
				stationResult.ids = new ArrayList<Integer>();
				stationResult.names = new ArrayList<String>();
				stationResult.renames = new ArrayList<String>();
				stationResult.longitudes = new ArrayList<Double>();
				stationResult.latitudes = new ArrayList<Double>();
				stationResult.lineInfos = new ArrayList<String>();
				
				stationResult.keyword = stationName;
				stationResult.count = number;
				// The lists stay parallel: index i of ids, names, renames, longitudes, latitudes
				// and lineInfos is one station, and count is their length.
				for(int i =0;i<number;++i){
					JSONObject item = jsonArray.getJSONObject(i);
					stationResult.ids.add(item.getInt("Id"));
					stationResult.names.add(item.getString("Name"));
					stationResult.renames.add(item.getString("Rename"));
					stationResult.longitudes.add(item.getDouble("Longitude"));
					stationResult.latitudes.add(item.getDouble("Latitude"));
					
					String tempStr = "";
					JSONArray array = item.getJSONArray("List");
					int count = array.length();
					for(int j=0; j<count; j++){
						String busname = array.getJSONObject(j).getString("Name");
						// Each line name passes through stripBusCompanySuffix before it is joined
						// with a full-width comma, so A and B give "A，B".
						busname = AppUtils.stripBusCompanySuffix(busname);
						tempStr += (j==0?"":"，") + busname;
					}
					stationResult.lineInfos.add(tempStr);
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
			
			// 添加当前位置和搜索到的站点
			mapView.getOverlays().clear();
			addStationOverlays();
			
			// 默认选中第一个站点
			this.tappedItem = null;
			if(overlayItems.size() > 1){
				this.stationOverlay.onTap(1);
			}
		}
	}
	
	public void initMap(){
		// The navigation engine starts with the storage path, which may be null, and with the two
		// listeners.
		BaiduNaviManager.getInstance().initEngine(BusNearByStationsActivity_Self.this, getSdCardPath(),
			naviListener, new NearbyAuthResultListener(this));
		
		mapView = (MapView) findViewById(R.id.bmapView);
		
		mapController = mapView.getController();
		// 设置是否可以缩放
		mapView.setBuiltInZoomControls(true);
		// 设置是否可以响应点击
		mapController.enableClick(true);
		// Zoom level 17, centered on the intent coordinates in microdegrees; when the extras were
		// missing these are 0, giving the point 0,0.
		mapController.setZoom(17);
		
		mapController.setCenter(new GeoPoint((int)(latitude*1e6), (int)(longitude*1e6)));
	}
	
	public void showStationList() {
		try{
			int count = stationResult != null ? stationResult.count : 2;
			
			infoView.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >&nbsp&nbsp " 
					+ "周边公交车站查询"
					+ "</font><font color=\"#a0a0a0\"  size=\"14px\" >" 
					+ "(共" + count + "个)</font>"));
			
			// 显示站点列表
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < stationResult.count; i++) {  
				double itemLon = stationResult.longitudes.get(i);
				double itemLat = stationResult.latitudes.get(i);
				
				// 计算距离
	            int busDistance = (int) AppUtils.calcDistanceAlt(
			          	AppConfig.fixLatitude, 
			          	AppConfig.fixLongitude, 
			          	itemLat, 
			          	itemLon);
	            
	            HashMap<String, Object> map = new HashMap<String, Object>();  
	            
	            // These keys make up each row map handed to NearStationAdapter together with the
	            // list.
	            map.put("stationId", stationResult.ids.get(i));
	            map.put("stationName", stationResult.names.get(i));
	            map.put("stationDis", "距当前位置"+String.valueOf(busDistance)+"米"); 
	            
	            list.add(map);  
	        }  
			
			// The adapter receives its own StationRoutePlanClickListener, separate from the item
			// click listener set on nearList next.
			NearStationAdapter adapter = new NearStationAdapter(this, list, R.layout.bus_lines_list_near_self,new StationRoutePlanClickListener(BusNearByStationsActivity_Self.this));
			
			nearList.setOnItemClickListener(new StationListItemClickListener(this));
			
			nearList.setAdapter(adapter);
		}catch(Exception e){
			Log.d("", "");
		}
	}
	
	@Override
	protected void initViews(){
		listPanel = (RelativeLayout)findViewById(R.id.stationslist_content);
		mapPanel = (RelativeLayout)findViewById(R.id.mapstations_content);
		nearList = (ListView) findViewById(R.id.searchResultListNear);
		Intent i = getIntent();
		stationName = i.getStringExtra("name");
		latitude = i.getDoubleExtra("lat",0);
		longitude = i.getDoubleExtra("lon",0);
		// 是否显示地图
		showMap = i.getBooleanExtra("showmap",false);
		
		if(showMap){
			listPanel.setVisibility(View.GONE);
			mapPanel.setVisibility(View.VISIBLE);
		}else{
			mapPanel.setVisibility(View.GONE);
			listPanel.setVisibility(View.VISIBLE);
		}
		
		infoView = (TextView)findViewById(R.id.searchInfoself);
		infoView.setText(" 周边公交车站");
		
		mapTab = (TextView)findViewById(R.id.near_map_stations);
		mapTab.setOnClickListener(new ToggleOnClickListener(this));
		listTab = (TextView)findViewById(R.id.near_list_stations);
		listTab.setOnClickListener(new ToggleOffClickListener(this));
		
		signBoardButton = (ImageView)findViewById(R.id.btn_station_dzzp);
		signBoardButton.setOnClickListener(new NearbyStationLinesClickListener(this));
		walkRouteButton = (ImageView)findViewById(R.id.btn_station_bxdh);
		walkRouteButton.setOnClickListener(new RoutePlanClickListener(this));
		
		mapStationName = (TextView)findViewById(R.id.text_map_station_name);
		mapLinesName = (TextView)findViewById(R.id.text_mapstation_buslinesName);
		
		// slideInAnim moves a panel from one full height above its place down into it, and
		// slideOutAnim moves it up by one height; each takes 500 ms.
		slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		slideInAnim.setDuration(500);
		slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		slideOutAnim.setDuration(500);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_stations_self);
		
		// 设置标题栏
		setupTitleBar(
				R.id.topself, 
				R.layout.view_title,
				R.id.linearlayout_left,
				R.id.textview_title, 
				R.id.imageview_right);
		setTitleText("周边公交车站点");
		
		// initViews must come before initMap and the query: it loads the coordinates that initMap
		// centers on and doQuery sends, and it finds the nearList and infoView that
		// showStationList fills.
		initViews();
		initMap();
		messageHandler = new MessageHandler(this);
		initLoading("查询站点中...");
		runQuery();
	}
	
	@Override
	protected void onDestroy(){
		// The parsed lists are released first, and mapView is destroyed before super.onDestroy,
		// just as it is paused before super.onPause and resumed before super.onResume.
		if(stationResult != null){
			stationResult.clear();
			stationResult = null;
		}
		mapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		// Map state is saved and restored in the same Bundle, after the superclass has handled it.
		mapView.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume(){
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
}
