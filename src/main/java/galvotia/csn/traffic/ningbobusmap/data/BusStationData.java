package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

/**
 * Bus stations found by name or near a point, as parallel lists: index i in each list is the
 * same station.
 */
public class BusStationData {
	// 查询的名称
	public String keyword;
	public int count;
	public List<Integer> ids;
	public List<String> names;
	public List<String> renames;
	public List<Double> longitudes;
	public List<Double> latitudes;
	// 经过站点的线路名, 以"，"分隔
	public List<String> lineInfos;

	/**
	 * keyword survives clear. The count goes to zero and every per-station list to null.
	 */
	public void clear() {
		count = 0;
		ids = null;
		names = null;
		renames = null;
		longitudes = null;
		latitudes = null;
		lineInfos = null;
	}
}
