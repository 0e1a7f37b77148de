package galvotia.csn.traffic.ningbobusmap.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class NearbyHolder
{
    TextView nameText;
    TextView remarkText;
    TextView distanceText;
    LinearLayout walkLayout;
    View lineView;
}
