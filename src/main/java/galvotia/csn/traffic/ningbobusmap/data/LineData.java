package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

public class LineData {
	public double startLat;
	public double startLon;
	public String busNo;
	public int lineKey;
	public int direction;
	public List<BusLineInfo> lineInfos;
	public List<String> lineNames;
	public List<String> lineDirections;
	public List<Boolean> airFlags;
	public List<Boolean> loopFlags;
	public List<Integer> lineIndexes;
	public List<String> stopNames;
	public List<String> stopIds;
	public List<String> stopCodes;
	public List<Integer> stopOrders;

	/**
	 * Resets the query key and drops several lists so stale results are not reused; the
	 * coordinates, lineInfos, lineDirections, stopIds and stopOrders are left as they are.
	 */
	public void clearData() {
		busNo = null;
		lineKey = 0;
		direction = 0;
		if (lineNames != null) {
			lineNames.clear();
			lineNames = null;
		}
		if (stopNames != null) {
			stopNames.clear();
			stopNames = null;
		}
		if (airFlags != null) {
			airFlags.clear();
			airFlags = null;
		}
		if (loopFlags != null) {
			loopFlags.clear();
			loopFlags = null;
		}
		if (lineIndexes != null) {
			lineIndexes.clear();
			lineIndexes = null;
		}
		if (stopCodes != null) {
			stopCodes.clear();
			stopCodes = null;
		}
	}
}
