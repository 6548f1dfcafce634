/*
 * Only adds forwarding to PickListDialog: after showSpinerDialog, a tap lands in onPicked, which
 * passes the reason text and its index in the full list to the stored onitemClick.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.DepartureAdjustReason;

import java.util.ArrayList;

/**
 * Pick list of departure adjust reasons for edited errand mileage.
 * The callback gets the reason name and its list index.
 */
public class EditMileageDepartureSpinner extends PickListDialog<DepartureAdjustReason> {

    private final onitemClick clickable;

    public EditMileageDepartureSpinner(Activity context, ArrayList<DepartureAdjustReason> reasons, onitemClick onclick) {
        super(context, reasons);
        this.clickable = onclick;
    }

    @Override
    void onPicked(String text, int index) {
        // While a search is typed, the index still points into the unfiltered reasons list.
        clickable.onClick(text, index);
    }

    public interface onitemClick {
        void onClick(String name, int position);
    }
}
