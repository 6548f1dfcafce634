/*
 * Lists visit punch records for editing, one card per EditPunchesResponse, showing person name,
 * service type, arrival date, start and end times, and mileage. onBindViewHolder chooses the card
 * and header backgrounds from the record's colour flag and wires three text buttons, each starting
 * a different activity with extras taken from the bound record. The edit-punches button goes
 * through navigateToEditPunchesScreen, which sends the record's fields mostly under numbered item
 * keys; the progress-notes and tasks buttons send a smaller set. The list is stored as passed, so
 * changes to it need an adapter notification.
 */
package com.ralterix.poc.adapter.editpunches;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.editpunches.EditProgressNotesActivity;
import com.ralterix.poc.activities.editpunches.EditPunchesActivity;
import com.ralterix.poc.activities.editpunches.EditTasksActivity;
import com.ralterix.poc.model.EditPunchesResponse;

import java.util.List;

public class EditPunchesAdapter extends RecyclerView.Adapter<EditPunchesAdapter.MyViewHolder> {
    List<EditPunchesResponse> mList;
    Context mContext;

    /**
     * The activity is kept as the context for drawables, strings and starting activities.
     */
    public EditPunchesAdapter(List<EditPunchesResponse> editpunchList, FragmentActivity activity) {
        mContext = activity;
        mList = editpunchList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_editpunches, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final EditPunchesResponse editPunchesResponse = mList.get(position);
        holder.ServiceCode.setText(editPunchesResponse.getSupervisorId() + "");
        holder.ServiceCode.setText(editPunchesResponse.getServiceType());
        holder.psName.setText(editPunchesResponse.getPsName());
        holder.dateTv.setText(editPunchesResponse.getArrivalDate());
        holder.startTime.setText(editPunchesResponse.getArrivalTime());
        holder.endTime.setText(editPunchesResponse.getDepartureTime());
        // Flags 1, 0, 2 and 3 each pick one drawable for both the card and the header. Any other
        // value leaves whatever background the holder already had, and a null flag throws.
        if (editPunchesResponse.getColourFlag().equalsIgnoreCase("1")) {
            holder.cardView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.exception_availability_editpunch_blue));
            holder.detailsHead.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.exception_availability_editpunch_blue));
        } else if (editPunchesResponse.getColourFlag().equalsIgnoreCase("0")) {
            holder.cardView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.schdedules_bg));
            holder.detailsHead.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.schdedules_bg));
        } else if (editPunchesResponse.getColourFlag().equalsIgnoreCase("2")) {
            holder.cardView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.schedules_select));
            holder.detailsHead.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.schedules_select));
        } else if (editPunchesResponse.getColourFlag().equalsIgnoreCase("3")) {
            holder.cardView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.exception_availability_editpunch));
            holder.detailsHead.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.exception_availability_editpunch));
        }
        // The label and the value are joined with no separator, so any spacing must come from the
        // string resource.
        holder.arrivalMileageTv.setText(mContext.getString(R.string.arrival_mileage) + editPunchesResponse.getArrivalMileage());
        holder.errandMileageTv.setText(mContext.getString(R.string.errand_mileage) + editPunchesResponse.getErrandMileage());
        // Each bind sets fresh listeners that capture the record bound here, so a tap on a
        // recycled holder acts on the row it currently shows.
        holder.editPunchesTv.setOnClickListener(view -> navigateToEditPunchesScreen(editPunchesResponse));
        holder.editProgressNotesTv.setOnClickListener(view -> {
            // The person name goes under item14, the same key navigateToEditPunchesScreen uses,
            // while the tasks screen receives it as psName.
            Intent intent = new Intent(mContext, EditProgressNotesActivity.class);
            intent.putExtra("departureInfoId", editPunchesResponse.getDepartureInfoId());
            intent.putExtra("item14", editPunchesResponse.getPsName());
            intent.putExtra("serviceType", editPunchesResponse.getServiceType());
            mContext.startActivity(intent);
        });
        holder.editTasksTv.setOnClickListener(view -> {
            // Besides the departure id, name and service type, this also sends visitDetailsId and
            // officeId.
            Intent intent = new Intent(mContext, EditTasksActivity.class);
            intent.putExtra("departureInfoId", editPunchesResponse.getDepartureInfoId());
            intent.putExtra("psName", editPunchesResponse.getPsName());
            intent.putExtra("serviceType", editPunchesResponse.getServiceType());
            intent.putExtra("visitDetailsId", editPunchesResponse.getVisitDetailsId());
            intent.putExtra("officeId", editPunchesResponse.getOfficeId());
            mContext.startActivity(intent);
        });
    }

    /**
     * Packs the record into extras for EditPunchesActivity. The receiving screen must read the
     * same keys, because a mismatched key just reads as an absent extra there instead of failing
     * here.
     */
    private void navigateToEditPunchesScreen(EditPunchesResponse editPunchesResponse) {
        Intent intent = new Intent(mContext, EditPunchesActivity.class);
        // item1 to item4 carry the arrival and departure date and time. item5 to item13 carry, in
        // order, the visit details, office, arrival info, departure info, person, service and
        // supervisor ids, then the two last-updated values.
        intent.putExtra("item1", editPunchesResponse.getArrivalDate());
        intent.putExtra("item2", editPunchesResponse.getArrivalTime());
        intent.putExtra("item3", editPunchesResponse.getDepartureDate());
        intent.putExtra("item4", editPunchesResponse.getDepartureTime());
        intent.putExtra("item5", editPunchesResponse.getVisitDetailsId());
        intent.putExtra("item6", editPunchesResponse.getOfficeId());
        intent.putExtra("item7", editPunchesResponse.getArrivalInfoId());
        intent.putExtra("item8", editPunchesResponse.getDepartureInfoId());
        intent.putExtra("item9", editPunchesResponse.getPsId());
        intent.putExtra("item10", editPunchesResponse.getServiceId());
        intent.putExtra("item11", editPunchesResponse.getSupervisorId());
        intent.putExtra("item12", editPunchesResponse.getArrivalLastUpdated());
        intent.putExtra("item13", editPunchesResponse.getDepartureLastUpdated());
        intent.putExtra("serviceType", editPunchesResponse.getServiceType());
        intent.putExtra("item14", editPunchesResponse.getPsName());
        intent.putExtra("item15", editPunchesResponse.getService());
        // item16 and item17 carry the arrival and departure adjust-reason ids.
        intent.putExtra("item16", editPunchesResponse.getArrivalAdjustReasonsId());
        intent.putExtra("item17", editPunchesResponse.getDepartureAdjustReasonsId());
        intent.putExtra("arrivalMileage", editPunchesResponse.getArrivalMileage());
        intent.putExtra("errandMileage", editPunchesResponse.getErrandMileage());
        intent.putExtra("arrivalMileageFlag", editPunchesResponse.getArrivalMileageFlag());
        // The errandMileageFlag key is filled from getMileageFlag.
        intent.putExtra("errandMileageFlag", editPunchesResponse.getMileageFlag());
        intent.putExtra("arrivalEditFlag", editPunchesResponse.getArrivalEditFlag());
        intent.putExtra("departureEditFlag", editPunchesResponse.getDepartureEditFlag());
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * After binding, ServiceCode shows the service type.
         */
        AppCompatTextView psName, ServiceCode, startTime, endTime, dateTv, errandMileageTv, arrivalMileageTv, editProgressNotesTv, editPunchesTv, editTasksTv;
        RelativeLayout cardView;
        LinearLayout detailsHead;

        /**
         * Looks up each view once per holder so binding only sets values. findViewById returns
         * null for an ID missing from the inflated layout, which leaves that field null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            psName = itemView.findViewById(R.id.c_p_ps_name);
            ServiceCode = itemView.findViewById(R.id.c_p_CodeTv);
            startTime = itemView.findViewById(R.id.e_p_startTimeTv);
            endTime = itemView.findViewById(R.id.e_p_endTimeTv);
            cardView = itemView.findViewById(R.id.cardView);
            detailsHead = itemView.findViewById(R.id.detailshead);
            dateTv = itemView.findViewById(R.id.dateTv);
            errandMileageTv = itemView.findViewById(R.id.errandMileageTv);
            arrivalMileageTv = itemView.findViewById(R.id.arrivalMileageTv);
            editProgressNotesTv = itemView.findViewById(R.id.editProgressNotesTv);
            editPunchesTv = itemView.findViewById(R.id.editPunchesTv);
            editTasksTv = itemView.findViewById(R.id.editTasksTv);
        }
    }
}
