/*
 * Supplies images for HTML text by reading each img source as a drawable resource id and sizing
 * the drawable to its intrinsic width and height. A source that is not a number makes parseInt
 * throw NumberFormatException.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.graphics.drawable.Drawable;
import android.text.Html;

class StationImageGetter implements Html.ImageGetter
{
	final BusLineStationsActivity activity;
	
	StationImageGetter(BusLineStationsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public Drawable getDrawable(String source)
	{
		// the image source is a drawable resource id
		int id = Integer.parseInt(source);
		final Drawable d = activity.getResources().getDrawable(id);
		// Without bounds the drawable would take up no space in the text.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

}
