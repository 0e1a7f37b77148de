/*
 * Stand-in for the Baidu navigation SDK's route result holder (com.baidu.navisdk.ui.routeguide.a.b),
 * read by the project's c.l(). No route is computed: every value is 0 or "".
 */
package com.baidu.navisdk.ui.routeguide.a;

public class b {
	private static b instance;

	private b() {
	}

	public static synchronized b a() {
		if (instance == null) {
			instance = new b();
		}
		return instance;
	}

	public int b() {
		return 0;
	}

	public int c() {
		return 0;
	}

	public int d() {
		return 0;
	}

	public int e() {
		return 0;
	}

	public String f() {
		return "";
	}
}
