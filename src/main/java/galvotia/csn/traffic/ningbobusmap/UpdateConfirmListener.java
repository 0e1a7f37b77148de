package galvotia.csn.traffic.ningbobusmap;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	final SoftUpdate updater;
	
	UpdateConfirmListener(SoftUpdate drawer) {
		this.updater = drawer;
	}
	
	@Override public void onClick(DialogInterface dialog, int whichButton) { 
		updater.downloadCancelled = false;
		dialog.dismiss();
		
		updater.showProgressDialog();
	}
}
