package com.evmeto.android.spelling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.android.util.ListItem;

/**
 * A dialog list row with an icon and text; the action code tells the listener what was chosen.
 */
public class DefinitionChoice implements ListItem {

    protected final int icon;
    protected final String text;
    protected final int action;

    public DefinitionChoice(int icon, String text, int action) {
        this.icon = icon;
        this.text = text;
        this.action = action;
    }

    /**
     * The dialog listener switches on this code, not on the row's position.
     */
    public int getAction() {
        return action;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View renderView(Context context, int layoutResource, View view) {
        // Only a null view is inflated, so a recycled row keeps its layout and just gets the new
        // icon and text. With no parent given, the layout's root params are not applied.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResource, null);
        }
        ((ImageView) view.findViewById(R.id.listRowIcon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.listRowText)).setText(text);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSelectable() {
        // Every choice row can be tapped.
        return true;
    }
}
