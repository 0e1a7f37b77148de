/*
 * Stand-in for iFlytek's SpeechError: an error code and its description.
 */
package com.iflytek.cloud;

public class SpeechError {
	private final int errorCode;
	private final String description;

	SpeechError(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? description + "（错误码：" + errorCode + "）" : description;
	}
}
