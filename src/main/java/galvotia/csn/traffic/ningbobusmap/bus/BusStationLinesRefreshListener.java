/*
 * On a click that is not a rapid repeat, marks the owner as needing a refresh, shows a loading
 * indicator with an update message, and reruns the owner's query.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class BusStationLinesRefreshListener implements View.OnClickListener {
	final BusStationLinesActivity_Self owner;
	
	BusStationLinesRefreshListener(BusStationLinesActivity_Self owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View arg0) {
		if (!AppUtils.isRapidTap())
		{
			owner.needRefresh =true;
			owner.initLoading("数据更新中...");
			owner.runQuery();
		}
    }
}
