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

public class NearbyAdapter extends BaseAdapter
{
    private Context context;
    private List<HashMap<String, String>> items;
    private int layoutId;
    private View.OnClickListener clickListener;
    private boolean showWalk=false;
    public NearbyAdapter(Context context,boolean showWalk, List<HashMap<String, String>> items, int layoutId,
            View.OnClickListener clickListener)
    {
        super();
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.clickListener = clickListener;
        this.showWalk=showWalk;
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
        NearbyHolder holder = null;
        if (view == null)
        {
            holder = new NearbyHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(layoutId, null);
            holder.nameText = (TextView)view.findViewById(R.id.tv1);
            holder.remarkText = (TextView)view.findViewById(R.id.tv2);
            holder.distanceText = (TextView)view.findViewById(R.id.tv_near_dist);
            holder.walkLayout=(LinearLayout)view.findViewById(R.id.nearclickwalk);
            holder.lineView=view.findViewById(R.id.tv_line);
            if(this.showWalk){
            	holder.walkLayout.setVisibility(View.VISIBLE);
            }else{
            	holder.walkLayout.setVisibility(View.GONE);
            }         
            view.setTag(holder);
        }
        else
        {
            holder = (NearbyHolder)view.getTag();
        }
        HashMap<String, String> map = items.get(position);
        holder.nameText.setText(map.get("Name").toString());
        holder.remarkText.setText(map.get("Remark").toString());
        holder.distanceText.setText(map.get("Distance").toString());
        if (clickListener != null)
        {
            holder.walkLayout.setOnClickListener(clickListener);
            holder.walkLayout.setTag(position);
        }
        return view;
    }
}
