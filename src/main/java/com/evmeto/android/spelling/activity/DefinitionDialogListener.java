/*
 * Dialog button handler for DefinitionActivity whose only effect is playing the click sound, which
 * is skipped while the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

import com.evmeto.android.spelling.R;

class DefinitionDialogListener implements DialogInterface.OnClickListener
{
	private final DefinitionActivity activity;

	DefinitionDialogListener(final DefinitionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			activity.application.getSoundManager().playSound(R.raw.button);
		}
	}
}
