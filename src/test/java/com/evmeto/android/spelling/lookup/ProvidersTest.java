package com.evmeto.android.spelling.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmeto.android.spelling.SpellingApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.sites.SiteStandIns;

/**
 * The dictionary and spelling-list providers, taken as the definition and list screens take
 * them, reading the two sites' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

	@BeforeClass
	public static void startSites() throws Exception {
		SiteStandIns.startAndPointSettings();
	}

	@AfterClass
	public static void stopSites() {
		SiteStandIns.stop();
	}

	/** The source the list screen gets for a user whose download source is the list site. */
	private static SpellingSource listSite() {
		SpellingApplication app = (SpellingApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("com.evmeto.android.spelling_preferences", 0).edit()
				.putString("Ann-download-source", "Spelling City").commit();
		app.getSettings().loadListSettings(app, "Ann");
		return SpellingSourceFactory.create(app, app).getSource();
	}

	@Test
	public void knownWordShowsTheEntriesOfItsEdition() {
		String html = DictionaryLookup.forProvider("WordSmyth Intermediate").define("ship");

		assertTrue(html, html.startsWith("<h3>noun</h3>a large boat that carries people or goods"));
		assertTrue(html, html.contains("<b>Related words:</b> boat, vessel, liner"));
		assertTrue(html, html.contains("<h3>verb</h3>to send goods"));
		// The beginner's entry is not the intermediate edition's.
		assertFalse(html, html.contains("a big boat"));
		assertTrue(html, html.contains("<em>Source</em> <a href=\""
				+ System.getProperty("spelling.dictionary.url") + "\">WordSmyth</a>"));
	}

	@Test
	public void nothingFoundGivesEmptyResultsNotFailures() {
		SpellingSource source = listSite();

		assertTrue(source.findByScope(SearchScope.TEACHER, "Nobody").isEmpty());
		assertTrue(source.findTeachers("no-such-school").isEmpty());
		assertTrue(source.findLists("no-such-teacher").isEmpty());
		assertTrue(source.loadWords("/view-spelling-list.html?listId=999").isEmpty());
	}

	@Test
	public void unreachableSitesGiveTheFailureResults() {
		String dictionaryUrl = System.getProperty("spelling.dictionary.url");
		String listsUrl = System.getProperty("spelling.lists.url");
		System.setProperty("spelling.dictionary.url", "http://localhost:1/");
		System.setProperty("spelling.lists.url", "http://localhost:1");
		try {
			String html = DictionaryLookup.forProvider("WordSmyth Advanced").define("cat");
			assertEquals("<b>Please ensure you are connected to the internet</b>", html);

			SpellingSource source = listSite();
			assertNull(source.findByScope(SearchScope.ZIPCODE, "30301"));
			assertNull(source.findLists("mrs-garcia"));
			assertNull(source.loadWords("/view-spelling-list.html?listId=101"));
		} finally {
			System.setProperty("spelling.dictionary.url", dictionaryUrl);
			System.setProperty("spelling.lists.url", listsUrl);
		}
	}
}
