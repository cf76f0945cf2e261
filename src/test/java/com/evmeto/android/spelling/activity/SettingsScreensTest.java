/*
 * Covers the sound options screen and the preferences screen, reached from the welcome screen's
 * menu or the list screen's menu after ListScreensTest.start(). preferences() first types Amy's
 * list "cat hat", so renaming and deleting have data to carry or remove. settings() and options()
 * open the screens. Tests set values through the Preference objects or call the captured listeners
 * directly. They then check the app's settings, the shared preferences, the database and the
 * screens started next. The database is closed after each test.
 */
package com.evmeto.android.spelling.activity;

import static com.evmeto.android.spelling.AppStartTest.*;
import static com.evmeto.android.spelling.activity.ListScreensTest.*;
import static com.evmeto.android.spelling.activity.TestScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.dao.Period;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sound options and the preferences, reached as the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@After
	public void tearDown() {
		closeDatabase();
	}

	/** Amy's list "cat hat" is typed, then the settings open from the welcome screen's menu. */
	static PreferencesActivity preferences() throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		type(lists, R.id.spellingAdd, "cat\nhat");
		lists.pause();
		return settings();
	}

	static PreferencesActivity settings() throws Exception {
		// The options entry is under the welcome screen's menu button. The welcome screen is
		// paused while the settings are on top.
		click(welcome.get(), R.id.welcomeMenu);
		click(welcome.get(), R.id.welcomeOptions);
		welcome.pause();
		return Robolectric.buildActivity(PreferencesActivity.class, next(PreferencesActivity.class)).setup().get();
	}

	/** Checks the list source and teacher that the settings screen shows. */
	static void assertListSource(PreferencesActivity settings, String source, String teacher) {
		EditTextPreference teacherRow = (EditTextPreference) settings.findPreference("download-teacher");
		assertEquals(source, ((ListPreference) settings.findPreference("download-source")).getValue());
		assertEquals(teacher, teacherRow.getText());
		// The teacher row is enabled only when a teacher is set.
		assertEquals(!teacher.isEmpty(), teacherRow.isEnabled());
	}

	static OptionsActivity options() throws Exception {
		click(welcome.get(), R.id.welcomeMenu);
		click(welcome.get(), R.id.welcomeSoundOptions);
		return Robolectric.buildActivity(OptionsActivity.class, next(OptionsActivity.class)).setup().get();
	}

	/** Moves a volume bar as a finger does, ending with the release. */
	static void drag(OptionsActivity options, int bar, int progress) {
		SeekBar seekBar = options.findViewById(bar);
		// setProgress alone does not end a drag, so the bar's stored listener is fetched by
		// reflection and told the touch ended, as a finger lift would.
		seekBar.setProgress(progress);
		((SeekBar.OnSeekBarChangeListener) ReflectionHelpers.getField(seekBar, "mOnSeekBarChangeListener"))
				.onStopTrackingTouch(seekBar);
		idle(100);
	}

	/** Asks to delete Amy from the settings' user entry. */
	static void delete(PreferencesActivity settings) {
		Preference delete = settings.findPreference("user-delete");
		// The click listener is called directly, which opens the delete confirmation.
		delete.getOnPreferenceClickListener().onPreferenceClick(delete);
	}

	@Test
	public void soundOptionsPreviewAndOkKeepsOrCancelPutsBack() throws Exception {
		start("My Spelling");
		float opened = app.getSoundManager().getEffectVolume();
		OptionsActivity options = options();
		// Bars run in twentieths of the volume: 10 sets 0.5 and 5 sets 0.25.
		assertEquals((int) (20 * opened), ((SeekBar) options.findViewById(R.id.optionSound)).getProgress());
		drag(options, R.id.optionSound, 10);
		drag(options, R.id.optionMusic, 5);
		assertEquals(0.5f, app.getSoundManager().getEffectVolume(), 0f);
		assertEquals(0.25f, app.getSoundManager().getSpeechVolume(), 0f);
		SoundPool pool = ReflectionHelpers.getField(app.getSoundManager(), "soundPool");
		// The drags play the bleep and harp sounds as previews.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bleep));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.harp));
		drag(options, R.id.optionVoice, 3);
		// The voice bar sets the stream volume to 3 directly and speaks the test line.
		assertEquals(3, app.getSoundManager().getStreamVolume());
		assertEquals(options.getString(R.string.optionsTestTts), lastSpoken());
		click(options, R.id.optionOK);
		assertTrue(options.isFinishing());
		assertEquals(0.5f, app.getSoundManager().getEffectVolume(), 0f);
		// OK keeps the effect volume and saves it.
		assertEquals(0.5f, prefs().getFloat("volume-effects-pc", 0), 0f);

		options = options();
		drag(options, R.id.optionSound, 2);
		// Cancel puts back the volume from before the drag to 2, which would be 0.1, so both the
		// manager and the preferences still read the saved values.
		click(options, R.id.optionCancel);
		assertTrue(options.isFinishing());
		assertEquals(0.5f, app.getSoundManager().getEffectVolume(), 0f);
		assertEquals(0.5f, prefs().getFloat("volume-effects-pc", 0), 0f);
		assertEquals(0.25f, prefs().getFloat("volume-music-pc", 0), 0f);
	}

	@Test
	public void fewerYearsAndWeeksFromTheListScreenRebuildTheListsAndStartAgain() throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		type(lists, R.id.spellingAdd, "cat\nhat");
		// The list was typed at the first year and week; the spinners then move to year 6 and week
		// 9.
		select(lists.get(), R.id.spellingYear, 6);
		select(lists.get(), R.id.spellingWeek, 9);
		// The settings open from the list screen's own menu.
		assertTrue(shadowOf(lists.get()).clickMenuItem(R.id.menuSettings));
		lists.pause();
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
				next(PreferencesActivity.class)).setup().get();
		((ListPreference) settings.findPreference("dictionary")).setValue("WordSmyth Advanced");
		((ListPreference) settings.findPreference("test-type")).setValue("Random Order");
		assertEquals("WordSmyth Advanced", app.getSettings().getDictionary());
		assertEquals("Random Order", app.getSettings().getTestType());
		((ListPreference) settings.findPreference("school-year-to")).setValue("4");
		((ListPreference) settings.findPreference("school-weeks")).setValue("8");
		// Years up to 4 read as Kindergarten through Grade 4, five years in all, which the rebuilt
		// year spinner shows below.
		assertEquals("Kindergarten, Grade 1 to 4", settings.findPreference("school-year").getSummary());
		// Leaving the settings with fewer years and weeks starts the rebuild.
		settings.onBackPressed();
		// the lists are rebuilt in the background behind a progress dialog
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.prefReloaded), shadowOf(reload).getMessage().toString());
		// The rebuild keeps the two words of the current period.
		assertEquals(2, app.getModel().getPeriod().getWords().size());
		reload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(settings.isFinishing());
		assertEquals("WordSmyth Advanced", prefs().getString("dictionary", null));

		// the app starts again at the welcome screen, over the screens that held the old lists
		Intent again = next(WelcomeActivity.class);
		// The restart uses CLEAR_TOP, so it replaces the screens that held the old lists.
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		WelcomeActivity restarted = Robolectric.buildActivity(WelcomeActivity.class, again).setup().get();
		// A userState of -1 means the restarted welcome screen has not yet loaded its user.
		waitFor(() -> restarted.userState != -1);
		click(restarted, R.id.welcomeStart);
		SpellingActivity screen = Robolectric.buildActivity(SpellingActivity.class, next(SpellingActivity.class)).setup().get();
		assertEquals(5, ((Spinner) screen.findViewById(R.id.spellingYear)).getCount());
		assertEquals(8, ((Spinner) screen.findViewById(R.id.spellingWeek)).getCount());
		assertEquals(List.of("cat", "hat"), shown(screen));
	}

	@Test
	public void listSourceAndTeacherChosenInTheSettingsStayAfterANewStartAndFollowTheUser() throws Exception {
		PreferencesActivity settings = preferences();
		((ListPreference) settings.findPreference("download-source")).setValue("Spelling City");
		((EditTextPreference) settings.findPreference("download-teacher")).setText("Mrs Garcia");
		settings.onBackPressed();

		// a new start of the app: settings and database are loaded afresh
		closeDatabase();
		// Closing the database and running onCreate again reloads settings and data as a fresh
		// start; welcome(null) adds no user.
		app.onCreate();
		welcome = welcome(null);
		assertEquals("Amy", app.getActiveUser().getName());
		assertEquals("Spelling City", app.getSettings().getDownloadSource());
		assertEquals("Mrs Garcia", app.getSettings().getDownloadTeacher());

		// Mira's settings show her own default, and her pick of Amy's source is hers
		click(welcome.get(), R.id.welcomeUsers);
		click(welcome.get(), R.id.welcomeAddUser);
		addUser("Mira");
		settings = settings();
		// A new user starts with the default source and no teacher, and that row is disabled.
		assertListSource(settings, "My Spelling", "");
		((ListPreference) settings.findPreference("download-source")).setValue("Spelling City");
		settings.onBackPressed();
		welcome.resume();
		click(welcome.get(), R.id.welcomeStart);
		AddActivity add = openAdd(Robolectric.buildActivity(SpellingActivity.class, next(SpellingActivity.class)).setup(),
				R.id.spellingAdd);
		click(add, R.id.addDownload);
		// Mira's own Spelling City choice makes download open the search screen.
		assertNotNull(next(SearchActivity.class));

		// switched back, Amy's settings show her own choice again
		click(welcome.get(), R.id.welcomeSwitchUser);
		// Item 0 of the switch dialog is taken as Amy, as the check after it shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle(100);
		assertListSource(settings(), "Spelling City", "Mrs Garcia");
	}

	@Test
	public void renamingAmyKeepsHerListUnderTheNewNameShownOnTheWelcomeScreen() throws Exception {
		PreferencesActivity settings = preferences();
		long id = app.getActiveUser().getId();
		((EditTextPreference) settings.findPreference("user-edit")).setText("Tim");
		idle(100);
		assertTrue(settings.isFinishing());
		assertEquals("Tim", app.getActiveUser().getName());
		assertEquals("Tim", prefs().getString("username", null));
		// Per-user keys move to the new name prefix, while her period stays under the same user
		// id.
		assertFalse(prefs().contains("Amylist-year"));
		assertTrue(prefs().contains("Timlist-year"));
		assertEquals(2, Period.findPeriod(app.getDatabase(), id, 0, 0, 0).getWords().size());
		welcome.resume();
		assertEquals("Tim", ((TextView) welcome.get().findViewById(R.id.welcomeUser)).getText().toString());
	}

	@Test
	public void backOnTheDeleteConfirmationKeepsAmy() throws Exception {
		PreferencesActivity settings = preferences();
		delete(settings);
		// A which of 0 answers the confirmation with neither button, and nothing is deleted.
		confirm(settings, R.string.prefDeleteAlertTitle, 0);
		assertFalse(settings.isFinishing());
		assertTrue(app.getSyncManager().listUserNames().contains("Amy"));
		assertEquals("Amy", prefs().getString("username", null));
	}

	@Test
	public void deletingAmyRemovesHerDataAndStartThenOpensNothing() throws Exception {
		PreferencesActivity settings = preferences();
		delete(settings);
		confirm(settings, R.string.prefDeleteAlertTitle, R.id.confirmOK);
		assertTrue(settings.isFinishing());
		assertFalse(app.getSyncManager().listUserNames().contains("Amy"));
		// Deleting removes her name, her prefixed keys and every stored word.
		assertNull(prefs().getString("username", null));
		assertFalse(prefs().contains("Amylist-year"));
		assertEquals(0, app.getDatabase().getWordDao().loadAll().size());

		// the app starts again at the welcome screen, which asks for a name; closed unanswered,
		// Start spelling opens nothing
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, next(WelcomeActivity.class)).setup().get();
		// With no user left, the restarted welcome screen asks for a name.
		waitFor(() -> again.addUserDialog.isShowing());
		again.addUserDialog.onBackPressed();
		click(again, R.id.welcomeStart);
		// Every started activity is drained, and none may be the list screen.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			assertNotEquals(SpellingActivity.class.getName(), i.getComponent().getClassName());
		}
	}
}
