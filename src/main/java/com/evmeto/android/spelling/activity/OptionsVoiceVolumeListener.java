package com.evmeto.android.spelling.activity;

import android.widget.SeekBar;

/**
 * Speak at the changed voice volume on change.
 */
class OptionsVoiceVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final OptionsActivity activity;

OptionsVoiceVolumeListener(OptionsActivity activity) {
    this.activity = activity;
}

/**
 * Progress during a drag is ignored; the volume changes only in onStopTrackingTouch.
 */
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
    // Preview only when the drag ends, not on every progress step, so the phrase is spoken once
    // per adjustment. The raw progress value is passed unscaled.
    if (!this.activity.isFinishing()) {
        // The callback follows the volume change, so the preview is heard at the new level.
        this.activity.app.getSoundManager().setStreamVolumeThen(seekBar.getProgress(), this.activity.voiceVolumeCallback);
    }
}

}
