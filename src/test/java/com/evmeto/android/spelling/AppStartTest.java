package com.evmeto.android.spelling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.android.spelling.activity.SplashActivity;
import com.evmeto.android.spelling.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.sites.SiteStandIns;

/**
 * The app's start under Robolectric, as Android starts it: the two sites' stand-ins run and the
 * site settings point at them, SplashActivity is launched from the manifest's launcher intent, the
 * main looper runs through the splash, and every activity the app starts is followed. Each screen
 * reached is written as a PNG under target/screens/ and its texts are printed. The README's start
 * command runs this class; in the test suite it fails when the welcome screen is not reached.
 * The screens' tests share its start and its small helpers.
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

	/** The launcher intent that the manifest declares, aimed at its activity. */
	static Intent launcher() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		assertTrue("the manifest declares a launcher activity", !found.isEmpty());
		return launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
	}

	/** Launches the app and follows the activities it starts; returns their simple names. */
	static List<String> start(int maxScreens) throws Exception {
		SCREENS.mkdirs();
		List<String> reached = new ArrayList<>();
		Intent next = launcher();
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

	/** Launches the app; returns the welcome screen once it shows a user or asks for one, typing in a given name. */
	public static ActivityController<WelcomeActivity> welcome(String name) throws Exception {
		Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		idle(8000);
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class,
				next(WelcomeActivity.class)).setup();
		TextView user = welcome.get().findViewById(R.id.welcomeUser);
		waitFor(() -> user.length() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		if (name != null) {
			addUser(name);
		}
		return welcome;
	}

	/** Types the name into the add-user dialog that shows, and presses OK. */
	public static void addUser(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, while background tasks run. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("waited too long", i < 1000);
			Thread.sleep(10);
			idle(100);
		}
	}

	public static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		idle(100);
	}

	/** Waits for the next screen of this class that the app starts, passing over others (such as help). */
	public static Intent next(Class<?> screen) throws InterruptedException {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evmeto.android.spelling_preferences", 0);
	}

	/** The database is a process-wide singleton: each test closes it for the next. */
	public static void closeDatabase() {
		SpellingApplication app = (SpellingApplication) RuntimeEnvironment.getApplication();
		if (app.isLoaded()) {
			app.getSyncManager().closeDatabase();
		}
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
