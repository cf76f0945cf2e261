/*
 * Runs a timed spelling test over the words of the model's current period. startTest builds
 * spellingOrder, a list of word texts, from the test type in the settings. Each word is then
 * played, the typed spellings are stored as rows in rowAdapter at the same index, and finishTest
 * marks those rows, saves results and period stats, and speaks a summary. The shared state is
 * currentIndex, startTime, pauseTime and spellingOrder. currentIndex is -1 before a test and
 * equals spellingOrder.size() once it is finished. spellingOrder stays null until startTest runs,
 * so the guards on currentIndex must come first.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.TestMark;
import com.evmeto.android.spelling.TestRowItem;
import com.evmeto.android.spelling.TutorialBuilder;
import com.evmeto.android.spelling.TutorialController;
import com.evmeto.android.spelling.dao.Result;
import com.evmeto.android.spelling.dao.Word;
import com.evmeto.android.util.ItemList;
import com.evmeto.android.util.RecordingType;
import com.evmeto.android.util.Utils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class TestActivity extends Activity {

	// keep track of views
	private LinearLayout root;
	private TextView title;
	private ProgressBar progressBar;
	private EditText spellingInput;
	private ImageButton nextButton;
	private ImageButton pauseButton;
	private ImageButton repeatButton;
	private ImageButton prevButton;
	private ImageButton exitButton;
	private ImageButton playButton;
	TextView timeView;
	private ListView resultList;
	private ItemList rowAdapter;
	private Random random;
	/**
	 * Word objects of the current period; spellingOrder holds only their text, and findWord maps
	 * it back to a Word.
	 */
	List words;
	SpellingApplication app;

	// keep track of help dialog
	private TutorialController helpDialog = null;

	// keep track of using words
	volatile int currentIndex = -1;
	/**
	 * Start of the test in epoch milliseconds; togglePause moves it forward so that paused time is
	 * not counted.
	 */
	volatile long startTime = 0;
	/**
	 * Zero while the test runs; otherwise the moment the pause began.
	 */
	volatile long pauseTime = 0;
	/**
	 * Lets onStart launch the begin timer only once, not every time the activity comes back to the
	 * foreground.
	 */
	private volatile boolean firstStart = true;
	private CountDownTimer timer = null;
	List spellingOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);

		// Keep track of the application and the layout
		app = (SpellingApplication) getApplication();
		root = (LinearLayout) findViewById(R.id.test);

		// leave when the application asks for it
		if (app.isExiting()) {
			// Views are not bound on this path, so the other setup must stay inside the else
			// branch.
			finish();

		} else {
			// set the volume control stream to Music
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// Keep track of the buttons
			progressBar = (ProgressBar) findViewById(R.id.testProgress);
			timeView = (TextView) findViewById(R.id.testTime);
			spellingInput = (EditText) findViewById(R.id.testSpelling);
			title = (TextView) findViewById(R.id.testTitle);
			bindButtons();
			// Called while currentIndex is -1 and spellingOrder is still null; the first part of
			// the guard short-circuits, so only the idle controls are shown.
			updateControls();

			// attach the results to the list
			resultList = (ListView) findViewById(R.id.testList);
			rowAdapter = new ItemList(this, R.layout.test_row);
			resultList.setAdapter(rowAdapter.getAdapter());
			resultList.setOnItemClickListener(new TestItemClickListener(this));
			spellingInput
					.setOnEditorActionListener(new TestEditorActionListener(
							this));

			// Set up to randomize words
			random = new Random(System.currentTimeMillis());

			// Start the timer
			startTimer();

			// Set up the help dialog
			helpDialog = TutorialBuilder.create().setActivity(this)
					.setHeader(R.string.helpTest).setSource(R.raw.help_test)
					.setListener(new TestTutorialCallback(this)).build();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// leave when the application asks for it
		if (app.isExiting()) {
			finish();
		} else {

			// Start Flurry
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.logEvent("test");

			if (firstStart) {
				firstStart = false;
				// Created on the first onStart only, because firstStart is cleared just before.
				new TestBeginTimer(this, 1500, 3000).start();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// leave when the application asks for it
		if (app.isExiting()) {
			finish();
		} else {

			app.setCurrentActivity(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stop Flurry
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the elapsed timer so it does not keep ticking after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (helpDialog != null) {
			helpDialog.cancelTimer();
		}
		app.unbindViews(root);
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		FlurryAgent.logEvent("test_menu");

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		return Utils.handleMenuItem(helpDialog, this, item)
				|| super.onOptionsItemSelected(item);
	}

	private void startTimer() {
		// A CountDownTimer that lasts one hour (3,600,000 ms) and fires every second (1,000 ms).
		timer = new TestElapsedTimer(this, 3600000, 1000);
		timer.start();
	}

	private void bindButtons() {
		prevButton = (ImageButton) findViewById(R.id.testPrev);
		prevButton.setOnClickListener(new TestPrevClickListener(this));

		playButton = (ImageButton) findViewById(R.id.testPlay);
		// The play button starts selected because it is the only visible control before a test
		// begins.
		playButton.setSelected(true);
		playButton.setOnClickListener(new TestStartClickListener(this));

		pauseButton = (ImageButton) findViewById(R.id.testPause);
		pauseButton.setOnClickListener(new TestPauseClickListener(this));

		repeatButton = (ImageButton) findViewById(R.id.testRepeat);
		repeatButton.setOnClickListener(new TestRepeatClickListener(this));

		nextButton = (ImageButton) findViewById(R.id.testNext);
		nextButton.setOnClickListener(new TestGoClickListener(this));

		exitButton = (ImageButton) findViewById(R.id.testExit);
		exitButton.setOnClickListener(new TestBackClickListener(this));

	}

	public synchronized void updateControls() {
		// A test is running only when an index is set and it has not reached the end. Otherwise
		// only the play button is shown and spelling input is hidden.
		if (currentIndex >= 0 && currentIndex != spellingOrder.size()) {
			prevButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			repeatButton.setVisibility(View.VISIBLE);

			playButton.setVisibility(View.GONE);
			// While paused, the previous, next and repeat buttons are hidden and only pause stays
			// visible. Previous is also hidden on the first word.
			prevButton
					.setVisibility(pauseTime > 0 ? View.INVISIBLE
							: currentIndex > 0 ? View.VISIBLE
									: View.INVISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			nextButton
					.setVisibility(pauseTime > 0 ? View.INVISIBLE
							: View.VISIBLE);
			repeatButton
					.setVisibility(pauseTime > 0 ? View.INVISIBLE
							: View.VISIBLE);
			spellingInput.setVisibility(View.VISIBLE);
			spellingInput.setSelected(true);
		} else {
			prevButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			repeatButton.setVisibility(View.GONE);

			playButton.setVisibility(View.VISIBLE);
			spellingInput.setVisibility(View.INVISIBLE);
			spellingInput.setSelected(false);
		}
	}

	final synchronized void startTest() {
		title.setText(getResources().getString(R.string.testTitleGo));
		// The old answer rows are cleared so that row i again matches spellingOrder entry i.
		currentIndex = 0;
		rowAdapter.clearItems();
		rowAdapter.notifyChanged();

		startTime = System.currentTimeMillis();

		words = app.getModel().getPeriod().getWords();
		spellingOrder = new ArrayList();

		String order = app.getSettings().getTestType();

		// The two ordered types share this copy step; any other test type value leaves
		// spellingOrder empty.
		if ("Normal Order".equals(order) || "Random Order".equals(order)) {
			for (Word w : (List<Word>) words) {
				spellingOrder.add(w.getWord());
			}
		}

		if ("Random Order".equals(order)) {
			Collections.shuffle(spellingOrder, random);
		}

		// Only words never spelled correctly are kept, in the period's stored order.
		if ("Only Incorrect".equals(order)) {
			for (Word w : (List<Word>) words) {
				if (!w.getWasCorrectOnce()) {
					spellingOrder.add(w.getWord());
				}
			}
		}

		progressBar.setMax(spellingOrder.size());
		progressBar.setProgress(currentIndex);
		speakWord();
		updateControls();
	}

	final void togglePause() {
		if (pauseTime == 0) {
			title.setText(getResources().getString(R.string.testTitlePause));
			pauseTime = System.currentTimeMillis();
		} else {
			title.setText(getResources().getString(R.string.testTitleGo));
			// adjust the start time
			startTime = startTime + System.currentTimeMillis() - pauseTime;
			pauseTime = 0;
			speakWord();
		}

		updateControls();
	}

	final synchronized void previousWord() {

		// On the first word the index stays at 0 and that word's stored row is shown again. Going
		// back from an unanswered word works because the row just before it already exists.
		if (currentIndex > 0) {
			currentIndex--;
			prevButton.setVisibility(currentIndex == 0 ? View.INVISIBLE
					: View.VISIBLE);
			progressBar.setProgress(currentIndex);
		}

		// show the stored spelling
		String spelling = ((TestRowItem) rowAdapter.getItem(currentIndex))
				.getText().toString();
		spellingInput.setText(spelling);

		// speak the word
		speakWord();
	}

	final synchronized void showWord(int i) {
		currentIndex = i;
		prevButton.setVisibility(currentIndex == 0 ? View.INVISIBLE
				: View.VISIBLE);
		progressBar.setProgress(currentIndex);

		// show the stored spelling
		String spelling = ((TestRowItem) rowAdapter.getItem(currentIndex))
				.getText().toString();
		spellingInput.setText(spelling);

		speakWord();
	}

	final synchronized void submitWord() {
		String userSpelling = spellingInput.getText().toString().trim();

		// An empty or whitespace-only entry is not stored; the current word is replayed instead.
		if (userSpelling.length() < 1) {
			speakWord();
		}

		else {
			// submit the word to the list
			if (currentIndex < rowAdapter.getCount()) {
				((TestRowItem) rowAdapter.getItem(currentIndex))
						.setText(userSpelling);
			} else {
				rowAdapter.addItem(new TestRowItem(userSpelling,
						TestMark.UNMARKED));
			}
			rowAdapter.notifyChanged();

			currentIndex++;
			progressBar.setProgress(currentIndex);

			// go to the finished state
			if (currentIndex == spellingOrder.size()) {
				finishTest();
			} else {
				prevButton
						.setVisibility(currentIndex > 0 ? View.VISIBLE
								: View.INVISIBLE);

				// When revisiting words, the next row's stored answer is filled in; a new word
				// starts blank.
				spellingInput
						.setText(currentIndex < rowAdapter.getCount() ? ((TestRowItem) rowAdapter
								.getItem(currentIndex)).getText() : "");
				speakWord();
			}
		}
	}

	final synchronized void speakWord() {
		if (currentIndex >= 0 && currentIndex != spellingOrder.size()) {

			Word word = findWord(currentIndex);

			// A recording is played when one exists, and the early return skips speech. If
			// playback throws, the exception is swallowed and the code falls through to
			// text-to-speech.
			if (word.isWordRecorded()) {
				try {
					app.getMusicPlayer().startPlayback(RecordingType.WORD, word.getId().longValue());
					return;
				} catch (Exception e) {

				}
			}

			// no recording, or it could not be played: fall back to
			// tts, at least then the user hears something
			app.speak(this, word.getWord(), TextToSpeech.QUEUE_FLUSH);

		}
	}

	private Word findWord(final int index) {

		Word word = null;

		// Searches linearly by text. With duplicate texts the first matching Word wins, and null
		// is returned when nothing matches.
		String iteratedWord = (String) spellingOrder.get(index);
		Iterator it = words.iterator();
		while (it.hasNext()) {
			Word w = (Word) it.next();
			if (iteratedWord.equals(w.getWord())) {
				word = w;
				break;
			}
		}

		return word;
	}

	private void finishTest() {
		// Elapsed whole seconds; for example, 125 seconds is shown as "2:05" just below.
		long seconds = (System.currentTimeMillis() - startTime) / 1000;
		startTime = 0;

		// Mark spelling
		spellingInput.setText("");
		timeView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
		title.setText(getResources().getString(R.string.testTitleEnd));
		updateControls();
		// updateControls has just shown the play button for the idle state; it is hidden while
		// marking and shown again at the end.
		playButton.setVisibility(View.INVISIBLE);

		int i = 0;
		int numCorrect = 0;
		int total = rowAdapter.getCount();
		List<String> incorrectWords = new ArrayList();
		Word word = null;

		for (; i < total; i++) {
			word = findWord(i);
			CharSequence userSpelling = ((TestRowItem) rowAdapter.getItem(i))
					.getText();

			// Add the result for the word
			if (userSpelling.toString().equals(word.getWord())) {
				((TestRowItem) rowAdapter.getItem(i)).setState(TestMark.CORRECT);
				numCorrect++;

				if (!word.getWasCorrectOnce()) {
					word.setWasCorrectOnce(true);
					word.update();
				}
			} else {
				// The stored mistakes value is recomputed from the typed spelling and saved only
				// if it changed. The row text is then replaced with the word, its differences
				// highlighted in red.
				String mistakes = Utils.maskUnmatched(word.getWord(),
						userSpelling.toString(), word.getMistakes());
				if (!mistakes.equals(word.getMistakes())) {
					word.setMistakes(mistakes);
					word.update();
				}

				((TestRowItem) rowAdapter.getItem(i)).setState(TestMark.INCORRECT);
				((TestRowItem) rowAdapter.getItem(i)).setText(
						Utils.highlightDiffs(word.getWord(),
								userSpelling.toString(), Color.RED));

				incorrectWords.add(word.getWord());
			}

			// Save result
			Result r = new Result(null, word.getId().longValue(), userSpelling.toString(),
					userSpelling.toString().equals(word.getWord()), false,
					new Date());
			app.getDatabase().getResultDao().insert(r);

		}

		rowAdapter.notifyChanged();

		// Save total score
		if (word.getPeriod().getSeconds() == -1 || seconds < word.getPeriod().getSeconds()) {
			word.getPeriod().setSeconds((int) seconds);
		}

		// Only a higher number of correct answers replaces the stored score.
		if (numCorrect > word.getPeriod().getScore()) {
			word.getPeriod().setScore(numCorrect);
		}

		word.getPeriod().setDate(new Date());
		word.getPeriod().update();

		// Announce results
		announceResult(numCorrect, i, incorrectWords);

		progressBar.setProgress(i);
		playButton.setVisibility(View.VISIBLE);
		playButton.setSelected(true);
	}

	private void announceResult(final int numCorrect, final int total,
			final List incorrectWords) {
		int i = 0;
		// anounce results
		String result = getResources().getString(R.string.testAnounce1) + " "
				+ Integer.toString(numCorrect) + " "
				+ getResources().getString(R.string.testAnounce2) + " "
				+ Integer.toString(total) + ".";
		app.speak(this, result, TextToSpeech.QUEUE_FLUSH);

		// anounce comments - queued so it doesn't overlap the results
		String[] comments;
		// Example: 9 of 10 is 0.9, which uses testResultD; 7 of 10 is 0.7, which uses
		// testResultCR; 6 of 10 is 0.6, which uses testResultP.
		if ((float) numCorrect / total > .85) {
			comments = getResources().getStringArray(R.array.testResultD);
		} else if ((float) numCorrect / total > .66) {
			comments = getResources().getStringArray(R.array.testResultCR);
		} else {
			comments = getResources().getStringArray(R.array.testResultP);
		}

		// Math.random() is below 1, so index falls in the range 0 to length minus 1.
		int index = (int) (Math.random() * comments.length);
		String overallComment = comments[index];
		// QUEUE_ADD plays the comment after the score instead of cutting it off.
		app.speak(this, overallComment, TextToSpeech.QUEUE_ADD);

		// list incorrect words
		if (incorrectWords.size() != 0) {
			if (incorrectWords.size() == 1) {
				result = getResources().getString(R.string.testAnounce3) + " "
						+ incorrectWords.get(0);
			} else {
				// list of words incorrect
				result = getResources().getString(R.string.testAnounce3);
				// Builds the words separated by spaces, with testAnounce4 before the last one. For
				// example, three words a, b, c give "testAnounce3 a b testAnounce4 c."
				while (i < incorrectWords.size()) {
					// if i is last
					if (i + 1 == incorrectWords.size()) {
						result += " "
								+ getResources().getString(R.string.testAnounce4)
								+ " " + incorrectWords.get(i) + ".";
					} else {
						result += " " + incorrectWords.get(i);
					}
					i++;
				}
			}
			app.speak(this, result, TextToSpeech.QUEUE_ADD);
		}
	}

	@Override
	public void onBackPressed() {

		// If the spelling bee is going, confirm exit
		if (currentIndex >= 0 && currentIndex != spellingOrder.size()) {
			Intent intent = new Intent();
			intent.setClass(this, ConfirmActivity.class);
			intent.putExtra("Title", R.string.testQuitAlertTitle);
			intent.putExtra("Text", R.string.testQuitAlertText);
			startActivityForResult(intent, 1027);
			overridePendingTransition(R.anim.slidedown, 0);
		} else {
			exitTest();
		}
	}

	private void exitTest() {
		finish();
		overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The test closes only when the confirmation for request 1027 comes back with result code
		// 0, which is Activity.RESULT_CANCELED.
		if (requestCode == 1027 && resultCode == 0) {
			exitTest();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
