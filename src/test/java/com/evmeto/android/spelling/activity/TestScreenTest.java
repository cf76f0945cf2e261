package com.evmeto.android.spelling.activity;

import static com.evmeto.android.spelling.AppStartTest.*;
import static com.evmeto.android.spelling.activity.ListScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.dao.Period;
import com.evmeto.android.spelling.dao.Word;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The spelling test, taken by Amy on the list she typed, and the games menu it opens, from the
 * app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

	// the list screen, paused under the screen that open() opened
	static ActivityController<SpellingActivity> lists;

	@After
	public void tearDown() {
		closeDatabase();
	}

	/** Answers the confirm screen the app opened, with a button or (0) the back key, and hands its result back. */
	static void confirm(Activity screen, int title, int button) throws Exception {
		// The confirm screen is built from the intent the asking screen started.
		Intent ask = next(ConfirmActivity.class);
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, ask).setup().get();
		assertEquals(confirm.getString(title), ((TextView) confirm.findViewById(R.id.confirmHeader)).getText().toString());
		if (button == 0) {
			// Back is sent as a down and up pair, the way a key press arrives.
			confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			click(confirm, button);
		}
		assertTrue(confirm.isFinishing());
		// The result goes back with the same intent and no data, so only the result code carries
		// the answer.
		shadowOf(screen).receiveResult(ask, shadowOf(confirm).getResultCode(), null);
		idle(100);
	}

	/** Amy types the list on her list screen and opens a screen with its button. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, int button, String words) throws Exception {
		// The list screen is kept in lists so that tests can resume it after the opened screen
		// closes.
		lists = start("My Spelling");
		type(lists, R.id.spellingAdd, words);
		click(lists.get(), button);
		lists.pause();
		return Robolectric.buildActivity(screen, next(screen)).setup();
	}

	static List<String> spoken() {
		return shadowOf(app.getTtsWrapper().getTts()).getSpokenTextList();
	}

	static String lastSpoken() {
		return shadowOf(app.getTtsWrapper().getTts()).getLastSpokenText();
	}

	static TestActivity startTest(String order) throws Exception {
		// The order must be stored before the test screen opens.
		prefs().edit().putString("test-type", order).commit();
		TestActivity test = open(TestActivity.class, R.id.spellingTest, "cat\nhat\nmap").get();
		// The wait lets the opening title be spoken, and Play then asks the first word.
		idle(2000);
		assertEquals(test.getString(R.string.testTitleBegin), lastSpoken());
		click(test, R.id.testPlay);
		return test;
	}

	static void answer(TestActivity test, String text) {
		((EditText) test.findViewById(R.id.testSpelling)).setText(text);
		click(test, R.id.testNext);
	}

	static Word word(String text) {
		// get() throws when the word is missing. Every word in these lists is distinct, so the
		// first match is the only one.
		return ((List<Word>) app.getDatabase().getWordDao().loadAll()).stream().filter(w -> w.getWord().equals(text)).findFirst().get();
	}

	static String title(TestActivity test) {
		return ((TextView) test.findViewById(R.id.testTitle)).getText().toString();
	}

	@Test
	public void normalTestMarksStoresAndSpeaksTheScore() throws Exception {
		TestActivity test = startTest("Normal Order");
		assertEquals("cat", lastSpoken());
		answer(test, "cat");
		assertEquals("hat", lastSpoken());
		answer(test, "hta");
		assertEquals("map", lastSpoken());

		// previous shows the stored answer and speaks that word again, as repeat does
		click(test, R.id.testPrev);
		assertEquals("hta", ((EditText) test.findViewById(R.id.testSpelling)).getText().toString());
		click(test, R.id.testRepeat);
		// The last three spoken are "map" after the second answer, then "hat" from Previous and
		// "hat" again from Repeat.
		assertEquals(List.of("map", "hat", "hat"), spoken().subList(spoken().size() - 3, spoken().size()));
		answer(test, "hta");

		// pause hides the controls; going on speaks the word again
		click(test, R.id.testPause);
		assertEquals(test.getString(R.string.testTitlePause), title(test));
		assertEquals(View.INVISIBLE, test.findViewById(R.id.testNext).getVisibility());
		click(test, R.id.testPause);
		// "map" is spoken once after "hat" is answered again and once more when the test goes on
		// after the pause.
		assertEquals(List.of("map", "map"), spoken().subList(spoken().size() - 2, spoken().size()));

		answer(test, "map");
		assertEquals(test.getString(R.string.testTitleEnd), title(test));
		ListView rows = test.findViewById(R.id.testList);
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			// Only row 1, "hat", is marked wrong.
			assertEquals(i != 1, row.findViewById(R.id.testRowRight).getVisibility() == View.VISIBLE);
			assertEquals(i == 1, row.findViewById(R.id.testRowWrong).getVisibility() == View.VISIBLE);
		}
		// the wrong answer shows the word with its wrong letters in red
		Spanned marked = (Spanned) ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.testRowText)).getText();
		// The red span lies within the three letters shown for "hat".
		assertEquals(Color.RED, marked.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());

		assertEquals(3, app.getDatabase().getResultDao().loadAll().size());
		assertTrue(word("cat").getWasCorrectOnce());
		assertFalse(word("hat").getWasCorrectOnce());
		assertNotEquals("hat", word("hat").getMistakes());
		Period period = word("cat").getPeriod();
		// The score is 2 out of 3, and a time and date are recorded.
		assertEquals(2, period.getScore());
		assertNotEquals(-1, period.getSeconds());
		assertNotNull(period.getDate());
		assertTrue(spoken().contains(test.getString(R.string.testAnounce1) + " 2 " + test.getString(R.string.testAnounce2) + " 3."));
		// The score is announced as "2 … 3.", and the missed word comes last.
		assertEquals(test.getString(R.string.testAnounce3) + " hat", lastSpoken());
	}

	@Test
	public void onlyIncorrectAsksTheMissedWordsAndBestScoreAndTimeStay() throws Exception {
		TestActivity test = startTest("Only Incorrect");
		// nothing was ever right, so every word is asked
		answer(test, "cat");
		answer(test, "hat");
		answer(test, "mop");
		// The seconds are taken from the first run, which scored 2.
		int seconds = word("cat").getPeriod().getSeconds();

		click(test, R.id.testPlay);
		assertEquals("map", lastSpoken());
		// The second run asks only "map", so the progress bar runs to 1.
		assertEquals(1, ((ProgressBar) test.findViewById(R.id.testProgress)).getMax());
		// The wait makes the second run slower, and "mop" is wrong again. The stored score of 2
		// and the first run's seconds are both kept.
		idle(5000);
		answer(test, "mop");
		assertEquals(2, word("cat").getPeriod().getScore());
		assertEquals(seconds, word("cat").getPeriod().getSeconds());
	}

	@Test
	public void randomOrderAsksEachWordOnceAndKeyboardSubmitsAllButTheLast() throws Exception {
		TestActivity test = startTest("Random Order");
		EditText input = test.findViewById(R.id.testSpelling);
		// an empty answer repeats the word
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		List<String> asked = spoken().subList(spoken().size() - 2, spoken().size());
		assertEquals(asked.get(0), asked.get(1));
		// Each answer is the word just spoken, so all three are right.
		for (int i = 0; i < 3; i++) {
			input.setText(lastSpoken());
			input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		}
		// Done on the last word does not submit. "Marking time" is spoken, and Next submits.
		assertEquals(test.getString(R.string.testMarkingTime), lastSpoken());
		// The three spoken before "marking time", once sorted, are each word exactly once.
		assertEquals(List.of("cat", "hat", "map"), spoken().subList(spoken().size() - 4, spoken().size() - 1).stream().sorted().toList());
		click(test, R.id.testNext);
		assertEquals(test.getString(R.string.testAnounce1) + " 3 " + test.getString(R.string.testAnounce2) + " 3.",
				spoken().get(spoken().size() - 2));
	}

	@Test
	public void afterTheTestTheGameButtonOpensTheGamesMenu() throws Exception {
		TestActivity test = startTest("Normal Order");
		// The game button stays hidden until a test has ended.
		assertEquals(View.INVISIBLE, lists.get().findViewById(R.id.spellingGame).getVisibility());
		answer(test, "cat");
		answer(test, "hat");
		answer(test, "map");
		click(test, R.id.testExit);
		assertTrue(test.isFinishing());
		lists.resume();
		assertEquals(View.VISIBLE, lists.get().findViewById(R.id.spellingGame).getVisibility());

		// the games menu; its hangman button is taken in HangmanTest
		click(lists.get(), R.id.spellingGame);
		lists.pause();
		ActivityController<GameActivity> menu = Robolectric.buildActivity(GameActivity.class, next(GameActivity.class)).setup();
		GameActivity games = menu.get();
		click(games, R.id.gameTest);
		menu.pause();
		test = Robolectric.buildActivity(TestActivity.class, next(TestActivity.class)).setup().get();
		idle(2000);
		click(test, R.id.testPlay);
		assertEquals("cat", lastSpoken());
		// The games menu is resumed before its other buttons are clicked.
		menu.resume();
		click(games, R.id.gameSearch);
		assertEquals("'Word Search' game is being built", ShadowToast.getTextOfLatestToast());
		click(games, R.id.gameCatch);
		assertEquals("'Catch' game is being built", ShadowToast.getTextOfLatestToast());
		games.onBackPressed();
		assertTrue(games.isFinishing());
	}

	@Test
	public void quittingMidTestAsksAndOnlyYesLeaves() throws Exception {
		TestActivity test = startTest("Normal Order");
		click(test, R.id.testExit);
		// Cancel keeps the test going, and only OK finishes it.
		confirm(test, R.string.testQuitAlertTitle, R.id.confirmCancel);
		assertFalse(test.isFinishing());
		click(test, R.id.testExit);
		confirm(test, R.string.testQuitAlertTitle, R.id.confirmOK);
		assertTrue(test.isFinishing());
	}
}
