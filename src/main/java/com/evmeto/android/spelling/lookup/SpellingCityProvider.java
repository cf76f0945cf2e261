/*
 * Searches a spelling-list website and scrapes the results from its HTML with Jsoup. Each method
 * builds a URL from a scope's base URL plus the caller's term and fetches it, following redirects.
 * It then selects elements with a CSS query and gathers them into a sorted map or a word list.
 * Each IOException, including HTTP status errors and timeouts, is logged and turns into a null
 * return. A page with no matches gives an empty result, so callers can tell the two apart. All
 * three capability flags are set, so every operation is offered.
 */
package com.evmeto.android.spelling.lookup;

import android.content.Context;
import android.util.Log;

import com.evmeto.android.spelling.SpellingApplication;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SpellingCityProvider extends SpellingSource {

	public SpellingCityProvider(SpellingApplication app, Context context) {
		super(app, context);
		scopeSearchable = true;
		listSearchable = true;
		wordSearchable = true;
	}

	@Override
	protected String buildBaseUrl(SearchScope type) {
		// Zip, teacher and parent searches use the same query URL with a different searchby value,
		// capped at 50 results.
		// The system property "spelling.lists.url" points the searches at a stand-in site.
		final String site = System.getProperty("spelling.lists.url", "https://www.spellingcity.com");
		final String zipUrl = site + "/index.php?option=com_spellcity&controller=search&task=searchForList&searchby=schoolZip&search_limit=50&term=";
		final String schoolUrl = site + "/";
		final String teacherUrl = site + "/index.php?option=com_spellcity&controller=search&task=searchForList&searchby=tname&search_limit=50&term=";
		final String parentUrl = site + "/index.php?option=com_spellcity&controller=search&task=searchForList&searchby=pname&search_limit=50&term=";
		final String listUrl = site + "/";
		final String wordUrl = site; // 'term' should start with '/'

		String baseUrl = null;
		// Each of the six scopes has a case, so baseUrl is set for every value; school and list
		// both use the site root plus a slash.
		switch (type) {
		case ZIPCODE:
			baseUrl = zipUrl;
			break;
		case SCHOOL:
			baseUrl = schoolUrl;
			break;
		case TEACHER:
			baseUrl = teacherUrl;
			break;
		case PARENT:
			baseUrl = parentUrl;
			break;
		case LIST:
			baseUrl = listUrl;
			break;
		case WORD:
			baseUrl = wordUrl;
			break;
		}
		return baseUrl;
	}

	@Override
	public SortedMap findByScope(SearchScope scope, String term) {
		final SortedMap searchResult = new TreeMap();

		Document document = null;
		try {
			document = Jsoup.connect(buildUrl(scope, term)).followRedirects(true).get();

			Elements searchItems = document.select("table.myLists a");

			// Keys are the link's href with every slash removed, for example "/list123/" becomes
			// "list123". The value is the text of the link's grandparent element, and a repeated
			// key keeps the last value.
			for (Element item : searchItems) {
				final String url = item.attr("href");
				final String key = url.replaceAll("/", "");
				final String content = item.parent().parent().text();

				searchResult.put(key, content);
			}
		} catch (MalformedURLException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (HttpStatusException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (SocketTimeoutException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		}

		return searchResult;
	}

	@Override
	public SortedMap findTeachers(String query) {
		final SortedMap searchResult = new TreeMap();

		try {
			// Teacher links come from the school page: the SCHOOL base URL is the site root plus a
			// slash, so the query is the path after it.
			Document document = Jsoup.connect(buildUrl(SearchScope.SCHOOL, query))
					.followRedirects(true).get();
			Elements searchItems = document.select("a.teacherAnchor");

			for (Element item : searchItems) {
				final String url = item.attr("href");
				final String key = url.replaceAll("/", "");
				final String content = item.text();

				searchResult.put(key, content);
			}
		} catch (MalformedURLException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (HttpStatusException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (SocketTimeoutException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		}
		return searchResult;
	}

	@Override
	public SortedMap findLists(String query) {
		final SortedMap searchResult = new TreeMap();
		try {
			Document document = Jsoup.connect(buildUrl(SearchScope.LIST, query))
					.followRedirects(true).get();
			Elements searchItems = document.select("div#cb_tabid_25 a[v]");

			for (Element item : searchItems) {
				// Unlike the other searches, the key is the href unchanged and the value is the
				// link's v attribute; only links carrying v are selected.
				searchResult.put(item.attr("href"), item.attr("v"));
			}
		} catch (MalformedURLException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (HttpStatusException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (SocketTimeoutException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		}
		return searchResult;
	}

	@Override
	public List loadWords(String query) {
		List words = new ArrayList();
		try {
			// Word pages are fetched from the site root plus the query, and each matching span's
			// text becomes one word, in page order.
			final Document document = Jsoup.connect(buildUrl(SearchScope.WORD, query))
					.followRedirects(true).get();

			Elements searchItems = document.select("table.wordListTable span.wordToSpell_teachme");
			for (Element item : searchItems) {
				words.add(item.text());
			}
		} catch (MalformedURLException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (HttpStatusException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (SocketTimeoutException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.w("DownloadSpellingCity", e.getMessage());
			return null;
		}
		return words;
	}
}
