package com.evmeto.android.util;

import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * Init listener for the first, direct TTS initialization attempt.
 */
class DirectInitListener implements TextToSpeech.OnInitListener {
	final TtsWrapper wrapper;
	
	DirectInitListener(TtsWrapper wrapper){
		this.wrapper = wrapper;
	}
	
	/**
	 * This listener is used only for the first attempt. On error it starts the data-check prompt
	 * instead of failing outright.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.ERROR) {// Unable to initialize...
			wrapper.tts = null;
			wrapper.promptCheckData();
		} else {// Success, ready to speak.
			Log.i(TAG, "Text-to-speech success (direct).");
			// An empty utterance is sent with QUEUE_FLUSH to clear anything queued before the
			// ready callback runs.
			wrapper.tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
			wrapper.callback.onTtsReady();
		}
	}
	
	private static final String TAG = "TtsWrapper";
}
