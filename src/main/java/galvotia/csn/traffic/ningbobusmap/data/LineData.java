package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

public class LineData {
	public double latitude;
	public double longitude;
	public String stationName;
	public int stationId;
	public int lineCount;
	public List<BusLineInfo> stationDetails;
	public List<String> lineNames;
	public List<String> routeNames;
	public List<Boolean> upFlags;
	public List<Boolean> ringFlags;
	public List<Integer> lineIds;
	public List<String> nearestStations;
	public List<String> lineTypes;
	public List<String> shortNames;
	public List<Integer> nearestDistances;

	/**
	 * Resets the query key and drops several lists so stale results are not reused; the
	 * coordinates, stationDetails, routeNames, lineTypes and nearestDistances are left as they are.
	 */
	public void clearData() {
		stationName = null;
		stationId = 0;
		lineCount = 0;
		if (lineNames != null) {
			lineNames.clear();
			lineNames = null;
		}
		if (nearestStations != null) {
			nearestStations.clear();
			nearestStations = null;
		}
		if (upFlags != null) {
			upFlags.clear();
			upFlags = null;
		}
		if (ringFlags != null) {
			ringFlags.clear();
			ringFlags = null;
		}
		if (lineIds != null) {
			lineIds.clear();
			lineIds = null;
		}
		if (shortNames != null) {
			shortNames.clear();
			shortNames = null;
		}
	}
}
