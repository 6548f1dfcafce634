/*
 * Binds a list of care plan tasks to RecyclerView rows, one task per row. Each bind builds a title
 * from the task name plus whichever of weekdays, start time and end time are non-empty. It then
 * fills the expected and completed counts and the two comment texts, and hides each comment block
 * when its text is empty. The constructor stores the list reference, so changes to that list show
 * only after the owner notifies the adapter.
 */
package com.ralterix.poc.adapter.careplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
import com.ralterix.poc.model.sampletestcareplan.CarePlanTask;

import java.util.List;

public class CarePlanAdapter extends RecyclerView.Adapter<CarePlanAdapter.MyViewHolder> {
    Context context;
    List<CarePlanTask> mList;

    public CarePlanAdapter(List<CarePlanTask> mList, CarePlanDetailsActivity carePlanDetailsActivity) {
        this.context = carePlanDetailsActivity;
        this.mList = mList;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTvtaskname,mTvexpected,mTvcompleted,taskInstructionTv,otherTaskInstructionTv;
        LinearLayout taskInstructionLayout,otherTaskInstructionLayout;

        /**
         * Looks up each child view once, so binding only sets values on cached references.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvtaskname = itemView.findViewById(R.id.cp_tasknameTv);
            mTvexpected = itemView.findViewById(R.id.cp_expectedTv);
            mTvcompleted = itemView.findViewById(R.id.cp_completed);
            taskInstructionTv = itemView.findViewById(R.id.taskInstructionTv);
            otherTaskInstructionTv = itemView.findViewById(R.id.otherTaskInstructionTv);
            taskInstructionLayout = itemView.findViewById(R.id.taskInstructionLayout);
            otherTaskInstructionLayout = itemView.findViewById(R.id.otherTaskInstructionLayout);
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_care_plan, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CarePlanTask plan = mList.get(position);
        // The eight branches cover every empty/non-empty mix of weekdays, start and end, so a
        // recycled row always gets a new title. A field counts as empty only when it equals "",
        // and a null getter result throws here. For example, weekdays "Mon, Wed", start "09:00"
        // and end "" give "Walk (Mon, Wed 09:00)", and with end "10:00" as well the title is "Walk
        // (Mon, Wed 09:00 - 10:00)".
        if(plan.getExpectedWeekDays().equalsIgnoreCase("") && plan.getStartTime().equalsIgnoreCase("") && plan.getEndTime().equalsIgnoreCase("")){
            holder.mTvtaskname.setText(plan.getTaskName());
        } else if(!plan.getExpectedWeekDays().equalsIgnoreCase("") && plan.getStartTime().equalsIgnoreCase("") && plan.getEndTime().equalsIgnoreCase("")){
            holder.mTvtaskname.setText(plan.getTaskName() +" ("+plan.getExpectedWeekDays()+")");
        } else if(!plan.getExpectedWeekDays().equalsIgnoreCase("") && !plan.getStartTime().equalsIgnoreCase("") && plan.getEndTime().equalsIgnoreCase("")){
            holder.mTvtaskname.setText(plan.getTaskName() +" ("+plan.getExpectedWeekDays()+" "+plan.getStartTime()+")");
        } else if(!plan.getExpectedWeekDays().equalsIgnoreCase("") && !plan.getStartTime().equalsIgnoreCase("") && !plan.getEndTime().equalsIgnoreCase("")){
            holder.mTvtaskname.setText(plan.getTaskName() +" ("+plan.getExpectedWeekDays()+ " " +plan.getStartTime()+" - "+plan.getEndTime()+")");
        }
        else if(!plan.getExpectedWeekDays().equalsIgnoreCase("") && plan.getStartTime().equalsIgnoreCase("") && !plan.getEndTime().equalsIgnoreCase("")){
            holder.mTvtaskname.setText(plan.getTaskName() +" ("+plan.getExpectedWeekDays()+ " " +plan.getEndTime()+")");
        }
        else if(plan.getExpectedWeekDays().equalsIgnoreCase("") && !plan.getStartTime().equalsIgnoreCase("") && !plan.getEndTime().equalsIgnoreCase("")){
            holder.mTvtaskname.setText(plan.getTaskName() + " ("+plan.getStartTime()+ " - " +plan.getEndTime()+")");
        }

        else if(plan.getExpectedWeekDays().equalsIgnoreCase("") && !plan.getStartTime().equalsIgnoreCase("") && plan.getEndTime().equalsIgnoreCase("")){
            holder.mTvtaskname.setText(plan.getTaskName() +" ("+plan.getStartTime()+")");
        }
        else if(plan.getExpectedWeekDays().equalsIgnoreCase("") && plan.getStartTime().equalsIgnoreCase("") && !plan.getEndTime().equalsIgnoreCase("")){
            holder.mTvtaskname.setText(plan.getTaskName() +" ("+plan.getEndTime()+")");
        }
        // Concatenating with an empty string turns the value into text whatever the getter's type,
        // so setText receives a string.
        holder.mTvexpected.setText(""+plan.getExpected());
        holder.mTvcompleted.setText(""+plan.getCompleted());
        holder.taskInstructionTv.setText(plan.getTaskComments());
        holder.otherTaskInstructionTv.setText(plan.getTaskOtherComments());
        // Visibility is set in both branches because holders are reused; without the else, a row
        // with comments would leave its block visible for a later task with none. The comment
        // getters must not return null, since length() is called on them.
        if(plan.getTaskComments().length() > 0){
            holder.taskInstructionLayout.setVisibility(View.VISIBLE);
        }else {
            holder.taskInstructionLayout.setVisibility(View.GONE);
        }
        if(plan.getTaskOtherComments().length() > 0){
            holder.otherTaskInstructionLayout.setVisibility(View.VISIBLE);
        }else {
            holder.otherTaskInstructionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
