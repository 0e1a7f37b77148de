package galvotia.csn.traffic.ningbobusmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import galvotia.csn.traffic.ningbobusmap.database.UserDataStore;
import transitapi.TransitServer;

/** Issue 7: the launcher, the update, the partner app and the exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

	/** Starts the launcher as a user does and follows it to the screen that it opens. */
	private static Intent launch() throws Exception {
		LogoActivity logo = startLogo();
		// The next screen is read only once the launcher is finishing.
		waitFor(() -> logo.isFinishing());
		return shadowOf(logo).getNextStartedActivity();
	}

	/** Starts the launcher as a user does. */
	private static LogoActivity startLogo() throws Exception {
		return Robolectric.buildActivity(LogoActivity.class).setup().get();
	}

	private static MainActivity home() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
		idle();
		return main;
	}

	/** The address of a port where no server listens. */
	static String closedServer() throws Exception {
		// Port 0 takes a free port, and closing the socket leaves nothing listening there, so
		// connections are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	@Test
	public void theLauncherOpensTheHomeScreenWithNoUpdateOfferedWhenNoneIsNewer() throws Exception {
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		assertEquals("宁波公交", ((TextView) main.findViewById(R.id.textview_title)).getText().toString());
		assertEquals("起点", main.startEdit.getHint().toString());
		assertEquals(2, ((ListView) main.findViewById(R.id.def_favlistView)).getAdapter().getCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedToTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A version above the installed one triggers the offer. The value is static on the server,
		// so finally sets it back to 7 for later tests.
		TransitServer.latestVersionCode = 8;
		try {
			MainActivity main = home();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("软件更新", shadowOf(offer).getTitle().toString());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent install = waitFor(() -> shadowOf(main).getNextStartedActivity());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(Uri.parse(install.getDataString()).getPath());
			// The downloaded file is named by the version code. The server's file is 4096 bytes.
			assertEquals("8", apk.getName());
			assertEquals(4096, apk.length());
			// Starting the installer is followed by killing the app's own process.
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		} finally {
			TransitServer.latestVersionCode = 7;
		}
	}

	@Test
	public void theUpdateCanBePutOff() throws Exception {
		TransitServer.latestVersionCode = 8;
		try {
			home();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			assertFalse(offer.isShowing());
		} finally {
			TransitServer.latestVersionCode = 7;
		}
	}

	@Test
	public void thePartnerAppIsLaunchedWhenInstalled() throws Exception {
		PackageInfo partner = new PackageInfo();
		// A package of this name makes the partner app look installed, so the click launches it
		// instead of offering a download.
		partner.packageName = "com.jielan.ningbowisdom.ui";
		partner.applicationInfo = new ApplicationInfo();
		partner.applicationInfo.packageName = partner.packageName;
		MainActivity main = home();
		shadowOf(main.getPackageManager()).installPackage(partner);
		// pause() clears the rapid-tap guard left by earlier clicks.
		pause();
		main.findViewById(R.id.imageview_left).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("com.jielan.ningbowisdom.ui.SplashActivity", started.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void thePartnerAppIsOfferedForDownloadWhenNotInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home();
		pause();
		main.findViewById(R.id.imageview_left).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有安装智慧宁波，是否下载安装?", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitFor(() -> shadowOf(main).getNextStartedActivity());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new File(Uri.parse(install.getDataString()).getPath()).length());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
		MainActivity main = controller.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// 2.1 s is past the two-second window, so this press counts as a first press again and
		// only shows the toast.
		Thread.sleep(2100);
		main.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// A press inside the window finishes the activity. Destroying it afterwards kills the
		// process.
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void anUnreachableServerIsToldThenTheHomeScreenOpens() throws Exception {
		String server = System.getProperty("ningbobus.server");
		System.setProperty("ningbobus.server", closedServer());
		try {
			LogoActivity logo = startLogo();
			// The toast comes first, and the home screen starts only after a 2 s delay, so idleFor
			// moves the looper clock on by 2 s.
			waitFor(() -> "连接服务器失败!".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(logo).getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		} finally {
			System.setProperty("ningbobus.server", server);
		}
	}

	@Test
	public void aStoredHomeAddressStillLetsTheFavouritesLoad() throws Exception {
		// A saved home address must not stop the favourites list from loading its two entries.
		UserDataStore store = new UserDataStore(RuntimeEnvironment.getApplication());
		store.saveHomeName("宁波火车站");
		store.closeAll();
		MainActivity main = home();
		assertEquals(2, ((ListView) main.findViewById(R.id.def_favlistView)).getAdapter().getCount());
	}

	@Test
	public void aFailedDownloadClosesItsProgressDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home();
		String server = System.getProperty("ningbobus.server");
		// The address is swapped after the home screen opens, so only the download reaches the
		// closed port.
		System.setProperty("ningbobus.server", closedServer());
		try {
			pause();
			main.findViewById(R.id.imageview_left).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog);
			// The progress dialog must close when the download fails, not stay up.
			waitFor(() -> !progress.isShowing());
		} finally {
			System.setProperty("ningbobus.server", server);
		}
	}
}
