/*
 * Lets the user pick a trip end point from a Baidu POI search. It reads a start place and a search
 * keyword from the launching intent and searches for the keyword in AppConfig.cityName. The hits
 * appear both as a numbered list and as numbered map markers, with an animated switch between the
 * two panels. onCreate runs initViews, initMap and then runQuery, which leads to doQuery; when the
 * search reports back, onMessage builds the list and the markers from searchResult. The names,
 * longitudes, latitudes and addresses lists of searchResult are all read with one shared index
 * from 0 to count - 1. A chosen entry goes to openTransferSchemes, which hands the start and that
 * end on to BusTransferSchemes_self.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusSearchResult;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/**
 * messageHandler, runQuery, initLoading, initTitleBar and setTitleText are not declared here, so
 * they are inherited through BaseQueryActivity; doQuery and onMessage are the overridden hooks
 * that run the search and consume its result.
 */
public class BusSelectEnd extends BaseQueryActivity {

	/**
	 * 查询关键字
	 */
	String searchKeyword;
	private String startName; // 输入的起点名
	/**
	 * -1 marks a coordinate that was not passed in, because initViews reads both extras with -1 as
	 * the default; openTransferSchemes forwards the values unchanged.
	 */
	private double startLon = -1;  // 输入起点的lon， lat
	private double startLat = -1;		
	private MKSearch search = null;	// 搜索模块，也可去掉地图模块独立使用
	
	/**
	 * Set to null at the start of each doQuery and read by showResultList and addMarkersToMap once
	 * the search is done; onDestroy releases it.
	 */
	BusSearchResult searchResult = null;
	/*
	 * 显示" 与 " " 相关的地址",最上面的信息栏
	 */
	private TextView searchInfo; 	
	/**
	 * 站点列表
	 */
	private ListView resultList;	
	/**
 	 * 本列表的根节点
 	 */
	private RelativeLayout stationsListContent; 
	/**
	 * 地图展示方式中选中地点的地址文字
	 */
	TextView mapStationAddress;
	/**
	 * 列表与地图切换的动画效果
	 */
	TranslateAnimation slideUpAnimation;
	/**
	 * Both animations are built in initViews and shared by the list and map panels in
	 * toggleListAndMap.
	 */
	TranslateAnimation slideDownAnimation;
	/**
	 * 整个地图的根节点
	 */
	private RelativeLayout mapStationsContent; 	
	/**
 	 * 在地图和列表展示方式中切换
 	 */
	boolean listShown = true;
	/**
	 * 图层上“切换站点列表与地图”的按钮
	 */
	private ImageView changeSelectButton;
	/**
 	 * 图层上以列表方式显示站点的按钮
	 */
	private TextView nearListStations;
	/**
 	 * 图层上显示所有站点的按钮
	 */
	private TextView nearListStationsOk;
	/* 为在地图上展示结果而存在的开始 */	
	/* 百度地图地图展示部分 */
	MapView mapView;	
	private MapController mapController = null;
	/**
	 * 展示所有站点的覆盖物
	 */
	private SelectEndPoiOverlay stationOverlay = null;
	/**
	 * 当前“选中代表站点的Marker”的内容文字
	 */
	TextView mapStationName;
	/**
	 * 当前被按下的onMap标记点
	 */
	OverlayItem pressedItem = null;	
	/**
	 * 当前选中的标记点
	 */
	OverlayItem selectedItem = null;
	/**
	 * 这只做一个占位，暂时不会出现的标记点对象的图形
	 */
	Drawable placeholderDrawable = null;
	/**
	 * placeholderDrawable图形对应的文字
	 */
	public String placeholderText = "";
	double lastLongitude;
	double lastLatitude;
	/**
	 * 地图中选中的标记点在结果列表中的位置，-1表示未选中
	 */
	int selectedIndex = -1;
	/**
	 * 显示在地图中所有Marker
	 */
	private ArrayList<OverlayItem> overlayItems = null;		
	/**
	 * Reads entry index from the three parallel lists and passes it as the end, with the start
	 * fields, to BusTransferSchemes_self. If searchResult is null or index lies outside
	 * 0..count-1, the exception is caught and no screen opens.
	 */
	void openTransferSchemes(int index) {
		try {
			String pName;
			double pLon, pLat;
			pName = searchResult.names.get(index);
			pLon = searchResult.longitudes.get(index);
			pLat = searchResult.latitudes.get(index);
			Intent intent = new Intent();
			intent.putExtra("startName", startName);
			intent.putExtra("startLon", startLon);
			intent.putExtra("startLat", startLat);
			intent.putExtra("endName", pName);
			intent.putExtra("endLon", pLon);
			intent.putExtra("endLat", pLat);
			intent.setClass(BusSelectEnd.this, BusTransferSchemes_self.class);
			startActivity(intent);
		} catch (Exception e) {

		}
	}	

	/**
	 * Flips listShown and swaps which panel is visible. Example: with listShown true, the list
	 * plays slideUpAnimation and becomes GONE while the map plays slideDownAnimation and becomes
	 * VISIBLE; the next call reverses this.
	 */
	final void toggleListAndMap() {

		
		if (listShown) {
			
			listShown = false;
			{
				stationsListContent.startAnimation(slideUpAnimation);
				stationsListContent.setVisibility(View.GONE);				
				mapStationsContent.startAnimation(slideDownAnimation);
				mapStationsContent.setVisibility(View.VISIBLE);
			}

		} else {
					
			listShown = true;
			{
				// In this branch the map panel plays slideUpAnimation on its way out, and the list
				// slides down into place.
				mapStationsContent.startAnimation(slideUpAnimation);				
				stationsListContent.setVisibility(View.VISIBLE);
				stationsListContent.startAnimation(slideDownAnimation);
				mapStationsContent.setVisibility(View.GONE);
			}					
		}
	}
	
	/**
	 * Returns the external storage root as a string when its state is mounted, otherwise null;
	 * initMap passes it to the navigation engine.
	 */
	private String getExternalStoragePath() { 
		return (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED) ? Environment
						.getExternalStorageDirectory().toString() : null);
	}
		
	/**
	 * 导航引擎初始化的回调
	 */
	private BNaviEngineManager.NaviEngineInitListener naviListener
	= new SelectEndNaviInitListener(this);
	boolean naviReady = false;
	/**
	 * 在地图上添加所有检索结果的标记
	 */
	private void addMarkersToMap() {
		
		// A fresh overlay and item list are built on every call; onMessage clears the map's
		// overlays first, so a repeat search does not leave old markers behind.
		stationOverlay = new SelectEndPoiOverlay(this, null,  mapView);
		overlayItems = new ArrayList<OverlayItem>();
		if(searchResult != null) {
			if(searchResult.count > 0) {				
				for (int i = 0; i < searchResult.count; i++) {					
					double pLon = searchResult.longitudes.get(i);
					double pLat = searchResult.latitudes.get(i);	
					// Only the first hit moves the map centre, so the view opens on marker 1.
					if (i == 0) {						
						mapController.setCenter(new GeoPoint(
					        (int) (pLat * 1e6), (int) (pLon * 1e6)
					    ));
					}
					
				    // GeoPoint takes integer microdegrees, so each degree value is multiplied by
				    // 1e6 and truncated; a latitude of 30.5 becomes 30500000.
				    GeoPoint p = new GeoPoint(
					        (int) (pLat * 1e6), (int) (pLon * 1e6)
					    );
					OverlayItem item = new OverlayItem(p, searchResult.names.get(i), "");
					// The number is i + 1 so markers match the 1-based numbers in the list; the
					// marker is null if drawing failed.
					Drawable marker = createMarkerDrawable(i + 1, false, searchResult.names.get(i));
					item.setMarker( marker);
					overlayItems.add(item);
				}
			}
		}				
		for (int i = 0; i < overlayItems.size(); i++) {
			stationOverlay.addItem(overlayItems.get(i));
		}		
		// The overlay is added only after all items are in it, and refresh makes the map redraw
		// with the new markers.
		mapView.getOverlays().add(stationOverlay);
		mapView.refresh();
	}
	
	/**
	 * 创建地图中的”站点标记“
	 * 
	 * @param number
	 *            标记上显示的序号
	 * @param showDesc
	 *            是否使用按下状态的样式
	 * @param keyWord
	 *            标记上显示的名称
	 * @return 标记图形，出错时为null
	 */    	 
    public Drawable createMarkerDrawable( int number, boolean showDesc, String keyWord) {
		
		String markNum = null;
		Drawable marker = null;
		try {
			// This first inflation is always replaced by one of the two branches below.
			LayoutInflater localInflater = LayoutInflater.from(this);
			View markerElementView = localInflater
				.inflate(R.layout.poimapico, null);
				
			if (showDesc) {
				localInflater = LayoutInflater.from(this);								
				markerElementView = localInflater
					.inflate(R.layout.poimapico_press, null);
			} else {
				localInflater = LayoutInflater.from(this);
				markerElementView = localInflater
						.inflate(R.layout.poimapico, null);
			}			
			markNum = String.valueOf(number);
			// Numbers 1 to 9 get a leading zero, so 3 shows as "03" while 12 stays "12"; 0 and
			// negative numbers are left unpadded.
			if (number > 0 && number < 10) {
				markNum = "0" + String.valueOf(number);
			}
			TextView markStationNameKeyWord = (TextView) markerElementView
					.findViewById(R.id.tipcontent);
			markStationNameKeyWord.setText(keyWord);			
			TextView markStationIndex = (TextView) markerElementView
					.findViewById(R.id.tipnum);
			markStationIndex.setText(markNum);			
			markerElementView.invalidate();
			markerElementView.destroyDrawingCache();
			// The view is not attached to any window, so it is measured with UNSPECIFIED specs to
			// take its natural size and laid out at that size before its drawing cache is taken as
			// a bitmap.
			markerElementView.measure(
					View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			markerElementView.layout(0, 0, markerElementView.getMeasuredWidth(),
					markerElementView.getMeasuredHeight());
			markerElementView.setDrawingCacheEnabled(true);
			Bitmap bitmap = markerElementView.getDrawingCache(true);
			BitmapDrawable localBitmapDrawable = new BitmapDrawable(bitmap);
			marker = localBitmapDrawable;
			
		} catch (Exception e) {
			// Any failure while inflating or drawing ends here, and the method returns null.
			e.printStackTrace();
			marker = null;
		}		
		return marker;
	}
	
	@Override
	/**
	 * 开始进行POI检索
	 */
	public boolean doQuery() {
		// The old result is dropped before the new asynchronous search. The listener fills
		// searchResult, and onMessage is called once it is done.
		searchResult = null;		
		// A new MKSearch is created for each query and bound to the application's shared
		// mapManager; the search is asynchronous, so doQuery returns true before any result
		// exists.
		search = new MKSearch();
		search.init(BaseApplication.instance.mapManager, new PoiSearchListener(this));
		search.poiSearchInCity(AppConfig.cityName, searchKeyword);
		
		return true;
	}
	/**
	 * poi检索结束后调用，在messageHandler.state为0(正常)时展示结果
	 */
	@Override
	public void onMessage() {
		if(messageHandler.state == 0) {
			showResultList();
			// This removes every overlay on the map, not only earlier result markers, before
			// addMarkersToMap adds the new set.
			mapView.getOverlays().clear();
			addMarkersToMap();			
			selectedItem = null;
			// overlayItems is set by addMarkersToMap just above, so it is not null here; an empty
			// result skips the tap.
			if (overlayItems.size() > 0) {
				stationOverlay.onTap(0);
			}													
		}		
	}

	/**
	 * 展示查询的结果，包括相关信息和站点列表
	 */	
	public void showResultList() {
		/* 展示查询列表相关 */
		//获取列表视图组件
		resultList = (ListView)findViewById(R.id.searchResultList);
		// The header shows the keyword and, in a smaller grey font, the total, for example "(共5条)"
		// for five hits; searchResult must already be set.
		searchInfo.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >与&nbsp&nbsp“"+ 
				 searchKeyword +  "”&nbsp 相关的地址" + 
				 "</font>" + 
				 "<font color=\"#a0a0a0\"  size=\"14px\" >(共" + searchResult.count +"条)</font>"));
		//初始化列表框
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i=0; i< searchResult.count; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			// Rows 1 to 9 get a zero-padded string such as "01", later rows the plain Integer, so
			// index 9 gives 10; SimpleAdapter shows either as text.
			if (i<9) {
			listItem.put("text_num", "0"+(i+1) );
			} else {
				listItem.put("text_num", (i+1) );
			}
			listItem.put("textLineName", searchResult.names.get(i));
			listItem.put("textLineSe", searchResult.addresses.get(i));
			listItems.add(listItem);
		}
		//通过适配器管理数据
		SimpleAdapter searchDetailAdapter = new SimpleAdapter(
				BusSelectEnd.this,
				listItems,
				R.layout.bus_lines_list,
				new String[] {"text_num","textLineName", "textLineSe"},
				new int[] {R.id.text_num,R.id.text_linename, R.id.text_lineese});
		// A new adapter replaces any earlier one, so each finished search redraws the whole list.
		resultList.setAdapter(searchDetailAdapter);
		resultList.setOnItemClickListener(new SelectEndItemClickListener(this));								
	}
  
	/**
	 * 初始化导航引擎和地图组件
	 */
	public void initMap() {
		/* 百度地图的元素初始化 */
		BNaviEngineManager.NaviEngineInitListener naviEngineInitListener= this.naviListener;		
		// The navigation engine is started with the storage path, which may be null, plus an init
		// listener and an auth listener.
		BaiduNaviManager.getInstance().initEngine(
				BusSelectEnd.this,
				this.getExternalStoragePath(),
				naviEngineInitListener,
				new SelectEndAuthListener(this));
		
		// Every lifecycle method below uses mapView, so initMap has to run in onCreate before any
		// of them.
		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);
		mapController.enableClick(true);
		// This is the start view before any result comes back. The centre comes from
		// AppConfig.fixLatitude as latitude and AppConfig.fixLongitude as longitude, each times 1E6.
		mapController.setZoom(16);
		/**
		 * 扫描无返回结果的时候，以此为中心
		 */
		mapController.setCenter(new GeoPoint((int)(AppConfig.fixLatitude * 1E6), (int)(AppConfig.fixLongitude * 1E6)));
		
	}

	@Override
	/**
	 * 在页面初始化时通过获得的Intent实例化对应属性，按钮之类UI基本元素对应View类的实例化
	 */
	protected void initViews() { 	
		// The message handler must exist before the search starts, because onMessage reads
		// its state.
		messageHandler = new MessageHandler(this);
		// 读取上个页面传来的参数
		Intent intent = this.getIntent();
		// "startName", "startLon", "startLat" and the keyword extra "end" are the extras that
		// BusSelectStart.openNextScreen sets when it opens this screen.
		startName = intent.getStringExtra("startName");
		searchKeyword = intent.getStringExtra("end");		
		startLon = intent.getDoubleExtra("startLon", -1);
		startLat = intent.getDoubleExtra("startLat", -1);
		
		/*显示导航地址信息*/
		searchInfo = (TextView)findViewById(R.id.searchInfo);

		/* 站点列表和地图展示相关的切换的实现 */
		stationsListContent = (RelativeLayout) findViewById(R.id.stationslist_content);
		mapStationsContent = (RelativeLayout) findViewById(R.id.mapstations_content);		
		changeSelectButton = (ImageView)findViewById(R.id.btn_buschangeselectmap);
		changeSelectButton.setOnClickListener(new SelectEndEnableClickListener(this));		
		/* 切换列表与地图两种样式的地图 */
		nearListStations = (TextView)findViewById(R.id.near_list_stations);
		nearListStations.setOnClickListener(new SelectEndDisableClickListener(this));
		nearListStationsOk = (TextView)findViewById(R.id.near_list_stations_ok);
		nearListStationsOk.setOnClickListener(new SelectEndConfirmClickListener(this));
					
		/* 地图展示方式中“地图展示”的相关的View对象的赋值	*/
		mapStationAddress = (TextView) findViewById(R.id.text_mapstation_buslinesName);
		mapStationName = (TextView)findViewById(R.id.text_map_station_name);
		
		/* 站点列表和地图展示相关的切换  动画  的实现*/				
		slideDownAnimation = new TranslateAnimation(

				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		// slideDownAnimation moves a panel from one full own height above into place over 500 ms;
		// slideUpAnimation below moves it from place to one height above.
		slideDownAnimation.setDuration(500);
		slideUpAnimation = new TranslateAnimation(

				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		slideUpAnimation.setDuration(500);
	}

	/**
	 * 界面加载完毕开始启动异步搜索，
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews and initMap, since both look views up by id.
		setContentView(R.layout.activity_bus_lines);
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
		setTitleText("选择终点");
		// Order matters here. initViews reads the extras and finds the views, initMap needs the
		// layout, and runQuery() runs last and starts the search that fills both.
		initViews();
		initMap();
		initLoading("查询地址");
		runQuery();
	}

	@Override
	protected void onDestroy() {		
		// The search result is released and cleared before the map view is destroyed.
		if(searchResult != null) {			
			searchResult.release();
			searchResult = null;			
		}
		mapView.destroy();		
		search = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map is paused and resumed along with the activity.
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
		/* Activity处于后台时，系统会调用onSaveInstanceState()来保存信息，
		 * 调用onRestoreInstanceState来恢复。 */
		super.onSaveInstanceState(outState);
		// The map saves its own state into the same bundle that onRestoreInstanceState later hands
		// back to it.
		mapView.onSaveInstanceState(outState);
	}

}
