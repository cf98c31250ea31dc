/*
 * Helpers for reading form fields and JSON values with "N/A" and blank handling. getTrimmedText
 * and isTextEmpty treat a null field or null text as empty, and isTextEmpty uses isNullOrNA to
 * decide.
 */
package app.pdf;

import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONObject;

public class FieldUtils {

    public static String getTrimmedText(TextInputEditText text) {
        if (text == null) {
            return "";
        }
        if (text.getText() == null) {
            return "";
        }
        return text.getText().toString().trim();
    }

    public static String getJsonString(JSONObject json, String key) {
        try {
            // A JSON null reads as the string "null", so a null value, a missing key or any
            // exception all give "N/A".
            if (json.has(key) && !json.getString(key).equalsIgnoreCase("null")) {
                return json.getString(key);
            } else {
                return "N/A";
            }
        } catch (Exception e) {
            return "N/A";
        }
    }

    public static boolean isTextEmpty(TextInputEditText text) {
        if (text == null) {
            return true;
        }
        if (text.getText() == null) {
            return true;
        }
        return isNullOrNA(text.getText().toString().trim());
    }

    /**
     * Case-insensitive, with no trimming. For example, "NA" and "n/a" count as empty, but " na"
     * does not.
     */
    public static boolean isNullOrNA(String value) {
        if (value == null)
            return true;
        if (value.isEmpty())
            return true;
        if (value.equalsIgnoreCase("n/a"))
            return true;
        if (value.equalsIgnoreCase("null"))
            return true;
        if (value.equalsIgnoreCase("na"))
            return true;
        return false;
    }

}
