/*
 * A list row that shows a word's text and three tick images, each tick shown or hidden by its own
 * flag. The setters only update fields, so nothing changes on screen until renderView runs again.
 * On first use renderView inflates a fresh row and keeps its child views in a SpellRowHolder set
 * as the view's tag. A recycled view is reused through that tag instead of looking the views up
 * again.
 */
package com.evmeto.android.spelling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.android.util.ListItem;

public class SpellRowItem implements ListItem {

    protected SpellRowHolder holder;

    protected CharSequence text = "";

    protected Long wordId;

    protected boolean tick1Shown = false;
    protected boolean tick2Shown = false;
    protected boolean tick3Shown = false;

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setWordId(Long wordId) {
        this.wordId = wordId;
    }

    public void setTick3Shown(boolean value) {
        tick3Shown = value;
    }

    public void setTick1Shown(boolean value) {
        tick1Shown = value;
    }

    public void setTick2Shown(boolean value) {
        tick2Shown = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View renderView(Context context, int layoutResource, View view) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.spelling_row, null);
            holder = new SpellRowHolder(this);
            holder.textView = (TextView) view.findViewById(R.id.spellRowText);
            holder.tick1 = (ImageView) view.findViewById(R.id.spellRowTick1);
            holder.tick2 = (ImageView) view.findViewById(R.id.spellRowTick2);
            holder.tick3 = (ImageView) view.findViewById(R.id.spellRowTick3);
            view.setTag(holder);
        } else {
            // A recycled view must come from this same kind of row, because its tag is cast to
            // SpellRowHolder.
            holder = (SpellRowHolder) view.getTag();
        }
        holder.textView.setText(text);
        // INVISIBLE, unlike GONE, keeps each tick's space, so a hidden tick does not shift the
        // ticks beside it.
        holder.tick1.setVisibility(tick1Shown ? View.VISIBLE : View.INVISIBLE);
        holder.tick2.setVisibility(tick2Shown ? View.VISIBLE : View.INVISIBLE);
        holder.tick3.setVisibility(tick3Shown ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
