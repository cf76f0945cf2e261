package com.evmeto.android.spelling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.sites.SiteStandIns;

/**
 * The app's start under Robolectric, as Android starts it: the two sites' stand-ins run and the
 * site settings point at them, SplashActivity is launched from the manifest's launcher intent, the
 * main looper runs through the splash, and every activity the app starts is followed. Each screen
 * reached is written as a PNG under target/screens/ and its texts are printed. The README's start
 * command runs this class; in the test suite it fails when the welcome screen is not reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	private static final File SCREENS = new File(System.getProperty("screens.dir", "target/screens"));

	@BeforeClass
	public static void startSites() throws Exception {
		SiteStandIns.startAndPointSettings();
	}

	@AfterClass
	public static void stopSites() {
		SiteStandIns.stop();
	}

	@Test
	public void launcherReachesWelcomeScreen() throws Exception {
		List<String> reached = start(Integer.getInteger("start.screens", 8));
		assertTrue("screens reached: " + reached, reached.contains("WelcomeActivity"));
	}

	/** Launches the app and follows the activities it starts; returns their simple names. */
	static List<String> start(int maxScreens) throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		assertTrue("the manifest declares a launcher activity", !found.isEmpty());
		launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

		SCREENS.mkdirs();
		List<String> reached = new ArrayList<>();
		Intent next = launch;
		while (next != null && reached.size() < maxScreens) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, next).setup().visible().get();
			settle(12000);
			String name = type.getSimpleName();
			reached.add(name);
			show(activity.getWindow().getDecorView(), reached.size() + "-" + name);
			int n = 0;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) {
					show(dialog.getWindow().getDecorView(), reached.size() + "-" + name + "-dialog" + (++n));
				}
			}
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return reached;
	}

	/** Runs the main looper for the given time, letting background tasks finish meanwhile. */
	static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(2);
		}
	}

	/** Writes the view as a PNG and prints the texts it shows. */
	static void show(View root, String name) throws Exception {
		System.out.println("== screen " + name);
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		printTexts(root);
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
