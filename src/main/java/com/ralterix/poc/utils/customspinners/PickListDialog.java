/*
 * Each showSpinerDialog call inflates a fresh layout, attaches an ArrayAdapter over the shared
 * items list when that list is non-empty, and builds a new AlertDialog. A row tap hides the
 * keyboard, closes the dialog and then calls onPicked. The search box filters the adapter as the
 * user types. adapter and alertDialog are rewritten on each show.
 */
package com.ralterix.poc.utils.customspinners;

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

import com.ralterix.poc.R;

import java.util.ArrayList;

/**
 * Searchable pick-list dialog shared by the spinners in this package, built on the same layouts
 * as utils.NewSpinnerDialog. Rows show each item's toString(); a tap reports the row text and the
 * item's index in the full list (not in the filtered rows) to {@link #onPicked}.
 */
abstract class PickListDialog<T> {

    final Activity context;
    final ArrayList<T> items;
    ArrayAdapter<T> adapter;
    AlertDialog alertDialog;

    /**
     * The list is kept by reference, so rows the caller adds later show up when the dialog opens.
     */
    PickListDialog(Activity context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract void onPicked(String text, int index);

    @SuppressLint("PrivateResource")
    public void showSpinerDialog() {
        @SuppressLint("InflateParams") View rowList = context.getLayoutInflater().inflate(R.layout.layout_spinner_item, null);
        ListView listView = rowList.findViewById(R.id.list);
        EditText searchBox = rowList.findViewById(R.id.searchBox);
        TextView mTextViewEmpty = rowList.findViewById(R.id.tv_empty);

        // An empty list shows the no-data text instead of rows, and no adapter is created.
        if (items.size() > 0) {
            adapter = new ArrayAdapter<>(context, R.layout.layout_spinner_sub_item, items);
            listView.setAdapter(adapter);
        } else {
            mTextViewEmpty.setVisibility(View.VISIBLE);
            mTextViewEmpty.setText(R.string.no_data_found);
        }
        alertDialog = new AlertDialog.Builder(context).setView(rowList).create();

        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            // ArrayAdapter needs the row layout to be a single TextView, and that view must carry
            // the id text1, or textView is null and the tap throws.
            TextView textView = view.findViewById(R.id.text1);
            // position is within the (possibly filtered) rows; map it back to the full list
            int index = items.indexOf(adapter.getItem(position));
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Done before dismiss, while the search box is still in a window and its token is
            // valid.
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            alertDialog.dismiss();
            onPicked(textView.getText().toString(), index);
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Null only when no non-empty list has been shown yet, so typing then does
                // nothing.
                if (adapter == null) return;
                // An all-digit query such as "12" becomes "(12", matching a parenthesised code.
                String query = s.toString();
                // ArrayAdapter's filter matches a case-insensitive prefix of the whole text or of
                // any space-separated word, so "(12" hits "Office (1234)" but not a row whose word
                // "12" merely starts with digits.
                adapter.getFilter().filter(query.matches("\\d+") ? "(" + query : query);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Closes on an outside touch or back, like NewSpinnerDialog, so an empty list never traps
        // the user.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
}
