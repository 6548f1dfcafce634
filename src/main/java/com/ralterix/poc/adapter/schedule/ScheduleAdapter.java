/*
 * Binds one row per scheduled visit and sends each tap to the screen that fits the visit's state.
 * onBindViewHolder works out three booleans from the row's flags (special, clockedIn, done). It
 * uses them both to show or hide the Clock In, Clock Out and care plan buttons and to decide what
 * a tap on the row does. Clock In always goes through startGrouped with dataflag 1. Clock Out
 * first writes the visit into the static ConfigParameters, then picks the grouped,
 * consecutive-services or consecutive clock-out screen through isConsecutive and consecutiveFlag.
 */
package com.ralterix.poc.adapter.schedule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.careplanconsecutive.CarePlanConsecutiveActivity;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.map.MapsActivity;
import com.ralterix.poc.activities.nonclientvisit.NonClientVisitActivity;
import com.ralterix.poc.activities.pocvisitverification.POCVisitVerificationActivity;
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.scheduleexception.ScheduleDcsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's visits of the DCS. The row's txnFlag tells the visit's state: "arrival" means clocked in
 * (Clock Out is offered), "departure" means done (a tap opens the visit verification), anything
 * else means not started (Clock In is offered). arrivalFlag / departureFlag of "1" allow the
 * clock in / clock out of the office. A row with specialFlag "1" is a non-client shift.
 * consecutiveFlag 1 clocks out through the consecutive services screen, 2 through the linked
 * consecutive clock-out of the visits in visitDetailsIds.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyViewHolder> {

    /**
     * Visit details of a single-visit clock-out, read by the summary and signature screens under
     * the "sche" flag.
     */
    public static ArrayList<VisitdetailsResponse> ScheduleClockoutList = new ArrayList<>();

    /**
     * Kept by reference as passed in, and read directly by getItemCount and onBindViewHolder, so
     * it must not be null.
     */
    List<ScheduleDcsResponse> mList;
    /**
     * Holds the FragmentActivity given to the constructor, so every startActivity here starts from
     * an Activity context.
     */
    Context mContext;

    public ScheduleAdapter(List<ScheduleDcsResponse> scheduleList, FragmentActivity activity) {
        mList = scheduleList;
        mContext = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schedule, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every listener below is set again on each bind, so a recycled holder never keeps acting
        // on the visit it showed before.
        final ScheduleDcsResponse schedule = mList.get(position);
        holder.nameTv.setText(schedule.getPsName());
        holder.serviceTv.setText(schedule.getServiceType());
        holder.timeTv.setText(schedule.getVisitTimes());
        holder.addressTv.setText(schedule.getAddress());

        // The constant goes first so a null flag counts as not special rather than throwing.
        boolean special = "1".equals(schedule.getSpecialFlag());
        // A null or unknown txnFlag leaves both clockedIn and done false, which the code treats as
        // not started.
        boolean clockedIn = "arrival".equalsIgnoreCase(schedule.getTxnFlag());
        boolean done = "departure".equalsIgnoreCase(schedule.getTxnFlag());
        // Clock In needs all four conditions. For example, txnFlag null, arrivalFlag "1" and
        // specialFlag "0" show it; txnFlag "Arrival" hides it whatever arrivalFlag is.
        holder.clockInTv.setVisibility(!special && !clockedIn && !done && "1".equals(schedule.getArrivalFlag()) ? View.VISIBLE : View.GONE);
        // A done visit shows neither button, because clockedIn and done cannot both be true.
        holder.clockOutTv.setVisibility(!special && clockedIn && "1".equals(schedule.getDepartureFlag()) ? View.VISIBLE : View.GONE);
        holder.carePlanTv.setVisibility(special ? View.GONE : View.VISIBLE);

        holder.clockInTv.setOnClickListener(v -> startGrouped(schedule, 1));
        holder.clockOutTv.setOnClickListener(v -> clockOut(schedule));

        // special is tested first, so a non-client shift opens NonClientVisitActivity even when
        // its txnFlag is "departure". Rows that are not started or clocked in do nothing when
        // tapped.
        holder.itemView.setOnClickListener(v -> {
            if (special) {
                Intent intent = new Intent(mContext, NonClientVisitActivity.class);
                intent.putExtra("item2", schedule.getOfficeId());
                intent.putExtra("item8", schedule.getTxnFlag());
                mContext.startActivity(intent);
            } else if (done) {
                // The verification screen gets no extras from this row.
                mContext.startActivity(new Intent(mContext, POCVisitVerificationActivity.class));
            }
        });

        // A tap on the address opens the map with the person's ids, separately from the row tap.
        holder.addressTv.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MapsActivity.class);
            intent.putExtra("address", schedule.getAddress());
            intent.putExtra("psid", schedule.getPsId());
            intent.putExtra("psAddressId", schedule.getPsAddressId());
            mContext.startActivity(intent);
        });

        // Consecutive visits show the care plans of the whole run, others the plan of this visit.
        holder.carePlanTv.setOnClickListener(v -> {
            Intent intent;
            if (isConsecutive(schedule)) {
                intent = new Intent(mContext, CarePlanConsecutiveActivity.class);
                intent.putExtra("visitids", schedule.getVisitDetailsIds());
                intent.putExtra("name", schedule.getPsName());
            } else {
                intent = new Intent(mContext, CarePlanDetailsActivity.class);
                intent.putExtra("psname", schedule.getPsName());
                // Appending "" turns the id into a String extra, while the consecutive branch
                // passes the id list as returned.
                intent.putExtra("visitid", schedule.getVisitDetailsId() + "");
            }
            mContext.startActivity(intent);
        });
    }

    /**
     * Both parts must hold. A null or zero flag, or a null or empty id list, makes the visit
     * single; for example consecutiveFlag 2 with visitDetailsIds null clocks out through the
     * grouped screen.
     */
    private boolean isConsecutive(ScheduleDcsResponse schedule) {
        return schedule.getConsecutiveFlag() != null && schedule.getConsecutiveFlag() > 0
                && schedule.getVisitDetailsIds() != null && schedule.getVisitDetailsIds().length() > 0;
    }

    private void clockOut(ScheduleDcsResponse schedule) {
        // The later visit screens read the visit being clocked out from here.
        ConfigParameters.setLCvisitDetailsId(schedule.getVisitDetailsId());
        ConfigParameters.setLCofficeId(schedule.getOfficeId());
        ConfigParameters.setLSpsName(schedule.getPsName());
        ConfigParameters.setMileageFlag(schedule.getMileageFlag());
        // Single visits clock out on the same grouped screen as clock in, with dataflag 2.
        if (!isConsecutive(schedule)) {
            startGrouped(schedule, 2);
        } else if (schedule.getConsecutiveFlag() == 1) {
            Intent intent = new Intent(mContext, ConsecutiveServicesActivity.class);
            intent.putExtra("from", "schedules");
            intent.putExtra("consecutiveVisitIds", schedule.getVisitDetailsIds());
            intent.putExtra("visitid", schedule.getVisitDetailsId());
            intent.putExtra("psName", schedule.getPsName());
            intent.putExtra("taskCapture", schedule.getTaskCapture());
            intent.putExtra("servicename", schedule.getServiceName());
            intent.putExtra("serviceType", schedule.getServiceType());
            // The extra keys differ from the else branch (item2 versus officeid, milflag versus
            // mileage), since each target screen reads its own set.
            intent.putExtra("item1", schedule.getArrDeptId());
            intent.putExtra("item2", schedule.getOfficeId());
            intent.putExtra("item3", schedule.getPsCode());
            intent.putExtra("item4", schedule.getPsId());
            intent.putExtra("item6", schedule.getServiceCode());
            intent.putExtra("item10", schedule.getVisitTimes());
            intent.putExtra("txnFlag", schedule.getTxnFlag());
            intent.putExtra("flag", 2);
            intent.putExtra("milflag", schedule.getMileageFlag());
            intent.putExtra("otpflag", schedule.getOTPFlag());
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ConsecutiveClockOutActivity.class);
            intent.putExtra("from", "schedules");
            intent.putExtra("consecutiveVisitIds", schedule.getVisitDetailsIds());
            intent.putExtra("visitid", schedule.getVisitDetailsId());
            intent.putExtra("arrvisitId", schedule.getArrVisitDetailsId());
            intent.putExtra("dataflag", 2);
            intent.putExtra("psName", schedule.getPsName());
            intent.putExtra("servicename", schedule.getServiceName());
            intent.putExtra("serviceFlag", schedule.getLastServiceFlag());
            intent.putExtra("taskCapture", schedule.getTaskCapture());
            intent.putExtra("mileage", schedule.getMileageFlag());
            intent.putExtra("otpflag", schedule.getOTPFlag());
            intent.putExtra("officeid", schedule.getOfficeId());
            intent.putExtra("item1", schedule.getArrDeptId());
            intent.putExtra("item4", schedule.getPsId());
            intent.putExtra("item6", schedule.getServiceCode());
            mContext.startActivity(intent);
        }
    }

    /**
     * dataflag 1 clocks in, 2 clocks out; the grouped screen lists every service of the person at
     * that time with this visit checked.
     */
    private void startGrouped(ScheduleDcsResponse schedule, int dataflag) {
        Intent intent = new Intent(mContext, GroupedServicesActivity.class);
        intent.putExtra("from", "schedules");
        intent.putExtra("dataflag", dataflag);
        intent.putExtra("visitid", schedule.getVisitDetailsId());
        intent.putExtra("servicecode", schedule.getServiceCode());
        intent.putExtra("psCode", schedule.getPsCode());
        intent.putExtra("officeid", schedule.getOfficeId());
        intent.putExtra("servicename", schedule.getServiceName());
        intent.putExtra("serviceType", schedule.getServiceType());
        intent.putExtra("taskCapture", schedule.getTaskCapture());
        // The mileage flag follows the direction: the arrival flag for clock in, the general
        // mileage flag for clock out.
        intent.putExtra("mileageFlag", dataflag == 1 ? schedule.getArrivalMileageFlag() : schedule.getMileageFlag());
        intent.putExtra("psName", schedule.getPsName());
        intent.putExtra("item1", schedule.getArrDeptId());
        intent.putExtra("item4", schedule.getPsId());
        intent.putExtra("item10", schedule.getVisitTimes());
        intent.putExtra("item11", schedule.getOTPFlag());
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's text views once per created row, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView nameTv, serviceTv, timeTv, addressTv, clockInTv, clockOutTv, carePlanTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.sch_nameTv);
            serviceTv = itemView.findViewById(R.id.sch_serviceTv);
            timeTv = itemView.findViewById(R.id.sch_timeTv);
            addressTv = itemView.findViewById(R.id.sch_addressTv);
            clockInTv = itemView.findViewById(R.id.sch_clockInTv);
            clockOutTv = itemView.findViewById(R.id.sch_clockOutTv);
            carePlanTv = itemView.findViewById(R.id.sch_carePlanTv);
        }
    }
}
