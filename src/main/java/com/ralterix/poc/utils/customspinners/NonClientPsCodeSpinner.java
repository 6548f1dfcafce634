/*
 * Unlike most pickers here, the listener is not a constructor argument: it comes from
 * bindOnSpinerListener, and onPicked forwards the text and full-list index to it.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.PsCodeListResponse;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import java.util.ArrayList;

/**
 * Pick list of the office's PS names for a non-client visit; reports the name and its index in
 * the full list to the bound listener.
 */
public class NonClientPsCodeSpinner extends PickListDialog<PsCodeListResponse> {

    private OnSpinerItemClick onSpinerItemClick;

    public NonClientPsCodeSpinner(Activity context, ArrayList<PsCodeListResponse> psCodes) {
        super(context, psCodes);
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    @Override
    void onPicked(String text, int index) {
        // bindOnSpinerListener must run before the user can pick, or this throws
        // NullPointerException.
        onSpinerItemClick.onClick(text, index);
    }
}
