/*
 * Runnable that opens the add-user dialog with an empty name field and its positive button
 * disabled, unless the activity is finishing.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

class WelcomeDialogShowTask implements Runnable
{
	private final WelcomeActivity activity;

	WelcomeDialogShowTask(final WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			activity.userNameInput.setText("");
			activity.addUserDialog.show();
			// AlertDialog creates its buttons when it is shown, so disabling the button has to
			// come after show.
			activity.addUserDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		}
	}
}
