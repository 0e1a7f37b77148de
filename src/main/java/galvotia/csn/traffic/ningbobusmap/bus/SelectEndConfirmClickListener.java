/*
 * Opens transfer schemes for the currently selected search result, doing nothing while
 * selectedIndex is -1, the value the POI overlay sets when no result exists.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 地图面板上对当前选中项的点击事件
 *
 */
class SelectEndConfirmClickListener implements OnClickListener {
	final BusSelectEnd owner;
	
	SelectEndConfirmClickListener(BusSelectEnd owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.selectedIndex!=-1){				
			owner.openTransferSchemes(owner.selectedIndex);
		}
	}

}
