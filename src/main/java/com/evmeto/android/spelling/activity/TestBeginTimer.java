package com.evmeto.android.spelling.activity;

import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;

import com.evmeto.android.spelling.R;

/**
 * Timer to read the test begin message.
 */
class TestBeginTimer extends CountDownTimer {
    final TestActivity activity;

TestBeginTimer(TestActivity activity, long millisInFuture, long countDownInterval) {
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

@Override
public void onFinish() {
    // Speaks the begin message only when the full countdown elapses. Ticks do nothing.
    this.activity.app.speak(this.activity, this.activity.getResources().getString(R.string.testTitleBegin),
            TextToSpeech.QUEUE_FLUSH);
}

}
