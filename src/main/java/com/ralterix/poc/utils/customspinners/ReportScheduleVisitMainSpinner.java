/*
 * A forwarding PickListDialog with an extra opener spelled showSpinnerDialog. Both spellings open
 * the same dialog, and onPicked passes the site label and its full-list index to the stored
 * callback.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.ReportaScheduleResponse;

import java.util.ArrayList;

/**
 * Pick list of office sites ("name (code)" labels); the callback gets the label and its index.
 */
public class ReportScheduleVisitMainSpinner extends PickListDialog<ReportaScheduleResponse> {

    private final onitemsSelected selected;

    public ReportScheduleVisitMainSpinner(Activity context, ArrayList<ReportaScheduleResponse> sites, onitemsSelected selected) {
        super(context, sites);
        this.selected = selected;
    }

    public void showSpinnerDialog() {
        // Each call builds a fresh dialog, so calling twice shows two.
        showSpinerDialog();
    }

    @Override
    void onPicked(String text, int index) {
        selected.onSelected(text, index);
    }

    public interface onitemsSelected {
        void onSelected(String name, int position);
    }
}
