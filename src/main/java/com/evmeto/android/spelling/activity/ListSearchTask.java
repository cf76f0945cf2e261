package com.evmeto.android.spelling.activity;

import android.os.AsyncTask;

import java.util.SortedMap;

/**
 * Searches lists off the main thread and then passes the results to the activity's list view.
 */
class ListSearchTask extends AsyncTask<String, Integer, SortedMap>
{
	private final AddActivity activity;

	ListSearchTask(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected SortedMap doInBackground(final String... params)
	{
		// Runs on a worker thread, so findLists must not touch views.
		return fetchLists(params);
	}

	@Override
	protected void onPostExecute(final SortedMap result)
	{
		showLists(result);
	}

	protected SortedMap fetchLists(final String... params)
	{
		// Only the first parameter is read; calling execute with none throws.
		final String searchTerm = params[0];
		// Whatever findLists returns, null included, goes straight to showListResults.
		return activity.searchHelper.getSource().findLists(searchTerm);
	}

	protected void showLists(final SortedMap result)
	{
		// Runs on the main thread through onPostExecute, so touching views here is allowed.
		activity.showListResults(result);
	}
}
