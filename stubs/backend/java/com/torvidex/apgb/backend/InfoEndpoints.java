/*
 * Serves the contact, escalation, branch and health-tip routes from BackendData's root and lists.
 * storeListing is not added by register; it builds an HTML page from the app object and answers
 * 404 unless id equals its packageName. The branch route dispatches on Flag: GetBranch needs both
 * State and Location to match, GetState lists every state, and GetLocation lists the locations of
 * one State, each sorted ignoring case.
 */
package com.torvidex.apgb.backend;

import static com.torvidex.apgb.backend.BackendData.given;
import static com.torvidex.apgb.backend.BackendData.s;
import static com.torvidex.apgb.backend.BackendData.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the stand-in for the app's web service: contact details and escalation contacts,
 * branches by state and location, the health tip image, and the store listing page whose
 * "Current Version" the splash reads.
 */
final class InfoEndpoints {
    private final BackendData data;

    InfoEndpoints(BackendData data) {
        this.data = data;
    }

    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("getContactDetails_Method", this::contacts);
        routes.put("getKVGBSpocDetails", this::escalationContacts);
        routes.put("GetBranchDetails", this::branches);
        routes.put("getHealthTips_Method", this::healthTip);
    }

    private Reply contacts(Request request) {
        JsonArray rows = new JsonArray();
        rows.add(data.root.getAsJsonObject("contacts"));
        return Reply.succeed(rows);
    }

    /** pol_no: the escalation contacts of that policy, by level. */
    private Reply escalationContacts(Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject contact : data.list("escalationContacts")) {
            if (!given(request.param("pol_no")) || same(s(contact, "PolicyNo"), request.param("pol_no"))) {
                contact.remove("PolicyNo");
                rows.add(contact);
            }
        }
        return rows.isEmpty() ? Reply.failed("No contact details found") : Reply.succeed(rows);
    }

    /** Flag GetState (the states), GetLocation (the locations of State) or GetBranch (the branches of State and Location). */
    private Reply branches(Request request) {
        String flag = request.param("Flag");
        if (same(flag, "GetBranch")) {
            JsonArray rows = new JsonArray();
            for (JsonObject branch : data.list("branches")) {
                if (same(s(branch, "State"), request.param("State")) && same(s(branch, "Location"), request.param("Location"))) {
                    rows.add(branch);
                }
            }
            return rows.isEmpty() ? Reply.failed("No branch found") : Reply.succeed(rows);
        }
        if (!same(flag, "GetState") && !same(flag, "GetLocation")) {
            return Reply.failed("Invalid Flag");
        }
        String key = same(flag, "GetState") ? "State" : "Location";
        TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject branch : data.list("branches")) {
            if (key.equals("State") || same(s(branch, "State"), request.param("State"))) {
                values.add(s(branch, key));
            }
        }
        return Reply.column(key, values);
    }

    /** The tip image as base64 text (HealthTipsFragment decodes it into a bitmap). */
    private Reply healthTip(Request request) throws Exception {
        return Reply.text(Base64.getEncoder().encodeToString(BackendData.file(s(data.root, "healthTip"))));
    }

    /** GET /store/apps/details?id=&lt;package&gt;: the listing, whose fourth detail row holds the current version. */
    Reply storeListing(Request request) {
        JsonObject app = data.root.getAsJsonObject("app");
        if (!same(request.param("id"), s(app, "packageName"))) {
            return Reply.error(404, "We're sorry, the requested URL was not found on this server.");
        }
        String html = "<!DOCTYPE html><html><head><title>" + s(app, "title") + "</title></head><body>"
                + "<h1>" + s(app, "title") + "</h1><div class=\"details\">"
                + row("Updated", s(app, "updated")) + row("Size", s(app, "size")) + row("Installs", s(app, "installs"))
                + row("Current Version", s(app, "latestVersion"))
                + "</div></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** One detail row: div.hAyfc &gt; (label, span &gt; div &gt; span value). */
    private static String row(String label, String value) {
        return "<div class=\"hAyfc\"><div>" + label + "</div><span><div><span>" + value + "</span></div></span></div>";
    }
}
