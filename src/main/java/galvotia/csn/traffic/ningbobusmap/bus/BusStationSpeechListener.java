/*
 * Feeds speech recognizer callbacks into the station search screen. Each parsed result chunk is
 * appended to the station text box, and the cursor is moved to the end. Errors and the start and
 * end of speech are shown as toasts, and the volume level picks a microphone image. The end of
 * speech also dismisses the voice dialog and clears the owner's reference to it.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

class BusStationSpeechListener implements RecognizerListener {
	final BusStationSearchActivity owner;
	
	BusStationSpeechListener(BusStationSearchActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		String text = AppUtils.parseVoiceResult(results.getResultString());
		// Appending rather than replacing keeps text from earlier result chunks and anything
		// already typed in the box.
		owner.stationEdit.append(text);
        owner.stationEdit.setSelection(owner.stationEdit.length());
        LogUtil2.logIfEnabled(LogUtil2.defaultTag, "qian" + text);
		if (isLast)
		{
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "hou" + text);
		}
	}

	@Override
	public void onError(SpeechError error) {
		AppUtils.showToast(owner, error.getPlainDescription(true));
	}

	@Override
	public void onBeginOfSpeech() {
		owner.showToast("开始说话");
	}

	@Override
	public void onEndOfSpeech() {
		owner.showToast("结束说话");
		// Clearing the field after dismissing makes a repeated end-of-speech callback skip the
		// dismiss.
		if (owner.voiceDialog != null)
		{
			owner.voiceDialog.dismiss();
			owner.voiceDialog = null;
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, String msg) {
	}

	@Override
	public void onVolumeChanged(int volume) {
	    // Levels 1 to 10 map to microphone images, with 5 sharing the level-4 image and 6 sharing
	    // the level-7 image; 0 and any value outside 1 to 10 show the mic0 image.
	    switch(volume){
	    case 1:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic1_img));
	        break;
	    case 2:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic2_img));
	        break;
	    case 3:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic3_img));
	        break;
	    case 4:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic4_img));
	        break;
	    case 5:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic4_img));
	        break;
	    case 6:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic7_img));
	        break;
	    case 7:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic7_img));
	        break;
	    case 8:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic8_img));
	        break;
	    case 9:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic9_img));
	        break;
	    case 10:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic10_img));
	        break;
	    default:
	        owner.volumeImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.mic0_img));
	        break;
	    }

	}
}
