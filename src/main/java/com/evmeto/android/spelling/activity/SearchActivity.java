/*
 * Collects a search string and one of three search scopes and hands them back to the calling
 * activity as a result. The OK button's listener gets this activity, and the Cancel button's gets
 * it too, while onBackPressed and submitSearch end it with a result. Result code 0 means a search
 * with both extras set, and 1 means nothing usable: 1 comes with no data on Back, or with only the
 * search text when no scope is checked.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.lookup.SearchScope;
import com.flurry.android.FlurryAgent;

/**
 * The search words screen
 */
public class SearchActivity extends Activity {

    // commonly used members
    SpellingApplication app;

    private LinearLayout searchLayout;

    private EditText searchInput;
    private RadioGroup searchTypeGroup;
    private TextView searchTitle;

    /**
     * Creates the activity
     *
     * @param savedInstanceState the bundle being passed in
     */
    @Override
	public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        app = (SpellingApplication) getApplication();
        searchLayout         = (LinearLayout) findViewById (R.id.search);

        if (app.isExiting()) {
            finish();
        }
        else {

            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            searchInput = (EditText)findViewById(R.id.searchString);
            searchTypeGroup = (RadioGroup)findViewById(R.id.searchType);
            // The title reads the caller's "Error" extra as a string resource id, so the caller
            // must start this screen with that int extra; getExtras() returns null when no extras
            // were sent.
            searchTitle = (TextView)findViewById(R.id.searchTitle);

            // OK cancel buttons
            ImageButton button = (ImageButton)findViewById(R.id.searchOK);
            button.setOnClickListener(new SearchButtonClickListener (this));

            button = (ImageButton)findViewById(R.id.searchCancel);
            button.setOnClickListener(new SearchBackClickListener (this));

            // message
            searchTitle.setText (getIntent ().getExtras ().getInt ("Error"));
        }
	}

    /**
     * Activity started, track with flurry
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
            FlurryAgent.logEvent("search");
        }
    }

    /**
     * Resuming the activity from background.  Close if the app is exiting.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (app.isExiting()) {
            finish();
        }
    }

    /**
     * Activity stop, track with flurry
     */
    @Override
    protected void onStop() {

        super.onStop();

        // stop flurry
        FlurryAgent.onEndSession(this);
    }

    /**
     * Do some cleanup
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        app.unbindViews(searchLayout);

        System.gc();
    }

    /**
     * Cancel search and go back
     */
    @Override
    public void onBackPressed () {
        // Code 1 with no data tells the caller the search was cancelled, the same code the
        // unknown-scope path uses.
        setResult(1);
        finish();
    }

    /**
     * Submit search back to caller
     */
    final void submitSearch () {

        Intent data = new Intent();
        // The text goes in as typed, so an empty field still yields an empty "Search" string
        // rather than a missing extra.
        data.putExtra("Search", searchInput.getText().toString());

        // With no radio button checked the id is -1, which matches no case and falls to the
        // default branch.
        switch (searchTypeGroup.getCheckedRadioButtonId()) {

            case R.id.searchTeacher: {
                FlurryAgent.logEvent ("search_teacher");
                // The enum's name travels as a string, so the caller can turn it back into a
                // SearchScope with valueOf.
                data.putExtra("Type", SearchScope.TEACHER.name ());
                break;
            }
            case R.id.searchParent: {
                FlurryAgent.logEvent ("search_parent");
                data.putExtra("Type", SearchScope.PARENT.name ());
                break;
            }
            case R.id.searchZipcode: {
                FlurryAgent.logEvent ("search_zipcode");
                data.putExtra("Type", SearchScope.ZIPCODE.name ());
                break;
            }
            default: {
                FlurryAgent.logEvent ("search_unknown");
                // The data here holds the search text but no "Type", and the return keeps the code
                // below from overwriting this result with 0.
                setResult(1, data);
                finish ();
                return;
            }
        }

        // return to sender
        setResult(0, data);
        // Only the three known scopes reach this point, so a result of 0 always carries both
        // "Search" and "Type".
        finish();
    }
}
