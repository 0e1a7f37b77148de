/*
 * Lets the user find a bus line by typing or speaking its name, and shows recent searches.
 * initViews wires up the text field, the search and voice buttons, the iFlytek recognizer and the
 * history list. When the network is up, the search button opens BusLinesActivity with the trimmed
 * name. Voice input shows a dialog, applies language and endpoint settings from the
 * "com.iflytek.setting" preferences and starts listening with SpeechListener. The static
 * historyDirty flag controls when the history list is reloaded from UserDataStore.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class BusLineSearchActivity extends BaseQueryActivity implements View.OnClickListener {
    /**
     * When true, the next loadSearchHistory call rereads the history; it is reset to false after
     * each reload.
     */
    public static boolean historyDirty = false;

    private CircleButton searchButton;
    CircleButton voiceButton;
    LinearLayout historyLayout;
    SpeechRecognizer speechRecognizer;
    EditText lineEdit;
    Toast toast;
    private SharedPreferences prefs;
    static String logTag = "IatDemo";
    Dialog voiceDialog;
    ImageView volumeImage;
    private Button voiceSureButton;
    private Button voiceCancelButton;
    /**
     * Holds the code returned by the latest startListening call; 0 means listening began.
     */
    int errorCode = 0;
    int retryCount = 0;

    /**
     * The two arrays are paired by index and both hold ten entries.
     */
    String chineseNumbers[] = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
    String arabicNumbers[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "1" };

    /**
     * Posts the text through runOnUiThread, so it may be called from threads other than the UI
     * thread.
     */
    final void showToast(final String text) {
        runOnUiThread(new ShowTextRunnable(this, text));
    }

    public void showVoiceDialog() {
        LayoutInflater inflater = getLayoutInflater();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int windowWidth = metrics.widthPixels;
        View diaView = inflater.inflate(R.layout.voice_view, null);
        // The dialog content is half the screen width, such as 540 pixels on a display 1080 pixels
        // wide, and as tall as its content.
        ViewGroup.LayoutParams diaParams = new ViewGroup.LayoutParams(windowWidth / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        volumeImage = (ImageView) diaView.findViewById(R.id.voice_volume);

        voiceSureButton = (Button) diaView.findViewById(R.id.voice_sure);
        voiceSureButton.setOnClickListener(new StopListeningClickListener(this));
        voiceCancelButton = (Button) diaView.findViewById(R.id.voice_cancel);
        voiceCancelButton.setOnClickListener(new CancelClickListener(this));

        // A new dialog is built on every call, and volumeImage is rebound to its volume view.
        voiceDialog = new Dialog(this, R.style.MyDialog);
        voiceDialog.addContentView(diaView, diaParams);
        voiceDialog.setCanceledOnTouchOutside(true);
        voiceDialog.show();
    }

    List<String> historyNames;
    private SimpleAdapter historyAdapter;
    private ListView historyList;

    /**
     * 从本地记录加载线路查询历史
     */
    public void loadSearchHistory() {
        // Nothing is reloaded unless the flag is set, so repeated calls do no work until something
        // marks the history dirty.
        if (historyDirty) {
            UserDataStore store = new UserDataStore(this);
            historyNames = store.getRecentLines();
            if (historyNames == null || historyNames.size() == 0) {
                // When no lines are stored, removing the adapter clears the list.
                historyList.setAdapter(null);
            } else {
                ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < historyNames.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Each name goes under the single key "text_linename", which the adapter binds
                    // to the row's text_linename view.
                    map.put("text_linename", historyNames.get(i));
                    list.add(map);
                }
                historyAdapter = new SimpleAdapter(this, list, R.layout.bus_record_list, new String[] { "text_linename" },
                        new int[] { R.id.text_linename });
                historyList.setAdapter(historyAdapter);
            }
            // The store is closed in both branches before the flag is cleared.
            store.closeAll();
            historyDirty = false;
        }
    }

    public void startVoiceRecognition() {
        // The dialog is shown and the parameters are set before startListening, so the session
        // starts with the current preferences.
        showVoiceDialog();
        configureRecognizer();
        errorCode = speechRecognizer.startListening(recognizerListener);
        if (errorCode != 0) {
            showToast("听写失败,错误码：" + errorCode);
        } else {
            showToast("请开始说话");
        }
    }

    @SuppressLint("SdCardPath")
    public void configureRecognizer() {
        String language = prefs.getString("iat_language_preference", "mandarin");
        // Only the value "en_us" selects English. Any other value, including the default
        // "mandarin", selects Chinese and is passed on as the accent.
        if (language.equals("en_us")) {
            // 设置语言
            speechRecognizer.setParameter("language", "en_us");
        } else {
            // 设置语言
            speechRecognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            speechRecognizer.setParameter("accent", language);
        }

        // 设置语音前端点
        speechRecognizer.setParameter("vad_bos", prefs.getString("iat_vadbos_preference", "4000"));
        // 设置语音后端点
        speechRecognizer.setParameter("vad_eos", prefs.getString("iat_vadeos_preference", "1000"));
        // 设置标点符号
        speechRecognizer.setParameter("asr_ptt", prefs.getString("iat_punc_preference", "0"));
        // 设置音频保存路径
        speechRecognizer.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
    }

    @Override
    protected void initViews() {
        initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);

        setTitleText("线路查询");

        lineEdit = (EditText) findViewById(R.id.editLine);
        lineEdit.setOnClickListener(this);
        // Text changes go to BusLineSearchTextWatcher, which is separate from the search button.
        lineEdit.addTextChangedListener(new BusLineSearchTextWatcher(this));

        searchButton = (CircleButton) findViewById(R.id.btn_line_search);
        searchButton.setOnClickListener(this);

        voiceButton = (CircleButton) findViewById(R.id.btn_voice_line);
        voiceButton.setOnClickListener(this);

        // 初始化识别对象
        speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
        // prefs is assigned before the possible startVoiceRecognition call at the end of this
        // method, which needs it in configureRecognizer.
        prefs = this.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        historyLayout = (LinearLayout) findViewById(R.id.layout_list);
        historyLayout.setVisibility(View.VISIBLE);

        historyList = (ListView) findViewById(R.id.record_listview);
        historyList.setOnItemClickListener(new BusLineSearchItemClickListener(this));
        // Setting the flag forces the first history load.
        historyDirty = true;
        loadSearchHistory();

        // The "voice" extra starts recognition straight away; it defaults to false.
        boolean voice = getIntent().getBooleanExtra("voice", false);
        if (voice) {
            startVoiceRecognition();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_line_search: {
            // 线路搜索按钮
            if (BaseApplication.isNetworkAvailable()) {
                // 打开网络成功
                String name = lineEdit.getText().toString().trim();
                // The name is trimmed first, so input of only spaces is rejected as empty.
                if (name.equals("")) {
                    AppUtils.showToast(this, "线路不能为空");
                    return;
                }
                AppUtils.hideKeyboard(this);
                historyLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("searchName", name);
                intent.setClass(this, BusLinesActivity.class);
                startActivity(intent);
            } else {
                AppUtils.showNetworkError(this);
            }
            break;
        }
        case R.id.btn_voice_line:
            // The field is cleared before a new voice session starts.
            lineEdit.setText("");
            startVoiceRecognition();
            break;
        case R.id.editLine: {
            // Tapping the field forces a reload and shows the history again.
            historyDirty = true;
            historyLayout.setVisibility(View.VISIBLE);
            loadSearchHistory();
            break;
        }
        }
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bus_line_search);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The recognizer is cancelled before it is destroyed.
        speechRecognizer.cancel();
        speechRecognizer.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Speech SDK
        StringBuffer param = new StringBuffer();
        // The speech utility is created with the app id parameter on every resume, before the
        // installed-service check.
        param.append("appid=" + "YOUR_APP_ID");
        SpeechUtility.createUtility(this, param.toString());
        SpeechUtility.getUtility().checkServiceInstalled();
    }

    /**
     * These field initialisers run at construction, before onCreate. So initListener is set when
     * initViews creates the recognizer, and recognizerListener is set before any listening starts.
     */
    private InitListener initListener = new BusLineSearchInitListener(this);
    private RecognizerListener recognizerListener = new SpeechListener(this);

    @Override
    public void onMessage() {
    }

    /**
     * Reports success without doing any work.
     */
    @Override
    public boolean doQuery() {
        return true;
    }
}
