/*
 * Holds one bus line's stop and direction, plus the number of stops until the nearest bus arrives.
 * fetchArrival gets that number from a signed HTTP request; describeArrival turns it into display
 * text. sameStop compares two entries by line, direction and station name.
 */
package galvotia.csn.traffic.ningbobusmap.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

public class BusArrival {
	public int lineId;
	public String lineName;
	public int stationId;
	public String stationName;
	public String directionName;
	public String directionText;
	public int direction;
	public int arrivalCount = -1; // 小于0表示暂无车辆
	public int favoriteId;

	public BusArrival() {

	}

	/**
	 * A negative count gives the no-bus text, 1 or more gives, for example, "3站", and 0 gives the
	 * arriving-soon text.
	 */
	public String describeArrival() {
		String text;
		if (arrivalCount < 0) {
			text = "暂无车辆";
		} else if (arrivalCount >= 1) {
			text = arrivalCount + "站";
		} else {
			text = "即将到站";
		}
		return text;
	}

	/**
	 * Fills arrivalCount with the smallest Count from the server list. defaultCount is used when
	 * the request returns null, the list is null or empty, or the JSON fails to parse.
	 */
	public void fetchArrival(int defaultCount) {

		String str = HttpHelper.signedGetWithSuffix("bus/busarrive/",
				"GetBusArriveThird", "&lineid=" + String.valueOf(lineId)
						+ "&direct=" + String.valueOf(direction)
						+ "&stationid=" + String.valueOf(stationId));
		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "到站信息data----->" + str);
		if (str == null) {
			arrivalCount = defaultCount;
		} else if (str.length() >= 10) {
			try {
				JSONObject bus_json = new JSONObject(str);
				if (!bus_json.isNull("List")) {
					JSONArray busArrivalList = bus_json.getJSONArray("List");
					int size = busArrivalList.length();
					if (size == 0) {
						System.out.println("无车辆信息");
						arrivalCount = defaultCount;
					} else {
						// -1 marks that no entry has been seen yet; the loop then keeps the
						// smallest Count, so counts 5, 2, 7 give 2.
						arrivalCount = -1;
						for (int i = 0; i < size; i++) {
							int count = busArrivalList.getJSONObject(i).getInt(
									"Count");
							if (arrivalCount == -1 || count < arrivalCount) {
								arrivalCount = count;
							}
						}
					}
				} else {
					arrivalCount = defaultCount;
				}
			} catch (JSONException e) {
				arrivalCount = defaultCount;
				System.out.println(e.toString());
			}
		} else {
			arrivalCount = defaultCount;
		}
	}

	/**
	 * Matches on station name rather than stationId; other.stationName must be non-null or equals
	 * throws.
	 */
	public boolean sameStop(BusArrival other) {
		return other != null && other.lineId == lineId
				&& other.direction == direction
				&& other.stationName.equals(stationName);
	}

}
