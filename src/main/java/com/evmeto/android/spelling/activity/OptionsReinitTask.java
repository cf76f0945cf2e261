package com.evmeto.android.spelling.activity;

import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;

/**
 * Reinitialise the spelling lists in the background.
 */
class OptionsReinitTask extends AsyncTask<Void, Void, String> {
    final PreferencesActivity activity;

OptionsReinitTask(PreferencesActivity activity) {
    this.activity = activity;
}

@Override
protected void onPreExecute() {
    // don't need to do anything here
}

/**
 * Clear and reload the spelling lists.
 */
@Override
protected String doInBackground(Void... params) {
    // Runs off the main thread. The lists are emptied before reloading for the current language,
    // so old entries do not mix with new ones.
    this.activity.app.getModel().clearYears();
    this.activity.app.getModel().initialize(this.activity.app.getDatabase(), this.activity.app.getActiveUser());
    FlurryAgent.logEvent("options_reinit");
    return null;
}

/**
 * Close the restart dialog and show the reload dialog.
 */
@Override
protected void onPostExecute(String result) {
    // Runs on the main thread after the reload, so the dialogs can be touched here. The result is
    // always null.
    this.activity.restartDialog.dismiss();
    this.activity.showReloadDialog();
}

}
