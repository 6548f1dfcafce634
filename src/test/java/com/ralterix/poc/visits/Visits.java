/*
 * Shared steps for the visit tests, built on AppHost and ShadowDialog. fromSchedules signs in and
 * finds the visit's row on the schedules list by rebuilding its name, service and time text from
 * the server's JSON rows. The dialog helpers always act on ShadowDialog.getLatestDialog, so each
 * works on whichever dialog appeared last. Most steps end with AppHost.settle so the app reaches
 * its next screen before the caller goes on, and the row lookups read AppHost.server.data, which
 * must already exist.
 */
package com.ralterix.poc.visits;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.stubs.server.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The visit tests' steps: sign in, the banner's Continue, a schedules row's button, dialogs. */
public final class Visits {
    private Visits() {
    }

    /** Signs in, continues past the banner and taps the visit's Clock In (dataflag 1) or Clock Out
     *  (2) on its row of today's schedules. */
    public static Activity fromSchedules(int visitId, int dataflag) throws Exception {
        AppHost.home("1001", "1234");
        // Any dataflag other than 1 taps Clock Out.
        scheduleRow(visitId).findViewById(dataflag == 1 ? R.id.sch_clockInTv : R.id.sch_clockOutTv).performClick();
        return AppHost.settle();
    }

    /** The visit's row on the schedules screen shown now: the one with its client, service and times. */
    static android.view.View scheduleRow(int visitId) {
        // first returns null for an id it does not find. An unknown visit, client or service
        // therefore fails here with a NullPointerException rather than with the AssertionError
        // below.
        JsonObject v = row(visitId), c = first("clients", v.get("psId").getAsString()), s = first("services", v.get("serviceId").getAsString());
        String name = c.get("firstName").getAsString() + " " + c.get("lastName").getAsString();
        // The date is copied exactly as it is stored, and the times are converted by clock. For
        // example, a start of "09:00" and an end of "13:30" give "<date> 09:00 AM - 01:30 PM".
        String times = v.get("date").getAsString() + " " + clock(v.get("start").getAsString()) + " - " + clock(v.get("end").getAsString());
        RecyclerView list = AppHost.current.findViewById(R.id.schedulesRv);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = item(list, i);
            // The name and time must match exactly, but the service only has to end the row's
            // service text, so a prefix before the service name is allowed.
            if (text(row, R.id.sch_nameTv).equals(name) && text(row, R.id.sch_serviceTv).endsWith(s.get("name").getAsString())
                    && text(row, R.id.sch_timeTv).equals(times)) return row;
        }
        throw new AssertionError("no schedules row " + name + " " + times);
    }

    private static String clock(String hhmm) {
        // Locale.US fixes the AM/PM marker, so "14:05" always becomes "02:05 PM" whatever the
        // machine's locale.
        return LocalTime.parse(hhmm).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static JsonObject row(int visitId) {
        // The visit id is turned into a string because first compares ids as text.
        return first("schedules", String.valueOf(visitId));
    }

    static JsonObject first(String list, String id) {
        // Comparing getAsString values lets a numeric id 5116 match the string "5116". The first
        // match wins, and a row with no "id" throws.
        for (var e : AppHost.server.data.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The texts of the dialog shown last. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        // The instanceof check includes subclasses such as Button and EditText, and each text is
        // followed by a newline. Unlike AppHost.describe, hidden views are not skipped here.
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    /** Opens a signature pad from its box on the signature screen, draws a stroke on it with the
     *  finger and uploads it. */
    public static void sign(int boxId) throws Exception {
        AppHost.current.findViewById(boxId).performClick();
        AppHost.settle();
        android.view.ViewGroup pad = ShadowDialog.getLatestDialog().findViewById(R.id.act_signature_layout);
        // Takes the pad's last child as the drawing view, so this depends on the pad layout adding
        // it last.
        android.view.View view = pad.getChildAt(pad.getChildCount() - 1);
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, actions[i], 10 + i * 30, 20 + i * 10, 0));
        click(R.id.tv_upload);
    }

    /** The view of a list's item: the one shown, else one bound by the list's adapter. */
    static android.view.View item(RecyclerView list, int position) {
        // This returns null for positions the list has not laid out, for example rows scrolled off
        // screen.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            // The holder is created and bound outside the list's layout. It is not attached, so
            // each call for such a row builds a new view that is separate from anything on screen.
            row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
            list.getAdapter().bindViewHolder(row, position);
        }
        return row.itemView;
    }

    /** Taps the row of a pick list (the dialog shown last) that reads text. */
    static void pick(String text) throws Exception {
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(text)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // settle runs even when no row matched, so an unknown text fails only at a later step.
        AppHost.settle();
    }

    /** Clicks a view of the dialog shown last and lets the app go on. */
    static Activity click(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        return AppHost.settle();
    }
}
