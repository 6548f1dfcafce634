/*
 * Shows a list of ConsecutiveResponse entries in a RecyclerView, one row per entry, with the
 * service type and the visit time from character 11 onward. The adapter keeps the caller's list
 * reference rather than a copy, so getItemCount and onBindViewHolder read it directly and the
 * caller must notify the adapter after changing it.
 */
package com.ralterix.poc.adapter.consecutiveservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.model.ConsecutiveResponse;

import java.util.List;

public class ConsecutiveServicesAdapter extends RecyclerView.Adapter<ConsecutiveServicesAdapter.MyViewHolder> {
    List<ConsecutiveResponse> mlist;
    Context mContext;

    /**
     * The activity serves as the context, and the list is stored by reference.
     */
    public ConsecutiveServicesAdapter(List<ConsecutiveResponse> mConsecutiveList, ConsecutiveServicesActivity consecutiveServicesActivity) {
        mContext = consecutiveServicesActivity;
        mlist = mConsecutiveList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_consecutive_services, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ConsecutiveResponse list=mlist.get(position);
        holder.mTvCode.setText(list.getServiceType());
        // substring keeps everything from index 11 onward, so a visit time shorter than 11
        // characters makes it throw, as does a null value.
        String time  =list.getVisitTimes().substring(11);
        holder.mTvTime.setText(time);
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTvCode,mTvTime;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTvCode=itemView.findViewById(R.id.c_s_adapcodeTv);
            mTvTime=itemView.findViewById(R.id.c_s_adaptimeTv);

        }
    }
}
