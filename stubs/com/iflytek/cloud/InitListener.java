/*
 * Stand-in for iFlytek's InitListener: told the result code of a recogniser's initialisation.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
