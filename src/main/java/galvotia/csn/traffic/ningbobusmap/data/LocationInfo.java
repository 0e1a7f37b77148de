package galvotia.csn.traffic.ningbobusmap.data;

/**
 * The last position fix: degrees, accuracy radius (metres) and direction.
 */
public class LocationInfo {
	/**
	 * All fields stay zero until a position is written.
	 */
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
