/*
 * Shows today's offline visits and drives their clock-in and clock-out from local storage alone.
 * The constructor opens the database and loads the list once, and every later write goes through
 * that same helper. Binding chooses which punch button to show from the row's transaction flag and
 * its arrival and departure flags. Clock In writes the punch and updates the row in memory, while
 * Clock Out writes nothing itself and passes the punch details to the tasks screen.
 */
package com.ralterix.poc.adapter.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Today's visits in offline mode, as stored in todays_schedules. Clock In stores the clock-in in
 * the upload table and marks the visit arrived; Clock Out opens the visit's tasks offline
 * (TasksActivity from "scheduledClockOutOffline"), which stores the clock-out and goes on to the
 * progress notes and signatures. Punch times are "MM/dd/yyyy hh:mm a", as those screens split them.
 */
public class OfflineScheduleAdapter extends RecyclerView.Adapter<OfflineScheduleAdapter.Row> {
    private final Context mContext;
    private final ArrayList<OfflineTodaysSchedules> mList;
    private final DBHelper db;

    /**
     * Rows are read once, here; changes made by other screens appear only when a new adapter is
     * built.
     */
    public OfflineScheduleAdapter(Context context) {
        mContext = context;
        db = new DBHelper(context);
        db.open();
        mList = db.getOfflineTodaysSchedules();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        OfflineTodaysSchedules schedule = mList.get(position);
        holder.nameTv.setText(schedule.getPsFullName());
        holder.serviceTv.setText(schedule.getServiceType());
        holder.timeTv.setText(schedule.getVisitTimes());
        holder.addressTv.setText(schedule.getAddress());
        // Clock In needs no transaction flag and an arrival flag of "1"; Clock Out needs flag
        // "arrival" and a departure flag of "1". After "departure", neither button shows.
        boolean clockedIn = "arrival".equalsIgnoreCase(schedule.getTxnFlag());
        boolean done = "departure".equalsIgnoreCase(schedule.getTxnFlag());
        holder.clockInTv.setVisibility(!clockedIn && !done && "1".equals(schedule.getArrivalFlag()) ? View.VISIBLE : View.GONE);
        holder.clockOutTv.setVisibility(clockedIn && "1".equals(schedule.getDepartureFlag()) ? View.VISIBLE : View.GONE);
        holder.carePlanTv.setVisibility(View.GONE);
        holder.clockInTv.setOnClickListener(v -> clockIn(schedule));
        holder.clockOutTv.setOnClickListener(v -> clockOut(schedule));
    }

    private void clockIn(OfflineTodaysSchedules s) {
        // Uses the first stored login row; an empty login table makes get(0) throw.
        OfflineEmployeeLogin dcs = db.getEmployeeLoginDetails().get(0);
        String now = now();
        Location fix = fix();
        db.open();
        // The upload row records the clock-in time and the GPS fix, or empty strings when there is
        // no fix, along with the device's time-zone id.
        db.insertOfflineDataToUpload(s.getVisitDetailsId(), dcs.getDcsId(), s.getPsId(), s.getOfficeId(), s.getServiceCode() + "",
                s.getArrDeptId(), now, "", "", s.getPsCode() + "", dcs.getDcsCode(), s.getServiceCode() + "", "", "", "0", "", "",
                "", "", fix == null ? "" : fix.getLatitude() + "", fix == null ? "" : fix.getLongitude() + "", "", "", "", "", "", "",
                TimeZone.getDefault().getID(), "", "0", "", "0", "", "");
        // Both schedule tables are marked as arrived so that a reload shows the visit as clocked
        // in.
        db.updateRecordFromTodaySchedulesForArrival(s.getVisitDetailsId() + "");
        db.updateRecordFromAllSchedulesForArrival(s.getVisitDetailsId() + "");
        // The in-memory row is updated as well, so the rebind hides Clock In and shows Clock Out
        // when its departure flag is "1".
        s.setTxnFlag("arrival");
        notifyItemChanged(mList.indexOf(s));
        Toast.makeText(mContext, mContext.getString(R.string.clock_in_created_successfully_at) + " " + now, Toast.LENGTH_SHORT).show();
    }

    private void clockOut(OfflineTodaysSchedules s) {
        OfflineEmployeeLogin dcs = db.getEmployeeLoginDetails().get(0);
        Location fix = fix();
        Intent intent = new Intent(mContext, TasksActivity.class);
        // Every text the upload row keeps is set, empty when this punch has none
        for (String key : new String[]{"offlineClockInDateTime", "offlineAbsentDateTime", "offlineClockInMileage",
                "offlineClockOutMileage", "offlineProgressNotes", "offlineClockInImei", "offlineClockOutImei", "offlineClockInLatitude",
                "offlineClockInLongitude", "offlineClockInAddress", "offlineClockOutAddress", "offlineClockInIPAddress",
                "offlineClockOutIPAddress", "offlineClockInTokenCode", "offlineClockOutTokenCode"}) {
            intent.putExtra(key, "");
        }
        intent.putExtra("from", "scheduledClockOutOffline");
        intent.putExtra("offlineCarePlanTasks", s.getCarePlanTasksData());
        intent.putExtra("offlineTaskComments", s.getTaskCommentsData());
        intent.putExtra("offlinePSFullName", s.getPsFullName());
        // The ids are passed as int extras; the clock-out time is taken at the moment of the tap.
        intent.putExtra("offlineVisitDetailsId", (int) s.getVisitDetailsId());
        intent.putExtra("offlineDcsId", dcs.getDcsId());
        intent.putExtra("offlinePsId", (int) s.getPsId());
        intent.putExtra("offlineOfficeId", s.getOfficeId());
        intent.putExtra("offlineServiceId", s.getServiceCode() + "");
        intent.putExtra("offlineArrDepId", (int) s.getArrDeptId());
        intent.putExtra("offlineClockOutDateTime", now());
        intent.putExtra("offlinePSTelcode", s.getPsCode() + "");
        intent.putExtra("offlineDcsEmpCode", dcs.getDcsCode());
        intent.putExtra("offlineServiceTelcode", s.getServiceCode() + "");
        intent.putExtra("offlineTravelTime", "0");
        intent.putExtra("offlineClockOutLatitude", fix == null ? "" : fix.getLatitude() + "");
        intent.putExtra("offlineClockOutLongitude", fix == null ? "" : fix.getLongitude() + "");
        intent.putExtra("offlineTimezone", TimeZone.getDefault().getID());
        mContext.startActivity(intent);
    }

    private static String now() {
        // Locale.US keeps the AM/PM markers in English whatever the device language is.
        return new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(new Date());
    }

    /** The last GPS fix, null without one or without the location permission. */
    @SuppressLint("MissingPermission")
    private Location fix() {
        try {
            // The last fix may be old; it is null when GPS has never produced one.
            return ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        /**
         * The care-plan view is always hidden in offline rows.
         */
        final AppCompatTextView nameTv, serviceTv, timeTv, addressTv, clockInTv, clockOutTv, carePlanTv;

        Row(View itemView) {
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
