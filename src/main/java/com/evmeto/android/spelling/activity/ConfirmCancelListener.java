package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * Cancel button of the confirm screen; returns result code 1 to the caller.
 */
class ConfirmCancelListener implements View.OnClickListener
{
	private final ConfirmActivity activity;

	ConfirmCancelListener(final ConfirmActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			// 1 is Activity.RESULT_FIRST_USER, so it differs from RESULT_OK (-1) and
			// RESULT_CANCELED (0).
			activity.app.getSoundManager().playSound(R.raw.button);

			// Set result for parent activity.
			activity.setResult(1);

			// The result must be set before leaving, or the caller will not receive it.
			activity.onBackPressed();
		}
	}
}
