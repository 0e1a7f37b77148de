/*
 * Entry screen for public bikes, offering a station search by name or number, a nearby-stations
 * view for the user's location, a map point picker and a fixed list of fee and card guides.
 * onCreate starts location polling on delayHandler before wiring the views, and onClick routes
 * each button to another activity after checking input, location and network. The map button shows
 * a loading dialog and runs mapPickPoller; openMapPick closes that dialog and opens the picker.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

public class BikeActivity extends BaseQueryActivity implements View.OnClickListener{
	
	/**
	 * Created in startLocationPolling; the map button's handler calls removeCallbacks on it, so it
	 * must exist before any click, which the call order in onCreate ensures.
	 */
	Handler delayHandler;
	private CircleButton locationButton,stationSearchButton,mapButton;
	private EditText searchInput;
	private ListView stationListView;
	// 用户当前经纬度
	double latUser,longUser;
	String currentLocatName;
	/**
	 * A single final instance, so removeCallbacks can cancel a pending post of it before it is run
	 * again directly.
	 */
	final MapPickPoller mapPickPoller = new MapPickPoller(this);

	/**
	 * Runs LocationPoller three seconds after onCreate, on a Handler of the calling thread; it repeats
	 * each second until a location is known.
	 */
	private void startLocationPolling() {
		delayHandler = new Handler();
		LocationPoller runnable = new LocationPoller(this);
		delayHandler.postDelayed(runnable, 3000);
	}

	@Override
	public boolean doQuery() {
		// This screen runs no query: doQuery returns true without doing any work, and onMessage is
		// empty.
		return true;
	}

	@Override
	public void onMessage() {
		
	}

	/**
	 * Four fixed entries, each a map with one "name" key that the adapter binds to text_Info in
	 * item_bike; the list view shows these guides, not stations.
	 */
	public void populateGuideList(){
		Map<String, String> item = new HashMap<String, String>();
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		item.put("name", "宁波公共自行车收费标准");
		list.add(item);
		item = new HashMap<String, String>();
		item.put("name", "宁波公共自行车办卡指南");
		list.add(item);
		item = new HashMap<String, String>();
		item.put("name", "宁海公共自行车收费标准");
		list.add(item);
		item = new HashMap<String, String>();
		item.put("name", "宁海公共自行车办卡指南");
		list.add(item);
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.item_bike, new String[] { "name" },
				new int[] { R.id.text_Info });
		stationListView.setAdapter(adapter);
		stationListView.setOnItemClickListener(new BikeItemClickListener(this));
	}

	/**
	 * 初始化界面控件
	 */
	@Override
	protected void initViews() {
		searchInput = (EditText) findViewById(R.id.editStation);
		stationListView = (ListView) findViewById(R.id.listView);
		locationButton = (CircleButton) findViewById(R.id.btn_location_bike);
		stationSearchButton = (CircleButton) findViewById(R.id.btn_station_search);
		locationButton.setOnClickListener(this);
		stationSearchButton.setOnClickListener(this);
		mapButton = (CircleButton)findViewById(R.id.btn_map_bike);
		mapButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_left:
			finish();
			break;
		case R.id.btn_station_search:
			String stationTitle = searchInput.getText().toString();
			// Blank or whitespace-only input is rejected with a toast before the network check.
			if (stationTitle == null || stationTitle.trim().length() == 0) {
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!BaseApplication.isNetworkAvailable()) {
				AppUtils.showNetworkError(this);
				return;
			}
			Intent intent = new Intent();
			intent.setClass(BikeActivity.this, BikeStationQuery.class);
			// Input that AppUtils.isNumeric accepts is also flagged with isId; the same text is
			// always passed as name.
			if (AppUtils.isNumeric(stationTitle)) {
				intent.putExtra("isId", true);
			}
			intent.putExtra("name", stationTitle);
			startActivity(intent);
			break;
		case R.id.btn_location_bike:
			// Both coordinates start at 0 and must be positive, so a missing location, and also
			// any zero or negative coordinate, blocks the nearby view.
			if (!(latUser > 0 && longUser > 0)) {
				AppUtils.showToast(this, "未获取到当前位置信息");
				return;
			}
			Intent nearbyIntent = new Intent();
			nearbyIntent.setClass(this, BikeStations.class);
			nearbyIntent.putExtra("lat", latUser);
			nearbyIntent.putExtra("lon", longUser);
			
			// The fallback label is stored in the field itself, so later clicks reuse it.
			if(currentLocatName==null){
				currentLocatName="我的位置";
			}
			
			if (!BaseApplication.isNetworkAvailable()) {
				AppUtils.showNetworkError(this);
				return;
			}
			
			nearbyIntent.putExtra("name", currentLocatName);
			startActivity(nearbyIntent);
			break;
			
		case R.id.btn_map_bike:
			initLoadingNoClose("正在获取当前位置", "请稍等...");
			// 等待获取到30秒内的有效定位: mapPickPoller 在主线程上定时查看, 不占住主线程
			delayHandler.removeCallbacks(mapPickPoller);
			mapPickPoller.run();
			break;
		}
	}

	/**
	 * 已有有效定位时打开地图选点
	 */
	void openMapPick() {
		// The loading dialog opened in onClick is closed first, so it also goes away when the
		// network check fails.
		dialogClose();
		if (!BaseApplication.isNetworkAvailable()) {
			AppUtils.showNetworkError(this);
			return;
		}
		Intent mapIntent = new Intent(this, BikeSelectStationAddress.class);
		mapIntent.putExtra("info", "起点");
		startActivity(mapIntent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bike);
		initTitleBar(R.id.top,R.layout.view_title, R.id.linearlayout_left,R.id.textview_title, R.id.imageview_right);
		setTitleText("自行车");
		// Polling starts before initViews, so delayHandler exists before any button can be
		// clicked.
		startLocationPolling();
		initViews();
		populateGuideList();
		

	}
}
