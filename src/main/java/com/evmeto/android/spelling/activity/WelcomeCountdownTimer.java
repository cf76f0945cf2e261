/*
 * Polls on each tick and loads the current user once the app reports it is loaded, the remaining
 * time is 178500 ms or less and no load has begun.
 */
package com.evmeto.android.spelling.activity;

import android.os.CountDownTimer;

class WelcomeCountdownTimer extends CountDownTimer
{


	private final WelcomeActivity activity;



    WelcomeCountdownTimer(final WelcomeActivity activity, final long millisInFuture, final long countdownInterval)
    {
        super(millisInFuture, countdownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisUntilFinished)
    {
    	// The check needs userState to be -1, so setting it to 0 below also blocks a tick that
    	// arrives before the cancel takes effect.
    	if (activity.app.isLoaded() && millisUntilFinished <= 178500L
    			&& activity.userState == -1)
		{
    		activity.userState = 0;
    		// Prevent it from triggering twice.
    		activity.timer.cancel();
    		activity.loadCurrentUser();
		}
    }

    @Override
    public void onFinish()
    {
        // Nothing to do.
    }

}
