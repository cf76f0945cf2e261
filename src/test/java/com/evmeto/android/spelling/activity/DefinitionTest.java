package com.evmeto.android.spelling.activity;

import static com.evmeto.android.spelling.AppStartTest.*;
import static com.evmeto.android.spelling.activity.ListScreensTest.app;
import static com.evmeto.android.spelling.activity.ListScreensTest.start;
import static com.evmeto.android.spelling.activity.ListScreensTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.android.spelling.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import stubs.sites.SiteStandIns;

/**
 * The definition screen of a word opened from Amy's list, and the help screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DefinitionTest {

	@BeforeClass
	public static void startSites() throws Exception {
		SiteStandIns.startAndPointSettings();
	}

	@AfterClass
	public static void stopSites() {
		SiteStandIns.stop();
	}

	@After
	public void tearDown() {
		closeDatabase();
	}

	/**
	 * Set by each open call, so it always refers to the most recent definition screen; the
	 * recording test destroys it.
	 */
	private static ActivityController<DefinitionActivity> opened;

	/** Types the list on Amy's list screen and taps the word at this row. */
	private static DefinitionActivity open(String list, int row) throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		type(lists, R.id.spellingAdd, list);
		ListView words = lists.get().findViewById(R.id.spellingList);
		// The item click passes no view, only the row index, which is enough for the list's
		// listener to start the definition screen.
		words.performItemClick(null, row, 0);
		opened = Robolectric.buildActivity(DefinitionActivity.class, next(DefinitionActivity.class)).setup();
		return opened.get();
	}

	private static String browsed(DefinitionActivity screen) {
		return ((TextView) screen.findViewById(R.id.definitionBrowse)).getText().toString();
	}

	private static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/** Taps the word, sentence or definition button and picks a row of its choices. */
	private static void choose(DefinitionActivity screen, int button, int row) {
		click(screen, button);
		// Picks a row of the choice dialog: row 0 is edit, and row 1 is record or play depending
		// on how many choices the word has.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		idle(100);
	}

	private static void edit(DefinitionActivity screen, int button, String text) {
		choose(screen, button, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	/** The stored row of the word: word, sentence, definition, word recorded. */
	private static String[] stored(DefinitionActivity screen) {
		// IS_WORD_RECORDED is read as text, so a recorded word gives "1" and an unrecorded one
		// "0".
		try (Cursor row = app.getDatabase().getWordDao().getDatabase().rawQuery(
				"SELECT WORD, SENTENCE, DEFINITION, IS_WORD_RECORDED FROM WORDS WHERE _id = ?",
				new String[] { screen.word.getId().toString() })) {
			assertTrue("the word is stored", row.moveToFirst());
			return new String[] { row.getString(0), row.getString(1), row.getString(2), row.getString(3) };
		}
	}

	@Test
	public void openedWordIsSpokenWithItsDefinitionAndSwipesStepThroughTheList() throws Exception {
		DefinitionActivity screen = open("cat\nzzzq", 0);
		assertEquals("cat", spoken());
		// The definition arrives in the background, so the main looper is run until the text
		// appears.
		waitFor(() -> browsed(screen).contains("soft fur"));
		assertTrue(browsed(screen).startsWith("cat"));

		// A left swipe moves on to the next word in the list and speaks it.
		assertTrue(screen.onSwipeLeft());
		assertEquals("zzzq", spoken());
		waitFor(() -> browsed(screen).contains("Word not in dictionary"));
		// the last word: it stays
		screen.onSwipeLeft();
		assertEquals("zzzq", screen.word.getWord());
		screen.onSwipeRight();
		assertEquals("cat", screen.word.getWord());
		waitFor(() -> browsed(screen).contains("soft fur"));
	}

	@Test
	public void editedWordSentenceAndDefinitionAreStored() throws Exception {
		DefinitionActivity screen = open("cat", 0);
		edit(screen, R.id.definitionSentence, "The cat sat.");
		edit(screen, R.id.definitionDefinition, "A pet.");
		String[] row = stored(screen);
		assertEquals("The cat sat.", row[1]);
		assertEquals("A pet.", row[2]);

		// a new word starts afresh
		edit(screen, R.id.definitionWord, "cap");
		row = stored(screen);
		assertEquals("cap", row[0]);
		assertNull(row[1]);
		assertTrue(browsed(screen).startsWith("cap"));
	}

	@Test
	public void recordedWordIsStoredPlaysBackAndIsGoneOnceCorrected() throws Exception {
		// With storage mounted, recording is offered, and giving every media source 500 ms lets
		// playback of the recording start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		DefinitionActivity screen = open("cat", 0);
		// edit, record
		assertEquals(2, screen.wordChoiceAdapter.getCount());
		choose(screen, R.id.definitionWord, 1);
		assertTrue(screen.recordingDialog.isShowing());
		// Pressing the positive button ends the recording, closes the dialog and stores the word
		// as recorded.
		screen.recordingDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertFalse(screen.recordingDialog.isShowing());
		assertEquals("1", stored(screen)[3]);

		// edit, play, record
		assertEquals(3, screen.wordChoiceAdapter.getCount());
		// With three choices, row 1 is play, so picking it takes the music player out of idle.
		assertTrue(app.getMusicPlayer().isIdle());
		choose(screen, R.id.definitionWord, 1);
		assertFalse(app.getMusicPlayer().isIdle());

		// corrected, the word has no recording to play: edit, record
		edit(screen, R.id.definitionWord, "cap");
		assertEquals("0", stored(screen)[3]);
		assertEquals(2, screen.wordChoiceAdapter.getCount());

		// the screen goes away while recording: the recorder and its dialog are let go
		choose(screen, R.id.definitionWord, 1);
		assertTrue(screen.recordingDialog.isShowing());
		// The private recorder is read before destroy, so its state can be checked after the
		// screen has gone.
		MediaRecorder recorder = ReflectionHelpers.getField(app.getMusicPlayer(), "recorder");
		// Destroying the screen dismisses the recording dialog and releases the recorder.
		opened.destroy();
		assertFalse(screen.recordingDialog.isShowing());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	@Test
	public void helpScreenShowsItsText() throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		shadowOf(lists.get()).clickMenuItem(R.id.menuHelp);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next(HelpActivity.class)).setup().get();
		assertEquals(help.getString(R.string.helpSpelling),
				((TextView) help.findViewById(R.id.helpHeader)).getText().toString());
		// The raw help file is compared, as plain text through Html.fromHtml, with what the screen
		// shows.
		String raw = help.loadRawText(R.raw.help_spelling);
		Spanned text = (Spanned) ((TextView) help.findViewById(R.id.helpContent)).getText();
		assertEquals(Html.fromHtml(raw).toString(), text.toString());
		// each img tag shows the app's drawable of that name
		ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
		// Splitting on "<img" gives one more part than there are tags; for example, "a<img b<img
		// c" has 3 parts and so 2 images.
		assertEquals(raw.split("<img").length - 1, images.length);
		for (ImageSpan image : images) {
			assertTrue(image.getDrawable().getBounds().width() > 0);
		}
		// The OK button finishes the help screen.
		click(help, R.id.helpOK);
		assertTrue(help.isFinishing());
	}
}
