/*
 * Public-field holder for the lines in a query result: a count plus per-line lists of names, short
 * names, times, start and end station ids, flags and ids.
 */
package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

public class LineInfo {
	public int lineCount;
	public String lineName;
	public List<String> timeTexts;
	public List<String> lineNames;
	public List<String> shortNames;
	public List<Integer> endStationIds;
	public List<Integer> startStationIds;
	public List<Boolean> upFlags;
	public List<Boolean> isLoop;
	public List<Integer> lineIds;
}
