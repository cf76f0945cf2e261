/*
 * Moves the test back to the previous word when the previous button is tapped, unless the activity
 * is already finishing.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Listener when previous is clicked.
 */
class TestPrevClickListener implements View.OnClickListener {
    final TestActivity activity;

TestPrevClickListener(TestActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
    this.activity.previousWord();
    }
}

}
