/*
 * Swaps SubwayActivity_self's station list and map around the list's slide animation. At the
 * start, the list covers the map only while startPicking or endPicking is set. At the end, the map
 * returns only when both flags are clear.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;
import android.view.animation.Animation;

class SelfPanelAnimationListener implements Animation.AnimationListener {
	final SubwayActivity_self activity;

	SelfPanelAnimationListener(SubwayActivity_self outer) {
		activity = outer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if ((!activity.startPicking) && (!activity.endPicking)) {
			activity.stationsList.setVisibility(View.INVISIBLE);
			activity.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if ((activity.startPicking) || (activity.endPicking)) {
			activity.stationsList.setVisibility(View.VISIBLE);
			activity.webView.setVisibility(View.INVISIBLE);
		}
	}
}
