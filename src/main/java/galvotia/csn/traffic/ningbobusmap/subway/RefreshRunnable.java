/*
 * A Runnable that reloads station exits by calling loadExits on the SubwayStationInfo it was built
 * with.
 */
package galvotia.csn.traffic.ningbobusmap.subway;

class RefreshRunnable implements Runnable {
    final SubwayStationInfo stationInfo;

    RefreshRunnable(SubwayStationInfo param) {
        stationInfo = param;
    }

    @Override
    public void run() {
        stationInfo.loadExits();
    }
}
