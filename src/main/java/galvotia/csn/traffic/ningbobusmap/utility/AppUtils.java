/*
 * Static helpers for the screens: coordinate distances, dp conversion, view snapshots, URL
 * encoding, toasts, tap throttling, network and package checks, voice-result parsing, keyboard
 * hiding and cleanup of bus line names. It also drives the companion-app install flow. launchApp
 * falls back to showDownloadDialog, whose confirm button calls showDownloadProgress to start an
 * ApkDownloadThread, which ends in installApk. downloadThread and downloadCancelled are shared
 * with the key listeners and the thread, and isRapidClick and isRapidTap share lastClickTime.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AppUtils {

	private static long lastClickTime;
	/**
	 * Set by showDownloadProgress so the dialog key listeners can cancel the running download.
	 */
	public static ApkDownloadThread downloadThread;
	public static boolean downloadCancelled;

	/**
	 * Compute distance between two coordinates using Haversine formula
	 */
	public static double haversineDistance(double lng1, double lat1,
			double lng2, double lat2) {
		// Degrees become radians, a plus b is the haversine of the central angle, and
		// 2·asin(√(a+b))·R turns it into metres.
		double lat1_rad = lat1 * Math.PI / 180.;
		double lat2_rad = lat2 * Math.PI / 180.;
		double lng_delta = lng1 * Math.PI / 180. - lng2 * Math.PI / 180.;

		double a = Math.pow(Math.sin((lat1_rad - lat2_rad) / 2), 2);
		double b = Math.cos(lat1_rad) * Math.cos(lat2_rad)
				* Math.pow(Math.sin(lng_delta / 2), 2);
		double earth_radius = 6378137; // WGS84

		// Math.round returns a long, so dividing by 10000 is integer division and the result is
		// whole metres: 1234.56789 m becomes 12345679, then 1234.
		return Math.round(Math.asin(Math.sqrt(a + b)) * 2 * earth_radius * 10000) / 10000;
	}

	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to nearest: 3 dp at density 1.5 is
		// 4.5, plus 0.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static Bitmap captureView(final View v) {
		// Dropping the old cache first makes getDrawingCache rebuild from the fresh layout below.
		v.destroyDrawingCache();
		// UNSPECIFIED specs let the view take its natural size, so a view never laid out still
		// gets a size to draw into.
		v.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.setDrawingCacheEnabled(true);
		final Bitmap bitmap = v.getDrawingCache(true);
		return bitmap;
	}

	public static String urlEncode(String str) {
		try {
			// Form encoding turns spaces into + and other characters into UTF-8 %XX bytes; if the
			// encoding were refused, the input would be returned unchanged.
			str = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	public static void showNetworkError(Activity act) {
		Toast.makeText(act,  "网络连接异常，请检查网络设置", Toast.LENGTH_SHORT).show();  
	}
	public static void showToast(Activity act, String msg) {
		Toast.makeText(act,  msg, Toast.LENGTH_SHORT).show();  
	}
	
	/**
	 * 防止快速重复点击
	 */
	public static boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();// 当前系统时间 
		boolean is = false;
		// A tap under 1000 ms after the last accepted one is rejected without updating
		// lastClickTime: with one accepted at 0, a tap at 600 is rapid and one at 1100 is accepted
		// and recorded. A clock that moved backwards fails the first test and resets the time.
		if (lastClickTime < currentTime && currentTime - lastClickTime < 1000) {
			is = true;
		} else {
			lastClickTime = currentTime;
		}
		return is;
	}

	public static boolean isNetworkConnected(Context context) {  
		ConnectivityManager cm = (ConnectivityManager) context  
				.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (cm != null) {  
			NetworkInfo[] infoArray = cm.getAllNetworkInfo();  
			if (infoArray != null) {  
				for (int i = 0; i < infoArray.length; i++) {  
					// Returns true at the first network reporting CONNECTED; no manager or no
					// networks gives false.
					if (infoArray[i].getState() == NetworkInfo.State.CONNECTED) {  
						return true;  
					}  
				}  
			}  
		}      
		return false;  
	}  
	
	public static boolean isPackageInstalled(Context context, String pkg)
	{
		boolean isValidPackage = false;
		// A null or empty name is reported as not installed.
		if (!TextUtils.isEmpty(pkg)) {
			PackageManager pkgManager = context.getPackageManager();
			try {
				// A missing package throws NameNotFoundException, which is handled as false.
				ApplicationInfo ai = pkgManager.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
				if(ai != null)
					isValidPackage = true;
				else
					isValidPackage = false;

			} catch (PackageManager.NameNotFoundException e) {
				isValidPackage = false;
			}
		}
		return isValidPackage;
	}

	public static boolean launchApp(Context context, String pkg, String activity, String srcUrl) {
		// The result tells whether a launch was attempted; false means the download offer was
		// shown instead.
		boolean ok = true;
		if (!isPackageInstalled(context, pkg)) {
			showDownloadDialog(context, srcUrl);
			ok = false;
		} else {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(pkg, activity)); // 用ComponentName指定要启动的Activity
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is needed when context is not an Activity.
			intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
		}

		return ok;
	}

	/* 通过经纬度，计算两点之间距离 */
	public static double calcDistanceAlt(double lat1, double lng1, double lat2, double lng2) {
		double EARTH_RADIUS = 6378137;

		double radLat1 = (lat1 * (Math.PI)) / 180;
		double radLat2 = (lat2 * (Math.PI)) / 180;
		double a = radLat1 - radLat2;
		// Half the longitude difference is taken here, so the sine below needs no further halving;
		// latitude comes before longitude, the reverse of haversineDistance.
		double radDelta = (lng1 - lng2) * Math.PI / 180 / 2.0;
		

		double a1 = Math.pow(Math.sin(a / 2), 2.);
		double b = Math.cos(radLat1) * Math.cos(radLat2)  * Math.pow(Math.sin(radDelta ), 2.);
		double c = Math.sqrt(a1 + b);
		double distance = 2 * Math.asin(c) * EARTH_RADIUS;
		// Same integer division as haversineDistance, giving whole metres.
		distance = Math.round(10000 * distance) / 10000;
		return distance;	

	}
	
	public static String parseVoiceResult(String content){
        // Expects {"ws":[{"cw":[{"w":...}]}]} and joins the first candidate word of each entry; on
        // any parse failure the words gathered so far, possibly none, are returned.
        StringBuffer sb=new StringBuffer();
        try {
            //解析语音识别返回的JSON包
                JSONTokener jsonTokener = new JSONTokener(content);
                JSONObject joResult = new JSONObject(jsonTokener);
                LogUtil2.logIfEnabled(LogUtil2.defaultTag,"joResult---1111----->"+ joResult);


                JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    // 转写结果词，默认使用第一个结果
                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    JSONObject obj = items.getJSONObject(0);
                    sb.append(obj.getString("w"));
                }
        } catch (Exception e) {
                e.printStackTrace();
        }
		return sb.toString();
}
	
	public static void hideKeyboard(Activity act) {
		InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view (nothing typed yet) there is no keyboard to hide.
		if (act.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	static void  installApk(final Context context, File file) {
		// A null or missing file means there is nothing to install.
		if (file == null || !file.exists()) return;      
        
        Intent intent = new Intent(Intent.ACTION_VIEW);      
        intent.setDataAndType(Uri.parse("file://" + file.toString()),        
                        "application/vnd.android.package-archive");      
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        
        // The first_pref preferences are cleared with a synchronous commit before the process is
        // killed, so the clear reaches storage.
        SharedPreferences sp_use = context.getSharedPreferences("first_pref",Context.MODE_PRIVATE);      
        SharedPreferences.Editor editor = sp_use.edit();  
        editor.clear();
        editor.commit(); 
        // The installer is started before this process is killed, so the installer keeps running
        // while the app ends.
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

	public static void showDownloadDialog(final Context context, final String apkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件下载");
		builder.setMessage("您还没有安装智慧宁波，是否下载安装?");
		// Confirm starts the download with a progress dialog; cancel only closes this dialog.
		builder.setPositiveButton("确定", new DownloadConfirmListener(context,
				apkUrl));
		builder.setNegativeButton("取消", new CancelClickListener());
		builder.create().show();
	}

	static void showDownloadProgress(final Context context, final String apkUrl) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载");

		progressDialog.show();
		// A dialog keeps one key listener, so the ProgressKeyListener set next replaces this one;
		// both react to back the same way.
		progressDialog.setOnKeyListener(new DownloadKeyListener(progressDialog));

		progressDialog.setOnKeyListener(new ProgressKeyListener(progressDialog));
		// Must run on a thread with a Looper, because the thread's ProgressHandler is created in
		// its constructor; the static reference is stored before any key event can reach the
		// listeners on this thread.
		downloadThread = new ApkDownloadThread(context, apkUrl, progressDialog);
		downloadThread.start();
	}
	
	public static boolean isRapidTap() {
		boolean rapidTapped = false;
		long tapTime = System.currentTimeMillis();
		// A tap accepted by isRapidClick also throttles this method, and the reverse; a zero or
		// negative gap counts as not rapid.
		long gap = tapTime - lastClickTime;
		if (0 < gap && gap < 1000) {
			rapidTapped = true;
		} else {
			lastClickTime = tapTime;
		}

		return rapidTapped;
	}
	
	public static boolean isNumeric(String str){
		 // matches() needs the whole string to be ASCII digits, and the * also accepts the empty
		 // string, so "" is numeric while "-1" and "1.5" are not.
		 Pattern pattern = Pattern.compile("[0-9]*");
		 Matcher isNum = pattern.matcher(str);
		 if( !isNum.matches() ){
		     return false;
		 }
		 return true;
		}
	
	public static String stripBusCompanySuffix(String src) {
		try {
			// Each listed tag is removed wherever it appears, not only at the end; a null src
			// throws inside the try and is returned as is.
			String busCompanies[] = { "(宁波公交)", "(北仑公交1)", "(鄞州公交)",
					"(北仑公交)", "(余姚公交)", "(慈溪公交)" };
			String srcFilter = src;
			for (String comp : busCompanies) {
				if (src.contains(comp)) {
					srcFilter = srcFilter.replace(comp, "");
				}
			}
			return srcFilter;
		} catch (Exception ex) {
			return src;
		}
	}
	
	public static String stripStreetSuffix(String src) {
		try {
			// Longer tokens come first so they are removed whole: "5路区间" loses "路区间" and becomes
			// "5" before "区间" or "路" are tried. Containment is tested on the original src, but
			// removal applies to the running result.
			String streets[] = { "夜路", "路区间", "区间", "路", "夜" };
			String srcFilter = src;
			for (String street : streets) {
				if (src.contains(street)) {
					srcFilter = srcFilter.replace(street, "");
				}
			}
			return srcFilter;
		} catch (Exception ex) {
			return src;
		}
	}
}
