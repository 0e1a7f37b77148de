/*
 * A click listener that does nothing on a tap; it only stores its activity reference.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SubwayNearByStationsActivity_Self activity;

    NoOpClickListener(SubwayNearByStationsActivity_Self param) {
        activity = param;
    }

    @Override
    public void onClick(View view) {
    }
}
