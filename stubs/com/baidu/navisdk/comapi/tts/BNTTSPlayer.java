/*
 * Stand-in for the Baidu navigation SDK's speech player. This machine speaks nothing: the player
 * keeps the last text it was given and is never busy. The navigator speaks through the listener
 * handed to setTTSPlayerListener (the app's listener passes the text back to playTTSText).
 */
package com.baidu.navisdk.comapi.tts;

public class BNTTSPlayer {
	/** The state getTTSState reports: nothing is ever playing. */
	public static final int PLAYER_STATE_IDLE = 0;

	private static IBNTTSPlayerListener listener;
	private static String lastText;

	private BNTTSPlayer() {
	}

	public static synchronized void setTTSPlayerListener(IBNTTSPlayerListener playerListener) {
		listener = playerListener;
	}

	public static synchronized IBNTTSPlayerListener getTTSPlayerListener() {
		return listener;
	}

	public static int getTTSState() {
		return PLAYER_STATE_IDLE;
	}

	/** Keeps the text and returns 0; nothing is played. */
	public static synchronized int playTTSText(String text, int flag) {
		lastText = text;
		return 0;
	}
}
