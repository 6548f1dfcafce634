/*
 * Stand-in endpoints of the weekly time cards (Time Card Signatures), part of the stand-in web
 * service StubServer. A card is one client's completed visits of the worker in one week (Sunday to
 * Saturday), computed from the schedules rows; its week signature is a "weeklyTimeCards" row
 * (id = psWeeklyTimeCardId, dcsId, psId, weekStart, weekEnd, psSignature, dcsSignature (Base64
 * PNG, "" when signed off by a reason), dcsNoSignatureReasonsId, dcsReasonComments,
 * psNoSignatureReasonsId, psReasonComments (the reason of a side signed off by one, else 0 and ""),
 * visitDetailsIds, progressNotes, progressNotesForm (the
 * answers of the office's weekly question form, seed-visits.json), voided), written by
 * savePSWeeklyTimeCardNew and voidPSWeeklyTimeCard. A card with an unvoided row shows as signed.
 * The checked visits' day signatures (saveBulkDailyTimeCard) are stored as saveDailyTimeCard does;
 * the signatures a visit asks for are its office's officeSignatureRules.
 */
package com.ralterix.poc.stubs.server;

import static com.ralterix.poc.stubs.server.StubServer.DAY;
import static com.ralterix.poc.stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class WeeklyEndpoints {
    private WeeklyEndpoints() {
    }

    static void register(StubServer s) {
        // One row per client and week with completed visits dated startDate..endDate
        s.endpoints.put("getPSListForTimeCard", r -> {
            s.session(r);
            LocalDate from = LocalDate.parse(r.p("startDate"), DAY), to = LocalDate.parse(r.p("endDate"), DAY);
            Map<String, JsonObject> cards = new TreeMap<>();
            for (JsonObject v : done(s, r.p("dcsId"), null, from, to)) {
                LocalDate start = weekStart(VisitEndpoints.date(v));
                JsonObject card = obj("psId", v.get("psId").getAsInt(), "psName", name(s, v.get("psId").getAsString()),
                        "weekStart", start.format(DAY), "weekEnd", start.plusDays(6).format(DAY));
                JsonObject signed = signature(s, r.p("dcsId"), v.get("psId").getAsString(), start.format(DAY));
                card.addProperty("psWeeklyTimeCardId", signed == null ? 0 : signed.get("id").getAsInt());
                cards.put(start + card.get("psName").getAsString(), card);
            }
            JsonArray out = new JsonArray();
            cards.values().forEach(out::add);
            return out;
        });
        // The card of one client and week: its visits and its week signature
        s.endpoints.put("getBulkTimeCardList", r -> {
            s.session(r);
            LocalDate start = LocalDate.parse(r.p("startDate"), DAY), end = LocalDate.parse(r.p("endDate"), DAY);
            JsonArray visits = new JsonArray();
            for (JsonObject v : done(s, r.p("dcsId"), r.p("psId"), start, end)) {
                JsonObject o = VisitEndpoints.summary(s, v);
                LocalDate d = VisitEndpoints.date(v);
                boolean daily = v.has("signed") && v.get("signed").getAsBoolean();
                o.addProperty("weekDay", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
                o.add("weekDate", v.get("date"));
                o.addProperty("reportedTimes", o.get("startDateTime").getAsString().substring(11) + " - " + o.get("endDateTime").getAsString().substring(11));
                o.addProperty("procedureCode", s.first("services", "id", v.get("serviceId").getAsString()).get("telCode").getAsString());
                o.addProperty("dailyTimeCardFlag", daily ? "1" : "0");
                o.addProperty("dailySignatureAval", daily ? "1" : "0");
                o.addProperty("dailyTimeCardId", daily ? v.get("id").getAsString() : "0");
                o.addProperty("psSignatureRequired", Integer.parseInt(VisitEndpoints.signature(s, v.get("officeId").getAsString(), "ps")));
                o.addProperty("dcsSignatureRequired", Integer.parseInt(VisitEndpoints.signature(s, v.get("officeId").getAsString(), "dcs")));
                visits.add(o);
            }
            JsonObject signed = signature(s, r.p("dcsId"), r.p("psId"), start.format(DAY));
            JsonArray out = new JsonArray();
            out.add(obj("psName", name(s, r.p("psId")), "weekStart", start.format(DAY), "weekEnd", end.format(DAY),
                    "signatureData", signed == null ? "" : signed.get("psSignature").getAsString(),
                    "dcsSignatureData", signed == null ? "" : signed.get("dcsSignature").getAsString(),
                    "psWeeklyTimeCardId", signed == null ? 0 : signed.get("id").getAsInt(), "jWeeklyTimeCardDetailsArray", visits));
            return out;
        });
        // The week's signatures (an empty one: signed off by a reason)
        s.endpoints.put("savePSWeeklyTimeCardNew", r -> {
            s.session(r);
            JsonObject q = r.json("PSWeeklyTimeCard");
            List<String> ids = new ArrayList<>();
            for (JsonElement e : q.getAsJsonArray("jVisitDetailsArray")) ids.add(e.getAsJsonObject().get("visitDetailsId").getAsString());
            if (!s.data.has("weeklyTimeCards")) s.data.add("weeklyTimeCards", new JsonArray());
            int id = 1;
            for (JsonObject c : s.rows("weeklyTimeCards")) id = Math.max(id, c.get("id").getAsInt() + 1);
            s.data.getAsJsonArray("weeklyTimeCards").add(obj("id", id, "dcsId", q.get("dcsId").getAsInt(), "psId", q.get("psId").getAsInt(),
                    "weekStart", q.get("weekStartDate").getAsString(), "weekEnd", q.get("weekEndDate").getAsString(),
                    "psSignature", r.p("signature"), "dcsSignature", r.p("dcsSignature"), "visitDetailsIds", String.join(",", ids), "voided", false,
                    "dcsNoSignatureReasonsId", q.get("dcsNoSignatureReasonsId"), "dcsReasonComments", q.get("dcsReasonComments"),
                    "psNoSignatureReasonsId", q.get("psNoSignatureReasonsId"), "psReasonComments", q.get("psReasonComments")));
            return obj("successFlag", "SUCCESS", "psWeeklyTimeCardId", id);
        });
        s.endpoints.put("voidPSWeeklyTimeCard", r -> {
            s.session(r);
            s.first("weeklyTimeCards", "id", r.p("psWeeklyTimeCardId")).addProperty("voided", true);
            return obj("successFlag", "SUCCESS");
        });
        // The weekly question form of the client's office (a progressNotesForms row with "weekly"), else a free-text note
        s.endpoints.put("getWeeklyProgressNotesForm", r -> {
            s.session(r);
            JsonObject c = s.first("clients", "id", r.json("jsonObj").get("psId").getAsString());
            return VisitEndpoints.form(s, c.get("officeId").getAsString(), "weekly", "true");
        });
        s.endpoints.put("saveWeeklyProgressNotesForm", r -> {
            s.session(r);
            JsonObject q = r.json("jsonObj"), card = s.first("weeklyTimeCards", "id", q.get("psWeeklyTimeCardId").getAsString());
            card.add("progressNotes", q.get("progressNotes"));
            if (q.has("progressNotesForm") && q.getAsJsonArray("progressNotesForm").size() > 0) card.add("progressNotesForm", q.get("progressNotesForm"));
            return obj("successFlag", "SUCCESS");
        });
        // The checked visits' day signatures: the same request as a visit's saveDailyTimeCard
        s.endpoints.put("saveBulkDailyTimeCard", r -> s.endpoints.get("saveDailyTimeCard").answer(r));
        // The tasks of a visit by its departureInfoId (visit id * 10 + 2): 1 done, 2 refused
        s.endpoints.put("getPSWeeklyTimeCardTasks", r -> {
            s.session(r);
            JsonObject v = VisitEndpoints.visit(s, String.valueOf(r.json("jsonObj").get("departureInfoId").getAsInt() / 10));
            JsonArray out = new JsonArray();
            if (v.has("tasks"))
                for (JsonElement e : v.getAsJsonArray("tasks"))
                    out.add(obj("taskAcceptFlag", e.getAsJsonObject().get("accept").getAsString(),
                            "taskName", s.first("tasks", "id", e.getAsJsonObject().get("taskId").getAsString()).get("name")));
            return out;
        });
    }

    /** The worker's clocked-out visits (of the client, when given) dated from..to, by date and start. */
    static List<JsonObject> done(StubServer s, String dcsId, String psId, LocalDate from, LocalDate to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.rows("schedules")) {
            LocalDate d = VisitEndpoints.date(v);
            if (v.get("dcsId").getAsString().equals(dcsId) && (psId == null || v.get("psId").getAsString().equals(psId))
                    && v.get("status").getAsString().equals("Completed") && v.has("departureTime") && !d.isBefore(from) && !d.isAfter(to)) out.add(v);
        }
        out.sort((a, b) -> (VisitEndpoints.date(a) + a.get("start").getAsString()).compareTo(VisitEndpoints.date(b) + b.get("start").getAsString()));
        return out;
    }

    /** The unvoided week signature of the worker's card of that client and week, or null. */
    static JsonObject signature(StubServer s, String dcsId, String psId, String weekStart) {
        for (JsonObject c : s.rows("weeklyTimeCards"))
            if (c.get("dcsId").getAsString().equals(dcsId) && c.get("psId").getAsString().equals(psId)
                    && c.get("weekStart").getAsString().equals(weekStart) && !c.get("voided").getAsBoolean()) return c;
        return null;
    }

    /** The Sunday that starts the date's week. */
    static LocalDate weekStart(LocalDate d) {
        return d.minusDays(d.getDayOfWeek().getValue() % 7);
    }

    static String name(StubServer s, String psId) {
        JsonObject c = s.first("clients", "id", psId);
        return c.get("firstName").getAsString() + " " + c.get("lastName").getAsString();
    }
}
