package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rate button: opens the store page and stops asking.
 */
class HangmanRateListener implements DialogInterface.OnClickListener {
    final HangmanActivity activity;

HangmanRateListener(HangmanActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    this.activity.app.getSettings().disableRate(this.activity.app);
    Intent i = new Intent(Intent.ACTION_VIEW);
    // A market: link needs a store app to open it. Rating is already off if none does.
    i.setData(Uri.parse("market://details?id=com.evmeto.android.spelling"));
    // Drops the store page from this app's task when the task is reset from the launcher.
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    this.activity.startActivity(i);
}

}
