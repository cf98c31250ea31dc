/*
 * Checks credentials in a fixed order: an unknown user first, then a missing password (answered
 * with PASSWORD_NEEDED), then a wrong password, compared with case. A caller therefore learns that
 * a user exists before sending a password. Employees are found through data.family by code, or
 * also by MDID for the forgotten password. Their reply row joins fields of the family record, its
 * Self member and its policy.
 */
package com.torvidex.apgb.backend;

import static com.torvidex.apgb.backend.BackendData.date;
import static com.torvidex.apgb.backend.BackendData.given;
import static com.torvidex.apgb.backend.BackendData.s;
import static com.torvidex.apgb.backend.BackendData.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * Part of the stand-in for the app's web service: the three log-ins (Corporate Employee by
 * employee code; Corporate and Insurance Company by user name) and the forgotten password.
 */
final class LoginEndpoints {
    /** The service's answer to a known user who sent no password; LoginActivity shows the password field on it. */
    static final String PASSWORD_NEEDED = "User is exists ,Please provide Password!!";

    private final BackendData data;

    LoginEndpoints(BackendData data) {
        this.data = data;
    }

    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("get_corporate_employee_login", this::employeeLogin);
        routes.put("get_corporate_login", this::corporateLogin);
        routes.put("getForgotPassword", this::forgotPassword);
    }

    /** EmployeeCode, Password: the fields LoginActivity stores for a Corporate Employee. */
    private Reply employeeLogin(Request request) {
        JsonObject employee = data.family("", "", request.param("EmployeeCode"));
        if (employee == null) {
            return Reply.failed("Invalid Employee Code");
        }
        String password = request.param("Password");
        if (!given(password)) {
            return Reply.failed(PASSWORD_NEEDED);
        }
        if (!password.equals(s(employee, "Password"))) {
            return Reply.failed("Invalid Password");
        }
        JsonObject self = BackendData.self(employee);
        JsonObject policy = data.policy(s(employee, "PolicyNo"));
        JsonObject row = new JsonObject();
        row.addProperty("Name", s(self, "Name"));
        row.addProperty("SrNo", s(employee, "SrNo"));
        row.addProperty("PolicyNo", s(employee, "PolicyNo"));
        row.addProperty("MDID", s(self, "MDID"));
        row.addProperty("EmployeeCode", s(employee, "EmployeeCode"));
        row.addProperty("NameofInsured", s(policy, "NameOfInsured"));
        row.addProperty("ICName", s(policy, "InsuranceCompany"));
        row.addProperty("PolicyStartDate", s(policy, "StartDate"));
        row.addProperty("PolicyEndDate", s(policy, "EndDate"));
        row.addProperty("EmailAddress", s(self, "Email"));
        row.addProperty("MobileNo", s(self, "Mobile"));
        row.addProperty("Age", BackendData.age(s(self, "DateOfBirth")));
        row.addProperty("TaxInvoice", s(employee, "TaxInvoice"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return Reply.succeed(rows);
    }

    /** LoginType (Corporate or ICLogin), UserName, Password: the login's own fields, as LoginActivity stores them. */
    private Reply corporateLogin(Request request) {
        for (JsonObject login : data.list("logins")) {
            if (same(s(login, "LoginType"), request.param("LoginType")) && same(s(login, "UserName"), request.param("UserName"))) {
                String password = request.param("Password");
                if (!given(password)) {
                    return Reply.failed(PASSWORD_NEEDED);
                }
                if (!password.equals(s(login, "Password"))) {
                    return Reply.failed("Invalid Password");
                }
                login.remove("LoginType");
                JsonArray rows = new JsonArray();
                rows.add(login);
                return Reply.succeed(rows);
            }
        }
        return Reply.failed("Invalid User Name");
    }

    /** EmployeeID (or MDID) and DateOfBirth of the employee: answers the password. */
    private Reply forgotPassword(Request request) {
        JsonObject employee = data.family("", request.param("MDID"), request.param("EmployeeID"));
        if (employee == null) {
            return Reply.failed("Invalid Employee Code");
        }
        LocalDate given = date(request.param("DateOfBirth"));
        if (given == null || !given.equals(date(s(BackendData.self(employee), "DateOfBirth")))) {
            return Reply.failed("Date of birth does not match our records");
        }
        JsonObject row = new JsonObject();
        row.addProperty("Password", s(employee, "Password"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return Reply.succeed(rows);
    }
}
