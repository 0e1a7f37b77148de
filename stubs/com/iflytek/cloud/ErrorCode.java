/*
 * Stand-in for iFlytek's ErrorCode: the codes that the speech stand-in reports.
 */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	/** Reported through onError when no speech text is set (nothing was heard). */
	public static final int ERROR_NO_SPEECH = 1;
}
