/*
 * Base for spelling-word sources. Subclasses supply per-scope base URLs and the search and load
 * operations. They set capability flags in their constructors so callers can check
 * isScopeSearchable, isListSearchable or isWordSearchable first; all flags default to false.
 */
package com.evmeto.android.spelling.lookup;

import android.content.Context;

import com.evmeto.android.spelling.SpellingApplication;

import java.util.List;
import java.util.SortedMap;

public abstract class SpellingSource {

	protected SpellingApplication application;
	protected Context context;

	protected boolean scopeSearchable = false;
	protected boolean listSearchable = false;
	protected boolean wordSearchable = false;

	public abstract SortedMap findByScope(SearchScope scope, String term);

	public abstract SortedMap findTeachers(String query);

	public abstract SortedMap findLists(String query);

	public abstract List loadWords(String query);

	public SpellingSource(SpellingApplication app, Context context) {
		this.application = app;
		this.context = context;
	}

	/**
	 * The term is appended as given, with no encoding or separator, so the base URL's ending, such
	 * as "term=" or "/", decides the format.
	 */
	protected String buildUrl(SearchScope type, String term) {
		return buildBaseUrl(type) + term;
	}

	protected abstract String buildBaseUrl(SearchScope type);

	public boolean isScopeSearchable() {
		return scopeSearchable;
	}

	public boolean isListSearchable() {
		return listSearchable;
	}

	public boolean isWordSearchable() {
		return wordSearchable;
	}

}
