/*
 * Gives Robolectric tests a user's view of the app. The reading helpers walk the view tree for
 * text. The driving helpers find a view by what it shows, then click it, type into it or send it
 * touch events. The login and navigation helpers chain these, waiting through
 * TestSupport.waitUntil before following the intent an activity started. Everything runs on the
 * test thread against the paused main looper, so helpers that expect an asynchronous answer idle
 * it themselves. A test typically builds an activity, drives it with tap or logIn, then asserts
 * with shows or texts.
 */
package com.torvidex.apgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.pdf.PreferenceStore;

import com.torvidex.apgb.activities.DashboardActivity;
import com.torvidex.apgb.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads and drives the app's screens as a user would: shown texts, taps, typing, log-in, permission answers. */
public final class Screen {
    private Screen() {
    }

    // --- reading ------------------------------------------------------------------------------

    /** The shown texts under view, in screen order (empty texts left out). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // INVISIBLE and GONE both end the walk here, so a hidden group hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The walk is depth-first, each view before its children, so texts come in the order views
        // sit in the tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown text view under view that shows exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the shown CharSequence as is, so styled text still matches.
        // isShown also needs every ancestor visible and the view attached, which covers parents
        // above the starting view.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match in tree order wins; a duplicate text further down is never
                // returned.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a view under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Whether the activity's window shows exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether any text view under view holds exactly this text, shown or hidden. */
    public static boolean holdsText(View view, String text) {
        // Unlike find, visibility is ignored here, so text inside a hidden or collapsed view still
        // counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // --- driving ------------------------------------------------------------------------------

    /** Taps the shown view with this text, or the nearest parent of it that takes taps (a dashboard tile, a tab). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // The failure message lists every shown text, so a failing test reports what the screen
        // had instead.
        assertNotNull("nothing shows \"" + text + "\" in " + texts(root), view);
        // Climbs while the current view has no click listener. It stops at the window's root,
        // whose parent is not a View, and clicks that root even without a listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A finger's tap in the middle of the row, delivered to the list that holds it. */
    public static void tapWithFinger(ViewGroup list, View row) {
        int[] rowAt = new int[2];
        int[] listAt = new int[2];
        row.getLocationInWindow(rowAt);
        list.getLocationInWindow(listAt);
        // Coordinates are made relative to the list because dispatchTouchEvent reads them in the
        // list's own frame. Example: a 200×80 row at window (0, 500) in a list at (0, 300) gives x
        // 100 and y 240.
        float x = rowAt[0] - listAt[0] + row.getWidth() / 2f;
        float y = rowAt[1] - listAt[1] + row.getHeight() / 2f;
        // Down and up share one position and are 50 ms apart, so the list reads them as a tap on
        // the row beneath.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Sets the text directly, with no key events or input method involved. The id must name an
     * EditText on this activity.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The suggestions the field offers. */
    public static List<String> suggestions(AutoCompleteTextView field) {
        List<String> suggestions = new ArrayList<>();
        ListAdapter adapter = field.getAdapter();
        // A field with no adapter yields an empty list. Items become text through String.valueOf,
        // so each entry is what the item's toString returns.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            suggestions.add(String.valueOf(adapter.getItem(i)));
        }
        return suggestions;
    }

    /** Picks a suggestion from the field's drop-down, once offered, as a finger on the list does. */
    public static void pick(AutoCompleteTextView field, String suggestion) {
        // Suggestions may come from an asynchronous answer or filter, so waiting first keeps
        // indexOf below from returning -1.
        TestSupport.waitUntil(() -> suggestions(field).contains(suggestion), suggestion + " in its list");
        int position = suggestions(field).indexOf(suggestion);
        // The drop-down is a separate popup window. The looper is idled so it is added and laid
        // out before its list is searched for.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's window manager keeps every added root view. The drop-down's list is
        // recognised by sharing the field's adapter, not by window order.
        ShadowWindowManagerImpl windows = Shadow.extract(field.getContext().getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            ListView list = listIn(root);
            if (list != null && list.getAdapter() == field.getAdapter()) {
                // getChildAt counts from the first visible row, so the position is shifted. The
                // suggestion must be scrolled into view for a child to exist.
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
                return;
            }
        }
        // Reached when no window holds a list with the field's adapter, for instance when the
        // drop-down did not open.
        throw new AssertionError("no drop-down for " + suggestion);
    }

    /** The first list under view, or null. */
    public static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first. The instanceof test also ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    // --- moving between activities ------------------------------------------------------------

    /** Builds the activity the given one started next, from its intent, after checking it is the expected one. */
    public static <T extends Activity> T followNextActivity(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // the activity started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong destination fail here, not later in the test.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume with the started intent,
        // so its extras are read as on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the activity has started another (after an answer from the backend). */
    public static void waitForNextActivity(Activity from) {
        // peek leaves the intent in place for followNextActivity to take.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, "an activity to start");
    }

    // --- logging in ---------------------------------------------------------------------------

    /** Logs in on the log-in screen's tab (its id) for one kind of user and follows it to the dashboard. */
    public static DashboardActivity logIn(int kindOfUserTab, String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tab is clicked before the credentials are typed, so the login goes out for that kind
        // of user.
        login.findViewById(kindOfUserTab).performClick();
        return logIn(login, user, password);
    }

    /** Logs in on this log-in screen, on the tab it shows, and follows it to the dashboard. */
    public static DashboardActivity logIn(LoginActivity login, String user, String password) {
        submitLogIn(login, user, password);
        // The login answer arrives through Volley, so the dashboard intent exists only after this
        // wait.
        waitForNextActivity(login);
        return followNextActivity(login, DashboardActivity.class);
    }

    /** Types the user name and password and taps Log in. */
    public static void submitLogIn(LoginActivity login, String user, String password) {
        type(login, R.id.etUsername, user);
        type(login, R.id.etPassword, password);
        // No waiting here; a caller expecting an error message on the login screen waits for it
        // itself.
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** The preferences LoginActivity leaves behind for this login type (key, value pairs after it). */
    public static void loggedInAs(String loginType, String... keysAndValues) {
        // Mode 0 is MODE_PRIVATE. The file name must match the one the app reads its login state
        // from.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("COROMANDEL_PREFERENCES", 0);
        // clear() comes first, so keys from an earlier test are gone before the new ones are
        // written.
        SharedPreferences.Editor editor = preferences.edit().clear().putString("loginType", loginType).putBoolean("LoggedIn", true);
        // Arguments alternate key and value. An odd count makes the last key read past the array
        // and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // commit writes synchronously, so the values are in place before the activity under test
        // starts.
        editor.commit();
        // PreferenceStore is pointed at this same object, so app code reading through it sees
        // these values.
        PreferenceStore.preferences = preferences;
    }

    // --- permissions --------------------------------------------------------------------------

    /** Answers the activity's last permission request as the system's dialog does (granting it when asked to). */
    public static void answerPermission(Activity activity, boolean grant) {
        // The activity must already have asked for permissions; otherwise request is null and the
        // next lines throw.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granting in the shadow application makes later permission checks agree with the
            // answer sent below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same result: all granted or all denied.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Names and results go under the extras the system uses, which Activity unpacks before
        // calling onRequestPermissionsResult.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // dispatchRequestPermissionsResult is not public, so it is reached by reflection and given
        // the original request code.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }
}
