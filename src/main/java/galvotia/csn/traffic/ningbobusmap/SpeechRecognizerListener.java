/*
 * Recognizer callbacks for the main screen's voice input. The start and end of speech are
 * announced, and the end also dismisses and clears voiceDialog. Errors become toasts, each result
 * is parsed and appended to the field chosen by voiceState, and volume levels swap the microphone
 * image.
 */
package galvotia.csn.traffic.ningbobusmap;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class SpeechRecognizerListener implements RecognizerListener {
	
	final MainActivity activity;
	
	SpeechRecognizerListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBeginOfSpeech() {
		activity.showMessage("开始说话");
	}

	@Override
	public void onEndOfSpeech() {
		activity.showMessage("结束说话");
		if(activity.voiceDialog != null) {
			activity.voiceDialog.dismiss();
			// Cleared after dismissal so that later end callbacks skip the dismiss.
			activity.voiceDialog = null;
		}
	}

	@Override
	public void onError(SpeechError error) {
		AppUtils.showToast(activity, error.getPlainDescription(true));
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, String obj) {

	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		System.out.println("results---->" + results.getResultString());
		// AppUtils.parseVoiceResult turns the raw result string into plain text before it is used.
		String str = AppUtils.parseVoiceResult(results.getResultString());
		// voiceState 2 targets the start field and 3 the end field; any other value drops the
		// text. Appending lets successive results build up, and moving the cursor to the end keeps
		// it after the new text.
		if(activity.voiceState == 2) {
			activity.startEdit.append(str);
			activity.startEdit.setSelection(activity.startEdit.length());
		} else if(activity.voiceState == 3) {
			activity.endEdit.append(str);
			activity.endEdit.setSelection(activity.endEdit.length());
		}
	}

	@Override
	public void onVolumeChanged(int volume) {
		// Levels 0 to 10 map to microphone images, with 5 reusing the level 4 image and 6 the
		// level 7 image; any other value shows the level 0 image.
		switch (volume) {
		case 0:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic0_img));
			break;
		case 1:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic1_img));
			break;
		case 2:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic2_img));
			break;
		case 3:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic3_img));
			break;
		case 4:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic4_img));
			break;
		case 5:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic4_img));
			break;
		case 6:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic7_img));
			break;
		case 7:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic7_img));
			break;
		case 8:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic8_img));
			break;
		case 9:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic9_img));
			break;
		case 10:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic10_img));
			break;
		default:
			activity.volumeView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic0_img));
			break;
		}
	}
}
