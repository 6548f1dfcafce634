/*
 * The listener arrives later through bindOnSpinerListener rather than the constructor; onPicked
 * hands it the tapped name and its index in the full transactions list.
 */
package com.ralterix.poc.utils.customspinners;

import android.app.Activity;

import com.ralterix.poc.model.SpecialListResponse;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import java.util.ArrayList;

/**
 * Pick list of special (non-client) transaction types; reports the display name and its index in
 * the full list to the bound listener.
 */
public class SpinnerDialogSpecialTransaction extends PickListDialog<SpecialListResponse> {

    private OnSpinerItemClick onSpinerItemClick;

    public SpinnerDialogSpecialTransaction(Activity context, ArrayList<SpecialListResponse> transactions) {
        super(context, transactions);
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    @Override
    void onPicked(String text, int index) {
        // Picking before bindOnSpinerListener has run throws NullPointerException here.
        onSpinerItemClick.onClick(text, index);
    }
}
