/*
 * Turns a picked dialog row into a word search on AddActivity, using the row position to choose
 * the search text.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

class AddActivityListChoiceListener implements DialogInterface.OnClickListener
{
	private final AddActivity activity;

	AddActivityListChoiceListener(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			// The position indexes activity.items, so that list must match the dialog rows in
			// order, and each entry is cast to String.
			final String search = (String) activity.items.get(which);
			activity.runWordSearch(search);
		}
	}
}
