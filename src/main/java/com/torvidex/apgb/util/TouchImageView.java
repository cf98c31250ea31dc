/*
 * Adds no behaviour to ImageView. The two constructors cover creation in code and inflation from
 * XML, where the attribute set is passed on.
 */
package com.torvidex.apgb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows the health-tip image; it is inflated from the layout by its full name.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
