package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

public class BusStationAdapter extends BaseAdapter
{
    private Context context;
    private List<HashMap<String, Object>> items;
    private View.OnClickListener clickListener;
    
    public BusStationAdapter(Context context, List<HashMap<String, Object>> items,
            View.OnClickListener clickListener)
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
        BusStationHolder holder = null;
        if (view == null)
        {
            holder = new BusStationHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            view = layoutInflater.inflate(R.layout.subwaystation_near_bus_item_self, null);
            holder.nameText = (TextView)view.findViewById(R.id.text_stationname);
            holder.distanceText = (TextView)view.findViewById(R.id.text_bus_dis);
            holder.lineListText = (TextView)view.findViewById(R.id.text_line_list);
            holder.locateButton = (CircleButton)view.findViewById(R.id.btn_location_station_dzzp);
            view.setTag(holder);
        }
        else
        {
            holder = (BusStationHolder)view.getTag();
        }
        HashMap<String, Object> map = items.get(position);
        holder.nameText.setText(map.get("text_stationname").toString());
        holder.distanceText.setText(map.get("text_bus_dis").toString());
        holder.lineListText.setText(map.get("text_line_list").toString());
        if (clickListener != null)
        {
            holder.locateButton.setOnClickListener(clickListener);
            holder.locateButton.setTag(position);
        }
        return view;
    }
}
