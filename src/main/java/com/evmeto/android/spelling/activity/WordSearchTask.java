package com.evmeto.android.spelling.activity;

import android.os.AsyncTask;

import java.util.SortedMap;

/**
 * Searches words off the main thread and then passes the results to the activity's list view.
 */
class WordSearchTask extends AsyncTask<String, Integer, SortedMap>
{
	private final AddActivity activity;

	WordSearchTask(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected SortedMap doInBackground(final String... params)
	{
		return fetchWords(params);
	}

	@Override
	protected void onPostExecute(final SortedMap result)
	{
		showWords(result);
	}

	protected SortedMap fetchWords(final String... params)
	{
		// Only the first parameter is read; calling execute with none throws.
		final String searchTerm = params[0];
		return activity.searchHelper.getSource().findLists(searchTerm);
	}

	protected void showWords(final SortedMap result)
	{
		// Runs on the main thread through onPostExecute, so touching views here is allowed.
		activity.showListResults(result);
	}
}
