/*
 * Volley request that hands the raw response body to the caller as a byte array rather than
 * parsing it as text or JSON. The constructor turns caching off and keeps the listener and form
 * parameters. Volley then calls parseNetworkResponse on a worker thread and passes the bytes to
 * deliverResponse, which forwards them to the listener. getParams supplies the stored map when
 * Volley builds a POST or PUT body.
 */
package app.net;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {

    public final Response.Listener<byte[]> listener;
    public Map<String, String> params;

    public ByteArrayRequest(int method, String url, Response.Listener<byte[]> responseListener,
                     Response.ErrorListener errorCallback, HashMap<String, String> params) {

        super(method, url, errorCallback);
        // A cache entry is still built from the headers when parsing, but with caching off it is
        // not stored, so every request goes to the network.
        setShouldCache(false);
        this.listener = responseListener;
        this.params = params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body is passed on byte for byte, with no charset decoding or validation.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns the params field, as given to the constructor.
        return params;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
