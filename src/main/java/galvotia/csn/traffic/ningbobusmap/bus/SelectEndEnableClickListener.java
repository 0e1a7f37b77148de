/*
 * Sets the owner's listShown flag and then calls toggleListAndMap, switching the end-point page to
 * show the list panel.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 显示List模块的按钮，点击之后将会显示List模块内容
 *
 */
class SelectEndEnableClickListener implements OnClickListener {
	final BusSelectEnd owner;
	
	SelectEndEnableClickListener(BusSelectEnd owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.listShown = true;
		owner.toggleListAndMap();
	}

}
