package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.evmeto.android.spelling.DefinitionChoice;
import com.evmeto.android.util.RecordingType;

/**
 * Handles the definition choice dialog: 0 edits, 1 plays and 2 records.
 */
class DefinitionChoiceListener implements DialogInterface.OnClickListener
{
	private final DefinitionActivity activity;

	DefinitionChoiceListener(final DefinitionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			// which is the row position; the action is read from the row itself, so moving rows
			// keeps their actions.
			final DefinitionChoice choice = (DefinitionChoice) activity.definitionChoiceAdapter.getItem(which);
			// The cases must match the action codes the DefinitionChoice rows were built with.
			switch (choice.getAction())
			{
				// All three actions work on the definition field only.
				case 0:
					activity.editField(RecordingType.DEFINITION);
					break;
				case 1:
					activity.playRecording(RecordingType.DEFINITION);
					break;
				case 2:
					activity.startRecording(RecordingType.DEFINITION);
					break;
				default:
					// The log shows the index, not the action code that did not match.
					Log.w("DefinitionActivity", "Unknown choice " + which);
					break;
			}
		}
	}
}
