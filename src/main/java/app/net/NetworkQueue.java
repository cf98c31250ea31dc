package app.net;

import android.content.Context;

import c.r.z;

import d.a.b.o;
import d.a.b.p;

/**
 * Holds one request queue for the process.
 */
public class NetworkQueue {
    public static Context appContext;
    public p requestQueue;
    public static NetworkQueue instance;

    public NetworkQueue(Context context) {
        appContext = context;
        if (requestQueue == null) {
            // The queue is built from the application context, not the context passed in.
            requestQueue = z.i0(appContext.getApplicationContext());
        }
        requestQueue = requestQueue;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context.
     */
    public static synchronized NetworkQueue getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkQueue(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(o<T> request) {
        // Builds the queue lazily if it is still null, before adding the request.
        if (requestQueue == null) {
            requestQueue = z.i0(appContext.getApplicationContext());
        }
        requestQueue.a(request);
    }
}
