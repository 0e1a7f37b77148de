/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.j, given the simple-guide Bundle by the project's c).
 * It draws nothing: it keeps what it is given, its style and whether it is shown.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public class j {
	private Activity activity;
	private ViewGroup container;
	private b listener;
	private boolean shown = false;
	private boolean dayStyle = true;
	private Bundle data;
	private Bundle simpleGuideData;
	private int value = -1;

	public j(Activity activity, ViewGroup container, b listener) {
		this.activity = activity;
		this.container = container;
		this.listener = listener;
	}

	/** Shows. */
	public void h() {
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

	public void a(int value) {
		this.value = value;
	}

	public void a(boolean isDay) {
		this.dayStyle = isDay;
	}

	public void a(Bundle data) {
		this.data = data;
	}

	public void b(Bundle data) {
		this.simpleGuideData = data;
	}
}
