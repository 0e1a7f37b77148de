/*
 * Stand-in for the Baidu navigation SDK's route refresh timer: it refreshes nothing and keeps
 * whether it is running and the style.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

public class RefreshController {
	private boolean running = false;
	private boolean dayStyle = true;

	/** The context and view are not used. */
	public RefreshController(Context context, View parent) {
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public void updateStyle(boolean dayStyle) {
		this.dayStyle = dayStyle;
	}
}
