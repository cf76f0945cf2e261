package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Listener when next is clicked.
 */
class TestNextClickListener implements View.OnClickListener {
    final TestActivity activity;

TestNextClickListener(TestActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // Taps are ignored once the activity is finishing.
    if (!this.activity.isFinishing()) {
    this.activity.previousWord();
    }
}

}
