/*
 * Runs a one-line subway screen. The user picks an origin and a destination from a fixed list of
 * twenty stations, and the line map is a local HTML page shown in a WebView. A query for the
 * origin station posts a result code to messageHandler, and onMessage acts on it: code 0 starts a
 * follow-up task on a new thread, 100 and 200 open the detail panel, and any other code resets the
 * selection. buildRoute turns the two 1-based indexes into the ordered stations between them,
 * which showDetails and buildStationAdapter display with the price, direction and service hours.
 * The picked names and marker views are public static fields, so they outlive one instance and are
 * cleared in the reset paths and in onDestroy.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.SubwayAdapter;
import galvotia.csn.traffic.ningbobusmap.adapter.SubwayEndAdapter;
import galvotia.csn.traffic.ningbobusmap.data.StationItem;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * ClassName: SubwayActivity
 * Function:  地铁Activity
 *
 */
@SuppressLint("JavascriptInterface")
public class SubwayActivity extends BaseQueryActivity implements View.OnClickListener{
	
	private RelativeLayout webContainer,contentLayout,infoLayout;
	private RelativeLayout stationNameLayout;
	private RelativeLayout.LayoutParams layoutParams;
	
	private TextView startStationText,endStationText;
	private TextView stationDetailText,stationTimeText,startStationDetailText,directionText;
	private ListView stationListView;
	private Button showStartDetailButton;
	
	private View backgroundView;
	
	private SubwayAdapter textAdapter;
	private SubwayEndAdapter stationAdapter;
	
	private double price;
	int stationIndex;
	
	/**
	 * Each map uses a single key ("start" or "end"), so it holds at most one marker view;
	 * markStation stores it, and the reset paths hide its text_num child and then clear the map.
	 */
	public static HashMap<String, View> startMarkers = new HashMap<String, View>();
	public static HashMap<String, View> endMarkers = new HashMap<String, View>();
	
	/**
	 * doQuery sends this value URL-encoded as the station name and compares each trimmed Name in
	 * the response against it.
	 */
	public static String startStationName = null;//起始地名
	public static String endStationName = null;//终点地名

	WebView webView;
	TextView startInfoText;//标识起点
	TextView endInfoText;//标识终点
	
	ListView stationsListView;
	
	/**
	 * onClick opens the station list only while both of these flags are false; otherwise it shows
	 * a toast asking the user to finish the current pick.
	 */
	boolean startSelecting;//是否选择了起点站
	boolean endSelecting;//是否选择了终点站
	boolean hasStartSelected;//是否标记了起点站
	boolean hasEndSelected;//是否标记了终点站
	
	private StationItem tripInfo;
	private String directionName;
	
	RelativeLayout detailsLayout;
	List<String> routeStations;
	Handler locateHandler;
	
	double currentLatitude;
	double currentLongitude;
	private String priceText;
	/**
	 * buildRoute subtracts 1 before indexing stationNames, so these hold 1-based positions in the
	 * range 1 to 20.
	 */
	int startIndex;//(起点站--数组下标)
	int endIndex;//(终点站--数组下标)
	private int startNumber;
	int pickType;//1表示起点，0表示终点
	String stationKey;
	int locateTries;//定位重试次数
	
	/**
	 * The order matters: buildRoute walks this array by index, and the names it uses as direction
	 * labels are the last entry (eastbound) and the first entry (westbound).
	 */
	String[] stationNames = {"高桥西", "高桥", "梁祝", "芦港", "徐家漕长乐", "望春桥", "泽民", "大卿桥", "西门口", "鼓楼",
								"东门口（天一广场）", "江厦桥东", "舟孟北路", "樱花公园", "福明路", "世纪大道", "海晏北路", "福庆北路", "盛莫路", "东环南路"};
	// 地铁站台ID数组
	private String[] stationIds = { "400000001", "400000002", "400000003",
			"400000004", "400000005", "400000006", "400000007", "400000008",
			"400000009", "400000010", "400000011", "400000012", "400000013",
			"400000014", "400000015", "400000016", "400000017", "400000018",
			"400000019", "400000020" };
	
	/**
	 * Created while the activity is constructed, so its tasks run on that thread's looper;
	 * onMessage and hideDetailPanel post marker-hiding tasks through it.
	 */
	private Handler handler = new Handler(new SubwayHandlerCallback(this));
	private int endNumber;
	private int availableHeight;
	int startPosition = -1;
	int endPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subway);
		initTitleBar(R.id.top,R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
		setTitleText("轨道列表");
		// initViews must run before initStationAdapter, because it assigns stationsListView, which
		// the adapter is attached to.
		initViews();
		initLoading("定位中......");
		startLocateTimer();//开启定时器
		// messageHandler is assigned here, before any query can post a result code to it.
		messageHandler = new MessageHandler(this);
		webView.loadUrl("file:///android_asset/subway.html");
		initStationAdapter();
	}
	
	/**
	 * markStation:标注车站 <br/>
	 * @param flag 起点/终点
	 * @param marker
	 * 
	 * 
	 */
	final void markStation(String flag, View marker) {
		ImageView view = (ImageView) marker.findViewById(R.id.text_num);
		// 标注起点站
		if (flag.equals("start")) {
			// 判断起始站是否为终点站
			if (startStationName.equals(endStationName)) {
				endMarkers.clear();
				hasEndSelected = false;
				endStationName = null;
				endInfoText.setText("请选择终点");
			}
			view.setImageResource(R.drawable.icon_start);
			startMarkers.put("start", marker);
		}
		// 标注终点站
		else if (flag.equals("end")) {
			// 如果终点标记和起点标记重合，则移除起点标记
			if (endStationName.equals(startStationName)) {
				hasStartSelected = false;
				startStationName = null;
				startMarkers.clear();
				startInfoText.setText("请选择起点");
			}
			view.setImageResource(R.drawable.icon_end);
			endMarkers.put("end", marker);
		}
	}
	
	/**
	 * 
	 *重置起点和终点的选择 
	 *
	 */
	private void resetSelection() {
		// The flag guards the get call, so the "start" entry is read only while a marker has been
		// stored.
		if (hasStartSelected) {
			hasStartSelected = false;
			startMarkers.get("start").findViewById(R.id.text_num).setVisibility(View.INVISIBLE);
			startMarkers.clear();
		}
		startInfoText.setText("请选择起点");
		if (hasEndSelected) {
			endMarkers.get("end").findViewById(R.id.text_num).setVisibility(View.INVISIBLE);
			endMarkers.clear();
			hasEndSelected = false;
		}
		endInfoText.setText("请选择终点");
		startStationName = null;
		endStationName = null;
		// Both flags are false by this point, so hideDetailPanel skips its reset branches and does
		// not call back into this method.
		if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE) {
			// 隐藏详细信息
			hideDetailPanel();
		}
	}
	
	/**
	 * fetchPrice:根据起点站和选择的终点站获取票价 <br/>
	 *
	 */
	final boolean fetchPrice(){
		boolean flag = false;//获取数据是否成功的标示
		// endIndex is offset by 900000000 to form the destination id in the request path, while
		// the origin uses the id that doQuery stored in tripInfo. Because of this,
		// doQuery must have filled tripInfo before this method runs.
		String response=HttpHelper.signedGet("Subway/Price/" + tripInfo.getStationIndex() + "/" + (endIndex + 900000000) + "/", "GetSubwayPrice");//查询票价
		// A null response counts as a failed request; the price is shown as unknown, and code 200
		// still opens the detail panel.
		if(response == null){
			priceText = "票价:未知";
			messageHandler.sendEmptyMessage(200);
		}else{//获取数据成功
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "data--->"+response);
			try {
				// The method returns false when no price is found or parsing fails. In both cases
				// it also posts result 200, so onMessage still shows the panel with
				// priceText set to "票价:未知".
				JSONObject priceObject=new JSONObject(response);
				int length=priceObject.length();
				if(length <= 0){//查询不到票价
					priceText = "票价:未知";
					messageHandler.sendEmptyMessage(200);
					return flag; 
				}
				// getDouble throws if "Price" is missing or not numeric, and the catch below
				// handles that like an empty result.
				price = priceObject.getDouble("Price");
			} catch (Exception e) {
				priceText = "票价:未知";
				messageHandler.sendEmptyMessage(200);
				return flag;
			}
			// Code 100 makes onMessage build priceText from price; showDetails later sets price
			// back to 0.0.
			messageHandler.sendEmptyMessage(100);//转发处理结果
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 开启定时器
	 */
	private void startLocateTimer(){
		// The handler is created on the calling thread, which is the UI thread when called from
		// onCreate; LocationPollTask runs once, 3000 ms later.
		locateHandler = new Handler();
		LocationPollTask locationPollTask=new LocationPollTask(this);
		locateHandler.postDelayed(locationPollTask, 3000);
	}
	
	/**
	 * showStationList:显示车站列表 <br/>
	 *
	 */
	private void showStationList() {
		stationsListView.setVisibility(View.VISIBLE);
		// The list and the map trade visibility, and the list then slides in from the bottom.
		webView.setVisibility(View.INVISIBLE);
		stationsListView.invalidate();
		textAdapter.notifyDataSetChanged();//数据源改变
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.push_bottom_in);//从底部进入的动画
		animation.setAnimationListener(new PanelAnimationListener(this));
		stationsListView.startAnimation(animation);
	}
	
	/**
	 * 
	 * doQuery:(根据车站名称，查询地铁站). <br/>
	 * boolean
	 * 
	 */
	@Override
	public boolean doQuery() {
		boolean isGetData = false;
		// Blocking HTTP call. The name is URL-encoded because it contains Chinese text. A null
		// response posts -1, and onMessage handles that by resetting the selection.
		String response=HttpHelper.signedGetWithParams("Subway/Station/", "QuerySubwayStation", "name=" + AppUtils.urlEncode(startStationName));//对中文进行url编码
		if(response == null ){//请求数据失败
			messageHandler.sendEmptyMessage(-1);
		}else{//请求数据成功
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "data--->"+response);
			try {
				JSONObject jsonObject=new JSONObject(response);
				JSONArray jsonArray=jsonObject.getJSONArray("StationList");//获取StationList节点下面的数组
				int length=jsonArray.length();
				// An empty list posts result 1 and stops there, so onMessage only resets the
				// selection and no route is queried.
				if(length == 0){//查询不到数据
					messageHandler.sendEmptyMessage(1);
					return isGetData;
				}
				tripInfo = new StationItem();
				for(int i=0;i<length;i++){
					jsonObject=jsonArray.getJSONObject(i);
					if(jsonObject.getString("Name").trim().equals(startStationName)){
						// Only the first matching Id is kept. If two entries share the name (for
						// example Ids 7 and 9), stationIndex stays 7, but the coordinates and
						// times are overwritten by each later match.
						if(tripInfo.getStationIndex() == 0){//起始站的索引
							tripInfo.setStationIndex(jsonObject.getInt("Id"));
						}
						tripInfo.setLongitude(jsonObject.getDouble("Latitude"));//经度--(纬度)
						tripInfo.setLatitude(jsonObject.getDouble("Longitude"));//纬度--(经度)
						tripInfo.setStationName(jsonObject.getString("Name"));//站点名称
						JSONArray directionList=jsonObject.getJSONArray("List");
						int directionCount=directionList.length();
						for(int j=0;j<directionCount;j++){
							jsonObject=directionList.getJSONObject(j);
							// directionName is set only in buildRoute, so buildRoute must run
							// before this query; otherwise no direction matches and the price and
							// service times stay unset.
							if(jsonObject.getString("EndStationName").trim().equals(directionName) ){
								tripInfo.setPrice(jsonObject.getString("NormalPrice"));
								tripInfo.setStartTime(jsonObject.getString("StartTime"));
								tripInfo.setEndTime(jsonObject.getString("EndTime"));
							}
						}
					}
				}
			} catch (Exception e) {
				// Any missing key or type mismatch in the JSON lands here and posts code 2, which
				// onMessage handles as a reset.
				messageHandler.sendEmptyMessage(2);
				return isGetData;
			}
			// Code 0 is posted even when no entry matched the name; in that case tripInfo keeps
			// its default fields.
			messageHandler.sendEmptyMessage(0);
			isGetData = true;
		}
		return isGetData;
	}

	/**
	 * 
	 * onMessage:(处理hanlder发送过来的请求结果). <br/>
	 * void
	 *
	 */
	@Override
	public void onMessage() {
		// Result codes: 0 means the station query succeeded, 100 means a price was found, 200
		// means the price is unknown, and anything else (-1, 1, 2) means failure.
		if(messageHandler.state == 0) {
			initLoading("查询线路中...");
			new Thread(new DelayedActionTask(this)).start();
		}else if(messageHandler.state == 100){
			// For example, a price of 2.0 gives "票价:2.0", and showDetails appends "元" after it.
			priceText = "票价:"+ price;
			showDetails();
		}else if(messageHandler.state == 200){
			showDetails();
		}else {
			resetSelection();
			handler.post(new HideStartEndPointsTask(this));
			startNumber = 0;
			endNumber = 0;
		}
	}

	/**
	 * 
	 * initStationAdapter:(初始化车站适配器). <br/>
	 * void
	 *
	 */
	public void initStationAdapter() {
		ArrayList<HashMap<String,Object>> arrayList=new ArrayList<HashMap<String, Object>>();
		// Each row is a one-entry map under the key textInfo, in stationNames order, so list
		// position p corresponds to stationNames[p].
		for(int i=0;i<stationNames.length;i++){
			HashMap<String,Object> hashMap=new HashMap<String,Object>();
			hashMap.put("textInfo",stationNames[i]);
			arrayList.add(hashMap);
		}
		textAdapter = new SubwayAdapter(SubwayActivity.this,arrayList);
		stationsListView.setAdapter(textAdapter);
		stationsListView.setOnItemClickListener(new StationListClickListener(this));
	}
	
	/**
	 * 
	 * hideDetailPanel:(隐藏详细信息). <br/>
	 * void
	 *
	 */
	public void hideDetailPanel() {
		// With both ends selected, the whole selection is reset. With only one end, just the
		// existing marker is hidden, and both labels and names are cleared.
		if ((hasEndSelected) && (hasStartSelected)) {
			resetSelection();
		} else if ((startStationName != null) || (endStationName != null)) {
			if (hasEndSelected) {
				endMarkers.get("end").findViewById(R.id.text_num).setVisibility(View.INVISIBLE);
				endMarkers.clear();
				hasEndSelected = false;
			}
			if (hasStartSelected) {
				hasStartSelected = false;
				startMarkers.get("start").findViewById(R.id.text_num).setVisibility(View.INVISIBLE);
				startMarkers.clear();
			}
			startInfoText.setText("请选择起点");
			endInfoText.setText("请选择终点");
			startStationName = null;
			endStationName = null;
		}
		stationsListView.invalidate();
		if(backgroundView.getVisibility() == View.VISIBLE){
			backgroundView.setVisibility(View.INVISIBLE);
		}
		// The slide-out animation is started, and the layout is marked GONE right away.
		detailsLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.push_bottom_out));
		detailsLayout.setVisibility(View.GONE);
		handler.post(new HidePointsTask(this));
		startNumber = 0;
		endNumber = 0;
		// Clearing tripInfo disables the station-info click in onClick until a new query succeeds.
		if(tripInfo != null){
			tripInfo = null;
		}
		// This undoes layoutPanels, giving the web container full width and wrap-content height at
		// the top again.
		layoutParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
		webContainer.setLayoutParams(layoutParams);
	}
	
	/**
	 * 
	 * layoutPanels:(动态布局面板，使内容全部显示). <br/>
	 * void
	 *
	 */
	public void layoutPanels() {
		// The screen height left after the title bar and the info bar is split between the map and
		// the detail panel.
		availableHeight = AppConfig.screenHeight - topLayout.getHeight() - infoLayout.getHeight();
		contentLayout.setId(1);
		// Integer division truncates before the multiply. For example, 1000/6*3 = 166*3 = 498, and
		// both panels get that height.
		layoutParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth,availableHeight/6*3);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
		webContainer.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppConfig.screenWidth,availableHeight/6*3);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
		detailsLayout.setLayoutParams(params);
	}
	
	/**
	 * 
	 * buildRoute:(构建路线). <br/>
	 * void
	 *
	 */
	public void buildRoute() {
		directionName = null;
		routeStations = null;
		routeStations = new ArrayList<String>();
		// Heading east includes indexes startIndex-1 through endIndex-1. For example, start 3 and
		// end 6 give indexes 2,3,4,5, four stations.
		if (startIndex < endIndex) {
			directionName = "东环南路";
			for (int i = startIndex-1; i < endIndex; i++)
				routeStations.add(stationNames[i]);
		}
		else {
			// Heading west runs the indexes backwards. For example, start 6 and end 3 give
			// 5,4,3,2. Equal indexes also take this branch and give a single station.
			directionName = "高桥西";
			for (int i = startIndex-1; i >=endIndex-1; i--)
				routeStations.add(stationNames[i]);
		}
	}
	
	/**
	 * 
	 * showDetails:(显示地铁车站的详细信息). <br/>
	 * void
	 *
	 */
	public void showDetails() {
		layoutPanels();
		// The absolute distance plus one counts both end stations. For example, start 3 and end 6
		// give 3, shown as "4站".
		int stationCount = endIndex - startIndex;
		if (stationCount < 0)
			stationCount = -stationCount;
		startStationText.setText(startStationName);
		startStationDetailText.setText(startStationName);
		endStationText.setText(endStationName);
		directionText.setText("去往" + directionName + "方向");
		//途径站点数
		stationDetailText.setText(priceText+"元,途径站点数:"+(stationCount+1)+"站");
		// tripInfo must be non-null here; it is filled by doQuery and cleared by hideDetailPanel.
		stationTimeText.setText("首/末班时间:" + tripInfo.getStartTime() + "--" + tripInfo.getEndTime());
		stationListView.setOnItemClickListener(new StationInfoClickListener(this));
		//构建车站适配器
		buildStationAdapter();
		stationListView.setAdapter(stationAdapter);
		webView.setFocusableInTouchMode(false);
		backgroundView.setVisibility(View.VISIBLE);
		detailsLayout.setVisibility(View.VISIBLE);
		detailsLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.push_bottom_in));// 从底部进入的动画
		// Resetting price keeps an old value from leaking into a later panel.
		price = 0.0;
	}
	
	/**
	 * 
	 * buildStationAdapter:(构建车站适配器). <br/>
	 *
	 */
	public void buildStationAdapter() {
		List<HashMap<String,Object>> stationsList=new ArrayList<HashMap<String,Object>>();
		// The first and last route entries are skipped, and endStationName is appended after the
		// loop. For example, a four-station route gives two intermediate rows plus the
		// destination, three rows in total; a one-station route gives only the destination row.
		for (int i = 1; i < routeStations.size() - 1; i++) {
			HashMap map = new HashMap<String,Object>();
			map.put("stationName", routeStations.get(i));
			stationsList.add(map);
		}
		HashMap<String,Object> stationMap=new HashMap<String,Object>();
		stationMap.put("stationName", endStationName);
		stationsList.add(stationMap);	
		stationAdapter = new SubwayEndAdapter(this,stationsList);
	}
	
	@Override
	public void initViews() {
		startInfoText = (TextView) findViewById(R.id.startInfo);
		startInfoText.setOnClickListener(this);
		endInfoText = (TextView) findViewById(R.id.endInfo);
		endInfoText.setOnClickListener(this);
		stationsListView = (ListView) findViewById(R.id.stationsList);
		
		infoLayout=(RelativeLayout) findViewById(R.id.RL_Info);
		webContainer = (RelativeLayout) findViewById(R.id.rl_web);
		contentLayout=(RelativeLayout) findViewById(R.id.rl_content);
		
		detailsLayout=(RelativeLayout) findViewById(R.id.rl_subway_showDetails);
		startStationText=(TextView) findViewById(R.id.tv_startstation);
		stationNameLayout=(RelativeLayout) findViewById(R.id.rl_staionname);
		stationNameLayout.setOnClickListener(this);
		endStationText=(TextView) findViewById(R.id.tv_endstation);
		backgroundView=findViewById(R.id.image_background);
		stationDetailText=(TextView) findViewById(R.id.tv_station_detail);
		stationTimeText=(TextView) findViewById(R.id.tv_station_time);
		startStationDetailText=(TextView) findViewById(R.id.tv_startstation_detail);
		directionText=(TextView) findViewById(R.id.tv_tostartstation);
		stationListView=(ListView) findViewById(R.id.list_subway_station);
		showStartDetailButton=(Button) findViewById(R.id.btn_showstartstationdetail);
		showStartDetailButton.setOnClickListener(this);
		// 初始化WebView
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled for the local subway.html page that onCreate loads after this
		// method.
		webSettings.setJavaScriptEnabled(true);// 支持Javascript
		webSettings.setSupportZoom(true);
		webView.setInitialScale(50);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new SubwayWebViewClient(this));
		webView.setWebChromeClient(new SubwayWebChromeClient(this));
		// Exposes this activity to the page's scripts under the name "demo"; the page's calls
		// arrive through that bridge.
		webView.addJavascriptInterface(this, "demo");
		
	}
	
	/**
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startInfo:
			stationsListView.invalidate();
			// Tapping either label first clears a complete pair or closes an open detail panel,
			// and only then opens the list.
			if ((hasEndSelected) && (hasStartSelected)) {
				resetSelection();
			} else if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE) {
				// 隐藏详细信息
				hideDetailPanel();
			}
			if ((startSelecting == false) && (endSelecting == false)) {
				startSelecting = true;
				showStationList();
				pickType = 1;
			} else {
				AppUtils.showToast(this, "请先选择站点");
			}
			break;
		case R.id.endInfo:
			stationsListView.invalidate();
			if ((hasEndSelected) && (hasStartSelected)) {
				resetSelection();
			} else if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE) {
				// 隐藏详细信息
				hideDetailPanel();
			}
			if ((startSelecting == false) && (endSelecting == false)) {
				endSelecting = true;
				showStationList();
				pickType = 0;
			} else {
				AppUtils.showToast(this, "请先选择站点");
			}
			break;
		case R.id.rl_staionname:
			// tripInfo is non-null only between a successful doQuery and the next hideDetailPanel,
			// so taps outside that window do nothing.
			if(tripInfo != null){
				Intent intent=new Intent(SubwayActivity.this,SubwayStationInfo.class);
				intent.putExtra("name", startStationName);
				// The id is boxed as a Long, so the receiving screen has to read it as a long
				// extra.
				intent.putExtra("id", Long.valueOf(tripInfo.getStationIndex()));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// A new touch listener is attached to the WebView on every touch event, before normal
		// dispatch.
		webView.setOnTouchListener(new PopupDismissTouchListener(this));
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// routeStations is cleared and dropped so the route list does not outlive the screen.
		if(routeStations != null){
			routeStations.clear();
			routeStations = null;
		}
		if(webView != null){
			webView = null;
		}
		// The station names and marker views are static, so they are cleared here to keep them
		// (and this screen) from carrying over to the next instance of this screen.
		startStationName = null;
		endStationName = null;
		startMarkers.clear();
		endMarkers.clear();
	}
}
