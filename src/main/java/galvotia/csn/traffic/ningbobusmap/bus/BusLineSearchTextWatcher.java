package galvotia.csn.traffic.ningbobusmap.bus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 线路输入框变化时显示查询历史，与点击输入框相同
 */
class BusLineSearchTextWatcher implements TextWatcher {
    final BusLineSearchActivity owner;

    BusLineSearchTextWatcher(BusLineSearchActivity owner) {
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
        // historyDirty is static, so setting it marks the history stale for every
        // BusLineSearchActivity, not just owner. It is set before the reload.
        BusLineSearchActivity.historyDirty = true;
        owner.historyLayout.setVisibility(View.VISIBLE);
        owner.loadSearchHistory();
    }
}
