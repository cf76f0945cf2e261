package com.evmeto.android.spelling.activity;

import android.os.AsyncTask;

import java.util.List;

/**
 * Searches words off the main thread and then adds the returned words to the activity.
 */
class WordSearchTask extends AsyncTask<String, Integer, List>
{
	private final AddActivity activity;

	WordSearchTask(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected List doInBackground(final String... params)
	{
		return fetchWords(params);
	}

	@Override
	protected void onPostExecute(final List result)
	{
		showWords(result);
	}

	protected List fetchWords(final String... params)
	{
		// Only the first parameter is read; calling execute with none throws.
		final String searchTerm = params[0];
		return activity.searchHelper.getSource().loadWords(searchTerm);
	}

	protected void showWords(final List result)
	{
		// Runs on the main thread through onPostExecute, so touching views here is allowed.
		activity.appendWords(result);
	}
}
