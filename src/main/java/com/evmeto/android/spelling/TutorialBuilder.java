/*
 * Fluent setup for a TutorialController: each setter fills one field and returns the builder.
 * build starts the delay timer, so the listener and activity must be set before build is called.
 */
package com.evmeto.android.spelling;

import android.app.Activity;

public final class TutorialBuilder {
		
	private TutorialController tutorial;
	
	private TutorialBuilder() {
		tutorial = new TutorialController();
	}
	
	public static TutorialBuilder create() {
		return new TutorialBuilder();
	}
	
	public TutorialBuilder setActivity(Activity activity) {
		tutorial.activity = activity;
		return this;
	}
	
	public TutorialBuilder setHeader(int headerResId) {
		tutorial.headerResId = headerResId;
		return this;
	}
	
	public TutorialBuilder setSource(int htmlResId) {
		tutorial.sourceId = htmlResId;
		return this;
	}
	
	public TutorialBuilder setListener(TutorialCallback listener) {
		tutorial.listener = listener;
		return this;
	}
	
	public TutorialController build() {
		tutorial.startTimer();
		return tutorial;
	}
}
