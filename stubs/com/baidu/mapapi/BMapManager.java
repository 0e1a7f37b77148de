/*
 * Stand-in for the Baidu map SDK's BMapManager (the SDK's engine handle): it only holds the context
 * it is made with; the map, search and location stand-ins need nothing from it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public void destroy() {
	}
}
