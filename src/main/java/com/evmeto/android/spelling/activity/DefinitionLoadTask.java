package com.evmeto.android.spelling.activity;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.dao.Word;

/**
 * Fetches the current word's definition off the main thread and shows it under the word.
 */
class DefinitionLoadTask extends AsyncTask<Void, Integer, String>
{
	private final DefinitionActivity activity;
	private final Word word;

	DefinitionLoadTask(final DefinitionActivity activity)
	{
		this.activity = activity;
		// Kept so a swipe during the fetch does not mix two words.
		this.word = activity.word;
	}

	@Override
	protected String doInBackground(final Void... params)
	{
		// Runs on a worker thread, so the dictionary lookup must not touch views.
		return activity.dictionary.define(word.getWord());
	}

	@Override
	protected void onPostExecute(final String result)
	{
		// Replaces the searching notice.
		((TextView) activity.findViewById(R.id.definitionBrowse)).setText(
				Html.fromHtml("<h2>" + word.getWord() + "</h2>" + result));
		// Set only after the text is shown. If the task is cancelled, onPostExecute does not run
		// and fetchDone is left as it was.
		activity.fetchDone = true;
	}
}
