/*
 * Stand-in for the Baidu navigation SDK's map mode panel. It draws nothing: its view is a plain,
 * empty View that is not added anywhere; it keeps the listener, the style and the visibility.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

public class MapPanel {
	public static final int NORTH_2D = 1;
	public static final int CAR_3D = 2;
	public static final int CAR_2D = 3;

	private final View view;
	private OnMapModeChangeListener listener;
	private boolean dayStyle = true;

	/** The guidance view is not used. */
	public MapPanel(Context context, View parent) {
		view = new View(context);
	}

	public View getView() {
		return view;
	}

	public void setOnMapModeChangeListener(OnMapModeChangeListener listener) {
		this.listener = listener;
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	public void hide() {
		view.setVisibility(View.INVISIBLE);
	}

	public void dismiss() {
		view.setVisibility(View.GONE);
	}

	public void setPanelVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void updateStyle(boolean dayStyle) {
		this.dayStyle = dayStyle;
	}
}
