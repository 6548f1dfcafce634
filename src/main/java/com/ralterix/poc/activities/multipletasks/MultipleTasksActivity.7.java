package com.ralterix.poc.activities.multipletasks;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.alertdetails.AlertDetailsActivity;
import com.ralterix.poc.activities.careplanconsecutive.CarePlanConsecutiveActivity;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.consumedhours.ConsumedHoursActivity;
import com.ralterix.poc.activities.createavailability.CreateAvailabilityActivity;
import com.ralterix.poc.activities.createexception.CreateExceptionActivity;
import com.ralterix.poc.activities.editpunches.EditMileageActivity;
import com.ralterix.poc.activities.editpunches.EditProgressNotesActivity;
import com.ralterix.poc.activities.editpunches.EditPunchesActivity;
import com.ralterix.poc.activities.editpunches.EditTasksActivity;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.map.MapsActivity;
import com.ralterix.poc.activities.map.PSLocationActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.nonclientvisit.NonClientVisitActivity;
import com.ralterix.poc.activities.pocverificationcondition.POCVerificationConditionActivity;
import com.ralterix.poc.activities.pocvisitverification.POCVisitVerificationActivity;
import com.ralterix.poc.activities.postamessage.PostAMessageActivity;
import com.ralterix.poc.activities.questions.ConsecutiveProgressNotesActivity;
import com.ralterix.poc.activities.questions.OfflineProgressNotesActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.reportunshedulevisit.ReportUnsheduleVisitActivty;
import com.ralterix.poc.activities.searcheditpunches.SearchEditPunchesActivity;
import com.ralterix.poc.activities.searchmessages.SearchMessagesActvity;
import com.ralterix.poc.activities.searchopenschedules.SearchOpenSchedulesActivity;
import com.ralterix.poc.activities.searchschedule.SearchScheduleActivity;
import com.ralterix.poc.activities.subscribeshifts.SubscriberToShiftsActivity;
import com.ralterix.poc.activities.tasks.SingleTaskAuthentication;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.activities.updateavailibilty.UpdateAvailibiltyActivity;
import com.ralterix.poc.activities.updateprefrences.UpdatePreferencesActivity;
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailSummaryOfflineActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonElement;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that syncs today's offline schedules into local tables before going on to the next step.
 * It also owns one of the static screen timers that cancelAllTimers stops.
 */
public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    GoogleApiClient mGoogleApiClient;
    SessionManager mSessionManager;

    private ProgressDialog dialog;
    /**
     * Parsed schedules from the sync response. The same list is written to both todays_schedules
     * and all_schedules, so both tables get identical rows.
     */
    private final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<>();

    /**
     * Static so that cancelAllTimers, here and on other screens, can reach this timer without an
     * instance.
     */
    public static CountDownTimer multipletaskTimer;

    /**
     * Downloads today's schedules, replaces the local offline copies, and then continues with
     * nextTransactionPopUp when from is "nextTransaction" (any case), otherwise with
     * getSignatureStatus. result and error are passed through unchanged to whichever one runs.
     * dialog must already be created before this is called.
     */
    private void getOfflineSchedulesToSync(final String from, final String result, final String error) {
        // The dialog cannot be cancelled or dismissed by touch, so the user cannot act on stale
        // local data while the tables are being rewritten.
        dialog.setTitle(getString(R.string.please_wait));
        dialog.setMessage(getString(R.string.syncing_offline_schedules));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final DBHelper db = new DBHelper(MultipleTasksActivity.this);
        JSONObject object = new JSONObject();
        // parseInt throws NumberFormatException if the stored dcs id is null or not numeric. That
        // happens before any request is sent.
        int dcsId = Integer.parseInt(mSessionManager.getKeyDcsId());
        try {
            object.put("dcsId", dcsId);
            object.put("visitDetailsId", "0");
            object.put("flag", "byDate");
            object.put("languageId", ApplicationBean.getLanguageSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as a JSON string, with the session id passed separately for the server
        // to check.
        String request = object.toString();
        ApiService service = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> serviceCall = service.getOfflineTodaySchedules(request, mSessionManager.getKeySessionId());
        // enqueue returns at once. Retrofit on Android runs these callbacks on the main thread,
        // which is why they can touch the dialog and show Toasts directly.
        serviceCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        // A successful response with no "scheduledData" array, or with any
                        // required field missing, throws JSONException. It is then handled by the
                        // catch below, and neither continuation runs.
                        JSONObject json = new JSONObject(response.body().toString());
                        JSONArray jsonArray = json.getJSONArray("scheduledData");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                OfflineTodaysSchedules offlineTodaysSchedules = new OfflineTodaysSchedules();
                                offlineTodaysSchedules.setVisitDetailsId(jsonObject.getInt("visitDetailsId"));
                                offlineTodaysSchedules.setServiceType(jsonObject.getString("serviceType"));
                                offlineTodaysSchedules.setPsCode(jsonObject.getInt("psCode"));
                                offlineTodaysSchedules.setAddress(jsonObject.getString("address"));
                                offlineTodaysSchedules.setServiceCode(jsonObject.getInt("serviceCode"));
                                offlineTodaysSchedules.setArrDeptId(jsonObject.getInt("arrDeptId"));
                                offlineTodaysSchedules.setPsId(jsonObject.getInt("psId"));
                                offlineTodaysSchedules.setServiceName(jsonObject.getString("serviceName"));
                                offlineTodaysSchedules.setArrivalFlag(jsonObject.getString("arrivalFlag"));
                                offlineTodaysSchedules.setLastServiceFlag(jsonObject.getString("lastServiceFlag"));
                                offlineTodaysSchedules.setPsFullName(jsonObject.getString("psFullName"));
                                offlineTodaysSchedules.setTxnFlag(jsonObject.getString("txnFlag"));
                                offlineTodaysSchedules.setPsAddressId(jsonObject.getString("psAddressId"));
                                offlineTodaysSchedules.setOfficeId(jsonObject.getString("officeId"));
                                offlineTodaysSchedules.setPhone(jsonObject.getString("phone"));
                                offlineTodaysSchedules.setPsName(jsonObject.getString("psName"));
                                offlineTodaysSchedules.setMileageFlag(jsonObject.getString("mileageFlag"));
                                offlineTodaysSchedules.setArrivalMileageFlag(jsonObject.getString("arrivalMileageFlag"));
                                offlineTodaysSchedules.setAbsentFlag(jsonObject.getString("absentFlag"));
                                offlineTodaysSchedules.setTaskCapture(jsonObject.getString("taskCapture"));
                                offlineTodaysSchedules.setDepartureFlag(jsonObject.getString("departureFlag"));
                                offlineTodaysSchedules.setOTPFlag(jsonObject.getString("OTPFlag"));
                                offlineTodaysSchedules.setSpecialFlag(jsonObject.getString("specialFlag"));
                                offlineTodaysSchedules.setVisitTimes(jsonObject.getString("visitTimes"));
                                offlineTodaysSchedules.setScheduledBeginDate(jsonObject.getString("scheduledBeginDate"));
                                offlineTodaysSchedules.setScheduledEndDate(jsonObject.getString("scheduledEndDate"));
                                // The visit date is the first whitespace-separated token of
                                // visitTimes. It is the key used later to clear matching days from
                                // all_schedules.
                                String visitDate = offlineTodaysSchedules.getVisitTimes();
                                String[] parts = visitDate.split("\\s+");
                                String date = parts[0];
                                offlineTodaysSchedules.setVisitDate(date);
                                // A schedule with no signature preference field defaults to "1".
                                // Schedules without the field are still stored.
                                if (jsonObject.has("psSignaturePreference")) {
                                    offlineTodaysSchedules.setPsSignaturePreference(jsonObject.getString("psSignaturePreference"));
                                } else {
                                    offlineTodaysSchedules.setPsSignaturePreference("1");
                                }
                                if (jsonObject.has("dcsSignaturePreference")) {
                                    offlineTodaysSchedules.setDcsSignaturePreference(jsonObject.getString("dcsSignaturePreference"));
                                } else {
                                    offlineTodaysSchedules.setDcsSignaturePreference("1");
                                }
                                offlineTodaysSchedules.setCarePlanTasksData(jsonObject.getJSONArray("carePlanTasksData").toString());
                                // Task comments come from the top-level "tasksComments" array, not
                                // from the schedule item. Every schedule in one response therefore
                                // stores the same comments.
                                offlineTodaysSchedules.setTaskCommentsData(json.getJSONArray("tasksComments").toString());
                                offlineTodaysSchedulesList.add(offlineTodaysSchedules);
                            }
                            // todays_schedules is fully replaced by this response. When the table
                            // does not exist, nothing is written to it.
                            db.open();
                            if (db.isTableExists("todays_schedules", true)) {
                                db.open();
                                int size = (int) db.getRowCountInTable("todays_schedules");
                                db.open();
                                // The delete runs only when rows exist. Both branches then insert
                                // the full list.
                                if (size > 0) {
                                    db.deleteAllRowsInTable("todays_schedules");
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                } else {
                                    db.InsertTodaysSchedulesData(offlineTodaysSchedulesList);
                                    db.close();
                                }
                            }
                            db.open();
                            // all_schedules is updated only when it already holds rows. An
                            // existing but empty table, or a missing one, is left as it is.
                            if (db.isTableExists("all_schedules", true)) {
                                int size = (int) db.getRowCountInTable("all_schedules");
                                if (size > 0) {
                                    if (offlineTodaysSchedulesList.size() > 0) {
                                        // Every date present in the response is cleared first, so
                                        // re-syncing a day replaces its rows instead of adding a
                                        // second copy. A date repeated across schedules is simply
                                        // deleted again.
                                        for (int i = 0; i < offlineTodaysSchedulesList.size(); i++) {
                                            db.open();
                                            OfflineTodaysSchedules schedules = offlineTodaysSchedulesList.get(i);
                                            db.deleteRecordsFromAllSchedules(schedules.getVisitDate());
                                        }
                                        db.open();
                                        db.insertRecordsForAllSchedules(offlineTodaysSchedulesList);
                                        db.close();
                                    } else {
                                        db.open();
                                        Date date1 = new Date();
                                        // Locale.US keeps the digits and separators in MM/dd/yyyy
                                        // the same whatever the device locale. The day is the
                                        // device's current date.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                        String todaysDate = dateFormat.format(date1);
                                        db.deleteRecordsFromAllSchedulesForToday(todaysDate);
                                    }
                                }
                            }
                            // The dialog is dismissed before moving on, so the next step starts
                            // with no blocking dialog.
                            if (dialog.isShowing())
                                dialog.dismiss();
                            if (from.equalsIgnoreCase("nextTransaction")) {
                                nextTransactionPopUp(result, error);
                            } else {
                                getSignatureStatus(result, error);
                            }
                        } else {
                            if (dialog.isShowing())
                                dialog.dismiss();
                            if (from.equalsIgnoreCase("nextTransaction")) {
                                nextTransactionPopUp(result, error);
                            } else {
                                getSignatureStatus(result, error);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 401 || response.code() == 500) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(MultipleTasksActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    Toast.makeText(MultipleTasksActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (dialog.isShowing())
                    dialog.dismiss();
                if (t instanceof SocketTimeoutException) {
                    getOfflineSchedulesToSync(from, result, error);
                } else if (t instanceof ConnectException) {
                    getOfflineSchedulesToSync(from, result, error);
                } else {
                    getOfflineSchedulesToSync(from, result, error);
                }
            }
        });
    }

    // Method to check Internet Connection
    private boolean isNetworkConnected() {
        // The check goes through the application context, so it does not depend on this activity
        // still being alive.
        CheckConnectivity mCheckConnectivity = new CheckConnectivity();
        return mCheckConnectivity.checkNow(getApplicationContext());
    }

    /**
     * Cancels the static countdown timer of every listed screen and fragment, including this one.
     * Each null check skips a timer that was never created. A screen that adds a timer must be
     * added here, or its timer keeps running.
     */
    private void cancelAllTimers(){
        if (NavigationActivity.navigationTimer!=null){
            NavigationActivity.navigationTimer.cancel();
        }
        if (POCVerificationConditionActivity.pocverificationTimer!=null){
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        }
        if (GroupedServicesActivity.groupedTimer!=null){
            GroupedServicesActivity.groupedTimer.cancel();
        }
        if (ConsecutiveServicesActivity.consecutiveTimer!=null){
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        }
        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer!=null){
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        }
        if (multipletaskTimer!=null){
            multipletaskTimer.cancel();
        }
        if (NextTransactionActivity.nextTransactionTimer!=null){
            NextTransactionActivity.nextTransactionTimer.cancel();
        }
        if (NonClientVisitActivity.nonclientshiftTimer!=null){
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        }
        if (ReportUnsheduleVisitActivty.reportUnscheduledTimer!=null){
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        }
        if (TasksActivity.tasksTimer!=null){
            TasksActivity.tasksTimer.cancel();
        }
        if (QuestionsActivity.progressNotesTimer!=null){
            QuestionsActivity.progressNotesTimer.cancel();
        }
        if (VisitDetailsSummaryActivity.visitSummaryTimer!=null){
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        }
        if (VisitDetailsSignatureActivity.signaturesTimer!=null){
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        }
        if (AlertDetailsActivity.alertdetailsTimer!=null){
            AlertDetailsActivity.alertdetailsTimer.cancel();
        }
        if (CarePlanConsecutiveActivity.carePlanConsecutiveTimer!=null){
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        }
        if (CarePlanDetailsActivity.carePlanDetailsTimer!=null){
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        }
        if (ConsumedHoursActivity.consumedHoursTimer!=null){
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        }
        if (CreateAvailabilityActivity.createAvailabilityTimer!=null){
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        }
        if (CreateExceptionActivity.createExceptionTimer!=null){
            CreateExceptionActivity.createExceptionTimer.cancel();
        }
        if (EditPunchesActivity.editPunchesTimer!=null){
            EditPunchesActivity.editPunchesTimer.cancel();
        }
        if (MapsActivity.mapTimer!=null){
            MapsActivity.mapTimer.cancel();
        }
        if (POCVisitVerificationActivity.pocVisitVerificationTimer!=null){
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        }
        if (PostAMessageActivity.postamessageTimer!=null){
            PostAMessageActivity.postamessageTimer.cancel();
        }
        if (SearchEditPunchesActivity.searchEditPunchesTimer!=null){
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        }
        if (SearchMessagesActvity.searchMessagesTimer!=null){
            SearchMessagesActvity.searchMessagesTimer.cancel();
        }
        if (SearchScheduleActivity.searchSchedulesTimer!=null){
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        }
        if (SingleTaskAuthentication.singleTaskAuthenticationTimer!=null){
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        }
        if (UpdateAvailibiltyActivity.updateAvailabilityTimer!=null){
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        }
        if (UpdatePreferencesActivity.updatePreferencesTimer!=null){
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        }
        if (WeeklySignatureActivity.weeklySignatureTimer!=null){
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        }
        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer!=null){
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        if (AlertsFragment.alertsTimer!=null){
            AlertsFragment.alertsTimer.cancel();
        }
        if (SearchAlertActivity.searchAlertTimer!=null){
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        if (AvailabiltyFragment.availabilityTimer!=null){
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        if (CertificationFragment.certificationsTimer!=null){
            CertificationFragment.certificationsTimer.cancel();
        }
        if (DetailFragment.detailsTimer!=null){
            DetailFragment.detailsTimer.cancel();
        }
        if (PreferencesFragment.preferencesTimer!=null){
            PreferencesFragment.preferencesTimer.cancel();
        }
        if (ScheduleExceptionFragment.scheduleExceptionsTimer!=null){
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        }
        if (WeeklyTimeCardActivity.weeklyTimeCardTimer!=null){
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        }
        if (WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer!=null){
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        }

        if (MessageFragment.messagesTimer!=null){
            MessageFragment.messagesTimer.cancel();
        }
        if (WhatsNewFragment.whatsNewTimer!=null){
            WhatsNewFragment.whatsNewTimer.cancel();
        }
        if (EditMileageActivity.editMileageTimer!=null){
            EditMileageActivity.editMileageTimer.cancel();
        }
        if (EditProgressNotesActivity.editProgressNotesTimer!=null){
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        if (VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer!=null){
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        if (ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer!=null){
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }
        if (OpenSchedulesFragment.openSchedulesTimer!=null){
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        if (PSLocationActivity.psLocationTimer!=null){
            PSLocationActivity.psLocationTimer.cancel();
        }
        if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer!=null){
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }
        if (OfflineProgressNotesActivity.offlineProgressNotesTimer!=null){
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }
        if (EditTasksActivity.editTasksTimer!=null){
            EditTasksActivity.editTasksTimer.cancel();
        }
        if (DCSBannerActivity.dcsBannerTimer!=null){
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        if (SubscriberToShiftsActivity.subscriberShiftTimer!=null){
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if (StatusBannerFragment.statusBannerTimer!=null){
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }

    private void stopLocationServices() {
        // Disconnects only when currently connected, so calling this more than once, or before a
        // connection is made, does nothing.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
}
