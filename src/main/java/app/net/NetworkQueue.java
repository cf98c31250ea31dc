/*
 * Process-wide holder for one Volley RequestQueue, built from the application context so that it
 * does not keep an Activity alive. Callers get it through getInstance and submit work with
 * addToRequestQueue. The first context passed to getInstance decides the queue; contexts passed to
 * later calls are ignored.
 */
package app.net;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class NetworkQueue {
    /**
     * Static, and overwritten each time a NetworkQueue is constructed; addToRequestQueue reads it
     * if the queue has to be rebuilt.
     */
    public static Context appContext;
    public RequestQueue requestQueue;
    public static NetworkQueue instance;

    public NetworkQueue(Context context) {
        appContext = context;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized NetworkQueue getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkQueue(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
