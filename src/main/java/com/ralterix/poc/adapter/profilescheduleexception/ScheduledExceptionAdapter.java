/*
 * Lists schedule exceptions as expandable cards. The header shows the start date reduced to day,
 * short month and year, and a drop icon toggles a details section. Expansion state lives in each
 * model's check flag, so it survives recycling and rebinding. Binding colours the card in layers:
 * first by expansion, then by the string colorFlag, which overrides the header background. The
 * drop click repaints header and footer by flag, and only flag "1" cards open
 * CreateExceptionActivity in update mode with the exception's fields.
 */
package com.ralterix.poc.adapter.profilescheduleexception;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.createexception.CreateExceptionActivity;
import com.ralterix.poc.model.scheduleexception.SchdeuleExceptionResponse;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Title: ScheduledExceptionAdapter
 * Description:This class lists the scheduled exceptions.
 */
public class ScheduledExceptionAdapter extends RecyclerView.Adapter<ScheduledExceptionAdapter.MyViewHolder> {
    /**
     * Caller's list, read by position; the drop toggle changes its models in place.
     */
    List<SchdeuleExceptionResponse> mlisst;
    Context mContext;
    /**
     * Scratch field that every bind reuses for the parsed start date; its value matters only
     * within the bind that set it.
     */
    private Date date;
    public ScheduledExceptionAdapter(List<SchdeuleExceptionResponse> dataOwnerLists, FragmentActivity activity) {
        super();
        this.mContext=activity;
        this.mlisst=dataOwnerLists;
    }

    @Override
    public ScheduledExceptionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schedule_exceptions_item_new, parent, false);
        return new ScheduledExceptionAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduledExceptionAdapter.MyViewHolder holder, int position) {
    //Model call
        SchdeuleExceptionResponse exceptionList = mlisst.get(position);
        //Set Titles
        holder.mTvExceptionType.setText(exceptionList.getExceptionType());
        holder.mTvStartDate.setText(exceptionList.getStartDate());
        holder.mTvEndDate.setText(exceptionList.getEndDate());
        holder.mTvDescription.setText(exceptionList.getDescription());

        //Set visibility based on postion
        if (position == 0) {
            // The small indicator is hidden only for the first card: position 0 hides it, and
            // position 1 onward shows it.
            holder.mViewsmall.setVisibility(View.GONE);
        } else {
            holder.mViewsmall.setVisibility(View.VISIBLE);
        }
        //Date Format
        SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);
        // The pattern expects month/day/year with 12-hour time and an AM/PM marker; Locale.US
        // makes that marker match English text whatever the device locale.
        try {
            // If this first parse fails, the catch below skips the whole header update, and the
            // header keeps the text the recycled view already had.
            input.parse(exceptionList.getStartDate());
            String tt = exceptionList.getStartDate();
            try {
                date = input.parse(tt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Get Calender instance
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Month names come from the device's default locale. Worked through: day 15 of the
            // third month gives month index 2, "March" in English, which the min(3, length) guard
            // cuts to "Mar" while also coping with names shorter than three letters. The header
            // then reads "15 Mar" followed by the year.
            String month = new DateFormatSymbols().getMonths()[cal.get(Calendar.MONTH)];
            String monthName = month.substring(0, Math.min(3, month.length()))+" "+cal.get(Calendar.YEAR);
            String dayName = cal.get(Calendar.DAY_OF_MONTH)+" "+monthName;
            holder.mTvheaderDate.setText(dayName);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //change color default condition
        if (!exceptionList.isCheck()) {
            // Collapsed look for models whose flag is false: details hidden, gray header
            // background and date text, and the down-arrow icon.
            exceptionList.setCheck(false);
            holder.mLinearlayout_drop.setVisibility(View.GONE);
            holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#e5e5e5"));
            holder.mTvheaderDate.setTextColor(Color.parseColor("#696969"));
            holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop);
        }
        //change color based on condition
        if (exceptionList.isCheck()) {
            // Expanded look for models whose flag is true: green header, details shown and the
            // up-arrow icon. The two blocks test opposite conditions, so exactly one runs per
            // bind.
            exceptionList.setCheck(true);
            holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#E3F1D8"));
            holder.mLinearlayout_drop.setVisibility(View.VISIBLE);
            holder.mTvheaderDate.setTextColor(Color.parseColor("#76bd43"));
            holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop_up);

        }
        //Change Background colors
        if (exceptionList.getColorFlag().equalsIgnoreCase("1")) {
            // Runs after the expansion blocks, so for flags "0" to "3" this header background
            // replaces the gray or green set above, while the header date colour from above stays.
            // "1" gets light blue with dark primary date text; the others get black date text on
            // gray, green or orange.
            holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
            holder.mTvStartDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            holder.mTvEndDate.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        } else if (exceptionList.getColorFlag().equalsIgnoreCase("0")) {
            holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
            holder.mTvStartDate.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTvEndDate.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (exceptionList.getColorFlag().equalsIgnoreCase("2")) {
            holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));
            holder.mTvStartDate.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTvEndDate.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (exceptionList.getColorFlag().equalsIgnoreCase("3")) {
            holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_orange));
            holder.mTvStartDate.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTvEndDate.setTextColor(mContext.getResources().getColor(R.color.black));
            }


        //drop details click
        holder.mImageViewDrop.setOnClickListener(view -> {
            if (exceptionList.isCheck()) {
                exceptionList.setCheck(false);
                holder.mLinearlayout_drop.setVisibility(View.GONE);
                //Change color1 view background
                if (exceptionList.getColorFlag().equalsIgnoreCase("1")) {
                    holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
                    holder.typeFooter .setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
                } else if (exceptionList.getColorFlag().equalsIgnoreCase("0")) {
                    holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
                    holder.typeFooter .setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
                } else if (exceptionList.getColorFlag().equalsIgnoreCase("2")) {
                    holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));
                    holder.typeFooter .setBackgroundColor(mContext.getResources().getColor(R.color.light_green));
                } else if (exceptionList.getColorFlag().equalsIgnoreCase("3")) {
                    holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_orange));
                    holder.typeFooter .setBackgroundColor(mContext.getResources().getColor(R.color.light_orange));
                }
                holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop);

            } else if (!exceptionList.isCheck()) {
                exceptionList.setCheck(true);
                //Change color1 view background
                if (exceptionList.getColorFlag().equalsIgnoreCase("1")) {
                    holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
                    holder.typeFooter .setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
                } else if (exceptionList.getColorFlag().equalsIgnoreCase("0")) {
                    holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
                    holder.typeFooter .setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
                } else if (exceptionList.getColorFlag().equalsIgnoreCase("2")) {
                    holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));
                    holder.typeFooter.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));
                } else if (exceptionList.getColorFlag().equalsIgnoreCase("3")) {
                    holder.mLinearLayoutname.setBackgroundColor(mContext.getResources().getColor(R.color.light_orange));
                    holder.typeFooter .setBackgroundColor(mContext.getResources().getColor(R.color.light_orange));
                }

                // Expanding shows the details and switches the icon to the up arrow; the collapse
                // branch above does the reverse.
                holder.mLinearlayout_drop.setVisibility(View.VISIBLE);
                holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop_up);

            }
        });
        // Only flag "1" cards open the edit screen; taps on other cards are ignored.
        holder.cardViewLayout.setOnClickListener(view -> {
            //Update Exception
            if (exceptionList.getColorFlag().equalsIgnoreCase("1")) {
                Intent intent = new Intent(mContext, CreateExceptionActivity.class);
                intent.putExtra("from", "update");
                intent.putExtra("exceptionId", exceptionList.getId());
                // The same key is put again below with getExceptionTypeId, and the later put
                // replaces the earlier one, so the receiver gets that id value.
                intent.putExtra("exceptionTypeId", exceptionList.getExceptionType());
                intent.putExtra("exceptionStartDate", exceptionList.getStartDate());
                intent.putExtra("exceptionEndDate", exceptionList.getEndDate());
                intent.putExtra("exceptionType", exceptionList.getExceptionType());
                intent.putExtra("exceptionTypeId", exceptionList.getExceptionTypeId());
                intent.putExtra("description", exceptionList.getDescription());
                // Launched from the stored activity context, so no new-task flag is needed.
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mlisst.size();
    }

    //View holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {

        //view bidings
        AppCompatTextView mTvExceptionType, mTvStartDate, mTvEndDate, mTvDescription,mTvheaderDate;
        //Image Binding
        AppCompatImageView mImageViewDrop;
        /**
         * mLinearlayout_drop is the details area that expands and collapses; mLinearLayoutname is
         * the header strip that every colour rule paints.
         */
        LinearLayout mLinearlayout_drop, mLinearLayoutname;
        LinearLayout typeFooter;
        View mViewSelected, mViewDown,mViewsmall;
         /**
          * Tap target that opens the edit screen for flag "1" cards.
          */
         RelativeLayout cardViewLayout;


        /**
         * Views are looked up once per holder, so each bind reads only the cached references.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mTvExceptionType = itemView.findViewById(R.id.s_e_expnameTv);
            mTvStartDate = itemView.findViewById(R.id.s_e_startdateTv);
            mTvEndDate = itemView.findViewById(R.id.s_e_enddateTv);
            mTvDescription = itemView.findViewById(R.id.s_e_descriptionTv);
            mTvheaderDate = itemView.findViewById(R.id.s_e_headerDateTv);
            mImageViewDrop = itemView.findViewById(R.id.s_e_DropListIv);
            mLinearlayout_drop = itemView.findViewById(R.id.s_e_detailsLl);
            mLinearLayoutname =itemView.findViewById(R.id.typeLl);
            typeFooter = itemView.findViewById(R.id.type_footer);
            mViewSelected = itemView.findViewById(R.id.s_e_indicatorView);
            mViewDown = itemView.findViewById(R.id.s_e_downView);
            mViewsmall = itemView.findViewById(R.id.s_e_indicatorsmallView);
            cardViewLayout =itemView.findViewById(R.id.cardView);
        }
    }

}
