/*
 * Maps a pick in the sentence choice dialog to an action on DefinitionActivity for the SENTENCE
 * field: action 0 edits it, 1 plays its recording and 2 starts recording it.
 */
package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.evmeto.android.spelling.DefinitionChoice;
import com.evmeto.android.util.RecordingType;

class SentenceChoiceListener implements DialogInterface.OnClickListener
{
	private final DefinitionActivity activity;

	SentenceChoiceListener(final DefinitionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Do nothing if activity is finishing.
		if (!activity.isFinishing())
		{
			// The branch follows the adapter item's action code, not the row position, so rows can
			// be reordered without changing what each one does.
			final DefinitionChoice choice = (DefinitionChoice) activity.sentenceChoiceAdapter.getItem(which);
			switch (choice.getAction())
			{
				case 0:
					activity.editField(RecordingType.SENTENCE);
					break;
				case 1:
					activity.playRecording(RecordingType.SENTENCE);
					break;
				case 2:
					activity.startRecording(RecordingType.SENTENCE);
					break;
				default:
					// Unknown action codes are logged with the row position and otherwise ignored.
					Log.w("DefinitionActivity", "Unknown choice " + which);
					break;
			}
		}
	}
}
