/*
 * Reacts to a tap on the download control by playing the button sound, recording a
 * "lists_download" event with Flurry, and then asking the add activity to start its search.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;

import com.evmeto.android.spelling.R;
import com.flurry.android.FlurryAgent;

/**
 * Start a download when the button is clicked.
 */
class AddDownloadClickListener implements View.OnClickListener {
    final AddActivity activity;

AddDownloadClickListener(AddActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    this.activity.app.getSoundManager().playSound(R.raw.button);
    FlurryAgent.logEvent("lists_download");
    this.activity.startSearch();
}

}
