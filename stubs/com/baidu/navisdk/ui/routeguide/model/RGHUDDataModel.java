/*
 * Stand-in for the Baidu navigation SDK's HUD data: a Bundle that stays empty (no heading is known).
 */
package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

public class RGHUDDataModel {
	private static RGHUDDataModel instance;

	private final Bundle data = new Bundle();

	private RGHUDDataModel() {
	}

	public static synchronized RGHUDDataModel getInstance() {
		if (instance == null) {
			instance = new RGHUDDataModel();
		}
		return instance;
	}

	public Bundle getData() {
		return data;
	}
}
