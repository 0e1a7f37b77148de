package galvotia.csn.traffic.ningbobusmap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter that fills a names array as rows are drawn. The row at position p maps to flag
 * p-1.
 */
public class SelectableAdapter extends SimpleAdapter {
	public int selectedIndex = 0;
    public int lastIndex = 0;
    public List<Integer> flags;
    public List<String> values;
    private String names[];
	public SelectableAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, List<Integer> flags, List<String> values) {
		super(context, data, resource, from, to);
        this.flags = flags;
        // names has one slot per flag and stays null until fillValue sets it.
        names = new String[this.flags.size()];
        this.values = values;
	}
	
	public String getValueAt(int position) {
		// An unfilled slot returns the string "null".
		return String.valueOf(names[position]);
	}
	
	/**
	 * The k-th row whose flag is 1 takes the k-th value, so drawing a row again takes the same
	 * value.
	 */
	public void fillValue(int position) {
		int fillIndex = 0;
		for (int i = 0; i < position; i++) {
			if (flags.get(i) == 1) {
				fillIndex++;
			}
		}
        names[position] = values.get(fillIndex);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		try {
			// rows after the first map to flags; a flag of 1 takes its value
			if (position > 0 && position < flags.size()+1) {
				if (flags.get(position-1) == 1) {
					fillValue(position-1);
				}
			}
		} catch (Exception e) {
		}
		return v;
	}

}
