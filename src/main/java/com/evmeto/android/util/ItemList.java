/*
 * Keeps a list of ListItem objects together with one ItemArrayAdapter built on that same list
 * object, so adding or clearing items changes what the adapter shows. Changes are not pushed
 * automatically: callers call notifyChanged after editing so the attached view redraws.
 */
package com.evmeto.android.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
	protected ArrayAdapter adapter;
	protected List items;
	protected final Context context;
	protected final int layoutResource;

	public ItemList(final Context context, final int layoutResource) {
		super();
		this.context = context;
		this.layoutResource = layoutResource;
		// The list must exist before createAdapter, which hands this same list object to the
		// adapter.
		this.items = new ArrayList();
		this.createAdapter();
	}

	private void createAdapter() {
		this.adapter = new ItemArrayAdapter(this, this.context, this.layoutResource, this.items);
	}

	public ArrayAdapter getAdapter() {
		return this.adapter;
	}

	public Object getItem(final int position) {
		return this.items.get(position);
	}

	public int getCount() {
		return this.items.size();
	}

	public void addItem(final Object item) {
		this.items.add(item);
	}

	public void clearItems() {
		this.items.clear();
	}

	public void notifyChanged() {
		this.adapter.notifyDataSetChanged();
	}
}
