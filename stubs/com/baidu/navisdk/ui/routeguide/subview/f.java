/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.f). It draws nothing and keeps
 * nothing; a(word, name) handles nothing and returns false.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

public class f {
	public f(Activity activity, ViewGroup container, b listener) {
	}

	/** Shows. */
	public void a() {
	}

	/** Hides. */
	public void c() {
	}

	/** Releases. */
	public void f() {
	}

	public void a(Configuration newConfig) {
	}

	public void a(Bundle data) {
	}

	public boolean a(String word, String name) {
		return false;
	}
}
