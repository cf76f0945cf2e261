package com.evmeto.android.spelling.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.lookup.SyncManager;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data layer on greenDAO, driven through the SyncManager and Database that the application
 * opens on start.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private SpellingApplication app;
	private SyncManager sync;
	private Database db;

	@Before
	public void openAsTheAppDoes() throws InterruptedException {
		app = (SpellingApplication) RuntimeEnvironment.getApplication();
		waitLoaded();
		sync = app.getSyncManager();
		db = app.getDatabase();
	}

	@After
	public void closeDatabase() {
		// The instance is process-wide; the next test's app must open its own file.
		if (Database.instance != null) {
			Database.instance.close();
		}
	}

	private void waitLoaded() throws InterruptedException {
		for (int i = 0; i < 1000 && !app.isLoaded(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("database opened", app.isLoaded());
	}

	/** Adds a period with one word per spelling, each word with one result. */
	private Period addPeriod(User user, int year, int term, int week, String... spellings) {
		Period period = new Period(null, user.getId(), year, term, week, 0, 0, null);
		db.getPeriodDao().insert(period);
		for (String spelling : spellings) {
			Word word = new Word(null, period.getId(), spelling, spelling, false, false, null, false, null, false, new Date());
			db.getWordDao().insert(word);
			db.getResultDao().insert(new Result(null, word.getId(), spelling + "?", false, false, new Date()));
		}
		return period;
	}

	@Test
	public void createsUserWithPeriodsAndWords() {
		User ann = sync.getOrCreateUser("Ann");
		addPeriod(ann, 3, 2, 5, "cat", "dog");
		addPeriod(ann, 3, 1, 7, "sun");

		assertEquals(ann.getId(), sync.getOrCreateUser("Ann").getId());
		assertEquals(1, db.getUserDao().count());
		List<Period> periods = ann.getPeriods();
		assertEquals(2, periods.size());
		// Periods come by year, term and week; words in the order they were added.
		assertEquals(1, periods.get(0).getTerm());
		Word dog = periods.get(1).getWords().get(1);
		assertEquals("dog", dog.getWord());
		assertEquals(periods.get(1).getId(), dog.getPeriod().getId());
		assertEquals("dog?", ((Result) dog.getResults().get(0)).getSpelling());
	}

	@Test
	public void readsWordsOffTheMainThreadToo() throws Exception {
		// The options screen rebuilds the model in a background task.
		Period period = addPeriod(sync.getOrCreateUser("Ann"), 1, 1, 1, "cat");
		db.getWordDao().queryWordsByPeriod(period.getId());
		List<?>[] read = new List<?>[1];
		Thread other = new Thread(() -> read[0] = db.getWordDao().queryWordsByPeriod(period.getId()));
		other.start();
		other.join();
		assertEquals(1, read[0].size());
	}

	@Test
	public void findsPeriodByUserYearTermAndWeek() {
		User ann = sync.getOrCreateUser("Ann");
		User bob = sync.getOrCreateUser("Bob");
		Period wanted = addPeriod(ann, 4, 2, 3, "cat");
		addPeriod(ann, 4, 2, 4, "dog");
		addPeriod(bob, 4, 2, 3, "sun");

		assertEquals(wanted.getId(), Period.findPeriod(db, ann.getId(), 4, 2, 3).getId());
		assertNull(Period.findPeriod(db, ann.getId(), 4, 3, 3));
	}

	@Test
	public void renamesUserKeepingItsRow() {
		long id = sync.getOrCreateUser("Ann").getId();
		addPeriod(sync.getUser(), 1, 1, 1, "cat");

		assertTrue(sync.updateUser("Ann", "Anna"));
		assertEquals(id, sync.findUser("Anna").getId().longValue());
		assertNull(sync.findUser("Ann"));
		assertEquals(1, sync.findUser("Anna").getPeriods().size());
		assertFalse(sync.updateUser("Nobody", "Other"));
	}

	@Test
	public void deletesPeriodWithItsWordsAndResults() {
		User ann = sync.getOrCreateUser("Ann");
		Period gone = addPeriod(ann, 2, 1, 1, "cat", "dog");
		Period kept = addPeriod(ann, 2, 1, 2, "sun");

		sync.deletePeriod(gone);

		assertEquals(Arrays.asList(kept.getId()), ids(db.getPeriodDao().loadAll()));
		List<Word> words = db.getWordDao().loadAll();
		assertEquals(1, words.size());
		assertEquals(kept.getId().longValue(), words.get(0).getPeriodId());
		assertEquals(1, db.getResultDao().count());
	}

	@Test
	public void deletesUserWithAllItsDataOnly() {
		User ann = sync.getOrCreateUser("Ann");
		addPeriod(ann, 1, 1, 1, "cat", "dog");
		addPeriod(ann, 1, 1, 2, "hat");
		User bob = sync.getOrCreateUser("Bob");
		Period bobs = addPeriod(bob, 1, 1, 1, "sun");

		sync.deleteUser("Ann");

		assertEquals(Arrays.asList("Bob"), sync.listUserNames());
		assertEquals(Arrays.asList(bobs.getId()), ids(db.getPeriodDao().loadAll()));
		assertEquals(1, db.getWordDao().count());
		Word sun = (Word) db.getWordDao().loadAll().get(0);
		assertEquals(sun.getId().longValue(), ((Result) db.getResultDao().loadAll().get(0)).getWordId());
	}

	@Test
	public void listsUserNamesSorted() {
		sync.getOrCreateUser("bob");
		sync.getOrCreateUser("Carl");
		sync.getOrCreateUser("Ann");

		// Natural string order: capitals first.
		assertEquals(Arrays.asList("Ann", "Carl", "bob"), sync.listUserNames());
	}

	@Test
	public void reopensKeepingDataUnlessDroppedOnOpen() throws InterruptedException {
		addPeriod(sync.getOrCreateUser("Ann"), 1, 1, 1, "cat");

		// The app reopens with drop-on-upgrade set; at the same version the data stays.
		db.close();
		app.openDatabase();
		waitLoaded();
		db = app.getDatabase();
		assertEquals(Arrays.asList("Ann"), sync.listUserNames());
		assertEquals(1, db.getWordDao().count());

		db.close();
		Database.init(app, false, true);
		db = Database.getInstance();
		assertEquals(0, db.getUserDao().count());
		assertEquals(0, db.getWordDao().count());
	}

	@Test
	public void upgradeDropsTablesOnlyWhenAsked() {
		sync.getOrCreateUser("Ann");
		android.database.sqlite.SQLiteDatabase raw = db.getUserDao().getDatabase();

		new DatabaseUpgrader(app, "spelling-db", null, false, false).onUpgrade(raw, 0, 1);
		assertEquals(1, db.getUserDao().count());

		new DatabaseUpgrader(app, "spelling-db", null, true, false).onUpgrade(raw, 0, 1);
		assertEquals(0, db.getUserDao().count());
		sync.getOrCreateUser("Bob");
		assertEquals(Arrays.asList("Bob"), sync.listUserNames());
	}

	private static List<Long> ids(List<?> periods) {
		Long[] ids = new Long[periods.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Period) periods.get(i)).getId();
		}
		return Arrays.asList(ids);
	}
}
