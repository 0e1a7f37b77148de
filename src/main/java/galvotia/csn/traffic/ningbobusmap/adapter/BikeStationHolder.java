package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class BikeStationHolder
{
    TextView nameText;
    TextView infoText;
    LinearLayout walkLayout;
}
