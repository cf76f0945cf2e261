/*
 * Button handler that plays the click sound and shows DefinitionActivity's definition choice
 * dialog, which must already exist; nothing happens once the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

class DefinitionShowDefinitionChoicesListener implements View.OnClickListener
{
	private final DefinitionActivity activity;

	DefinitionShowDefinitionChoicesListener(final DefinitionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			activity.application.getSoundManager().playSound(R.raw.button);
			activity.definitionChoiceDialog.show();
		}
	}
}
