/*
 * Cancel handler for an AddActivity dialog; it stores the activity but leaves cancellation without
 * any effect.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

class AddActivityTeacherCancelListener implements DialogInterface.OnCancelListener
{
	@SuppressWarnings("unused")
	private final AddActivity activity;

	AddActivityTeacherCancelListener(final AddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// Intentionally done nothing.
	}
}
