/*
 * Shows one subway station's exits on a Baidu map view and in a list, with buttons that open the
 * nearby bike or bus station screens for the same spot. onCreate reads the station name,
 * coordinates and id from the launching Intent, centres the map and then calls runQuery. doQuery,
 * the base class's query hook, fetches the exit list with a signed HTTP GET, fills stationData and
 * posts a numeric code to messageHandler. onMessage switches on that code and, on success, turns
 * stationData into list rows. The map's pause, resume, save and restore callbacks are forwarded to
 * mapView.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.NearbyAdapter;
import galvotia.csn.traffic.ningbobusmap.bike.BikeStations;
import galvotia.csn.traffic.ningbobusmap.bus.BusNearByStationsActivity;
import galvotia.csn.traffic.ningbobusmap.data.StationExitData;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

public class BMapSubway extends BaseQueryActivity implements View.OnClickListener {
    String stationName;
    String stationTitle;
    private MapView mapView = null;
    private MapController mapController = null;
    private Double latitude;
    private Double longitude;
    /**
     * Read from the "id" extra, or -1 when it is absent, and placed in the request path.
     */
    private long stationId;
    /**
     * Replaced each time a response holds at least one exit, and cleared in onDestroy; its four
     * lists are index-aligned, one entry per exit.
     */
    StationExitData stationData;
    List<HashMap<String, String>> listItems;
    private ListView stationListView;
    private ImageView bikeButton;
    private ImageView busButton;
    private NearbyAdapter adapter;
    double tempLongitude;
    double tempLatitude;

    @Override
    public boolean doQuery() {
        boolean result = false;
        // For example, stationId 12 gives "Subway/Station/Exit/12/".
        String requestString = "Subway/Station/Exit/" + stationId + "/";
        String stationExitJsonString = HttpHelper.signedGetWithParams(requestString, "GetSubwayStationExit", "");
        LogUtil2.logIfEnabled(LogUtil2.defaultTag, "stationExit--->" + stationExitJsonString);
        // A null response is reported as a network error (code -1), and no parsing is tried.
        if (stationExitJsonString == null) {
            messageHandler.sendEmptyMessage(-1);
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(stationExitJsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            int exitNumber = jsonArray.length();
            // An empty list returns here before stationData is touched, so any earlier exits are
            // kept.
            if (exitNumber == 0) {// 查询无结果
                messageHandler.sendEmptyMessage(1);
                return result;
            }
            // The old data is cleared before a new object takes its place.
            if (stationData != null) {
                stationData.clear();
                stationData = null;
            }
            stationData = new StationExitData();
            stationData.names = new ArrayList<String>();
            stationData.remarks = new ArrayList<String>();
            stationData.latitudes = new ArrayList<Double>();
            stationData.longitudes = new ArrayList<Double>();
            // getString and getDouble throw when a key is missing or a value is not numeric, and
            // the catch below reports that as code 2.
            for (int i = 0; i < exitNumber; i++) {
                JSONObject exit = jsonArray.getJSONObject(i);
                stationData.names.add(exit.getString("Name"));
                stationData.remarks.add(exit.getString("Remark"));
                stationData.latitudes.add(exit.getDouble("Latitude"));
                stationData.longitudes.add(exit.getDouble("Longitude"));
            }
            stationData.stationName = stationName;
            // Narrowing cast from long to int.
            stationData.stationId = (int) stationId;
            result = true;
        } catch (Exception ex) {
            messageHandler.sendEmptyMessage(2);
            return result;
        }
        // Code 0 is only reached after every exit has been parsed, so onMessage can rely on a full
        // stationData.
        messageHandler.sendEmptyMessage(0);
        return result;
    }

    @Override
    public void onMessage() {
        // The codes must match the ones sent in doQuery; an unknown code is ignored
        // silently.
        switch (messageHandler.state) {
            case -1:
                AppUtils.showToast(BMapSubway.this, AppConfig.networkErrorMsg);
                break;
            case 0:
                showStationList();
                break;
            case 1:
                AppUtils.showToast(BMapSubway.this, "查询无结果");
                break;
            case 2:
                AppUtils.showToast(BMapSubway.this, "数据异常");
                break;
        }
    }

    /**
     * Reads stationData, so it is meant to run only after doQuery has posted code 0.
     */
    public void showStationList() {
        buildListItems();
        stationListView.setAdapter(adapter);
    }

    public void buildListItems() {
        listItems = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < stationData.names.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Name", stationData.names.get(i));
            // With org.json, getString returns the text "null" for a JSON null value, which is
            // shown as the placeholder 暂无 instead.
            if (stationData.remarks.get(i).equals("null")) {
                map.put("Remark", "暂无");
            } else {
                map.put("Remark", stationData.remarks.get(i));
            }

            Double tempLongitude = stationData.longitudes.get(i);
            Double tempLatitude = stationData.latitudes.get(i);

            // Distance is measured from the fixed location in AppConfig to this exit; the int cast
            // truncates, so 152.8 becomes "距当前位置152米".
            double distance = AppUtils.calcDistanceAlt(AppConfig.fixLatitude, AppConfig.fixLongitude, tempLatitude, tempLongitude);
            String stationDistance = "距当前位置" + String.valueOf((int) distance) + "米";
            map.put("Distance", stationDistance);
            listItems.add(map);
        }
        // A new adapter is built on every call and is given a route listener bound to this
        // activity.
        adapter = new NearbyAdapter(this, true, listItems, R.layout.item_two_line_text, new BMapSubwayRouteListener(this));
    }

    @Override
    public void initViews() {
        bikeButton = (ImageView) findViewById(R.id.around_bike);
        busButton = (ImageView) findViewById(R.id.around_bus);
        bikeButton.setOnClickListener(this);
        busButton.setOnClickListener(this);
        stationListView = (ListView) findViewById(R.id.list_subway_station);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapController = mapView.getController();
        mapController.enableClick(true);
        mapController.setZoom(20);
        mapView.setBuiltInZoomControls(false);
        // GeoPoint takes integer microdegrees, so a latitude of 29.87 becomes 29870000; if the
        // extras were missing, the -1 defaults give -1000000.
        GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        mapController.setCenter(point);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.around_bike:
                intent = new Intent(this, BikeStations.class);
                // Passes this station's coordinates and name under the same "lon", "lat" and
                // "name" keys this screen reads in onCreate.
                intent.putExtra("lon", longitude);
                intent.putExtra("lat", latitude);
                intent.putExtra("name", stationName);
                startActivity(intent);
                break;
            case R.id.around_bus:
                intent = new Intent(this, BusNearByStationsActivity.class);
                intent.putExtra("lon", longitude);
                intent.putExtra("lat", latitude);
                intent.putExtra("name", stationName);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmapsubway);
        // 设置top title
        initTopTitle(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
        Intent intent = getIntent();
        stationName = intent.getStringExtra("name");
        // Defaults to -1 when the extra is absent.
        latitude = intent.getDoubleExtra("lat", -1);
        longitude = intent.getDoubleExtra("lon", -1);
        stationId = intent.getLongExtra("id", -1);
        setTitleText(stationName);
        LogUtil2.logIfEnabled(LogUtil2.defaultTag, latitude + "----" + longitude + "------" + stationId);
        // The handler must exist before runQuery, because doQuery posts to it, and initViews must
        // run before the query, because code 0 fills stationListView.
        messageHandler = new MessageHandler(this);
        initViews();
        runQuery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map, then drops the parsed exits.
        mapView.destroy();
        if (stationData != null) {
            stationData.clear();
            stationData = null;
        }
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own pause, mirroring onResume, where it is
        // resumed before super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Map state saved in onSaveInstanceState is handed back to the map view here.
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
