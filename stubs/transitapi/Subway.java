/*
 * Part of the transit API replacement (see TransitServer): subway trips, fares and train times
 * computed from the subway lines of the data file.
 *
 * A trip stays on one line when both stations are on it, else it changes once at the station the two
 * lines share (鼓楼). Fare for h stops: base (2元) up to baseStops (4), then +step (1元) per further
 * stepStops (4) or part of them. Train times at a station: the line's first/last train leaves the
 * terminus of its direction at FirstTrain/LastTrain and needs minutesPerStop (2) per stop.
 * Direct 1 runs towards the line's last station, 2 towards its first.
 */
package transitapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Subway {

	private Subway() {
	}

	static final class Leg {
		TransitData.SubwayLine line;
		int from;
		int to;

		Leg(TransitData.SubwayLine line, int from, int to) {
			this.line = line;
			this.from = from;
			this.to = to;
		}

		int direct() {
			return to >= from ? 1 : 2;
		}

		int stops() {
			return Math.abs(to - from);
		}

		TransitData.SubwayStation terminal() {
			return direct() == 1 ? line.stations.get(line.stations.size() - 1) : line.stations.get(0);
		}

		TransitData.SubwayStation origin() {
			return direct() == 1 ? line.stations.get(0) : line.stations.get(line.stations.size() - 1);
		}
	}

	static double fare(TransitData data, int stops) {
		if (stops <= 0) {
			return 0;
		}
		if (stops <= data.fareBaseStops) {
			return data.fareBase;
		}
		int extra = (stops - data.fareBaseStops + data.fareStepStops - 1) / data.fareStepStops;
		return data.fareBase + extra * data.fareStep;
	}

	static String addMinutes(String hhmm, int minutes) {
		try {
			String[] p = hhmm.split(":");
			int t = Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim()) + minutes;
			t = ((t % 1440) + 1440) % 1440;
			return String.format("%02d:%02d", t / 60, t % 60);
		} catch (RuntimeException e) {
			return hhmm;
		}
	}

	/** First and last train at station index k of the line in the direction. */
	static String[] times(TransitData data, TransitData.SubwayLine line, int k, int direct) {
		int n = line.stations.size();
		int stopsFromOrigin = direct == 1 ? k : (n - 1 - k);
		int m = stopsFromOrigin * data.subwayMinutesPerStop;
		return new String[] { addMinutes(line.firstTrain, m), addMinutes(line.lastTrain, m) };
	}

	/** The trip with the fewest stops, as legs; null when no route exists. Empty when from == to. */
	static List<Leg> route(TransitData data, TransitData.SubwayStation a, TransitData.SubwayStation b) {
		List<Leg> best = null;
		int bestStops = Integer.MAX_VALUE;
		if (a == b) {
			return new ArrayList<Leg>();
		}
		for (TransitData.SubwayLine la : data.subwayLinesAt(a)) {
			for (TransitData.SubwayLine lb : data.subwayLinesAt(b)) {
				List<Leg> legs = new ArrayList<Leg>();
				if (la == lb) {
					legs.add(new Leg(la, la.stations.indexOf(a), la.stations.indexOf(b)));
				} else {
					TransitData.SubwayStation x = null;
					for (TransitData.SubwayStation s : la.stations) {
						if (lb.stations.contains(s)) {
							x = s;
							break;
						}
					}
					if (x == null) {
						continue;
					}
					Leg l1 = new Leg(la, la.stations.indexOf(a), la.stations.indexOf(x));
					Leg l2 = new Leg(lb, lb.stations.indexOf(x), lb.stations.indexOf(b));
					if (l1.stops() > 0) {
						legs.add(l1);
					}
					if (l2.stops() > 0) {
						legs.add(l2);
					}
				}
				int stops = 0;
				for (Leg l : legs) {
					stops += l.stops();
				}
				if (stops < bestStops || (stops == bestStops && best != null && legs.size() < best.size())) {
					best = legs;
					bestStops = stops;
				}
			}
		}
		return best;
	}

	static int stops(List<Leg> legs) {
		int n = 0;
		for (Leg l : legs) {
			n += l.stops();
		}
		return n;
	}

	/** GetSubwayStationToStation. */
	static Map<String, Object> trip(TransitData data, TransitData.SubwayStation a, TransitData.SubwayStation b,
			List<Leg> legs) {
		int h = stops(legs);
		List<Object> stations = new ArrayList<Object>();
		List<Object> lines = new ArrayList<Object>();
		List<Object> sendTime = new ArrayList<Object>();
		int index = 1;
		if (legs.isEmpty()) {
			TransitData.SubwayLine l = data.subwayLinesAt(a).get(0);
			String[] t = times(data, l, l.stations.indexOf(a), 1);
			stations.add(Json.obj("StationId", (long) a.apiId(), "StationName", a.name, "StationIndex", 1,
					"Latitude", a.lat, "Longitude", a.lon, "StartTime", t[0], "EndTime", t[1], "LineName", l.name,
					"IsTransfer", false));
			sendTime.add(Json.obj("StartTime", t[0], "EndTime", t[1], "LineName", l.name, "Direct", 1,
					"StationName", a.name));
		}
		for (int li = 0; li < legs.size(); li++) {
			Leg leg = legs.get(li);
			int d = leg.direct();
			int step = d == 1 ? 1 : -1;
			for (int k = leg.from; ; k += step) {
				boolean first = k == leg.from;
				if (!(li > 0 && first)) {
					TransitData.SubwayStation s = leg.line.stations.get(k);
					String[] t = times(data, leg.line, k, d);
					boolean transfer = li < legs.size() - 1 && k == leg.to;
					stations.add(Json.obj("StationId", (long) s.apiId(), "StationName", s.name,
							"StationIndex", index++, "Latitude", s.lat, "Longitude", s.lon, "StartTime", t[0],
							"EndTime", t[1], "LineName", leg.line.name, "IsTransfer", transfer));
				}
				if (k == leg.to) {
					break;
				}
			}
			TransitData.SubwayStation from = leg.line.stations.get(leg.from);
			String[] t = times(data, leg.line, leg.from, d);
			if (li == 0) {
				sendTime.add(Json.obj("StartTime", t[0], "EndTime", t[1], "LineName", leg.line.name,
						"Direct", d, "StationName", from.name));
			}
			lines.add(Json.obj("Id", leg.line.id, "Name", leg.line.name, "Direct", d,
					"StartStationName", from.name, "EndStationName", leg.line.stations.get(leg.to).name,
					"DirectionName", leg.terminal().name, "StationCount", leg.stops(),
					"StartTime", t[0], "EndTime", t[1]));
		}
		return Json.obj("StartStationId", (long) a.apiId(), "StartStationName", a.name,
				"EndStationId", (long) b.apiId(), "EndStationName", b.name,
				"Price", fare(data, h), "TransferNumber", Math.max(0, legs.size() - 1), "StationNumber", h,
				"Time", h * data.subwayMinutesPerStop, "SendTime", sendTime, "LineList", lines,
				"StationList", stations);
	}

	/** The lines and directions that leave the station: for QuerySubwayStation, GetSubwayStation and nearby. */
	static List<Object> departures(TransitData data, TransitData.SubwayStation st) {
		List<Object> list = new ArrayList<Object>();
		for (TransitData.SubwayLine l : data.subwayLinesAt(st)) {
			int k = l.stations.indexOf(st);
			int n = l.stations.size();
			for (int d = 1; d <= 2; d++) {
				int endIndex = d == 1 ? n - 1 : 0;
				if (endIndex == k) {
					continue;
				}
				TransitData.SubwayStation origin = d == 1 ? l.stations.get(0) : l.stations.get(n - 1);
				TransitData.SubwayStation end = l.stations.get(endIndex);
				String[] t = times(data, l, k, d);
				double price = fare(data, Math.abs(endIndex - k));
				list.add(Json.obj("Id", l.id, "Name", l.name, "Direct", d, "StartStationName", origin.name,
						"EndStationName", end.name, "StartTime", t[0], "EndTime", t[1],
						"NormalPrice", String.valueOf(price)));
			}
		}
		return list;
	}
}
