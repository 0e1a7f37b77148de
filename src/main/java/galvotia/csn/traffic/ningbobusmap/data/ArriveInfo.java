package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

/**
 * Buses of a line, as parallel lists: index i in each list is the same bus.
 */
public class ArriveInfo {
	public int arriveCount;
	public List<Integer> stationIds;
	public List<String> stationNames;
	// 到站类型 (Type)
	public List<Integer> arriveTypes;
	// 车辆数量
	public List<Integer> arriveCounts;

	/**
	 * The count goes to zero and every list to null, so a released object reads as holding no
	 * buses.
	 */
	public void release() {
		arriveCount = 0;
		stationIds = null;
		stationNames = null;
		arriveTypes = null;
		arriveCounts = null;
	}
}
