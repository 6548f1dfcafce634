/*
 * A thin PickListDialog: showSpinerDialog shows the departure reasons, and onPicked sends the
 * chosen text and its index in the full list to the stored callback.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.DepartureAdjustReason;

import java.util.ArrayList;

/**
 * Pick list of departure adjust reasons for an edited punch.
 * The callback gets the reason name and its list index.
 */
public class EditPunchDepartureSpinner extends PickListDialog<DepartureAdjustReason> {

    private final onitemClick clickable;

    public EditPunchDepartureSpinner(Activity context, ArrayList<DepartureAdjustReason> reasons, onitemClick onclick) {
        super(context, reasons);
        this.clickable = onclick;
    }

    @Override
    void onPicked(String text, int index) {
        // The soft keyboard is hidden and the dialog closed before this call.
        clickable.onClick(text, index);
    }

    public interface onitemClick {
        void onClick(String name, int position);
    }
}
