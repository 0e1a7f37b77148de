/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.e, shown and hidden by the project's c). It draws
 * nothing: it keeps what it is given and whether it is shown.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.ViewGroup;

public class e {
	private Context context;
	private ViewGroup container;
	private b listener;
	private boolean shown = false;
	private boolean dayStyle = true;
	private boolean visible = true;
	private boolean netRefresh = false;
	private boolean roadConditionVisible = false;
	private boolean flagVisible = false;
	private boolean otherVisible = false;
	private int routeResultId = 0;

	public e(Context context, ViewGroup container, b listener) {
		this.context = context;
		this.container = container;
		this.listener = listener;
	}

	/** Shows. */
	public void a() {
		shown = true;
	}

	/** Hides. */
	public void b() {
		shown = false;
	}

	public void c() {
		shown = false;
	}

	/** Releases what it was given. */
	public void f() {
		shown = false;
		context = null;
		container = null;
		listener = null;
	}

	public void a(boolean visible) {
		this.visible = visible;
	}

	public void b(boolean netRefresh) {
		this.netRefresh = netRefresh;
	}

	public void c(boolean roadConditionVisible) {
		this.roadConditionVisible = roadConditionVisible;
	}

	public void d(boolean flagVisible) {
		this.flagVisible = flagVisible;
	}

	public void e(boolean isDay) {
		this.dayStyle = isDay;
	}

	public void f(boolean visible) {
		this.otherVisible = visible;
	}

	public void a(int routeResultId) {
		this.routeResultId = routeResultId;
	}
}
