/*
 * Submits the search when the search button is tapped, after the button sound; a finishing
 * activity ignores the tap, so a second submit cannot be sent while it closes.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when button is clicked.
 */
class SearchButtonClickListener implements View.OnClickListener {
    final SearchActivity activity;

SearchButtonClickListener(SearchActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        this.activity.submitSearch();
    }
}

}
