/*
 * Bean holding one station's index, name, coordinates, price, and start and end times. Fields
 * start at Java defaults, so unset numbers read 0 and unset strings read null.
 */
package galvotia.csn.traffic.ningbobusmap.data;

/**
 * Plain holder for a station's data; latitude, longitude and price have setters but no getters.
 */
public class StationItem {
    private int stationIndex;
    private String stationName;
    private double latitude;
    private double longitude;
    private String price;
    private String startTime;
    private String endTime;

    public int getStationIndex() {
        return stationIndex;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setStationIndex(int stationIndex) {
        this.stationIndex = stationIndex;
    }

    /**
     * Price is stored as given, as a string, without any parsing.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getStationName() {
        return stationName;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Start and end times are also kept as unparsed strings.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
