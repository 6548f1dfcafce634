/*
 * Stand-in endpoints of offline mode, part of the stand-in web service StubServer: the lists the
 * app stores for offline use (getOfflineData) and the upload of the visits made offline
 * (uploadOfflineData). Today's visits for offline use (getOfflineSchedules) are VisitEndpoints'.
 * Every answer is computed from StubServer's data (seed.json, seed-offline.json and the lists of
 * the other areas it names; a visit's signature preferences are its office's officeSignatureRules);
 * an upload writes the visits' punches, notes, tasks and signatures into their schedules rows.
 */
package com.ralterix.poc.stubs.server;

import static com.ralterix.poc.stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class OfflineEndpoints {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);

    private OfflineEndpoints() {
    }

    static void register(StubServer s) {
        s.endpoints.put("getOfflineData", r -> data(s, s.session(r)));
        s.endpoints.put("uploadOfflineData", r -> {
            JsonObject w = s.session(r);
            int taken = 0;
            for (JsonElement e : JsonParser.parseString(r.body()).getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject(), v = VisitEndpoints.visit(s, t.get("visitDetailsId").getAsString());
                if (!v.get("dcsId").equals(w.get("id"))) continue;
                punch(v, true, t);
                punch(v, false, t);
                if (!t.get("progressNotes").getAsString().isEmpty()) v.add("progressNotes", t.get("progressNotes"));
                v.addProperty("signed", !t.get("psSignature").getAsString().isEmpty() || !t.get("dcsSignature").getAsString().isEmpty());
                // The signatures, or the reasons for none, as the online signature save keeps them
                for (String who : new String[]{"dcs", "ps"}) {
                    v.add(who + "Signature", t.get(who + "Signature"));
                    v.add(who + "NoSignatureReasonId", t.get(who + "NoSignatureReasonsId"));
                }
                // taskCodes: "taskId|carePlanFlag|accept|reasonId|payorPlanId|data|commentId|changeReason|authorized,..."
                JsonArray tasks = new JsonArray();
                for (String code : t.get("taskCodes").getAsString().split(",")) {
                    String[] f = code.split("\\|");
                    if (f.length > 5) tasks.add(obj("taskId", Integer.parseInt(f[0]), "accept", Integer.parseInt(f[2]),
                            "reasonId", Integer.parseInt(f[3]), "data", f[5]));
                }
                if (tasks.size() > 0) v.add("tasks", tasks);
                taken++;
            }
            return obj("status", "success", "count", taken);
        });
    }

    /** The clock-in or clock-out of an uploaded transaction, when it has one. */
    static void punch(JsonObject v, boolean arrival, JsonObject t) {
        String side = arrival ? "clockin" : "clockout", when = t.get(side + "DateTime").getAsString();
        if (when.isEmpty()) return;
        VisitEndpoints.clock(v, arrival, LocalTime.parse(when, STAMP).toString(), t.get(side + "Mileage").getAsString(),
                obj("latitude", t.get(side + "Latitude"), "longitude", t.get(side + "Longitude")));
    }

    /** The worker's office lists and the visits from today on that are not done yet. */
    static JsonObject data(StubServer s, JsonObject w) {
        JsonElement office = w.get("officeId");
        JsonArray tasks = new JsonArray(), sites = new JsonArray(), config = new JsonArray(), services = new JsonArray(),
                clients = new JsonArray(), noSign = new JsonArray(), refused = new JsonArray(), schedules = new JsonArray();
        for (JsonObject t : s.rows("tasks"))
            if (t.get("officeId").equals(office))
                tasks.add(obj("taskId", t.get("id").getAsString(), "taskCode", t.get("code"), "taskName", t.get("name"),
                        "taskCodeAndName", t.get("code").getAsString() + " - " + t.get("name").getAsString(), "officeId", office.getAsString(),
                        "carePlanFlag", "0", "authorizedTaskFlag", "0", "dataNeeded", 0, "dataFormat", "", "digitsNeeded", 0,
                        "personalCare", 0, "customFormatId", "0", "payorPlanId", 0, "taskCommentsId", "0"));
        for (JsonObject o : s.rows("offices")) {
            JsonObject set = s.first("siteSettings", "officeId", o.get("id").getAsString()),
                    call = s.first("callConfig", "officeId", o.get("id").getAsString());
            JsonObject site = obj("id", o.get("id").getAsString(), "code", set.get("code"), "name", o.get("name"),
                    "arrivalMileageFlag", set.get("arrivalMileageFlag"), "departureMileageFlag", set.get("departureMileageFlag"),
                    "taskCapture", set.get("taskCapture"));
            JsonObject conf = obj("siteId", o.get("id").getAsString(), "arrivalMileageFlag", set.get("arrivalMileageFlag"),
                    "departureMileageFlag", set.get("departureMileageFlag"), "taskCaptureFlag", set.get("taskCapture"));
            for (String k : new String[]{"arrivalFlag", "departureFlag", "absentFlag"}) {
                String flag = call == null ? "1" : call.get(k).getAsString();
                site.addProperty(k, flag);
                conf.addProperty(k, flag);
            }
            sites.add(site);
            config.add(conf);
        }
        for (JsonObject v : s.rows("services"))
            services.add(obj("id", v.get("id").getAsString(), "name", v.get("name"), "officeId", office.getAsString(),
                    "procedureCode", s.first("procedureCodes", "serviceId", v.get("id").getAsString()).get("code")));
        for (JsonObject c : s.rows("clients"))
            if (c.get("officeId").equals(office))
                clients.add(obj("id", c.get("id").getAsString(), "psFullName", c.get("firstName").getAsString() + " " + c.get("lastName").getAsString(),
                        "officeId", office.getAsString(), "telCode", c.get("telCode").getAsString(), "mrn", "",
                        "OTPFlag", s.first("otpClients", "psId", c.get("id").getAsString()) == null ? "0" : "1"));
        for (JsonObject n : s.rows("noSignatureReasons")) noSign.add(obj("id", n.get("id").getAsString(), "reason", n.get("name")));
        for (JsonObject n : s.rows("refusedReasons")) refused.add(obj("id", n.get("id").getAsString(), "name", n.get("name")));
        for (JsonObject v : s.rows("schedules")) {
            String flag = v.has("txnFlag") ? v.get("txnFlag").getAsString() : "";
            if (!v.get("dcsId").equals(w.get("id")) || VisitEndpoints.date(v).isBefore(LocalDate.now()) || flag.equals("departure")) continue;
            JsonObject o = VisitEndpoints.common(s, v), c = s.first("clients", "id", v.get("psId").getAsString());
            for (String k : new String[]{"arrivalFlag", "departureFlag", "taskCapture", "OTPFlag", "mileageFlag", "arrivalMileageFlag"})
                o.addProperty(k, v.has(k) ? v.get(k).getAsString() : "0");
            o.addProperty("txnFlag", flag.isEmpty() ? "scheduled" : flag);
            o.addProperty("address", c.get("address").getAsString() + ", " + c.get("city").getAsString());
            o.addProperty("phone", c.get("phone").getAsString());
            o.addProperty("psAddressId", c.get("id").getAsString());
            o.addProperty("absentFlag", "0");
            o.addProperty("specialFlag", v.has("specialFlag") ? v.get("specialFlag").getAsString() : "0");
            o.addProperty("psSignaturePreference", VisitEndpoints.signature(s, v.get("officeId").getAsString(), "ps"));
            o.addProperty("dcsSignaturePreference", VisitEndpoints.signature(s, v.get("officeId").getAsString(), "dcs"));
            o.addProperty("scheduledBeginDate", v.get("date").getAsString() + " " + v.get("start").getAsString());
            o.addProperty("scheduledEndDate", v.get("date").getAsString() + " " + v.get("end").getAsString());
            o.add("carePlanTasksData", VisitEndpoints.carePlan(s, v).get("taskList"));
            schedules.add(o);
        }
        return obj("tasks", tasks, "sites", sites, "configDetails", config, "serviceCodes", services, "psCodes", clients,
                "reasonsForNoSignature", noSign, "reasonsForRefusedTask", refused, "allSchedules", schedules, "tasksComments", new JsonArray());
    }
}
