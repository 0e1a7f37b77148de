/*
 * Lets the user pick a start and an end subway station from a list, fetches the route between
 * them, and shows fare, station count, transfers, first and last train times and the later
 * stations in a panel that slides up under a WebView map loaded from a local asset page. onCreate
 * creates messageHandler before initViews, because initViews starts a background thread for the
 * station list and its results go through that handler. queryAllStations and doQuery run off the
 * UI thread and report only by sending codes, and onMessage turns those codes into adapter setup,
 * the detail panel or a reset of the selections. The selected names and marker views are static,
 * so every instance shares them until onDestroy clears them. Calls from the page script come in
 * through choosepoint and detail, and choosepoint passes its work to uiHandler.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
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
import galvotia.csn.traffic.ningbobusmap.utility.DesCrypto;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

@SuppressLint("JavascriptInterface")
public class SubwayActivity_self extends BaseQueryActivity implements
		OnClickListener {
	private RelativeLayout webContainer;
	/**
	 * 起点、终点对应的站点视图
	 */
	public static HashMap<String, View> startView = new HashMap<String, View>();
	/**
	 * Holds the marked end station view under the key end. markChoice fills it, and
	 * clearSelections and hideDetailPanel read it only while endSelected is true, so the map and
	 * the flag must change together.
	 */
	public static HashMap<String, View> endView = new HashMap<String, View>();
	/**
	 * These names are static, so they outlive an instance. doQuery overwrites both with the first
	 * and last names of the route response, and onDestroy resets them.
	 */
	public static String startName = null, endName = null;
	/**
	 * Both counts come from the route response and are printed by showDetails. The local
	 * stationCount declared inside doQuery hides this field within that method.
	 */
	private int stationCount, transferCount = 0;
	/**
	 * The fare from the route response. showDetails prints it and then sets it back to 0.
	 */
	private double price;
	TextView startInfoText;
	TextView endInfoText;
	private RelativeLayout infoLayout;
	ListView stationsList;
	private SubwayAdapter textAdapter;
	private RelativeLayout startNameLayout;
	RelativeLayout detailPanel;
	private RelativeLayout.LayoutParams panelParams;
	private RelativeLayout contentLayout;
	private TextView startStationText, endStationText;
	private View backgroundView;
	private TextView stationDetailText;
	private TextView stationTimeText;
	private TextView startDetailText;
	private TextView toStartText;
	private ListView subwayStationList;
	private Button showStartDetailButton;
	private SubwayEndAdapter stationAdapter;
	private int panelHeight;
	private TextView nearStationText;
	WebView webView;
	private StationItem stationInfo;
	/**
	 * 选择类型：1为起点，0为终点
	 */
	int pickType;
	int stationIndex;
	double lastLatitude, lastLongitude;

	private long startStationId;
	private String firstTrainTime, lastTrainTime;
	private String stationStartTime, stationEndTime;
	private String tempText;
	List<String> routeStations;
	String lastKey;
	/**
	 * While either flag is true, tapping the start or end text only shows a toast instead of
	 * opening the list again.
	 */
	boolean startPicking, endPicking;
	/**
	 * True only while the matching view map holds a marked row, and every get of start or end is
	 * guarded by these flags.
	 */
	boolean startSelected, endSelected;
	int locateTries;
	/**
	 * showDetails takes the absolute difference of endIndex and startIndex. startNumber and
	 * endNumber go back to 0 whenever the panel is hidden or a query fails.
	 */
	int startIndex, endIndex, startNumber, endNumber;
	/**
	 * Created by startLocateTimer, which posts a single SelfLocationPollTask on it.
	 */
	Handler locateHandler;
	// 线路查询使用的起点、终点站点编号
	int fromCode, toCode;
	/**
	 * 所有站点名
	 */
	private String[] stationNameTable = { "高桥西", "高桥", "梁祝", "芦港", "徐家漕长乐", "望春桥",
			"泽民", "大卿桥", "西门口", "鼓楼", "东门口（天一广场）", "江厦桥东", "舟孟北路", "樱花公园", "福明路",
			"世纪大道", "海晏北路", "福庆北路", "盛莫路", "东环南路", "栎社国际机场", "栎社",
			"\u911e\u5dde\u5927\u9053", "\u77f3\u78b6", "\u8f7b\u7eba\u57ce", "\u85d5\u6c60",
			"\u5ba2\u8fd0\u4e2d\u5fc3", "\u4e3d\u56ed\u5357\u8def", "\u4e91\u971e\u8def",
			"宁波火车站", "城隍庙", "外滩大桥", "正大路", "倪家堰", "压赛堰", "大通桥",
			"孔浦", "路林", "三官堂", "宁波大学", "清水浦" };
	/** 站点ID列表 **/
	private String[] stationIdTable = { "400000001", "400000002", "400000003",
			"400000004", "400000005", "400000006", "400000007", "400000008",
			"400000009", "400000010", "400000011", "400000012", "400000013",
			"400000014", "400000015", "400000016", "400000017", "400000018",
			"400000019", "400000020" };

	/**
	 * Created while the activity is being built on the main thread, so tasks posted here from the
	 * script bridge run on the UI thread.
	 */
	private Handler uiHandler = new Handler(new SelfHandlerCallback(this));

	int pendingStartIndex = -1, pendingEndIndex = -1;
	/**
	 * queryAllStations appends to this list, and initStationAdapter builds the pick list from it
	 * in the same order.
	 */
	List<StationItem> stationObjects = new ArrayList<StationItem>();

	/**
	 * 设置选中站点的图标
	 */
	final void markChoice(String btnKey, View view) {
		// The marker image in the chosen row gets the start or end icon, depending on btnKey.
		ImageView image = (ImageView) view.findViewById(R.id.text_num);
		if (btnKey.equals("start")) {
			// Choosing as start the station already chosen as end drops the end: its map entry,
			// flag and name are cleared and the end prompt returns. startName must already be set
			// when this runs, because equals is called on it.
			if (startName.equals(endName)) {
				endView.clear();
				endSelected = false;
				endName = null;
				endInfoText.setText("请选择终点");
			}
			image.setImageResource(R.drawable.icon_start);
			startView.put("start", view);
		} else if (btnKey.equals("end")) {
			// Same rule the other way round: choosing as end the current start clears the start
			// selection, so both ends never name one station.
			if (endName.equals(startName)) {
				startSelected = false;
				startName = null;
				startView.clear();
				startInfoText.setText("请选择起点");
			}
			image.setImageResource(R.drawable.icon_end);
			endView.put("end", view);

		}
	}

	/**
	 * 取消站点选择方法。
	 */
	private void clearSelections() {
		System.out.println("clearChooses-->1");
		// Each end hides its marker only when its flag is set, since the map is empty otherwise.
		// The prompts and names are reset either way.
		if (startSelected) {
			startSelected = false;
			startView.get("start").findViewById(R.id.text_num)
					.setVisibility(View.INVISIBLE);
			startView.clear();
		}
		startInfoText.setText("请选择起点");
		if (endSelected) {
			endView.get("end").findViewById(R.id.text_num)
					.setVisibility(View.INVISIBLE);
			endView.clear();
			endSelected = false;
		}
		endInfoText.setText("请选择终点");
		startName = null;
		endName = null;
		// Hides the detail panel only when it is showing; hideDetailPanel calls back here only when both
		// ends are selected, and then this flag check stops a second call.
		if (detailPanel != null && detailPanel.getVisibility() == View.VISIBLE)
			hideDetailPanel();
	}

	/**
	 * 打开附近站点查询
	 */
	private void openNearbyStations() {
		// Any exception while building or starting the intent is caught and ignored, so a failed
		// launch does nothing.
		try {
			// Repeated quick taps are dropped. The nearby screen receives AppConfig's fixed
			// coordinates and a label for the current position.
			if (AppUtils.isRapidTap()) {
				return;
			} else {
				Intent intent = new Intent(SubwayActivity_self.this,
						SubwayNearByStationsActivity_Self.class);
				intent.putExtra("lon", AppConfig.fixLongitude);
				intent.putExtra("lat", AppConfig.fixLatitude);
				intent.putExtra("name", "当前位置");
				startActivity(intent);
			}
		} catch (Exception e) {

		}
	}

	private void startLocateTimer() {
		// The Handler is bound to the calling thread and runs the poll task once, after 3000 ms.
		// onCreate calls this right after showing the locating message.
		locateHandler = new Handler();
		Runnable run = new SelfLocationPollTask(SubwayActivity_self.this);
		locateHandler.postDelayed(run, 3000);
	}

	private void showStationList() {
		// The list takes the map's place on screen. notifyDataSetChanged needs textAdapter, which
		// initStationAdapter creates once the station list has arrived.
		stationsList.setVisibility(View.VISIBLE);
		webView.setVisibility(View.INVISIBLE);
		stationsList.invalidate();
		textAdapter.notifyDataSetChanged();
		Animation animation = AnimationUtils.loadAnimation(
				SubwayActivity_self.this, R.anim.push_bottom_in);

		// The listener is attached before the animation starts, so it sees the whole run.
		animation.setAnimationListener(new SelfPanelAnimationListener(
				SubwayActivity_self.this));

		stationsList.startAnimation(animation);
	}

	/**
	 * 隐藏详情面板并重置站点选择
	 */
	public void hideDetailPanel() {
		// With both ends chosen, clearSelections resets everything. If the panel is visible it
		// calls back into this method, and by then both flags and both names are cleared, so that
		// inner call goes straight to the layout steps below.
		if(endSelected && startSelected)
			clearSelections();
		else if (null != startName || null != endName) {
			if (endSelected) {
				endView.get("end").findViewById(R.id.text_num)
						.setVisibility(View.INVISIBLE);
				endView.clear();
				endSelected = false;
			}
			if (startSelected) {
				startSelected = false;
				startView.get("start").findViewById(R.id.text_num)
						.setVisibility(View.INVISIBLE);
				startView.clear();

			}
			startInfoText.setText("请选择起点");
			endInfoText.setText("请选择终点");
			startName = null;
			endName = null;

		}
		stationsList.invalidate();
		if (backgroundView.getVisibility() == View.VISIBLE)
			backgroundView.setVisibility(View.INVISIBLE);
		detailPanel.startAnimation(AnimationUtils.loadAnimation(
				SubwayActivity_self.this, R.anim.push_bottom_out));
		detailPanel.setVisibility(View.GONE);
		// The hide task is posted rather than run inline, so it executes on the UI thread after
		// this method returns.
		uiHandler.post(new SelfHidePointsTask(SubwayActivity_self.this));
		startNumber = 0;
		endNumber = 0;
		if (stationInfo != null)
			stationInfo = null;
		// 页面布局参数设置会恢复打开页面前的布局
		panelParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A WRAP_CONTENT height pinned to the top undoes layoutPanels, which had given the map
		// container half of the panel height.
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		webContainer.setLayoutParams(panelParams);
	}

	/**
	 * 查询两站之间的线路数据
	 */
	@Override
	public boolean doQuery() {
		// The route path is built from the two codes; for example, fromCode 3 and toCode 12 give
		// subway/3/12/. The action name is passed to signedGet alongside it.
		String tempReqUrl = "subway/"+fromCode+"/"+toCode+"/";
		String response = HttpHelper.signedGet(tempReqUrl, "GetSubwayStationToStation");
		// A null response sends -1, which falls into onMessage's reset branch.
		if (response == null) {
			messageHandler.sendEmptyMessage(-1);
			return false;
		} else {
			try {
				// The URL is built only for logging, and any failure here is printed without
				// stopping the parsing below.
				String logUrl ="http://203.0.113.10:10087/ningbobus/subway/"+fromCode+"/"+toCode+"/"+
						"?application=driveandroid"+"&code="+AppUtils.urlEncode(DesCrypto.encryptString("GetSubwayStationToStation"));
				LogUtil2.logIfEnabled(LogUtil2.defaultTag, logUrl);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				double latitude, longitude;
				JSONObject jsonObject = new JSONObject(response);
				price = jsonObject.getDouble("Price");
				transferCount = jsonObject.getInt("TransferNumber");
				stationCount = jsonObject.getInt("StationNumber");
				JSONArray timeList = jsonObject.getJSONArray("SendTime");
				int timeCount = timeList.length();
				// An empty SendTime array sends 1 but parsing goes on, so a 0 can still follow it.
				if (timeCount == 0) {
					messageHandler.sendEmptyMessage(1);
				}
				// Each entry overwrites both times, so the last entry wins: with three entries,
				// only the third one's StartTime and EndTime are shown.
				for (int j = 0; j < timeCount; j++) {
					JSONObject tempJsonObject = (JSONObject) timeList.get(j);
					lastTrainTime = tempJsonObject.getString("EndTime");
					firstTrainTime = tempJsonObject.getString("StartTime");
				}
				JSONArray stationList = jsonObject.getJSONArray("StationList");
				int stationCount = stationList.length();
				// An empty station list sends message 1 and stops there, so onMessage only resets
				// the selections and shows no route.
				if (stationCount == 0) {
					messageHandler.sendEmptyMessage(1);
					return false;
				}
				stationInfo = new StationItem();
				routeStations = new ArrayList<String>();
				// Index 0 supplies the start id and name, and the last index supplies the end
				// name; with a single station both come from the same entry. Every name is added
				// to routeStations in response order. The other keys are still read on each entry,
				// so a missing or non-numeric value throws.
				for (int index = 0; index < stationCount; index++) {
					JSONObject tempJsonObject = (JSONObject) stationList
							.get(index);
					if (index == 0) {
						startStationId = tempJsonObject.getLong("StationId");
						startName = tempJsonObject.getString("StationName");
					}
					if (index == stationCount - 1) {
						endName = tempJsonObject.getString("StationName");
					}
					stationEndTime = tempJsonObject.getString("EndTime");
					latitude = tempJsonObject.getDouble("Latitude");
					longitude = tempJsonObject.getDouble("Longitude");
					stationStartTime = tempJsonObject.getString("StartTime");
					int stationIndex = tempJsonObject.getInt("StationIndex");
					String stationName = tempJsonObject.getString("StationName");
					tempText = "";
					routeStations.add(stationName);
				}
			} catch (Exception e) {
				// Any parse error, such as a missing key or a wrong type, sends 2 and returns
				// false.
				messageHandler.sendEmptyMessage(2);
				return false;
			}
			// Success sends 0, which onMessage turns into showDetails.
			messageHandler.sendEmptyMessage(0);
			return true;
		}
	}

	@Override
	public void onMessage() {
		// Branches on the handler state: 0 shows the route panel, 250 builds the station pick
		// list, and any other value, such as -1, 1 or 2, clears the selections, posts the
		// point-hiding task and zeroes the station numbers.
		if (messageHandler.state == 0) {
			showDetails();
		} else if (messageHandler.state == 250) {
			initStationAdapter();
		} else {
			clearSelections();
			uiHandler.post(new HideSelfPointsTask(SubwayActivity_self.this));
			startNumber = 0;
			endNumber = 0;
		}
	}

	/**
	 * WebView设定回调，起点终点按钮点击回调方法
	 * 
	 * @param iconType
	 * @param btnKey
	 * @param markID
	 * @param pointInfo
	 * @param stationNumber
	 */
	@JavascriptInterface
	public void choosepoint(int iconType, String btnKey, int markID,
			String pointInfo, int stationNumber) {
		// Script bridge calls arrive on a WebView background thread, so the arguments are handed
		// to ChoosePointTask on uiHandler, which touches views on the UI thread.
		uiHandler.post(new ChoosePointTask(SubwayActivity_self.this,
				iconType, stationNumber, markID, pointInfo, btnKey));
	}

	/**
	 * WebView回调，点击后跳转到站点详情画面。
	 * 
	 * @param iconType
	 * @param btnKey
	 * @param markID
	 * @param pointInfo
	 * @param stationNumber
	 */
	@JavascriptInterface
	public void detail(String iconType, String btnKey, int markID,
			String pointInfo, int stationNumber) {
		Intent stationIntent = new Intent(this, SubwayStationInfo.class);
		stationIntent.putExtra("name", pointInfo);
		// The station id passed on is 900000000 plus the station number sent from the page
		// script.
		stationIntent.putExtra("id", (long) (900000000 + stationNumber));
		// For example, station number 15 gives id 900000015. showbxdh is false wherever this
		// screen opens SubwayStationInfo.
		stationIntent.putExtra("showbxdh", false);
		startActivity(stationIntent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch event installs a fresh dismiss listener on the WebView, replacing the
		// previous one, before normal dispatch continues.
		webView.setOnTouchListener(new SelfPopupDismissTouchListener(
				SubwayActivity_self.this));
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 初始化Pop列表的数据，将数据传递给adapter.
	 */
	public void buildStationAdapter() {
		// The loop skips the first and last route names, and endName is then appended, so the list
		// runs from the station after the start through to the end. For example, route A,B,C,D
		// gives B,C,D. With one or two names the loop adds nothing and only endName appears.
		// routeStations must already have been filled by doQuery.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 1; i < routeStations.size() - 1; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("stationName", routeStations.get(i));
			list.add(map);
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("stationName", endName);
		list.add(map);
		stationAdapter = new SubwayEndAdapter(
				SubwayActivity_self.this, list);
	}

	/**
	 * 初始化所有站点的数据填充ListView用于选择起点和终点
	 */
	public void initStationAdapter() {
		// One row per station under the key textInfo, in the order queryAllStations added them, so
		// row positions match indexes in stationObjects.
		ArrayList<HashMap<String, Object>> infoList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < stationObjects.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("textInfo", stationObjects.get(i).getStationName());
			infoList.add(map);
		}
		textAdapter = new SubwayAdapter(SubwayActivity_self.this,
				infoList);
		stationsList.setAdapter(textAdapter);
		stationsList
				.setOnItemClickListener(new SelfStationClickListener(SubwayActivity_self.this));
	}

	/**
	 * 设定页面布局
	 */
	@SuppressWarnings("deprecation")
	public void layoutPanels() {
		// Heights are read at call time, so this must run after layout; showDetails calls it only
		// once a route has arrived. Each panel gets panelHeight / 6 * 3 with integer division
		// first, so 1001 gives 166 * 3 = 498, not 500.
		panelHeight = AppConfig.screenHeight - topLayout.getHeight()
				- infoLayout.getHeight();
		contentLayout.setId(1);
		panelParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth,
				panelHeight / 6 * 3);
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		webContainer.setLayoutParams(panelParams);
		RelativeLayout.LayoutParams detailParam = new RelativeLayout.LayoutParams(
				AppConfig.screenWidth, panelHeight / 6 * 3);
		// The map container is pinned to the top and the detail panel to the bottom, each half of
		// the free height, so they sit one above the other.
		detailParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		detailPanel.setLayoutParams(detailParam);
	}

	@Override
	public void initViews() {
		startInfoText = (TextView) findViewById(R.id.startInfo);
		startInfoText.setOnClickListener(this);
		endInfoText = (TextView) findViewById(R.id.endInfo);
		endInfoText.setOnClickListener(this);
		stationsList = (ListView) findViewById(R.id.stationsList);
		infoLayout = (RelativeLayout) findViewById(R.id.RL_Info);
		webContainer = (RelativeLayout) findViewById(R.id.rl_web);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

		detailPanel = (RelativeLayout) findViewById(R.id.rl_subway_showDetails);
		startStationText = (TextView) findViewById(R.id.tv_startstation);
		startNameLayout = (RelativeLayout) findViewById(R.id.rl_staionname);
		startNameLayout.setOnClickListener(this);

		endStationText = (TextView) findViewById(R.id.tv_endstation);
		backgroundView = findViewById(R.id.image_background);
		stationDetailText = (TextView) findViewById(R.id.tv_station_detail);
		stationTimeText = (TextView) findViewById(R.id.tv_station_time);
		startDetailText = (TextView) findViewById(R.id.tv_startstation_detail);
		toStartText = (TextView) findViewById(R.id.tv_tostartstation);

		subwayStationList = (ListView) findViewById(R.id.list_subway_station);
		showStartDetailButton = (Button) findViewById(R.id.btn_showstartstationdetail);
		showStartDetailButton.setOnClickListener(this);
		nearStationText = (TextView) findViewById(R.id.nearsubwaystationtv);
		nearStationText.setOnClickListener(this);
		webView = (WebView) this.findViewById(R.id.webView);
		// 支持js
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		// The page starts at 50 percent scale with zoom controls. Wide viewport and overview mode
		// fit the asset page to the screen width.
		webView.setInitialScale(50);
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new SelfWebViewClient(SubwayActivity_self.this));
		webView.setWebChromeClient(new SelfWebChromeClient(SubwayActivity_self.this));
		// Exposes this activity to the page script under the name demo, which is how choosepoint
		// and detail are reached.
		webView.addJavascriptInterface(this, "demo");
		// 获取所有站点
		new Thread(new QueryStationsTask(SubwayActivity_self.this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startInfo:
			// A start tap first resets a full selection or hides an open panel. It then opens the
			// list only when no pick is in progress, and pickType 1 marks that the chosen row
			// fills the start.
			stationsList.invalidate();
			if (endSelected && startSelected)
				clearSelections();
			else if (detailPanel != null
					&& detailPanel.getVisibility() == View.VISIBLE)
				hideDetailPanel();
			if (!startPicking && !endPicking) {
				startPicking = true;
				showStationList();
				pickType = 1;
			} else
				AppUtils.showToast(SubwayActivity_self.this, "请先选择站点");
			break;

		case R.id.endInfo:
			// Same flow for the end, with pickType 0.
			stationsList.invalidate();
			if (endSelected && startSelected)
				clearSelections();
			else if (detailPanel != null
					&& detailPanel.getVisibility() == View.VISIBLE)
				hideDetailPanel();
			if (!startPicking && !endPicking) {
				endPicking = true;
				showStationList();
				pickType = 0;
			} else
				AppUtils.showToast(SubwayActivity_self.this, "请先选择站点");
			break;
		case R.id.nearsubwaystationtv:// 附近车站查询
			openNearbyStations();
			break;
		case R.id.rl_staionname:
			// 打开起点站详情
			Intent stationIntent = new Intent(SubwayActivity_self.this,
					SubwayStationInfo.class);
			// Opens the details for the route's first station, using the id and name parsed by
			// doQuery.
			stationIntent.putExtra("name", startName);
			stationIntent.putExtra("id", startStationId);
			stationIntent.putExtra("showbxdh", false);
			System.out.println("passcountId-----" + startStationId);
			startActivity(stationIntent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subway_self);
		initTitleBar(R.id.top, R.layout.view_title,
				R.id.linearlayout_left, R.id.textview_title,
				R.id.imageview_right);
		setTitleText("轨道列表");
		// initViews starts the station query, which sends its result to messageHandler.
		messageHandler = new MessageHandler(this);
		initViews();
		// 加载进度
		initLoading("定位中......");
		// Location polling is scheduled before the map page, the local asset subway.html, starts
		// loading.
		startLocateTimer();
		webView.loadUrl("file:///android_asset/subway.html");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The route names are emptied and released, and the WebView reference is dropped.
		if (routeStations != null) {
			routeStations.clear();
			routeStations = null;
		}
		if (webView != null)
			webView = null;
		// startName, endName and the marker views are static, so they are cleared here or the
		// next instance would start with old names and keep this screen's views.
		startName = null;
		endName = null;
		startView.clear();
		endView.clear();
	}

	/**
	 * 获得所有的站点
	 */
	public void queryAllStations() {
		// Requests every station, with an empty name filter.
		String response = HttpHelper.signedGetWithParams(
				"Subway/Station/", "QuerySubwayStation", "name=");
		if (response == null) {
			messageHandler.sendEmptyMessage(-1);
		} else {
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "data--->"
					+ response);
			try {
				JSONObject stationObject = new JSONObject(response);
				JSONArray stationList = stationObject
						.getJSONArray("StationList");
				int stationCount = stationList.length();
				// An empty list sends 1, but 250 still follows, which gives an empty pick list.
				if (stationCount == 0) {
					messageHandler.sendEmptyMessage(1);
				}
				// Each entry becomes a StationItem appended to stationObjects, with Id stored as
				// its station index.
				for (int i = 0; i < stationCount; i++) {
					JSONObject tempObject = stationList.getJSONObject(i);
					StationItem tempStation = new StationItem();
					int stationID = tempObject.getInt("Id");
					tempStation.setStationIndex(stationID);
					double latitude = tempObject.getDouble("Latitude");
					tempStation.setLongitude(latitude);
					double longitude = tempObject.getDouble("Longitude");
					tempStation.setLatitude(longitude);
					String stationName = tempObject.getString("Name");
					tempStation.setStationName(stationName);
					stationObjects.add(tempStation);
				}
			} catch (Exception ex) {
				// A parse error sends 2, and 250 is still sent after it, so the pick list is built
				// from whatever entries were added before the error.
				messageHandler.sendEmptyMessage(2);
			}
			messageHandler.sendEmptyMessage(250);
		}
	}

	/**
	 * 展示站点视图View
	 */
	@SuppressWarnings("deprecation")
	public void showDetails() {
		// The panels are resized before any text is filled in, using heights that are already laid
		// out by now.
		layoutPanels();
		int x = endIndex - startIndex;
		if (x < 0)
			x = -x;
		startStationText.setText(startName);
		startDetailText.setText(startName);
		endStationText.setText(endName);
		// The values come from the last doQuery. A double is joined as text, so a price of 4
		// prints as 4.0.
		stationDetailText.setText("票价：" + price + "元,途径站点数:" + stationCount
				+ "站,换乘" + transferCount + "次");
		stationTimeText.setText("首/末班时间:" + firstTrainTime + "--" + lastTrainTime);
		subwayStationList
				.setOnItemClickListener(new SelfStationInfoClickListener(SubwayActivity_self.this));
		// A fresh end adapter is built from the current route on each call and set on the list.
		buildStationAdapter();
		subwayStationList.setAdapter(stationAdapter);
		webView.setFocusableInTouchMode(false);
		backgroundView.setVisibility(View.VISIBLE);
		detailPanel.setVisibility(View.VISIBLE);
		detailPanel.startAnimation(AnimationUtils.loadAnimation(
				SubwayActivity_self.this, R.anim.push_bottom_in));
		// price is zeroed only after it has been shown.
		price = 0;
	}
}
