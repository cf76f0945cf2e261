/*
 * Shows or hides the user buttons on the welcome screen on each tap, after the button sound; taps
 * while the activity is finishing are ignored.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when users is clicked.
 */
class WelcomeUsersClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

WelcomeUsersClickListener(WelcomeActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        this.activity.toggleUserButtons();
    }
}

}
