/*
 * Shows the user's favourite lines with live arrival data and can swap the list for a map.
 * onCreate loads the favourites from UserDataStore and, only if there are any, shows a loading
 * view and calls runQuery. doQuery calls fetchArrival(-1) on each favourite, then sends
 * msgShowList when the list has no adapter yet or msgRefreshStations once it has one; onMessage
 * then builds the FavoriteAdapter or tells it the data changed. The title bar's right button
 * toggles between the list and the map, and showDeleteDialog opens a confirm dialog for one
 * favourite by index.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.FavoriteAdapter;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.data.BusArrival;
import galvotia.csn.traffic.ningbobusmap.data.LineData;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

/**
 * 收藏线路页面
 */
public class BusLinesFavActivity_Self extends BaseQueryActivity {

    ListView favListView;
    private CircleButton refreshButton;




    // 异步消息处理
    private final int msgNone = 0;
    /**
     * Codes sent through messageHandler and read back in onMessage from messageHandler.state.
     */
    private final int msgShowList = 100;// 显示收藏列表
  private final int msgReserved1 = 101;//保留

    private final int msgRefreshStations = 102;// 刷新到站信息
  private final int msgReserved2 = 103;//保留

    /**
     * 线路列表或者地图
     */
    private boolean isListMode = true;
    private ImageView switchButton;//地图按钮
    private RelativeLayout listLayout;
    private MapView mapView;

    //地图动画
    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;

    // 收藏列表
    ArrayList<BusArrival> favLines;

    private LineData favStore;

    AlertDialog deleteDialog;
    //站点后缀名
    String[] suffixes = new String[]{"(宁波公交)", "(北仑公交1)", "(鄞州公交)", "(北仑公交)", "(余姚公交)", "(慈溪公交)"};

    /**
     * 删除时候询问对话框
     *
     * @param index
     */
    void showDeleteDialog(int index) {
        // The content view and size are set after show(), once the dialog window exists; any
        // exception is swallowed.
        try {
            View deleteView = getLayoutInflater().inflate(R.layout.dialog_busline_fav_del_self, null);
            TextView yesButton = (TextView) deleteView.findViewById(R.id.busline_fav_del_yes);
            yesButton.setOnClickListener(new FavDeleteConfirmListener(BusLinesFavActivity_Self.this, index));
            TextView noButton = (TextView) deleteView.findViewById(R.id.busline_fav_del_no);
            noButton.setOnClickListener(new DialogDismissListener(BusLinesFavActivity_Self.this));
            deleteDialog = new AlertDialog.Builder(BusLinesFavActivity_Self.this,R.style.MyDialog).create();
            deleteDialog.getWindow().setGravity(Gravity.CENTER);//dialog居中
            deleteDialog.show();
            deleteDialog.getWindow().setContentView(deleteView);
            // A fixed 300 by 160 dp window, converted to pixels for this screen.
            deleteDialog.getWindow().setLayout(AppUtils.dpToPx(BusLinesFavActivity_Self.this, 300), AppUtils.dpToPx(BusLinesFavActivity_Self.this, 160));
        } catch (Exception e) {
        }
    }

    /**
     * 重写父类事件
     */
    @Override
    public void handleRightClick() {
        // isListMode records which pane is visible; each call flips it and sets the button icon to
        // the pane the next press will show.
        super.handleRightClick();
        //切换列表与地图
        if (isListMode) {
            switchButton.setImageDrawable(getResources().getDrawable(R.drawable.img_list));
            isListMode = false;
            listLayout.startAnimation(slideOutAnimation);
            listLayout.setVisibility(View.GONE);
            mapView.startAnimation(slideInAnimation);
            mapView.setVisibility(View.VISIBLE);
        } else {
            switchButton.setImageDrawable(getResources().getDrawable(R.drawable.img_map_2));
            isListMode = true;
            listLayout.startAnimation(slideInAnimation);
            listLayout.setVisibility(View.VISIBLE);
            mapView.startAnimation(slideOutAnimation);
            mapView.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新到站信息
     */
    private boolean refreshStationInfo() {
        // Returns true only when favLines exists and every fetch finished; an exception stops the
        // loop at that item, leaving later ones unfetched, and returns false. doQuery ignores the
        // result.
        try {
            if (favLines != null) {
                for (int i = 0; i < favLines.size(); i++) {
                    favLines.get(i).fetchArrival(-1);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 加载收藏线路列表
     */
    private void loadFavLines() {
        try {
            UserDataStore userDataStore = new UserDataStore(this);
            // If loading fails, favLines stays null, so onCreate runs no query and no list is
            // shown.
            favLines = userDataStore.getFavorites();
            userDataStore.closeAll();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean doQuery() {
        refreshStationInfo();
        // Whether an adapter is set tells the first run, which must build the list, from a later
        // refresh.
        FavoriteAdapter adapter = (FavoriteAdapter) favListView.getAdapter();
        if (adapter != null) {
            messageHandler.sendEmptyMessage(msgRefreshStations);
        } else {
            messageHandler.sendEmptyMessage(msgShowList);
        }
        return true;
    }

    @Override
    public void onMessage() {
        if (messageHandler != null) {
            int msg = messageHandler.state;
            switch (msg) {
                case msgShowList:// 初始化收藏列表
                    showFavList();
                    break;
                case msgRefreshStations:// 刷新到站信息
                    FavoriteAdapter adapter = (FavoriteAdapter) favListView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    System.out.println("更新到站信息成功");

                    break;
                default:
                    break;
            }
        }
    }

    // 显示公交线路收藏列表
    public void showFavList() {
        // With favLines null the list view keeps no adapter and stays empty.
        if (favLines != null) {
            FavoriteAdapter adapter = new FavoriteAdapter(BusLinesFavActivity_Self.this, favLines, R.layout.bus_lines_list_fav_self,
                    new FavItemClickListener(BusLinesFavActivity_Self.this));
            favListView.setAdapter(adapter);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {

        favListView = (ListView) findViewById(R.id.stationlinesList);
        refreshButton = (CircleButton) findViewById(R.id.dzzpref);
        refreshButton.setOnClickListener(new FavRefreshClickListener(BusLinesFavActivity_Self.this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lines_fav_self);
        setupTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
        setTitleText("线路收藏");
        initViews();
        loadFavLines();
        messageHandler = new MessageHandler(this);
        // With no favourites no query runs, so the list stays without an adapter.
        if (favLines != null && favLines.size() > 0) {
            initLoading("查询中...");
            runQuery();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (favStore != null) {
            favStore.clearData();
            favStore = null;
        }
    }
}
