/*
 * Orders scheme rows, each a HashMap of strings, by the value stored under sortKey. The values are
 * compared either as text or parsed as doubles, in ascending or descending order.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import java.util.Comparator;
import java.util.HashMap;

public class SchemeComparator implements Comparator
{
	final BusTransferSchemes_fangan_self schemesFangan;
	private boolean ascending;
	private boolean numeric;
	private String sortKey;
	
	public SchemeComparator(BusTransferSchemes_fangan_self schemesFangan, boolean ascending, boolean numeric, String sortKey)
	{
		this.schemesFangan = schemesFangan;
		this.ascending = ascending;
		this.numeric = numeric;
		this.sortKey = sortKey;
	}
	
	public int compareMaps(HashMap<String,String> oldmap, HashMap<String,String> newmap)
	{
		String lhs = oldmap.get(sortKey);
		String rhs = newmap.get(sortKey);
		
		if(!numeric)
		{
			// Text mode compares strings character by character, so "10" sorts before "9". A row
			// without the key yields null and throws.
			return ascending ? lhs.compareTo(rhs) : rhs.compareTo(lhs);
		}
		else
		{
			// Numeric mode parses both values, so "9" sorts before "10". A value that is not a
			// number makes parseDouble throw NumberFormatException.
			if(Double.parseDouble(lhs) > Double.parseDouble(rhs))
			{
				return ascending ? 1 : -1;
			}
			else if(Double.parseDouble(lhs) < Double.parseDouble(rhs))
			{
				return ascending ? -1 : 1;
			}
			else
			{
				return 0;
			}
		}
    }

	@Override
	public int compare(Object lhs, Object rhs)
	{
		return compareMaps((HashMap)lhs, (HashMap)rhs);		
	}

}
