package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/** Stand-in for androidx.appcompat.app.ActionBar (androidx is not served here): the window's framework ActionBar behind the support calls. */
public class ActionBar {
    /**
     * The real androidx ActionBar is abstract; this stub only forwards these six setters to this
     * framework bar.
     */
    final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        mActionBar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        mActionBar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        mActionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mActionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setBackgroundDrawable(Drawable d) {
        mActionBar.setBackgroundDrawable(d);
    }
}
