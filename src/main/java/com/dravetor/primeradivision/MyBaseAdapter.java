/*
 * Abstract base for list adapters that keeps the context and builds a layout inflater, an
 * ImageLoader and the light and bold fonts. Subclasses call super(context) to get them.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class MyBaseAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader;
    protected Typeface font, fontbold;

    public MyBaseAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);

        // Both fonts are loaded from assets on each adapter creation, so the asset names must
        // exist.
        font = Typeface.createFromAsset(context.getAssets(), "nexalight.otf");
        fontbold = Typeface.createFromAsset(context.getAssets(), "nexabold.otf");
    }
}
