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

public class BikeStationAdapter extends BaseAdapter
{
    private Context context;
    private List<HashMap<String, Object>> items;
    private View.OnClickListener clickListener;

    public BikeStationAdapter(Context context, List<HashMap<String, Object>> items, View.OnClickListener clickListener)
    {
        super();
        this.context = context;
        this.items = items;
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
        BikeStationHolder holder = null;
        if (view == null)
        {
            holder = new BikeStationHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            view = layoutInflater.inflate(R.layout.subwaystation_near_bike_item_self, null);
            holder.nameText = (TextView)view.findViewById(R.id.text_bikestation_name_near);
            holder.infoText = (TextView)view.findViewById(R.id.tv_bikestation_infos);
            holder.walkLayout=(LinearLayout)view.findViewById(R.id.nearclickwalk);
            view.setTag(holder);
        }
        else
        {
            holder = (BikeStationHolder)view.getTag();
        }
        HashMap<String, Object> map = items.get(position);
        holder.nameText.setText(map.get("text_bikestation_name_near").toString());
        holder.infoText.setText(map.get("tv_bikestation_infos").toString());
        if (clickListener != null)
        {
            holder.walkLayout.setOnClickListener(clickListener);
            holder.walkLayout.setTag(position);
        }
        return view;
    }
}
