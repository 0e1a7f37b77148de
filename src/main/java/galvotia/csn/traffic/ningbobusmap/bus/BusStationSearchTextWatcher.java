package galvotia.csn.traffic.ningbobusmap.bus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 站点输入框变化时显示查询历史，与点击输入框相同
 */
class BusStationSearchTextWatcher implements TextWatcher {
	final BusStationSearchActivity owner;

	BusStationSearchTextWatcher(BusStationSearchActivity owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// historyPending is static, so it is shared by every BusStationSearchActivity. It is set
		// before the panel is shown and the history reloaded.
		BusStationSearchActivity.historyPending = true;
		owner.historyLayout.setVisibility(View.VISIBLE);
		owner.loadHistory();
	}
}
