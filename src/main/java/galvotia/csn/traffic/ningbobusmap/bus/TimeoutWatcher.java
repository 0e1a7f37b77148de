/*
 * Thread that loops while longPressed stays true. Once more than pressDelayMs has passed since
 * lastTouchTime, it clears the flag and sends message 100 to the activity's handler.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

/**
 * 通过循环来检测按压是否超时，超时后通知handler
 *
 */
class TimeoutWatcher extends Thread {
	final MapTouchListener owner;
	
	TimeoutWatcher(MapTouchListener owner){
		this.owner = owner;
	}
	
	public void run(){
		while(owner.activity.longPressed){
			if((System.currentTimeMillis() - owner.activity.lastTouchTime) > owner.activity.pressDelayMs){
				owner.activity.longPressed = false;
				if(owner.activity.messageHandler != null){
					owner.activity.messageHandler.sendEmptyMessage(100);
				}
			}
		}
	}
}
