/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.k, created on demand by the project's c). It draws
 * nothing and keeps nothing.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.ViewGroup;

public class k {
	public k(Activity activity, ViewGroup container, b listener) {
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

	public void g() {
	}

	public void h() {
	}

	public void a(boolean enabled) {
	}

	public void b(boolean isDay) {
	}

	public void b(int value) {
	}
}
