/*
 * Shows a modal list of PsListModel rows with a search box, and reports the tapped row's text and
 * its psId as an int to the bound OnSpinerItemClick, then closes. Callers construct it, bind a
 * listener, then call showSpinerDialog; each call builds a new dialog and adapter and replaces the
 * stored ones. Typing filters the adapter through ArrayAdapter's prefix filter, and closing hides
 * the soft keyboard before dismissing.
 */
package com.ralterix.poc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralterix.poc.R;
import com.ralterix.poc.model.pslistmodel.PsListModel;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import java.util.ArrayList;

public class NewSpinnerDialog {

    Activity context;
    ArrayList<PsListModel> items;
    AlertDialog alertDialog;
    TextView mTextViewEmpty;
    OnSpinerItemClick onSpinerItemClick;
    ArrayAdapter<PsListModel> adapter;
    /**
     * Stored by setCancellable but not read when the dialog is built; outside touches always close
     * this dialog.
     */
    boolean cancellable = false;
    int style;
    int pos;
    boolean showKeyboard = false;

    public NewSpinnerDialog(FragmentActivity activity, ArrayList<PsListModel> psModelArrayList) {
        this.context = activity;
        this.items = psModelArrayList;
    }

    /**
     * Must be called before a row is tapped, since the click handler calls this listener directly.
     */
    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick1) {
        this.onSpinerItemClick = onSpinerItemClick1;
    }

    @SuppressLint("PrivateResource")
    public void showSpinerDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        @SuppressLint("InflateParams") View rowList = context.getLayoutInflater().inflate(R.layout.layout_spinner_item, null);

        ListView listView = rowList.findViewById(R.id.list);

        EditText searchBox = rowList.findViewById(R.id.searchBox);
        mTextViewEmpty = rowList.findViewById(R.id.tv_empty);


        // Called before show(), which is why the keyboard request inside showKeyboard is delayed.
        if (isShowKeyboard()) showKeyboard(searchBox);

        // With no rows the adapter stays null, the empty text shows, and the search watcher
        // returns at once.
        if (items.size() > 0) {
            adapter = new ArrayAdapter<>(context, R.layout.layout_spinner_sub_item, items);
            listView.setAdapter(adapter);
        } else {
            mTextViewEmpty.setVisibility(View.VISIBLE);
            mTextViewEmpty.setText(R.string.no_data_found);
        }


        alertDialogBuilder.setView(rowList);
        alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = style;

        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            TextView textView = view.findViewById(R.id.text1);
            // position refers to the (possibly filtered) adapter contents
            PsListModel data = adapter.getItem(position);
            // psId must parse as an int; a non-numeric value throws NumberFormatException here,
            // before the dialog closes.
            onSpinerItemClick.onClick(textView.getText().toString(), Integer.parseInt(data.getPsId()));
            closeSpinerDialog();
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (adapter == null) return;

                // A digits-only query such as 12 is filtered as (12, so it matches rows whose text
                // has a word starting with (12 rather than any word starting with 12.
                if (searchBox.getText().toString().matches("\\d+")) {
                    adapter.getFilter().filter("(" + searchBox.getText().toString());

                } else {
                    adapter.getFilter().filter(searchBox.getText().toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    /**
     * Hides the keyboard first, while the dialog's view may still hold focus; dismiss is skipped
     * if no dialog was ever built.
     */
    public void closeSpinerDialog() {
        hideKeyboard();
        if (alertDialog != null) alertDialog.dismiss();
    }

    private void hideKeyboard() {
        // Hide soft keyboard
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when nothing has focus; the resulting exception is
            // caught and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            //ignored
        }

    }

    private void showKeyboard(final EditText ettext) {
        ettext.requestFocus();
        // Runs 200 ms later so the request reaches the search box after the dialog is on screen.
        ettext.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(ettext, 0);
            }
        }, 200);
    }

    private boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    private boolean isShowKeyboard() {
        return showKeyboard;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }
}
