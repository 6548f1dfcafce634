/*
 * Stand-in for the schedules part of the app's telephony web service (today's visits, search, time
 * sheet, punch and mileage edits, edited notes and tasks, consumed hours, care plans), which can't be
 * had here. Every answer is computed from StubServer's data (the schedules rows, the lists of
 * seed-schedules.json, whose top comment gives the fields, and the tasks, care plan tasks and refused
 * reasons of seed-visits.json) and the request, in the shapes the app's
 * callers parse; the edits change the rows, so the next list shows them.
 */
package com.ralterix.poc.stubs.server;

import static com.ralterix.poc.stubs.server.StubServer.DAY;
import static com.ralterix.poc.stubs.server.StubServer.date;
import static com.ralterix.poc.stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class ScheduleEndpoints {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);
    static final String SAVED = "Data saved successfully";
    /** Row fields other areas may set that the visit list passes on as they are. */
    static final String[] PASSED = {"arrivalFlag", "departureFlag", "consecutiveFlag", "visitDetailsIds", "arrVisitDetailsId", "specialFlag",
            "OTPFlag", "taskCapture", "lastServiceFlag", "absentFlag", "formFlag"};

    private ScheduleEndpoints() {
    }

    static void register(StubServer s) {
        ScheduleEndpoints.s = s;
        s.endpoints.put("getSchedulesForDCSNew", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            for (JsonObject v : visits(r.p("dcsId"), 0, LocalDate.now(), LocalDate.now(), false)) out.add(today(v));
            return out;
        });
        s.endpoints.put("getSchedules", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            for (JsonObject v : visits(r.p("dcsId"), Long.parseLong(r.p("psId")), day(r.p("startDate")), day(r.p("endDate")), false)) {
                out.add(obj("psName", name(client(v)), "procedureCode", service(v).get("telCode").getAsString(),
                        "serviceType", service(v).get("name"), "coordinator", office(v).get("name"), "visitDetailsId", v.get("id"),
                        "visitdetailstarttime", begin(v).format(STAMP), "visitdetailendtime", end(v).format(STAMP)));
            }
            return out;
        });
        s.endpoints.put("getTimeSheet", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            LocalDateTime lastOut = null;
            for (JsonObject v : visits(r.p("dcsId"), Long.parseLong(r.p("psId")), day(r.p("startDate")), day(r.p("endDate")), true)) {
                boolean done = done(v);
                // Travel time: from the end of the worker's previous visit that day to this arrival
                long travel = lastOut != null && lastOut.toLocalDate().equals(in(v).toLocalDate()) && lastOut.isBefore(in(v))
                        ? Duration.between(lastOut, in(v)).toMinutes() : 0;
                out.add(obj("psName", name(client(v)), "procedureCode", service(v).get("telCode").getAsString(),
                        "supervisorName", office(v).get("name"), "scheduleStart", begin(v).format(STAMP), "scheduleEnd", end(v).format(STAMP),
                        "reportedStart", in(v).format(STAMP), "reportedEnd", done ? out(v).format(STAMP) : "NA",
                        "reportedHours", done ? Math.round(Duration.between(in(v), out(v)).toMinutes() / 60.0 * 100) / 100.0 : 0,
                        "arrivalMileage", miles(v, "arrivalMileage"), "departureMileage", miles(v, "departureMileage"), "travelTime", travel));
                lastOut = done ? out(v) : null;
            }
            return out;
        });
        s.endpoints.put("getEditPunchList", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject worker = s.first("workers", "id", q.get("dcsId").getAsString());
            JsonArray out = new JsonArray();
            for (JsonObject v : visits(q.get("dcsId").getAsString(), 0, date(q, "startDate"), date(q, "endDate"), true)) {
                if (!done(v)) continue;
                int id = v.get("id").getAsInt(), edit = worker.get("punchAdjustment").getAsInt();
                out.add(obj("visitDetailsId", id, "dcsId", v.get("dcsId"), "psId", v.get("psId"), "psName", name(client(v)),
                        "officeId", v.get("officeId"), "serviceId", v.get("serviceId"), "service", service(v).get("name"),
                        "serviceType", service(v).get("name"), "supervisorId", v.get("officeId"),
                        // An edited punch shows in its own colour
                        "colourFlag", num(v, "arrivalReasonId") + num(v, "departureReasonId") > 0 ? "1" : "0",
                        "arrivalInfoId", id * 10 + 1, "arrivalDate", in(v).format(DAY), "arrivalTime", in(v).format(TIME),
                        "arrivalLastUpdated", text(v, "lastUpdated"), "arrivalAdjustReasonsId", num(v, "arrivalReasonId"),
                        "arrivalEditFlag", edit, "arrivalMileage", text(v, "arrivalMileage", "0"), "arrivalMileageFlag", num(v, "arrivalMileageFlag"),
                        "departureInfoId", id * 10 + 2, "departureDate", out(v).format(DAY), "departureTime", out(v).format(TIME),
                        "departureLastUpdated", text(v, "lastUpdated"), "departureAdjustReasonsId", num(v, "departureReasonId"),
                        "departureEditFlag", edit, "errandMileage", text(v, "departureMileage", "0"), "mileageFlag", num(v, "mileageFlag")));
            }
            return out;
        });
        s.endpoints.put("getPSList", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject v : s.rows("schedules")) {
                JsonObject c = client(v);
                if (v.get("dcsId").getAsString().equals(r.p("dcsId")) && !seen.contains(name(c))) {
                    seen.add(name(c));
                    out.add(obj("psId", c.get("id").getAsString(), "psName", name(c)));
                }
            }
            return out;
        });
        s.endpoints.put("getPSListForUnScheduledReport", r -> {
            s.session(r);
            JsonObject w = s.first("workers", "id", r.json("jsonObj").get("dcsId").getAsString());
            JsonArray out = new JsonArray();
            for (JsonObject c : s.rows("clients")) {
                if (c.get("officeId").equals(w.get("officeId"))) {
                    out.add(obj("psName", name(c), "psId", c.get("id").getAsString(), "officeId", c.get("officeId"), "psCode", c.get("telCode"), "OTPFlag", otp(c)));
                }
            }
            return out;
        });
        s.endpoints.put("getAdjustReasons", r -> {
            s.session(r);
            JsonArray arrival = new JsonArray(), departure = new JsonArray();
            for (JsonObject a : s.rows("adjustReasons")) {
                JsonObject reason = obj("id", a.get("id"), "name", a.get("name"), "label", a.get("name"));
                if (a.get("type").getAsString().equals("arrival")) {
                    arrival.add(reason);
                } else {
                    reason.add("transactionType", a.get("type"));
                    departure.add(reason);
                }
            }
            return obj("arrivalAdjustReasons", arrival, "departureAdjustReasons", departure);
        });
        s.endpoints.put("checkOverlapSchdTimesForPS", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject v = visit(q.get("visitDetailsId").getAsString());
            LocalDateTime from = LocalDateTime.parse(q.get("arrivalDateTime").getAsString(), STAMP);
            LocalDateTime to = LocalDateTime.parse(q.get("departureDateTime").getAsString(), STAMP);
            for (JsonObject o : s.rows("schedules")) {
                if (o != v && o.get("psId").equals(v.get("psId")) && from.isBefore(until(o)) && since(o).isBefore(to)) {
                    return obj("errorMsg", "These times overlap the visit of " + name(client(o)) + " on "
                            + since(o).format(STAMP) + " - " + until(o).format(TIME) + ".");
                }
            }
            return obj("errorMsg", "");
        });
        s.endpoints.put("saveEditPunch", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject v = visit(q.get("visitDetailsId").getAsString());
            v.add("arrivalDate", q.get("updatedArrivalDate"));
            v.addProperty("arrivalTime", LocalTime.parse(q.get("updatedArrivalTime").getAsString(), TIME).toString());
            v.add("departureDate", q.get("updatedDepartureDate"));
            v.addProperty("departureTime", LocalTime.parse(q.get("updatedDepartureTime").getAsString(), TIME).toString());
            v.add("arrivalMileage", q.get("updatedArrivalMileage"));
            v.add("departureMileage", q.get("updatedErrandMileage"));
            v.add("arrivalReasonId", q.get("arrivalAdjustReasonsId"));
            v.add("departureReasonId", q.get("departureAdjustReasonsId"));
            v.addProperty("lastUpdated", LocalDateTime.now().format(STAMP));
            return obj("result", SAVED);
        });
        s.endpoints.put("saveEditMileage", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject v = visit(q.get("visitDetailsId").getAsString());
            v.add("arrivalMileage", q.get("arrivalMileage"));
            v.add("departureMileage", q.get("errandMileage"));
            if (num(q, "arrivalMileageAdjustReasonId") > 0) v.add("arrivalReasonId", q.get("arrivalMileageAdjustReasonId"));
            if (num(q, "errandMileageAdjustReasonId") > 0) v.add("departureReasonId", q.get("errandMileageAdjustReasonId"));
            v.addProperty("lastUpdated", LocalDateTime.now().format(STAMP));
            return obj("result", SAVED);
        });
        s.endpoints.put("getProgressNotes", r -> {
            s.session(r);
            return obj("progressNotes", text(departed(r.json("jsonObj")), "progressNotes"));
        });
        s.endpoints.put("updateProgressNotes", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            departed(q).add("progressNotes", q.get("progressNotes"));
            return obj("successFlag", "SUCCESS");
        });
        s.endpoints.put("getSavedTaskList", r -> {
            s.session(r);
            JsonObject v = departed(r.json("jsonObj"));
            JsonObject plan = plan(v);
            JsonArray saved = new JsonArray(), comments = new JsonArray();
            for (JsonElement e : v.has("tasks") ? v.getAsJsonArray("tasks") : new JsonArray()) {
                JsonObject t = e.getAsJsonObject(), task = s.first("tasks", "id", t.get("taskId").getAsString());
                JsonObject planned = planned(v, t.get("taskId"));
                String format = text(task, "dataFormat");
                saved.add(obj("taskId", task.get("id"), "taskName", task.get("name"), "dataNeeded", num(task, "dataNeeded"),
                        "dataFormat", format, "digitsNeeded", format.replaceAll("[^#]", "").length(),
                        "personalCare", 0, "customFormatId", "", "taskData", text(t, "data"), "taskCommentsId", text(t, "commentsId"),
                        "payorPlanId", plan == null ? 0 : plan.get("payorPlanId").getAsInt(), "taskAcceptFlag", t.get("accept"),
                        "taskRefusedReasonId", num(t, "reasonId") == 0 ? "" : t.get("reasonId").getAsString(),
                        "taskInstruction", planned != null ? planned.get("instruction").getAsString() : "NA",
                        "taskReasonComments", text(t, "reasonComments", "N/A"), "authorizedTaskFlag", planned != null ? "1" : "0",
                        "taskOtherComments", text(t, "otherComments")));
                for (JsonObject c : s.rows("taskComments")) if (c.get("tasks_id").equals(task.get("id"))) comments.add(c);
            }
            return obj("tasksComments", comments, "savedTaskList", saved);
        });
        s.endpoints.put("updateDepartureTasks", r -> {
            s.session(r);
            JsonObject q = JsonParser.parseString(r.body()).getAsJsonObject();
            JsonObject v = departed(q);
            JsonArray tasks = new JsonArray();
            // Records taskId|carePlanFlag|accept|reasonId|payorPlanId|data...|commentId|otherComments|authorized|reasonComments
            for (String record : q.get("tasksData").getAsString().split(",")) {
                if (record.isEmpty()) continue;
                String[] f = record.split("\\|", -1);
                int n = f.length;
                tasks.add(obj("taskId", Integer.parseInt(f[0]), "accept", Integer.parseInt(f[2]), "reasonId", Integer.parseInt(f[3]),
                        "data", f[5].equals("N/A") ? "" : f[5], "commentsId", f[n - 4].equals("0") ? "" : f[n - 4],
                        "otherComments", f[n - 3].equals("N/A") ? "" : f[n - 3], "reasonComments", f[n - 1].isEmpty() ? "N/A" : f[n - 1]));
            }
            v.add("tasks", tasks);
            return obj("successFlag", "SUCCESS");
        });
        s.endpoints.put("getConsumedUnitsForPS", r -> {
            s.session(r);
            JsonObject v = visit(r.p("visitDetailsId"));
            LocalDate d = begin(v).toLocalDate(), week = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
            JsonObject out = new JsonObject();
            out.add("dailyConsumedUnits", consumed(v, r.p("dcsId"), "daily", d, d));
            out.add("weeklyConsumedUnits", consumed(v, r.p("dcsId"), "weekly", week, week.plusDays(6)));
            out.add("biweeklyConsumedUnits", consumed(v, r.p("dcsId"), "biweekly", week.minusDays(7), week.plusDays(6)));
            out.add("monthlyConsumedUnits", consumed(v, r.p("dcsId"), "monthly", d.withDayOfMonth(1), d.with(TemporalAdjusters.lastDayOfMonth())));
            return out;
        });
        s.endpoints.put("getCarePlan", r -> {
            s.session(r);
            JsonObject v = visit(r.json("jsonObj").get("visitDetailsId").getAsString());
            JsonObject plan = plan(v);
            JsonArray tasks = new JsonArray();
            LocalDate week = begin(v).toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
            for (JsonObject t : s.rows("carePlanTasks")) {
                if (!t.get("psId").equals(v.get("psId")) || !t.get("serviceId").equals(v.get("serviceId"))) continue;
                // Completed: the visits of this person and service that week with the task done
                int done = 0;
                for (JsonObject o : s.rows("schedules")) {
                    LocalDate d = begin(o).toLocalDate();
                    if (o.get("psId").equals(v.get("psId")) && o.get("serviceId").equals(v.get("serviceId")) && !d.isBefore(week)
                            && d.isBefore(week.plusDays(7)) && o.has("tasks")) {
                        for (JsonElement x : o.getAsJsonArray("tasks"))
                            if (x.getAsJsonObject().get("taskId").equals(t.get("taskId")) && num(x.getAsJsonObject(), "accept") == 1) done++;
                    }
                }
                tasks.add(obj("taskName", s.first("tasks", "id", t.get("taskId").getAsString()).get("name"), "taskComments", t.get("instruction"),
                        "taskOtherComments", "", "completed", done, "expected", t.get("count"), "expectedWeekDays", text(t, "weekDays", " "),
                        "startTime", " ", "endTime", " "));
            }
            return obj("cpEffectiveFrom", plan == null ? "" : plan.get("from").getAsString(), "cpEffectiveTo", plan == null ? "" : plan.get("to").getAsString(),
                    "carePlanTasks", tasks);
        });
    }

    static StubServer s;

    /** The worker's visits from..to (of one person unless psId is 0), punched ones only if asked, in time order. */
    static List<JsonObject> visits(String dcsId, long psId, LocalDate from, LocalDate to, boolean punched) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.rows("schedules")) {
            if (punched && !v.has("arrivalTime")) continue;
            LocalDate d = (punched ? in(v) : begin(v)).toLocalDate();
            if (v.get("dcsId").getAsString().equals(dcsId) && (psId == 0 || v.get("psId").getAsLong() == psId)
                    && !d.isBefore(from) && !d.isAfter(to)) out.add(v);
        }
        out.sort(Comparator.comparing(v -> punched ? in(v) : begin(v)));
        return out;
    }

    /** A row of today's list. */
    static JsonObject today(JsonObject v) {
        JsonObject c = client(v), sv = service(v);
        int id = v.get("id").getAsInt();
        JsonObject o = obj("psId", c.get("id"), "psName", name(c), "officeId", v.get("officeId"), "psCode", c.get("telCode"),
                "psAddressId", c.get("id"), "visitDetailsId", id, "arrDeptId", v.has("arrivalTime") ? id * 10 + 1 : 0,
                "serviceCode", sv.get("id"), "serviceName", sv.get("name"), "serviceType", sv.get("telCode").getAsString() + " - " + sv.get("name").getAsString(),
                "visitTimes", begin(v).format(STAMP) + " - " + end(v).format(TIME),
                "address", c.get("address").getAsString() + ", " + c.get("city").getAsString() + ", " + c.get("state").getAsString() + " " + c.get("zip").getAsString(),
                "phone", c.get("phone"), "scheduledBeginDateTime", begin(v).format(STAMP), "scheduledEndDateTime", end(v).format(STAMP),
                "absentFlag", "0", "formFlag", "0", "txnFlag", text(v, "txnFlag"), "arrivalFlag", "1",
                "departureFlag", "1", "specialFlag", "0", "consecutiveFlag", 0, "visitDetailsIds", "",
                "arrVisitDetailsId", id, "lastServiceFlag", 1, "taskCapture", 1, "MileageFlag", num(v, "mileageFlag"),
                "ArrivalMileageFlag", num(v, "arrivalMileageFlag"), "OTPFlag", otp(c));
        for (String key : PASSED) if (v.has(key)) o.add(key, v.get(key));
        return o;
    }

    /** One period of a visit's authorization: hours of the done visits of that person and service. */
    static JsonObject consumed(JsonObject v, String dcsId, String period, LocalDate from, LocalDate to) {
        double served = 0, mine = 0;
        for (JsonObject o : s.rows("schedules")) {
            if (!done(o) || !o.get("psId").equals(v.get("psId")) || !o.get("serviceId").equals(v.get("serviceId"))
                    || in(o).toLocalDate().isBefore(from) || in(o).toLocalDate().isAfter(to)) continue;
            double hours = Duration.between(in(o), out(o)).toMinutes() / 60.0;
            served += hours;
            if (o.get("dcsId").getAsString().equals(dcsId)) mine += hours;
        }
        JsonObject out = obj("period", from.equals(to) ? from.format(DAY) : from.format(DAY) + " - " + to.format(DAY),
                "servedHours", round(served), "procedureCode", service(v).get("telCode").getAsString(), "myServedHours", round(mine));
        for (JsonObject a : s.rows("authorizations")) {
            if (a.get("psId").equals(v.get("psId")) && a.get("serviceId").equals(v.get("serviceId"))) {
                out.add("authorizedHrs", a.get(period));
                out.addProperty("remainingHrs", round(a.get(period).getAsDouble() - served));
            }
        }
        return out;
    }

    static double round(double hours) {
        return Math.round(hours * 100) / 100.0;
    }

    static JsonObject visit(String id) {
        return s.first("schedules", "id", id);
    }

    /** The visit of a request's departureInfoId (id * 10 + 2). */
    static JsonObject departed(JsonObject q) {
        return visit(String.valueOf(q.get("departureInfoId").getAsInt() / 10));
    }

    static JsonObject plan(JsonObject v) {
        for (JsonObject p : s.rows("carePlans"))
            if (p.get("psId").equals(v.get("psId")) && p.get("serviceId").equals(v.get("serviceId"))) return p;
        return null;
    }

    /** The care plan task of the visit's person and service, null for a task outside the plan. */
    static JsonObject planned(JsonObject v, JsonElement taskId) {
        for (JsonObject p : s.rows("carePlanTasks"))
            if (p.get("psId").equals(v.get("psId")) && p.get("serviceId").equals(v.get("serviceId")) && p.get("taskId").equals(taskId)) return p;
        return null;
    }

    static JsonObject client(JsonObject v) {
        return s.first("clients", "id", v.get("psId").getAsString());
    }

    static JsonObject service(JsonObject v) {
        return s.first("services", "id", v.get("serviceId").getAsString());
    }

    static JsonObject office(JsonObject v) {
        return s.first("offices", "id", v.get("officeId").getAsString());
    }

    static String name(JsonObject c) {
        return c.get("firstName").getAsString() + " " + c.get("lastName").getAsString();
    }

    static boolean done(JsonObject v) {
        return text(v, "txnFlag").equals("departure");
    }

    static int otp(JsonObject client) {
        return s.first("otpClients", "psId", client.get("id").getAsString()) == null ? 0 : 1;
    }

    static LocalDateTime begin(JsonObject v) {
        return LocalDate.parse(v.get("date").getAsString(), DAY).atTime(LocalTime.parse(v.get("start").getAsString()));
    }

    static LocalDateTime end(JsonObject v) {
        return LocalDate.parse(v.get("date").getAsString(), DAY).atTime(LocalTime.parse(v.get("end").getAsString()));
    }

    static LocalDateTime in(JsonObject v) {
        return LocalDate.parse(text(v, "arrivalDate", v.get("date").getAsString()), DAY).atTime(LocalTime.parse(v.get("arrivalTime").getAsString()));
    }

    static LocalDateTime out(JsonObject v) {
        return LocalDate.parse(text(v, "departureDate", v.get("date").getAsString()), DAY).atTime(LocalTime.parse(v.get("departureTime").getAsString()));
    }

    /** When the visit took (or takes) place: its punches as far as made, else its schedule. */
    static LocalDateTime since(JsonObject v) {
        return v.has("arrivalTime") ? in(v) : begin(v);
    }

    static LocalDateTime until(JsonObject v) {
        return v.has("departureTime") ? out(v) : end(v);
    }

    static long miles(JsonObject v, String key) {
        return Math.round(Double.parseDouble(text(v, key, "0").isEmpty() ? "0" : text(v, key, "0")));
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String text(JsonObject o, String key) {
        return text(o, key, "");
    }

    static String text(JsonObject o, String key, String absent) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : absent;
    }

    static LocalDate day(String mmddyyyy) {
        return LocalDate.parse(mmddyyyy, DAY);
    }
}
