package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when back is clicked.
 */
class HangmanBackListener implements View.OnClickListener {
    final HangmanActivity activity;

HangmanBackListener(HangmanActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // A second tap while closing neither plays the sound nor goes back again.
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        this.activity.onBackPressed();
    }
}

}
