/*
 * Sets showMap on the nearby-stations activity before calling toggleStationPanels, the mirror of
 * the off listener, which clears the flag.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 显示地图面板的按钮，点击以后可以隐藏List面板，显示地图面板
 *
 */
class ToggleOnClickListener implements OnClickListener {
	final BusNearByStationsActivity_Self owner;
	
	ToggleOnClickListener(BusNearByStationsActivity_Self owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showMap = true;
		owner.toggleStationPanels();
	}

}
