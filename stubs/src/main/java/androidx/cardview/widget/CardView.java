package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for androidx.cardview.widget.CardView (androidx is not served here): a FrameLayout, inflatable by its full name. */
public class CardView extends FrameLayout {
    /**
     * No corner radius or elevation, unlike androidx CardView.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
