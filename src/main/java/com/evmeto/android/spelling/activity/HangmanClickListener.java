package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Hangman button: opens the hangman game.
 */
class HangmanClickListener implements View.OnClickListener {
    final GameActivity activity;

HangmanClickListener(GameActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // No click sound here; openHangman handles the whole tap.
    this.activity.openHangman();
}

}
