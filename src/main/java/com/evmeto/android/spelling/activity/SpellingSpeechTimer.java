package com.evmeto.android.spelling.activity;

import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;

import com.evmeto.android.spelling.R;

/**
 * Timer to read the spelling message.
 */
class SpellingSpeechTimer extends CountDownTimer {
    final SpellingActivity activity;

SpellingSpeechTimer(SpellingActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
}

/**
 * Do nothing this is just elapsed time.
 */
@Override
public void onTick(long millisUntilFinished) {
    // don't need to do anything here
}

/**
 * Say the status message.
 */
@Override
public void onFinish() {
    // Speaks only when the full countdown elapses. Ticks are ignored, so the interval only paces
    // the timer and produces no output.
    this.activity.app.speak(this.activity, this.activity.getResources().getString(R.string.spellingSpeech),
            TextToSpeech.QUEUE_FLUSH);
}

}
