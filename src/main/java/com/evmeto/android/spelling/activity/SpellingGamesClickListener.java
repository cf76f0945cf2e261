package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when games is clicked.
 */
class SpellingGamesClickListener implements View.OnClickListener {
    final SpellingActivity activity;

SpellingGamesClickListener(SpellingActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // Ignore taps once the activity is finishing, so the games menu is not launched twice.
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        this.activity.launchGames();
    }
}

}
