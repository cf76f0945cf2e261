/*
 * Add-user dialog button that plays the click sound and selects the user named in userNameInput,
 * reading that text when the button is clicked; nothing happens once the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

import com.evmeto.android.spelling.R;

class WelcomeSubmitListener implements DialogInterface.OnClickListener
{
	private final WelcomeActivity activity;

	WelcomeSubmitListener(final WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			activity.app.getSoundManager().playSound(R.raw.button);
			activity.selectUser(activity.userNameInput.getText().toString());
		}
	}
}
