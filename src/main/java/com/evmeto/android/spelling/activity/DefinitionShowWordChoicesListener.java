/*
 * Button handler that plays the click sound and shows DefinitionActivity's word choice dialog,
 * which must already exist; nothing happens once the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

class DefinitionShowWordChoicesListener implements View.OnClickListener
{
	private final DefinitionActivity activity;

	DefinitionShowWordChoicesListener(final DefinitionActivity activity)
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
			activity.wordChoiceDialog.show();
		}
	}
}
