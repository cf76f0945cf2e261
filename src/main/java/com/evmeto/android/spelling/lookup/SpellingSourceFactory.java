/*
 * Chooses a SpellingSource from the download source name in the application settings and holds it
 * for getSource. The choice is made once in create, so a later change in settings needs a new
 * factory.
 */
package com.evmeto.android.spelling.lookup;

import android.content.Context;
import android.util.Log;

import com.evmeto.android.spelling.SpellingApplication;

public class SpellingSourceFactory {
	private SpellingSource source;

	private SpellingSourceFactory(SpellingSource source) {
		super();
		this.source = source;
	}

	public static SpellingSourceFactory create(SpellingApplication application, Context context) {

		SpellingSourceFactory lookup;
		final String providerName = application.getSettings().getDownloadSource();

		// Only the two names checked here match, exactly and case-sensitively; anything else is
		// logged and raises IllegalArgumentException.
		if (providerName.equals("My Spelling")) {
			lookup = new SpellingSourceFactory(new MySpellingProvider(application, context));
		} else if (providerName.equals("Spelling City")) {
			lookup = new SpellingSourceFactory(new SpellingCityProvider(application, context));
		} else {
			Log.e("DownloadUtil", "Dictionary provider requested: " + providerName
					+ " is not supported");
			throw new IllegalArgumentException("Dictionary provider requested: " + providerName
					+ " is not supported");
		}

		return lookup;
	}

	public SpellingSource getSource() {
		return source;
	}
}
