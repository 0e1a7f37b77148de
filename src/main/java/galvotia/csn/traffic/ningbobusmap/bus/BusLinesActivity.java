/*
 * Searches bus lines by name and lists the results. onCreate takes the search name through
 * initViews, shows a loading view and calls runQuery; doQuery fetches the line list, flattens it
 * into the parallel lists of lineData and signals through messageHandler with 0 on success, 1 on
 * an empty list, 2 on a parse error and -1 on no reply. Only code 0 is handled: onMessage then
 * calls showResults to build the list and stores the search name in the browsing history. Each
 * non-ring line becomes two rows, up and down, and each ring line one row.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.LineListAdapter;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.data.LineInfo;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * 线路列表
 */
public class BusLinesActivity extends BaseQueryActivity {

    /**
     * 后台获取线路信息
     */
    @Override
    public boolean doQuery() {
        // A signed GET on the line endpoint with the URL-encoded search name as the only
        // parameter.
        String data = HttpHelper.signedGetWithParams("bus/line/", "QueryBusLine",
                "name=" + AppUtils.urlEncode(searchName));
        if (data == null) {
            messageHandler.sendEmptyMessage(-1);
            return false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("LineList");

                int length = jsonArray.length();

                LogUtil2.logIfEnabled(LogUtil2.defaultTag, "data---" + data);

                // An empty list sends code 1 and returns before lineData is replaced.
                if (length == 0) {
                    messageHandler.sendEmptyMessage(1);
                    return false;
                } else {
                    lineData = new LineInfo();
                    lineData.lineIds = new ArrayList<Integer>();
                    lineData.startStationIds = new ArrayList<Integer>();
                    lineData.endStationIds = new ArrayList<Integer>();
                    lineData.lineNames = new ArrayList<String>();
                    lineData.shortNames = new ArrayList<String>();
                    lineData.timeTexts = new ArrayList<String>();
                    lineData.upFlags = new ArrayList<Boolean>();
                    lineData.isLoop = new ArrayList<Boolean>();
                    lineData.lineName = searchName;
                    lineData.lineCount = 0;
                    for (int i = 0; i < length; i++) {
                        JSONObject lineInfo = jsonArray.getJSONObject(i);
                        // A line whose up start and up end ids are both -1 is skipped entirely;
                        // one valid id is enough to keep it.
                        if (lineInfo.getInt("UpStartStationId") != -1 || lineInfo.getInt("UpEndStationId") != -1) {
                            lineData.lineIds.add(lineInfo.getInt("Id"));
                            lineData.lineNames.add(lineInfo.getString("Name"));
                            lineData.shortNames.add(lineInfo.getString("ShortName"));
                            // startStationIds holds the up start station id and endStationIds the up end
                            // station id; showResults reads them to hide rows.
                            lineData.startStationIds.add(lineInfo.getInt("UpStartStationId"));
                            lineData.endStationIds.add(lineInfo.getInt("UpEndStationId"));
                            String upStartStationName = lineInfo.getString("UpStartStationName");
                            // Only the first suffix in companySuffixes found in the name is
                            // removed, and replace drops every occurrence of that one suffix.
                            for (String companyName : companySuffixes) {
                                if (upStartStationName.contains(companyName)) {
                                    upStartStationName = upStartStationName.replace(companyName, "");
                                    break;
                                }
                            }
                            String upEndStationName = lineInfo.getString("UpEndStationName");
                            for (String companyName : companySuffixes) {
                                if (upEndStationName.contains(companyName)) {
                                    upEndStationName = upEndStationName.replace(companyName, "");
                                    break;
                                }
                            }
                            // For example "东门口(宁波公交)" and "火车站(宁波公交)" give the row text "东门口-火车站".
                            String timetext = upStartStationName + "-" + upEndStationName;
                            lineData.timeTexts.add(timetext);
                            lineData.upFlags.add(true);
                            // Ring lines add a single up row; other lines add a second row with
                            // the same id, names and up station ids but down station names and
                            // upFlags false.
                            if (lineInfo.getBoolean("IsRing")) {
                                lineData.isLoop.add(true);
                            } else {
                                lineData.lineIds.add(lineInfo.getInt("Id"));
                                lineData.lineNames.add(lineInfo.getString("Name"));
                                lineData.shortNames.add(lineInfo.getString("ShortName"));
                                lineData.startStationIds.add(lineInfo.getInt("UpStartStationId"));
                                lineData.endStationIds.add(lineInfo.getInt("UpEndStationId"));

                                String downStartStationName = lineInfo.getString("DownStartStationName");
                                for (String companyName : companySuffixes) {
                                    if (downStartStationName.contains(companyName)) {
                                        downStartStationName = downStartStationName.replace(companyName, "");
                                        break;
                                    }
                                }
                                String downEndStationName = lineInfo.getString("DownEndStationName");
                                for (String companyName : companySuffixes) {
                                    if (downEndStationName.contains(companyName)) {
                                        downEndStationName = downEndStationName.replace(companyName, "");
                                        break;
                                    }
                                }
                                String timetextdown = downStartStationName + "-" + downEndStationName;
                                lineData.timeTexts.add(timetextdown);
                                lineData.upFlags.add(false);
                                // Two false entries are added: one for the up row appended
                                // earlier, which added nothing to isLoop, and one for the down
                                // row, so isLoop keeps the length of the other lists.
                                lineData.isLoop.add(false);
                                lineData.isLoop.add(false);
                            }
                        }
                    }
                    // lineCount is the number of rows, not lines: one ring line plus two other
                    // lines gives 1 + 2 × 2 = 5.
                    lineData.lineCount = lineData.lineIds.size();
                }
            } catch (Exception e) {
                messageHandler.sendEmptyMessage(2);
                return false;
            }
            // Code 0 is sent only after every line was parsed without error.
            messageHandler.sendEmptyMessage(0);
        }
        return true;
    }

    @Override
    public void onMessage() {
        int status = messageHandler.state;
        switch (status) {
            case 0:
                showResults();
                //记录浏览
                UserDataStore userDataStore = new UserDataStore(this);
                // The history entry is written only after a successful search, and the store is
                // closed at once.
                userDataStore.recordLine(searchName);
                userDataStore.closeAll();
                break;
        }
    }

    //显示查询结果
    public void showResults() {
        // Row count comes from lineData.lineCount, so the loop below reads index i from each parallel
        // list.
        resultListView = (ListView) findViewById(R.id.searchResultList);

        // The count shown is lineCount, which also counts rows the loop below leaves out.
        searchInfoView.setText(Html.fromHtml("<font color=\"#505050\" size=\"24px\" >与&nbsp&nbsp\"" + searchName + "\"&nbsp " +
                "相关的线路</font><font color=\"#a0a0a0\"  size=\"14px\" >(共" + lineData.lineCount + "条)</font>"));

        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < lineData.lineCount; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // A row with both station ids at -1 shows a toast and is left out of listData, so list
            // positions after it shift back by one relative to lineData indices.
            if (lineData.startStationIds.get(i) == -1 && lineData.endStationIds.get(i) == -1) {
                AppUtils.showToast(BusLinesActivity.this, "线路信息有误，未显示");
            } else {
                // Rows 1 to 9 get a two-digit string: i = 0 gives "01"; from i = 9 an Integer is
                // stored, giving 10.
                if (i < 9) {
                    map.put("text_num", "0" + (i + 1));// 序号
                } else {
                    map.put("text_num", (i + 1));
                }
                map.put("textLineName", lineData.lineNames.get(i));
                //起止站点
                map.put("textLineSe", lineData.timeTexts.get(i));
                listData.add(map);
            }
        }

        LineListAdapter adapter = new LineListAdapter(BusLinesActivity.this, listData, R.layout.bus_lines_list);
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(new BusLineItemClickListener(BusLinesActivity.this));
    }

    //查询结果与消息处理
    LineInfo lineData;

    private String searchName;//查询的线路名
    private ListView resultListView;
    private TextView searchInfoView;
    String[] companySuffixes = new String[]{"(宁波公交)", "(北仑公交1)", "(鄞州公交)", "(北仑公交)", "(余姚公交)", "(慈溪公交)"};


    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // searchName is used by the query, the header text and the history record.
        searchName = intent.getStringExtra("searchName");
        searchInfoView = (TextView) findViewById(R.id.searchInfo);
        searchInfoView.setText("与   “" + searchName + "“  相关的线路");
        //隐藏地图
        ImageView mapSelectBtn = (ImageView) findViewById(R.id.btn_buschangeselectmap);
        // findViewById returns null when the id is not in this layout, hence the check.
        if (mapSelectBtn != null) {
            mapSelectBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_lines);
        // initialize headview
        setupTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
        setTitleText("线路列表");

        // initViews runs before runQuery so searchName is set when doQuery reads it.
        initViews();
        messageHandler = new MessageHandler(this);
        //初始化加载动画
        initLoading("查询线路中...");
        runQuery();
    }
}
