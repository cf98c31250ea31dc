/*
 * A LinearLayout measured with its width spec for both dimensions, so its height follows its width
 * and it stays square.
 */
package com.torvidex.apgb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
