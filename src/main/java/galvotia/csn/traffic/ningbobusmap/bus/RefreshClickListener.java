/*
 * Asks for an arrival refresh by setting refreshRequested, which RefreshThread checks about once a
 * second and clears when it acts on it. A tap that comes too soon after the last one shows a toast
 * instead and leaves the flag alone.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;

import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;

class RefreshClickListener implements View.OnClickListener
{
	final BusTransferSchemes_fangan_self schemesFangan;
	
	RefreshClickListener(BusTransferSchemes_fangan_self schemesFangan)
	{
		this.schemesFangan = schemesFangan;
	}
		
	@Override
	public void onClick(View v)
	{
		try
		{
			if(AppUtils.isRapidTap())
			{
				AppUtils.showToast(schemesFangan, "不要点击太快哦");
				return;
			}
			else
			{
				schemesFangan.refreshRequested = true;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
