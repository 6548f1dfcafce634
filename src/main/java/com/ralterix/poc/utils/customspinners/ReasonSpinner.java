/*
 * Forwards picks from PickListDialog together with a position given by the caller, so one callback
 * can tell which row or which side opened this picker.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.TasksRefusedResponse;

import java.util.ArrayList;

/**
 * Pick list of refusal / no-signature reasons. The callback gets the reason's name, its index in
 * the list and the position given to the constructor (a row, or 1 = DCS / 2 = PS side).
 */
public class ReasonSpinner extends PickListDialog<TasksRefusedResponse> {

    private final onitemClick clickable;
    private final int position;

    public ReasonSpinner(Activity context, ArrayList<TasksRefusedResponse> reasons, onitemClick onclick, int position) {
        super(context, reasons);
        this.clickable = onclick;
        this.position = position;
    }

    @Override
    void onPicked(String text, int index) {
        // Arguments go as reason text, reason index in the full list, then the stored position;
        // e.g. picking the second reason on the PS side gives (name, 1, 2).
        clickable.onClick(text, index, position);
    }

    public interface onitemClick {
        void onClick(String name, int reasonPosition, int position);
    }
}
