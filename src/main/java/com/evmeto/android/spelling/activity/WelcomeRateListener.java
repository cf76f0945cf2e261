/*
 * Welcome screen button handler: it plays the click sound and calls rateApp on WelcomeActivity,
 * doing neither once the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

class WelcomeRateListener implements View.OnClickListener
{
	private final WelcomeActivity activity;

	WelcomeRateListener(final WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			activity.app.getSoundManager().playSound(R.raw.button);
			activity.rateApp();
		}
	}
}
