/*
 * Maps a pick in the word choice dialog to an action on DefinitionActivity: action 0 edits the
 * WORD field, 1 plays its recording, 2 starts recording it and 3 shows the results.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.evmeto.android.spelling.DefinitionChoice;
import com.evmeto.android.util.RecordingType;

class WordChoiceListener implements DialogInterface.OnClickListener
{
	private final DefinitionActivity activity;

	WordChoiceListener(final DefinitionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			// The adapter item's action code, not the row position, picks the branch, so rows may
			// be reordered freely.
			final DefinitionChoice choice = (DefinitionChoice) activity.wordChoiceAdapter.getItem(which);
			switch (choice.getAction())
			{
				case 0:
					activity.editField(RecordingType.WORD);
					break;
				case 1:
					activity.playRecording(RecordingType.WORD);
					break;
				case 2:
					activity.startRecording(RecordingType.WORD);
					break;
				case 3:
					activity.showResults();
					break;
				default:
					// Unknown action codes are logged with the row position and otherwise ignored.
					Log.w("DefinitionActivity", "Unknown choice " + which);
					break;
			}
		}
	}
}
