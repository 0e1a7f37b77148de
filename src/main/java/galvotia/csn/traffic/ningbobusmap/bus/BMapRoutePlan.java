/*
 * Shows a map and asks MKSearch for a driving, transit or walking route between a start point and
 * an end point read from the launching intent. The start may be absent. In that case a location
 * fix from AppConfig that is less than 30 seconds old is used. Otherwise the activity waits with
 * searching set, while a location service and broadcast receiver run between onResume and onPause.
 * Search results go to RoutePlanSearchListener, and the map opens at ZOOM_LEVEL.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MyBroadcastReceiver;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;

public class BMapRoutePlan extends BaseQueryActivity {
    public static int ZOOM_LEVEL = 18;

    double startLon;
    double startLat;
    private double endLon;
    private double endLat;

    LinearLayout resultLayout;
    ListView listView;

    private int routeType;

    Button drivingButton = null;
    Button transitButton = null;
    Button walkingButton = null;

    MapView mapView = null;
    MKSearch search = null;

    String startAddress = "";
    String endAddress = "";

    private MyBroadcastReceiver locationReceiver = null;
    /**
     * True while the route search waits for a start location; doLoadingNoClose sets it back to
     * false.
     */
    boolean searching = false;
    MKRoute route = null;
    RouteOverlay routeOverlay = null;

    final void searchRoute() {
        MKPlanNode start = new MKPlanNode();
        MKPlanNode end = new MKPlanNode();

        System.out.println(startLon + " " + startLat);
        System.out.println(endLon + " " + endLat);

        // Degrees become integer microdegrees by multiplying by 1E6 and truncating: a latitude of
        // 29.5 gives 29500000.
        start.pt = new GeoPoint((int) (startLat * 1E6), (int) (startLon * 1E6));
        end.pt = new GeoPoint((int) (endLat * 1E6), (int) (endLon * 1E6));

        String from = AppConfig.cityName;
        String to = AppConfig.cityName;

        // 1、8：驾车；2：公交；4：步行
        switch (routeType) {
        case 2:
            search.transitSearch(from, start, end);
            break;
        case 1:
        case 8:
            search.drivingSearch(from, start, to, end);
            break;
        case 4:
            search.walkingSearch(from, start, to, end);
            break;
        }
    }

    private void registerLocationReceiver() {
        List<String> actions = new ArrayList<String>();
        actions.add("galvotia.csn.updateLocation");

        // Listens for "galvotia.csn.updateLocation", which supplies a start point when none was
        // passed in.
        locationReceiver = new LocationUpdateReceiver(this, this, actions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bmap_points);

        initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);

        resultLayout = (LinearLayout) findViewById(R.id.layout_list);
        listView = (ListView) findViewById(R.id.list);

        Intent intent = getIntent();

        // routeType defaults to 1, which searchRoute treats as driving; the title is only set for
        // 2, 4 and 8.
        routeType = intent.getIntExtra("id", 1);
        switch (routeType) {
        case 2:
            setTitleText("路径导航");
            break;
        case 4:
            setTitleText("路径导航");
            break;
        case 8:
            setTitleText("路径导航");
            break;
        }

        // -1.0 marks a missing coordinate; any negative longitude or latitude is treated as
        // missing below.
        startLon = intent.getDoubleExtra("startLon", -1.0d);
        startLat = intent.getDoubleExtra("startLat", -1.0d);

        endLon = intent.getDoubleExtra("endLon", -1.0d);
        endLat = intent.getDoubleExtra("endLat", -1.0d);

        // Both addresses stay null if the extras are absent, since getStringExtra returns null in
        // that case.
        try {
            startAddress = intent.getStringExtra("saddress");
            endAddress = intent.getStringExtra("eaddress");
        } catch (Exception e) {
            e.printStackTrace();
        }

        double centerLon, centerLat;
        // Without a start, the map centres on the end. Otherwise it centres on the midpoint: a
        // start of (121.5, 29.8) and an end of (121.6, 30.0) give (121.55, 29.9).
        if (startLon < 0 || startLat < 0) {
            centerLon = endLon;
            centerLat = endLat;
        } else {
            centerLon = (startLon + endLon) / 2;
            centerLat = (startLat + endLat) / 2;
        }

        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.setBuiltInZoomControls(true);

        GeoPoint center = new GeoPoint((int) (centerLat * 1E6), (int) (centerLon * 1E6));
        mapView.getController().setCenter(center);
        mapView.getController().setZoom(ZOOM_LEVEL);

        // The search is bound to the application's map manager and must exist before searchRoute
        // runs below.
        search = new MKSearch();
        search.init(BaseApplication.instance.mapManager, new RoutePlanSearchListener(this));

        initLoading("正在获取数据");

        // Example: a fix taken 12 seconds ago (12000 ms < 30000) is used at once, while one 45
        // seconds old sets searching instead of starting a search now.
        if (startLon < 0 || startLat < 0) {
            // 没有起点时，使用 30 秒内的最近定位
            if (AppConfig.fixLongitude > 0 && AppConfig.fixLatitude > 0
                    && System.currentTimeMillis() - AppConfig.fixTime < 30 * 1000) {
                startLon = AppConfig.fixLongitude;
                startLat = AppConfig.fixLatitude;

                searchRoute();
            } else {
                searching = true;
            }
        } else {
            searchRoute();
        }
    }

    @Override
    protected void onDestroy() {
        System.out.println("onDestroy");
        // The search is released and nulled before the map view is destroyed and before
        // super.onDestroy runs.
        search.destory();
        search = null;
        mapView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        System.out.println("onPause");

        // Each pause unregisters the receiver created by the matching onResume and stops the
        // location service it started.
        unregisterReceiver(locationReceiver);
        stopService(new Intent("galvotia.csn.traffic.ningbobusmap.location"));

        super.onPause();
    }

    @Override
    protected void onResume() {
        System.out.println("onResume");

        registerLocationReceiver();

        startService(new Intent("galvotia.csn.traffic.ningbobusmap.location"));
        super.onResume();
    }

    @Override
    public void doLoadingNoClose() {
        searching = false;
    }
}
