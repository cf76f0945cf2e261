package com.evmeto.android.spelling.activity;

import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;

import com.evmeto.android.spelling.R;

/**
 * Timer to speak the start message of the first word.
 */
class HangmanStartTimer extends CountDownTimer {
    final HangmanActivity activity;

HangmanStartTimer(HangmanActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
}

/**
 * Only the end of the countdown is used, so the tick interval has no effect.
 */
@Override
public void onTick(long millisUntilFinished) {
    // don't need to do anything here
}

@Override
public void onFinish() {
    // nextWord(true) leaves the first word's message to this timer.
    this.activity.app.speak(this.activity, this.activity.getResources().getString(R.string.hangmanStart1) + " "
            + this.activity.word.getHiddenKeyword().length() + " "
            + this.activity.getResources().getString(R.string.hangmanStart2), TextToSpeech.QUEUE_ADD);
}

}
