/*
 * Stand-in endpoints (part of the stand-in telephony web service, StubServer.java, which loads this
 * class by name) for the open shifts and the office messages: getOpenShiftsNew,
 * sendOpenShiftsRequest, dismissOpenSchedule, getOfficesListForDCS, getDcsMessages and
 * saveDcsMessage, in the shapes OpenSchedulesFragment, OpenSchedulesAdapter, MessageFragment,
 * PostAMessageActivity and SearchMessagesActvity parse. Data: seed.json and seed-shifts.json (its
 * top comment gives the keys).
 */
package com.ralterix.poc.stubs.server;

import static com.ralterix.poc.stubs.server.StubServer.DAY;
import static com.ralterix.poc.stubs.server.StubServer.date;
import static com.ralterix.poc.stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShiftMessageEndpoints {
    private ShiftMessageEndpoints() {
    }

    static void register(StubServer s) {
        s.endpoints.put("getOpenShiftsNew", r -> openShifts(s, r));
        s.endpoints.put("sendOpenShiftsRequest", r -> request(s, r));
        s.endpoints.put("dismissOpenSchedule", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            s.data.getAsJsonArray("shiftDismissals").add(obj("dcsId", q.get("dcsId").getAsLong(), "visitDetailsId", q.get("visitDetailsId").getAsLong()));
            return obj("successMsg", "Data saved successfully");
        });
        s.endpoints.put("getOfficesListForDCS", r -> {
            s.session(r);
            JsonArray out = new JsonArray();
            for (String id : offices(s, r.p("dcsId"))) {
                JsonObject o = s.first("offices", "id", id);
                out.add(obj("id", o.get("id"), "code", id, "name", o.get("name")));
            }
            return out;
        });
        s.endpoints.put("getDcsMessages", r -> messages(s, r));
        s.endpoints.put("saveDcsMessage", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj");
            LocalDateTime now = LocalDateTime.now();
            long id = 1;
            for (JsonObject m : s.rows("messages")) id = Math.max(id, m.get("id").getAsLong() + 1);
            s.data.getAsJsonArray("messages").add(obj("id", id, "dcsId", q.get("dcsId").getAsLong(), "officeId", q.get("officeId").getAsLong(),
                    "userId", 0, "date", now.format(DAY), "time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                    "message", q.get("message").getAsString(), "read", true));
            return obj("result", "Message sent successfully");
        });
    }

    /** The worker's home office first, then the other offices it serves (ids as text). */
    static List<String> offices(StubServer s, String dcsId) {
        List<String> ids = new ArrayList<>();
        ids.add(s.first("workers", "id", dcsId).get("officeId").getAsString());
        for (JsonObject o : s.rows("dcsOffices")) if (o.get("dcsId").getAsString().equals(dcsId)) ids.add(o.get("officeId").getAsString());
        return ids;
    }

    static boolean has(StubServer s, String list, String dcsId, String visitId) {
        for (JsonObject o : s.rows(list))
            if (o.get("dcsId").getAsString().equals(dcsId) && o.get("visitDetailsId").getAsString().equals(visitId)) return true;
        return false;
    }

    /** Open shifts of the worker's offices within the asked dates (the configured range when none),
     *  zip code and city, less those it dismissed, by date and time; startDate/endDate give the range. */
    static Object openShifts(StubServer s, StubServer.Req r) {
        s.session(r);
        JsonObject q = r.json("jsonObj");
        String dcsId = q.get("dcsId").getAsString();
        LocalDate first = LocalDate.now(), last = first.plusDays(s.data.get("openShiftDays").getAsLong());
        LocalDate from = date(q, "startDate") != null ? date(q, "startDate") : first, to = date(q, "endDate") != null ? date(q, "endDate") : last;
        String zip = q.has("zipCode") ? q.get("zipCode").getAsString() : "", city = q.has("cityName") ? q.get("cityName").getAsString() : "";
        List<JsonObject> shifts = new ArrayList<>();
        for (JsonObject v : s.rows("schedules")) {
            LocalDate d = LocalDate.parse(v.get("date").getAsString(), DAY);
            JsonObject ps = s.first("clients", "id", v.get("psId").getAsString());
            if (v.get("dcsId").getAsLong() == 0 && offices(s, dcsId).contains(v.get("officeId").getAsString()) && !d.isBefore(from) && !d.isAfter(to)
                    && !has(s, "shiftDismissals", dcsId, v.get("id").getAsString())
                    && (zip.isEmpty() || ps.get("zip").getAsString().equals(zip)) && (city.isEmpty() || ps.get("city").getAsString().equalsIgnoreCase(city)))
                shifts.add(v);
        }
        shifts.sort(Comparator.comparing((JsonObject v) -> LocalDate.parse(v.get("date").getAsString(), DAY)).thenComparing(v -> v.get("start").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject v : shifts) {
            JsonObject ps = s.first("clients", "id", v.get("psId").getAsString());
            JsonObject plan = s.first("payorPlans", "serviceId", v.get("serviceId").getAsString());
            JsonObject county = s.first("counties", "zip", ps.get("zip").getAsString());
            boolean servedBefore = false;
            for (JsonObject o : s.rows("schedules"))
                servedBefore |= o.get("dcsId").getAsString().equals(dcsId) && o.get("psId").equals(v.get("psId"));
            String day = v.get("date").getAsString(), area = ps.get("city").getAsString() + ", " + ps.get("state").getAsString() + " " + ps.get("zip").getAsString();
            out.add(obj("visitDetailsId", v.get("id").getAsString(), "serviceId", v.get("serviceId"),
                    "serviceType", s.first("services", "id", v.get("serviceId").getAsString()).get("name"),
                    "visitDate", day, "scheduledBeginDateTime", day + " " + v.get("start").getAsString(), "scheduledEndDateTime", day + " " + v.get("end").getAsString(),
                    "visitTimes", v.get("start").getAsString() + " - " + v.get("end").getAsString(),
                    "payorPlanId", plan.get("id"), "payorClass", plan.get("payorClass"), "basePayRate", plan.get("basePayRate"),
                    "county", county == null ? "" : county.get("county").getAsString(),
                    "dcsRequestedFlag", has(s, "shiftRequests", dcsId, v.get("id").getAsString()) ? 1 : 0, "preferedPsFlag", servedBefore ? 1 : 0,
                    "address", ps.get("address").getAsString() + ", " + area, "shortAddress", area, "phone", ps.get("phone")));
        }
        JsonObject answer = obj("startDate", first.format(DAY), "endDate", last.format(DAY));
        answer.add("openShifts", out);
        return answer;
    }

    /** Requests an open shift for the worker, or cancels the request (isRequestCancelled 1); a shift
     *  overlapping one of the worker's own visits, or holding its maxRequests already, is refused. */
    static Object request(StubServer s, StubServer.Req r) {
        s.session(r);
        JsonObject q = JsonParser.parseString(r.body()).getAsJsonObject();
        String dcsId = q.has("dcsId") ? q.get("dcsId").getAsString() : "0";
        String visitId = q.has("visitDetailsId") ? q.get("visitDetailsId").getAsString() : "";
        JsonObject shift = s.first("schedules", "id", visitId);
        if (shift == null || shift.get("dcsId").getAsLong() != 0 || s.first("workers", "id", dcsId) == null) return obj("successMsg", "No such open shift");
        JsonArray requests = s.data.getAsJsonArray("shiftRequests");
        if (q.get("isRequestCancelled").getAsInt() > 0) {
            for (JsonElement e : requests.deepCopy())
                if (e.getAsJsonObject().get("dcsId").getAsString().equals(dcsId) && e.getAsJsonObject().get("visitDetailsId").getAsString().equals(visitId)) requests.remove(e);
            return obj("successMsg", "SUCCESS");
        }
        for (JsonObject v : s.rows("schedules"))
            if (v.get("dcsId").getAsString().equals(dcsId) && v.get("date").equals(shift.get("date"))
                    && v.get("start").getAsString().compareTo(shift.get("end").getAsString()) < 0 && shift.get("start").getAsString().compareTo(v.get("end").getAsString()) < 0)
                return obj("successMsg", "You are already scheduled for another visit in the same time frame");
        if (!has(s, "shiftRequests", dcsId, visitId)) {
            int taken = 0;
            for (JsonObject o : s.rows("shiftRequests")) if (o.get("visitDetailsId").getAsString().equals(visitId)) taken++;
            if (shift.has("maxRequests") && taken >= shift.get("maxRequests").getAsInt()) return obj("successMsg", "The open shift reached the max requests limit");
            requests.add(obj("dcsId", Long.parseLong(dcsId), "visitDetailsId", Long.parseLong(visitId)));
        }
        return obj("successMsg", "SUCCESS");
    }

    /** The worker's messages of one office (officeId 0: all) dated within startDate..endDate, newest first. */
    static Object messages(StubServer s, StubServer.Req r) {
        s.session(r);
        JsonObject q = r.json("jsonObj");
        LocalDate from = date(q, "startDate"), to = date(q, "endDate");
        long office = q.has("officeId") ? q.get("officeId").getAsLong() : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : s.rows("messages")) {
            LocalDate d = LocalDate.parse(m.get("date").getAsString(), DAY);
            if (m.get("dcsId").getAsString().equals(q.get("dcsId").getAsString()) && (office == 0 || m.get("officeId").getAsLong() == office)
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) found.add(m);
        }
        found.sort(Comparator.comparing((JsonObject m) -> LocalDate.parse(m.get("date").getAsString(), DAY)).thenComparing(m -> m.get("time").getAsString()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject m : found)
            out.add(obj("createdOn", m.get("date").getAsString() + " " + m.get("time").getAsString(), "message", m.get("message"), "userId", m.get("userId")));
        return out;
    }
}
