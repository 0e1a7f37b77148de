/*
 * Shows the transfer plans between a start and an end point passed in the Intent, fetched from a
 * remote transfer service, with three sort orders and a button that swaps start and end. onCreate
 * reads the points, saves the search to history, binds the views and calls selectTab. selectTab
 * either reuses a cached adapter or resets the lists for the chosen order and direction and calls
 * runQuery. doQuery sends the request, lets parseSchemes fill those lists, builds an adapter with
 * buildSchemeAdapter and posts a message, and onMessage then attaches that adapter. Results are
 * cached separately for each of the six pairs of orderType and reversed, and onDestroy empties
 * every list.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;

/**
 * Each pair of sort order (1 to 3) and direction has its own adapter, count and summary lists
 * here, plus public static per-plan lists below. Index i in every list of one pair refers to the
 * same plan, because parseSchemes appends one entry to each of them per plan.
 */
public class BusTransferSchemes extends BaseQueryActivity implements
		View.OnClickListener {

	/**
	 * Shows startName; onCreate sets it, and onClick sets it again after a swap.
	 */
	private TextView startText;
	private TextView endText;
	private ImageView exchangeButton;
	/**
	 * The three sort buttons do not map in order: onClick sets orderType 2 for order1Button, 3 for
	 * order2Button and 1 for order3Button.
	 */
	private Button order1Button;
	private Button order2Button;
	private Button order3Button;

	/**
	 * Gets one of the six adapters, or null while a request for the current pair is running.
	 */
	private ListView resultList;
	/**
	 * Stays null until doQuery has parsed a response for order 2 in the normal direction;
	 * selectTab treats null as "not loaded yet" and starts a request.
	 */
	private SimpleAdapter order2Adapter;
	/**
	 * Set from the length of the response's List array just before parsing, so it always equals
	 * the number of entries parseSchemes appends.
	 */
	private int order2Count;
	/**
	 * Times are in minutes and distances in metres, going by how buildSchemeAdapter labels them.
	 */
	List<Integer> order2Distances, order2Times;
	/**
	 * A value of zero or less is shown as no fare information instead of a price.
	 */
	private List<Double> order2Prices;
	private List<String> order2Summaries;
	private LinearLayout orderLayout;
	private SimpleAdapter order3Adapter;
	private int order3Count;
	List<Integer> order3Distances, order3Times;
	private List<Double> order3Prices;
	private List<String> order3Summaries;
	private SimpleAdapter order1Adapter;
	private int order1Count;
	List<Integer> order1Distances, order1Times;
	private List<Double> order1Prices;
	private List<String> order1Summaries;
	private SimpleAdapter reversedOrder1Adapter;
	private int reversedOrder1Count;
	List<Integer> reversedOrder1Distances, reversedOrder1Times;
	private List<Double> reversedOrder1Prices;
	private List<String> reversedOrder1Summaries;
	private SimpleAdapter reversedOrder2Adapter;
	private int reversedOrder2Count;
	List<Integer> reversedOrder2Distances, reversedOrder2Times;
	private List<Double> reversedOrder2Prices;
	private List<String> reversedOrder2Summaries;
	private SimpleAdapter reversedOrder3Adapter;
	private int reversedOrder3Count;
	List<Integer> reversedOrder3Distances, reversedOrder3Times;
	private List<Double> reversedOrder3Prices;
	private List<String> reversedOrder3Summaries;
	/**
	 * 起点经度
	 */
	double startLongitude;
	/**
	 * 起点纬度
	 */
	double startLatitude;
	/**
	 * 终点经度
	 */
	double endLongitude;
	/**
	 * 终点纬度
	 */
	double endLatitude;
	// 起点名称与终点名称
	String startName, endName;
//	是否进行方案交换
	public static boolean reversed;
	/**
	 * Holds 1, 2 or 3. It is sent as the order parameter of the request, and together with
	 * reversed it picks which set of lists and which adapter doQuery, selectTab and onMessage use.
	 */
	int orderType = 2;

	/**
	 * The outer index is the plan and the inner index is the step. For one plan, the coordinate,
	 * type and description lists have the same length, one entry per element of that plan's List
	 * array.
	 */
	public static List<List<Double>> order1Longitudes;
	public static List<List<Double>> order1Latitudes;
	public static List<List<Integer>> order1StepTypes;
	public static List<List<String>> order1StepDescriptions;
	public static List<List<Double>> order2Latitudes;
	public static List<List<Double>> order2Longitudes;
	public static List<List<Integer>> order2StepTypes;
	public static List<List<String>> order2StepDescriptions;
	public static List<List<Double>> order3Latitudes;
	public static List<List<Double>> order3Longitudes;
	public static List<List<Integer>> order3StepTypes;
	public static List<List<String>> order3StepDescriptions;
	/**
	 * The inner index is the bus line segment of a plan; a plan whose LineList is null gets empty
	 * inner lists, so these outer lists stay index-aligned with the others.
	 */
	public static List<List<String>> order1LineNames;
	public static List<List<String>> order1LineIds;
	public static List<List<Integer>> order1LineDirections;
	public static List<List<String>> order2LineNames;
	public static List<List<String>> order2LineIds;
	public static List<List<Integer>> order2LineDirections;
	public static List<List<String>> order3LineNames;
	public static List<List<String>> order3LineIds;
	public static List<List<Integer>> order3LineDirections;

	/**
	 * The same layout as the lists above, filled only while reversed is true, so swapping back and
	 * forth keeps both directions' results.
	 */
	public static List<List<Double>> reversedOrder1Longitudes;
	public static List<List<Double>> reversedOrder1Latitudes;
	public static List<List<Integer>> reversedOrder1StepTypes;
	public static List<List<String>> reversedOrder1StepDescriptions;
	public static List<List<String>> reversedOrder1LineNames;
	public static List<List<String>> reversedOrder1LineIds;
	public static List<List<Integer>> reversedOrder1LineDirections;
	public static List<List<Double>> reversedOrder2Longitudes;
	public static List<List<Double>> reversedOrder2Latitudes;
	public static List<List<Integer>> reversedOrder2StepTypes;
	public static List<List<String>> reversedOrder2StepDescriptions;
	public static List<List<String>> reversedOrder2LineNames;
	public static List<List<String>> reversedOrder2LineIds;
	public static List<List<Integer>> reversedOrder2LineDirections;
	public static List<List<Double>> reversedOrder3Longitudes;
	public static List<List<Double>> reversedOrder3Latitudes;
	public static List<List<Integer>> reversedOrder3StepTypes;
	public static List<List<String>> reversedOrder3StepDescriptions;
	public static List<List<String>> reversedOrder3LineNames;
	public static List<List<String>> reversedOrder3LineIds;
	public static List<List<Integer>> reversedOrder3LineDirections;

	/**
	 * Its background drawable marks which of the three sort tabs is active; selectTab sets it.
	 */
	private View tabIndicatorView;

//	生成方案列表的适配器
	public SimpleAdapter buildSchemeAdapter(int count, List<Integer> times,
			List<Integer> distances, List<String> summaries, List<Double> prices) {
//		用于存放listview中每条记录
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		// Each of the four lists must hold at least count entries, or get(i) throws. doQuery
		// always passes lists that parseSchemes has just filled with exactly count entries.
		for (int i = 0; i < count; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Pads the row number to two digits: i = 0 gives "01" and i = 8 gives "09".
			if (i < 9) {
				map.put("text_num", "0" + (i + 1));
			} else {
				// From i = 9 on, the number goes in as an Integer instead of a String.
				// SimpleAdapter shows it through toString, so row 10 reads "10".
				map.put("text_num", (i + 1));
			}

			// A price of 2.0 becomes "2.0元", since String.valueOf on a Double keeps the decimal
			// part.
			String transferText = String.valueOf(prices.get(i)) + "元";
			// Zero or negative prices replace the text, so 0.0 shows "暂无票价信息" instead of "0.0元".
			if (prices.get(i) <= 0) {
				transferText = "暂无票价信息";
			}
			map.put("textLineName", summaries.get(i));
			// With time 35, distance 4200 and price 2.0, this reads "全程约35分钟/4200米/2.0元".
			map.put("textLineSe", "全程约"
					+ String.valueOf(times.get(i)) + "分钟/"
					+ String.valueOf(distances.get(i)) + "米/"
					+ transferText);
			listData.add(map);
		}
//		Map<String, Object>  ：表示一条数据
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listData,
				R.layout.bus_lines_list, new String[] { "text_num",
						"textLineName", "textLineSe" }, new int[] {
						R.id.text_num, R.id.text_linename, R.id.text_lineese });
//		返回适配。
		return simpleAdapter;
	}

//	选择第几个tab选项卡，实际上就是切换方案。
	public void selectTab(int type) 
	{
		// Only types 1 to 3 do anything; any other value leaves the list and indicator as they
		// are.
		switch (type) {
		case 1:
			// Order 1 uses the right-hand indicator, which matches order3Button in onClick.
			tabIndicatorView
					.setBackgroundResource(R.drawable.textview_seperate_right);
			// Each of the six combinations of order type and direction keeps its own adapter; a
			// null adapter means the data has not been loaded yet, so the loading dialog is shown,
			// the list is cleared and every list for that combination is replaced with a new empty
			// one before runQuery() starts the request.
			if (!reversed) {
				if (order1Adapter == null) {
					initLoadingNoClose("正在获取方案列表");
					resultList.setAdapter(null);
					order1Distances = new ArrayList<Integer>();
					order1Prices = new ArrayList<Double>();
					order1Times = new ArrayList<Integer>();
					order1Summaries = new ArrayList<String>();
					order1Longitudes = new ArrayList<List<Double>>();
					order1Latitudes = new ArrayList<List<Double>>();
					order1StepTypes = new ArrayList<List<Integer>>();
					order1StepDescriptions = new ArrayList<List<String>>();
					order1LineNames = new ArrayList<List<String>>();
					order1LineIds = new ArrayList<List<String>>();
					order1LineDirections = new ArrayList<List<Integer>>();
					// The lists are replaced before the request because parseSchemes only appends;
					// without the reset, new plans would follow older ones and no longer line up
					// with the new count.
					runQuery();
				} else {
					// A cached adapter is shown at once, with no request and no loading dialog.
					resultList.setAdapter(order1Adapter);
				}
			} else {
				if (reversedOrder1Adapter == null) {
					initLoadingNoClose("正在获取方案列表");
					resultList.setAdapter(null);
					reversedOrder1Distances = new ArrayList<Integer>();
					reversedOrder1Prices = new ArrayList<Double>();
					reversedOrder1Times = new ArrayList<Integer>();
					reversedOrder1Summaries = new ArrayList<String>();
					reversedOrder1Longitudes = new ArrayList<List<Double>>();
					reversedOrder1Latitudes = new ArrayList<List<Double>>();
					reversedOrder1StepTypes = new ArrayList<List<Integer>>();
					reversedOrder1StepDescriptions = new ArrayList<List<String>>();
					reversedOrder1LineNames = new ArrayList<List<String>>();
					reversedOrder1LineIds = new ArrayList<List<String>>();
					reversedOrder1LineDirections = new ArrayList<List<Integer>>();
					runQuery();
				} else {
					resultList.setAdapter(reversedOrder1Adapter);
				}
			}
			break;
		case 2:
			// Order 2 uses the left-hand indicator, which matches order1Button and the default tab
			// chosen in onCreate.
			tabIndicatorView
					.setBackgroundResource(R.drawable.textview_seperate_left);
			if (!reversed) {
				if (order2Adapter == null) {
					initLoadingNoClose("正在获取方案列表");
					resultList.setAdapter(null);
					order2Distances = new ArrayList<Integer>();
					order2Prices = new ArrayList<Double>();
					order2Times = new ArrayList<Integer>();
					order2Summaries = new ArrayList<String>();
					order2Longitudes = new ArrayList<List<Double>>();
					order2Latitudes = new ArrayList<List<Double>>();
					order2StepTypes = new ArrayList<List<Integer>>();
					order2StepDescriptions = new ArrayList<List<String>>();
					order2LineNames = new ArrayList<List<String>>();
					order2LineIds = new ArrayList<List<String>>();
					order2LineDirections = new ArrayList<List<Integer>>();
					runQuery();
				} else {
					resultList.setAdapter(order2Adapter);
				}
			} else {
				if (reversedOrder2Adapter == null) {
					initLoadingNoClose("正在获取方案列表");
					resultList.setAdapter(null);
					reversedOrder2Distances = new ArrayList<Integer>();
					reversedOrder2Prices = new ArrayList<Double>();
					reversedOrder2Times = new ArrayList<Integer>();
					reversedOrder2Summaries = new ArrayList<String>();
					reversedOrder2Longitudes = new ArrayList<List<Double>>();
					reversedOrder2Latitudes = new ArrayList<List<Double>>();
					reversedOrder2StepTypes = new ArrayList<List<Integer>>();
					reversedOrder2StepDescriptions = new ArrayList<List<String>>();
					reversedOrder2LineNames = new ArrayList<List<String>>();
					reversedOrder2LineIds = new ArrayList<List<String>>();
					reversedOrder2LineDirections = new ArrayList<List<Integer>>();
					runQuery();
				} else {
					resultList.setAdapter(reversedOrder2Adapter);
				}
			}
			break;
		case 3:
			// Order 3 uses the centre indicator, which matches order2Button in onClick.
			tabIndicatorView
					.setBackgroundResource(R.drawable.textview_seperate_center);
			if (!reversed) {
				if (order3Adapter == null) {
					initLoadingNoClose("正在获取方案列表");
					resultList.setAdapter(null);
					order3Distances = new ArrayList<Integer>();
					order3Prices = new ArrayList<Double>();
					order3Times = new ArrayList<Integer>();
					order3Summaries = new ArrayList<String>();
					order3Longitudes = new ArrayList<List<Double>>();
					order3Latitudes = new ArrayList<List<Double>>();
					order3StepTypes = new ArrayList<List<Integer>>();
					order3StepDescriptions = new ArrayList<List<String>>();
					order3LineNames = new ArrayList<List<String>>();
					order3LineIds = new ArrayList<List<String>>();
					order3LineDirections = new ArrayList<List<Integer>>();
					runQuery();
				} else {
					resultList.setAdapter(order3Adapter);
				}
			} else {
				if (reversedOrder3Adapter == null) {
					initLoadingNoClose("正在获取方案列表");
					resultList.setAdapter(null);
					reversedOrder3Distances = new ArrayList<Integer>();
					reversedOrder3Prices = new ArrayList<Double>();
					reversedOrder3Times = new ArrayList<Integer>();
					reversedOrder3Summaries = new ArrayList<String>();
					reversedOrder3Longitudes = new ArrayList<List<Double>>();
					reversedOrder3Latitudes = new ArrayList<List<Double>>();
					reversedOrder3StepTypes = new ArrayList<List<Integer>>();
					reversedOrder3StepDescriptions = new ArrayList<List<String>>();
					reversedOrder3LineNames = new ArrayList<List<String>>();
					reversedOrder3LineIds = new ArrayList<List<String>>();
					reversedOrder3LineDirections = new ArrayList<List<Integer>>();
					runQuery();
				} else {
					resultList.setAdapter(reversedOrder3Adapter);
				}
			}
			break;
		default:
			break;
		}

	}

	/*
	 * @參 jsonArray Json数组表示的方案数据 schemeNum 方案数 distance 每种方案的距离 price 每种方案的费用
	 * time 每种方案的耗时 summary 每种方案的概要信息 longitude 每种方案的站点经度序列 latitude 每种方案的站点纬度序列
	 * stepType 步骤中包含的交通方式信息 stepDescription 步骤描述 lineName 每种方案的线路名称
	 * lineId 每种方案各段线路的编号 lineDirection 每种方案各段线路的方向
	 */
	public void parseSchemes(JSONArray jsonArray, int schemeNum,
			List<Integer> distance, List<Double> price, List<Integer> time,
			List<String> summary, List<List<Double>> longitude,
			List<List<Double>> latitude, List<List<Integer>> stepType,
			List<List<String>> stepDescription, List<List<String>> lineName, List<List<String>> 
			lineId, List<List<Integer>> lineDirection) throws JSONException {
//		逐个解析每种方案的详细信息内容
		for (int i = 0; i < schemeNum; i++) {
//			step-->表示的是一种方案。
			JSONObject step = jsonArray.getJSONObject(i);
			// These three values are appended before anything else, so a missing key here throws
			// JSONException up to doQuery, which reports message 2.
			distance.add(step.getInt("Distance"));
			price.add(step.getDouble("Price"));
			time.add(step.getInt("Time"));
			
			// Both branches below add these three lists, empty or filled, so the line lists get
			// exactly one entry per plan, just like distance and price.
			List<String> lineIds = new ArrayList<String>();
			List<String> lineNames = new ArrayList<String>();
			List<Integer> directions = new ArrayList<Integer>();
//			当前方案中不含公交线路：
			if (step.isNull("LineList")) {
				// A plan with a null or absent LineList has no bus line, so it gets empty line
				// lists and a summary made from its steps.
				lineName.add(lineNames);
				lineId.add(lineIds);
				lineDirection.add(directions);
				JSONArray array1 = step.getJSONArray("List");
//			默认表示步行方案。
				String defaultSummary = "步行方案";
				// All steps are checked: the summary becomes "公共自行车方案" if any step has Type 2, and
				// otherwise stays "步行方案".
				for (int j = 0; j < array1.length(); j++) 
				{
					JSONObject stepSub = array1.getJSONObject(j);
					if (stepSub.getInt("Type") == 2) {
						defaultSummary = "公共自行车方案";
					}
				}
				summary.add(defaultSummary);
			} 
			else 
			{
//				LineList：每一项以分号分隔为 线路编号;线路名称;方向
				JSONArray array = step.getJSONArray("LineList");
				int busNumber = array.length();
				galvotia.csn.traffic.ningbobusmap.utility.LogUtil2.logIfEnabled(
						galvotia.csn.traffic.ningbobusmap.utility.LogUtil2.defaultTag,
						"busNumber--->" + busNumber);
//				summaryText表示的是各段线路名称以 -> 连接后的概要；
				String summaryText = "";
				// For entries "101;1路;0" and "202;2路;1", the ids become ["101","202"], the names
				// ["1路","2路"], the directions [0,1] and the summary "1路 -> 2路".
				for (int j = 0; j < busNumber; j++) {
					// Only entries before the last one are followed by " -> ", so the summary
					// never ends in an arrow; the last entry is handled in the else branch.
					if (j < busNumber - 1) {
						// Each entry is split again for each field. An entry with fewer than three
						// parts throws ArrayIndexOutOfBoundsException, which doQuery's catch turns
						// into message 2.
						lineIds.add(array.getString(j).split(";")[0]);
						lineNames.add(array.getString(j).split(";")[1]);
						// The third field must be an integer, or Integer.valueOf throws
						// NumberFormatException, which is also caught in doQuery.
						directions.add(Integer.valueOf(Integer.valueOf(array
								.getString(j).split(";")[2])));
						summaryText += (array.getString(j).split(";")[1] + " -> ");
					} else {
						summaryText += (array.getString(j).split(";")[1]);
						lineIds.add(array.getString(j).split(";")[0]);
						lineNames.add(array.getString(j).split(";")[1]);
						directions.add(Integer.valueOf(Integer.valueOf(array
								.getString(j).split(";")[2])));
					}
				}
				// Adding the filled lists once per plan, after the loop, keeps them aligned with
				// the other per-plan lists.
				lineName.add(lineNames);
				lineId.add(lineIds);
				lineDirection.add(directions);
				summary.add(summaryText);
			}
			
//			每种方案对应的是每个步骤的数据内容。
			JSONArray array = step.getJSONArray("List");
//			对应一种方案的经纬度数据集合！
			List<Double> lo = new ArrayList<Double>();
			List<Double> la = new ArrayList<Double>();
//			表示的是内部的step的序列对应的信息内容！
			List<Integer> t = new ArrayList<Integer>();
			List<String> d = new ArrayList<String>();
			
			// An empty step array gives four empty inner lists for that plan, not a missing entry.
			int schemeSubNum = array.length();
			for (int j = 0; j < schemeSubNum; j++) 
			{
//				subStep类似于{"Longitude":"","Latitude":"","Type":"","Description":""}
				JSONObject subStep = array.getJSONObject(j);
				// Every step needs all four keys; the four values go into parallel lists, so index
				// j in each one describes the same step.
				lo.add(subStep.getDouble("Longitude"));
				la.add(subStep.getDouble("Latitude"));
				t.add(subStep.getInt("Type"));
				d.add(subStep.getString("Description"));
			}
//			最后还是对应的内部的经纬度数据。
			longitude.add(lo);
			// With longitude.add above and the two adds below, each outer list grows by one per
			// plan, matching the distance, price, time and summary lists.
			latitude.add(la);
			stepType.add(t);
			stepDescription.add(d);
		}
	}

	/*
	 * 从网络中加载换乘方案数据，按当前排序方式和是否交换起终点解析并生成对应的列表适配器
	 */
	@Override
	public boolean doQuery() {
		// The coordinates are put into the query as Java doubles turned to text. count is fixed at
		// 10, order is the current orderType, and the bus, subway and bike values are passed as
		// they stand.
		String jsonData = HttpHelper.signedGetWithParams("traffictransfer/assembled/",
				"GetAssembledTrafficTransfer","startlongitude=" + startLongitude
						+ "&startlatitude=" + startLatitude
						+ "&endlongitude=" + endLongitude 
						+ "&endlatitude=" + endLatitude 
						+ "&count=" + 10 
						+ "&order=" + orderType 
						+ "&bus=" + 1 
						+ "&subway=" + 3
						+ "&bike=" + 2);

		galvotia.csn.traffic.ningbobusmap.utility.LogUtil2.logIfEnabled(
				galvotia.csn.traffic.ningbobusmap.utility.LogUtil2.defaultTag, "换乘接口的data:"
						+ jsonData);
		
		// A null response and an empty List both report message 1, while any parse failure below
		// reports message 2; only a full success reaches message 0, which onMessage uses to
		// attach the adapter.
		if (jsonData == null) {
			messageHandler.sendEmptyMessage(1);
			return false;
		} else {
			try {
				// The response must be a JSON object with a List array; anything else throws
				// JSONException, and the catch below reports message 2.
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONArray jsonArray = jsonObject.getJSONArray("List");
//			表示的是获取方案的总的数量！
				if (jsonArray.length() == 0) {
					messageHandler
							.sendEmptyMessage(1);
					return false;
				}
				// The branch must match the one selectTab used to reset the lists, since both read
				// the same reversed flag and orderType; this is why onClick flips reversed before
				// calling selectTab.
				if (!reversed) {
					switch (orderType) {
					case 1:
						// The plan count comes from the response itself, so buildSchemeAdapter
						// reads exactly as many entries as parseSchemes appended.
						order1Count = jsonArray.length();
						parseSchemes(jsonArray, order1Count, order1Distances,
								order1Prices, order1Times, order1Summaries,
								order1Longitudes, order1Latitudes,
								order1StepTypes, order1StepDescriptions,
								order1LineNames, order1LineIds,
								order1LineDirections);
						// The adapter is assigned only after the whole parse succeeds. If parsing
						// throws, it stays null, and the next selectTab for this pair resets the
						// lists and asks again.
						order1Adapter = buildSchemeAdapter(order1Count, order1Times,
								order1Distances, order1Summaries, order1Prices);
						break;
					case 2:
						order2Count = jsonArray.length();
						parseSchemes(jsonArray, order2Count, order2Distances,
								order2Prices, order2Times, order2Summaries,
								order2Longitudes, order2Latitudes,
								order2StepTypes, order2StepDescriptions,
								order2LineNames, order2LineIds,
								order2LineDirections);
						Log.i("info","busLine1----"+order2Summaries.size());
						order2Adapter = buildSchemeAdapter(order2Count, order2Times,
								order2Distances, order2Summaries, order2Prices);
						break;
					case 3:
						order3Count = jsonArray.length();
						System.out.println("------------->" + order3Count);
						parseSchemes(jsonArray, order3Count, order3Distances,
								order3Prices, order3Times, order3Summaries,
								order3Longitudes, order3Latitudes,
								order3StepTypes, order3StepDescriptions,
								order3LineNames, order3LineIds,
								order3LineDirections);
						order3Adapter = buildSchemeAdapter(order3Count, order3Times,
								order3Distances, order3Summaries, order3Prices);
						break;
					// An orderType outside 1 to 3 parses nothing, yet still reaches message 0, and
					// onMessage then attaches no adapter either.
					default:
						break;
					}
				} else {
					switch (orderType) {
					case 1:
						reversedOrder1Count = jsonArray.length();
						parseSchemes(jsonArray, reversedOrder1Count, reversedOrder1Distances,
								reversedOrder1Prices, reversedOrder1Times, reversedOrder1Summaries,
								reversedOrder1Longitudes, reversedOrder1Latitudes,
								reversedOrder1StepTypes, reversedOrder1StepDescriptions,
								reversedOrder1LineNames, reversedOrder1LineIds,
								reversedOrder1LineDirections);
						reversedOrder1Adapter = buildSchemeAdapter(reversedOrder1Count, reversedOrder1Times,
								reversedOrder1Distances, reversedOrder1Summaries, reversedOrder1Prices);
						break;
					case 2:
						reversedOrder2Count = jsonArray.length();
						parseSchemes(jsonArray, reversedOrder2Count, reversedOrder2Distances,
								reversedOrder2Prices, reversedOrder2Times, reversedOrder2Summaries,
								reversedOrder2Longitudes, reversedOrder2Latitudes,
								reversedOrder2StepTypes, reversedOrder2StepDescriptions,
								reversedOrder2LineNames, reversedOrder2LineIds,
								reversedOrder2LineDirections);
						reversedOrder2Adapter = buildSchemeAdapter(reversedOrder2Count, reversedOrder2Times,
								reversedOrder2Distances, reversedOrder2Summaries, reversedOrder2Prices);
						break;
					case 3:
						reversedOrder3Count = jsonArray.length();
						parseSchemes(jsonArray, reversedOrder3Count, reversedOrder3Distances,
								reversedOrder3Prices, reversedOrder3Times, reversedOrder3Summaries,
								reversedOrder3Longitudes, reversedOrder3Latitudes,
								reversedOrder3StepTypes, reversedOrder3StepDescriptions,
								reversedOrder3LineNames, reversedOrder3LineIds,
								reversedOrder3LineDirections);
						reversedOrder3Adapter = buildSchemeAdapter(reversedOrder3Count, reversedOrder3Times,
								reversedOrder3Distances, reversedOrder3Summaries, reversedOrder3Prices);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// Every exception type is caught here, including number and index errors from
				// splitting LineList entries. Lists filled before the failure keep their partial
				// contents until selectTab resets them.
				messageHandler.sendEmptyMessage(2);
				return false;
			}
		}
//		发送消息，到达刷新UI的目的
		messageHandler.sendEmptyMessage(0);
		// Reached only after message 0 has been posted; every failure path returns false after
		// posting 1 or 2.
		return true;
	}

	@Override
	public void onMessage() {
		// State 0 means doQuery succeeded, so the adapter for the current orderType and
		// direction is shown; the choice must follow the same reversed flag that doQuery used
		// when it built the adapter.
		if (messageHandler.state == 0) {
			switch (orderType) {
			case 1:
				resultList.setAdapter(!reversed ? order1Adapter : reversedOrder1Adapter);
				break;
			case 2:
				resultList.setAdapter(!reversed ? order2Adapter : reversedOrder2Adapter);
				break;
			case 3:
				resultList.setAdapter(!reversed ? order3Adapter : reversedOrder3Adapter);
				break;
			default:
				break;
			}
		} else if (messageHandler.state == 100) {
			// State 100 is posted only by onCreate when start and end coincide. States 1 and 2
			// from doQuery lead to no action here.
			AppUtils.showToast(BusTransferSchemes.this,
					"起点和终点不能相同，请重新选择！");
			finishActivity();
		}
	}

	// 关闭对话框
	@Override
	public void doLoadingNoClose() {
		// Delegates to the base class's dialogClose; the loading dialog opened by
		// initLoadingNoClose in selectTab is meant to be closed through this.
		super.dialogClose();
	}

	// 响应方法
	@Override
	public void onClick(View v) {
		// Each button ends in selectTab, which decides whether a request is needed for the
		// resulting pair of order and direction.
		switch (v.getId()) {
		case R.id.buttonExchange:
			// The flag is flipped before selectTab so that selectTab and doQuery pick the
			// reversed set of lists and adapters; the start and end values are then swapped so the
			// request is sent with the new direction.
			reversed = !reversed;
			// A plain three-way swap through temporaries: start takes end's coordinates and name,
			// and end takes the old start's.
			double tempLon = startLongitude;
			double tempLat = startLatitude;
			String tempName = startName;
			startLongitude = endLongitude;
			startLatitude = endLatitude;
			startName = endName;
			endLongitude = tempLon;
			endLatitude = tempLat;
			endName = tempName;
			// The labels are refreshed before selectTab, so they already show the swapped names
			// while the loading dialog is up.
			startText.setText(startName);
			endText.setText(endName);
			// The current order is kept. A second press flips reversed back, and selectTab then
			// reuses the adapter cached for the first direction without a new request.
			selectTab(orderType);
			break;
		// order1Button selects order 2, matching the left indicator set in selectTab case 2.
		case R.id.buttonOrder1:
			orderType = 2;
			selectTab(orderType);
			break;
		case R.id.buttonOrder2:
			orderType = 3;
			selectTab(orderType);
			break;
		case R.id.buttonOrder3:
			orderType = 1;
			selectTab(orderType);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bus_transfer_schemes);


		setupTitleBar(R.id.top,R.layout.view_title, R.id.linearlayout_left,
				R.id.textview_title, R.id.imageview_right);
		setTitleText("方案列表");

		// The handler is created before the equality check, because that path posts message 100
		// through it.
		messageHandler = new MessageHandler(this);

		// 读取起点和终点信息
		Intent intent = getIntent();
		// A missing extra leaves a name null and a coordinate at -1, which the negative check
		// below rejects.
		startName = intent.getStringExtra("startName");
		startLongitude = intent.getDoubleExtra("startLon", -1);
		startLatitude = intent.getDoubleExtra("startLat", -1);
		endName = intent.getStringExtra("endName");
		endLongitude = intent.getDoubleExtra("endLon", -1);
		endLatitude = intent.getDoubleExtra("endLat", -1);

		// Looked up before the early return; the other views are bound only after both checks
		// pass.
		tabIndicatorView = findViewById(R.id.view_type);

		// Both points equal is checked before the history is saved and before any view is looked
		// up, so this case returns early with the list and buttons never bound; the handler's
		// state 100 then shows a toast and closes the screen from onMessage.
		if (startLongitude == endLongitude && startLatitude == endLatitude) {
			// 100：起点与终点相同
			messageHandler.sendEmptyMessage(100);
			return;
		}

		// --------------------保存换乘搜索历史数据--------------------
		UserDataStore dataStore = new UserDataStore(this);
		dataStore.saveTransfer(startName, startLongitude, startLatitude,
				endName, endLongitude, endLatitude);
		dataStore.closeAll();

		// Any negative value, including the -1 default for a missing extra, shows a toast and ends
		// the screen without binding views or querying.
		if (startLongitude < 0 || startLatitude < 0 || endLongitude < 0
				|| endLatitude < 0) {
			AppUtils.showToast(this, "无效的经纬度！");
			finishActivity();
			return;
		}
//		起点名称：
		startText = (TextView) findViewById(R.id.textStart);
//		终点名称：
		endText = (TextView) findViewById(R.id.textEnd);
		startText.setText(startName);
		endText.setText(endName);
		resultList = (ListView) findViewById(R.id.searchResultList);
		// The click listener gets this activity, so it can reach the fields of the current pair.
		resultList.setOnItemClickListener(new BusTransferSchemesClickListener(
				this));
		exchangeButton = (ImageView) findViewById(R.id.buttonExchange);
		exchangeButton.setOnClickListener(this);
		order1Button = (Button) findViewById(R.id.buttonOrder1);
		order1Button.setOnClickListener(this);
		order2Button = (Button) findViewById(R.id.buttonOrder2);
		order2Button.setOnClickListener(this);
		order3Button = (Button) findViewById(R.id.buttonOrder3);
		order3Button.setOnClickListener(this);
		
		orderLayout = (LinearLayout) findViewById(R.id.linearOrder);
		
		// The screen always opens on order 2 with the left indicator, and this call starts the
		// first request, since order2Adapter is still null.
		orderType = 2;
		selectTab(orderType);
	}

	@Override
	protected void onDestroy() {
		// Sets every list of all six pairs to null. Most of them are public static, so the clear
		// also empties them for any other code holding those same list objects.
		if (order2Distances != null) {
			order2Distances.clear();
			order2Distances = null;
		}
		if (order2Prices != null) {
			order2Prices.clear();
			order2Prices = null;
		}
		if (order2Times != null) {
			order2Times.clear();
			order2Times = null;
		}
		if (order2Summaries != null) {
			order2Summaries.clear();
			order2Summaries = null;
		}
		if (order2Longitudes != null) {
			order2Longitudes.clear();
			order2Longitudes = null;
		}
		if (order2Latitudes != null) {
			order2Latitudes.clear();
			order2Latitudes = null;
		}
		if (order2StepTypes != null) {
			order2StepTypes.clear();
			order2StepTypes = null;
		}
		if (order2StepDescriptions != null) {
			order2StepDescriptions.clear();
			order2StepDescriptions = null;
		}

		if (order3Distances != null) {
			order3Distances.clear();
			order3Distances = null;
		}
		if (order3Prices != null) {
			order3Prices.clear();
			order3Prices = null;
		}
		if (order3Times != null) {
			order3Times.clear();
			order3Times = null;
		}
		if (order3Summaries != null) {
			order3Summaries.clear();
			order3Summaries = null;
		}
		if (order3Longitudes != null) {
			order3Longitudes.clear();
			order3Longitudes = null;
		}
		if (order3Latitudes != null) {
			order3Latitudes.clear();
			order3Latitudes = null;
		}
		if (order3StepTypes != null) {
			order3StepTypes.clear();
			order3StepTypes = null;
		}
		if (order3StepDescriptions != null) {
			order3StepDescriptions.clear();
			order3StepDescriptions = null;
		}

		if (order1Distances != null) {
			order1Distances.clear();
			order1Distances = null;
		}
		if (order1Prices != null) {
			order1Prices.clear();
			order1Prices = null;
		}
		if (order1Times != null) {
			order1Times.clear();
			order1Times = null;
		}
		if (order1Summaries != null) {
			order1Summaries.clear();
			order1Summaries = null;
		}
		if (order1Longitudes != null) {
			order1Longitudes.clear();
			order1Longitudes = null;
		}
		if (order1Latitudes != null) {
			order1Latitudes.clear();
			order1Latitudes = null;
		}
		if (order1StepTypes != null) {
			order1StepTypes.clear();
			order1StepTypes = null;
		}
		if (order1StepDescriptions != null) {
			order1StepDescriptions.clear();
			order1StepDescriptions = null;
		}

		// The reversed-direction instance and step lists, emptied in the same way as the
		// normal-direction lists above.
		if (reversedOrder2Prices != null) {
			reversedOrder2Prices.clear();
			reversedOrder2Prices = null;
		}
		if (reversedOrder2Distances != null) {
			reversedOrder2Distances.clear();
			reversedOrder2Distances = null;
		}
		if (reversedOrder2Times != null) {
			reversedOrder2Times.clear();
			reversedOrder2Times = null;
		}
		if (reversedOrder2Summaries != null) {
			reversedOrder2Summaries.clear();
			reversedOrder2Summaries = null;
		}
		if (reversedOrder2Longitudes != null) {
			reversedOrder2Longitudes.clear();
			reversedOrder2Longitudes = null;
		}
		if (reversedOrder2Latitudes != null) {
			reversedOrder2Latitudes.clear();
			reversedOrder2Latitudes = null;
		}
		if (reversedOrder2StepTypes != null) {
			reversedOrder2StepTypes.clear();
			reversedOrder2StepTypes = null;
		}
		if (reversedOrder2StepDescriptions != null) {
			reversedOrder2StepDescriptions.clear();
			reversedOrder2StepDescriptions = null;
		}

		if (reversedOrder3Longitudes != null) {
			reversedOrder3Longitudes.clear();
			reversedOrder3Longitudes = null;
		}
		if (reversedOrder3Latitudes != null) {
			reversedOrder3Latitudes.clear();
			reversedOrder3Latitudes = null;
		}
		if (reversedOrder3StepTypes != null) {
			reversedOrder3StepTypes.clear();
			reversedOrder3StepTypes = null;
		}
		if (reversedOrder3StepDescriptions != null) {
			reversedOrder3StepDescriptions.clear();
			reversedOrder3StepDescriptions = null;
		}

		if (reversedOrder3Distances != null) {
			reversedOrder3Distances.clear();
			reversedOrder3Distances = null;
		}
		if (reversedOrder3Prices != null) {
			reversedOrder3Prices.clear();
			reversedOrder3Prices = null;
		}
		if (reversedOrder3Times != null) {
			reversedOrder3Times.clear();
			reversedOrder3Times = null;
		}
		if (reversedOrder3Summaries != null) {
			reversedOrder3Summaries.clear();
			reversedOrder3Summaries = null;
		}

		if (reversedOrder1Distances != null) {
			reversedOrder1Distances.clear();
			reversedOrder1Distances = null;
		}
		if (reversedOrder1Prices != null) {
			reversedOrder1Prices.clear();
			reversedOrder1Prices = null;
		}
		if (reversedOrder1Times != null) {
			reversedOrder1Times.clear();
			reversedOrder1Times = null;
		}
		if (reversedOrder1Summaries != null) {
			reversedOrder1Summaries.clear();
			reversedOrder1Summaries = null;
		}
		if (reversedOrder1Longitudes != null) {
			reversedOrder1Longitudes.clear();
			reversedOrder1Longitudes = null;
		}
		if (reversedOrder1Latitudes != null) {
			reversedOrder1Latitudes.clear();
			reversedOrder1Latitudes = null;
		}
		if (reversedOrder1StepTypes != null) {
			reversedOrder1StepTypes.clear();
			reversedOrder1StepTypes = null;
		}
		if (reversedOrder1StepDescriptions != null) {
			reversedOrder1StepDescriptions.clear();
			reversedOrder1StepDescriptions = null;
		}

		// The line name, id and direction lists of all six pairs, emptied after the step data.
		if (order2LineNames != null) {
			order2LineNames.clear();
			order2LineNames = null;
		}
		if (order3LineNames != null) {
			order3LineNames.clear();
			order3LineNames = null;
		}
		if (order1LineNames != null) {
			order1LineNames.clear();
			order1LineNames = null;
		}
		if (reversedOrder2LineNames != null) {
			reversedOrder2LineNames.clear();
			reversedOrder2LineNames = null;
		}
		if (reversedOrder1LineNames != null) {
			reversedOrder1LineNames.clear();
			reversedOrder1LineNames = null;
		}
		if (reversedOrder3LineNames != null) {
			reversedOrder3LineNames.clear();
			reversedOrder3LineNames = null;
		}
		if (order2LineIds != null) {
			order2LineIds.clear();
			order2LineIds = null;
		}
		if (order3LineIds != null) {
			order3LineIds.clear();
			order3LineIds = null;
		}
		if (order1LineIds != null) {
			order1LineIds.clear();
			order1LineIds = null;
		}
		if (reversedOrder2LineIds != null) {
			reversedOrder2LineIds.clear();
			reversedOrder2LineIds = null;
		}
		if (reversedOrder3LineIds != null) {
			reversedOrder3LineIds.clear();
			reversedOrder3LineIds = null;
		}
		if (reversedOrder1LineIds != null) {
			reversedOrder1LineIds.clear();
			reversedOrder1LineIds = null;
		}
		if (order2LineDirections != null) {
			order2LineDirections.clear();
			order2LineDirections = null;
		}
		if (order3LineDirections != null) {
			order3LineDirections.clear();
			order3LineDirections = null;
		}
		if (order1LineDirections != null) {
			order1LineDirections.clear();
			order1LineDirections = null;
		}
		if (reversedOrder2LineDirections != null) {
			reversedOrder2LineDirections.clear();
			reversedOrder2LineDirections = null;
		}
		if (reversedOrder3LineDirections != null) {
			reversedOrder3LineDirections.clear();
			reversedOrder3LineDirections = null;
		}
		if (reversedOrder1LineDirections != null) {
			reversedOrder1LineDirections.clear();
			reversedOrder1LineDirections = null;
		}
		// The base class's onDestroy runs last, after all lists have been cleared.
		super.onDestroy();
	}
}
