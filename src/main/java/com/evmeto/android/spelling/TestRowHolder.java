/*
 * Caches a test row's text view and its right and wrong marks, and is stored as the row view's
 * tag.
 */
package com.evmeto.android.spelling;

import android.widget.ImageView;
import android.widget.TextView;

class TestRowHolder {
    final TestRowItem owner;
    TextView textView;
    ImageView rightMark;
    ImageView wrongMark;

    TestRowHolder(TestRowItem owner) {
        this.owner = owner;
    }
}
