package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;

public class SubwayStationAdapter extends BaseAdapter
{
    private Context context;
    private List<HashMap<String, Object>> items;
    private int layoutId;
    private View.OnClickListener clickListener;
    
    public SubwayStationAdapter(Context context, List<HashMap<String, Object>> items, int layoutId,
            View.OnClickListener clickListener)
    {
        super();
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.clickListener = clickListener;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        SubwayStationHolder holder = null;
        if (view == null)
        {
            holder = new SubwayStationHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(layoutId, null);
            holder.nameText = (TextView)view.findViewById(R.id.text_station_name_near);
            holder.distanceText = (TextView)view.findViewById(R.id.tv_near_dist);
            holder.walkLayout=(LinearLayout)view.findViewById(R.id.nearclickwalk);
            holder.lineNameText=(TextView)view.findViewById(R.id.text_station_linename);
            holder.seStationText=(TextView)view.findViewById(R.id.text_subway_se_station);
            holder.seTimeText=(TextView)view.findViewById(R.id.text_subway_se_time);
            view.setTag(holder);
        }
        else
        {
            holder = (SubwayStationHolder)view.getTag();
        }
        HashMap<String, Object> map = items.get(position);
        holder.nameText.setText(map.get("stationName").toString());
        holder.distanceText.setText(map.get("stationDis").toString());
        holder.lineNameText.setText(map.get("subwaylinename").toString());
        holder.seStationText.setText(map.get("subwaylinese").toString());
        holder.seTimeText.setText(map.get("subwaylinesetime").toString());
        if (clickListener != null)
        {
            holder.walkLayout.setOnClickListener(clickListener);
            holder.walkLayout.setTag(position);
        }
        return view;
    }
}
