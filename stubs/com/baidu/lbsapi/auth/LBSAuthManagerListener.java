/*
 * Stand-in for the Baidu key check's listener (a licence check: the stand-in that calls it always refuses).
 */
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
