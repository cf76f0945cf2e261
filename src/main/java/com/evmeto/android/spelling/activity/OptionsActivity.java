/*
 * Shows three volume bars, for voice, sound effects and music, each set from the current values on
 * the application's sound manager, and hands every change to its own listener, which gets this
 * activity. OK and Cancel go to their own listeners. The fraction values, soundVolume and
 * musicVolume, are shown on a 0 to 20 scale, while the voice bar uses the stream's own range.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.util.VolumeCallback;
import com.flurry.android.FlurryAgent;

/**
 * Options screen
 */
public class OptionsActivity extends Activity {

    // commonly used members
    SpellingApplication app;

    /**
     * Fractions of full volume; multiplying by 20 gives the bar position.
     */
    float soundVolume;
    float musicVolume;
    /**
     * Kept in stream units, the same scale as the voice bar's maximum.
     */
    int voiceVolume;

    private SeekBar soundSeekBar;
    private SeekBar musicSeekBar;
    private SeekBar voiceSeekBar;
    private LinearLayout optionsLayout;

    VolumeCallback voiceVolumeCallback;

    /**
     * Starts the options activity
     *
     * @param savedInstanceState the bundle being passed in
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView (R.layout.options);
        app                 = (SpellingApplication) getApplication();
        optionsLayout       = (LinearLayout) findViewById(R.id.option);

        if (app.isExiting()) {
            finish();
        }
        else {

            voiceVolumeCallback = new OptionsSpeechCallback(this);

            // the sounds the volume bars play, loaded ahead
            if (!app.getSoundManager().isLoaded(R.raw.bleep)) {
                app.getSoundManager().load(R.raw.bleep);
            }
            if (!app.getSoundManager().isLoaded(R.raw.harp)) {
                app.getSoundManager().load(R.raw.harp);
            }

            // The voice bar's maximum comes from the sound manager, so progress maps straight to
            // stream volume with no scaling.
            voiceVolume = app.getSoundManager().getStreamVolume();
            voiceSeekBar = (SeekBar) findViewById(R.id.optionVoice);
            voiceSeekBar.setMax(app.getSoundManager().getMaxVolume());
            voiceSeekBar.setProgress(voiceVolume);
            voiceSeekBar.setOnSeekBarChangeListener(new OptionsVoiceVolumeListener (this));

            soundVolume = app.getSoundManager().getEffectVolume();
            soundSeekBar = (SeekBar) findViewById(R.id.optionSound);
            soundSeekBar.setMax(20);
            // The cast truncates, so an effect volume of 0.37 gives 7.4 and the bar starts at 7; a
            // value of 1.0 fills it at 20.
            soundSeekBar.setProgress((int)(20 * soundVolume));
            soundSeekBar.setOnSeekBarChangeListener(new OptionsBleepVolumeListener (this));

            // The music bar's starting position is read from getSpeechVolume and scaled the same
            // way.
            musicVolume = app.getSoundManager().getSpeechVolume ();
            musicSeekBar = (SeekBar) findViewById(R.id.optionMusic);
            musicSeekBar.setMax(20);
            musicSeekBar.setProgress((int)(20 * musicVolume));
            musicSeekBar.setOnSeekBarChangeListener(new OptionsHarpVolumeListener (this));

            // OK button
            ImageButton button = ((ImageButton)findViewById (R.id.optionOK));
            button.setOnClickListener(new OptionsOkClickListener (this));

            // cancel button
            button = ((ImageButton)findViewById (R.id.optionCancel));
            button.setOnClickListener(new OptionsCancelClickListener (this));
        }
    }

    /**
     * Focus back on this screen.  Do nothing.
     */
    @Override
    protected void onResume () {
        super.onResume ();
    }

    @Override
	protected void onStart() {

		super.onStart();

        // Closing here as well as in onCreate covers a restart after the application began
        // exiting.
        if (app.isExiting()) {
            finish();
        }
        else {

            // start flurry
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            FlurryAgent.logEvent ("options_sound");
        }
	}

    @Override
	protected void onStop() {

		super.onStop();

		// stop flurry
        FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        app.unbindViews(optionsLayout);
        System.gc();
	}

    /**
     * Go back to previous screen
     */
	@Override
	public void onBackPressed () {
        finish ();
        overridePendingTransition (0, R.anim.slideup);
	}

}
