/*
 * Passes iFlytek speech recognizer events back to the line search screen. It shows toasts when
 * speech starts and ends, closes the voice dialog at the end, reports errors, swaps the volume
 * icon and appends recognized text to the line input box. A result that begins with one of the
 * activity's chineseNumbers entries is replaced by the arabicNumbers entry at the same index, so
 * the two arrays must stay aligned.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class SpeechListener implements com.iflytek.cloud.RecognizerListener
{
	final BusLineSearchActivity activity;
	
	SpeechListener(BusLineSearchActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void onBeginOfSpeech()
    {
    	activity.showToast("开始说话");
    }

    @Override
    public void onEndOfSpeech()
    {
    	activity.showToast("结束说话");
    	if(activity.voiceDialog != null)
        {
    		activity.voiceDialog.dismiss();
    		// Setting the field to null lets a later end event skip the dismiss. The cancel and
    		// stop buttons call dismiss on this field directly.
    		activity.voiceDialog = null;
        }
    }

    @Override
    public void onError(SpeechError error)
    {
    	AppUtils.showToast(activity, error.getPlainDescription(true));
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, String message)
    {
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast)
    {
    	System.out.println("results---->" + results.getResultString());
    	
    	String s = AppUtils.parseVoiceResult(results.getResultString());
    	
    	// replace a recognized spoken number with its digit form
    	if(s != "" && s != null && s.length() > 0)
    	{
    		// Only the first matching entry counts, and it replaces the whole result: if
    		// chineseNumbers[2] starts s, s becomes arabicNumbers[2] and any words after it are
    		// dropped.
    		for(int i = 0; i < activity.chineseNumbers.length; i++)
        	{
        		if(s.startsWith(activity.chineseNumbers[i]))
        		{
        			s = activity.arabicNumbers[i];
        			break;
        		}
        	}
    	}
		
		// isLast is not checked, so every partial result is appended in turn. While retryCount is
		// not 0, results are dropped.
		if(activity.retryCount == 0)
		{
			activity.lineEdit.append(s);
			activity.lineEdit.setSelection(activity.lineEdit.length());
		}
    }

    @Override
    public void onVolumeChanged(int v)
    {
        // Levels 4 and 5 share one image, 6 and 7 share another, and any value outside 0 to 10
        // shows the level-0 image.
        switch(v)
        {
        case 0:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic0_img));break;
        case 1:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic1_img));break;
        case 2:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic2_img));break;
        case 3:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic3_img));break;
        case 4:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic4_img));break;
        case 5:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic4_img));break;
        case 6:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic7_img));break;
        case 7:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic7_img));break;
        case 8:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic8_img));break;
        case 9:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic9_img));break;
        case 10:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic10_img));break;
        default:activity.volumeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mic0_img));break;
        }
    }
	
}
