/*
 * Back button handler for DefinitionActivity: it plays the click sound, then leaves through
 * onBackPressed, and does neither once the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

class DefinitionBackListener implements View.OnClickListener
{
	private final DefinitionActivity activity;

	DefinitionBackListener(final DefinitionActivity activity)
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
			activity.onBackPressed();
		}
	}

}
