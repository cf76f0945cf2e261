/*
 * Shows a word tapped in the test grid, but only once the test has started.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listen for when words in grid are clicked.
 */
class TestItemClickListener implements AdapterView.OnItemClickListener {
    final TestActivity activity;

TestItemClickListener(TestActivity activity) {
    this.activity = activity;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A startTime of 0 means no test is running, so taps on the grid have no effect.
    if (this.activity.startTime != 0) {
        this.activity.showWord(position);
    }
}

}
