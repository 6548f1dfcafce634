/*
 * Binds a list of certification records to rows of a RecyclerView, one inflated item layout per
 * record. Each row shows the name, the status text and an "acquired - expiry" date range. The name
 * turns red when the record's expired-colour flag is 1 and black otherwise. The adapter keeps the
 * caller's list by reference, not a copy, so changes the caller makes to it appear only after the
 * caller notifies the adapter.
 */
package com.ralterix.poc.adapter.certification;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.model.certfication.CertificationModel;

import java.util.List;

/**
 * CertificationAdapter
 */
public class CertificationAdapter extends RecyclerView.Adapter<CertificationAdapter.ViewHolder> {

    /**
     * Held by reference; its size gives getItemCount and its order gives the row positions.
     */
    private final List<CertificationModel> mCertificationModelList;
    private final Context mContext;


    /**
     * Constructor
     *
     * @param mCertificationModelList List<CertificationModel>
     * @param activity                Context
     */
    public CertificationAdapter(Context activity, List<CertificationModel> mCertificationModelList) {

        this.mCertificationModelList = mCertificationModelList;

        mContext = activity;
    }


    /**
     * On create view holder method
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    @NonNull
    @Override
    public CertificationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item gets the parent's
        // layout params and RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_certification, parent, false);
        return new CertificationAdapter.ViewHolder(view);
    }


    /**
     * On bind view holder method
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final CertificationModel myCertificationModel = mCertificationModelList.get(position);

        holder.mTextViewCertificationName.setText(myCertificationModel.getCertificationName());
        holder.mTextViewExpiry.setText(myCertificationModel.getCertificationStatus());
        // The two dates are joined with " - ", so an acquired date A and an expiry date B show as
        // "A - B".
        holder.mTextViewDate.setText(myCertificationModel.getAquiredDate() + " - " + myCertificationModel.getExpiryDate());
        // The colour is set in both branches because a recycled row keeps the colour of the record
        // it showed before. Without the else branch, a row that once showed a record with flag 1
        // would leave the next record red.
        if (myCertificationModel.getExpiredColorFlag() == 1) {
            holder.mTextViewCertificationName.setTextColor(Color.RED);
        } else {
            holder.mTextViewCertificationName.setTextColor(Color.BLACK);
        }



    }


    /**
     * On get item count method
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        return mCertificationModelList.size();
    }


    /**
     * View Holder Class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextViewCertificationName, mTextViewExpiry, mTextViewDate;

        /**
         * Constructor
         *
         * @param itemView View
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewCertificationName = itemView.findViewById(R.id.certicationNameTv);
            mTextViewExpiry = itemView.findViewById(R.id.text_view_expiry);
            mTextViewDate = itemView.findViewById(R.id.text_view_date);
        }
    }
}
