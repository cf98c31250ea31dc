/*
 * Builds a multipart/form-data body by hand for Volley and passes the server's answer through
 * unparsed. getBody asks getParams for the text fields and getByteData for the files, both of
 * which subclasses override. It writes the text parts first, then the file parts, then the closing
 * delimiter. All parts share the boundary fixed when the object was built. The listener receives
 * status, headers and bytes as they came.
 */
package app.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * multipart/form-data request: one text part per getParams() entry and one file part per
 * getByteData() entry. The raw NetworkResponse goes to the listener.
 */
public class ApiRequest extends Request<NetworkResponse> {
    /**
     * Made from the clock once per request, so every part of one body shares the same boundary. It
     * must not appear inside any part's content.
     */
    private final String boundary = "apgb-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public ApiRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The file parts, keyed by form field name. None unless overridden.
     */
    protected Map<String, FileAttachment> getByteData() throws AuthFailureError {
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than dropped. Example: {"MDID":
                // "7"} writes --boundary, CRLF, the header naming MDID, a blank line, then 7 and
                // CRLF.
                String value = entry.getValue() == null ? "" : entry.getValue();
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + value + "\r\n");
            }
        }
        for (Map.Entry<String, FileAttachment> entry : getByteData().entrySet()) {
            FileAttachment file = entry.getValue();
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: " + file.mimeType + "\r\n\r\n");
            // The file bytes are copied as they are, with no encoding. The CRLF written next ends
            // the part before the next delimiter.
            body.write(file.content, 0, file.content.length);
            write(body, "\r\n");
        }
        // The closing delimiter carries two extra dashes. It is written even with no parts, giving
        // a body of that single line.
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // UTF-8 is used, so names and values outside ASCII go out as their multibyte encoding.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Always succeeds with the raw response; cache headers are parsed so Volley can store it
        // like any other answer.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its file name, bytes and content type.
     */
    public static class FileAttachment {
        public final String fileName;
        public final byte[] content;
        public final String mimeType;

        public FileAttachment(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            this.content = content;
            this.mimeType = mimeType;
        }
    }
}
