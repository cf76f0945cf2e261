package com.evmeto.android.spelling;

/**
 * Lets the host screen control and observe the delayed tutorial.
 */
public interface TutorialCallback {
	/*
	 * Whether the Tutorial should be started.
	 */
	boolean shouldStart();
	/*
	 * Called once the tutorial help has been shown.
	 */
	void onTutorialFinished();
}
