package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

/**
 * Line details; the per-variant lists are parallel, indexed together.
 */
public class LineInfo {
	public int lineId;
	public String lineName;
	public List<String> timeTexts;
	public List<String> startStations;
	public List<String> endStations;
	public List<Integer> dayTypes;
	public List<Integer> stopIndexes;
	public List<Boolean> hasAirFlag;
	public List<Boolean> isLoop;
	public List<Integer> lineIds;
}
