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
import java.util.List;

/**
 * Check box list for picking repeat days, and every tap is passed to the helper.
 */
public class MultipleCheckBoxAdapter extends ArrayAdapter<String> {

    Context context;

    int layoutResourceId;
    public  int newposition;

    List<String> input;
    List<Integer> newSelectedId;
    ArrayAdapterClickHelper clickHelper;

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
        // Inflates a new view on every call and ignores convertView, so recycled views are never
        // reused.
        convertView = inflater.inflate(layoutResourceId, null);

        TextView textView = (TextView) convertView.findViewById(R.id.textView1);
        CheckBox cb1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
        textView.setText(input.get(position));
        // newSelectedId must hold at least as many entries as the label list, or this throws for
        // the later rows.
        newposition=newSelectedId.get(position);
        // The box state is never set from newSelectedId here, so a redrawn row starts unchecked
        // and the helper alone has to keep track of the choices.
        cb1.setOnClickListener(view -> {
            clickHelper.clickDelegate(newSelectedId.get(position), ((CheckBox) view).isChecked(),input.get(position));
        });
        return convertView;
    }
}
