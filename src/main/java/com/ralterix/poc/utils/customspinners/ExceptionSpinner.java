/*
 * Extends PickListDialog with a forwarding onPicked; the callback here is named onClicked and
 * receives the tapped type text and its index in the full types list.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.exceptionids.ExceptionType;

import java.util.ArrayList;

/**
 * Pick list of schedule exception types; the callback gets the type name and its list index.
 */
public class ExceptionSpinner extends PickListDialog<ExceptionType> {

    private final onitemClick clickable;

    public ExceptionSpinner(Activity context, ArrayList<ExceptionType> types, onitemClick onclick) {
        super(context, types);
        this.clickable = onclick;
    }

    @Override
    void onPicked(String text, int index) {
        // A null callback passed to the constructor surfaces here as a NullPointerException.
        clickable.onClicked(text, index);
    }

    public interface onitemClick {
        void onClicked(String value, int pos);
    }
}
