package com.evmeto.android.spelling.lookup;

import java.io.IOException;

/**
 * Looks up a word on one online dictionary and turns its reply into displayable HTML.
 */
public interface DictionaryProvider {

	/**
	 * Returns the raw page text for the word; network failures surface as IOException.
	 */
	String fetchPage(String word) throws IOException;

	/**
	 * Receives the fetched page body. Element 1 holds the entry when present.
	 */
	String[] parseResponse(String page);

	String getBaseUrl();
}
