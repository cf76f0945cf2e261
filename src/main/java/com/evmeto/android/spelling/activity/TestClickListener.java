package com.evmeto.android.spelling.activity;

import android.view.View;

/**
 * Test button: opens the spelling test.
 */
class TestClickListener implements View.OnClickListener {
    final GameActivity activity;

TestClickListener(GameActivity activity) {
    this.activity = activity;
}

@Override
public void onClick(View v) {
    this.activity.openTest();
}

}
