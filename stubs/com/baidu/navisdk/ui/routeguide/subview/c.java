/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.c, whose opening and closing the project's c listens to through
 * c.b). It draws nothing: it keeps what it is given and whether it is shown.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

public class c {
	public interface b {
		void onSubView1Opened();

		void onSubView1Closed();

		void onSubView2Created();

		void onSubView2Cancled();
	}

	private final Context context;
	private final ViewGroup container;
	private final com.baidu.navisdk.ui.routeguide.subview.b listener;
	private b subViewListener;
	private Bundle data;
	private boolean shown = false;

	public c(Context context, ViewGroup container,
			com.baidu.navisdk.ui.routeguide.subview.b listener) {
		this.context = context;
		this.container = container;
		this.listener = listener;
	}

	public void a(b subViewListener) {
		this.subViewListener = subViewListener;
	}

	public void a() {
		shown = true;
	}

	public void b() {
		shown = false;
	}

	public void c() {
		shown = false;
	}

	public void a(Configuration newConfig) {
	}

	public void a(Bundle data) {
		this.data = data;
	}
}
