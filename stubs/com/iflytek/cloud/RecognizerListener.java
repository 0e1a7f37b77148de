/*
 * Stand-in for iFlytek's RecognizerListener: the callbacks of one dictation.
 */
package com.iflytek.cloud;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, String obj);

	void onResult(RecognizerResult results, boolean isLast);

	void onVolumeChanged(int volume);
}
