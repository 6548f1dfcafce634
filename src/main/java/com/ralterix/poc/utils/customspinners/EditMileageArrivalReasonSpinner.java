/*
 * Subclass of PickListDialog that only forwards a pick: showSpinerDialog shows the reasons, and
 * onPicked relays the tapped text and its full-list index to the onitemClick given at
 * construction.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.ArrivalAdjustReason;

import java.util.ArrayList;

/**
 * Pick list of arrival adjust reasons for edited arrival mileage.
 * The callback gets the reason name and its list index.
 */
public class EditMileageArrivalReasonSpinner extends PickListDialog<ArrivalAdjustReason> {

    private final onitemClick clickable;

    public EditMileageArrivalReasonSpinner(Activity context, ArrayList<ArrivalAdjustReason> reasons, onitemClick onclick) {
        super(context, reasons);
        this.clickable = onclick;
    }

    @Override
    void onPicked(String text, int index) {
        // The dialog has already been dismissed when this runs.
        clickable.onClick(text, index);
    }

    public interface onitemClick {
        void onClick(String name, int position);
    }
}
