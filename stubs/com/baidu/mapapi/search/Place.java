/*
 * Part of the Baidu search replacement (MKSearch): one place of the places data file (places.txt
 * beside this file), and the loading of that file.
 */
package com.baidu.mapapi.search;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Place {
	/** System property naming another places file; by default stubs/.../places.txt under the working directory. */
	static final String FILE_PROPERTY = "ningbobus.places";
	static final String DEFAULT_FILE = "stubs/com/baidu/mapapi/search/places.txt";

	private static List<Place> all;

	final String name;
	final String city;
	final String district;
	final String street;
	final String streetNumber;
	final double latitude;
	final double longitude;

	private Place(String[] fields) {
		name = fields[0].trim();
		city = fields[1].trim();
		district = fields[2].trim();
		street = fields[3].trim();
		streetNumber = fields[4].trim();
		latitude = Double.parseDouble(fields[5].trim());
		longitude = Double.parseDouble(fields[6].trim());
	}

	String address() {
		return district + street + streetNumber;
	}

	int latitudeE6() {
		return (int) Math.round(latitude * 1e6);
	}

	int longitudeE6() {
		return (int) Math.round(longitude * 1e6);
	}

	/** The places, read once: from the file the property names, else the default file, else the classpath. */
	static synchronized List<Place> all() {
		if (all == null) {
			all = Collections.unmodifiableList(load());
		}
		return all;
	}

	private static List<Place> load() {
		List<Place> places = new ArrayList<Place>();
		InputStream in = null;
		try {
			String path = System.getProperty(FILE_PROPERTY);
			File file = new File(path != null ? path : DEFAULT_FILE);
			if (file.isFile()) {
				in = new FileInputStream(file);
			} else {
				in = Place.class.getResourceAsStream("places.txt");
			}
			if (in == null) {
				System.err.println("MKSearch: places file not found: " + file.getAbsolutePath());
				return places;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split("\\|");
				if (fields.length >= 7) {
					places.add(new Place(fields));
				}
			}
		} catch (IOException e) {
			System.err.println("MKSearch: places file unreadable: " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return places;
	}

	/** Distance in metres between two points in degrees (haversine). */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
