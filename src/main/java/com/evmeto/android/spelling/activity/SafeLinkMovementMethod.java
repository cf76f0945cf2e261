package com.evmeto.android.spelling.activity;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement method that ignores exceptions thrown while handling touches.
 */
class SafeLinkMovementMethod extends LinkMovementMethod {
    final HelpActivity activity;

SafeLinkMovementMethod(HelpActivity activity) {
    this.activity = activity;
}

/**
 * Handle the touch, treating a failure as handled.
 */
@Override
public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    // Any exception from link handling is swallowed and the touch is reported as consumed. A
    // failing link tap never propagates out of the text view.
    try {
        return super.onTouchEvent(widget, buffer, event);
    } catch (Exception ignored) {
        return true;
    }
}

}
