/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.j, given the simple-guide Bundle by the project's c).
 * It draws nothing and keeps nothing.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public class j {
	public j(Activity activity, ViewGroup container, b listener) {
	}

	/** Shows. */
	public void h() {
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

	public void a(int value) {
	}

	public void a(boolean isDay) {
	}

	public void a(Bundle data) {
	}

	public void b(Bundle data) {
	}
}
