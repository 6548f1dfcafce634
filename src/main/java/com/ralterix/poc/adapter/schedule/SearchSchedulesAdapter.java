/*
 * Shows a search result list that mixes date header rows and schedule rows, choosing the row kind
 * from each item's date status flag. getItemViewType picks the kind, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills it from the same list entry. Schedule
 * rows split the visit start and end strings into a date and a time span. Tapping a row's parts
 * opens either the consumed hours screen or the care plan screen. The list passed in is held as
 * given, so changes to it show up after the adapter is notified.
 */
package com.ralterix.poc.adapter.schedule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
import com.ralterix.poc.activities.consumedhours.ConsumedHoursActivity;
import com.ralterix.poc.model.timesheet.SearchSchedulesResponse;

import java.util.List;

public class SearchSchedulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, so the
     * two methods must keep using the same pair.
     */
    final private int TYPE_DATE = 0;
    final private int TYPE_CONTENT = 1;
    Context mContext;
    List<SearchSchedulesResponse> mList;


    public SearchSchedulesAdapter(List<SearchSchedulesResponse> mSearchList, FragmentActivity activity) {
        mContext = activity;
        mList = mSearchList;

    }

    @Override
    public int getItemViewType(int position) {

        // Only a status string equal to "true" in any letter case makes a header row; any other
        // value, "false" included, gives a content row. A null status throws here.
        if (mList.get(position).getDateStatus().equalsIgnoreCase("true")) {
            return TYPE_DATE;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_DATE:
                View v1 = LayoutInflater.from(mContext).inflate(R.layout.schedules_header, null);
                return new dateViewHolder(v1);
            case TYPE_CONTENT:
                View v2 = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_schedules, null);
                return new MyViewHolder(v2);
            default:
                // Reached only if a view type other than the two codes above arrives.
                throw new RuntimeException("The type has to be ONE or TWO");

        }

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // The two instanceof checks run in turn, and a holder matches at most one of them since
        // the holder classes are unrelated.
        if (holder instanceof dateViewHolder) {

            final SearchSchedulesResponse searchResponse = mList.get(position);
            dateViewHolder dateHolder = (dateViewHolder) holder;
            dateHolder.headerTv.setText(searchResponse.getHeaderValue());
            dateHolder.headerTv.setClickable(false);
            dateHolder.headerTv.setFocusable(false);
            dateHolder.headerTv.setOnClickListener(view -> {
            });
        }

        if (holder instanceof MyViewHolder) {

            final SearchSchedulesResponse searchResponse = mList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.mName.setText(searchResponse.getPsName());
            myViewHolder.mCode.setText(searchResponse.getServiceType());
            // The date is the start string minus its last 8 characters, and each time is the text
            // from index 11 on. For a 19-character start, that gives an 11-character date and an
            // 8-character time. Strings shorter than 11 characters throw.
            myViewHolder.mDate.setText(searchResponse.getVisitdetailstarttime().substring(0, searchResponse.getVisitdetailstarttime().length() - 8));
            String s1 = searchResponse.getVisitdetailstarttime().substring(11);
            String s2 = searchResponse.getVisitdetailendtime().substring(11);
            String timeslots = s1 + " - " + s2;
            myViewHolder.mSlots.setText(timeslots);
            // The visit id is turned into a string with + "" here, while the care plan tap below
            // passes it with its own type, so each receiving screen reads it differently.
            myViewHolder.mCode.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ConsumedHoursActivity.class);
                intent.putExtra("from", "searchSchedules");
                intent.putExtra("visitDetailsId", searchResponse.getVisitDetailsId() + "");
                intent.putExtra("item5", searchResponse.getPsName());
                // This reads back the text set from getServiceType when the row was bound, so the
                // extra carries that value.
                intent.putExtra("item7", ((MyViewHolder) holder).mCode.getText().toString());
                mContext.startActivity(intent);

            });

            myViewHolder.carePlanTv.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, CarePlanDetailsActivity.class);
                intent.putExtra("psname", searchResponse.getPsName());
                intent.putExtra("visitid", searchResponse.getVisitDetailsId());
                mContext.startActivity(intent);
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holder for a header row; only its title view is looked up.
     */
    public static class dateViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView headerTv;

        dateViewHolder(View view) {

            super(view);
            headerTv = view.findViewById(R.id.list_header_title);


        }
    }

    /**
     * Holder for a schedule row, caching the five text views that onBindViewHolder fills and wires
     * for clicks.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView mDate, mName, mCode, mSlots, carePlanTv;

        public MyViewHolder(View view) {
            super(view);

            mDate = view.findViewById(R.id.s_s_adapdateTv);
            mName = view.findViewById(R.id.s_s_adapNameTv);
            mCode = view.findViewById(R.id.s_s_adapCodeTv);
            mSlots = view.findViewById(R.id.s_s_adaptimeSlotTv);
            carePlanTv = view.findViewById(R.id.carePlanTv);
        }
    }
}
