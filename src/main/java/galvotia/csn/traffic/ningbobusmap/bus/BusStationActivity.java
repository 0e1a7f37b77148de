/*
 * Shows the bus lines that pass through one station as a list, and the station on a map; the title
 * bar's right button swaps between the two. onCreate reads the station name, id and coordinates
 * from the launching intent, builds the views and the map, then starts the base class query.
 * doQuery fetches the station's lines and parses them into lineData, placing night and express
 * lines after the others. It then sends msgLinesLoaded, and onMessage answers that by filling the
 * list. lineData keeps parallel lists in which one index describes one line. startNavigation
 * launches Baidu route guidance from the coordinates held in AppConfig to this station.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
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
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.baidu.BusStopOverlay;
import galvotia.csn.traffic.ningbobusmap.data.LineData;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

/**
 * 公交站点查询结果界面
 * 
 * @name BusStationActivity
 */
public class BusStationActivity extends BaseQueryActivity {
	private final int stateIdle = 0; // 初始状态
	private final int msgLinesLoaded = 100; // 线路列表初始化
	private final int msgAltLoaded = 101;
	private final int msgUpdateDone = 102;

	/**
	 * fillLineList builds rows only when this is 0; no other value is handled in this class.
	 */
	private int viewMode; // 0 : 经过本站的线路列表

	private ImageView rightImage; // 列表和地图切换按钮
	private boolean listShown = true; // 列表现实状态
	private MapView mapView;
	private ListView listView;
	private MapController mapController = null;
	private TextView titleView;

	private RelativeLayout listLayout; // 列表
	TranslateAnimation slideUpAnim, slideDownAnim;
	private Drawable stationIcon;

	private SimpleAdapter listAdapter;
	private CircleButton stopBoardButton;

	/**
	 * Counts the lines put into the night/express list during one doQuery run; the merge loop
	 * reads it as that list's length, and doQuery sets it back to 0 afterwards.
	 */
	private int fastLineCount;
	
	/**
	 * 去掉站点名称中的公交公司后缀
	 */
	String[] companySuffixes = { "(宁波公交)", "(北仑公交1)", "(鄞州公交)",
			"(北仑公交)", "(余姚公交)", "(慈溪公交)" };

	public BusStationActivity() {
		super();
	}
	/**
	 * Appends exactly one entry to every list in lineData, so index i in lineIds, lineNames,
	 * lineInfos, nearestDistances and the rest always describes the same line. fastBus == 1 also
	 * counts the line in fastLineCount, which doQuery uses to merge the lists. A record missing a
	 * field throws to doQuery, which reports the parse failure (code 2) and shows no list.
	 */
	private void addLine(LineData lineData, JSONObject line, int fastBus) throws JSONException {
		try {
			if (fastBus == 1) {
				this.fastLineCount ++;
			}
			lineData.lineIds.add(line.getInt("Id"));
			lineData.lineNames.add(line.getString("Name"));
			lineData.shortNames.add(AppUtils.stripBusCompanySuffix(line.getString("Name")));
			// A Direct value of 1 marks the line as running up; any other value records false.
			if (line.getInt("Direct") == 1) {
				lineData.upFlags.add(true);
			} else {
				lineData.upFlags.add(false);
			}
			String startName = line.getString("StartStationName");

			// Only the first suffix found is removed, because of the break; the same loop is
			// repeated for the end station and for the nearest-bus station below.
			for (String suffix : this.companySuffixes) {
				if (startName.contains(suffix)) {
					startName = startName.replace(suffix, "");
					break;
				}
			}

			String endName = line.getString("EndStationName");
			for (String suffix : this.companySuffixes) {
				if (endName.contains(suffix)) {
					endName = endName.replace(suffix, "");
					break;
				}
			}

			// A line from A to B is shown as "A-B" in the list's second text.
			lineData.routeNames.add(startName + "-" + endName);

			lineData.ringFlags.add(line.getBoolean("IsRing"));
			lineData.lineTypes.add(line.getString("LineType"));
			// With no bus position, "" and a distance of -1 are still added so that these two
			// lists keep the same length as the others.
			if (line.isNull("BusLocationList")) {
				lineData.nearestStations.add("");
				lineData.nearestDistances.add(-1);
			} else {
				JSONArray busLocationArray = line
						.getJSONArray("BusLocationList");
				if (busLocationArray.length() == 0) {
					lineData.nearestStations.add("");
					lineData.nearestDistances.add(-1);
				} else {
					// Only the first reported bus is used, even when the array holds several.
					JSONObject busLocation = busLocationArray.getJSONObject(0);
					String stationName = busLocation.getString("StationName");
					for (String suffix : this.companySuffixes) {
						if (stationName.contains(suffix)) {
							stationName = stationName.replace(suffix, "");
							break;
						}
					}
					lineData.nearestStations.add(stationName);
					lineData.nearestDistances.add(busLocation
							.getInt("Distance"));
				}
			}
		} catch (Exception e) {
			// Passed on, so a half-added line never leaves the lists out of step.
			throw e;
		}
	}
	/**
	 * Returns null when external storage is not mounted, and that null is passed to the navigation
	 * engine's init in initMap.
	 */
	private String getSdcardPath() {
		String sdcardPath = null;
		boolean sdcardExist = Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdcardPath;
	}
	/**
	 * The right icon always shows the view that a click will switch to. slideUpAnim moves a view
	 * up and out by its own height, and slideDownAnim brings one in from above, so the outgoing
	 * view rises while the incoming one drops in.
	 */
	@Override
	public void handleRightClick() {
		super.handleRightClick();
		if (listShown) {
			rightImage.setImageDrawable(getResources().getDrawable(
					R.drawable.img_list));
			listShown = false;
			listLayout.startAnimation(slideUpAnim);
			listLayout.setVisibility(View.GONE);
			mapView.startAnimation(slideDownAnim);
			mapView.setVisibility(View.VISIBLE);
		} else {
			rightImage.setImageDrawable(getResources().getDrawable(
					R.drawable.img_map_2));
			listShown = true;
			listLayout.startAnimation(slideDownAnim);
			listLayout.setVisibility(View.VISIBLE);
			mapView.startAnimation(slideUpAnim);
			mapView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean doQuery() {
		boolean result = false;
		String params = "station=true&linelist=true&busarrive=true";
		String data = HttpHelper.signedGetWithParams("bus/station/"
				+ stationId + "/", "GetBusStation", params);

		// 如果没数据返回，则失败。
		if (data == null) {
			messageHandler.sendEmptyMessage(-1);
		} else {
			// 解析数据
			try {
				JSONObject jo = new JSONObject(data);

				// A missing LineList throws here and is reported as parse failure code 2.
				JSONArray line = jo.getJSONArray("LineList");
				int number = line.length();
				System.out.println("number:" + number);

				// 没有线路返回
				if (number == 0) {
					// Code 1 means the station has no lines, and no list is shown.
					messageHandler.sendEmptyMessage(1);
					return false;
				}
				// 站点信息
				this.lineData = new LineData();
				this.lineData.lineIds = new ArrayList<Integer>();
				this.lineData.lineNames = new ArrayList<String>();
				this.lineData.shortNames = new ArrayList<String>();
				this.lineData.routeNames = new ArrayList<String>();
				this.lineData.upFlags = new ArrayList<Boolean>();
				this.lineData.ringFlags = new ArrayList<Boolean>();
				this.lineData.stationName = this.stationName;
				// Integer.parseInt throws on a non-numeric id, which also ends in code 2.
				this.lineData.stationId = Integer.parseInt(this.stationId);
				this.lineData.nearestStations = new ArrayList<String>();
				this.lineData.nearestDistances = new ArrayList<Integer>();
				this.lineData.lineTypes = new ArrayList<String>();
				// lineCount holds the total from the server, night and express lines included,
				// even though they are appended later.
				this.lineData.lineCount = number;
				
				// 快速线路和夜间线路
				LineData fastLineData = new LineData();
				fastLineData.lineIds = new ArrayList<Integer>();
				fastLineData.lineNames = new ArrayList<String>();
				fastLineData.shortNames = new ArrayList<String>();
				fastLineData.routeNames = new ArrayList<String>();
				fastLineData.upFlags = new ArrayList<Boolean>();
				fastLineData.ringFlags = new ArrayList<Boolean>();
				fastLineData.stationName = this.stationName;
				fastLineData.stationId = Integer.parseInt(this.stationId);
				fastLineData.nearestStations = new ArrayList<String>();
				fastLineData.nearestDistances = new ArrayList<Integer>();
				fastLineData.lineTypes = new ArrayList<String>();
				
				for (int i = 0; i < number; i++) {
					JSONObject lineItem = line.getJSONObject(i);
					
					// Night and express lines go to fastLineData so they can be appended after the
					// regular ones.
					if (lineItem.getString("LineType").equals("夜间线路") || lineItem.getString("LineType").equals("快速公交")) {
						this.addLine(fastLineData, lineItem, 1);
					} else {
						this.addLine(lineData, lineItem, 0);
					}
				}
				// 将快速线路或者夜间线放到普通线路的后面
				for (int i = 0; i < fastLineCount; i ++) {
					this.lineData.lineIds.add(fastLineData.lineIds.get(i));
					this.lineData.lineNames.add(fastLineData.lineNames.get(i));
					this.lineData.shortNames.add(fastLineData.shortNames.get(i));
					this.lineData.upFlags.add(fastLineData.upFlags.get(i));
					this.lineData.routeNames.add(fastLineData.routeNames.get(i));
					this.lineData.ringFlags.add(fastLineData.ringFlags.get(i));
					this.lineData.lineTypes.add(fastLineData.lineTypes.get(i));
					this.lineData.nearestStations.add(fastLineData.nearestStations.get(i));
					this.lineData.nearestDistances.add(fastLineData.nearestDistances.get(i));
				}
				fastLineData.clearData();
				// Reset so that a later query starts counting from zero; otherwise the merge loop
				// would read past the end of the new fastLineData lists.
				fastLineCount = 0;
				result = true;
			} catch (Exception e) {
				messageHandler
						.sendEmptyMessage(2);
				return false;
			}
			// Sent only when parsing succeeded, because every failure path above has already
			// returned.
			messageHandler.sendEmptyMessage(msgLinesLoaded);
		}
		return result;
	}

	@Override
	public void onMessage() {
		// messageHandler is only assigned in onCreate, after initViews and initMap have run.
		if (messageHandler == null) {
			return;
		}
		// msgUpdateDone only logs; any other state is ignored here.
		switch (messageHandler.state) {
		case msgLinesLoaded:
			fillLineList();
			break;
		case msgUpdateDone:
			System.out.println("更新到站信息成功");
			break;
		}

	}

	private BNaviEngineManager.NaviEngineInitListener navListener = new BusStationEngineListener(this);

	public void initMap() {
		// The SD card path may be null; engine readiness and authorisation results arrive through
		// the two listener objects.
		BaiduNaviManager.getInstance().initEngine(BusStationActivity.this,
				getSdcardPath(), navListener,
				new BusStationAuthListener(this));
		
		
		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);
		// 设置启用内置的缩放控件
		mapController.enableClick(true);
		mapController.setZoom(17);

		// When the intent carried no coordinates, lat and lon are -1, so the map is centred on
		// (-1000000, -1000000) microdegrees.
		this.centerPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
		mapController.setCenter(centerPoint);
		// 设置地图中心点

		if (this.stationIcon == null) {
			stationIcon = getResources().getDrawable(R.drawable.icon_bus_nomal);
		}

		OverlayItem position = new OverlayItem(centerPoint, this.stationName,
				this.stationName);

		// The same popup is handed to the station overlay, which shows it when the station marker
		// is tapped.
		this.popup = new PopupOverlay(mapView, new BusStationPopupClickListener(
				this));
		this.stationOverlay = new BusStopOverlay(stationIcon, this, mapView,
				popup);
		this.stationOverlay.addItem(position);

		mapView.getOverlays().add(this.stationOverlay);
		mapView.refresh();

	}

	private PopupOverlay popup;
	private BusStopOverlay stationOverlay;
	private GeoPoint centerPoint;

	/**
	 * Rows are built from lineData, so this must run only after doQuery has filled it; lineData is
	 * null before that.
	 */
	public void fillLineList() {
		if (this.viewMode == 0) {
			List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < this.lineData.lineIds.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Only night lines get the "(夜间车)" tag; express lines keep their plain name.
				if (this.lineData.lineTypes.get(i).equals("夜间线路")) {
					map.put("textName", this.lineData.lineNames.get(i) + "(夜间车)");
				} else {
					map.put("textName", this.lineData.lineNames.get(i));
				}
				// Positions 1 to 9 are zero-padded, for example i = 0 gives "01" and i = 8 gives
				// "09"; from i = 9 the number 10 is stored as an Integer.
				if (i < 9) {
					map.put("text_num", "0" + (i + 1));
				} else {
					map.put("text_num", i + 1);
				}
				map.put("textInfo", this.lineData.routeNames.get(i));
				int distance = this.lineData.nearestDistances.get(i);
				mData.add(map);
			}
			this.listAdapter = new SimpleAdapter(this, mData,
					R.layout.bus_lines_list, new String[] { "text_num",
							"textName", "textInfo" }, new int[] {
							R.id.text_num, R.id.text_linename,
							R.id.text_lineese });
			listView.setAdapter(this.listAdapter);
		}

	}
	
	public void startNavigation() {
		// Without a network, an error is shown and guidance is not launched.
		if (!BaseApplication.isNetworkAvailable()) {
			AppUtils.showNetworkError(this);
		} else {
			LogUtil2.logIfEnabled(LogUtil2.defaultTag,  AppConfig.addressLatitude + "," + AppConfig.addressLongitude + "," + AppConfig.fullAddress);
			// The route starts at AppConfig's latitude, longitude and address and ends at this
			// station's lat, lon and name.
			BaiduNaviManager.getInstance().launchNavigator(this,  AppConfig.addressLatitude, AppConfig.addressLongitude, AppConfig.fullAddress,
					lat, lon,  stationName, 2, true, 1,  new BusStationNavListener(this));
		}
	}
	
	
	double lon, lat;
	String stationName, stationId;
	boolean navReady = false;
	LineData lineData;

	@Override
	public void initViews() {
		// The intent must carry "name", "id", "lon" and "lat"; missing coordinates default to -1,
		// and a missing id makes doQuery's parseInt fail.
		Intent intent = getIntent();
		this.stationName = intent.getStringExtra("name");
		this.stationId = intent.getStringExtra("id");
		this.lon = intent.getDoubleExtra("lon", -1);
		this.lat = intent.getDoubleExtra("lat", -1);

		this.titleView = (TextView) findViewById(R.id.searchInfo);
		this.titleView.setText(this.stationName);
		this.stopBoardButton = (CircleButton)findViewById(R.id.btn_location_station_dzzp);
		this.stopBoardButton.setOnClickListener(new BusStationLinesClickListener(this));
		
		listLayout = (RelativeLayout) findViewById(R.id.relativeList);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new BusStationItemClickListener(this));

		rightImage = (ImageView) findViewById(R.id.imageview_right);
		rightImage.setImageDrawable(getResources().getDrawable(
				R.drawable.img_map_2));
		// Animation

		slideDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideDownAnim.setDuration(500);
		// Starts in place and ends one full own height above, so the view slides up out of view.
		slideUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		slideUpAnim.setDuration(500);
	}

	/***
	 * 
	 * 该activity继承了BaseQueryActivity
	 * 初始化了baseActivity中的顶部栏、异步加载任务
	 ***/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_station);

		titleMode = 1;
		// 获取BaseQueryActivity传递的标题栏的资源id来绑定顶部栏
		setupTitleBar(R.id.top, R.layout.view_title,
				R.id.linearlayout_left, R.id.textview_title,
				R.id.imageview_right);

		setTitleText("站点详情");// 标题栏文字

		// initViews must run before initMap, because initMap reads lat, lon and stationName, which
		// initViews takes from the intent.
		initViews();// 设置控件
		initMap();
		// 初始化Handler
		messageHandler = new MessageHandler(this);
		initLoading("查询站点中..."); // 标题栏显示Loading
		// 调用BaseQueryActivity的runQuery()方法
		runQuery();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The map view is destroyed after the base class teardown.
		mapView.destroy();
		// lineData is still null if no query succeeded, hence the check.
		if (this.lineData != null) {
			this.lineData.clearData();
			this.lineData = null;
		}

	}

}
