package galvotia.csn.traffic.ningbobusmap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import transitapi.TransitServer;

/**
 * The start command's host part (not a test of a job): starts the API replacement, then the
 * launcher LogoActivity as a user does, follows it to the screen it opens, prints that screen's
 * texts and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, and the app reads its base address from this
		// property.
		System.setProperty("ningbobus.server", TransitServer.start(0).base());
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// This waits until the launcher starts its next screen, then builds that screen from the
		// same intent.
		Intent next = ServerTestBase.waitFor(() -> shadowOf(logo).getNextStartedActivity());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ServerTestBase.idle();
		View root = main.getWindow().getDecorView().getRootView();
		System.out.println("Screen reached: " + main.getClass().getSimpleName());
		printTexts(root);
		// The root can measure 0 before layout, so 480 by 800 is used instead.
		Bitmap shot = Bitmap.createBitmap(root.getWidth() > 0 ? root.getWidth() : 480,
				root.getHeight() > 0 ? root.getHeight() : 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void printTexts(View view) {
		// Hidden views and all their children are skipped, so only what a user could see is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
