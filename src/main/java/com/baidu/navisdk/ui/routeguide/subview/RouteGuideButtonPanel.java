/*
 * Builds and runs the floating button column of the route-guidance screen. The constructor looks
 * up each button in the given view and picks its first icon and visibility from BNavConfig flags.
 * It also wires click handlers that call BNRouteGuider, MapController and PreferenceHelper and log
 * BNStatisticsManager events. show() and hide() animate the buttons in and out. setDayStyle
 * redraws every icon from the day/night flag plus busState, feedbackState and itsEnabled, so each
 * of those fields must change together with its icon. The refresh and road-condition buttons are
 * only looked up when pRGLocateMode is not 2, so later code null-checks them.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.panel.MapController;
import com.baidu.navisdk.ui.routeguide.panel.RouteGuidePanel;
import com.baidu.navisdk.ui.routeguide.panel.RouteGuidePosition;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;

import galvotia.csn.traffic.ningbobusmap.R;

public class RouteGuideButtonPanel extends RouteGuideSubView {
	/**
	 * Started on every show() and stopped only through hidePanels(); setDayStyle also forwards the
	 * style to it.
	 */
	private RefreshController refreshController;

	private ImageButton busButton;
	private ImageButton taxiButton;
	private ProgressBar loadingBar;
	private ImageButton locateButton;
	private MapPanel mapPanel;
	private ImageButton refreshButton;
	private ImageButton feedbackButton;

	/**
	 * Two-state toggle read by toggleRouteGuide, show() and setDayStyle: 1 picks the
	 * icon_bus_nomal/icon_bus_press pair after a resume, 2 picks icon_change_bike/icon_change_bus
	 * after a pause.
	 */
	private int busState = 1;
	LinearLayout refreshGuideLayout;
	private ImageView refreshGuideImage;
	/**
	 * Read at each redraw to choose between the two drawables of every pair, so changing it
	 * without calling setDayStyle leaves old icons on screen.
	 */
	private boolean dayStyle = true;
	private ImageButton roadConditionButton;
	/**
	 * Mirrors the "NAVI_ITS_ON_OFF" preference; toggleRoadCondition only acts when this field and
	 * the stored value agree.
	 */
	private boolean itsEnabled = false;
	/**
	 * Lets setRouteType log its statistics event once per panel instance, on the first call with
	 * type 1 or 2.
	 */
	private boolean firstShow = true;
	/**
	 * Written by setRouteType as 1, 2 or 3 for the three recognised drawables; nothing in this
	 * class reads it.
	 */
	int selectedType;
	/**
	 * Cycles 1 → 2 → 3 → 1 in switchFeedbackMode; setDayStyle uses it to redraw the matching
	 * feedback icon.
	 */
	private int feedbackState = 1;
	

	Context context;

	public RouteGuideButtonPanel(Context context, View v,
			RouteGuideListener listener) {
		this.context = context;
		this.listener = listener;
		// Created before any button lookup so that setDayStyle's null guard sees it as soon as
		// construction is done.
		refreshController = new RefreshController(context, v);
		taxiButton = (ImageButton) v
				.findViewById(R.id.nsdk_id_route_guide_try_bus);
		// Starts hidden; show() makes it visible with an animation.
		taxiButton.setVisibility(View.INVISIBLE);

		loadingBar = (ProgressBar) v
				.findViewById(R.id.nsdk_id_route_guide_bus_progressbar);
		loadingBar.setVisibility(View.GONE);

		// In the "Car3D" state this button steps the same feedback cycle as feedbackButton. In
		// "North2D" it switches to car navigation. In any other state a click does nothing, not
		// even logging.
		taxiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String currentState = RouteGuideFSM.getInstance()
						.getCurrentState();
				if ("Car3D".equals(currentState)) {
					switchFeedbackMode();
					if(BNavConfig.pRGLocateMode == 2){
						BNStatisticsManager.onEvent(context,
								"10125", "10125");
					}else{
						BNStatisticsManager.onEvent(context,
								"10130", "10130");
					}
				} else if ("North2D".equals(currentState)) {
					BNRouteGuider.getInstance().switchCarNavi();
					if(BNavConfig.pRGLocateMode == 2){
						BNStatisticsManager.onEvent(context,
								"10122", "10122");
					}else{
						BNStatisticsManager.onEvent(context,
								"10128", "10128");
					}
				}
			}
		});

		mapPanel = new MapPanel(context, v);
		mapPanel.getView().setVisibility(View.INVISIBLE);
		// Only logs a statistics event per new map mode; modes other than the three checked are
		// ignored.
		mapPanel.setOnMapModeChangeListener(new OnMapModeChangeListener() {

			@Override
			public void onMapModeChanged(int mode) {

				if (mode == MapPanel.NORTH_2D) {
					if(BNavConfig.pRGLocateMode == 2){
						BNStatisticsManager.onEvent(context,
								"10105", "10105");
					}else{
						BNStatisticsManager.onEvent(context,
								"10106", "10106");
					}
				} else if (mode == MapPanel.CAR_3D) {
					if(BNavConfig.pRGLocateMode == 2){
						BNStatisticsManager.onEvent(context,
								"10112", "10112");
					}else{
						BNStatisticsManager.onEvent(context,
								"10113", "10113");
					}
				} else if (mode == MapPanel.CAR_2D) {
					if(BNavConfig.pRGLocateMode == 2){
						BNStatisticsManager.onEvent(context,
								"10109", "10109");
					}else{
						BNStatisticsManager.onEvent(context,
								"10110", "10110");
					}
				}
			}
		});

		busButton = (ImageButton) v
				.findViewById(R.id.nsdk_id_route_guide_metro);
		busButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(BNavConfig.pRGLocateMode == 2){
					BNStatisticsManager.onEvent(context,
							"10161", "10161");
				}else{
					BNStatisticsManager.onEvent(context,
							"10168", "10168");
				}
				
				toggleRouteGuide(context);
			}
		});

		// The first icon depends on the locate mode, and the button is only visible from the start
		// when the mode is 2; setDayStyle and show() pick icons with the same test.
		if (BNavConfig.pRGLocateMode == 2) {
			busButton.setImageDrawable(dayStyle ? JarUtils.getResources()
					.getDrawable(R.drawable.icon_bus_nomal) : JarUtils
					.getResources().getDrawable(R.drawable.icon_bus_press));
			busButton.setVisibility(View.VISIBLE);
		} else {
			busButton
					.setImageDrawable(dayStyle ? JarUtils.getResources()
							.getDrawable(R.drawable.img_bxdh_style) : JarUtils
							.getResources().getDrawable(
									R.drawable.img_changeend_default));
			busButton.setVisibility(View.INVISIBLE);
		}

		feedbackButton = (ImageButton) v
				.findViewById(R.id.nsdk_id_route_guide_feedback);
		feedbackButton.setImageDrawable(dayStyle ? JarUtils.getResources()
				.getDrawable(R.drawable.img_main_feedback) : JarUtils
				.getResources().getDrawable(R.drawable.img_main_feedback_1));
		feedbackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchFeedbackMode();
				BNStatisticsManager.onEvent(context, "10145", "10145");
			}
		});
		// The branch below runs only when the mode is not 2, so refreshButton, refreshGuideLayout,
		// refreshGuideImage and roadConditionButton stay null in mode 2.
		if (BNavConfig.pRGLocateMode == 2) {
			feedbackButton.setVisibility(View.VISIBLE);
		} else {
			feedbackButton.setVisibility(View.INVISIBLE);

			refreshButton = (ImageButton) v
					.findViewById(R.id.nsdk_id_route_guide_refresh);
			refreshGuideLayout = (LinearLayout) v
					.findViewById(R.id.nsdk_id_route_guide_refresh_guide_layout);
			refreshGuideImage = (ImageView) v
					.findViewById(R.id.nsdk_id_route_guide_refresh_guia_image);
			if (BNavConfig.pRGNetRefreshEnable) {
				refreshButton.setBackgroundDrawable(dayStyle ? JarUtils
						.getResources().getDrawable(R.drawable.bg_select_pop2)
						: JarUtils.getResources().getDrawable(
								R.drawable.bg_select_pop1));
				refreshButton.setImageDrawable(dayStyle ? JarUtils
						.getResources().getDrawable(R.drawable.img_company)
						: JarUtils.getResources().getDrawable(
								R.drawable.img_dzzp_n));
				refreshButton.setVisibility(View.VISIBLE);
				final PreferenceHelper pHelper = PreferenceHelper
						.getInstance(context.getApplicationContext());
				// Defaults to true, so the newbie guide overlay appears until its image is tapped
				// once; the flag survives across panel instances.
				boolean isShowRefreshGuide = pHelper.getBoolean(
						"sp_net_refresh_newbie_guide", true);
				if (isShowRefreshGuide) {
					refreshGuideLayout.setVisibility(View.VISIBLE);
					refreshGuideImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							refreshGuideLayout.setVisibility(View.GONE);
							// 点击后存储状态，不再显示引导
							pHelper.putBoolean("sp_net_refresh_newbie_guide",
									false);
						}
					});
				}
				refreshButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onRefreshTimerClick(RouteGuideButtonPanel.this.context);
					}
				});

			} else {
				refreshButton.setVisibility(View.INVISIBLE);
				refreshGuideLayout.setVisibility(View.INVISIBLE);
			}

			// Called last, because it may hide busButton, which must already be set up above.
			initRoadCondition(v);
		}

		locateButton = (ImageButton) v
				.findViewById(R.id.nsdk_id_route_guide_guide_car);
		locateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				centerMapOnPoint();
			}
		});
		// Starts hidden like taxiButton; show() reveals it.
		locateButton.setVisibility(View.INVISIBLE);

	}

	/**
	 * Recentres the map on the current position through the native map status. It resets rotation,
	 * overlook and offsets, converts the point with JNITools.LL2MC and applies the result. If
	 * MapController has no status, nothing happens.
	 */
	final void centerMapOnPoint() {
		GeoPoint point = RouteGuidePosition.getInstance().getCurrentGeoPoint();
		MapStatus s = MapController.getInstance().getMapStatus();
		if (s != null) {
			s._Rotation = 1;
			s._Overlooking = 0;
			s._Xoffset = 0L;
			s._Yoffset = 0L;
			// The integer coordinates are divided by 100000.0 and passed to LL2MC with longitude
			// first; the returned Bundle supplies the "MCx" and "MCy" centre values.
			double lat = point.getLatitudeE6() / 100000.0;
			double lon = point.getLongitudeE6() / 100000.0;
			Bundle bundle = JNITools.LL2MC(lon, lat);
			s._CenterPtX = bundle.getInt("MCx");
			s._CenterPtY = bundle.getInt("MCy");

			MapController.getInstance().setMapStatus(s, 300);
		}
	}

	/**
	 * Does nothing unless road-condition support is on. Otherwise it reads the stored ITS flag,
	 * logs which state it started in and draws the matching icon. When it runs, it also hides
	 * busButton, and show(), hide() and setBusButtonVisible then leave busButton alone while the
	 * locate mode is 1.
	 */
	private void initRoadCondition(View v) {
		if (BNavConfig.pRGRoadConditionEnable) {
			roadConditionButton = (ImageButton) v
					.findViewById(R.id.nsdk_id_route_guide_road_condition);
			itsEnabled = PreferenceHelper.getInstance(context).getBoolean(
					"NAVI_ITS_ON_OFF", false);
			if (itsEnabled) {
				BNStatisticsManager.onEvent(context,
						"10153", "10153");
			} else {
				BNStatisticsManager.onEvent(context,
						"10154", "10154");
			}
			updateRoadConditionIcon();
			roadConditionButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleRoadCondition();
				}
			});
			busButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Turns traffic information on or off. It acts only when itsEnabled and the stored
	 * "NAVI_ITS_ON_OFF" value agree. Example: if both are false and the network is up, both become
	 * true; if the network is down, only a toast is shown and the flag stays false. If the two
	 * disagree, neither branch runs and only the generic event and the icon refresh happen.
	 */
	final void toggleRoadCondition() {
		if (!itsEnabled
				&& !PreferenceHelper.getInstance(context).getBoolean(
						"NAVI_ITS_ON_OFF", false)) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				MapController.getInstance().setItsInfoEnabled(true);
				MapController.getInstance().setRoadConditionEnabled(true);
				PreferenceHelper.getInstance(context).putBoolean(
						"NAVI_ITS_ON_OFF", true);
				itsEnabled = true;
				TipTool.onCreateToastDialog(context, JarUtils
						.getResources().getString(
								R.string.alter_road_open_its));
				BNStatisticsManager.onEvent(context,
						"10153", "10153");
			} else {
				TipTool.onCreateToastDialog(context, JarUtils
						.getResources().getString(
								R.string.alter_road_can_not_link));
				itsEnabled = false;
			}
		} else if (itsEnabled
				&& PreferenceHelper.getInstance(context).getBoolean(
						"NAVI_ITS_ON_OFF", false)) {
			// Turning off only disables the road-condition layer; setItsInfoEnabled is not called
			// again here.
			MapController.getInstance().setRoadConditionEnabled(false);
			PreferenceHelper.getInstance(context).putBoolean(
					"NAVI_ITS_ON_OFF", false);
			itsEnabled = false;
			TipTool.onCreateToastDialog(context, JarUtils
					.getResources().getString(
							R.string.alter_road_close_its));
			BNStatisticsManager.onEvent(context,
					"10154", "10154");
		}
		// Logged on every call, whatever branch ran, and the icon is then redrawn from itsEnabled.
		BNStatisticsManager.onEvent(context,
				"10152", "10152");
		updateRoadConditionIcon();
	}

	/**
	 * Safe to call before the button exists, for example in mode 2, thanks to the null check; it
	 * picks one of four drawables from itsEnabled and dayStyle.
	 */
	private void updateRoadConditionIcon() {
		if (roadConditionButton != null) {
			if (itsEnabled) {
				roadConditionButton.setImageDrawable(dayStyle ? JarUtils
						.getResources().getDrawable(
								R.drawable.btn_excahnge_2) : JarUtils
						.getResources().getDrawable(
								R.drawable.bus_change_select_start_down));
			} else {
				roadConditionButton.setImageDrawable(dayStyle ? JarUtils
						.getResources().getDrawable(
								R.drawable.blue_shape_nearsearch_press)
						: JarUtils
								.getResources()
								.getDrawable(R.drawable.blue_shape_subway_exit));
			}
		}
	}

	/**
	 * Logs the click and passes 60000 to RouteGuidePanel.scheduleHideTip.
	 */
	private void onRefreshTimerClick(Context context) {
		BNStatisticsManager.onEvent(context,
				"10139", "10139");
		RouteGuidePanel.getInstance().scheduleHideTip(60000);
	}

	private void stopRefreshController() {
		refreshController.stop();
	}

	/**
	 * Flips busState between 1 and 2, pausing or resuming guidance and swapping the icon to match.
	 * Any other busState value is left untouched.
	 */
	private void toggleRouteGuide(Context context) {
		if (busState == 1) {
			BNStatisticsManager.onEvent(context,
					"10116", "10116");
			BNRouteGuider.getInstance().pauseRouteGuide();
			busButton.setImageDrawable(dayStyle ? JarUtils.getResources()
					.getDrawable(R.drawable.icon_change_bike) : JarUtils
					.getResources().getDrawable(R.drawable.icon_change_bus));
			busState = 2;
		} else if ((busState == 2)) {
			BNStatisticsManager.onEvent(context,
					"10117", "10117");
			BNRouteGuider.getInstance().resumeRouteGuide();
			busButton.setImageDrawable(dayStyle ? JarUtils.getResources()
					.getDrawable(R.drawable.icon_bus_nomal) : JarUtils
					.getResources().getDrawable(R.drawable.icon_bus_press));
			busState = 1;
		}

	}

	private void hideMapPanel() {
		mapPanel.dismiss();
	}

	/**
	 * Reveals the buttons with the popup_exit animation. The animation is attached only to views
	 * not already on screen, so buttons that are already visible do not replay it. The
	 * RefreshController is restarted on every call, before super.show().
	 */
	@Override
	protected void show() {
		Animation anim = JarUtils.loadAnimation(context, R.anim.popup_exit);

		refreshController.start();

		if (!taxiButton.isShown())
			taxiButton.setAnimation(anim);
		taxiButton.setVisibility(View.VISIBLE);

		if (!locateButton.isShown())
			locateButton.setAnimation(anim);
		locateButton.setVisibility(View.VISIBLE);

		if (!mapPanel.getView().isShown())
			mapPanel.getView().setAnimation(anim);
		mapPanel.show();
		// busButton is skipped when road-condition support is on and the locate mode is 1,
		// matching initRoadCondition hiding it in that case.
		if(!BNavConfig.pRGRoadConditionEnable 
				|| BNavConfig.pRGLocateMode != 1){
			if (!busButton.isShown())
				busButton.setAnimation(anim);
			busButton.setVisibility(View.VISIBLE);
		}
		// Mode 2 shows the bus and feedback buttons; other modes hide feedback and reveal refresh
		// and road-condition buttons only if they were looked up.
		if (BNavConfig.pRGLocateMode == 2) {
			if (1 == busState) {
				busButton
						.setImageDrawable(dayStyle ? JarUtils.getResources()
								.getDrawable(R.drawable.icon_bus_nomal)
								: JarUtils.getResources().getDrawable(
										R.drawable.icon_bus_press));
			} else {
				busButton
						.setImageDrawable(dayStyle ? JarUtils.getResources()
								.getDrawable(R.drawable.icon_change_bike)
								: JarUtils.getResources().getDrawable(
										R.drawable.icon_change_bus));
			}
			if (!feedbackButton.isShown())
				feedbackButton.setAnimation(anim);
			feedbackButton.setVisibility(View.VISIBLE);
		} else {
			feedbackButton.setVisibility(View.INVISIBLE);
			if(BNavConfig.pRGNetRefreshEnable && refreshButton != null){
				if (!refreshButton.isShown())
					refreshButton.setAnimation(anim);
				refreshButton.setVisibility(View.VISIBLE);
			}
			if(BNavConfig.pRGRoadConditionEnable && roadConditionButton != null){
				if (!roadConditionButton.isShown())
					roadConditionButton.setAnimation(anim);
				roadConditionButton.setVisibility(View.VISIBLE);
			}
		}
		super.show();

	}

	/**
	 * Mirror of show() using the popupwindow_select_point_show animation, attached only to views
	 * currently shown; the RefreshController is not stopped here.
	 */
	@Override
	protected void hide() {
		Animation anim = JarUtils.loadAnimation(context,
				R.anim.popupwindow_select_point_show);

		if (mapPanel.getView().isShown())
			mapPanel.getView().setAnimation(anim);
		mapPanel.hide();

		if (taxiButton.isShown())
			taxiButton.setAnimation(anim);
		taxiButton.setVisibility(View.INVISIBLE);

		if (locateButton.isShown())
			locateButton.setAnimation(anim);
		locateButton.setVisibility(View.INVISIBLE);

		if(!BNavConfig.pRGRoadConditionEnable 
				|| BNavConfig.pRGLocateMode != 1){
			if (busButton.isShown())
				busButton.setAnimation(anim);
			busButton.setVisibility(View.INVISIBLE);
		}

		// Only the animation depends on mode 2; the feedback button is made invisible in every
		// mode.
		if (BNavConfig.pRGLocateMode == 2 
				&& feedbackButton.isShown())
			feedbackButton.setAnimation(anim);
		feedbackButton.setVisibility(View.INVISIBLE);

		// Both refresh views are checked, since they are null in mode 2.
		if (BNavConfig.pRGNetRefreshEnable && refreshButton != null
				&& refreshGuideLayout != null) {
			if (refreshButton.isShown())
				refreshButton.setAnimation(anim);
			if (refreshGuideLayout.isShown())
				refreshGuideLayout.setAnimation(anim);
			refreshButton.setVisibility(View.INVISIBLE);
			refreshGuideLayout.setVisibility(View.INVISIBLE);
		}

		if (BNavConfig.pRGRoadConditionEnable && roadConditionButton != null){
			if (roadConditionButton.isShown())
				roadConditionButton.setAnimation(anim);
			roadConditionButton.setVisibility(View.INVISIBLE);
		}
		
		super.hide();

	}

	/**
	 * Stops the RefreshController and dismisses the map panel; a later show() restarts the
	 * controller.
	 */
	public void hidePanels() {

		stopRefreshController();

		hideMapPanel();
	}

	/**
	 * Stores the new style first and then redraws every icon and background. If any core view or
	 * the controller is null it returns after storing, and the stored value is still used by later
	 * redraws.
	 */
	public void setDayStyle(boolean dayStyle) {
		this.dayStyle = dayStyle;

		if (refreshController == null || taxiButton == null
				|| busButton == null || mapPanel == null || locateButton == null) {
			return;
		}
		String currentState = RouteGuideFSM.getInstance().getCurrentState();

		taxiButton.setBackgroundDrawable(dayStyle ? JarUtils.getResources()
				.getDrawable(R.drawable.bg_select_pop2) : JarUtils
				.getResources().getDrawable(R.drawable.bg_select_pop1));

		locateButton.setBackgroundDrawable(dayStyle ? JarUtils.getResources()
				.getDrawable(R.drawable.bg_select_pop2) : JarUtils
				.getResources().getDrawable(R.drawable.bg_select_pop1));

		// The taxi icon follows the current FSM state; other states keep whatever icon is already
		// there.
		if ("Car3D".equals(currentState)) {
			taxiButton
					.setImageDrawable(this.dayStyle ? JarUtils.getResources()
							.getDrawable(R.drawable.icon_taxi_start) : JarUtils
							.getResources().getDrawable(
									R.drawable.icon_transfer_center));
		} else if ("North2D".equals(currentState)) {
			taxiButton
					.setImageDrawable(this.dayStyle ? JarUtils.getResources()
							.getDrawable(R.drawable.img_dzzp_p) : JarUtils
							.getResources().getDrawable(
									R.drawable.img_dzzp_style));
		} else if ("BrowseMap".equals(currentState)
				|| "SpaceSearch".equals(currentState)) {
			taxiButton
					.setImageDrawable(this.dayStyle ? JarUtils.getResources()
							.getDrawable(R.drawable.img_busline_fav) : JarUtils
							.getResources().getDrawable(R.drawable.img_bxdh_n));
		}
		busButton.setBackgroundDrawable(dayStyle ? JarUtils.getResources()
				.getDrawable(R.drawable.bg_select_pop2) : JarUtils
				.getResources().getDrawable(R.drawable.bg_select_pop1));
		if (BNavConfig.pRGLocateMode == 2) {
			if (1 == busState) {
				busButton
						.setImageDrawable(this.dayStyle ? JarUtils
								.getResources().getDrawable(
										R.drawable.icon_bus_nomal)
								: JarUtils.getResources().getDrawable(
										R.drawable.icon_bus_press));
			} else {
				busButton
						.setImageDrawable(this.dayStyle ? JarUtils
								.getResources().getDrawable(
										R.drawable.icon_change_bike)
								: JarUtils.getResources().getDrawable(
										R.drawable.icon_change_bus));
			}
		} else {
			busButton
					.setImageDrawable(this.dayStyle ? JarUtils.getResources()
							.getDrawable(R.drawable.img_bxdh_style)
							: JarUtils.getResources().getDrawable(
									R.drawable.img_changeend_default));
		}

		mapPanel.updateStyle(dayStyle);

		if (feedbackButton != null) {
			feedbackButton
					.setBackgroundDrawable(dayStyle ? JarUtils.getResources()
							.getDrawable(R.drawable.bg_select_pop2) : JarUtils
							.getResources().getDrawable(
									R.drawable.bg_select_pop1));
			// Draws the icon for the current feedback cycle step so a style change does not reset
			// the user's choice.
			switch (feedbackState) {
			case 1:
				feedbackButton
						.setImageDrawable(this.dayStyle ? JarUtils
								.getResources().getDrawable(
										R.drawable.img_main_feedback)
								: JarUtils.getResources().getDrawable(
										R.drawable.img_main_feedback_1));
				break;
			case 2:
				feedbackButton
						.setImageDrawable(this.dayStyle ? JarUtils
								.getResources().getDrawable(
										R.drawable.img_main_feedback_2)
								: JarUtils.getResources().getDrawable(
										R.drawable.img_main_left_style));
				break;
			case 3:
				feedbackButton.setImageDrawable(this.dayStyle ? JarUtils
						.getResources()
						.getDrawable(R.drawable.img_main_metro) : JarUtils
						.getResources().getDrawable(
								R.drawable.img_main_metro_1));
				break;
			default:
				break;
			}
		}
		if (BNavConfig.pRGNetRefreshEnable && refreshButton != null) {
			refreshButton.setBackgroundDrawable(this.dayStyle ? JarUtils
					.getResources().getDrawable(R.drawable.bg_select_pop2)
					: JarUtils.getResources().getDrawable(
							R.drawable.bg_select_pop1));
			refreshButton.setImageDrawable(this.dayStyle ? JarUtils
					.getResources().getDrawable(R.drawable.img_company)
					: JarUtils.getResources().getDrawable(
							R.drawable.img_dzzp_n));
		}

		if (BNavConfig.pRGRoadConditionEnable && roadConditionButton != null) {
			roadConditionButton.setBackgroundDrawable(dayStyle ? JarUtils
					.getResources().getDrawable(R.drawable.bg_select_pop2)
					: JarUtils.getResources().getDrawable(
							R.drawable.bg_select_pop1));
			updateRoadConditionIcon();
		}

		// The controller gets the style last, after all buttons are redrawn.
		refreshController.updateStyle(dayStyle);
	}

	final void onHook() {

	}

	public void setTaxiVisible(boolean visible) {
		if (visible) {
			taxiButton.setVisibility(View.VISIBLE);

		} else {
			taxiButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Ignored when road-condition support is on and the locate mode is 1, so it cannot undo
	 * initRoadCondition hiding the bus button. Unlike the other setters, it hides with GONE.
	 */
	public void setBusButtonVisible(boolean visible) {
		if(BNavConfig.pRGRoadConditionEnable 
				&& BNavConfig.pRGLocateMode == 1){
			return;
		}
		if (busButton != null) {
			if (visible) {
				busButton.setVisibility(View.VISIBLE);
			} else {
				busButton.setVisibility(View.GONE);
			}
		}
	}

	public void setMapPanelVisible(boolean visible){
		if (mapPanel != null) {
			mapPanel.setPanelVisible(visible);
		}
	}
	
	/**
	 * Hiding also hides the newbie guide layout; showing does not bring it back.
	 */
	public void setRefreshVisible(boolean visible) {
		if (refreshButton != null) {
			if (visible) {
				refreshButton.setVisibility(View.VISIBLE);
			} else {
				refreshButton.setVisibility(View.INVISIBLE);
				if(refreshGuideLayout != null)
					refreshGuideLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setRoadConditionVisible(boolean visible) {
		if (roadConditionButton != null) {
			if (visible) {
				roadConditionButton.setVisibility(View.VISIBLE);
			} else {
				roadConditionButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Matches type against three drawable resource ids and sets the taxi icon and selectedType.
	 * Any other value changes nothing. Example: type icon_taxi_start on the first call sets
	 * selectedType to 1, logs one event and clears firstShow; a later call with img_dzzp_p then
	 * logs nothing.
	 */
	public void setRouteType(int type){
		if(type == R.drawable.icon_taxi_start){
			taxiButton.setImageDrawable(dayStyle ? JarUtils.getResources()
			.getDrawable(R.drawable.icon_taxi_start) : JarUtils
			.getResources()
			.getDrawable(R.drawable.icon_transfer_center));
			selectedType = 1;
			if(firstShow && context != null){
				if(BNavConfig.pRGLocateMode == 2){
					BNStatisticsManager.onEvent(context,
							"10123", "10123");
				}else{
					BNStatisticsManager.onEvent(context,
							"10129", "10129");
				}
				firstShow = false;
			}
		}else if(type == R.drawable.img_dzzp_p){
			taxiButton.setImageDrawable(dayStyle ? JarUtils.getResources()
					.getDrawable(R.drawable.img_dzzp_p) : JarUtils
					.getResources()
					.getDrawable(R.drawable.img_dzzp_style));
			selectedType = 2;
			if(firstShow && context != null){
				if(BNavConfig.pRGLocateMode == 2){
					BNStatisticsManager.onEvent(context,
							"10121", "10121");
				}else{
					BNStatisticsManager.onEvent(context,
							"10127", "10127");
				}
				firstShow = false;
			}
		}else if(type == R.drawable.img_busline_fav){
			taxiButton.setImageDrawable(dayStyle ? JarUtils.getResources()
					.getDrawable(R.drawable.img_busline_fav) : JarUtils
					.getResources()
					.getDrawable(R.drawable.img_bxdh_n));
			// Type 3 neither logs nor clears firstShow.
			selectedType = 3;
		}
	}
	
	/**
	 * Steps the three-state feedback cycle. States 1, 2 and 3 pass 20, 40 and -60 to
	 * setGuidanceSpeed, then set the icon and the next state. Both feedbackButton and taxiButton
	 * (in "Car3D") share this cycle.
	 */
	final void switchFeedbackMode() {

		switch (feedbackState) {
		case 1:
			BNRouteGuider.getInstance().setGuidanceSpeed(20);
			feedbackButton
					.setImageDrawable(dayStyle ? JarUtils.getResources()
							.getDrawable(R.drawable.img_main_feedback_2)
							: JarUtils.getResources().getDrawable(
									R.drawable.img_main_left_style));
			feedbackState = 2;
			break;
		case 2:
			BNRouteGuider.getInstance().setGuidanceSpeed(40);
			feedbackButton.setImageDrawable(dayStyle ? JarUtils.getResources()
					.getDrawable(R.drawable.img_main_metro) : JarUtils
					.getResources().getDrawable(R.drawable.img_main_metro_1));
			feedbackState = 3;
			break;
		case 3:
			BNRouteGuider.getInstance().setGuidanceSpeed(-60);
			feedbackButton.setImageDrawable(dayStyle ? JarUtils.getResources()
					.getDrawable(R.drawable.img_main_feedback) : JarUtils
					.getResources().getDrawable(R.drawable.img_main_feedback_1));
			feedbackState = 1;
			break;
		default:
			break;
		}
	}
	
	public void onClear() {}

}
