package com.ralterix.poc.activities.tasks;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.questions.OfflineProgressNotesActivity;
import com.ralterix.poc.adapter.tasks.TasksAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.Offline.OfflineAllSchedules;
import com.ralterix.poc.model.Offline.OfflineTasks;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.ConnectivityReceiver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();
    RecyclerView mRecylerViewtasks;
    SessionManager mSessionManager;
    boolean initialInternetConnection;
    String mode;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    AppCompatTextView addUnauthorisedTasksTv;
    AppCompatTextView noTasks;
    List<TasksListResponse> lists = new ArrayList<>();

    String offlineDcsId = "", offlineOfficeId = "", offlineServiceId = "", offlineClockInDateTime = "", offlineClockOutDateTime = "", offlineAbsentDateTime = "",
            offlinePSTelcode = "", offlineDcsEmpCode = "", offlineServiceTelcode = "", offlineClockInMileage = "", offlineClockOutMileage = "", offlineTravelTime = "",
            offlineTaskCodes = "", offlineProgressNotes = "", offlineClockInImei = "", offlineClockOutImei = "", offlineClockInLatitude = "", offlineClockInLongitude = "",
            offlineClockOutLatitude = "", offlineClockOutLongitude = "", offlineClockInAddress = "", offlineClockOutAddress = "", offlineClockInIPAddress = "",
            offlineClockOutIPAddress = "", offlineTimezone = "", taskNames = "", acceptedTaskNames = "";
    int offlineVisitDetailsId, offlinePsId, offlineArrDepId;

    RelativeLayout tasksRvLayout;
    NestedScrollView nestedScrollView;
    DBHelper db = new DBHelper(this);
    String taskids = "";
    private ArrayList<OfflineTasks> offlineTasksList = new ArrayList<>();
    private ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<>();


    /**
     * Builds unscheduled task rows from the local "tasks" table for offlineOfficeId and shows them
     * in the task list. It does nothing further when the table is missing or empty, so the list
     * and the "no tasks" view keep their previous state in that case. Rows are appended to lists,
     * so a second call adds the same tasks again.
     */
    private void getUnscheduledOfflineTasks() {
        // drop the trailing separator left after the collected task ids
        if (taskids.length() > 0) {
            // Removes the one trailing comma left by the previous pass, e.g. "12,15," becomes
            // "12,15". The ids gathered below are appended again with a trailing comma, so after
            // this method the field ends in a separator until the next call trims it.
            taskids = taskids.substring(0, taskids.length() - 1);
        } else {
            taskids = "";
        }
        ((ViewGroup.MarginLayoutParams) tasksRvLayout.getLayoutParams()).bottomMargin = 20;
        ((ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams()).bottomMargin = 145;
        db.open();
        // The row count is checked before the office query so a missing or empty table skips the
        // list setup and the reason lookup entirely.
        if (db.isTableExists("tasks", true) && (int) db.getRowCountInTable("tasks") > 0) {
            offlineTasksList = db.getOfflineTasksFromOfficeId(offlineOfficeId);
            if (offlineTasksList.size() > 0) {
                addUnauthorisedTasksTv.setVisibility(View.VISIBLE);
                for (int i = 0; i < offlineTasksList.size(); i++) {
                    OfflineTasks offlineTask = offlineTasksList.get(i);
                    TasksListResponse response = new TasksListResponse();
                    response.setTaskChecked(false);
                    // Offline tasks start unchecked, with status 2, flagged as not authorised
                    // ("0"), with no accept/reject choice and no reason. The spinner captions come
                    // from string resources so the adapter shows a prompt until the user picks a
                    // value.
                    response.setStatus(2);
                    response.setTaskName(offlineTask.getTaskName());
                    response.setTaskCode(offlineTask.getTaskCode());
                    response.setTaskCodeAndName(offlineTask.getTaskCodeAndName());
                    response.setDataNeeded(offlineTask.getDataNeeded());
                    response.setDataFormat(offlineTask.getDataFormat());
                    response.setDigitsNeeded(offlineTask.getDigitsNeeded());
                    response.setPersonalCare(offlineTask.getPersonalCare());
                    response.setCustomFormatId(offlineTask.getCustomFormatId());
                    response.setPayorPlanId(offlineTask.getPayorPlanId());
                    // Integer.valueOf throws NumberFormatException if the stored task id or care
                    // plan flag is not a decimal string, and nothing here catches it.
                    response.setTaskId(Integer.valueOf(offlineTask.getTaskId()));
                    taskids = taskids + response.getTaskId() + ",";
                    response.setCarePlanFlag(Integer.valueOf(offlineTask.getCarePlanFlag()));
                    response.setAuthorizedTaskFlag("0");
                    response.setTaskCommentsId(offlineTask.getTaskCommentsId());
                    // The stored comment id serves as both the current and the default selection,
                    // so the adapter can tell when the user has changed it.
                    response.setDefaultTaskCommentsId(offlineTask.getTaskCommentsId());
                    response.setAcceptReject(0);
                    response.setReasonId(0);
                    response.setSpinnerName(getString(R.string.select_reason));
                    response.setDataValue("");
                    response.setCommentStatus("false");
                    response.setShowEditText("false");
                    response.setShowDropDown("false");
                    response.setSpinnerNameTask(getApplicationContext().getString(R.string.select_data));
                    lists.add(response);
                }
                // tasksCommentsList is static and shared with any other user of this class. It is
                // cleared before refilling so comments from an earlier screen do not pile up.
                if (tasksCommentsList.size() > 0) {
                    tasksCommentsList.clear();
                }
                // Only the first task's comment JSON is parsed, and the same list is handed to the
                // adapter for every row. Each element must carry comments, default_selected,
                // tasks_id, comment_code and id, or getString/getInt throw.
                OfflineTasks firstTask = offlineTasksList.get(0);
                try {
                    JSONArray commentsArray = new JSONArray(firstTask.getTaskCommentsData());
                    if (commentsArray.length() > 0) {
                        for (int i = 0; i < commentsArray.length(); i++) {
                            JSONObject commentObject = commentsArray.getJSONObject(i);
                            TasksComments comments = new TasksComments();
                            comments.setComments(commentObject.getString("comments"));
                            comments.setDefault_selected(commentObject.getInt("default_selected"));
                            comments.setTasks_id(commentObject.getInt("tasks_id"));
                            comments.setComment_code(commentObject.getString("comment_code"));
                            comments.setId(commentObject.getInt("id"));
                            tasksCommentsList.add(comments);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed comments array only logs the error. The list then holds whatever
                    // was added before the failing element, and the screen still renders.
                    e.printStackTrace();
                }
                // This repeats the outer size check and is always true here, so the else branch
                // below cannot run from this path.
                if (offlineTasksList.size() > 0) {
                    noTasks.setVisibility(View.GONE);
                    mRecylerViewtasks.setVisibility(View.VISIBLE);
                    TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, this);
                    mRecylerViewtasks.setHasFixedSize(true);
                    mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(this));
                    mRecylerViewtasks.setAdapter(adapter);
                } else {
                    noTasks.setVisibility(View.VISIBLE);
                    TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, this);
                    mRecylerViewtasks.setHasFixedSize(true);
                    mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(this));
                    mRecylerViewtasks.setAdapter(adapter);
                    mRecylerViewtasks.setVisibility(View.GONE);
                }
            } else {
                noTasks.setVisibility(View.VISIBLE);
                addUnauthorisedTasksTv.setVisibility(View.GONE);
                TasksAdapter adapter = new TasksAdapter(lists, tasksCommentsList, this);
                mRecylerViewtasks.setHasFixedSize(true);
                mRecylerViewtasks.setLayoutManager(new LinearLayoutManager(this));
                mRecylerViewtasks.setAdapter(adapter);
                mRecylerViewtasks.setVisibility(View.GONE);
            }
            // Reasons load whenever the table has rows, even if no task matched this office.
            getOfflineTaskReasons();
        }
    }


    /**
     * Shows a non-cancellable confirmation for an offline clock-in, clock-out or absent entry. OK
     * is the only way out, and it opens the next transaction screen. Any event name other than the
     * three matched leaves the heading as the layout default.
     */
    private void offlineTransactionCompletedPopUp(String txnEventName, String visitDateString, String visitTimeString, String psName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dilogView = mInflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(dilogView);
        AlertDialog alertDialog = builder.create();
        // Cancel flags are set after show(); the dialog cannot be dismissed by back press or an
        // outside touch once they apply.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        AppCompatTextView timeTv2, headingTv, timeTv, locationTv;
        timeTv2 = dilogView.findViewById(R.id.timeSlot2Tv);
        headingTv = dilogView.findViewById(R.id.headingTv);
        timeTv = dilogView.findViewById(R.id.timeSlotTv);
        locationTv = dilogView.findViewById(R.id.locationTv);

        if (txnEventName.equalsIgnoreCase("ClockOut")) {
            headingTv.setText(R.string.clock_out_created_successfully_at);
        } else if (txnEventName.equalsIgnoreCase("ClockIn")) {
            headingTv.setText(R.string.clock_in_created_successfully_at);
        } else if (txnEventName.equalsIgnoreCase("Absent")) {
            headingTv.setText(R.string.absent_created_successfully_at);
        }

        timeTv.setText(visitDateString);
        timeTv2.setVisibility(View.VISIBLE);
        timeTv2.setText(visitTimeString);


        AppCompatTextView okTv = dilogView.findViewById(R.id.OkTv);
        okTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(getApplicationContext(), NextTransactionActivity.class);
            startActivity(intent);
        });
    }


    /**
     * Like the popup above, but it also moves the visit's local schedule rows forward before the
     * user confirms. ClockOut deletes the rows if the visit was only arrived, otherwise marks
     * departure; ClockIn marks arrival; Absent deletes. Both the all-schedules and today-schedules
     * tables are changed for the visit.
     */
    private void offlineNormalTransactionCompletedPopUp(String txnEventName, String visitDateString, String visitTimeString, String visitDetailsIDPrefReverse, String psName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dilogView = mInflater.inflate(R.layout.popup_scheduled, null);
        builder.setView(dilogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        AppCompatTextView timeTv2, headingTv, timeTv, locationTv;
        timeTv2 = dilogView.findViewById(R.id.timeSlot2Tv);
        headingTv = dilogView.findViewById(R.id.headingTv);
        timeTv = dilogView.findViewById(R.id.timeSlotTv);
        locationTv = dilogView.findViewById(R.id.locationTv);

        // The visit must have at least one row for today, since get(0) throws on an empty result.
        // Its visit times are split on whitespace and index 1 is read later, so the value needs at
        // least two tokens, e.g. "09:00 10:00" gives "10:00".
        db.open();
        offlineAllSchedulesList = db.getOfflineTodaysSchedulesForAVisit(visitDetailsIDPrefReverse);
        String psSignPref = offlineAllSchedulesList.get(0).getPsSignaturePreference();
        String dcsSignPref = offlineAllSchedulesList.get(0).getDcsSignaturePreference();
        String offlineSchedulePsName = offlineAllSchedulesList.get(0).getPsFullName();
        String offlineScheduleServiceType = offlineAllSchedulesList.get(0).getServiceType();
        String[] visitTime = offlineAllSchedulesList.get(0).getVisitTimes().split("\\s+");

        if (txnEventName.equalsIgnoreCase("ClockOut")) {
            db.open();
            // offlineAllSchedulesList is replaced here by the flag query, so the schedule values
            // above must be read first.
            offlineAllSchedulesList = db.getTransactionFlagOfVisit(visitDetailsIDPrefReverse);
            String OfflineArrDepFlag = offlineAllSchedulesList.get(0).getTxnFlag();
            // A visit still flagged "arrival" is finished by this clock-out, so its rows are
            // deleted rather than updated.
            if (OfflineArrDepFlag.equalsIgnoreCase("arrival")) {
                // open() is called before every DBHelper call in this class; the order is kept for
                // each operation.
                db.open();
                db.deleteRecordFromAllSchedules(visitDetailsIDPrefReverse);
                db.open();
                db.deleteRecordFromTodaySchedules(visitDetailsIDPrefReverse);
            } else {
                db.open();
                db.updateRecordFromAllSchedulesForDeparture(visitDetailsIDPrefReverse);
                db.open();
                db.updateRecordFromTodaySchedulesForDeparture(visitDetailsIDPrefReverse);
            }

            headingTv.setText(R.string.clock_out_created_successfully_at);
        } else if (txnEventName.equalsIgnoreCase("ClockIn")) {
            db.open();
            db.updateRecordFromAllSchedulesForArrival(visitDetailsIDPrefReverse);
            db.open();
            db.updateRecordFromTodaySchedulesForArrival(visitDetailsIDPrefReverse);
            headingTv.setText(R.string.clock_in_created_successfully_at);
        } else if (txnEventName.equalsIgnoreCase("Absent")) {
            db.open();
            db.deleteRecordFromAllSchedules(visitDetailsIDPrefReverse);
            db.open();
            db.deleteRecordFromTodaySchedules(visitDetailsIDPrefReverse);

            headingTv.setText(R.string.absent_created_successfully_at);
        }

        timeTv.setText(visitDateString);
        timeTv2.setVisibility(View.VISIBLE);
        timeTv2.setText(visitTimeString);


        AppCompatTextView okTv = dilogView.findViewById(R.id.OkTv);
        okTv.setOnClickListener(v -> {

            alertDialog.dismiss();

            // Only ClockOut continues to progress notes. That screen receives the schedule values
            // captured before the rows were changed, plus every offline field of this activity.
            if (txnEventName.equalsIgnoreCase("ClockOut")) {
                cancelAllTimers();
                Intent intent = new Intent(getApplicationContext(), OfflineProgressNotesActivity.class);
                intent.putExtra("psName", offlineSchedulePsName);
                intent.putExtra("serviceType", offlineScheduleServiceType);
                // visitTime[1] is read only when OK is pressed, but it was split before the rows
                // were deleted, so it still holds the value captured earlier.
                intent.putExtra("visitTimes", visitTime[1]);
                intent.putExtra("taskNames", taskNames);
                intent.putExtra("acceptedTaskNames", acceptedTaskNames);
                intent.putExtra("psSignaturePref", psSignPref);
                intent.putExtra("dcsSignaturePref", dcsSignPref);
                intent.putExtra("offlineVisitDetailsId", offlineVisitDetailsId);
                intent.putExtra("offlineDcsId", offlineDcsId);
                intent.putExtra("offlinePsId", offlinePsId);
                intent.putExtra("offlineOfficeId", offlineOfficeId);
                intent.putExtra("offlineServiceId", offlineServiceId);
                intent.putExtra("offlineArrDepId", offlineArrDepId);
                intent.putExtra("offlineClockInDateTime", offlineClockInDateTime);
                intent.putExtra("offlineClockOutDateTime", offlineClockOutDateTime);
                intent.putExtra("offlineAbsentDateTime", offlineAbsentDateTime);
                intent.putExtra("offlinePSTelcode", offlinePSTelcode);
                intent.putExtra("offlineDcsEmpCode", offlineDcsEmpCode);
                intent.putExtra("offlineServiceTelcode", offlineServiceTelcode);
                intent.putExtra("offlineClockInMileage", offlineClockInMileage);
                intent.putExtra("offlineClockOutMileage", offlineClockOutMileage);
                intent.putExtra("offlineTravelTime", offlineTravelTime);
                intent.putExtra("offlineTaskCodes", offlineTaskCodes);
                intent.putExtra("offlineProgressNotes", offlineProgressNotes);
                intent.putExtra("offlineClockInImei", offlineClockInImei);
                intent.putExtra("offlineClockOutImei", offlineClockOutImei);
                intent.putExtra("offlineClockInLatitude", offlineClockInLatitude);
                intent.putExtra("offlineClockInLongitude", offlineClockInLongitude);
                intent.putExtra("offlineClockOutLatitude", offlineClockOutLatitude);
                intent.putExtra("offlineClockOutLongitude", offlineClockOutLongitude);
                intent.putExtra("offlineClockInAddress", offlineClockInAddress);
                intent.putExtra("offlineClockOutAddress", offlineClockOutAddress);
                intent.putExtra("offlineClockInIPAddress", offlineClockInIPAddress);
                intent.putExtra("offlineClockOutIPAddress", offlineClockOutIPAddress);
                intent.putExtra("offlineTimezone", offlineTimezone);
                startActivity(intent);
            } else {
                // The dialog is already dismissed above; this second call only repeats it.
                alertDialog.dismiss();
                // Timers are stopped before leaving the screen on both paths.
                cancelAllTimers();
                Intent intent = new Intent(getApplicationContext(), NextTransactionActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Applies the same local schedule changes as the popup version without asking the user. It
     * then always opens progress notes, for ClockIn and Absent as well as ClockOut. The same
     * preconditions apply: today's schedule must have a row for the visit, and its visit times
     * must have a second token.
     */
    private void proceedWithoutOfflinePopup(String txnEventName, String visitDateString, String visitTimeString, String visitDetailsIDPrefReverse, String psName) {
        db.open();
        offlineAllSchedulesList = db.getOfflineTodaysSchedulesForAVisit(visitDetailsIDPrefReverse);
        String psSignPref = offlineAllSchedulesList.get(0).getPsSignaturePreference();
        String dcsSignPref = offlineAllSchedulesList.get(0).getDcsSignaturePreference();
        String offlineSchedulePsName = offlineAllSchedulesList.get(0).getPsFullName();
        String offlineScheduleServiceType = offlineAllSchedulesList.get(0).getServiceType();
        String[] visitTime = offlineAllSchedulesList.get(0).getVisitTimes().split("\\s+");

        if (txnEventName.equalsIgnoreCase("ClockOut")) {
            db.open();
            offlineAllSchedulesList = db.getTransactionFlagOfVisit(visitDetailsIDPrefReverse);
            String OfflineArrDepFlag = offlineAllSchedulesList.get(0).getTxnFlag();
            if (OfflineArrDepFlag.equalsIgnoreCase("arrival")) {
                db.open();
                db.deleteRecordFromAllSchedules(visitDetailsIDPrefReverse);
                db.open();
                db.deleteRecordFromTodaySchedules(visitDetailsIDPrefReverse);
            } else {
                db.open();
                db.updateRecordFromAllSchedulesForDeparture(visitDetailsIDPrefReverse);
                db.open();
                db.updateRecordFromTodaySchedulesForDeparture(visitDetailsIDPrefReverse);
            }
        } else if (txnEventName.equalsIgnoreCase("ClockIn")) {
            db.open();
            db.updateRecordFromAllSchedulesForArrival(visitDetailsIDPrefReverse);
            db.open();
            db.updateRecordFromTodaySchedulesForArrival(visitDetailsIDPrefReverse);
        } else if (txnEventName.equalsIgnoreCase("Absent")) {
            db.open();
            db.deleteRecordFromAllSchedules(visitDetailsIDPrefReverse);
            db.open();
            db.deleteRecordFromTodaySchedules(visitDetailsIDPrefReverse);
        }

        cancelAllTimers();
        Intent intent = new Intent(getApplicationContext(), OfflineProgressNotesActivity.class);
        intent.putExtra("psName", offlineSchedulePsName);
        intent.putExtra("serviceType", offlineScheduleServiceType);
        intent.putExtra("visitTimes", visitTime[1]);
        intent.putExtra("taskNames", taskNames);
        intent.putExtra("acceptedTaskNames", acceptedTaskNames);
        intent.putExtra("psSignaturePref", psSignPref);
        intent.putExtra("dcsSignaturePref", dcsSignPref);
        intent.putExtra("offlineVisitDetailsId", offlineVisitDetailsId);
        intent.putExtra("offlineDcsId", offlineDcsId);
        intent.putExtra("offlinePsId", offlinePsId);
        intent.putExtra("offlineOfficeId", offlineOfficeId);
        intent.putExtra("offlineServiceId", offlineServiceId);
        intent.putExtra("offlineArrDepId", offlineArrDepId);
        intent.putExtra("offlineClockInDateTime", offlineClockInDateTime);
        intent.putExtra("offlineClockOutDateTime", offlineClockOutDateTime);
        intent.putExtra("offlineAbsentDateTime", offlineAbsentDateTime);
        intent.putExtra("offlinePSTelcode", offlinePSTelcode);
        intent.putExtra("offlineDcsEmpCode", offlineDcsEmpCode);
        intent.putExtra("offlineServiceTelcode", offlineServiceTelcode);
        intent.putExtra("offlineClockInMileage", offlineClockInMileage);
        intent.putExtra("offlineClockOutMileage", offlineClockOutMileage);
        intent.putExtra("offlineTravelTime", offlineTravelTime);
        intent.putExtra("offlineTaskCodes", offlineTaskCodes);
        intent.putExtra("offlineProgressNotes", offlineProgressNotes);
        intent.putExtra("offlineClockInImei", offlineClockInImei);
        intent.putExtra("offlineClockOutImei", offlineClockOutImei);
        intent.putExtra("offlineClockInLatitude", offlineClockInLatitude);
        intent.putExtra("offlineClockInLongitude", offlineClockInLongitude);
        intent.putExtra("offlineClockOutLatitude", offlineClockOutLatitude);
        intent.putExtra("offlineClockOutLongitude", offlineClockOutLongitude);
        intent.putExtra("offlineClockInAddress", offlineClockInAddress);
        intent.putExtra("offlineClockOutAddress", offlineClockOutAddress);
        intent.putExtra("offlineClockInIPAddress", offlineClockInIPAddress);
        intent.putExtra("offlineClockOutIPAddress", offlineClockOutIPAddress);
        intent.putExtra("offlineTimezone", offlineTimezone);
        startActivity(intent);
    }

    // Method to manually check connection status
    private boolean isNetworkConnected() {
        CheckConnectivity cc = new CheckConnectivity();
        return cc.checkNow(this.getApplicationContext());
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first callback after startup only clears the shared flag and shows nothing.
        // IS_FIRST_TIME is a string compared case-insensitively with "true".
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                // initialInternetConnection records whether the screen started online. Regaining
                // the network offers a return to online mode only when the user is offline in
                // Automatic mode, meaning the switch was made by the app and not chosen by hand.
                if (!initialInternetConnection) {
                    HashMap<String, String> hashMap = mSessionManager.getOfflineModeType();
                    String offlineModeType = hashMap.get("offlineModeType");
                    // When a dialog already exists and is showing, no second popup is stacked on
                    // top of it. When none exists yet, the popup is shown directly.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            // mode and the stored offlineModeType must be non-null here, or
                            // equalsIgnoreCase throws.
                            if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // If the screen started online and the link returns, any open connectivity
                    // dialog is closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                // Losing the network while online shows the "OFF" popup and records
                // Offline/Automatic in the session. That recorded state is what later allows the
                // automatic switch back in the branch above.
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
                                mSessionManager.addMode("Offline");
                                mSessionManager.addOfflineModeType("Automatic");
                            }

                        }
                    } else {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    // If the screen started offline, a lost link only closes any open connectivity
                    // dialog.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            }
        }
    }
}
