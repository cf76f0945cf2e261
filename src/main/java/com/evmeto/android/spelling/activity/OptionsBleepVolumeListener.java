package com.evmeto.android.spelling.activity;

import android.widget.SeekBar;

import com.evmeto.android.spelling.R;

/**
 * Play bleep sound on change.
 */
class OptionsBleepVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final OptionsActivity activity;

OptionsBleepVolumeListener(OptionsActivity activity) {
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
        // Progress is divided by 20 to give a float volume, so 10 previews at 0.5 and 20 at 1.0.
        // The bleep plays only on release.
        this.activity.app.getSoundManager().setEffectVolumeAndPlay(seekBar.getProgress() / 20.0F,
                R.raw.bleep);
    }
}

}
