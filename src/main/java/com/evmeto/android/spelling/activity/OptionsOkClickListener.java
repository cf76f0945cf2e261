package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when OK is clicked.
 */
class OptionsOkClickListener implements View.OnClickListener {
    final OptionsActivity activity;

OptionsOkClickListener(OptionsActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // Skip the sound and navigation once the activity is finishing, so a repeated tap cannot go
    // back twice.
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        // The sliders set the volumes as they move; OK keeps them and stores them.
        this.activity.app.getSettings().saveVolumes(this.activity.app);
        // Going back comes after the save, so the screen closes with the volumes already stored.
        this.activity.onBackPressed();
    }
}

}
