/*
 * Keeps the model's position in step with the year spinner. A selection moves the model to the
 * year, term and week that all three spinners currently show, and then refreshes the view.
 */
package com.evmeto.android.spelling.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Decide what to do when item selected.
 */
class SpellingYearSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SpellingActivity activity;

SpellingYearSpinnerListener(SpellingActivity activity) {
    this.activity = activity;
}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Spinners also report selections made in code. Calls before the activity is resumed, or ones
    // matching the model's year index already (model at 1, spinner at 1), are skipped, so only a
    // real change of year moves the model.
    if (this.activity.resumed && this.activity.app.getModel().getYearIndex() != this.activity.yearSpinner.getSelectedItemPosition()) {
        this.activity.app.getModel().moveTo(this.activity.yearSpinner.getSelectedItemPosition(),
                this.activity.termSpinner.getSelectedItemPosition(),
                this.activity.weekSpinner.getSelectedItemPosition(), false);
        this.activity.refreshView();
    }

}

@Override
public void onNothingSelected(AdapterView<?> parent) {
    // don't need to do anything here
}

}
