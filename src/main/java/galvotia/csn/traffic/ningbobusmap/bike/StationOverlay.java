/*
 * Map overlay of bike station markers for BMapBikeStation. Tapping a marker first restores the
 * previous marker's normal icon. It then finds the tapped station's data by title in the host's
 * parallel lists and copies it into the host's fields and popup views. Finally it shows that view
 * as a bitmap popup at the point and gives the tapped item the pressed icon. Tapping elsewhere on
 * the map hides the popup.
 */
package galvotia.csn.traffic.ningbobusmap.bike;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

public class StationOverlay extends ItemizedOverlay<OverlayItem> {

	final BMapBikeStation host;
	
	public StationOverlay(BMapBikeStation host, Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
		this.host = host;
	}

	@Override
	protected boolean onTap(int index) {

		// currentItem is the marker now shown as pressed; it is null before the first tap.
		if(host.currentItem != null )
		{
			Drawable mark=host.getResources().getDrawable(R.drawable.icon_bike_nomal);
			host.currentItem.setMarker(mark);		
			updateItem(host.currentItem);
			host.mapView.refresh();
		}
		OverlayItem item = getItem(index);
		host.selectedItem=item;
		//地图标签
		host.cacheView.setText(item.getTitle()) ;
		
		BMapBikeStation.nameView.setText("名称 : "+item.getTitle());
		// Titles are compared with ==, so only the same String object matches. With several
		// matches the last one wins, and with none i stays 0.
		int i=0;
		//得到当前选择站点的角标
		for(int j=0;j<host.names.size();j++)
		{	
			if(host.names.get(j)==item.getTitle())
				i=j;
		}
		//根据角标取到位置、名称、地址、区域、数量，并显示到popupview上
		host.longitude=host.longitudes.get(i);
		host.latitude=host.latitudes.get(i);
		host.name=host.names.get(i);
		host.address=host.addresses.get(i);
		host.area=host.areaNames.get(i);
		BMapBikeStation.areaView.setText("区域 : "+host.area);
		host.count=host.counts.get(i);
		BMapBikeStation.countView.setText(host.count+"");
		BMapBikeStation.addressView.setText("地址 : "+host.address);
		
		// 讲view转为bitmap并显示
		Bitmap[] bitmaps = new Bitmap[1];
		// The view is captured only after all its texts are set, so the snapshot shows this
		// station.
		bitmaps[0] = AppUtils.captureView(host.popInfoView);
		host.popupOverlay.showPopup(bitmaps, item.getPoint(),80);
		
	
		Drawable mark=host.getResources().getDrawable(R.drawable.icon_bike_press);
		host.selectedItem.setMarker(mark);		
		updateItem(host.selectedItem);
		host.mapView.refresh();
		// Remembered so the next tap can reset this marker's icon.
		host.currentItem=host.selectedItem;

		return true;
	}



	@Override
	public boolean onTap(GeoPoint pt, MapView p) {
		if (host.popupOverlay != null) {
			host.popupOverlay.hidePop();
			p.removeView(host.popInfoView);
		}
		// Returning false leaves the tap unconsumed.
		return false;
	}
}
