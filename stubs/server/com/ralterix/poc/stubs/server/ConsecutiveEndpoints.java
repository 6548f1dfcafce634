/*
 * Stand-in endpoints (part of the stand-in telephony web service, StubServer) for the consecutive
 * clock-out and its notes and summary, consecutive care plans, the unscheduled-visit report, the
 * non-client shift and the open-shift subscription, computed from StubServer's
 * data with the visit helpers of VisitEndpoints (care plan tasks, clock-out, summary). Their own
 * lists are in seed-consecutive.json: "visitTypes" (id, name), "callConfig" (per office, which
 * transactions a report may be), "otpClients" (psId: clients whose visits need their one-time
 * password), "specialTransactionTypes" (the non-client shift kinds), "openShiftPrivileges"
 * (dcsId: workers offered open-shift subscriptions); the visits' forms are VisitEndpoints'.
 * Writes add "specialTransactions" and "shiftSubscriptions" rows and set the "schedules" rows'
 * visit state as VisitEndpoints does (txnFlag, status, departureTime, tasks, progressNotes).
 * Endpoints another area may also serve are registered only if that area has not.
 */
package com.ralterix.poc.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ConsecutiveEndpoints {
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private ConsecutiveEndpoints() {
    }

    static void register(StubServer s) {
        // The visits' care plan tasks (VisitEndpoints' care plan of each visit)
        s.endpoints.putIfAbsent("getServiceAndTaskDetails", r -> {
            s.session(r);
            JsonArray visits = new JsonArray();
            for (JsonObject v : visits(s, r.json("jsonObj").get("visitDetailsIds").getAsString())) {
                JsonObject o = VisitEndpoints.common(s, v);
                visits.add(StubServer.obj("visitDetailsId", v.get("id"), "serviceType", o.get("serviceType"), "visitDate", v.get("date"),
                        "visitTimes", o.get("visitTimes"), "TasksArray", VisitEndpoints.carePlan(s, v).get("taskList")));
            }
            return StubServer.obj("serviceAndTasks", visits, "tasksComments", new JsonArray());
        });
        // A consecutive clock-out sends visitDetailsId 0 and the run's ids: an early clock-out
        // (before the last visit's scheduled end) asks the worker to confirm.
        StubServer.Endpoint single = s.endpoints.get("validateClockInOutTimes");
        s.endpoints.put("validateClockInOutTimes", r -> {
            JsonObject q = r.json("jsonObj");
            if (single != null && q.get("visitDetailsId").getAsLong() != 0) return single.answer(r);
            s.session(r);
            List<JsonObject> vs = visits(s, q.get("visitDetailsIds").getAsString());
            LocalDateTime end = ScheduleEndpoints.end(vs.get(vs.size() - 1));
            return StubServer.obj("errMsg", LocalDateTime.now().isBefore(end)
                    ? "The visit is scheduled to end at " + end.format(CLOCK) + ". Do you want to clock out now?" : "");
        });
        // A reported visit (visitDetailsId 0) takes the care plan of the client and service codes.
        StubServer.Endpoint byVisit = s.endpoints.get("getTaskListByCarePlan");
        s.endpoints.put("getTaskListByCarePlan", r -> {
            JsonObject q = r.json("jsonObj");
            if (byVisit != null && q.get("visitDetailsId").getAsLong() != 0) return byVisit.answer(r);
            s.session(r);
            JsonObject c = s.first("clients", "telCode", q.get("psTelCode").getAsString());
            return VisitEndpoints.carePlan(s, StubServer.obj("psId", c.get("id"), "serviceId", q.get("serviceTelCode")));
        });
        // The consecutive clock-out: each checked visit gets its tasks (taskCodes records
        // "taskId|carePlanFlag|accept|reasonId|payorPlanId|data|...") and its departure.
        s.endpoints.put("linkConsecutiveTransactions", r -> {
            s.session(r);
            JsonObject q = JsonParser.parseString(r.p("jsonObject")).getAsJsonObject();
            String now = LocalTime.now().withSecond(0).withNano(0).toString();
            for (JsonObject v : visits(s, q.get("visitDetailsIds").getAsString())) {
                JsonArray tasks = new JsonArray();
                for (JsonElement d : q.getAsJsonArray("visitDetailsArray"))
                    if (d.getAsJsonObject().get("visitDetailsId").getAsLong() == v.get("id").getAsLong())
                        for (String code : d.getAsJsonObject().get("taskCodes").getAsString().split(",")) {
                            String[] f = code.split("\\|");
                            if (f.length > 5) tasks.add(StubServer.obj("taskId", Long.parseLong(f[0]), "accept", Integer.parseInt(f[2]),
                                    "reasonId", Integer.parseInt(f[3]), "data", f[5]));
                        }
                v.add("tasks", tasks);
                VisitEndpoints.clock(v, false, now, q.get("mileage").getAsString(), q);
            }
            return StubServer.obj("result", "Clock out saved on " + stamp());
        });
        // Visits whose office and visit type have a progress-notes form, grouped by form.
        s.endpoints.put("getConsecutiveVisitsForForm", r -> {
            s.session(r);
            JsonArray groups = new JsonArray();
            for (JsonObject form : s.rows("progressNotesForms")) {
                List<String> ids = new ArrayList<>();
                for (JsonObject v : visits(s, r.json("jsonObj").get("visitDetailsIds").getAsString()))
                    if (form.get("officeId").equals(v.get("officeId")) && v.has("visitTypeId") && form.has("visitTypeId")
                            && form.get("visitTypeId").equals(v.get("visitTypeId"))) ids.add(v.get("id").getAsString());
                if (!ids.isEmpty())
                    groups.add(StubServer.obj("serviceTypes", VisitEndpoints.common(s, s.first("schedules", "id", ids.get(0))).get("serviceType"),
                            "visitDetailsIds", String.join(",", ids)));
            }
            return StubServer.obj("consecutiveVisitsArray", groups);
        });
        // A consecutive run's notes (visitDetailsId "5201,5202") go to each of its visits.
        StubServer.Endpoint notes = s.endpoints.get("saveProgressNotesForm");
        s.endpoints.put("saveProgressNotesForm", r -> {
            JsonObject q = r.json("jsonObj");
            if (!q.has("visitDetailsId") || !q.get("visitDetailsId").getAsString().contains(",")) return notes.answer(r);
            Object answer = null;
            for (JsonObject v : visits(s, q.get("visitDetailsId").getAsString())) {
                q.add("visitDetailsId", v.get("id"));
                answer = notes.answer(with(r, q));
            }
            return answer;
        });
        // The clocked-out visits as the summary reads them; a signature is asked when the office
        // of any of the visits asks for it, as getSignaturePreferences answers.
        s.endpoints.put("getConsecutiveVisitsSummary", r -> {
            s.session(r);
            JsonArray list = new JsonArray();
            int dcs = 0, ps = 0;
            for (JsonObject v : visits(s, r.json("jsonObj").get("visitDetailsIds").getAsString())) {
                if (v.has("departureTime")) list.add(VisitEndpoints.summary(s, v));
                dcs = Math.max(dcs, Integer.parseInt(VisitEndpoints.signature(s, v.get("officeId").getAsString(), "dcs")));
                ps = Math.max(ps, Integer.parseInt(VisitEndpoints.signature(s, v.get("officeId").getAsString(), "ps")));
            }
            return StubServer.obj("summaryList", list, "dcsSignatureRequired", dcs, "psSignatureRequired", ps);
        });
        // Each visit's care plan as getCarePlan answers it, with the visit's service and times.
        s.endpoints.put("getCarePlanDetails", r -> {
            s.session(r);
            JsonArray plans = new JsonArray();
            for (JsonObject v : visits(s, r.json("jsonObj").get("visitDetailsIds").getAsString())) {
                JsonObject plan = (JsonObject) s.endpoints.get("getCarePlan").answer(with(r, StubServer.obj("visitDetailsId", v.get("id"))));
                JsonObject o = VisitEndpoints.common(s, v);
                plans.add(StubServer.obj("serviceType", o.get("serviceType"), "visitTimes", o.get("visitTimes"),
                        "cpEffectiveFrom", plan.get("cpEffectiveFrom"), "carePlanTasksArray", plan.get("carePlanTasks")));
            }
            return plans;
        });
        s.endpoints.put("getCallConfigDetails", r -> {
            s.session(r);
            JsonObject c = s.first("callConfig", "officeId", r.p("officeId"));
            return StubServer.obj("arrivalFlag", c.get("arrivalFlag"), "departureFlag", c.get("departureFlag"), "absentFlag", c.get("absentFlag"));
        });
        // The services the client is scheduled for in the office.
        s.endpoints.put("getPSOTPAndServiceDetails", r -> {
            s.session(r);
            JsonArray services = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject v : s.rows("schedules"))
                if (v.get("psId").getAsString().equals(r.p("psId")) && v.get("officeId").getAsString().equals(r.p("offieId"))
                        && !seen.contains(v.get("serviceId").getAsString())) {
                    seen.add(v.get("serviceId").getAsString());
                    services.add(StubServer.obj("serviceId", v.get("serviceId"), "serviceName", VisitEndpoints.common(s, v).get("serviceName")));
                }
            return StubServer.obj("OTPFlag", otp(s, r.p("psId")), "services", services);
        });
        s.endpoints.put("getVisitTypes", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            for (JsonObject t : s.rows("visitTypes")) out.add(StubServer.obj("visitTypeId", t.get("id"), "visitTypeName", t.get("name")));
            return out;
        });
        s.endpoints.put("getSpecialTransactions", r -> {
            s.session(r);
            return s.data.getAsJsonArray("specialTransactionTypes");
        });
        s.endpoints.put("getPSListByOffice", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            for (JsonObject c : s.rows("clients"))
                if (c.get("officeId").getAsString().equals(r.p("officeId")))
                    out.add(StubServer.obj("psId", c.get("id").getAsString(), "psCode", c.get("telCode").getAsString(),
                            "psName", c.get("firstName").getAsString() + " " + c.get("lastName").getAsString() + "(" + c.get("telCode").getAsString() + ")"));
            return out;
        });
        // A non-client shift: a type needing a client takes the telephony code of a client of the office.
        s.endpoints.put("saveSpecialTransactionNew", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject type = s.first("specialTransactionTypes", "id", q.get("specialTransactionTypeId").getAsString());
            JsonObject c = s.first("clients", "telCode", q.get("psTelCode").getAsString());
            if (type.get("patientRequired").getAsInt() == 1 && (c == null || !c.get("officeId").getAsString().equals(q.get("officeId").getAsString())))
                return StubServer.obj("result", "PS Code is invalid");
            if (!s.data.has("specialTransactions")) s.data.add("specialTransactions", new JsonArray());
            s.data.getAsJsonArray("specialTransactions").add(StubServer.obj("dcsId", q.get("dcsId").getAsString(), "typeId", type.get("id"),
                    "psId", c == null ? 0 : c.get("id").getAsLong(), "officeId", q.get("officeId"), "value", q.get("dataPrompt"),
                    "date", LocalDate.now().format(StubServer.DAY), "time", LocalTime.now().withNano(0).toString()));
            return StubServer.obj("result", "Non-client shift created on " + stamp());
        });
        s.endpoints.putIfAbsent("isSubscribedForOpenShift", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            String dcs = q.get("dcsId").getAsString();
            return StubServer.obj("psSubscribedFlag", subscribed(s, dcs, "psId", q.get("psId").getAsString()),
                    "serviceTypeSubscribedFlag", subscribed(s, dcs, "serviceId", q.get("serviceId").getAsString()),
                    "openShiftPrivilegeFlag", s.first("openShiftPrivileges", "dcsId", dcs) == null ? "0" : "1");
        });
        // The worker subscribes to open shifts of the client and / or the service (0 = not chosen);
        // refused (HTTP 400, the app's failure) when nothing new was chosen.
        s.endpoints.put("saveOpenShiftSubscription", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            if (!s.data.has("shiftSubscriptions")) s.data.add("shiftSubscriptions", new JsonArray());
            int saved = 0;
            for (String key : new String[]{"psId", "serviceId"})
                if (q.get(key).getAsLong() != 0 && subscribed(s, q.get("dcsId").getAsString(), key, q.get(key).getAsString()).equals("0")) {
                    s.data.getAsJsonArray("shiftSubscriptions").add(StubServer.obj("dcsId", q.get("dcsId").getAsString(), key, q.get(key).getAsLong()));
                    saved++;
                }
            if (saved == 0) throw new StubServer.Refused("No new subscription chosen");
            return StubServer.obj("result", "success");
        });
    }

    /** The request with another jsonObj, to ask another area's endpoint. */
    static StubServer.Req with(StubServer.Req r, JsonObject jsonObj) {
        java.util.Map<String, String> q = new java.util.HashMap<>(r.q());
        q.put("jsonObj", jsonObj.toString());
        return new StubServer.Req(q, r.body());
    }

    /** The schedules rows of a comma-separated id list, in its order. */
    static List<JsonObject> visits(StubServer s, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(","))
            if (!id.trim().isEmpty() && s.first("schedules", "id", id.trim()) != null && !out.contains(s.first("schedules", "id", id.trim())))
                out.add(s.first("schedules", "id", id.trim()));
        return out;
    }

    static int otp(StubServer s, String psId) {
        return s.first("otpClients", "psId", psId) == null ? 0 : 1;
    }

    static String subscribed(StubServer s, String dcsId, String key, String id) {
        for (JsonObject sub : s.rows("shiftSubscriptions"))
            if (sub.get("dcsId").getAsString().equals(dcsId) && sub.has(key) && sub.get(key).getAsString().equals(id)) return "1";
        return "0";
    }

    /** The date and time block the app cuts from the end of a result: " MM/dd/yyyy hh:mm a" (20 characters). */
    static String stamp() {
        return LocalDate.now().format(StubServer.DAY) + " " + LocalTime.now().format(CLOCK);
    }
}
