package com.evmeto.android.spelling.activity;

import static com.evmeto.android.spelling.AppStartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmeto.android.spelling.AppStartTest;
import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.dao.Period;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.sites.SiteStandIns;

/**
 * The list, add and search screens, reached from the app's start as Amy: typed, edited, cleared
 * and downloaded lists, browsed with the spinners and swipes.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	/**
	 * Set by each start(); HangmanTest and SettingsScreensTest read it through static import.
	 */
	static SpellingApplication app;
	/**
	 * The welcome controller stays alive after its screen moves on; later tests click it to switch
	 * or add users and to open menus.
	 */
	static ActivityController<WelcomeActivity> welcome;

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

	/** Starts the app, adds Amy on the welcome screen and opens her lists. */
	static ActivityController<SpellingActivity> start(String listSource) throws Exception {
		// Per-user keys carry the name as a prefix, so these turn off Amy's four tutorials and set
		// her list source to the test's choice.
		prefs().edit().putBoolean("Amytutorial-spelling", false).putBoolean("Amytutorial-definition", false)
				.putBoolean("Amytutorial-test", false).putBoolean("Amytutorial-hangman", false)
				.putString("Amy-download-source", listSource).commit();
		welcome = AppStartTest.welcome("Amy");
		app = welcome.get().app;
		click(welcome.get(), R.id.welcomeStart);
		// next() takes the intent the Start click produced; building that activity by hand is how
		// each new screen is reached here.
		return Robolectric.buildActivity(SpellingActivity.class, next(SpellingActivity.class)).setup();
	}

	/** Opens the add or edit screen from the list screen's button. */
	static AddActivity openAdd(ActivityController<SpellingActivity> lists, int button) throws Exception {
		click(lists.get(), button);
		// The list screen is paused while the add screen is on top; save() resumes it so the saved
		// words are loaded back.
		lists.pause();
		return Robolectric.buildActivity(AddActivity.class, next(AddActivity.class)).setup().get();
	}

	static EditText input(AddActivity add) {
		return add.findViewById(R.id.addSpell);
	}

	/** Saves the add screen and goes back to the list screen. */
	static void save(ActivityController<SpellingActivity> lists, AddActivity add) {
		click(add, R.id.addOK);
		// OK must finish the add screen before the list screen comes back.
		assertTrue(add.isFinishing());
		lists.resume();
		idle(100);
	}

	static void type(ActivityController<SpellingActivity> lists, int button, String text) throws Exception {
		AddActivity add = openAdd(lists, button);
		input(add).setText(text);
		save(lists, add);
	}

	/** The words the list screen shows, in order. */
	static List<String> shown(SpellingActivity lists) {
		ListView view = lists.findViewById(R.id.spellingList);
		List<String> words = new ArrayList<>();
		// A hidden list counts as no words, as after clearing a list.
		if (view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < view.getAdapter().getCount(); i++) {
				words.add(view.getAdapter().getItem(i).toString());
			}
		}
		return words;
	}

	static void select(SpellingActivity lists, int spinner, int position) {
		((Spinner) lists.findViewById(spinner)).setSelection(position);
		// The idle lets the spinner's selection change reach the list before it is read.
		idle(100);
	}

	static int selected(SpellingActivity lists, int spinner) {
		return ((Spinner) lists.findViewById(spinner)).getSelectedItemPosition();
	}

	/** A finger moving over the list, left to right for the next list with words. */
	static void swipe(SpellingActivity lists, boolean toNext) {
		View list = lists.findViewById(R.id.spellingList);
		// Down at x 10 and up at x 250 is a left-to-right move, which steps to the next list with
		// words; the reversed points step back.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, toNext ? 10 : 250, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toNext ? 250 : 10, 50, 0));
		idle(100);
	}

	@Test
	public void typedListDropsBlankLinesAndRepeatsAndShows() throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		assertEquals(View.VISIBLE, lists.get().findViewById(R.id.spellingAdd).getVisibility());
		// Blank lines, a line of spaces, the spaces around "hat" and the second "cat" all drop
		// out, leaving two words.
		type(lists, R.id.spellingAdd, "cat\n\n  hat \ncat\n   \n");
		assertEquals(List.of("cat", "hat"), shown(lists.get()));
		// Once the list has words, Add is hidden and Edit is shown.
		assertEquals(View.GONE, lists.get().findViewById(R.id.spellingAdd).getVisibility());
		assertEquals(View.VISIBLE, lists.get().findViewById(R.id.spellingEdit).getVisibility());
	}

	@Test
	public void editAddsAndRemovesWordsAndClearingDeletesTheList() throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		type(lists, R.id.spellingAdd, "cat\nhat\nmap");
		AddActivity edit = openAdd(lists, R.id.spellingEdit);
		// The edit screen starts with the current words one per line, each followed by a newline,
		// and download is hidden.
		assertEquals("cat\nhat\nmap\n", input(edit).getText().toString());
		assertEquals(View.GONE, edit.findViewById(R.id.addDownload).getVisibility());
		input(edit).setText("cat\nmap\nbag");
		save(lists, edit);
		assertEquals(List.of("cat", "map", "bag"), shown(lists.get()));
		// the removed word is gone from the database too
		assertEquals(3, app.getDatabase().getWordDao().loadAll().size());

		// Saving only a newline clears the list: no period is found for Amy and no words are left.
		type(lists, R.id.spellingEdit, "\n");
		assertEquals(List.of(), shown(lists.get()));
		assertEquals(View.VISIBLE, lists.get().findViewById(R.id.spellingAdd).getVisibility());
		assertNull(Period.findPeriod(app.getDatabase(), app.getActiveUser().getId(), 0, 0, 0));
		assertEquals(0, app.getDatabase().getWordDao().loadAll().size());
	}

	@Test
	public void spinnersPickTheListAndSwipesStepToListsWithWords() throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		SpellingActivity screen = lists.get();
		type(lists, R.id.spellingAdd, "cat");
		// Week 2 of the first year is empty until "ship" is typed there, and year 1 is empty too.
		select(screen, R.id.spellingWeek, 2);
		assertEquals(List.of(), shown(screen));
		type(lists, R.id.spellingAdd, "ship");
		assertEquals(List.of("ship"), shown(screen));
		select(screen, R.id.spellingYear, 1);
		assertEquals(List.of(), shown(screen));

		// From year 1, stepping back lands on year 0 week 2 ("ship"), then week 0 ("cat").
		// Stepping forward from week 0 skips the empty week 1 and returns to "ship".
		swipe(screen, false);
		assertEquals(List.of("ship"), shown(screen));
		assertEquals(0, selected(screen, R.id.spellingYear));
		assertEquals(2, selected(screen, R.id.spellingWeek));
		swipe(screen, false);
		assertEquals(List.of("cat"), shown(screen));
		assertEquals(0, selected(screen, R.id.spellingWeek));
		// no earlier list: it stays
		swipe(screen, false);
		assertEquals(List.of("cat"), shown(screen));
		swipe(screen, true);
		assertEquals(List.of("ship"), shown(screen));
	}

	@Test
	public void listSavedTwiceThenDeletedIsNoSwipeStop() throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		SpellingActivity screen = lists.get();
		type(lists, R.id.spellingAdd, "cat");
		// Week 2 holds "ship", then "ship shop", and is then cleared, while week 4 gets "map".
		// From week 0 the next swipe goes past week 2 to week 4.
		select(screen, R.id.spellingWeek, 2);
		type(lists, R.id.spellingAdd, "ship");
		type(lists, R.id.spellingEdit, "ship\nshop");
		type(lists, R.id.spellingEdit, "\n");
		select(screen, R.id.spellingWeek, 4);
		type(lists, R.id.spellingAdd, "map");
		select(screen, R.id.spellingWeek, 0);

		swipe(screen, true);
		assertEquals(List.of("map"), shown(screen));
		assertEquals(4, selected(screen, R.id.spellingWeek));
	}

	@Test
	public void afterAUserSwitchSwipesVisitOnlyTheCurrentUsersLists() throws Exception {
		ActivityController<SpellingActivity> lists = start("My Spelling");
		// Amy has lists in weeks 2 and 0 before Ben is added.
		select(lists.get(), R.id.spellingWeek, 2);
		type(lists, R.id.spellingAdd, "cat");
		select(lists.get(), R.id.spellingWeek, 0);
		type(lists, R.id.spellingAdd, "hat");
		lists.pause();
		click(welcome.get(), R.id.welcomeUsers);
		click(welcome.get(), R.id.welcomeAddUser);
		AppStartTest.addUser("Ben");
		// Ben's week 0 is chosen at once, not Amy's list of the same week
		assertNull(app.getModel().getPeriod());
		click(welcome.get(), R.id.welcomeStart);
		SpellingActivity ben = Robolectric.buildActivity(SpellingActivity.class, next(SpellingActivity.class)).setup().get();

		// Ben has no lists, so the swipe stays on week 0 and shows nothing.
		swipe(ben, true);
		assertEquals(0, selected(ben, R.id.spellingWeek));
		assertEquals(List.of(), shown(ben));
	}

	static List<String> asset(String name) throws Exception {
		List<String> lines = new ArrayList<>();
		// Reads an asset file line by line, untrimmed, for comparison with the downloaded words.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open(name)))) {
			for (String line; (line = in.readLine()) != null;) {
				lines.add(line);
			}
		}
		return lines;
	}

	static List<String> download(ActivityController<SpellingActivity> lists) throws Exception {
		AddActivity add = openAdd(lists, R.id.spellingAdd);
		click(add, R.id.addDownload);
		// The download fills the input in the background; the wait ends once any text is there,
		// and the text is split on newlines.
		waitFor(() -> input(add).length() > 0);
		List<String> got = List.of(input(add).getText().toString().split("\n"));
		save(lists, add);
		return got;
	}

	@Test
	public void builtInListsGiveTheYearsWindowWhichWrapsAndMovesOn() throws Exception {
		// 3 words before the end of the year's file
		prefs().edit().putInt("Amyspelling-year-0", 22).commit();
		ActivityController<SpellingActivity> lists = start("My Spelling");
		List<String> year0 = asset("spelling0.csv");
		List<String> wrapped = new ArrayList<>(year0.subList(22, 25));
		wrapped.addAll(year0.subList(0, 5));
		assertEquals(wrapped, download(lists));
		assertEquals(wrapped, shown(lists.get()));
		assertEquals(5, prefs().getInt("Amyspelling-year-0", -1));

		select(lists.get(), R.id.spellingYear, 2);
		assertEquals(asset("spelling2.csv").subList(0, 8), download(lists));
		assertEquals(8, prefs().getInt("Amyspelling-year-2", -1));
		assertEquals(5, prefs().getInt("Amyspelling-year-0", -1));
	}

	/** Waits for the list dialog of choices, and picks the row showing this text. */
	static void choose(String text) throws Exception {
		// The wait requires a showing dialog with a list view, so a dialog without a list view is
		// passed over.
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && dialog.getListView() != null;
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView rows = dialog.getListView();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Each row is built from the adapter to read its listRowText.
			View row = rows.getAdapter().getView(i, null, rows);
			texts.add(((TextView) row.findViewById(R.id.listRowText)).getText().toString());
		}
		int i = 0;
		// The first row whose text starts with the given text is taken, so a row may carry more
		// after a name.
		while (i < texts.size() && !texts.get(i).startsWith(text)) {
			i++;
		}
		// Fails with every row's text if none matches.
		assertTrue(text + " in " + texts, i < texts.size());
		shadowOf(dialog).clickOnItem(i);
		idle(100);
	}

	/** Types the search on the search screen the add screen opened, and hands its result back. */
	static void search(AddActivity add, Intent request, String term, int message) throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
		// The title tells which search screen opened: searchTitle the first time, searchNotFound
		// when it reopens after an unknown code.
		assertEquals(add.getString(message), ((TextView) search.findViewById(R.id.searchTitle)).getText().toString());
		((EditText) search.findViewById(R.id.searchString)).setText(term);
		((RadioButton) search.findViewById(R.id.searchZipcode)).setChecked(true);
		// OK must finish the search screen before its result is read.
		click(search, R.id.searchOK);
		assertTrue(search.isFinishing());
		// The search result is delivered to the add screen by hand, with the request intent that
		// started the search.
		shadowOf(add).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	@Test
	public void listSiteDownloadGoesFromZipCodeToSchoolTeacherListAndWords() throws Exception {
		ActivityController<SpellingActivity> lists = start("Spelling City");
		AddActivity add = openAdd(lists, R.id.spellingAdd);
		click(add, R.id.addDownload);
		search(add, next(SearchActivity.class), "30301", R.string.searchTitle);
		choose("Oak Hill Elementary");
		choose("Mrs Garcia");
		choose("Week 1 Short a");
		waitFor(() -> input(add).length() > 0);
		assertEquals("cat\nhat\nmap\nbag\njam", input(add).getText().toString());
		// Picking the teacher stores it in the settings.
		assertFalse(app.getSettings().getDownloadTeacher().isEmpty());
		save(lists, add);
		assertEquals(List.of("cat", "hat", "map", "bag", "jam"), shown(lists.get()));
	}

	@Test
	public void unknownZipCodeReopensSearchAndFailedLookupShowsToast() throws Exception {
		ActivityController<SpellingActivity> lists = start("Spelling City");
		AddActivity add = openAdd(lists, R.id.spellingAdd);
		click(add, R.id.addDownload);
		// 99999 finds nothing, so the add screen opens the search screen again.
		search(add, next(SearchActivity.class), "99999", R.string.searchTitle);
		// the search screen is back before the site goes away
		Intent again = next(SearchActivity.class);

		// The list site setting is kept, then pointed at localhost port 1 so the lookup fails. The
		// finally block restores it for later tests.
		String site = System.getProperty(SiteStandIns.LISTS_SETTING);
		System.setProperty(SiteStandIns.LISTS_SETTING, "http://localhost:1");
		try {
			search(add, again, "30301", R.string.searchNotFound);
			waitFor(() -> ShadowToast.getLatestToast() != null);
		} finally {
			System.setProperty(SiteStandIns.LISTS_SETTING, site);
		}
		// The failed lookup shows a toast with the addDialogSearchFail text.
		assertEquals(add.getString(R.string.addDialogSearchFail), ShadowToast.getTextOfLatestToast());
	}
}
