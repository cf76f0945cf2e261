package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;

/**
 * OK button of the confirm screen; returns result code 0 to the caller.
 */
class ConfirmOkListener implements View.OnClickListener
{
	private final ConfirmActivity activity;

	ConfirmOkListener(final ConfirmActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			// 0 equals Activity.RESULT_CANCELED, which is also what a caller receives when the
			// screen closes without either button.
			activity.app.getSoundManager().playSound(R.raw.button);

			// Set result for parent activity.
			activity.setResult(0);

			// The result must be set before leaving, or the caller will not receive it.
			activity.onBackPressed();
		}
	}
}
