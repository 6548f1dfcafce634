/*
 * Binds the task list of one consecutive care plan into the rows of a RecyclerView nested inside
 * each plan card. Each bind builds a title from the task name and whichever schedule parts are
 * present, shows the expected and completed counts, and fills two comment blocks that collapse
 * when their text is empty. Titles follow the same eight-way pattern as the single-plan task list,
 * but the tests for a missing start or end time differ.
 */
package com.ralterix.poc.adapter.careplanConsecutive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.model.consecutivecareplan.CarePlanTasksArray;

import java.util.List;

public class CarePlanTasksAdapter extends RecyclerView.Adapter<CarePlanTasksAdapter.MyViewHolder> {
    List<CarePlanTasksArray> carePlanTasksAdd;
    Context mContext;

    /**
     * The list reference is stored as given; getItemCount calls size() on it, so it must be
     * non-null.
     */
    public CarePlanTasksAdapter(List<CarePlanTasksArray> carePlanTasks, Context mContetx) {
        this.carePlanTasksAdd=carePlanTasks;
        this.mContext=mContetx;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView taskName,expectedTv,completedTv,taskInstructionTv,otherTaskInstructionTv;
        LinearLayout taskInstructionLayout,otherTaskInstructionLayout;
        /**
         * Resolves each child view once per holder, so later binds only write values.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            taskName=itemView.findViewById(R.id.tasknameTv);
            expectedTv=itemView.findViewById(R.id.expectedTv);
            completedTv=itemView.findViewById(R.id.completedtv);
            taskInstructionTv = itemView.findViewById(R.id.taskInstructionTv);
            otherTaskInstructionTv = itemView.findViewById(R.id.otherTaskInstructionTv);
            taskInstructionLayout = itemView.findViewById(R.id.taskInstructionLayout);
            otherTaskInstructionLayout = itemView.findViewById(R.id.otherTaskInstructionLayout);
        }
    }
    @NonNull
    @Override
    public CarePlanTasksAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_careplantasks_screen,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarePlanTasksAdapter.MyViewHolder holder, int position) {
        CarePlanTasksArray myplans=carePlanTasksAdd.get(position);
        // Weekdays count as missing only when equal to "", but start and end count as missing only
        // when equal to a single space " ", so an empty-string time falls into the branches for a
        // present value. All eight mixes are handled, so a reused row always gets a new title. For
        // example, weekdays "", start "08:00" and end "10:00" select the sixth branch and show
        // "Walk (08:00 - 10:00)", while start "08:00" with end " " shows "Walk (08:00)".
        if(myplans.getExpectedWeekDays().equalsIgnoreCase("") && myplans.getStartTime().equalsIgnoreCase(" ") && myplans.getEndTime().equalsIgnoreCase(" ")){
            holder.taskName.setText(myplans.getTaskName());
        } else if(!myplans.getExpectedWeekDays().equalsIgnoreCase("") && myplans.getStartTime().equalsIgnoreCase(" ") && myplans.getEndTime().equalsIgnoreCase(" ")){
            holder.taskName.setText(myplans.getTaskName() +" ("+myplans.getExpectedWeekDays()+")");
        } else if(!myplans.getExpectedWeekDays().equalsIgnoreCase("") && !myplans.getStartTime().equalsIgnoreCase(" ") && myplans.getEndTime().equalsIgnoreCase(" ")){
            holder.taskName.setText(myplans.getTaskName() +" ("+myplans.getExpectedWeekDays()+" "+myplans.getStartTime()+")");
        } else if(!myplans.getExpectedWeekDays().equalsIgnoreCase("") && !myplans.getStartTime().equalsIgnoreCase(" ") && !myplans.getEndTime().equalsIgnoreCase(" ")){
            holder.taskName.setText(myplans.getTaskName() +" ("+myplans.getExpectedWeekDays()+ " " +myplans.getStartTime()+" - "+myplans.getEndTime()+")");
        }
        else if(!myplans.getExpectedWeekDays().equalsIgnoreCase("") && myplans.getStartTime().equalsIgnoreCase(" ") && !myplans.getEndTime().equalsIgnoreCase(" ")){
            holder.taskName.setText(myplans.getTaskName() +" ("+myplans.getExpectedWeekDays()+ " " +myplans.getEndTime()+")");
        }
        else if(myplans.getExpectedWeekDays().equalsIgnoreCase("") && !myplans.getStartTime().equalsIgnoreCase(" ") && !myplans.getEndTime().equalsIgnoreCase(" ")){
            holder.taskName.setText(myplans.getTaskName() + " ("+myplans.getStartTime()+ " - " +myplans.getEndTime()+")");
        }
        else if(myplans.getExpectedWeekDays().equalsIgnoreCase("") && !myplans.getStartTime().equalsIgnoreCase(" ") && myplans.getEndTime().equalsIgnoreCase(" ")){
            holder.taskName.setText(myplans.getTaskName() +" ("+myplans.getStartTime()+")");
        }
        else if(myplans.getExpectedWeekDays().equalsIgnoreCase("") && myplans.getStartTime().equalsIgnoreCase(" ") && !myplans.getEndTime().equalsIgnoreCase(" ")){
            holder.taskName.setText(myplans.getTaskName() +" ("+myplans.getEndTime()+")");
        }
        // The empty-string prefix turns the count into text before setText, whatever type the
        // getter returns.
        holder.expectedTv.setText(""+myplans.getExpected());
        holder.completedTv.setText(""+myplans.getCompleted());
        holder.taskInstructionTv.setText(myplans.getTaskComments());
        holder.otherTaskInstructionTv.setText(myplans.getTaskOtherComments());
        // Both visibility branches are needed because holders are recycled, and the comment
        // strings must be non-null since length() is read. A block is shown for any text of one
        // character or more, including text that is only whitespace.
        if(myplans.getTaskComments().length() > 0){
            holder.taskInstructionLayout.setVisibility(View.VISIBLE);
        }else {
            holder.taskInstructionLayout.setVisibility(View.GONE);
        }
        if(myplans.getTaskOtherComments().length() > 0){
            holder.otherTaskInstructionLayout.setVisibility(View.VISIBLE);
        }else {
            holder.otherTaskInstructionLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return carePlanTasksAdd.size();
    }
}
