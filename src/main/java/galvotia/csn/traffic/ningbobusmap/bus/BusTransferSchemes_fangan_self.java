/*
 * Shows the details of one bus transfer plan passed in through the intent and adds live arrival
 * predictions to its bus steps. onCreate copies the plan's totals and per-step lists from the
 * intent and fills the header views. bindAdapter then shows the plan at once, with no arrival
 * data, and startLoading starts a RefreshThread. fillArrivals queries each bus step through
 * queryArrivals, stores the results under "arrival" in the shared detail map and posts status 0.
 * On that status, onMessage rebuilds the adapter from the same lists and the updated map, and
 * onDestroy interrupts the thread.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.PlanInfoAdapter;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

public class BusTransferSchemes_fangan_self extends BaseQueryActivity {
	private ListView listView;
	private TextView startView;
	private TextView endView;
	private TextView titleView;
	private TextView stateView;
	private TextView timesView;
	private TextView flushView;
	private Thread loadThread;
	private int index = -1;
	/**
	 * Plan summary shared by both adapters; its "arrival" entry starts null and is replaced by
	 * fillArrivals.
	 */
	private HashMap<String, Object> detail;
	private String startName;
	private double startLon;
	private double startLat;
	private String endName;
	private double endLon;
	private double endLat;
	private Integer distance;
	private Double price;
	private Integer time;
	private String busLine;
	/**
	 * Per-step lists read by step index. queryArrivals reads lineIds and directions at the same
	 * index as types, and stationIds one index earlier.
	 */
	private List<String> lons;
	private List<String> lats;
	private List<Integer> types;
	private List<String> infos;
	private List<String> busNames;
	private List<String> lineIds;
	private List<Integer> directions;
	private List<String> subDistances;
	private List<String> subTimes;
	private List<String> startBusTimes;
	private List<String> endBusTimes;
	private List<String> stationNames;
	private List<Integer> stationIds;
	private List<Integer> stationTypes;
	
	boolean refreshRequested = false;

	private HashMap<String, Object> queryArrivals(int index) {
		// A bus step takes its stop id from the entry before it, so step 0 has no stop and yields
		// null. For example, step 2 sends lineIds[2], directions[2] and stationIds[1].
		int busIndex = index - 1;
		if (busIndex >= 0) {
			try {
				String result = HttpHelper.signedGetWithSuffix("bus/busarrive/", "GetBusArriveThird", "&lineid="
						+ lineIds.get(index) + "&direct=" + directions.get(index) + "&stationid="
						+ String.valueOf(stationIds.get(busIndex)));
				LogUtil2.logIfEnabled(LogUtil2.defaultTag,"到站信息data----->" + result);
				// A null or very short response, under 10 characters, counts as no data and falls
				// through to null.
				if (result != null && result.length() >= 10) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A null or missing "List" also falls through to the final null.
						if (!jsonObject.isNull("List")) {
							JSONArray details = jsonObject.getJSONArray("List");
							int detailLen = details.length();
							// An empty list means no vehicles are reported, so there is nothing to
							// show.
							if (detailLen == 0) {
								System.out.println("无车辆信息");
								return null;
							}
							List<HashMap<String, String>> subOneData = null;
							/**
							 * 计算最近到站
							 */
							for (int j = 0; j < detailLen; j++) {
								JSONObject jo = details.getJSONObject(j);
								HashMap<String, String> subMap = new HashMap<String, String>();
								int countNow = jo.getInt("Count");
								// A count below 1 reads as arriving soon; otherwise it shows how
								// many stops away, so Count 3 gives 距离3站. A missing Count throws
								// and yields null.
								String subOne = countNow < 1 ? "即将到站" : ("距离" + countNow + "站");
								subMap.put("count", String.valueOf(countNow));
								subMap.put("tip", subOne);
								if (subOneData == null) {
									subOneData = new ArrayList<HashMap<String, String>>();
								}
								subOneData.add(subMap);
							}
							if (subOneData != null) {
								// The entries are ordered by SchemeComparator on the "count" value
								// before the first three are taken.
								Collections.sort(subOneData, new SchemeComparator(this, true, true, "count"));
								HashMap<String, Object> arrivalMap = new HashMap<String, Object>();
								// displayed maps the first three sorted entries to arrivalinfos_1
								// to arrivalinfos_3; with two vehicles, only the first two keys
								// are set.
								int displayed = 1;
								for (int i = 0; i < subOneData.size(); i++) {
									if (displayed > 3) {
										break;
									}
									HashMap<String, String> subMap = subOneData.get(i);
									String subContent = subMap.get("tip");
									if (displayed == 1) {
										arrivalMap.put("arrivalinfos_1", subContent);
									} else if (displayed == 2) {
										arrivalMap.put("arrivalinfos_2", subContent);
									} else if (displayed == 3) {
										arrivalMap.put("arrivalinfos_3", subContent);
									}
									displayed++;
								}
								return arrivalMap;
							}
							return null;
						}
					} catch (JSONException ex) {
						return null;
					}
				}
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * Produces one entry per step, aligned with types. Only steps whose type is 1 are queried, and
	 * every other step gets null. Posts status 0 once all entries are in place, so onMessage can
	 * rebuild the list.
	 */
	final void fillArrivals() {
		try {
			// Without detail, which bindAdapter creates, or without any steps, nothing is queried
			// and no status is posted.
			if (detail == null || types == null || types.size() <= 0)
				return;
			ArrayList<HashMap<String, Object>> arrivalObj = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < types.size(); i++) {
				// The queries run one after another, so a plan with several bus steps makes
				// several requests before status 0 is posted.
				if (types.get(i) == 1) {
					arrivalObj.add(queryArrivals(i));
				} else {
					arrivalObj.add(null);
				}
			}
			// onMessage's new adapter reads this replaced entry.
			detail.put("arrival", arrivalObj);
			messageHandler.sendEmptyMessage(0);
		} catch (Exception ex) {
		}
	}

	private void bindAdapter() {
		try {
			detail = new HashMap<String, Object>();
			detail.put("startName", startName);
			detail.put("startLon", startLon);
			detail.put("startLat", startLat);
			detail.put("endName", endName);
			detail.put("endLon", endLon);
			detail.put("endLat", endLat);
			detail.put("dis", distance);
			detail.put("price", price);
			detail.put("time", time);
			detail.put("busLine", busLine);
			// No arrivals are known yet; fillArrivals fills this entry later.
			detail.put("arrival", null);
			PlanInfoAdapter adap = new PlanInfoAdapter(this, detail, lons, lats, types, infos, busNames, lineIds,
					directions, subDistances, subTimes, startBusTimes, endBusTimes, stationNames, stationIds,
					stationTypes, null);
			listView.setAdapter(adap);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onMessage() {
		if (messageHandler.state == 0) {
			// A fresh adapter is built from the same lists so that the updated detail map, with
			// its arrival entry, is shown.
			PlanInfoAdapter adap = new PlanInfoAdapter(this, detail, lons, lats, types, infos, busNames, lineIds,
					directions, subDistances, subTimes, startBusTimes, endBusTimes, stationNames, stationIds,
					stationTypes, null);
			listView.setAdapter(adap);
		}
	}

	public void startLoading() {
		loadThread = new RefreshThread(this);
		loadThread.start();
	}

	@Override
	public void doLoadingNoClose() {
		super.dialogClose();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buschangeinfs_fangan_self);
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
		listView = (ListView) findViewById(R.id.searchResultList);
		startView = (TextView) findViewById(R.id.textStart);
		endView = (TextView) findViewById(R.id.textEnd);
		titleView = (TextView) findViewById(R.id.buschange_select_info_title);
		stateView = (TextView) findViewById(R.id.buschange_select_info_state);
		timesView = (TextView) findViewById(R.id.buschange_select_info_times);
		messageHandler = new MessageHandler(this);
		Intent intent = getIntent();
		// Missing numeric extras fall back to -1 or 0, and missing lists come back null.
		index = intent.getIntExtra("index", -1);
		// Index 2 titles the screen 方案2; zero, a negative value or a missing index gives the plain
		// 方案.
		setTitleText(index > 0 ? ("方案" + String.valueOf(index)) : "方案");
		startName = intent.getStringExtra("startName");
		startLon = intent.getDoubleExtra("startLon", -1);
		startLat = intent.getDoubleExtra("startLat", -1);
		endName = intent.getStringExtra("endName");
		endLon = intent.getDoubleExtra("endLon", -1);
		endLat = intent.getDoubleExtra("endLat", -1);
		distance = intent.getIntExtra("dis", 0);
		price = intent.getDoubleExtra("price", 0);
		time = intent.getIntExtra("time", 0);
		busLine = intent.getStringExtra("busLine");
		lons = intent.getStringArrayListExtra("lon");
		lats = intent.getStringArrayListExtra("lat");
		types = intent.getIntegerArrayListExtra("type");
		infos = intent.getStringArrayListExtra("info");
		busNames = intent.getStringArrayListExtra("busName");
		lineIds = intent.getStringArrayListExtra("lineId");
		directions = intent.getIntegerArrayListExtra("direct");
		subDistances = intent.getStringArrayListExtra("subdis");
		subTimes = intent.getStringArrayListExtra("subtime");
		startBusTimes = intent.getStringArrayListExtra("startbustime");
		endBusTimes = intent.getStringArrayListExtra("endbustime");
		stationNames = intent.getStringArrayListExtra("stationnamelist");
		stationIds = intent.getIntegerArrayListExtra("stationidlist");
		stationTypes = intent.getIntegerArrayListExtra("stationtypelist");
		flushView = (TextView) findViewById(R.id.flush);
		flushView.setOnClickListener(new RefreshClickListener(this));
		startView.setText(startName);
		endView.setText(endName);
		titleView.setText(busLine);
		timesView.setText("约" + time + "分钟");
		// bindAdapter must run before startLoading, since fillArrivals returns early while detail
		// is null.
		bindAdapter();
		messageHandler = new MessageHandler(this);
		startLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts the loading thread, if one was started, when the screen goes away.
		if(loadThread!=null) {
			loadThread.interrupt();
			loadThread = null;
		}
	}
}
