/*
 * Part of the transit API replacement (see TransitServer): distances (haversine, metres) and
 * compass directions between two points given in degrees.
 */
package transitapi;

final class Geo {

	private Geo() {
	}

	static final double EARTH_RADIUS = 6371000.0;

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = Math.toRadians(lat2 - lat1);
		double dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** "向东北" etc.: the compass direction from point 1 to point 2 (eight sectors). */
	static String direction(double lat1, double lon1, double lat2, double lon2) {
		double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
		double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				- Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
						* Math.cos(Math.toRadians(lon2 - lon1));
		double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
		String[] names = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		int sector = (int) Math.floor((bearing + 22.5) / 45.0) % 8;
		return "向" + names[sector];
	}
}
