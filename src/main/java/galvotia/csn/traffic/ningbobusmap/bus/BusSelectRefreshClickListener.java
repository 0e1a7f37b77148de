/*
 * Opens the next screen for the owner's selected index, and ignores the click while selectedIndex
 * is -1, meaning nothing is selected.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

class BusSelectRefreshClickListener implements View.OnClickListener {
	final BusSelectStart owner;
	
	BusSelectRefreshClickListener(BusSelectStart owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
        //打开下一个画面之前，需要判断当前是否有按下
		if (owner.selectedIndex != -1)
		{
			owner.openNextScreen(owner.selectedIndex);
		}
	}
}
