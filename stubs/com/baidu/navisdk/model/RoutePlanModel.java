/*
 * Stand-in for the Baidu navigation SDK's route plan model: it keeps the route's nodes (start
 * first, end last) as the navigator gives them.
 */
package com.baidu.navisdk.model;

import java.util.ArrayList;

import android.content.Context;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

public class RoutePlanModel {
	public static ArrayList<RoutePlanNode> sNavNodeList = new ArrayList<RoutePlanNode>();

	private ArrayList<RoutePlanNode> routeInput = new ArrayList<RoutePlanNode>();

	public synchronized void setRouteInput(ArrayList<RoutePlanNode> nodes) {
		routeInput = nodes == null ? new ArrayList<RoutePlanNode>()
				: new ArrayList<RoutePlanNode>(nodes);
	}

	/** A copy of the nodes, start first. */
	public synchronized ArrayList<RoutePlanNode> getRouteInput() {
		return new ArrayList<RoutePlanNode>(routeInput);
	}

	/** The last node, or null when there is none. */
	public synchronized RoutePlanNode getEndNode() {
		if (routeInput.isEmpty()) {
			return null;
		}
		return routeInput.get(routeInput.size() - 1);
	}

	/** The node's own name ("" when it has none); the context and flag are not used. */
	public String getNodeName(Context context, RoutePlanNode node, boolean flag) {
		if (node == null || node.getName() == null) {
			return "";
		}
		return node.getName();
	}
}
