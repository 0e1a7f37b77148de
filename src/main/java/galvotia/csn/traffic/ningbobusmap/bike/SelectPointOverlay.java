/*
 * Holds the marker items for the address-picking map and turns a marker tap into a bubble. The
 * title is written into the supplied popup layout, and that layout is captured as a bitmap. The
 * map then pans to the point, and the PopupOverlay draws the bitmap there. A tap on empty map
 * hides the bubble.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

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

/**
 * Draws the selected point's marker and shows a bubble for it when tapped, using the layout
 * passed in as popupView.
 */
class SelectPointOverlay extends ItemizedOverlay<OverlayItem> {
    private MapView mapView;
    private PopupOverlay popup;
    private View anchorView;

    final BikeSelectStationAddress owner;

    public List<OverlayItem> items = new ArrayList<OverlayItem>();
    private TextView titleView = null;
    private TextView infoView = null;

    public SelectPointOverlay(BikeSelectStationAddress activity, Drawable drawable, MapView map, View popupView,
            PopupOverlay pop) {
        super(drawable, map);
        owner = activity;
        mapView = map;
        popup = pop;
        anchorView = popupView;
    }

    /**
     * 点击泡泡，弹出选项
     */
    @Override
    protected boolean onTap(int index) {
        OverlayItem item = getItem(index);

        // The views are looked up from anchorView on every tap. The title is set before
        // captureView so the snapshot passed to showPopup already holds it.
        titleView = (TextView) anchorView.findViewById(R.id.textTitle);
        titleView.setText(item.getTitle());

        infoView = (TextView) anchorView.findViewById(R.id.textInfo);

        Bitmap[] bitmaps = { AppUtils.captureView(anchorView) };
        mapView.getController().animateTo(item.getPoint());
        popup.showPopup(bitmaps, item.getPoint(), 15);

        // Returning true marks the marker tap as handled.
        return true;
    }

    @Override
    public boolean onTap(GeoPoint pt, MapView mapView) {
        // 点击地图其他位置时隐藏泡泡
        if (popup != null) {
            popup.hidePop();
        }
        // Returning false leaves the tap unhandled here, so other overlays or the map may still
        // react to it.
        return false;
    }
}
