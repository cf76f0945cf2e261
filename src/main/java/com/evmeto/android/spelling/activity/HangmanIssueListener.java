package com.evmeto.android.spelling.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evmeto.android.spelling.R;

/**
 * Idea button: opens a mail to send an idea or issue, and stops asking.
 */
class HangmanIssueListener implements DialogInterface.OnClickListener {
    final HangmanActivity activity;

HangmanIssueListener(HangmanActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    // Rating is turned off first, so it stays off even if no screen can take the mail.
    this.activity.app.getSettings().disableRate(this.activity.app);
    // mailto: with no address leaves the recipient to the user. ACTION_SENDTO limits the choice to
    // mail apps.
    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    i.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.rateIdea));
    this.activity.startActivity(i);
}

}
