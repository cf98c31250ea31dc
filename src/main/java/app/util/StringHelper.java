/*
 * String concatenation helpers for URLs. Nothing is encoded, so spaces, ampersands and other
 * reserved characters go into the URL exactly as given.
 */
package app.util;

/**
 * Small helpers for building request URLs.
 */
public class StringHelper {

    /** Returns url followed by prefix and value, e.g. ("a?", "MDID=", "7") gives "a?MDID=7". */
    public static String appendParam(String url, String prefix, String value) {
        return url + prefix + value;
    }

    /** A StringBuilder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
