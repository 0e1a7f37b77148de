/*
 * Holds process-wide mutable static values shared across the app: location fixes, addresses,
 * paging, screen size, city and the last network error text. serverUrl lets a system property
 * redirect the request URLs built by HttpHelper and ApkDownloadThread.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

public class AppConfig {
    public static double addressLongitude;
    public static double addressLatitude;
    public static double fixLatitude = -1;
    public static long fixTime;
    public static long addressTime;
    public static double fixLongitude = -1;
    public static String fullAddress;
    public static String streetAddress;
    public static String lineId;
    public static double marginScale;
    public static double latitude;
    public static int zoomLevel;
    public static int pageIndex;
    public static int pageSize;
    public static String lastCity;
    public static String lastKeyword;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * HttpHelper.httpGet overwrites this with the bare status code, such as "404", on a non-200
     * reply.
     */
    public static String networkErrorMsg = "操作失败(网络是否畅通)！";
    public static String cityName = "宁波";
    public static String lastAddress;

    /**
     * 服务器地址设置: 系统属性 ningbobus.server (如 http://127.0.0.1:10087) 代替代码中写定的主机和端口
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("ningbobus.server");
        return server == null ? url : url.replaceFirst("^http://[^/]+", server);
    }

}
