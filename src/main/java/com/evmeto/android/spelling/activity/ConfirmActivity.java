/*
 * Shows a confirmation screen whose title and text come from the Title and Text intent extras,
 * with an OK button and, unless OkOnly is set, a Cancel button. The result is preset for leaving
 * without a button: RESULT_CANCELED when OkOnly is set, RESULT_FIRST_USER otherwise. The window
 * flags let a touch outside the window arrive as ACTION_OUTSIDE, which sets that same result and
 * closes the screen.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;

public class ConfirmActivity extends Activity {

	SpellingApplication app;
	private boolean okOnly;
	
	private RelativeLayout layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FLAG_NOT_TOUCH_MODAL passes outside touches to the windows behind, and
		// FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
                					      WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH); 
		
		setContentView(R.layout.confirm);
		
		app = (SpellingApplication) getApplication();
		
		layout = (RelativeLayout)findViewById(R.id.confirm);
		
		// When the application is exiting, finish without wiring the buttons; app is assigned
		// first because onStart and onDestroy use it.
		if (app.isExiting()) {
			finish();
		} else {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			((TextView)this.findViewById(R.id.confirmHeader)).setText(getIntent().getIntExtra("Title", R.string.confirmDefaultTitle));
			((TextView)this.findViewById(R.id.confirmContent)).setText(getIntent().getIntExtra("Text", R.string.confirmDefaultText));
			
			okOnly = getIntent().getBooleanExtra("OkOnly", false);
			// The back key leaves with the result of an outside touch; the buttons set their own.
			setResult(okOnly ? RESULT_CANCELED : RESULT_FIRST_USER);
			
			((ImageButton)this.findViewById(R.id.confirmOK)).setOnClickListener(new ConfirmOkListener(this));
			
			ImageButton cancelButton = (ImageButton)this.findViewById(R.id.confirmCancel);
			
			if (okOnly) {
				cancelButton.setVisibility(View.GONE);
			} else {
				cancelButton.setOnClickListener(new ConfirmCancelListener(this));
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (app.isExiting()) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
				
		// Releases the layout's views through the application when the screen is torn down.
		app.unbindViews(layout);
		System.gc();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		// Outside touch: set the same result as back, then close.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			setResult(okOnly ? RESULT_CANCELED : RESULT_FIRST_USER);
			onBackPressed();

			handled = true;
		} else {
			handled = super.onTouchEvent(event);
		}

		return handled;
	}
	
	@Override
	public void onBackPressed() {
	    finish();
	    
	    overridePendingTransition(0, R.anim.slideup);
	}
}
