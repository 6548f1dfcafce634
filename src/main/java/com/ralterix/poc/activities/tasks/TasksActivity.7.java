package com.ralterix.poc.activities.tasks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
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
import com.ralterix.poc.activities.multipletasks.MultipleTasksActivity;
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
import com.ralterix.poc.activities.updateavailibilty.UpdateAvailibiltyActivity;
import com.ralterix.poc.activities.updateprefrences.UpdatePreferencesActivity;
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailSummaryOfflineActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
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
import com.ralterix.poc.model.Offline.OfflineAllSchedules;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;

/**
 * @implements : {@link ConnectivityReceiver.ConnectivityReceiverListener}
 */
public class TasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static, so it outlives any single instance. cancelAllTimers stops it together with the
     * timers of the other screens.
     */
    public static CountDownTimer tasksTimer;

    String from = "";
    String offlineDcsId = "";
    String offlineOfficeId = "";
    String offlineServiceId = "";
    String offlineClockInDateTime = "";
    String offlineClockOutDateTime = "";
    String offlineAbsentDateTime = "";
    String offlinePSTelcode = "";
    String offlinePSFullName = "";
    String offlineDcsEmpCode = "";
    String offlineServiceTelcode = "";
    String offlineClockInMileage = "";
    String offlineClockOutMileage = "";
    String offlineTravelTime = "";
    String offlineTaskCodes = "";
    String offlineProgressNotes = "";
    String offlineClockInImei = "";
    String offlineClockOutImei = "";
    String offlineClockInLatitude = "";
    String offlineClockInLongitude = "";
    String offlineClockOutLatitude = "";
    String offlineClockOutLongitude = "";
    String offlineClockInAddress = "";
    String offlineClockOutAddress = "";
    String offlineClockInIPAddress = "";
    String offlineClockOutIPAddress = "";
    String offlineTimezone = "";
    int offlineVisitDetailsId;
    int offlinePsId;
    int offlineArrDepId;
    //Strings for DCS Token
    String offlineClockInTokenCode = "";
    String offlineClockOutTokenCode = "";
    /**
     * The helper is built while the field initialisers run, before onCreate, so it captures this
     * activity as its Context.
     */
    DBHelper db = new DBHelper(this);
    /**
     * Replaced wholesale by the result of getTransactionFlagOfVisit, and only when a scheduled
     * clock out is taken offline.
     */
    private ArrayList<OfflineAllSchedules> offlineAllSchedulesList = new ArrayList<>();
    GoogleApiClient mGoogleApiClient;

    /**
     * Cancels the shared static countdown timer of every activity and fragment listed, this
     * activity's tasksTimer included, so that none of them fires after the caller moves on. Each
     * timer is null until its owner creates it, which is why every cancel is guarded by a null
     * check. A new screen that keeps a static timer has to be added here, or its timer keeps
     * running.
     */
    private void cancelAllTimers() {
        if (NavigationActivity.navigationTimer != null) {
            NavigationActivity.navigationTimer.cancel();
        }
        if (POCVerificationConditionActivity.pocverificationTimer != null) {
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        }
        if (GroupedServicesActivity.groupedTimer != null) {
            GroupedServicesActivity.groupedTimer.cancel();
        }
        if (ConsecutiveServicesActivity.consecutiveTimer != null) {
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        }
        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer != null) {
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        }
        if (MultipleTasksActivity.multipletaskTimer != null) {
            MultipleTasksActivity.multipletaskTimer.cancel();
        }
        if (NextTransactionActivity.nextTransactionTimer != null) {
            NextTransactionActivity.nextTransactionTimer.cancel();
        }
        if (NonClientVisitActivity.nonclientshiftTimer != null) {
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        }
        if (ReportUnsheduleVisitActivty.reportUnscheduledTimer != null) {
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        }
        if (tasksTimer != null) {
            tasksTimer.cancel();
        }
        if (QuestionsActivity.progressNotesTimer != null) {
            QuestionsActivity.progressNotesTimer.cancel();
        }
        if (VisitDetailsSummaryActivity.visitSummaryTimer != null) {
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        }
        if (VisitDetailsSignatureActivity.signaturesTimer != null) {
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        }
        if (AlertDetailsActivity.alertdetailsTimer != null) {
            AlertDetailsActivity.alertdetailsTimer.cancel();
        }
        if (CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null) {
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        }
        if (CarePlanDetailsActivity.carePlanDetailsTimer != null) {
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        }
        if (ConsumedHoursActivity.consumedHoursTimer != null) {
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        }
        if (CreateAvailabilityActivity.createAvailabilityTimer != null) {
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        }
        if (CreateExceptionActivity.createExceptionTimer != null) {
            CreateExceptionActivity.createExceptionTimer.cancel();
        }
        if (EditPunchesActivity.editPunchesTimer != null) {
            EditPunchesActivity.editPunchesTimer.cancel();
        }
        if (MapsActivity.mapTimer != null) {
            MapsActivity.mapTimer.cancel();
        }
        if (POCVisitVerificationActivity.pocVisitVerificationTimer != null) {
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        }
        if (PostAMessageActivity.postamessageTimer != null) {
            PostAMessageActivity.postamessageTimer.cancel();
        }
        if (SearchEditPunchesActivity.searchEditPunchesTimer != null) {
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        }
        if (SearchMessagesActvity.searchMessagesTimer != null) {
            SearchMessagesActvity.searchMessagesTimer.cancel();
        }
        if (SearchScheduleActivity.searchSchedulesTimer != null) {
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        }
        if (SingleTaskAuthentication.singleTaskAuthenticationTimer != null) {
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        }
        if (UpdateAvailibiltyActivity.updateAvailabilityTimer != null) {
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        }
        if (UpdatePreferencesActivity.updatePreferencesTimer != null) {
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        }
        if (WeeklySignatureActivity.weeklySignatureTimer != null) {
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        }
        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null) {
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        if (AlertsFragment.alertsTimer != null) {
            AlertsFragment.alertsTimer.cancel();
        }
        if (SearchAlertActivity.searchAlertTimer != null) {
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        if (AvailabiltyFragment.availabilityTimer != null) {
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        if (CertificationFragment.certificationsTimer != null) {
            CertificationFragment.certificationsTimer.cancel();
        }
        if (DetailFragment.detailsTimer != null) {
            DetailFragment.detailsTimer.cancel();
        }
        if (PreferencesFragment.preferencesTimer != null) {
            PreferencesFragment.preferencesTimer.cancel();
        }
        if (ScheduleExceptionFragment.scheduleExceptionsTimer != null) {
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        }
        if (WeeklyTimeCardActivity.weeklyTimeCardTimer != null) {
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        }
        if (WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null) {
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        }
        if (MessageFragment.messagesTimer != null) {
            MessageFragment.messagesTimer.cancel();
        }
        if (WhatsNewFragment.whatsNewTimer != null) {
            WhatsNewFragment.whatsNewTimer.cancel();
        }
        if (EditMileageActivity.editMileageTimer != null) {
            EditMileageActivity.editMileageTimer.cancel();
        }
        if (EditProgressNotesActivity.editProgressNotesTimer != null) {
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        if (VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null) {
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        if (ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null) {
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }
        if (OpenSchedulesFragment.openSchedulesTimer != null) {
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        if (PSLocationActivity.psLocationTimer != null) {
            PSLocationActivity.psLocationTimer.cancel();
        }
        if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null) {
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }
        if (OfflineProgressNotesActivity.offlineProgressNotesTimer != null) {
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }
        if (EditTasksActivity.editTasksTimer != null) {
            EditTasksActivity.editTasksTimer.cancel();
        }
        if (DCSBannerActivity.dcsBannerTimer != null) {
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        if (SubscriberToShiftsActivity.subscriberShiftTimer != null) {
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if (StatusBannerFragment.statusBannerTimer != null) {
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }

    /**
     * Offline Transactions Saves for Clock In Offline and Clock Out Offline in upload_offline_data table in db
     */
    private void offlineTransaction() {
        // The database is opened again before each query and closed after most writes, so every
        // DBHelper call here runs on a freshly opened connection. The update branch and the outer
        // open are never closed in this method.
        db.open();
        // Nothing is saved or shown unless the upload_offline_data table exists. In that case the
        // method returns silently with no popup.
        if (db.isTableExists("upload_offline_data", true)) {
            OfflineAllSchedules offlineAllSchedules;
            // Only a scheduled clock out taken offline merges with an earlier row for the same
            // visit. Every other value of from inserts a new row unconditionally.
            if (from.equalsIgnoreCase("scheduledClockOutOffline")) {

                db.open();
                offlineAllSchedulesList = db.getTransactionFlagOfVisit(offlineVisitDetailsId + "");
                // Takes the first row returned for this visit. An empty list throws
                // IndexOutOfBoundsException, so a scheduled clock out offline relies on the visit
                // already having a row that getTransactionFlagOfVisit can find.
                offlineAllSchedules = offlineAllSchedulesList.get(0);
                // A visit flagged "scheduled" always gets a full new upload row, clock in and
                // clock out fields together. Any other flag falls through to the count check
                // below, which decides between updating the existing row and inserting one.
                if (offlineAllSchedules.getTxnFlag().equalsIgnoreCase("scheduled")) {
                    db.open();
                    // The literal arguments "", "0", "", "0" are passed the same way at all three
                    // insert sites. If the insert signature changes, keep these three calls in
                    // step.
                    db.insertOfflineDataToUpload(offlineVisitDetailsId, offlineDcsId, offlinePsId, offlineOfficeId, offlineServiceId, offlineArrDepId, offlineClockInDateTime, offlineClockOutDateTime, offlineAbsentDateTime, offlinePSTelcode, offlineDcsEmpCode, offlineServiceTelcode, offlineClockInMileage, offlineClockOutMileage, offlineTravelTime, offlineTaskCodes, offlineProgressNotes, offlineClockInImei, offlineClockOutImei, offlineClockInLatitude, offlineClockInLongitude, offlineClockOutLatitude, offlineClockOutLongitude, offlineClockInAddress, offlineClockOutAddress, offlineClockInIPAddress, offlineClockOutIPAddress, offlineTimezone, "", "0", "", "0", offlineClockInTokenCode, offlineClockOutTokenCode);
                    db.close();
                } else {
                    db.open();
                    int getScheduledClockInCount = db.getCountOfRow(offlineVisitDetailsId + "");
                    db.close();

                    // Only the clock out columns are updated here, so the clock in values stored
                    // with the first insert are kept rather than overwritten by this activity's
                    // clock in fields.
                    if(getScheduledClockInCount > 0){
                        // the visit already has a row in upload_offline_data, so only its clock out is updated
                        db.open();
                        db.updateRecordForUploadOfflineDataClockOut(offlineVisitDetailsId + "", offlineClockOutDateTime, offlineClockOutMileage, offlineTaskCodes, offlineProgressNotes, offlineClockOutImei, offlineClockOutLatitude, offlineClockOutLongitude, offlineClockOutAddress, offlineClockOutIPAddress, offlineClockOutTokenCode);
                    }else{
                        // no row for this visit yet, so the whole transaction is inserted
                        db.open();
                        db.insertOfflineDataToUpload(offlineVisitDetailsId, offlineDcsId, offlinePsId, offlineOfficeId, offlineServiceId, offlineArrDepId, offlineClockInDateTime, offlineClockOutDateTime, offlineAbsentDateTime, offlinePSTelcode, offlineDcsEmpCode, offlineServiceTelcode, offlineClockInMileage, offlineClockOutMileage, offlineTravelTime, offlineTaskCodes, offlineProgressNotes, offlineClockInImei, offlineClockOutImei, offlineClockInLatitude, offlineClockInLongitude, offlineClockOutLatitude, offlineClockOutLongitude, offlineClockInAddress, offlineClockOutAddress, offlineClockInIPAddress, offlineClockOutIPAddress, offlineTimezone, "", "0", "", "0", offlineClockInTokenCode, offlineClockOutTokenCode);
                        db.close();
                    }

                }
            } else {
                db.open();
                db.insertOfflineDataToUpload(offlineVisitDetailsId, offlineDcsId, offlinePsId, offlineOfficeId, offlineServiceId, offlineArrDepId, offlineClockInDateTime, offlineClockOutDateTime, offlineAbsentDateTime, offlinePSTelcode, offlineDcsEmpCode, offlineServiceTelcode, offlineClockInMileage, offlineClockOutMileage, offlineTravelTime, offlineTaskCodes, offlineProgressNotes, offlineClockInImei, offlineClockOutImei, offlineClockInLatitude, offlineClockInLongitude, offlineClockOutLatitude, offlineClockOutLongitude, offlineClockInAddress, offlineClockOutAddress, offlineClockInIPAddress, offlineClockOutIPAddress, offlineTimezone, "", "0", "", "0", offlineClockInTokenCode, offlineClockOutTokenCode);
                db.close();
            }
            String offlineClockOutDate = "";
            String offlineClockOutTime = "";
            // Splits on runs of whitespace and expects at least three parts: the date, the time
            // and a third token that is joined back onto the time. For example "01/15/2024 09:30
            // AM" gives date "01/15/2024" and time "09:30 AM". A value with fewer than three parts
            // throws ArrayIndexOutOfBoundsException here, after the row has already been written,
            // so the popup is never shown.
            String arr[] = offlineClockOutDateTime.split("\\s+");
            offlineClockOutDate = arr[0]; //gets the date
            offlineClockOutTime = arr[1] + " " + arr[2]; //gets the time

            // The same from check picks the follow-up. A scheduled clock out continues without the
            // offline popup and also passes the visit id, while every other source shows the
            // completed popup.
            if (from.equalsIgnoreCase("scheduledClockOutOffline")) {
                proceedWithoutOfflinePopup("ClockOut", offlineClockOutDate, offlineClockOutTime, offlineVisitDetailsId + "", offlinePSFullName);
            } else {
                offlineTransactionCompletedPopUp("ClockOut", offlineClockOutDate, offlineClockOutTime, offlinePSFullName);
            }
        }
    }

    /**
     * Throws NullPointerException if mGoogleApiClient was never assigned. Disconnecting only while
     * connected avoids calling disconnect on a client that is not connected.
     */
    private void stopLocationServices() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Ignore Font Scaling of Android Device.
     *
     * @param configuration : {@link Configuration}
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Fills metrics from the default display before scaledDensity is overwritten, so the
        // density value used on the next line comes from the current display.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applies the changed configuration and metrics to the base context's resources. Text
        // inflated after this call uses the fixed scale, while views already laid out keep their
        // old sizes.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

}
