/*
 * Static steps that the consecutive-visit tests chain together, all acting on AppHost.current and
 * the stub server's JSON. schedules() must run first so that the current screen holds the list
 * row() reads. tap and the pick helpers settle the app after each action, so the next lookup sees
 * the result. server() supplies expected values straight from the stub data.
 */
package com.ralterix.poc.consecutive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.stubs.server.AppHost;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The consecutive-visit tests' steps: sign in to today's schedules, a row of it, taps, dialogs, server rows. */
public final class Consecutive {
    private Consecutive() {
    }

    /** Signs in as worker 101 and continues past the banner to today's schedules. */
    public static void schedules() throws Exception {
        AppHost.home("1001", "1234");
    }

    /** The row of today's schedules showing the visit's client and times, bound to a view. */
    static View row(int visitId) {
        // Looks up the visit, then its client by the visit's psId; an unknown id gives null and
        // the get calls throw NullPointerException.
        JsonObject v = server("schedules", visitId), c = server("clients", v.get("psId").getAsInt());
        String name = c.get("firstName").getAsString() + " " + c.get("lastName").getAsString();
        RecyclerView list = AppHost.current.findViewById(R.id.schedulesRv);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position is bound into a fresh holder instead of reading laid-out children, so rows
        // off screen are checked as well.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            String times = ((TextView) holder.itemView.findViewById(R.id.sch_timeTv)).getText().toString();
            // The times text must start with the visit date as the server stores it, a space and
            // the 12-hour start; e.g. start "09:00" needs "<date> 09:00 AM".
            if (((TextView) holder.itemView.findViewById(R.id.sch_nameTv)).getText().toString().equals(name)
                    && times.startsWith(v.get("date").getAsString() + " " + clock(v.get("start").getAsString()))) return holder.itemView;
        }
        throw new AssertionError("no schedules row for visit " + visitId);
    }

    private static String clock(String hhmm) {
        // Locale.US fixes the AM/PM marker, so "13:30" formats as "01:30 PM"; a string LocalTime
        // cannot parse throws DateTimeParseException.
        return java.time.LocalTime.parse(hhmm).format(java.time.format.DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.US));
    }

    /** Taps the view and follows the app until it rests. */
    public static void tap(View view) throws Exception {
        view.performClick();
        // Settling after the click lets the work the click started finish before the caller
        // inspects the screen.
        AppHost.settle();
    }

    public static void tap(int id) throws Exception {
        tap(AppHost.current.findViewById(id));
    }

    /** Every shown view with the id on the current screen, in layout order. */
    static List<View> all(int id) {
        List<View> out = new ArrayList<>();
        collect(AppHost.current.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        // isShown is false when the view or any ancestor is not visible, so hidden copies are
        // skipped; the pre-order recursion yields layout order.
        if (view.getId() == id && view.isShown()) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }

    /** The texts of the dialog (or bottom sheet) shown last. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        texts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Buttons and edit fields are TextViews too, so their labels and contents are included,
        // each followed by a newline.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    /** Taps the view with the id in the dialog shown last. */
    static void tapInDialog(int id) throws Exception {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Picks the item with the text in the list dialog shown last. */
    public static void pick(String text) throws Exception {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Compares the adapter items' toString and the first match wins; performItemClick gets no
        // row view, with position and id both i.
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++)
            if (d.getListView().getAdapter().getItem(i).toString().equals(text)) {
                d.getListView().performItemClick(null, i, i);
                AppHost.settle();
                return;
            }
        throw new AssertionError("no item " + text);
    }

    /** Taps the row with the text in the searchable pick list shown last. */
    static void pickRow(String text) throws Exception {
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row view is built and passed because PickListDialog's click listener reads text1
            // from the tapped view, and a null view would make it throw.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.text1)).getText().toString().equals(text)) {
                list.performItemClick(row, i, i);
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The server's row of the list with the id. */
    static JsonObject server(String list, long id) {
        // A linear scan that skips entries without an id; no match returns null, and a list name
        // missing from the data makes the loop throw.
        for (var e : AppHost.server.data.getAsJsonArray(list))
            if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }
}
