package com.evmeto.android.spelling.activity;

import static com.evmeto.android.spelling.AppStartTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.evmeto.android.spelling.AppStartTest;
import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The welcome screen, reached from the app's start: users, the start button, its groups and
 * the screens and intents they open.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	private SpellingApplication app;
	// what the welcome screen opened by itself as it started
	private Intent tutorial;

	@After
	public void tearDown() {
		closeDatabase();
	}

	/** Starts the app and waits for the welcome screen to load its user or ask for one. */
	private WelcomeActivity start() throws Exception {
		WelcomeActivity welcome = AppStartTest.welcome(null).get();
		app = welcome.app;
		tutorial = next(welcome);
		return welcome;
	}

	/** Adds a user through the add-user dialog, as typed. */
	private static void addUser(WelcomeActivity welcome, String name) {
		if (!welcome.addUserDialog.isShowing()) {
			click(welcome, R.id.welcomeUsers);
			click(welcome, R.id.welcomeAddUser);
		}
		AppStartTest.addUser(name);
	}

	private static String shown(WelcomeActivity welcome) {
		return ((TextView) welcome.findViewById(R.id.welcomeUser)).getText().toString();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void firstRunAsksForNameAndOkNeedsOne() throws Exception {
		WelcomeActivity welcome = start();
		assertEquals(R.raw.help_welcome, tutorial.getIntExtra("Source", 0));
		assertTrue(welcome.addUserDialog.isShowing());
		View ok = welcome.addUserDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ok.isEnabled());
		welcome.userNameInput.setText("Ann");
		assertTrue(ok.isEnabled());
		welcome.userNameInput.setText("  ");
		assertFalse(ok.isEnabled());
	}

	@Test
	public void addingAnnMakesHerCurrentAndShowsHer() throws Exception {
		WelcomeActivity welcome = start();
		addUser(welcome, "Ann");
		assertEquals("Ann", shown(welcome));
		assertEquals("Ann", app.getSettings().getUsername());
		assertEquals("Ann", app.getActiveUser().getName());
		assertEquals("Ann", app.getSharedPreferences("com.evmeto.android.spelling_preferences",
				Context.MODE_PRIVATE).getString("username", null));
		assertFalse(app.getModel().hasNoYears());
	}

	@Test
	public void addingBenAndSwitchingBackToAnn() throws Exception {
		WelcomeActivity welcome = start();
		addUser(welcome, "Ann");
		addUser(welcome, "Ben");
		assertEquals("Ben", shown(welcome));

		click(welcome, R.id.welcomeSwitchUser);
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("Ann", "Ben"), Arrays.asList((Object[]) list.getItems()));
		list.clickOnItem(0);
		idle(100);
		assertEquals("Ann", shown(welcome));
		assertEquals("Ann", app.getSettings().getUsername());
		assertEquals("Ann", app.getActiveUser().getName());
	}

	@Test
	public void backLeavesAndNewStartBringsAnnBack() throws Exception {
		WelcomeActivity welcome = start();
		addUser(welcome, "Ann");
		click(welcome, R.id.welcomeStart);
		ActivityController<SpellingActivity> lists =
				Robolectric.buildActivity(SpellingActivity.class, next(welcome)).setup().pause();

		click(welcome, R.id.welcomeExit);
		assertTrue(welcome.isFinishing());
		assertTrue(app.isExiting());
		// the other screens finish when they show again
		assertTrue(lists.resume().get().isFinishing());
		lists.pause().stop().destroy();

		// a new start of the app: settings and database are loaded afresh
		app.getSyncManager().closeDatabase();
		app.onCreate();
		welcome = start();
		assertNull(tutorial);
		assertFalse(app.isExiting());
		assertFalse(welcome.addUserDialog.isShowing());
		assertEquals("Ann", shown(welcome));
		assertEquals("Ann", app.getActiveUser().getName());
	}

	@Test
	public void startOpensTheListsOnlyWithAUser() throws Exception {
		WelcomeActivity welcome = start();
		welcome.addUserDialog.dismiss();
		click(welcome, R.id.welcomeStart);
		assertNull(next(welcome));

		addUser(welcome, "Ann");
		click(welcome, R.id.welcomeStart);
		Intent intent = next(welcome);
		assertOpens(SpellingActivity.class, intent);
		Activity lists = Robolectric.buildActivity(SpellingActivity.class, intent).setup().get();
		assertFalse(lists.isFinishing());
	}

	@Test
	public void groupButtonsOpenAndClose() throws Exception {
		WelcomeActivity welcome = start();
		int[][] groups = {
				{R.id.welcomeUsers, R.id.welcomeAddUser, R.id.welcomeSwitchUser},
				{R.id.welcomeMenu, R.id.welcomeOptions, R.id.welcomeSoundOptions, R.id.welcomeAbout,
						R.id.welcomeCredits},
				{R.id.welcomeShare, R.id.welcomeEmail, R.id.welcomeRate}};
		for (int[] group : groups) {
			for (int visibility : new int[] {View.VISIBLE, View.GONE}) {
				click(welcome, group[0]);
				for (int i = 1; i < group.length; i++) {
					assertEquals(visibility, welcome.findViewById(group[i]).getVisibility());
				}
			}
		}
	}

	@Test
	public void menuButtonsOpenTheirScreens() throws Exception {
		WelcomeActivity welcome = start();
		click(welcome, R.id.welcomeMenu);
		click(welcome, R.id.welcomeOptions);
		assertOpens(PreferencesActivity.class, next(welcome));
		click(welcome, R.id.welcomeSoundOptions);
		assertOpens(OptionsActivity.class, next(welcome));

		int[][] texts = {{R.id.welcomeAbout, R.string.welcomeAbout, R.raw.welcome_about},
				{R.id.welcomeCredits, R.string.welcomeCredits, R.raw.welcome_credits}};
		for (int[] text : texts) {
			click(welcome, text[0]);
			Intent intent = next(welcome);
			assertOpens(HelpActivity.class, intent);
			assertEquals(welcome.getString(text[1]), intent.getStringExtra("Header"));
			assertEquals(text[2], intent.getIntExtra("Source", 0));
			assertTrue(intent.getBooleanExtra("center", false));
			HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
			assertTrue(((TextView) help.findViewById(R.id.helpContent)).getText().length() > 0);
		}
	}

	@Test
	public void settingsMenuWaitsForSpeech() throws Exception {
		WelcomeActivity welcome = start();
		assertTrue(shadowOf(welcome).clickMenuItem(R.id.menuSettings));
		assertNull(next(welcome));
		assertEquals(welcome.getString(R.string.welcomeWait), ShadowToast.getTextOfLatestToast());

		TextToSpeech tts = app.getTtsWrapper().getTts();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(shadowOf(welcome).clickMenuItem(R.id.menuSettings));
		assertOpens(PreferencesActivity.class, next(welcome));
	}

	@Test
	public void shareAndRateStartTheirIntents() throws Exception {
		WelcomeActivity welcome = start();
		click(welcome, R.id.welcomeShare);
		click(welcome, R.id.welcomeEmail);
		Intent chooser = next(welcome);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals(welcome.getString(R.string.welcomeShareText),
				email.getStringExtra(Intent.EXTRA_TEXT));

		click(welcome, R.id.welcomeRate);
		Intent rate = next(welcome);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.evmeto.android.spelling", rate.getDataString());
	}
}
