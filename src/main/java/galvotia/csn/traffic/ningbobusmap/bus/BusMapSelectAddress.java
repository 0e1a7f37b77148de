/*
 * Map screen for picking a place by long press. initMap centres the map on a fixed point and
 * attaches a touch listener. When message 100 arrives, onMessage turns touchX and touchY into
 * coordinates, creates the geo search and popup on first use, clears the overlays and starts a
 * reverse geocode; 800 ms later message 101 adds a marker at the point, taps it to open its popup
 * and queues 102, which has no case here. geoSearch is static, so it outlives this instance until
 * onDestroy clears it.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import galvotia.csn.traffic.ningbobusmap.BaseApplication;
import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * 地图选址界面
 */
public class BusMapSelectAddress extends BaseQueryActivity implements View.OnClickListener {

    //将位置搜索设置为静态变量
    public static MKSearch geoSearch = null;

    double latitude;
    double longitude;
    String address;
    int touchX;
    int touchY;

    private View pointPopupView = null;
    private TextView pointTitleView = null;
    TextView pointInfoView = null;

    private MapView mapView = null;

    private boolean pointSelected = false;
    private Drawable pinDrawable;
    private int pinWidth;
    private int pinHeight;

    private TextView hintView;

    //按压拖动误差值
    int downX;
    int downY;
    long lastTouchTime;
    boolean longPressed;
    /**
     * Touch tolerance in pixels for press and drag, used with downX and downY.
     */
    final int touchSlop = 10;

    int pressDelayMs = 800;
    boolean isActive = true;
    PopupOverlay pop = null;

    private void initGeoSearch() {
        BaseApplication app = (BaseApplication) this.getApplication();
        geoSearch = new MKSearch();
        geoSearch.init(app.mapManager, new AddressSearchListener(this));
    }

    @Override
    public void onMessage() {

        if (messageHandler != null) {
            int msg = messageHandler.state;

            switch (msg) {

                case 100:
                    LogUtil2.logIfEnabled(LogUtil2.defaultTag, "长按事件");

                    GeoPoint touchPoint = mapView.getProjection().fromPixels(touchX, touchY);

                    // Coordinates come as integer millionths of a degree: 29871234 becomes
                    // 29.871234.
                    longitude = touchPoint.getLongitudeE6() / 1e6;
                    latitude = touchPoint.getLatitudeE6() / 1e6;
                    LogUtil2.logIfEnabled(LogUtil2.defaultTag, "lon = " + longitude + " lat = " + latitude);
                    // The search and popup are created only on the first press; pointSelected then
                    // stays true.
                    if (pointSelected == false) {
                        initGeoSearch();
                        initSelectPoint();
                    }

                    // Clearing the overlays removes the previous marker so only the newest point
                    // is shown.
                    mapView.getOverlays().clear();
                    pop.hidePop();
                    geoSearch.reverseGeocode(touchPoint);

                    // isActive stops delayed messages from being queued once onDestroy has run.
                    if (isActive && messageHandler != null) {
                        messageHandler.sendEmptyMessageDelayed(101, 800L);
                    }

                    break;
                //设置底图标注
                case 101:
                    AddressMarkerOverlay markerOverlay = new AddressMarkerOverlay(this, pinDrawable, mapView, pointPopupView, pop);
                    // Degrees go back to integer millionths, truncated: 29.8712345 becomes
                    // 29871234.
                    OverlayItem overlayItem = new OverlayItem(new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6)), "选定的点", "");

                    markerOverlay.addItem(overlayItem);
                    // 添加ItemizedOverlay实例到MapView
                    mapView.getOverlays().add(markerOverlay);
                    mapView.refresh();

                    // Tapping item 0 opens the popup at once without a user tap.
                    markerOverlay.onTap(0);

                    if (isActive && messageHandler != null) {

                        messageHandler.sendEmptyMessageDelayed(102, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void initMap() {

        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.setBuiltInZoomControls(true);

        // GeoPoint takes latitude then longitude, so fixLatitude is used as the start latitude
        // and fixLongitude as the longitude.
        GeoPoint geoPoint = new GeoPoint((int) (AppConfig.fixLatitude * 1e6), (int) (AppConfig.fixLongitude * 1e6));

        // The map starts at zoom level 16 on the fixed point.
        mapView.getController().setCenter(geoPoint);
        mapView.getController().setZoom(16);
        //触摸监听
        mapView.setOnTouchListener(new MapTouchListener(this));

    }

    //初始化控件
    public void initSelectPoint() {
        // 控件部分创建
        pointPopupView = getLayoutInflater().inflate(R.layout.view_select_point, null);
        pointTitleView = (TextView) pointPopupView.findViewById(R.id.textTitle);
        pointTitleView.setText("选择该点");
        pointInfoView = (TextView) pointPopupView.findViewById(R.id.textInfo);
        pointPopupView.setVisibility(View.GONE);

        //popup 监听
        pointPopupView.setOnClickListener(new AddressConfirmClickListener(this));

        //气泡点击监听
        AddressPopupClickListener popupClickListener = new AddressPopupClickListener(BusMapSelectAddress.this);
        pop = new PopupOverlay(mapView, popupClickListener);

        //标注图标
        pinDrawable = getResources().getDrawable(R.drawable.icon_select_point);
        // Bounds are set from the intrinsic size so the marker draws at its natural size.
        pinWidth = pinDrawable.getIntrinsicWidth();
        pinHeight = pinDrawable.getIntrinsicHeight();
        pinDrawable.setBounds(0, 0, pinWidth, pinHeight);

        pointSelected = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address_baidumap);
        setupTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
        setTitleText("地图选址");
        hintView = (TextView) findViewById(R.id.hintInfo);
        hintView.setText("长按地图2秒选择地点");
        messageHandler = new MessageHandler(this);

        initMap();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clearing isActive and removing queued 101 and 102 messages keeps pending steps from
        // touching the map after it is destroyed.
        isActive = false;

        if (messageHandler != null) {
            messageHandler.removeMessages(101);
            messageHandler.removeMessages(102);
        }

        // The search made on the first long press drops its listener, which holds this screen.
        if (geoSearch != null) {
            // The static field is reset, so a later instance builds a new search on its first
            // press.
            geoSearch.destory();
            geoSearch = null;
        }

        // The map view is destroyed last, after every queued step that uses it has been removed.
        mapView.destroy();
    }


    @Override
    public void onClick(View v) {

    }
}
