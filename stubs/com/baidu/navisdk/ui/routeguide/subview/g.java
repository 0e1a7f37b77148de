/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.g, created on demand by the project's c). It draws
 * nothing and keeps nothing.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.ViewGroup;

public class g {
	public g(Activity activity, ViewGroup container, b listener) {
	}

	/** Shows. */
	public void a() {
	}

	/** Hides. */
	public void b() {
	}

	/** Releases. */
	public void c() {
	}

	public void f() {
	}

	public void a(boolean isDay) {
	}
}
