package com.torvidex.apgb.backend;

import static com.torvidex.apgb.backend.BackendData.given;
import static com.torvidex.apgb.backend.BackendData.s;
import static com.torvidex.apgb.backend.BackendData.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * Part of the stand-in for the app's web service: claims and their status steps, claim
 * intimations (numbered and kept in memory with their report), and the claim forms with their
 * PDF files.
 */
final class ClaimEndpoints {
    private final BackendData data;

    ClaimEndpoints(BackendData data) {
        this.data = data;
    }

    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("getClaimSteps", this::claims);
        routes.put("getStatusStapes", this::statusSteps);
        routes.put("postIntimation_method", this::intimate);
        routes.put("getDownloads_method", this::forms);
    }

    /** CCNNumber, MDID (any member of the family), PolicyNo: the family's claims, or the one claim. */
    private Reply claims(Request request) {
        String ccn = request.param("CCNNumber");
        String mdid = request.param("MDID");
        if (!given(ccn) && !given(mdid)) {
            return Reply.failed("Please provide MDID or CCN");
        }
        JsonObject family = given(mdid) ? data.family(request.param("PolicyNo"), mdid, "") : null;
        JsonArray rows = new JsonArray();
        for (JsonObject claim : data.claims) {
            JsonObject employee = data.family("", s(claim, "MDID"), "");
            boolean policyOk = !given(request.param("PolicyNo")) || same(s(employee, "PolicyNo"), request.param("PolicyNo"));
            boolean ccnOk = !given(ccn) || same(s(claim, "CCN"), ccn);
            boolean mdidOk = !given(mdid) || family != null && same(s(family, "EmployeeCode"), s(employee, "EmployeeCode"));
            if (policyOk && ccnOk && mdidOk) {
                rows.add(claimRow(claim, employee));
            }
        }
        return rows.isEmpty() ? Reply.failed("No claim found") : Reply.succeed(rows);
    }

    /** The claim as ClaimStatusFragment reads it. */
    private JsonObject claimRow(JsonObject claim, JsonObject employee) {
        JsonObject patient = BackendData.member(employee, s(claim, "MDID"));
        JsonObject row = new JsonObject();
        row.addProperty("ClaimNo", s(claim, "CCN"));
        row.addProperty("ClaimType", s(claim, "ClaimType"));
        row.addProperty("LodgeDate", s(claim, "LodgeDate"));
        row.addProperty("LodgeAmount", s(claim, "LodgeAmount"));
        row.addProperty("PaidAmount", s(claim, "PaidAmount"));
        row.addProperty("PolicyNo", s(employee, "PolicyNo"));
        row.addProperty("MDID", s(claim, "MDID"));
        row.addProperty("BeneficiaryName", s(patient, "Name"));
        row.addProperty("AdmissionDate", s(claim, "AdmissionDate"));
        row.addProperty("DischargeDate", s(claim, "DischargeDate"));
        row.addProperty("InsuredName", s(BackendData.self(employee), "Name"));
        row.addProperty("EmpId", s(employee, "EmployeeCode"));
        row.addProperty("HospitalName", s(claim, "HospitalName"));
        row.addProperty("HospitalCity", s(claim, "HospitalCity"));
        row.addProperty("ICDCode", s(claim, "ICDCode"));
        row.addProperty("Diagnosis", s(claim, "Diagnosis"));
        row.addProperty("ICName", s(data.policy(s(employee, "PolicyNo")), "InsuranceCompany"));
        row.addProperty("Inward", s(claim, "Inward"));
        return row;
    }

    /** PolicyNo, CCNNumber, MDID (LodgeType, LodgeAmt and LodgeDate describe the same claim): its steps. */
    private Reply statusSteps(Request request) {
        for (JsonObject claim : data.claims) {
            JsonObject employee = data.family(request.param("PolicyNo"), s(claim, "MDID"), "");
            boolean mdidOk = !given(request.param("MDID")) || employee != null && BackendData.member(employee, request.param("MDID")) != null;
            if (same(s(claim, "CCN"), request.param("CCNNumber")) && employee != null && mdidOk) {
                return Reply.succeed(claim.getAsJsonArray("Steps"));
            }
        }
        return Reply.failed("No status found for this claim");
    }

    /** The multipart intimation: PolicyNo, MDID, names, hospital, dates, amounts, contact, and an optional File. */
    private Reply intimate(Request request) {
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), "");
        if (employee == null) {
            return Reply.failed("No member found for the given MDID and policy number");
        }
        String number = String.format("INT/%d/%04d", LocalDate.now().getYear(), ++data.intimationCount);
        JsonObject intimation = new JsonObject();
        intimation.addProperty("IntimationNo", number);
        request.params.forEach(intimation::addProperty);
        Request.Upload report = request.files.get("File");
        intimation.addProperty("ReportBytes", report == null ? 0 : report.content.length);
        data.intimations.add(intimation);
        return Reply.message("Your claim has been intimated successfully. Intimation No: " + number);
    }

    /** The claim forms, as a top-level FormList (formUrl relative to main_url), as both form screens read it. */
    private Reply forms(Request request) {
        JsonArray formList = new JsonArray();
        for (JsonObject form : data.list("claimForms")) {
            JsonObject row = new JsonObject();
            row.addProperty("formId", s(form, "formId"));
            row.addProperty("catId", s(form, "catId"));
            row.addProperty("formName", s(form, "formName"));
            row.addProperty("formstring", s(form, "formstring"));
            row.addProperty("formUrl", "files/" + s(form, "file"));
            formList.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("FormList", formList);
        return Reply.json(answer);
    }

    /** A claim form's PDF, by the file name the forms answer gives. */
    Reply file(String name) throws Exception {
        for (JsonObject form : data.list("claimForms")) {
            if (s(form, "file").equals(name)) {
                return new Reply(200, "application/pdf", BackendData.file(name));
            }
        }
        return Reply.error(404, "Not found: " + name);
    }
}
