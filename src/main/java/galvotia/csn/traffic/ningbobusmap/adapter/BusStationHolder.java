package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.TextView;

import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

class BusStationHolder
{
    TextView nameText;
    TextView distanceText;
    TextView lineListText;
    CircleButton locateButton;
}
