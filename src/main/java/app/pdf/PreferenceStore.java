/*
 * Lazily created singleton over a static SharedPreferences. The preferences field must be assigned
 * before any getter or setter runs, or the call throws NullPointerException.
 */
package app.pdf;

import android.content.SharedPreferences;

public class PreferenceStore {
    public static PreferenceStore instance = null;
    public static SharedPreferences preferences = null;

    /**
     * synchronized stops two threads from each creating their own instance.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null)
            instance = new PreferenceStore();
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
