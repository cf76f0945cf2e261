/*
 * Opens the add-user view on the welcome screen when its control is tapped, after the button
 * sound; taps while the activity is finishing are ignored.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when add user is clicked.
 */
class WelcomeAddUserClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

WelcomeAddUserClickListener(WelcomeActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        this.activity.showAddUser();
    }
}

}
