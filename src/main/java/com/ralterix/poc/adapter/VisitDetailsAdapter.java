/*
 * Shows a list of visit details in a RecyclerView, one row per VisitdetailsResponse inflated from
 * adapter_visitdetails. The constructor keeps the caller's list and activity. MyViewHolder looks
 * up each row's text views once, when onCreateViewHolder inflates the row. onBindViewHolder then
 * fills them from the item at that position, using the activity for localized strings.
 * getItemCount reports the list size.
 */
package com.ralterix.poc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.model.VisitdetailsResponse;

import java.util.ArrayList;

public class VisitDetailsAdapter extends RecyclerView.Adapter<VisitDetailsAdapter.MyViewHolder> {

    /**
     * The caller's list reference is kept, not a copy, so changes the caller makes to it show up
     * here once the adapter is notified.
     */
    ArrayList<VisitdetailsResponse> mList;
    Context mContext;

    public VisitDetailsAdapter(ArrayList<VisitdetailsResponse> mVisitList, VisitDetailsSummaryActivity visitDetailsSummaryActivity) {
        this.mList = mVisitList;
        this.mContext = visitDetailsSummaryActivity;
    }


    @Override
    public VisitDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_visitdetails, parent, false);
        VisitDetailsAdapter.MyViewHolder viewHolder = new VisitDetailsAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VisitDetailsAdapter.MyViewHolder holder, int position) {

        VisitdetailsResponse details = mList.get(position);

        // Both psCode and ServiceCode show the service type.
        holder.psCode.setText(details.getServiceType());
        holder.startTime.setText(details.getStartDateTime());
        holder.endTime.setText(details.getEndDateTime());
        holder.ServiceCode.setText(details.getServiceType());
        holder.serviceNameTv.setText(details.getService());
        // The localized errand_mileage label is joined directly to the mileage value, with no
        // separator added here.
        holder.errandMileageTV.setText(mContext.getString(R.string.errand_mileage) + details.getErrandMileage());

        // The last eight characters of each date-time string are taken as the time part, so a
        // value ending in "09:30 AM" gives "09:30 AM - ..."; both strings must have at least eight
        // characters.
        String newTimeFormat = details.getStartDateTime().substring(details.getStartDateTime().length() - 8) + " - " + details.getEndDateTime().substring(details.getEndDateTime().length() - 8) ;
        holder.newTimes.setText(newTimeFormat);


        // A null or empty task list shows the no_tasks_found text; otherwise each comma becomes a
        // line break, so "Bath,Meal" shows on two lines.
        if (details.getTaskNames() != null) {
            if (details.getTaskNames().length() > 0) {
                try {
                    String taskName = details.getTaskNames().replace(",", "\n");
                    holder.taskNamesTv.setText(taskName);
                } catch (Exception e) {
                    holder.taskNamesTv.setText(mContext.getResources().getString(R.string.no_tasks_found));
                }
            } else {
                holder.taskNamesTv.setText(mContext.getResources().getString(R.string.no_tasks_found));
            }

        } else {

            holder.taskNamesTv.setText(mContext.getResources().getString(R.string.no_tasks_found));

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are filled once per inflated row and reused whenever RecyclerView recycles the
         * holder for another position.
         */
        AppCompatTextView psCode, ServiceCode, startTime, endTime, taskNamesTv, serviceNameTv, newTimes,errandMileageTV;

        public MyViewHolder(View itemView) {
            super(itemView);

            psCode = (AppCompatTextView) itemView.findViewById(R.id.v_d_ps_name);
            ServiceCode = (AppCompatTextView) itemView.findViewById(R.id.v_d_CodeTv);
            startTime = (AppCompatTextView) itemView.findViewById(R.id.v_d_startTimeTv);
            endTime = (AppCompatTextView) itemView.findViewById(R.id.v_d_endTimeTv);
            taskNamesTv = (AppCompatTextView) itemView.findViewById(R.id.tasknames);
            serviceNameTv = (AppCompatTextView) itemView.findViewById(R.id.serviceNameTv);
            newTimes = (AppCompatTextView) itemView.findViewById(R.id.v_d_times);
            errandMileageTV = (AppCompatTextView) itemView.findViewById(R.id.errandMileageTV);

        }
    }
}
