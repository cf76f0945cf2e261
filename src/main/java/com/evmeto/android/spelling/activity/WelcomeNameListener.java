package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Watches the add-user name field; OK is enabled only while the field holds a name.
 */
class WelcomeNameListener implements TextWatcher
{
	private final WelcomeActivity activity;

	WelcomeNameListener(final WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s)
	{
		// The button only exists once the dialog has been shown.
		Button ok = activity.addUserDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (ok != null)
		{
			ok.setEnabled(s.toString().trim().length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
		// Nothing to do.
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// Nothing to do.
	}
}
