/*
 * Shows the spelling words for one year, term and week period, chosen through three dropdowns or
 * by swiping left and right, and opens the test, game, add and edit screens. Each change of
 * selection moves the application's model, and refreshView then rebuilds the rows, score, time and
 * buttons from the model's current period. onResume moves the model to the spinner positions
 * before refreshing, so it relies on onCreate having built the spinners. Pressing back saves the
 * spinner positions for the active user before finishing.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.SpellRowItem;
import com.evmeto.android.spelling.TutorialBuilder;
import com.evmeto.android.spelling.TutorialController;
import com.evmeto.android.spelling.dao.Period;
import com.evmeto.android.spelling.dao.Word;
import com.evmeto.android.util.ItemList;
import com.evmeto.android.util.SwipeCallback;
import com.evmeto.android.util.SwipeListener;
import com.evmeto.android.util.Utils;
import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements SwipeCallback so the SwipeListener attached to the word list can report horizontal
 * swipes to onSwipeLeft and onSwipeRight.
 */
public class SpellingActivity extends Activity implements SwipeCallback {

	// base application
	SpellingApplication app;
	
	// UI elements
	private LinearLayout spellingLayout;
	Spinner yearSpinner;
	Spinner termSpinner;
	Spinner weekSpinner;
	private TextView scoreView;
	private TextView timeView;
	private ImageButton editButton;
	private ImageButton addButton;
	private ImageButton testButton;
	private ImageButton gameButton;
	private ListView listView;
	private ItemList rowAdapter;

	/**
	 * Built in onCreate, passed to Utils.handleMenuItem for menu handling, and has its timer
	 * cancelled in onDestroy.
	 */
	private TutorialController helpDialog = null;
	
	/**
	 * Set true at the end of onResume and false in onStop; volatile makes each write visible to
	 * other threads that read it.
	 */
	volatile boolean resumed = false;

	// flag marking if this is the first view of an activity instance
	private volatile boolean firstStart = true;

	// timer started on the first view of the activity
	private CountDownTimer countdownTimer = null;
	
	// date formatter used to compare period dates by day
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When the application is exiting, the activity finishes without building any views;
		// onStart and onResume run the same check before touching them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spelling);

		app = (SpellingApplication) this.getApplication();
		spellingLayout = (LinearLayout) findViewById(R.id.spelling);

		// verify app state
		if (app.isExiting()) {
			finish();
		} else {
			
			// set sound output to media
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			scoreView = (TextView) findViewById(R.id.spellingScore);
			timeView = (TextView) findViewById(R.id.spellingTime);
			listView = (ListView) findViewById(R.id.spellingList);

			// catch the touch events of the list and add a gesture recognizer
			try {
				// If the swipe listener cannot be attached, the list still works, just without
				// swipe navigation.
				listView = (ListView) findViewById(R.id.spellingList);
				SwipeListener gestureListener = new SwipeListener(this,
						listView.getContext());
				listView.setOnTouchListener(gestureListener);
			} catch (Exception e) {
				// this is not a showstopper - no swipe gestures if we cant do
				// this
			}

			// init buttons
			initButtons();

			// sets up the scrolling list of words for the active test period
			setupWordList();

			// set up dropdowns
			setupYearSpinner();
			// The word list is set up before the spinners, and each spinner is set to the model's
			// current index, so the first refresh matches the model.
			setupTermSpinner();
			setupWeekSpinner();

			// start the timer on the first view
			if (firstStart) {
				// start() returns the timer, which is kept so onDestroy can cancel it.
				countdownTimer = new SpellingSpeechTimer(this, 1500, 3000)
						.start();
				firstStart = false;

				// flurry event log
				FlurryAgent.logEvent("spelling_lists",
						Utils.toMap("count",
								Integer.toString(app.getModel().getSyncedSlotCount())));
			}

			// help dialog
			helpDialog = TutorialBuilder.create().setActivity(this)
					.setHeader(R.string.helpSpelling)
					.setSource(R.raw.help_spelling)
					.setListener(new SpellingTutorialCallback(this)).build();
			
			app.getSettings().recordLaunch(app);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// verify app state
		if (app.isExiting()) {
			finish();
		} else {
			// Moves the model to the current spinner positions, then redraws the view from that
			// period.
			app.getModel().moveTo(
					yearSpinner.getSelectedItemPosition(),
					termSpinner.getSelectedItemPosition(),
					weekSpinner.getSelectedItemPosition(), true);
			this.refreshView();
			resumed = true;
			app.setCurrentActivity(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// verify app state
		if (app.isExiting()) {
			finish();
		} else {
			// flurry
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.logEvent("spelling");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		resumed = false;
		
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Both timers are cancelled so neither can fire after the activity is gone.
		if(countdownTimer != null) {
			countdownTimer.cancel();
		}
		
		if(helpDialog != null) {
			helpDialog.cancelTimer();
		}

		// unbind ui
		app.unbindViews(spellingLayout);
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		FlurryAgent.logEvent("spelling_menu");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Utils.handleMenuItem returns true when it handled the item; any other item falls through
		// to the default handling.
		if (Utils.handleMenuItem(helpDialog, this, item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initButtons() {
		testButton = (ImageButton) findViewById(R.id.spellingTest);
		testButton.setOnClickListener(new SpellingTestClickListener(this));

		gameButton = (ImageButton) findViewById(R.id.spellingGame);
		gameButton.setOnClickListener(new SpellingGamesClickListener(this));

		addButton = (ImageButton) findViewById(R.id.spellingAdd);
		addButton
				.setOnClickListener(new SpellingAddWordClickListener(this));

		editButton = (ImageButton) findViewById(R.id.spellingEdit);
		editButton.setOnClickListener(new SpellingEditWordClickListener(this));

		ImageButton exitButton = (ImageButton) findViewById(R.id.spellingExit);
		exitButton.setOnClickListener(new SpellingBackClickListener(this));
	}

	final void launchGames() {
		FlurryAgent.logEvent("spelling_game");
		Intent gamesIntent = new Intent();
		gamesIntent.setClass(this, GameActivity.class);
		startActivity(gamesIntent);
		this.overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
	}

	final void launchTest() {
		FlurryAgent.logEvent("spelling_start");
		Intent intent = new Intent();
		intent.setClass(this, TestActivity.class);

		startActivity(intent);
		this.overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
	}

	/**
	 * Add and edit both open AddActivity; the boolean "new" extra tells that screen whether to
	 * create a word or edit one.
	 */
	final void launchAddWord() {
		FlurryAgent.logEvent("spelling_new");
		Intent intent = new Intent();
		intent.setClass(this, AddActivity.class);
		intent.putExtra("new", true);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slidedown, 0);
	}

	final void launchEditWord() {
		FlurryAgent.logEvent("spelling_edit");
		Intent intent = new Intent();
		intent.setClass(this, AddActivity.class);
		intent.putExtra("new", false);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slidedown, 0);
	}

	private void setupWordList() {
		
		// adapter holding the word rows
		rowAdapter = new ItemList(this, R.layout.spelling_row);
		// ItemList owns the row items, and the ListView shows them through the adapter it exposes.
		listView.setAdapter(rowAdapter.getAdapter());

		// set an item on click listener
		listView.setOnItemClickListener(new SpellingItemClickListener(this));
	}

	private void setupYearSpinner() {
		List<SpannableStringBuilder> years = app.getModel().getYearLabels();

		yearSpinner = (Spinner) findViewById(R.id.spellingYear);
		ArrayAdapter<SpannableStringBuilder> adapter = new ArrayAdapter<SpannableStringBuilder>(this,
				android.R.layout.simple_spinner_item, years);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		yearSpinner.setAdapter(adapter);

		// The selection comes from the model's year index so the dropdown matches the model's
		// active period; term and week follow the same pattern.
		yearSpinner.setSelection(app.getModel().getYearIndex());

		yearSpinner.setOnItemSelectedListener(new SpellingYearSpinnerListener(this));
	}

	private void setupTermSpinner() {
		List<SpannableStringBuilder> terms = app.getModel().getTermLabels();

		termSpinner = (Spinner) findViewById(R.id.spellingTerm);
		ArrayAdapter<SpannableStringBuilder> adapter = new ArrayAdapter<SpannableStringBuilder>(this,
				android.R.layout.simple_spinner_item, terms);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		termSpinner.setAdapter(adapter);

		termSpinner.setSelection(app.getModel().getTermIndex());

		termSpinner.setOnItemSelectedListener(new SpellingTermSpinnerListener(this));
	}

	private void setupWeekSpinner() {
		List<SpannableStringBuilder> weeks = app.getModel().getWeekLabels();

		weekSpinner = (Spinner) findViewById(R.id.spellingWeek);
		ArrayAdapter<SpannableStringBuilder> adapter = new ArrayAdapter<SpannableStringBuilder>(this,
				android.R.layout.simple_spinner_item, weeks);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		weekSpinner.setAdapter(adapter);

		weekSpinner.setSelection(app.getModel().getWeekIndex());

		weekSpinner.setOnItemSelectedListener(new SpellingWeekSpinnerListener(this));
	}

	/**
	 * Rebuilds everything from the model's current period: the spinners redraw their labels, score
	 * and time are blanked, then rows and buttons are set for one of three states (no period, a
	 * period with no words, or a period with words).
	 */
	final void refreshView() {
		((ArrayAdapter<?>) yearSpinner.getAdapter()).notifyDataSetChanged();
		((ArrayAdapter<?>) termSpinner.getAdapter()).notifyDataSetChanged();
		((ArrayAdapter<?>) weekSpinner.getAdapter()).notifyDataSetChanged();

		scoreView.setText("");

		timeView.setText("");

		rowAdapter.clearItems();

		if (app.getModel().getPeriod() != null) {

			// get list of words
			List<Word> words = app.getModel().getPeriod().getWords();

			// With no words, only the add button is offered, and updateButtons(true, false) hides
			// both the test and game buttons.
			if (words.isEmpty()) {
				addButton.setVisibility(Button.VISIBLE);
				editButton.setVisibility(Button.GONE);
				listView.setVisibility(ListView.GONE);
				this.updateButtons(true, false);

				rowAdapter.notifyChanged();
			} else {
				listView.setVisibility(ListView.VISIBLE);
				addButton.setVisibility(Button.GONE);
				editButton.setVisibility(Button.VISIBLE);
				boolean disableGame = false;

				// iterate words - populate view
				int index = 0;
				for (Word item : words) {
					// The word's mistakes are highlighted in red within the row text.
					CharSequence base = Utils.applyColorSpans(item.getWord(),
											item.getMistakes(), Color.RED);
					
					boolean fresh = false;
					SpellRowItem obj = null;
					
					// An existing row at this index is reused if the adapter still has one;
					// otherwise a new row is created and appended after it is filled in.
					try {
						obj = (SpellRowItem) rowAdapter.getItem(index);
					} catch (IndexOutOfBoundsException ex) {
						obj = new SpellRowItem();
						fresh = true;
					}
					
					obj.setText(base);
					obj.setWordId(item.getId());
					// AND binds tighter than OR: the icon shows if the word is recorded or the
					// sentence is non-empty. Definitions follow the same rule.
					obj.setTick1Shown(item.isWordRecorded()
							|| item.getSentence() != null
							&& item.getSentence().length() > 0);
					obj.setTick2Shown(item.isDefinitionRecorded()
							|| item.getDefinition() != null
							&& item.getDefinition().length() > 0);

					if (fresh) {
						rowAdapter.addItem(obj);
					}

					index++;
				}

				rowAdapter.notifyChanged();
				listView.startLayoutAnimation();

				// populate score and time box
				Period period = app.getModel().getPeriod();
				// -1 means no score was recorded, so the box stays blank.
				if (period.getScore() != -1) {
					scoreView.setText(Integer.toString(period.getScore()));
				}

				if (period.getSeconds() != -1) {
					// Seconds are shown as minutes and zero-padded seconds, e.g. 125 gives 2 and
					// 5, printed as "2:05".
					timeView.setText(String.format("%d:%02d",
							period.getSeconds() / 60, period.getSeconds() % 60));
				}

				// get date
				Date date = period.getDate();
				// The game is offered only when the period's date falls on today; the dates are
				// compared as yyyy-MM-dd strings, so the time of day is ignored. A missing date or
				// a period dated yesterday hides the game.
				if (date == null) {
					disableGame = true;
				} else {
					if (!dateFormat.format(date).equals(
							dateFormat.format(new Date()))) {
						disableGame = true;
					}
				}

				this.updateButtons(disableGame, true);
			}
		} else {
			// With no active period, the screen looks the same as for an empty word list: only the
			// add button shows.
			listView.setVisibility(ListView.GONE);
			editButton.setVisibility(Button.GONE);
			addButton.setVisibility(Button.VISIBLE);
			this.updateButtons(true, false);

			rowAdapter.notifyChanged();
		}
	}

	/**
	 * visible=false hides both buttons; visible=true shows the test button and shows the game
	 * button only when disableGame is false. INVISIBLE keeps each button's layout space, unlike
	 * GONE.
	 */
	private void updateButtons(boolean disableGame, boolean visible) {
		if (visible) {
			testButton.setVisibility(Button.VISIBLE);
			gameButton.setVisibility(disableGame ? Button.INVISIBLE
					: Button.VISIBLE);
		} else {
			testButton.setVisibility(Button.INVISIBLE);
			gameButton.setVisibility(Button.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// save active selection
		if(app.getActiveUser() != null) {
			// Spinner positions are saved only when there is an active user, since the settings
			// are stored under that user's name.
			app.getSettings().setListYear(yearSpinner.getSelectedItemPosition());
			app.getSettings().setListTerm(termSpinner.getSelectedItemPosition());
			app.getSettings().setListWeek(weekSpinner.getSelectedItemPosition());
			app.getSettings().saveListSettings(app, app.getActiveUser().getName());
		}
		
		// exit intent
		finish();
		// The transition is set after finish() so the exit plays the push-right animation.
		this.overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
	}

	/**
	 * Moves to the previous synced slot; when there is none, nothing changes, but the swipe is
	 * still reported as handled.
	 */
	@Override
	public boolean onSwipeRight() {
		// check if we can move to the adjacent list
		if (app.getModel().previousSyncedSlot()) {
			// reset spinners
			this.restoreSelections();

			// update the view
			this.refreshView();
		}

		return true;
	}

	/**
	 * Same as onSwipeRight but moves to the next synced slot.
	 */
	@Override
	public boolean onSwipeLeft() {
		// check if we can move to the adjacent list
		if (app.getModel().nextSyncedSlot()) {
			// reset spinners
			this.restoreSelections();

			// update the view
			this.refreshView();
		}

		return true;
	}

	@Override
	public boolean onSwipeUp() {
		// Vertical swipes are not used and are reported as not handled.
		return false;
	}

	@Override
	public boolean onSwipeDown() {
		return false;
	}
	
	/**
	 * Restores spinners to the selected position within the model.
	 * 
	 */
	private void restoreSelections() {
		yearSpinner.setSelection(app.getModel().getYearIndex());
		termSpinner.setSelection(app.getModel().getTermIndex());
		weekSpinner.setSelection(app.getModel().getWeekIndex());
	}
}
