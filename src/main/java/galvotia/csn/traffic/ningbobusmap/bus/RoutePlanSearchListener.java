package galvotia.csn.traffic.ningbobusmap.bus;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.HashMap;

import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.RouteStepAdapter;

/**
 * Receives the results of the map search for the route-planning screen and draws the found route.
 * Only driving, transit and walking results are handled; the other callbacks do nothing. Each
 * handled result either shows a toast and closes the progress dialog on failure, or draws the
 * first route of the first plan as the map's only overlay. It then saves that route in
 * routePlan.route and closes the dialog. Walking results also move the map to the start point and
 * fill a numbered list of steps.
 */
class RoutePlanSearchListener implements MKSearchListener 
{
	final BMapRoutePlan routePlan;

	RoutePlanSearchListener(BMapRoutePlan routePlan) {
		this.routePlan = routePlan;
	}
	@Override
	public void onGetAddrResult(MKAddrInfo addrInfo, int iError) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result,
			int iError) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result,
			int iError) {

		// A nonzero error code or a null result counts as no result.
		if (iError != 0 || result == null) {
			Toast.makeText(routePlan, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			routePlan.dialogClose();
			return;
		}
		routePlan.routeOverlay = new RouteOverlay(routePlan, routePlan.mapView);
		// 此处仅展示一个方案作为示例
		routePlan.routeOverlay.setData(result.getPlan(0).getRoute(0));
		// Clearing the overlays first removes any earlier route, so only the new one is drawn.
		routePlan.mapView.getOverlays().clear();
		routePlan.mapView.getOverlays().add(routePlan.routeOverlay);
		routePlan.mapView.refresh();
		// Only plan 0, route 0 is kept, which is the same route that the overlay shows.
		routePlan.route = result.getPlan(0).getRoute(0);
		routePlan.dialogClose();
	
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result,
			int iError, int fullPageNum) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
	};

	@Override
	public void onGetSuggestionResult(MKSuggestionResult suggestionResult,
			int iError) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result,
			int iError) {
		if (iError != 0 || result == null) {
			Toast.makeText(routePlan, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			routePlan.dialogClose();
			return;
		}
		routePlan.routeOverlay = new RouteOverlay(routePlan, routePlan.mapView);
		// 此处仅展示一个方案作为示例
		routePlan.routeOverlay.setData(result.getPlan(0).getRoute(0));
		routePlan.mapView.getOverlays().clear();
		routePlan.mapView.getOverlays().add(routePlan.routeOverlay);
		routePlan.mapView.refresh();
		routePlan.route = result.getPlan(0).getRoute(0);
		routePlan.dialogClose();
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result,
			int iError) {
		if (iError != 0 || result == null) {
			Toast.makeText(routePlan, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			routePlan.dialogClose();
			// A failed walking search also closes the screen, unlike the driving and transit
			// cases.
			routePlan.finishActivity();
			return;
		}
		routePlan.routeOverlay = new RouteOverlay(routePlan, routePlan.mapView);
		// 此处仅展示一个方案作为示例
		routePlan.routeOverlay.setData(result.getPlan(0).getRoute(0));
		routePlan.mapView.getOverlays().clear();
		routePlan.mapView.getOverlays().add(routePlan.routeOverlay);
		routePlan.mapView.refresh();
		// 移动地图到起点
		routePlan.mapView.getController().animateTo(result.getStart().pt);
		routePlan.route = result.getPlan(0).getRoute(0);
		routePlan.dialogClose();
		// The result panel is shown even when the route has no steps. The step list is filled only
		// when there is at least one step.
		routePlan.resultLayout.setVisibility(View.VISIBLE);
		int size = result.getPlan(0).getRoute(0).getNumSteps();
		if (size > 0) {
			ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
			// Row 0 is a summary, and the steps follow as rows 1 to n. For example, three steps
			// give four rows indexed 0 to 3.
			HashMap<String, String> hashMapWalkInfo = new HashMap<String, String>();
			hashMapWalkInfo.put("index", String.valueOf(0));
			// When both addresses are empty, the summary row gets a single space. Both fields must
			// be non-null for equals to work.
			if (routePlan.startAddress.equals("") && routePlan.endAddress.equals(""))
			{
				hashMapWalkInfo.put("content", " ");
			}
			else
			{
				hashMapWalkInfo.put("content", routePlan.startAddress+" 步行前往 "+routePlan.endAddress);
			}
			listData.add(hashMapWalkInfo);
			for (int index = 0; index < size; index++) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				String content = result.getPlan(0).getRoute(0).getStep(index)
						.getContent();
				hashMap.put("index", String.valueOf(index + 1));
				hashMap.put("content", content);
				listData.add(hashMap);
			}

			// 载入适配器
			RouteStepAdapter stepAdapter = new RouteStepAdapter(routePlan, listData,
					R.layout.item_baiduwalk_text);
			routePlan.listView.setAdapter(stepAdapter);
			routePlan.resultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
}
