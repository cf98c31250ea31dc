/*
 * Finds a family record through data.family from PolicyNo, MDID and EmpCode, then builds rows from
 * the employee, one member and the policy it names. family and eCards cover every member, while
 * policyInfo falls back to Self when the MDID names no one. The mail and share routes go through
 * insuredMember, which also needs any given name to match, ignoring case. Those two answer errors
 * as plain text with status 400 or 404, not in the failed envelope. The shared card is an A6
 * landscape PDF built in memory and returned as base64. validity uses the member's CoveredFrom
 * when present, otherwise the policy start.
 */
package com.torvidex.apgb.backend;

import static com.torvidex.apgb.backend.BackendData.given;
import static com.torvidex.apgb.backend.BackendData.s;
import static com.torvidex.apgb.backend.BackendData.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;

/**
 * Part of the stand-in for the app's web service: members and their dependants, policy details,
 * e-cards, and mailing or sharing an e-card (these two answer as text, as the app reads them).
 */
final class MemberEndpoints {
    private final BackendData data;

    MemberEndpoints(BackendData data) {
        this.data = data;
    }

    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("method_GetEmployeeDetails", this::family);
        routes.put("method_GetEmployeeDetailsForClaimIntimationSearch", this::family);
        routes.put("method_GetDependentDetail", this::family);
        routes.put("wsGetDependentDetails", this::family);
        routes.put("wsGetPolicyInfo", this::policyInfo);
        routes.put("GetECardDetails", this::eCards);
        routes.put("sendECardOnMail", this::mailECard);
        routes.put("ShareEcard", this::shareECard);
    }

    /** PolicyNo with MDID and/or EmpCode: the employee and the dependants, one row each, Self first. */
    private Reply family(Request request) {
        if (!given(request.param("MDID")) && !given(request.param("EmpCode"))) {
            return Reply.failed("Please provide MDID or Employee Code");
        }
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), request.param("EmpCode"));
        return employee == null ? Reply.failed("No record found") : Reply.succeed(data.familyRows(employee));
    }

    /** MDID and PolicyNo of one insured member: that member's policy details. */
    private Reply policyInfo(Request request) {
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), "");
        if (employee == null) {
            return Reply.failed("No policy details found");
        }
        JsonObject member = BackendData.member(employee, request.param("MDID"));
        member = member == null ? BackendData.self(employee) : member;
        JsonObject policy = data.policy(s(employee, "PolicyNo"));
        JsonObject row = new JsonObject();
        row.addProperty("InsurCompanyName", s(policy, "InsuranceCompany"));
        row.addProperty("MDID", s(member, "MDID"));
        row.addProperty("SumInsured", s(employee, "SumInsured"));
        row.addProperty("PolicyStartDate", s(policy, "StartDate"));
        row.addProperty("PolicyEndDate", s(policy, "EndDate"));
        row.addProperty("InsuredFullName", s(member, "Name"));
        row.addProperty("PolicyNumber", s(employee, "PolicyNo"));
        row.addProperty("PolicyType", s(policy, "PolicyType"));
        row.addProperty("InsuredEmail", s(member, "Email"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return Reply.succeed(rows);
    }

    /** MDID, PolicyNo, EmpCode: one e-card per insured member of the family. */
    private Reply eCards(Request request) {
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), request.param("EmpCode"));
        if (employee == null) {
            return Reply.failed("No E-card found");
        }
        JsonObject policy = data.policy(s(employee, "PolicyNo"));
        JsonArray rows = new JsonArray();
        for (JsonElement element : BackendData.members(employee)) {
            JsonObject member = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("InsuredPersonName", s(member, "Name"));
            row.addProperty("InsuredGroup", s(policy, "NameOfInsured"));
            row.addProperty("InsuranceCompany", s(policy, "InsuranceCompany"));
            row.addProperty("PolicyNo", s(employee, "PolicyNo"));
            row.addProperty("MDID", s(member, "MDID"));
            row.addProperty("Gender", s(member, "Gender"));
            row.addProperty("Relation", s(member, "Relation"));
            row.addProperty("Validity", validity(member, policy));
            row.addProperty("PolicyStatus", s(policy, "Status"));
            row.addProperty("Address", s(employee, "Address"));
            row.addProperty("Photo", "");
            rows.add(row);
        }
        return Reply.succeed(rows);
    }

    /** PolicyNo, MDID, NameOfInsuredPerson, EmailId, ICName: checks the address and the member, then "sends" the card. */
    private Reply mailECard(Request request) {
        String email = request.param("EmailId");
        if (!email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            return Reply.error(400, "Invalid Email Id");
        }
        JsonObject member = insuredMember(request, "NameOfInsuredPerson");
        if (member == null) {
            return Reply.error(404, "No E-card found for the given member");
        }
        return Reply.text("Ecard has been sent to " + email);
    }

    /** MDID, PolicyNo, IpName: the member's e-card as a PDF, base64. */
    private Reply shareECard(Request request) throws Exception {
        JsonObject member = insuredMember(request, "IpName");
        if (member == null) {
            return Reply.error(404, "No E-card found for the given member");
        }
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), "");
        return Reply.text(Base64.getEncoder().encodeToString(eCardPdf(employee, member)));
    }

    /** The insured member with the MDID and policy asked for, whose name (when given) matches. */
    private JsonObject insuredMember(Request request, String nameParam) {
        JsonObject employee = data.family(request.param("PolicyNo"), request.param("MDID"), "");
        JsonObject member = employee == null ? null : BackendData.member(employee, request.param("MDID"));
        String name = request.param(nameParam);
        return member != null && (!given(name) || same(name, s(member, "Name"))) ? member : null;
    }

    private static String validity(JsonObject member, JsonObject policy) {
        String from = given(s(member, "CoveredFrom")) ? s(member, "CoveredFrom") : s(policy, "StartDate");
        return from + " To " + s(policy, "EndDate");
    }

    private byte[] eCardPdf(JsonObject employee, JsonObject member) throws Exception {
        JsonObject policy = data.policy(s(employee, "PolicyNo"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document(PageSize.A6.rotate(), 18, 18, 18, 18);
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph(s(policy, "InsuranceCompany"), new Font(Font.HELVETICA, 11, Font.BOLD)));
        document.add(new Paragraph("E-Card", new Font(Font.HELVETICA, 10, Font.BOLD)));
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);
        String[][] lines = {
                {"Name", s(member, "Name")},
                {"MDID", s(member, "MDID")},
                {"Relation", s(member, "Relation")},
                {"Gender", s(member, "Gender")},
                {"Date of Birth", s(member, "DateOfBirth")},
                {"Employee Code", s(employee, "EmployeeCode")},
                {"Policy No", s(employee, "PolicyNo")},
                {"Insured", s(policy, "NameOfInsured")},
                {"Validity", validity(member, policy)},
        };
        Font font = new Font(Font.HELVETICA, 8);
        for (String[] line : lines) {
            table.addCell(new Paragraph(line[0], font));
            table.addCell(new Paragraph(line[1], font));
        }
        document.add(table);
        document.close();
        return out.toByteArray();
    }
}
