/*
 * Binds a list of care plan task records to cards, one per row, showing each record's task name,
 * expected count, weekdays and up to two instruction blocks. The adapter only reads the list it is
 * given, so whoever changes that list must call RecyclerView's notify methods. Each bind sets the
 * background and both block visibilities in every branch, because row holders are reused across
 * positions. Both CarePlanReminderConsecutiveAdapter and CarePlanReminderGroupedAdapter create one
 * of these per outer row.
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
import com.ralterix.poc.model.careplanreminder.CarePlanReminderListModel;

import java.util.List;

public class CarePlanReminderAdapter extends RecyclerView.Adapter<CarePlanReminderAdapter.MyViewHolder> {

    /**
     * Used to load the card background drawables during binding; inflation uses the parent's
     * context instead.
     */
    Context context;
    /**
     * Kept by reference, so the row count and binding follow changes made to the caller's list.
     */
    List<CarePlanReminderListModel> carePlanReminderListModels;

    public CarePlanReminderAdapter(List<CarePlanReminderListModel> carePlanReminderListModels, Context carePlanDetailsActivty) {
        this.context = carePlanDetailsActivty;
        this.carePlanReminderListModels = carePlanReminderListModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout's root parameters are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_care_plan_reminder, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CarePlanReminderListModel carePlanReminderListModel = carePlanReminderListModels.get(position);

        // Concatenating with an empty string hands setText a String whatever the getter returns,
        // so a number appears as text and a null appears as "null".
        holder.taskNameTv.setText(""+carePlanReminderListModel.getTaskName());
        holder.expectedDaysTv.setText(""+carePlanReminderListModel.getExpectedTasksCount());

        // A flag of "1", compared ignoring case, picks the required-today background; any other
        // value, including empty, picks the not-today one. The flag must be non-null. Card and
        // inner layout get the same drawable so the whole card matches.
        if (carePlanReminderListModel.getAuthorizedTaskFlag().equalsIgnoreCase("1")){
            holder.cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.careplan_required_today));
            holder.cardLinear.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.careplan_required_today));
        }else{
            holder.cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.careplan_required_not_today));
            holder.cardLinear.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.careplan_required_not_today));
        }

        /*If 1=Sunday, 2=Monday, 3=Tuesday, 4=Wednesday, 5=Thursday, 6=Friday, 7=Saturday*/
        String expectedWeekDays = carePlanReminderListModel.getExpectedWeekDays();
        // Each digit is swapped for a day abbreviation, and no abbreviation contains a digit, so
        // the order of the replacements does not matter. For example "1,3,5" becomes "Su,Tu,Th"
        // and "246" becomes "MWF"; separators and digits outside 1 to 7 pass through unchanged. An
        // empty string shows "NA"; the value must be non-null.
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

        // An empty comment hides its block and any other value shows it; the text is set either
        // way, so a recycled row never keeps the previous row's text or visibility.
        if (carePlanReminderListModel.getTaskComments().equalsIgnoreCase("")){
            holder.taskInstructionLayout.setVisibility(View.GONE);
        }else{
            holder.taskInstructionLayout.setVisibility(View.VISIBLE);
        }
        holder.taskInstructionTv.setText(carePlanReminderListModel.getTaskComments());

        // The second block follows the same rule independently of the first, so either, both or
        // neither block may show.
        if (carePlanReminderListModel.getTaskOtherComments().equalsIgnoreCase("")){
            holder.otherTaskInstructionLayout.setVisibility(View.GONE);
        }else{
            holder.otherTaskInstructionLayout.setVisibility(View.VISIBLE);
        }
        holder.otherTaskInstructionTv.setText(carePlanReminderListModel.getTaskOtherComments());
    }

    @Override
    public int getItemCount() {
        return carePlanReminderListModels.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets values on the
     * cached references.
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
