package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Play button shown between words: starts the next word.
 */
class HangmanPlayClickListener implements View.OnClickListener {
    final HangmanActivity activity;

HangmanPlayClickListener(HangmanActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        // false marks a later word; only nextWord(true) leaves the spoken start message to the
        // start timer.
        this.activity.nextWord(false);
        // The word is in play again, so the letters come back on.
        this.activity.updateLetterButtons();
    }
}

}
