/*
 * Shows one public bike station on a Baidu map, with its name, area, bike count and address taken
 * from the launching Intent, and adds nearby stations from the server as further markers. onCreate
 * fills the fields, initMapView seeds six parallel lists with the opened station at index 0, and
 * doQuery appends each nearby station at the same index in every list. When the handler reports
 * state 0, onMessage rebuilds the overlays from those lists and taps the first marker.
 * launchNavigation routes from the address stored in AppConfig to the station held in latitude,
 * longitude and name.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * 自行车站点查看界面
 */
public class BMapBikeStation extends BaseQueryActivity {

    public static TextView infoView = null;

    /**
     * 站点名称
     */
    public static TextView nameView = null;

    /**
     * 站点所属区域
     */
    public static TextView areaView = null;

    /**
     * 站点车辆数量
     */
    public static TextView countView = null;

    /**
     * 站点地址
     */
    public static TextView addressView = null;

    /**
     * 地图控件
     */
    MapView mapView = null;

    /**
     * 地图视图控制器
     */
    private MapController mapController = null;

    /**
     * 点签视图
     */
    PopupOverlay popupOverlay = null;

    /**
     * 自行车站点覆盖层
     */
    private StationOverlay stationOverlay = null;

    OverlayItem selectedItem = null;

    OverlayItem currentItem = null;

    TextView cacheView = null;

    /**
     * 点签上的View
     */
    private View popView = null;

    /**
     * 点签上的View
     */
    View popInfoView = null;

    private View popupLayoutView = null;

    /**
     * 覆盖点的列表
     */
    private ArrayList<OverlayItem> overlayItems = null;

    private boolean loaded = true;

    /**
     * 经度信息
     */
    List<Double> longitudes;

    /**
     * 纬度信息
     */
    List<Double> latitudes;

    /**
     * 地点名称
     */
    List<String> names;

    /**
     * 地区名称
     */
    List<String> areaNames;

    /**
     * 自行车数量
     */
    List<Integer> counts;

    /**
     * 地址信息
     */
    List<String> addresses;

    /**
     * 自行车站点数量
     */
    private int stationCount;

    /**
     * 站点经度
     */
    public double longitude;

    /**
     * 站点纬度
     */
    public double latitude;

    /**
     * 站点名称
     */
    public String name;

    /**
     * 站点区域
     */
    public String area;

    /**
     * 站点车辆数量
     */
    int count;

    /**
     * 站点地址
     */
    public String address;

    boolean naviEngineReady = false;

    /**
     * 查看附近公交按钮
     */
    private TextView nearBusView;

    /**
     * 查看附近地铁按钮
     */
    private TextView nearMetrosView;

    /**
     * Handed to the navigation engine in initMapView together with an AuthResultListener; both
     * listeners receive this activity.
     */
    private BNaviEngineManager.NaviEngineInitListener naviInitListener = new NaviEngineReadyListener(
            this);

    /**
     * 外部存储已挂载时返回其路径，否则返回 null
     */
    private String getExternalStoragePath() {
        String state = Environment.getExternalStorageState();

        String sdcardPath = null;
        // Any state other than mounted, such as read-only or removed storage, yields null, and
        // initEngine then receives that null as the storage path.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            sdcardPath = Environment.getExternalStorageDirectory()
                    .toString();
        }
        return sdcardPath;
    }

    /**
     * 初始化导航引擎、MapView、MapController及站点信息
     */
    private void initMapView() {
        // Engine start-up begins before the map is set up; readiness is reported to
        // naviInitListener rather than returned here.
        BaiduNaviManager.getInstance().initEngine(this, getExternalStoragePath(),
                naviInitListener, new AuthResultListener(this));

        mapView = (MapView) findViewById(R.id.bmapView);
        mapController = mapView.getController();

        mapController.setZoom(16);
        mapController.enableClick(true);
        mapView.setBuiltInZoomControls(true);

        RelativeLayout bottom = (RelativeLayout) findViewById(R.id.bottom);

        nameView = (TextView) findViewById(R.id.textName);
        addressView = (TextView) findViewById(R.id.textAddress);
        countView = (TextView) findViewById(R.id.textCount);
        areaView = (TextView) findViewById(R.id.textArea);

        // If the Intent lacked an extra, the labels show "null" and the count shows 0, since
        // onCreate reads strings with getStringExtra and the count with a default of 0.
        areaView.setText("区域 : " + area);
        nameView.setText("名称 : " + name);
        countView.setText(count + "");
        addressView.setText("地址 : " + address);

        // The six lists share one index per station: index 0 is the station opened from the
        // Intent, and doQuery appends nearby stations behind it, so every insertion must touch all
        // six lists to keep positions aligned.
        longitudes = new ArrayList<Double>();
        latitudes = new ArrayList<Double>();
        names = new ArrayList<String>();
        areaNames = new ArrayList<String>();
        addresses = new ArrayList<String>();
        counts = new ArrayList<Integer>();
        longitudes.add(longitude);
        latitudes.add(latitude);
        names.add(name);
        addresses.add(address);
        counts.add(count);
        areaNames.add(area);

        Button deleteGasCardButton = (Button) findViewById(R.id.buttonDeleteGas);
        deleteGasCardButton.setVisibility(View.GONE);
        deleteGasCardButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * 初始点签、覆盖层、地图视图控制器
     */
    private void initOverlays() {
        // Degrees become integer micro-degrees by multiplying by 1E6 and truncating, e.g. latitude
        // 29.87 gives 29870000.
        GeoPoint p = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        mapController.setCenter(p);

        stationOverlay = new StationOverlay(this, getResources().getDrawable(
                R.drawable.icon_bike_nomal), mapView);
        GeoPoint gp = new GeoPoint((int) (latitude * 1E6),
                (int) (longitude * 1E6));
        // Only the opened station gets the pressed bike icon; the nearby ones keep the default
        // icon passed to StationOverlay.
        OverlayItem item = new OverlayItem(gp, name, "");
        item.setMarker(getResources().getDrawable(R.drawable.icon_bike_press));
        overlayItems = new ArrayList<OverlayItem>();
        overlayItems.add(item);

        // The loop reuses the latitude, longitude, name and address fields as scratch variables,
        // overwriting the opened station's values with those of each nearby station in turn.
        for (int i = 1; i < latitudes.size(); i++) {
            latitude = latitudes.get(i);
            longitude = longitudes.get(i);
            name = names.get(i);
            address = addresses.get(i);
            gp = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
            item = new OverlayItem(gp, name, "");
            overlayItems.add(item);
        }
        // The fields are restored from index 0 because launchNavigation and doQuery read them as
        // the opened station; the restore is skipped while stationCount is 0.
        if (stationCount > 0) {
            latitude = latitudes.get(0);
            longitude = longitudes.get(0);
            name = names.get(0);
            address = addresses.get(0);
        }

        for (int i = 0; i < overlayItems.size(); i++) {
            stationOverlay.addItem(overlayItems.get(i));
        }
        // Adding the overlay does not redraw the map by itself; refresh makes the new markers
        // visible.
        mapView.getOverlays().add(stationOverlay);
        mapView.refresh();

        // The popup layout is inflated again on every call, so a rebuild from onMessage also
        // replaces the popup overlay and the cache view.
        popView = getLayoutInflater().inflate(R.layout.bmapgaspop, null);
        popInfoView = popView.findViewById(R.id.popinfo);
        cacheView = (TextView) popView.findViewById(R.id.textcache);

        popupOverlay = new PopupOverlay(mapView, new PopupClickHandler(this));
    }

    /**
     * 启动导航
     */
    final void launchNavigation() {
        // Without a network, an error is shown and the navigator is not started.
        if (!BaseApplication.isNetworkAvailable()) {
            AppUtils.showNetworkError(this);
            return;
        }
        LogUtil2.logIfEnabled(
                LogUtil2.defaultTag,
                new StringBuilder(String.valueOf(AppConfig.addressLatitude)).append(
                        ",").append(AppConfig.addressLongitude).append(",").append(
                        AppConfig.fullAddress).toString());
        // The origin is the user's address from AppConfig; the destination is the station fields,
        // which initOverlays leaves on the index 0 station.
        BaiduNaviManager.getInstance().launchNavigator(this,
                AppConfig.addressLatitude, AppConfig.addressLongitude, AppConfig.fullAddress,
                latitude, longitude, name, 2, true, 1, new NaviStartListener(
                        this));
    }

    /**
     * 查询附近自行车站点
     */
    @Override
    public boolean doQuery() {
        // The alternate-server flag is shared state on HttpHelper; it is switched on for this one
        // request and reset right after, so other requests use the default server.
        HttpHelper.useAltServer = true;
        String data = HttpHelper
                .signedGetWithParams(
                        "bike/station/nearby//",
                        "FindNearbyBikeStation",
                        "longitude=" + longitude + "&latitude=" + latitude
                                + "&distance=500");
        HttpHelper.useAltServer = false;
        // Outcomes go to messageHandler as codes: -1 for no response, 1 for an empty list, 2 for a
        // parse error and 0 for success; onMessage finishes the activity for every code except 0.
        if (data == null) {
            messageHandler.sendEmptyMessage(-1);
            return false;
        }
        try {
            LogUtil2.logIfEnabled(LogUtil2.defaultTag, "data --->" + data);
            JSONObject nearbyObject = new JSONObject(data);
            JSONArray stationList = nearbyObject.getJSONArray("StationList");
            stationCount = stationList.length();
            if (stationCount == 0) {
                messageHandler.sendEmptyMessage(1);
                return false;
            }
            for (int index = 0; index < stationCount; index++) {
                JSONObject station = stationList.getJSONObject(index);
                // Any station whose Name equals the opened station's name is skipped, so entries
                // with a duplicate name are dropped. If name is null, no station is skipped,
                // because equals(null) is false.
                if (station.getString("Name").equals(name)) {
                    continue;
                }
                // A missing key throws, and the whole response is then treated as a parse error,
                // while stations appended before the failure stay in the lists.
                longitudes.add(station.getDouble("Longitude"));
                latitudes.add(station.getDouble("Latitude"));
                names.add(station.getString("Name"));
                areaNames.add(station.getString("AreaName"));
                counts.add(station.getInt("Count"));
                addresses.add(station.getString("Address"));
            }
        } catch (Exception e) {
            messageHandler.sendEmptyMessage(2);
            return false;
        }
        messageHandler.sendEmptyMessage(0);
        return true;
    }

    /**
     * 处理查询结果
     */
    @Override
    public void onMessage() {
        if (messageHandler.state == 0) {
            // Clearing first removes the previous StationOverlay before initOverlays adds a new
            // one, so markers are not drawn twice.
            mapView.getOverlays().clear();
            initOverlays();
            // Tapping index 0 opens the popup for the opened station right after the rebuild.
            stationOverlay.onTap(0);
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing coordinates default to -1.
        longitude = intent.getDoubleExtra("lon", -1);
        latitude = intent.getDoubleExtra("lat", -1);
        name = intent.getStringExtra("name");
        count = intent.getIntExtra("count", 0);
        area = intent.getStringExtra("area");
        address = intent.getStringExtra("address");

        setContentView(R.layout.bmap_bike_stations);
        initTitleBar(R.id.top,
                R.layout.view_title, R.id.linearlayout_left,
                R.id.textview_title, R.id.imageview_right);
        setTitleText("自行车站点详情");

        // doQuery reports through messageHandler and appends to the lists that initMapView
        // creates, so both are set up before runQuery.
        messageHandler = new MessageHandler(this);
        initMapView();
        runQuery();
        // This first pass draws the opened station plus any nearby stations already in the lists.
        initOverlays();

        nearBusView = (TextView) findViewById(R.id.near_bus);
        nearBusView.setOnClickListener(new NearByBusClickListener(this));
        nearMetrosView = (TextView) findViewById(R.id.near_metros);
        nearMetrosView.setOnClickListener(new NearBySubwayClickListener(this));

    }

    @Override
    protected void onDestroy() {
        mapView.destroy();
        // Checking latitudes stands for all six lists, since initMapView creates them together.
        if (latitudes != null) {
            latitudes.clear();
            longitudes.clear();
            names.clear();
            counts.clear();
            areaNames.clear();
            addresses.clear();
            addresses = null;
            areaNames = null;
            counts = null;
            names = null;
            longitudes = null;
            latitudes = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // The map view receives pause, resume, save and restore calls alongside the activity's own
        // calls.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {

        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
