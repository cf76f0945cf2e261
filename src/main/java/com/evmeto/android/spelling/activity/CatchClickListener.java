package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Catch button: tells that the game is being built.
 */
class CatchClickListener implements View.OnClickListener {
    final GameActivity activity;

CatchClickListener(GameActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // No click sound and no finishing check; the message shows on every tap.
    this.activity.showCatchMessage();
}

}
