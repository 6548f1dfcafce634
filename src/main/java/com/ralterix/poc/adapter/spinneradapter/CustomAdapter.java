/*
 * Shows a list of PsListModel items in a spinner. The constructor gives the list to ArrayAdapter
 * and keeps the activity's inflater, which getView uses to build each row and fill its title with
 * the item's PsName.
 */
package com.ralterix.poc.adapter.spinneradapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralterix.poc.R;
import com.ralterix.poc.model.pslistmodel.PsListModel;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends ArrayAdapter<PsListModel> {
    LayoutInflater flater;
    private List<PsListModel> itemList;
    private Context context;

    public CustomAdapter(Activity context, int layout_spinner_item, int title,
                         ArrayList<PsListModel> psModelArrayList) {
        // The title id tells ArrayAdapter which TextView to fill in views it builds itself, such
        // as dropdown rows, since only getView is overridden.
        super(context, layout_spinner_item, title, psModelArrayList);
        flater=context.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PsListModel rowItem = getItem(position);
        View rowview = flater.inflate(R.layout.layout_spinner_item, null, true);
        TextView txtTitle = (TextView) rowview.findViewById(R.id.title);
        txtTitle.setText(rowItem.getPsName());
        return rowview;

    }


}
