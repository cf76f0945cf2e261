/*
 * Sends the search screen back when its back control is tapped, after the button sound; a
 * finishing activity ignores the tap, so back is not requested twice.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when back is clicked.
 */
class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

SearchBackClickListener(SearchActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        this.activity.onBackPressed();
    }
}

}
