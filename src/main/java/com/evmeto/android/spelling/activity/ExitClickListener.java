package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Exit button: leaves the games menu.
 */
class ExitClickListener implements View.OnClickListener {
    final GameActivity activity;

ExitClickListener(GameActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // Leaves through the back path, with no click sound or finishing check.
    this.activity.onBackPressed();
}

}
