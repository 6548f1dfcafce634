/*
 * Shows a list of strings as rows with a label and a checkbox in an ArrayAdapter, using the layout
 * ID passed in. Tick state is kept per list position in checkedPositions, so rows rebuilt while
 * scrolling show the right box. Each tap sends the ArrayAdapterClickHelper three values: the
 * integer at the same position in the parallel ID list, the new checked state, and the label. The
 * input and ID lists must be the same length and in the same order.
 */
package com.ralterix.poc.adapter.multichoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.createavailability.CreateAvailabilityActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultipleCheckBoxAdapter extends ArrayAdapter<String> {

    Context context;

    int layoutResourceId;
    public  int newposition;

    List<String> input;
    List<Integer> newSelectedId;
    ArrayAdapterClickHelper clickHelper;
    /**
     * Holds list positions, not IDs, and lasts only as long as this adapter.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();

    /**
     * Both activity parameters have the same type; the second is stored as the click helper, so
     * CreateAvailabilityActivity must implement ArrayAdapterClickHelper.
     */
    public MultipleCheckBoxAdapter(CreateAvailabilityActivity context, int listdata, List<String> mDayRepeatList, ArrayList<Integer> newSelectedIdList, CreateAvailabilityActivity createAvailabilityActivity) {
        super(context, listdata, mDayRepeatList);
        this.context = context;
        this.layoutResourceId = listdata;
        this.input = mDayRepeatList;
        this.clickHelper=createAvailabilityActivity;
        this.newSelectedId=newSelectedIdList;
    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call with a null parent, so the passed-in convertView
        // is replaced rather than reused.
        convertView = inflater.inflate(layoutResourceId, null);

        TextView textView = (TextView) convertView.findViewById(R.id.textView1);
        CheckBox cb1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
        textView.setText(input.get(position));
        newposition=newSelectedId.get(position);
        // The box state is restored from the positions ticked in this list, and each tap is
        // still passed to the helper.
        cb1.setChecked(checkedPositions.contains(position));
        cb1.setOnClickListener(view -> {
            // isChecked() already reflects the toggle when the click listener runs, so checked is
            // the new state.
            boolean checked = ((CheckBox) view).isChecked();
            if (checked) checkedPositions.add(position); else checkedPositions.remove(position);
            // The helper receives the ID from the parallel list rather than the position itself.
            clickHelper.clickDelegate(newSelectedId.get(position), checked,input.get(position));
        });
        return convertView;
    }
}
