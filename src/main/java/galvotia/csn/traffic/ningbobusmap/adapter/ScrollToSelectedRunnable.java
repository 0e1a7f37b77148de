/*
 * Scrolls a station strip horizontally so that the selected station appears near the left edge;
 * populateStations posts it after filling the layout. The position is a display position, and -1
 * means no station matched, in which case nothing moves.
 */
package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class ScrollToSelectedRunnable implements Runnable {
    final BusStationLinesAdapter owner;
    private final int position;
    private final HorizontalScrollView scrollView;
    private final LinearLayout layout;

    ScrollToSelectedRunnable(BusStationLinesAdapter owner, int position, HorizontalScrollView scrollView, LinearLayout layout) {
        this.owner = owner;
        this.position = position;
        this.scrollView = scrollView;
        this.layout = layout;
    }

    @Override
    public void run() {
        try{
            if(position != -1 && scrollView != null){
                // Keeps up to three stations before the selected one: position 5 gives firstShown
                // 2 and child 4, while a position below 3 leaves firstShown at the position
                // itself.
                int firstShown = position - 3;
                if(firstShown < 0){
                    firstShown = position;
                }
                // each station occupies two children: the station view and its spacer
                scrollView.scrollTo(layout.getChildAt(2*firstShown).getLeft(), 0);
                scrollView.smoothScrollTo(layout.getChildAt(2*firstShown).getLeft(), 0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
