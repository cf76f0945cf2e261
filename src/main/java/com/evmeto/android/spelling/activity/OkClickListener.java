package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when OK is clicked: saves the list.
 */
class OkClickListener implements View.OnClickListener {
    final AddActivity activity;

OkClickListener(AddActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    this.activity.app.getSoundManager().playSound(R.raw.button);
    // Unlike the other buttons, this runs save on every tap, with no finishing check.
    this.activity.save();
}

}
