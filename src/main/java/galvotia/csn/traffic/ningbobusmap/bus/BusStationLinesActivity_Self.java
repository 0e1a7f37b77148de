/*
 * Loads every bus line serving one station, shows them in a list and keeps their arrival counts
 * updated. onCreate reads the station from the intent and starts the query. On its first run,
 * doQuery fetches the station's line list into the shared lineInfo, with night and rapid-bus lines
 * moved to the end, then fetches each line's stop details. onMessage then builds the list adapter
 * and starts a refresh thread. That thread and the refresh button set needRefresh so the next
 * query only reloads arrival counts, which are posted back one line at a time.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.BNaviEngineManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.BusStationLinesAdapter;
import galvotia.csn.traffic.ningbobusmap.data.BusLineInfo;
import galvotia.csn.traffic.ningbobusmap.data.LineData;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;
import galvotia.csn.traffic.ningbobusmap.widget.CircleButton;

public class BusStationLinesActivity_Self extends BaseQueryActivity {
	/**
	 * Defaults to 0, which equals modeList, so showLineList builds the list unless this is
	 * changed.
	 */
	private int mode;
	/**
	 * Number of night or rapid-bus lines collected in the current loadLineList pass; the merge
	 * loop reads exactly this many entries from the holding LineData.
	 */
	private int specialLineCount;
	/**
	 * One map per line, in lineInfo order, handed to BusStationLinesAdapter by showLineList.
	 */
	List<HashMap<String,Object>> lineItems; 
	private RelativeLayout listContainer;
	private Thread loadThread;
	private MapView mapView;
	private TextView lineCountText;
	private ImageView rightIcon;
	private CircleButton refreshButton;
	ListView lineListView;
	/**
	 * Holds parallel lists where index i is the same line in each; stationDetails follows that
	 * same order, with null where a detail fetch failed.
	 */
	LineData lineInfo;
	private String stationId;
	private String stationName;
	private double lon, lat;
	TranslateAnimation slideOutAnim,slideInAnim;
	private final int modeList=0;
	private final int msgLinesReady=100;
	private final int msgLinesFailed=101;
	private final int msgStationUpdated=102;
	/**
	 * While true, a right click hides the list, shows the map and sets this to false; the next
	 * click reverses it.
	 */
	private boolean isMapShown=true;
	private MapController mapController=null; // 用于地图的控制器

	/**
	 * Scanned in this order, and only the first suffix a name contains is removed.
	 */
	String[] companySuffixes = {"(宁波公交)","(北仑公交1)","(鄞州公交)","(北仑公交)","(余姚公交)","(慈溪公交)"};
	boolean navReady = false;
	/**
	 * Name lists are stripped of these suffixes; only the first suffix found is removed from each
	 * name.
	 */
	private BNaviEngineManager.NaviEngineInitListener naviInitListener = new BusStationLinesEngineListener(this);
	// 为true时只刷新到站信息
	boolean needRefresh = false;
	Handler uiHandler = new BusStationLinesHandler(this);


	/**
	 * Appends one line's fields to every parallel list of target so that index i means the same
	 * line in all lists. If any field is missing, the exception is passed on to loadLineList, which
	 * then fails as on any parse error, so lists of different lengths are never shown.
	 */
	private void addLineRecord(LineData target,JSONObject item,int sflag) throws JSONException {
		try
		{
			// specialLineCount is counted before any field is read; a record that fails ends the
			// load before the merge loop reads it.
			if(sflag ==1){
				specialLineCount ++;
			}
			
				// Every list below gets exactly one entry per call, including the placeholders for
				// a missing bus location.
				target.lineIds.add(item.getInt("Id"));
				target.lineNames.add(item.getString("Name"));
				target.shortNames.add(AppUtils.stripBusCompanySuffix(item.getString("Name")));
				
				// A Direct value of 1 becomes true (up) and any other value false; buildLineDetail
				// and loadArrivals turn this back into 1 or 2.
				if(item.getInt("Direct")==1){
					target.upFlags.add(true);
				}else{
					target.upFlags.add(false);
				}
				
				String start=item.getString("StartStationName");
				for(String suffix:companySuffixes)
				{
					if(start.contains(suffix))
					{
						start=start.replace(suffix, "");
						break;
					}
				}
				String end=item.getString("EndStationName");
				for(String suffix:companySuffixes)
				{
					if(end.contains(suffix))
					{
						end=end.replace(suffix, "");
						break;
					}
				}
				// Joined with a hyphen, so a start of "A" and an end of "B" give "A-B".
				target.routeNames.add(start+"-"+end);
				
				target.ringFlags.add(item.getBoolean("IsRing"));
				target.lineTypes.add(item.getString("LineType"));
				
				//处理附近站点
				if(item.isNull("BusLocationList"))
				{
					target.nearestStations.add("");
					target.nearestDistances.add(-1);
				}else
				{
					JSONArray dataArray=item.getJSONArray("BusLocationList");
					if (dataArray.length()==0){
						target.nearestStations.add("");
						target.nearestDistances.add(-1);
					}else
					{
						// Only the first entry of BusLocationList is used; any further entries are
						// ignored.
						JSONObject dataItem=dataArray.getJSONObject(0);
						String station=dataItem.getString("StationName");
						for(String suffix:companySuffixes)
						{
							if(station.contains(suffix))
							{
								station=station.replace(suffix, "");
								break;
							}
						}
						target.nearestStations.add(station);
						target.nearestDistances.add(dataItem.getInt("Distance"));
					}
				}
			
		}
		catch (Exception e) {
			throw e;
		}
	}

	//获取单条线路信息
    private BusLineInfo buildLineDetail(int index)
	{
		// Returns null when the request gives no data, when the direction's station list is empty,
		// or on any exception, which is printed and swallowed.
		try
		{
			int lineId=lineInfo.lineIds.get(index);
			String lineName=lineInfo.lineNames.get(index);
			String shortName=lineInfo.shortNames.get(index);
			boolean isUp=lineInfo.upFlags.get(index);
			// Maps the stored flag back to the server's direction code: up is 1 and down is 2.
			int direction=(isUp?1:2);

			String suffix="bus/line/"+String.valueOf(lineId)+"/"+direction+"/";
			String params="&linedetails=true";

			String data= HttpHelper.signedGetWithParams(suffix,"GetBusLine",params);
			
			if(data!=null)
			{
				JSONObject jsonObject=new JSONObject(data);
				
				// Only the list for the stored direction is read, so one call describes one
				// direction of the line.
				JSONArray dataArray=isUp?jsonObject.getJSONArray("UpList"):jsonObject.getJSONArray("DownList");
				int number=dataArray.length();
				if(number!=0)
				{
					BusLineInfo queryLineInfo=new BusLineInfo();
					queryLineInfo.lineId=lineId;
					queryLineInfo.lineName=lineName;
					queryLineInfo.lineShortName=shortName;
					queryLineInfo.isUp=isUp;
					queryLineInfo.stationNames=new ArrayList<String>();
					queryLineInfo.stationIds=new ArrayList<Integer>();
					queryLineInfo.longitudes=new ArrayList<Double>();
					queryLineInfo.latitudes=new ArrayList<Double>();
					queryLineInfo.stationIndexes=new ArrayList<Integer>();
					queryLineInfo.subwayFlags=new ArrayList<Boolean>();//地铁站
					queryLineInfo.bikeFlags=new ArrayList<Boolean>();//自行车站点
					queryLineInfo.stationCount=number;//站点个数
										
					// Fills the per-stop lists in server order, so stop j has the same index in
					// each list.
					for(int j=0;j<number;j++)
					{
						JSONObject dataItem=dataArray.getJSONObject(j);
						queryLineInfo.stationIds.add(dataItem.getInt("StationId"));
						queryLineInfo.stationIndexes.add(dataItem.getInt("StationIndex"));
						String station=AppUtils.stripBusCompanySuffix(dataItem.getString("StationName"));
						queryLineInfo.stationNames.add(station);
						queryLineInfo.longitudes.add(dataItem.getDouble("Longitude"));
						queryLineInfo.latitudes.add(dataItem.getDouble("Latitude"));
						queryLineInfo.bikeFlags.add(dataItem.getBoolean("IsBikeStation"));	
						queryLineInfo.subwayFlags.add(dataItem.getBoolean("IsSubwayStation"));
					}
					
					//line数组的数据
					JSONObject dataObject=jsonObject.getJSONObject("Line");
					queryLineInfo.isRing=dataObject.getBoolean("IsRing");
					
					String upStartStation,upEndStation,downStartStation,downEndStation;
					// The route name uses the endpoints of the same direction as the stop list.
					if(isUp)
					{
						upStartStation=AppUtils.stripBusCompanySuffix(dataObject.getString("UpStartStationName"));
						upEndStation=AppUtils.stripBusCompanySuffix(dataObject.getString("UpEndStationName"));
						queryLineInfo.routeName=upStartStation+"-"+upEndStation;
					}else
					{
						downStartStation=AppUtils.stripBusCompanySuffix(dataObject.getString("DownStartStationName"));
						downEndStation=AppUtils.stripBusCompanySuffix(dataObject.getString("DownEndStationName"));
						queryLineInfo.routeName=downStartStation+"-"+downEndStation;
					}
					
					queryLineInfo.lineType=dataObject.getString("LineType");
					queryLineInfo.upStartTime=dataObject.getString("LineUpStartTime");
					queryLineInfo.upEndTime=dataObject.getString("LineUpEndTime");
					// Ring lines reuse the up times as startTime and endTime; other lines read the
					// down-time fields instead.
					if(queryLineInfo.isRing)
					{
						queryLineInfo.startTime=queryLineInfo.upStartTime;
						queryLineInfo.endTime=queryLineInfo.upEndTime;
					}else
					{
						queryLineInfo.startTime=dataObject.getString("LineDownStartTime");
						queryLineInfo.endTime=dataObject.getString("LineDownEndTime");
					}
					
					queryLineInfo.price=dataObject.getDouble("Price");
					queryLineInfo.seasonPrice=dataObject.getDouble("SeasonPrice");
					queryLineInfo.icCard=dataObject.getString("IcCard");
				
					return queryLineInfo;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after a printed exception, so callers see null for every kind of failure.
		return null;
	}

	/**
	 * Returns true only when the response parses fully and lists at least one line; a null
	 * response, an empty list or any exception gives false.
	 */
	private boolean loadLineList(){
		String suffix="bus/station/"+stationId+"/";
		String params="station=true&linelist=true&busarrive=true";

		String data= HttpHelper.signedGetWithParams(suffix,"GetBusStation",params);
		
		if(data!=null)
		{
			try {
				JSONObject jsonObject=new JSONObject(data);
				
				JSONArray lineArray=jsonObject.getJSONArray("LineList");
				int number=lineArray.length();
				System.out.println("number:"+number);
				if(number!=0)
				{
					// Each successful load replaces lineInfo with a fresh object instead of adding
					// to the old one.
					lineInfo=new LineData();
					lineInfo.lineIds=new ArrayList<Integer>();
					lineInfo.lineNames=new ArrayList<String>();
					lineInfo.shortNames=new ArrayList<String>();
					// These come from the intent and are -1.0 when the extras were not supplied.
					lineInfo.latitude=lat;
					lineInfo.longitude=lon;
					lineInfo.routeNames=new ArrayList<String>();
					lineInfo.upFlags=new ArrayList<Boolean>();//上下行标志
					lineInfo.ringFlags=new ArrayList<Boolean>();//是否环线
					lineInfo.stationName=stationName;//站点名
					// A stationId that is not a decimal integer throws here, and the catch below
					// turns that into a false result.
					lineInfo.stationId=Integer.parseInt(stationId);//站点id
					lineInfo.nearestStations=new ArrayList<String>();
					lineInfo.shortNames=new ArrayList<String>();
					lineInfo.nearestDistances=new ArrayList<Integer>();//距离最近站点
					lineInfo.lineTypes=new ArrayList<String>();

					// Counts all lines, ordinary and special, so it matches the list sizes after
					// the merge below.
					lineInfo.lineCount=number;

					lineInfo.stationDetails=new ArrayList<BusLineInfo>();
					
				//定义一个临时的lineinfo对象来存放夜间线路信息和快速公交信息
					LineData specialLineData=new LineData();
					specialLineData.lineIds=new ArrayList<Integer>();
					specialLineData.lineNames=new ArrayList<String>();
					specialLineData.shortNames=new ArrayList<String>();
					specialLineData.routeNames=new ArrayList<String>();
					specialLineData.upFlags=new ArrayList<Boolean>();//上下行标志
					specialLineData.ringFlags=new ArrayList<Boolean>();//是否环线
					specialLineData.stationName=stationName;//站点名
					specialLineData.stationId=Integer.parseInt(stationId);//站点id
					specialLineData.nearestStations=new ArrayList<String>();
					specialLineData.nearestDistances=new ArrayList<Integer>();//距离最近站点
					specialLineData.lineTypes=new ArrayList<String>();

					for(int i=0;i<number;i++){

						JSONObject lineItem=lineArray.getJSONObject(i);
						
						// Lines are split only on the exact LineType text; any other type counts
						// as ordinary.
						if (lineItem.getString("LineType").equals("夜间线路") || lineItem.getString("LineType").equals("快速公交")){
							addLineRecord(specialLineData,lineItem,1);
						}else
						{
							addLineRecord(lineInfo,lineItem,0);
						}
						// Adds one empty slot per line, so stationDetails ends with lineCount
						// entries for loadLineDetails to fill by index.
						lineInfo.stationDetails.add(null);
					}
					//将夜间线路和快速公交的信息追加到lineinfo对象中，辅助查询详细站站点信息
					for(int z=0;z<specialLineCount;z++){
						lineInfo.lineIds.add(specialLineData.lineIds.get(z));
						lineInfo.lineNames.add(specialLineData.lineNames.get(z));
						lineInfo.shortNames.add(specialLineData.shortNames.get(z));
						lineInfo.upFlags.add(specialLineData.upFlags.get(z));//上下行标志
						lineInfo.routeNames.add(specialLineData.routeNames.get(z));
						lineInfo.ringFlags.add(specialLineData.ringFlags.get(z));//是否环线
						lineInfo.lineTypes.add(specialLineData.lineTypes.get(z));
						lineInfo.nearestStations.add(specialLineData.nearestStations.get(z));
						lineInfo.nearestDistances.add(specialLineData.nearestDistances.get(z));//距离最近站点
						
					}
					specialLineData.clearData();
					// Reset here so the next load counts its special lines from zero.
					specialLineCount =0;
					return true;
				}
			}catch (Exception e){
			}
		}
		// Reached for a null response, an empty line list, or after the catch above swallows a
		// parse error.
		return false;
	}

	/**
	 * Fetches each line's details one request at a time, in index order, on the thread running
	 * doQuery.
	 */
	private void loadLineDetails()
	{
		if(lineInfo==null||lineInfo.lineCount<=0){
			return;
		}
		for(int a=0;a<lineInfo.lineCount;a++){
			BusLineInfo lineDetail=buildLineDetail(a);
			if(lineDetail!=null)
			{
				// A failed fetch leaves that slot null, and loadArrivals later skips that line.
				lineInfo.stationDetails.set(a, lineDetail);
			}
		}
	}

	//只负责刷新最近公交信息
	final void refreshArrivals()
	{
		// Refreshes lines in index order; any exception that escapes loadArrivals ends the loop
		// silently, leaving the later lines unrefreshed.
		try
		{
			if(lineInfo==null||lineInfo.lineCount<=0){
				return;
			}
			for(int a=0;a<lineInfo.lineCount;a++)
			{
				loadArrivals(a);
				// Posts one update per line, so the list redraws as each line's counts arrive
				// rather than once at the end.
				messageHandler.sendEmptyMessage(msgStationUpdated);
			}
		}
		catch (Exception e) {
		}
	}
	
	private void refreshAdapter()
	{
		try
		{
			// Before showLineList sets an adapter, getAdapter returns null and the exception that
			// follows is swallowed.
			BusStationLinesAdapter adapter=(BusStationLinesAdapter)lineListView.getAdapter();
			adapter.notifyDataSetChanged();
		}
		catch (Exception e) {
		}
	}

	@Override
	public void handleRightClick()
	{
		super.handleRightClick();
		if(isMapShown){
			rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_list));
			isMapShown=false;
			// Each view's animation is started before its visibility changes.
			listContainer.startAnimation(slideOutAnim);
			listContainer.setVisibility(View.GONE);
			mapView.startAnimation(slideInAnim);
			mapView.setVisibility(View.VISIBLE);
		}
		else {
			
			rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_map_2));
			isMapShown=true;
			listContainer.startAnimation(slideInAnim);
			listContainer.setVisibility(View.VISIBLE);
			mapView.startAnimation(slideOutAnim);
			mapView.setVisibility(View.GONE);
		}
	}
	/**
	 * Replaces the arrival counts of line i with the fetched ones, sorted ascending. A line whose
	 * detail fetch failed (stationDetails.get(i) null) has nowhere to keep them and is skipped, so
	 * the lines after it are still refreshed.
	 */
	public void loadArrivals(int i){
		if(lineInfo.stationDetails.get(i)==null){
			return;
		}
		int lineId= lineInfo.lineIds.get(i);
		// Same mapping as buildLineDetail: up is 1 and down is 2.
		int direction=lineInfo.upFlags.get(i)?1:2;

         String data=HttpHelper.signedGetWithSuffix("bus/busarrive/", "GetBusArriveThird","&lineid=" + String.valueOf(lineId) + "&direct=" + String.valueOf(direction)+ "&stationid=" +stationId);

		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "到站信息data----->"+data);
		// Null responses and any shorter than 10 characters are ignored, keeping the previous
		// counts.
		if(data != null && data.length() >= 10){

			try{
				JSONObject jo=new JSONObject(data);
				if(!jo.isNull("List"))
				{
					JSONArray array=jo.getJSONArray("List");
					int n=array.length();
					if(n!=0)
					{    
						if(n>0)
						{
							// The list is created on first use and cleared afterwards, so counts
							// from earlier refreshes do not pile up; a missing or empty List
							// leaves the old counts in place.
							if(lineInfo.stationDetails.get(i).arrivals == null){
								lineInfo.stationDetails.get(i).arrivals=new ArrayList<Integer>();
							}else {
								lineInfo.stationDetails.get(i).arrivals.clear();
							}
						}
						for(int j=0;j<n;j++){
							JSONObject arriveItem=array.getJSONObject(j);
							int c=arriveItem.getInt("Count");
							lineInfo.stationDetails.get(i).arrivals.add(c);
						}
						if(lineInfo.stationDetails.get(i).arrivals.size()>0){
							// Sorted ascending, so counts [5, 2, 8] become [2, 5, 8].
							Collections.sort(lineInfo.stationDetails.get(i).arrivals);
						}
						
					}else 
					{	
						System.out.println("无车辆信息");
					}
				}
			}catch (JSONException e){
				// Only JSONException is caught here; any other exception goes up to
				// refreshArrivals and stops the loop.
				System.out.println(e.toString());	
			}
		}
	}

	@Override
	public boolean doQuery(){
	// The flag is cleared before refreshing, so exactly one arrival-only pass runs for each time
	// it is set.
	if(needRefresh)
	{
		needRefresh=false;
		refreshArrivals();
	}
	else {
		if (loadLineList()) {
			loadLineDetails();
			// msgLinesReady is posted only after all detail requests finish, so the list is first
			// built with stationDetails complete.
			messageHandler.sendEmptyMessage(msgLinesReady);
		} else {
			messageHandler.sendEmptyMessage(1);
		}
	}
		return true;
	}
	
	@Override
	public void onMessage()
	{
		 
		if(messageHandler!=null)
		{
			// Handles the state of the last message; msgLinesReady builds the list and then starts
			// the refresh thread.
			switch (messageHandler.state) {
				case msgLinesReady:
					showLineList();
					// Each msgLinesReady starts a new thread and overwrites loadThread, so
					// onDestroy interrupts only the latest one.
					startLoadThread();
					break;
				case msgStationUpdated:
					refreshAdapter();
					System.out.println("更新到站信息成功");
					break;
				default:
					break;
			}
		}
	}

	public void showLineList(){
		// Does nothing until a load has produced lineInfo.
		if (this.mode != modeList || lineInfo == null) {
			return;
		}
		int n=lineInfo.lineCount;
		// The header shows the total line count in red between grey text.
		lineCountText.setText(Html.fromHtml("<font color=\"#505050\" size=\"14px\" >   共有</font><font color=\"#ff0000\"  size=\"14px\" >"+n+"条</font><font color=\"#505050\" size=\"14px\" >公交线路经过</font>"));
		lineItems= new ArrayList<HashMap<String,Object>>();
		String stationFullName = AppUtils.stripBusCompanySuffix(stationName);
		// Loops over lineIds, whose size equals stationDetails' after a successful load, so get(i)
		// stays in range.
		for(int i=0;i<lineInfo.lineIds.size();i++){
			HashMap<String,Object> hashMap = new HashMap<String,Object>();
			
			hashMap.put("stationName", stationFullName);
			hashMap.put("linename", lineInfo.shortNames.get(i));
			hashMap.put("lineSE", lineInfo.routeNames.get(i));
			// May be null for a line whose details could not be fetched; the adapter receives it
			// as is.
			hashMap.put("lineStationList",lineInfo.stationDetails.get(i));
			hashMap.put("timesplit", "车次间隔：暂无");
			lineItems.add(hashMap);
		}

		BusStationLinesAdapter adapter=new BusStationLinesAdapter(this,lineItems,R.layout.bus_station_lines_list_self, new BusStationLinesItemClickListener(BusStationLinesActivity_Self.this));
		lineListView.setAdapter(adapter);
	}

	public void startLoadThread() {
		loadThread = new BusStationLinesRefreshThread(this);
		loadThread.start();
	}

	@Override
	public void initViews(){
		
		Intent intent = getIntent();
		// stationId must be set before onCreate calls runQuery, because loadLineList builds its
		// request path from it.
		stationName=intent.getStringExtra("name");
		stationId=intent.getStringExtra("id");
		lon = intent.getDoubleExtra("lon", -1.0);
		lat = intent.getDoubleExtra("lat", -1.0);
		refreshButton = (CircleButton) findViewById(R.id.dzzpref);
		refreshButton.setOnClickListener(new BusStationLinesRefreshListener(this));
		lineCountText = (TextView)findViewById(R.id.stationlinesnumInfo);
		// Shows the station name until showLineList replaces it with the line count.
		lineCountText.setText(stationName);
		lineListView=(ListView)findViewById(R.id.stationlinesList);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_station_electronics_self);
        setupTitleBar(R.id.top, R.layout.view_title, R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
        setTitleText("站牌详情");
        // Views and intent extras must be ready before the query starts, and messageHandler must
        // exist before doQuery posts to it.
        initViews();
        messageHandler=new MessageHandler(this);
        initLoading("查询中...");
        runQuery();

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		try
		{
			if(loadThread!=null)
			{
				// Interrupts the refresh thread; lineInfo is then cleared and set to null, so
				// later calls that check for null return early.
				loadThread.interrupt();
				loadThread=null;
			}
			
			if(lineInfo!=null)
			{
				lineInfo.clearData();
				lineInfo=null;
			}
		}
		catch (Exception e) {
		}
		
	}	
}
