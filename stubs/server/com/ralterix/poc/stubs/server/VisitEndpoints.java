/*
 * Stand-in endpoints of the visit screens (clock in, clock out with or without tasks, consecutive
 * services, tasks of one visit, progress notes, summary, signatures), part of the stand-in web
 * service StubServer. Every answer is computed from StubServer's data (seed.json and
 * seed-visits.json) and the request; the writes set the visit row's state fields (txnFlag,
 * arrival/departure times, mileage, tasks, notes or form answers, signatures), which the schedules
 * list and the summary read back.
 */
package com.ralterix.poc.stubs.server;

import static com.ralterix.poc.stubs.server.StubServer.DAY;
import static com.ralterix.poc.stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class VisitEndpoints {
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.US);

    private VisitEndpoints() {
    }

    static void register(StubServer s) {
        s.endpoints.put("getArrivalGroupedServices", r -> grouped(s, r, false));
        s.endpoints.put("getDepartureGroupedServices", r -> grouped(s, r, true));
        s.endpoints.put("getTaskListByCarePlan", r -> {
            s.session(r);
            return carePlan(s, visit(s, r.json("jsonObj").get("visitDetailsId").getAsString()));
        });
        s.endpoints.put("getTaskRefusedReasonList", r -> {
            s.session(r);
            return s.data.get("refusedReasons");
        });
        s.endpoints.put("getReasonsForNoSignature", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            for (JsonObject reason : s.rows("noSignatureReasons")) out.add(obj("id", reason.get("id").getAsString(), "reason", reason.get("name")));
            return out;
        });
        // The office's tasks named like taskName, less the excluded ones (the care plan's)
        s.endpoints.put("getAddTaskList", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            List<String> excluded = java.util.Arrays.asList(q.get("excludedTaskIds").getAsString().split(","));
            JsonArray out = new JsonArray();
            for (JsonObject t : s.rows("tasks"))
                if (t.get("officeId").getAsString().equals(q.get("officeId").getAsString()) && !excluded.contains(t.get("id").getAsString())
                        && t.get("name").getAsString().toLowerCase().contains(q.get("taskName").getAsString().toLowerCase())) out.add(task(t, null));
            return out;
        });
        s.endpoints.put("validateClockInOutTimes", r -> {
            s.session(r);
            JsonObject v = visit(s, r.json("jsonObj").get("visitDetailsId").getAsString());
            LocalTime end = LocalTime.parse(v.get("end").getAsString());
            return obj("errMsg", date(v).equals(LocalDate.now()) && LocalTime.now().isBefore(end)
                    ? "The visit is scheduled to end at " + end + ". Do you want to clock out now?" : "");
        });
        s.endpoints.put("saveGroupedTransactionsUpdate", r -> {
            JsonObject w = s.session(r), q = r.json("jsonObj");
            boolean arrival = q.get("transactionType").getAsString().equals("ARRIVAL");
            String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
            for (JsonElement e : JsonParser.parseString(q.get("visitDetailsArray").getAsString()).getAsJsonArray()) {
                JsonObject v = visit(s, e.getAsJsonObject().get("visitDetailsId").getAsString());
                if (!v.get("dcsId").equals(w.get("id"))) continue;
                clock(v, arrival, now, q.get("mileage").getAsString(), q);
                JsonObject d = e.getAsJsonObject();
                if (!d.get("taskCodes").getAsString().isEmpty()) v.add("tasks", tasks(d.get("taskCodes").getAsString()));
                if (d.has("progressNotes") && !d.get("progressNotes").getAsString().isEmpty()) v.add("progressNotes", d.get("progressNotes"));
            }
            return obj("result", (arrival ? "Clock In" : "Clock Out") + " saved on " + stamp());
        });
        s.endpoints.put("getOfflineSchedules", r -> {
            JsonObject w = s.session(r);
            JsonArray out = new JsonArray();
            for (JsonObject v : s.rows("schedules"))
                if (v.get("dcsId").equals(w.get("id")) && date(v).equals(LocalDate.now())) {
                    JsonObject o = common(s, v);
                    for (String k : new String[]{"txnFlag", "arrivalFlag", "departureFlag", "taskCapture", "OTPFlag", "mileageFlag", "arrivalMileageFlag", "lastServiceFlag"})
                        o.addProperty(k, v.has(k) ? v.get(k).getAsString() : "0");
                    JsonObject c = s.first("clients", "id", v.get("psId").getAsString());
                    o.addProperty("address", c.get("address").getAsString() + ", " + c.get("city").getAsString());
                    o.addProperty("phone", c.get("phone").getAsString());
                    o.addProperty("psAddressId", c.get("id").getAsString());
                    o.addProperty("absentFlag", "0");
                    o.addProperty("specialFlag", "0");
                    o.addProperty("psSignaturePreference", signature(s, v.get("officeId").getAsString(), "ps"));
                    o.addProperty("dcsSignaturePreference", signature(s, v.get("officeId").getAsString(), "dcs"));
                    o.addProperty("scheduledBeginDate", v.get("date").getAsString() + " " + v.get("start").getAsString());
                    o.addProperty("scheduledEndDate", v.get("date").getAsString() + " " + v.get("end").getAsString());
                    o.add("carePlanTasksData", carePlan(s, v).get("taskList"));
                    out.add(o);
                }
            return obj("scheduledData", out, "tasksComments", new JsonArray());
        });
        // The signatures the visit's office asks for
        s.endpoints.put("getSignaturePreferences", r -> {
            s.session(r);
            String office = visit(s, r.json("jsonObj").get("visitDetailsId").getAsString()).get("officeId").getAsString();
            return obj("dcsSignatureRequired", signature(s, office, "dcs"), "psSignatureRequired", signature(s, office, "ps"));
        });
        s.endpoints.put("getCompletedVisitsSummery", r -> {
            s.session(r);
            JsonObject v = visit(s, r.json("jsonObj").get("visitDetailsId").getAsString());
            JsonArray out = new JsonArray();
            if (v.has("departureTime")) out.add(summary(s, v));
            return out;
        });
        // The visits of a consecutive run
        s.endpoints.put("getConsecutiveServices", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            for (String id : r.p("consecutiveVisitIds").split(",")) out.add(common(s, visit(s, id)));
            return out;
        });
        // A consecutive run's clock-out: each visit ends; a visit the run reached without its own
        // clock-in starts at its scheduled start.
        s.endpoints.put("saveConsecutiveTransactionsNew", r -> {
            s.session(r);
            String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
            for (JsonElement e : JsonParser.parseString(r.p("visitDetailsArray")).getAsJsonArray()) {
                JsonObject v = visit(s, e.getAsJsonObject().get("visitDetailsId").getAsString());
                if (!v.has("arrivalTime")) v.add("arrivalTime", v.get("start"));
                clock(v, false, now, r.p("mileage"), obj("latitude", r.p("latitude"), "longitude", r.p("longitude")));
            }
            return obj("result", "Clock Out saved on " + stamp());
        });
        // One visit's clock-out reported from the tasks screen (a consecutive run's visit skipped
        // to alone), with its tasks and notes
        s.endpoints.put("createReportedVisitToSchedule", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj"), v = visit(s, q.get("visitDetailsId").getAsString());
            report(v, q, false);
            return obj("result", "Clock Out saved on " + stamp());
        });
        // A visit reported without a schedule: a new visit of the client, service and visit type,
        // clocked in now and open until its clock-out (transactionType ARRIVAL), else done now;
        // the answer's departureInfoId names the punch made.
        s.endpoints.put("createManualPanch", r -> {
            JsonObject w = s.session(r), q = r.json("jsonObj");
            int id = 0;
            for (JsonObject o : s.rows("schedules")) id = Math.max(id, o.get("id").getAsInt());
            String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
            JsonObject v = obj("id", id + 1, "dcsId", w.get("id"), "psId", q.get("psId"), "serviceId", q.get("serviceId"), "officeId", q.get("officeId"),
                    "date", LocalDate.now().format(DAY), "start", now, "end", now, "status", "Scheduled", "signed", false, "arrivalTime", now,
                    "visitTypeId", q.get("visitTypeId").getAsInt());
            s.data.getAsJsonArray("schedules").add(v);
            boolean arrival = q.get("transactionType").getAsString().equals("ARRIVAL");
            report(v, q, arrival);
            return obj("departureInfoId", v.get(arrival ? "arrivalInfoId" : "departureInfoId"), "visitTypeId", v.get("visitTypeId"));
        });
        // The question form of the visit's office and visit type, or for a reported punch
        // (visitTypeId) of the worker's office and that type; formFlag 0 without one
        s.endpoints.put("getProgressNotesForm", r -> {
            JsonObject w = s.session(r), q = r.json("jsonObj");
            if (!q.has("visitDetailsId")) return form(s, w.get("officeId").getAsString(), "visitTypeId", q.get("visitTypeId").getAsString());
            JsonObject v = visit(s, q.get("visitDetailsId").getAsString());
            return form(s, v.get("officeId").getAsString(), "visitTypeId", v.has("visitTypeId") ? v.get("visitTypeId").getAsString() : null);
        });
        // The options of every form question with a list (formLovs)
        s.endpoints.put("getFormLov", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            for (JsonObject o : s.rows("formLovs"))
                out.add(obj("lovValueId", o.get("id"), "lovId", o.get("lovId"), "displayName", o.get("name"), "value", o.get("name"),
                        "sortorder", o.get("sortOrder"), "active", 1, "lovActive", 1));
            return out;
        });
        // A visit's notes, or its form's answers, by visitDetailsId, a reported punch's by its departureInfoId
        s.endpoints.put("saveProgressNotesForm", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject v = byInfo(s, q);
            if (q.has("progressNotesForm") && q.getAsJsonArray("progressNotesForm").size() > 0) v.add("progressNotesForm", q.get("progressNotesForm"));
            else v.add("progressNotes", q.get("progressNotes"));
            return obj("successFlag", "SUCCESS");
        });
        // The visits' signatures, or the reasons for none, from the signature screen
        s.endpoints.put("saveDailyTimeCard", r -> {
            s.session(r);
            JsonObject q = JsonParser.parseString(r.body()).getAsJsonObject();
            JsonObject dcs = q.getAsJsonObject("dcsSignatureDetails"), ps = q.getAsJsonObject("psSignatureDetails");
            for (JsonElement e : q.getAsJsonArray("dailyTimeCardDetails")) {
                JsonObject v = visit(s, e.getAsJsonObject().get("visitDetailsId").getAsString());
                v.add("dcsSignature", dcs.get("signature"));
                v.add("dcsNoSignatureReasonId", dcs.get("noSignatureReasonId"));
                v.add("psSignature", ps.get("signature"));
                v.add("psNoSignatureReasonId", ps.get("noSignatureReasonId"));
                v.addProperty("signed", true);
            }
            return obj("successFlag", "SUCCESS");
        });
        // The location of the clock-out, sent once the signatures are in; of a reported punch
        // (its departureInfoId), the location of that clock-in or clock-out
        s.endpoints.put("updateDepartureInfo", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject v = byInfo(s, q);
            String side = q.has("departureInfoId") && q.get("departureInfoId").getAsInt() % 10 == 1 ? "arrival" : "departure";
            v.addProperty(side + "Location", q.get("latitude").getAsString() + "," + q.get("longitude").getAsString());
            v.add(side + "Address", q.get("address"));
            return obj("successMsg", "");
        });
    }

    /** The visit's clock-in or clock-out, with the mileage and location of the request. */
    static void clock(JsonObject v, boolean arrival, String time, String mileage, JsonObject q) {
        String side = arrival ? "arrival" : "departure";
        v.addProperty("txnFlag", side);
        v.addProperty(side + "Time", time);
        v.addProperty(side + "Mileage", mileage);
        v.addProperty(side + "InfoId", v.get("id").getAsInt() * 10 + (arrival ? 1 : 2));
        if (q.has("latitude")) v.addProperty(side + "Location", q.get("latitude").getAsString() + "," + q.get("longitude").getAsString());
        if (!arrival) v.addProperty("status", "Completed");
    }

    /** A punch sent from the tasks screen: the clock-in or clock-out with the request's tasks and notes. */
    static void report(JsonObject v, JsonObject q, boolean arrival) {
        clock(v, arrival, LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")), q.get("mileage").getAsString(), q);
        v.add("tasks", tasks(q.get("taskCodes").getAsString()));
        if (!q.get("progressNotes").getAsString().isEmpty()) v.add("progressNotes", q.get("progressNotes"));
    }

    static String stamp() {
        return java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", java.util.Locale.US));
    }

    /** The tasks of "taskId|carePlanFlag|accept|reasonId|payorPlanId|data|...," records (accept 1 done, 2 refused). */
    static JsonArray tasks(String codes) {
        JsonArray out = new JsonArray();
        for (String record : codes.split(",")) {
            String[] f = record.split("\\|", -1);
            if (f.length > 5) out.add(obj("taskId", Integer.parseInt(f[0]), "accept", Integer.parseInt(f[2]), "reasonId", Integer.parseInt(f[3]),
                    "data", f[5].equals("N/A") ? "" : f[5]));
        }
        return out;
    }

    /** The services of the visit's client on its day that overlap it (itself, also when reported
     *  with no length): not started ones for a clock in, clocked-in ones for a clock out. */
    static JsonArray grouped(StubServer s, StubServer.Req r, boolean departure) {
        JsonObject w = s.session(r), v = visit(s, r.p("visitDetailsId"));
        JsonArray out = new JsonArray();
        for (JsonObject o : s.rows("schedules")) {
            String flag = o.has("txnFlag") ? o.get("txnFlag").getAsString() : "";
            if (o.get("dcsId").equals(w.get("id")) && o.get("psId").equals(v.get("psId")) && date(o).equals(date(v))
                    && (o == v || o.get("start").getAsString().compareTo(v.get("end").getAsString()) < 0
                    && v.get("start").getAsString().compareTo(o.get("end").getAsString()) < 0)
                    && (departure ? flag.equals("arrival") : !flag.equals("arrival") && !flag.equals("departure")))
                out.add(common(s, o));
        }
        return out;
    }

    /** The fields every visit answer carries. */
    static JsonObject common(StubServer s, JsonObject v) {
        JsonObject c = s.first("clients", "id", v.get("psId").getAsString());
        JsonObject service = s.first("services", "id", v.get("serviceId").getAsString());
        String name = c.get("firstName").getAsString() + " " + c.get("lastName").getAsString();
        return obj("visitDetailsId", v.get("id"), "psId", v.get("psId"), "psCode", c.get("telCode"), "psName", name, "psFullName", name,
                "officeId", v.get("officeId"), "serviceId", v.get("serviceId"), "serviceCode", v.get("serviceId"),
                "serviceName", service.get("name"), "serviceType", service.get("telCode").getAsString() + " - " + service.get("name").getAsString(),
                "visitTimes", v.get("date").getAsString() + " " + LocalTime.parse(v.get("start").getAsString()).format(CLOCK)
                        + " - " + LocalTime.parse(v.get("end").getAsString()).format(CLOCK),
                "arrDeptId", v.has("arrivalTime") ? v.get("id").getAsInt() * 10 + 1 : 0,
                "lastServiceFlag", v.has("lastServiceFlag") ? v.get("lastServiceFlag").getAsInt() : 1);
    }

    /** The care plan tasks of the visit's client and service. */
    static JsonObject carePlan(StubServer s, JsonObject v) {
        JsonArray list = new JsonArray();
        for (JsonObject p : s.rows("carePlanTasks"))
            if (p.get("psId").equals(v.get("psId")) && p.get("serviceId").equals(v.get("serviceId")))
                list.add(task(s.first("tasks", "id", p.get("taskId").getAsString()), p));
        return obj("carePlanFlag", "1", "taskList", list, "tasksComments", new JsonArray());
    }

    /** A task row as the task screens read it; plan null for a task outside the care plan. */
    static JsonObject task(JsonObject t, JsonObject plan) {
        JsonObject o = obj("taskId", t.get("id"), "taskCode", t.get("code"), "taskName", t.get("name"),
                "taskComments", plan == null ? "" : plan.get("instruction").getAsString(), "taskOtherComments", "",
                "expectedTasksCount", plan == null ? 0 : plan.get("count").getAsInt(), "authorizedTaskFlag", plan == null ? "0" : "1",
                "carePlanFlag", plan == null ? 0 : 1, "dataNeeded", 0, "dataFormat", "", "digitsNeeded", 0, "personalCare", 0,
                "payorPlanId", 0, "customFormatId", "0");
        if (plan != null) {
            o.add("taskInstruction", plan.get("instruction"));
            if (plan.has("weekDays")) o.add("expectedWeekDays", plan.get("weekDays"));
        }
        return o;
    }

    /** A done visit as the summary screens read it, with the tasks done. */
    static JsonObject summary(StubServer s, JsonObject v) {
        JsonObject o = common(s, v);
        String day = v.get("date").getAsString() + " ";
        List<String> names = new ArrayList<>(), ids = new ArrayList<>();
        if (v.has("tasks"))
            for (JsonElement e : v.getAsJsonArray("tasks")) {
                if (e.getAsJsonObject().get("accept").getAsInt() != 1) continue;
                JsonObject t = s.first("tasks", "id", e.getAsJsonObject().get("taskId").getAsString());
                names.add(t.get("name").getAsString());
                ids.add(t.get("id").getAsString());
            }
        o.addProperty("startDateTime", day + LocalTime.parse(v.get("arrivalTime").getAsString()).format(CLOCK));
        o.addProperty("endDateTime", day + LocalTime.parse(v.get("departureTime").getAsString()).format(CLOCK));
        o.addProperty("arrivalInfoId", v.get("id").getAsInt() * 10 + 1);
        o.addProperty("departureInfoId", v.get("id").getAsInt() * 10 + 2);
        o.addProperty("errandMileage", v.has("departureMileage") ? v.get("departureMileage").getAsString() : "0");
        o.add("service", o.get("serviceName"));
        o.addProperty("taskNames", String.join(",", names));
        o.addProperty("taskIds", String.join(",", ids));
        return o;
    }

    /** The visit of the request's visitDetailsId, or when that is absent or 0 of its departureInfoId
     *  (visit id * 10 + 1 its clock-in, + 2 its clock-out). */
    static JsonObject byInfo(StubServer s, JsonObject q) {
        boolean byVisit = q.has("visitDetailsId") && q.get("visitDetailsId").getAsLong() != 0;
        return visit(s, byVisit ? q.get("visitDetailsId").getAsString() : String.valueOf(q.get("departureInfoId").getAsInt() / 10));
    }

    /** "1" when the office's officeSignatureRules row asks for that signature (who: dcs or ps), else "0". */
    static String signature(StubServer s, String officeId, String who) {
        JsonObject rule = s.first("officeSignatureRules", "officeId", officeId);
        return rule == null ? "0" : rule.get(who).getAsString();
    }

    /** The progressNotesForms row of the office with that key and value (a visit type, or weekly)
     *  as the notes screen reads it: formFlag 1 and its questions, or formFlag 0 without one. */
    static JsonObject form(StubServer s, String officeId, String key, String value) {
        String[] types = {"textbox", "textarea", "radio", "checkbox", "selectbox"};
        for (JsonObject f : s.rows("progressNotesForms"))
            if (f.get("officeId").getAsString().equals(officeId) && f.has(key) && f.get(key).getAsString().equals(value)) {
                JsonArray data = new JsonArray();
                for (JsonElement e : f.getAsJsonArray("questions")) {
                    JsonObject question = e.getAsJsonObject();
                    String type = question.get("displayType").getAsString();
                    data.add(obj("surveyDetailsId", question.get("id"), "formMappingId", f.get("id"), "questionAttributeId", question.get("id"),
                            "question", question.get("question"), "displayType", type, "displayTypeId", java.util.Arrays.asList(types).indexOf(type) + 1,
                            "lovId", question.has("lovId") ? question.get("lovId").getAsInt() : 0, "sortOrder", data.size() + 1, "active", 1));
                }
                return obj("formFlag", 1, "formData", data);
            }
        return obj("formFlag", 0, "formData", new JsonArray());
    }

    static JsonObject visit(StubServer s, String id) {
        JsonObject v = s.first("schedules", "id", id);
        if (v == null) throw new IllegalArgumentException("no visit " + id);
        return v;
    }

    static LocalDate date(JsonObject v) {
        return LocalDate.parse(v.get("date").getAsString(), DAY);
    }
}
