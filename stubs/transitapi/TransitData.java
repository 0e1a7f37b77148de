/*
 * Part of the transit API replacement (see TransitServer): the data file (stubs/transitapi/ningbo.json)
 * read into plain objects: bus stations and lines, subway lines and stations with exits, bike stations.
 */
package transitapi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TransitData {

	static final class BusStation {
		int id;
		String name;
		String rename;
		double lat;
		double lon;
		boolean bike;
		boolean subway;
	}

	static final class BusLine {
		int id;
		String name;
		String shortName;
		String lineType;
		boolean ring;
		String upStart, upEnd, downStart, downEnd;
		double price;
		double seasonPrice;
		String icCard;
		int headwaySeconds;
		List<BusStation> up = new ArrayList<BusStation>();
		List<BusStation> down = new ArrayList<BusStation>();

		/** Stations in order for direction 1 (up) or 2 (down; a ring runs one way only). */
		List<BusStation> stations(int direct) {
			return direct == 2 ? down : up;
		}

		String firstTime(int direct) {
			return direct == 2 ? downStart : upStart;
		}

		String lastTime(int direct) {
			return direct == 2 ? downEnd : upEnd;
		}
	}

	static final class Exit {
		int id;
		String name;
		double lat;
		double lon;
		String remark;
	}

	static final class SubwayStation {
		int shortId;
		String name;
		double lat;
		double lon;
		List<Exit> exits = new ArrayList<Exit>();

		/** The id that the API and the app use: 900000000 + the short id (as the app's subway screens do). */
		int apiId() {
			return TransitData.SUBWAY_ID_BASE + shortId;
		}
	}

	static final class SubwayLine {
		int id;
		String name;
		String firstTrain;
		String lastTrain;
		List<SubwayStation> stations = new ArrayList<SubwayStation>();
	}

	static final class BikeStation {
		int id;
		String name;
		String address;
		String areaName;
		double lat;
		double lon;
		int capacity;
		int bikes;
	}

	static final int SUBWAY_ID_BASE = 900000000;

	int latestVersionCode;
	String updateDescription;
	int apkSize;
	String desPrefix, desKey, desIv;

	int secondsPerStop;
	int headwaySeconds;
	final Map<Integer, BusStation> busStations = new LinkedHashMap<Integer, BusStation>();
	final List<BusLine> busLines = new ArrayList<BusLine>();

	double fareBase, fareStep;
	int fareBaseStops, fareStepStops;
	int subwayMinutesPerStop;
	final List<SubwayLine> subwayLines = new ArrayList<SubwayLine>();
	final Map<Integer, SubwayStation> subwayStations = new LinkedHashMap<Integer, SubwayStation>();

	final Map<Integer, BikeStation> bikeStations = new LinkedHashMap<Integer, BikeStation>();

	/** Where the data file is: the system property "transitapi.data", else stubs/transitapi/ningbo.json under the working directory. */
	static File dataFile() {
		String p = System.getProperty("transitapi.data");
		if (p != null && p.length() > 0) {
			return new File(p);
		}
		return new File("stubs/transitapi/ningbo.json");
	}

	static TransitData load(File f) throws IOException {
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		return fromMap(map(Json.parse(text)));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o == null ? new ArrayList<Object>() : (List<Object>) o;
	}

	private static int i(Object o) {
		return ((Number) o).intValue();
	}

	private static int i(Object o, int def) {
		return o == null ? def : ((Number) o).intValue();
	}

	private static double d(Object o) {
		return ((Number) o).doubleValue();
	}

	private static String s(Object o, String def) {
		return o == null ? def : o.toString();
	}

	static TransitData fromMap(Map<String, Object> root) {
		TransitData t = new TransitData();
		t.latestVersionCode = i(root.get("latestVersionCode"), 0);
		t.updateDescription = s(root.get("updateDescription"), "");
		t.apkSize = i(root.get("apkSize"), 4096);
		Map<String, Object> des = map(root.get("des"));
		t.desPrefix = s(des.get("prefix"), "");
		t.desKey = s(des.get("key"), "");
		t.desIv = s(des.get("iv"), "");

		Map<String, Object> bus = map(root.get("bus"));
		t.secondsPerStop = i(bus.get("secondsPerStop"), 120);
		t.headwaySeconds = i(bus.get("headwaySeconds"), 480);
		for (Object o : list(bus.get("stations"))) {
			Map<String, Object> m = map(o);
			BusStation st = new BusStation();
			st.id = i(m.get("Id"));
			st.name = s(m.get("Name"), "");
			st.rename = s(m.get("Rename"), st.name);
			st.lat = d(m.get("Lat"));
			st.lon = d(m.get("Lon"));
			t.busStations.put(st.id, st);
		}
		for (Object o : list(bus.get("lines"))) {
			Map<String, Object> m = map(o);
			BusLine l = new BusLine();
			l.id = i(m.get("Id"));
			l.name = s(m.get("Name"), "");
			l.shortName = s(m.get("ShortName"), l.name);
			l.lineType = s(m.get("LineType"), "普通线路");
			l.ring = Boolean.TRUE.equals(m.get("IsRing"));
			l.upStart = s(m.get("UpStartTime"), "");
			l.upEnd = s(m.get("UpEndTime"), "");
			l.downStart = s(m.get("DownStartTime"), l.upStart);
			l.downEnd = s(m.get("DownEndTime"), l.upEnd);
			l.price = d(m.get("Price"));
			l.seasonPrice = m.get("SeasonPrice") == null ? l.price : d(m.get("SeasonPrice"));
			l.icCard = s(m.get("IcCard"), "");
			l.headwaySeconds = i(m.get("HeadwaySeconds"), t.headwaySeconds);
			for (Object id : list(m.get("Up"))) {
				BusStation st = t.busStations.get(i(id));
				if (st == null) {
					throw new IllegalArgumentException("line " + l.name + ": unknown station " + id);
				}
				l.up.add(st);
			}
			if (l.ring) {
				l.down.addAll(l.up);
			} else {
				for (int k = l.up.size() - 1; k >= 0; k--) {
					l.down.add(l.up.get(k));
				}
			}
			t.busLines.add(l);
		}

		Map<String, Object> sub = map(root.get("subway"));
		Map<String, Object> fare = map(sub.get("fare"));
		t.fareBase = d(fare.get("base"));
		t.fareBaseStops = i(fare.get("baseStops"));
		t.fareStep = d(fare.get("step"));
		t.fareStepStops = i(fare.get("stepStops"));
		t.subwayMinutesPerStop = i(sub.get("minutesPerStop"), 2);
		for (Object o : list(sub.get("stations"))) {
			Map<String, Object> m = map(o);
			SubwayStation st = new SubwayStation();
			st.shortId = i(m.get("Id"));
			st.name = s(m.get("Name"), "");
			st.lat = d(m.get("Lat"));
			st.lon = d(m.get("Lon"));
			int n = 1;
			for (Object e : list(m.get("Exits"))) {
				List<Object> el = list(e);
				Exit x = new Exit();
				x.id = st.shortId * 10 + n++;
				x.name = s(el.get(0), "");
				x.lat = d(el.get(1));
				x.lon = d(el.get(2));
				x.remark = el.size() > 3 ? s(el.get(3), "") : "";
				st.exits.add(x);
			}
			t.subwayStations.put(st.shortId, st);
		}
		for (Object o : list(sub.get("lines"))) {
			Map<String, Object> m = map(o);
			SubwayLine l = new SubwayLine();
			l.id = i(m.get("Id"));
			l.name = s(m.get("Name"), "");
			l.firstTrain = s(m.get("FirstTrain"), "06:00");
			l.lastTrain = s(m.get("LastTrain"), "22:00");
			for (Object id : list(m.get("Stations"))) {
				SubwayStation st = t.subwayStations.get(i(id));
				if (st == null) {
					throw new IllegalArgumentException("subway line " + l.name + ": unknown station " + id);
				}
				l.stations.add(st);
			}
			t.subwayLines.add(l);
		}

		Map<String, Object> bike = map(root.get("bike"));
		for (Object o : list(bike.get("stations"))) {
			Map<String, Object> m = map(o);
			BikeStation b = new BikeStation();
			b.id = i(m.get("Id"));
			b.name = s(m.get("Name"), "");
			b.address = s(m.get("Address"), "");
			b.areaName = s(m.get("AreaName"), "");
			b.lat = d(m.get("Lat"));
			b.lon = d(m.get("Lon"));
			b.capacity = i(m.get("Capacity"), 0);
			b.bikes = i(m.get("Bikes"), 0);
			t.bikeStations.put(b.id, b);
		}

		// A bus station is a bike / subway station when one of those lies within 300 m of it.
		for (BusStation st : t.busStations.values()) {
			for (BikeStation b : t.bikeStations.values()) {
				if (Geo.distance(st.lat, st.lon, b.lat, b.lon) <= 300) {
					st.bike = true;
				}
			}
			for (SubwayStation s : t.subwayStations.values()) {
				if (Geo.distance(st.lat, st.lon, s.lat, s.lon) <= 300) {
					st.subway = true;
				}
			}
		}
		return t;
	}

	BusLine busLine(int id) {
		for (BusLine l : busLines) {
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}

	/** Accepts the API id (900000000 + short id) or the short id itself. */
	SubwayStation subwayStation(long id) {
		if (id >= SUBWAY_ID_BASE) {
			id -= SUBWAY_ID_BASE;
		}
		if (id < 0 || id > Integer.MAX_VALUE) {
			return null;
		}
		return subwayStations.get((int) id);
	}

	List<SubwayLine> subwayLinesAt(SubwayStation st) {
		List<SubwayLine> r = new ArrayList<SubwayLine>();
		for (SubwayLine l : subwayLines) {
			if (l.stations.contains(st)) {
				r.add(l);
			}
		}
		return r;
	}
}
