/*
 * Singleton controller for the route-guide screen: it builds helper subviews inside a container
 * supplied by an activity, forwards guidance data, day/night mode and configuration changes to
 * them, and reports user choices back through a listener. a(Activity, ViewGroup, MapGLSurfaceView,
 * listener) must run before most other methods, because several of them dereference k, l or m
 * without a null check. b() tears everything down through T() and drops the instance. A Handler on
 * the creating thread drives a five-second exit countdown dialog and several delayed runnables
 * that refresh the guide views. A HUD mode turns the shared simple-guide bundle into HUD keys and
 * icons and suppresses those runnables while it is shown.
 */
package com.baidu.navisdk.ui.routeguide.a;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.ContinueNaviHistoryHelper;
import com.baidu.navisdk.ui.routeguide.model.RGHUDDataModel;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.e;
import com.baidu.navisdk.ui.routeguide.subview.f;
import com.baidu.navisdk.ui.routeguide.subview.g;
import com.baidu.navisdk.ui.routeguide.subview.h;
import com.baidu.navisdk.ui.routeguide.subview.j;
import com.baidu.navisdk.ui.routeguide.subview.k;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.ui.widget.BNDialog;
import com.baidu.navisdk.ui.widget.BNDialog.OnDialogClickListener;
import com.baidu.navisdk.ui.widget.NewerGuideDialog;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.RoutePlanUtil;
import com.baidu.navisdk.util.logic.RoutePlanUtil.UnitLangEnum;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

import galvotia.csn.traffic.ningbobusmap.R;

/**
 * Only one instance is reachable at a time through a(); after b() the next a() builds a fresh
 * instance whose fields start from their declared defaults.
 */
public class c {
    /**
     * Volatile so the double-checked locking in a() and b() lets other threads see a fully built
     * instance.
     */
    private static volatile c sInstance = null;
    private ViewGroup container;
    /**
     * Set by x() and cleared by y(); besides the runnables, M() also reads it before redrawing the
     * HUD.
     */
    private boolean hudShown;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the singleton, so the
     * first a() call has to happen on a thread with a looper, normally the main thread, because
     * the handler touches dialogs. Only what == 1, the countdown tick, is handled.
     */
    public Handler a = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Count down the timeout dialog once per second
                    c.this.v--;
                    // The text resource is chosen by BNavConfig.pRGLocateMode == 2, and the
                    // current value of v is formatted into it.
                    String str = JarUtils.getResources().getString(BNavConfig.pRGLocateMode == 2 ? 2131230763 : 2131230762, new Object[]{Integer.valueOf(c.this.v)});
                    // t or u may already be null if U() or T() ran between ticks; the label is
                    // then skipped, but the countdown still runs on.
                    if (!(c.this.t == null || c.this.u == null)) {
                        c.this.u.setText(str);
                        c.this.t.setContentMessage(c.this.u.getText().toString());
                    }
                    // Schedules the next tick until v reaches zero. Starting from 5, the dialog
                    // shows 4, 3, 2, 1, 0 and then closes and reports a timeout, about five seconds
                    // after e() posted the first message.
                    if (c.this.v > 0) {
                        c.this.a.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // U() closes the countdown dialog before f() tells the listener the time
                        // ran out.
                        c.this.U();
                        c.this.f();
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Rebuilt by every h() call; the first button's handler clears it after dismissing.
     */
    private BNDialog exitDialog;
    /**
     * Private and only read by C().
     */
    private boolean i;
    private com.baidu.navisdk.ui.routeguide.subview.b listener;
    /**
     * f holds the application context and e the activity; a(Activity, ...) sets both and T()
     * clears them last.
     */
    Context f;
    Activity e;
    /**
     * These subviews are created in a(Activity, ...); o is the one that receives the remaining
     * distance and the destination name.
     */
    j k = null;
    com.baidu.navisdk.ui.routeguide.subview.c l = null;
    e m = null;
    f n = null;
    h o = null;
    private com.baidu.navisdk.ui.routeguide.subview.hud.a hudView = null;
    /**
     * Created lazily by H() and released by I() or T().
     */
    private k q = null;
    /**
     * Remembered so that q and r, which are created later, start in the current day or night mode.
     */
    private boolean isDay = true;
    /**
     * Created lazily by R() and released by S() or T().
     */
    private g r = null;
    /**
     * Continue-navigation dialog; i() builds it once and reuses it until j() clears the reference.
     */
    private BNDialog x;
    /**
     * Seconds left on the exit countdown; e() resets it to 5 and each tick decrements it.
     */
    int v = 5;
    /**
     * t is the countdown dialog; u is an inflated TextView used only to hold the formatted text
     * copied into t.
     */
    BNDialog t;
    TextView u;
    /**
     * Built on the first b(String) call and reused after that; F() only dismisses it.
     */
    private BNCommonProgressDialog progressDialog = null;
    private NewerGuideDialog newerGuideDialog;
    /**
     * Posted by a(int) after the caller's delay and cancelled by k(); it calls m.b() once that
     * delay has passed.
     */
    final Runnable b_3 = new Runnable() {
        public void run() {
            if (c.this.m != null) {
                c.this.m.b();
            }
        }
    };
    /**
     * Run directly on the activity's UI thread by s().
     */
    private Runnable A = new Runnable() {
        public void run() {
            // All three delayed runnables do nothing while the HUD is active (hudShown is true),
            // because the normal guide views are hidden behind it.
            if (!c.this.hudShown) {
                if (c.this.m != null) {
                    c.this.m.a();
                }
                if (c.this.k != null) {
                    c.this.k.h();
                }
            }
        }
    };
    /**
     * Posted by c(int) and cancelled by t().
     */
    private Runnable B = new Runnable() {
        public void run() {
            if (!c.this.hudShown) {
                if (c.this.m != null) {
                    c.this.m.a();
                }
                if (c.this.k != null) {
                    c.this.k.h();
                }
            }
        }
    };
    /**
     * Posted 300 ms after P(); it refreshes q and pushes the shared simple-guide bundle into k.
     */
    private Runnable C = new Runnable() {
        public void run() {
            if (!c.this.hudShown) {
                if (c.this.q != null) {
                    c.this.q.h();
                }
                // Unlike q, k is not null-checked here, so this runnable must only run after the
                // activity has been attached; teardown (T()) removes it while it is pending.
                c.this.k.b(RGSimpleGuideModel.sSimpleGuideBundle);
            }
        }
    };

    /**
     * Double-checked locking: the unlocked check skips the lock once an instance exists, and the
     * locked check stops two threads from each creating one.
     */
    public static c a() {
        if (sInstance == null) {
            synchronized (c.class) {
                if (sInstance == null) {
                    sInstance = new c();
                }
            }
        }
        return sInstance;
    }

    /**
     * Teardown runs under the class lock; sInstance is nulled even if T() throws partway. A later
     * a() returns a new instance that needs a(Activity, ...) again.
     */
    public static void b() {
        if (sInstance != null) {
            synchronized (c.class) {
                if (sInstance != null) {
                    sInstance.T();
                }
            }
        }
        sInstance = null;
    }

    /**
     * Pending handler messages and runnables are removed first, so no countdown tick or delayed
     * refresh can fire against subviews nulled below. Dialogs are only dismissed while the
     * activity is still alive.
     */
    private void T() {
        this.a.removeCallbacksAndMessages(null);
        if (this.k != null) {
            this.k.c();
            this.k = null;
        }
        if (this.m != null) {
            this.m.f();
            this.m = null;
        }
        if (this.n != null) {
            this.n.f();
            this.n = null;
        }
        this.o = null;
        if (this.q != null) {
            this.q.c();
            this.q = null;
        }
        this.listener = null;
        // Failures while dismissing the countdown dialog are ignored so teardown can go on.
        if (!(this.t == null || this.e == null || this.e.isFinishing())) {
            try {
                this.t.dismiss();
            } catch (Exception e) {
            }
        }
        this.t = null;
        this.u = null;
        if (!(this.exitDialog == null || this.e == null || this.e.isFinishing())) {
            if (this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
            }
            this.exitDialog = null;
        }
        if (!(this.progressDialog == null || this.e == null || this.e.isFinishing())) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
        if (this.hudView != null) {
            this.hudView.f();
        }
        this.hudView = null;
        if (!(this.newerGuideDialog == null || this.e == null || this.e.isFinishing())) {
            this.newerGuideDialog.dismiss();
        }
        this.newerGuideDialog = null;
        if (this.r != null) {
            this.r.c();
            this.r = null;
        }
        // The activity and context are cleared last because the dismissal checks above read e.
        this.e = null;
        this.f = null;
    }

    public void A() {
    }

    /**
     * Called by m() before guidance starts; it has no body here.
     */
    public void n() {
    }

    /**
     * Reached when the countdown hits zero and also when its only button is pressed, so the
     * listener sees both cases as a timeout.
     */
    public void f() {
        if (this.listener != null) {
            this.listener.onExitDialogTimeOut();
        }
    }

    public void B() {
    }

    /**
     * Called from the confirm button of the dialog built by h().
     */
    public void g() {
        if (this.listener != null) {
            this.listener.onExitDialogConfirm();
        }
    }

    public void Q() {
    }

    public void f(int status) {
    }

    public void d(Bundle b) {
    }

    public void d() {
    }

    public boolean C() {
        return this.i;
    }

    public void D() {
        if (this.listener != null) {
            this.listener.onMenuSelectedRouteDetail();
        }
    }

    public void E() {
        if (this.listener != null) {
            this.listener.onMenuSelectedRoutePlan();
        }
    }

    /**
     * The dialog object is kept so that b(String) can show it again.
     */
    public void F() {
        if (this.progressDialog != null && this.e != null && !this.e.isFinishing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * k and l are used without a null check, so this needs a(Activity, ...) to have run.
     */
    public void G() {
        this.k.b();
        this.l.b();
    }

    /**
     * The first call builds q with the stored day/night mode; later calls reuse it. m is then used
     * without a null check.
     */
    public void H() {
        if (this.q == null) {
            this.q = new k(this.e, this.container, this.listener);
            this.q.a();
            this.q.b(this.isDay);
        }
        this.m.a();
    }

    /**
     * After release q is null, so the next H() builds a new one.
     */
    public void I() {
        if (this.q != null) {
            this.q.b();
            this.q.c();
            this.q = null;
        }
    }

    public void J() {
        if (this.q != null) {
            this.q.f();
        }
    }

    public void K() {
        if (this.q != null) {
            this.q.g();
        }
    }

    /**
     * Requires k, which exists only after a(Activity, ...).
     */
    public void L() {
        this.k.f();
    }

    /**
     * Called from a(Configuration) while the state machine is in the HUD state.
     */
    public void M() {
        if (this.hudShown && this.hudView != null) {
            this.hudView.c();
        }
    }

    public void N() {
        if (this.q != null) {
            this.q.h();
        }
    }

    public void O() {
        if (this.r != null) {
            this.r.f();
        }
    }

    /**
     * Schedules C; repeated calls are not deduplicated, so each one posts another run.
     */
    public void P() {
        if (!(this.a == null || this.C == null)) {
            this.a.postDelayed(this.C, 300);
        }
    }

    /**
     * Built only once per session; later calls just keep the existing r.
     */
    public void R() {
        if (this.r == null) {
            this.r = new g(this.e, this.container, this.listener);
            this.r.a();
            this.r.a(this.isDay);
        }
    }

    public void S() {
        if (this.r != null) {
            this.r.b();
            this.r.c();
            this.r = null;
        }
    }

    /**
     * Turns a simple-guide bundle into HUD keys. remain_dist, read as 0 when absent, is formatted
     * with Chinese units into hud_remaindist. resid goes through g(int) into hud_resid, and
     * road_name becomes hud_nextroad. hud_head_angle is copied from the HUD data model. For
     * example, a bundle that has only remain_dist yields just hud_remaindist and hud_head_angle.
     */
    public Bundle a(Bundle data) {
        LogUtil.e("RouteGuide", "simpleGuideToHUD");
        Bundle nData = new Bundle();
        data.getInt("updatetype");
        int remainDist = data.getInt("remain_dist");
        StringBuffer sb = new StringBuffer();
        RoutePlanUtil.formatDistance(remainDist, UnitLangEnum.ZH, sb);
        if (sb != null) {
            LogUtil.e("hud", "containKey RemainDist");
            nData.putString("hud_remaindist", sb.toString());
        }
        if (data.containsKey("resid")) {
            LogUtil.e("hud", "containKey ResId");
            nData.putInt("hud_resid", g(data.getInt("resid")));
        }
        if (data.containsKey("road_name")) {
            LogUtil.e("hud", "containKey RoadName");
            nData.putString("hud_nextroad", data.getString("road_name"));
        }
        nData.putString("hud_head_angle", RGHUDDataModel.getInstance().getData().getString("hud_head_angle"));
        return nData;
    }

    /**
     * Calls m.a() and k.h() at once, then re-arms b_3. Removing it first means a second call
     * restarts the timer: a(3000) followed one second later by another a(3000) runs b_3 once,
     * three seconds after the second call.
     */
    public void a(int delayTime) {
        if (this.m != null) {
            this.m.a();
        }
        if (this.k != null) {
            this.k.h();
        }
        if (!(this.a == null || this.b_3 == null)) {
            this.a.removeCallbacks(this.b_3);
            this.a.postDelayed(this.b_3, delayTime);
        }
    }

    /**
     * Exceptions thrown by the subview are swallowed, so a failed distance update is dropped
     * silently.
     */
    public void a(int remainD, int totalD) {
        try {
            if (this.o != null) {
                this.o.a(remainD, totalD);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entry point that must run before most other methods. k, n and o receive the activity, while
     * l and m receive the application context.
     */
    public void a(Activity activity, ViewGroup container, MapGLSurfaceView mapview, com.baidu.navisdk.ui.routeguide.subview.b listener) {
        this.f = activity.getApplicationContext();
        this.e = activity;
        this.container = container;
        this.listener = listener;
        this.k = new j(activity, container, listener);
        this.l = new com.baidu.navisdk.ui.routeguide.subview.c(this.f, container, listener);
        this.m = new e(this.f, container, listener);
        this.n = new f(activity, container, listener);
        this.o = new h(activity, mapview, listener);
        // Returning true consumes every touch on the container so that none falls through to the
        // views beneath it.
        container.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Registers c as l's callback; c is a field initializer, so it is already set here even
        // though it is declared at the end of the class.
        this.l.a(this.c);
    }

    /**
     * In the SpaceSearch state the subviews are left alone, but the compass position is refreshed
     * in every state.
     */
    public void a(Configuration newConfig) {
        if (!"SpaceSearch".equals(RouteGuideFSM.getInstance().getCurrentState())) {
            if (this.n != null) {
                this.n.a(newConfig);
            }
            if ("HUD".equals(RouteGuideFSM.getInstance().getCurrentState())) {
                M();
            }
            if (this.l != null) {
                this.l.a(newConfig);
            }
        }
        BNavigator.getInstance().updateCompassLocation(this.f);
    }

    public void a(String name) {
        try {
            if (this.o != null) {
                this.o.a(name);
            }
        } catch (Exception e) {
        }
    }

    public void a(boolean visible) {
        if (this.m != null) {
            this.m.a(visible);
        }
    }

    /**
     * Returns false when n does not exist yet.
     */
    public boolean a(String word, String name) {
        if (this.n != null) {
            return this.n.a(word, name);
        }
        return false;
    }

    /**
     * Creates the dialog on first use, sets it cancelable, and shows it only if it is not already
     * visible and the activity is alive; errors from show() are ignored. The same instance is
     * returned on every call.
     */
    public BNCommonProgressDialog b(String msg) {
        if (this.progressDialog == null) {
            this.progressDialog = new BNCommonProgressDialog(this.e);
        }
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(msg).setCancelable(true);
        }
        if (!this.progressDialog.isShowing() && this.e != null && !this.e.isFinishing()) {
            try {
                this.progressDialog.show();
            } catch (Exception e) {
            }
        }
        return this.progressDialog;
    }

    public void b(int routeResultId) {
        if (this.m != null) {
            this.m.a(routeResultId);
        }
    }

    public void b(Bundle data) {
        if (this.k != null) {
            this.k.a(data);
        }
    }

    /**
     * Has no effect unless BNavConfig.pRGNetRefreshEnable is set.
     */
    public void b(boolean netRefresh) {
        if (BNavConfig.pRGNetRefreshEnable && this.m != null) {
            this.m.b(netRefresh);
        }
    }

    /**
     * Builds the HUD view once and seeds it at once with data from RGSimpleGuideModel, using
     * remain_dist and start_dist from the shared bundle and converted through a(Bundle). Later
     * calls do nothing while hudView exists.
     */
    public void c() {
        if (this.hudView == null) {
            this.hudView = new com.baidu.navisdk.ui.routeguide.subview.hud.a(this.e, this.container);
            Bundle data = RGSimpleGuideModel.sSimpleGuideBundle;
            int remainDist = data.getInt("remain_dist");
            a().c(a(RGSimpleGuideModel.getInstance().getData(1, remainDist, data.getInt("start_dist"))));
        }
    }

    /**
     * Removes B before posting it, so only the latest delay counts.
     */
    public void c(int delayTime) {
        if (this.a != null && this.B != null) {
            this.a.removeCallbacks(this.B);
            this.a.postDelayed(this.B, delayTime);
        }
    }

    public void c(Bundle bun) {
        if (this.hudView != null) {
            this.hudView.a(bun);
        }
    }

    public void c(boolean enabled) {
        if (this.q != null) {
            this.q.a(enabled);
        }
    }

    /**
     * Has no effect unless BNavConfig.pRGRoadConditionEnable is set.
     */
    public void d(boolean roadConditionVisible) {
        if (BNavConfig.pRGRoadConditionEnable && this.m != null) {
            this.m.c(roadConditionVisible);
        }
    }

    /**
     * -1 is treated as no value and is not forwarded.
     */
    public void d(int i) {
        if (i != -1 && this.k != null) {
            this.k.a(Integer.valueOf(i));
        }
    }

    /**
     * Starts the exit countdown. v is reset to 5 and any earlier countdown dialog is closed
     * through U() before a new one is built. The button dismisses it, stops the ticks and reports
     * through f() at once.
     */
    public void e() {
        this.v = 5;
        this.u = (TextView) JarUtils.inflate(this.e, R.layout.nsdk_layout_exit_countdown_text, null);
        String str = JarUtils.getResources().getString(BNavConfig.pRGLocateMode == 2 ? 2131230763 : 2131230762, new Object[]{Integer.valueOf(this.v)});
        this.u.setText(str);
        U();
        this.t = new BNDialog(this.e).enableBackKey(true).setTitleText(JarUtils.getResources().getString(R.string.mapAddress)).setContentMessage(this.u.getText().toString()).setFirstBtnText(JarUtils.getResources().getString(R.string.hint_station)).setOnFirstBtnClickListener(new OnDialogClickListener() {
            public void onClick(BNDialog dlg) {
                dlg.dismiss();
                c.this.a.removeMessages(1);
                c.this.f();
            }
        });
        // Shows the dialog only if the activity is still running; a BadTokenException is logged
        // instead of crashing.
        if (!(this.t.isShowing() || this.e == null || this.e.isFinishing())) {
            try {
                this.t.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.e("RouteGuide", "dialog show failed because activity is NOT running!");
            }
        }
        // Pending ticks are removed first so that repeated e() calls never run two countdowns at
        // once.
        this.a.removeMessages(1);
        this.a.sendEmptyMessageDelayed(1, 1000);
    }

    public void e(int i) {
        if (this.q != null) {
            this.q.b(i);
        }
    }

    public void e(Bundle b) {
        if (this.l != null) {
            this.l.a(b);
        }
    }

    public void e(boolean flagVisible) {
        if (this.m != null) {
            this.m.d(flagVisible);
        }
    }

    public void f(Bundle b) {
        if (this.n != null) {
            this.n.a(b);
        }
    }

    /**
     * The flag is stored before forwarding, so q and r, even when created later, pick up the same
     * mode.
     */
    public void f(boolean isDay) {
        this.isDay = isDay;
        if (this.k != null) {
            this.k.a(isDay);
        }
        if (this.m != null) {
            this.m.e(isDay);
        }
        if (this.q != null) {
            this.q.b(this.isDay);
        }
        if (this.r != null) {
            this.r.a(this.isDay);
        }
    }

    public void g(boolean visible) {
        if (this.m != null) {
            this.m.f(visible);
        }
    }

    /**
     * Any exit dialog still showing is dismissed and replaced, so at most one is shown. The
     * message depends on pRGLocateMode == 2.
     */
    public void h() {
        if (this.e != null) {
            if (this.exitDialog != null && this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
            }
            this.exitDialog = new BNDialog(this.e).enableBackKey(true).setTitleText(JarUtils.getResources().getString(R.string.mapAddress)).setContentMessage(BNavConfig.pRGLocateMode == 2 ? JarUtils.getResources().getString(R.string.go_conpany) : JarUtils.getResources().getString(R.string.go_home)).setSecondBtnText(JarUtils.getResources().getString(R.string.hint_station)).setOnSecondBtnClickListener(new OnDialogClickListener() {
                public void onClick(BNDialog dlg) {
                    dlg.dismiss();
                    c.this.g();
                }
            }).setFirstBtnText(JarUtils.getResources().getString(R.string.voice)).setOnFirstBtnClickListener(new OnDialogClickListener() {
                public void onClick(BNDialog dlg) {
                    dlg.dismiss();
                    c.this.exitDialog = null;
                }
            });
            if (!this.exitDialog.isShowing() && this.e != null && !this.e.isFinishing()) {
                this.exitDialog.show();
            }
        }
    }

    /**
     * Built only once; its first button opens the exit dialog through h(), and its second saves
     * the remaining route nodes through V().
     */
    public void i() {
        if (this.x == null) {
            this.x = new BNDialog(this.e).setTitleText(JarUtils.getResources().getString(R.string.mapAddress)).setContentMessage(JarUtils.getResources().getString(2131230751)).setFirstBtnText(JarUtils.getResources().getString(2131230752)).setOnFirstBtnClickListener(new OnDialogClickListener() {
                public void onClick(BNDialog dlg) {
                    dlg.dismiss();
                    c.this.h();
                }
            }).setSecondBtnText(JarUtils.getResources().getString(R.string.voice)).setOnSecondBtnClickListener(new OnDialogClickListener() {
                public void onClick(BNDialog dlg) {
                    dlg.dismiss();
                    c.this.V();
                }
            });
        }
        if (!(this.e == null || this.e.isFinishing())) {
            try {
                this.x.show();
            } catch (Exception e) {
                LogUtil.e("RouteGuide", "dialog show failed because activity is NOT running!");
            }
        }
    }

    /**
     * The reference is cleared only while the activity is alive, so a later i() can reuse the old
     * dialog otherwise.
     */
    public void j() {
        if (this.x != null && this.e != null && !this.e.isFinishing()) {
            if (this.x.isShowing()) {
                this.x.dismiss();
            }
            this.x = null;
        }
    }

    /**
     * t is nulled only inside the activity check, so a finishing activity leaves the reference in
     * place.
     */
    final void U() {
        if (this.t != null && this.e != null && !this.e.isFinishing()) {
            if (this.t.isShowing()) {
                try {
                    this.t.dismiss();
                } catch (Exception e) {
                    LogUtil.e("test", e.toString());
                }
            }
            this.t = null;
        }
    }

    /**
     * Replaces the stored history with every node from index 1 on, skipping index 0. With three
     * nodes, indices 1 and 2 are added. It needs f, so it must run between a(Activity, ...) and
     * T().
     */
    final void V() {
        ContinueNaviHistoryHelper.getInstance(this.f).clearAllHistories();
        for (int i = 1; i < RoutePlanModel.sNavNodeList.size(); i++) {
            ContinueNaviHistoryHelper.getInstance(this.f).addHistory(RoutePlanModel.sNavNodeList.get(i));
        }
    }

    public void k() {
        if (this.a != null && this.b_3 != null) {
            this.a.removeCallbacks(this.b_3);
        }
    }

    /**
     * Values read from b.a() are merged with putAll into the shared sSimpleGuideBundle, which
     * overwrites any keys already there, and then pushed into k. Two of the values go to o through
     * a(int, int), and the destination name is set only if an end node exists.
     */
    public void l() {
        int x = b.a().b();
        int y = b.a().c();
        int remaintime = b.a().e();
        String roadname = b.a().f();
        int remaindist = b.a().d();
        RGSimpleGuideModel.sSimpleGuideBundle.putAll(RGSimpleGuideModel.getInstance().getDataFromRouteResult(remaindist, remaintime, roadname, x, x));
        this.k.b(RGSimpleGuideModel.sSimpleGuideBundle);
        RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
        a(x, y);
        RoutePlanNode planNode = model.getEndNode();
        if (planNode != null) {
            a(model.getNodeName(this.f, planNode, false));
        }
        // sNavNodeList is replaced before the background thread starts, so V() saves the nodes of
        // this route.
        RoutePlanModel.sNavNodeList = model.getRouteInput();
        new Thread(new Runnable() {
            public void run() {
                c.this.V();
            }
        }).start();
    }

    /**
     * Starts route guidance, then after 500 ms refreshes q and sends the shared bundle to k
     * through the singleton rather than this instance.
     */
    public void m() {
        a().n();
        BNRouteGuider.getInstance().startRouteGuide();
        try {
            this.a.postDelayed(new Runnable() {
                public void run() {
                    a().N();
                    a().b(RGSimpleGuideModel.sSimpleGuideBundle);
                }
            }, 500);
        } catch (Exception e) {
            LogUtil.e("test", e.toString());
        }
    }

    public void o() {
        if (this.l != null) {
            this.l.a();
        }
    }

    public void p() {
        if (this.l != null) {
            this.l.c();
        }
    }

    public void q() {
        if (this.n != null) {
            this.n.a();
        }
    }

    public void r() {
        if (this.n != null) {
            this.n.c();
        }
    }

    /**
     * Needs e to be set, because A runs through the activity's runOnUiThread.
     */
    public void s() {
        if (this.a != null && this.A != null) {
            this.e.runOnUiThread(this.A);
        }
    }

    public void t() {
        if (this.a != null && this.B != null) {
            this.a.removeCallbacks(this.B);
        }
    }

    public void u() {
        if (this.m != null) {
            this.m.c();
        }
    }

    /**
     * k, l and m are all used without a null check, so this needs a(Activity, ...) to have run.
     */
    public void v() {
        this.k.b();
        this.l.b();
        this.m.b();
    }

    public void w() {
        this.k.g();
    }

    /**
     * The flag is set even when there is no HUD view or the activity is finishing, so the guide
     * runnables stay suppressed in those cases too.
     */
    public void x() {
        if (this.hudView != null && this.e != null && !this.e.isFinishing()) {
            this.hudView.a();
        }
        this.hudShown = true;
    }

    /**
     * Clears the flag so that the delayed runnables update the normal guide views again.
     */
    public void y() {
        if (this.hudView != null && this.e != null && !this.e.isFinishing()) {
            this.hudView.f();
        }
        this.hudShown = false;
    }

    public boolean z() {
        return this.hudShown;
    }

    // Maps a guide icon resource to its HUD counterpart; unknown icons pass through.
    private int g(int guideIcon) {
        if (guideIcon == R.drawable.img_position || guideIcon == R.drawable.img_position_full) {
            return R.drawable.icon_gps;
        }
        if (guideIcon == R.drawable.img_position_press || guideIcon == R.drawable.img_qsz) {
            return R.drawable.icon_map_pop;
        }
        if (guideIcon == R.drawable.img_ref || guideIcon == R.drawable.img_search) {
            return R.drawable.icon_map_popup;
        }
        if (guideIcon == R.drawable.img_search_nomal_2 || guideIcon == R.drawable.img_search_press) {
            return R.drawable.icon_metro_small;
        }
        if (guideIcon == R.drawable.img_select_press) {
            return R.drawable.icon_ningbo2;
        }
        if (guideIcon == R.drawable.img_station_arrow || guideIcon == R.drawable.img_subway) {
            return R.drawable.icon_ningbo3;
        }
        if (guideIcon == R.drawable.img_subway_press || guideIcon == R.drawable.img_voice_2) {
            return R.drawable.icon_ningbo4;
        }
        if (guideIcon == R.drawable.img_subway_serch_1 || guideIcon == R.drawable.img_voice) {
            return R.drawable.icon_record_history;
        }
        if (guideIcon == R.drawable.img_voice3 || guideIcon == R.drawable.img_voice4) {
            return R.drawable.icon_ningbo3;
        }
        if (guideIcon == R.drawable.img_voice_nomal_3 || guideIcon == R.drawable.img_zbzxc_linestations) {
            return R.drawable.icon_select_point;
        }
        if (guideIcon == R.drawable.img_voice_nomal_4 || guideIcon == R.drawable.img_voice_press) {
            return R.drawable.icon_start;
        }
        if (guideIcon == R.drawable.img_voice_press_3 || guideIcon == R.drawable.img_voice_press_4) {
            return R.drawable.icon_start_tip;
        }
        if (guideIcon == R.drawable.item_changestart_selector || guideIcon == R.drawable.layout_default_click_selector) {
            return R.drawable.icon_subway_down;
        }
        if (guideIcon == R.drawable.line_black || guideIcon == R.drawable.line_sep_2) {
            return R.drawable.icon_subway_map_n;
        }
        if (guideIcon == R.drawable.item_location_selector || guideIcon == R.drawable.item_map_selector) {
            return R.drawable.icon_subway_exit_line;
        }
        if (guideIcon == R.drawable.item_tv_selector || guideIcon == R.drawable.item_voice_selector) {
            return R.drawable.icon_subway_exit_line2;
        }
        if (guideIcon == R.drawable.line_button_end || guideIcon == R.drawable.line_button_middle) {
            return R.drawable.icon_subway_map_p;
        }
        if (guideIcon == R.drawable.line_button_start || guideIcon == R.drawable.line_sep) {
            return R.drawable.icon_subway_todetail;
        }
        if (guideIcon == R.drawable.img_search2 || guideIcon == R.drawable.img_search_nomal) {
            return R.drawable.icon_metro_big;
        }
        if (guideIcon == R.drawable.img_search_press_2 || guideIcon == R.drawable.img_select_normal) {
            return R.drawable.icon_ningbo1;
        }
        // list_title and list_title_right map to icon_taxi_end; any other value is returned
        // unchanged.
        if (guideIcon != R.drawable.list_title && guideIcon != R.drawable.list_title_right) {
            return guideIcon;
        }
        return R.drawable.icon_taxi_end;
    }

    /**
     * The callback that a(Activity, ...) registers with l.
     */
    public com.baidu.navisdk.ui.routeguide.subview.c.b c = new com.baidu.navisdk.ui.routeguide.subview.c.b() {
        public void onSubView2Cancled() {
        }

        public void onSubView2Created() {
        }

        // Does the same immediate work as a(int), but schedules no delayed b_3.
        public void onSubView1Closed() {
            if (c.this.m != null) {
                c.this.m.a();
            }
            if (c.this.k != null) {
                c.this.k.h();
            }
        }

        // Cancels any b_3 still pending from a(int), then runs m.b() at once instead of waiting.
        public void onSubView1Opened() {
            if (!(c.this.a == null || c.this.b_3 == null)) {
                c.this.k();
            }
            if (c.this.m != null) {
                c.this.m.b();
            }
        }
    };
}
