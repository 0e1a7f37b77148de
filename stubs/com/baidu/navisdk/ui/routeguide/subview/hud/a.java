/*
 * Stand-in for the Baidu navigation SDK's HUD view (com.baidu.navisdk.ui.routeguide.subview.hud.a,
 * created by the project's c). It draws nothing and keeps nothing.
 */
package com.baidu.navisdk.ui.routeguide.subview.hud;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public class a {
	public a(Activity activity, ViewGroup container) {
	}

	/** Shows. */
	public void a() {
	}

	/** Re-lays out; nothing to do. */
	public void c() {
	}

	/** Hides. */
	public void f() {
	}

	public void a(Bundle data) {
	}
}
