package com.ralterix.poc.consecutive;

import static com.ralterix.poc.consecutive.Consecutive.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralterix.poc.R;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.subscribeshifts.SubscriberToShiftsActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39: after a visit's signatures the worker subscribes to the client's open shifts. The screen
 *  is started with the extras VisitDetailsSignatureActivity puts after isSubscribedForOpenShift. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeToShiftsTest {
    @Test
    public void subscribeToClientsShifts() throws Exception {
        Consecutive.schedules();
        Intent intent = new Intent(AppHost.current, SubscriberToShiftsActivity.class);
        intent.putExtra("psId", 202);
        intent.putExtra("psName", "Linda Young");
        intent.putExtra("serviceName", "Personal Care");
        intent.putExtra("serviceId", 301);
        intent.putExtra("officeId", 1);
        intent.putExtra("serviceTypeSubscribedFlag", "0");
        intent.putExtra("psSubscribedFlag", "0");
        AppHost.current.startActivity(intent);
        AppHost.settle();
        String screen = AppHost.describe(AppHost.current);
        assertTrue(screen, screen.contains("(Linda Young)") && screen.contains("(Personal Care)"));

        tap(R.id.psUncheckImg);
        tap(R.id.subscribeTv);
        assertEquals(NextTransactionActivity.class, AppHost.current.getClass());
        assertEquals(1, AppHost.server.data.getAsJsonArray("shiftSubscriptions").size());
        JsonObject sub = AppHost.server.data.getAsJsonArray("shiftSubscriptions").get(0).getAsJsonObject();
        assertEquals(202, sub.get("psId").getAsInt());
        assertEquals("101", sub.get("dcsId").getAsString());
    }
}
