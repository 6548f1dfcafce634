/*
 * Binds a list of TasksListResponse items into RecyclerView rows, each with the task name, a strip
 * shown only when the item is open, and a check icon that follows the item's checked flag. The
 * adapter keeps the list reference it is given, not a copy. Tapping a row's icon flips that item's
 * checked flag in the list and swaps the icon, so the selection lives in the list objects
 * themselves.
 */
package com.ralterix.poc.adapter.unauthorized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.multipletasks.MultipleTasksActivity;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.model.TasksListResponse;

import java.util.List;

public class UnauthorizedPopupListAdapter  extends RecyclerView.Adapter<UnauthorizedPopupListAdapter.MyViewHolder>{
    Context mContext;
    List<TasksListResponse> listsuauthAdd;
    /**
     * Both constructors store the same state, and they differ only in which activity type they
     * accept as the context.
     */
    public UnauthorizedPopupListAdapter(List<TasksListResponse> lists,TasksActivity tasksActivity) {
        listsuauthAdd = lists;

        mContext = tasksActivity;
    }

    public UnauthorizedPopupListAdapter(List<TasksListResponse> unAuthResponseList, MultipleTasksActivity multipleTasksActivity) {
        listsuauthAdd = unAuthResponseList;

        mContext = multipleTasksActivity;
    }

    @Override
    public UnauthorizedPopupListAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_unauthorized_layout, parent, false);
        return new UnauthorizedPopupListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UnauthorizedPopupListAdapter.MyViewHolder holder, final int position) {

        // Positions come from RecyclerView and stay within 0 to size minus one, as reported by
        // getItemCount.
        final TasksListResponse response = listsuauthAdd.get(position);

        holder.taskNameTv.setText(response.getTaskName());
        // Both branches set visibility explicitly, so a recycled holder never keeps the open or
        // closed state of an earlier row.
        if (response.isOpen())
        {
            holder.tasHeadLl.setVisibility(View.VISIBLE);

        }
        else if (!response.isOpen())
        {
            holder.tasHeadLl.setVisibility(View.GONE);

        }

        if (response.isTaskChecked())
        {
            holder.checkIv.setBackgroundResource(R.drawable.ic_checked_blue);
        }
        else if (!response.isTaskChecked())
        {
            holder.checkIv.setBackgroundResource(R.drawable.ic_uncheck_blue);

        }

        // A new listener is set at every bind, so it always captures the item currently shown in
        // this holder. For example, tapping a checked item sets its flag to false and shows
        // ic_uncheck_blue.
        holder.checkIv.setOnClickListener(view -> {
            if (response.isTaskChecked())
            {
                response.setTaskChecked(false);
                holder.checkIv.setBackgroundResource(R.drawable.ic_uncheck_blue);
            }
            else if (!response.isTaskChecked())
            {
                response.setTaskChecked(true);
                holder.checkIv.setBackgroundResource(R.drawable.ic_checked_blue);

            }

            // Rebinding every visible row makes each one read its flag again from the list.
            notifyDataSetChanged();
        });


    }

    @Override
    public int getItemCount() {
        return listsuauthAdd.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout tasHeadLl;
        AppCompatTextView  taskNameTv;
        /**
         * Views are looked up once per inflated row and reused across binds.
         */
        AppCompatImageView checkIv;



        public MyViewHolder(View itemView) {
            super(itemView);
            checkIv = (AppCompatImageView) itemView.findViewById(R.id.unauthIv);
            taskNameTv = (AppCompatTextView) itemView.findViewById(R.id.unauthTasknameTv);
            tasHeadLl = (LinearLayout) itemView.findViewById(R.id.taskLlpopup);
        }

    }
}
