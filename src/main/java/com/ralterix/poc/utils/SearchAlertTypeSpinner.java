/*
 * Shows a modal searchable list of strings and, on a tap, turns the tapped row into the id at the
 * same index of a parallel id list. That id is stored in the public position field, sent to
 * ApplicationBean.setAmsRecordCount and passed with the row text to the bound OnSpinerItemClick
 * before the dialog closes. The search box filters rows and turns its border green while it holds
 * text; closing hides the keyboard first.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralterix.poc.R;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import java.util.ArrayList;

public class SearchAlertTypeSpinner {

    Activity context;
    ArrayList<String> items;
    AlertDialog alertDialog;
    TextView mTextViewEmpty;
    OnSpinerItemClick onSpinerItemClick;
    ArrayAdapter<String> adapter;
    boolean cancellable = false;
    int style;
    int pos;
    boolean showKeyboard = false;
    /**
     * Last id picked, kept after the dialog closes; 0 until a row is tapped.
     */
    public int position;
    /**
     * Must match items in size and order: the id for items.get(i) is psModelListId.get(i).
     */
    ArrayList<Integer> psModelListId;
    ListView listView;

    /**
     * Both lists are kept by reference; the adapter's filter works on its own copy, so items keeps
     * every row for the index lookup on tap.
     */
    public SearchAlertTypeSpinner(FragmentActivity activity, ArrayList<String> psModelArrayList, ArrayList<Integer> psModelListId) {
        this.context = activity;
        this.items = psModelArrayList;
        this.psModelListId = psModelListId;
    }

    /**
     * Needed before a row is tapped, as the click handler calls this listener without a check.
     */
    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick1) {
        this.onSpinerItemClick = onSpinerItemClick1;

    }

    @SuppressLint("PrivateResource")
    public void showSpinerDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        @SuppressLint("InflateParams") View rowList = context.getLayoutInflater().inflate(R.layout.layout_spinner_item, null);

        listView = rowList.findViewById(R.id.list);

        EditText searchBox = rowList.findViewById(R.id.searchBox);
        mTextViewEmpty = rowList.findViewById(R.id.tv_empty);


        if (isShowKeyboard()) showKeyboard(searchBox);

        // An empty list leaves adapter null; search then only changes the border, and the dialog
        // becomes cancellable below.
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                TextView textView = view.findViewById(R.id.text1);
                // map the (possibly filtered) adapter position back to the full list
                position = psModelListId.get(items.indexOf(adapter.getItem(position1)));
                ApplicationBean.setAmsRecordCount(position);
                onSpinerItemClick.onClick(textView.getText().toString(), position);
                closeSpinerDialog();

            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    adapter.getFilter().filter(searchBox.getText().toString());
                }
                // Green border while the box holds any text, the plain border once it is cleared.
                if (s.length() > 0) {
                    searchBox.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    searchBox.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        // Outside touches and back close the dialog only when it is cancellable or has no rows.
        boolean canCancel = isCancellable() || items.isEmpty();
        alertDialog.setCanceledOnTouchOutside(canCancel);
        alertDialog.setCancelable(canCancel);
        alertDialog.show();
    }

    public void closeSpinerDialog() {
        hideKeyboard();
        if (alertDialog != null) alertDialog.dismiss();
    }

    private void hideKeyboard() {
        // Hide soft keyboard
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() may be null if no view has focus; the exception is swallowed and
            // the keyboard left alone.
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            //ignored
        }

    }

    private void showKeyboard(final EditText ettext) {
        ettext.requestFocus();
        // Delayed 200 ms because this runs before the dialog is shown.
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

    /**
     * Read when the dialog is built, so it must be set before showSpinerDialog to take effect.
     */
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
