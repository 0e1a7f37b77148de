/*
 * Replacement for the transit web API that the app reaches through utility/HttpHelper (the real server
 * can't be had): a small working HTTP server on loopback (127.0.0.1) only, started by tests
 * (TransitServer.start(0)) and by the start command (main). Every answer is computed from the data file
 * stubs/transitapi/ningbo.json (bus lines and stations, subway, bike stations): names matched, distances
 * computed, arrivals from buses that move with the clock (Buses), transfer schemes found on the lines
 * (Planner), subway trips and fares (Subway).
 *
 * Signed GETs carry code = urlencode(Base64(DES-CBC(method name))) with key prefix+"2014" and IV
 * prefix+"0812" (prefix "NbBs", the values that the start-up answer hands to the app); the server
 * decrypts it and answers 403 unless it is the method that the path expects. Start-up, apk downloads
 * and the POSTs need no code (a POST that carries one must carry the right one).
 */
package transitapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.ToDoubleFunction;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TransitServer {

	private static final TransitData DATA;
	private static final RuntimeException DATA_ERROR;

	/** The newest version code that the start-up answer reports (from the data file; tests may raise it). */
	public static volatile int latestVersionCode;

	/** When set, the clock (epoch milliseconds) that the bus positions use instead of System.currentTimeMillis(). */
	public static volatile Long clockMillis;

	private static final List<String[]> POSTS = Collections.synchronizedList(new ArrayList<String[]>());

	static {
		TransitData d = null;
		RuntimeException err = null;
		try {
			d = TransitData.load(TransitData.dataFile());
		} catch (Exception e) {
			err = new IllegalStateException("transitapi: cannot read data file "
					+ TransitData.dataFile().getAbsolutePath() + ": " + e, e);
		}
		DATA = d;
		DATA_ERROR = err;
		latestVersionCode = d == null ? 0 : d.latestVersionCode;
	}

	private final HttpServer server;
	private final ExecutorService executor;

	private TransitServer(HttpServer server, ExecutorService executor) {
		this.server = server;
		this.executor = executor;
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port). */
	public static TransitServer start(int port) throws IOException {
		if (DATA_ERROR != null) {
			throw DATA_ERROR;
		}
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExecutorService ex = Executors.newFixedThreadPool(4, new ThreadFactory() {
			private int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "transitapi-" + (++n));
				t.setDaemon(true);
				return t;
			}
		});
		s.setExecutor(ex);
		s.createContext("/", new Handler());
		s.start();
		return new TransitServer(s, ex);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT" */
	public String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		try {
			executor.awaitTermination(2, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The bodies of every POST received (error reports and feedback), oldest first. */
	public static List<String> posted() {
		List<String> r = new ArrayList<String>();
		synchronized (POSTS) {
			for (String[] p : POSTS) {
				r.add(p[1]);
			}
		}
		return r;
	}

	/** The bodies POSTed to one path, e.g. "error/line/" or "feedback/". */
	public static List<String> posted(String path) {
		String want = normalise(path);
		List<String> r = new ArrayList<String>();
		synchronized (POSTS) {
			for (String[] p : POSTS) {
				if (p[0].equals(want)) {
					r.add(p[1]);
				}
			}
		}
		return r;
	}

	public static void clearPosted() {
		POSTS.clear();
	}

	/** Usage: TransitServer [port] (default 18087). Prints the base URL and serves until killed. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18087;
		TransitServer s = start(port);
		System.out.println(s.base());
	}

	static long now() {
		Long c = clockMillis;
		return c != null ? c.longValue() : System.currentTimeMillis();
	}

	/** "/api/bus//line/" -> "bus/line/" (no leading slash, no "api/", single slashes, lower case). */
	static String normalise(String path) {
		String p = path.replaceAll("/+", "/");
		if (p.startsWith("/")) {
			p = p.substring(1);
		}
		if (p.toLowerCase(Locale.ROOT).startsWith("api/")) {
			p = p.substring(4);
		}
		return p.toLowerCase(Locale.ROOT);
	}

	// ------------------------------------------------------------------ HTTP

	static final class HttpError extends Exception {
		final int status;

		HttpError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static final class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				if (path == null) {
					path = "/";
				}
				String norm = path.replaceAll("/+", "/");
				String lower = norm.toLowerCase(Locale.ROOT);
				if ((lower.startsWith("/download/") || lower.startsWith("/downloads/")) && lower.endsWith(".apk")) {
					sendApk(ex);
					return;
				}
				if (!lower.startsWith("/api/")) {
					throw new HttpError(404, "not found: " + path);
				}
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
				String rest = normalise(norm);
				List<String> seg = new ArrayList<String>();
				for (String s : rest.split("/")) {
					if (!s.isEmpty()) {
						seg.add(s);
					}
				}
				Object answer;
				if (method.equals("POST")) {
					answer = post(ex, rest, seg, q);
				} else if (method.equals("GET")) {
					answer = get(ex, seg, q);
				} else {
					throw new HttpError(405, "method not allowed");
				}
				send(ex, 200, Json.write(answer));
			} catch (HttpError e) {
				send(ex, e.status, Json.write(Json.obj("Message", e.getMessage())));
			} catch (RuntimeException e) {
				send(ex, 500, Json.write(Json.obj("Message", String.valueOf(e))));
			} finally {
				ex.close();
			}
		}
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static void sendApk(HttpExchange ex) throws IOException {
		int size = Math.max(64, DATA.apkSize);
		byte[] b = new byte[size];
		// a zip-like header, then a repeating pattern
		b[0] = 'P';
		b[1] = 'K';
		b[2] = 3;
		b[3] = 4;
		for (int i = 4; i < size; i++) {
			b[i] = (byte) (i * 31 + 7);
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(size));
			ex.sendResponseHeaders(200, -1);
			return;
		}
		ex.sendResponseHeaders(200, size);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null) {
			return m;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				k = URLDecoder.decode(k, "UTF-8");
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				// keep the raw text
			}
			if (!m.containsKey(k.toLowerCase(Locale.ROOT))) {
				m.put(k.toLowerCase(Locale.ROOT), v);
			}
		}
		return m;
	}

	private static String decrypt(String code) {
		try {
			// '+' of the Base64 text turns into ' ' when a client leaves it unencoded
			byte[] enc = Base64.getMimeDecoder().decode(code.trim().replace(' ', '+'));
			SecretKeyFactory f = SecretKeyFactory.getInstance("DES");
			SecretKey key = f.generateSecret(new DESKeySpec((DATA.desPrefix + DATA.desKey).getBytes(StandardCharsets.UTF_8)));
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, key,
					new IvParameterSpec((DATA.desPrefix + DATA.desIv).getBytes(StandardCharsets.UTF_8)));
			return new String(c.doFinal(enc), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static void checkCode(Map<String, String> q, String expected) throws HttpError {
		String code = q.get("code");
		if (code == null || code.isEmpty()) {
			throw new HttpError(403, "code missing (" + expected + ")");
		}
		String plain = decrypt(code);
		if (!expected.equals(plain)) {
			throw new HttpError(403, "code does not match " + expected);
		}
	}

	// ------------------------------------------------------------------ POST

	private static Object post(HttpExchange ex, String rest, List<String> seg, Map<String, String> q)
			throws IOException, HttpError {
		String path;
		if (seg.size() == 2 && seg.get(0).equals("error") && seg.get(1).equals("line")) {
			path = "error/line/";
			if (q.containsKey("code")) {
				checkCode(q, "PostErrorLine");
			}
		} else if (seg.size() == 1 && seg.get(0).equals("feedback")) {
			path = "feedback/";
		} else {
			throw new HttpError(404, "no such POST path: " + rest);
		}
		String body = readBody(ex.getRequestBody());
		POSTS.add(new String[] { path, body });
		appendLog(path, body);
		return Json.obj("Result", true, "Message", "提交成功");
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static synchronized void appendLog(String path, String body) {
		try {
			File dir = new File("target");
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return;
			}
			FileOutputStream out = new FileOutputStream(new File(dir, "transitapi-posts.log"), true);
			try {
				out.write((path + " " + body.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// the in-memory list is what tests read
		}
	}

	// ------------------------------------------------------------------ GET routes

	private static boolean isNum(String s) {
		return s != null && s.matches("-?\\d{1,18}");
	}

	/** The number, or -1 when the text is no number of int range (then no record matches). */
	private static int idOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static Object get(HttpExchange ex, List<String> seg, Map<String, String> q) throws HttpError {
		int n = seg.size();
		String s0 = n > 0 ? seg.get(0) : "";
		String s1 = n > 1 ? seg.get(1) : "";

		if (s0.equals("app") && s1.equals("startup") && n == 2) {
			return startup(ex);
		}
		if (s0.equals("bus")) {
			if (s1.equals("line") && n == 2) {
				checkCode(q, "QueryBusLine");
				return queryBusLine(q.get("name"));
			}
			if (s1.equals("line") && n == 4) {
				checkCode(q, "GetBusLine");
				return getBusLine(seg.get(2), seg.get(3));
			}
			if (s1.equals("arrive") && n == 5 && seg.get(2).equals("info")) {
				checkCode(q, "GetBusArriveInfo");
				TransitData.BusLine l = busLine(seg.get(3));
				return Json.obj("LineId", l.id, "Direct", Buses.direct(l, intOr(seg.get(4), 1)),
						"List", Buses.arriveInfo(DATA, l, intOr(seg.get(4), 1), now()));
			}
			if (s1.equals("busarrive") && n == 2) {
				checkCode(q, "GetBusArriveThird");
				TransitData.BusLine l = busLine(q.get("lineid"));
				int stationId = intOr(q.get("stationid"), -1);
				return Json.obj("LineId", l.id, "Direct", Buses.direct(l, intOr(q.get("direct"), 1)),
						"StationId", stationId,
						"List", Buses.comingTo(DATA, l, intOr(q.get("direct"), 1), stationId, now()));
			}
			if (s1.equals("station") && n == 2) {
				checkCode(q, "QueryBusStation");
				return queryBusStation(q.get("name"));
			}
			if (s1.equals("station") && n == 3 && seg.get(2).equals("nearby")) {
				checkCode(q, "FindNearbyBusStation");
				return nearby(q, 1000, DATA.busStations.values(), s -> s.lat, s -> s.lon, TransitServer::stationJson);
			}
			if (s1.equals("station") && n == 3) {
				checkCode(q, "GetBusStation");
				return getBusStation(seg.get(2), q);
			}
		}
		if (s0.equals("traffictransfer") && s1.equals("assembled")) {
			if (n == 3 && seg.get(2).equals("new")) {
				checkCode(q, "GetNewTrafficTransfer");
				return transfer(q, true);
			}
			if (n == 2) {
				checkCode(q, "GetAssembledTrafficTransfer");
				return transfer(q, false);
			}
		}
		if (s0.equals("subway")) {
			if (s1.equals("station") && n == 2) {
				checkCode(q, "QuerySubwayStation");
				return querySubwayStation(q.get("name"));
			}
			if (s1.equals("station") && n == 3 && seg.get(2).equals("nearby")) {
				checkCode(q, "FindNearbySubwayStation");
				return nearby(q, 2000, subwayStationsInLineOrder(), s -> s.lat, s -> s.lon,
						TransitServer::subwayStationJson);
			}
			if (s1.equals("station") && n == 4 && seg.get(2).equals("exit")) {
				checkCode(q, "GetSubwayStationExit");
				return subwayExits(seg.get(3));
			}
			if (s1.equals("station") && n == 3) {
				checkCode(q, "GetSubwayStation");
				return getSubwayStation(seg.get(2));
			}
			if (s1.equals("price") && n == 4) {
				checkCode(q, "GetSubwayPrice");
				return subwayPrice(seg.get(2), seg.get(3));
			}
			if (n == 3 && isNum(seg.get(1)) && isNum(seg.get(2))) {
				checkCode(q, "GetSubwayStationToStation");
				return subwayTrip(seg.get(1), seg.get(2));
			}
		}
		if (s0.equals("bike") && s1.equals("station")) {
			if (n == 2) {
				checkCode(q, "QueryBikeStation");
				return queryBikeStation(q.get("name"));
			}
			if (n == 3 && seg.get(2).equals("nearby")) {
				checkCode(q, "FindNearbyBikeStation");
				return nearby(q, 500, DATA.bikeStations.values(), b -> b.lat, b -> b.lon, TransitServer::bikeJson);
			}
			if (n == 3) {
				checkCode(q, "GetBikeStation");
				return getBikeStation(seg.get(2));
			}
		}
		throw new HttpError(404, "no such path: " + String.join("/", seg) + "/");
	}

	private static int intOr(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static double dbl(Map<String, String> q, String key, double def) {
		try {
			return Double.parseDouble(q.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static boolean flag(Map<String, String> q, String key, boolean def) {
		String v = q.get(key);
		return v == null ? def : v.trim().equalsIgnoreCase("true");
	}

	private static boolean matches(String name, String query) {
		if (query == null) {
			return true;
		}
		String qq = query.trim().toLowerCase(Locale.ROOT);
		return qq.isEmpty() || name.toLowerCase(Locale.ROOT).contains(qq);
	}

	private static long round(double d) {
		return Math.round(d);
	}

	// ------------------------------------------------------------------ start-up

	private static Object startup(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		return Json.obj("Key", DATA.desKey, "Iv", DATA.desIv, "VersionCode", latestVersionCode,
				"DownloadUrl", "http://" + host + "/download/apk/ningbobus.apk",
				"Description", DATA.updateDescription);
	}

	// ------------------------------------------------------------------ bus

	private static TransitData.BusLine busLine(String id) throws HttpError {
		TransitData.BusLine l = DATA.busLine(idOf(id));
		if (l == null) {
			throw new HttpError(404, "no such line: " + id);
		}
		return l;
	}

	private static TransitData.BusStation busStation(String id) throws HttpError {
		TransitData.BusStation s = DATA.busStations.get(idOf(id));
		if (s == null) {
			throw new HttpError(404, "no such station: " + id);
		}
		return s;
	}

	private static Map<String, Object> lineSummary(TransitData.BusLine l) {
		TransitData.BusStation us = l.up.get(0), ue = l.up.get(l.up.size() - 1);
		TransitData.BusStation ds = l.down.get(0), de = l.down.get(l.down.size() - 1);
		return Json.obj("Id", l.id, "Name", l.name, "ShortName", l.shortName, "LineType", l.lineType,
				"IsRing", l.ring, "UpStartStationId", us.id, "UpStartStationName", us.name,
				"UpEndStationId", ue.id, "UpEndStationName", ue.name, "DownStartStationId", ds.id,
				"DownStartStationName", ds.name, "DownEndStationId", de.id, "DownEndStationName", de.name,
				"LineUpStartTime", l.upStart, "LineUpEndTime", l.upEnd, "LineDownStartTime", l.downStart,
				"LineDownEndTime", l.downEnd, "Price", l.price, "SeasonPrice", l.seasonPrice, "IcCard", l.icCard,
				"StationCount", l.up.size());
	}

	private static Object queryBusLine(String name) {
		List<Object> list = new ArrayList<Object>();
		for (TransitData.BusLine l : DATA.busLines) {
			if (matches(l.name, name)) {
				list.add(lineSummary(l));
			}
		}
		return Json.obj("LineList", list);
	}

	private static List<Object> stationList(List<TransitData.BusStation> stations) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < stations.size(); i++) {
			TransitData.BusStation s = stations.get(i);
			list.add(Json.obj("StationId", s.id, "StationIndex", i + 1, "StationName", s.name,
					"Longitude", s.lon, "Latitude", s.lat, "IsBikeStation", s.bike, "IsSubwayStation", s.subway));
		}
		return list;
	}

	private static Object getBusLine(String id, String direct) throws HttpError {
		TransitData.BusLine l = busLine(id);
		return Json.obj("Line", lineSummary(l), "Direct", Buses.direct(l, intOr(direct, 1)),
				"UpList", stationList(l.up), "DownList", stationList(l.down));
	}

	private static List<TransitData.BusLine> linesAt(TransitData.BusStation st) {
		List<TransitData.BusLine> r = new ArrayList<TransitData.BusLine>();
		for (TransitData.BusLine l : DATA.busLines) {
			if (l.up.contains(st)) {
				r.add(l);
			}
		}
		return r;
	}

	private static Map<String, Object> stationJson(TransitData.BusStation s, Double distance) {
		Map<String, Object> m = Json.obj("Id", s.id, "Name", s.name, "Rename", s.rename, "Longitude", s.lon,
				"Latitude", s.lat, "IsBikeStation", s.bike, "IsSubwayStation", s.subway);
		if (distance != null) {
			m.put("Distance", round(distance));
		}
		List<Object> lines = new ArrayList<Object>();
		for (TransitData.BusLine l : linesAt(s)) {
			lines.add(Json.obj("Id", l.id, "Name", l.name, "LineType", l.lineType, "IsRing", l.ring));
		}
		m.put("List", lines);
		return m;
	}

	private static Object queryBusStation(String name) {
		List<Object> list = new ArrayList<Object>();
		for (TransitData.BusStation s : DATA.busStations.values()) {
			if (matches(s.name, name)) {
				list.add(stationJson(s, null));
			}
		}
		return Json.obj("StationList", list);
	}

	/**
	 * The "StationList" of a nearby route: the items within q's distance (metres, defaultRadius when absent)
	 * of its latitude/longitude, nearest first, cut to its count when that is positive.
	 */
	private static <T> Object nearby(Map<String, String> q, double defaultRadius, Collection<T> items,
			ToDoubleFunction<T> latOf, ToDoubleFunction<T> lonOf, BiFunction<T, Double, Object> json) {
		double lat = dbl(q, "latitude", 0), lon = dbl(q, "longitude", 0);
		double radius = dbl(q, "distance", defaultRadius);
		List<Map.Entry<T, Double>> hits = new ArrayList<Map.Entry<T, Double>>();
		for (T item : items) {
			double d = Geo.distance(lat, lon, latOf.applyAsDouble(item), lonOf.applyAsDouble(item));
			if (d <= radius) {
				hits.add(new AbstractMap.SimpleImmutableEntry<T, Double>(item, d));
			}
		}
		hits.sort(Map.Entry.comparingByValue());
		int count = intOr(q.get("count"), 0);
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<T, Double> h : hits) {
			if (count > 0 && list.size() >= count) {
				break;
			}
			list.add(json.apply(h.getKey(), h.getValue()));
		}
		return Json.obj("StationList", list);
	}

	private static Object getBusStation(String id, Map<String, String> q) throws HttpError {
		TransitData.BusStation st = busStation(id);
		boolean busArrive = flag(q, "busarrive", false);
		List<Object> lines = new ArrayList<Object>();
		long now = now();
		for (TransitData.BusLine l : linesAt(st)) {
			for (int d = 1; d <= (l.ring ? 1 : 2); d++) {
				List<TransitData.BusStation> seq = l.stations(d);
				TransitData.BusStation start = seq.get(0), end = seq.get(seq.size() - 1);
				List<Object> locations = new ArrayList<Object>();
				if (busArrive) {
					for (Object o : Buses.comingTo(DATA, l, d, st.id, now)) {
						@SuppressWarnings("unchecked")
						Map<String, Object> c = (Map<String, Object>) o;
						locations.add(Json.obj("StationName", c.get("StationName"), "StationId", c.get("StationId"),
								"Distance", c.get("Count"), "Type", c.get("Type")));
					}
				}
				lines.add(Json.obj("Id", l.id, "Name", l.name, "ShortName", l.shortName, "Direct", d,
						"StartStationId", start.id, "StartStationName", start.name, "EndStationId", end.id,
						"EndStationName", end.name, "IsRing", l.ring, "LineType", l.lineType,
						"StartTime", l.firstTime(d), "EndTime", l.lastTime(d), "Price", l.price,
						"BusLocationList", locations));
			}
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (flag(q, "station", true)) {
			Map<String, Object> s = Json.obj("Id", st.id, "Name", st.name, "Rename", st.rename,
					"Longitude", st.lon, "Latitude", st.lat, "IsBikeStation", st.bike, "IsSubwayStation", st.subway);
			answer.put("Station", s);
		}
		answer.put("LineList", lines);
		return answer;
	}

	// ------------------------------------------------------------------ transfer

	private static Object transfer(Map<String, String> q, boolean newApi) throws HttpError {
		if (!q.containsKey("startlongitude") || !q.containsKey("startlatitude") || !q.containsKey("endlongitude")
				|| !q.containsKey("endlatitude")) {
			throw new HttpError(400, "start and end coordinates required");
		}
		double sLon = dbl(q, "startlongitude", 0), sLat = dbl(q, "startlatitude", 0);
		double eLon = dbl(q, "endlongitude", 0), eLat = dbl(q, "endlatitude", 0);
		int order = intOr(q.get("order"), 2);
		int count = intOr(q.get("count"), 10);
		Planner p = new Planner(DATA, sLat, sLon, eLat, eLon);
		List<Object> list = new ArrayList<Object>();
		for (Planner.Scheme s : p.plan(order, count)) {
			list.add(newApi ? p.toNewJson(s) : p.toAssembledJson(s));
		}
		return Json.obj("Order", order, "List", list);
	}

	// ------------------------------------------------------------------ subway

	private static TransitData.SubwayStation subwayStation(String id) throws HttpError {
		TransitData.SubwayStation s = isNum(id) ? DATA.subwayStation(Long.parseLong(id)) : null;
		if (s == null) {
			throw new HttpError(404, "no such subway station: " + id);
		}
		return s;
	}

	private static List<TransitData.SubwayStation> subwayStationsInLineOrder() {
		Set<TransitData.SubwayStation> set = new LinkedHashSet<TransitData.SubwayStation>();
		for (TransitData.SubwayLine l : DATA.subwayLines) {
			set.addAll(l.stations);
		}
		set.addAll(DATA.subwayStations.values());
		return new ArrayList<TransitData.SubwayStation>(set);
	}

	private static Map<String, Object> subwayStationJson(TransitData.SubwayStation s, Double distance) {
		Map<String, Object> m = Json.obj("Id", s.apiId(), "Name", s.name, "Rename", s.name,
				"Longitude", s.lon, "Latitude", s.lat);
		if (distance != null) {
			m.put("Distance", round(distance));
		}
		List<Object> lineNames = new ArrayList<Object>();
		for (TransitData.SubwayLine l : DATA.subwayLinesAt(s)) {
			lineNames.add(l.name);
		}
		m.put("LineNames", lineNames);
		m.put("List", Subway.departures(DATA, s));
		return m;
	}

	private static Object querySubwayStation(String name) {
		List<Object> list = new ArrayList<Object>();
		for (TransitData.SubwayStation s : subwayStationsInLineOrder()) {
			if (matches(s.name, name)) {
				list.add(subwayStationJson(s, null));
			}
		}
		return Json.obj("StationList", list);
	}

	private static Object getSubwayStation(String id) throws HttpError {
		TransitData.SubwayStation s = subwayStation(id);
		return Json.obj("Station", Json.obj("Id", s.apiId(), "Name", s.name, "Rename", s.name,
				"Longitude", s.lon, "Latitude", s.lat), "LineList", Subway.departures(DATA, s));
	}

	private static Object subwayExits(String id) throws HttpError {
		TransitData.SubwayStation s = subwayStation(id);
		List<Object> list = new ArrayList<Object>();
		for (TransitData.Exit e : s.exits) {
			list.add(Json.obj("Id", e.id, "Name", e.name, "Remark", e.remark, "Longitude", e.lon,
					"Latitude", e.lat, "StationId", s.apiId(), "StationName", s.name));
		}
		return Json.obj("StationId", s.apiId(), "StationName", s.name, "List", list);
	}

	private static Object subwayPrice(String from, String to) {
		TransitData.SubwayStation a = isNum(from) ? DATA.subwayStation(Long.parseLong(from)) : null;
		TransitData.SubwayStation b = isNum(to) ? DATA.subwayStation(Long.parseLong(to)) : null;
		if (a == null || b == null) {
			// the app's "no price" answer (SubwayActivity shows 票价:未知)
			return new LinkedHashMap<String, Object>();
		}
		List<Subway.Leg> legs = Subway.route(DATA, a, b);
		if (legs == null) {
			return new LinkedHashMap<String, Object>();
		}
		int h = Subway.stops(legs);
		return Json.obj("Price", Subway.fare(DATA, h), "StationNumber", h,
				"TransferNumber", Math.max(0, legs.size() - 1), "StartStationName", a.name, "EndStationName", b.name);
	}

	private static Object subwayTrip(String from, String to) throws HttpError {
		TransitData.SubwayStation a = subwayStation(from);
		TransitData.SubwayStation b = subwayStation(to);
		List<Subway.Leg> legs = Subway.route(DATA, a, b);
		if (legs == null) {
			throw new HttpError(404, "no subway route");
		}
		return Subway.trip(DATA, a, b, legs);
	}

	// ------------------------------------------------------------------ bikes

	private static Map<String, Object> bikeJson(TransitData.BikeStation b, Double distance) {
		Map<String, Object> m = Json.obj("Id", b.id, "Name", b.name, "Address", b.address, "AreaName", b.areaName,
				"Longitude", b.lon, "Latitude", b.lat, "Count", b.bikes,
				"RentCount", Math.max(0, b.capacity - b.bikes), "Capacity", b.capacity);
		if (distance != null) {
			m.put("Distance", round(distance));
		}
		return m;
	}

	private static Object queryBikeStation(String name) {
		List<Object> list = new ArrayList<Object>();
		for (TransitData.BikeStation b : DATA.bikeStations.values()) {
			if (matches(b.name, name) || (name != null && !name.trim().isEmpty() && matches(b.address, name))) {
				list.add(bikeJson(b, null));
			}
		}
		return Json.obj("StationList", list);
	}

	private static Object getBikeStation(String id) throws HttpError {
		TransitData.BikeStation b = DATA.bikeStations.get(idOf(id));
		if (b == null) {
			throw new HttpError(404, "no such bike station: " + id);
		}
		return bikeJson(b, null);
	}
}
