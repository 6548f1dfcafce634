/*
 * Shows a modal searchable list of TasksComments and reports the tapped row's text, its position
 * and the position given at construction to an onitemClick callback, then closes the dialog. There
 * is no separate bind step: the callback comes in through the constructor. The search box filters
 * the adapter, adding a leading parenthesis to digits-only queries, and the dialog can be
 * dismissed without a pick only when the list is empty.
 */
package com.ralterix.poc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralterix.poc.R;
import com.ralterix.poc.model.tasks.TasksComments;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import java.util.ArrayList;
import java.util.List;

public class SelectMultipleTaskDataSpinner {

    Activity context;
    /**
     * Returned unchanged as the third argument of every onClicked call.
     */
    int adapter_position;
    ArrayList<TasksComments> items;
    List<TasksComments> item;
    AlertDialog alertDialog;
    TextView mTextViewEmpty;
    OnSpinerItemClick onSpinerItemClick;
    ArrayAdapter<TasksComments> adapter;
    boolean cancellable = false;
    int style;
    int pos;
    boolean showKeyboard = false;
    private final onitemClick clickables;


    /**
     * onclick is final and called on every tap, so it must not be null.
     */
    public SelectMultipleTaskDataSpinner(Activity mContext, ArrayList<TasksComments> tasksComments, onitemClick onclick, int position) {

        this.items = tasksComments;
        this.context = mContext;
        this.clickables = onclick;
        this.adapter_position = position;
    }

    @SuppressLint("PrivateResource")
    public void showSpinerDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        @SuppressLint("InflateParams") View rowList = context.getLayoutInflater().inflate(R.layout.layout_spinner_item, null);

        ListView listView = rowList.findViewById(R.id.list);
        EditText searchBox = rowList.findViewById(R.id.searchBox);
        mTextViewEmpty = rowList.findViewById(R.id.tv_empty);

        if (isShowKeyboard()) showKeyboard(searchBox);

        // With no rows the adapter stays null and the search watcher returns at once.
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

            Log.d("Data -- ", textView.getText().toString());
            // position counts rows as shown, so after a search it indexes the filtered rows, not
            // items; the row text identifies the pick either way.
            clickables.onClicked(textView.getText().toString(), position, adapter_position);
            closeSpinerDialog();
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (adapter == null) return;

                // A query of digits only, such as 5, is filtered as (5, matching rows whose text
                // has a word beginning with (5.
                if (searchBox.getText().toString().matches("\\d+")) {
                    adapter.getFilter().filter("(" + searchBox.getText().toString());

                } else {
                    adapter.getFilter().filter(searchBox.getText().toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Not cancellable unless the list is empty: otherwise only a row tap closes this dialog.
        alertDialog.setCanceledOnTouchOutside(items.isEmpty());
        alertDialog.setCancelable(items.isEmpty());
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
            // Throws if nothing has focus, as getCurrentFocus() then returns null; the catch
            // leaves the keyboard as it is.
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            //ignored
        }

    }

    private void showKeyboard(final EditText ettext) {
        ettext.requestFocus();
        // Posted 200 ms later because it runs before the dialog is shown.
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
     * Stored only; showSpinerDialog decides cancelling from whether the list is empty.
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

    /**
     * Callback for a pick: the row text, its shown position and the position passed to the
     * constructor.
     */
    public interface onitemClick {

        void onClicked(String taskCode, int position, int adapter_position);


    }


}
