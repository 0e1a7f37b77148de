/*
 * Sets the given text on the activity's single shared Toast and shows it, so a newer message
 * replaces the one on screen rather than queuing behind it.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

class ShowTextRunnable implements Runnable
{
	final BusLineSearchActivity activity;
	private final String text;
	
	ShowTextRunnable(BusLineSearchActivity activity, String text)
	{
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		activity.toast.setText(text);
		activity.toast.show();
	}

}
