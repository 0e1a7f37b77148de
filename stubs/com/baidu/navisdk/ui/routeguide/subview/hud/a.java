/*
 * Stand-in for the Baidu navigation SDK's HUD view (com.baidu.navisdk.ui.routeguide.subview.hud.a,
 * created by the project's c). It draws nothing: it keeps the HUD Bundle it is given and whether it
 * is shown.
 */
package com.baidu.navisdk.ui.routeguide.subview.hud;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public class a {
	private Activity activity;
	private ViewGroup container;
	private boolean shown = false;
	private Bundle data;

	public a(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	/** Shows. */
	public void a() {
		shown = true;
	}

	/** Re-lays out; nothing to do. */
	public void c() {
	}

	/** Hides. */
	public void f() {
		shown = false;
	}

	public void a(Bundle data) {
		this.data = data;
	}
}
