/*
 * Tests the open-schedules and messages screens, each reached from the main screen's drawer after
 * a fresh sign-in through AppHost. Each test checks what the screen shows and what the server's
 * JSON data holds afterwards. The helpers find shown text, climb from a text to its recycler row,
 * look for worker 101's entries in a server list, and format dates as the lists show them. The
 * h2000dp qualifier makes the screen 2000dp tall, so more list rows are laid out at once for the
 * text searches.
 */
package com.ralterix.poc.shifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.postamessage.PostAMessageActivity;
import com.ralterix.poc.activities.searchmessages.SearchMessagesActvity;
import com.ralterix.poc.activities.searchopenschedules.SearchOpenSchedulesActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Open shifts and office messages, reached from the drawer after sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShiftMessageTest {
    /** Signs in as worker 101, continues past the banner and taps the drawer item. */
    static Activity open(String item) throws Exception {
        Activity nav = AppHost.home("1001", "1234");
        AppHost.drawer(nav, item);
        return nav;
    }

    /** The shown view whose text is exactly text, or null. */
    static View find(View v, String text) {
        // A hidden view is skipped together with all of its children. The search is depth-first
        // and returns the first match in child order.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        // The instanceof check sits in the loop condition, so a view that is not a group ends the
        // loop before any cast happens.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The list row that shows text. */
    static View row(Activity a, String text) {
        // If no shown view has the text, find returns null and the climb below throws. The text
        // must therefore be on screen. The climb stops at the child of the RecyclerView that holds
        // the text.
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * True when the named top-level array has an entry with dcsId 101 and that visit id. For
     * example, after a request, has("shiftRequests", 5101) is true.
     */
    static boolean has(String list, long visitId) {
        for (JsonElement e : AppHost.server.data.getAsJsonArray(list))
            if (e.getAsJsonObject().get("dcsId").getAsLong() == 101 && e.getAsJsonObject().get("visitDetailsId").getAsLong() == visitId) return true;
        return false;
    }

    /**
     * The one argument is used three times, giving MM/dd/yyyy. For example, day(1) is tomorrow's
     * date as the list headers show it.
     */
    static String day(int days) {
        return String.format("%1$tm/%1$td/%1$tY", LocalDate.now().plusDays(days));
    }

    @Test
    public void openSchedulesListShiftsOfTheWorkersOfficesByDate() throws Exception {
        // describe returns the screen's shown texts as a list joined by ", ". Each contains
        // therefore checks a run of consecutive texts in order.
        String seen = AppHost.describe(open("Open Schedules"));
        // 5008 (home office, tomorrow) then 5009 (office 2, in three days), each under its date
        assertTrue(seen, seen.contains(day(1) + ", Personal Care, 16:00 - 18:00, Request, Care plan, Dismiss, Springfield, IL 62702, $18.50, Sangamon, Medicaid Waiver"));
        assertTrue(seen, seen.contains(day(3) + ", Homemaker, 08:00 - 10:00"));
    }

    @Test
    public void requestMarksTheShiftOnePastTheLimitIsRefusedAndDismissTakesItOffTheList() throws Exception {
        Activity nav = open("Open Schedules");
        // Rows are chosen by their time range, because every row repeats the same buttons.
        row(nav, "10:00 - 12:00").findViewById(R.id.requestTv).performClick();
        AppHost.settle();
        assertEquals("Visit requested successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(has("shiftRequests", 5101));
        // The row is looked up again after settling. Its request button now reads Cancel.
        assertEquals("Cancel", ((TextView) row(nav, "10:00 - 12:00").findViewById(R.id.requestTv)).getText().toString());

        // 5102 already holds the one request it takes (worker 102's): refused, nothing stored
        row(nav, "13:00 - 15:00").findViewById(R.id.requestTv).performClick();
        AppHost.settle();
        // The refusal appears as the newest dialog, and the check is on its text.
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(find(limit.getWindow().getDecorView(), nav.getString(R.string.open_shift_limit_reached)) != null);
        limit.findViewById(R.id.okTv).performClick();
        AppHost.settle();
        assertFalse(has("shiftRequests", 5102));
        assertEquals("Request", ((TextView) row(nav, "13:00 - 15:00").findViewById(R.id.requestTv)).getText().toString());

        row(nav, "13:00 - 15:00").findViewById(R.id.dismissTv).performClick();
        // Dismiss first asks for confirmation. The yes view on the newest dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cpopup_yes).performClick();
        AppHost.settle();
        assertTrue(has("shiftDismissals", 5102));
        // Once dismissed, no shown view has that time text, so find returns null.
        assertEquals(null, find(nav.getWindow().getDecorView(), "13:00 - 15:00"));
    }

    @Test
    public void searchOpenShiftsByZipCodeAfterAnEndBeforeTheStart() throws Exception {
        Activity nav = open("Open Schedules");
        nav.findViewById(R.id.searchAlertIv).performClick();
        // settle returns the screen the app started, here the search screen.
        Activity search = AppHost.settle();
        assertEquals(SearchOpenSchedulesActivity.class, search.getClass());
        search.findViewById(R.id.search_message_enddateTv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The end date is today and the start date is tomorrow, so the start comes after the end.
        picker.updateDate(LocalDate.now().getYear(), LocalDate.now().getMonthValue() - 1, LocalDate.now().getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        search.findViewById(R.id.search_message_startdateTv).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        search.findViewById(R.id.searchSchedulesLayout).performClick();
        AppHost.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Start date cannot be greater than end date", ((TextView) sheet.findViewById(R.id.alertTv)).getText().toString());
        // The search screen stays open when validation fails.
        assertFalse(search.isFinishing());

        sheet.findViewById(R.id.okayTv).performClick();
        search.findViewById(R.id.resetToolbar).performClick();
        ((EditText) search.findViewById(R.id.zipcodeEt)).setText("62702");
        // The search runs again after reset, this time with a zip code typed.
        search.findViewById(R.id.searchSchedulesLayout).performClick();
        AppHost.settle();
        // The search screen finishes and returns to the list, so nav is read again to see the
        // filtered rows.
        assertTrue(search.isFinishing());
        String seen = AppHost.describe(nav);
        assertTrue(seen, seen.contains("Springfield, IL 62702"));
        assertFalse(seen, seen.contains("62704"));
    }

    @Test
    public void messagesListTheWorkersMessagesOfTheLastWeekNewestFirst() throws Exception {
        String seen = AppHost.describe(open("Messages"));
        // indexOf gives -1 for a missing text. The chain today >= 0 with today < yesterday <
        // office2 therefore needs all three texts present, in newest-first order.
        int today = seen.indexOf("Please confirm your visits for tomorrow."), yesterday = seen.indexOf("Visit with Robert Hill done."),
                office2 = seen.indexOf("South Office is closed on Friday.");
        assertTrue(seen, today >= 0 && today < yesterday && yesterday < office2);
        assertFalse(seen, seen.contains("Please call the office."));
    }

    @Test
    public void postAMessageAfterAnEmptyOneShowsItInTheList() throws Exception {
        Activity nav = open("Messages");
        nav.findViewById(R.id.postaMsgTv).performClick();
        Activity post = AppHost.settle();
        assertEquals(PostAMessageActivity.class, post.getClass());
        // The size is taken before the empty post, to prove that post stores nothing.
        int before = AppHost.server.data.getAsJsonArray("messages").size();
        post.findViewById(R.id.postaMsgTv).performClick();
        AppHost.settle();
        assertEquals("Please enter your message", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTv)).getText().toString());
        assertEquals(before, AppHost.server.data.getAsJsonArray("messages").size());

        ShadowDialog.getLatestDialog().findViewById(R.id.okayTv).performClick();
        ((EditText) post.findViewById(R.id.messageEt)).setText("Running ten minutes late.");
        post.findViewById(R.id.postaMsgTv).performClick();
        AppHost.settle();
        assertTrue(post.isFinishing());
        // The new message is the entry at index before, appended at the end of the array.
        JsonObject saved = AppHost.server.data.getAsJsonArray("messages").get(before).getAsJsonObject();
        // dcsId, officeId and userId are JSON elements, so their toString gives their numbers as
        // JSON text.
        assertEquals("Running ten minutes late. 101 1 0", saved.get("message").getAsString() + " " + saved.get("dcsId") + " " + saved.get("officeId") + " " + saved.get("userId"));
        String seen = AppHost.describe(nav);
        int mine = seen.indexOf("Running ten minutes late.");
        // The posted message must appear before today's message in the list.
        assertTrue(seen, mine >= 0 && mine < seen.indexOf("Please confirm your visits for tomorrow."));
    }

    @Test
    public void searchMessagesOfOneOffice() throws Exception {
        Activity nav = open("Messages");
        assertTrue(nav.findViewById(R.id.searchAlertIv).isShown());
        nav.findViewById(R.id.searchAlertIv).performClick();
        Activity search = AppHost.settle();
        assertEquals(SearchMessagesActvity.class, search.getClass());
        search.findViewById(R.id.messages_spinnerll).performClick();
        AppHost.settle();
        ListView offices = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View south = find(offices, "South Office (2)");
        // The row is clicked by its child index in the dialog's list.
        offices.performItemClick(south, offices.indexOfChild(south), 0);
        search.findViewById(R.id.search_message_Tv).performClick();
        AppHost.settle();
        assertTrue(search.isFinishing());
        String seen = AppHost.describe(nav);
        assertTrue(seen, seen.contains("South Office is closed on Friday."));
        assertFalse(seen, seen.contains("Please confirm your visits for tomorrow."));
    }

    @Test
    public void answerOfOpenSchedulesBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        // The helper ends the session and then taps the item. It recreates the activity while
        // holding the server's lock, so the answer arrives only afterwards. The app must end up on
        // the login screen.
        assertEquals(LoginActivity.class, AppHost.drawerTurnedBeforeTheAnswer("Open Schedules").getClass());
    }

    @Test
    public void answerOfMessagesBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        assertEquals(LoginActivity.class, AppHost.drawerTurnedBeforeTheAnswer("Messages").getClass());
    }
}
