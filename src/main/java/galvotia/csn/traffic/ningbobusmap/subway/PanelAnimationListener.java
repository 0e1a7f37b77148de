/*
 * Swaps SubwayActivity's station list and WebView map around the list's slide animation. When the
 * animation starts, the list replaces the map only while a start or end selection is in progress.
 * When it ends, the map comes back only once neither selection is in progress.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {
	final SubwayActivity activity;

	PanelAnimationListener(SubwayActivity outer) {
		activity = outer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if ((!activity.startSelecting) && (!activity.endSelecting)) {
			activity.stationsListView.setVisibility(View.INVISIBLE);
			activity.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if ((activity.startSelecting) || (activity.endSelecting)) {
			activity.stationsListView.setVisibility(View.VISIBLE);
			activity.webView.setVisibility(View.INVISIBLE);
		}
	}
}
