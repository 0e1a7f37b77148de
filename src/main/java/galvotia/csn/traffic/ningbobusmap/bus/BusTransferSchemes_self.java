/*
 * Shows public-transport transfer plans between two coordinate points, fetched from a transfer
 * service and listed under one of three sort orders. onCreate reads both endpoints from the
 * launching Intent, rejects equal or negative coordinates, saves the valid pair through
 * UserDataStore and opens sort order 2. switchOrder either reattaches a cached TransferAdapter or
 * allocates empty parallel lists and starts the inherited query. doQuery then fetches the plans,
 * parseRoutes fills those lists, buildAdapter turns them into rows, and onMessage attaches the
 * adapter when message 0 arrives. Six caches exist, one per sort order and travel direction,
 * chosen by orderType and exchanged, so returning to an order or swapping back reuses earlier
 * results without a new request.
 */
package galvotia.csn.traffic.ningbobusmap.bus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galvotia.csn.traffic.ningbobusmap.BaseQueryActivity;
import galvotia.csn.traffic.ningbobusmap.MessageHandler;
import galvotia.csn.traffic.ningbobusmap.R;
import galvotia.csn.traffic.ningbobusmap.adapter.TransferAdapter;
import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import galvotia.csn.traffic.ningbobusmap.utility.AppUtils;
import galvotia.csn.traffic.ningbobusmap.utility.HttpHelper;
import galvotia.csn.traffic.ningbobusmap.utility.LogUtil2;

/**
 * The activity is the query host, through its doQuery and onMessage overrides, and also the click
 * listener for the three sort buttons and the swap button.
 */
public class BusTransferSchemes_self extends BaseQueryActivity implements
        View.OnClickListener {
    /**
     * Labels for the current start and end names. onCreate fills them, and onClick rewrites them
     * after a swap so they show the same ends whose coordinates doQuery sends.
     */
    private TextView startText;
    private TextView endText;

    /**
     * Swap control. Its click in onClick flips exchanged and trades the start values with the end
     * values.
     */
    private ImageView exchangeButton;

    // ListView，用于显示列表
    private ListView resultList;
    /**
     * Cached adapters, one per sort order and direction. A null adapter means that combination has
     * not loaded, which is what makes switchOrder start a query; doQuery assigns one only after
     * parseRoutes and buildAdapter both return, and switchOrder and onMessage attach them to
     * resultList.
     */
    private TransferAdapter orderTwoAdapter;
    private TransferAdapter orderThreeAdapter;
    private TransferAdapter exchangedOrderTwoAdapter;
    private TransferAdapter orderOneAdapter;
    private TransferAdapter exchangedOrderOneAdapter;
    private TransferAdapter exchangedOrderThreeAdapter;

    /**
     * Number of routes in the last successful order-two response in the original direction;
     * buildAdapter reads exactly that many entries from each list below.
     */
    private int orderTwoCount;
    /**
     * The order-two lists are parallel: index i of every list describes route i. Each
     * List<List<...>> holds one inner list per route with one entry per step, and the inner lists
     * of a route all have the same length because parseRoutes appends to each of them once per
     * step.
     */
    private List<Integer> orderTwoDistances;
    private List<Double> orderTwoPrices;
    private List<Integer> orderTwoTimes;
    private List<String> orderTwoSummaries;
    /**
     * Step coordinates from each step's Longitude and Latitude. They go to SchemeItemClickListener
     * but are not placed in the row maps.
     */
    private List<List<Double>> orderTwoLongitudes;
    private List<List<Double>> orderTwoLatitudes;
    /**
     * Step type from the step's Type field: parseRoutes treats 0 as walking, 2 as cycling and any
     * other value as a ride. buildAdapter takes the size of each inner list as the route's step
     * count.
     */
    private List<List<Integer>> orderTwoChangeTypes;
    private List<List<String>> orderTwoInstructions;
    /**
     * Step distance text: metres with a 米 suffix for walks and LineType 2 lines, a station count
     * with a 站 suffix for other lines, or empty when the value is absent.
     */
    private List<List<String>> orderTwoStepDistances;
    private List<List<Integer>> orderTwoDirections;
    private List<List<String>> orderTwoLineNames;
    /**
     * Line id per step, stored as text; steps without line details hold "-1".
     */
    private List<List<String>> orderTwoLineIds;
    private List<List<String>> orderTwoStepTimes;
    /**
     * First and last departure texts with 首 and 末 prefixes, left empty for walking steps and for
     * steps without line details.
     */
    private List<List<String>> orderTwoStartTimes;
    private List<List<String>> orderTwoEndTimes;
    /**
     * Station name per step after stripBusCompanySuffix, or empty when the response has none.
     */
    private List<List<String>> orderTwoStationNames;
    /**
     * Station id and station type per step, -1 when the response leaves them null.
     */
    private List<List<Integer>> orderTwoStationIds;
    private List<List<Integer>> orderTwoStationTypes;

    /**
     * Same layout as the order-two lists, filled when orderType is 3 and the ends are in their
     * original positions.
     */
    private int orderThreeCount;
    private List<Integer> orderThreeDistances;
    private List<Double> orderThreePrices;
    private List<Integer> orderThreeTimes;
    private List<String> orderThreeSummaries;
    private List<List<Double>> orderThreeLongitudes;
    private List<List<Double>> orderThreeLatitudes;
    private List<List<String>> orderThreeStepDistances;
    private List<List<Integer>> orderThreeDirections;
    private List<List<Integer>> orderThreeChangeTypes;
    private List<List<String>> orderThreeInstructions;
    private List<List<String>> orderThreeLineNames;
    private List<List<String>> orderThreeLineIds;
    private List<List<String>> orderThreeStepTimes;
    private List<List<String>> orderThreeStartTimes;
    private List<List<String>> orderThreeEndTimes;
    private List<List<String>> orderThreeStationNames;
    private List<List<Integer>> orderThreeStationIds;
    private List<List<Integer>> orderThreeStationTypes;

    /**
     * Same layout, used for orderType 1 in the original direction.
     */
    private int orderOneCount;
    private List<Integer> orderOneDistances;
    private List<Double> orderOnePrices;
    private List<Integer> orderOneTimes;
    private List<String> orderOneSummaries;
    private List<List<Double>> orderOneLongitudes;
    private List<List<Double>> orderOneLatitudes;
    private List<List<String>> orderOneStepDistances;
    private List<List<Integer>> orderOneDirections;
    private List<List<Integer>> orderOneChangeTypes;
    private List<List<String>> orderOneInstructions;
    private List<List<String>> orderOneLineNames;
    private List<List<String>> orderOneLineIds;
    private List<List<String>> orderOneStepTimes;
    private List<List<String>> orderOneStartTimes;
    private List<List<String>> orderOneEndTimes;
    private List<List<String>> orderOneStationNames;
    private List<List<Integer>> orderOneStationIds;
    private List<List<Integer>> orderOneStationTypes;

    /**
     * Lists for orderType 1 after the ends have been swapped. They hold results for the reversed
     * trip and are kept apart from the original-direction lists so that swapping back shows the
     * first results again without a request.
     */
    private int exchangedOrderOneCount;
    private List<Integer> exchangedOrderOneDistances;
    private List<Double> exchangedOrderOnePrices;
    private List<Integer> exchangedOrderOneTimes;
    private List<String> exchangedOrderOneSummaries;
    private List<List<Double>> exchangedOrderOneLongitudes;
    private List<List<Double>> exchangedOrderOneLatitudes;
    private List<List<String>> exchangedOrderOneStepDistances;
    private List<List<Integer>> exchangedOrderOneDirections;
    private List<List<Integer>> exchangedOrderOneChangeTypes;
    private List<List<String>> exchangedOrderOneInstructions;
    private List<List<String>> exchangedOrderOneLineNames;
    private List<List<String>> exchangedOrderOneLineIds;
    private List<List<String>> exchangedOrderOneStepTimes;
    private List<List<String>> exchangedOrderOneStartTimes;
    private List<List<String>> exchangedOrderOneEndTimes;
    private List<List<String>> exchangedOrderOneStationNames;
    private List<List<Integer>> exchangedOrderOneStationIds;
    private List<List<Integer>> exchangedOrderOneStationTypes;

    /**
     * Swapped-direction lists for orderType 2, with the same per-route and per-step layout.
     */
    private int exchangedOrderTwoCount;
    private List<Integer> exchangedOrderTwoDistances;
    private List<Double> exchangedOrderTwoPrices;
    private List<Integer> exchangedOrderTwoTimes;
    private List<String> exchangedOrderTwoSummaries;
    private List<List<Double>> exchangedOrderTwoLongitudes;
    private List<List<Double>> exchangedOrderTwoLatitudes;
    private List<List<String>> exchangedOrderTwoStepDistances;
    private List<List<Integer>> exchangedOrderTwoDirections;
    private List<List<Integer>> exchangedOrderTwoChangeTypes;
    private List<List<String>> exchangedOrderTwoInstructions;
    private List<List<String>> exchangedOrderTwoLineNames;
    private List<List<String>> exchangedOrderTwoLineIds;
    private List<List<String>> exchangedOrderTwoStepTimes;
    private List<List<String>> exchangedOrderTwoStartTimes;
    private List<List<String>> exchangedOrderTwoEndTimes;
    private List<List<String>> exchangedOrderTwoStationNames;
    private List<List<Integer>> exchangedOrderTwoStationIds;
    private List<List<Integer>> exchangedOrderTwoStationTypes;

    /**
     * Swapped-direction lists for orderType 3, with the same per-route and per-step layout.
     */
    private int exchangedOrderThreeCount;
    private List<Integer> exchangedOrderThreeDistances;
    private List<Double> exchangedOrderThreePrices;
    private List<Integer> exchangedOrderThreeTimes;
    private List<String> exchangedOrderThreeSummaries;
    private List<List<Double>> exchangedOrderThreeLongitudes;
    private List<List<Double>> exchangedOrderThreeLatitudes;
    private List<List<String>> exchangedOrderThreeStepDistances;
    private List<List<Integer>> exchangedOrderThreeDirections;
    private List<List<Integer>> exchangedOrderThreeChangeTypes;
    private List<List<String>> exchangedOrderThreeInstructions;
    private List<List<String>> exchangedOrderThreeLineNames;
    private List<List<String>> exchangedOrderThreeLineIds;
    private List<List<String>> exchangedOrderThreeStepTimes;
    private List<List<String>> exchangedOrderThreeStartTimes;
    private List<List<String>> exchangedOrderThreeEndTimes;
    private List<List<String>> exchangedOrderThreeStationNames;
    private List<List<Integer>> exchangedOrderThreeStationIds;
    private List<List<Integer>> exchangedOrderThreeStationTypes;

    /**
     * Current sort order. It is sent as the order parameter of the request, and doQuery and
     * onMessage use it to pick the list set and adapter; onClick and onCreate set it before each
     * switchOrder call.
     */
    private int orderType = 2;
    /**
     * Endpoint names and coordinates from the launching Intent. onClick swaps start with end, so
     * after an odd number of swaps these hold the reverse of the Intent values.
     */
    String startName;
    String endName;
    double startLongitude;
    double startLatitude;
    double endLongitude;
    double endLatitude;
    /**
     * True while start and end are swapped relative to the Intent. switchOrder, doQuery and
     * onMessage read it to choose the exchanged lists and adapters.
     */
    public boolean exchanged;
    /**
     * Sort order codes. As final fields with constant initializers they are constant expressions,
     * which lets the switch statements use them as case labels; onClick maps each order button to
     * one of them.
     */
    public final int orderTwoCode = 2;
    public final int orderThreeCode = 3;
    public final int orderOneCode = 1;

    /**
     * 构建换乘方案列表的适配器
     */
    public TransferAdapter buildAdapter(int count,
                                        final List<Integer> distances, final List<Double> prices,
                                        final List<Integer> times, final List<String> summaries,
                                        final List<List<Double>> longitudes,
                                        final List<List<Double>> latitudes,
                                        final List<List<Integer>> changeTypes,
                                        final List<List<String>> instructions,
                                        final List<List<String>> lineNames,
                                        final List<List<String>> lineIds,
                                        final List<List<Integer>> directions,
                                        final List<List<String>> stepDistances,
                                        final List<List<String>> stepTimes,
                                        final List<List<String>> startTimes,
                                        final List<List<String>> endTimes,
                                        final List<List<String>> stationNames,
                                        final List<List<Integer>> stationIds,
                                        final List<List<Integer>> stationTypes) {

        // Rows are built for indexes 0 up to count, reading index i from summaries, times and each
        // per-step list, so every list must hold at least count entries. parseRoutes adds one
        // entry per route to each list, which keeps that true for the count doQuery passes.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < count; i++) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            // Row numbers are zero-padded below ten: i = 0 gives the String "01" and i = 8 gives
            // "09".
            if (i < 9) {
                map.put("text_num", "0" + (i + 1));
            } else {
                // From the tenth row on, the number is stored as an Integer, so i = 9 puts 10 in
                // the map rather than "10".
                map.put("text_num", i + 1);
            }

            // The row title is the route summary built by parseRoutes, passed through
            // stripBusCompanySuffix once more.
            String name = AppUtils.stripBusCompanySuffix(summaries.get(i));
            map.put("textLineName", name);
            // Total time text; a route Time of 35 gives 全程约35分钟.
            map.put("textLineSe", "全程约" + times.get(i) + "分钟");
            // Stays null when changeTypes or its entry for this route is null, so the row's submap
            // value is then null rather than an empty list. Lists from parseRoutes always supply a
            // non-null entry, which is empty for a route whose NewList was null.
            List<HashMap<String, Object>> changeinfo_ary = null;
            if (changeTypes != null && changeTypes.get(i) != null) {
                changeinfo_ary = new ArrayList<HashMap<String, Object>>();
                // The step count comes from the change-type list, and the other per-step lists are
                // read with the same j, so each must be at least as long for this route.
                for (int j = 0; j < changeTypes.get(i).size(); j++) {

                    HashMap<String, Object> submap = new HashMap<String, Object>();
                    // These keys are what TransferAdapter receives for each step. Distances,
                    // prices, line names and coordinates are not put into the maps; they are
                    // passed only to the click listener.
                    submap.put("changetype", changeTypes.get(i).get(j));
                    submap.put("text_linename", instructions.get(i).get(j));
                    // changeinfo_dic carries the step distance text, text_linename the
                    // instruction, and subtime the raw Time string of the step.
                    submap.put("changeinfo_dic", stepDistances.get(i).get(j));
                    submap.put("stationname", stationNames.get(i).get(j));
                    submap.put("stationid", stationIds.get(i).get(j));
                    submap.put("stationtype", stationTypes.get(i).get(j));
                    submap.put("ids", lineIds.get(i).get(j));
                    submap.put("directs", directions.get(i).get(j));
                    submap.put("subtime", stepTimes.get(i).get(j));
                    submap.put("startbustime", startTimes.get(i).get(j));
                    submap.put("endbustime", endTimes.get(i).get(j));
                    changeinfo_ary.add(submap);

                }
            }

            // Every row carries the submap key, holding either the step maps of this route or
            // null.
            map.put("submap", changeinfo_ary);

            listItem.add(map);

        }

        // The same list objects that built the rows are handed to SchemeItemClickListener together
        // with the activity, including the per-route lists that the rows do not show.
        TransferAdapter listItemAdapter = new TransferAdapter(this, listItem,
                new SchemeItemClickListener(this, summaries, distances,
                        prices, times, longitudes, latitudes, changeTypes,
                        instructions, lineNames, lineIds, directions,
                        stepDistances, stepTimes, startTimes, endTimes,
                        stationNames, stationIds, stationTypes));

        // The adapter is returned unattached; doQuery stores it in the matching cache field, and
        // onMessage or switchOrder sets it on the list.
        return listItemAdapter;

    }


    /**
     * 切换排序方案
     */
    public void switchOrder(int order) {
        // Each case follows one pattern for the current direction. With no cached adapter it shows
        // a loading dialog, detaches the list, allocates empty lists for that order and direction
        // and starts a query. With a cached adapter it reattaches it and sends no request.
        switch (order) {
            // Order one, the order selected by buttonOrder3 in onClick.
            case orderOneCode:
                if (!exchanged) {
                    if (orderOneAdapter == null) {
                        // The dialog is shown only when a request is about to be made, not when a
                        // cached adapter is reused.
                        initLoadingNoClose("正在获取方案列表");
                        // Detaching the adapter hides the rows of the previously shown order while
                        // the new ones load, so old results do not appear under the new order.
                        resultList.setAdapter(null);
                        // Fresh lists are needed before runQuery because parseRoutes only appends.
                        // If an earlier attempt failed part way and left entries behind,
                        // reallocating here discards them instead of mixing them with the new
                        // response.
                        orderOneDistances = new ArrayList<Integer>();
                        orderOnePrices = new ArrayList<Double>();
                        orderOneTimes = new ArrayList<Integer>();
                        orderOneSummaries = new ArrayList<String>();
                        orderOneLongitudes = new ArrayList<List<Double>>();
                        orderOneLatitudes = new ArrayList<List<Double>>();
                        orderOneChangeTypes = new ArrayList<List<Integer>>();
                        orderOneInstructions = new ArrayList<List<String>>();
                        orderOneLineIds = new ArrayList<List<String>>();
                        orderOneDirections = new ArrayList<List<Integer>>();

                        orderOneLineNames = new ArrayList<List<String>>();
                        orderOneStepDistances = new ArrayList<List<String>>();

                        orderOneStepTimes = new ArrayList<List<String>>();
                        orderOneStartTimes = new ArrayList<List<String>>();
                        orderOneEndTimes = new ArrayList<List<String>>();
                        orderOneStationNames = new ArrayList<List<String>>();
                        orderOneStationIds = new ArrayList<List<Integer>>();
                        orderOneStationTypes = new ArrayList<List<Integer>>();
                        // runQuery() is inherited. After it runs, doQuery() fills the lists and
                        // adapter for this order and direction, and onMessage() attaches that
                        // adapter.
                        runQuery();
                    } else {
                        resultList.setAdapter(orderOneAdapter);
                    }
                } else {
                    // Swapped direction: the same steps with the exchanged order-one lists and
                    // adapter, so the original-direction cache stays untouched.
                    if (exchangedOrderOneAdapter == null) {
                        initLoadingNoClose("正在获取方案列表");
                        resultList.setAdapter(null);
                        exchangedOrderOneDistances = new ArrayList<Integer>();
                        exchangedOrderOnePrices = new ArrayList<Double>();
                        exchangedOrderOneTimes = new ArrayList<Integer>();
                        exchangedOrderOneSummaries = new ArrayList<String>();
                        exchangedOrderOneLongitudes = new ArrayList<List<Double>>();
                        exchangedOrderOneLatitudes = new ArrayList<List<Double>>();
                        exchangedOrderOneChangeTypes = new ArrayList<List<Integer>>();
                        exchangedOrderOneInstructions = new ArrayList<List<String>>();
                        exchangedOrderOneLineIds = new ArrayList<List<String>>();
                        exchangedOrderOneDirections = new ArrayList<List<Integer>>();

                        exchangedOrderOneLineNames = new ArrayList<List<String>>();
                        exchangedOrderOneStepDistances = new ArrayList<List<String>>();

                        exchangedOrderOneStepTimes = new ArrayList<List<String>>();
                        exchangedOrderOneStartTimes = new ArrayList<List<String>>();
                        exchangedOrderOneEndTimes = new ArrayList<List<String>>();
                        exchangedOrderOneStationNames = new ArrayList<List<String>>();
                        exchangedOrderOneStationIds = new ArrayList<List<Integer>>();
                        exchangedOrderOneStationTypes = new ArrayList<List<Integer>>();
                        // doQuery reads exchanged and orderType again to decide that the response
                        // goes into the exchanged order-one lists just allocated.
                        runQuery();
                    } else {
                        resultList.setAdapter(exchangedOrderOneAdapter);
                    }
                }
                break;
            // Order two, the order that onCreate opens and that buttonOrder1 selects.
            case orderTwoCode:
                if (!exchanged) {
                    // The first switchOrder call, from onCreate with exchanged still false, always
                    // finds this adapter null and so starts the first request here.
                    if (orderTwoAdapter == null) {
                        initLoadingNoClose("正在获取方案列表");
                        resultList.setAdapter(null);
                        orderTwoDistances = new ArrayList<Integer>();
                        orderTwoPrices = new ArrayList<Double>();
                        orderTwoTimes = new ArrayList<Integer>();
                        orderTwoSummaries = new ArrayList<String>();
                        orderTwoLongitudes = new ArrayList<List<Double>>();
                        orderTwoLatitudes = new ArrayList<List<Double>>();
                        orderTwoChangeTypes = new ArrayList<List<Integer>>();
                        orderTwoInstructions = new ArrayList<List<String>>();
                        orderTwoLineIds = new ArrayList<List<String>>();
                        orderTwoDirections = new ArrayList<List<Integer>>();

                        orderTwoLineNames = new ArrayList<List<String>>();
                        orderTwoStepDistances = new ArrayList<List<String>>();

                        orderTwoStepTimes = new ArrayList<List<String>>();
                        orderTwoStartTimes = new ArrayList<List<String>>();
                        orderTwoEndTimes = new ArrayList<List<String>>();
                        orderTwoStationNames = new ArrayList<List<String>>();
                        orderTwoStationIds = new ArrayList<List<Integer>>();
                        orderTwoStationTypes = new ArrayList<List<Integer>>();
                        // Starts the order-two request; the response is parsed into the lists
                        // allocated just above.
                        runQuery();
                    } else {
                        resultList.setAdapter(orderTwoAdapter);
                    }
                } else {
                    // Swapped order two: allocates the exchanged order-two lists and queries, or
                    // reattaches the cached exchanged adapter.
                    if (exchangedOrderTwoAdapter == null) {
                        initLoadingNoClose("正在获取方案列表");
                        resultList.setAdapter(null);
                        exchangedOrderTwoDistances = new ArrayList<Integer>();
                        exchangedOrderTwoPrices = new ArrayList<Double>();
                        exchangedOrderTwoTimes = new ArrayList<Integer>();
                        exchangedOrderTwoSummaries = new ArrayList<String>();
                        exchangedOrderTwoLongitudes = new ArrayList<List<Double>>();
                        exchangedOrderTwoLatitudes = new ArrayList<List<Double>>();
                        exchangedOrderTwoChangeTypes = new ArrayList<List<Integer>>();
                        exchangedOrderTwoInstructions = new ArrayList<List<String>>();
                        exchangedOrderTwoLineIds = new ArrayList<List<String>>();
                        exchangedOrderTwoDirections = new ArrayList<List<Integer>>();

                        exchangedOrderTwoLineNames = new ArrayList<List<String>>();
                        exchangedOrderTwoStepDistances = new ArrayList<List<String>>();

                        exchangedOrderTwoStepTimes = new ArrayList<List<String>>();
                        exchangedOrderTwoStartTimes = new ArrayList<List<String>>();
                        exchangedOrderTwoEndTimes = new ArrayList<List<String>>();
                        exchangedOrderTwoStationNames = new ArrayList<List<String>>();
                        exchangedOrderTwoStationIds = new ArrayList<List<Integer>>();
                        exchangedOrderTwoStationTypes = new ArrayList<List<Integer>>();
                        runQuery();
                    } else {
                        resultList.setAdapter(exchangedOrderTwoAdapter);
                    }
                }
                break;
            // Order three, selected by buttonOrder2 in onClick.
            case orderThreeCode:
                if (!exchanged) {
                    // Original-direction order three, with the same load-or-reuse steps as the
                    // other cases.
                    if (orderThreeAdapter == null) {
                        initLoadingNoClose("正在获取方案列表");
                        resultList.setAdapter(null);
                        orderThreeDistances = new ArrayList<Integer>();
                        orderThreePrices = new ArrayList<Double>();
                        orderThreeTimes = new ArrayList<Integer>();
                        orderThreeSummaries = new ArrayList<String>();
                        orderThreeLongitudes = new ArrayList<List<Double>>();
                        orderThreeLatitudes = new ArrayList<List<Double>>();
                        orderThreeChangeTypes = new ArrayList<List<Integer>>();
                        orderThreeInstructions = new ArrayList<List<String>>();
                        orderThreeLineIds = new ArrayList<List<String>>();
                        orderThreeDirections = new ArrayList<List<Integer>>();

                        orderThreeLineNames = new ArrayList<List<String>>();
                        orderThreeStepDistances = new ArrayList<List<String>>();

                        orderThreeStepTimes = new ArrayList<List<String>>();
                        orderThreeStartTimes = new ArrayList<List<String>>();
                        orderThreeEndTimes = new ArrayList<List<String>>();
                        orderThreeStationNames = new ArrayList<List<String>>();
                        orderThreeStationIds = new ArrayList<List<Integer>>();
                        orderThreeStationTypes = new ArrayList<List<Integer>>();
                        runQuery();
                    } else {
                        resultList.setAdapter(orderThreeAdapter);
                    }
                } else {
                    // Swapped order three, using the exchanged order-three lists and adapter.
                    if (exchangedOrderThreeAdapter == null) {
                        initLoadingNoClose("正在获取方案列表");
                        resultList.setAdapter(null);
                        exchangedOrderThreeDistances = new ArrayList<Integer>();
                        exchangedOrderThreePrices = new ArrayList<Double>();
                        exchangedOrderThreeTimes = new ArrayList<Integer>();
                        exchangedOrderThreeSummaries = new ArrayList<String>();
                        exchangedOrderThreeLongitudes = new ArrayList<List<Double>>();
                        exchangedOrderThreeLatitudes = new ArrayList<List<Double>>();
                        exchangedOrderThreeChangeTypes = new ArrayList<List<Integer>>();
                        exchangedOrderThreeInstructions = new ArrayList<List<String>>();
                        exchangedOrderThreeLineIds = new ArrayList<List<String>>();
                        exchangedOrderThreeDirections = new ArrayList<List<Integer>>();

                        exchangedOrderThreeLineNames = new ArrayList<List<String>>();
                        exchangedOrderThreeStepDistances = new ArrayList<List<String>>();

                        exchangedOrderThreeStepTimes = new ArrayList<List<String>>();
                        exchangedOrderThreeStartTimes = new ArrayList<List<String>>();
                        exchangedOrderThreeEndTimes = new ArrayList<List<String>>();
                        exchangedOrderThreeStationNames = new ArrayList<List<String>>();
                        exchangedOrderThreeStationIds = new ArrayList<List<Integer>>();
                        exchangedOrderThreeStationTypes = new ArrayList<List<Integer>>();
                        runQuery();
                    } else {
                        resultList.setAdapter(exchangedOrderThreeAdapter);
                    }
                }
                break;
            // Order values other than 1, 2 and 3 change nothing: no dialog, no list change and no
            // request.
            default:
                break;
        }
    }

    /**
     * 将JSON集合中的内容存放到内存集合中
     */
    public void parseRoutes(JSONArray routes, int count,
                            List<Integer> distances, List<Double> prices, List<Integer> times,
                            List<String> summaries, List<List<Double>> longitudes,
                            List<List<Double>> latitudes,
                            List<List<Integer>> changeTypes,
                            List<List<String>> instructions, List<List<String>> lineNames,
                            List<List<String>> lineIds, List<List<Integer>> directions,
                            List<List<String>> stepDistances, List<List<String>> stepTimes,
                            List<List<String>> startTimes, List<List<String>> endTimes,
                            List<List<String>> stationNames,
                            List<List<Integer>> stationIds,
                            List<List<Integer>> stationTypes) throws JSONException {

        // Summary of the current route, rebuilt on each pass from LineList, or set to 步行直达 when
        // LineList is null.
        String detail;// 摘要
        JSONObject route;// 单条方案
        // Reads routes 0 to count - 1, where doQuery passes routes.length(). A missing required
        // field throws JSONException out of this method after earlier routes, and possibly part of
        // the current one, have already been appended to the lists.
        for (int routeIndex = 0; routeIndex < count; routeIndex++) {

            // getJSONObject throws if the entry at this index is not an object.
            route = routes.getJSONObject(routeIndex);
            // Distance, Price and Time are required route numbers and are appended before the step
            // lists, so these three lists gain their entry even if the route's steps fail to parse
            // afterwards.
            distances.add(route.getInt("Distance"));
            prices.add(route.getDouble("Price"));
            times.add(route.getInt("Time"));
            // Per-route step lists. Each pass of the step loop below appends exactly one value to
            // every one of them, which keeps them aligned by step index.
            List<String> linenametemp = new ArrayList<String>();
            List<Integer> stepDirections = new ArrayList<Integer>();
            List<String> stepLineIds = new ArrayList<String>();
            List<Integer> typetemp = new ArrayList<Integer>();
            List<String> instructionsTemp = new ArrayList<String>();
            List<Integer> stationids = new ArrayList<Integer>();
            List<String> stationnames = new ArrayList<String>();
            List<String> stepDistance = new ArrayList<String>();
            List<Double> latitudetemp = new ArrayList<Double>();
            List<Double> longitudetemp = new ArrayList<Double>();
            List<String> stepDirectionTexts = new ArrayList<String>();
            List<Integer> linetype = new ArrayList<Integer>();
            List<String> addtimestart = new ArrayList<String>();
            List<String> addtimeend = new ArrayList<String>();
            List<String> addtimesub = new ArrayList<String>();
            List<String> stepStationNames = new ArrayList<String>();
            List<Integer> stepStationIds = new ArrayList<Integer>();
            List<Integer> stattype = new ArrayList<Integer>();
            // 所经路线
            if (route.isNull("LineList")) {
                // A route with a null LineList gets the walking-only summary 步行直达; its steps are
                // still read from NewList below.
                detail = "步行直达";
            } else {

                // 换乘路线集合
                JSONArray lines = route.getJSONArray("LineList");
                // 乘坐的线路数
                int busNumber = lines.length();
                // Logs the number of lines in the route when LogUtil2 logging is enabled.
                LogUtil2.logIfEnabled(
                        LogUtil2.defaultTag,
                        "busNumber--->" + busNumber);
                // Joins the stripped line names with arrows: a LineList of ["A", "B"] gives "A ->
                // B", a single name gives just that name, and an empty array leaves an empty
                // summary.
                detail = "";
                for (int j = 0; j < busNumber; j++) {

                    // getString reads each LineList entry as text; the separator is added only
                    // between names, never after the last one.
                    detail += AppUtils.stripBusCompanySuffix(lines.getString(j));
                    if (j < busNumber - 1) {
                        detail += " -> ";
                    }
                }
            }

            // 分解步骤
            if (!route.isNull("NewList")) {

                // 分解JSON集合
                JSONArray newList = route.getJSONArray("NewList");

                // The last NewList element is never read as a step: a length of 4 reads k = 0, 1
                // and 2, a length of 1 reads none, and a length of 0 is first raised to 1 and so
                // also gives listLength 0.
                int newListLength = newList.length();
                if (newListLength < 1) {
                    newListLength = 1;
                }
                int listLength = newListLength - 1;
                for (int k = 0; k < listLength; k++) {
                    // Optional step fields start from defaults: empty station name, -1 for station
                    // id and type, and empty distance text. All values of a step are read before
                    // anything is appended, so a step that throws adds nothing to any list.
                    String stationname = "";
                    int stationid = -1;
                    int stattypes = -1;
                    String stepDistanceText = "";
                    JSONObject item = newList.getJSONObject(k);
                    // Type, Time, Latitude, Longitude and Direction are read with the throwing
                    // getters, so every step must carry them; StationName, StationId and
                    // StationType are checked with isNull first.
                    int type = item.getInt("Type");

                    // The station name also feeds the instruction text, so the empty default
                    // decides which walking wording is used below.
                    if (!item.isNull("StationName"))
                        stationname = AppUtils.stripBusCompanySuffix(item.getString("StationName"));
                    if (!item.isNull("StationId")) {
                        stationid = item.getInt("StationId");
                    }
                    if (!item.isNull("StationType")) {
                        stattypes = item.getInt("StationType");
                    }

                    // Time is kept as the raw string and becomes the step's subtime value in
                    // buildAdapter.
                    String addtime = item.getString("Time");
                    double latitude = item.getDouble("Latitude");
                    double longitude = item.getDouble("Longitude");
                    // Direction is read as text and is used only in the wording of a walk with no
                    // station name.
                    String direction = item.getString("Direction");

                    // Line values default to -1 or an empty string, and walking steps and steps
                    // without LineDetails keep those defaults.
                    String instruction;
                    int lineid = -1;
                    int lineDirection = -1;
                    int linetypes = -1;
                    String lineName = "";
                    String timebus2start = "";
                    String timebus2end = "";
                    // 类型分类, 步行(0), 骑行(2), 其余为乘坐
                    if (type == 0) {
                        // Walking distance is optional: Distance 120 gives 120米, and a null
                        // Distance leaves the text empty.
                        if (!item.isNull("Distance")) {
                            stepDistanceText = String.valueOf(item.getInt("Distance")) + "米";
                        }
                        // A walk with no station name is described by its Direction text, the word
                        // 步行 and the distance; a walk ending at a named station becomes 步行至 that
                        // station 站.
                        if (stationname.equals("")) {
                            instruction = direction + " 步行 " + stepDistanceText;
                        } else {
                            instruction = "步行至 " + stationname + " 站";
                        }
                    } else {
                        // Any non-walking step may lack LineDetails. The line name then stays
                        // empty, so a ride instruction reads 乘坐 ,在 station 下车, the line id is
                        // stored as "-1" and the time fields stay empty.
                        if (!item.isNull("LineDetails")) {
                            JSONObject lineDetails = item
                                    .getJSONObject("LineDetails");
                            // LineType, Name, Id and Direct are required once LineDetails is
                            // present; a missing one throws and aborts the whole parse.
                            linetypes = lineDetails.getInt("LineType");
                            lineName = lineDetails.getString("Name");
                            lineName = AppUtils.stripBusCompanySuffix(lineName);
                            lineid = lineDetails.getInt("Id");
                            lineDirection = lineDetails.getInt("Direct");
                            // 线路类型为2时显示距离, 否则显示站数
                            if (linetypes == 2) {
                                // LineType 2 lines report a distance, so 800 gives 800米; any other
                                // LineType reports StationCount instead, so 5 gives 5站.
                                stepDistanceText = String.valueOf(lineDetails
                                        .getInt("Distance")) + "米";

                            } else {

                                stepDistanceText = String.valueOf(lineDetails
                                        .getInt("StationCount")) + "站";

                            }
                            // Operating hours keep the raw StartTime and EndTime strings with 首
                            // and 末 prefixes.
                            timebus2start = "首" + lineDetails.getString("StartTime");
                            timebus2end = "末" + lineDetails.getString("EndTime");
                        }
                        // Type 2 is described by the station reached without naming the line,
                        // while every other non-zero type names the line and the station where the
                        // rider gets off.
                        if (type == 2) {
                            instruction = "骑行至 " + stationname;
                        } else {
                            instruction = "乘坐 " + lineName + ",在 " + stationname + " 下车";
                        }
                    }

                    // 所经线路名称
                    linenametemp.add(lineName);
                    stepStationNames.add(stationname);
                    // stepStationIds and stationids get the same value. Only stepStationIds is
                    // passed on, to stationIds.
                    stepStationIds.add(stationid);
                    stattype.add(stattypes);
                    typetemp.add(type);
                    instructionsTemp.add(instruction);
                    stationids.add(stationid);
                    stepDistance.add(stepDistanceText);
                    stationnames.add(stationname);
                    latitudetemp.add(latitude);
                    longitudetemp.add(longitude);
                    stepDirectionTexts.add(direction);
                    linetype.add(linetypes);
                    // Line id and direction are stored per step, -1 when the step has no line,
                    // with the id turned into the text "-1".
                    stepLineIds.add(String.valueOf(lineid));
                    stepDirections.add(lineDirection);
                    addtimestart.add(timebus2start);
                    addtimeend.add(timebus2end);
                    addtimesub.add(addtime);

                }

            }
            // One inner list per route is added to each outer list even when NewList was null or
            // had no readable steps, so outer index i keeps matching route i for buildAdapter.
            lineNames.add(linenametemp);
            lineIds.add(stepLineIds);
            directions.add(stepDirections);
            // summaries receives the arrow-joined LineList text or 步行直达.
            summaries.add(detail);
            instructions.add(instructionsTemp);
            changeTypes.add(typetemp);
            stepDistances.add(stepDistance);
            latitudes.add(latitudetemp);
            longitudes.add(longitudetemp);
            stepTimes.add(addtimesub);
            startTimes.add(addtimestart);
            endTimes.add(addtimeend);
            stationNames.add(stepStationNames);
            // stationIds and stationTypes hold -1 for steps whose response values were null.
            stationIds.add(stepStationIds);
            stationTypes.add(stattype);

        }

    }

    /**
     * 从网络获取数据
     */
    @Override
    public boolean doQuery() {
        // URL
        String parameters = "?startlongitude=" + startLongitude + "&startlatitude=" + startLatitude
                + "&endlongitude=" + endLongitude + "&endlatitude=" + endLatitude

                + "&count=10&order=" + orderType + "&bike=2&bus=1"
                + "&subway=3&waterbus=4";
        // The query string carries both coordinates, a count of 10, the current orderType and
        // fixed mode codes; with orderType 2 it ends in
        // &count=10&order=2&bike=2&bus=1&subway=3&waterbus=4. Coordinates are appended with Java's
        // default double-to-text formatting.
        String serviceName = "GetNewTrafficTransfer";
        String actionName = "traffictransfer/assembled/new/";

        // HttpHelper sends the signed request built from the action path with its parameters, the
        // service name and the extra suffix; a null result is handled below as no data.
        String data = HttpHelper.signedGetWithAmpersand(actionName + parameters, serviceName,
                "&orderby=true&arrive=true");

        LogUtil2.logIfEnabled(
                LogUtil2.defaultTag, "换乘接口的data:" + data);
        // Message 1 is sent both when nothing comes back and when the List array is empty; message
        // 2 when parsing or adapter building throws. In each of these cases the method returns
        // false and the adapter for this order and direction stays null, so the next switchOrder
        // to it queries again.
        if (data == null) {
            messageHandler.sendEmptyMessage(1);
            return false;
        } else {
            try {
                // 换乘方案集合
                JSONObject obj = new JSONObject(data);
                // A missing or non-array List field throws JSONException, which the catch below
                // reports as message 2.
                JSONArray routes = obj.getJSONArray("List");

                // An empty route array leaves the freshly allocated lists empty and builds no
                // adapter.
                if (routes.length() == 0) {
                    messageHandler.sendEmptyMessage(1);
                    return false;
                }

                // 按当前排序方式解析方案并构建适配器
                if (!exchanged) {
                    // The same orderType and exchanged values that chose the lists in switchOrder
                    // choose them here. The lists must already be allocated by switchOrder; a null
                    // list makes parseRoutes throw, which the catch turns into message 2.
                    switch (orderType) {
                        case orderOneCode:
                            // The count is set from the response before parsing, and the adapter
                            // field is assigned only after parseRoutes and buildAdapter both
                            // return, so a parse failure leaves it null.
                            orderOneCount = routes.length();
                            parseRoutes(routes, orderOneCount, orderOneDistances,
                                    orderOnePrices, orderOneTimes, orderOneSummaries,
                                    orderOneLongitudes, orderOneLatitudes,
                                    orderOneChangeTypes, orderOneInstructions,
                                    orderOneLineNames, orderOneLineIds, orderOneDirections,
                                    orderOneStepDistances, orderOneStepTimes, orderOneStartTimes,
                                    orderOneEndTimes, orderOneStationNames, orderOneStationIds,
                                    orderOneStationTypes);
                            // buildAdapter reads orderOneCount entries from the lists just filled.
                            orderOneAdapter = buildAdapter(orderOneCount, orderOneDistances,
                                    orderOnePrices, orderOneTimes, orderOneSummaries,
                                    orderOneLongitudes, orderOneLatitudes,
                                    orderOneChangeTypes, orderOneInstructions,
                                    orderOneLineNames, orderOneLineIds, orderOneDirections,
                                    orderOneStepDistances, orderOneStepTimes, orderOneStartTimes,
                                    orderOneEndTimes, orderOneStationNames, orderOneStationIds,
                                    orderOneStationTypes);
                            break;
                        case orderTwoCode:
                            // Order two, original direction: the same parse-then-build steps with
                            // the order-two lists.
                            orderTwoCount = routes.length();
                            parseRoutes(routes, orderTwoCount, orderTwoDistances,
                                    orderTwoPrices, orderTwoTimes, orderTwoSummaries,
                                    orderTwoLongitudes, orderTwoLatitudes,
                                    orderTwoChangeTypes, orderTwoInstructions,
                                    orderTwoLineNames, orderTwoLineIds, orderTwoDirections,
                                    orderTwoStepDistances, orderTwoStepTimes, orderTwoStartTimes,
                                    orderTwoEndTimes, orderTwoStationNames, orderTwoStationIds,
                                    orderTwoStationTypes);
                            Log.i("info", "busLine1----" + orderTwoSummaries.size());
                            orderTwoAdapter = buildAdapter(orderTwoCount, orderTwoDistances,
                                    orderTwoPrices, orderTwoTimes, orderTwoSummaries,
                                    orderTwoLongitudes, orderTwoLatitudes,
                                    orderTwoChangeTypes, orderTwoInstructions,
                                    orderTwoLineNames, orderTwoLineIds, orderTwoDirections,
                                    orderTwoStepDistances, orderTwoStepTimes, orderTwoStartTimes,
                                    orderTwoEndTimes, orderTwoStationNames, orderTwoStationIds,
                                    orderTwoStationTypes);
                            break;
                        case orderThreeCode:
                            // Order three, original direction: the same steps with the order-three
                            // lists.
                            orderThreeCount = routes.length();
                            System.out.println("------------->" + orderThreeCount);
                            parseRoutes(routes, orderThreeCount, orderThreeDistances,
                                    orderThreePrices, orderThreeTimes, orderThreeSummaries,
                                    orderThreeLongitudes, orderThreeLatitudes,
                                    orderThreeChangeTypes, orderThreeInstructions,
                                    orderThreeLineNames, orderThreeLineIds, orderThreeDirections,
                                    orderThreeStepDistances, orderThreeStepTimes, orderThreeStartTimes,
                                    orderThreeEndTimes, orderThreeStationNames, orderThreeStationIds,
                                    orderThreeStationTypes);
                            orderThreeAdapter = buildAdapter(orderThreeCount, orderThreeDistances,
                                    orderThreePrices, orderThreeTimes, orderThreeSummaries,
                                    orderThreeLongitudes, orderThreeLatitudes,
                                    orderThreeChangeTypes, orderThreeInstructions,
                                    orderThreeLineNames, orderThreeLineIds, orderThreeDirections,
                                    orderThreeStepDistances, orderThreeStepTimes, orderThreeStartTimes,
                                    orderThreeEndTimes, orderThreeStationNames, orderThreeStationIds,
                                    orderThreeStationTypes);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Swapped direction: the response for the reversed coordinates goes into the
                    // exchanged lists, leaving the original-direction caches as they were.
                    switch (orderType) {
                        case orderOneCode:
                            // Swapped order one: count, parse and adapter use the exchanged
                            // order-one fields.
                            exchangedOrderOneCount = routes.length();
                            parseRoutes(routes, exchangedOrderOneCount,
                                    exchangedOrderOneDistances, exchangedOrderOnePrices,
                                    exchangedOrderOneTimes, exchangedOrderOneSummaries,
                                    exchangedOrderOneLongitudes, exchangedOrderOneLatitudes,
                                    exchangedOrderOneChangeTypes, exchangedOrderOneInstructions,
                                    exchangedOrderOneLineNames, exchangedOrderOneLineIds,
                                    exchangedOrderOneDirections, exchangedOrderOneStepDistances,
                                    exchangedOrderOneStepTimes, exchangedOrderOneStartTimes,
                                    exchangedOrderOneEndTimes, exchangedOrderOneStationNames,
                                    exchangedOrderOneStationIds, exchangedOrderOneStationTypes);
                            exchangedOrderOneAdapter = buildAdapter(exchangedOrderOneCount,
                                    exchangedOrderOneDistances, exchangedOrderOnePrices,
                                    exchangedOrderOneTimes, exchangedOrderOneSummaries,
                                    exchangedOrderOneLongitudes, exchangedOrderOneLatitudes,
                                    exchangedOrderOneChangeTypes, exchangedOrderOneInstructions,
                                    exchangedOrderOneLineNames, exchangedOrderOneLineIds,
                                    exchangedOrderOneDirections, exchangedOrderOneStepDistances,
                                    exchangedOrderOneStepTimes, exchangedOrderOneStartTimes,
                                    exchangedOrderOneEndTimes, exchangedOrderOneStationNames,
                                    exchangedOrderOneStationIds, exchangedOrderOneStationTypes);
                            break;
                        case orderTwoCode:
                            // Swapped order two, filled and built the same way.
                            exchangedOrderTwoCount = routes.length();
                            parseRoutes(routes, exchangedOrderTwoCount,
                                    exchangedOrderTwoDistances, exchangedOrderTwoPrices,
                                    exchangedOrderTwoTimes, exchangedOrderTwoSummaries,
                                    exchangedOrderTwoLongitudes, exchangedOrderTwoLatitudes,
                                    exchangedOrderTwoChangeTypes, exchangedOrderTwoInstructions,
                                    exchangedOrderTwoLineNames, exchangedOrderTwoLineIds,
                                    exchangedOrderTwoDirections, exchangedOrderTwoStepDistances,
                                    exchangedOrderTwoStepTimes, exchangedOrderTwoStartTimes,
                                    exchangedOrderTwoEndTimes, exchangedOrderTwoStationNames,
                                    exchangedOrderTwoStationIds, exchangedOrderTwoStationTypes);
                            exchangedOrderTwoAdapter = buildAdapter(exchangedOrderTwoCount,
                                    exchangedOrderTwoDistances, exchangedOrderTwoPrices,
                                    exchangedOrderTwoTimes, exchangedOrderTwoSummaries,
                                    exchangedOrderTwoLongitudes, exchangedOrderTwoLatitudes,
                                    exchangedOrderTwoChangeTypes, exchangedOrderTwoInstructions,
                                    exchangedOrderTwoLineNames, exchangedOrderTwoLineIds,
                                    exchangedOrderTwoDirections, exchangedOrderTwoStepDistances,
                                    exchangedOrderTwoStepTimes, exchangedOrderTwoStartTimes,
                                    exchangedOrderTwoEndTimes, exchangedOrderTwoStationNames,
                                    exchangedOrderTwoStationIds, exchangedOrderTwoStationTypes);
                            break;
                        case orderThreeCode:
                            // Swapped order three, filled and built the same way.
                            exchangedOrderThreeCount = routes.length();
                            parseRoutes(routes, exchangedOrderThreeCount,
                                    exchangedOrderThreeDistances, exchangedOrderThreePrices,
                                    exchangedOrderThreeTimes, exchangedOrderThreeSummaries,
                                    exchangedOrderThreeLongitudes, exchangedOrderThreeLatitudes,
                                    exchangedOrderThreeChangeTypes, exchangedOrderThreeInstructions,
                                    exchangedOrderThreeLineNames, exchangedOrderThreeLineIds,
                                    exchangedOrderThreeDirections, exchangedOrderThreeStepDistances,
                                    exchangedOrderThreeStepTimes, exchangedOrderThreeStartTimes,
                                    exchangedOrderThreeEndTimes, exchangedOrderThreeStationNames,
                                    exchangedOrderThreeStationIds, exchangedOrderThreeStationTypes);
                            exchangedOrderThreeAdapter = buildAdapter(exchangedOrderThreeCount,
                                    exchangedOrderThreeDistances, exchangedOrderThreePrices,
                                    exchangedOrderThreeTimes, exchangedOrderThreeSummaries,
                                    exchangedOrderThreeLongitudes, exchangedOrderThreeLatitudes,
                                    exchangedOrderThreeChangeTypes, exchangedOrderThreeInstructions,
                                    exchangedOrderThreeLineNames, exchangedOrderThreeLineIds,
                                    exchangedOrderThreeDirections, exchangedOrderThreeStepDistances,
                                    exchangedOrderThreeStepTimes, exchangedOrderThreeStartTimes,
                                    exchangedOrderThreeEndTimes, exchangedOrderThreeStationNames,
                                    exchangedOrderThreeStationIds, exchangedOrderThreeStationTypes);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Catches every Exception, both the JSONException that parseRoutes throws and
                // runtime errors from list access, and reports it as message 2.
                messageHandler.sendEmptyMessage(2);
                return false;
            }

            // 发送消息,通知ListView更新
            messageHandler.sendEmptyMessage(0);
        }
        // Reached only after a non-empty response was parsed, its adapter stored and message 0
        // sent.
        return true;
    }

    /**
     * Reacts to the handler's state: 0 attaches the adapter doQuery just built for the current
     * orderType and direction, and 100 reports equal endpoints and closes the screen. Other
     * states, such as 1 and 2 from doQuery, cause no action in this method.
     */
    @Override
    public void onMessage() {
        // State 0 means doQuery stored an adapter for the current order and direction, so the
        // field picked below is non-null.
        if (messageHandler.state == 0) {
            // 为ListView设置Adapter来绑定数据
            switch (orderType) {
                case orderOneCode:
                    // exchanged and orderType are read when the message is handled, which picks
                    // the same cache field doQuery just filled.
                    resultList
                            .setAdapter(exchanged ? exchangedOrderOneAdapter
                                    : orderOneAdapter);
                    break;
                case orderTwoCode:
                    resultList
                            .setAdapter(exchanged ? exchangedOrderTwoAdapter
                                    : orderTwoAdapter);
                    break;
                case orderThreeCode:
                    resultList
                            .setAdapter(exchanged ? exchangedOrderThreeAdapter
                                    : orderThreeAdapter);
                    break;
                default:
                    break;
            }
        } else if (messageHandler.state == 100) {
            // On the equal-endpoint path onCreate bound no views, and this branch touches only the
            // toast and finishActivity.
            AppUtils.showToast(this, "起点和终点不能相同，请重新选择！");
            finishActivity();
        }
    }

    /**
     * Closes the loading dialog by calling the base class's dialogClose.
     */
    @Override
    public void doLoadingNoClose() {
        super.dialogClose();
    }

    /**
     * Each order button sets orderType before calling switchOrder, which reuses that order's
     * cached adapter or starts a query. Button ids and order codes are crossed over rather than
     * matching by number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // buttonOrder2 selects order code 3.
            case R.id.buttonOrder2:
                orderType = orderThreeCode;
                switchOrder(orderType);
                break;
            // buttonOrder1 selects order code 2, the order opened by onCreate.
            case R.id.buttonOrder1:
                orderType = orderTwoCode;
                switchOrder(orderType);
                break;
            // buttonOrder3 selects order code 1.
            case R.id.buttonOrder3:
                orderType = orderOneCode;
                switchOrder(orderType);
                break;
            // The swap keeps the current orderType and reloads it for the reversed trip.
            case R.id.buttonExchange:
                // exchanged and the six endpoint values change together, so the exchanged caches
                // always correspond to the reversed coordinates. After a swap, switchOrder reuses
                // the exchanged adapter for this order if it was loaded before, otherwise it
                // queries with the swapped coordinates.
                exchanged = !exchanged;
                // The start values are saved in temporaries before being overwritten, then written
                // to the end fields.
                double startLongitude2 = startLongitude;
                double startLatitude2 = startLatitude;
                String startName2 = startName;
                startLongitude = endLongitude;
                startLatitude = endLatitude;
                startName = endName;
                endLongitude = startLongitude2;
                endLatitude = startLatitude2;
                endName = startName2;
                // 把所有数据都交换掉
                startText.setText(startName);
                // The labels are updated before the reload so they show the direction of the
                // results being fetched.
                endText.setText(endName);
                switchOrder(orderType);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the endpoints from the Intent before any other work: equal coordinates or any
     * negative coordinate end the screen, and only a valid pair is saved, bound to the views and
     * queried.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first, before the layout is set and the title bar is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buschangeinfs_self);

        // initTitleBar receives the header container, its layout and the ids of its left area,
        // title and right image; the title text is set right after.
        initTitleBar(R.id.top, R.layout.view_title,
                R.id.linearlayout_left, R.id.textview_title, R.id.imageview_right);
        setTitleText("换乘方案");

        // The handler has to exist before the equality check, which sends message 100 through it.
        messageHandler = new MessageHandler(this);

        // Extras read: startName, startLon, startLat, endName, endLon and endLat. Missing
        // coordinates become -1 and missing names become null.
        Intent transferIntent = getIntent();
        startName = transferIntent.getStringExtra("startName");
        startLongitude = transferIntent.getDoubleExtra("startLon",
                -1);
        startLatitude = transferIntent.getDoubleExtra("startLat",
                -1);
        endName = transferIntent.getStringExtra("endName");
        endLongitude = transferIntent.getDoubleExtra("endLon", -1);
        endLatitude = transferIntent.getDoubleExtra("endLat", -1);

        // Coordinates are compared with exact double equality. Equal start and end send message
        // 100, which closes the screen in onMessage(), and nothing is saved or loaded.
        if (startLongitude == endLongitude
                && startLatitude == endLatitude) {
            // The rest of onCreate is skipped on this path, so resultList and the labels stay
            // unset and no query starts.
            messageHandler.sendEmptyMessage(100);
        } else {
            // Any negative longitude or latitude, including the -1 default for a missing extra,
            // closes the screen before the transfer is saved, the views are bound or a request
            // is made.
            if (startLongitude < 0 || startLatitude < 0 || endLongitude < 0
                    || endLatitude < 0) {
                AppUtils.showToast(this, "无效的经纬度！");
                finishActivity();
                return;
            }
            // The valid pair is stored before the first request, and closeAll runs right after the
            // save.
            UserDataStore dbHelper = new UserDataStore(this);
            dbHelper.saveTransfer(startName, startLongitude, startLatitude,
                    endName, endLongitude, endLatitude);
            dbHelper.closeAll();
            // The labels and list are looked up only on the valid path, which is why the other
            // paths must not touch them.
            startText = (TextView) findViewById(R.id.textStart);
            endText = (TextView) findViewById(R.id.textEnd);
            // 提供程序中所要使用的View组件
            startText.setText(startName);
            endText.setText(endName);
            // resultList must be set before switchOrder, which calls setAdapter on it.
            resultList = (ListView) findViewById(R.id.searchResultList);
            exchangeButton = (ImageView) findViewById(R.id.buttonExchange);

            // The activity handles clicks for the swap button and all three order buttons.
            exchangeButton.setOnClickListener(this);
            findViewById(R.id.buttonOrder1).setOnClickListener(this);
            findViewById(R.id.buttonOrder2).setOnClickListener(this);
            findViewById(R.id.buttonOrder3).setOnClickListener(this);
            // Order two is the initial sort; switchOrder finds no adapter yet and starts the first
            // query.
            orderType = orderTwoCode;
            switchOrder(orderType);

        }
    }

    /**
     * Empties and drops the distance, price, time, summary, coordinate, change-type, instruction,
     * line-name, line-id and direction lists of all six sets. The null checks cover order and
     * direction combinations never selected, whose lists were never created. Each list is cleared
     * before its field is nulled, which also empties it for any other holder of the same list
     * object.
     */
    @Override
    protected void onDestroy() {
        // Order two, original direction.
        if (orderTwoDistances != null) {
            orderTwoDistances.clear();
            orderTwoDistances = null;
        }
        if (orderTwoPrices != null) {
            orderTwoPrices.clear();
            orderTwoPrices = null;
        }
        if (orderTwoTimes != null) {
            orderTwoTimes.clear();
            orderTwoTimes = null;
        }
        if (orderTwoSummaries != null) {
            orderTwoSummaries.clear();
            orderTwoSummaries = null;
        }
        if (orderTwoLongitudes != null) {
            orderTwoLongitudes.clear();
            orderTwoLongitudes = null;
        }
        if (orderTwoLatitudes != null) {
            orderTwoLatitudes.clear();
            orderTwoLatitudes = null;
        }
        if (orderTwoChangeTypes != null) {
            orderTwoChangeTypes.clear();
            orderTwoChangeTypes = null;
        }
        if (orderTwoInstructions != null) {
            orderTwoInstructions.clear();
            orderTwoInstructions = null;
        }

        // Order three, original direction.
        if (orderThreeDistances != null) {
            orderThreeDistances.clear();
            orderThreeDistances = null;
        }
        if (orderThreePrices != null) {
            orderThreePrices.clear();
            orderThreePrices = null;
        }
        if (orderThreeTimes != null) {
            orderThreeTimes.clear();
            orderThreeTimes = null;
        }
        if (orderThreeSummaries != null) {
            orderThreeSummaries.clear();
            orderThreeSummaries = null;
        }
        if (orderThreeLongitudes != null) {
            orderThreeLongitudes.clear();
            orderThreeLongitudes = null;
        }
        if (orderThreeLatitudes != null) {
            orderThreeLatitudes.clear();
            orderThreeLatitudes = null;
        }
        if (orderThreeChangeTypes != null) {
            orderThreeChangeTypes.clear();
            orderThreeChangeTypes = null;
        }
        if (orderThreeInstructions != null) {
            orderThreeInstructions.clear();
            orderThreeInstructions = null;
        }

        // Order one, original direction.
        if (orderOneDistances != null) {
            orderOneDistances.clear();
            orderOneDistances = null;
        }
        if (orderOnePrices != null) {
            orderOnePrices.clear();
            orderOnePrices = null;
        }
        if (orderOneTimes != null) {
            orderOneTimes.clear();
            orderOneTimes = null;
        }
        if (orderOneSummaries != null) {
            orderOneSummaries.clear();
            orderOneSummaries = null;
        }
        if (orderOneLongitudes != null) {
            orderOneLongitudes.clear();
            orderOneLongitudes = null;
        }
        if (orderOneLatitudes != null) {
            orderOneLatitudes.clear();
            orderOneLatitudes = null;
        }
        if (orderOneChangeTypes != null) {
            orderOneChangeTypes.clear();
            orderOneChangeTypes = null;
        }
        if (orderOneInstructions != null) {
            orderOneInstructions.clear();
            orderOneInstructions = null;
        }

        // Order two, swapped direction.
        if (exchangedOrderTwoPrices != null) {
            exchangedOrderTwoPrices.clear();
            exchangedOrderTwoPrices = null;
        }
        if (exchangedOrderTwoDistances != null) {
            exchangedOrderTwoDistances.clear();
            exchangedOrderTwoDistances = null;
        }
        if (exchangedOrderTwoTimes != null) {
            exchangedOrderTwoTimes.clear();
            exchangedOrderTwoTimes = null;
        }
        if (exchangedOrderTwoSummaries != null) {
            exchangedOrderTwoSummaries.clear();
            exchangedOrderTwoSummaries = null;
        }
        if (exchangedOrderTwoLongitudes != null) {
            exchangedOrderTwoLongitudes.clear();
            exchangedOrderTwoLongitudes = null;
        }
        if (exchangedOrderTwoLatitudes != null) {
            exchangedOrderTwoLatitudes.clear();
            exchangedOrderTwoLatitudes = null;
        }
        if (exchangedOrderTwoChangeTypes != null) {
            exchangedOrderTwoChangeTypes.clear();
            exchangedOrderTwoChangeTypes = null;
        }
        if (exchangedOrderTwoInstructions != null) {
            exchangedOrderTwoInstructions.clear();
            exchangedOrderTwoInstructions = null;
        }

        // Order three, swapped direction.
        if (exchangedOrderThreeDistances != null) {
            exchangedOrderThreeDistances.clear();
            exchangedOrderThreeDistances = null;
        }
        if (exchangedOrderThreePrices != null) {
            exchangedOrderThreePrices.clear();
            exchangedOrderThreePrices = null;
        }
        if (exchangedOrderThreeTimes != null) {
            exchangedOrderThreeTimes.clear();
            exchangedOrderThreeTimes = null;
        }
        if (exchangedOrderThreeSummaries != null) {
            exchangedOrderThreeSummaries.clear();
            exchangedOrderThreeSummaries = null;
        }
        if (exchangedOrderThreeLongitudes != null) {
            exchangedOrderThreeLongitudes.clear();
            exchangedOrderThreeLongitudes = null;
        }
        if (exchangedOrderThreeLatitudes != null) {
            exchangedOrderThreeLatitudes.clear();
            exchangedOrderThreeLatitudes = null;
        }
        if (exchangedOrderThreeChangeTypes != null) {
            exchangedOrderThreeChangeTypes.clear();
            exchangedOrderThreeChangeTypes = null;
        }
        if (exchangedOrderThreeInstructions != null) {
            exchangedOrderThreeInstructions.clear();
            exchangedOrderThreeInstructions = null;
        }

        // Order one, swapped direction.
        if (exchangedOrderOneDistances != null) {
            exchangedOrderOneDistances.clear();
            exchangedOrderOneDistances = null;
        }
        if (exchangedOrderOnePrices != null) {
            exchangedOrderOnePrices.clear();
            exchangedOrderOnePrices = null;
        }
        if (exchangedOrderOneTimes != null) {
            exchangedOrderOneTimes.clear();
            exchangedOrderOneTimes = null;
        }
        if (exchangedOrderOneSummaries != null) {
            exchangedOrderOneSummaries.clear();
            exchangedOrderOneSummaries = null;
        }
        if (exchangedOrderOneLongitudes != null) {
            exchangedOrderOneLongitudes.clear();
            exchangedOrderOneLongitudes = null;
        }
        if (exchangedOrderOneLatitudes != null) {
            exchangedOrderOneLatitudes.clear();
            exchangedOrderOneLatitudes = null;
        }
        if (exchangedOrderOneChangeTypes != null) {
            exchangedOrderOneChangeTypes.clear();
            exchangedOrderOneChangeTypes = null;
        }
        if (exchangedOrderOneInstructions != null) {
            exchangedOrderOneInstructions.clear();
            exchangedOrderOneInstructions = null;
        }

        // Line-name lists of all six sets, each released only if it was allocated.
        if (orderTwoLineNames != null) {
            orderTwoLineNames.clear();
            orderTwoLineNames = null;
        }
        if (orderThreeLineNames != null) {
            orderThreeLineNames.clear();
            orderThreeLineNames = null;
        }
        if (orderOneLineNames != null) {
            orderOneLineNames.clear();
            orderOneLineNames = null;
        }
        if (exchangedOrderTwoLineNames != null) {
            exchangedOrderTwoLineNames.clear();
            exchangedOrderTwoLineNames = null;
        }
        if (exchangedOrderOneLineNames != null) {
            exchangedOrderOneLineNames.clear();
            exchangedOrderOneLineNames = null;
        }
        if (exchangedOrderThreeLineNames != null) {
            exchangedOrderThreeLineNames.clear();
            exchangedOrderThreeLineNames = null;
        }

        // Line-id lists of all six sets.
        if (orderTwoLineIds != null) {
            orderTwoLineIds.clear();
            orderTwoLineIds = null;
        }
        if (orderThreeLineIds != null) {
            orderThreeLineIds.clear();
            orderThreeLineIds = null;
        }
        if (orderOneLineIds != null) {
            orderOneLineIds.clear();
            orderOneLineIds = null;
        }
        if (exchangedOrderTwoLineIds != null) {
            exchangedOrderTwoLineIds.clear();
            exchangedOrderTwoLineIds = null;
        }

        if (exchangedOrderThreeLineIds != null) {
            exchangedOrderThreeLineIds.clear();
            exchangedOrderThreeLineIds = null;
        }
        if (exchangedOrderOneLineIds != null) {
            exchangedOrderOneLineIds.clear();
            exchangedOrderOneLineIds = null;
        }

        // Direction lists of all six sets.
        if (orderTwoDirections != null) {
            orderTwoDirections.clear();
            orderTwoDirections = null;
        }
        if (orderThreeDirections != null) {
            orderThreeDirections.clear();
            orderThreeDirections = null;
        }
        if (orderOneDirections != null) {
            orderOneDirections.clear();
            orderOneDirections = null;
        }
        if (exchangedOrderTwoDirections != null) {
            exchangedOrderTwoDirections.clear();
            exchangedOrderTwoDirections = null;
        }

        if (exchangedOrderThreeDirections != null) {
            exchangedOrderThreeDirections.clear();
            exchangedOrderThreeDirections = null;
        }
        if (exchangedOrderOneDirections != null) {
            exchangedOrderOneDirections.clear();
            exchangedOrderOneDirections = null;
        }
        // The base class teardown runs after the lists are released.
        super.onDestroy();
    }
}
