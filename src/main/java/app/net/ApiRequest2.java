/*
 * Runs the app's GET and POST calls through Volley. Each public method first calls startRequest,
 * which records the context, gives up with a snackbar when offline, and otherwise builds the
 * progress dialog and fetches the shared queue. The method then pairs its request with a success
 * handler and an ErrorResponseListener. Both hold the dialog, so whichever fires closes it.
 * Finally send sets the retry policy and enqueues the request. send relies on requestQueue being
 * set by startRequest, so it must only run after it.
 */
package app.net;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import app.callback.JsonCallback;
import app.callback.TextCallback;
import app.pdf.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web-service helper: shows a "Loading.." dialog, sends the request on the shared
 * NetworkQueue, and ResponseHandler hands the envelope's data to callback. callback is read when
 * the answer arrives, so callers set it after the call. The tag given is handed back as is.
 */
public class ApiRequest2 {
    public Context context;
    public NetworkQueue requestQueue;
    public JsonCallback callback;
    public TextCallback textCallback;

    /**
     * GET of a JSON envelope: onArrayReady(data, tag) on succeed, onStatusMessage(Message, tag) on failed.
     */
    public void callWebService(Context ctx, CoordinatorLayout anchor, String url, String tag) {
        ProgressDialog dialog = startRequest(ctx, anchor, true);
        if (dialog == null)
            return;
        // The null body makes this a plain GET. The tag goes in as the listener's last argument,
        // where it becomes the endPoint shown in the error log.
        send(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new ResponseHandler(this, dialog, tag),
                new ErrorResponseListener(this, dialog, url, anchor, ctx, url, tag)));
    }

    /**
     * GET whose response body, as text, goes to textCallback.onTextResponse(body, tag).
     */
    public void requestText(Context ctx, CoordinatorLayout anchor, String url, final String tag) {
        final ProgressDialog dialog = startRequest(ctx, anchor, true);
        if (dialog == null)
            return;
        send(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                dialog.dismiss();
                // textCallback must be set before the answer arrives. The body is passed on as
                // text, unparsed, even when it is empty.
                textCallback.onTextResponse(body, tag);
            }
        }, new ErrorResponseListener(this, dialog, url, anchor, ctx, url, tag)));
    }

    /**
     * Form-encoded POST of params; the answer comes back to callback as for callWebService.
     */
    public void postRequest(boolean showDialog, Context ctx, String url, String tag, CoordinatorLayout anchor,
                            final HashMap<String, String> params) {
        // With showDialog false the dialog is still built but never shown, so the handlers can
        // dismiss it all the same.
        final ProgressDialog dialog = startRequest(ctx, anchor, showDialog);
        if (dialog == null)
            return;
        final ResponseHandler handler = new ResponseHandler(this, dialog, tag);
        send(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                try {
                    // StringRequest yields text, so the JSON is parsed here. A body that is not
                    // JSON goes to the catch below instead of the handler.
                    handler.onResponse(new JSONObject(body));
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    callback.onMessage("Something went wrong, please try again");
                }
            }
        }, new ErrorResponseListener(this, dialog, url, anchor, ctx, url, tag)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the body when it builds the request. The
                // caller's map is returned as is, not copied.
                return params;
            }
        });
    }

    /**
     * Offline: "no internet" on the anchor (when there is one) and null. Otherwise the Loading..
     * dialog, shown when asked.
     */
    private ProgressDialog startRequest(Context ctx, CoordinatorLayout anchor, boolean showDialog) {
        context = ctx;
        // Offline, the caller gets null and sends nothing, and no callback fires.
        if (!AppUtils.isNetworkConnected(ctx)) {
            if (anchor != null)
                Snackbar.make(anchor, "no internet", Snackbar.LENGTH_LONG).show();
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setMessage("Loading..");
        // Not cancelable, so the user waits until the success or error path dismisses it.
        dialog.setCancelable(false);
        if (showDialog)
            dialog.show();
        requestQueue = NetworkQueue.getInstance(ctx);
        return dialog;
    }

    private void send(Request<?> request) {
        // The timeout is 50 s with one retry. Volley grows the timeout by the multiplier on the
        // retry, 50000 + 50000 × 1.0, so the second try may wait 100 s.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.addToRequestQueue(request);
    }
}
