package com.torvidex.apgb.backend;

import static com.torvidex.apgb.backend.BackendData.given;
import static com.torvidex.apgb.backend.BackendData.s;
import static com.torvidex.apgb.backend.BackendData.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's web service: the claim upload. Patients, the CCN look-ups of
 * a pre/post or ADR claim, uploaded documents (kept in memory against the member), OTPs by mobile
 * and device, and the inward that records the claim with its documents.
 */
final class UploadEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final BackendData data;

    UploadEndpoints(BackendData data) {
        this.data = data;
    }

    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("method_GetDependentDetailUpload", this::patients);
        routes.put("getCCNForInward", request -> ccnLookup(request, false));
        routes.put("getCCNForADR", request -> ccnLookup(request, true));
        routes.put("postUploadClaimDoc", this::uploadDocument);
        routes.put("getSendotp", this::sendOtp);
        routes.put("VerifyOTP", this::verifyOtp);
        routes.put("GenerateInward", this::generateInward);
    }

    /** MDID, PolicyNo: the insured members who can be the patient. */
    private Reply patients(Request request) {
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), "");
        return employee == null ? Reply.failed("No patient found") : Reply.succeed(data.familyRows(employee));
    }

    /** MDID, PolicyNo, CCN: the claim of that family with that CCN; for an ADR reply, only one with an ADR raised. */
    private Reply ccnLookup(Request request, boolean adr) {
        if (!given(request.param("CCN"))) {
            return Reply.failed("Please enter CCN");
        }
        JsonObject family = data.family(request.param("PolicyNo"), request.param("MDID"), "");
        for (JsonObject claim : data.claims) {
            if (family != null && same(s(claim, "CCN"), request.param("CCN")) && BackendData.member(family, s(claim, "MDID")) != null) {
                if (adr && !given(s(claim, "ADRInfo"))) {
                    return Reply.failed("No ADR is raised against this CCN");
                }
                JsonObject row = new JsonObject();
                row.addProperty("DOA", s(claim, "AdmissionDate"));
                row.addProperty("CCN", s(claim, "CCN"));
                row.addProperty(adr ? "lodgeAmt" : "LodgeAmt", s(claim, "LodgeAmount"));
                row.addProperty("pol_No", s(family, "PolicyNo"));
                row.addProperty("MDID", s(claim, "MDID"));
                if (adr) {
                    row.addProperty("ADRInfo", s(claim, "ADRInfo"));
                }
                JsonArray rows = new JsonArray();
                rows.add(row);
                return Reply.succeed(rows);
            }
        }
        return Reply.failed("Invalid CCN");
    }

    /** The multipart document: MDID, PolicyNo, EmployeeID, PatientName, DocTypeName, DOA, PageCount and the File. */
    private Reply uploadDocument(Request request) {
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), "");
        if (employee == null) {
            return Reply.failed("No member found for the given MDID and policy number");
        }
        Request.Upload file = request.files.get("File");
        if (file == null || file.content.length == 0) {
            return Reply.failed("Please attach the document");
        }
        JsonObject upload = new JsonObject();
        request.params.forEach(upload::addProperty);
        upload.addProperty("EmployeeCode", s(employee, "EmployeeCode"));
        upload.addProperty("FileName", file.fileName);
        upload.addProperty("Bytes", file.content.length);
        upload.addProperty("Inward", "");
        data.uploads.add(upload);
        return Reply.message(request.param("DocTypeName") + " document uploaded successfully");
    }

    /** mobileNo (10 digits), DeviceID: makes an OTP for them, keeps it, and "sends" it. */
    private Reply sendOtp(Request request) {
        String mobile = request.param("mobileNo");
        if (!mobile.matches("\\d{10}")) {
            return Reply.failed("Please enter a valid mobile number");
        }
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        data.otps.put(mobile + "|" + request.param("DeviceID"), otp);
        data.sentOtps.put(mobile, otp);
        data.verifiedMobiles.remove(mobile + "|" + request.param("DeviceID"));
        System.out.println("[backend] OTP for " + mobile + ": " + otp);
        return Reply.message("OTP has been sent to your mobile number ******" + mobile.substring(6));
    }

    /** mobileNo, DeviceID, otp: checks the OTP last made for them. */
    private Reply verifyOtp(Request request) {
        String key = request.param("mobileNo") + "|" + request.param("DeviceID");
        if (!given(request.param("otp")) || !request.param("otp").equals(data.otps.get(key))) {
            return Reply.failed("Invalid OTP");
        }
        data.otps.remove(key);
        data.verifiedMobiles.add(key);
        return Reply.message("OTP verified successfully");
    }

    /**
     * The claim (form post): the member, a verified OTP for UploadByMobileNo on this device
     * (Hostname), and the documents uploaded for the member. Gives a new inward number; a fresh
     * claim (ClaimType 1) also gets a new CCN, a pre/post or ADR reply is recorded on its CCN.
     */
    private Reply generateInward(Request request) {
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), "");
        if (employee == null) {
            return Reply.failed("No member found for the given MDID and policy number");
        }
        if (!data.verifiedMobiles.contains(request.param("UploadByMobileNo") + "|" + request.param("Hostname"))) {
            return Reply.failed("Please verify the OTP first");
        }
        List<JsonObject> documents = new ArrayList<>();
        for (JsonObject upload : data.uploads) {
            if (!given(s(upload, "Inward")) && same(s(upload, "EmployeeCode"), s(employee, "EmployeeCode"))) {
                documents.add(upload);
            }
        }
        if (documents.isEmpty()) {
            return Reply.failed("Please upload the claim documents");
        }
        String inward = String.format("INW%d%05d", LocalDate.now().getYear() % 100, ++data.inwardCount);
        documents.forEach(upload -> upload.addProperty("Inward", inward));
        data.verifiedMobiles.remove(request.param("UploadByMobileNo") + "|" + request.param("Hostname"));
        if (same(request.param("ClaimType"), "1")) {
            String ccn = String.format("CCN%d%05d", LocalDate.now().getYear() % 100, data.claims.size() + 1);
            JsonObject patient = BackendData.member(employee, request.param("MDID"));
            JsonObject claim = new JsonObject();
            claim.addProperty("CCN", ccn);
            claim.addProperty("MDID", s(patient != null ? patient : BackendData.self(employee), "MDID"));
            claim.addProperty("ClaimType", "Reimbursement");
            claim.addProperty("LodgeDate", BackendData.today());
            claim.addProperty("LodgeAmount", request.param("Lodge_Amt"));
            claim.addProperty("PaidAmount", "0");
            claim.addProperty("AdmissionDate", request.param("DOA"));
            claim.addProperty("Inward", inward);
            JsonObject step = new JsonObject();
            step.addProperty("statusdate", BackendData.today());
            step.addProperty("Description", "Claim documents received, inward " + inward);
            step.addProperty("StatusType", "Lodging");
            JsonArray steps = new JsonArray();
            steps.add(step);
            claim.add("Steps", steps);
            data.claims.add(claim);
            return Reply.message("Your claim has been submitted. Inward No: " + inward + ", Claim No: " + ccn);
        }
        for (JsonObject claim : data.claims) {
            if (same(s(claim, "CCN"), request.param("CCN"))) {
                claim.addProperty("Inward", inward);
            }
        }
        return Reply.message("Your claim documents have been submitted. Inward No: " + inward);
    }
}
