/*
 * Drives the app's main screen under Robolectric the way a person would, through AppHost's current
 * activity and its stub server. Each test signs in with home, and most then open a screen from the
 * drawer with pick, or land on the alert list through alerts. The tests check both what the screen
 * shows and what AppHost.server.data holds afterwards. The helpers below build real touch gestures
 * and draw frames so that drawer, swipe and refresh animations run, then call AppHost.settle to
 * let pending work finish. AppHost.current, the server data and the adapters' static lists carry
 * state from step to step, so the helpers only work when called in the order a person would act.
 */
package com.ralterix.poc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.alertdetails.AlertDetailsActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.adapter.alert.AlertsListDataAdapter;
import com.ralterix.poc.adapter.draweritemcustom.DrawerItemCustomAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.ProfileFragment;
import com.ralterix.poc.fragments.schedules.SchedulesFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

/** The main screen's drawer, logout, what's new and the alerts screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class MainScreenTest {

    /** Each drawer item opens its screen; the Messages row shows the unread count. */
    @Test
    public void drawerOpensEachScreenWithUnreadBadge() throws Exception {
        home("1001", "1234");
        // The screens are listed in drawer order, so screens[i] is the fragment that row i must
        // open; position 7, just past them, is Logout.
        Class<?>[] screens = {AlertsFragment.class, SchedulesFragment.class, OpenSchedulesFragment.class,
                WeeklyTimeCardFragment.class, MessageFragment.class, ProfileFragment.class, WhatsNewFragment.class};
        // Goes from the last row to the first, so each pick replaces the screen the previous pick
        // opened, and the loop ends with Alerts at position 0 in the content frame.
        for (int i = screens.length - 1; i >= 0; i--) {
            pick(i);
            // shown() reads the fragment in content_frame, so this checks that the screen was
            // really replaced, not only that the row was highlighted.
            assertEquals(screens[i], shown().getClass());
        }
        View messages = drawer(4);
        // The expected label is read from the app's string array rather than written out, so the
        // check holds for whatever text the array holds.
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.navigation_drawer_items_array);
        assertEquals(titles[4], ((TextView) messages.findViewById(R.id.textViewName)).getText().toString());
        // Counts the server's unread messages with dcsId 101 and a non-zero userId; for example,
        // three such rows with read false must give the badge text "3".
        long unread = rows("messages")
                .filter(m -> m.get("dcsId").getAsInt() == 101 && m.get("userId").getAsInt() != 0 && !m.get("read").getAsBoolean()).count();
        assertEquals(String.valueOf(unread), ((TextView) messages.findViewById(R.id.messageCounterValueTv)).getText().toString());
    }

    /** The office's call-in request pops up after sign-in; Ignore clears it on the server. */
    @Test
    public void callInFlagPopupIgnoreClearsFlag() throws Exception {
        // Worker 104 on the stub server has its call-in flag set, so the popup is already open
        // when the main screen appears.
        home("1004", "2468");
        // dialog searches the showing dialogs from newest to oldest, so this finds the popup's
        // Ignore button even if other dialogs are open.
        dialog(R.id.ignoreTv).performClick();
        // Lets the work the click started finish before the server's data is read.
        AppHost.settle();
        assertEquals(0, worker(104).get("callInFlag").getAsInt());
    }

    /** Drawer Logout, Yes: back to the login screen with the stored session gone. */
    @Test
    public void logoutReturnsToLogin() throws Exception {
        home("1001", "1234");
        // Position 7 is Logout; unlike the screen rows, it opens a confirm dialog.
        pick(7);
        // Kept before Yes is tapped, because AppHost.current moves to the login screen afterwards
        // and the old screen still has to be paused and stopped below.
        Activity nav = AppHost.current;
        dialog(R.id.tv_cpopup_yes).performClick();
        // The finished screen leaves the front, as Android pauses and stops it (AppHost does not)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(nav);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(nav);
        // settle returns the activity now in front, which must be the login screen.
        assertEquals(LoginActivity.class, AppHost.settle().getClass());
        // A new SessionManager, built on the login screen, returns no session id, so the logout
        // cleared what SessionManager keeps, not only state held by the old screen.
        assertEquals(null, new SessionManager(AppHost.current).getKeySessionId());
    }

    /** What's new names the release notes and downloads them; opened again it stays selected. */
    @Test
    public void whatsNewShowsAndDownloadsReleaseNotes() throws Exception {
        home("1001", "1234");
        pick(6);
        // The second pick reopens the screen that is already shown; its row must stay checked
        // rather than toggle off.
        pick(6);
        // DrawerItemCustomAdapter.data is static, so its check flags carry the drawer's selection
        // from one pick to the next.
        assertTrue(DrawerItemCustomAdapter.data[6].isCheck());
        assertTrue(AppHost.describe(AppHost.current).contains("POC_Release_Notes_4.1.1.pdf"));
        AppHost.current.findViewById(R.id.openReleaseNotesTv).performClick();
        AppHost.settle();
        // Reading the download as a string is enough here, since only its %PDF header and one
        // known line of text are checked.
        String pdf = Files.readString(new File(Environment.getExternalStorageDirectory(), "poc_releases/POC_Release_Notes_4.1.1.pdf").toPath());
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Search alerts by dates, keyword and view-by."));
    }

    /** The alerts session registers the device and resets the badge; pull to refresh and paging load more. */
    @Test
    public void alertsListRegistersTokenPagesAndRefreshes() throws Exception {
        alerts();
        JsonObject token = AppHost.server.data.getAsJsonArray("deviceTokens").get(0).getAsJsonObject();
        // The device is registered; its token may arrive after the session answer (AlertsFragment asks for it later)
        assertTrue(!token.get("deviceId").isJsonNull());
        // The first amsUsers row is the one this session's badge count is read from; opening
        // Alerts must leave it at zero.
        assertEquals(0, AppHost.server.data.getAsJsonArray("amsUsers").get(0).getAsJsonObject().get("badgeCount").getAsInt());
        // Alert 8002 must be in the first load and 8006 must not, so the list is a filtered set,
        // not every alert on the server.
        assertTrue(AlertsListDataAdapter.list.stream().anyMatch(a -> "8002".equals(a.getId()))
                && AlertsListDataAdapter.list.stream().noneMatch(a -> "8006".equals(a.getId())));
        // Adds 25 copies of alert 8002, ids 8100 to 8124, all dated three days ago, so the server
        // holds more alerts than the list has shown.
        for (int i = 0; i < 25; i++) {
            // deepCopy is needed: changing the id of the shared object would rename alert 8002
            // itself.
            JsonObject older = alert("8002").deepCopy();
            older.addProperty("id", 8100 + i);
            // The date uses the same MM/dd/yyyy text form as the other alert rows.
            older.addProperty("date", LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
            AppHost.server.data.getAsJsonArray("alerts").add(older);
        }
        RecyclerView rv = AppHost.current.findViewById(R.id.rv_alert_lsit);
        int before = rv.getAdapter().getItemCount();
        pullToRefresh();
        // The refresh must pick up some of the added alerts, so the count grows.
        assertTrue(rv.getAdapter().getItemCount() > before);
        int firstPage = rv.getAdapter().getItemCount();
        // Scrolling to the last loaded row is what asks for the next page; settle lets that load
        // finish before the count is read.
        rv.smoothScrollToPosition(firstPage - 1);
        AppHost.settle();
        assertTrue(rv.getAdapter().getItemCount() > firstPage);
    }

    /**
     * Swiping the shift offer and tapping Accept accepts it on the server and drops it from the
     * list; the row that moves into its place, swiped next, offers its own Dismiss.
     */
    @Test
    public void swipeAcceptAcceptsTheOfferThenDismissesTheNextRow() throws Exception {
        RecyclerView rv = alerts();
        // row finds the alert in the adapter's list and returns the view of that row after
        // scrolling it into view.
        View row = row(rv, "8001");
        swipeLeft(row);
        // Taps 255 px in from the row's right edge, halfway down, where Accept sits after the
        // swipe; the offsets are pixels at the class's xxhdpi density, and Dismiss below is at 100
        // px.
        tap(rv, row.getRight() - 255, row.getTop() + row.getHeight() / 2f);
        dialog(R.id.yesTv).performClick();
        AppHost.settle();
        // After Accept the server row's status is 2, while Dismiss below leaves 1.
        assertEquals(2, alert("8001").get("status").getAsInt());
        assertFalse(AlertsListDataAdapter.list.stream().anyMatch(a -> "8001".equals(a.getId())));
        View next = row(rv, "8002");
        // The next row now has the top the removed row had, so it moved up into 8001's place.
        assertEquals(row.getTop(), next.getTop());
        swipeLeft(next);
        tap(rv, next.getRight() - 100, next.getTop() + next.getHeight() / 2f);
        // The heading of the dialog shows that the 100 px tap hit Dismiss, not Accept, before Yes
        // is pressed.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.are_you_you_want_to_dismiss_the_alert),
                ((TextView) dialog(R.id.tv_cpopup_heading)).getText().toString());
        dialog(R.id.yesTv).performClick();
        AppHost.settle();
        assertEquals(1, alert("8002").get("status").getAsInt());
    }

    /** Search by start date, keyword and view-by shows the older alert under its application. */
    @Test
    public void searchByDateKeywordAndViewBy() throws Exception {
        alerts();
        // Kept so it can be put back in front after the search screen closes, as AppHost does not
        // follow that close.
        Activity nav = AppHost.current;
        // mIvSearch is a static field, so the test reaches the search icon without looking the
        // view up.
        NavigationActivity.mIvSearch.performClick();
        Activity search = AppHost.settle();
        assertEquals(SearchAlertActivity.class, search.getClass());
        search.findViewById(R.id.search_startDateLl).performClick();
        AppHost.settle();
        // Fifteen days back reaches the older alert that the keyword has to match.
        LocalDate from = LocalDate.now().minusDays(15);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence getMonthValue() - 1: java.time's 1 to 12 becomes 0
        // to 11.
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TextView) search.findViewById(R.id.et_search)).setText("holiday");
        search.findViewById(R.id.spn_select_ids).performClick();
        AppHost.settle();
        ListView viewBy = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Picks the second view-by option, position 1; the result below is grouped under an
        // application header.
        viewBy.performItemClick(viewBy.getChildAt(1), 1, 1);
        search.findViewById(R.id.tv_search).performClick();
        AppHost.current = nav; // the search screen closed: the main screen is in front again
        AppHost.settle();
        // texts reads the visible rows in order, headers included, so one Scheduling header and
        // one alert make up the whole result.
        assertEquals(Arrays.asList("Scheduling", "The holiday schedule is posted."), texts(AppHost.current.findViewById(R.id.rv_alert_lsit)));
    }

    /** Tapping an office notice marks it viewed and opens its details. */
    @Test
    public void tapAlertOpensDetails() throws Exception {
        RecyclerView rv = alerts();
        // The click goes to the card inside the row, which opens the details screen.
        row(rv, "8003").findViewById(R.id.alertCard).performClick();
        Activity details = AppHost.settle();
        assertEquals(AlertDetailsActivity.class, details.getClass());
        assertTrue(AppHost.describe(details).contains("The North Office is closed on Friday."));
        // The server's status for the notice becomes 1 once it has been viewed.
        assertEquals(1, alert("8003").get("status").getAsInt());
    }

    // ---- the steps a person takes

    /** Signs in, continues past the banner to the main screen. */
    static void home(String code, String pin) throws Exception {
        // AppHost.prepare runs first, then the Android ID is set, so it is in place before home
        // signs in.
        AppHost.prepare();
        // A fixed Android ID, so anything the app reads from ANDROID_ID has the same value on
        // every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71d04b86");
        AppHost.home(code, pin);
    }

    /** Opens the drawer and returns its row at position (scrolled into view). */
    static View drawer(int position) throws Exception {
        // The toolbar button opens the drawer; frames plays its slide-in before the list is read.
        AppHost.current.findViewById(R.id.iv_bar).performClick();
        frames();
        AppHost.settle();
        ListView list = AppHost.current.findViewById(R.id.left_drawer);
        // setSelection scrolls the row into view; the child index is then position minus the first
        // visible position, e.g. position 7 with row 2 first visible is child 5.
        list.setSelection(position);
        AppHost.settle();
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.drawerLl);
    }

    /** The view of a dialog on screen, the newest first. */
    static View dialog(int id) {
        // Walks from the newest dialog back to the oldest, skipping ones no longer showing;
        // returns null when no showing dialog has the id.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
        return null;
    }

    /** The device draws the screen for a while, which runs the drawer's and the list's animations. */
    static void frames() {
        View root = AppHost.current.getWindow().getDecorView();
        // 40 frames of 16 ms each is 640 ms; each frame draws the whole window into a fresh bitmap
        // and then moves the main looper's clock forward.
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** Taps the drawer's row at position; the drawer closes. */
    static void pick(int position) throws Exception {
        // Clicks the row, then plays the frames in which the drawer slides shut.
        drawer(position).performClick();
        frames();
        AppHost.settle();
    }

    static Fragment shown() {
        // The cast assumes the main screen is in front.
        return ((NavigationActivity) AppHost.current).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static RecyclerView alerts() throws Exception {
        // Signs in and picks position 0, Alerts; callers get the alert list's RecyclerView.
        home("1001", "1234");
        pick(0);
        return AppHost.current.findViewById(R.id.rv_alert_lsit);
    }

    /** The list row of an alert, scrolled into view. */
    static View row(RecyclerView rv, String id) throws Exception {
        int pos = 0;
        while (!id.equals(AlertsListDataAdapter.list.get(pos).getId()) || "true".equals(AlertsListDataAdapter.list.get(pos).getDateStatus())) pos++;
        rv.scrollToPosition(pos);
        AppHost.settle();
        // The holder exists only after the settle above has laid the scrolled row out.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void pullToRefresh() throws Exception {
        SwipeRefreshLayout pull = AppHost.current.findViewById(R.id.swipe_refresh_layout);
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        // Every event of one gesture shares this down time, as MotionEvent expects.
        long down = SystemClock.uptimeMillis();
        View root = AppHost.current.getWindow().getDecorView();
        // Drags down from 20 px below the top of the refresh layout in 11 events 60 px apart,
        // reaching 620 px, then lifts there.
        for (int step = 0; step <= 10; step++) touch(root, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at[0] + 100, at[1] + 20 + step * 60, down);
        touch(root, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 620, down);
        // The spinner's move ends with View.onAnimationEnd, which Robolectric's animation runner leaves out
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(pull.getChildAt(1));
        AppHost.settle();
    }

    /** Drags the row to the left as a finger does, the screen drawn on the way, and lets it settle. */
    static void swipeLeft(View row) throws Exception {
        RecyclerView rv = (RecyclerView) row.getParent();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = AppHost.current.getWindow().getDecorView();
        // The finger goes down at 90% of the row's width and moves left in steps of 0.15: 0.8,
        // 0.65, 0.5, 0.35, 0.2 and 0.05, then lifts at 5%.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() * 0.9f, y, down);
        for (float f = 0.8f; f > 0; f -= 0.15f) {
            touch(root, MotionEvent.ACTION_MOVE, at[0] + row.getWidth() * f, y, down);
            // Drawing the list between moves redraws the row at its new offset, as a device does
            // while the finger moves.
            rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        touch(root, MotionEvent.ACTION_UP, at[0] + row.getWidth() * 0.05f, y, down);
        AppHost.settle();
        // One more draw after settle shows the row where the swipe left it.
        rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger tap at x, y of the view. */
    static void tap(View view, float x, float y) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        View root = AppHost.current.getWindow().getDecorView();
        // x and y are relative to the view; adding its window location gives the window
        // coordinates the decor view dispatches on.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, down);
        touch(root, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, down);
        AppHost.settle();
    }

    static void touch(View root, int action, float x, float y, long down) {
        // Sleeping 16 ms moves uptime forward, so each event is timed later than the one before.
        SystemClock.sleep(16);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
        // Runs what the event posted to the main thread before the next event is sent.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static java.util.List<String> texts(RecyclerView rv) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // An alert row has alertNameTv and a header has list_header_title, so each visible
            // child gives one text.
            TextView t = v.findViewById(R.id.alertNameTv) != null ? v.findViewById(R.id.alertNameTv) : v.findViewById(R.id.list_header_title);
            out.add(t.getText().toString());
        }
        return out;
    }

    static java.util.stream.Stream<JsonObject> rows(String list) {
        // The elements are the server's own JSON objects, so tests that change or add to them
        // change the data the app reads.
        return java.util.stream.StreamSupport.stream(AppHost.server.data.getAsJsonArray(list).spliterator(), false).map(e -> e.getAsJsonObject());
    }

    static JsonObject worker(int id) {
        return rows("workers")
                .filter(w -> w.get("id").getAsInt() == id).findFirst().get();
    }

    static JsonObject alert(String id) {
        return rows("alerts")
                .filter(a -> a.get("id").getAsString().equals(id)).findFirst().get();
    }

    @Test
    public void answerOfTheAlertsBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        home("1001", "1234");
        // Sessions are ended on the server before Alerts is picked; whatever the late answer
        // brings, the screen in front afterwards must be the login screen.
        AppHost.server.endSessions();
        assertEquals(LoginActivity.class, AppHost.turnBeforeTheAnswer(AppHost.current, () -> pick(0)).getClass());
    }
}
