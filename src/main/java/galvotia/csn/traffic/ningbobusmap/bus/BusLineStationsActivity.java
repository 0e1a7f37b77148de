/*
 * Shows one direction of a bus line as a horizontally scrolling strip of numbered stations with
 * live bus markers, and also as markers on a Baidu map that the user can switch to. doQuery
 * fetches the line, fills busLine (whose parallel lists are indexed by station position) and posts
 * a result code. On code 0, onMessage builds the station rows and map overlays, starts a
 * one-second countdown timer and posts the arrival-update and station-lines messages. An arrival
 * message starts a worker thread, fetchArriveInfo swaps in a fresh arriveInfo, and
 * updateStationStatus redraws the bus icons from it and raises notifications for the chosen wait
 * station. The direction field (1 up, 2 down) goes into every request URL; a direction switch
 * discards busLine and arriveInfo and queries again, and a rotation rebuilds the layout and
 * queries again.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MainActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.data.ArriveInfo;
import galvotia.csn.traffic.ningbobusmap.data.BusArrival;
import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;
import galvotia.csn.traffic.ningbobusmap.widget.BusMenuAdapter;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

/**
 * 公交线路站点查询界面，查询结果为站点列表。
 */
@SuppressLint("ResourceAsColor")
public class  BusLineStationsActivity extends BaseQueryActivity implements
		View.OnClickListener {
	// 起止站
	private TextView endStationText;
	/**
	 * Both start and end labels are filled by initStationList from the first and last station
	 * names.
	 */
	private TextView startStationText;
	// 传值
	private String lineId;
	/**
	 * The id, name and short name arrive as Intent extras in initViews, and doQuery copies them
	 * into each new busLine; lineId must parse as an int there or the query ends with result code
	 * 2.
	 */
	private String lineName;
	private String lineShortName;
	/**
	 * Set while doQuery parses the final station entry, so it holds the id of the last station in
	 * the chosen direction.
	 */
	private int lastStationId;
	/**
	 * True for the up direction; initViews reads it from the intent with true as default, the
	 * direction button flips it, and direction is kept in step as 1 or 2.
	 */
	private boolean isUp;
	/**
	 * Station data for the current direction; null until a query parses, and set back to null when
	 * the direction changes or the activity is destroyed.
	 */
	BusLineInfo busLine;
	/**
	 * Latest live arrival list; fetchArriveInfo replaces it as a whole only after a full parse, so
	 * a failed fetch leaves the previous list in place.
	 */
	private ArriveInfo arriveInfo;
	boolean isLoaded;
	/**
	 * Becomes true after the first successful line load and is never reset to false; onResume
	 * checks it.
	 */
	private boolean shouldRefreshOnResume;
	/**
	 * isRealtimeOn and isStationLinesLoading record whether the matching update message was last
	 * started or stopped; the start and stop methods below are their only writers in this class.
	 */
	boolean isRealtimeOn;
	boolean isStationLinesLoading;
	// 标题栏按钮
	private ImageView exchangeButton;
	private ImageView refreshButton;
	private ImageView errorButton;
	private ImageView favoriteButton;
	// 附近车站显示列表
	private TextView nearStationsView;
	MapView mapView;
	/**
	 * MSG_STATION_TEXT shows the line names stored for this station index, or a loading text while
	 * that list is still shorter than the index.
	 */
	int currentStationIndex;
	// 站点列表显示
	HorizontalScrollView lineScrollView;
	/**
	 * Built by showFavoriteDialog with favDialogView as content; popupView and popupList hold the
	 * station list used to pick the wait station inside it.
	 */
	AlertDialog stationPickDialog; // 收藏弹窗
	PopupWindow popupWindow;// 站点选择弹出浮窗
	private View popupView; // 上车站点选择弹窗数据View
	private ListView popupList; // 上车站点选择列表
	private View favDialogView; // 收藏对话框
	TextView waitStationText; // 上车站点名
	private ImageView selectWaitStationButton; // 选择按钮
	// 地图站点显示
	TextView mapStationNameText;
	TextView mapStationLinesText;
	private TextView stopBoardView; // 电子站牌
	private TextView nearBikesView; // 自行车
	private TextView nearMetrosView; // 地铁站
	private TextView walkNaviView; // 步行导航
	// 实时更新时间文字
	TextView hintTimeView;
	double cachedLatitude;
	double cachedLongitude;
	private RelativeLayout mapContentLayout;
	private LinearLayout stationsContentLayout;
	private CircleButton mapButton;
	/**
	 * Replaced on every successful load: the old task is cancelled and a new one is scheduled on
	 * refreshTimer once per second.
	 */
	RefreshCountdownTask refreshTask;
	/**
	 * Both animations last 500 ms; slideInAnim moves a view down from one own-height above into
	 * place, and slideOutAnim moves it from place up by its own height.
	 */
	TranslateAnimation slideInAnim;
	TranslateAnimation slideOutAnim;
	public int pendingState;
	public String selectedStationName;
	LinearLayout stationContainer;
	private LayoutInflater inflater;
	/**
	 * All per-station arrays are sized to busLine.stationCount by initStationList and indexed by
	 * station position; lineBusCenters and stationBusNumViews show a bus standing at station i.
	 */
	private View[] lineBusCenters;
	Button[] stationButtons;
	TextView[] stationNameViews;
	private TextView[] stationBusNumViews;
	// 下行车的数据
	private View[] emptyBusCenters;
	/**
	 * emptyBusCenters[i] and emptyBusNumViews[i] belong to the gap row added after station i, so a
	 * bus between station i and i + 1 is drawn at index i; the last station's gap row is hidden.
	 */
	private TextView[] emptyBusNumViews;
	// 线路界面时间
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView priceView;

	/**
	 * doQuery removes the first of these suffixes found in a station name, so at most one is
	 * removed per name.
	 */
	String[] companySuffixes = { "(宁波公交)", "(北仑公交1)", "(鄞州公交)",
			"(北仑公交)", "(余姚公交)", "(慈溪公交)" };

	// 当前的上下行
	private int direction = 0;
	int refreshIntervalMs = 12000;
	/**
	 * These codes are handled by onMessage and lie above the result codes -1, 0, 1 and 2 that
	 * doQuery posts, so the two sets never collide.
	 */
	final int MSG_STATION_TEXT = 104;
	private final int MSG_STATION_LINES_LOAD = 103;
	final int MSG_ARRIVE_UPDATE = 101;
	final int MSG_BUS_STATUS = 102;
	private boolean isLandscape = false;
	private int loadState = 0;
	View selectedStationView = null;
	/**
	 * Starts at 1000 and only shrinks, so a station becomes nearestIndex only when strictly closer
	 * than 1000 in the units haversineDistance returns.
	 */
	private double nearestDistance = 1000.0;
	int nearestIndex = -1;
	View tappedStationView = null;
	/**
	 * Fetched in initViews; notifyStation posts and cancels notifications through it.
	 */
	NotificationManager notificationManager = null;
	Notification notification = null;
	/** 选择上车站点的索引 */
	int waitStationIndex = -1;
	/**
	 * Station index whose arrivals raise notifications in updateStationStatus, or -1 for none;
	 * initStationList resets it on every load, and showFavoriteDialog uses it as the default wait
	 * station it copies into waitStationIndex.
	 */
	int selectedWaitIndex = -1;
	int refreshCount = 0;
	/**
	 * Created once on the first successful load and then reused; only onDestroy cancels it.
	 */
	Timer refreshTimer = null;
	/** 切换列表与地图，true为显示列表 */
	boolean isListVisible = true;
	private MapController mapController = null;
	/**
	 * Recreated by initMapOverlays on each load; calling onTap(1) on it selects the first station
	 * marker.
	 */
	private BusStationOverlay stationOverlay = null;
	OverlayItem currentItem = null;
	OverlayItem selectedItem = null;
	public String selectedStationInfo = "";
	/**
	 * Item 0 is the current-position marker, and item k for k >= 1 is the station at
	 * busLine.mapStationIndexes.get(k - 1), because stations without coordinates get no item.
	 */
	private ArrayList<OverlayItem> overlayItems = null;
	Html.ImageGetter imageGetter = new StationImageGetter(this);
	boolean navReady = false;
	/**
	 * Passed to the navigation engine's initEngine call in initMap.
	 */
	private BNaviEngineManager.NaviEngineInitListener naviInitListener = new NaviEngineInitCallback(this);
	int selectedStationId = 0;

	/**
	 * 查询经过该站点且方向相同的线路名称
	 */
	String getLineNamesAtStation(String stationId, String lineName) {
		/** 线路+站点 */
		String url = "bus/station/" + stationId + "/";
		// Joins with commas the names of lines passing the given station whose Direct value equals
		// the current direction, each stripped of its company suffix. A null reply, an empty
		// LineList or any parse error all give an empty string, so the result is never null.
		// Example: entries with Direct 1, 2, 1 named A, B, C give "A,C" when direction is 1.
		String params = "station=false&linelist=true&busarrive=false";
		String data = HttpHelper.signedGetWithParams(url,
				"GetBusStation", params);
		String lineNames = null;
		if (data != null) {

			try {
				JSONObject root = new JSONObject(data);
				JSONArray array = root.getJSONArray("LineList");
				int number = array.length();
				System.out.println("number:" + number);
				if (number == 0) {
					lineNames = "";
				} else {
					lineNames = "";
					for (int i = 0; i < number; i++) {
						JSONObject tempObject = array.getJSONObject(i);
						// The first match starts the string and later ones are appended after a
						// comma, so no leading comma appears.
						if (tempObject.getInt("Direct") == direction) {
							if (lineNames.equals("")) {
								lineNames = AppUtils
										.stripBusCompanySuffix(tempObject
												.getString("Name"));
							} else {
								lineNames += ","
										+ AppUtils
												.stripBusCompanySuffix(tempObject
														.getString("Name"));
							}
						}
					}
				}
			} catch (Exception e) {
				lineNames = "";
			}
		} else {
			lineNames = "";
		}

		return lineNames;
	}

	/**
	 * 保存收藏记录到数据库中
	 */
	void saveFavorite(int selectStationId, String selectStationName) {
		// Stores the line, direction and given station as a favorite unless an equal entry already
		// exists, then shows one of two result layouts: already saved, or saved now. Nothing
		// happens while busLine is null.
		if (busLine != null) {
			BusArrival newItem = new BusArrival();
			newItem.lineId = busLine.lineId;
			newItem.lineName = busLine.lineName;
			newItem.directionName = AppUtils
					.stripStreetSuffix(busLine.lineShortName);
			newItem.directionText = busLine.routeName;
			newItem.direction = direction;
			newItem.stationId = selectStationId;
			newItem.stationName = selectStationName;
			// 数据库插入
			UserDataStore dbHelper = new UserDataStore(this);
			// The lookup runs before the insert, so a repeated tap adds no second row; the
			// database helper is closed before the dialog is built.
			boolean isFavored = dbHelper.containsFavorite(newItem);
			if (!isFavored) {
				dbHelper.insertFavorite(newItem);
			}
			dbHelper.closeAll();
			View layoutDialog;
			LayoutInflater inflater = getLayoutInflater();
			if (isFavored) {
				layoutDialog = inflater.inflate(
						R.layout.dialog_busline_fav_rp_self, null);
			} else {
				layoutDialog = inflater.inflate(
						R.layout.dialog_busline_fav_success_self, null);
			}

			// 收藏结果Dialog
			AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCanceledOnTouchOutside(true);
			// Content and size are set after show(), because showing an AlertDialog installs its
			// own content into the window and would replace anything set earlier; 300 by 160 dp is
			// converted to pixels by dpToPx.
			dialog.show();
			dialog.getWindow().setContentView(layoutDialog);
			dialog.getWindow().setLayout(
					AppUtils.dpToPx(BusLineStationsActivity.this, 300.0F),
					AppUtils.dpToPx(BusLineStationsActivity.this, 160.0F));
		}
	}

	/**
	 * 显示收藏对话框
	 */
	private void showFavoriteDialog() {
		// Builds the favorite dialog from a wait-station label, a button that toggles the
		// station-list popup and a confirm action. Any exception is swallowed, and then the dialog
		// is simply not shown.
		try {
			favDialogView = getLayoutInflater().inflate(
					R.layout.dialog_busline_fav_self, null);
			waitStationText = ((TextView) favDialogView
					.findViewById(R.id.text_waitstation));
			selectWaitStationButton = ((ImageView) favDialogView
					.findViewById(R.id.busline_fav_selectwaitstation));
			selectWaitStationButton
					.setOnClickListener(new PopupToggleClickListener(this));
			((TextView) favDialogView.findViewById(R.id.busline_fav_setwaitstation))
					.setOnClickListener(new ConfirmClickListener(this));
			// 设置默认等车站
			if (selectedWaitIndex != -1) {
				// The default wait station is the one already chosen for notifications, else the
				// first station; with no stations a toast explains and no dialog opens.
				waitStationText.setText(busLine.stationNames
						.get(selectedWaitIndex));
				waitStationIndex = selectedWaitIndex;
			} else if ((busLine.stationNames != null)
					&& (busLine.stationNames.size() > 0)) {
				waitStationText.setText(busLine.stationNames.get(0));
				waitStationIndex = 0;
			} else {
				waitStationText.setText("");
				// 没有站点可以选择
				AppUtils.showToast(this, "当前未取得站点，不可收藏！");
				return;
			}
			// popupView and popupList are created anew on each call; initPopupWindow reads them,
			// so it can only run after this method has set them.
			popupView = LayoutInflater.from(this).inflate(
					R.layout.menu_popupwindow_right, null);
			popupList = ((ListView) popupView.findViewById(R.id.menu_pop_list));
			popupList.setOnItemClickListener(new ItemSelectListener(this));
			// 显示收藏对话框
			stationPickDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
			stationPickDialog.getWindow().setGravity(Gravity.CENTER);
			// The adapter gets the station names as an array in list order, so list position i
			// matches station index i.
			final String[] array = new String[busLine.stationNames.size()];
			busLine.stationNames.toArray(array);
			BusMenuAdapter adapter = new BusMenuAdapter(this, array);
			// 添加适配器到listView中
			popupList.setAdapter(adapter);
			stationPickDialog.show();
			stationPickDialog.getWindow().setContentView(favDialogView);
			stationPickDialog
					.getWindow()
					.setLayout(
							AppUtils.dpToPx(BusLineStationsActivity.this, 300.0F),
							AppUtils.dpToPx(BusLineStationsActivity.this, 180.0F));
		} catch (Exception e) {
		}
	}


	/**
	 * 创建menu浮动窗体
	 */
	final void initPopupWindow() {

		// 初始化弹出浮窗
		if (popupWindow == null) {

			// 获取屏幕信息
			WindowManager wm = getWindowManager();
			// Creates the station-pick popup only on the first call; later calls leave it
			// unchanged. popupView and popupList must already be set by showFavoriteDialog.
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			// 判断屏幕密度密度
			float density = metrics.density;
			// 屏幕宽度
			int screenWidth = metrics.widthPixels;

			// 设置布局
			popupWindow = new PopupWindow(popupView);

			// Width and height are 220 dp rounded to pixels: at density 1.5, 220 × 1.5 + 0.5 =
			// 330.5, cast to 330; at density 2.0 the result is 440.
			popupList.measure(0, 0);
			// 菜单宽度
			popupWindow.setWidth((int) (220 * density + 0.5F));
			// 菜单高度
			popupWindow.setHeight((int) (220 * density + 0.5F));
			// Focusable and outside-touchable with a transparent background, so the list takes
			// input while open and a touch outside closes it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// 透明背景
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 动画效果
			popupWindow.setAnimationStyle(R.style.ModePopupAnimation);
		}

	}


	/**
	 * 切换站点和Map内容
	 */
	final void toggleStationsMapView() {
		// Flips isListVisible and swaps the visible panel, sliding the outgoing one up and the
		// incoming one down; onKeyDown uses the flag to make Back return from the map to the list.
		if (isListVisible) {
			isListVisible = false;
			stationsContentLayout.startAnimation(slideOutAnim);
			stationsContentLayout.setVisibility(View.GONE);
			mapContentLayout.startAnimation(slideInAnim);
			mapContentLayout.setVisibility(View.VISIBLE);
		} else {
			isListVisible = true;
			mapContentLayout.startAnimation(slideOutAnim);
			stationsContentLayout.setVisibility(View.VISIBLE);
			stationsContentLayout.startAnimation(slideInAnim);
			mapContentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化导航引擎与地图
	 */
	public void initMap() {
		// 百度导航初始化
		BaiduNaviManager.getInstance().initEngine(this, getSdcardPath(),
				naviInitListener, new AuthResultListener(this));

		// The navigation engine gets the external storage path, which is null when no card is
		// mounted, and its callbacks go to naviInitListener and AuthResultListener. mapView and
		// mapController must exist before initMapOverlays, which adds overlays and centers through
		// them.
		mapView = (MapView) findViewById(R.id.bmapView);

		/** 获取mapController */
		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);
		mapController.enableClick(true);
		// Zoom level 15, with built-in zoom controls and map clicks enabled.
		mapController.setZoom(15.0F);
	}

	/**
	 * 获得外置SD卡的路径，未挂载时返回null
	 */
	private String getSdcardPath() {

		// Returns the external storage root only when its state equals MEDIA_MOUNTED, compared
		// ignoring case.
		String sdcardPath = null;
		boolean sdcardExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdcardPath;
	}

	/**
	 * 初始化地图上的附加控件
	 */
	private void initMapOverlays() {
		// Rebuilds the map markers from busLine: a current-position marker, then one per station
		// that has coordinates, recording each such station index in busLine.mapStationIndexes.
		// The map centers on the first station with coordinates, or on the current position when
		// there is none, and that first station is then selected.
		stationOverlay = new BusStationOverlay(this, getResources()
				.getDrawable(R.drawable.icon_bus_nomal), mapView);

		// Degrees become integer microdegrees by multiplying by 1E6 and truncating, so 29.5
		// becomes 29500000.
		GeoPoint startPoint = new GeoPoint((int) (AppConfig.fixLatitude * 1E6),
				(int) (AppConfig.fixLongitude * 1E6));
		OverlayItem currentItem = new OverlayItem(startPoint, "当前位置", "");
		currentItem.setMarker(getResources().getDrawable(R.drawable.icon_gps));

		this.overlayItems = new ArrayList<OverlayItem>();
		overlayItems.add(currentItem);
		// 初始化公交站点覆盖物
		GeoPoint startMapPoint = null;
		// 创建站点覆盖物
		GeoPoint mapPoint = null;

		if ((busLine == null) || (busLine.stationIds == null)
				|| (busLine.stationIds.size() <= 0)) {
			startMapPoint = null;
		} else {
			double latitude;
			double longitude;
			for (int i = 0; i < busLine.stationIds.size(); i++) {
				longitude = busLine.longitudes.get(i);
				latitude = busLine.latitudes.get(i);
				// A coordinate of -1 marks a station without a position; such stations are
				// skipped, which is why overlay positions and station indexes can differ.
				if ((longitude != -1) && (latitude != -1)) {
					if (busLine.mapStationIndexes == null) {
						busLine.mapStationIndexes = new ArrayList<Integer>();
					}
					mapPoint = new GeoPoint((int) (latitude * 1E6),
							(int) (longitude * 1E6));

					OverlayItem o = new OverlayItem(mapPoint,
							busLine.stationNames.get(i), "");
					overlayItems.add(o);

					// 记录有坐标信息的站点
					busLine.mapStationIndexes.add(i);

					// 获取第一站的坐标为中心点
					if (busLine.mapStationIndexes.size() == 1) {
						// Only the first station added to mapStationIndexes sets the center point.
						startMapPoint = new GeoPoint(
								(int) (latitude * 1E6),
								(int) (longitude * 1E6));
					}

				}
			}
		}

		// 向地图添加Overlay
		for (int i = 0; i < overlayItems.size(); i++) {
			stationOverlay.addItem(overlayItems.get(i));
		}
		mapView.getOverlays().add(stationOverlay);
		GeoPoint geoPoint = (startMapPoint == null) ? new GeoPoint(
				(int) (AppConfig.fixLatitude * 1E6),
				(int) (AppConfig.fixLongitude * 1E6)) : startMapPoint;
		mapController.setCenter(geoPoint);
		mapView.refresh();
		// 默认选定第一个站点
		selectedItem = null;
		// Index 1 is the first station marker, since index 0 is the current position; with only
		// the position marker nothing is selected.
		if ((overlayItems != null) && (overlayItems.size() > 1)) {
			stationOverlay.onTap(1);
		}
	}

	/**
	 * 启动实时数据更新
	 */
	private void startStationLinesLoad() {
		// Posts one MSG_STATION_LINES_LOAD, which onMessage turns into a new
		// StationLinesLoaderThread.
		isStationLinesLoading = true;
		messageHandler.sendEmptyMessage(MSG_STATION_LINES_LOAD);
		System.out.println("开启更新");
	}

	/**
	 * 关闭实时数据更新
	 */
	private void stopStationLinesLoad() {
		// removeMessages drops only queued messages that have not been handled yet; a thread
		// already started keeps running.
		isStationLinesLoading = false;
		try {
			messageHandler.removeMessages(MSG_STATION_LINES_LOAD);
			System.out.println("关闭更新");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取到站信息
	 */
	private void startStationLinesFetch() {
		// Errors while creating or starting the thread are swallowed.
		try {
			new StationLinesLoaderThread(BusLineStationsActivity.this).start();
		} catch (Exception e) {
		}
	}

	/**
	 * 启动线路更新
	 */
	private void startArriveUpdate() {
		// Posts MSG_ARRIVE_UPDATE; onMessage then starts an ArriveUpdateThread and resets
		// refreshCount.
		isRealtimeOn = true;
		messageHandler.sendEmptyMessage(MSG_ARRIVE_UPDATE);
		System.out.println("开启更新");
	}

	/**
	 * 停止线路更新
	 */
	private void stopArriveUpdate() {
		// Like stopStationLinesLoad, this only drops queued messages.
		isRealtimeOn = false;
		messageHandler.removeMessages(MSG_ARRIVE_UPDATE);
		System.out.println("关闭更新");
	}

	/**
	 * 通知到站
	 */
	public void notifyStation(int i) {
		// Raises at most one notification for station i, with id 1, so each new one replaces the
		// last; -1 cancels all of this app's notifications. Type 1 at station i gives "arrived"
		// and ends the scan. Type 0 at station i, or type 2 at the previous station, gives
		// "arriving soon", and the scan goes on, so a later match can replace it.
		if (i == -1) {
			notificationManager.cancelAll();
		} else {
			// Cleared first, so no notification is posted when nothing matches.
			notification = null;
			// Needs a loaded line and at least one arrival entry; otherwise nothing is posted.
			if (busLine != null && busLine.stationCount > 0
					&& arriveInfo != null && arriveInfo.arriveCount > 0) {
				for (int j = 0; j < arriveInfo.arriveCount; j++) {
					LogUtil2.logIfEnabled(
							LogUtil2.defaultTag,
							busLine.stationIds.get(i) + "---->"
									+ arriveInfo.stationIds.get(j));
					/** 判断是哪种提醒 */
					if (busLine.stationIds.get(i).equals(
							arriveInfo.stationIds.get(j))) {
						LogUtil2.logIfEnabled(LogUtil2.defaultTag, "提醒---->ID相同");
						// The break after the arrived notification keeps it from being replaced by
						// a later match.
						if (arriveInfo.arriveTypes.get(j) == 1) {
							// Below API 14 the deprecated Notification constructor is used and
							// its event info set through Notification.Builder. Newer systems use
							// NotificationCompat.Builder.
							if (Build.VERSION.SDK_INT < 14) {
								LogUtil2.logIfEnabled(LogUtil2.defaultTag,
										"版本号为：----->"
												+ Build.VERSION.SDK_INT);
								CharSequence tickerText = "已到达"
										+ this.busLine.stationNames.get(i);
								// 创建Notification对象
								long when = System.currentTimeMillis();
								notification = new Notification(R.drawable.icon,
										tickerText, when);
								notification.sound = Uri.parse("android.resource://"
										+ this.getPackageName()
										+ "/" + R.raw.arrived);
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								// 指定点击通知时打开的Activity
								Context context = getApplicationContext();
								CharSequence contentTitle = this.getResources()
										.getString(R.string.app_name);
								CharSequence contentText = "已到站";
								Intent notificationIntent = new Intent(this,
										MainActivity.class);
								PendingIntent contentIntent = PendingIntent
										.getActivity(this, 0,
												notificationIntent, 0);
								notification = Notification.Builder
										.recoverBuilder(context, notification)
										.setContentTitle(contentTitle)
										.setContentText(contentText)
										.setContentIntent(contentIntent).build();
							} else {
								notification = new NotificationCompat.Builder(
										this)
										.setLargeIcon(
												BitmapFactory.decodeResource(
														this.getResources(),
														R.drawable.icon))
										.setSmallIcon(R.drawable.icon)
										.setTicker(
												"已到达 "
														+ this.busLine.stationNames
																.get(i))
										.setContentInfo("车辆提醒")
										.setContentTitle(
												this.getResources()
														.getString(
																R.string.app_name))
										.setContentText("已到站")
										.setNumber(111).setAutoCancel(true)
										.setDefaults(Notification.DEFAULT_LIGHTS)
										.setSound(
												Uri.parse("android.resource://"
														+ this.getPackageName()
														+ "/" + R.raw.arrived))
										.build();
							}
							LogUtil2.logIfEnabled(LogUtil2.defaultTag, "到站");
							break;
						} else if (arriveInfo.arriveTypes.get(j) == 0) {
							// Type 0 at the same station uses the arriving-soon text and sound;
							// with no break, a later type-1 entry can still turn it into arrived.
							if (Build.VERSION.SDK_INT < 14) {
								LogUtil2.logIfEnabled(LogUtil2.defaultTag,
										"版本号为：----->"
												+ Build.VERSION.SDK_INT);
								CharSequence tickerText = "即将到达"
										+ this.busLine.stationNames.get(i);
								// 创建Notification对象
								long when = System.currentTimeMillis();
								notification = new Notification(R.drawable.icon,
										tickerText, when);
								notification.sound = Uri.parse("android.resource://"
										+ this.getPackageName()
										+ "/" + R.raw.arrive_soon);
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								// 指定点击通知时打开的Activity
								Context context = getApplicationContext();
								CharSequence contentTitle = this.getResources()
										.getString(R.string.app_name);
								CharSequence contentText = "即将到达";
								Intent notificationIntent = new Intent(this,
										MainActivity.class);
								PendingIntent contentIntent = PendingIntent
										.getActivity(this, 0,
												notificationIntent, 0);
								notification = Notification.Builder
										.recoverBuilder(context, notification)
										.setContentTitle(contentTitle)
										.setContentText(contentText)
										.setContentIntent(contentIntent).build();
							} else {
								notification = new NotificationCompat.Builder(
										this)
										.setLargeIcon(
												BitmapFactory.decodeResource(
														this.getResources(),
														R.drawable.icon))
										.setSmallIcon(R.drawable.icon)
										.setTicker(
												"即将到达"
														+ this.busLine.stationNames
																.get(i))
										.setContentInfo("车辆提醒")
										.setContentTitle(
												this.getResources()
														.getString(
																R.string.app_name))
										.setContentText("即将到达")
										.setNumber(111).setAutoCancel(true)
										.setDefaults(Notification.DEFAULT_LIGHTS)
										.setSound(
												Uri.parse("android.resource://"
														+ this.getPackageName()
														+ "/" + R.raw.arrive_soon))
										.build();
							}
							LogUtil2.logIfEnabled(LogUtil2.defaultTag, "即将到站");
						}
					} else if (i > 0
							&& this.busLine.stationIds.get(i - 1).equals(
									arriveInfo.stationIds.get(j))) {
						LogUtil2.logIfEnabled(LogUtil2.defaultTag,
								"提醒---->ID相同前一站");
						// Type 2 at station i - 1 also counts as arriving soon at i; for i = 0
						// there is no previous station, so only same-station matches apply.
						if (arriveInfo.arriveTypes.get(j) == 2) {
							if (Build.VERSION.SDK_INT < 14) {
								LogUtil2.logIfEnabled(LogUtil2.defaultTag,
										"版本号为：----->"
												+ Build.VERSION.SDK_INT);
								CharSequence tickerText = "即将到达"
										+ this.busLine.stationNames.get(i);
								// 创建Notification对象
								long when = System.currentTimeMillis();
								notification = new Notification(R.drawable.icon,
										tickerText, when);
								notification.sound = Uri.parse("android.resource://"
										+ this.getPackageName()
										+ "/" + R.raw.arrive_soon);
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								// 指定点击通知时打开的Activity
								Context context = getApplicationContext();
								CharSequence contentTitle = this.getResources()
										.getString(R.string.app_name);
								CharSequence contentText = "即将到达";
								Intent notificationIntent = new Intent(this,
										MainActivity.class);
								PendingIntent contentIntent = PendingIntent
										.getActivity(this, 0,
												notificationIntent, 0);
								notification = Notification.Builder
										.recoverBuilder(context, notification)
										.setContentTitle(contentTitle)
										.setContentText(contentText)
										.setContentIntent(contentIntent).build();
							} else {
								notification = new NotificationCompat.Builder(
										this)
										.setLargeIcon(
												BitmapFactory.decodeResource(
														this.getResources(),
														R.drawable.ic_launcher))
										.setSmallIcon(R.drawable.ic_launcher)
										.setTicker(
												"即将到达"
														+ this.busLine.stationNames
																.get(i))
										.setContentInfo("车辆提醒")
										.setContentTitle(
												this.getResources()
														.getString(
																R.string.app_name))
										.setContentText("即将到达")
										.setNumber(111).setAutoCancel(false)
										.setDefaults(20)
										.setSound(
												Uri.parse("android.resource://"
														+ this.getPackageName()
														+ "/" + R.raw.arrived))
										.build();

							}
							LogUtil2.logIfEnabled(LogUtil2.defaultTag, "即将到站--2");
						}
					}
				}
				// Only the last notification built in the scan is posted.
				if (notification != null) {
					notificationManager.notify(1, notification);
				}
			}
		}
	}

	/**
	 * 获取线路站点数据
	 */
	@Override
	public boolean doQuery() {
		// Runs the line query, posts a result code and returns true only on full success. The URL
		// carries lineId and direction, and isUp chooses whether UpList or DownList is read from
		// the reply.
		boolean result = false;
		String uri = "bus/line/" + lineId + "/" + direction + "/";
		String params = "&linedetails=true";
		String method = "GetBusLine";
		String data = HttpHelper
				.signedGetWithParams(uri, method, params);
		if (data == null) {
			// Result codes read by onMessage: -1 means no reply, 1 means an empty station list,
			// 2 means a parse failure, and 0 means success. Only 0 builds the screen.
			messageHandler.sendEmptyMessage(-1);
		} else {
			// 解析数据
			try {
				JSONObject root = new JSONObject(data);
				JSONArray results;
				if (isUp) {
					results = root.getJSONArray("UpList");
				} else {
					results = root.getJSONArray("DownList");
				}
				int count = results.length();
				if (count == 0) {
					messageHandler.sendEmptyMessage(1);
					return result;
				}
				// 为BusLine实例赋值数据
				busLine = new BusLineInfo();
				// A non-numeric lineId throws here and ends as result code 2.
				busLine.lineId = Integer.parseInt(lineId);
				busLine.lineName = lineName;
				busLine.lineShortName = lineShortName;
				busLine.isUp = isUp;
				busLine.stationNames = new ArrayList<String>();
				busLine.stationIds = new ArrayList<Integer>();
				busLine.longitudes = new ArrayList<Double>();
				busLine.latitudes = new ArrayList<Double>();
				// 站点序号
				busLine.stationIndexes = new ArrayList<Integer>();
				busLine.bikeFlags = new ArrayList<Boolean>();
				busLine.subwayFlags = new ArrayList<Boolean>();
				busLine.stationCount = count;

				// Every list in busLine is appended once per station in order, so index i means
				// the same station in all of them.
				for (int i = 0; i < count; i++) {
					JSONObject tempObject = results
							.getJSONObject(i);
					busLine.stationIds.add(tempObject
							.getInt("StationId"));
					busLine.stationIndexes.add(tempObject
							.getInt("StationIndex"));
					String stationName = tempObject
							.getString("StationName");
					// 删除掉公交公司后缀
					for (String suffix : companySuffixes) {
						// The suffix is matched and removed literally, so "X" plus a listed suffix
						// becomes "X"; the break stops after the first suffix found.
						if (stationName.contains(suffix)) {
							stationName = stationName.replace(
									suffix, "");
							System.out.println("station-------------->" + stationName);
							break;
						}
					}
					busLine.stationNames.add(stationName);
					busLine.longitudes.add(tempObject
							.getDouble("Longitude"));
					busLine.latitudes.add(tempObject
							.getDouble("Latitude"));
					busLine.bikeFlags.add(tempObject
							.getBoolean("IsBikeStation"));
					busLine.subwayFlags.add(tempObject
							.getBoolean("IsSubwayStation"));
					if (i == count - 1) {
						lastStationId = tempObject
								.getInt("StationId");
					}
				}
				JSONObject lineObject = root.getJSONObject("Line");
				busLine.isRing = lineObject.getBoolean("IsRing");
				// routeName is "start-end" for the chosen direction with company suffixes stripped
				// from both names, for example "A-B".
				if (isUp) {
					busLine.routeName = AppUtils
							.stripBusCompanySuffix(lineObject
									.getString("UpStartStationName"))
							+ "-"
							+ AppUtils
									.stripBusCompanySuffix(lineObject
											.getString("UpEndStationName"));
				} else {
					busLine.routeName = AppUtils
							.stripBusCompanySuffix(lineObject
									.getString("DownStartStationName"))
							+ "-"
							+ AppUtils
									.stripBusCompanySuffix(lineObject
											.getString("DownEndStationName"));
				}

				busLine.lineType = lineObject
						.getString("LineType");
				busLine.upStartTime = lineObject
						.getString("LineUpStartTime");
				busLine.upEndTime = lineObject
						.getString("LineUpEndTime");
				// For a ring line, startTime and endTime copy the up times; otherwise they come
				// from the down timetable.
				if (busLine.isRing) {
					busLine.startTime = busLine.upStartTime;
					busLine.endTime = busLine.upEndTime;
				} else {
					busLine.startTime = lineObject
							.getString("LineDownStartTime");
					busLine.endTime = lineObject
							.getString("LineDownEndTime");
				}
				busLine.price = lineObject.getDouble("Price");
				busLine.seasonPrice = lineObject
						.getDouble("SeasonPrice");
				busLine.icCard = lineObject.getString("IcCard");
			} catch (Exception ex) {
				// Any exception, including a missing JSON key, ends as result code 2 with false
				// returned.
				ex.printStackTrace();
				messageHandler.sendEmptyMessage(2);
				return result;
			}
			// 请求成功
			messageHandler.sendEmptyMessage(0);
			result = true;
		}
		return result;
	}

	/**
	 * 处理查询结果与定时消息
	 */
	@Override
	public void onMessage() {
		// Dispatches on messageHandler.state: 0 finishes a line load and 101 to 104 drive the
		// periodic work, while -1, 1 and 2 reach the default case and do nothing here.
		if (messageHandler != null) {
			switch (messageHandler.state) {
			case 0:
				try {
					refreshCount = 0;
					// The timer is created once; each load cancels the previous countdown task and
					// schedules a new one every 1000 ms after a 1000 ms delay, so only one
					// countdown runs. Any exception in this setup is printed, and the remaining
					// steps are skipped.
					if (refreshTimer == null) {
						refreshTimer = new Timer();
					}
					if (refreshTask != null) {
						refreshTask.cancel();
					}
					refreshTask = new RefreshCountdownTask(this);
					refreshTimer.schedule(refreshTask, 1000L, 1000L);
					// 获取界面显示控件
					startTimeView = (TextView) findViewById(R.id.textStartTime);
					endTimeView = (TextView) findViewById(R.id.textEndTime);
					// 对界面进行赋值
					if (busLine.isUp) {
						// Up shows the up timetable; down shows startTime and endTime, which
						// doQuery took from the down timetable or, for a ring line, from the up
						// one.
						startTimeView.setText(busLine.upStartTime);
						endTimeView.setText(busLine.upEndTime);
					} else {
						startTimeView.setText(busLine.startTime);
						endTimeView.setText(busLine.endTime);
					}
					// 票价信息
					String strPrice;
					// A price of zero or below is shown as unknown.
					if (busLine.price <= 0) {
						strPrice = "票价：" + "未知";
					} else {
						strPrice = "票价：" + busLine.price + " 元";
					}
					priceView = (TextView) findViewById(R.id.textPrice);
					priceView.setText(strPrice);
					// 初始化站点列表
					initStationList();
					shouldRefreshOnResume = true;
					startArriveUpdate();
					// shouldRefreshOnResume is set just before this check, so the station lines
					// always load once the line has loaded. The same flag also lets onResume
					// restart arrival updates.
					if (shouldRefreshOnResume) {
						startStationLinesLoad();
					}
					shouldRefreshOnResume = true;
					// Old overlays are removed before rebuilding, so markers from a previous load
					// or direction do not stay on the map.
					mapView.getOverlays().clear();
					initMapOverlays();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_ARRIVE_UPDATE:
				// Each arrival update resets the refresh counter that the countdown reads.
				startArriveFetch();
				refreshCount = 0;
				break;
			case MSG_BUS_STATUS:
				updateStationStatus();
				break;
			case MSG_STATION_LINES_LOAD:
				startStationLinesFetch();
				break;
			case MSG_STATION_TEXT:
				// Shows the line names for currentStationIndex once the list is long enough and a
				// loading text before that; any exception leaves the text as it was.
				try {
					if (busLine != null && busLine.lineNamesAtStations != null
							&& busLine.lineNamesAtStations.size() > currentStationIndex) {
						mapStationLinesText.setText(busLine.lineNamesAtStations
								.get(currentStationIndex));
					} else {
						mapStationLinesText.setText("数据加载中……");
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 刷新车辆实时状态
	 */
	public void updateStationStatus() {
		// A direction switch drops arriveInfo; a status message already queued then has nothing to
		// show until the next fetch.
		if (busLine != null && arriveInfo != null) {
			// Redraws bus icons and counts for every station from arriveInfo, and may raise a
			// notification. Each arrival is tied to a station by id: type 1 draws on the station
			// row, type 0 on the gap row before the station, and type 2 on the gap row after it.
			// Example: arrivals (index 3, type 0, count 2) and (index 2, type 1, count 1) put the
			// icon and "2" on gap row 2, and the icon with empty count text on station row 2.
			int statusUp = 0;// 上行车状态
			int statusDown = 0;// 下行车状态
			int statusNext = 0;// 即将进站车状态
			int upCount = 0;// 上行车数量
			int downCount = 0;// 下行车数量
			int nextCount = 0;// 即将进站车数量
			// Holds the index of the last station seen with a type-2 bus and is not reset per
			// station; the clearing branch below reads it.
			int next = -1;// 即将进站车所在站

			int count = busLine.stationCount;
			for (int i = 0; i < count; i++) {
				int stationId = busLine.stationIds.get(i);

				// 判断提醒 是否需要提醒
				if (selectedWaitIndex != -1 && selectedWaitIndex == i) {
					// notifyStation runs once per status update, when the loop reaches the wait
					// station.
					notifyStation(selectedWaitIndex);
				}

				// Reset for each station so values from the previous station do not carry over.
				statusUp = 0;
				statusDown = 0;
				statusNext = 0;
				upCount = 0;
				downCount = 0;
				nextCount = 0;
				// When several entries of one type match a station, the count of the last one
				// wins.
				for (int k = 0; k < arriveInfo.arriveCount; k++) {
					/** 本站 */
					if (arriveInfo.stationIds.get(k) == stationId) {
						// 上行车
						if (arriveInfo.arriveTypes.get(k) == 1) {
							statusUp = 1;
							upCount = arriveInfo.arriveCounts.get(k);
						}
						// 下行车
						else if (arriveInfo.arriveTypes.get(k) == 0) {
							statusDown = 1;
							downCount = arriveInfo.arriveCounts.get(k);
						}
						// 即将进站车
						else if (arriveInfo.arriveTypes.get(k) == 2) {
							nextCount = arriveInfo.arriveCounts.get(k);
							statusNext = 1;
							next = i;
						}
					}
				}
				// Counts are shown only when above one; a single bus shows the icon alone.
				if (statusUp != 0) {
					// 第一站不显示上行车
					if (i != 0) {
						// The first and last stations never show a bus on the station row, and for
						// them that row is not cleared here either.
						if (i != busLine.stationCount - 1) {// 最后一站没上行车
							// 设置上行绿车图标
							lineBusCenters[i].setBackgroundResource(R.drawable.icon_bus_green_description_p);

							/**
							 * 加入上行车数量
							 */
							if (upCount > 1) {
								stationBusNumViews[i].setText(String.valueOf(upCount));
							} else {
								stationBusNumViews[i].setText("");
							}
						}
					}

				} else {
					lineBusCenters[i].setBackgroundResource(0);
					stationBusNumViews[i].setText("");
				}

				// Type 0 at the first station draws nothing, as there is no gap row before it.
				if (statusDown != 0) {
					// 第一站不显示下行车
					if (i != 0) {
						emptyBusCenters[i - 1].setBackgroundResource(R.drawable.icon_bus_green_description_n);
						/**
						 * 加入下行车数量
						 */
						if (downCount > 1) {
							emptyBusNumViews[i - 1].setText(String.valueOf(downCount));
						} else {
							emptyBusNumViews[i - 1].setText("");
						}
					}
				} else if (statusNext != 0) {
					// A type-0 entry takes precedence; type 2 is drawn only when no type-0 entry
					// matches this station.
					emptyBusCenters[i].setBackgroundResource(R.drawable.icon_bus_green_description_n);
					/**
					 * 加入即将进站车数量
					 */
					if (nextCount > 1) {
						emptyBusNumViews[i].setText(String.valueOf(nextCount));
					} else {
						emptyBusNumViews[i].setText("");
					}

				} else {
					/** 如果上一站车即将进站则不变色 */
					if (next != -1 && next == i - 1) {

					} else {
						/** 如果是第一站 */
						if (i == 0) {
							// With no bus in the gap before station i, that gap row is cleared
							// (gap 0 for the first station), unless station i - 1 had a type-2
							// bus, which is drawn in that same row and would be erased.
							emptyBusCenters[0].setBackgroundResource(0);
							emptyBusNumViews[0].setText("");
						}
						/** 非第一站 */
						else {
							emptyBusCenters[i - 1].setBackgroundResource(0);
							emptyBusNumViews[i - 1].setText("");
						}
					}
				}
			}
		}
	}

	/**
	 * 获得公交线实时数据
	 */
	public boolean fetchArriveInfo() {
		// Fetches live arrivals for the line and direction and returns true only when at least one
		// entry parsed; every failure returns false and keeps the previous arriveInfo.
		String uri = "bus/arrive/info/" + lineId + "/" + direction + "/";
		String params = "count=30";
		String method = "GetBusArriveInfo";
		// 获取实时数据
		String data = HttpHelper.signedGetWithParams(uri, method,
				params);
		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "到站信息data----->" + data);
		// A reply shorter than 10 characters counts as no data.
		if ((data == null) || (data.length() < 10)) {
			return false;
		} else {
			// 解析实时数据
			try {
				JSONObject root = new JSONObject(data);
				// A missing or JSON-null List counts as no data.
				if (root.isNull("List")) {
					return false;
				} else {
					JSONArray results = root.getJSONArray("List");
					int count = results.length();
					if (count == 0) {
						System.out.println("无车辆信息");
						return false;
					} else {
						// The lists are filled on a new object that is assigned at the end, so the
						// field never points at a half-filled object.
						ArriveInfo newArriveInfo = new ArriveInfo();
						newArriveInfo.arriveCount = count;
						newArriveInfo.stationIds = new ArrayList<Integer>();
						newArriveInfo.arriveTypes = new ArrayList<Integer>();
						newArriveInfo.stationNames = new ArrayList<String>();
						newArriveInfo.arriveCounts = new ArrayList<Integer>();// 车辆数量
						for (int i = 0; i < count; i++) {
							JSONObject tempObject = results.getJSONObject(i);
							newArriveInfo.stationIds.add(tempObject
									.getInt("StationId"));
							newArriveInfo.arriveTypes.add(tempObject
									.getInt("Type"));
							newArriveInfo.stationNames.add(tempObject
									.getString("StationName"));
							/*
							 * 返回的json里可能不存在车辆数的信息，
							 * 此时数量默认为0
							 */
							if (!tempObject.has("Count")) {
								// Without a Count key the count becomes 0, which
								// updateStationStatus shows as an icon without a number.
								newArriveInfo.arriveCounts.add(0);
							} else {
								newArriveInfo.arriveCounts.add(tempObject
										.getInt("Count"));// 车辆数量
							}
						}
						arriveInfo = newArriveInfo;

						return true;
					}
				}
			} catch (JSONException ex) {
				System.out.println(ex.toString());
				return false;
			}
		}
	}

	/**
	 * 启动线路数据更新线程
	 */
	public void startArriveFetch() {
		// Each call starts a new thread; nothing here stops an earlier one still running.
		new ArriveUpdateThread(BusLineStationsActivity.this).start();
	}

	/**
	 * 初始化站点列表
	 */
	public void initStationList() {
		// Rebuilds the station strip from busLine, with a station row and a gap row for each
		// station, fills the per-station view arrays and finds the station nearest the current
		// fix. busLine must be loaded with at least one station.
		LogUtil2.logIfEnabled("CSN", "initList");
		nearestIndex = -1;
		nearestDistance = 1000;
		// Reset so notifications for a wait station chosen on an earlier load or direction stop.
		selectedWaitIndex = -1;
		selectedStationView = null;

		int stationCount = busLine.stationCount;

		// 设置站点列表
		inflater = this.getLayoutInflater();

		// Arrays are recreated at the new station count, so updateStationStatus indexes them with
		// the same i as busLine.
		lineBusCenters = new View[stationCount];
		stationButtons = new Button[stationCount];
		stationNameViews = new TextView[stationCount];

		stationBusNumViews = new TextView[stationCount];

		this.emptyBusCenters = new View[stationCount];
		this.emptyBusNumViews = new TextView[stationCount];

		// 清空allview
		stationContainer.removeAllViews();

		// 获取起止站操作控件
		startStationText = (TextView) findViewById(R.id.textStart);
		endStationText = (TextView) findViewById(R.id.textEnd);
		// Safe only because doQuery never stores a line with zero stations.
		startStationText.setText(busLine.stationNames.get(0));//起点名称
		endStationText.setText(busLine.stationNames.get(stationCount - 1)); //终点名称

		// Rows are added as station 0, gap 0, station 1, gap 1 and so on, so gap i sits between
		// station i and i + 1.
		for (int i = 0; i < stationCount; i++) {
			View newView = inflater.inflate(
					R.layout.bus_line_stations_list, null);
			View newEmptyView = inflater.inflate(
					R.layout.bus_line_stations_list_null, null);

			lineBusCenters[i] = newView.findViewById(R.id.lineBusCenter);
			stationButtons[i] = (Button) newView.findViewById(R.id.lineStation);
			stationButtons[i].setTag(i);
			stationButtons[i].setOnClickListener(new StationSelectClickListener(this));

			stationBusNumViews[i] = (TextView) newView
					.findViewById(R.id.lineStationBusNum);

			this.emptyBusCenters[i] = newEmptyView
					.findViewById(R.id.lineBusCenter);
			this.emptyBusNumViews[i] = (TextView) newEmptyView
					.findViewById(R.id.lineStationBusNum);

			// 初始化站序
			stationButtons[i].setText(String.valueOf(i + 1));
			// A single station is both first and last; the first-station branch wins, and its gap
			// row stays visible.
			if (i == 0) {// 起点
				stationButtons[i]
						.setBackgroundResource(R.drawable.green_shape_1);
				stationButtons[i].setTextColor(getResources().getColor(
						R.color.color_line_green));
			} else if (i == stationCount - 1) {// 终点
				stationButtons[i].setBackgroundResource(R.drawable.red_shape_1);
				stationButtons[i].setTextColor(getResources().getColor(
						R.color.color_line_red));
				// The last station has nothing after it, so its gap row is hidden.
				newEmptyView.setVisibility(View.GONE);
			} else {// 途经点
				stationButtons[i].setBackgroundResource(R.drawable.blue_shape_1);
				stationButtons[i].setTextColor(getResources().getColor(
						R.color.color_line_blue1));
			}

			// 寻找最近
			if (AppConfig.fixLatitude != 0) {
				// Runs only once a fix exists (latitude not 0); each point is passed longitude
				// first, then latitude.
				double udistance = AppUtils
						.haversineDistance(
								AppConfig.fixLongitude,
								AppConfig.fixLatitude,
								busLine.longitudes.get(i),
								busLine.latitudes.get(i));
				// Strict less-than keeps the earliest station on a tie.
				if (udistance < nearestDistance) {
					nearestIndex = i;
					nearestDistance = udistance;
				}
			}
			stationNameViews[i] = (TextView) newView
					.findViewById(R.id.textStationName);
			String stationName = busLine.stationNames.get(i);
			stationNameViews[i].setText(stationName);
			stationNameViews[i].setTag(i);
			stationNameViews[i].setOnClickListener(new StationDetailClickListener(this));

			// 判断站点是否有自行车、地铁
			if (busLine.bikeFlags.get(i)) {// 有自行车
				CircleButton mbike = (CircleButton) newView
						.findViewById(R.id.btn_busline_bike);
				mbike.setTag(i);
				mbike.setVisibility(View.VISIBLE);
				mbike.setOnClickListener(new StationBikesClickListener(this));
			}

			if (busLine.subwayFlags.get(i)) {// 有地铁
				CircleButton msubway = (CircleButton) newView
						.findViewById(R.id.btn_busline_metro);
				msubway.setTag(i);
				msubway.setVisibility(View.VISIBLE);
				msubway.setOnClickListener(new SubwayStationsClickListener(this));
			}

			// 添加到界面
			stationContainer.addView(newView);
			stationContainer.addView(newEmptyView);
			stationContainer.invalidate();

		}
		// 最近站点在范围内时高亮显示
		if (nearestDistance <= 1000) {
			// nearestDistance never exceeds 1000, so this check always passes; when no station was
			// closer, nearestIndex is -1 and this return also skips the scroll posted below.
			if (this.nearestIndex == -1) {
				return;
			}
			stationNameViews[this.nearestIndex]
					.setTextColor(getResources().getColor(
							R.color.color_line_blue2));
		}

		// 滚动到指定位置
		// Scrolling is posted with a short delay so it runs after the newly added rows have been
		// laid out.
		new Handler().postDelayed(new ScrollToSelectedRunnable(this), 5);

	}

	/**
	 * Creates a new messageHandler, reads the line from the intent, maps isUp to direction, finds
	 * each control in the current layout, wires listeners and builds the slide animations. It must
	 * run after setContentView and runs again after each rotation because the layout is replaced.
	 */
	@Override
	protected void initViews() {
		messageHandler = new MessageHandler(this);

		// 读取上一页面传入的数据
		Intent intent = this.getIntent();
		this.lineId = intent.getStringExtra("id");
		this.lineName = intent.getStringExtra("name");
		this.lineShortName = intent.getStringExtra("shortname");
		this.isUp = intent.getBooleanExtra("isUp", true);
		// Up is 1 and down is 2; these values go into request URLs, line-name filtering, favorites
		// and error reports.
		if (isUp) {
			direction = 1;
		} else {
			direction = 2;
		}
		this.setTitleText(this.lineName);

		// 初始化站点
		stationContainer = (LinearLayout) findViewById(R.id.linearBusLine);
		// 滚动控件
		lineScrollView = (HorizontalScrollView) findViewById(R.id.scrollBusLine);
		// 切换方向按钮
		exchangeButton = (ImageView) findViewById(R.id.busline_exchange);
		exchangeButton.setOnClickListener(this);
		// 刷新按钮
		refreshButton = (ImageView) findViewById(R.id.img_flush);
		refreshButton.setOnClickListener(this);
		// 报错按钮
		errorButton = (ImageView) findViewById(R.id.busline_error);
		errorButton.setOnClickListener(this);
		// 收藏按钮
		favoriteButton = (ImageView) findViewById(R.id.busline_fav);
		favoriteButton.setOnClickListener(this);

		// 获取NotificationManager实例
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		stationsContentLayout = (LinearLayout) findViewById(R.id.stationslist_content);
		mapContentLayout = (RelativeLayout) findViewById(R.id.mapstations_content);
		mapButton = (CircleButton) findViewById(R.id.btn_map);
		this.mapButton.setOnClickListener(new ShowStationsMapListener(this));
		// 列表数据显示
		nearStationsView = (TextView) findViewById(R.id.near_list_stations);
		nearStationsView.setOnClickListener(new ShowStationsListListener(this));
		// 电子站牌
		stopBoardView = (TextView) findViewById(R.id.btn_station_dzzp);
		this.stopBoardView.setOnClickListener(new StationLinesClickListener(this));

		// 实时刷新时间
		hintTimeView = (TextView) findViewById(R.id.hint_textview_time);

		// 找自行车
		nearBikesView = (TextView) findViewById(R.id.near_bikes);
		nearBikesView.setOnClickListener(new BikeStationsClickListener(this));
		// 找地铁
		nearMetrosView = (TextView) findViewById(R.id.near_metros);
		this.nearMetrosView.setOnClickListener(new NearbySubwayClickListener(this));
		// 跳转到步行导航界面
		walkNaviView = (TextView) findViewById(R.id.near_bxdh);
		this.walkNaviView.setOnClickListener(new MapStationWalkClickListener(this));
		// 地图站点显示
		mapStationNameText = (TextView) findViewById(R.id.text_map_station_name);
		mapStationLinesText = (TextView) findViewById(R.id.text_mapstation_buslinesName);

		this.setLeftClickListener(new BackClickListener(this));
		this.slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		this.slideInAnim.setDuration(500);
		this.slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		this.slideOutAnim.setDuration(500);

	}

	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		// Handles four title-bar buttons: refresh, direction switch, error report and favorite;
		// the last three need a loaded busLine and show a toast otherwise.
		switch (v.getId()) {
		// 刷新公交数据
		case R.id.img_flush:
			if (messageHandler != null) {
				// 判断是否过快刷新
				if (AppUtils.isRapidClick()) {
					AppUtils.showToast(BusLineStationsActivity.this,
							"不要刷新太快哦");
				} else {
					// Stopping first drops any queued update message, so the restart leaves a
					// single fresh one.
					stopArriveUpdate();
					startArriveUpdate();
					LogUtil2.logIfEnabled(LogUtil2.defaultTag, "手动更新");
				}
			}
			break;
		// 切换方向
		case R.id.busline_exchange:
			if (busLine == null) {
				AppUtils.showToast(this, "请确保站点加载完整！（网络是否正常）");
				break;
			}
			// A ring line has a single direction, so the switch is refused.
			if (busLine.isRing) {// 判断是否是环线，如果是环线就不需要切换方向！
				AppUtils.showToast(BusLineStationsActivity.this,
						"本线路是环线");
				break;
			}

			isUp = !isUp;
			if (isUp) {
				direction = 1;
			} else {
				direction = 2;
			}

			// 清空上一次数据
			if (busLine != null) {
				// Old data is released and the rows removed before the new query, so the strip
				// stays empty until onMessage rebuilds it.
				busLine.release();
				busLine = null;
			}
			if (arriveInfo != null) {
				arriveInfo.release();
				arriveInfo = null;
			}
			// 清空allview
			stationContainer.removeAllViews();
			stationContainer.invalidate();
			initLoading("查询线路详情");
			 // 重新加载当前页面（车站信息）
			 runQuery();
			 break;
		// 报错
		case R.id.busline_error:
			if (busLine == null) {
				AppUtils.showToast(BusLineStationsActivity.this,
						"请确保站点加载完整！（网络是否正常）");
				break;
			}

			String sLineName = busLine.lineName;
			String lineCompany = "";
			try {
				// Full-width parentheses become ASCII so both forms split the same way: "12路（X）"
				// gives name "12路" and company "X". Without "(" the substring call throws, the
				// catch keeps the whole normalized name, and the company stays empty.
				sLineName = sLineName.replace("（", "(");
				sLineName = sLineName.replace("）", ")");
				lineCompany = sLineName.substring(sLineName.indexOf("(") + 1,
						sLineName.indexOf(")"));
				sLineName = sLineName.substring(0, sLineName.indexOf("("));
			} catch (Exception e) {
			}
			Intent buslineErrorIntent = new Intent();
			buslineErrorIntent.putExtra("lineid", busLine.lineId);
			buslineErrorIntent.putExtra("linename", sLineName);
			buslineErrorIntent.putExtra("linecompany", lineCompany);
			buslineErrorIntent.putExtra("lineSE", busLine.routeName);
			// lineSEint carries the direction code, 1 or 2.
			buslineErrorIntent.putExtra("lineSEint", direction);
			buslineErrorIntent.setClass(BusLineStationsActivity.this,
					BusLine_Error_Report_Self.class);
			startActivity(buslineErrorIntent);

			break;
		// 收藏
		case R.id.busline_fav:
			if (busLine == null) {
				AppUtils.showToast(BusLineStationsActivity.this,
						"请确保站点加载完整！（网络是否正常）");
				break;
			}
			showFavoriteDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 竖屏与横屏的切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "onConfigurationChanged");
		// A configuration change rebuilds the layout for the new orientation (its title bar and map
		// too) and queries the line again, because all view references are recreated.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Both branches differ only in layout and in the isLandscape value; busLine and
			// arriveInfo are not cleared here.
			isLandscape = true;
			setContentView(R.layout.bus_line_stations_land);
			this.initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title,
					R.id.imageview_right);
			initMap();
			initViews();
			initLoading("查询线路详情");
			runQuery();
			// Stop then start leaves exactly one queued arrival-update message, as the refresh
			// button does.
			stopArriveUpdate();
			startArriveUpdate();
		} else {
			isLandscape = false;
			setContentView(R.layout.bus_line_stations);
			this.initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title,
					R.id.imageview_right);
			initMap();
			initViews();
			initLoading("查询线路详情");
			runQuery();
			stopArriveUpdate();
			startArriveUpdate();
		}
	}

	/**
	 * 加载界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "onCreate------");
		// The layout follows the current orientation; initMap and initViews both look up views in
		// it, so they run after setContentView, and runQuery comes last once messageHandler
		// exists.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.bus_line_stations_land);
		} else {
			setContentView(R.layout.bus_line_stations);
		}

		this.initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title,
				R.id.imageview_right);

		initMap();
		initViews();
		// 加载提示
		initLoading("查询线路详情");
		runQuery();
	}

	/**
	 * 停止更新并释放数据
	 */
	@Override
	protected void onDestroy() {
		// Queued update messages are removed and the countdown timer is ended before the data is
		// released, so no handler run or timer tick touches the released objects.
		stopStationLinesLoad();
		stopArriveUpdate();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		if (busLine != null) {
			busLine.release();
			busLine = null;
		}
		if (arriveInfo != null) {
			arriveInfo.release();
			arriveInfo = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back from the map returns to the list, and from the list it finishes; either way the
			// event is consumed.
			if (this.isListVisible) {
				finish();
			} else {
				this.toggleStationsMapView();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 停止更新实时数据
	 */
	@Override
	protected void onPause() {
		// Only arrival updates come back in onResume; the station-lines load stopped here starts
		// again only after the next successful line load.
		stopStationLinesLoad();
		stopArriveUpdate();
		super.onPause();

	}

	/**
	 * 恢复更新实时数据
	 */
	@Override
	protected void onResume() {
		// Arrival updates restart on resume only after at least one successful load.
		if (shouldRefreshOnResume) {
			startArriveUpdate();
		}
		super.onResume();
	}

}
