/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.k, created on demand by the project's c). It draws
 * nothing: it keeps what it is given, its style and whether it is shown.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.ViewGroup;

public class k {
	private Activity activity;
	private ViewGroup container;
	private b listener;
	private boolean shown = false;
	private boolean dayStyle = true;
	private boolean enabled = false;
	private int value = 0;

	public k(Activity activity, ViewGroup container, b listener) {
		this.activity = activity;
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

	/** Releases what it was given. */
	public void c() {
		shown = false;
		activity = null;
		container = null;
		listener = null;
	}

	public void f() {
	}

	public void g() {
	}

	public void h() {
	}

	public void a(boolean enabled) {
		this.enabled = enabled;
	}

	public void b(boolean isDay) {
		this.dayStyle = isDay;
	}

	public void b(int value) {
		this.value = value;
	}
}
