/*
 * Fills busLine.lineNamesAtStations on a background thread, one entry per station in station
 * order. Each entry comes from asking the activity for the line names at that station id, with the
 * current line name passed along. The list is created on first use.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import java.util.ArrayList;

/**
 * 加载各站点经过的线路名称
 */
class StationLinesLoaderThread extends Thread {
    private final BusLineStationsActivity activity;

    StationLinesLoaderThread(BusLineStationsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.busLine != null) {
            try {
                // The loop stops early if the handler is cleared or isStationLinesLoading turns
                // false, leaving a partial list.
                for (int i = 0; i < activity.busLine.stationCount && activity.messageHandler != null && activity.isStationLinesLoading; ++i) {
                    String stationID = activity.busLine.stationIds.get(i).toString();
                    String stationNames = activity.getLineNamesAtStation(stationID, activity.busLine.lineName);
                    if (activity.busLine.lineNamesAtStations == null) {
                        activity.busLine.lineNamesAtStations = new ArrayList<String>();
                    }
                    activity.busLine.lineNamesAtStations.add(stationNames);
                }
                // MSG_STATION_TEXT is sent only if loading is still on after the whole loop.
                if (activity.messageHandler != null && activity.isStationLinesLoading) {
                    // The handler is told the station texts are ready only after a full,
                    // uninterrupted pass.
                    activity.messageHandler.sendEmptyMessage(activity.MSG_STATION_TEXT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
