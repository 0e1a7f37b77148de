/*
 * Stand-in for iFlytek's RecognizerResult: the result JSON text of a dictation.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String resultString;

	RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
