/*
 * Marker overlay for the address picker. Tapping a marker fills the shared popup view with the
 * item's title, renders that view to a bitmap and shows it at the marker, while tapping bare map
 * hides the popup. The popup view and popup overlay are supplied by the activity and shared with
 * it.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class AddressMarkerOverlay extends ItemizedOverlay<OverlayItem> {
	public List<OverlayItem> items = new ArrayList<OverlayItem>();
	private TextView titleView = null;
	private TextView infoView = null;
	private MapView mapView;
	private View popupView; 
	private PopupOverlay popup;
	final BusMapSelectAddress addressActivity;
	public AddressMarkerOverlay(BusMapSelectAddress addressActivity, Drawable marker, MapView mapView, View popupView, PopupOverlay popup){
		super(marker, mapView);
		this.addressActivity = addressActivity;
		this.mapView = mapView;
		this.popup = popup;
		this.popupView = popupView;
	}
	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		
		titleView = (TextView)popupView.findViewById(R.id.textTitle);
		titleView.setText(item.getTitle());
		
		infoView = (TextView)popupView.findViewById(R.id.textInfo);
		
		// The view is captured only after its title is set, so the bitmap shows the tapped item's
		// text rather than the previous one.
		Bitmap bitMaps[] = new Bitmap[] {AppUtils.captureView(popupView)};
		
		// 将地图移动到当前Marker位置，并在此处弹出popView
		mapView.getController().animateTo(item.getPoint());
		
		popup.showPopup(bitMaps, item.getPoint(), 15);
		
		return true;
	}

	/**
	 * 点击地图时隐藏弹出的View
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if(popup != null){
			popup.hidePop();
		}
		// Returns false, so the map tap is not reported as handled.
		return false;
	}

}
