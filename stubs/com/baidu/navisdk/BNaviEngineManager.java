/*
 * Stand-in for the Baidu navigation SDK's engine manager: only its init listener type is used.
 */
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitStart();

		void engineInitSuccess();

		void engineInitFail();
	}
}
