/*
 * Dialog button that ends a recording early: it has the activity stop the recording of its item
 * kind, plays the click sound and dismisses the recording dialog.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

import com.evmeto.android.spelling.R;
import com.evmeto.android.util.RecordingType;

class DefinitionStopRecordingListener implements DialogInterface.OnClickListener
{
	private final DefinitionActivity activity;
    /**
     * The recording kind handed to stopRecording, such as WORD or SENTENCE.
     */
    private final RecordingType item;

	DefinitionStopRecordingListener(final DefinitionActivity activity, final RecordingType item)
	{
		this.activity = activity;
        this.item = item;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
            activity.stopRecording(item);

			// Click
			activity.application.getSoundManager().playSound(R.raw.button);

			// Cancel the dialog
            activity.recordingDialog.dismiss();
		}
	}
}
