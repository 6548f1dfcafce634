/*
 * Lists WeeklyTaskResponse items in a RecyclerView, each row showing the task name and a status
 * icon chosen from the item's accept flag. Rows are inflated from adapter_weeklytasks, and their
 * views are cached in the holder. Binding reads the item at the given position from the stored
 * list, whose size is reported as the item count.
 */
package com.ralterix.poc.adapter.weeklytask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.model.WeeklyTaskResponse;

import java.util.List;

public class WeeklyTaskAdapter extends RecyclerView.Adapter<WeeklyTaskAdapter.MyViewHolder>{
    Context mContext;
    List<WeeklyTaskResponse> mList;

    /**
     * The list reference is kept as given, so the adapter shows whatever that list holds when rows
     * are bound.
     */
    public WeeklyTaskAdapter(List<WeeklyTaskResponse> mWeeklyTaskList, WeeklyTimeTasksActvity weeklyTimeTasksActvity) {

        mContext = weeklyTimeTasksActvity;
        mList = mWeeklyTaskList;
    }

    @Override
    public WeeklyTaskAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_weeklytasks, parent, false);
        return new WeeklyTaskAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WeeklyTaskAdapter.MyViewHolder holder, final int position) {

        // The position is within 0 to size minus one, as reported by getItemCount.
        final WeeklyTaskResponse weeklyTaskResponse = mList.get(position);

        holder.mTaskName.setText(weeklyTaskResponse.getTaskName());

        // Flag "1" shows the completed icon and "2" the refused icon. Any other value clears
        // the icon, so a recycled holder does not keep a previous row's icon. A null flag throws
        // here.
        if (weeklyTaskResponse.getTaskAcceptFlag().equalsIgnoreCase("1"))
        {
            holder.mIvStatus.setBackgroundResource(R.drawable.ic_completed);
        }
        else if (weeklyTaskResponse.getTaskAcceptFlag().equalsIgnoreCase("2"))
        {
            holder.mIvStatus.setBackgroundResource(R.drawable.ic_refused);

        }
        else
        {
            holder.mIvStatus.setBackgroundResource(0);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return mList.size();
    }



    /**
     * Caches the name and status views, so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView mIvStatus;
        AppCompatTextView  mTaskName;



        public MyViewHolder(View itemView) {
            super(itemView);
            mTaskName = (AppCompatTextView) itemView.findViewById(R.id.w_t_tasknameTv);
            mIvStatus = (AppCompatImageView) itemView.findViewById(R.id.w_t_taskStatus);
        }

    }
}
