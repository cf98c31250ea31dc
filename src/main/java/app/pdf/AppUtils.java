/*
 * Static helpers shared by the app's screens, covering alert dialogs and snackbars, a content Uri
 * to file path lookup, network checks, keyboard hiding, email checks, adapter setup and string
 * normalisation. getFilePathFromUri works out which provider owns a Uri and hands the query to
 * getDataColumn, which reads the "_data" column. isConnected delegates to isNetworkConnected. The
 * date format, path strings and the three File fields are static state that any caller can read or
 * replace.
 */
package app.pdf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.google.android.material.snackbar.Snackbar;
import com.torvidex.apgb.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {


    /**
     * Pattern day/month/four-digit year, for example 05/03/2024; one instance is shared by every
     * caller.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds; the L suffix makes the product a long.
     */
    public static final Long ONE_DAY_MILLIS = 24*60*60*1000L;
    public static String ecardPath = "/APGB/ecard/Employee/";
    public static String fileProviderAuthority = "com.torvidex.apgb.fileprovider";

    /**
     * Shared across screens, so whichever code assigns one last decides what the others read.
     */
    public static File cameraFile, cropFile, photoFile;

    /**
     * The context must be an Activity or the cast throws ClassCastException. The dialog cannot be
     * cancelled with back or an outside tap, so OK is the only way to close it.
     */
    public static void showMessageDialog(final Context context, String message) {
        final Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setCancelable(false);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setPositiveButton("OK", onClick);
        builder.create().show();
    }

    /**
     * As showMessageDialog, but pressing OK also finishes the calling Activity.
     */
    public static void showMessageDialogAndFinish(final Context context, String message) {
        final Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setCancelable(false);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        };
        builder.setPositiveButton("OK", onClick);
        builder.create().show();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFilePathFromUri(Context context, Uri uri) {
        Uri str = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // A document id such as "primary:Download/a.pdf" splits into volume "primary" and
                // relative path "Download/a.pdf". Any other volume falls through to the final
                // null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // The download document id is parsed as a number and appended to the public
                // downloads Uri. A non-numeric id throws NumberFormatException.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {

                // An id such as "image:42" selects the Images collection, and 42 becomes the _id
                // argument of the query.
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                String str2 = split2[0];
                if ("image".equals(str2)) {
                    str = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(str2)) {
                    str = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(str2)) {
                    str = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Any other type has no collection here, so its path is unknown.
                if (str == null) {
                    return null;
                }
                return getDataColumn(context, str, "_id=?", new String[]{split2[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Covers content Uris that are not document Uris, or any content Uri before KitKat.
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Builds a dialog in the app's dialog theme. A null onPositive is replaced with a dismiss-only
     * listener. negativeLabel goes on the neutral button, whose listener only dismisses. The
     * description is passed through String.valueOf, so a null shows as "null".
     */
    public static void showCustomDialog(final Context context, String title, Object description, boolean isCancelable,
                                        boolean isPositive, String positiveLabel, DialogInterface.OnClickListener onPositive,
                                        boolean isNegative, String negativeLabel, DialogInterface.OnClickListener onNegative) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogAlerTheme);
        builder.setCancelable(isCancelable);
        builder.setTitle(title);
        builder.setMessage(String.valueOf(description));
        if (isPositive) {
            if (onPositive == null) {
                onPositive = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setPositiveButton(positiveLabel, onPositive);
        }
        if (isNegative) {
            DialogInterface.OnClickListener onNeg = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            builder.setNeutralButton(negativeLabel, onNeg);
        }
        builder.create().show();

    }

    /**
     * Returns the trimmed text, or "N/A" when it is blank, the word "null" or "N/A" in any case.
     * For example, "  null " gives "N/A" and " 12 " gives "12". A null argument throws at trim.
     */
    public static String nonEmptyOrNA(String str) {
        String trim = str.trim();
        return (trim.length() == 0 || trim.equalsIgnoreCase("") || trim.equalsIgnoreCase(null)
                || trim.equalsIgnoreCase("null") || trim.equalsIgnoreCase(" N/A") || trim.equalsIgnoreCase("N/A")) ? "N/A" : str.trim();
    }

    /**
     * Returns the trimmed text, or "" when it is blank or the word "null" in any case. Unlike
     * nonEmptyOrNA, an input of "N/A" is kept.
     */
    public static String trimOrEmpty(String str) {
        String trim = str.trim();
        return (trim.equalsIgnoreCase(null) || trim.equalsIgnoreCase("")
                || trim.length() == 0 || trim.equalsIgnoreCase("null")) ? "" : str.trim();
    }

    /**
     * Same tests as nonEmptyOrNA, but the blank, "null" and "N/A" cases return "" instead of
     * "N/A".
     */
    public static String nonEmptyOrEmpty(String str) {
        String trim = str.trim();
        if (trim.length() != 0 && !trim.equalsIgnoreCase("") && !trim.equalsIgnoreCase(null)
                && !trim.equalsIgnoreCase("null")
                && !trim.equalsIgnoreCase(" N/A") && !trim.equalsIgnoreCase("N/A")) {
            return str.trim();
        }
        return "";
    }

    /**
     * Queries only the "_data" column, using str and strArr as selection and arguments, and
     * returns the first row's value. It returns null when the resolver returns no cursor or no row
     * matches.
     */
    public static String getDataColumn(Context context, Uri uri, String str, String[] strArr) {
        String string;
        Cursor cursor = null;
        String[] strArr2 = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            } else {
                return null;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return string;
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any Wi-Fi or mobile network reports connected. Other network
        // types, such as Ethernet, do not count.
        for (NetworkInfo networkInfo : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getAllNetworkInfo()) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")
                    && networkInfo.isConnected()) {
                return true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")
                    && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // The soft keyboard can only be hidden through a focused EditText that has a window token.
        // Otherwise the window's soft input mode is set to always hidden.
        if (focus != null && focus.getWindowToken() != null && EditText.class.isAssignableFrom(focus.getClass())) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } else {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public static boolean isValidEmail(String email) {
        String EMAIL_REGEX = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+";
        Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcher = EMAIL_PATTERN.matcher(email);
        // matches() needs the whole string to fit, so leading or trailing spaces make it fail.
        return matcher.matches();
    }

    public static boolean isConnected(Context context) {
        boolean isNetworkConnected = isNetworkConnected(context);
        if (isNetworkConnected) {
            return true;
        } else {
            return false;
        }
    }

    public static void populateSpinner(Context context, Spinner spinn, ArrayList<String> arr) {
        // The same platform dropdown layout is used for both the closed item and the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, arr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinn.setAdapter(adapter);
    }

    public static void populateAutoComplete(Context context, AutoCompleteTextView auto, ArrayList<String> arr) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, arr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto.setAdapter(adapter);
    }

    public static void setTextValue(TextView text, String str) {
        text.setText(str);
    }

    public static void showSnackbar(Context context, String message) {
        // The context must be an Activity. The snackbar is indefinite, so it stays until dismissed
        // or replaced.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).show();
    }
}
