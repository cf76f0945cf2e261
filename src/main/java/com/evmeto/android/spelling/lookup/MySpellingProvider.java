/*
 * Serves spelling words from bundled asset files, one file per level and each line one entry. Each
 * call hands out a window of words and saves an advanced offset in the settings, so the next call
 * continues where the last stopped. Only word loading is supported; the search methods throw
 * UnsupportedOperationException and buildBaseUrl returns an empty string.
 */
package com.evmeto.android.spelling.lookup;

import android.content.Context;
import android.util.Log;

import com.evmeto.android.spelling.SpellingApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

public class MySpellingProvider extends SpellingSource {

	private List wordList = null;
	private int wordListLevel;

	public MySpellingProvider(SpellingApplication application, Context context) {
		super(application, context);
		wordSearchable = true; // others not implemented
	}

	@Override
	protected String buildBaseUrl(SearchScope type) {
		return "";
	}

	@Override
	public SortedMap findByScope(SearchScope scope, String term) {
		throw new UnsupportedOperationException();
	}

	@Override
	public SortedMap findTeachers(String query) {
		throw new UnsupportedOperationException();
	}

	@Override
	public SortedMap findLists(String query) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List loadWords(String query) {
		int level = application.getModel().getYearIndex();
		// Read once per level and cached; a change of level reads that level's words.
		if (wordList == null || wordListLevel != level) {
			wordList = readWordList(context, level);
			wordListLevel = level;
		}
		// An empty list, as after a failed read, returns without touching the stored offset.
		if (wordList.isEmpty())
			return new ArrayList();

		int defaultOffset = 0;
		int offset = application.getSettings().getSpellingYear(level);
		int wordsPerList = application.getSettings().getSpellingSize();

		final List selectedWords = new ArrayList();
		// Takes up to wordsPerList words from offset: with 100 words, offset 80 and size 20 this
		// is words 80 to 99, and the stored offset becomes 100.
		selectedWords.addAll(wordList.subList(offset,
				Math.min(wordList.size(), offset + wordsPerList)));

		if (selectedWords.size() < wordsPerList) {
			// The wrap stops at the end of a list shorter than the window.
			int wordsNeeded = Math.min(wordList.size(), wordsPerList - selectedWords.size());
			// Continuing that example, the next call gets an empty slice at 100, wraps to words 0
			// to 19, and stores 20 as the offset.
			selectedWords.addAll(wordList.subList(defaultOffset, wordsNeeded));
			offset = wordsNeeded;
		} else {
			offset += wordsPerList;
		}

		application.getSettings().setSpellingYear(level, offset);
		return selectedWords;
	}

	private List readWordList(Context context, int level) {
		BufferedReader reader = null;
		InputStream stream = null;

		final List wordList = new ArrayList(512);
		try {
			// The level number sits between "spelling" and ".csv", as in spelling3.csv for level
			// 3; a read failure is logged and whatever was read so far is returned.
			stream = context.getResources().getAssets().open("spelling" + level + ".csv");
			reader = new BufferedReader(new InputStreamReader(stream));

			String line;
			while ((line = reader.readLine()) != null) {
				wordList.add(line);
			}
		} catch (IOException e) {
			Log.e("DownloadLocal", "Failed to read spelling" + level + ".csv");
		} finally {
			try {
				if (reader != null)
					reader.close();
				if (stream != null)
					stream.close();
			} catch (IOException e) {}
		}

		return wordList;
	}
}
