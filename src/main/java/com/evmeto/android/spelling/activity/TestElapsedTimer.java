/*
 * Count-down timer used only for its ticks: each tick redraws the test's elapsed time as minutes
 * and seconds, and onFinish does nothing.
 */
package com.evmeto.android.spelling.activity;

import android.os.CountDownTimer;

/**
 * Update the elapsed time view.
 */
class TestElapsedTimer extends CountDownTimer {
    final TestActivity activity;

TestElapsedTimer(TestActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
}

/**
 * Update the elapsed time view.
 */
@Override
public void onTick(long millisUntilFinished) {
    // A startTime of 0 or less leaves the view untouched.
    if (this.activity.startTime > 0) {
        long currentTime = this.activity.startTime;
        // While paused the time is frozen at pauseTime minus startTime; otherwise it runs to now,
        // both in whole seconds.
        if (this.activity.pauseTime > 0) {
            currentTime = (this.activity.pauseTime - currentTime) / 1000;
        } else {
            currentTime = (System.currentTimeMillis() - this.activity.startTime) / 1000;
        }
        // For example, 125 seconds shows as 2:05.
        this.activity.timeView.setText(String.format("%d:%02d", currentTime / 60, currentTime % 60));
    }
}

@Override
public void onFinish() {
    // don't need to do anything here
}

}
