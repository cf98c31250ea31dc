/*
 * Turns a failed request from ApiRequest2 into one message. The error's type picks the text, which
 * is logged under a tag holding the endpoint, shown to the user, and passed on so the screen can
 * react. The dialog is closed first, so the user never stays blocked behind it after a failure.
 */
package app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

/**
 * Error side of ApiRequest2's requests: closes the Loading dialog, tells the user (on the anchor,
 * or in a toast when there is none) and hands the text to the host's callback.onMessage.
 */
public class ErrorResponseListener implements Response.ErrorListener {
    public final ApiRequest2 host;
    public final ProgressDialog progressDialog;
    public final CoordinatorLayout layout;
    public final Context context;
    public final String endPoint;

    /**
     * The URLs carry credentials, so only the endpoint is kept (for the log).
     */
    public ErrorResponseListener(ApiRequest2 host, ProgressDialog progressDialog, String url, CoordinatorLayout layout,
                                 Context context, String requestUrl, String endPoint) {
        this.host = host;
        this.progressDialog = progressDialog;
        this.layout = layout;
        this.context = context;
        // endPoint takes the constructor's last argument; ApiRequest2 passes its request tag
        // there.
        this.endPoint = endPoint;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        String message = "Something went wrong, please try again";
        // Only timeouts and connection failures get their own text. Every other VolleyError,
        // server errors included, keeps the generic message.
        if (error instanceof TimeoutError) {
            message = "Request timeout";
        } else if (error instanceof NoConnectionError) {
            message = "Failed to connect server";
        }
        Log.e("Request failed===" + endPoint, message, error);
        // The snackbar needs a layout to attach to; without one, a toast on the context is used
        // instead.
        if (layout != null) {
            Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        // Callers such as requestText may have set only textCallback, so the JSON callback is
        // checked before use.
        if (host.callback != null) {
            host.callback.onMessage(message);
        }
    }
}
