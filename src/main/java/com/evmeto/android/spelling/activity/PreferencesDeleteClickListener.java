/*
 * Answers a click on the delete preference by opening ConfirmActivity for a result instead of
 * deleting anything itself.
 */
package com.evmeto.android.spelling.activity;

import android.content.Intent;
import android.preference.Preference;

import com.evmeto.android.spelling.R;

/**
 * Ask to confirm deleting the spelling lists when clicked.
 */
class PreferencesDeleteClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesActivity activity;

PreferencesDeleteClickListener(PreferencesActivity activity) {
    this.activity = activity;
}

@Override
public boolean onPreferenceClick(Preference preference) {
    Intent i = new Intent();
    i.setClass(this.activity, ConfirmActivity.class);
    // The Title and Text extras carry string resource ids, not the text itself.
    i.putExtra("Title", R.string.prefDeleteAlertTitle);
    i.putExtra("Text", R.string.prefDeleteAlertText);
    // The confirmation's answer comes back to the preferences activity's onActivityResult tagged
    // with request code 1031.
    this.activity.startActivityForResult(i, 1031);
    this.activity.overridePendingTransition(R.anim.slidedown, 0);
    // Returning true marks the click as consumed.
    return true;
}

}
