/*
 * Handles a tap on the add screen's back control by playing the button sound and then going back
 * through the activity's own back handling.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when back is clicked.
 */
class AddBackClickListener implements View.OnClickListener {
    final AddActivity activity;

AddBackClickListener(AddActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    this.activity.app.getSoundManager().playSound(R.raw.button);
    this.activity.onBackPressed();
}

}
