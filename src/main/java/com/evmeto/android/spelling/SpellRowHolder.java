/*
 * Caches a spelling row's text view and three tick images and is stored as the row view's tag.
 */
package com.evmeto.android.spelling;

import android.widget.ImageView;
import android.widget.TextView;

class SpellRowHolder {
    final SpellRowItem owner;
    TextView textView;
    ImageView tick1;
    ImageView tick2;
    ImageView tick3;

    SpellRowHolder(SpellRowItem owner) {
        this.owner = owner;
    }
}
