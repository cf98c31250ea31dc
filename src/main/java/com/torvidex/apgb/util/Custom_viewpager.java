/*
 * Wraps ViewPager so swiping can be switched off: while pagingEnabled is false, both touch
 * handling and touch interception return false, so drags neither turn pages nor get taken from
 * child views.
 */
package com.torvidex.apgb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class Custom_viewpager extends ViewPager {

    /**
     * Read on every touch event, so a change takes effect from the next touch.
     */
    public boolean pagingEnabled = true;

    public Custom_viewpager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (this.pagingEnabled) ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (this.pagingEnabled) ? super.onInterceptTouchEvent(event) : false;
    }


    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
