/*
 * Submits the typed word when the go button is tapped, unless the activity is finishing; unlike
 * the other buttons it plays no click sound.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Listener when button is clicked.
 */
class TestGoClickListener implements View.OnClickListener {
    final TestActivity activity;

TestGoClickListener(TestActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        this.activity.submitWord();
    }
}

}
