/*
 * Shows time sheet entries as expandable cards with name, reported hours, reported start and end,
 * service code and travel time, plus a detail area opened and closed from a drop icon. The open
 * state lives in each entry's check flag, not in the holder. onBindViewHolder restyles every row
 * from that flag, and the icon's click listener flips the flag and restyles the same holder at
 * once. A header date is built from the schedule start string, parsed with a fixed US pattern.
 * Each bind also adds the entry's reported hours to a running sum field.
 */
package com.ralterix.poc.adapter.schedule;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.model.timesheet.TimeSheetResponse;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeSheetAdapter extends RecyclerView.Adapter<TimeSheetAdapter.MyViewHolder> {

    Context mContext;
    List<TimeSheetResponse> mListSheets;
    /**
     * Grows on every bind, so a row that is bound again after scrolling is added again.
     */
    double sumHrs;
    /**
     * Receives the parsed schedule start in onBindViewHolder before it is loaded into a Calendar.
     */
    private Date date;

    Date date1, date2;
    long difference = 0;


    public TimeSheetAdapter(List<TimeSheetResponse> mTimeSheetList, FragmentActivity activity) {
        mListSheets = mTimeSheetList;
        mContext = activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching lets the row take the RecyclerView's
        // layout params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.time_sheet_adapter, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final TimeSheetResponse timeSheetResponse = mListSheets.get(position);
        holder.mTextViewName.setText(timeSheetResponse.getPsName());
        holder.mTextViewName.setMaxLines(1);
        holder.mTextViewName.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTvTimehrs.setText(timeSheetResponse.getReportedHours() + " hrs");
        // Keeps the text from index 10 on, dropping the first 10 characters of the reported start.
        holder.mTvReportstart.setText(timeSheetResponse.getReportedStart().substring(10));
        // A value of "NA" in any case is shown as is, and its substring is never taken, since a
        // 2-character string would throw at index 10.
        if (!timeSheetResponse.getReportedEnd().equalsIgnoreCase("NA")) {
            holder.mTvReportedEnd.setText(timeSheetResponse.getReportedEnd().substring(10));
        } else {
            holder.mTvReportedEnd.setText("NA");
        }
        holder.mTvService.setText(timeSheetResponse.getProcedureCode());
        holder.mTvPaytravelTime.setText(timeSheetResponse.getTravelTime() + " min");
        // Both flag states set the same five views because holders are reused. Without either
        // branch, a recycled row would keep the colours and open state of the entry it showed
        // before.
        if (timeSheetResponse.isCheck() == true) {

            holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#E3F1D8"));
            holder.mLinearlayout_drop.setVisibility(View.VISIBLE);
            holder.mViewSelected.setBackgroundResource(R.drawable.s_e_circle_select);
            holder.mTvHeaderDate.setTextColor(Color.parseColor("#76bd43"));
            holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop_up);
        }

        sumHrs = sumHrs + timeSheetResponse.getReportedHours();

        if (timeSheetResponse.isCheck() == false) {

            holder.mLinearlayout_drop.setVisibility(View.GONE);
            holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#e5e5e5"));
            holder.mViewSelected.setBackgroundResource(R.drawable.s_e_circle_unselect);
            holder.mTvHeaderDate.setTextColor(Color.parseColor("#696969"));
            holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop);

        }

        // Only the first row hides this view. The else branch is needed so a holder recycled from
        // position 0 shows it again.
        if (position == 0) {
            holder.mViewselect.setVisibility(View.GONE);
        } else {
            holder.mViewselect.setVisibility(View.VISIBLE);
        }

        // Locale.US keeps the month and AM/PM parsing the same whatever the device language is.
        SimpleDateFormat simpleDateFormat_input = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);

        try {
            // If this first parse throws, control jumps straight to the outer catch and the header
            // text is not set in this bind.
            simpleDateFormat_input.parse(timeSheetResponse.getScheduleStart());
            String strDate = timeSheetResponse.getScheduleStart();

            try {
                date = simpleDateFormat_input.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            DateFormatSymbols dfs = new DateFormatSymbols(Locale.US);
            String[] months = dfs.getMonths();
            // The month index picks the full US month name and keeps its first three letters, so
            // index 2 gives "Mar". A start on day 5 of that month shows "5 Mar" followed by the
            // year.
            String month = months[cal.get(Calendar.MONTH)].substring(0, 3);
            int year_ = cal.get(Calendar.YEAR);
            String monthyear_ = month + " " + year_;
            String header_date = cal.get(Calendar.DAY_OF_MONTH) + " " + monthyear_;
            holder.mTvHeaderDate.setText(header_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The flag is changed on the entry itself, so the new state survives recycling and is
        // reapplied by the next bind without notifying the adapter.
        holder.mImageViewDrop.setOnClickListener(view -> {

            if (timeSheetResponse.isCheck() == true) {

                timeSheetResponse.setCheck(false);
                holder.mLinearlayout_drop.setVisibility(View.GONE);
                holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#e5e5e5"));
                holder.mViewSelected.setBackgroundResource(R.drawable.s_e_circle_unselect);
                holder.mTvHeaderDate.setTextColor(Color.parseColor("#696969"));
                holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop);
            } else if (timeSheetResponse.isCheck() == false) {

                timeSheetResponse.setCheck(true);
                holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#E3F1D8"));
                holder.mLinearlayout_drop.setVisibility(View.VISIBLE);
                holder.mViewSelected.setBackgroundResource(R.drawable.s_e_circle_select);
                holder.mTvHeaderDate.setTextColor(Color.parseColor("#76bd43"));
                holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop_up);
            }

        });


    }


    @Override
    public int getItemCount() {
        return mListSheets.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. All views are looked up once
     * here and reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView mTvTimehrs, mTextViewName, mTvReportstart,
                mTvReportedEnd, mTvPaytravelTime, mTvService,mTvHeaderDate;
        View mViewSelected, mViewDown,mViewselect;
        LinearLayout mLinearLayoutname, mLinearlayout_drop;
        AppCompatImageView mImageViewDrop;

        public MyViewHolder(View itemView) {
            super(itemView);

            mTvTimehrs = itemView.findViewById(R.id.t_s_totalHrsTv);
            mTextViewName = itemView.findViewById(R.id.t_s_nameTv);
            mTvReportstart = itemView.findViewById(R.id.t_s_repstartTv);
            mTvReportedEnd = itemView.findViewById(R.id.t_s_rependTv);
            mTvPaytravelTime = itemView.findViewById(R.id.t_s_paytraveltimeTv);
            mTvService = itemView.findViewById(R.id.t_s_serviceTv);
            mTvHeaderDate = itemView.findViewById(R.id.t_s_headerDate);
            mImageViewDrop = itemView.findViewById(R.id.seDropListIv);
            mLinearlayout_drop = itemView.findViewById(R.id.detailsLl);
            mLinearLayoutname = itemView.findViewById(R.id.nameLl);
            mViewSelected = itemView.findViewById(R.id.seIndicatorView);
            mViewDown = itemView.findViewById(R.id.downView);
            mViewselect = itemView.findViewById(R.id.sclectiveView);


        }


    }


}
