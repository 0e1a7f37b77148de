/*
 * Stand-in for the Baidu navigation SDK's map mode listener (MapPanel.NORTH_2D, CAR_3D, CAR_2D).
 */
package com.baidu.navisdk.ui.routeguide.subview;

public interface OnMapModeChangeListener {
	void onMapModeChanged(int mode);
}
