/*
 * Speaks the options test phrase when a volume change reports it has been set. It uses the app's
 * speak method with QUEUE_FLUSH, so any speech still queued is dropped and only the test phrase is
 * heard.
 */
package com.evmeto.android.spelling.activity;

import android.speech.tts.TextToSpeech;
import com.evmeto.android.spelling.R;
import com.evmeto.android.util.VolumeCallback;

/**
 * Callback that speaks the text-to-speech test phrase.
 */
class OptionsSpeechCallback implements VolumeCallback {
    final OptionsActivity activity;

OptionsSpeechCallback(OptionsActivity activity) {
    this.activity = activity;
}

@Override
public void onVolumeSet() {
    this.activity.app.speak(this.activity, this.activity.getResources().getString(R.string.optionsTestTts),
            TextToSpeech.QUEUE_FLUSH);
}

}
