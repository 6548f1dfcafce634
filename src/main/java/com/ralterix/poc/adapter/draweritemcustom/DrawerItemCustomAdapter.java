/*
 * Builds navigation drawer rows from a shared DataModel array and highlights the row whose check
 * flag is set. Tapping a row leaves only that row checked, passes its position to the ListRefresh
 * callback and calls notifyDataSetChanged so getView redraws every row. The array and the
 * last-bound counter view are static fields, so every instance shares them and each construction
 * or bind reassigns them.
 */
package com.ralterix.poc.adapter.draweritemcustom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.model.navigation.DataModel;
import com.ralterix.poc.utils.CheckConnectivity;

public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {
    
    @SuppressLint("StaticFieldLeak")
    public static TextView messageCounterValueTv;
    Context mContext;
    int layoutResourceId;
    /**
     * Static, so a newly constructed adapter replaces the array that earlier instances' getView
     * calls and click handlers read.
     */
    public static DataModel []data;
    ListRefresh callback;

    public DrawerItemCustomAdapter(Context context, int layoutResourceId, DataModel[] data, ListRefresh callFragmnet) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        mContext = context;
        this.callback = callFragmnet;
        DrawerItemCustomAdapter.data = data;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;
        // Inflates only when no recycled view is passed in; the cast requires mContext to be an
        // Activity.
        if(listItem==null){
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            listItem= inflater.inflate(layoutResourceId, parent,false);
        }
        RelativeLayout drawerll = listItem.findViewById(R.id.drawerLl);
        ImageView imageViewIcon = listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = listItem.findViewById(R.id.textViewName);
        messageCounterValueTv=listItem.findViewById(R.id.messageCounterValueTv);
        final DataModel folder = data[position];
        textViewName.setText(folder.name);
        // The loop sets the flag true only at the tapped position, so exactly one row ends up
        // checked; the callback is optional.
        drawerll.setOnClickListener(view -> {
            folder.setCheck(true);
			for (int i = 0; i < data.length; i++) {
                data[i].setCheck(i == position);
            }
			if(callback!=null)
            callback.imageButtonOnClick(position);
			notifyDataSetChanged();
        });
			// Checked rows get check_icon on the accent background, and all others get icon on
			// white.
			if (folder.isCheck()) {
				imageViewIcon.setImageResource(folder.check_icon);
				textViewName.setTextColor(Color.parseColor("#76bd43"));
				drawerll.setBackgroundResource(R.color.colorAccent);
			} else if (!folder.isCheck()) {
				imageViewIcon.setImageResource(folder.icon);
				textViewName.setTextColor(Color.parseColor("#656565"));
				drawerll.setBackgroundResource(R.color.white);
			}
        // Rows are matched by display name: the Messages row by the messages string the drawer is
        // built from, in the chosen language; renaming "Status Banner" drops its special handling.
        if(folder.name.equalsIgnoreCase(mContext.getString(R.string.messages))) {
            messageCounterValueTv.setText(folder.messageCounterValue);
            // The counter shows only in Online mode, compared ignoring case; mode must not be
            // null.
            if (NavigationActivity.mode.equalsIgnoreCase("Online")) {
                messageCounterValueTv.setVisibility(View.VISIBLE);
            } else {
                messageCounterValueTv.setVisibility(View.GONE);
            }
        }else{
            messageCounterValueTv.setVisibility(View.GONE);
        }
        if(folder.name.equalsIgnoreCase("Status Banner")){
            // Gives this row's icon new 90 by 90 pixel layout params.
            imageViewIcon.setLayoutParams(new LinearLayout.LayoutParams(90, 90));
        }

        return listItem;
    }

    /**
     * Returns what checkNow reports for this adapter's context, using a new CheckConnectivity on
     * each call.
     */
    public boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();

        return checkConnectivity.checkNow(mContext);
    }

    /**
     * The host gets the tapped position after the check flags change and before the list is
     * redrawn.
     */
    public interface ListRefresh {
        void imageButtonOnClick(int postion);
    }
}
