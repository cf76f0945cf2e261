/*
 * Shows a splash of three chained animations and then opens the welcome screen, or opens it
 * straight away when the doSplash resource is false. Each SplashAnimationListener is given the
 * view that just animated, the next view and animation, a label and a sound resource; the last one
 * gets no successor, the label "end" and -1 for the sound.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.util.AnimationFactory;

public class SplashActivity extends Activity {
	
	//containers
	ImageView logoView;
	ImageView glowView;
	FrameLayout rootLayout;
	
	SpellingApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		app = (SpellingApplication) this.getApplication();
		rootLayout = (FrameLayout) findViewById(R.id.splash);
		
		//set sound output to media
	      this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// doSplash is a boolean resource, so the splash can be switched on or off per resource
		// configuration without changing code.
		if (getResources().getBoolean(R.bool.doSplash)) {
			logoView = (ImageView) findViewById(R.id.splashImg);
			glowView = (ImageView) findViewById(R.id.splashImgGlow);
			
			//create the animations
			Animation slideInAndDown = AnimationFactory.createSlideDown(this, 0, 2500);
			Animation fadeIn = AnimationFactory.createFadeIn(0, 3000);
			Animation hold = AnimationFactory.createPause(0, 1500);
		
			//attach listeners
			slideInAndDown.setAnimationListener(new SplashAnimationListener(
					this, this, logoView, glowView, fadeIn, "fadeIn", R.raw.bounce));
			
			// The glow view fades in, then the hold animation follows on the same view as a pause
			// before the sequence ends.
			fadeIn.setAnimationListener(new SplashAnimationListener(
					this, this, glowView, glowView, hold, "hold", R.raw.intro));
			
			// Last step of the chain: no next view or animation, and -1 for the sound.
			hold.setAnimationListener(new SplashAnimationListener(
					this, this, glowView, null, null, "end", -1));
			
			//start slide in
			logoView.startAnimation(slideInAndDown);
			
		} else {
			this.startWelcome();
		}
	}
	
	@Override
    public void onDestroy(){
		super.onDestroy();
		
		//unbind ui
		app.unbindViews(rootLayout);
		System.gc();
	}
	
	/**
	 * Calling finish() first keeps the splash out of the back stack, so back from the welcome
	 * screen does not return here.
	 */
	public void startWelcome() {
		finish();
		Intent splashIntent = new Intent();
		splashIntent.setClass(this, WelcomeActivity.class);
		startActivity(splashIntent);
		this.overridePendingTransition(R.anim.longholdout, R.anim.longfadeout);
	}
	
	//disable back button for this activity
	@Override
	public void onBackPressed() {}
}
