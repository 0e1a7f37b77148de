/*
 * Station search screen: the user types a station name or speaks it, then opens
 * BusStationsActivity with the trimmed text as "searchName". initViews wires the buttons, the text
 * field and the history list, and creates the speech recognizer and its preferences. Recent
 * station names come from UserDataStore, but only when the static historyPending flag is set. Set
 * at start-up and on each tap of the text field, loadHistory clears it. Voice input shows a
 * dialog, applies recognizer settings from the preferences, starts listening and reports the
 * result code in a toast. onDestroy releases the recognizer.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

/**
 * 查询站点
 */
@SuppressLint("ShowToast")
public class BusStationSearchActivity extends BaseQueryActivity implements android.view.View.OnClickListener {
	private CircleButton searchButton;
	CircleButton voiceButton;
	EditText stationEdit;

	static String logTag = "IatDemo";
	
	private SharedPreferences prefs;
	Toast toast;
	private SimpleAdapter historyAdapter;
	private ListView historyList;
	LinearLayout historyLayout;
	List<String> historyNames;
	/**
	 * Public and static, so it is shared by all instances and other classes can set it;
	 * loadHistory reads the store only while it is true.
	 */
	public static boolean historyPending = false;
	
	SpeechRecognizer recognizer;
	private Button cancelButton;
	   
	private String[] labels = new String[]{"当前位置","地图选址","语音输入" };
	 private int[] icons = new int[] {
		R.drawable.item_location_selector,
		R.drawable.item_map_selector,
		R.drawable.item_voice_selector
	};  
	 
	 /**
	  * Holds the code returned by the last startListening call; any nonzero value is reported as a
	  * failure.
	  */
	 int errorCode=0;
	 private int state = 0;
	 
	private InitListener initListener = new BusStationSearchInitListener(this);
	private RecognizerListener recognizerListener = new BusStationSpeechListener(this);

	/**
	 * Posts the toast to the UI thread, so it can be called from recognizer callbacks on any
	 * thread.
	 */
	final void showToast(String text) {
		runOnUiThread(new BusStationSearchTextRunnable(this, text));
	}

	 @Override
	 public boolean doQuery(){
		// Performs no network work; searching is done by BusStationsActivity.
		return true;
	}

	@Override
	public void onMessage() {
	}

	public void showVoiceDialog() {
		LayoutInflater inflater = this.getLayoutInflater();
		View voiceview=null;
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidth = dm.widthPixels;
		voiceview = inflater.inflate(R.layout.voice_view, null);
		// The dialog content is half the screen width, so a 1080-pixel screen gives 540 pixels.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.WRAP_CONTENT);
		volumeImage=(ImageView) voiceview.findViewById(R.id.voice_volume);
		voiceStopButton=(Button)voiceview.findViewById(R.id.voice_sure);
		voiceStopButton.setOnClickListener(new BusStationSearchStopListener(this));
		cancelButton=(Button)voiceview.findViewById(R.id.voice_cancel);
		cancelButton.setOnClickListener(new BusStationSearchCancelListener(this));
		// Each call builds a new dialog and replaces the fields above with its views.
		voiceDialog = new Dialog(BusStationSearchActivity.this, R.style.MyDialog);//创建一个Dialog
		voiceDialog.addContentView(voiceview, layoutParams);
		voiceDialog.setCanceledOnTouchOutside(true);
		voiceDialog.show();
	}
	
	Dialog voiceDialog;
	ImageView volumeImage;
	private Button voiceStopButton;
	/**
	 * Reads recent stations once per pending request; a null or empty result removes the adapter
	 * so the list shows nothing.
	 */
	public void loadHistory(){
		if(historyPending)
		{
			UserDataStore store=new UserDataStore(this);
			historyNames=store.getRecentStations();
			if(historyNames==null||historyNames.size()==0){
				historyList.setAdapter(null);
			}else{
				ArrayList<HashMap<String, Object>> listViews=new ArrayList<HashMap<String, Object>>();
				for(int i=0;i<historyNames.size();i++ ){
					HashMap<String, Object> hashMap=new HashMap<String, Object>();
					hashMap.put("text_linename", historyNames.get(i));
					listViews.add(hashMap);
				}
				// Each history name is bound under the key "text_linename" to the text view of
				// that id.
				historyAdapter = new SimpleAdapter(this, listViews,R.layout.bus_record_list,new String[]{"text_linename"},new int[]{R.id.text_linename});
				historyList.setAdapter(historyAdapter);
			}
			// The store is closed and the flag cleared on both branches, so the next load needs
			// historyPending set again.
			store.closeAll();
			historyPending = false;
		}
	}

	/**
	 * 语音识别
	 */
	public void startVoiceInput() {
		// 显示语音输入框
		showVoiceDialog();
		// 设置参数
		setRecognizerParams();
		// The dialog is shown and the parameters set before listening starts, so the settings
		// apply to this session.
		errorCode = recognizer.startListening(recognizerListener);
		if (errorCode != 0) {
			showToast("听写失败,错误码：" + errorCode);
		} else {
			showToast("请开始说话");
		}
	}

	@SuppressLint("SdCardPath")
	public void setRecognizerParams() {
		// "en_us" selects English; any other value, "mandarin" by default, is passed as the
		// Chinese accent, and silence timeouts default to 4000 and 1000 ms.
		String language = prefs.getString("iat_language_preference", "mandarin");
		if (language.equals("en_us")) {
			// 设置语言
			recognizer.setParameter("language", "en_us");
		} else {
			// 设置语言
			recognizer.setParameter("language", "zh_cn");
			// 设置语言区域
			recognizer.setParameter("accent", language);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		recognizer.setParameter("vad_bos", prefs.getString("iat_vadbos_preference", "4000"));
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		recognizer.setParameter("vad_eos", prefs.getString("iat_vadeos_preference", "1000"));
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		recognizer.setParameter("asr_ptt", prefs.getString("iat_punc_preference", "0"));
		// 设置音频保存路径
		recognizer.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
	}

	@Override
	protected void initViews(){
		voiceButton=(CircleButton) findViewById(R.id.btn_voice_station);
		voiceButton.setOnClickListener(this);
		searchButton=(CircleButton) findViewById(R.id.btn_station_search);
		searchButton.setOnClickListener(this);
		stationEdit=(EditText) findViewById(R.id.editStation);
		stationEdit.setOnClickListener(this);
		stationEdit.addTextChangedListener(new BusStationSearchTextWatcher(this));

		// Created here during onCreate; onDestroy uses it without a null check, so initViews must
		// always run first.
		recognizer = SpeechRecognizer.createRecognizer(this, initListener);
		prefs = getSharedPreferences("com.iflytek.setting",MODE_PRIVATE);
		toast = Toast.makeText(BusStationSearchActivity.this, "", Toast.LENGTH_SHORT);
		
		historyLayout=(LinearLayout) findViewById(R.id.layout_list);
		historyLayout.setVisibility(View.VISIBLE);
		historyList = (ListView) findViewById(R.id.record_listview);
		historyList.setOnItemClickListener(new BusStationSearchItemClickListener(this));
		// Forces a history load when the screen opens, since loadHistory does nothing while the
		// flag is false.
		historyPending=true;
		loadHistory();
		// With the "voice" extra set, the screen opens straight into voice input.
		boolean voice=getIntent().getBooleanExtra("voice", false);
		if (voice) {
			startVoiceInput();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.editStation:
			{
				// Each tap on the text field reloads the history from the store.
				historyPending=true;
				historyLayout.setVisibility(View.VISIBLE);
				loadHistory();
				break;
			}
		case R.id.btn_voice_station:
			{
				// Clears the field before a new voice session.
				stationEdit.setText("");
				startVoiceInput();
				break;
			}
		case R.id.btn_station_search://查询
			{
				// Without a network connection, nothing is started and an error is shown.
				if(!BaseApplication.isNetworkReady())
				{
					AppUtils.showNetworkError(this);
				}else
				{
					// Trimmed, so input made only of spaces counts as empty.
					String keyword=stationEdit.getText().toString().trim();
					if(keyword.equals(""))
					{
						AppUtils.showToast(this, "站点不能为空");
					}else
					{
						AppUtils.hideKeyboard(this);
						Intent i=new Intent();
						i.putExtra("searchName", keyword);
						i.setClass(BusStationSearchActivity.this, BusStationsActivity.class);
						startActivity(i);	
					}
				}
				break;
			}

		default:
			// Clicks from any other view are ignored.
			return;
		}
	}


	@SuppressLint("ShowToast")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_station_search);
        setupTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
        setTitleText("站点查询");
        initViews();
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any session in progress before destroying the recognizer.
		recognizer.cancel(); 
		// 退出时释放连接
		recognizer.destroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//初始化
		SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
		SpeechUtility.getUtility().checkServiceInstalled();
	}
}
