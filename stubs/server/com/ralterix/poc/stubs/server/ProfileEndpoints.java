/*
 * Stand-in for the profile part of the telephony web service (part of StubServer, which can't be
 * had for real): the worker's details, availability, certifications, preferences and schedule
 * exceptions, read from and written to the rows of seed-profile.json (its top comment gives them).
 */
package com.ralterix.poc.stubs.server;

import static com.ralterix.poc.stubs.server.StubServer.DAY;
import static com.ralterix.poc.stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class ProfileEndpoints {
    static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);

    private ProfileEndpoints() {
    }

    static void register(StubServer s) {
        s.endpoints.put("getProfile", r -> {
            s.session(r);
            JsonObject w = s.first("workers", "id", r.p("dcsId")), p = profile(s, r.p("dcsId"));
            JsonObject a = obj("name", w.get("firstName").getAsString() + " " + w.get("lastName").getAsString(),
                    "office", s.first("offices", "id", w.get("officeId").getAsString()).get("name"));
            for (String k : new String[]{"enterpriseId", "coordinator", "street", "city", "state", "zipCode", "email"}) a.add(k, p.get(k));
            // "Type: number", the number "null" when there is none
            for (int i = 1; i <= 3; i++) {
                String n = p.get("phone" + i).getAsString();
                a.addProperty("phone" + i, p.get("phoneType" + i).getAsString() + ": " + (n.isEmpty() ? "null" : n));
            }
            return a;
        });
        s.endpoints.put("updateDCSProfile", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj"), p = profile(s, q.get("dcsId").getAsString());
            for (String k : new String[]{"email", "phoneType1", "phoneType2", "phoneType3", "phone1", "phone2", "phone3"}) p.add(k, q.get(k));
            return obj("result", "Profile updated", "successFlag", 1);
        });
        s.endpoints.put("getAvailabilityList", r -> {
            s.session(r);
            String dcsId = r.json("jsonObj").get("dcsId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject v : s.rows("availability")) {
                if (!v.get("dcsId").getAsString().equals(dcsId)) continue;
                String end = v.get("endDate").getAsString();
                List<String> days = new ArrayList<>();
                for (String d : v.get("dayFlag").getAsString().split(","))
                    days.add(DayOfWeek.of((Integer.parseInt(d) + 5) % 7 + 1).getDisplayName(TextStyle.SHORT, Locale.US));
                // Editable ("1") until its end date has passed ("0")
                JsonObject a = obj("availabilityId", v.get("id"), "dcsId", v.get("dcsId"), "recurrence", 1,
                        "frequency", "Weekly: " + String.join(", ", days), "startDate", v.get("startDate"), "dayFlag", v.get("dayFlag"),
                        "colorFlag", !end.isEmpty() && LocalDate.parse(end, DAY).isBefore(LocalDate.now()) ? "0" : "1");
                if (!end.isEmpty()) a.addProperty("endDate", end);
                for (String k : new String[]{"startTime1", "endTime1", "startTime2", "endTime2"})
                    if (!v.get(k).getAsString().isEmpty()) a.add(k, v.get(k));
                list.add(a);
            }
            JsonObject p = profile(s, dcsId), a = obj("hireDate", p.get("hireDate"), "availabilityList", list);
            if (!p.get("terminationDate").getAsString().isEmpty()) a.add("terminationDate", p.get("terminationDate"));
            return a;
        });
        s.endpoints.put("saveAvailability", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject v = save(s, "availability", q.get("id").getAsInt(), q.get("dcsId"));
            for (String k : new String[]{"startDate", "endDate", "startTime1", "endTime1", "startTime2", "endTime2", "dayFlag"})
                v.addProperty(k, q.get(k).getAsString().trim());
            return obj("result", "Availability saved", "successFlag", 1);
        });
        s.endpoints.put("getCertifications", r -> {
            s.session(r);
            JsonArray list = new JsonArray();
            for (JsonObject c : s.rows("certifications")) {
                if (!c.get("dcsId").getAsString().equals(r.p("dcsId"))) continue;
                boolean expired = LocalDate.parse(c.get("date").getAsString(), DAY).isBefore(LocalDate.now());
                list.add(obj("certificationName", c.get("name"), "certificationStatus", expired ? "Expired" : "Active",
                        "aquiredDate", c.get("acquired"), "expiryDate", c.get("date"), "expiredColorFlag", expired ? 1 : 0));
            }
            return list;
        });
        s.endpoints.put("getPreferences", r -> {
            s.session(r);
            JsonArray held = profile(s, r.p("dcsId")).getAsJsonArray("preferenceIds"), list = new JsonArray();
            for (JsonObject p : s.rows("preferences"))
                if (held.contains(p.get("id"))) list.add(obj("preferenceId", p.get("id"), "preference", p.get("name")));
            return list;
        });
        s.endpoints.put("getAllPreferencesForDCS", r -> {
            s.session(r);
            JsonArray list = new JsonArray();
            for (JsonObject p : s.rows("preferences"))
                list.add(obj("preferenceId", p.get("id"), "preference", p.get("name"), "skillsValidation", p.get("skillsValidation")));
            return list;
        });
        s.endpoints.put("updateDCSPreferences", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonArray ids = new JsonArray();
            for (String id : q.get("preferenceIds").getAsString().split(",")) if (!id.isEmpty()) ids.add(Integer.parseInt(id));
            profile(s, q.get("dcsId").getAsString()).add("preferenceIds", ids);
            return obj("successFlag", "SUCCESS");
        });
        s.endpoints.put("getExceptions", r -> {
            s.session(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : s.rows("exceptions")) {
                if (!e.get("dcsId").getAsString().equals(r.p("dcsId"))) continue;
                String end = (e.has("endDate") ? e.get("endDate") : e.get("date")).getAsString() + " " + e.get("endTime").getAsString();
                // Editable ("1") until it has ended ("0")
                rows.add(obj("id", e.get("id"), "exceptionTypeId", e.get("typeId"),
                        "exceptionType", s.first("exceptionTypes", "id", e.get("typeId").getAsString()).get("name"),
                        "startDate", e.get("date").getAsString() + " " + e.get("startTime").getAsString(), "endDate", end,
                        "description", e.get("description"), "colorFlag", LocalDateTime.parse(end, AT).isBefore(LocalDateTime.now()) ? "0" : "1"));
            }
            rows.sort(Comparator.comparing(e -> LocalDateTime.parse(e.get("startDate").getAsString(), AT)));
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            return list;
        });
        s.endpoints.put("getExceptionTypeList", r -> {
            s.session(r);
            JsonObject p = profile(s, r.json("jsonObj").get("dcsId").getAsString());
            JsonArray types = new JsonArray();
            for (JsonObject t : s.rows("exceptionTypes")) types.add(obj("exceptionTypeId", t.get("id"), "exceptionType", t.get("name")));
            return obj("hireDate", p.get("hireDate"), "terminationDate", p.get("terminationDate"), "exceptionTypes", types);
        });
        s.endpoints.put("createException", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            JsonObject e = save(s, "exceptions", q.get("id").getAsInt(), q.get("dcsId"));
            e.add("typeId", q.get("exceptionTypeId"));
            e.add("date", q.get("startDate"));
            for (String k : new String[]{"endDate", "startTime", "endTime", "description"}) e.add(k, q.get(k));
            return obj("result", "Exception saved", "successFlag", 1);
        });
    }

    static JsonObject profile(StubServer s, String dcsId) {
        return s.first("profiles", "dcsId", dcsId);
    }

    /** The row of list with that id, or (id 0) a new row with the next id for the worker. */
    static JsonObject save(StubServer s, String list, int id, JsonElement dcsId) {
        if (id != 0) return s.first(list, "id", String.valueOf(id));
        int next = 1;
        for (JsonObject row : s.rows(list)) next = Math.max(next, row.get("id").getAsInt() + 1);
        JsonObject row = obj("id", next, "dcsId", dcsId.getAsInt());
        s.data.getAsJsonArray(list).add(row);
        return row;
    }
}
