/*
 * Looks up a word at a fixed level and rebuilds the entry from the page's definition cells with
 * Jsoup. The request URL is the base URL, then the level parameter, then the URL-encoded word, for
 * example <base>?level=2&ent=cat for level 2 and "cat".
 */
package com.evmeto.android.spelling.lookup;

import android.util.Log;

import com.evmeto.android.util.TextFetcher;

import java.io.IOException;
import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WordSmythProvider implements DictionaryProvider {
	private int level;

	// The system property "spelling.dictionary.url" points the lookup at a stand-in site.
	private final String baseUrl = System.getProperty("spelling.dictionary.url", "http://www.wordsmyth.net/");
	private final String levelParam = "?level=";
	private final String entParam = "&ent=";
	/**
	 * Field initializers run in declaration order, so baseUrl is already set when the credit link
	 * is built from it.
	 */
	private final String sourceCredit = "<em>Source</em> <a href=\"" + baseUrl + "\">WordSmyth</a>";

	public WordSmythProvider(int level) {
		this.level = level;
	}

	public String fetchPage(String word) throws IOException {
		return TextFetcher.fetchText(getBaseUrl() + URLEncoder.encode(word));
	}

	public String[] parseResponse(String body) {

		String[] result;
		try {
			StringBuilder searchResult = new StringBuilder();

			Document doc = Jsoup.parse(body);
			Elements definitions = doc.select("table.maintable td.data");
			for (Element definition : definitions) {
				final String content = definition.text().trim();

				if (!content.isEmpty()) {
					// className returns the whole class attribute of the cell's row, so only a row
					// whose class is exactly one of the three names adds output; other rows are
					// skipped.
					final String tag = definition.parent().className();

					if (tag.equals("related_word")) {
						searchResult.append("<b>Related words:</b> ").append(content)
								.append("\n<br /><br />\n");
					} else if (tag.equals("postitle")) {
						searchResult.append("<h3>").append(content).append("</h3>");
					} else if (tag.equals("definition")) {
						searchResult.append(content).append("\n<br /><br />\n");
					}
				}
			}
			// No matched content gives a single not-found element with the credit; otherwise the
			// entry goes at index 1 with the credit appended.
			result = searchResult.length() == 0 ? new String[] { "<b>Word not in dictionary</b>"
					+ "<br /><br /><br />" + getSourceCredit() } : new String[] {
					null,
					searchResult.append("<br />").append(getSourceCredit()).toString() };
		} catch (Exception e) {
			Log.w("DictionaryYahooKids", "Failed to filter word", e);
			result = new String[] { "<b>Word not found</b>" + "<br /><br /><br />"
					+ getSourceCredit() };
		}
		return result;
	}

	public String getSourceCredit() {
		return sourceCredit;
	}

	@Override
	public String getBaseUrl() {
		return baseUrl + levelParam + Integer.toString(level) + entParam;
	}
}
