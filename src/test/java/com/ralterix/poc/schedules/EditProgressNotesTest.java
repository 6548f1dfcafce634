/*
 * Opens the progress-notes editor from the edit-punches list and checks that it starts with the
 * progressNotes stored for visit 5003. Clearing the field and saving must raise the
 * please_provide_progress_notes sheet, which Sched.sheet reads and closes. A non-empty note then
 * saves, the editor finishes and the server data holds the new text.
 */
package com.ralterix.poc.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.editpunches.EditProgressNotesActivity;
import com.ralterix.poc.stubs.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A punch's saved progress notes are shown and replaced (an empty note is refused first). */
@RunWith(RobolectricTestRunner.class)
public class EditProgressNotesTest {
    @Test
    public void replacesTheProgressNotes() throws Exception {
        Sched.open();
        Sched.menu(R.id.menuEditPunchesTv);
        Sched.click(Sched.row(R.id.c_p_ps_name, "Robert Hill"), R.id.editProgressNotesTv);
        Activity edit = AppHost.current;
        assertEquals(EditProgressNotesActivity.class, edit.getClass());
        EditText notes = edit.findViewById(R.id.progressNotesEt);
        assertEquals(Sched.visit(5003).get("progressNotes").getAsString(), notes.getText().toString());

        notes.setText("");
        // The sheet is read straight after the tap, with no AppHost.settle, so the refusal must
        // appear at once.
        edit.findViewById(R.id.tv_save_edit_punch).performClick();
        assertEquals(edit.getString(R.string.please_provide_progress_notes), Sched.sheet());

        notes.setText("Walked in the garden.");
        edit.findViewById(R.id.tv_save_edit_punch).performClick();
        AppHost.settle();
        assertTrue(edit.isFinishing());
        assertEquals("Walked in the garden.", Sched.visit(5003).get("progressNotes").getAsString());
    }
}
