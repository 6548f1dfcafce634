/*
 * Shows one card per consecutive care plan, each with its service type, effective-from date and
 * visit times. Each card nests a second RecyclerView that lists that plan's tasks through
 * CarePlanTasksAdapter. Every bind builds a fresh inner adapter from the plan's task list, so the
 * inner rows always match the plan now bound to the reused card.
 */
package com.ralterix.poc.adapter.careplanConsecutive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.careplanconsecutive.CarePlanConsecutiveActivity;
import com.ralterix.poc.model.consecutivecareplan.CarePlanConsecutiveResponse;

import java.util.List;

public class CareplanConsecutiveAdapter extends RecyclerView.Adapter<CareplanConsecutiveAdapter.MyViewHolder> {
    List<CarePlanConsecutiveResponse> mListAdd;
    String PsName;
    String[] VistArray;
    Context mContetx;

    /**
     * The activity is kept as the context handed on to each nested adapter and its layout manager.
     */
    public CareplanConsecutiveAdapter(List<CarePlanConsecutiveResponse> mList, CarePlanConsecutiveActivity carePlanConsecutiveActivity, String psname, String[] ary) {
        mContetx=carePlanConsecutiveActivity;
        mListAdd=mList;
        PsName = psname;
        VistArray = ary;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView procedurename,timings,dates;
        LinearLayout carvViewLl,noTemsLL;
        RecyclerView mTaskRv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            procedurename=itemView.findViewById(R.id.procedureCodeTv);
            timings=itemView.findViewById(R.id.CareplantimingsTv);
            dates=itemView.findViewById(R.id.CareplanDateTv);
            mTaskRv=itemView.findViewById(R.id.CareplantasksRv);
            carvViewLl=itemView.findViewById(R.id.mainLlCard);
            noTemsLL=itemView.findViewById(R.id.notaskLl);

        }
    }

    @NonNull
    @Override
    public CareplanConsecutiveAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_careplanconsecutive_screen,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CareplanConsecutiveAdapter.MyViewHolder holder, int position) {
        CarePlanConsecutiveResponse mPlans=mListAdd.get(position);

        holder.procedurename.setText(mPlans.getServiceType());
        holder.dates.setText(mPlans.getCpEffectiveFrom());
        holder.timings.setText(mPlans.getVisitTimes());

        // The card is always shown and the no-tasks layout always hidden, even when the plan's
        // task list is empty.
        holder.carvViewLl.setVisibility(View.VISIBLE);
        holder.noTemsLL.setVisibility(View.GONE);

        //set adapter for all tasks
        CarePlanTasksAdapter cNestedAdapter = new CarePlanTasksAdapter(mPlans.getCarePlanTasksArray(),mContetx);
        // Size is not fixed because each plan brings a task list of its own length. A new
        // LinearLayoutManager is attached on every bind, so the nested list lays out vertically
        // from scratch each time.
        holder.mTaskRv.setHasFixedSize(false);
        holder.mTaskRv.setLayoutManager(new LinearLayoutManager(mContetx));
        holder.mTaskRv.setAdapter(cNestedAdapter);
    }

    @Override
    public int getItemCount() {
        return mListAdd.size();
    }
}
