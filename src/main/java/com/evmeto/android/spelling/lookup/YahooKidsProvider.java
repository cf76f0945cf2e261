/*
 * Extracts a dictionary entry from a fetched page by string positions. It takes the info div's
 * content and keeps the part between the first double break and the first left-aligned rule. It
 * then strips the formatting tags.
 */
package com.evmeto.android.spelling.lookup;

import android.util.Log;

import com.evmeto.android.util.TextFetcher;

import java.io.IOException;
import java.net.URLEncoder;

public class YahooKidsProvider implements DictionaryProvider {
	private final String baseUrl = "http://kids.yahoo.com/reference/dictionary/english/entry/";
	private final String sourceLink = "<a href=\"http://kids.yahoo.com/reference/dictionary/english\">YahooKids</a>";
	private final String infoStartTag = "<div class=\"ykids-info\">";
	private final String infoEndTag = "</div>";
	private final String lineBreak = "<br><br>";
	private final String ruleTag = "<hr align=\"left\"";

	public String fetchPage(String word) throws IOException {
		return TextFetcher.fetchText(getBaseUrl() + URLEncoder.encode(word));
	}

	public String[] parseResponse(String body) {
		String[] result;
		try {
			// A page without the info div holds no entry.
			int startPos = body.indexOf(infoStartTag);
			if (startPos == -1)
				return new String[] { "<b>Word not found</b>" };
			startPos += infoStartTag.length();
			// If no closing div follows, endPos is -1 and substring throws, which the catch turns
			// into the not-found message.
			int endPos = body.indexOf(infoEndTag, startPos);

			String filteredRequest = body.substring(startPos, endPos);
			startPos = filteredRequest.indexOf(lineBreak);
			startPos = startPos == -1 ? -1 : startPos + lineBreak.length();
			endPos = filteredRequest.indexOf(ruleTag);
			endPos = endPos == -1 ? filteredRequest.length() : endPos;

			// With no double break, the whole div content is kept without the source line. A rule
			// before the break puts the end before the start, so substring throws into the catch.
			filteredRequest = startPos == -1 ? filteredRequest : new StringBuilder(
					filteredRequest.substring(startPos, endPos)).append(lineBreak)
					.append("Source: ").append(sourceLink).toString();

			// Fix formating
			filteredRequest = filteredRequest.replaceAll("<font[^>]*>", "")
					.replaceAll("</font>", "").replaceAll("&nbsp;", "").replaceAll("Â", "")
					.replaceAll("\t", "").replaceAll("<ol[^>]*>", "").replaceAll("</ol>", "")
					.replaceAll("<li[^>]*>", "").replaceAll("</li>", "<br>")
					.replaceAll("<dl><dd>", "<br>").replaceAll("</dd></dl>", "<br>");

			// The entry goes at index 1, as DictionaryLookup.define expects.
			result = new String[] { null, filteredRequest };
		} catch (Exception e) {
			Log.w("DictionaryYahooKids", "Failed to filter word", e);
			result = new String[] { "<b>Word not found</b>" };
		}
		return result;
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}
}
