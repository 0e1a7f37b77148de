package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

/**
 * Places found by a POI search, as parallel lists: index i in each list is the same place.
 */
public class BusSearchResult {
	public String keyword;
	public String city;
	public int count;
	public List<String> names;
	public List<String> addresses;
	public List<Double> longitudes;
	public List<Double> latitudes;

	/**
	 * keyword and city survive release. Only the count and the lists are cleared.
	 */
	public void release() {
		count = 0;
		names = null;
		addresses = null;
		longitudes = null;
		latitudes = null;
	}
}
