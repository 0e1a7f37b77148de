/*
 * Passes a tapped row's position straight to openTransferSchemes, so list rows and search result
 * indices must line up; the position is also printed.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 列表项的点击事件
 *
 */
class SelectEndItemClickListener implements OnItemClickListener {
	final BusSelectEnd owner;
	
	SelectEndItemClickListener(BusSelectEnd owner){
		this.owner = owner;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position);
		owner.openTransferSchemes(position);
	}
}
