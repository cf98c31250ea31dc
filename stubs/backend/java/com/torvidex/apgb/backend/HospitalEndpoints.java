/*
 * Answers the hospital routes by filtering the hospitals list from BackendData on request
 * parameters. An empty filter matches everything, and a given filter must equal the field,
 * ignoring case. The place lists collect distinct values in a case-insensitive sorted set, so
 * "Delhi" and "DELHI" collapse into the one seen first. The nearby search uses a haversine
 * distance with a radius of 6371 km. It writes that distance, rounded to one decimal, into each
 * matching hospital object as Distance, then sorts on that rounded text.
 */
package com.torvidex.apgb.backend;

import static com.torvidex.apgb.backend.BackendData.given;
import static com.torvidex.apgb.backend.BackendData.s;
import static com.torvidex.apgb.backend.BackendData.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the stand-in for the app's web service: network hospitals, the place lists that narrow
 * them (state, district, city, area), the search by place or name, the nearby search, and the
 * hospital picker of the claim intimation.
 */
final class HospitalEndpoints {
    private final BackendData data;

    HospitalEndpoints(BackendData data) {
        this.data = data;
    }

    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("getState_method", request -> places(request, "State"));
        routes.put("getDistrict_method", request -> places(request, "District"));
        routes.put("getCity_method", request -> places(request, "City"));
        routes.put("getLocation_method", request -> places(request, "Location"));
        routes.put("getLocationWiseHospital_method", this::searchByPlace);
        routes.put("getCurrentLocationWiseHospitals", this::nearby);
        routes.put("wsGetHospitalSearch", this::pickerSearch);
    }

    /**
     * The distinct values of one place field among the hospitals in the places chosen before it
     * (StateName, District, Cityname), under the key the app reads: State, district, City, Location.
     */
    private Reply places(Request request, String field) {
        TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject hospital : data.list("hospitals")) {
            if (matches(hospital, "State", request.param("StateName")) && matches(hospital, "District", request.param("District"))
                    && matches(hospital, "City", request.param("Cityname"))) {
                values.add(s(hospital, field));
            }
        }
        String key = field.equals("District") ? "district" : field;
        return Reply.column(key, values);
    }

    /** Statename, District, Cityname, location, hospitalName (part of the name), Pincode: each one given narrows the list. */
    private Reply searchByPlace(Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject hospital : data.list("hospitals")) {
            if (matches(hospital, "State", request.param("Statename")) && matches(hospital, "District", request.param("District"))
                    && matches(hospital, "City", request.param("Cityname")) && matches(hospital, "Location", request.param("location"))
                    && matches(hospital, "PinCode", request.param("Pincode"))
                    && s(hospital, "HospitalName").toLowerCase().contains(request.param("hospitalName").toLowerCase())) {
                rows.add(hospital);
            }
        }
        return rows.isEmpty() ? Reply.failed("No Hospital Found") : Reply.succeed(rows);
    }

    /** Latitute (sic), Longitude, Distance in km: the hospitals with coordinates within that distance, nearest first. */
    private Reply nearby(Request request) {
        double latitude;
        double longitude;
        double km;
        try {
            latitude = Double.parseDouble(request.param("Latitute"));
            longitude = Double.parseDouble(request.param("Longitude"));
            km = Double.parseDouble(request.param("Distance"));
        } catch (NumberFormatException e) {
            return Reply.failed("Invalid location");
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject hospital : data.list("hospitals")) {
            if (given(s(hospital, "Latitude")) && given(s(hospital, "Longitude"))) {
                double d = distanceKm(latitude, longitude, Double.parseDouble(s(hospital, "Latitude")), Double.parseDouble(s(hospital, "Longitude")));
                if (d <= km) {
                    hospital.addProperty("Distance", String.format(java.util.Locale.ROOT, "%.1f", d));
                    near.add(hospital);
                }
            }
        }
        if (near.isEmpty()) {
            return Reply.failed("No hospital found within " + request.param("Distance") + " Km");
        }
        near.sort(Comparator.comparingDouble(h -> Double.parseDouble(s(h, "Distance"))));
        JsonArray rows = new JsonArray();
        near.forEach(rows::add);
        return Reply.succeed(rows);
    }

    /** stateName, cityName (the district chosen), hospitalSearch (part of the name): the hospitals to pick from. */
    private Reply pickerSearch(Request request) {
        JsonArray rows = new JsonArray();
        String district = request.param("cityName");
        for (JsonObject hospital : data.list("hospitals")) {
            if (matches(hospital, "State", request.param("stateName"))
                    && (matches(hospital, "District", district) || matches(hospital, "City", district))
                    && s(hospital, "HospitalName").toLowerCase().contains(request.param("hospitalSearch").toLowerCase())) {
                JsonObject row = new JsonObject();
                row.addProperty("HospitalName", s(hospital, "HospitalName"));
                row.addProperty("HospitalAddress", s(hospital, "HospitalAddress"));
                rows.add(row);
            }
        }
        return Reply.succeed(rows);
    }

    /** True when the filter is not given or equals the hospital's field, ignoring case. */
    private static boolean matches(JsonObject hospital, String field, String filter) {
        return !given(filter) || same(s(hospital, field), filter);
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
