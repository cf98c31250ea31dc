package com.torvidex.apgb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's web service: the data file, the look-ups every area shares
 * (policies, employees with their insured members), and what the service keeps in memory while it
 * runs (claims, intimations, uploaded documents, OTPs).
 */
final class BackendData {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    final JsonObject root;
    final List<JsonObject> claims = new ArrayList<>();
    final List<JsonObject> intimations = new ArrayList<>();
    final List<JsonObject> uploads = new ArrayList<>();
    /** OTP by mobile number and device id. */
    final Map<String, String> otps = new HashMap<>();
    /** The last OTP "sent by SMS" to each mobile number. */
    final Map<String, String> sentOtps = new HashMap<>();
    final Set<String> verifiedMobiles = new HashSet<>();
    int intimationCount;
    int inwardCount;

    BackendData(String json) {
        root = JsonParser.parseString(json).getAsJsonObject();
        claims.addAll(list("claims"));
    }

    /** The objects of a top-level array of the data (copies, so the data itself is not changed). */
    List<JsonObject> list(String key) {
        List<JsonObject> objects = new ArrayList<>();
        if (root.has(key)) {
            for (JsonElement element : root.getAsJsonArray(key)) {
                objects.add(element.getAsJsonObject().deepCopy());
            }
        }
        return objects;
    }

    static String s(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static boolean given(String value) {
        return !value.isEmpty();
    }

    static boolean same(String a, String b) {
        return a.trim().equalsIgnoreCase(b.trim());
    }

    JsonObject policy(String policyNo) {
        for (JsonObject policy : list("policies")) {
            if (same(s(policy, "PolicyNo"), policyNo)) {
                return policy;
            }
        }
        return null;
    }

    static JsonArray members(JsonObject employee) {
        return employee.getAsJsonArray("members");
    }

    static JsonObject self(JsonObject employee) {
        for (JsonElement member : members(employee)) {
            if (same(s(member.getAsJsonObject(), "Relation"), "Self")) {
                return member.getAsJsonObject();
            }
        }
        return members(employee).get(0).getAsJsonObject();
    }

    static JsonObject member(JsonObject employee, String mdid) {
        for (JsonElement member : members(employee)) {
            if (same(s(member.getAsJsonObject(), "MDID"), mdid)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The employee whose family matches every id given: the policy number, an MDID of any insured
     * member (the app also sends the employee code under MDID) and the employee code. Null when no
     * MDID or employee code is given, or nothing matches.
     */
    JsonObject family(String policyNo, String mdid, String empCode) {
        if (!given(mdid) && !given(empCode)) {
            return null;
        }
        for (JsonObject employee : list("employees")) {
            boolean policyOk = !given(policyNo) || same(s(employee, "PolicyNo"), policyNo);
            boolean mdidOk = !given(mdid) || member(employee, mdid) != null || same(s(employee, "EmployeeCode"), mdid);
            boolean codeOk = !given(empCode) || same(s(employee, "EmployeeCode"), empCode);
            if (policyOk && mdidOk && codeOk) {
                return employee;
            }
        }
        return null;
    }

    /** One insured member as every member answer carries it (the keys each of the app's parsers reads). */
    JsonObject memberRow(JsonObject employee, JsonObject member) {
        JsonObject row = new JsonObject();
        row.addProperty("Name_of_insured_person", s(member, "Name"));
        row.addProperty("ip_Age", age(s(member, "DateOfBirth")));
        row.addProperty("ip_Sex", s(member, "Gender"));
        row.addProperty("MDID", s(member, "MDID"));
        row.addProperty("EMPLOYEE_NUMBER", s(employee, "EmployeeCode"));
        row.addProperty("Pol_No", s(employee, "PolicyNo"));
        row.addProperty("photo", "");
        row.addProperty("IP_Add", s(employee, "Address"));
        row.addProperty("Relation", s(member, "Relation"));
        row.addProperty("SumInsured", s(employee, "SumInsured"));
        row.addProperty("IP_Date_of_Birth", s(member, "DateOfBirth"));
        row.addProperty("IP_Email", s(member, "Email"));
        row.addProperty("IP_Phone", s(member, "Mobile"));
        row.addProperty("EmailID", s(member, "Email"));
        row.addProperty("MobileNo", s(member, "Mobile"));
        row.addProperty("IP_Covered_From_Date", s(member, "CoveredFrom"));
        return row;
    }

    /** The family's rows, the employee (Self) first. */
    JsonArray familyRows(JsonObject employee) {
        JsonArray rows = new JsonArray();
        rows.add(memberRow(employee, self(employee)));
        for (JsonElement member : members(employee)) {
            if (member.getAsJsonObject() != self(employee)) {
                rows.add(memberRow(employee, member.getAsJsonObject()));
            }
        }
        return rows;
    }

    /** Reads dd/MM/yyyy, also written with '-' or '.', or yyyy-MM-dd; null when it is none of them. */
    static LocalDate date(String text) {
        String[] parts = text.trim().split("[/.-]");
        try {
            if (parts.length == 3 && parts[0].length() == 4) {
                return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
            if (parts.length == 3) {
                return LocalDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    static String age(String dateOfBirth) {
        LocalDate born = date(dateOfBirth);
        return born == null ? "" : String.valueOf(Period.between(born, LocalDate.now()).getYears());
    }

    static String today() {
        return LocalDate.now().format(DATE);
    }

    /** A file the data names, from stubs/backend/data. */
    static byte[] file(String name) throws IOException {
        return Files.readAllBytes(Paths.get(BackendServer.DATA_DIR, name));
    }
}
