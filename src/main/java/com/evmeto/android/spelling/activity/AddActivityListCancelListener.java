/*
 * Cancel handler for an AddActivity dialog; it keeps the activity but takes no action when the
 * dialog is cancelled.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

class AddActivityListCancelListener implements DialogInterface.OnCancelListener
{
	@SuppressWarnings("unused")
	private final AddActivity activity;

	AddActivityListCancelListener(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// Intentionally done nothing.
	}
}
