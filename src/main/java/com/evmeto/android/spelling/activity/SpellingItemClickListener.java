/*
 * Opens the definition screen for a word tapped in the spelling list, using a push-left transition
 * in both directions.
 */
package com.evmeto.android.spelling.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmeto.android.spelling.R;

/**
 * Launch intent for dictionary lookup.
 */
class SpellingItemClickListener implements AdapterView.OnItemClickListener {
    final SpellingActivity activity;

SpellingItemClickListener(SpellingActivity activity) {
    this.activity = activity;
}

@Override
public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
    // The tapped position is stored as the model's word index before DefinitionActivity starts, so
    // the model already points at that word when the new screen opens.
    this.activity.app.getModel().setWordIndex(position);
    Intent i = new Intent();
    i.setClass(this.activity, DefinitionActivity.class);
    this.activity.startActivity(i);
    this.activity.overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
}

}
