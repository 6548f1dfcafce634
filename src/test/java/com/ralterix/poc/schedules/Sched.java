/*
 * Helpers the schedules tests share to act on real views and read the server's data. open stores
 * the main screen in nav, which menu, row(int, String) and rows read, so open must run first in
 * each test. Steps that tap something that may start a screen end with AppHost.settle. Steps that
 * only work a dialog idle the main looper so the work the tap posted runs before the next step.
 */
package com.ralterix.poc.schedules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Steps of the schedules jobs, done on the real views as a person does them. */
final class Sched {
    private Sched() {
    }

    /** The main screen, under the screens it starts (a finished one leaves AppHost.current). */
    static Activity nav;

    /** Signs in as worker 101 and continues from the banner to today's schedules. */
    static Activity open() throws Exception {
        return nav = AppHost.home("1001", "1234");
    }

    /** Opens the schedule icon's menu and picks one of its lists. */
    static Activity menu(int item) throws Exception {
        NavigationActivity.mIvSchduleIocn.performClick();
        nav.findViewById(item).performClick();
        return AppHost.settle();
    }

    /** The row of the main screen's list whose text view id reads text (scrolled into view), or null. */
    static View row(int id, String text) {
        return row(nav.findViewById(R.id.schedulesRv), id, text);
    }

    /**
     * Scrolls to each adapter position in turn and idles the looper so the RecyclerView lays that
     * row out, since findViewHolderForAdapterPosition gives null for rows not laid out. A row
     * matches when its TextView with that id contains text, so part of the text is enough. The
     * first match wins, and the result is null when none matches.
     */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView view = holder == null ? null : holder.itemView.findViewById(id);
            if (view != null && view.getText().toString().contains(text)) return holder.itemView;
        }
        return null;
    }

    static void click(View row, int id) throws Exception {
        row.findViewById(id).performClick();
        AppHost.settle();
    }

    /** Opens a date field's picker and sets the date. */
    static void date(int field, LocalDate day) {
        AppHost.current.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the LocalDate month value, 1 to 12, is lowered
        // by one; month 3 is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry reading text in the open pick-list. */
    static void pick(String text) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Every entry whose toString equals text is clicked, with its position passed as both
        // position and id; if none matches, nothing is clicked and no error is raised.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(text)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the validation sheet on show, which is then closed. */
    static String sheet() {
        // Reads the dialog shown last, so this must follow the step that brought up the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        String text = ((TextView) sheet.findViewById(R.id.alertTv)).getText().toString();
        sheet.dismiss();
        return text;
    }

    /** The stand-in's visit rows. */
    static List<JsonObject> visits() {
        List<JsonObject> rows = new ArrayList<>();
        // getAsJsonObject hands back the JsonObjects held in the server data, not copies, so
        // changes made through them change that data.
        for (JsonElement e : AppHost.server.data.getAsJsonArray("schedules")) rows.add(e.getAsJsonObject());
        return rows;
    }

    static JsonObject visit(int id) {
        // Throws NoSuchElementException when no visit has the id.
        return visits().stream().filter(v -> v.get("id").getAsInt() == id).findFirst().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** How many rows the shown list has. */
    static int rows() {
        // Counts the adapter's items, including rows not scrolled into view.
        return ((RecyclerView) nav.findViewById(R.id.schedulesRv)).getAdapter().getItemCount();
    }
}
