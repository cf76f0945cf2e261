/*
 * Limits a recording made in DefinitionActivity: ticks are ignored, and when the countdown ends it
 * stops the music player's recording and dismisses the recording dialog if one exists.
 */
package com.evmeto.android.spelling.activity;

import android.os.CountDownTimer;
import android.util.Log;

import com.evmeto.android.util.RecordingType;

class DefinitionRecordTimer extends CountDownTimer
{
	private final DefinitionActivity activity;
    private final RecordingType item;

	DefinitionRecordTimer(final DefinitionActivity activity, final long millisInFuture, final long countDownInterval,
            final RecordingType item)
	{
		super(millisInFuture, countDownInterval);
		this.activity = activity;
        this.item = item;
	}

	@Override
	public void onTick(final long millis)
	{
		// Doing nothing
	}

	@Override
	public void onFinish()
	{
		// Stop the recording
		try
		{
			activity.application.getMusicPlayer().stopRecording();
		}
		catch (final Exception e)
		{
			// A failed stop is only logged under the DefinitionActivity tag, so the dialog below
			// is still dismissed.
			Log.e("DefinitionActivity", "recordStop(" + item + "): Unable to stop recording", e);
		}

		// Cancel the dialog
		if (activity.recordingDialog != null) {
			activity.recordingDialog.dismiss();
		}
	}

}
