/*
 * Runs the app's home screen. It wires buttons that open the line, station, nearby-station, bike,
 * subway and feedback screens, shows up to two favourite bus lines whose arrival info a background
 * thread refreshes while the screen is resumed, and builds a transfer search from the start and
 * end fields. Start and end choices live in public static fields, and picker screens report back
 * through onActivityResult with request codes 1 to 6. onResume registers the location receiver,
 * starts the location service, loads favourites and starts the refresh thread; onPause undoes each
 * of these. Pressing back twice within two seconds sets exiting, so onDestroy stops the network
 * service and kills the process.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.adapter.BusLineAdapter;
import galvotia.csn.traffic.ningbobusmap.baidu.BMapSelectAddressActivity;
import galvotia.csn.traffic.ningbobusmap.bike.BikeActivity;
import galvotia.csn.traffic.ningbobusmap.bus.BusLineSearchActivity;
import galvotia.csn.traffic.ningbobusmap.bus.BusLinesFavActivity_Self;
import galvotia.csn.traffic.ningbobusmap.bus.BusMapSelectAddress;
import galvotia.csn.traffic.ningbobusmap.bus.BusNearByStationsActivity_Self;
import galvotia.csn.traffic.ningbobusmap.bus.BusSelectEnd;
import galvotia.csn.traffic.ningbobusmap.bus.BusSelectStart;
import galvotia.csn.traffic.ningbobusmap.bus.BusStationSearchActivity;
import galvotia.csn.traffic.ningbobusmap.bus.BusTransferSchemes;
import galvotia.csn.traffic.ningbobusmap.bus.BusTransferSchemes_self;
import galvotia.csn.traffic.ningbobusmap.bus.SelectBaiduPoi;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.subway.SubwayActivity_self;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;
import galvotia.csn.traffic.ningbobusmap.widget.MenuPopupAdapter;
import galvotia.csn.traffic.ningbobusmap.data.BusArrival;

/**
 * Handles its own clicks in onClick, which dispatches on view id; onLongClick returns false, so
 * long presses are never consumed here.
 */
@SuppressLint("ShowToast")
public class MainActivity extends BaseQueryActivity implements View.OnClickListener,View.OnLongClickListener {

	private ScrollView mainScroll;
	private ListView favoriteList;
	private CircleButton favFirstRefButton;
	private CircleButton voiceLineButton;
	private CircleButton voiceStationButton;
	private CircleButton nearStationMapButton;
	private ImageView bikeButton;
	private ImageView subwayButton;
	private ImageView feedbackButton;
	private TextView lineTextView;
	private TextView stationTextView;
	private TextView nearStationTextView;
	private TextView favFirstMoreLineView;
	private TextView lastFanganView;
	private TextView homeAddressView;
	private TextView companyAddressView;
	private CircleButton searchButton;
	
	private ImageView exchangeButton;
	EditText startEdit;
	EditText endEdit;
	/**
	 * These are static, so the picked start and end outlive any one instance of the screen;
	 * onResume copies them back into the edit fields.
	 */
	public static String startName;
	public static double startLon;
	public static double startLat;
	public static String endName;
	public static double endLon;
	public static double endLat;
	/**
	 * Each flag is true when its side's coordinates came from a picker. The exchange button swaps
	 * the two flags along with the names and coordinates. The flags are cleared only after the
	 * code 2 branch of onActivityResult launches a transfer.
	 */
	public static boolean startChosen = false;
	public static boolean endChosen = false;
	
	private ImageView startSelectView;
	private ImageView endSelectView;
	private ListView menuList;
	private View menuView;
	Dialog voiceDialog;
	private Button voiceSureButton;
	private Button voiceCancelButton;

	static String iatDemoTag = "IatDemo";
	SpeechRecognizer speechRecognizer;
	private SharedPreferences prefs;
	Toast toast;
	ImageView volumeView;
	private InitListener initListener = new SpeechInitListener(this);
	private RecognizerListener recognizerListener = new SpeechRecognizerListener(this);
	int listenResult = 0;// 听写启动返回码，0为成功
	int voiceState = 0;
	boolean voiceActive = false;
	/**
	 * These are captured from the edit fields when search is pressed. startTransferSearch and the
	 * picker chain in onActivityResult both read them, so they stay null until the first search
	 * press.
	 */
	private String startQuery;
	private String endQuery;

	/**
	 * Holds the running periodic refresh thread. onPause and onDestroy interrupt it and null the
	 * field, and onResume starts a new one when favourites exist.
	 */
	private Thread refreshThread;
	
	/**
	 * Set when a search uses the current location but the cached street address is empty or at
	 * least 30 s old. The search then waits behind a loading dialog instead of running.
	 */
	boolean locateForStart;
	boolean locateForEnd;
	
	/**
	 * After loadFavoriteLines succeeds this list holds exactly two entries, padded with nulls, so
	 * the two-row layout has one slot for each.
	 */
	public ArrayList<BusArrival> favoriteLines;

	/**
	 * Starts true and becomes false when no favourites are stored. It hides the refresh button,
	 * blocks the refresh click and the refresh thread, and makes the "more" link show a dialog
	 * instead of the list screen.
	 */
	private boolean hasFavorites = true;
	/**
	 * When true, resetFavoriteStates refreshes only indices 0 and 1; when false, it refreshes
	 * every entry in the list.
	 */
	public boolean favoriteLimited = true;
	private final String updateApkUrl = "http://203.0.113.7:8088/download/apk/client.apk";
	private final String partnerAppPackage = "com.jielan.ningbowisdom.ui";
	private final String partnerSplashActivity = "com.jielan.ningbowisdom.ui.SplashActivity";

	private double homeLon;
	private double homeLat;
	private double companyLon;
	private double companyLat;
	private long lastBackPressTime = 0;// 上次点击时间, 默认为0
	private boolean exiting = false;
	private static Toast exitToast;
	boolean mapPickPending, saveHomePending, pickHomePending, saveCompanyPending, pickCompanyPending, routeHomePending, routeCompanyPending;
	PopupWindow popupWindow;
	boolean startSideSelected;// 标记是起点还是终点选择PopupMenu
	boolean popupForEnd = false;
	/**
	 * The start and end menus list the same four actions in the same order. They differ only in
	 * the second item (last start versus last end) and its icon, and the icon arrays run parallel
	 * to the label arrays.
	 */
	private String[] startMenuItems = { "当前位置", "上次起点", "地图选址", "语音输入" };
	private String[] endMenuItems = { "当前位置", "上次终点", "地图选址", "语音输入" };
	private int[] startMenuIcons = { R.drawable.item_location_selector,
			R.drawable.item_changestart_selector, R.drawable.item_map_selector,
			R.drawable.item_voice_selector };
	private int[] endMenuIcons = { R.drawable.item_location_selector,
			R.drawable.item_changeend_selector, R.drawable.item_map_selector,
			R.drawable.item_voice_selector };
	private String defaultStartText = "选择起点";
	private String defaultEndText = "选择终点";
	private String[] defaultMenuItems = {"当前位置","地图选址"};
	
	private MyBroadcastReceiver locationReceiver = null;
	
	/**
	 * Message codes for uiHandler; onCreate sends messageInit once both handlers exist.
	 */
	private final int messageInit = 100;
	private final int messageRefresh = 101;
	private Handler uiHandler;
	
	/**
	 * Must run before any message is posted. onCreate sends messageInit on uiHandler right after
	 * this call, and resetFavoriteStates and onMessage both use messageHandler.
	 */
	private void initHandlers()
	{
		this.messageHandler = new MessageHandler(this);
		this.uiHandler = new MainHandler(this);
	}
	
	/**
	 * exitToast is static and uses a custom layout. onKeyDown shows it on the first back press and
	 * cancels it on the second.
	 */
	private void initExitToast()
	{
		exitToast = new Toast(this);
		exitToast.setView(LayoutInflater.from(this).inflate(R.layout.toast, null));
		exitToast.setDuration(Toast.LENGTH_SHORT);
	}
	/*
	 * 首次启动初始化
	 */
	@Override
	protected void initViews() {

		// Letting items take focus allows controls inside a favourite row to receive focus, while
		// taps on the row itself go to ListItemClickListener.
		favoriteList = (ListView) findViewById(R.id.def_favlistView);
		favoriteList.setItemsCanFocus(true);
		favoriteList.setOnItemClickListener(new ListItemClickListener(this));
		
		
		// The left slot of the title bar is made non-clickable, so taps there are handled only by
		// the image inside it.
		findViewById(R.id.linearlayout_left).setClickable(false);
		ImageView leftImageView = (ImageView)findViewById(R.id.imageview_left);
		leftImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_main_left_style));
		leftImageView.setOnClickListener(new AppInstallClickListener(this));
		ImageView rightImageView = (ImageView)findViewById(R.id.imageview_right);
		rightImageView.setImageDrawable(getResources().getDrawable(R.drawable.cmcc_logo));
		TextView titleTextView = (TextView)findViewById(R.id.textview_title);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				AppUtils.dpToPx(this, 50.0F));
		// Margins scale with AppConfig.marginScale, as with the left image below. Example: a factor
		// of 2.0 gives a right margin of -40 px and a left margin of 20 px.
		params.leftMargin = (int)(-20.0*AppConfig.marginScale);
		rightImageView.setLayoutParams(params);
		// The right image gets its layout first but is then hidden; INVISIBLE keeps its space in
		// the bar.
		rightImageView.setVisibility(View.INVISIBLE);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int)(10.0*AppConfig.marginScale);
		leftImageView.setLayoutParams(params);
				
		favFirstMoreLineView = (TextView) findViewById(R.id.favfirstmoreline);
		favFirstMoreLineView.setOnClickListener(this);

		favFirstRefButton = (CircleButton) findViewById(R.id.favfirstref);
		favFirstRefButton.setOnClickListener(this);

		lineTextView = (TextView) findViewById(R.id.tvLine);
		lineTextView.setOnClickListener(this);
		
		voiceLineButton=(CircleButton)findViewById(R.id.btn_voice_line);
		voiceLineButton.setOnClickListener(this);
		
		voiceStationButton=(CircleButton)findViewById(R.id.btn_voice_station);
		voiceStationButton.setOnClickListener(this);
		
		nearStationMapButton=(CircleButton)findViewById(R.id.btn_nearstation_map);
		nearStationMapButton.setOnClickListener(this);
		
		feedbackButton=(ImageView)findViewById(R.id.btn_feedback);
		feedbackButton.setOnClickListener(this);
		
		stationTextView = (TextView) findViewById(R.id.tvStation);
		stationTextView.setOnClickListener(this);

		nearStationTextView = (TextView) findViewById(R.id.nearstationtv);
		nearStationTextView.setOnClickListener(this);
		
		bikeButton=(ImageView)findViewById(R.id.btn_bike);
		bikeButton.setOnClickListener(this);

		subwayButton=(ImageView)findViewById(R.id.btn_subway);
		subwayButton.setOnClickListener(this);
		
		mainScroll=(ScrollView)findViewById(R.id.main_scrollview);
		
		startEdit = (EditText) findViewById(R.id.editStart);

		endEdit = (EditText) findViewById(R.id.editEnd);
		
		exchangeButton=(ImageView)findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(this);
		
		startSelectView=(ImageView)findViewById(R.id.bus_change_select_start);
		startSelectView.setOnClickListener(this);
		
		endSelectView=(ImageView)findViewById(R.id.bus_change_select_end);
		endSelectView.setOnClickListener(this);
		
		searchButton=(CircleButton)findViewById(R.id.btn_exchange_search);
		searchButton.setOnClickListener(this);

		lastFanganView=(TextView)findViewById(R.id.text_exchange_lastfangan);
		lastFanganView.setOnClickListener(this);
		
		// 浮动ListView布局
		menuView = LayoutInflater.from(this).inflate(R.layout.menu_popupwindow_right, null);
		// The list starts with the start-side adapter; showPopupMenu replaces the adapter every
		// time the menu opens.
		menuList = (ListView) menuView.findViewById(R.id.menu_pop_list);
		menuList.setOnItemClickListener(new LocationMenuItemClickListener(this));
		final MenuPopupAdapter menuAdapter = new MenuPopupAdapter(this,startMenuItems,startMenuIcons);
		menuList.setAdapter(menuAdapter);
		
		// Created once per activity and reports readiness to initListener. onDestroy cancels and
		// then destroys it.
		speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);//语音识别器

		// configureRecognizer reads the recognition settings from this preferences file, with a
		// default for each missing key.
		prefs = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}

	/*
	 * 保存家和单位的地址
	 */
	final void saveHomeAddress(double longitude, double latitude, String address){
		// Opens the store, writes longitude, latitude and name, and closes it before the toast.
		// The request code 5 branch of onActivityResult does the same writes inline.
		UserDataStore dataStore=new UserDataStore(this);
		dataStore.saveHomeLongitude(longitude);
		dataStore.saveHomeLatitude(latitude);
		dataStore.saveHomeName(address);
		dataStore.closeAll();
		AppUtils.showToast(this, "设置成功");
	}
	final void saveCompanyAddress(double longitude, double latitude, String address){
		// The company version of saveHomeAddress, with the same order: open, three writes, close.
		UserDataStore dataStore=new UserDataStore(this);
		dataStore.saveCompanyLongitude(longitude);
		dataStore.saveCompanyLatitude(latitude);
		dataStore.saveCompanyName(address);
		dataStore.closeAll();
		AppUtils.showToast(this, "设置成功");
	}

	private void updateFavoriteVisibility(boolean visible)
	{
        // Only the refresh button is toggled. GONE frees its space when there are no favourites.
        // The call does nothing if initViews has not yet found the views.
        if(favFirstMoreLineView!=null 
        		&&  favFirstRefButton!=null)
        {
	   		if(visible)
	   		{
		        favFirstRefButton.setVisibility(View.VISIBLE);
	   		}else{
		        favFirstRefButton.setVisibility(View.GONE);
	        }	 
        }
	}
	
	/*
	 * 在UI线程上显示提示
	 */
	final void showMessage(String message) {
		// Callers off the main thread, such as startVoiceRecognition's result report, can show
		// text through this because the runnable is posted to the UI thread.
		MainActivity.this.runOnUiThread(new ShowToastRunnable(this,message));
	}
	
	private void openMapSelect() {
		// Any exception from the launch is swallowed, so a failed start leaves this screen as it
		// was.
		try {
			startActivity(new Intent(this, BusMapSelectAddress.class));
		} catch (Exception e) {
		}
	}
	
	private void openNearbyStations() {
		try {
			// A fix counts only if both coordinates are positive and it is under 30000 ms old. For
			// example, a fix taken 31 s ago gives 31000 ≥ 30000, so the GPS toast is shown instead
			// of the nearby list.
			if (AppConfig.fixLongitude > 0 && AppConfig.fixLatitude > 0 &&
					 (System.currentTimeMillis() - AppConfig.fixTime < 30000)) {
				Intent intent = new Intent(this, BusNearByStationsActivity_Self.class);
				intent.putExtra("lon", AppConfig.fixLongitude);
				intent.putExtra("lat", AppConfig.fixLatitude);
				intent.putExtra("name", "当前位置");
				intent.putExtra("showmap", false);
				startActivity(intent);
			} else {
				AppUtils.showToast(this, "当前操作需要GPS位置信息!");
			}
		} catch (Exception e) {
		}
	}
	
	
	@SuppressLint("NewApi") 
	final void showSelfDialog() {
		try {
			// Shown when no favourites exist. The content view and size are set after show(),
			// because an AlertDialog installs its own content when it is first shown and would
			// replace content set earlier. The 300 × 160 dp size is converted to pixels for the
			// screen.
			View view = getLayoutInflater().inflate(R.layout.dialog_self, null);
			final AlertDialog dialog = new AlertDialog.Builder(this,R.style.MyDialog).create();
			dialog.getWindow().setGravity(Gravity.CENTER);

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.getWindow().setContentView(view);
			dialog.getWindow().setLayout( AppUtils.dpToPx(this, 300.0F), AppUtils.dpToPx(this, 160.0F));

		} catch (Exception e) {
		}
	}

	/**
	 * 打开所有收藏线路
	 */
	private void openFavoriteLines() {
		// With no favourites stored, a prompt dialog opens instead of the favourites screen.
		if (!hasFavorites) {
			showSelfDialog();
		} else {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, BusLinesFavActivity_Self.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 重置主界面常用收藏公交线路的实时到站信息
	 */
	final void resetFavoriteStates() {
		try {
			if (this.favoriteLines != null) {
				// With the limit on, maxNum is 2 even if the list is shorter, so the index check
				// and the null check guard each slot. Example: for [line, null], only index 0
				// fetches.
				int maxNum = favoriteLimited ? 2 : favoriteLines.size();
				for (int i = 0; i < maxNum; i++) {
					if(i<favoriteLines.size()&&favoriteLines.get(i)!=null)
					{
						// Each entry fetches its arrival with -1 as the default count before the
						// handler redraws the list.
						favoriteLines.get(i).fetchArrival(-1);
					}
				}
				// Sent even when every slot was null. onMessage notifies the list adapter when the
				// handler's state is 0.
				messageHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void registerLocationReceiver()
	{
		// Listens for the location-update and address-update actions. A new receiver is built on
		// each resume, and onPause unregisters that same instance, so the two calls must stay
		// paired.
		List<String> filterActions=new ArrayList<String>();
		filterActions.add("galvotia.csn.updateLocation");
		filterActions.add("galvotia.csn.updateAddress");
		
		locationReceiver=new LocationUpdateReceiver(MainActivity.this, MainActivity.this, filterActions);
	}
	
	@Override
	public boolean doQuery(){
		// Returns false only if an exception escapes. With no favourites loaded it does nothing
		// and still returns true.
		boolean result=false;
		try{
			if(this.favoriteLines!=null)
			{
				resetFavoriteStates();
			}
			result=true;
		}catch(Exception e){}
		return result;
	}
	
	/*
	 * 根据Handler的状态刷新收藏列表
	 */
	@Override
	public void onMessage(){
		// Case 0 falls through into default, which only breaks. The cast requires
		// loadFavoriteLines to have already set a BusLineAdapter on the list.
		if(this.messageHandler!=null)
		{
			switch(messageHandler.state)
			{
			case 0:
				((BusLineAdapter) favoriteList.getAdapter()).notifyDataSetChanged();
			default:
				break;
			}
		}
	}
	
	final void pickHomeAddress()
	{
		// Request code 5 sends the picked place to the home-saving branch of onActivityResult;
		// searchType 1 is passed through unchanged.
		Intent intent=new Intent(this, BMapSelectAddressActivity.class);
		intent.putExtra("info", "家");
		intent.putExtra("searchType", 1);
		startActivityForResult(intent, 5);
	}
	
	final void pickCompanyAddress()
	{
		// Request code 6 sends the picked place to the company-saving branch of onActivityResult.
		Intent intent=new Intent(this, BMapSelectAddressActivity.class);
		intent.putExtra("info", "公司");
		intent.putExtra("searchType", 1);
		startActivityForResult(intent, 6);
	}
	
	final void openTransferToHome()
	{
		Intent intent=new Intent();
		// The origin is the current location kept in AppConfig, and the destination is the stored
		// home position, read from the store here since it may have been saved since the resume.
		UserDataStore dataStore=new UserDataStore(this);
		homeLon=dataStore.getHomeLongitude();
		homeLat=dataStore.getHomeLatitude();
		dataStore.closeAll();
		// These are the same startName, startLon and startLat keys used everywhere a fixed point
		// is passed, so the schemes screen receives coordinates rather than a text query.
		intent.putExtra("startName", AppConfig.streetAddress);
		intent.putExtra("startLon", AppConfig.addressLongitude);
		intent.putExtra("startLat", AppConfig.addressLatitude);	
		intent.putExtra("endName", "家");
		intent.putExtra("endLon", homeLon);
		intent.putExtra("endLat", homeLat);
		intent.setClass(MainActivity.this, BusTransferSchemes.class);
		startActivity(intent);
	}
	
	final void openTransferToCompany()
	{
		Intent intent = new Intent();
		// Company version of openTransferToHome; it rereads the stored company coordinates each
		// time it is called.
		UserDataStore dataStore=new UserDataStore(this);
		companyLon=dataStore.getCompanyLongitude();
		companyLat=dataStore.getCompanyLatitude();
		dataStore.closeAll();
		intent.putExtra("startName", AppConfig.streetAddress);
		intent.putExtra("startLon", AppConfig.addressLongitude);
		intent.putExtra("startLat", AppConfig.addressLatitude);
		intent.putExtra("endName", "公司");
		intent.putExtra("endLon", companyLon);
		intent.putExtra("endLat", companyLat);
		intent.setClass(MainActivity.this, BusTransferSchemes.class);
		startActivity(intent);
	}

	final void startTransferSearch(){
		// startAvailable and endAvailable mark a side that is still free text and needs a place
		// picked; below, they choose which screen opens next. startQuery and endQuery must already
		// be set by the search click.
		boolean startAvailable=false; 
		boolean endAvailable=false;
		AppUtils.hideKeyboard(this);
		Intent intent = new Intent();
		// For current location the position is taken from AppConfig, with streetAddress as the name
		// and addressLongitude and addressLatitude sent under startLon and startLat exactly as shown.
		if (startQuery.equals("当前位置")) {
			intent.putExtra("startName", AppConfig.streetAddress);
			intent.putExtra("startLon", AppConfig.addressLongitude);
			intent.putExtra("startLat", AppConfig.addressLatitude);
		} else {
			// Typed text that equals the last picked startName reuses its stored coordinates; any
			// other text is sent raw under "start". Example: after picking a place, editing one
			// character makes the text differ, so the start goes to BusSelectStart.
			if(startQuery.equals(MainActivity.startName)){
				intent.putExtra("startName", MainActivity.startName);
				intent.putExtra("startLon", MainActivity.startLon);
				intent.putExtra("startLat", MainActivity.startLat);
			}else {
				startAvailable=true;
				intent.putExtra("start",startQuery);
			}
		}
		if (endQuery.equals("当前位置")) {
			intent.putExtra("endName", AppConfig.streetAddress);
			intent.putExtra("endLon", AppConfig.addressLongitude);
			intent.putExtra("endLat", AppConfig.addressLatitude);
		} else {
			if(endQuery.equals(MainActivity.endName)){
				intent.putExtra("endName", MainActivity.endName);
				intent.putExtra("endLon", MainActivity.endLon);
				intent.putExtra("endLat", MainActivity.endLat);
			}else {
				 endAvailable=true;
				intent.putExtra("end",endQuery);
			}
		}
		// 如果有起点或者终点需要选择，发送到选择界面
		if(startAvailable){
			// Resolving the start comes first. If both sides are free text, BusSelectStart opens
			// and also carries the end text. The schemes screen opens directly only when neither
			// side needs picking.
			intent.setClass(MainActivity.this, BusSelectStart.class);
		}else if(endAvailable){
			intent.setClass(MainActivity.this, BusSelectEnd.class);
		}else {
			intent.setClass(MainActivity.this, BusTransferSchemes_self.class);
		}
		startActivity(intent);
	}
	
	/*
	 * 开启语音识别
	 */
	public void startVoiceRecognition(){
		// The dialog appears first, and parameters are applied before startListening so that this
		// session uses them. The outcome is reported through showMessage either way.
		showVoiceDialog();
		configureRecognizer();
		listenResult = speechRecognizer.startListening(recognizerListener);
		if (listenResult != 0) {
			showMessage("听写失败,错误码：" + listenResult);
		} else {
			showMessage("请开始说话");
		}
	}
	/*显示语音识别界面*/
	public void showVoiceDialog(){
		// Builds a new view and dialog on every call, with content half the screen width. For
		// example, a 1080-px-wide screen gives 540 px. The confirm button stops listening and the
		// cancel button cancels it.
		LayoutInflater inflater = getLayoutInflater();
		//用于获取手机屏幕的大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		View voiceView = inflater.inflate(R.layout.voice_view,null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		volumeView = (ImageView) voiceView.findViewById(R.id.voice_volume);
		voiceSureButton = (Button) voiceView.findViewById(R.id.voice_sure);
		voiceSureButton.setOnClickListener(new SpeechStopListener(this));
		voiceCancelButton = (Button) voiceView.findViewById(R.id.voice_cancel);
		voiceCancelButton.setOnClickListener(new SpeechCancelListener(this));
		voiceDialog = new Dialog(this, R.style.MyDialog);
		voiceDialog.addContentView(voiceView, params);
		voiceDialog.setCanceledOnTouchOutside(true);
		voiceDialog.show();
	}
	/*配置语音识别*/
	@SuppressLint("SdCardPath") 
	public void configureRecognizer(){
		// English is chosen only for the exact stored value en_us. Any other value, including the
		// mandarin default, selects zh_cn and is passed on as the accent.
		String accent = prefs.getString("iat_language_preference", "mandarin");
		if (accent.equals("en_us")) {
			// 设置语言
			speechRecognizer.setParameter("language", "en_us");
		} else {
			// 设置语言
			speechRecognizer.setParameter("language", "zh_cn");
			// 设置语言区域
			speechRecognizer.setParameter("accent", accent);
		}

		String vadbos = prefs.getString("iat_vadbos_preference", "4000");
		// 设置最前端点静音超时时间，即用户多长时间不说话则当做超时处理
		speechRecognizer.setParameter("vad_bos", vadbos);
		String vadeos = prefs.getString("iat_vadeos_preference", "1000");
		// 设置后端点静音超时时间，即录音在用户说完话后又静音时间持续长度
		speechRecognizer.setParameter("vad_eos", vadeos);
		// The punctuation setting defaults to "0" when the preference is missing.
		String punc = prefs.getString("iat_punc_preference", "0");
		speechRecognizer.setParameter("asr_ptt", punc);
		// Every session gets the same audio path: this fixed directory plus a fixed file name.
		String audioDir = "/sdcard/iflytek/";
		// 设置音频保存路径
		speechRecognizer.setParameter("asr_audio_path", audioDir+"wavaudio.pcm");	
	}
	/*初始化起点/终点选择弹出菜单*/
	private void showPopupMenu(boolean rightSide,int screenWidth,int screenHeight)
	{
		// The window is created once and reused, and later calls only swap the adapter. Its width
		// is a third of the screen, for example 360 px on a 1080-px screen. The transparent
		// background lets outside touches dismiss the window.
		if (popupWindow == null) {
			this.popupWindow = new PopupWindow(menuView);
			this.menuList.measure(0, 0);
            popupWindow.setWidth(screenWidth * 1 / 3);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setClippingEnabled(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setAnimationStyle(R.style.ModePopupAnimation);// 动画效果
		}
		// Records which side the menu serves; true loads the end-side labels and icons.
		this.popupForEnd = rightSide;
		if(rightSide){
			MenuPopupAdapter menuAdapter=new MenuPopupAdapter(this,endMenuItems,endMenuIcons);
			menuList.setAdapter(menuAdapter);
		}else{
			MenuPopupAdapter menuAdapter=new MenuPopupAdapter(this,startMenuItems,startMenuIcons);
			menuList.setAdapter(menuAdapter);
		}
	}
	
	/*
	 * 实跑主函数
	 */
	@SuppressLint("ShowToast") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initCommon runs before initViews, and the handlers are created only after the views
		// exist. As a result, messageInit, sent last, arrives with everything in place.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, 
				R.id.textview_title, R.id.imageview_right);
		this.setTitleText(getString(R.string.app_name));
		this.initCommon();
		initViews();
		// 启动网络状态检测服务
		Intent intent = new Intent("galvotia.csn.ningbobus.network");
		startService(intent);
		initExitToast();
		initHandlers();
        uiHandler.sendEmptyMessage(messageInit);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Results other than RESULT_OK are ignored, so the earlier choices stay. Missing
		// coordinate extras read as -1.
		if(resultCode == RESULT_OK){
			// Picking a start chains to the end picker (code 2) with endQuery as the search text
			// when the end is not yet fixed. If the end is already fixed, the schemes screen opens
			// and both flags remain set.
			if(requestCode==1){// 起点选择返回
				startChosen=true;
				startLon=data.getDoubleExtra("startLon", -1);
				startLat=data.getDoubleExtra("startLat", -1);
				startName=data.getStringExtra("startName");
				startEdit.setText(startName);
				LogUtil2.logIfEnabled(LogUtil2.defaultTag,startName);
				Intent intent = new Intent();
				if(!endChosen){// 终点未选，继续选择终点
					intent.putExtra("searchName", endQuery);
					intent.putExtra("searchType", 2);
					intent.setClass(MainActivity.this, SelectBaiduPoi.class);
					startActivityForResult(intent, 2);
				}else {
					LogUtil2.logIfEnabled("CSN", "起点终点已选");
					intent.putExtra("startName", startName);
					intent.putExtra("startLon", startLon);
					intent.putExtra("startLat", startLat);	
					intent.putExtra("endName", endName);
					intent.putExtra("endLon", endLon);
					intent.putExtra("endLat", endLat);
					intent.setClass(MainActivity.this, BusTransferSchemes.class);
					startActivity(intent);
				}
			}else if (requestCode==2) {// 终点选择返回
				endChosen=true;
				endLon=data.getDoubleExtra("endLon", -1);
				endLat=data.getDoubleExtra("endLat", -1);
				endName=data.getStringExtra("endName");
				endEdit.setText(endName);
				LogUtil2.logIfEnabled("CSN",endName);
				Intent intent = new Intent();
				if(!startChosen){// 起点未选，继续选择起点
					intent.putExtra("searchName", startQuery);
					intent.putExtra("searchType", 1);
					intent.setClass(MainActivity.this, SelectBaiduPoi.class);
					startActivityForResult(intent, 1);
				}else {
					LogUtil2.logIfEnabled("CSN", "起点终点已选");
					intent.putExtra("startName", startName);
					intent.putExtra("startLon", startLon);
					intent.putExtra("startLat", startLat);
	
					intent.putExtra("endName", endName);
					intent.putExtra("endLon", endLon);
					intent.putExtra("endLat", endLat);
					intent.setClass(MainActivity.this, BusTransferSchemes.class);
					startActivity(intent);
					startChosen=false;
					endChosen=false;
				}
			}else if(requestCode==3)// 地图选择起点返回
			{
				// Map picks return "lon", "lat" and "address" rather than start-prefixed keys.
				// They only fill the field and start no further screen.
				startChosen=true;
				startLon=data.getDoubleExtra("lon", -1);
				startLat=data.getDoubleExtra("lat", -1);
				startName=data.getStringExtra("address");
				startEdit.setText(startName);
				LogUtil2.logIfEnabled("CSN",startName);
			}else if(requestCode==4)// 地图选择终点返回
			{
				endChosen=true;
				endLon=data.getDoubleExtra("lon", -1);
				endLat=data.getDoubleExtra("lat", -1);
				endName=data.getStringExtra("address");
				endEdit.setText(endName);
				LogUtil2.logIfEnabled("CSN",endName);
			}else if(requestCode==5)
			{
				// Saves the picked home place with the same writes as saveHomeAddress, but shows
				// its own toast text.
				UserDataStore dataStore=new UserDataStore(MainActivity.this);
				dataStore.saveHomeLongitude(data.getDoubleExtra("lon", -1));
				dataStore.saveHomeLatitude(data.getDoubleExtra("lat", -1));
				dataStore.saveHomeName(data.getStringExtra("address"));
				dataStore.closeAll();
				// The home screen's layout has no address views, so homeAddressView and
				// companyAddressView stay null and are written only when present.
				if(homeAddressView!=null)
					homeAddressView.setText(data.getStringExtra("address"));
				AppUtils.showToast(this, "家设置成功");
			}else if(requestCode==6)
			{
				UserDataStore dataStore=new UserDataStore(MainActivity.this);
				dataStore.saveCompanyLongitude(data.getDoubleExtra("lon", -1));
				dataStore.saveCompanyLatitude(data.getDoubleExtra("lat", -1));
				dataStore.saveCompanyName(data.getStringExtra("address"));
				dataStore.closeAll();
				if(companyAddressView!=null)
					companyAddressView.setText(data.getStringExtra("address"));
				AppUtils.showToast(this, "公司设置成功");
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_voice_line:{
			Intent intent=new Intent(this,BusLineSearchActivity.class);
			intent.putExtra("voice", true);
			startActivity(intent);
			break;
		}
		case R.id.btn_voice_station:{
			Intent intent=new Intent(this,BusStationSearchActivity.class);
			intent.putExtra("voice", true);
			startActivity(intent);
			break;
		}
		case R.id.tvLine: {
			startActivity(new Intent(this,BusLineSearchActivity.class));
			break;
		}
		case R.id.favfirstmoreline: {// 查询所有收藏
			openFavoriteLines();
			break;
		}
		// Does nothing without favourites, and shows the network error when offline. Otherwise it
		// shows the loading indicator and runs the base class query, which reaches doQuery.
		case R.id.favfirstref: {// 实时刷新公交收藏信息
			if (!hasFavorites) { // 没有收藏信息
				break;
			}
			if (!BaseApplication.isNetworkAvailable()) {
				AppUtils.showNetworkError(this); // 网络错误提示
				break;
			}
			this.initLoading("");
			runQuery();

			break;
		}
		case R.id.tvStation: {// 查询站点
			startActivity(new Intent(this,BusStationSearchActivity.class));
			break;
		}
		case R.id.btn_nearstation_map:
		{
			if(!BaseApplication.isNetworkAvailable())
			{
				AppUtils.showNetworkError(this);
				break;
			}
			
			openMapSelect();
			break;
		}
		case R.id.nearstationtv: {// 附近站点查询
			if (!BaseApplication.isNetworkAvailable()) {
				AppUtils.showNetworkError(this);
				break;
			}
			openNearbyStations();
			break;
		}
		case R.id.exchange:{//起点终点切换
			// The text, the static names and coordinates, and the chosen flags are swapped
			// together, so each side's text still equals its stored name. startTransferSearch
			// relies on that match to reuse the coordinates.
			String temp=startEdit.getText().toString();
			startEdit.setText(endEdit.getText().toString());
			endEdit.setText(temp);
			temp=startName;
			double templon=startLon;
			double templat=startLat;
			startName=endName;
			startLon=endLon;
			startLat=endLat;
			endName=temp;
			endLon=templon;
			endLat=templat;
			boolean tempChosen=startChosen;
			startChosen=endChosen;
			endChosen=tempChosen;
			break;
		}
		case R.id.bus_change_select_start:{
			AppUtils.hideKeyboard(this);
			startSideSelected=true;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = -1;
			// The start items are loaded first. If the popup is already showing, this tap only
			// closes it. The offset places it two icon widths left and a third of the icon height
			// up from the icon's bottom edge; a 48-px icon gives x = -96 and y = -16.
			showPopupMenu(false,screenWidth,screenHeight);
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
				return;
			}
			this.popupWindow.showAsDropDown(this.startSelectView , -this.startSelectView.getWidth() * 2,-this.startSelectView.getHeight() * 1 / 3);
			break;
		}
		case R.id.btn_exchange_search:{
			if(!BaseApplication.isNetworkAvailable())
			{
				AppUtils.showNetworkError(this);
				break;
			}
			// Checks run in this order: empty start, empty end, both set to current location, then
			// current location with a stale address.
			startQuery=startEdit.getText().toString();
			endQuery=endEdit.getText().toString();
			if (startQuery.equals("")) {
				AppUtils.showToast(this, "起点不能为空");
			} else if (endQuery.equals("")) {
				AppUtils.showToast(this, "终点不能为空");
			} else
			if (startQuery.equals("当前位置") && endQuery.equals("当前位置")) {
				AppUtils.showToast(this, "起点和终点不能相同");
			} else
			if (startQuery.equals("当前位置") || endQuery.equals("当前位置")) {
				// An empty address, or one that is 30000 ms old or more, shows a loading dialog
				// and leaves the search unrun. For example, an address fetched 45 s ago gives
				// 45000 ≥ 30000, so the screen waits. locateForStart is set even when only the end
				// uses the current location.
				if ((AppConfig.streetAddress == null || AppConfig.streetAddress.equals("") || System
						.currentTimeMillis() - AppConfig.addressTime >= 30000)) {
					locateForStart=true;
					initLoadingNoClose("正在获取当前位置", "请稍等...");
					break;
				}
				startTransferSearch();
				
			} else {
				startTransferSearch();
			}
			break;
		}
		case R.id.bus_change_select_end:{
			AppUtils.hideKeyboard(this);
			startSideSelected=false;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = -1;
			// End-side version of the start popup: it toggles in the same way and uses the same
			// offsets relative to the end icon.
			showPopupMenu(true,screenWidth,screenHeight);
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
				return;
			}
			this.popupWindow.showAsDropDown(this.endSelectView , -endSelectView.getWidth()*2,-endSelectView.getHeight() * 1 /3);
			break;
		}
		case R.id.text_exchange_lastfangan:{
			try {
				// Reads the first stored record as JSON and fills both sides' names and
				// coordinates, leaving the chosen flags unchanged. A parse error is swallowed, and
				// the fields may then be partly filled.
				UserDataStore dataStore=new UserDataStore(this);
				ArrayList<String> items=dataStore.getRecentTransfers();
				if(items!=null&&items.size()>0)
				{
					JSONObject jsonObject=new JSONObject(items.get(0));
					startName=jsonObject.getString("startName");
					startLon=jsonObject.getDouble("startLon");
					startLat=jsonObject.getDouble("startLat");
					startEdit.setText(startName);
					endName=jsonObject.getString("endName");
					endLon=jsonObject.getDouble("endLon");
					endLat=jsonObject.getDouble("endLat");
					endEdit.setText(endName);
				}else {
					AppUtils.showToast(this, "没有历史换乘记录！");
				}
			} catch (Exception e) {}
			break;
		}

		case R.id.btn_bike:{
			startActivity(new Intent(this,BikeActivity.class));
			break;
		}
		case R.id.btn_subway:{
			Intent intent= new Intent();
			intent.setClass(MainActivity.this, SubwayActivity_self.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_feedback:{
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		}
		
		default:
			break;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recognizer is cancelled before it is destroyed. The refresh thread is then
		// interrupted if it still runs.
		this.speechRecognizer.cancel();
		this.speechRecognizer.destroy();
		if (this.refreshThread != null) {
			this.refreshThread.interrupt();
			this.refreshThread = null;
		}

		// Only a double back press sets exiting. In that case the network service is stopped and
		// the process is killed, which also ends any threads or services still running in it.
		if (this.exiting) {
			Intent intent = new Intent("galvotia.csn.ningbobus.network");
			stopService(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * 启动刷新常用收藏站点到站信息线程
	 */
	public void startRefreshThread() {
		 
		 // A new thread is created on every call. onPause and onDestroy interrupt the thread
		 // stored in this field.
		 refreshThread = new PeriodicRefreshThread(this);
		 
		 refreshThread.start();
	}

	
	public void loadFavoriteLines() {
		try {
			// The list is trimmed or padded to exactly two entries. For example, five stored lines
			// keep the first two, and one stored line becomes [line, null].
			UserDataStore dataStore = new UserDataStore(this);
			// 获得所有的收藏公交线路
			this.favoriteLines = dataStore.getFavorites();
			dataStore.closeAll();
			BusLineAdapter busLineAdapter = null;
			if (this.favoriteLines != null&&this.favoriteLines.size()>0) {
				hasFavorites = true;
				if(favoriteLines.size()>2)
				{
					while(2<favoriteLines.size())
					{
						favoriteLines.remove(2);
					}
				}else if(favoriteLines.size()==1)
				{
					favoriteLines.add(null);
				}				
				busLineAdapter = new BusLineAdapter(this,favoriteLines, R.layout.twofavorite_bus_lines_list, new BusLineClickListener(this));
			} else {
				// With none stored, two null slots and no click listener give an empty two-row
				// list.
				hasFavorites = false;
				this.favoriteLines=new ArrayList<>();
				this.favoriteLines.add(null);
				this.favoriteLines.add(null);
				busLineAdapter = new BusLineAdapter(this,this.favoriteLines, R.layout.twofavorite_bus_lines_list, null);
			}
			
			// Each resume sets a new adapter, replacing the old rows; the refresh button's
			// visibility then follows hasFavorites.
			this.favoriteList.setAdapter(busLineAdapter);
			updateFavoriteVisibility(hasFavorites);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

		
	/*
	 * 视图呈现时刷新地址和收藏信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Any exception in this block is swallowed, so a failure early on skips the rest,
		// including loading favourites and starting the refresh thread.
		try {
			SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
			SpeechUtility.getUtility().checkServiceInstalled();
			
			registerLocationReceiver();
			startService(new Intent("galvotia.csn.traffic.ningbobusmap.location"));
			
			UserDataStore dataStore=new UserDataStore(this);
			String  companyName=dataStore.getCompanyName();
			String homeName=dataStore.getHomeName();
			dataStore.closeAll();
			if(companyName!=null&&!companyName.equals("")&&companyAddressView!=null){
				companyAddressView.setText(companyName);
			}
			if(homeName!=null&&!homeName.equals("")&&homeAddressView!=null){
				homeAddressView.setText(homeName);
			}
			// Only one field is restored: when startChosen is set, the end field is not refreshed
			// from endName.
			if(MainActivity.startChosen){
				startEdit.setText(MainActivity.startName);
			}else if (MainActivity.endChosen) {
				endEdit.setText(MainActivity.endName);
			}
			loadFavoriteLines();
			if(hasFavorites){
				startRefreshThread();
			}
			
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reverses onResume by unregistering the receiver built there, stopping the location
		// service, and interrupting the refresh thread.
		unregisterReceiver(locationReceiver);
		
		stopService(new Intent("galvotia.csn.traffic.ningbobusmap.location"));

		if (this.refreshThread != null) {
			this.refreshThread.interrupt();
			this.refreshThread = null;
		}
	}

	/** 重写点击回退按钮的方法 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keydown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press always shows the toast, since it is compared against 0. Presses at 0
			// ms and 1500 ms exit. Presses at 0 ms and 2500 ms only show the toast again and reset
			// the timer.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {// system当前的时间
				exitToast.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {// 点击的时间间隔在两秒之内
				exitToast.cancel();
				Intent intent = new Intent("galvotia.csn.ningbobus.network");
				stopService(intent);
				exiting = true;
				this.finish();
			}
		} else
			return super.onKeyDown(keyCode, event);
		// Back is always consumed here; other keys go to the base class.
		return true;// 已处理
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
	
}
