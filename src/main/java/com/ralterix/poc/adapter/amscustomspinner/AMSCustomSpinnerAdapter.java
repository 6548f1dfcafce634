/*
 * Supplies a spinner with one row per string in the given list, building a new TextView on every
 * call instead of reusing the view passed in. The closed spinner draws the chosen string at 16sp
 * in a blue tone, while the open dropdown draws each string at 18sp in black. Both use 10px
 * padding and left gravity.
 */
package com.ralterix.poc.adapter.amscustomspinner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AMSCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private final Context context;
    private final ArrayList<String> asr;

    public AMSCustomSpinnerAdapter(Context context, ArrayList<String> asr) {
        this.asr = asr;
        this.context = context;
    }

    @Override
    public int getCount() {
        return asr.size();
    }

    @Override
    public Object getItem(int i) {
        return asr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are unique only within the current list order.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        TextView txt = new TextView(context);
        txt.setPadding(10, 10, 10, 10);
        txt.setTextSize(18);
        txt.setGravity(Gravity.LEFT);
        txt.setText(asr.get(position));
        txt.setTextColor(Color.parseColor("#000000"));
        return txt;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.LEFT);
        txt.setPadding(10, 10, 10, 10);
        txt.setTextSize(16);
        txt.setText(asr.get(i));
        txt.setTextColor(Color.parseColor("#284ccc"));
        return txt;
    }

}
