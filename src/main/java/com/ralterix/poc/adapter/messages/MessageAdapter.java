/*
 * Binds MesageResponse messages into expandable RecyclerView rows. Each row shows a two-line
 * preview of the message, with a background color chosen by whether getUserId() is 0. It also has
 * a details panel with the full message, a time and a formatted date. The model's isCheck flag
 * records whether the row is expanded: onBindViewHolder draws the row from it, and the drop-image
 * click handler flips it and updates the views in place without notifying the adapter. The date
 * label comes from parsing getCreatedOn() as month/day/year and rebuilding it as day, short month
 * name and year.
 */
package com.ralterix.poc.adapter.messages;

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
import com.ralterix.poc.model.MesageResponse;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    Context mContext;
    List<MesageResponse> mlist;
    /**
     * Holds the date parsed by the most recent bind; each bind writes it before reading it.
     */
    private Date date;

    public MessageAdapter(List<MesageResponse> mList, FragmentActivity activity) {
        mlist = mList;
        mContext = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_messages_item, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MesageResponse mesageResponse = mlist.get(position);
        // A recycled row may still carry the 15-line expanded limit, so each bind first resets it
        // to the collapsed, ellipsized two-line preview before looking at isCheck.
        holder.mTextViewName.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTextViewName.setMaxLines(2);
        // Both branches set the same text; only the background color differs, keyed on a user ID
        // of 0 versus any other value.
        if (mesageResponse.getUserId() == 0) {
            holder.mTextViewName.setText(mesageResponse.getMessage());
            holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#e5e5e5"));
        } else {
            holder.mTextViewName.setText(mesageResponse.getMessage());
            holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#E3F1D8"));
        }
        // Expanded look: shows the details panel, lets the preview grow to 15 lines, and colors
        // the message panel and date text by the same user-ID test.
        if (mesageResponse.isCheck()) {
            holder.mLinearlayout_drop.setVisibility(View.VISIBLE);
            holder.mTextViewName.setMaxLines(15);
            holder.mMessageLl.setBackgroundColor(Color.parseColor(mesageResponse.getUserId() == 0 ? "#e5e5e5" : "#E3F1D8"));
            holder.mtetxViewDate.setTextColor(Color.parseColor(mesageResponse.getUserId() == 0 ? "#696969" : "#76bd43"));
            holder.mViewSelected.setBackgroundResource(R.drawable.s_e_circle_select);
            holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop_up);
        } else if (!mesageResponse.isCheck()) {

            // The collapsed branch keeps the two-line limit set above and resets the panel,
            // indicator, date color and arrow, since a recycled row may still show the expanded
            // look.
            holder.mLinearlayout_drop.setVisibility(View.GONE);
            holder.mViewSelected.setBackgroundResource(R.drawable.s_e_circle_unselect);
            holder.mtetxViewDate.setTextColor(Color.parseColor("#696969"));
            holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop);

        }
        // Keeps the last 9 characters of getCreatedOn(); a value shorter than 9 characters gives
        // substring a negative index and throws.
        holder.mTvTime.setText(mesageResponse.getCreatedOn().substring(mesageResponse.getCreatedOn().length() - 9));
        holder.mTvmsg.setText(mesageResponse.getMessage());
        // The handler repeats the bind logic so the row changes at once, and flipping isCheck
        // keeps later rebinds consistent with what is on screen.
        holder.mImageViewDrop.setOnClickListener(view -> {
            if (mesageResponse.isCheck()) {
                mesageResponse.setCheck(false);
                holder.mLinearlayout_drop.setVisibility(View.GONE);
                holder.mLinearLayoutname.setVisibility(View.VISIBLE);

                holder.mTextViewName.setEllipsize(TextUtils.TruncateAt.END);
                holder.mTextViewName.setMaxLines(2);

                if (mesageResponse.getUserId() == 0) {
                    holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#e5e5e5"));

                } else {
                    holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#E3F1D8"));

                }
                holder.mViewSelected.setBackgroundResource(R.drawable.s_e_circle_unselect);
                holder.mtetxViewDate.setTextColor(Color.parseColor("#696969"));
                holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop);
            } else if (!mesageResponse.isCheck()) {
                // Expanding colors the message panel and date text by user ID, matching the
                // expanded branch of the bind.
                mesageResponse.setCheck(true);
                if (mesageResponse.getUserId() == 0) {
                    holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    holder.mMessageLl.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    holder.mtetxViewDate.setTextColor(Color.parseColor("#696969"));

                } else {
                    holder.mLinearLayoutname.setBackgroundColor(Color.parseColor("#E3F1D8"));
                    holder.mMessageLl.setBackgroundColor(Color.parseColor("#E3F1D8"));
                    holder.mtetxViewDate.setTextColor(Color.parseColor("#76bd43"));
                }
                holder.mLinearLayoutname.setVisibility(View.VISIBLE);
                holder.mTextViewName.setEllipsize(TextUtils.TruncateAt.END);
                holder.mTextViewName.setMaxLines(15);
                holder.mLinearlayout_drop.setVisibility(View.VISIBLE);
                holder.mViewSelected.setBackgroundResource(R.drawable.s_e_circle_select);

                holder.mImageViewDrop.setBackgroundResource(R.drawable.ic_drop_up);
            }
        });
        // SimpleDateFormat is lenient by default, and parse(String) reads from the start of the
        // text without needing to use all of it, so a value with a time after the date still
        // parses.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            // Date label is only shown when the creation date parses
            sdf.parse(mesageResponse.getCreatedOn());
            String createdon = mesageResponse.getCreatedOn();
            try {
                this.date = sdf.parse(createdon);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.getInstance() uses the default time zone and locale, which decide the day,
            // month and year read below.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The no-argument DateFormatSymbols uses the default locale, so month names follow the
            // device language even though parsing used Locale.US.
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();

            // Calendar.MONTH is zero-based like the months array. The name is cut to at most 3
            // characters, so in an English locale index 8, "September", becomes "Sep", and the
            // label then reads day, space, "Sep", space, year.
            String createdOn = months[cal.get(Calendar.MONTH)].substring(0, Math.min(3, months[cal.get(Calendar.MONTH)].length())) + " " + cal.get(Calendar.YEAR);
            String dateis = cal.get(Calendar.DATE) + " " + createdOn;

            holder.mtetxViewDate.setText(dateis);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mtetxViewDate, mTextViewName, mTvTime, mTvmsg;
        AppCompatImageView mImageViewDrop;
        LinearLayout mLinearlayout_drop, mLinearLayoutname, mMessageLl;
        View mViewSelected, mViewDown;

        public MyViewHolder(View view) {
            super(view);

            mtetxViewDate = view.findViewById(R.id.seDateTv);
            mTextViewName = view.findViewById(R.id.sEnameTv);
            mImageViewDrop = view.findViewById(R.id.seDropListIv);
            mLinearlayout_drop = view.findViewById(R.id.detailsLl);
            mLinearLayoutname = view.findViewById(R.id.nameLl);
            mViewSelected = view.findViewById(R.id.seIndicatorView);
            mViewDown = view.findViewById(R.id.downView);
            mTvmsg = view.findViewById(R.id.messageTv);
            mMessageLl = view.findViewById(R.id.messageLl);
            mTvTime = view.findViewById(R.id.seTimeTv);

        }
    }
}
