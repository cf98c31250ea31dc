package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout (androidx is not served here): a FrameLayout that stacks its children and hosts Snackbars. */
public class CoordinatorLayout extends FrameLayout {
    /**
     * No child Behaviors, unlike androidx CoordinatorLayout.
     */
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
