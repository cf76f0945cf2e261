package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Listener when cancel is clicked.
 */
class OptionsCancelClickListener implements View.OnClickListener {
    final OptionsActivity activity;

OptionsCancelClickListener(OptionsActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    // A tap while closing is ignored, so the volumes are not restored and saved twice.
    if (!this.activity.isFinishing()) {
        this.activity.app.getSoundManager().playSound(R.raw.button);
        // The volumes read when the screen opened are put back before the settings are saved, so
        // the sliders' changes are undone. Going back comes last.
        this.activity.app.getSoundManager().setStreamVolume(this.activity.voiceVolume);
        this.activity.app.getSoundManager().setSpeechVolume(this.activity.musicVolume);
        this.activity.app.getSoundManager().setEffectVolume(this.activity.soundVolume);
        // Saving is still needed on cancel, because the sliders changed the live volumes while
        // they moved.
        this.activity.app.getSettings().saveVolumes(this.activity.app);
        this.activity.onBackPressed();
    }
}

}
