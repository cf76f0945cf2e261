/*
 * Handles the second TTS start, made after the voice data checked out. Failure clears the
 * wrapper's engine and shows the failure screen rather than prompting again. Success speaks an
 * empty flush and signals readiness.
 */
package com.evmeto.android.util;

import android.speech.tts.TextToSpeech;
import android.util.Log;

class IntentInitListener implements TextToSpeech.OnInitListener {

	final TtsWrapper wrapper;

	IntentInitListener(TtsWrapper wrapper){
		this.wrapper = wrapper;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.ERROR) {
			Log.w(TAG, "Could not initialize TextToSpeech, try loading voice data.");
			wrapper.tts = null;
			wrapper.showInitFailure();
		} else {
			Log.i(TAG, "Text-to-speech success via intent.");
			wrapper.tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
			wrapper.callback.onTtsReady();
		}
	}

	private static final String TAG = "TtsWrapper";

}
