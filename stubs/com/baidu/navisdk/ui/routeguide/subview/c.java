/*
 * Stand-in for one of the Baidu navigation SDK's guidance subviews
 * (com.baidu.navisdk.ui.routeguide.subview.c, whose opening and closing the project's c listens to through
 * c.b). It draws nothing and keeps nothing.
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


	public c(Context context, ViewGroup container,
			com.baidu.navisdk.ui.routeguide.subview.b listener) {
	}

	public void a(b subViewListener) {
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void a(Configuration newConfig) {
	}

	public void a(Bundle data) {
	}
}
