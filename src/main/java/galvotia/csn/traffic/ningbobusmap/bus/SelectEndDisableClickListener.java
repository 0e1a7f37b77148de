/*
 * Clears the owner's listShown flag and then calls toggleListAndMap, moving the end-point page
 * from the list panel to the map panel.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 显示地图面板的按钮，点击以后可以隐藏List面板，显示地图面板
 *
 */
class SelectEndDisableClickListener implements OnClickListener {
	final BusSelectEnd owner;
	
	SelectEndDisableClickListener(BusSelectEnd owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.listShown = false;
		owner.toggleListAndMap();
	}

}
