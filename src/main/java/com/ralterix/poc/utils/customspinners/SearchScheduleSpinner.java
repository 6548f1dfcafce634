/*
 * PickListDialog does the work; onPicked forwards the PS name and its index to the stored
 * callback.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.pslistmodel.PsListModel;

import java.util.ArrayList;

/**
 * Pick list of PS names for the schedule and time-sheet searches. The callback gets the name and
 * its index in the full list, where 0 is the "select PS" placeholder.
 */
public class SearchScheduleSpinner extends PickListDialog<PsListModel> {

    private final onitemClick clickable;

    public SearchScheduleSpinner(Activity context, ArrayList<PsListModel> psList, onitemClick onclick) {
        super(context, psList);
        this.clickable = onclick;
    }

    @Override
    void onPicked(String text, int index) {
        // Filtering does not shift the index: with [placeholder, A, B] and a query leaving only B,
        // tapping the sole row reports 2.
        clickable.onClick(text, index);
    }

    public interface onitemClick {
        void onClick(String item, int position);
    }
}
