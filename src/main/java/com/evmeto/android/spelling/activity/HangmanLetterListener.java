package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Guesses one letter; its button stays off until the next word.
 */
class HangmanLetterListener implements View.OnClickListener {
    final HangmanActivity activity;
    /**
     * Position of the letter in a to z.
     */
    final int index;

HangmanLetterListener(HangmanActivity activity, int index) {
    this.activity = activity;
    this.index = index;
}

@Override
public void onClick(View v) {
    // Letters only count while a word is in play.
    if (!this.activity.isFinishing() && this.activity.playing) {
        // Disabled before the guess, so a second tap cannot send the same letter again.
        this.activity.letterButtons[index].setEnabled(false);
        // Index 0 gives 'a' and 25 gives 'z', so letterButtons must be in the same a-to-z order.
        this.activity.word.guess((char) ('a' + index));
    }
}

}
