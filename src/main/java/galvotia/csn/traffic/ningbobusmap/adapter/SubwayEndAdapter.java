package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import galvotia.csn.traffic.ningbobusmap.R;

public class SubwayEndAdapter extends BaseAdapter
{
    private Context context;
    private List<HashMap<String, Object>> items;
    
    public SubwayEndAdapter(Context context, List<HashMap<String, Object>> items)
    {
        super();
        this.context = context;
        this.items = items;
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
        SubwayEndHolder holder = null;
        if (view == null)
        {
            holder = new SubwayEndHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_subway_end, null);
            holder.endImage = (ImageView)view.findViewById(R.id.imageEnd);
            holder.stationText = (TextView)view.findViewById(R.id.tv_endstation_detail);
            holder.toImage = (ImageView)view.findViewById(R.id.imageTo);
            view.setTag(holder);
        }
        else
        {
            holder = (SubwayEndHolder)view.getTag();
        }
        HashMap<String, Object> map = items.get(position);
        holder.stationText.setText(map.get("stationName") + "");
        if(position != items.size() - 1){
        	holder.endImage.setImageDrawable(this.context.getResources().getDrawable(
                    R.drawable.icon_record_history));
        	holder.endImage.setVisibility(View.INVISIBLE);
        	holder.toImage.setVisibility(View.GONE);
        	holder.stationText.setTextColor(context.getResources().getColor(
                    R.color.text_item_tv1));
        }else{
        	holder.endImage.setImageDrawable(this.context.getResources().getDrawable(
                    R.drawable.icon_taxi_end));
        	holder.stationText.setTextColor(context.getResources().getColor(
                    R.color.black));
        	holder.endImage.setVisibility(View.VISIBLE);
        	holder.toImage.setVisibility(View.VISIBLE);
        }      
        return view;
    }
}
