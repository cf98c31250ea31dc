/*
 * Holds a status, content type and body bytes ready to send. succeed, column and message all end
 * in the succeed envelope, failed wraps its Message object as a JSON string, and text and error
 * send UTF-8 plain text.
 */
package com.torvidex.apgb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the app's web service: an answer, mostly in the envelope that the app's
 * ResponseHandler parses: {"response":{"Status":"succeed","data":[...]}}, or on failure
 * {"response":{"Status":"failed","data":"{\"Message\":\"...\"}"}} (data a string holding JSON).
 */
final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply succeed(JsonArray rows) {
        return json(envelope("succeed", rows));
    }

    static Reply failed(String message) {
        JsonObject text = new JsonObject();
        text.addProperty("Message", message);
        return json(envelope("failed", new JsonPrimitive(text.toString())));
    }

    /** The envelope {"response":{"Status":status,"data":data}}. */
    static JsonObject envelope(String status, JsonElement data) {
        JsonObject inner = new JsonObject();
        inner.addProperty("Status", status);
        inner.add("data", data);
        JsonObject outer = new JsonObject();
        outer.add("response", inner);
        return outer;
    }

    /** One row {key: value} for each value, as the app reads its pick lists. */
    static Reply column(String key, Iterable<String> values) {
        JsonArray rows = new JsonArray();
        for (String value : values) {
            JsonObject row = new JsonObject();
            row.addProperty(key, value);
            rows.add(row);
        }
        return succeed(rows);
    }

    /** One row {"Message": message}, as the app reads the result of OTPs, uploads and posts. */
    static Reply message(String message) {
        JsonObject row = new JsonObject();
        row.addProperty("Message", message);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return succeed(rows);
    }

    static Reply json(JsonObject object) {
        return new Reply(200, "application/json; charset=utf-8", object.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain-text answer with an error status, for the endpoints the app reads as text. */
    static Reply error(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
