/*
 * Drives TTS setup as a chain of attempts: init creates the engine with a direct listener, and if
 * that fails the listener launches the voice-data check. The host activity must forward its
 * results to onActivityResult. There, a passing check or install retries the engine and a failed
 * check prompts an install. A failed install or retry shows a confirm screen that, once closed,
 * opens the system TTS settings and finishes the activity. init must run first, since every prompt
 * uses the stored activity.
 */
package com.evmeto.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.activity.ConfirmActivity;

/**
 * Utility class for setting up TTS.
 */
public class TtsWrapper {

	private final SpellingApplication app;
	private Activity activity;
	/**
	 * The listeners set this to null on failure and shutdown nulls it too, so callers of getTts
	 * must expect null.
	 */
	TextToSpeech tts;
	TtsCallback callback;

	public TtsWrapper(SpellingApplication app) {
		this.app = app;
	}

	/**
	 * Start TTS initalization.
	 */
	public void init(Activity activity, TtsCallback cb) {
		this.activity = activity;
		this.callback = cb;
		tts = new TextToSpeech(app, new DirectInitListener(this));
	}

	/**
	 * Shutdown TTS to free up resources.
	 */
	public void shutdown() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}

	/**
	 * Return active TTS.
	 */
	public TextToSpeech getTts() {
		return tts;
	}

	final void promptCheckData() {
		Intent i = new Intent();
		i.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		i.putExtra(Intent.EXTRA_TITLE, "Start Text-To-Speech engine?");

		try {
			Log.w(TAG, "Could not initialize TextToSpeech; trying ACTION_CHECK_TTS_DATA intent.");
			// Skips the prompt if the activity is closing. Any failure to launch, such as no
			// activity handling the action, falls through to the failure screen.
			if( !activity.isFinishing() ) {
				activity.startActivityForResult(i, RC_TTS_CHECK_DATA);
			}
		} catch (Exception e) {
			showInitFailure();
		}
	}

	private void promptInstallData() {
		Intent i = new Intent();
		i.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		i.putExtra(Intent.EXTRA_TITLE, "Install Text-To-Speech voice?");

		try {
			Log.w(TAG, "Could not initialize TextToSpeech; trying ACTION_INSTALL_TTS_DATA intent.");
			if( !activity.isFinishing() ) {
				activity.startActivityForResult(i, RC_TTS_INSTALL_DATA);
			}
		} catch (Exception e) {
			showInitFailure();
		}
	}

	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Only these three request codes are handled; any other code is ignored, so the host may
		// forward all of its results here.
		if (requestCode == RC_TTS_CHECK_DATA) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				retryInit();
			} else {
				logError(resultCode, "Speech select");
				promptInstallData();
			}
		} else if (requestCode == RC_TTS_INSTALL_DATA) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				retryInit();
			} else {
				logError(resultCode, "Speech install");
				showInitFailure();
			}
		} else if (requestCode == RC_TTS_CHECK_SETTINGS) {
			openTtsSettings();
		}
	}

	private void retryInit() {
		// Uses the intent listener so that a second failure ends at the failure screen instead of
		// looping back into the data prompts.
		tts = new TextToSpeech(app, new IntentInitListener(this));
	}

	public void showInitFailure() {
		Intent i = new Intent();
		i.setClass(activity, ConfirmActivity.class);
		i.putExtra("Title", R.string.welcomeTts);
		i.putExtra("Text", R.string.welcomeTtsProblem);
		i.putExtra("OkOnly", true);

		if( !activity.isFinishing() ) {
			// Started for a result so that closing the confirm screen comes back through
			// onActivityResult with RC_TTS_CHECK_SETTINGS.
			activity.startActivityForResult(i, RC_TTS_CHECK_SETTINGS);
		}		
	}

	public void showStoppedNotice(Activity act) {
		Intent i = new Intent();
		i.setClass(act, ConfirmActivity.class);
		i.putExtra("Title", R.string.welcomeTts);
		i.putExtra("Text", R.string.welcomeTtsStopped);
		i.putExtra("OkOnly", true);
		if( !act.isFinishing() ) {
			act.startActivity(i);
		}		
	}

	private void openTtsSettings() {
		try {
			// Level 10 and below use a direct action, while 11 to 13 and 14 up open Settings on a
			// fragment whose class path differs between those ranges.
			if (Build.VERSION.SDK_INT <= 10) {
				// Legacy TTS settings action for API level 10 and below.
				Intent intent = new Intent();
				intent.setAction("com.android.settings.TTS_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if( !activity.isFinishing() ) {
					activity.startActivity(intent);
				}
			} else if (Build.VERSION.SDK_INT <= 13) {
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				intent.putExtra(":android:show_fragment", "com.android.settings.TextToSpeechSettings");
				intent.putExtra(":android:show_fragment_args", intent.getExtras());
				if( !activity.isFinishing() ) {
					activity.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				intent.putExtra(":android:show_fragment", "com.android.settings.tts.TextToSpeechSettings");
				intent.putExtra(":android:show_fragment_args", intent.getExtras());
				if( !activity.isFinishing() ) {
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
		}
		// Errors from starting settings are swallowed, so the activity is finished whether or not
		// the settings screen opened.
		activity.finish();
	}

	private void logError(final int errCode, final String caption) {
		String err;
		switch (errCode) {
		case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
			err = "Text-To-Speech engine has bad voice data.";
			break;
		case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			err = "Text-To-Speech engine is missing voice data.";
			break;
		case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
			err = "Text-To-Speech engine has bad volume settings.";
			break;
		default:
			err = "Text-To-Speech engine general failure.";
			break;
		}
		Log.w(TAG, caption + ": " + err);
	}

	private static final String TAG = "TtsWrapper";
	/**
	 * These codes tell onActivityResult which step a result belongs to, so they must differ from
	 * each other and from the host activity's other request codes.
	 */
	private static final int RC_TTS_CHECK_DATA = 926;
	private static final int RC_TTS_INSTALL_DATA = 927;
	private static final int RC_TTS_CHECK_SETTINGS = 928;	

}
