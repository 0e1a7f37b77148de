/*
 * Groups a bus line's per-stop data into separate public lists for ids, names, codes, coordinates,
 * directions, orders and times; nothing here checks that their lengths match.
 */
package galvotia.csn.traffic.ningbobusmap.data;

import java.util.List;

public class BusLineLists {
    //站点ID
    public List<Integer> stationIds;
    // 站点名
    public List<String> stationNames;
    // 站点的编号
    public List<String> stationCodes;
    // 站点的纬度
    public List<Double> latitudes;
    // 站点的经度
    public List<Double> longitudes;
    // 站点的方向
    public List<Integer> directions;
    // 站点的顺序
    public List<Integer> stopOrders;
    // 时间
    public List<String> stopTimes;
}
