package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

/**
 * Subway stations near a point, as parallel lists: index i in each list is the same station.
 */
public class StationListData {
	public int count;
	public List<Integer> ids;
	public List<String> names;
	// 别名
	public List<String> aliases;
	public List<Double> longitudes;
	public List<Double> latitudes;
	// 经过的地铁线路, 第一条线路的编号、起止站和运营时间
	public List<String> lineNames;
	public List<String> lineIds;
	public List<String> lineEnds;
	public List<String> lineTimes;

	/**
	 * The count and every list, the line lists too, are reset. Readers must expect null lists
	 * afterwards.
	 */
	public void clear() {
		count = 0;
		ids = null;
		names = null;
		aliases = null;
		longitudes = null;
		latitudes = null;
		lineNames = null;
		lineIds = null;
		lineEnds = null;
		lineTimes = null;
	}
}
