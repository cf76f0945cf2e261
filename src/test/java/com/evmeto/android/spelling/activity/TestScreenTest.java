package com.evmeto.android.spelling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.dao.Period;
import com.evmeto.android.spelling.dao.Word;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The spelling test, taken by Tom on the list he typed, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

	static SpellingApplication app;
	static WelcomeActivity welcome;

	@After
	public void closeDatabase() {
		// the database is a process-wide singleton: the next test opens its own
		if (app != null && app.isLoaded()) {
			app.getSyncManager().closeDatabase();
		}
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		idle(100);
	}

	/** The next screen of this class the app started. */
	static Intent next(Class<?> screen) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !intent.getComponent().getClassName().equals(screen.getName()));
		assertNotNull(screen.getSimpleName() + " started", intent);
		return intent;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evmeto.android.spelling_preferences", 0);
	}

	/** Starts the app at its splash and adds Tom on the welcome screen, which then shows. */
	static WelcomeActivity welcomeTom() throws Exception {
		prefs().edit().putBoolean("Tomtutorial-spelling", false).putBoolean("Tomtutorial-test", false)
				.putBoolean("Tomtutorial-hangman", false).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle(8000);
		welcome = Robolectric.buildActivity(WelcomeActivity.class, next(WelcomeActivity.class)).setup().get();
		app = welcome.app;
		for (int sound : new int[] {R.raw.button, R.raw.clap, R.raw.bleep, R.raw.harp}) {
			app.getSoundManager().load(sound); // TEMP until the app loads its sounds
		}
		for (int i = 0; i < 300 && !welcome.addUserDialog.isShowing(); i++) {
			Thread.sleep(10);
			idle(100);
		}
		welcome.userNameInput.setText("Tom");
		welcome.addUserDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		return welcome;
	}

	/** From the app's start: Tom types the list on the list screen, which stays open. */
	static ActivityController<SpellingActivity> typeList(String words) throws Exception {
		click(welcomeTom(), R.id.welcomeStart);
		ActivityController<SpellingActivity> lists =
				Robolectric.buildActivity(SpellingActivity.class, next(SpellingActivity.class)).setup();
		click(lists.get(), R.id.spellingAdd);
		lists.pause();
		AddActivity add = Robolectric.buildActivity(AddActivity.class, next(AddActivity.class)).setup().get();
		((EditText) add.findViewById(R.id.addSpell)).setText(words);
		click(add, R.id.addOK);
		lists.resume();
		idle(100);
		return lists;
	}

	/** Tom types the list and opens a screen with the list screen's button. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, int button, String words) throws Exception {
		ActivityController<SpellingActivity> lists = typeList(words);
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
		prefs().edit().putString("test-type", order).commit();
		TestActivity test = open(TestActivity.class, R.id.spellingTest, "cat\nhat\nmap").get();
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
		for (Word w : (List<Word>) app.getDatabase().getWordDao().loadAll()) {
			if (w.getWord().equals(text)) {
				return w;
			}
		}
		return null;
	}

	@Test
	public void normalTestMarksStoresAndSpeaksTheScore() throws Exception {
		TestActivity test = startTest("Normal Order");
		assertEquals("cat", lastSpoken());
		assertEquals(View.INVISIBLE, test.findViewById(R.id.testPrev).getVisibility());
		answer(test, "cat");
		assertEquals("hat", lastSpoken());
		answer(test, "hta");
		assertEquals("map", lastSpoken());

		// previous shows the stored answer and speaks that word again; repeat speaks it once more
		click(test, R.id.testPrev);
		assertEquals("hta", ((EditText) test.findViewById(R.id.testSpelling)).getText().toString());
		assertEquals("hat", lastSpoken());
		click(test, R.id.testRepeat);
		assertEquals(Arrays.asList("hat", "hat"), spoken().subList(spoken().size() - 2, spoken().size()));
		answer(test, "hta");

		// pause hides the controls and speaks nothing; going on speaks the word again
		click(test, R.id.testPause);
		assertEquals(test.getString(R.string.testTitlePause), ((TextView) test.findViewById(R.id.testTitle)).getText());
		assertEquals(View.INVISIBLE, test.findViewById(R.id.testNext).getVisibility());
		click(test, R.id.testPause);
		assertEquals("map", lastSpoken());
		assertEquals(View.VISIBLE, test.findViewById(R.id.testNext).getVisibility());

		answer(test, "map");
		assertEquals(test.getString(R.string.testTitleEnd), ((TextView) test.findViewById(R.id.testTitle)).getText());
		ListView rows = test.findViewById(R.id.testList);
		assertEquals(3, rows.getAdapter().getCount());
		boolean[] right = {true, false, true};
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(right[i] ? View.VISIBLE : View.GONE, row.findViewById(R.id.testRowRight).getVisibility());
			assertEquals(right[i] ? View.GONE : View.VISIBLE, row.findViewById(R.id.testRowWrong).getVisibility());
		}
		// the wrong answer shows the word with its wrong letters in red
		CharSequence marked = ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.testRowText)).getText();
		ForegroundColorSpan[] red = ((Spanned) marked).getSpans(0, marked.length(), ForegroundColorSpan.class);
		assertTrue(red.length > 0);
		assertEquals(Color.RED, red[0].getForegroundColor());

		assertEquals(3, app.getDatabase().getResultDao().loadAll().size());
		assertTrue(word("cat").getWasCorrectOnce());
		assertFalse(word("hat").getWasCorrectOnce());
		assertNotEquals("hat", word("hat").getMistakes());
		Period period = word("cat").getPeriod();
		assertEquals(2, period.getScore());
		assertTrue(period.getSeconds() >= 0);
		assertNotNull(period.getDate());
		assertTrue(spoken().contains(test.getString(R.string.testAnounce1) + " 2 " + test.getString(R.string.testAnounce2) + " 3."));
		assertEquals(test.getString(R.string.testAnounce3) + " hat", lastSpoken());
	}

	@Test
	public void onlyIncorrectAsksTheMissedWordsAndBestScoreAndTimeStay() throws Exception {
		TestActivity test = startTest("Only Incorrect");
		// nothing was ever right, so every word is asked
		answer(test, "cat");
		answer(test, "hat");
		answer(test, "mop");
		int seconds = word("cat").getPeriod().getSeconds();

		click(test, R.id.testPlay);
		assertEquals("map", lastSpoken());
		assertEquals(1, ((ProgressBar) test.findViewById(R.id.testProgress)).getMax());
		idle(5000);
		answer(test, "mop");
		Period period = word("cat").getPeriod();
		assertEquals(2, period.getScore());
		assertEquals(seconds, period.getSeconds());
	}

	@Test
	public void randomOrderSpeaksEachWordOnce() throws Exception {
		TestActivity test = startTest("Random Order");
		List<String> asked = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			asked.add(lastSpoken());
			answer(test, lastSpoken());
		}
		asked.sort(null);
		assertEquals(Arrays.asList("cat", "hat", "map"), asked);
		assertEquals(test.getString(R.string.testAnounce1) + " 3 " + test.getString(R.string.testAnounce2) + " 3.",
				spoken().get(spoken().size() - 2));
	}

	@Test
	public void keyboardSubmitsButNotTheLastWordAndEmptyRepeats() throws Exception {
		TestActivity test = startTest("Normal Order");
		EditText input = test.findViewById(R.id.testSpelling);
		input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		assertEquals(Arrays.asList("cat", "cat"), spoken().subList(spoken().size() - 2, spoken().size()));
		for (String text : new String[] {"cat", "hat", "map"}) {
			input.setText(text);
			input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		}
		assertEquals(test.getString(R.string.testMarkingTime), lastSpoken());
		assertEquals(0, app.getDatabase().getResultDao().loadAll().size());
	}

	@Test
	public void quittingMidTestAsksAndOnlyYesLeaves() throws Exception {
		TestActivity test = startTest("Normal Order");
		for (int answer : new int[] {R.id.confirmCancel, R.id.confirmOK}) {
			click(test, R.id.testExit);
			Intent ask = next(ConfirmActivity.class);
			assertEquals(R.string.testQuitAlertTitle, ask.getIntExtra("Title", 0));
			ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, ask).setup().get();
			click(confirm, answer);
			shadowOf(test).receiveResult(ask, shadowOf(confirm).getResultCode(), null);
			assertEquals(answer == R.id.confirmOK, test.isFinishing());
		}
	}
}
