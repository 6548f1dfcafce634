/*
 * Shows TasksListResponse items as RecyclerView rows, with the task name, a strip that is visible
 * only while the item is open, and a check icon for its checked flag. The list the caller passes
 * in is held directly. Tapping the icon flips the item's checked flag there and swaps the
 * drawable, so the caller's list objects carry the selection.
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
import com.ralterix.poc.model.TasksListResponse;

import java.util.List;

public class UnauthorizedPopupListAdapterConsecutive extends RecyclerView.Adapter<UnauthorizedPopupListAdapterConsecutive.MyViewHolder>{
    Context mContext;
    Context context;
    List<TasksListResponse> listsuauthAdd;
    /**
     * Accepts any Context. A MultipleTasksActivity argument picks the more specific constructor
     * below, which stores the same two values.
     */
    public UnauthorizedPopupListAdapterConsecutive(List<TasksListResponse> lists, Context tasksActivity) {
        listsuauthAdd = lists;

        mContext = tasksActivity;
    }

    public UnauthorizedPopupListAdapterConsecutive(List<TasksListResponse> unAuthResponseList, MultipleTasksActivity multipleTasksActivity) {
        listsuauthAdd = unAuthResponseList;

        mContext = multipleTasksActivity;
    }

    @Override
    public UnauthorizedPopupListAdapterConsecutive.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_unauthorized_layout, parent, false);
        return new UnauthorizedPopupListAdapterConsecutive.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UnauthorizedPopupListAdapterConsecutive.MyViewHolder holder, final int position) {

        // The index comes from RecyclerView and is bounded by getItemCount, which is the list
        // size.
        final TasksListResponse response = listsuauthAdd.get(position);

        holder.taskNameTv.setText(response.getTaskName());
        // Each branch sets a definite visibility, so a reused holder drops the previous row's
        // state.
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

        // The listener is replaced on each bind and captures this bind's item. Toggling an
        // unchecked item sets its flag to true and shows ic_checked_blue.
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

            // All visible rows are rebound, so each icon is drawn again from its item's flag.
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
        AppCompatImageView checkIv;



        /**
         * The three views are resolved once here from the adapter_unauthorized_layout row, not on
         * every bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            checkIv = (AppCompatImageView) itemView.findViewById(R.id.unauthIv);
            taskNameTv = (AppCompatTextView) itemView.findViewById(R.id.unauthTasknameTv);
            tasHeadLl = (LinearLayout) itemView.findViewById(R.id.taskLlpopup);
        }

    }

}
