/*
 * Single-point overlay for the address picker. A tap on its item sets the shared popup view's
 * title from the item, captures the view as a bitmap, animates the map to the point and shows the
 * popup there. A tap elsewhere on the map hides the popup.
 */
package galvotia.csn.traffic.ningbobusmap.baidu;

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

class SelectPointOverlay extends ItemizedOverlay<OverlayItem> {
	public List<OverlayItem> items = new ArrayList<OverlayItem>();// 覆盖物的集合
	private MapView mapView = null;// 地图
	private PopupOverlay popup = null;// 弹出窗口
	private TextView titleView = null;
	private TextView infoView = null;
	private View view = null;

	public SelectPointOverlay(Drawable marker, MapView map, View popupView,
			PopupOverlay pop) {
		super(marker, map);
		// The popup view and popup overlay are the ones BMapSelectAddressActivity built in
		// addPopup, so title changes made here appear in that same view.
		mapView = map;
		view = popupView;
		popup = pop;
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);

		// 更新弹出窗口的数据项
		titleView = (TextView) view.findViewById(R.id.textTitle);
		titleView.setText(item.getTitle());
		infoView = (TextView) view.findViewById(R.id.textInfo);
		// showPopup is given a one-element array holding a bitmap made from the view as it is at
		// this moment.
		Bitmap[] bmps = new Bitmap[1];
		bmps[0] = AppUtils.captureView(view);
		// 动画式移动
		mapView.getController().animateTo(item.getPoint());
		// 弹出窗口
		popup.showPopup(bmps, item.getPoint(), 15);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		// 在覆盖物外点击时，弹出窗口消失
		if (popup != null) {
			popup.hidePop();
		}
		return false;
	}
}
