package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

/**
 * Once the lists are rebuilt, start the app again from the welcome screen and close the
 * preferences screen, so no screen keeps positions in the old lists.
 */
class PreferencesReloadListener implements DialogInterface.OnClickListener {
    final PreferencesActivity activity;

PreferencesReloadListener(PreferencesActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    // The restart comes first and then this screen is finished, so a new screen is already
    // starting when this one closes.
    this.activity.app.restart();
    this.activity.finish();
}

}
