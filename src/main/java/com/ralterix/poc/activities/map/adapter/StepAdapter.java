/*
 * Binds the route's steps into rows: onCreateViewHolder inflates the row layout and the ViewHolder
 * finds its two text views once, then onBindViewHolder fills them from the step at each position.
 */
package com.ralterix.poc.activities.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.map.steps.Steps;

import java.util.List;

/**
 * The route's step list: each row shows the step's instruction (markup from the directions
 * answer, rendered) and its distance text.
 */
public class StepAdapter extends RecyclerView.Adapter<StepAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Kept by reference, not copied; a change to the list appears only after the adapter is
     * notified.
     */
    private final List<Steps> mStepList;

    public StepAdapter(Context context, List<Steps> stepList) {
        this.mContext = context;
        this.mStepList = stepList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_step_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Steps step = mStepList.get(position);
        // Legacy mode turns the instruction's markup into styled text; DirectionFinder fills this
        // field with optString, which gives "" rather than null.
        holder.mTvInstruction.setText(HtmlCompat.fromHtml(step.getHtmInstructions(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Shows the service's own distance text, not the metre value, so the step's distance must
        // be set.
        holder.mTvDistance.setText(step.getStepDistance().text);
    }

    @Override
    public int getItemCount() {
        return mStepList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTvInstruction, mTvDistance;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per row view and reused on each bind.
            mTvInstruction = itemView.findViewById(R.id.tv_step_instruction);
            mTvDistance = itemView.findViewById(R.id.tv_step_distance);
        }
    }
}
