/*
 * Opens the non-client shift row 5204 and checks that saving is refused until a transaction is
 * chosen. It then picks Training, enters 2.50 hours and confirms the creation dialog, which leads
 * to the next-transaction screen. Finally it reads the record the stub server stored.
 */
package com.ralterix.poc.consecutive;

import static com.ralterix.poc.consecutive.Consecutive.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.nonclientvisit.NonClientVisitActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A non-client shift row: a transaction must be chosen; Training with its hours is saved. */
@RunWith(RobolectricTestRunner.class)
public class NonClientVisitTest {
    @Test
    public void nonClientShiftIsSaved() throws Exception {
        Consecutive.schedules();
        tap(Consecutive.row(5204));
        assertEquals(NonClientVisitActivity.class, AppHost.current.getClass());

        // A first save with no transaction picked must only raise the choose-a-transaction dialog.
        tap(R.id.poc_vv_specialTv);
        assertTrue(Consecutive.dialogText().contains(AppHost.current.getString(R.string.please_choose_a_transaction)));
        ShadowDialog.getLatestDialog().dismiss();

        tap(R.id.cv_spinner);
        // The spinner's list is open after the tap above, so pickRow can choose the Training row
        // from it.
        Consecutive.pickRow("Training");
        ((EditText) AppHost.current.findViewById(R.id.cv_hours)).setText("2.50");
        tap(R.id.poc_vv_specialTv);
        assertTrue(Consecutive.dialogText().contains(AppHost.current.getString(R.string.non_client_shift_created_on)));
        Consecutive.tapInDialog(R.id.OkTv);
        assertEquals(NextTransactionActivity.class, AppHost.current.getClass());

        // Index 0 is read, so the test relies on this save being the first special transaction on
        // the server.
        JsonObject saved = AppHost.server.data.getAsJsonArray("specialTransactions").get(0).getAsJsonObject();
        assertEquals("101", saved.get("dcsId").getAsString());
        // The test expects Training to be saved with typeId 1.
        assertEquals(1, saved.get("typeId").getAsInt());
        // The hours are compared as the string "2.50", exactly as typed, so a reformatted number
        // such as "2.5" would fail.
        assertEquals("2.50", saved.get("value").getAsString());
    }
}
