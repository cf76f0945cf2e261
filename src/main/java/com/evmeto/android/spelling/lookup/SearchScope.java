/*
 * Kinds of search; SpellingCityProvider maps each to its own base URL.
 */
package com.evmeto.android.spelling.lookup;

public enum SearchScope {
	ZIPCODE, SCHOOL, TEACHER, PARENT, LIST, WORD;
}
