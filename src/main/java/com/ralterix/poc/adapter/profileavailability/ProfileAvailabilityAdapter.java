/*
 * Lists availability periods with their frequency, start and end text, and styles each row by its
 * string colorFlag. Only rows flagged "1" respond to taps. A tap opens CreateAvailabilityActivity
 * in update mode with the row's id, dates, two time ranges and day flag. It also passes the hire
 * and termination dates read from static fields of AvailabiltyFragment, so the extras carry
 * whatever that fragment last stored there. Rows with other flags are drawn but do nothing on tap.
 */
package com.ralterix.poc.adapter.profileavailability;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.createavailability.CreateAvailabilityActivity;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.model.availibilty.AvailabilityList;

import java.util.List;

/**
 * Title: ProfileAvailabilityAdapter
 * Description:This class lists the profile availabilities.
 */
public class ProfileAvailabilityAdapter extends RecyclerView.Adapter<ProfileAvailabilityAdapter.MyViewHolder> {
    /**
     * Caller's list, held by reference; changes to it reach the screen only after the owner sends
     * a notify call.
     */
    List<AvailabilityList> mlist;
    /**
     * The activity passed in; it is used for colour lookups and as the context that starts the
     * edit screen.
     */
    Context mContext;
    public ProfileAvailabilityAdapter(List<AvailabilityList> mList, FragmentActivity activity) {
        super();
        this.mContext=activity;
        this.mlist=mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to parent here; RecyclerView attaches the row when it lays it out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_availability, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //Get model valiues
        AvailabilityList availibiltyResponse = mlist.get(position);
        //Set Titles
        holder.mTvname.setText(availibiltyResponse.getFrequency());
        // Dates are shown as the strings the model returns, with no reformatting.
        holder.mTvstartDate.setText(availibiltyResponse.getStartDate());
        holder.mTvEndDate.setText(availibiltyResponse.getEndDate());

        //Change background based on flage
        if (availibiltyResponse.getColorFlag().equalsIgnoreCase("1")) {
            // Flag "1" gets the blue editable style with dark primary date text. "0", "2" and "3"
            // each get their own background with dark gray dates. Any other value sets nothing, so
            // a recycled row keeps the previous item's look. If getColorFlag returns null,
            // equalsIgnoreCase is called on null and throws.
            holder.mllMainContainer.setBackgroundResource(R.drawable.exception_availability_editpunch_blue);
            holder.mTvstartDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            holder.mTvEndDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        }else if (availibiltyResponse.getColorFlag().equalsIgnoreCase("0")) {
            holder.mllMainContainer.setBackgroundResource(R.drawable.schdedules_bg);
            holder.mTvstartDate.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            holder.mTvEndDate.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }else if (availibiltyResponse.getColorFlag().equalsIgnoreCase("2")) {
            holder.mllMainContainer.setBackgroundResource(R.drawable.schedules_select);
            holder.mTvstartDate.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            holder.mTvEndDate.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }else if (availibiltyResponse.getColorFlag().equalsIgnoreCase("3")) {
            holder.mllMainContainer.setBackgroundResource(R.drawable.exception_availability_editpunch);
            holder.mTvstartDate.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            holder.mTvEndDate.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }
        //Item click
        holder.mllMainContainer.setOnClickListener(view -> {
            //Chekc Conditions
            if (availibiltyResponse.getColorFlag().equalsIgnoreCase("1")){
                //Id sent through intent
                Intent intent=new Intent(mContext, CreateAvailabilityActivity.class);
                // Every extra is keyed by a plain string, so a key renamed here has to match the
                // key the receiving screen reads.
                intent.putExtra("from","update");
                intent.putExtra("availabilityId",availibiltyResponse.getAvailabilityId());
                intent.putExtra("startDate",availibiltyResponse.getStartDate());
                intent.putExtra("endDate",availibiltyResponse.getEndDate());
                intent.putExtra("startTime1",availibiltyResponse.getStartTime1());
                intent.putExtra("endTime1",availibiltyResponse.getEndTime1());
                intent.putExtra("startTime2",availibiltyResponse.getStartTime2());
                intent.putExtra("endTime2",availibiltyResponse.getEndTime2());
                intent.putExtra("dayFlag",availibiltyResponse.getDayFlag());

                //Start and end date Send Through
                intent.putExtra("hiredDate", AvailabiltyFragment.startDateHirer);
                // Like hiredDate above, this static value is read when the row is tapped, not when
                // it is bound, so it reflects the fragment's latest assignment.
                intent.putExtra("terminationDate", AvailabiltyFragment.terminationdate);
                // Started from the stored activity context, so no new-task flag is needed.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    //View holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {

        //view bidings
        AppCompatTextView mTvname, mTvstartDate, mTvEndDate;
        LinearLayout mllMainContainer;


        /**
         * All four views are looked up once per holder, so binding only sets text, colours and the
         * listener.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mTvname = itemView.findViewById(R.id.frequencyName);
            mTvstartDate = itemView.findViewById(R.id.tv_start_date);
            mTvEndDate = itemView.findViewById(R.id.tv_end_date);
            mllMainContainer =itemView.findViewById(R.id.ll_main_container);
            }
    }

}
