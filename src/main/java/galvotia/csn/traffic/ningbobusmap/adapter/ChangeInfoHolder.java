/*
 * Caches the views of one transfer-step row, so ChangeInfoAdapter.getView can refill a recycled
 * row without looking them up again.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChangeInfoHolder {

	ImageView changeIcon;

	TextView lineNameText;
	TextView changeInfoText;

	View bottomDivider;
	final ChangeInfoAdapter adapter;

	ChangeInfoHolder(ChangeInfoAdapter changeinfoadapter) {
		super();
		adapter = changeinfoadapter;
	}
}
