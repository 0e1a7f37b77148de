/*
 * Lets the user pick a point on a Baidu map by long-pressing it, look up its address and confirm
 * it through a popup. initMap centres the map on AppConfig's fixed position and installs a touch
 * listener. A state 100 message makes onMessage convert the stored press pixels to coordinates,
 * start reverse geocoding and schedule state 101, which draws a marker and taps it to show the
 * popup. The geocoder and popup are created on the first long press, and onDestroy stops follow-up
 * messages and releases the map and the geocoder.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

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
 * 地图选点界面
 */
public class BikeSelectStationAddress extends BaseQueryActivity implements
		View.OnClickListener {
	/**
	 * 地址搜索对象
	 */
	public static MKSearch geocoder = null;
	
	/**
	 * 点标绘视图
	 */
	private View pointLayout;
	
	/**
	 * 选址的经度
	 */
	double selectedLongitude;
	
	/**
	 * 选址的纬度
	 */
	double selectedLatitude;
	
	
	/**
	 * 选址的简单地址
	 */
	String selectedAddress;
	
	/**
	 * 点标题视图
	 */
	private TextView titleView;
	
	/**
	 * 长按事件起始点横坐标
	 */
	int pressX;
	/**
	 * 长按事件起始点纵坐标
	 */
	int pressY;

	/**
	 * 点签是否已初始化
	 */
	private boolean pointReady;
	int downY;
	int downX;
	/**
	 * Cleared in onDestroy; onMessage schedules follow-up messages only while this is true, so no
	 * delayed step is queued after the screen is destroyed.
	 */
	boolean active = true;
	
	/**
	 * 显示点信息
	 */
	TextView infoView;
	
	/**
	 * 长按事件起始时间
	 */
	long lastPressTime;
	/**
	 * Whether the current touch may still become a long press.
	 */
	boolean longPressed;
	
	/**
	 * Set in initPopup, so it stays null until the first state 100 message has been handled; state
	 * 101 is only scheduled from state 100, so the marker is ready by then.
	 */
	private Drawable markerDrawable;
	
	/**
	 * Pixels the finger may move before the press no longer counts as a long press.
	 */
	private final int moveThreshold = 10;
    
    int longPressDelay = 800;
    /**
     * 气泡管理类
     */
	PopupOverlay popupOverlay = null;

	
	private MapView mapView;
	private int markerWidth;
	private int markerHeight;

	@Override
	public void onClick(View v) {

	}

	/**
	 * 初始化地址搜索
	 */
	private void initSearch() {

		BaseApplication app = (BaseApplication) this.getApplication();
		geocoder = new MKSearch();
		// The listener registered here receives the reverse-geocode results requested in
		// onMessage.
		geocoder.init(app.mapManager, new AddressSearchListener(this));
	}

	@Override
	public void onMessage() {
		// Returns early if onMessage runs before onCreate has created the handler.
		if (messageHandler == null) {
			return;
		}
		switch (messageHandler.state) {
		case 100:
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "长按事件");
			// pressX and pressY are screen pixels. The projection maps them to integer
			// micro-degrees, which are divided by 1e6, e.g. 29870000 becomes 29.87.
			GeoPoint selectP = mapView.getProjection().fromPixels(pressX, pressY);
			selectedLongitude = selectP.getLongitudeE6() / 1000000.0;
			selectedLatitude = selectP.getLatitudeE6() / 1000000.0;
			// The previous point's address is dropped until the new reverse geocode returns.
			selectedAddress = null;
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "lon = "
					+ selectedLongitude + " lat = " + selectedLatitude);
			// pointReady is set only by initPopup, so the geocoder and popup are built once, on
			// the first long press.
			if (!pointReady) {
				initSearch();
				initPopup();
			}
			// Removing all overlays drops the previous point's marker, and hiding the popup keeps
			// it from pointing at the old spot.
			mapView.getOverlays().clear();
			popupOverlay.hidePop();
			geocoder.reverseGeocode(selectP);
			if (active && messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(101, 800L);
			}
			break;
		case 101:
			SelectPointOverlay pointOverlay = new SelectPointOverlay(this, markerDrawable,
					mapView, pointLayout, popupOverlay);
			// The selected degrees are multiplied back by 1e6 and truncated, so the marker sits on
			// the pressed point to within micro-degree rounding.
			OverlayItem point = new OverlayItem(new GeoPoint(
					(int) (selectedLatitude * 1000000),
					(int) (selectedLongitude * 1000000)), "选定的点", "");
			pointOverlay.addItem(point);
			mapView.getOverlays().add(pointOverlay);
			mapView.refresh();
			// Tapping the only item, index 0, opens its popup without a user tap.
			pointOverlay.onTap(0);
			if (active && messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(102, 100);
			}
			break;
		}
	}

	/**
	 * 初始视图
	 */
	public void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		// The map is centred with fixLatitude as latitude and fixLongitude as longitude, the same
		// AppConfig fields checked before this screen opens.
		GeoPoint p = new GeoPoint(
				(int) (AppConfig.fixLatitude * 1E6),
				(int) (AppConfig.fixLongitude * 1E6));
		mapView.getController().setCenter(p);
		mapView.getController().setZoom(16);
		
		mapView.setOnTouchListener(new SelectStationTouchListener(this));
	}
	
	/**
	 * 初始化点签对象
	 */
	public void initPopup(){
		pointLayout = getLayoutInflater().inflate(R.layout.view_select_point, null);
		titleView = (TextView)pointLayout.findViewById(R.id.textTitle);
		titleView.setText("选择该点");
		infoView = (TextView)pointLayout.findViewById(R.id.textInfo);
		
		// The popup view starts hidden; the click listener on it and the PopupConfirmListener both
		// receive this activity.
		pointLayout.setVisibility(View.GONE);
		pointLayout.setOnClickListener(new ConfirmClickListener(this));

		PopupConfirmListener handler = new PopupConfirmListener(this);
		popupOverlay = new PopupOverlay(mapView, handler);
		
		markerDrawable = getResources().getDrawable(R.drawable.icon_select_point);
		markerWidth = markerDrawable.getIntrinsicWidth();
		markerHeight = markerDrawable.getIntrinsicHeight();
		// A Drawable draws nothing without bounds, so it gets its intrinsic size here.
		markerDrawable.setBounds(0, 0, markerWidth, markerHeight);
		pointReady = true;
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_address_baidumap);
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left,
				R.id.textview_title, R.id.imageview_right);
		setTitleText("地图选址");
		hintView = (TextView)findViewById(R.id.hintInfo);
		hintView.setText("长按地图2秒选择地点");
		messageHandler = new MessageHandler(this);
		initMap();
	}

	private TextView hintView;
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		// Pending 101 and 102 messages are removed so that no queued step touches the destroyed
		// map view; clearing active also stops new ones from being scheduled.
		if (messageHandler != null) {
			messageHandler.removeMessages(101);
			messageHandler.removeMessages(102);
		}
		
		mapView.destroy();
		// geocoder is static, so it is destroyed and set to null here to release it together with
		// this screen.
		if (geocoder != null) {
			geocoder.destory();
			geocoder = null;
		}
	}
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
