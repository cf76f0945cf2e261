/*
 * Ties the definition screen's tutorial to stored settings: it starts only while the settings
 * report it pending, and is marked done through the settings when it finishes.
 */
package com.evmeto.android.spelling.activity;

import com.evmeto.android.spelling.TutorialCallback;

class DefinitionTutorialCallback implements TutorialCallback
{
	private final DefinitionActivity activity;

	DefinitionTutorialCallback(final DefinitionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldStart()
	{
		return activity.application.getSettings().isDefinitionTutorialPending();
	}

	@Override
	public void onTutorialFinished()
	{
		// Set tutorial setting.
		activity.application.getSettings().markDefinitionTutorialDone(activity.application);
	}
}
