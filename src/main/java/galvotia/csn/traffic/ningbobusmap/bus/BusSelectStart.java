/*
 * Lets the user pick a trip start point from a Baidu POI search. It searches in AppConfig.cityName
 * for the "start" keyword from the launching intent. The hits appear as a numbered list and as
 * numbered map markers, and the user can switch between them. onCreate runs initViews, initMap and
 * runQuery, which leads to doQuery; onMessage then builds the list and markers from searchResult.
 * A chosen entry goes to openNextScreen. It either opens BusSelectEnd to search for an end keyword
 * or, when no keyword came in, opens BusTransferSchemes_self with an end place that was passed in
 * complete. initViews also resets MainActivity's static startChosen and endChosen flags.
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
import com.baidu.mapapi.map.PopupOverlay;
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
import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.data.BusSearchResult;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

/**
 * Inherits messageHandler, runQuery, initLoading and the title bar helpers through
 * BaseQueryActivity, and overrides doQuery and onMessage to run the search and show its result.
 */
public class BusSelectStart extends BaseQueryActivity {
	String startName; // 输入的名字
	/**
	 * Holds the end search keyword from the "end" extra; when it is null or empty,
	 * endNameFallback, endLon and endLat carry a finished end place instead.
	 */
	private String endName; // 输入的名字
	private	String endNameFallback;
	/**
	 * Stays -1 when no end coordinates were passed, because initViews reads them with -1 as the
	 * default, and only in the no-keyword case.
	 */
	private double endLon = -1;  // 输入终点的lon， lat
	private double endLat = -1;
	/*
	 * 显示" 与 " " 相关的地址",最上面的信息栏
	 */
	private TextView searchInfo; 
	/**
	 * 站点列表
	 */
	private ListView resultList;	
	private MKSearch search = null; // 搜索模块，也可去掉地图模块独立使用	
	/**
	 * Null until the current search delivers its result; doQuery resets it, and onDestroy releases
	 * it.
	 */
	BusSearchResult searchResult = null;	
	/**
 	 * 本列表的根节点
 	 */
	private RelativeLayout stationsListContent; 
	/**
	 * 列表中“附近的站点”
	 */
	private TextView nearListStations;
	/**
	 * 列表与地图切换的动画效果
	 */
	TranslateAnimation slideUpAnimation;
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
	 * 地图展示方式中选中地点的地址文字
	 */
	TextView mapStationAddress;	
	/**
 	 * 图层上以列表方式显示站点的按钮
	 */
	private TextView nearListStationsOk;
	/**
	 * 蒙板上指示地图上当前被按下指示标记的文字提示 
	 */
	TextView mapStationName;	
	/* 为在地图上展示结果而存在的开始 */	
	/* 百度地图地图展示部分 */
	MapView mapView;
	private MapController mapController = null;
	/**
	 * 展示所有站点的覆盖物
	 */
	private BusSelectOverlay stationOverlay = null;
	private PopupOverlay popupOverlay = null;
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
	/**
	 * 地图中选中的标记点在结果列表中的位置，-1表示未选中
	 */
	int selectedIndex = -1;
	/**
	 * 显示在地图中所有Marker
	 */
	private ArrayList<OverlayItem> overlayItems = null;	
	
    /**
     * 以选中的地址为起点，打开选择终点或换乘方案的页面
     */
    void openNextScreen(int index) {
		// The entry at index becomes the start of the trip. If searchResult is null or index is
		// out of range, the exception is caught and nothing opens.
		try {
			String pName;
			double pLon, pLat;
			pName = searchResult.names.get(index);
			pLon = searchResult.longitudes.get(index);
			pLat = searchResult.latitudes.get(index);
			Intent intent = new Intent();
			intent.putExtra("startName", pName);
			intent.putExtra("startLon", pLon);
			intent.putExtra("startLat", pLat);
			//如果是首页导航进入的选择起点终点地址的页面，则将选择的终点传输给下个页面。否则，启动下一个选择终点的页面
			if(endName == null || endName.equals("")){   				
				intent.putExtra("endName", endNameFallback);
				intent.putExtra("endLon", endLon);			
				intent.putExtra("endLat", endLat);					   				
				intent.setClass(this, BusTransferSchemes_self.class);
			}else{
				intent.putExtra("end", endName);				
				intent.setClass(this,BusSelectEnd.class);		  			
			}
			startActivity(intent);
		} catch (Exception e) {

		}
	}
    
	/**
	 * Flips listShown and swaps the panels. With listShown true, the list slides up and becomes
	 * GONE while the map slides down and becomes VISIBLE; with it false, the map slides up and
	 * hides while the list slides back down.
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
				mapStationsContent.startAnimation(slideUpAnimation);				
				stationsListContent.setVisibility(View.VISIBLE);
				stationsListContent.startAnimation(slideDownAnimation);
				mapStationsContent.setVisibility(View.GONE);
			}			
			
		}
	}
	
	double lastLongitude;
	double lastLatitude;
	
	/**
	 * Gives the external storage root when its state is mounted, otherwise null; initMap hands it
	 * to the navigation engine.
	 */
	private String getExternalStoragePath() { 
		return (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED) ? Environment
						.getExternalStorageDirectory().toString() : null);
	}
		
	private BNaviEngineManager.NaviEngineInitListener naviListener
	= new BusSelectEngineListener(this);
	boolean naviReady = false;
	/**
	 * 在地图上添加所有检索结果的标记
	 */
	private void addMarkersToMap() {
		
		// A new overlay is built on every call. onMessage clears the old overlays first, so
		// repeat searches do not stack markers.
		stationOverlay = new BusSelectOverlay(this, null,  mapView);
		overlayItems = new ArrayList<OverlayItem>();
		if(searchResult != null) {
			if(searchResult.count > 0) {				
				for (int i = 0; i < searchResult.count; i++) {					
					double pLon = searchResult.longitudes.get(i);
					double pLat = searchResult.latitudes.get(i);	
					// Only the first result recentres the map, so the view opens on marker 1.
					if (i == 0) {						
						mapController.setCenter(new GeoPoint(
					        (int) (pLat * 1e6), (int) (pLon * 1e6)
					    ));
					}
					
				    // Degrees become integer microdegrees by multiplying by 1e6 and truncating; a
				    // longitude of 121.5 becomes 121500000.
				    GeoPoint p = new GeoPoint(
					        (int) (pLat * 1e6), (int) (pLon * 1e6)
					    );
					OverlayItem item = new OverlayItem(p, searchResult.names.get(i), "safasfa");
					// i + 1 keeps marker numbers 1-based like the list rows; a failed drawing
					// leaves the marker null.
					Drawable marker = createMarkerDrawable(i + 1, false, searchResult.names.get(i));
					item.setMarker( marker);
					overlayItems.add(item);
				}
			}
		}		
		
		for (int i = 0; i < overlayItems.size(); i++) {
			stationOverlay.addItem(overlayItems.get(i));
		}			
		// The overlay joins the map after it holds every item, and refresh redraws the map.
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
			// This inflation is always replaced by the branch below, which picks poimapico_press
			// when showDesc is true.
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
			// Pads 1 to 9 to two digits, so 7 becomes "07"; 10 and above, 0 and negative values
			// stay as they are.
			if (number > 0 && number < 10) {
				markNum = "0" + String.valueOf(number);
			}
			TextView markStationNameKeyWord = (TextView) markerElementView
					.findViewById(R.id.tipcontent);
			markStationNameKeyWord.setText(keyWord);
			TextView markStationIndex = (TextView) markerElementView
					.findViewById(R.id.tipnum);
			markStationIndex.setText(markNum);			
			
			markerElementView.destroyDrawingCache();			
			// The detached view gets its natural size from UNSPECIFIED measure specs and is laid
			// out at that size, which it needs before its drawing cache can be read as a bitmap.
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
			// Any exception during inflation or drawing makes the method return null.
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
		// searchResult is cleared before the asynchronous search. BusSelectSearchListener fills
		// it, and onMessage follows.
		searchResult = null;				
		// Each query makes a new MKSearch bound to the application's shared mapManager. The search
		// for startName runs asynchronously, so true comes back before any result.
		search = new MKSearch();	
		search.init(BaseApplication.instance.mapManager, new BusSelectSearchListener(this));	
		search.poiSearchInCity(AppConfig.cityName, startName);		
		return true;
	}
	/**
	 * poi检索结束后调用，在messageHandler.state为0(正常)时展示结果
	 */
	@Override
	public void onMessage() {
		// Only state 0 refreshes the list and markers. Any other code leaves them unchanged.
		if(messageHandler.state == 0) {
			showResultList();
			// Clears every overlay on the map before the new markers are added.
			mapView.getOverlays().clear();
			addMarkersToMap();
			selectedItem = null;
			// addMarkersToMap always assigns overlayItems, so it is not null here; with no hits
			// the tap is skipped.
			if (overlayItems.size() > 0) {
				// Index 0 is passed to the overlay's onTap right after selectedItem is cleared.
				stationOverlay.onTap(0);
			}
			
		}	
	}

    /**
     * 展示查询的结果，包括相关信息和站点列表
     */	 
	public void showResultList(){		
		/* 展示查询列表相关 */
		//获取列表视图组件
		resultList = (ListView)findViewById(R.id.searchResultList);
		// Shows the keyword and the hit count, for example "(共3条)" for three results; searchResult
		// must already be set.
		searchInfo.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >与&nbsp&nbsp“"+ 
				 startName +  "”&nbsp 相关的地址" + 
				 "</font>" + 
				 "<font color=\"#a0a0a0\"  size=\"14px\" >(共" + searchResult.count +"条)</font>"));
		//初始化列表框
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i=0; i< searchResult.count; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			// The first nine rows get zero-padded strings such as "01"; from index 9 on the plain
			// Integer is stored, such as 10, and SimpleAdapter shows it as text.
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
				BusSelectStart.this,
				listItems,
				R.layout.bus_lines_list,
				new String[] {"text_num","textLineName", "textLineSe"},
				new int[] {R.id.text_num,R.id.text_linename, R.id.text_lineese});
		// Each finished search installs a fresh adapter, replacing the previous list.
		resultList.setAdapter(searchDetailAdapter);
		resultList.setOnItemClickListener(new BusSelectItemClickListener(this));							
	}
	
	/**
	 * 初始化导航引擎和地图组件
	 */
	public void initMap() {
		/* 百度地图的元素初始化 */
		BNaviEngineManager.NaviEngineInitListener naviEngineInitListener= this.naviListener;		
		// Starts the navigation engine with the possibly null storage path, the init listener and
		// an auth listener.
		BaiduNaviManager.getInstance().initEngine(BusSelectStart.this,
				this.getExternalStoragePath(),
				naviEngineInitListener,
				new BusSelectAuthListener(this));
		
		// All lifecycle overrides below call mapView, so initMap must run in onCreate first.
		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);
		mapController.enableClick(true);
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
		// This must be set before runQuery() starts the search, because onMessage reads its
		// state.
		messageHandler = new MessageHandler(this);
		// 读取上个页面传来的参数
		Intent intent = this.getIntent();
		 
		// The search keyword comes from the "start" extra, not from "startName".
		startName = intent.getStringExtra("start");
		endName = intent.getStringExtra("end");	
		//从首页导航其进入的选择起点终点地址的页面，需要将选中的终点传入本页面
		if(endName == null || endName.equals("")){
			// Read only when no end keyword was given; these fields are what openNextScreen passes
			// on to BusTransferSchemes_self.
			endNameFallback = intent.getStringExtra("endName");		
			endLon = intent.getDoubleExtra("endLon", -1);
			endLat = intent.getDoubleExtra("endLat",-1);			
		}
		/*显示导航地址信息*/
		searchInfo = (TextView)findViewById(R.id.searchInfo);

		/**
		 * 重置起点、终点的选中状态
		 */
		MainActivity.startChosen = false;	
		MainActivity.endChosen = false;
				
		/* 站点列表和地图展示相关的切换的实现 */
		stationsListContent = (RelativeLayout) findViewById(R.id.stationslist_content);
		mapStationsContent = (RelativeLayout) findViewById(R.id.mapstations_content);		
		changeSelectButton = (ImageView)findViewById(R.id.btn_buschangeselectmap);
		changeSelectButton.setOnClickListener(new ModeOnClickListener(this));		
		/* 切换列表与地图两种样式的地图 */
		nearListStations = (TextView)findViewById(R.id.near_list_stations);
		nearListStations.setOnClickListener(new ModeOffClickListener(this));
		nearListStationsOk = (TextView)findViewById(R.id.near_list_stations_ok);
		nearListStationsOk.setOnClickListener(new BusSelectRefreshClickListener(this));
					
		/* 地图展示方式中“地图展示”的相关的View对象的赋值	*/
		mapStationAddress = (TextView) findViewById(R.id.text_mapstation_buslinesName);
		mapStationName = (TextView)findViewById(R.id.text_map_station_name);
		
		/* 站点列表和地图展示相关的切换  动画  的实现*/		
		slideDownAnimation = new TranslateAnimation(

				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		// Both slides take 500 ms; slideDownAnimation enters from one own height above, and
		// slideUpAnimation leaves to one height above.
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
		// The layout must be in place before initViews and initMap look up views by id.
		setContentView(R.layout.activity_bus_lines);
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
		setTitleText("选择起点");
		
		// Order matters: views and extras come first, then the map, and runQuery() runs last to start
		// the search.
		initViews();
		initMap();
		initLoading("查询");
		runQuery();
	}

	@Override
	protected void onDestroy() {
		/**
		 * 释放检索结果和地图
		 */

		if(searchResult != null) {			
			// The search result is released before search and mapView are let go.
			searchResult.release();
			searchResult = null;			
		}
		search = null;
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map pauses and resumes along with the activity.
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
		// The map saves its own state into the same bundle that onRestoreInstanceState later gives
		// back to it.
		mapView.onSaveInstanceState(outState);
	}
}
