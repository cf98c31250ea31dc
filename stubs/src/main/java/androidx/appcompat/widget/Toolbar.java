package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for androidx.appcompat.widget.Toolbar (androidx is not served here): the framework Toolbar, which AppCompatActivity.setSupportActionBar makes the window's action bar. */
public class Toolbar extends android.widget.Toolbar {
    /**
     * androidx Toolbar extends ViewGroup, not the framework Toolbar.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
