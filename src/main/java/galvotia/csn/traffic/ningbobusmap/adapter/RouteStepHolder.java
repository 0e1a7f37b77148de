package galvotia.csn.traffic.ningbobusmap.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RouteStepHolder {
	View nameView;
    ImageView startIcon;
    TextView endIcon;
	
}
