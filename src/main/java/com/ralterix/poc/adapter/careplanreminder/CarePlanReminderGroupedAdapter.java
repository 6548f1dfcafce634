/*
 * Shows the same nested structure as CarePlanReminderConsecutiveAdapter from the same record type,
 * but inflates a grouped row layout and also shows the record's visit details id. For each outer
 * row it sets the id and service type, hides the task or weekly section when its child list is
 * empty, and attaches a fresh CarePlanReminderAdapter and CarePlanReminderWeekAdapter. The stored
 * Context is passed on to both inner adapters and their layout managers.
 */
package com.ralterix.poc.adapter.careplanreminder;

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
import com.ralterix.poc.model.careplanreminder.CarePlanReminderConsecutiveListModel;

import java.util.List;

public class CarePlanReminderGroupedAdapter extends RecyclerView.Adapter<CarePlanReminderGroupedAdapter.MyViewHolder> {

    Context context;
    List<CarePlanReminderConsecutiveListModel> carePlanReminderConsecutiveListModels;

    public CarePlanReminderGroupedAdapter(List<CarePlanReminderConsecutiveListModel> carePlanReminderConsecutiveListModels, Context carePlanDetailsActivty) {
        this.context = carePlanDetailsActivty;
        this.carePlanReminderConsecutiveListModels = carePlanReminderConsecutiveListModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the grouped layout, which must contain the visit details id view in addition to the
        // ids used by the consecutive row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_care_plan_reminder_grouped, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CarePlanReminderConsecutiveListModel carePlanReminderConsecutiveListModel = carePlanReminderConsecutiveListModels.get(position);
        // The empty-string prefix turns the id and service type into Strings whatever their type,
        // so a numeric id is shown as text and a null is shown as "null".
        holder.visitDetailsIdTv.setText(""+carePlanReminderConsecutiveListModel.getVisitDetailsId());
        holder.serviceNameTv.setText(""+carePlanReminderConsecutiveListModel.getServiceType());
        // A section is hidden only when its list is empty; the list must be non-null because
        // size() is called on it.
        if (carePlanReminderConsecutiveListModel.getCarePlanReminderListModels().size()>0){
            holder.carePlanTasksLayout.setVisibility(View.VISIBLE);
        }else{
            holder.carePlanTasksLayout.setVisibility(View.GONE);
        }
        // Rebuilt on every bind so a reused holder shows only the current record's tasks; the
        // adapter reads the record's own list.
        CarePlanReminderAdapter carePlanReminderAdapter = new CarePlanReminderAdapter(carePlanReminderConsecutiveListModel.getCarePlanReminderListModels(), context);
        // Not fixed, because each outer row can carry a different number of tasks.
        holder.carePlanTasksRv.setHasFixedSize(false);
        holder.carePlanTasksRv.setLayoutManager(new LinearLayoutManager(context));
        holder.carePlanTasksRv.setAdapter(carePlanReminderAdapter);

        // Decided independently of the task section, so a row may show only weekly tasks, only
        // daily tasks, both or neither.
        if (carePlanReminderConsecutiveListModel.getCarePlanReminderListModelWeeks().size()>0){
            holder.carePlanTasksWeekLayout.setVisibility(View.VISIBLE);
        }else{
            holder.carePlanTasksWeekLayout.setVisibility(View.GONE);
        }
        // Same rebuild-per-bind pattern as the task list, with its own vertical layout manager.
        CarePlanReminderWeekAdapter carePlanReminderWeekAdapter = new CarePlanReminderWeekAdapter(carePlanReminderConsecutiveListModel.getCarePlanReminderListModelWeeks(), context);
        holder.carePlanTasksWeekRv.setHasFixedSize(false);
        holder.carePlanTasksWeekRv.setLayoutManager(new LinearLayoutManager(context));
        holder.carePlanTasksWeekRv.setAdapter(carePlanReminderWeekAdapter);
    }

    @Override
    public int getItemCount() {
        return carePlanReminderConsecutiveListModels.size();
    }

    /**
     * Caches the id and service labels, both nested lists and their section containers.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView visitDetailsIdTv,serviceNameTv;
        RecyclerView carePlanTasksRv,carePlanTasksWeekRv;
        LinearLayout carePlanTasksLayout,carePlanTasksWeekLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            visitDetailsIdTv = itemView.findViewById(R.id.visitDetailsIdTv);
            serviceNameTv = itemView.findViewById(R.id.serviceNameTv);
            carePlanTasksRv = itemView.findViewById(R.id.carePlanTasksRv);
            carePlanTasksWeekRv = itemView.findViewById(R.id.carePlanTasksWeekRv);
            carePlanTasksLayout = itemView.findViewById(R.id.carePlanTasksLayout);
            carePlanTasksWeekLayout = itemView.findViewById(R.id.carePlanTasksWeekLayout);
        }
    }
}
