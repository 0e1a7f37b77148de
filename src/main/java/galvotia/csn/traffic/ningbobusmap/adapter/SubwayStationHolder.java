package galvotia.csn.traffic.ningbobusmap.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class SubwayStationHolder
{
    TextView nameText;//站点名
    TextView distanceText;//站点距离
    TextView lineNameText ;//地铁线路
    TextView seStationText;//开始和方向
    TextView seTimeText;//首末班时间
    LinearLayout walkLayout;
}
