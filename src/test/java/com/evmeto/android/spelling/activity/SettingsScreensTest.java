package com.evmeto.android.spelling.activity;

import static com.evmeto.android.spelling.activity.TestScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.SeekBar;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.dao.Period;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The games menu, the sound options and the preferences, reached as the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@After
	public void closeDatabase() {
		new TestScreenTest().closeDatabase();
	}

	/** Tom's list "cat hat" is typed, then the settings open from the welcome screen's menu. */
	static PreferencesActivity preferences() throws Exception {
		typeList("cat\nhat").pause();
		click(welcome, R.id.welcomeMenu);
		click(welcome, R.id.welcomeOptions);
		return Robolectric.buildActivity(PreferencesActivity.class, next(PreferencesActivity.class)).setup().get();
	}

	static OptionsActivity options() throws Exception {
		click(welcome, R.id.welcomeMenu);
		click(welcome, R.id.welcomeSoundOptions);
		return Robolectric.buildActivity(OptionsActivity.class, next(OptionsActivity.class)).setup().get();
	}

	/** Moves a volume bar as a finger does, ending with the release. */
	static void drag(OptionsActivity options, int bar, int progress) {
		SeekBar seekBar = options.findViewById(bar);
		seekBar.setProgress(progress);
		((SeekBar.OnSeekBarChangeListener) ReflectionHelpers.getField(seekBar, "mOnSeekBarChangeListener"))
				.onStopTrackingTouch(seekBar);
		idle(100);
	}

	@Test
	public void gamesMenuOpensTestAndHangmanAndTellsTheOthersAreBeingBuilt() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity games = controller.get();
		click(games, R.id.gameTest);
		next(TestActivity.class);
		assertFalse(games.findViewById(R.id.gameHangman).isEnabled());
		controller.pause().resume();
		click(games, R.id.gameHangman);
		next(HangmanActivity.class);
		controller.pause().resume();
		click(games, R.id.gameSearch);
		assertEquals("'Word Search' game is being built", ShadowToast.getTextOfLatestToast());
		click(games, R.id.gameCatch);
		assertEquals("'Catch' game is being built", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(games).getNextStartedActivity());
		click(games, R.id.gameExit);
		assertTrue(games.isFinishing());
	}

	@Test
	public void soundOptionsPreviewAndOkKeepsOrCancelPutsBack() throws Exception {
		welcomeTom();
		float opened = app.getSoundManager().getEffectVolume();
		OptionsActivity options = options();
		assertEquals((int) (20 * opened), ((SeekBar) options.findViewById(R.id.optionSound)).getProgress());
		drag(options, R.id.optionSound, 10);
		drag(options, R.id.optionMusic, 5);
		assertEquals(0.5f, app.getSoundManager().getEffectVolume(), 0f);
		assertEquals(0.25f, app.getSoundManager().getSpeechVolume(), 0f);
		SoundPool pool = ReflectionHelpers.getField(app.getSoundManager(), "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bleep));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.harp));
		drag(options, R.id.optionVoice, 3);
		assertEquals(3, app.getSoundManager().getStreamVolume());
		assertEquals(options.getString(R.string.optionsTestTts), lastSpoken());
		click(options, R.id.optionOK);
		assertTrue(options.isFinishing());
		assertEquals(0.5f, app.getSoundManager().getEffectVolume(), 0f);

		options = options();
		drag(options, R.id.optionSound, 2);
		click(options, R.id.optionCancel);
		assertTrue(options.isFinishing());
		assertEquals(0.5f, app.getSoundManager().getEffectVolume(), 0f);
		assertEquals(0.5f, prefs().getFloat("volume-effects-pc", 0), 0f);
		assertEquals(0.25f, prefs().getFloat("volume-music-pc", 0), 0f);
	}

	@Test
	public void schoolYearsRebuildTheListsAndDictionaryAndOrderTakeEffect() throws Exception {
		PreferencesActivity settings = preferences();
		((ListPreference) settings.findPreference("dictionary")).setValue("WordSmyth Advanced");
		((ListPreference) settings.findPreference("test-type")).setValue("Random Order");
		assertEquals("WordSmyth Advanced", app.getSettings().getDictionary());
		assertEquals("Random Order", app.getSettings().getTestType());
		assertEquals(7, app.getModel().getYearLabels().size());

		((ListPreference) settings.findPreference("school-year-to")).setValue("4");
		assertEquals("Kindergarten, Grade 1 to 4", settings.findPreference("school-year").getSummary());
		settings.onBackPressed();
		// the lists are rebuilt in the background behind a progress dialog
		for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
			Thread.sleep(10);
			idle(100);
		}
		AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.prefReloaded), shadowOf(reload).getMessage().toString());
		assertEquals(5, app.getModel().getYearLabels().size());
		// Tom's list is still there after the rebuild
		assertEquals(2, app.getModel().getPeriod().getWords().size());
		assertFalse(settings.isFinishing());
		reload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(settings.isFinishing());
		assertEquals("WordSmyth Advanced", prefs().getString("dictionary", null));
	}

	@Test
	public void renamingTomKeepsHisListUnderTheNewName() throws Exception {
		PreferencesActivity settings = preferences();
		long id = app.getActiveUser().getId();
		((EditTextPreference) settings.findPreference("user-edit")).setText("Tim");
		idle(100);
		assertTrue(settings.isFinishing());
		assertEquals("Tim", app.getActiveUser().getName());
		assertEquals("Tim", prefs().getString("username", null));
		assertFalse(prefs().contains("Tomlist-year"));
		assertTrue(prefs().contains("Timlist-year"));
		assertEquals(2, Period.findPeriod(app.getDatabase(), id, 0, 0, 0).getWords().size());
	}

	@Test
	public void deletingTomAsksRemovesHisDataAndGoesBackToWelcome() throws Exception {
		PreferencesActivity settings = preferences();
		Preference delete = settings.findPreference("user-delete");
		delete.getOnPreferenceClickListener().onPreferenceClick(delete);
		confirm(settings, R.string.prefDeleteAlertTitle, R.id.confirmCancel);
		assertFalse(settings.isFinishing());
		assertTrue(app.getSyncManager().listUserNames().contains("Tom"));
		delete.getOnPreferenceClickListener().onPreferenceClick(delete);
		confirm(settings, R.string.prefDeleteAlertTitle, R.id.confirmOK);
		assertTrue(settings.isFinishing());
		assertFalse(app.getSyncManager().listUserNames().contains("Tom"));
		assertNotNull(next(WelcomeActivity.class));
		assertNull(prefs().getString("username", null));
		assertFalse(prefs().contains("Tomlist-year"));
		assertEquals(0, app.getDatabase().getWordDao().loadAll().size());
	}
}
