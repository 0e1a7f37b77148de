package galvotia.csn.traffic.ningbobusmap;

import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

class QueryRunnable implements Runnable {

	final BaseQueryActivity activity;

	QueryRunnable(BaseQueryActivity activity) {
		this.activity = activity;
	}

	/**
	 * 查询出错时把失败码 -1 交给界面
	 */
	@Override
	public void run() {
		try {
			activity.doQuery();
		} catch (RuntimeException e) {
			// Only a RuntimeException is caught; that failure reaches the UI as code -1.
			LogUtil2.log(LogUtil2.LEVEL_W, LogUtil2.defaultTag, e.toString());
			activity.messageHandler.sendEmptyMessage(-1);
		}
	}
}
