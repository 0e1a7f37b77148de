/*
 * Shows a map on which the user long-presses to pick a point, reverse-geocodes that point and
 * offers a popup to confirm it as the place named by the "info" extra. Touches go to
 * LongPressTouchListener, whose timer thread posts message 100 to the handler. onMessage turns the
 * touched pixel into coordinates, starts the reverse geocode and schedules message 101 800 ms
 * later, which draws the marker and opens the popup. The search and confirm listeners read and
 * write this activity's package-visible fields directly. The search client and popup are built
 * lazily on the first long press.
 */
package galvotia.csn.traffic.ningbobusmap.baidu;

import android.content.Intent;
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
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.utility.AppConfig;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

public class BMapSelectAddressActivity extends BaseQueryActivity {
	private final String logTag = "BMapSelectAddress";
	private TextView hintView;
	private MapView mapView = null;
	private int searchType;
	String address;
	String searchInfo;

	TextView infoView;
	PopupOverlay popup;
	private boolean popupCreated;
	private TextView titleView;
	private View popupView;
	/**
	 * Static, so it is shared by every instance. onDestroy destroys it and sets it back to null.
	 */
	public static MKSearch mSearch = null;

	private Drawable selectIcon;
	/**
	 * Milliseconds a press must last before LongPressTimer fires; the constructor sets it to 800.
	 */
	int longPressDelay;
	private int iconWidth;
	private int iconHeight;
	/**
	 * True from a long press until a reverse-geocode address is stored, so AddressSearchListener
	 * only applies a result while one is pending.
	 */
	boolean geocoding;
	int touchX;
	int touchY;
	/**
	 * Degrees of the selected point, derived from the map's micro-degree integers and read by both
	 * confirm listeners.
	 */
	double longitude;
	double latitude;
	/**
	 * Where the current press began; the touch listener cancels the press once the finger moves
	 * more than 10 pixels from here on either axis.
	 */
	int downX, downY;
	private final int moveThreshold = 10;
	boolean pressing;
	long downTime;

	public BMapSelectAddressActivity() {
		popupView = null;
		titleView = null;
		infoView = null;
		mapView = null;
		longPressDelay = 800;
		popup = null;
		searchType = 1;
	}

	private void initSearch() {
		mSearch = new MKSearch();
		mSearch.init(BaseApplication.instance.mapManager, new AddressSearchListener(this));
	}

	@Override
	public void onMessage() {
		// Message 100 comes from LongPressTimer after a long enough press, and message 101 is the
		// delayed follow-up posted below.
		switch (messageHandler.state) {
		case 100:
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "长按事件");
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "x = " + touchX + "  y = " + touchY);
			geocoding = true;
			address = null;
			// The E6 values are micro-degrees, so dividing by 1,000,000 gives degrees; for example
			// 29870000 becomes 29.87.
			GeoPoint pt = mapView.getProjection().fromPixels(touchX, touchY);
			longitude = pt.getLongitudeE6() / 1000000.0;
			latitude = pt.getLatitudeE6() / 1000000.0;
			LogUtil2.logIfEnabled(LogUtil2.defaultTag, "lon = " + longitude + " lat = " + latitude);
			// Only the first long press builds the search client and popup, and later presses
			// reuse them, so popup and mSearch are non-null below.
			if (!popupCreated) {
				initSearch();
				addPopup();
			}
			// Removes the previous marker and hides its popup so that only one selected point is
			// shown.
			mapView.getOverlays().clear();
			popup.hidePop();
			mSearch.reverseGeocode(pt);
			// Gives the reverse geocode 800 ms to answer; the marker and popup then appear whether
			// or not an address has arrived.
			messageHandler.sendEmptyMessageDelayed(101, 800);
			break;
		case 101:
			// Builds a one-item overlay at the stored coordinates, converted back to
			// micro-degrees. It then taps item 0 in code so the popup opens without a user tap.
			SelectPointOverlay selectPointOverlay = new SelectPointOverlay(selectIcon,
					mapView, popupView, popup);
			selectPointOverlay.addItem(new OverlayItem(new GeoPoint(
					(int) (latitude * 1e6), (int) (longitude * 1e6)),
					"选定的点", ""));

			mapView.getOverlays().add(selectPointOverlay);
			mapView.refresh();
			selectPointOverlay.onTap(0);
			break;
		}
	}

	/**
	 * Inflates the confirmation view and titles it from searchInfo, so initViews must have run
	 * first. A click on the view and a click on the popup both lead to the same confirm logic.
	 */
	public void addPopup() {
		popupView = getLayoutInflater()
				.inflate(R.layout.view_select_point, null);
		titleView = (TextView) popupView.findViewById(R.id.textTitle);
		titleView.setText("选择该点为" + searchInfo);
		infoView = (TextView) popupView.findViewById(R.id.textInfo);
		popupView.setVisibility(View.GONE);

		popupView.setOnClickListener(new ConfirmClickListener(this));

		PopupConfirmListener popListener = new PopupConfirmListener(this);
		popup = new PopupOverlay(mapView, popListener);

		selectIcon = getResources().getDrawable(R.drawable.icon_select_point);
		iconWidth = selectIcon.getIntrinsicWidth();
		iconHeight = selectIcon.getIntrinsicHeight();
		// A Drawable draws only inside its bounds, so the marker is given its intrinsic size here.
		selectIcon.setBounds(0, 0, iconWidth, iconHeight);
		popupCreated = true;
	}

	/**
	 * Centres the map on the configured fixed point at zoom 16 and installs the long-press touch
	 * listener.
	 */
	public void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);

		// AppConfig.fixLatitude is used as latitude and AppConfig.fixLongitude as longitude for the
		// initial center.
		GeoPoint p = new GeoPoint((int) (AppConfig.fixLatitude * 1E6),
				(int) (AppConfig.fixLongitude * 1E6));
		mapView.getController().setCenter(p);
		mapView.getController().setZoom(16);
		mapView.setOnTouchListener(new LongPressTouchListener(this));
	}

	/**
	 * "info" names the place being chosen; the popup title and the confirm listeners use it to
	 * decide where the result goes. "searchType" defaults to 1.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		Intent intent = getIntent();
		searchInfo = intent.getStringExtra("info");
		searchType = intent.getIntExtra("searchType", 1);
		hintView = (TextView) findViewById(R.id.hintInfo);
		hintView.setText("长按地图2秒选择地点");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmap_select_address);
		initTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left,
				R.id.textview_title, R.id.imageview_right);
		setTitleText("地图选址");
		// The handler must exist before initMap installs the touch listener, because a long press
		// posts to it.
		messageHandler = new MessageHandler(this);
		initViews();
		initMap();
	}

	@Override
	protected void onDestroy() {
		// Queued follow-up messages are removed before the map view is destroyed, because message
		// 101 draws on that view.
		messageHandler.removeMessages(101);
		messageHandler.removeMessages(102);
		mapView.destroy();
		if (mSearch != null) {
			mSearch.destory();
			mSearch = null;
		}
		super.onDestroy();
	}

	/**
	 * Each lifecycle callback is forwarded to the map view so it can pause, resume and save its
	 * own state.
	 */
	@Override
	protected void onPause() {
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
