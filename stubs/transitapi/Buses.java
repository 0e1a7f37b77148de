/*
 * Part of the transit API replacement (see TransitServer): live bus positions that move along each
 * line with the clock, and the arrival answers computed from them.
 *
 * Model: on line L, direction d (1 up, 2 down; a ring line runs only as direction 1), a bus leaves the
 * first station at every time t (epoch seconds) with t mod H == offset, where H = headway (480 s unless
 * the line says otherwise) and offset = (L.id * 60 + (d == 2 ? H / 2 : 0)) mod H. It waits at the first
 * station before it leaves (from H - 30 s before), then needs secondsPerStop (120 s) per stop, and leaves
 * service on reaching the last station. Its position p (in stops, 0..n-1) = (t - departure) / 120.
 * Around the clock (no service hours), so every run and test sees buses.
 * A bus with fraction(p) < 0.25 is AT station floor(p) (Type 1); with 0.25..0.6 it has just LEFT
 * station floor(p) (Type 2); from 0.6 it is ARRIVING at station floor(p)+1 (Type 0).
 */
package transitapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Buses {

	private Buses() {
	}

	static final class Bus {
		double position;
		/** station index the bus is shown at (see Type) */
		int stationIndex;
		int type;
		/** index of the next station the bus stops at (its own when it stands there) */
		int nextIndex;
	}

	static int direct(TransitData.BusLine line, int direct) {
		return line.ring ? 1 : (direct == 2 ? 2 : 1);
	}

	static List<Bus> positions(TransitData data, TransitData.BusLine line, int direct, long nowMillis) {
		int d = direct(line, direct);
		List<TransitData.BusStation> stations = line.stations(d);
		int n = stations.size();
		List<Bus> buses = new ArrayList<Bus>();
		if (n < 2) {
			return buses;
		}
		long h = Math.max(60, line.headwaySeconds);
		long s = Math.max(1, data.secondsPerStop);
		long offset = (line.id * 60L + (d == 2 ? h / 2 : 0)) % h;
		long t = Math.floorDiv(nowMillis, 1000L);
		long trip = (n - 1) * s;
		// the next bus waits at the first station until it leaves, but only once the previous one has
		// moved off (its first quarter stop): buses with -wait < t - dep < trip are in service
		long wait = h - s / 4;
		long kFrom = Math.floorDiv(t - trip - offset, h);
		long kTo = Math.floorDiv(t + h - offset, h);
		for (long k = kTo; k >= kFrom; k--) {
			long dep = offset + k * h;
			long age = t - dep;
			if (age <= -wait || age >= trip) {
				continue;
			}
			double p = age <= 0 ? 0.0 : (double) age / s;
			Bus b = new Bus();
			b.position = p;
			int a = (int) Math.floor(p);
			double frac = p - a;
			if (frac < 0.25) {
				b.type = 1;
				b.stationIndex = a;
				b.nextIndex = a;
			} else if (frac < 0.6) {
				b.type = 2;
				b.stationIndex = a;
				b.nextIndex = a + 1;
			} else {
				b.type = 0;
				b.stationIndex = a + 1;
				b.nextIndex = a + 1;
			}
			buses.add(b);
		}
		return buses;
	}

	/** GetBusArriveInfo: one entry per (station, type) with the number of buses in that state. */
	static List<Object> arriveInfo(TransitData data, TransitData.BusLine line, int direct, long nowMillis) {
		int d = direct(line, direct);
		List<TransitData.BusStation> stations = line.stations(d);
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
		List<Bus> buses = positions(data, line, d, nowMillis);
		Collections.sort(buses, new Comparator<Bus>() {
			@Override
			public int compare(Bus a, Bus b) {
				return Double.compare(a.position, b.position);
			}
		});
		for (Bus b : buses) {
			String key = b.stationIndex + ":" + b.type;
			int[] c = counts.get(key);
			if (c == null) {
				counts.put(key, new int[] { b.stationIndex, b.type, 1 });
			} else {
				c[2]++;
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (int[] c : counts.values()) {
			TransitData.BusStation st = stations.get(c[0]);
			list.add(Json.obj("StationId", st.id, "StationName", st.name, "StationIndex", c[0] + 1,
					"Type", c[1], "Count", c[2]));
		}
		return list;
	}

	/**
	 * GetBusArriveThird: the buses coming to the station (not yet past it), nearest first; Count is the
	 * number of stops each is away (0 = at the station or arriving at it). Empty when the station is not
	 * on the line in that direction.
	 */
	static List<Object> comingTo(TransitData data, TransitData.BusLine line, int direct, int stationId,
			long nowMillis) {
		int d = direct(line, direct);
		List<TransitData.BusStation> stations = line.stations(d);
		List<int[]> found = new ArrayList<int[]>();
		for (Bus b : positions(data, line, d, nowMillis)) {
			for (int k = b.nextIndex; k < stations.size(); k++) {
				if (stations.get(k).id == stationId) {
					found.add(new int[] { k - b.nextIndex, b.stationIndex, b.type });
					break;
				}
			}
		}
		Collections.sort(found, new Comparator<int[]>() {
			@Override
			public int compare(int[] a, int[] b) {
				return Integer.compare(a[0], b[0]);
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (int[] f : found) {
			TransitData.BusStation at = stations.get(f[1]);
			list.add(Json.obj("Count", f[0], "StationId", at.id, "StationName", at.name,
					"StationIndex", f[1] + 1, "Type", f[2], "LineId", line.id, "Direct", d));
		}
		return list;
	}
}
