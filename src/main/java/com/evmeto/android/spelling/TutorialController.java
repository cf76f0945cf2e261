/*
 * Shows a help screen once after a short delay, if its callback agrees. startTimer asks the
 * listener and, only when shouldStart returns true, runs a TutorialTimer whose finish calls
 * showHelp. cancelTimer stops a pending run and does nothing if no timer was started.
 */
package com.evmeto.android.spelling;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.evmeto.android.spelling.activity.HelpActivity;

public class TutorialController {
	
	Activity activity;
	int headerResId;
	int sourceId;
	TutorialCallback listener;
	
	private CountDownTimer timer = null;
	
	/*
	 * Use TutorialBuilder
	 */
	TutorialController() {
	}
	
	final void startTimer() {
		if (listener == null || !listener.shouldStart()) {
			return;
		}
		// 1500 ms total with a 3000 ms tick interval, which in effect gives a single 1.5 s delay
		// before onFinish.
		timer = new TutorialTimer(this, 1500, 3000);
		timer.start();
	}
	
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
	
	public void showHelp() {
		try {
            Intent intent = new Intent();
            intent.setClass(activity, HelpActivity.class);
            intent.putExtra("Header", activity.getResources().getString(headerResId));
            intent.putExtra("Source", sourceId);
            intent.putExtra("images", true);
            activity.startActivity(intent);
            /*
             * Override default animation.
             */
            activity.overridePendingTransition(R.anim.slidedown, 0);
        } catch (Exception e) {
            // Any failure while starting the help screen, such as a missing activity, is logged
            // here rather than thrown.
            Log.w("Tutorial", "No activity to trigger from", e);
        }
	}

}
