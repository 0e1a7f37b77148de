/*
 * Stores per-user history and settings in the database that DatabaseHelper manages: recent
 * stations, lines and transfers, single-row home and company places, and favourite stop entries.
 * The constructor that takes a context opens the database at once, while the no-argument
 * constructor sets neither context nor db. A recent entry that is used again is deleted and
 * inserted anew, which moves it to the end of its table, and the getters reverse cursor order so
 * the newest entry comes first. Most reads catch exceptions and return an empty string, zero or
 * null.
 */
package galvotia.csn.traffic.ningbobusmap.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.data.BusArrival;
import galvotia.csn.traffic.ningbobusmap.bus.BusLineSearchActivity;
import galvotia.csn.traffic.ningbobusmap.bus.BusStationSearchActivity;

/**
 * 用户数据操作
 */

public class UserDataStore {
	private Context context = null;
	public SQLiteDatabase db = null;
	private DatabaseHelper helper = null;
	/**
	 * Passed to DatabaseHelper; raising it makes onUpgrade run on existing installs and create any
	 * table they lack.
	 */
	private static int databaseVersion = 3;

	public UserDataStore() {
	}

	public UserDataStore(Context c) {
		context = c;
		openDatabase();
	}

	public void openDatabase() {
		helper = new DatabaseHelper(context, "rp.db", null, databaseVersion);
		// If a writable handle cannot be obtained, the user is shown a toast and db falls back to
		// the handle from getReadableDatabase.
		try {
			db = helper.getWritableDatabase();
		} catch (Exception ex) {
			Toast.makeText(context, "数据库空间已满，以只读方式打开", Toast.LENGTH_LONG)
					.show();
			db = helper.getReadableDatabase();
		}
	}

	/**
	 * 关闭数据库。
	 */
	public void closeAll() {
		helper.close();
		db.close();
	}

	/**
	 * Moves stationName to the end of the recent-station table. An equal row is deleted and
	 * inserted again; otherwise a new row is added, and when exactly 10 rows exist the first one
	 * is removed beforehand. Example: with 10 stored names and a new one, the first row goes and
	 * the count is back at 10. Finally it sets the station search flag so that screen reloads its
	 * history.
	 */
	public void recordStation(String stationName) {
		boolean toRecord = true;
		ArrayList<String> stationList = getRecentStations();
		for (int i = 0; i < stationList.size(); i++) {
			if (stationList.get(i).equals(stationName)) {
				toRecord = false;
				break;
			}
		}

		if (toRecord) {
			Cursor c = db.query("recordstation", null, null, null, null, null,
					null);
			// 记录条数
			int i = c.getCount();
			// The test is for exactly 10 rows, so the limit holds only while every insert into
			// this table goes through this method.
			if (i == 10) {
				trimOldestRecord("recordstation");
			}
			c.close();
			insertValue("recordstation", "name", stationName);
		} else {
			db.delete("recordstation", "name=?", new String[] { stationName });
			insertValue("recordstation", "name", stationName);
		}
		BusStationSearchActivity.historyPending = true;
	}

	/**
	 * 删除表中第一条记录。
	 * 
	 * @param table
	 *            数据表
	 */
	public void trimOldestRecord(String table) {
		// Takes the id from the first row of an unordered query; on an empty table this id is ""
		// and the delete matches no row.
		String id = queryFirstValue(table, "id");

		db.delete(table, "id=?", new String[] { id });
	}

	/**
	 * Keeps the table to a single row: when any row exists it updates the row whose id is 1,
	 * otherwise it inserts one. Example: saveHomeName on an empty gohome inserts row 1, and a
	 * following saveHomeLongitude fills lon in that same row.
	 */
	public void upsertString(String table, String name, String value) {
		try {
			Cursor c = db.query(table, null, null, null, null, null, null);

			ContentValues baseData = new ContentValues();
			baseData.put(name, value);
			if (c.moveToNext()) {
				db.update(table, baseData, "id=?", new String[] { "1" });
			} else {
				db.insert(table, name, baseData);
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Follows the same single-row rule as upsertString for a double column; errors are only
	 * printed.
	 */
	public void upsertDouble(String table, String name, double value) {
		try {
			Cursor c = db.query(table, null, null, null, null, null, null);

			ContentValues baseData = new ContentValues();
			baseData.put(name, value);
			if (c.moveToNext()) {
				db.update(table, baseData, "id=?", new String[] { "1" });
			} else {
				db.insert(table, name, baseData);
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Inserts each row at index 0, reversing cursor order so the last inserted name comes first;
	 * returns null if the query fails.
	 */
	public ArrayList<String> getRecentStations() {
		ArrayList<String> recentStations = new ArrayList<String>();
		try {
			Cursor c = db.query("recordstation", null, null, null, null, null,
					null);
			while (c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				recentStations.add(0, name);
			}
			c.close();
		} catch (Exception ex) {
			recentStations = null;
		}
		return recentStations;
	}

	/**
	 * Applies the same delete-and-reinsert rule and 10-row limit as recordStation to line ids,
	 * then marks the line search history as changed.
	 */
	public void recordLine(String lineId) {
		boolean toRecord = true;
		ArrayList<String> lineList = getRecentLines();
		for (int i = 0; i < lineList.size(); i++) {
			if (lineList.get(i).equals(lineId)) {
				toRecord = false;
				break;
			}
		}

		if (toRecord) {
			Cursor c = db.query("recordline", null, null, null, null, null, null);
			// 记录条数
			int i = c.getCount();
			if (i == 10) {
				trimOldestRecord("recordline");
			}
			c.close();
			insertValue("recordline", "name", lineId);
		} else {
			db.delete("recordline", "name=?", new String[] { lineId });
			insertValue("recordline", "name", lineId);
		}
		BusLineSearchActivity.historyDirty = true;
	}

	public ArrayList<String> getRecentLines() {
		ArrayList<String> recentLines = new ArrayList<String>();
		try {
			Cursor c = db.query("recordline", null, null, null, null, null,
					null);
			while (c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				recentLines.add(0, name);
			}
			c.close();
		} catch (Exception ex) {
			recentLines = null;
		}
		return recentLines;
	}

	public String getHomeName() {
		return queryFirstValue("gohome", "name");
	}

	public void saveHomeName(String name) {
		upsertString("gohome", "name", name);
	}

	public void saveHomeLongitude(double longitude) {
		upsertDouble("gohome", "lon", longitude);
	}

	public void saveHomeLatitude(double latitude) {
		upsertDouble("gohome", "lat", latitude);
	}

	public double getHomeLongitude() {
		return queryFirstDouble("gohome", "lon");
	}

	public double getHomeLatitude() {
		return queryFirstDouble("gohome", "lat");
	}

	public String getCompanyName() {
		return queryFirstValue("gocompany", "name");
	}

	public void saveCompanyName(String name) {
		upsertString("gocompany", "name", name);
	}

	public void saveCompanyLongitude(double longitude) {
		upsertDouble("gocompany", "lon", longitude);
	}

	public void saveCompanyLatitude(double latitude) {
		upsertDouble("gocompany", "lat", latitude);
	}

	public double getCompanyLongitude() {
		return queryFirstDouble("gocompany", "lon");
	}

	public double getCompanyLatitude() {
		return queryFirstDouble("gocompany", "lat");
	}

	/**
	 * Newest first, like getRecentStations, with null when the query fails.
	 */
	public ArrayList<String> getRecentTransfers() {
		ArrayList<String> recentTransfers = new ArrayList<String>();
		try {
			Cursor c = db.query("recordtransfer", null, null, null, null, null,
					null);
			while (c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				recentTransfers.add(0, name);
			}
			c.close();
		} catch (Exception ex) {
			recentTransfers = null;
		}
		return recentTransfers;
	}

	/**
	 * Inserts one row with a single column set; SQLiteDatabase.insert reports failure by returning
	 * -1, and that result is ignored here.
	 */
	public void insertValue(String table, String name, String value) {
		ContentValues values = new ContentValues();
		values.put(name, value);
		db.insert(table, name, values);
	}

	public void saveTransfer(String startName, double startLon, double startLat, String endName,
			double endLon, double endLat) {
		// The six fields are turned into one JSON string, and that string is both the stored row
		// and the key used to find duplicates, so two trips that differ in any name or coordinate
		// are separate entries.
		JSONObject singleJson = new JSONObject();
		try {
			singleJson.put("startName", startName);
			singleJson.put("startLon", startLon);
			singleJson.put("startLat", startLat);

			singleJson.put("endName", endName);
			singleJson.put("endLon", endLon);
			singleJson.put("endLat", endLat);

			String name = singleJson.toString();
			boolean toRecord = true;
			ArrayList<String> transferList = getRecentTransfers();
			for (int i = 0; i < transferList.size(); i++) {
				if (transferList.get(i).equals(name)) {
					toRecord = false;
					break;
				}
			}
			if (toRecord) {
				Cursor c = db.query("recordtransfer", null, null, null, null,
						null, null);
				c.close();
				insertValue("recordtransfer", "name", name);
			} else {
				// An equal trip is deleted and inserted again so that it becomes the newest entry.
				db.delete("recordtransfer", "name=?", new String[] { name });
				insertValue("recordtransfer", "name", name);
			} 
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Returns "" both for an empty table and when the query or the column lookup throws, so
	 * callers cannot tell these cases apart; a SQL NULL in the first row comes back as null.
	 */
	public String queryFirstValue(String table, String name) {
		String query = "";
		try {
			Cursor c = db.query(table, null, null, null, null, null, null);
			if (c.moveToNext()) {
				query = c.getString(c.getColumnIndex(name));
			} else {
				query = "";
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return query;
	}

	/**
	 * Same as queryFirstValue for a double column, with 0 when the table is empty or the query
	 * fails.
	 */
	public double queryFirstDouble(String table, String name) {
		double value = 0;
		try {
			Cursor c = db.query(table, null, null, null, null, null, null);
			if (c.moveToNext()) {
				value = c.getDouble(c.getColumnIndex(name));
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * 更新收藏线路
	 */
	public void updateFavorite(String id, BusArrival line) {
		// Updates the favourite row with the given id. With a null line only favmodtime changes,
		// which moves that entry to the front of getFavorites, because rows are read by ascending
		// favmodtime and each is put at index 0.
		try {
			ContentValues values = new ContentValues();
			if (line != null) {
				values.put("favlineid", line.lineId);
				values.put("favlinename", line.lineName);
				values.put("favlineshortname", line.directionName);
				values.put("favlinesename", line.directionText);
				values.put("favlinedirection", line.direction);
				values.put("favstationid", line.stationId);
				values.put("favstationname", line.stationName);
			}
			values.put("favmodtime", System.currentTimeMillis());

			db.update("favoriteslines", values, "id=?", new String[] { id });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 插入收藏线路
	 */
	public void insertFavorite(BusArrival line) {
		try {
			// A null line adds nothing, so every inserted row has its line fields set.
			if (line == null) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put("favlineid", line.lineId);
			values.put("favlinename", line.lineName);
			values.put("favlineshortname", line.directionName);
			values.put("favlinesename", line.directionText);
			values.put("favlinedirection", line.direction);
			values.put("favstationid", line.stationId);
			values.put("favstationname", line.stationName);
			values.put("favmodtime", System.currentTimeMillis());

			db.insert("favoriteslines", null, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 删除收藏
	 * 
	 * @param id
	 *            收藏记录的id
	 */
	public void deleteFavorite(String id) {
		try {
			// Errors are discarded without being logged.
			db.delete("favoriteslines", "id=?", new String[] { id });
		} catch (Exception ex) {
		}
	}

	public ArrayList<BusArrival> getFavorites() {
		ArrayList<BusArrival> favSites = null;
		try {
			// Rows are read oldest modification first and each is put at index 0, so the result is
			// newest first: times 100 then 200 give the 200 row before the 100 row. The list is
			// null both when no favourites exist and when the query fails.
			Cursor c = db.query("favoriteslines", null, null, null, null, null,
					"favmodtime asc");

			while (c.moveToNext()) {
				BusArrival line = new BusArrival();
				line.favoriteId = c.getInt(c.getColumnIndex("id"));
				line.lineId = c.getInt(c.getColumnIndex("favlineid"));
				line.lineName = c.getString(c.getColumnIndex("favlinename"));
				line.directionName = c.getString(c
						.getColumnIndex("favlineshortname"));
				line.directionText = c
						.getString(c.getColumnIndex("favlinesename"));
				line.direction = c.getInt(c.getColumnIndex("favlinedirection"));
				line.stationId = c.getInt(c.getColumnIndex("favstationid"));
				line.stationName = c
						.getString(c.getColumnIndex("favstationname"));

				if (favSites == null) {
					favSites = new ArrayList<BusArrival>();
				}
				favSites.add(0, line);
			}
			c.close();
		} catch (Exception ex) {
			favSites = null;
		}
		return favSites;
	}

	public boolean containsFavorite(BusArrival line) {
		// Checks each stored favourite with BusArrival.sameStop; a null or empty favourites list
		// gives false.
		boolean contains = false;
		ArrayList<BusArrival> favSites = getFavorites();
		if (favSites != null && favSites.size() > 0) {
			for (int i = 0; i < favSites.size(); i++) {
				BusArrival b = favSites.get(i);
				if (b.sameStop(line)) {
					contains = true;
					break;
				}
			}
		}

		return contains;
	}
}
