/*
 * Stand-in for the Baidu navigation SDK's speech player listener, as bike/TtsListener implements it.
 */
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
	int getTTSState();

	void phoneCalling();

	void phoneHangUp();

	int playTTSText(String text, int flag);
}
