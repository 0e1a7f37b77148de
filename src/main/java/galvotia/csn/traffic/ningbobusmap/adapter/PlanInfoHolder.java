/*
 * Caches the views of one route-plan row for PlanInfoAdapter. The kind field records which layout
 * the views came from, and only that layout's fields are set; the others stay null.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PlanInfoHolder {

	private int marker;

	// the row's kind: -1 start, else the leg's type
	int kind;

	TextView startText;

	TextView walkInfoText;
	ImageView walkArrow;

	TextView metroInfoText;
	ImageView metroArrow;

	TextView bikeInfoText;
	ImageView bikeArrow;

	TextView busLineNameText;

	TextView busGoStationText;

	// 距离
	TextView busDistanceText;
	TextView busStartTimeText;
	TextView busEndTimeText;

	TextView busDownStationText;
	final PlanInfoAdapter adapter;

	PlanInfoHolder(PlanInfoAdapter planinfoadapter) {
		super();
		adapter = planinfoadapter;
		marker = 1;
	}

	/**
	 * On a bus row, each step layout is hidden or shown as a whole, and its text field holds one
	 * arrival line.
	 */
	TextView firstStepText;
	LinearLayout firstStepLayout;
	TextView secondStepText;
	LinearLayout secondStepLayout;
	TextView thirdStepText;
	LinearLayout thirdStepLayout;
}
