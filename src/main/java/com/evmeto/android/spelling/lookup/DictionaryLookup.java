/*
 * Turns a word into a cleaned HTML definition through one DictionaryProvider chosen by name.
 * define fetches the page, has the provider parse it, picks the entry, and sanitizes it with Jsoup
 * against the provider's base URL. A provider returns two elements with the entry at index 1 on
 * success, or a single message element; fetchEntries adds its own single-element messages for
 * failed requests.
 */
package com.evmeto.android.spelling.lookup;

import android.util.Log;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class DictionaryLookup {
	private DictionaryProvider provider;

	private DictionaryLookup(DictionaryProvider provider) {
		super();
		this.provider = provider;
	}

	/**
	 * Names must match exactly, case included; any other name, such as "wordnet", is logged and
	 * rejected with IllegalArgumentException.
	 */
	public static DictionaryLookup forProvider(String providerName) {

		DictionaryLookup lookup;

		if (providerName.equals("WordNet")) {
			lookup = new DictionaryLookup(new WordNetProvider());
		} else if (providerName.equals("YahooKids")) {
			lookup = new DictionaryLookup(new YahooKidsProvider());
		} else if (providerName.equals("WordSmyth Beginner")) {
			lookup = new DictionaryLookup(new WordSmythBeginnerProvider());
		} else if (providerName.equals("WordSmyth Intermediate")) {
			lookup = new DictionaryLookup(new WordSmythIntermediateProvider());
		} else if (providerName.equals("WordSmyth Advanced")) {
			lookup = new DictionaryLookup(new WordSmythAdvancedProvider());
		} else {
			Log.e("DictionaryUtil", "Dictionary provider requested: " + providerName
					+ " is not supported");
			throw new IllegalArgumentException("Dictionary provider requested: " + providerName
					+ " is not supported");
		}

		return lookup;
	}

	public String define(String word) {
		String[] results = fetchEntries(word);
		// A result such as {null, "<h3>run</h3>"} yields index 1; a one-element message such as
		// {"<b>Unable to find word</b>"} yields index 0.
		return sanitize(results.length > 1 ? results[1] : results[0]);
	}

	private String sanitize(String html) {
		if (html == null) {
			return null;
		}
		return Jsoup.clean(html, provider.getBaseUrl(),
				Whitelist.relaxed().preserveRelativeLinks(true));
	}

	private String[] fetchEntries(String word) {
		String[] result = null;
		try {
			String resultString = provider.fetchPage(word);
			result = provider.parseResponse(resultString);
		} catch (IOException e) {
			Log.w("DictionaryUtil", "No response from request; word:" + word + ", url:"
					+ provider.getBaseUrl());
			result = new String[] { "<b>Please ensure you are connected to the internet</b>" };
		} catch (Exception e) {
			Log.w("DictionaryUtil", "Not supported; word:" + word + ", url:"
					+ provider.getBaseUrl());
			// Any non-IO failure in fetching or parsing ends here as a single message element, so
			// define reads it from index 0.
			result = new String[] { "<b>Unable to find word</b>" };
		}

		return result;
	}
}
