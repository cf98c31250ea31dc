package app.net;

import c.r.z;

import d.a.b.l;
import d.a.b.o;
import d.a.b.q;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose result is a raw byte array passed to the listener.
 */
public class ByteArrayRequest extends o<byte[]> {

    public final q.b_2<byte[]> listener;
    public Map<String, String> headers;

    public ByteArrayRequest(int method, String url, q.b_2<byte[]> responseListener,
                     q.a errorCallback, HashMap<String, String> postHeaders) {

        super(method, url, errorCallback);
        this.j = false;
        this.listener = responseListener;
        this.headers = null;
    }

    @Override
    public q<byte[]> o(l response) {
        return new q<>(response.b, z.q0(response));
    }

    @Override
    public Map<String, String> j() {
        // Returns the headers field, which the constructor sets to null.
        return headers;
    }

    @Override
    public void c(byte[] response) {
        // Delivers the result bytes to the listener given at construction.
        listener.a(response);
    }
}
