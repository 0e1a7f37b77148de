package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SubwayEndHolder
{
    TextView stationText;
    ImageView endImage;//路线点标识
    ImageView toImage;
}
