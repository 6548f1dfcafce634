/*
 * Binds a list of GroupedServicesModel items into RecyclerView rows, each showing a name, a time
 * and a toggle image. The list is held in a static field, so it is shared by every instance of the
 * adapter and can be read by other classes, and each constructor call replaces it. Each bind draws
 * the toggle from the model's isCheck flag. A tap flips that flag and the drawable in place
 * without notifying the adapter, so the model holds the state that later rebinds redraw.
 */
package com.ralterix.poc.adapter.groupedservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.model.GroupedServicesModel;

import java.util.List;

public class GroupedServicesAdapter extends RecyclerView.Adapter<GroupedServicesAdapter.MyViewHolder> {
    Context mContext;
    /**
     * Static, so constructing a second adapter overwrites the list seen through every instance.
     */
    public static List<GroupedServicesModel> mList;

    public GroupedServicesAdapter(List<GroupedServicesModel> mGroupedList, GroupedServicesActivity groupedServicesActivity) {
        mList = mGroupedList;
        mContext = groupedServicesActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_grouped_services, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final GroupedServicesModel mGroupedServicesModel = mList.get(position);
        holder.mTvName.setText(mGroupedServicesModel.getPsName());
        // Keep only the time part of the visit timestamp
        String time = mGroupedServicesModel.getVisitTimes().substring(11);
        // The text comes from substring(11) above: a 16-character value keeps only its last 5
        // characters, and a value shorter than 11 characters makes substring throw.
        holder.mTvTime.setText(time);
        // Rows are recycled, so both branches set the drawable; otherwise a reused row would keep
        // the image of the item it showed before.
        if (mGroupedServicesModel.isCheck) {
            holder.mIvCheck.setBackgroundResource(R.drawable.ic_blue_checked);
        } else {
            holder.mIvCheck.setBackgroundResource(R.drawable.ic_radiobtn_unselect_new);
        }
        // Only the values 0 and 1 change the enabled state; any other value leaves whatever
        // enabled state the recycled view already had.
        if (mGroupedServicesModel.getSelectable() == 0) {
            holder.mIvCheck.setEnabled(true);
        } else if (mGroupedServicesModel.getSelectable() == 1) {
            holder.mIvCheck.setEnabled(false);
        }
        // The listener captures this row's model, and writing isCheck here lets the bind above
        // redraw the same state after the row scrolls away and back.
        holder.mIvCheck.setOnClickListener(view -> {
            if (mGroupedServicesModel.isCheck) {
                holder.mIvCheck.setBackgroundResource(R.drawable.ic_radiobtn_unselect_new);
                mGroupedServicesModel.setCheck(false);
            } else {
                holder.mIvCheck.setBackgroundResource(R.drawable.ic_blue_checked);
                mGroupedServicesModel.setCheck(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTvName, mTvTime;
        AppCompatImageView mIvCheck;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.g_s_adap_nameTv);
            mTvTime = itemView.findViewById(R.id.g_s_adap_timeTv);
            mIvCheck = itemView.findViewById(R.id.g_s_adap_checkIv);
        }
    }
}
