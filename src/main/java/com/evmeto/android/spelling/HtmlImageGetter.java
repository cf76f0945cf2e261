package com.evmeto.android.spelling;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Gives the app's drawable named by an img tag's src, at its own size.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    protected final Context context;

    public HtmlImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The src is read as a drawable resource name in this app's package. An unknown name gives
        // id 0, and getDrawable then throws.
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        Drawable drawable = context.getResources().getDrawable(id);
        // A drawable with no bounds draws at zero size, so its intrinsic size is set here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
