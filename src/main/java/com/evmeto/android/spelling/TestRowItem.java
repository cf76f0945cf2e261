/*
 * A list row for a test answer: the word text plus a right or wrong mark chosen by its TestMark
 * state. On first use renderView inflates the given layout and keeps the child views in a
 * TestRowHolder set as the view's tag. A recycled view skips those lookups through the tag. Each
 * call then sets the text and the mark visibility from the current fields.
 */
package com.evmeto.android.spelling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.android.util.ListItem;

public class TestRowItem implements ListItem {

    protected TestRowHolder holder;

    protected CharSequence text = "";

    /**
     * Must be non-null by render time, because switching on a null enum throws
     * NullPointerException.
     */
    protected TestMark state;

    /**
     * Create a row for the test.
     *
     * @param text  The text to render.
     * @param state The marking state of the row.
     */
    public TestRowItem(CharSequence text, TestMark state) {
        this.text = text;
        this.state = state;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setState(TestMark mark) {
        state = mark;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View renderView(Context context, int layoutInt, View view) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Unlike SpellRowItem, the layout comes from the caller, so it must contain the three
            // ids looked up below.
            view = inflater.inflate(layoutInt, null);
            holder = new TestRowHolder(this);
            holder.textView = (TextView) view.findViewById(R.id.testRowText);
            holder.rightMark = (ImageView) view.findViewById(R.id.testRowRight);
            holder.wrongMark = (ImageView) view.findViewById(R.id.testRowWrong);
            view.setTag(holder);
        } else {
            holder = (TestRowHolder) view.getTag();
        }
        holder.textView.setText(text);
        switch (state) {
            case UNMARKED:
                // GONE takes both marks out of the layout, so an unmarked row reserves no space
                // for either.
                holder.rightMark.setVisibility(View.GONE);
                holder.wrongMark.setVisibility(View.GONE);
                break;
            case CORRECT:
                holder.rightMark.setVisibility(View.VISIBLE);
                holder.wrongMark.setVisibility(View.GONE);
                break;
            case INCORRECT:
                holder.rightMark.setVisibility(View.GONE);
                holder.wrongMark.setVisibility(View.VISIBLE);
                break;
            // Reached only if TestMark gains a value that the cases above do not handle.
            default:
                throw new IllegalStateException("Unknown state: " + state);
        }
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return text.toString();
    }
}
