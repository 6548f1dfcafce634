/*
 * Opening visit 5114 for clock out shows a run of two services, 5114 and 5115. The first test
 * tries Skip with mileage 1500, which is refused with a dialog naming 999.99. It then saves with
 * 15 and checks that both records are departures with mileage "15.0". The second test saves
 * directly with 1500 and checks that 5114 is still an arrival with no departure mileage, so a
 * refused save writes nothing.
 */
package com.ralterix.poc.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Clock out a consecutive run together: a skip with mileage over the limit is refused, then Save. */
@RunWith(RobolectricTestRunner.class)
public class ConsecutiveServicesTest {
    @Test
    public void saveClocksOutTheRun() throws Exception {
        Activity screen = Visits.fromSchedules(5114, 2);
        assertEquals(ConsecutiveServicesActivity.class, screen.getClass());
        // The run holds two rows, matching the two ids checked after saving.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.c_s_recylerView)).getAdapter().getItemCount());
        EditText mileage = screen.findViewById(R.id.c_s_searchEt);
        mileage.setText("1500");
        // Skip applies the mileage limit too, not only Save.
        screen.findViewById(R.id.toolbarSkip).performClick();
        AppHost.settle();
        assertTrue(Visits.dialogText().contains("999.99"));
        ShadowDialog.getLatestDialog().dismiss();

        mileage.setText("15");
        screen.findViewById(R.id.c_s_proceedTv).performClick();
        AppHost.settle();
        // Ok closes the last dialog and leaves NextTransactionActivity current.
        Visits.click(R.id.OkTv);
        assertEquals(NextTransactionActivity.class, AppHost.current.getClass());
        for (int id : new int[]{5114, 5115}) {
            assertEquals("departure", Visits.row(id).get("txnFlag").getAsString());
            // One mileage is written to every visit of the run, in decimal form: 15 becomes
            // "15.0".
            assertEquals("15.0", Visits.row(id).get("departureMileage").getAsString());
        }
    }

    @Test
    public void saveRefusesMileageOverTheLimit() throws Exception {
        Activity screen = Visits.fromSchedules(5114, 2);
        ((EditText) screen.findViewById(R.id.c_s_searchEt)).setText("1500");
        screen.findViewById(R.id.c_s_proceedTv).performClick();
        AppHost.settle();
        assertTrue(Visits.dialogText().contains("999.99"));
        assertEquals("arrival", Visits.row(5114).get("txnFlag").getAsString());
        // has is used because the field must be absent altogether, not merely empty.
        assertFalse(Visits.row(5114).has("departureMileage"));
    }
}
