/*
 * Shows the steps of one bus transfer scheme taken from the tables held in BusTransferSchemes.
 * onCreate reads the scheme's order, its id and the start and end names from the intent.
 * showScheme picks that scheme's per-step lists from the normal or reversed tables, as
 * BusTransferSchemes.reversed says. It builds a list of a start row, one row per step and an end
 * row. It also publishes the scheme's bus lines and waypoints in public static lists that other
 * classes can read, and onDestroy clears the waypoint lists.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.SelectableAdapter;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

public class BusTransferScheme extends BaseQueryActivity {
	private ListView resultList;
	private TextView infoView;
	private int order;
	private int id;
	private String startName;
	private double startLon;
	private double startLat;
	private String endName;
	private String textInfo;
	
	/**
	 * Waypoints of the shown scheme: the start coordinate, then each step's coordinate, with one
	 * tip per entry. They are rebuilt by each showScheme call and cleared in onDestroy.
	 */
	public static List<Double> startLons;
	public static List<Double> startLats;
	public static List<String> stationTips;
	
	/**
	 * Name, id and direction for each bus of the shown scheme, kept in the same order and replaced
	 * by each showScheme call.
	 */
	public static List<String> lineIds;
	public static List<String> busNames;
	public static List<Integer> directions;
	
	boolean isUp = true;

	public void showScheme() {
		Log.i("CSN", "id---->" + id);
		// id is zero-based, so id 0 is titled 方案1.
		setTitleText("方案"+ (id + 1));
		infoView = (TextView) findViewById(R.id.textInfo);
		infoView.setText(textInfo);
		resultList = (ListView) findViewById(R.id.searchResultList);
		List<Double> lons = null;
		List<Double> lats = null;
		List<Integer> types = null;
		List<String> infos = null;
		List<Integer> lineDirections = null;
		// This local shadows the static field of the same name, which is why the static one is
		// written with its class name below.
		List<String> lineIds = null;
		List<String> lineNames = null;
		// Only orders 1, 2 and 3 select tables; for any other order every list stays null.
		if(!BusTransferSchemes.reversed){
			switch (order) {
			case 1:
				lons = BusTransferSchemes.order1Longitudes.get(id);
				lats = BusTransferSchemes.order1Latitudes.get(id);
				types = BusTransferSchemes.order1StepTypes.get(id);
				infos = BusTransferSchemes.order1StepDescriptions.get(id);
				lineDirections = BusTransferSchemes.order1LineDirections.get(id);
				lineNames = BusTransferSchemes.order1LineNames.get(id);
				lineIds = BusTransferSchemes.order1LineIds.get(id);	
				break;
			case 2:
				lons = BusTransferSchemes.order2Longitudes.get(id);
				lats = BusTransferSchemes.order2Latitudes.get(id);
				types = BusTransferSchemes.order2StepTypes.get(id);
				infos = BusTransferSchemes.order2StepDescriptions.get(id);
				lineNames = BusTransferSchemes.order2LineNames.get(id);
				lineIds = BusTransferSchemes.order2LineIds.get(id);
				lineDirections = BusTransferSchemes.order2LineDirections.get(id);
				break;
			case 3:
				lons = BusTransferSchemes.order3Longitudes.get(id);
				lats = BusTransferSchemes.order3Latitudes.get(id);
				types = BusTransferSchemes.order3StepTypes.get(id);
				infos = BusTransferSchemes.order3StepDescriptions.get(id);
				lineNames = BusTransferSchemes.order3LineNames.get(id);
				lineIds = BusTransferSchemes.order3LineIds.get(id);
				lineDirections = BusTransferSchemes.order3LineDirections.get(id);
				break;
			}
		}else {
			switch (order) {
			case 1:
				lons = BusTransferSchemes.reversedOrder1Longitudes.get(id);
				lats = BusTransferSchemes.reversedOrder1Latitudes.get(id);
				types = BusTransferSchemes.reversedOrder1StepTypes.get(id);
				infos = BusTransferSchemes.reversedOrder1StepDescriptions.get(id);
				lineDirections = BusTransferSchemes.reversedOrder1LineDirections.get(id);
				lineNames = BusTransferSchemes.reversedOrder1LineNames.get(id);
				lineIds = BusTransferSchemes.reversedOrder1LineIds.get(id);	
				break;
			case 2:
				lons = BusTransferSchemes.reversedOrder2Longitudes.get(id);
				lats = BusTransferSchemes.reversedOrder2Latitudes.get(id);
				types = BusTransferSchemes.reversedOrder2StepTypes.get(id);
				infos = BusTransferSchemes.reversedOrder2StepDescriptions.get(id);
				lineNames = BusTransferSchemes.reversedOrder2LineNames.get(id);
				lineIds = BusTransferSchemes.reversedOrder2LineIds.get(id);
				lineDirections = BusTransferSchemes.reversedOrder2LineDirections.get(id);
				break;
			case 3:
				lons = BusTransferSchemes.reversedOrder3Longitudes.get(id);
				lats = BusTransferSchemes.reversedOrder3Latitudes.get(id);
				types = BusTransferSchemes.reversedOrder3StepTypes.get(id);
				infos = BusTransferSchemes.reversedOrder3StepDescriptions.get(id);
				lineNames = BusTransferSchemes.reversedOrder3LineNames.get(id);
				lineIds = BusTransferSchemes.reversedOrder3LineIds.get(id);
				lineDirections = BusTransferSchemes.reversedOrder3LineDirections.get(id);
				break;
			}
		}
		// 公交换乘方案适配器
		ArrayList<HashMap<String, Object>> transferItems = new ArrayList<HashMap<String, Object>>();
		// The list holds a start row, one row per step description and an end row, so three
		// descriptions give five rows.
		HashMap<String, Object> beginMap = new HashMap<String, Object>();
		beginMap.put("imageScheme", R.drawable.icon_transfer_start);
		beginMap.put("textInfo", startName);
		transferItems.add(beginMap);
		int count = infos.size();
		for (int i = 0; i < count; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("imageScheme", R.drawable.icon_transfer_center);
			map.put("textInfo", infos.get(i));
			transferItems.add(map);
		}
		HashMap<String, Object> endMap = new HashMap<String, Object>();
		endMap.put("imageScheme", R.drawable.icon_transfer_end);
		endMap.put("textInfo", endName);
		transferItems.add(endMap);
		
		// Each call replaces the static lists with new ones rather than clearing the old ones.
		busNames = new ArrayList<String>();
		BusTransferScheme.lineIds = new ArrayList<String>();
		directions = new ArrayList<Integer>();
		int busCount = lineNames.size();
		// lineIds and lineDirections must be at least as long as lineNames, or get(i) throws.
		for(int i = 0 ; i < busCount;i++){
			Log.i("CSN", "busNames.size---->"+lineNames.size());
			busNames.add(lineNames.get(i));
			BusTransferScheme.lineIds.add(lineIds.get(i));
			directions.add(lineDirections.get(i));
		}
		// Besides the two keys bound to the icon and text views, the adapter also gets the step
		// types and the line ids.
		SelectableAdapter transferAdapter = new SelectableAdapter(this, transferItems, R.layout.bus_transfer_scheme_list,
				new String[] { "imageScheme", "textInfo" }, new int[] { R.id.imageScheme, R.id.textInfo }, types,
				BusTransferScheme.lineIds);
		resultList.setAdapter(transferAdapter);
		
		
		
		// 途经点的坐标与提示，首尾为起点和终点
		startLons = new ArrayList<Double>();
		startLats = new ArrayList<Double>();
		stationTips = new ArrayList<String>();
		startLons.add(startLon);
		startLats.add(startLat);
		int totalCount  = lons.size();
		for(int i = 0 ; i < totalCount ; i++){
			if(i==0){
				// The first step's description is labelled as the start point.
				stationTips.add("起点:"+infos.get(i));
			}else {
				stationTips.add(infos.get(i));
			}
			startLons.add(lons.get(i));
			startLats.add(lats.get(i));
		}
		// The end tip comes after the loop, so it shares an index with the last step coordinate
		// rather than having a coordinate of its own.
		stationTips.add("终点:"+endName);
		// The click listener gets the same types and adapter that were used to build the rows.
		resultList.setOnItemClickListener(new BusTransferSchemeClickListener(this, types, transferAdapter));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.bus_transfer_scheme);
		super.onCreate(savedInstanceState);
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);

		messageHandler = new MessageHandler(this);
		Intent intent = getIntent();
		// A missing order or id defaults to -1, which fails the check below and closes the screen
		// with a toast.
		order = intent.getIntExtra("order", -1);
		id = intent.getIntExtra("id", -1);
		startName = intent.getStringExtra("startName");
		// Missing start coordinates default to -1 and are not checked.
		startLon = intent.getDoubleExtra("startLon", -1);
		startLat = intent.getDoubleExtra("startLat", -1);
		endName = intent.getStringExtra("endName");
		textInfo = intent.getStringExtra("textInfo");
		if (order >= 0 && id >= 0) {
			showScheme();
		} else {
			AppUtils.showToast(this, "获取方案详情失败");
			finishActivity();
		}
	}

	@Override
	protected void onDestroy() {
		
		// The static waypoint lists are cleared and dropped here. busNames, lineIds and
		// directions are left as they are.
		if(startLons!=null){
			startLons.clear();
			startLons = null;
		}
		if(startLats!=null){
			startLats.clear();
			startLats = null;
		}
		if(stationTips!=null){
			stationTips.clear();
			stationTips = null;
		}
		super.onDestroy();
		
	}
}
