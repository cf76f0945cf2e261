package com.evmeto.android.spelling.activity;

import android.widget.SeekBar;

import com.evmeto.android.spelling.R;

/**
 * Play harp sound on change.
 */
class OptionsHarpVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final OptionsActivity activity;

OptionsHarpVolumeListener(OptionsActivity activity) {
    this.activity = activity;
}

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // don't need to do anything
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
    // don't need to do anything
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
    if (!this.activity.isFinishing()) {
        // Progress is divided by 20 to give a float volume, so 5 previews at 0.25 and 20 at 1.0.
        // The harp plays only on release.
        this.activity.app.getSoundManager().setSpeechVolumeAndPlay(seekBar.getProgress() / 20.0F, R.raw.harp);
    }
}

}
