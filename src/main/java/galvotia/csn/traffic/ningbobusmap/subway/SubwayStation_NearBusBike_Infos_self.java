/*
 * Shows the bus stops and bike stations near a subway station whose coordinates, name, id and line
 * label arrive as intent extras. onCreate starts a query through BaseQueryActivity, and doQuery
 * fetches nearby buses first. On success, onMessage fills the bus list, flips queryBus and runs a
 * second query for bikes. Each fetch parses the server's StationList JSON into parallel lists and
 * posts a code through messageHandler: -1 for a null response, 1 for an empty list, 2 for a parse
 * failure and 0 for success. onMessage acts on messageHandler.state, showing a list on 0 and
 * finishing the activity otherwise.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.BikeStationAdapter;
import galvotia.csn.traffic.ningbobusmap.adapter.BusStationAdapter;
import galvotia.csn.traffic.ningbobusmap.data.BusLineLists;
import galvotia.csn.traffic.ningbobusmap.data.BusStationData;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * 地铁站周边公交车，自行车
 * 
 */
public class SubwayStation_NearBusBike_Infos_self extends BaseQueryActivity {
	private String stationName;
	private String lineName;
	private long stationId;
	private double longitude;
	private double latitude;
	private TextView infoText;// 本页信息
	private ListView busListView;// 周边公交站点列表
	private ListView bikeListView;// 周边自行车点列表
	/**
	 * Package-visible so that BusStationClickListener can read the tapped stop's data; the lists
	 * are parallel and indexed by row.
	 */
	BusStationData busStations;
	/**
	 * Package-visible like busStations; it holds the bike results in a BusLineLists.
	 */
	BusLineLists bikeStations;
	/**
	 * Both radii are sent to the server as the distance parameter.
	 */
	private final int busSearchRadius = 1000;
	private final int bikeSearchRadius = 1000;
	/**
	 * Picks which query runs next; onMessage flips it after each successful round so one activity
	 * serves both lists.
	 */
	private boolean queryBus = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_subway_station_nearbusbike_self);
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left,
				R.id.textview_title, R.id.imageview_right);

		// Must exist before runQuery, because each fetch posts its result through it.
		messageHandler = new MessageHandler(this);

		Intent intent = getIntent();
		lineName = intent.getStringExtra("subwaylinename");
		stationName = intent.getStringExtra("subwaystationname");
		// Missing extras default to 0, so coordinates of 0.0 would be queried as they are.
		stationId = intent.getLongExtra("subwaystationid", 0L);
		longitude = intent.getDoubleExtra("subwaystationlon", 0.0);
		latitude = intent.getDoubleExtra("subwaystationlat", 0.0);

		setTitleText(stationName);

		initViews();

		initLoading("查询中...");
		// Starts the bus query; the bike query is only started from onMessage once the bus result
		// code is 0.
		runQuery();
	}

	/**
	 * 获取周边公交
	 */
	private boolean fetchNearbyBus(double longitude, double latitude) {
		// result stays false unless the whole list parses; the outer catch also returns false
		// without posting any message.
		boolean result = false;

		try {
			String srcUrl = "bus/station/nearby/";
			// Example: longitude 121.5 and latitude 29.8 give
			// "longitude=121.5&latitude=29.8&distance=1000".
			String params = "longitude=" + longitude + "&latitude=" + latitude
					+ "&distance=" + busSearchRadius;
			String data = HttpHelper.signedGetWithParams(srcUrl,
					"FindNearbyBusStation", params);

			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "周边--->" + data);

			// A null response posts -1.
			if (data == null) {
				messageHandler.sendEmptyMessage(-1);
				result = false;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(data);

					JSONArray stationList = jsonObject
							.getJSONArray("StationList");
					int number = stationList.length();
					System.out.println("number:" + number);
					// An empty StationList posts 1 and returns before busStations is replaced, so
					// the earlier object stays in place.
					if (number == 0) {
						messageHandler.sendEmptyMessage(1);
						return false;
					}
					// All lists are filled in the same loop, so index i in each refers to the same
					// stop; count records their length for showBusStations.
					busStations = new BusStationData();
					busStations.ids = new ArrayList<Integer>();
					busStations.names = new ArrayList<String>();
					busStations.renames = new ArrayList<String>();
					busStations.longitudes = new ArrayList<Double>();
					busStations.latitudes = new ArrayList<Double>();
					busStations.lineInfos = new ArrayList<String>();
					busStations.keyword = stationName;
					busStations.count = number;
					JSONArray lineArray;
					for (int i = 0; i < number; i++) {
						jsonObject = stationList.getJSONObject(i);
						busStations.ids.add(jsonObject.getInt("Id"));
						busStations.names.add(jsonObject.getString("Name"));
						busStations.renames.add(jsonObject.getString("Rename"));
						busStations.longitudes.add(jsonObject
								.getDouble("Longitude"));
						busStations.latitudes.add(jsonObject
								.getDouble("Latitude"));
						lineArray = jsonObject.getJSONArray("List");

						// Line names are stripped of a company suffix and joined with a full-width
						// comma: lines A and B give "A，B", and a stop with no lines gets an empty
						// string.
						int count = lineArray.length();
						String line = "";
						for (int j = 0; j < count; j++) {
							String busLineName = lineArray.getJSONObject(j)
									.getString("Name");
							busLineName = AppUtils.stripBusCompanySuffix(busLineName);

							line += (j == 0 ? "" : "，") + busLineName;
						}

						busStations.lineInfos.add(line);
					}
				} catch (Exception ex) {
					// Any missing key or wrong JSON type stops parsing with code 2.
					messageHandler.sendEmptyMessage(2);
					result = false;
					return result;
				}
				// Code 0 is posted only after every stop has parsed.
				messageHandler.sendEmptyMessage(0);
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 获取周边自行车站点信息
	 */
	private boolean fetchNearbyBike(double longitude, double latitude) {
		boolean result = false;

		try {
			String srcUrl = "bike/station/nearby//";

			String params = "longitude=" + longitude + "&latitude=" + latitude
					+ "&distance=" + bikeSearchRadius + "&count=10";
			String data = HttpHelper.signedGetWithParams(srcUrl,
					"FindNearbyBikeStation", params);

			// Clears HttpHelper.useAltServer once the request returns, whether or not data came
			// back.
			HttpHelper.useAltServer = false;

			if (data == null) {
				messageHandler.sendEmptyMessage(-1);
			} else {
				LogUtil2.logIfEnabled(LogUtil2.defaultTag, "data--->" + data);
				try {
					JSONObject jo = new JSONObject(data);
					JSONArray ja = jo.getJSONArray("StationList");
					int number = ja.length();
					// Unlike the bus fetch, an empty list also calls dialogClose before it
					// returns.
					if (number == 0) {
						messageHandler.sendEmptyMessage(1);
						dialogClose();
						return result;
					} else {
						// The bike fields reuse BusLineLists: directions holds each station's
						// Count, stopOrders its RentCount, stopTimes its AreaName and stationCodes
						// its Address.
						bikeStations = new BusLineLists();
						bikeStations.stationIds = new ArrayList<Integer>();
						bikeStations.stationNames = new ArrayList<String>();
						bikeStations.stationCodes = new ArrayList<String>();
						bikeStations.latitudes = new ArrayList<Double>();
						bikeStations.longitudes = new ArrayList<Double>();
						bikeStations.directions = new ArrayList<Integer>();
						bikeStations.stopOrders = new ArrayList<Integer>();
						bikeStations.stopTimes = new ArrayList<String>();

						for (int i = 0; i < number; i++) {
							jo = ja.getJSONObject(i);

							bikeStations.stationCodes.add(jo.getString("Address"));
							bikeStations.stationIds.add(jo.getInt("Id"));
							bikeStations.stationNames.add(jo.getString("Name"));
							bikeStations.latitudes
									.add(jo.getDouble("Latitude"));
							bikeStations.longitudes
									.add(jo.getDouble("Longitude"));

							bikeStations.directions
									.add(jo.getInt("Count"));
							bikeStations.stopOrders.add(jo.getInt("RentCount"));
							bikeStations.stopTimes.add(jo.getString("AreaName"));
						}

						// An empty list has already returned, so reaching here means every entry
						// parsed before code 0 is posted below.
						result = true;
					}

				} catch (Exception ex) {
					// A parse failure posts 2 and skips the success code.
					messageHandler.sendEmptyMessage(2);
					result = false;
					return result;
				}

				messageHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 展现公交站点
	 */
	private void showBusStations() {
		// Skipped when the bus fetch never produced data.
		if (busStations != null) {
			ArrayList<HashMap<String, Object>> objList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < busStations.count; i++) {
				double longitude = busStations.longitudes.get(i);
				double latitude = busStations.latitudes.get(i);
				// Distance is measured from the fixed current position in AppConfig, not from the
				// subway station, and is truncated to an int.
				int distance = (int) AppUtils.calcDistanceAlt(
						AppConfig.fixLatitude,
						AppConfig.fixLongitude, latitude, longitude);

				HashMap<String, Object> obj = new HashMap<String, Object>();
				obj.put("stationId", busStations.ids.get(i));
				obj.put("text_stationname", busStations.names.get(i));
				obj.put("text_bus_dis", "距当前位置" + String.valueOf(distance)
						+ "米");
				obj.put("text_line_list", busStations.lineInfos.get(i));
				objList.add(obj);
			}

			// Each row is a map of values for BusStationAdapter, and BusStationClickListener is
			// passed in to handle row taps.
			BusStationAdapter busAdapter = new BusStationAdapter(
					SubwayStation_NearBusBike_Infos_self.this, objList,
					new BusStationClickListener(SubwayStation_NearBusBike_Infos_self.this));
			busListView.setAdapter(busAdapter);
		}
	}

	private void showBikeStations() {
		try {
			if (bikeStations != null) {
				ArrayList<HashMap<String, Object>> objList = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> obj;

				// The loop runs over stationIds.size(); all bike lists are filled together in
				// fetchNearbyBike, so their sizes match.
				for (int i = 0; i < bikeStations.stationIds.size(); i++) {
					obj = new HashMap<String, Object>();
					double longitude = bikeStations.longitudes.get(i);
					double latitude = bikeStations.latitudes.get(i);
					int distance = (int) AppUtils.calcDistanceAlt(
							AppConfig.fixLatitude,
							AppConfig.fixLongitude, latitude, longitude);

					// directions holds the station's Count field. For example, Count 20 at a
					// distance of 350 gives "总数20辆,距当前位置350米".
					String availableCount = "总数"
							+ String.valueOf(bikeStations.directions.get(i))
							+ "辆";
					String dist = "距当前位置" + String.valueOf(distance) + "米";

					obj.put("text_bikestation_name_near",
							bikeStations.stationNames.get(i));
					obj.put("tv_bikestation_infos", availableCount + ","
							+ dist);

					objList.add(obj);
				}

				// NavigateClickListener handles taps on bike rows.
				BikeStationAdapter bikeAdapter = new BikeStationAdapter(
						SubwayStation_NearBusBike_Infos_self.this, objList,
						new NavigateClickListener(SubwayStation_NearBusBike_Infos_self.this));
				bikeListView.setAdapter(bikeAdapter);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean doQuery() {
		// queryBus picks the fetch; both fetches use the subway station's coordinates, not the
		// user's.
		if (queryBus) {
			return fetchNearbyBus(longitude, latitude);
		} else {
			return fetchNearbyBike(longitude, latitude);
		}
	}

	@Override
	public void onMessage() {
		// Only state 0 moves forward. After the bus list is shown, the bike query starts with a
		// new loading text, and after the bike list is shown, queryBus is reset to true. Any other
		// state, including 1 for an empty bike list, finishes the activity even though the bus
		// list is already shown.
		if (messageHandler.state == 0) {
			if (queryBus) {
				showBusStations();
				queryBus = false;
				initLoading("周边自行车查询中...");
				runQuery();
			} else {
				showBikeStations();
				queryBus = true;
			}
		} else {
			finishActivity();
		}
	}

	@Override
	protected void initViews() {
		infoText = (TextView) findViewById(R.id.searchInfoself);
		busListView = (ListView) findViewById(R.id.listview_subway_near_busstations);
		bikeListView = (ListView) findViewById(R.id.listview_subway_near_bikestations);

		// Uses lineName, so onCreate must read the extras before it calls initViews.
		infoText.setText(lineName);
	}
}
