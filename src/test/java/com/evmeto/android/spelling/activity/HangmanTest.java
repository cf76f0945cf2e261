/*
 * Plays hangman under Robolectric from the app's start. play() opens the game on Amy's one-word
 * list "cat" through the list screen's games menu, and guess() presses letter buttons one at a
 * time. The tests then read the gallows part views, the guessed-word text, the sound pool's played
 * resources, the music player and the spoken lines. From these they check winning, losing, pausing
 * music with the screen, the quit confirmation and the rate dialog. Before each test the media
 * player is given a fake source, and after each test the database is closed.
 */
package com.evmeto.android.spelling.activity;

import static com.evmeto.android.spelling.AppStartTest.*;
import static com.evmeto.android.spelling.activity.ListScreensTest.app;
import static com.evmeto.android.spelling.activity.TestScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.util.ScreenReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hangman, played by Amy with her one-word list "cat", from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class HangmanTest {

	/**
	 * The gallows views by miss count. Part 0 shows at the start of a word, and the nth miss shows
	 * part n up to six. In the losing test, the seventh miss shows both part 7 and part 8.
	 */
	static final int[] PARTS = {R.id.hangmanAnimate0, R.id.hangmanAnimate1, R.id.hangmanAnimate2, R.id.hangmanAnimate3,
			R.id.hangmanAnimate4, R.id.hangmanAnimate5, R.id.hangmanAnimate6, R.id.hangmanAnimate7, R.id.hangmanAnimate8};

	@Before
	public void musicStandsIn() {
		// Every media source reports a duration of 60000 ms and a preparation delay of zero, so
		// the game's music can be prepared and report that it is playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		closeDatabase();
	}

	/** Amy's list "cat", and hangman opened from the list screen's games menu. */
	static ActivityController<HangmanActivity> play() throws Exception {
		// The game is started from a GameActivity holding the list "cat". The hangman intent that
		// click starts is then taken with next() and used to build the activity.
		click(open(GameActivity.class, R.id.spellingGame, "cat").get(), R.id.gameHangman);
		ActivityController<HangmanActivity> game = Robolectric.buildActivity(HangmanActivity.class, next(HangmanActivity.class)).setup();
		// Advances time so that the game's start, checked next through the spoken prompt and part
		// 0, has run before play() returns.
		idle(2000);
		return game;
	}

	static void guess(HangmanActivity game, String letters) {
		for (char c : letters.toCharArray()) {
			// c - 'a' maps a letter to its button: 'b' is 1 and 'd' is 3, the indexes the first
			// test checks. The idle after each click lets one guess land before the next.
			game.letterButtons[c - 'a'].performClick();
			idle(100);
		}
	}

	static boolean shown(HangmanActivity game, int part) {
		return game.findViewById(PARTS[part]).getVisibility() == View.VISIBLE;
	}

	static boolean played(int sound) {
		// The sound pool is a private field, so it is read by reflection. Robolectric's shadow
		// records each resource played on it.
		SoundPool pool = ReflectionHelpers.getField(app.getSoundManager(), "soundPool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	static MediaPlayer music() {
		// The player field is read by reflection. After the game is destroyed, the last assertion
		// of the music test expects null here.
		return ReflectionHelpers.getField(app.getMusicPlayer(), "player");
	}

	static String guessed(HangmanActivity game) {
		// Whitespace and non-breaking spaces (U+00A0) are stripped. After guessing only c the text
		// reduces to "c", and a fresh word gives "".
		return ((TextView) game.findViewById(R.id.hangmanGuess)).getText().toString().replaceAll("[\\s\u00A0]", "");
	}

	@Test
	public void rightLetterShowsWrongAddsPartWordWinsAndPlayStartsTheNext() throws Exception {
		HangmanActivity game = play().get();
		// The start prompt wraps the word's length, 3 for "cat", between two strings.
		String start = game.getString(R.string.hangmanStart1) + " 3 " + game.getString(R.string.hangmanStart2);
		assertEquals(start, lastSpoken());
		assertTrue(shown(game, 0));
		assertFalse(shown(game, 1));

		// 'b' is not in "cat", so this is a miss that reveals part 1 and plays the robot sound.
		guess(game, "b");
		assertTrue(shown(game, 1));
		assertTrue(played(R.raw.robot));
		assertFalse(game.letterButtons[1].isEnabled());
		// A right letter fills its place and adds no gallows part.
		guess(game, "c");
		assertEquals("c", guessed(game));
		assertFalse(shown(game, 2));

		guess(game, "at");
		assertEquals("cat", guessed(game));
		assertTrue(played(R.raw.clap));
		// The win line with the word is spoken earlier, and the play-again prompt is the last
		// thing spoken.
		assertTrue(spoken().contains("cat " + game.getString(R.string.hangmanWin2)));
		assertEquals(game.getString(R.string.hangmanPlayAgain), lastSpoken());
		assertEquals(View.VISIBLE, game.playButton.getVisibility());
		// letters do nothing between words
		guess(game, "d");
		assertTrue(game.letterButtons[3].isEnabled());

		// Play resets the word: the buttons are enabled again, only part 0 shows, the guess is
		// blank and the start prompt is spoken again.
		click(game, R.id.hangmanPlay);
		assertEquals(View.INVISIBLE, game.playButton.getVisibility());
		assertTrue(game.letterButtons[1].isEnabled());
		assertFalse(shown(game, 1));
		assertTrue(shown(game, 0));
		assertEquals("", guessed(game));
		assertEquals(start, lastSpoken());
	}

	@Test
	public void sevenMissesLoseAndShowTheWordInRed() throws Exception {
		HangmanActivity game = play().get();
		// Six letters, none in "cat", reveal parts 1 to 6.
		guess(game, "bdefgh");
		assertTrue(shown(game, 6));
		assertFalse(shown(game, 7));
		guess(game, "i");
		assertTrue(shown(game, 7));
		assertTrue(shown(game, 8));
		assertTrue(played(R.raw.lose));
		assertEquals("cat", guessed(game));
		Spanned word = (Spanned) ((TextView) game.findViewById(R.id.hangmanGuess)).getText();
		ForegroundColorSpan[] red = word.getSpans(0, word.length(), ForegroundColorSpan.class);
		// Three spans cover the shown word. The 0xFFFFFF mask drops alpha, so only the red colour
		// is compared.
		assertEquals(3, red.length);
		assertEquals(0xFF0000, red[0].getForegroundColor() & 0xFFFFFF);
		// The loss line naming the word is the second-to-last spoken line.
		assertEquals(game.getString(R.string.hangmanLose2) + " cat", spoken().get(spoken().size() - 2));
		assertEquals(View.VISIBLE, game.playButton.getVisibility());
	}

	@Test
	public void musicPausesWithTheScreenAndQuittingMidWordAsks() throws Exception {
		ActivityController<HangmanActivity> controller = play();
		HangmanActivity game = controller.get();
		assertTrue(music().isPlaying());
		// Turning the screen off goes through ScreenReceiver and pauses the music. A pause and
		// resume of the activity while backgrounded does not restart it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(100);
		assertTrue(ScreenReceiver.backgrounded);
		assertFalse(music().isPlaying());
		controller.pause().resume();
		assertFalse(music().isPlaying());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(100);
		assertTrue(music().isPlaying());

		click(game, R.id.hangmanExit);
		// Cancel on the quit confirmation keeps the game open; OK afterwards finishes it.
		confirm(game, R.string.hangmanQuitAlertTitle, R.id.confirmCancel);
		assertFalse(game.isFinishing());
		click(game, R.id.hangmanExit);
		confirm(game, R.string.hangmanQuitAlertTitle, R.id.confirmOK);
		assertTrue(game.isFinishing());
		// Destroying the game leaves no music player.
		controller.pause().stop().destroy();
		assertNull(music());
	}

	@Test
	public void rateDialogAfterEnoughLaunchesAndDaysAndItsButtons() throws Exception {
		// Six launches and a start date six days ago put the rate counters just short. The restart
		// below, followed by opening the lists, makes the seventh launch.
		prefs().edit().putInt("rate-launch-count", 6)
				.putLong("rate-startdate", System.currentTimeMillis() - 6L * 24 * 3600 * 1000).commit();
		// a new start of the app reads them; opening the lists counts the seventh launch
		((SpellingApplication) RuntimeEnvironment.getApplication()).onCreate();
		HangmanActivity game = play().get();
		guess(game, "cat");
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		// The negative button resets the launch count to 0. After the next win the latest dialog
		// is still the same one, so no new rate dialog appeared.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertEquals(0, prefs().getInt("rate-launch-count", -1));
		click(game, R.id.hangmanPlay);
		guess(game, "cat");
		assertEquals(rate, ShadowAlertDialog.getLatestAlertDialog());

		// The dialog is opened directly to reach its other buttons.
		game.showRateDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(100);
		// The neutral button sets rate-stop and starts an ACTION_SENDTO activity.
		assertTrue(prefs().getBoolean("rate-stop", false));
		assertEquals(Intent.ACTION_SENDTO, shadowOf(game).getNextStartedActivity().getAction());

		game.showRateDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		// The positive button opens the market page for the app's package.
		assertEquals("market://details?id=com.evmeto.android.spelling", shadowOf(game).getNextStartedActivity().getDataString());
	}
}
