/*
 * Fills a list of weekly time card detail rows, each showing a procedure code and its reported
 * times. The list is raw-typed, and each element is cast to JWeeklyTimeCardDetailsArray when
 * bound. Every row uses the same layout, so there is one view type.
 */
package com.ralterix.poc.adapter.sectionlistdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.model.weeklytimecard.JWeeklyTimeCardDetailsArray;

import java.util.List;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.VieeHolder> {

    private final Context context;
    /**
     * Raw-typed, so any element that is not a JWeeklyTimeCardDetailsArray fails with a
     * ClassCastException only when its row is bound.
     */
    private final List visitDetailsList;

    public SectionListDataAdapter(Context context, List visitDetailsList) {
        this.context = context;
        this.visitDetailsList = visitDetailsList;
    }

    @Override
    public VieeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout's root layout attributes are not applied
        // against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_time_card, null);
        return new VieeHolder(v);
    }

    @Override
    public void onBindViewHolder(VieeHolder holder, int position) {
        JWeeklyTimeCardDetailsArray weeklyTimeCardDetailsArray =
                (JWeeklyTimeCardDetailsArray) visitDetailsList.get(position);
        holder.serviceName.setText(weeklyTimeCardDetailsArray.getProcedureCode());
        holder.reportedTimes.setText(weeklyTimeCardDetailsArray.getReportedTimes());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so entries added to the shared list show
        // up once the adapter is notified.
        return visitDetailsList.size();
    }

    /**
     * Caches the two text views that onBindViewHolder fills for each row.
     */
    public class VieeHolder extends RecyclerView.ViewHolder {
        TextView serviceName,reportedTimes;


        public VieeHolder(View itemView) {
            super(itemView);

            serviceName = (TextView) itemView.findViewById(R.id.serviceName);
            reportedTimes = (TextView) itemView.findViewById(R.id.reportedTimes);
        }
    }
}
