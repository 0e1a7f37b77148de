/*
 * Handles the confirm click on the address-picking map: it opens the nearby-stations page for the
 * chosen coordinates with the map hidden, then closes the picker.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点选地图页面的点击事件监听，打开选定地址的附近站点页面
 *
 */
class AddressConfirmClickListener implements OnClickListener {
	final BusMapSelectAddress owner;
	
	AddressConfirmClickListener(BusMapSelectAddress owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// A null or empty address is replaced by a fixed label, so the next page receives a name.
		if(owner.address == null || owner.address.equals("")){
			owner.address = "选定的地址";
		}
		Intent intent = new Intent(owner, BusNearByStationsActivity_Self.class);
		intent.putExtra("name", owner.address);
		intent.putExtra("lon", owner.longitude);
		intent.putExtra("lat", owner.latitude);
		intent.putExtra("showmap", false);
		
		owner.startActivity(intent);
		owner.finishActivity();
	}
	
}
