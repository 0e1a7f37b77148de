package galvotia.csn.traffic.ningbobusmap.data;

/**
 * Plain holder for a station's data; latitude, longitude and district have setters but no getters.
 */
public class StationItem {
    private int stationIndex;
    private String stationName;
    private double latitude;
    private double longitude;
    private String district;
    private String address;
    private String phone;

    public int getStationIndex() {
        return stationIndex;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setStationIndex(int stationIndex) {
        this.stationIndex = stationIndex;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
