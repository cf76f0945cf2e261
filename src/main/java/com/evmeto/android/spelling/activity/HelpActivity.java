package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.android.spelling.HtmlImageGetter;
import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The help screen
 */
public class HelpActivity extends Activity {

    // commonly used members
    SpellingApplication app;

    private ScrollView scrollView;            // the scrolling view

    /**
     * Start help screen
     *
     * @param savedInstanceState the bundle being passed in
     */
    @Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate (savedInstanceState);

        // let touches outside the window through and be notified of them
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.help);
        app                 = (SpellingApplication) getApplication();
        scrollView   	    = (ScrollView) findViewById(R.id.help);

        if (app.isExiting()) {
            finish();
        }
        else {
            setVolumeControlStream (AudioManager.STREAM_MUSIC);

            // back button
            ((ImageButton)findViewById (R.id.helpOK)).setOnClickListener (new HelpBackClickListener (this));

            // heading
            ((TextView)findViewById(R.id.helpHeader)).setText (getIntent ().getStringExtra ("Header"));

            // the main text
            TextView text = ((TextView)findViewById(R.id.helpContent));

            // sometimes the text includes an image we need to load
            if (getIntent ().getBooleanExtra("images", false)) {
                // A missing "Source" extra gives resource id 0, which openRawResource cannot
                // resolve.
                text.setText (Html.fromHtml(loadRawText(getIntent ().getIntExtra ("Source", 0)), new HtmlImageGetter (app), null));
            }
            else {
                text.setText (Html.fromHtml(loadRawText (getIntent ().getIntExtra ("Source", 0))));
            }

            text.setLinkTextColor (Color.CYAN);
            text.setMovementMethod(new SafeLinkMovementMethod(this));

            // sometimes the caller wants centering
            if (getIntent ().getExtras ().getBoolean ("center")) {
                text.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
	}

    /**
     * Called when the activity is ready to be viewed
     */
    @Override
    protected void onStart() {

        super.onStart();

        if (app.isExiting()) {
            finish();
        }
        else {

            // start flurry
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            FlurryAgent.logEvent ("help");
        }
    }

    /**
     * Focus back on this screen.  Do nothing.
     */
    @Override
    protected void onResume () {

        super.onResume ();
    }

    /**
     * Called when the activity is no longer displayed
     */
	@Override
	protected void onStop() {

		super.onStop();

		// stop flurry
        FlurryAgent.onEndSession(this);
	}

    /**
     * Called when the activity is destroyed
     */
	@Override
	public void onDestroy() {

        super.onDestroy();

        app.unbindViews(scrollView);

        System.gc();
	}

    /**
     * Closes the help screen
     */
    @Override
    public void onBackPressed () {
        finish ();
        overridePendingTransition (0, R.anim.slideup);
    }

    /**
     * Closes the help if the area outside it is touched
     *
     * @param event the touch event happening
     * @return true if handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only delivered because of FLAG_WATCH_OUTSIDE_TOUCH set in onCreate.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            this.finish();
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Loads the rich text
     *
     * @param resId the resource id for the text
     * @return the resource in a string, or null on a read error
     */
    public String loadRawText(int resId) {
        // Lines are joined without separators, so the text relies on HTML markup for line breaks.
        InputStream inputStream = getResources().openRawResource(resId);

        InputStreamReader in = new InputStreamReader(inputStream);
        BufferedReader buf = new BufferedReader(in);
        String line;
        StringBuilder text = new StringBuilder();
        try {
            while((line = buf.readLine()) != null) text.append(line);
        } catch(IOException e) {
            // A read error returns null to the Html.fromHtml caller.
            return null;
        } finally {
            try {
                buf.close();
            } catch(IOException e) {}
        }
        return text.toString();
    }
}
