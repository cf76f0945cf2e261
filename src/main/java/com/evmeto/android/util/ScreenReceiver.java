package com.evmeto.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeto.android.spelling.SpellingApplication;

/**
 * Pauses the music while the screen is off and resumes it when the screen comes on.
 */
public class ScreenReceiver extends BroadcastReceiver {

	/**
	 * True while the screen is off; read by the screens that play music.
	 */
	public static boolean backgrounded = false;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		SpellingApplication app = (SpellingApplication) context.getApplicationContext();
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			backgrounded = true;
			app.getMusicPlayer().pausePlayback();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			backgrounded = false;
			app.getMusicPlayer().resumePlayback();
		}
	}
}
