/*
 * Map overlay of bus-stop markers that highlights the tapped stop and shows the stop's snippet in
 * a popup. A tap on an item sets the previously selected item back to the normal icon and gives
 * the new one the pressed icon. It then renders a small info view to a bitmap and shows that
 * bitmap above the marker. selectedItem and previousItem carry the selection from one tap to the
 * next. A tap on the map outside any item hides the popup.
 */
package galvotia.csn.traffic.ningbobusmap.baidu;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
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

public class BusStopOverlay extends ItemizedOverlay<OverlayItem> {

	public List<OverlayItem> items = new ArrayList<OverlayItem>();// 覆盖物的集合
	private MapView mapView;// 地图
	private PopupOverlay popup = null;// 弹出窗口
	private Activity activity;
	private Drawable icon;// 自定义的覆盖物
	private OverlayItem selectedItem = null;
	private OverlayItem previousItem = null;

	/**
	 * Measures the detached view with unspecified specs so it takes its natural size, then lays it
	 * out at that size and returns its drawing cache. Without measure and layout, an inflated view
	 * has zero size and nothing to draw.
	 */
	public static Bitmap viewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * Offsets the popup by the selected item's marker height, so selectedItem must already be set;
	 * onTap sets it before calling here.
	 */
	public void showBusInfoPopup(GeoPoint p, String busInfo) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.pop_nearby_bus_info, null);
		TextView textViewBusStopInfo = (TextView) view
				.findViewById(R.id.popNearbyBus_tvInfo);
		textViewBusStopInfo.setText(busInfo);
		popup.showPopup(viewToBitmap(view), p, selectedItem.getMarker()
				.getIntrinsicHeight());
	}

	public BusStopOverlay(Drawable marker, Activity activity, MapView map,
			PopupOverlay pop) {
		super(marker, map);
		icon = marker;
		mapView = map;
		this.activity = activity;
		popup = pop;
	}

	@Override
	protected boolean onTap(int index) {
		// Restores the last selected stop to the normal icon. updateItem passes the changed marker
		// to the overlay before the map refreshes.
		if (previousItem != null) {
			Resources resource = activity.getResources();
			Drawable normalIcon = resource
					.getDrawable(R.drawable.icon_bus_nomal);
			previousItem.setMarker(normalIcon);
			updateItem(previousItem);
			mapView.refresh();
		}

		OverlayItem item = getItem(index);
		selectedItem = item;
		Resources resource = activity.getResources();
		Drawable pressedIcon = resource.getDrawable(R.drawable.icon_bus_press);
		selectedItem.setMarker(pressedIcon);
		updateItem(selectedItem);

		mapView.refresh();

		showBusInfoPopup(item.getPoint(), item.getSnippet());
		// Remembered so that the next tap can un-highlight this item.
		previousItem = item;
		return false;
	}

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		// 在覆盖物外点击时，弹出窗口消失
		popup.hidePop();
		return false;
	}
}
