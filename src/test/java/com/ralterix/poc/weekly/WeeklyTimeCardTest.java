/*
 * Tests the Time Card Signatures screens: the card list, a client's weekly card, signature pads,
 * reason pickers and the notes screen that follows an upload. Each test signs in fresh through
 * AppHost and drives taps with click, which settles after every tap. Afterwards the test reads the
 * stored cards and schedules from the server data. Native graphics mode makes strokes on a pad
 * produce real pixels, and assertDrawn decodes a stored Base64 image to check for them. The list
 * row is found by the client name and by WEEK, the Sunday-to-Saturday range of yesterday.
 */
package com.ralterix.poc.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Time Card Signatures: a client's week of completed visits is signed for the week. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeeklyTimeCardTest {
    /** Robert Hill's card: the week (Sunday to Saturday) of yesterday's completed visit 5003. */
    static final LocalDate SUNDAY = LocalDate.now().minusDays(1).minusDays(LocalDate.now().minusDays(1).getDayOfWeek().getValue() % 7);
    /**
     * In SUNDAY, getDayOfWeek counts Monday as 1 through Sunday as 7, and % 7 turns Sunday into 0.
     * For example, if yesterday was a Wednesday (3), SUNDAY is yesterday minus 3 days. WEEK
     * formats that Sunday and the Saturday six days later as MM/dd/yyyy - MM/dd/yyyy.
     */
    static final String WEEK = String.format("%1$tm/%1$td/%1$tY - %2$tm/%2$td/%2$tY", SUNDAY, SUNDAY.plusDays(6));

    @Test
    public void signCardWithSignatureAndReasonAndNote() throws Exception {
        Activity nav = openCards();
        // Before signing, the card's signed marker is gone.
        assertEquals(View.GONE, card(nav).findViewById(R.id.cardSignedTv).getVisibility());
        Activity card = openCard(nav);
        // The card screen lists yesterday's date in MM/dd/yyyy form.
        assertTrue(AppHost.describe(card), AppHost.describe(card).contains(String.format("%1$tm/%1$td/%1$tY", LocalDate.now().minusDays(1))));
        sign(R.id.dcs_signatureLayout);
        // The client can't sign: a reason instead
        click(AppHost.current, R.id.ps_reason_selected);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The first reason's view is built from the adapter and clicked at position 0.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        assertEquals("Client unable to sign", ((TextView) AppHost.current.findViewById(R.id.ps_reason_selected)).getText().toString());
        // A successful upload moves on to the questions screen.
        click(AppHost.current, R.id.uploadSignatureTv);
        assertEquals(QuestionsActivity.class, AppHost.current.getClass());
        ((EditText) AppHost.current.findViewById(R.id.noquestionsEt)).setText("Week went well.");
        click(AppHost.current, R.id.saveNotesTv);

        JsonObject saved = AppHost.server.data.getAsJsonArray("weeklyTimeCards").get(0).getAsJsonObject();
        assertEquals(201, saved.get("psId").getAsInt());
        // Commas are added on both sides, so 5003 matches only as a whole id in the list and not
        // inside a longer number.
        assertTrue(("," + saved.get("visitDetailsIds").getAsString() + ",").contains(",5003,"));
        assertEquals("", saved.get("psSignature").getAsString());
        // The reason id and its comment are joined with a space, so one assertion checks both.
        assertEquals("1 Client unable to sign", saved.get("psNoSignatureReasonsId").getAsString() + " " + saved.get("psReasonComments").getAsString());
        assertDrawn(saved.get("dcsSignature").getAsString());
        assertEquals("Week went well.", saved.get("progressNotes").getAsString());
        // The card reloads signed (it can be voided); the list, opened again, marks it signed
        assertEquals(View.VISIBLE, card.findViewById(R.id.voidTimeCardTv).getVisibility());
        // The app goes back, then opens Schedules and then Time Card Signatures again, so the list
        // is built anew.
        click(card, R.id.backLayout);
        AppHost.drawer(nav, nav.getString(R.string.schedules));
        AppHost.drawer(nav, nav.getString(R.string.time_card_signatures));
        assertEquals(View.VISIBLE, card(nav).findViewById(R.id.cardSignedTv).getVisibility());
    }

    @Test
    public void signCardWithReasonsOnlyStoresEmptySignatures() throws Exception {
        openCard(openCards());
        // Reasons are chosen for both the worker and the client, and no pad is used.
        for (int box : new int[]{R.id.dcs_reason_selected, R.id.ps_reason_selected}) {
            click(AppHost.current, box);
            ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.list);
            reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        }
        click(AppHost.current, R.id.uploadSignatureTv);
        assertEquals(QuestionsActivity.class, AppHost.current.getClass());
        JsonObject saved = AppHost.server.data.getAsJsonArray("weeklyTimeCards").get(0).getAsJsonObject();
        assertEquals("", saved.get("dcsSignature").getAsString());
        assertEquals("", saved.get("psSignature").getAsString());
    }

    @Test
    public void uploadWithoutSignatureOrReasonIsRefused() throws Exception {
        openCard(openCards());
        click(AppHost.current, R.id.uploadSignatureTv);
        // A refused upload stays on the signature screen.
        assertEquals(WeeklySignatureActivity.class, AppHost.current.getClass());
        assertEquals(AppHost.current.getString(R.string.please_provide_ps_signature_or_reason_to_upload),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTv)).getText().toString());
        // The server data has no weeklyTimeCards array at all.
        assertFalse(AppHost.server.data.has("weeklyTimeCards"));
    }

    @Test
    public void bulkUploadOfCheckedVisitStoresDrawnSignatures() throws Exception {
        Activity card = showCard(openCards());
        // Takes the first visit row of the card's list, which the comment below names as 5003.
        View visit = ((ViewGroup) card.findViewById(R.id.weeklyTimeCardRv)).getChildAt(0);
        click(visit, R.id.tv_task);
        click(visit, R.id.visitUnCheckedImg);
        click(card, R.id.proceedLayout);
        sign(R.id.dcs_signatureLayout);
        sign(R.id.ps_signatureLayout);
        // A person can tap only a shown view with a size
        View upload = AppHost.current.findViewById(R.id.uploadSignatureTv);
        assertTrue(upload.isShown() && upload.getWidth() > 0 && upload.getHeight() > 0);
        click(AppHost.current, R.id.uploadSignatureTv);
        // The card's first visit is yesterday's 5003
        for (JsonElement e : AppHost.server.data.getAsJsonArray("schedules")) {
            if (e.getAsJsonObject().get("id").getAsInt() != 5003) continue;
            assertDrawn(e.getAsJsonObject().get("dcsSignature").getAsString());
            assertDrawn(e.getAsJsonObject().get("psSignature").getAsString());
        }
    }

    /** The stored Base64 image has a drawn (not transparent or white) pixel. */
    static void assertDrawn(String signature) {
        // If the bytes are not an image, decodeByteArray gives null and getWidth then throws.
        byte[] bytes = Base64.decode(signature, Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (Color.alpha(image.getPixel(x, y)) > 0 && image.getPixel(x, y) != Color.WHITE) return;
        throw new AssertionError("blank signature " + image.getWidth() + "x" + image.getHeight());
    }

    /** Signs in as worker 101, continues past the banner and taps the drawer's Time Card Signatures. */
    static Activity openCards() throws Exception {
        Activity nav = AppHost.home("1001", "1234");
        AppHost.drawer(nav, nav.getString(R.string.time_card_signatures));
        return nav;
    }

    /** Robert Hill's row of the card list. */
    static View card(Activity nav) {
        // Only rows that are laid out are scanned, and the first one matching both name and week
        // is returned.
        ListView list = nav.findViewById(R.id.weeklyCardsLv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.cardPsNameTv)).getText().toString().equals("Robert Hill")
                    && ((TextView) row.findViewById(R.id.cardWeekTv)).getText().toString().equals(WEEK)) return row;
        }
        // On failure, the message includes the screen's shown texts.
        throw new AssertionError("no card row: " + AppHost.describe(nav));
    }

    /** Taps Robert Hill's card, then the card's Weekly signature; returns the card screen. */
    static Activity openCard(Activity nav) throws Exception {
        Activity card = showCard(nav);
        click(card, R.id.weeklySignatureTv);
        return card;
    }

    /** Taps Robert Hill's card; returns the card screen. */
    static Activity showCard(Activity nav) throws Exception {
        ListView list = nav.findViewById(R.id.weeklyCardsLv);
        View row = card(nav);
        // getPositionForView turns the row view into its adapter position for the click.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity card = AppHost.settle();
        assertEquals(WeeklyTimeCardActivity.class, card.getClass());
        return card;
    }

    /** Opens a signature pad from its box, draws a stroke across its middle and uploads it. */
    static void sign(int box) throws Exception {
        click(AppHost.current, box);
        ViewGroup pad = ShadowDialog.getLatestDialog().findViewById(R.id.act_signature_layout);
        // The pad's last child is the view that gets the touch events.
        View view = pad.getChildAt(pad.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The stroke is a down, one move and an up, 20 ms apart, at (10,100), (50,115) and
        // (90,130).
        for (int i = 0; i < actions.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 10 + i * 40, 100 + i * 15, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload).performClick();
        AppHost.settle();
    }

    static void click(Activity a, int id) throws Exception {
        // Searching the decor view finds ids anywhere in the window.
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View v, int id) throws Exception {
        v.findViewById(id).performClick();
        // Settling after each tap follows any screen the app starts.
        AppHost.settle();
    }

    @Test
    public void answerOfTheCardsBeforeTheDeviceTurnedIsLeftAlone() throws Exception {
        // This checks the same case as the open-schedules and messages tests, for this drawer
        // item.
        assertEquals(LoginActivity.class, AppHost.drawerTurnedBeforeTheAnswer("Time Card Signatures").getClass());
    }
}
