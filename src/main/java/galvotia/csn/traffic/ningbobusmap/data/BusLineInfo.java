package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

/**
 * One line in one direction: its stations as parallel per-station lists (index i in each list is
 * the same station), the line's times and fares, and the arrival counts of its buses.
 */
public class BusLineInfo {
	public int lineId;
	public String lineName;
	public String lineShortName;
	public boolean isUp;
	public boolean isRing;
	// 起止站, "起点-终点"
	public String routeName;
	public String lineType;
	// 上行首末班, 下行首末班
	public String upStartTime;
	public String upEndTime;
	public String startTime;
	public String endTime;
	public double price;
	public double seasonPrice;
	public String icCard;
	// 站点个数
	public int stationCount;
	/**
	 * stationCount is the bound callers loop to, so each per-station list needs at least that many
	 * entries.
	 */
	public List<Integer> stationIds;
	public List<String> stationNames;
	public List<Double> longitudes;
	public List<Double> latitudes;
	public List<Integer> stationIndexes;
	public List<Boolean> bikeFlags;
	public List<Boolean> subwayFlags;
	// 各站点经过的线路名称
	public List<String> lineNamesAtStations;
	// 地图上有标记的站点序号
	public List<Integer> mapStationIndexes;
	// 车辆距本站的站数, 从小到大
	public List<Integer> arrivals;
	// 站点按反方向显示
	public boolean reversed;

	/**
	 * Drops the lists so a released line is not drawn again.
	 */
	public void release() {
		// Only the per-station lists and the count are cleared. Name, times and prices are kept.
		stationIds = null;
		stationNames = null;
		longitudes = null;
		latitudes = null;
		stationIndexes = null;
		bikeFlags = null;
		subwayFlags = null;
		lineNamesAtStations = null;
		mapStationIndexes = null;
		arrivals = null;
		// With the count at zero, loops bounded by it, such as the station-lines loader, run no
		// times.
		stationCount = 0;
	}
}
