package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;

/**
 * Later button: asks again after another round of launches and days.
 */
class HangmanLaterListener implements DialogInterface.OnClickListener {
    final HangmanActivity activity;

HangmanLaterListener(HangmanActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    // Rating stays enabled and only the counter starts again, unlike the rate and idea buttons.
    this.activity.app.getSettings().resetRateCounter(this.activity.app);
}

}
