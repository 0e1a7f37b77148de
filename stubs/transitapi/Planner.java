/*
 * Part of the transit API replacement (see TransitServer): transfer schemes between two points,
 * found on the bus lines of the data file.
 *
 * - Walking alone ("步行直达", LineList null) is offered when the points are at most 1500 m apart;
 *   below 500 m it is the only scheme.
 * - Direct schemes: walk (at most 1000 m) to a station of a line, ride it in its direction, walk (at most
 *   1000 m) from a later station of it to the end; the quickest such ride per line and direction.
 * - Only when no direct line exists: one transfer between two lines at a station that both serve.
 * - A bus scheme is kept only when its rides end nearer the end point than they start and it walks less
 *   than the straight distance. The walk after the last ride is left out when it is 0 m.
 * Time (minutes) = walking at 80 m/min + per ride half a headway of waiting + 2 min per stop.
 * Price = sum of the lines' prices. Distance (m) = walks + the ride along the stations.
 * order: 1 = least time, 2 = fewest rides (then time), 3 = least walking (then time).
 */
package transitapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Planner {

	static final double WALK_RADIUS = 1000;
	static final double WALK_ONLY_MAX = 1500;
	static final double BUS_MIN = 500;
	static final double WALK_SPEED = 80; // metres per minute

	static final class Ride {
		TransitData.BusLine line;
		int direct;
		int board;
		int alight;

		Ride(TransitData.BusLine line, int direct, int board, int alight) {
			this.line = line;
			this.direct = direct;
			this.board = board;
			this.alight = alight;
		}

		List<TransitData.BusStation> stations() {
			return line.stations(direct);
		}

		TransitData.BusStation boardStation() {
			return stations().get(board);
		}

		TransitData.BusStation alightStation() {
			return stations().get(alight);
		}

		int stops() {
			return alight - board;
		}

		int distance() {
			double d = 0;
			List<TransitData.BusStation> s = stations();
			for (int k = board; k < alight; k++) {
				d += Geo.distance(s.get(k).lat, s.get(k).lon, s.get(k + 1).lat, s.get(k + 1).lon);
			}
			return (int) Math.round(d);
		}
	}

	static final class Scheme {
		List<Ride> rides = new ArrayList<Ride>();
		int walk1;
		int walk2;
		double minutes;
		double price;
		int distance;

		int time() {
			return (int) Math.ceil(minutes - 1e-9);
		}

		int walking() {
			return walk1 + walk2;
		}
	}

	private final TransitData data;
	private final double sLat, sLon, eLat, eLon;

	Planner(TransitData data, double sLat, double sLon, double eLat, double eLon) {
		this.data = data;
		this.sLat = sLat;
		this.sLon = sLon;
		this.eLat = eLat;
		this.eLon = eLon;
	}

	private double rideMinutes(Ride r) {
		return r.line.headwaySeconds / 2.0 / 60.0 + r.stops() * data.secondsPerStop / 60.0;
	}

	private Scheme scheme(List<Ride> rides, double w1, double w2) {
		Scheme s = new Scheme();
		s.rides.addAll(rides);
		s.walk1 = (int) Math.round(w1);
		s.walk2 = (int) Math.round(w2);
		s.minutes = (s.walk1 + s.walk2) / WALK_SPEED;
		s.distance = s.walk1 + s.walk2;
		for (Ride r : rides) {
			s.minutes += rideMinutes(r);
			s.price += r.line.price;
			s.distance += r.distance();
		}
		return s;
	}

	List<Scheme> plan(int order, int count) {
		List<Scheme> result = new ArrayList<Scheme>();
		double direct = Geo.distance(sLat, sLon, eLat, eLon);
		if (direct <= WALK_ONLY_MAX) {
			Scheme walk = scheme(new ArrayList<Ride>(), direct, 0);
			result.add(walk);
		}
		if (direct >= BUS_MIN) {
			Map<Integer, Double> boards = near(sLat, sLon);
			Map<Integer, Double> alights = near(eLat, eLon);
			List<Scheme> buses = directSchemes(boards, alights);
			if (buses.isEmpty()) {
				buses = transferSchemes(boards, alights);
			}
			result.addAll(buses);
		}
		sort(result, order);
		if (count > 0 && result.size() > count) {
			result = new ArrayList<Scheme>(result.subList(0, count));
		}
		return result;
	}

	/** Keeps the schemes whose rides bring the traveller nearer the end and that walk less than the straight line. */
	private boolean useful(Scheme s) {
		TransitData.BusStation b = s.rides.get(0).boardStation();
		TransitData.BusStation a = s.rides.get(s.rides.size() - 1).alightStation();
		return Geo.distance(a.lat, a.lon, eLat, eLon) < Geo.distance(b.lat, b.lon, eLat, eLon)
				&& s.walking() < Geo.distance(sLat, sLon, eLat, eLon);
	}

	private Map<Integer, Double> near(double lat, double lon) {
		Map<Integer, Double> m = new LinkedHashMap<Integer, Double>();
		for (TransitData.BusStation st : data.busStations.values()) {
			double d = Geo.distance(lat, lon, st.lat, st.lon);
			if (d <= WALK_RADIUS) {
				m.put(st.id, d);
			}
		}
		return m;
	}

	private List<Integer> directions(TransitData.BusLine l) {
		List<Integer> ds = new ArrayList<Integer>();
		ds.add(1);
		if (!l.ring) {
			ds.add(2);
		}
		return ds;
	}

	private List<Scheme> directSchemes(Map<Integer, Double> boards, Map<Integer, Double> alights) {
		List<Scheme> out = new ArrayList<Scheme>();
		for (TransitData.BusLine l : data.busLines) {
			for (int d : directions(l)) {
				List<TransitData.BusStation> seq = l.stations(d);
				Scheme best = null;
				for (int i = 0; i < seq.size(); i++) {
					Double w1 = boards.get(seq.get(i).id);
					if (w1 == null) {
						continue;
					}
					for (int j = i + 1; j < seq.size(); j++) {
						Double w2 = alights.get(seq.get(j).id);
						if (w2 == null || seq.get(j).id == seq.get(i).id) {
							continue;
						}
						List<Ride> rides = new ArrayList<Ride>();
						rides.add(new Ride(l, d, i, j));
						Scheme s = scheme(rides, w1, w2);
						if (useful(s) && (best == null || s.minutes < best.minutes)) {
							best = s;
						}
					}
				}
				if (best != null) {
					out.add(best);
				}
			}
		}
		return out;
	}

	private List<Scheme> transferSchemes(Map<Integer, Double> boards, Map<Integer, Double> alights) {
		List<Scheme> out = new ArrayList<Scheme>();
		for (TransitData.BusLine l1 : data.busLines) {
			for (int d1 : directions(l1)) {
				for (TransitData.BusLine l2 : data.busLines) {
					if (l2 == l1) {
						continue;
					}
					for (int d2 : directions(l2)) {
						Scheme best = bestTransfer(l1, d1, l2, d2, boards, alights);
						if (best != null) {
							out.add(best);
						}
					}
				}
			}
		}
		return out;
	}

	private Scheme bestTransfer(TransitData.BusLine l1, int d1, TransitData.BusLine l2, int d2,
			Map<Integer, Double> boards, Map<Integer, Double> alights) {
		List<TransitData.BusStation> s1 = l1.stations(d1);
		List<TransitData.BusStation> s2 = l2.stations(d2);
		Scheme best = null;
		for (int i = 0; i < s1.size(); i++) {
			Double w1 = boards.get(s1.get(i).id);
			if (w1 == null) {
				continue;
			}
			for (int k = i + 1; k < s1.size(); k++) {
				int t = s1.get(k).id;
				if (t == s1.get(i).id) {
					continue;
				}
				for (int m = 0; m < s2.size(); m++) {
					if (s2.get(m).id != t) {
						continue;
					}
					for (int j = m + 1; j < s2.size(); j++) {
						Double w2 = alights.get(s2.get(j).id);
						if (w2 == null || s2.get(j).id == t) {
							continue;
						}
						List<Ride> rides = new ArrayList<Ride>();
						rides.add(new Ride(l1, d1, i, k));
						rides.add(new Ride(l2, d2, m, j));
						Scheme s = scheme(rides, w1, w2);
						if (useful(s) && (best == null || s.minutes < best.minutes)) {
							best = s;
						}
					}
				}
			}
		}
		return best;
	}

	private static void sort(List<Scheme> list, final int order) {
		Collections.sort(list, new Comparator<Scheme>() {
			@Override
			public int compare(Scheme a, Scheme b) {
				int c;
				if (order == 2) {
					c = Integer.compare(a.rides.size(), b.rides.size());
					if (c != 0) {
						return c;
					}
				} else if (order == 3) {
					c = Integer.compare(a.walking(), b.walking());
					if (c != 0) {
						return c;
					}
				}
				c = Double.compare(a.minutes, b.minutes);
				if (c != 0) {
					return c;
				}
				return Integer.compare(a.distance, b.distance);
			}
		});
	}

	/** GetNewTrafficTransfer: one scheme as BusTransferSchemes_self reads it (NewList steps + a closing element). */
	Map<String, Object> toNewJson(Scheme s) {
		List<Object> steps = new ArrayList<Object>();
		List<Object> names = null;
		if (s.rides.isEmpty()) {
			steps.add(Json.obj("Type", 0, "Distance", s.walk1, "Time", minutes(s.walk1),
					"Direction", Geo.direction(sLat, sLon, eLat, eLon), "Latitude", eLat, "Longitude", eLon));
		} else {
			names = new ArrayList<Object>();
			TransitData.BusStation b = s.rides.get(0).boardStation();
			steps.add(Json.obj("Type", 0, "StationName", b.name, "StationId", b.id, "StationType", 1,
					"Distance", s.walk1, "Time", minutes(s.walk1),
					"Direction", Geo.direction(sLat, sLon, b.lat, b.lon), "Latitude", b.lat, "Longitude", b.lon));
			for (Ride r : s.rides) {
				names.add(r.line.name);
				TransitData.BusStation a = r.alightStation();
				List<TransitData.BusStation> seq = r.stations();
				TransitData.BusStation terminal = seq.get(seq.size() - 1);
				Map<String, Object> details = Json.obj("Id", r.line.id, "Name", r.line.name, "Direct", r.direct,
						"LineType", 1, "StationCount", r.stops(), "Distance", r.distance(),
						"StartTime", r.line.firstTime(r.direct), "EndTime", r.line.lastTime(r.direct),
						"StartStationName", r.boardStation().name, "EndStationName", a.name,
						"Price", r.line.price);
				steps.add(Json.obj("Type", 1, "StationName", a.name, "StationId", a.id, "StationType", 1,
						"Time", String.valueOf((int) Math.ceil(rideMinutes(r) - 1e-9)),
						"Direction", "开往" + terminal.name, "Latitude", a.lat, "Longitude", a.lon,
						"LineDetails", details));
			}
			TransitData.BusStation last = s.rides.get(s.rides.size() - 1).alightStation();
			if (s.walk2 > 0) {
				steps.add(Json.obj("Type", 0, "Distance", s.walk2, "Time", minutes(s.walk2),
						"Direction", Geo.direction(last.lat, last.lon, eLat, eLon), "Latitude", eLat, "Longitude", eLon));
			}
		}
		steps.add(Json.obj("Type", 0, "Distance", 0, "Time", "0", "Direction", "到达终点",
				"Latitude", eLat, "Longitude", eLon));
		return Json.obj("Distance", s.distance, "Price", s.price, "Time", s.time(),
				"WalkDistance", s.walking(), "TransferNumber", Math.max(0, s.rides.size() - 1),
				"LineList", names, "NewList", steps);
	}

	/**
	 * GetAssembledTrafficTransfer: one scheme as BusTransferSchemes/BusTransferScheme read it. LineList
	 * entries are "lineId;lineName;direct" (BusTransferScheme uses the first part as the line id that it
	 * opens and the third as the direction, 1 = up); List holds the steps, each with the point where it ends.
	 */
	Map<String, Object> toAssembledJson(Scheme s) {
		List<Object> steps = new ArrayList<Object>();
		List<Object> lines = null;
		if (s.rides.isEmpty()) {
			steps.add(Json.obj("Longitude", eLon, "Latitude", eLat, "Type", 0,
					"Description", "步行" + s.walk1 + "米到达终点"));
		} else {
			lines = new ArrayList<Object>();
			TransitData.BusStation b = s.rides.get(0).boardStation();
			steps.add(Json.obj("Longitude", b.lon, "Latitude", b.lat, "Type", 0,
					"Description", "步行" + s.walk1 + "米到" + b.name + "站"));
			for (Ride r : s.rides) {
				lines.add(r.line.id + ";" + r.line.name + ";" + r.direct);
				TransitData.BusStation a = r.alightStation();
				List<TransitData.BusStation> seq = r.stations();
				TransitData.BusStation terminal = seq.get(seq.size() - 1);
				steps.add(Json.obj("Longitude", a.lon, "Latitude", a.lat, "Type", 1,
						"Description", "乘坐" + r.line.name + "(开往" + terminal.name + "方向)，经过" + r.stops()
								+ "站，在" + a.name + "站下车"));
			}
			if (s.walk2 > 0) {
				steps.add(Json.obj("Longitude", eLon, "Latitude", eLat, "Type", 0,
						"Description", "步行" + s.walk2 + "米到达终点"));
			}
		}
		return Json.obj("Distance", s.distance, "Price", s.price, "Time", s.time(),
				"LineList", lines, "List", steps);
	}

	private static String minutes(int metres) {
		return String.valueOf((int) Math.ceil(metres / WALK_SPEED - 1e-9));
	}
}
