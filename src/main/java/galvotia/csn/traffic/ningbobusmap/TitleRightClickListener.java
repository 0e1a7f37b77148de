/*
 * Right title button: with titleMode 0 it opens MainActivity and finishes the current screen, and
 * any other mode delegates to the activity's handleRightClick.
 */
package galvotia.csn.traffic.ningbobusmap;

import android.content.Intent;
import android.view.View;

class TitleRightClickListener implements View.OnClickListener {

	final BaseTitleActivity activity;
	
	TitleRightClickListener(BaseTitleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View vi) {
		if(activity.titleMode == 0)
		{
			Intent intent = new  Intent(activity,MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else{
			activity.handleRightClick();
		}
		
	}
}
