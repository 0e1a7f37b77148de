/*
 * Handles a click on the address popup: it hides the popup, then opens the nearby-stations page
 * for the owner's address and coordinates with the map hidden, and closes the picker.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * 弹出框点击事件，隐藏弹出框并打开选定地址的附近站点页面
 *
 */
class AddressPopupClickListener implements PopupClickListener{
	final BusMapSelectAddress owner;
	
	AddressPopupClickListener(BusMapSelectAddress owner){
		this.owner = owner;
	}
	
	@Override
	public void onClickedPopup(int index) {
		//将popview隐藏
		owner.pop.hidePop();
		
		// A null or empty address gets a fixed label before being passed as the page name.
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
