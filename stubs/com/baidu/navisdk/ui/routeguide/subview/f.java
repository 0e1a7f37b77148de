/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.f). It draws nothing: it keeps what it is given and
 * whether it is shown; a(word, name) handles nothing and returns false.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

public class f {
	private Activity activity;
	private ViewGroup container;
	private b listener;
	private boolean shown = false;
	private Bundle data;

	public f(Activity activity, ViewGroup container, b listener) {
		this.activity = activity;
		this.container = container;
		this.listener = listener;
	}

	/** Shows. */
	public void a() {
		shown = true;
	}

	/** Hides. */
	public void c() {
		shown = false;
	}

	/** Releases what it was given. */
	public void f() {
		shown = false;
		activity = null;
		container = null;
		listener = null;
	}

	public void a(Configuration newConfig) {
	}

	public void a(Bundle data) {
		this.data = data;
	}

	public boolean a(String word, String name) {
		return false;
	}
}
