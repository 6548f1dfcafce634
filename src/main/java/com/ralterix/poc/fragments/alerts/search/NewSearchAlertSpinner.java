/*
 * Shows a modal list dialog with a search box for picking one string. The pick is reported as the
 * id held at the same index in a parallel id list. bindOnSpinerListener must be called before a
 * row is tapped, and setShowKeyboard must be called before showSpinerDialog to take effect. As the
 * user types, the rows are filtered. On a tap, the row is mapped back to the full list, the id is
 * recorded, the listener is called, and the dialog closes with the keyboard hidden.
 */
package com.ralterix.poc.fragments.alerts.search;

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
import com.ralterix.poc.utils.ApplicationBean;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

import java.util.ArrayList;

public class NewSearchAlertSpinner {
    Activity context;
    OnSpinerItemClick onSpinerItemClick;
    AlertDialog alertDialog;

    /**
     * Item texts and their ids are parallel lists: the id for items[i] is psModelListId[i].
     */
    ArrayList<String> items;
    ArrayList<Integer> psModelListId;
    /**
     * Holds the id of the last picked item rather than a row position, and each tap sets it.
     */
    public int position;
    TextView mTextViewEmpty;
    ListView listView;
    ArrayAdapter<String> adapter;
    int pos;

    boolean cancellable = false;
    boolean showKeyboard = false;
    int style;

    /**
     * @param activity          activity
     * @param psModelArrayList  item texts to show
     * @param modelListid       ids matching the item texts by index
     */

    public NewSearchAlertSpinner(FragmentActivity activity, ArrayList<String> psModelArrayList, ArrayList<Integer> modelListid) {
        this.context = activity;
        this.items = psModelArrayList;
        this.psModelListId = modelListid;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick1) {
        this.onSpinerItemClick = onSpinerItemClick1;
    }

    public void showSpinerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = context.getLayoutInflater().inflate(R.layout.layout_spinner_item, null);

        listView = (ListView) v.findViewById(R.id.list);
        EditText searchBox = (EditText) v.findViewById(R.id.searchBox);
        mTextViewEmpty = (TextView) v.findViewById(R.id.tv_empty);

        if (isShowKeyboard()) {
            showKeyboard(searchBox);
        }

        // With no items, no adapter is set on the list and the empty message is shown instead.
        if (items.size() > 0) {
            adapter = new ArrayAdapter<String>(context, R.layout.layout_spinner_sub_item, items);
            listView.setAdapter(adapter);
        } else {
            mTextViewEmpty.setVisibility(View.VISIBLE);
            mTextViewEmpty.setText(R.string.no_data_found);
        }

        builder.setView(v);

        alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = style;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TextView textView = (TextView) v.findViewById(R.id.text1);

                // The position refers to the displayed rows, so the picked text is mapped back to
                // its index in the full list before the id is looked up.
                int index = items.indexOf(adapter.getItem(position));
                // For example, with items Apple, Banana, Cherry and ids 7, 9, 12, typing "ch"
                // leaves Cherry as row 0. getItem(0) is Cherry, indexOf gives 2, and the id is 12.
                // With duplicate texts, indexOf picks the first match, so every copy reports the
                // first one's id.
                NewSearchAlertSpinner.this.position = psModelListId.get(index);
                ApplicationBean.setAmsRecordCount(NewSearchAlertSpinner.this.position);
                // onSpinerItemClick must already be bound here. The text passed is the one shown
                // in the tapped row.
                onSpinerItemClick.onClick(textView.getText().toString(), NewSearchAlertSpinner.this.position);
                closeSpinerDialog();
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text filters the adapter's rows. The check skips filtering when no adapter
                // has been built.
                if (adapter != null) {
                    adapter.getFilter().filter(searchBox.getText().toString());
                }
                // The box has a green border while it holds text and a grey border once it is
                // cleared.
                if (s.length() > 0) {
                    searchBox.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if(s.length()==0) {
                    searchBox.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
		// Back key and outside touch both fail to close the dialog, so it stays up until
		// closeSpinerDialog runs, as it does after a tap.
		alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void closeSpinerDialog() {
        hideKeyboard();
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * Any exception is swallowed, for example when no view has focus and getCurrentFocus returns
     * null, so closeSpinerDialog still goes on to dismiss the dialog.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Focus is taken at once, but the keyboard request is posted 200 ms later, because
     * showSpinerDialog calls this before the dialog is shown.
     */
    private void showKeyboard(final EditText ettext) {
        ettext.requestFocus();
        ettext.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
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
