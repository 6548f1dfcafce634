/*
 * Shows one row per service, each row holding two nested vertical lists: task records rendered by
 * CarePlanReminderAdapter and weekly task records rendered by CarePlanReminderWeekAdapter. Binding
 * reads the service type and both child lists from the outer record, hides a section whose list is
 * empty, and attaches fresh inner adapters. The Context given here is passed on to both inner
 * adapters for their drawables and used to build their layout managers.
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

public class CarePlanReminderConsecutiveAdapter extends RecyclerView.Adapter<CarePlanReminderConsecutiveAdapter.MyViewHolder> {

    /**
     * Passed to every inner adapter and layout manager; the row itself is inflated with the
     * parent's context.
     */
    Context context;
    List<CarePlanReminderConsecutiveListModel> carePlanReminderConsecutiveListModels;

    public CarePlanReminderConsecutiveAdapter(List<CarePlanReminderConsecutiveListModel> carePlanReminderConsecutiveListModels, Context carePlanDetailsActivty) {
        this.context = carePlanDetailsActivty;
        this.carePlanReminderConsecutiveListModels = carePlanReminderConsecutiveListModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_care_plan_reminder_consecutive, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CarePlanReminderConsecutiveListModel carePlanReminderConsecutiveListModel = carePlanReminderConsecutiveListModels.get(position);
        holder.serviceNameTv.setText(carePlanReminderConsecutiveListModel.getServiceType());
        // An empty child list hides its section; the inner adapter is still attached below and
        // just shows zero rows. Both child lists must be non-null because size() is called on
        // them.
        if (carePlanReminderConsecutiveListModel.getCarePlanReminderListModels().size()>0){
            holder.carePlanTasksLayout.setVisibility(View.VISIBLE);
        }else{
            holder.carePlanTasksLayout.setVisibility(View.GONE);
        }
        // A new adapter and layout manager are made on every bind, so a recycled holder drops the
        // children of the position it showed before. The inner adapter keeps a reference to the
        // outer record's own list.
        CarePlanReminderAdapter carePlanReminderAdapter = new CarePlanReminderAdapter(carePlanReminderConsecutiveListModel.getCarePlanReminderListModels(), context);
        // Not fixed, since the inner list length differs from one outer row to the next.
        holder.carePlanTasksRv.setHasFixedSize(false);
        holder.carePlanTasksRv.setLayoutManager(new LinearLayoutManager(context));
        holder.carePlanTasksRv.setAdapter(carePlanReminderAdapter);

        // The weekly section uses the same hide-when-empty rule independently of the task section,
        // so a row may show either, both or neither.
        if (carePlanReminderConsecutiveListModel.getCarePlanReminderListModelWeeks().size()>0){
            holder.carePlanTasksWeekLayout.setVisibility(View.VISIBLE);
        }else{
            holder.carePlanTasksWeekLayout.setVisibility(View.GONE);
        }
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
     * Holds the service label, both nested lists and the two section containers whose visibility
     * is switched on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView serviceNameTv;
        RecyclerView carePlanTasksRv,carePlanTasksWeekRv;
        LinearLayout carePlanTasksLayout,carePlanTasksWeekLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            serviceNameTv = itemView.findViewById(R.id.serviceNameTv);
            carePlanTasksRv = itemView.findViewById(R.id.carePlanTasksRv);
            carePlanTasksWeekRv = itemView.findViewById(R.id.carePlanTasksWeekRv);
            carePlanTasksLayout = itemView.findViewById(R.id.carePlanTasksLayout);
            carePlanTasksWeekLayout = itemView.findViewById(R.id.carePlanTasksWeekLayout);
        }
    }
}
