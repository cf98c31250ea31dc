package com.torvidex.apgb.hospital;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.net.NetworkQueue;
import app.pdf.PreferenceStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What the hospital and search tests do on a screen: log in as LoginActivity stores it, read texts, tap, pick. */
public final class Ui {
    private Ui() {
    }

    /** The preferences LoginActivity leaves behind for this login type, on a device whose networks carry their type names. */
    public static void loggedInAs(String loginType) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("COROMANDEL_PREFERENCES", 0);
        prefs.edit().clear().putString("loginType", loginType).putBoolean("LoggedIn", true)
                .putString("UserName", "HR Desk").putString("Name", "Ravi Kumar").putString("MDID", "MD2600101").commit();
        PreferenceStore.preferences = prefs;
    }

    /**
     * Ends the test as the app's process ends: its request queue goes with it. Otherwise a request
     * still in flight, whose delivery the looper reset drops, would hold back every later request
     * for the same address in the next test.
     */
    public static void endProcess() {
        if (NetworkQueue.instance != null) {
            NetworkQueue.instance.requestQueue.stop();
            NetworkQueue.instance = null;
        }
    }

    /** The shown texts under view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown text, or the nearest parent of it that takes clicks (a dashboard tile, a tab). */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on screen: " + texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The suggestions the field offers. */
    public static List<String> suggestions(AutoCompleteTextView field) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    /** Picks a suggestion from the field's drop-down, as a finger on the list does. */
    public static void pick(AutoCompleteTextView field, String item) {
        int position = suggestions(field).indexOf(item);
        assertTrue(item + " is not offered: " + suggestions(field), position >= 0);
        field.setText(item);
        field.getOnItemClickListener().onItemClick(null, null, position, position);
    }
}
