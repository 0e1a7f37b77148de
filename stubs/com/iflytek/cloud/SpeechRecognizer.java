/*
 * Stand-in for iFlytek's SpeechRecognizer (a microphone and a cloud recogniser): on startListening it
 * reports, on the main thread, the start of speech, a volume, the end of speech and then the text that
 * the System property "ningbobus.speech" gives, as a result JSON {"ws":[{"cw":[{"w":TEXT}]}]} (the
 * last result); with no text set it reports onError instead of a result.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private static final String TEXT_PROPERTY = "ningbobus.speech";
	private static final int VOLUME = 4;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.handler.post(new Runnable() {
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return recognizer;
	}

	/**
	 * Parameters are stored but never read here, unlike iFlytek's recogniser, which applies them.
	 */
	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		final String text = System.getProperty(TEXT_PROPERTY);
		handler.post(new Runnable() {
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		handler.post(new Runnable() {
			public void run() {
				listener.onVolumeChanged(text == null || text.length() == 0 ? 0 : VOLUME);
			}
		});
		if (text == null || text.length() == 0) {
			handler.post(new Runnable() {
				public void run() {
					listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, "您好像没有说话哦"));
				}
			});
			return ErrorCode.SUCCESS;
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onEndOfSpeech();
			}
		});
		final String json = resultJson(text);
		handler.post(new Runnable() {
			public void run() {
				listener.onResult(new RecognizerResult(json), true);
			}
		});
		return ErrorCode.SUCCESS;
	}

	/**
	 * Does nothing here; iFlytek's stops recording so that the result follows. Here startListening
	 * has already queued every callback.
	 */
	public void stopListening() {
	}

	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}

	public boolean destroy() {
		handler.removeCallbacksAndMessages(null);
		return true;
	}

	private static String resultJson(String text) {
		try {
			JSONObject word = new JSONObject().put("w", text);
			JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("ws", new JSONArray().put(segment)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
