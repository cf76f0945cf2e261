/*
 * Runs a scoped search off the main thread: params[0] names a SearchScope constant and params[1]
 * is the search text. The scope is kept so that on the main thread ZIPCODE results go to
 * showSearchResults and every other scope to showTeacherResults.
 */
package com.evmeto.android.spelling.activity;

import android.os.AsyncTask;

import com.evmeto.android.spelling.lookup.SearchScope;

import java.util.SortedMap;

class TypedSearchTask extends AsyncTask<String, Integer, SortedMap>
{
	private final AddActivity activity;

	/**
	 * Set on the background thread in fetchByType and read afterwards in showByType.
	 */
	private SearchScope type;

	TypedSearchTask(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected SortedMap doInBackground(final String... params)
	{
		return fetchByType(params);
	}

	@Override
	protected void onPostExecute(final SortedMap result)
	{
		showByType(result);
	}

	protected SortedMap fetchByType(final String... params)
	{
		// valueOf throws IllegalArgumentException if params[0] matches no constant name.
		type = SearchScope.valueOf(SearchScope.class, params[0]);
		final String searchTerm = params[1];
		return activity.searchHelper.getSource().findByScope(type, searchTerm);
	}

	protected void showByType(final SortedMap result)
	{
		if (type == SearchScope.ZIPCODE)
		{
			activity.showSearchResults(result);
		}
		else
		{
			activity.showTeacherResults(result);
		}
	}
}
