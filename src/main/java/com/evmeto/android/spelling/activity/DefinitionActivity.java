/*
 * Shows the model's current word with a dictionary lookup and lets the user edit, play or record
 * the word, its definition and its sentence. loadDefinition reads the current word into the shared
 * word field and starts a DefinitionLoadTask; the three setup methods then build choice dialogs
 * from that word's recorded flags, so they must run after it and again whenever the word changes
 * or a field is first recorded. Edits pass through showEditDialog, EditConfirmListener, editedText
 * and saveEdit; recordings pass through startRecording, a DefinitionRecordTimer and stopRecording.
 * Left and right swipes move the model to the next or previous word and reload the screen.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.android.spelling.DefinitionChoice;
import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.TutorialBuilder;
import com.evmeto.android.spelling.TutorialController;
import com.evmeto.android.spelling.dao.Word;
import com.evmeto.android.spelling.lookup.DictionaryLookup;
import com.evmeto.android.util.ItemList;
import com.evmeto.android.util.RecordingType;
import com.evmeto.android.util.SwipeCallback;
import com.evmeto.android.util.SwipeListener;
import com.evmeto.android.util.Utils;
import com.flurry.android.FlurryAgent;

public class DefinitionActivity extends Activity implements SwipeCallback {

	private static final String TAG = "DefinitionActivity";

	/**
	 * Word on screen, replaced by each loadDefinition; the menus, edits and recordings all read
	 * it.
	 */
	Word word;
	/**
	 * Read by saveEdit as the new value for the field being edited.
	 */
	String editedText;

	SpellingApplication application;
	DictionaryLookup dictionary;
	private TextView browseView;
	private LinearLayout definitionLayout;

	private TutorialController helpDialog = null;
	/**
	 * Only the most recent lookup task is held, so onDestroy can cancel just that one.
	 */
	private DefinitionLoadTask fetchTask = null;


	ProgressDialog recordingDialog;
	/**
	 * Set by startRecordTimer; stopRecording and onDestroy cancel it.
	 */
	private CountDownTimer recordTimer = null;

	/**
	 * Each setup method replaces its dialog and adapter instead of updating them.
	 */
	AlertDialog wordChoiceDialog;
	AlertDialog sentenceChoiceDialog;
	AlertDialog definitionChoiceDialog;
	ItemList wordChoiceAdapter;
	ItemList sentenceChoiceAdapter;
	ItemList definitionChoiceAdapter;

	// Threading flags
	boolean fetchDone = false;

	/** 
	 * Create an activity to show a single word's definition.
	 * Pulls data from a Word object.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.definition);

		application = (SpellingApplication)getApplication();
		definitionLayout = (LinearLayout) findViewById(R.id.definition);

		// An exiting application closes the activity before anything is built; onStart and
		// onResume repeat the check.
		if (application.isExiting()) {
			finish();
		} else {
			// Volume keys control the music stream
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// The dictionary provider is read from settings once per creation.
			dictionary = DictionaryLookup.forProvider(application.getSettings().getDictionary());

			browseView = (TextView) this.findViewById(R.id.definitionBrowse);
			// A failure to attach the swipe listener is swallowed, leaving the screen usable
			// without swipes.
			try {
				ScrollView sv = (ScrollView) findViewById(R.id.definitionScroll);
				sv.setOnTouchListener(new SwipeListener(this, sv.getContext()));
			} catch (Exception e) {
			}

			// Load the individual definition
			this.loadDefinition();

			// Add menu listeners
			this.setupWordMenu();
			// These menus read word, which loadDefinition assigns, so they must follow it.
			this.setupSentenceMenu();
			this.setupDefinitionMenu();
			
			// Bind other buttons
			this.bindButtons();

			// Hookup tutorial overlay
			helpDialog = TutorialBuilder.create()
					.setActivity(this)
					.setHeader(R.string.helpDefinition)
					.setSource(R.raw.help_definition)
					.setListener(new DefinitionTutorialCallback(this))
					.build();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (application.isExiting()) {
			finish();
		} else {
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.logEvent("definition");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (application.isExiting()) {
			finish();
		} else {
			// Registers this screen with the application on every resume.
			application.setCurrentActivity(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (recordTimer != null) {
			recordTimer.cancel();
			// A recording still running is stopped and its dialog closed, as when its time runs out.
			recordTimer.onFinish();
		}

		// If still downloading, cancel the task
		if (!fetchDone && fetchTask != null)
			fetchTask.cancel(true);
		
		if (helpDialog != null)
			helpDialog.cancelTimer();

		// Views under the definition layout are handed to the application to unbind before a
		// collection is requested.
		application.unbindViews(definitionLayout);
		System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		FlurryAgent.logEvent("definition_menu");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Utils.handleMenuItem decides first; items it does not handle go to the superclass.
		if (Utils.handleMenuItem(helpDialog, this, item))
			return true;
		else
			return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Set the various actions to various buttons
	 */
	private void bindButtons() {
		((Button) findViewById(R.id.definitionWord)).setOnClickListener(new DefinitionShowWordChoicesListener(this));
		((Button) findViewById(R.id.definitionSentence)).setOnClickListener(new DefinitionShowSentenceChoicesListener(this));
		((Button) findViewById(R.id.definitionDefinition)).setOnClickListener(new DefinitionShowDefinitionChoicesListener(this));
		((ImageButton) findViewById(R.id.definitionExit)).setOnClickListener(new DefinitionBackListener(this));
	}
	
	/**
	 * Setup the dialog to handle Word chooser
	 */
	private void setupWordMenu() {
		// Row ids are fixed: edit 0, play 1, record 2. Play is added only when word audio exists,
		// so an unrecorded word gives two rows (ids 0 and 2) and a recorded one gives three.
		wordChoiceAdapter = new ItemList(this, R.layout.list_row);
		wordChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_edit_small,
				getResources().getString(R.string.definitionEdit), 0));
		// If local word audio
		if (word.isWordRecorded())
			wordChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_play_small,
					getResources().getString(R.string.definitionPlay), 1));
		wordChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_record_small,
				getResources().getString(R.string.definitionRecord), 2));

		// Built again on each call, so a changed recorded flag shows up only after this method
		// runs again.
		wordChoiceDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.definitionWordChoice)
		.setCancelable(true)
		.setIcon(R.drawable.ic_launcher)
		.setAdapter(wordChoiceAdapter.getAdapter(), new WordChoiceListener(this)).create();
		wordChoiceDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Setup the dialog to handle Sentence chooser
	 */
	private void setupSentenceMenu() {
		// Same layout as the word menu, with the play row keyed to the sentence's recorded flag.
		sentenceChoiceAdapter = new ItemList(this, R.layout.list_row);
		sentenceChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_edit_small,
				getResources().getString(R.string.definitionEdit), 0));
		// If local sentence audio
		if (word.isSentenceRecorded())
			sentenceChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_play_small,
					getResources().getString(R.string.definitionPlay), 1));
		sentenceChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_record_small,
				getResources().getString(R.string.definitionRecord), 2));

		sentenceChoiceDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.definitionSentenceChoice)
		.setCancelable(true)
		.setIcon(R.drawable.ic_launcher)
		.setAdapter(sentenceChoiceAdapter.getAdapter(), new SentenceChoiceListener(this)).create();
		sentenceChoiceDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Setup the dialog to handle Definition chooser
	 */
	private void setupDefinitionMenu() {
		// Same layout as the word menu, with the play row keyed to the definition's recorded flag.
		definitionChoiceAdapter = new ItemList(this, R.layout.list_row);
		definitionChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_edit_small,
				getResources().getString(R.string.definitionEdit), 0));
		// If local definition audio
		if (word.isDefinitionRecorded())
			definitionChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_play_small,
					getResources().getString(R.string.definitionPlay), 1));
		definitionChoiceAdapter.addItem(new DefinitionChoice(R.drawable.ic_spelling_record_small,
				getResources().getString(R.string.definitionRecord), 2));

		definitionChoiceDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.definitionDefinitionChoice)
		.setCancelable(true)
		.setIcon(R.drawable.ic_launcher)
		.setAdapter(definitionChoiceAdapter.getAdapter(), new DefinitionChoiceListener(this)).create();
		definitionChoiceDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Opens an edit dialog prefilled with the field's current value; an unknown type is only
	 * logged.
	 */
	protected void editField(RecordingType type) {
		switch (type) {
			case WORD:
				showEditDialog(type, getResources().getString(R.string.definitionEdit),
						getResources().getString(R.string.definitionWord), word.getWord());
				break;
			case DEFINITION:
				showEditDialog(type, getResources().getString(R.string.definitionEdit),
						getResources().getString(R.string.definitionDefinition), word.getDefinition());
				break;
			case SENTENCE:
				showEditDialog(type, getResources().getString(R.string.definitionEdit),
						getResources().getString(R.string.definitionSentence), word.getSentence());
				break;
			default:
				Log.w(TAG, "edit(" + type + "): not known");
				break;
		}
	}
	
	
	private void showEditDialog(final RecordingType type, final String title, final String hint, final String compare) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(title);
		alert.setMessage(hint);

		final EditText input = new EditText(this);
		// A null current value is shown as empty text.
		input.setText(compare == null ? "" : compare);
		input.setPadding(10, 5, 10, 10);
		alert.setView(input);

		// OK hands the input view and type to EditConfirmListener; Cancel goes to
		// DefinitionDialogListener.
		alert.setPositiveButton(android.R.string.ok, new EditConfirmListener(this, input, type));
		alert.setNegativeButton(android.R.string.cancel, new DefinitionDialogListener(this));

		AlertDialog dialog = alert.create();

		// Dim the background for the longer text edits
		if (type.equals(RecordingType.DEFINITION) || type.equals(RecordingType.SENTENCE)) {
			Window window = dialog.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		// Nothing is shown once the activity is finishing.
		if (!isFinishing())
			dialog.show();
	}
	
	/**
	 * editedText must already hold the confirmed input; a null value throws on equals. Each changed
	 * field is stored with update on the word.
	 */
	protected void saveEdit(RecordingType type) {
		// changed stays false when the text is unchanged, so no update runs; for example,
		// confirming a definition unchanged logs "change" as "false".
		boolean changed = false;
		switch (type) {
			case WORD:
				// Changing the word text resets the word, reloads the screen and rebuilds the
				// choice menus.
				if (!editedText.equals(word.getWord())) {
					// reset takes the new text; the screen and all three menus are then rebuilt
					// for it.
					word.reset(editedText);
					word.update(); 
					
					// Reload the new word
					loadDefinition();
					setupWordMenu();
					setupSentenceMenu();
					setupDefinitionMenu();
					changed = true;
				}
				break;
			case DEFINITION:
				if (!editedText.equals(word.getDefinition())) {
					word.setDefinition(editedText);
					word.update();
					changed = true;
				}
				break;
			case SENTENCE:
				if (!editedText.equals(word.getSentence())) {
					word.setSentence(editedText);
					word.update();
					changed = true;
				}
				break;
			// An unknown type returns before the edit event is logged.
			default:
				Log.w(TAG, "doEdit(" + type + "): not known");
				return;
		}
		// Track edit
		FlurryAgent.logEvent("definition_edit", Utils.toMap("type", type.toString(), "change", Boolean.toString(changed)));
	}

	final void playRecording(final RecordingType type) {
		FlurryAgent.logEvent("definition_play", Utils.toMap("type", type.toString()));
		// Kick of the playback without trying to load definition
		if (application.getMusicPlayer().isIdle()) {
			try {
				application.getMusicPlayer().startPlayback(type, word.getId().longValue());
			} catch (Exception e) {
				// Couldn't play it, just continue
			}
		}
	}

	final void startRecording(RecordingType type) {
		// Create new dialog for it
		recordingDialog = new ProgressDialog(this);
		recordingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// An unknown type returns before logging or starting anything.
		switch (type) {
			case WORD:
				recordingDialog.setTitle(R.string.definitionRecordWord);
				break;
			case DEFINITION:
				recordingDialog.setTitle(R.string.definitionRecordDefinition);
				break;
			case SENTENCE:
				recordingDialog.setTitle(R.string.definitionRecordSentence);
				break;
			default:
				Log.w(TAG, "record(" + type + "): not known");
				return;
		}

		FlurryAgent.logEvent("definition_record", Utils.toMap("type", type.toString()));
		recordingDialog.setButton("Stop Recording", new DefinitionStopRecordingListener(this, type));
		// The dialog cannot be cancelled, so recording ends through the Stop button or when the
		// timer finishes.
		recordingDialog.setCancelable(false);

		// Dim the background for the longer recordings
		if (type.equals(RecordingType.DEFINITION) || type.equals(RecordingType.SENTENCE)) {
			Window window = recordingDialog.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		// Try to start recording if possible
		try {
			// The timer starts before recording begins; any failure is logged and its message
			// shown as a toast.
			startRecordTimer(type);
			application.getMusicPlayer().startRecording(type, word.getId().longValue());

			// Only show if still have focus
			if (!isFinishing())
				recordingDialog.show();
			else
				stopRecording(type); // TODO: not sure how we ever get here
		} catch (Exception e) {
			Log.w(TAG, "record(" + type + "): Unable to start recording" + e.getMessage());
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	final void stopRecording(RecordingType type) {
		try {
			// Timer and player errors are logged and do not stop the flag update below.
			recordTimer.cancel();
			application.getMusicPlayer().stopRecording();
		} catch (Exception e) {
			Log.e(TAG, "recordStop(" + type + "): Unable to stop recording", e);
		}

		// The first recording of a field sets its recorded flag, saves the word and rebuilds that
		// menu so its Play row appears; later recordings leave the flag as it is.
		switch (type) {
			case WORD:
				// Reset the word menu if recording
				if (!word.isWordRecorded()) {
					word.setWordRecorded(true);
					word.update(); 
					
					setupWordMenu();
				}
				break;
			case DEFINITION:
				if (!word.isDefinitionRecorded()) {
					word.setDefinitionRecorded(true);
					word.update(); 
					
					setupDefinitionMenu();
				}
				break;
			case SENTENCE:
				if (!word.isSentenceRecorded()) {
					word.setSentenceRecorded(true);
					word.update(); 
					
					setupSentenceMenu();
				}
				break;
			default:
				Log.w(TAG, "record(" + type + "): not known");
				break;
		}
	}

	/**
	 * Only logs and shows a placeholder toast.
	 */
	final void showResults() {
		Log.e(TAG, "results()");
		
		Toast.makeText(this.getApplicationContext(), "TODO: Results", Toast.LENGTH_SHORT).show();
	}

	/** Handle exiting the activity */
	@Override
	public void onBackPressed() {
		finish();
		// Applied right after finish so the closing screen slides out to the right.
		overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
	}
	
	private void loadDefinition() {
		FlurryAgent.logEvent("definition_fetch");
		try {
			// Assigned before anything else in the try, so later failures still leave word
			// pointing at the current word.
			word = application.getModel().getCurrentWord();
			
			// Add word
			if (this.getResources().getBoolean(R.bool.doDefinition)) {
				// Shows the word as a heading with "Searching..." until the lookup task replaces
				// it.
				final Spanned definitionWord = Html.fromHtml("<h2>" + word.getWord() + "</h2>" + "<b>Searching...</b>");
				browseView.setText(definitionWord);
				
				// Play word if available
				if (word.isWordRecorded()) {
					// Recorded word audio is preferred; if playback throws, text-to-speech speaks
					// the word instead. QUEUE_FLUSH drops any speech still queued.
					try {
						application.getMusicPlayer().startPlayback(RecordingType.WORD, word.getId().longValue());
					} catch (Exception e) {
						// Could not play, trigger word pronounce
						application.speak(this, word.getWord(), TextToSpeech.QUEUE_FLUSH);
					}
				} else {
					// Trigger word pronounce
					application.speak(this, word.getWord(), TextToSpeech.QUEUE_FLUSH);
				}
				
				// Kickoff connection to dictionary
				fetchTask = new DefinitionLoadTask(this);
				// Runs asynchronously; onDestroy cancels it while fetchDone is false.
				fetchTask.execute();
			} else {
				final Spanned definitionWord = Html.fromHtml("<h2>" + word.getWord() + "</h2>" + "<b>Definition Stubbed.</b>");
				browseView.setText(definitionWord);
			}
		} catch (Exception e) {
			// Any failure leaves the screen as it was.
			return;
		}
	}
	
	public void startRecordTimer(RecordingType type) {
		// Definition and sentence get 35000 ms; WORD sets 7000 and falls through to the same
		// start. The timer receives time and time * 2, so 7000 and 14000 for a word and 35000 and
		// 70000 otherwise.
		long time = 35000;
		switch (type) {
		case WORD:
			time = 7000;
			// Falls through to start the timer
		case DEFINITION:
		case SENTENCE:
			recordTimer = new DefinitionRecordTimer(this, time, time * 2, type).start();
			break;
		default:
			Log.w(TAG, "record(" + type + "): not known");
			break;
		}
	}

	@Override
	public boolean onSwipeUp() {
		// Vertical swipes are not consumed.
		return false;
	}

	@Override
	public boolean onSwipeDown() {
		return false;
	}

	@Override
	public boolean onSwipeLeft() {
		// Swipe for next
		if (application.getModel().nextWord()) {
			// Reloading assigns the new word, then the menus are rebuilt from its recorded flags.
			loadDefinition();
			setupWordMenu();
			setupSentenceMenu();
			setupDefinitionMenu();
		}
		// The swipe counts as handled even when there is no word in that direction and nothing
		// changes.
		return true;
	}

	@Override
	public boolean onSwipeRight() {
		// Swipe for previous
		if (application.getModel().previousWord()) {
			loadDefinition();
			setupWordMenu();
			setupSentenceMenu();
			setupDefinitionMenu();
		}
		return true;
	}

}
