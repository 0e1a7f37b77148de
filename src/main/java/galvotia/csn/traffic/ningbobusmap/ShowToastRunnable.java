/*
 * Runnable that puts new text into the main activity's single toast and shows it, so successive
 * messages reuse one toast instead of creating new ones.
 */
package galvotia.csn.traffic.ningbobusmap;

class ShowToastRunnable implements Runnable {
	
	final MainActivity activity;
	
    private final String text;
    
    ShowToastRunnable(MainActivity activity, String text) {
    	this.activity = activity;
        this.text = text;
    }

    public void run() {
        activity.toast.setText(text);
        activity.toast.show();
    }
}
