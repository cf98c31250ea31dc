package com.torvidex.apgb.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's web service, which can't be had here: a small HTTP server on
 * 127.0.0.1:18080 that answers /api/&lt;endpoint name&gt; from a JSON data file, the claim-form
 * files under /api/files/&lt;name&gt;, and the store listing page that the splash reads.
 *
 * <p>The app sends its query values as typed, not URL-encoded (a space arrives raw in the request
 * line), so the request line is read here by hand rather than by com.sun.net.httpserver, which
 * would cut the address at the first space.
 */
public final class BackendServer {
    public static final int PORT = 18080;
    static final String DATA_DIR = "stubs/backend/data";

    /** One answer-computing endpoint. */
    interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    private static BackendServer running;

    private final ServerSocket socket;
    private final Thread acceptor;
    private final BackendData data;
    private final Map<String, Endpoint> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final InfoEndpoints info;
    private final ClaimEndpoints claims;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(String dataJson) throws IOException {
        data = new BackendData(dataJson);
        new LoginEndpoints(data).register(routes);
        new MemberEndpoints(data).register(routes);
        new HospitalEndpoints(data).register(routes);
        claims = new ClaimEndpoints(data);
        claims.register(routes);
        new UploadEndpoints(data).register(routes);
        info = new InfoEndpoints(data);
        info.register(routes);
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        acceptor = new Thread(this::acceptLoop, "backend-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the stand-in on 127.0.0.1:18080 with this data (a server left running is stopped first). */
    public static synchronized BackendServer start(String dataJson) throws IOException {
        if (running != null) {
            running.stop();
        }
        running = new BackendServer(dataJson);
        return running;
    }

    /** The text of the shipped data file, stubs/backend/data/backend.json. */
    public static String defaultData() throws IOException {
        return new String(Files.readAllBytes(Paths.get(DATA_DIR, "backend.json")), StandardCharsets.UTF_8);
    }

    /** The OTP last sent to this mobile number (the stand-in's SMS outbox), or null. */
    public String sentOtp(String mobileNo) {
        synchronized (data) {
            return data.sentOtps.get(mobileNo);
        }
    }

    /** The claim intimations received so far (their fields, number and report size), as JSON. */
    public String intimations() {
        synchronized (data) {
            return data.intimations.toString();
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (running == this) {
                running = null;
            }
        }
        try {
            socket.close();
            // The port is free only once the accepting thread has left accept().
            acceptor.join(5000);
        } catch (IOException | InterruptedException ignored) {
        }
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            int length = Integer.parseInt(headers.getOrDefault("Content-Length", "0"));
            byte[] body = in.readNBytes(length);
            // The target is everything between the method and the HTTP version, spaces included.
            int first = requestLine.indexOf(' ');
            int last = requestLine.lastIndexOf(' ');
            if (first < 0) {
                return;
            }
            String target = last > first ? requestLine.substring(first + 1, last) : requestLine.substring(first + 1);
            Request request = new Request(requestLine.substring(0, first), target, headers, body);
            Reply reply;
            try {
                reply = route(request);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error(500, "Internal error: " + e);
            }
            write(s.getOutputStream(), reply);
        } catch (IOException e) {
            // The client went away; nothing to answer.
        }
    }

    private Reply route(Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/store/apps/details")) {
            return info.storeListing(request);
        }
        if (path.startsWith("/api/files/")) {
            return claims.file(path.substring("/api/files/".length()));
        }
        if (path.startsWith("/api/")) {
            Endpoint endpoint = routes.get(path.substring("/api/".length()));
            if (endpoint != null) {
                synchronized (data) {
                    System.out.println("[backend] " + request.method + " " + path);
                    return endpoint.handle(request);
                }
            }
        }
        return Reply.error(404, "Not found: " + path);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, Reply reply) throws IOException {
        String head = String.format(Locale.ROOT,
                "HTTP/1.1 %d %s\r\nContent-Type: %s\r\nContent-Length: %d\r\nConnection: close\r\n\r\n",
                reply.status, reply.status == 200 ? "OK" : "Error", reply.contentType, reply.body.length);
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply.body);
        out.flush();
    }
}
