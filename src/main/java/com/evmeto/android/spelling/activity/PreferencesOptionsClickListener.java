/*
 * Opens OptionsActivity from the preferences screen when its preference is clicked. The new screen
 * slides down in, and the exit animation is 0 so the current screen gets none.
 */
package com.evmeto.android.spelling.activity;

import android.content.Intent;
import android.preference.Preference;

import com.evmeto.android.spelling.R;

/**
 * Open options activity.
 */
class PreferencesOptionsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesActivity activity;

PreferencesOptionsClickListener(PreferencesActivity activity) {
    this.activity = activity;
}

@Override
public boolean onPreferenceClick(Preference preference) {
    Intent i = new Intent();
    i.setClass(this.activity, OptionsActivity.class);
    this.activity.startActivity(i);
    this.activity.overridePendingTransition(R.anim.slidedown, 0);
    // Returning true tells the preference framework the click was handled.
    return true;
}

}
