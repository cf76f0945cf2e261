/*
 * Handles the keyboard's Done, Next and Send actions in the test's answer field. An empty field
 * repeats the current word. A filled field submits the word unless it is the last one, in which
 * case only the marking-time message is spoken.
 */
package com.evmeto.android.spelling.activity;

import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evmeto.android.spelling.R;
import com.flurry.android.FlurryAgent;

/**
 * Listener to submit word.
 */
class TestEditorActionListener implements TextView.OnEditorActionListener {
    final TestActivity activity;

TestEditorActionListener(TestActivity activity) {
    this.activity = activity;
}

@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
            || actionId == EditorInfo.IME_ACTION_SEND) {
        if (v.getText().length() < 1) {
            // repeat the current word
            FlurryAgent.logEvent("test_repeat");
            this.activity.speakWord();
            handled = true;
        } else {
            // currentIndex counts from zero through spellingOrder; with 10 words, indexes 0 to 8
            // submit and index 9 falls through to the marking message.
            if (this.activity.currentIndex < this.activity.spellingOrder.size() - 1) {
                // submit the word and continue test
                this.activity.submitWord();
                handled = true;
            } else {
                // last word: say the marking time message
                this.activity.app.speak(this.activity,
                        this.activity.getResources().getString(R.string.testMarkingTime), TextToSpeech.QUEUE_FLUSH);
            }
        }
    }
    // Returning false, for other actions and for the last word, leaves the action to the editor's
    // default handling.
    return handled;
}

}
