/*
 * Stand-in endpoints of the main screen (part of the stand-in telephony web service, StubServer):
 * the alerts service behind AlertsFragment (device sign-in, push token, badge reset, the paged
 * alerts list and the alert answers) and the release notes of What's New. Data: seed-main.json.
 */
package com.ralterix.poc.stubs.server;

import static com.ralterix.poc.stubs.server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

final class MainEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private MainEndpoints() {
    }

    static void register(StubServer s) {
        // Device sign-in with the DCS code: an alerts session for the worker's alerts user
        s.endpoints.put("authenticateUserForDevices", r -> {
            JsonObject w = s.first("workers", "code", r.p("username"));
            JsonObject u = w == null ? null : s.first("amsUsers", "dcsId", w.get("id").getAsString());
            JsonArray a = new JsonArray();
            if (u == null || w.get("active").getAsInt() != 1) {
                a.add(obj("userId", 0, "errorMsg", "You are not registered for alerts."));
            } else {
                String id = UUID.randomUUID().toString();
                s.sessions.put(id, w);
                a.add(obj("userId", u.get("id"), "sessionId", id));
            }
            return a;
        });
        // The device's push token, one row per device
        s.endpoints.put("saveTokenDetails", r -> {
            JsonObject u = s.first("amsUsers", "dcsId", s.session(r).get("id").getAsString());
            JsonArray tokens = s.data.getAsJsonArray("deviceTokens");
            tokens.remove(s.first("deviceTokens", "deviceId", r.p("deviceId")));
            tokens.add(obj("userId", u.get("id"), "deviceTypeId", Integer.parseInt(r.p("deviceTypeId")),
                    "deviceId", r.p("deviceId"), "tokenId", r.p("tokenId")));
            return obj("status", "success");
        });
        s.endpoints.put("resetBadgeCount", r -> {
            s.session(r);
            s.first("amsUsers", "id", r.p("amsUserId")).addProperty("badgeCount", 0);
            return obj("status", "success");
        });
        s.endpoints.put("getAlertsForPOCEVVAPP", r -> alerts(s, r));
        // flag 1 dismisses or declines, 2 accepts; ids may list several alerts
        s.endpoints.put("updateAlertStatus", r -> {
            s.session(r);
            List<String> ids = Arrays.asList(r.p("ids").split(","));
            for (JsonObject a : s.rows("alerts"))
                if (ids.contains(a.get("id").getAsString()) && a.get("userId").getAsString().equals(r.p("userId")))
                    a.addProperty("status", Integer.parseInt(r.p("flag")));
            return obj("status", "success");
        });
        JsonObject notes = s.data.getAsJsonObject("releaseNotes");
        s.endpoints.put("getReleaseNotesPath", r -> {
            s.session(r);
            return obj("releaseNotesPath", notes.get("path"));
        });
        s.endpoints.put(notes.get("path").getAsString().substring(1), r -> pdf(notes));
    }

    /**
     * The user's open alerts dated within startDate..endDate (when sent) whose subject or message
     * holds the keyword, newest first; viewByFlag 1 groups them by alert definition, 2 by
     * application, else by day ("default"); rows lowerBound..upperBound (1-based).
     */
    static JsonArray alerts(StubServer s, StubServer.Req r) {
        s.session(r);
        JsonObject q = r.json("jsonObj");
        LocalDate from = StubServer.date(q, "startDate"), to = StubServer.date(q, "endDate");
        String key = q.has("searchByKeyword") ? q.get("searchByKeyword").getAsString().toLowerCase() : "";
        int viewBy = q.get("viewByFlag").getAsInt();
        List<JsonObject> rows = s.rows("alerts").stream().filter(a -> {
            LocalDate d = LocalDate.parse(a.get("date").getAsString(), StubServer.DAY);
            return a.get("userId").equals(q.get("userId")) && a.get("status").getAsInt() == 0
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))
                    && (a.get("subject").getAsString() + " " + a.get("message").getAsString()).toLowerCase().contains(key);
        }).map(a -> {
            JsonObject def = s.first("alertDefinitions", "id", a.get("alertDefId").getAsString());
            String group = viewBy == 1 ? def.get("name").getAsString()
                    : viewBy == 2 ? s.first("applications", "id", def.get("applicationId").getAsString()).get("name").getAsString() : "default";
            return obj("id", a.get("id").getAsString(), "alertId", a.get("alertId").getAsString(),
                    "aggregateAlertId", a.get("aggregateAlertId").getAsString(), "alertDefId", a.get("alertDefId"),
                    "messageTypeId", def.get("messageTypeId"), "applicationId", def.get("applicationId"),
                    "userId", a.get("userId"), "status", a.get("status"), "errorCode", 0, "groupBy", group,
                    "subject", a.get("subject"), "message", a.get("message"),
                    "alertSendDate", a.get("date").getAsString() + " " + a.get("time").getAsString());
        }).sorted(Comparator.comparing((JsonObject a) -> a.get("groupBy").getAsString()).thenComparing(a -> sent(a), Comparator.reverseOrder()))
                .collect(Collectors.toList());
        JsonArray page = new JsonArray();
        for (int i = q.get("lowerBound").getAsInt() - 1; i < Math.min(rows.size(), q.get("upperBound").getAsInt()); i++) page.add(rows.get(i));
        return page;
    }

    static LocalDateTime sent(JsonObject a) {
        String[] dateTime = a.get("alertSendDate").getAsString().split(" ", 2);
        return LocalDate.parse(dateTime[0], StubServer.DAY).atTime(LocalTime.parse(dateTime[1].toUpperCase(), TIME));
    }

    /** A one-page PDF listing the notes of the release. */
    static String pdf(JsonObject notes) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 72 720 Td 18 TL (Release " + notes.get("version").getAsString() + ") Tj");
        for (JsonElement line : notes.getAsJsonArray("notes")) text.append(" (").append(line.getAsString()).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n").toString();
    }
}
