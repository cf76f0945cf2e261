/*
 * Turns a picked dialog row into a list search on AddActivity, taking the search text from the
 * activity's items list.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

class AddActivityTeacherChoiceListener implements DialogInterface.OnClickListener
{
	private final AddActivity activity;

	AddActivityTeacherChoiceListener(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			// The position is an index into activity.items, so the list must match the dialog rows
			// in order; each entry is cast to String.
			final String search = (String) activity.items.get(which);
			activity.runListSearch(search);
		}
	}
}
