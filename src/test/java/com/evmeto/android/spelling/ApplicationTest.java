/*
 * Tests run against the application instance that Robolectric creates from the manifest. setUp
 * waits until it reports loaded, and tearDown closes the shared database so the next test opens it
 * again. Volumes, the current user, list positions and the rate-prompt flags are written through
 * one application. startAnew then builds a second application over the same base context, so it
 * reads the same preferences and database as a fresh start would. Speech goes through
 * Robolectric's shadow engine, and renames go through the committed "user-edit" preference.
 */
package com.evmeto.android.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.android.spelling.activity.ConfirmActivity;
import com.evmeto.android.spelling.activity.PreferencesActivity;
import com.evmeto.android.spelling.activity.WelcomeActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The application class from the manifest: its start, the settings it keeps across starts, speech,
 * and the user changes the preferences screen makes through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	private SpellingApplication app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		app = (SpellingApplication) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("com.evmeto.android.spelling_preferences", 0);
		// Loading finishes in the background, so the test polls until isLoaded holds before any
		// test touches the sync manager or settings.
		waitLoaded(app);
	}

	@After
	public void tearDown() {
		// The database is held process-wide, so it is closed after each test to let the next
		// test's application open it again.
		AppStartTest.closeDatabase();
	}

	@Test
	public void startOpensDatabaseAndReportsLoaded() {
		assertTrue(app.isLoaded());
		// A stored user comes back with an id only when the database has opened.
		assertNotNull(app.getSyncManager().getOrCreateUser("Ann").getId());
	}

	@Test
	public void volumesUserAndPositionsSurviveNewStart() throws Exception {
		startAs("Ann");
		app.getSoundManager().setEffectVolume(0.25f);
		app.getSoundManager().setSpeechVolume(0.5f);
		// The volumes are saved from the sound manager's current values, so both setters must run
		// first.
		app.getSettings().saveVolumes(app);
		app.getSettings().setListYear(2);
		app.getSettings().setListTerm(1);
		app.getSettings().setListWeek(3);
		// The list positions are saved under the user's name; for Ann the week is stored as
		// "Annlist-week".
		app.getSettings().saveListSettings(app, "Ann");

		SpellingApplication next = startAnew();
		assertEquals(0.25f, next.getSoundManager().getEffectVolume(), 0f);
		assertEquals(0.5f, next.getSoundManager().getSpeechVolume(), 0f);
		assertEquals("Ann", next.getSettings().getUsername());
		next.getSyncManager().getOrCreateUser("Ann");
		// reloadUser loads Ann's saved year, term and week into the new start's model, which the
		// three checks below read.
		next.reloadUser();
		assertEquals(2, next.getModel().getYearIndex());
		assertEquals(1, next.getModel().getTermIndex());
		assertEquals(3, next.getModel().getWeekIndex());
	}

	@Test
	public void speechReachesEngineAndStoppedSpeechShowsNotice() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Runs the main-looper work queued by the screen's setup before any speech is asked for.
		shadowOf(Looper.getMainLooper()).idle();
		app.speak(welcome, "elephant", TextToSpeech.QUEUE_FLUSH);
		ShadowTextToSpeech tts = shadowOf(app.getTtsWrapper().getTts());
		assertEquals("elephant", tts.getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());

		app.getTtsWrapper().shutdown();
		// Once the engine is shut down, speak starts ConfirmActivity with the string id of the
		// notice in its "Text" extra instead of speaking.
		app.speak(welcome, "tiger", TextToSpeech.QUEUE_ADD);
		Intent notice = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ConfirmActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(R.string.welcomeTtsStopped, notice.getIntExtra("Text", 0));

		// the notice has OK only, and a touch outside closes it
		ConfirmActivity screen = Robolectric.buildActivity(ConfirmActivity.class, notice).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.confirmCancel).getVisibility());
		// An ACTION_OUTSIDE touch stands for a tap beyond the notice's window.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void renameToTakenNameIsRefusedAndDataStays() {
		app.getSyncManager().getOrCreateUser("Bob");
		startAs("Ann");
		app.getSettings().setListWeek(5);
		app.getSettings().saveListSettings(app, "Ann");
		PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();

		// Committing the value is what the open preferences screen reacts to as a rename; the
		// taken name is refused with a toast, and nothing changes.
		prefs.edit().putString("user-edit", "Bob").commit();
		assertEquals("User 'Bob' already exists", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Ann", "Bob"), app.getSyncManager().listUserNames());
		assertEquals("Ann", app.getSettings().getUsername());
		assertEquals(5, prefs.getInt("Annlist-week", 0));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void crashStopsRatePromptForGood() throws Exception {
		// The rate start date is set six days back, and seven recordLaunch calls follow, which
		// together make shouldPromptRate true.
		prefs.edit().putLong("rate-startdate", System.currentTimeMillis() - 6 * 24 * 3600 * 1000L).commit();
		SpellingApplication next = startAnew();
		for (int i = 0; i < 7; i++) {
			next.getSettings().recordLaunch(next);
		}
		assertTrue(next.getSettings().shouldPromptRate(next));

		// The exception goes uncaught on its own thread, so it reaches the default handler, which
		// the next assertion expects to have set "rate-crashed".
		Thread crash = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("crash");
			}
		});
		crash.start();
		crash.join();
		assertTrue(prefs.getBoolean("rate-crashed", false));

		// The next start turns the crash flag into "rate-stop", and from then on no prompt is
		// shown.
		SpellingApplication after = startAnew();
		assertFalse(after.getSettings().shouldPromptRate(after));
		assertTrue(prefs.getBoolean("rate-stop", false));
	}

	/** Makes the user current as the welcome screen does, through the application. */
	private void startAs(String name) {
		app.getSyncManager().getOrCreateUser(name);
		app.getSettings().setUsername(name);
		app.getSettings().saveUsername(app);
		app.reloadUser();
	}

	/** A new start of the app over the same stored data. */
	private SpellingApplication startAnew() throws InterruptedException {
		SpellingApplication next = new SpellingApplication();
		// attachBaseContext is protected, so it is called by reflection. Reusing the running app's
		// base context gives the new instance the same stored files.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, next, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		next.onCreate();
		waitLoaded(next);
		assertTrue(next.isLoaded());
		return next;
	}

	private static void waitLoaded(SpellingApplication a) throws InterruptedException {
		// Gives up after at most 1000 rounds of roughly 10 ms each without failing; callers that
		// need loading assert isLoaded themselves.
		for (int i = 0; i < 1000 && !a.isLoaded(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
