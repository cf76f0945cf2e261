/*
 * Adapter for ItemList that lets each ListItem draw its own row and decide whether it can be
 * selected. It reads the items, context and layout from the ItemList it was given.
 */
package com.evmeto.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class ItemArrayAdapter extends ArrayAdapter {
	final ItemList itemList;

	ItemArrayAdapter(final ItemList itemList, final Context context, final int layoutResource, final List objects) {
		super(context, layoutResource, objects);
		this.itemList = itemList;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// convertView is passed to the item unchanged, so renderView may reuse it or build a new
		// view; every item must implement ListItem or the cast fails.
		return ((ListItem) this.itemList.items.get(position)).renderView(this.itemList.context, this.itemList.layoutResource, convertView);
	}

	@Override
	public boolean isEnabled(final int position) {
		// A row whose item is not selectable is reported as disabled.
		return ((ListItem) this.itemList.items.get(position)).isSelectable();
	}
}
