/*
 * Fetches a dictionary search page for a URL-encoded word and cuts its entry down to simple HTML
 * with string slicing and regex replacements.
 */
package com.evmeto.android.spelling.lookup;

import android.util.Log;

import com.evmeto.android.util.TextFetcher;

import java.io.IOException;
import java.net.URLEncoder;

public class WordNetProvider implements DictionaryProvider {
	private final String searchUrl = "http://wordnetweb.princeton.edu/perl/webwn?s=";
	private final String sourceLink = "<a href=\"http://wordnet.princeton.edu/\">WordNet</a>";

	public String fetchPage(String word) throws IOException {
		return TextFetcher.fetchText(getBaseUrl() + URLEncoder.encode(word));
	}

	public String[] parseResponse(String body) {
		String[] result;
		try {
			// Keeps the text from the first <h3> up to the last </ul>, then appends the source
			// link. If either tag is missing, indexOf gives -1 and substring throws, and the catch
			// returns the single-element not-found message.
			String filteredRequest = body.substring(body.indexOf("<h3>"), body.lastIndexOf("</ul>"))
					+ "<br><br>Source: " + sourceLink;
			filteredRequest = filteredRequest.replaceAll("<ul>", "");
			filteredRequest = filteredRequest.replaceAll("<li>", "");
			filteredRequest = filteredRequest.replaceAll("</li>", "<br>");
			filteredRequest = filteredRequest.replaceAll("<a name=\"[^ ]*\">.{0,5}</a>", "");
			filteredRequest = filteredRequest.replaceAll("<a class=\"[^ ]*\">.{0,8}</a>", "");
			filteredRequest = filteredRequest.replaceAll("<a href=\"webwn\\?[^ ]*\">S:</a>", "");
			// Rewrites search links to keep only the s= value, so <a href="webwn?s=run"> becomes
			// <a href="run">.
			filteredRequest = filteredRequest.replaceAll("<a href=\"webwn\\?[^ ]*s=(.*?)\">",
					"<a href=\"$1\">");
			result = new String[] { null, filteredRequest };
		} catch (Exception e) {
			Log.w("DictionaryWordnet", "Failed to filter word", e);
			result = new String[] { "<b>Word not found</b>" };
		}
		return result;
	}

	public String getBaseUrl() {
		return searchUrl;
	}
}
