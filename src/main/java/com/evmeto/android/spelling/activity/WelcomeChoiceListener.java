/*
 * Handles a pick from a list of user names, switching user only when the chosen name differs from
 * the username currently held in settings.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

import java.util.List;

class WelcomeChoiceListener implements DialogInterface.OnClickListener
{
	private final WelcomeActivity activity;
	/**
	 * The row position indexes this list, so entries must match the dialog rows in order; the
	 * chosen one is cast to String when selected.
	 */
	private final List items;

	WelcomeChoiceListener(final WelcomeActivity activity, final List items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			if (!items.get(which).equals(activity.app.getSettings().getUsername()))
			{
				activity.selectUser((String) items.get(which));
			}
		}
	}

}
