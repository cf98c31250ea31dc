package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity (androidx is not served here): a
 * FragmentActivity whose support action bar is the framework one, which setSupportActionBar
 * makes a Toolbar (the app's theme has no window action bar).
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar mActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        // androidx wraps the Toolbar in its own action bar; this stub hands it to the framework
        // setActionBar.
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return null;
        }
        if (mActionBar == null || mActionBar.mActionBar != actionBar) {
            mActionBar = new ActionBar(actionBar);
        }
        return mActionBar;
    }
}
