/*
 * Sends the spelling screen back when its back control is tapped, after the button sound; taps
 * while the activity is finishing are ignored, so back is not requested twice.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when back is clicked.
 */
class SpellingBackClickListener implements View.OnClickListener {
    final SpellingActivity activity;

SpellingBackClickListener(SpellingActivity activity) {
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
