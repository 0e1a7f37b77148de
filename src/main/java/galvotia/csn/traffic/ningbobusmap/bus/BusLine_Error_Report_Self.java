/*
 * Lets the user report an error in a bus line's data and posts it to the server. initViews reads
 * the line id, name, company and direction from the launching Intent, fills the form and attaches
 * listener objects that each get this activity. doQuery turns the form into a JSON body and posts
 * it, then signals the outcome through messageHandler with code 4 on a reply or 5 on none. The
 * submitting flag gates doQuery: a run posts only while the flag is true, and the flag is cleared
 * before the request.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.DesCrypto;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.widget.BusMenuAdapter;

/**
 * 线路信息纠错
 */
public class BusLine_Error_Report_Self extends BaseQueryActivity {

    private String lineName = "";  //线路名称
    private String companyName = ""; //公司名称
    private String directionDescription = ""; //方向描述
    private int lineId = -1; //线路ID
    private int directionCode = -1;//方向编号

    private TextView companyNameView;

    TextView errorTypeView;
    TextView errorTipView;

    private EditText lineNameEdit;
    private EditText lineDirectionEdit;
    private EditText phoneEdit;
    EditText errorDescEdit;
    private TextView reportButton;

    private View typePopupView;
    private ImageView comboButton;
    PopupWindow typePopupWindow;
    private ListView typePopupList;

    /**
     * The popup list shows these names in this order, so selectedErrorType depends on the order
     * staying as it is.
     */
    String[] errorTypeNames = new String[]{"线路变更", "站点错误", "遗漏公交", "多余公交", "其它"};
    /**
     * 1-based position in errorTypeNames, sent as "Type" in the report; 2 is "站点错误".
     */
    int selectedErrorType = 2; //当前选择的错误类别 [默认为站点错误]；
    /**
     * 标志变量，表示是否需要提交：true-提交 false-不提交
     */
    boolean submitting = false;

    /**
     * 初始化弹出窗
     */
    final void initPopupWindow() {
        // The popup is built once; later calls reuse the same window, list and adapter.
        if (typePopupWindow == null) {
            typePopupView = LayoutInflater.from(this).inflate(R.layout.menu_popupwindow_right, null);
            typePopupList = (ListView) typePopupView.findViewById(R.id.menu_pop_list);
            typePopupList.setOnItemClickListener(new ErrorTypeItemClickListener(this));
            BusMenuAdapter popupAdapter = new BusMenuAdapter(this, errorTypeNames);
            typePopupList.setAdapter(popupAdapter);
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float scale = dm.density;
            int screenWidth = dm.widthPixels;

            typePopupWindow = new PopupWindow(typePopupView);
            typePopupList.measure(0, 0);

            // Sizes are dp turned into pixels with rounding: at density 2.0, 200 dp gives
            // (int)400.5 = 400 px and 220 dp gives 440 px.
            typePopupWindow.setWidth((int) (200 * scale + 0.5f));
            typePopupWindow.setHeight((int) (220 * scale + 0.5f));
            // Focusable and outside-touchable with a background set lets a touch outside the popup
            // close it; the transparent ColorDrawable supplies that background without drawing
            // anything.
            typePopupWindow.setFocusable(true);
            typePopupWindow.setOutsideTouchable(true);
            typePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            typePopupWindow.setAnimationStyle(R.style.ModePopupAnimation);
        }
    }

    /**
     * 提交纠错信息
     */
    @Override
    public boolean doQuery() {
        // Clearing the flag first means later doQuery calls post nothing until the flag is set
        // again; with the flag false the method returns true without sending.
        if (submitting) {
            submitting = false;
            String url = "";
            JSONObject json = new JSONObject();
            try {
                // Values come straight from the form and the Intent extras; if a put throws, the
                // trace is printed and the partly filled object is still posted.
                json.put("Message", errorDescEdit.getText().toString());
                json.put("Type", selectedErrorType);
                json.put("Direct", directionCode);
                json.put("DirectDescription", directionDescription);
                json.put("LineId", lineId);
                json.put("LineName", lineName);
                json.put("Phone", phoneEdit.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //Post数据包装完成，发送
            try {
                // The operation name is DES-encrypted and URL-encoded into the query string; if
                // that throws, url stays the empty string and the post below still runs with it.
                url = "error/line/?application=" + HttpHelper.appName + "&code=" + AppUtils.urlEncode(DesCrypto.encryptString("PostErrorLine"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String reply = HttpHelper.httpPost(url, json);
            // Only a null reply counts as failure; any non-null reply, whatever it holds, is
            // reported as success with code 4.
            if (reply == null) {
                messageHandler.sendEmptyMessage(5);
                return false;
            } else {
                messageHandler.sendEmptyMessage(4);
            }
        }
        return true;
    }

    /**
     * 消息回调，此处不做处理
     */
    @Override
    public void onMessage() {
        switch (messageHandler.state) {
        }
    }

    @Override
    protected void initViews() {

        //获取前面页面传递过来的参数
        Intent intent = getIntent();
        try {
            // Absent int extras fall back to -1, and absent string extras come back as null; any
            // exception is swallowed, leaving the values assigned before it.
            lineId = intent.getIntExtra("lineid", -1);
            lineName = intent.getStringExtra("linename");
            companyName = intent.getStringExtra("linecompany");
            directionDescription = intent.getStringExtra("lineSE");
            directionCode = intent.getIntExtra("lineSEint", -1);
        } catch (Exception e) {
        }
        companyNameView = (TextView) findViewById(R.id.text_companyname);
        companyNameView.setText(companyName);
        errorTypeView = (TextView) findViewById(R.id.text_errortypename);
        errorTipView = (TextView) findViewById(R.id.text_error_des_tip);
        lineNameEdit = (EditText) findViewById(R.id.text_linename);
        lineNameEdit.setText(lineName);
        phoneEdit = (EditText) findViewById(R.id.text_tel);
        lineDirectionEdit = (EditText) findViewById(R.id.text_linedirection);
        lineDirectionEdit.setText(directionDescription);//线路方向描述
        errorDescEdit = (EditText) findViewById(R.id.text_error_des);
        errorDescEdit.addTextChangedListener(new ErrorReportTextWatcher(this));

        //        提交按钮事件
        reportButton = (TextView) findViewById(R.id.text_busline_report_btn);
        reportButton.setOnClickListener(new ErrorReportSubmitListener(this));

        //        错误类型下拉按钮事件
        comboButton = (ImageView) findViewById(R.id.imageview_error_report_combox_btn);
        comboButton.setOnClickListener(new ErrorTypeDropdownListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, which uses findViewById; messageHandler is
        // made after initViews, so nothing in initViews may send messages.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busline_error_report_self);
        // initialize headview
        setupTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
        setTitleText("信息纠错");

        initViews();
        messageHandler = new MessageHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
