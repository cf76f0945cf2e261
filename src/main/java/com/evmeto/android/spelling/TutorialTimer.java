/*
 * Delay timer whose finish shows the tutorial help and then notifies the listener; its ticks are
 * ignored.
 */
package com.evmeto.android.spelling;

import android.os.CountDownTimer;

class TutorialTimer extends CountDownTimer {

	final TutorialController owner;
	
	TutorialTimer(TutorialController owner, long totalTime, long interval) {
		super(totalTime, interval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		/*
		 * Ignore
		 */
	}

	@Override
	public void onFinish() {
		owner.showHelp();
		// listener is non-null here, because startTimer creates this timer only after checking it.
		owner.listener.onTutorialFinished();
	}
}
