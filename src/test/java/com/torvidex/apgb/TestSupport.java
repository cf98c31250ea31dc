/*
 * Shared plumbing for the tests. waitUntil makes the test thread alternate between running the
 * main looper's posted work and sleeping, so Volley's background threads get to answer. The
 * backend helpers start BackendServer from a resource file or from inline JSON. nameNetworks and
 * endNetworkQueue adjust state that lasts for the whole process. Environment, used as a rule,
 * calls these around each test in a fixed order. Before a test it starts the backend, then names
 * the networks. After it, it stops the backend, then shuts the queue.
 */
package com.torvidex.apgb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.net.NetworkQueue;

import com.torvidex.apgb.backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Waits for Volley's answers on the paused main looper, starts the backend stand-in with a test's
 * data, and prepares the device for each test (see {@link Environment}).
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void waitUntil(BooleanSupplier condition, String what) {
        // The 15 s deadline is wall-clock time. The condition is only checked after an idle, so
        // even one already true costs one pass.
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            // Runs everything queued on the main looper, where Volley delivers its answers, before
            // the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so the loop ends here.
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep lets Volley's network threads finish and post their delivery.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    public static BackendServer backend(String testResourcePath) {
        // A missing resource gives a null stream. The read then throws and reaches the catch
        // below, which reports the path.
        try (InputStream in = TestSupport.class.getClassLoader().getResourceAsStream(testResourcePath)) {
            return BackendServer.start(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError("backend stand-in did not start with " + testResourcePath, e);
        }
    }

    /** Starts the backend stand-in with this data, given as JSON text. */
    public static BackendServer backendWithData(String dataJson) {
        try {
            return BackendServer.start(dataJson);
        } catch (Exception e) {
            throw new AssertionError("backend stand-in did not start with " + dataJson, e);
        }
    }

    /**
     * Robolectric's networks have no type name, which AppUtils.isConnected and isNetworkConnected
     * read: names them as a device does, WIFI and MOBILE, leaving their states as Robolectric sets them.
     */
    public static void nameNetworks() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // mTypeName is a private NetworkInfo field, so it is set by reflection; any type other
            // than WIFI is named MOBILE.
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /**
     * Ends the app's request queue as the end of its process would. NetworkQueue is one Volley queue
     * for the whole process: a request still in flight when a test ends, whose delivery the looper
     * reset drops, would otherwise hold back every later request for the same address in the next test.
     */
    public static void endNetworkQueue() {
        // Nothing to end when the test made no request.
        if (NetworkQueue.instance != null) {
            // Stopping the queue ends its dispatcher threads, so nothing still in flight is
            // delivered into the next test.
            NetworkQueue.instance.requestQueue.stop();
            NetworkQueue.instance = null;
        }
    }

    /** Each test's device and backend stand-in; use as a JUnit {@code @Rule} in every test class. */
    public static Environment withBackend(String testResourcePath) {
        return new Environment(testResourcePath, null);
    }

    /** The same, with the stand-in's data given as JSON text. */
    public static Environment withBackendData(String dataJson) {
        return new Environment(null, dataJson);
    }

    /** The same, for tests that start the stand-in themselves (or leave it off). */
    public static Environment withoutBackend() {
        return new Environment(null, null);
    }

    /**
     * Before each test: starts the backend stand-in (if given) and names the networks. After it:
     * stops the stand-in and ends the app's request queue.
     */
    public static final class Environment extends ExternalResource {
        private final String backendResourcePath;
        private final String backendData;
        private BackendServer backend;

        private Environment(String backendResourcePath, String backendData) {
            this.backendResourcePath = backendResourcePath;
            this.backendData = backendData;
        }

        @Override
        protected void before() {
            if (backendResourcePath != null) {
                startBackend(backendResourcePath);
            } else if (backendData != null) {
                startBackendWithData(backendData);
            }
            // Runs for every test, because the app's connectivity checks depend on these names.
            nameNetworks();
        }

        @Override
        protected void after() {
            if (backend != null) {
                backend.stop();
            }
            // Runs even without a backend, since any test may have put a request on the queue.
            endNetworkQueue();
        }

        /** The backend stand-in running for this test (null while none was started). */
        public BackendServer backend() {
            return backend;
        }

        /** Starts the stand-in with a test resource's data, in place of any running one. */
        public BackendServer startBackend(String testResourcePath) {
            backend = TestSupport.backend(testResourcePath);
            return backend;
        }

        /** Starts the stand-in with this JSON data, in place of any running one. */
        public BackendServer startBackendWithData(String dataJson) {
            backend = backendWithData(dataJson);
            return backend;
        }
    }
}
