/*
 * Shows one text row per preference model, and binding sets each model's check flag to true, so
 * every row that has been displayed counts as selected in the caller's list. The adapter keeps the
 * caller's list object itself, not a copy, and each row's divider view is hidden only at the last
 * position.
 */
package com.ralterix.poc.adapter.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.model.prefrence.PrefrenceModel;

import java.util.List;

/**
 * Title: PreferenceAdapter
 * Description:This class lists preferences and marks each bound one as checked.
 */
public class PreferenceAdapter extends RecyclerView.Adapter<PreferenceAdapter.MyViewHolder> {
    /**
     * Same list object the caller passed in; binding writes the check flag back into its models.
     */
    private final List<PrefrenceModel> mPrefrenceModelList;
    private final Context mContext;
    public PreferenceAdapter(Context context,List<PrefrenceModel> prefrenceModelList) {
        mPrefrenceModelList = prefrenceModelList;
        this.mContext=context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the list itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PrefrenceModel prefrenceModel = mPrefrenceModelList.get(position);
        holder.mTextViewPrefrence.setText(prefrenceModel.getPreference());
        //Select every bound preference
        prefrenceModel.setCheck(true);
        // Only the final row hides its divider; with 4 items, position 3 gets GONE. Every other
        // position is set VISIBLE explicitly because a recycled holder keeps whatever visibility
        // it had before.
        if (position==mPrefrenceModelList.size()-1){
            holder.mView.setVisibility(View.GONE);
        }else {
            holder.mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mPrefrenceModelList.size();
    }

    //View holder class
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView mTextViewPrefrence;
        View mView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTextViewPrefrence = itemView.findViewById(R.id.preference_tv);
            mView = itemView.findViewById(R.id.viewPreference);
        }

    }
}
