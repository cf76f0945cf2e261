/*
 * Lets a list row draw itself and say whether it can be selected; ItemArrayAdapter calls both for
 * each position.
 */
package com.evmeto.android.util;

import android.content.Context;
import android.view.View;

public interface  ListItem  {
	public  View  renderView(final Context context, final int layoutResource, final View convertView);
	public boolean isSelectable();
}
