/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.e, shown and hidden by the project's c). It draws
 * nothing and keeps nothing.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.ViewGroup;

public class e {
	public e(Context context, ViewGroup container, b listener) {
	}

	/** Shows. */
	public void a() {
	}

	/** Hides. */
	public void b() {
	}

	public void c() {
	}

	/** Releases. */
	public void f() {
	}

	public void a(boolean visible) {
	}

	public void b(boolean netRefresh) {
	}

	public void c(boolean roadConditionVisible) {
	}

	public void d(boolean flagVisible) {
	}

	public void e(boolean isDay) {
	}

	public void f(boolean visible) {
	}

	public void a(int routeResultId) {
	}
}
