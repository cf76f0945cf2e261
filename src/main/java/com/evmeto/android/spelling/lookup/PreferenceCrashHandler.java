/*
 * Saves a crash flag in the app's preferences, then passes the uncaught exception to the handler
 * given at construction.
 */
package com.evmeto.android.spelling.lookup;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceCrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	private SharedPreferences preferences;

	public PreferenceCrashHandler(Thread.UncaughtExceptionHandler previousHandler, Context context) {
		preferences = context.getSharedPreferences(
				"com.evmeto.android.spelling_preferences", Context.MODE_PRIVATE);
		defaultHandler = previousHandler;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// commit writes synchronously, so the flag is stored before the previous handler can end
		// the process.
		preferences.edit().putBoolean("rate-crashed", true).commit();

		defaultHandler.uncaughtException(t, e);
	}
}
