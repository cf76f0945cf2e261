package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evmeto.android.util.RecordingType;

/**
 * OK button of the edit dialog; takes the typed text and saves the edit.
 */
class EditConfirmListener implements DialogInterface.OnClickListener
{
	private final DefinitionActivity activity;
	private final EditText input;
	private final RecordingType type;

	EditConfirmListener(final DefinitionActivity activity, final EditText input, final RecordingType type)
	{
		this.activity = activity;
		this.input = input;
		this.type = type;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			// saveEdit takes only the type, so the text goes through this activity field and must
			// be set before it runs.
			activity.editedText = input.getText().toString();
			activity.saveEdit(type);
		}
	}
}
