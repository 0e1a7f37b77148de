/*
 * Stand-in for the Baidu navigation SDK's model registry: models by name. "RoutePlanModel" is
 * always there.
 */
package com.baidu.navisdk.model;

import java.util.HashMap;

public class NaviDataEngine {
	private static NaviDataEngine instance;

	private final HashMap<String, Object> models = new HashMap<String, Object>();

	private NaviDataEngine() {
		models.put("RoutePlanModel", new RoutePlanModel());
	}

	public static synchronized NaviDataEngine getInstance() {
		if (instance == null) {
			instance = new NaviDataEngine();
		}
		return instance;
	}

	/** The model kept under this name, or null. */
	public synchronized Object getModel(String name) {
		return models.get(name);
	}
}
