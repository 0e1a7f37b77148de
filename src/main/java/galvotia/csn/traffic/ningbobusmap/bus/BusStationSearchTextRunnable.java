/*
 * Carries one string and, when run, shows it through the owner's shared toast, replacing whatever
 * text that toast held.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

class BusStationSearchTextRunnable implements Runnable {

	final BusStationSearchActivity owner;

	private final String text;

	BusStationSearchTextRunnable(BusStationSearchActivity owner, String text) {
		this.owner = owner;

		this.text = text;
	}

	@Override
	public void run() {
		owner.toast.setText(text);
		owner.toast.show();
	}
}
