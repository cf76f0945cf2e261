package com.evmeto.android.spelling;

import static com.evmeto.android.spelling.AppStartTest.click;
import static com.evmeto.android.spelling.AppStartTest.idle;
import static com.evmeto.android.spelling.AppStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.android.spelling.activity.AddActivity;
import com.evmeto.android.spelling.activity.ConfirmActivity;
import com.evmeto.android.spelling.activity.DefinitionActivity;
import com.evmeto.android.spelling.activity.GameActivity;
import com.evmeto.android.spelling.activity.HangmanActivity;
import com.evmeto.android.spelling.activity.HelpActivity;
import com.evmeto.android.spelling.activity.OptionsActivity;
import com.evmeto.android.spelling.activity.PreferencesActivity;
import com.evmeto.android.spelling.activity.SearchActivity;
import com.evmeto.android.spelling.activity.SpellingActivity;
import com.evmeto.android.spelling.activity.SplashActivity;
import com.evmeto.android.spelling.activity.TestActivity;
import com.evmeto.android.spelling.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Every screen, opened from the app's start with the intents the app sends, is drawn with its
 * resources: each shown view lies on the screen, each image has something to draw and each
 * button a word. The screens are written as PNGs to target/screens/res-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

	/**
	 * The screen is made visible so its decor view is laid out and has a size to draw.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup().visible();
		assertDrawn(c.get());
		// Only the splash may finish itself once shown; any other screen that finishes fails here.
		assertFalse(screen.getSimpleName() + " finished", c.get().isFinishing() && screen != SplashActivity.class);
		return c;
	}

	@Test
	public void everyScreenIsDrawn() throws Exception {
		// Robolectric's player plays only the media it is told of: hangman's music
		for (int music : new int[] {R.raw.music1, R.raw.music2, R.raw.music3}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + music), new MediaInfo(1200, 0));
		}
		// the welcome screen, where the first user is added; it scrolls to every button of its groups
		WelcomeActivity welcome = AppStartTest.welcome("Ann").visible().get();
		// The menu and share groups are opened so that their buttons are drawn and checked too.
		click(welcome, R.id.welcomeMenu);
		click(welcome, R.id.welcomeShare);
		assertDrawn(welcome);

		click(welcome, R.id.welcomeStart);
		// next() takes the intent the previous screen started, so each screen opens with what the
		// app really sends.
		ActivityController<SpellingActivity> lists = open(SpellingActivity.class, next(SpellingActivity.class));
		SpellingActivity spelling = lists.get();
		assertTrue(shadowOf(spelling).clickMenuItem(R.id.menuHelp));
		TextView help = (TextView) open(HelpActivity.class, next(HelpActivity.class)).get()
				.findViewById(R.id.helpContent);
		assertTrue(help.getText().length() > 0);

		// settings, and the screens they open
		assertTrue(shadowOf(spelling).clickMenuItem(R.id.menuSettings));
		PreferenceActivity prefs = open(PreferencesActivity.class, next(PreferencesActivity.class)).get();
		Preference options = prefs.findPreference("options");
		// The listener is called directly, as a tap on the preference would call it.
		options.getOnPreferenceClickListener().onPreferenceClick(options);
		open(OptionsActivity.class, next(OptionsActivity.class));
		Preference delete = prefs.findPreference("user-delete");
		delete.getOnPreferenceClickListener().onPreferenceClick(delete);
		open(ConfirmActivity.class, next(ConfirmActivity.class));
		((ListPreference) prefs.findPreference("download-source")).setValue("Spelling City");

		// with the list site chosen and no teacher, a download asks what to search for
		click(spelling, R.id.spellingAdd);
		AddActivity add = open(AddActivity.class, next(AddActivity.class)).get();
		click(add, R.id.addDownload);
		open(SearchActivity.class, next(SearchActivity.class));

		// a typed list, its words and the screens they open
		((EditText) add.findViewById(R.id.addSpell)).setText("cat\ndog\nsun");
		click(add, R.id.addOK);
		// Pausing and resuming makes the list screen reload the words saved by the add screen;
		// idling lets the reload finish.
		lists.pause().resume();
		idle(100);
		ListView words = (ListView) spelling.findViewById(R.id.spellingList);
		assertEquals(3, words.getCount());
		assertDrawn(spelling);

		words.performItemClick(words.getChildAt(0), 0, 0);
		open(DefinitionActivity.class, next(DefinitionActivity.class));
		click(spelling, R.id.spellingTest);
		ImageButton play = (ImageButton) open(TestActivity.class, next(TestActivity.class)).get()
				.findViewById(R.id.testPlay);
		assertColourOfState(play);
		click(spelling, R.id.spellingGame); // shown once a test is taken today
		GameActivity games = open(GameActivity.class, next(GameActivity.class)).get();
		click(games, R.id.gameHangman);
		open(HangmanActivity.class, next(HangmanActivity.class));
		// With no intent, the splash opens as if launched.
		open(SplashActivity.class, null);
	}

	/** The test's play button shows another colour while selected. */
	private static void assertColourOfState(ImageButton play) {
		play.setSelected(false);
		// Pixel (3, 16) lies inside the button's image; normal and selected states must differ
		// there.
		int normal = draw(play.getDrawable().getCurrent()).getPixel(3, 16);
		play.setSelected(true);
		assertFalse(normal == draw(play.getDrawable().getCurrent()).getPixel(3, 16));
	}

	private static Bitmap draw(Drawable d) {
		// The drawable must have an intrinsic size; a width or height of zero or less makes
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return b;
	}

	/** Draws the screen to a PNG and checks each view shown in it. */
	private static void assertDrawn(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// The decor view must have been laid out, or its zero size makes createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The system property screens.dir changes where the PNGs go.
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "res-" + activity.getClass().getSimpleName() + ".png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The checks start from the content view, so only the app's layout is checked and not the
		// window frame around it.
		assertViews(activity.findViewById(android.R.id.content), false);
	}

	/** Shown views lie wholly on the screen (unless scrolled); every image draws, every button has a word. */
	private static void assertViews(View v, boolean scrolled) {
		String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName()
				: v.getResources().getResourceEntryName(v.getId());
		Rect seen = new Rect();
		// Views laid out with no size are left out of the on-screen check.
		boolean sized = v.getWidth() > 0 && v.getHeight() > 0;
		if (v.isShown() && !scrolled && sized) {
			// The visible rect matches the full size only if no part of the view is clipped.
			assertTrue(name + " is not wholly on the screen", v.getGlobalVisibleRect(seen)
					&& seen.width() == v.getWidth() && seen.height() == v.getHeight());
		}
		if (v.isShown() && (v instanceof ImageView || v instanceof Button)) {
			assertTrue(name + " has no size", sized);
		}
		// the app's own images draw even while hidden (as the splash's glow is at first)
		boolean ours = v.getId() != View.NO_ID && v.getId() >>> 24 == 0x7f;
		if (v instanceof ImageView && (ours || v.isShown())) {
			Drawable d = ((ImageView) v).getDrawable();
			assertNotNull(name + " has no image", d);
			assertTrue(name + " draws nothing", opaquePixels(d));
		} else if (v instanceof Button) {
			assertTrue(name + " has no word", ((Button) v).getText().length() > 0);
		}
		if (v instanceof ViewGroup) {
			// Children inside scroll and list views may lie past the visible area, so the whole
			// subtree skips the on-screen check.
			boolean inner = scrolled || v instanceof ScrollView || v instanceof AdapterView;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				assertViews(((ViewGroup) v).getChildAt(i), inner);
			}
		}
	}

	private static boolean opaquePixels(Drawable d) {
		Bitmap b = draw(d);
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				// Any pixel with alpha above zero counts; a wholly transparent image draws
				// nothing.
				if (Color.alpha(b.getPixel(x, y)) > 0) {
					return true;
				}
			}
		}
		return false;
	}
}
