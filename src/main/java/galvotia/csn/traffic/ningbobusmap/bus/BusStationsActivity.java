/*
 * Looks up bus stations matching a search name and lists them with the lines that serve each one.
 * onCreate reads the name, creates the message handler and starts the query. doQuery fetches the
 * station list, parses it into a BusStationData and posts a status code: -1 for no response, 1 for
 * no stations, 2 for a parse failure and 0 for success. onMessage acts only on status 0, filling
 * the list and recording the search in the user's history.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.StationAdapter;
import galvotia.csn.traffic.ningbobusmap.data.BusStationData;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;

/**
 * 公交站点信息，（名称、包含路线）的信息
 */
public class BusStationsActivity extends BaseQueryActivity {
	private TextView infoText;
	private ListView resultList;
	/**
	 * Filled by doQuery and read by showStations; its lists are parallel, so index i in each
	 * describes the same station.
	 */
	BusStationData stationInfo;
	private String searchName;

	@Override
	public boolean doQuery() {
		boolean loadSuccess = false;
		// 发送查询公交站点请求
		String result = HttpHelper.signedGetWithParams("bus/station/",
				"QueryBusStation", "name=" + AppUtils.urlEncode(searchName));
		Log.i("CSN", "汽车站点--->" + result);
		if (result == null) {
			// A null response means the request itself failed, so status -1 is posted and nothing
			// is parsed.
			messageHandler.sendEmptyMessage(-1);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("StationList");
				int count = jsonArray.length();
				System.out.println("number:" + count);
				// No matches posts status 1 and leaves stationInfo as it was, so onMessage shows
				// nothing new.
				if (count == 0) {
					messageHandler.sendEmptyMessage(1);
					return loadSuccess;
				}
				stationInfo = new BusStationData();
				stationInfo.ids = new ArrayList<Integer>();
				stationInfo.names = new ArrayList<String>();
				stationInfo.renames = new ArrayList<String>();
				stationInfo.longitudes = new ArrayList<Double>();
				stationInfo.latitudes = new ArrayList<Double>();
				stationInfo.lineInfos = new ArrayList<String>();
				stationInfo.keyword = searchName;
				stationInfo.count = count;
				for (int i = 0; i < count; i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					stationInfo.ids.add(jo.getInt("Id"));
					stationInfo.names.add(jo.getString("Name"));
					stationInfo.renames.add(jo.getString("Rename"));
					stationInfo.longitudes.add(jo.getDouble("Longitude"));
					stationInfo.latitudes.add(jo.getDouble("Latitude"));
					// A missing "List" key throws, which drops the whole result into status 2. A
					// station that has an empty List gets "" as its line names.
					JSONArray subArray = jo.getJSONArray("List");
					int subCount = subArray.length();
					String lineNames = "";
					for (int j = 0; j < subCount; j++) {
						String itemName = subArray.getJSONObject(j).getString("Name");
						// Names are joined with a full-width comma and no leading separator, so
						// names A, B, C give "A，B，C".
						lineNames += (j == 0 ? itemName : ("，" + itemName));
					}
					stationInfo.lineInfos.add(lineNames);
				}
			} catch (Exception ex) {
				// Any parse error abandons the whole result, and stationInfo may be left partly
				// filled.
				messageHandler.sendEmptyMessage(2);
				return loadSuccess;
			}
			// Status 0 is posted only after every station has been parsed.
			messageHandler.sendEmptyMessage(0);
			loadSuccess = true;
		}
		return loadSuccess;
	}

	@Override
	public void onMessage() {
		if (messageHandler.state == 0) {
			showStations();
			// 记录
			UserDataStore db = new UserDataStore(this);
			db.recordStation(searchName);
			db.closeAll();
		}
	}

	public void showStations() {
		resultList = (ListView) findViewById(R.id.searchResultList);

		infoText.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >与&nbsp&nbsp\"" + searchName
				+ "\"&nbsp 相关的站点</font><font color=\"#a0a0a0\"  size=\"14px\" >(共" + stationInfo.count + "个)</font>"));

		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < stationInfo.count; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The first nine rows get a zero-padded string, "01" to "09"; from the tenth row on,
			// the number is stored as an Integer, so i = 9 gives 10.
			if(i < 9) {
				map.put("text_num", "0" + (i + 1));
			} else {
				map.put("text_num", i + 1);
			}
			map.put("textName", stationInfo.names.get(i));
			map.put("textInfo", stationInfo.lineInfos.get(i));
			items.add(map);
		}
		StationAdapter stationAdapter = new StationAdapter(this, items, R.layout.bus_lines_list_self,
				new BusStationsItemClickListener(this));
		resultList.setAdapter(stationAdapter);
		resultList.setOnItemClickListener(new BusStationClickListener(this));
	}

	@Override
	protected void initViews() {
		// searchName must be set before runQuery, since doQuery sends it as the name parameter.
		searchName = getIntent().getStringExtra("searchName");
		infoText = (TextView) findViewById(R.id.searchInfo);
		infoText.setText("与   “" + searchName + "“  相关的站点");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_stations);
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
		setTitleText("站点列表");
		initViews();
		// The handler must exist before runQuery because doQuery posts every outcome to it.
		messageHandler = new MessageHandler(this);
		initLoading("查询站点中...");
		runQuery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stationInfo is still null if the query never got past an empty or failed response.
		if (stationInfo != null) {
			stationInfo.clear();
			stationInfo = null;
		}
	}
}
