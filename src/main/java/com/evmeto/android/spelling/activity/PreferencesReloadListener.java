package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

/**
 * Close the preferences screen once the lists are rebuilt.
 */
class PreferencesReloadListener implements DialogInterface.OnClickListener {
    final PreferencesActivity activity;

PreferencesReloadListener(PreferencesActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    this.activity.finish();
}

}
