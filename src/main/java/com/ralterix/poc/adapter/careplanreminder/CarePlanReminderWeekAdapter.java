/*
 * Binds weekly care plan task records to cards with the same row layout and the same rules as
 * CarePlanReminderAdapter, but reads CarePlanReminderListModelWeek records. Each row shows the
 * task name, expected count, weekdays as day abbreviations and up to two instruction blocks. The
 * background is picked from the authorization flag, and every branch sets its views so a reused
 * holder carries nothing over from an earlier position. The consecutive and grouped adapters
 * create one of these per outer row for its weekly list.
 */
package com.ralterix.poc.adapter.careplanreminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.model.careplanreminder.CarePlanReminderListModelWeek;

import java.util.List;

public class CarePlanReminderWeekAdapter extends RecyclerView.Adapter<CarePlanReminderWeekAdapter.MyViewHolder> {

    /**
     * Used only to load card background drawables while binding.
     */
    Context context;
    /**
     * Held by reference, so the caller's list and this adapter's rows stay the same list.
     */
    List<CarePlanReminderListModelWeek> carePlanReminderListModelWeeks;

    public CarePlanReminderWeekAdapter(List<CarePlanReminderListModelWeek> carePlanReminderListModelWeeks, Context carePlanDetailsActivty) {
        this.context = carePlanDetailsActivty;
        this.carePlanReminderListModelWeeks = carePlanReminderListModelWeeks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same row layout as CarePlanReminderAdapter, so both adapters rely on the
        // same view ids and a change to that layout affects both.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_care_plan_reminder, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CarePlanReminderListModelWeek carePlanReminderListModelWeek = carePlanReminderListModelWeeks.get(position);

        // The empty-string prefix gives setText a String whatever the getter returns, so a count
        // shows as text and a null shows as "null".
        holder.taskNameTv.setText(""+carePlanReminderListModelWeek.getTaskName());
        holder.expectedDaysTv.setText(""+carePlanReminderListModelWeek.getExpectedTasksCount());

        // "1", ignoring case, selects the required-today drawable and anything else selects the
        // not-today one; the flag must be non-null. Card and inner layout get the same drawable.
        if (carePlanReminderListModelWeek.getAuthorizedTaskFlag().equalsIgnoreCase("1")){
            holder.cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.careplan_required_today));
            holder.cardLinear.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.careplan_required_today));
        }else{
            holder.cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.careplan_required_not_today));
            holder.cardLinear.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.careplan_required_not_today));
        }

        /*If 1=Sunday, 2=Monday, 3=Tuesday, 4=Wednesday, 5=Thursday, 6=Friday, 7=Saturday*/
        String expectedWeekDays = carePlanReminderListModelWeek.getExpectedWeekDays();
        // Digits become day abbreviations; since none of the replacements contains a digit, their
        // order is irrelevant. "1,7" becomes "Su,Sa" and "35" becomes "TuTh"; other characters,
        // including digits outside 1 to 7, stay as they are. An empty value shows "NA"; a null one
        // cannot be handled here.
        if (expectedWeekDays.length()>0){
            expectedWeekDays = expectedWeekDays.replace("1", "Su");
            expectedWeekDays = expectedWeekDays.replace("2", "M");
            expectedWeekDays = expectedWeekDays.replace("3", "Tu");
            expectedWeekDays = expectedWeekDays.replace("4", "W");
            expectedWeekDays = expectedWeekDays.replace("5", "Th");
            expectedWeekDays = expectedWeekDays.replace("6", "F");
            expectedWeekDays = expectedWeekDays.replace("7", "Sa");
            holder.daysInWeekTv.setText(expectedWeekDays);
        }else{
            holder.daysInWeekTv.setText("NA");
        }

        // Visibility is set in both branches and the text is always assigned, because the holder
        // may last have shown a row with different comments.
        if (carePlanReminderListModelWeek.getTaskComments().equalsIgnoreCase("")){
            holder.taskInstructionLayout.setVisibility(View.GONE);
        }else{
            holder.taskInstructionLayout.setVisibility(View.VISIBLE);
        }
        holder.taskInstructionTv.setText(carePlanReminderListModelWeek.getTaskComments());

        // The other-comments block is shown or hidden on its own, regardless of the first block.
        if (carePlanReminderListModelWeek.getTaskOtherComments().equalsIgnoreCase("")){
            holder.otherTaskInstructionLayout.setVisibility(View.GONE);
        }else{
            holder.otherTaskInstructionLayout.setVisibility(View.VISIBLE);
        }
        holder.otherTaskInstructionTv.setText(carePlanReminderListModelWeek.getTaskOtherComments());
    }

    @Override
    public int getItemCount() {
        return carePlanReminderListModelWeeks.size();
    }

    /**
     * Looks up the same view ids as CarePlanReminderAdapter's holder, once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView taskNameTv,expectedDaysTv,daysInWeekTv,taskInstructionTv,otherTaskInstructionTv;
        LinearLayout taskInstructionLayout,otherTaskInstructionLayout,cardLinear;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            taskNameTv = itemView.findViewById(R.id.taskNameTv);
            expectedDaysTv = itemView.findViewById(R.id.expectedDaysTv);
            daysInWeekTv = itemView.findViewById(R.id.daysInWeekTv);
            cardView = itemView.findViewById(R.id.cardView);
            cardLinear = itemView.findViewById(R.id.cardLinear);
            taskInstructionLayout = itemView.findViewById(R.id.taskInstructionLayout);
            otherTaskInstructionLayout = itemView.findViewById(R.id.otherTaskInstructionLayout);
            taskInstructionTv = itemView.findViewById(R.id.taskInstructionTv);
            otherTaskInstructionTv = itemView.findViewById(R.id.otherTaskInstructionTv);
        }
    }
}
