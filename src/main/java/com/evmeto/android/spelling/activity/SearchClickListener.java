package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Search button: tells that the game is being built.
 */
class SearchClickListener implements View.OnClickListener {
    final GameActivity activity;

SearchClickListener(GameActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // No click sound and no finishing check; the message shows on every tap.
    this.activity.showSearchMessage();
}

}
