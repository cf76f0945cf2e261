package com.evmeto.android.spelling.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.flurry.android.FlurryAgent;

/**
 * Simple preferences screen offering a few options
 */
public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Runnable {

    // commonly used members
    SpellingApplication app;

    // the various prefereces and their original values
    private PreferenceScreen schoolYearPref;
    private PreferenceScreen schoolTermPref;
    private ListPreference schoolWeeksPref;

    // user specific prefs
    private PreferenceScreen userPref;
    private EditTextPreference teacherDownloadPref;

    // setting whose change requires a restart
    private int originalSetting;
    ProgressDialog restartDialog;

    /**
     * Makes and populates the activity
     *
     * @param savedInstanceState the bundle being passed in
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        app = (SpellingApplication) getApplication();

        if (app.isExiting()) {
            finish();
        }
        else
        {

            setVolumeControlStream (AudioManager.STREAM_MUSIC);

            addPreferencesFromResource(R.xml.preferences);

            // load our saved values
            schoolYearPref = (PreferenceScreen)findPreference("school-year");
            schoolTermPref = (PreferenceScreen)findPreference("school-term");
            schoolWeeksPref = (ListPreference)findPreference("school-weeks");

            // user specific preferences
            userPref = (PreferenceScreen)findPreference("user");
            teacherDownloadPref = (EditTextPreference)findPreference("download-teacher");

            bindPreferenceClicks ();

            // Taken before any edits so a later change can be detected in onBackPressed.
            originalSetting = app.getSettings().getRestartSetting();
            refreshSummaries();
        }
    }

    /**
     * Binds on click listeners for the custom options.
     */
    private void bindPreferenceClicks () {

        // options
        findPreference("options").setOnPreferenceClickListener(new PreferencesOptionsClickListener(this));
        findPreference("user-delete").setOnPreferenceClickListener(new PreferencesDeleteClickListener (this));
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
            FlurryAgent.logEvent("options");
        }
    }

    /**
     * Stop listening for preference changes
     */
    @Override
    protected void onPause () {

        super.onPause();
        // Paired with the registration in onResume so changes are only handled while visible.
        unregisterPrefListener ();
    }

    /**
     * Unregister the listener
     */
    public void unregisterPrefListener () {
        getPreferenceScreen ().getSharedPreferences ().unregisterOnSharedPreferenceChangeListener (this);
    }

    /**
     * Resuming the activity from background.  Watch preference changes.
     */
    @Override
    protected void onResume () {

        super.onResume ();
        getPreferenceScreen ().getSharedPreferences ().registerOnSharedPreferenceChangeListener (this);
    }

    /**
     * Activity stopped, end the flurry session
     */
    @Override
    protected void onStop() {

        super.onStop();

        // stop flurry
        FlurryAgent.onEndSession(this);
    }

    /**
     * Clicking the back button
     */
    @Override
    public void onBackPressed() {

        // store the settings
        app.getSettings().saveVolumes (app);

        if (originalSetting != app.getSettings().getRestartSetting()) {
            // warning dialog while restarting
            this.restartDialog = ProgressDialog.show(this, "", getResources().getText(R.string.prefRestart), true, false);
            new OptionsReinitTask(this).execute();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Deletes the current user and restarts the app after the confirmation returns
     *
     * @param requestCode sub activity code
     * @param resultCode child code
     * @param resultData result information
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // Code 1031 with result 0 is the confirmed delete-user request.
        if (requestCode == 1031 && resultCode == 0) {

            // Unregister first so deleting settings does not fire onSharedPreferenceChanged.
            unregisterPrefListener ();

            // The current user is read for both calls before deleteUser runs, so data and user
            // match.
            app.deleteUserData(app.getSettings().getUsername ());
            app.getSettings().clearUserData (app, app.getSettings().getUsername());
            app.restart();

            // don't show options screen
            finish();
        }

        // do nothing normally
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Tells that the lists were rebuilt; OK starts the app again from the welcome screen
     */
    void showReloadDialog () {

        new AlertDialog.Builder (this)
                .setMessage (R.string.prefReloaded)
                .setCancelable (false)
                .setPositiveButton (android.R.string.ok, new PreferencesReloadListener (this))
                .show ();
    }

    /**
     * Run method does nothing
     */
    public void run () {
        // nothing to do
    }

    /**
     * Updates the summary text when a setting changes
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only refresh when the settings report the change as handled.
        if (app.getSettings().onPreferenceChanged(this, sharedPreferences, key)) {

            refreshSummaries();
            onContentChanged();
        }
    }

    /**
     * Called after a setting is updated
     */
    private void refreshSummaries() {

        schoolYearPref.setSummary(app.getSettings().getSchoolYearLabel());
        schoolTermPref.setSummary(app.getSettings().getTermRangeLabel ());
        schoolWeeksPref.setSummary(app.getSettings().getWeekRangeLabel());

        userPref.setSummary(app.getSettings().describeUser ());

        // The download entry is enabled only when the settings allow it.
        teacherDownloadPref.setEnabled(app.getSettings().isSpellingCityDownload ());
    }
}
