/*
 * Welcome screen button handler: it plays the click sound and calls openSoundOptions on
 * WelcomeActivity, skipping both once the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

class WelcomeSoundOptionsListener implements View.OnClickListener
{
	private final WelcomeActivity activity;

	WelcomeSoundOptionsListener(final WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View view)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			activity.app.getSoundManager().playSound(R.raw.button);
			activity.openSoundOptions();
		}
	}
}
