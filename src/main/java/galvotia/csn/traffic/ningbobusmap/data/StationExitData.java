package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

/**
 * Exits of one subway station, as parallel lists: index i in each list is the same exit.
 */
public class StationExitData {
	public int stationId;
	public String stationName;
	public List<String> names;
	public List<String> remarks;
	public List<Double> longitudes;
	public List<Double> latitudes;

	/**
	 * stationId and stationName survive clear, and there is no count to reset.
	 */
	public void clear() {
		names = null;
		remarks = null;
		longitudes = null;
		latitudes = null;
	}
}
