/*
 * Stand-in for the Baidu navigation SDK's store of routes to continue: it keeps the nodes it is
 * given, in memory.
 */
package com.baidu.navisdk.ui.routeguide.model;

import java.util.ArrayList;

import android.content.Context;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

public class ContinueNaviHistoryHelper {
	private static ContinueNaviHistoryHelper instance;

	private final ArrayList<RoutePlanNode> histories = new ArrayList<RoutePlanNode>();

	private ContinueNaviHistoryHelper() {
	}

	/** The context is not used. */
	public static synchronized ContinueNaviHistoryHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ContinueNaviHistoryHelper();
		}
		return instance;
	}

	public synchronized void clearAllHistories() {
		histories.clear();
	}

	public synchronized void addHistory(RoutePlanNode node) {
		histories.add(node);
	}
}
