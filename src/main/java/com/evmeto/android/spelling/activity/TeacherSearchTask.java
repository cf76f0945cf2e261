package com.evmeto.android.spelling.activity;

import android.os.AsyncTask;

import java.util.SortedMap;

/**
 * Searches teachers off the main thread and then passes the results to the activity's teacher
 * view.
 */
class TeacherSearchTask extends AsyncTask<String, Integer, SortedMap>
{
	private final AddActivity activity;

	TeacherSearchTask(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected SortedMap doInBackground(final String... params)
	{
		return fetchTeachers(params);
	}

	@Override
	protected void onPostExecute(final SortedMap result)
	{
		showTeachers(result);
	}

	protected SortedMap fetchTeachers(final String... params)
	{
		// Only the first parameter is read; calling execute with none throws.
		final String searchTerm = params[0];
		return activity.searchHelper.getSource().findTeachers(searchTerm);
	}

	protected void showTeachers(final SortedMap result)
	{
		// Runs on the main thread through onPostExecute, so touching views here is allowed.
		activity.showTeacherResults(result);
	}
}
