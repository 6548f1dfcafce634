/*
 * Lets the user edit the arrival (clock-in) and departure (clock-out) date, time and mileage of
 * one visit punch, then saves the edit to the server. onCreate reads the original values from the
 * launching Intent, fills the views, starts the adjust-reason fetch and wires the date, time and
 * reason pickers. The save button runs local checks in a fixed order: neither time is in the
 * future, start is before end, the span is at most 24 hours, every changed side has a reason, and
 * mileage is within range. It then asks the server whether the new times overlap another schedule
 * and, only if they don't, posts the edit. A static CountDownTimer, restarted on each interaction,
 * ends an idle session, a delayed Handler does the same while the app is in the background, and
 * connectivity changes can switch the stored Online/Offline mode and send the user back to login.
 */
package com.ralterix.poc.activities.editpunches;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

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
import com.ralterix.poc.activities.tasks.SingleTaskAuthentication;
import com.ralterix.poc.activities.tasks.TasksActivity;
import com.ralterix.poc.activities.updateavailibilty.UpdateAvailibiltyActivity;
import com.ralterix.poc.activities.updateprefrences.UpdatePreferencesActivity;
import com.ralterix.poc.activities.useronboarding.DCSBannerActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailSummaryOfflineActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;
import com.ralterix.poc.fragments.schedules.SchedulesFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.ArrivalAdjustReason;
import com.ralterix.poc.model.DepartureAdjustReason;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.customspinners.EditPunchArrivalReasonSpinner;
import com.ralterix.poc.utils.customspinners.EditPunchDepartureSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so MyApplication can call onNetworkConnectionChanged while
 * this screen is resumed; the receiver is registered in onResume and unregistered in onPause, so
 * callbacks only arrive between those two calls.
 */
public class EditPunchesActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{

    /**
     * The start and end time labels hold text in the "hh:mm a" shape, for example "09:05 PM". The
     * time dialogs read them back by character position and the save handler parses them together
     * with the date labels.
     */
    private AppCompatTextView mTvSlot1StartTime,mTvSlot1EndTime,mTvSaveEditPunch,mTvReset;
    private AppCompatTextView mTvPsName,mTvServiceCode;
    private AppCompatImageView mIvSlot1StartDate,mIvSlot1EndTime;
    private LinearLayout mLinearStartTimeSlot1,mLinearEndTimeSlot1;
    private RelativeLayout backLayout;
    AppCompatTextView mEditPunchStartDate,mEditPunchEndDate;
    /**
     * Year, zero-based month and day used to open the date picker. They are recomputed on every
     * openDatePicker call, first from today and then from the current label text when it can be
     * split.
     */
    private int mYear, mMonth, mDay;
    /**
     * Snapshots of the labels taken when save is clicked. checkOtherValidationsForEditPunchSave
     * and saveEditPunch read these fields, so they depend on the save click having run first in
     * the same pass.
     */
    private String mSelectedStartTime,mSelectedEndTime;
    /**
     * Values reported by the spinners of whichever time dialog was opened last. The start and end
     * dialogs share these three fields, and the OK button of each dialog joins them into its own
     * label.
     */
    private String mSelectedHour,mSelectedMinute,mSelectedAmPm;
    private String mSelectedStartDate,mSelectedEndDate;
    LinearLayout startDateLayout,endDateLayout;
    /**
     * Only the value 1 makes a side editable: date picker, time picker, reason chooser and mileage
     * field. Any other value, including the default 0 when the extra is missing, leaves that side
     * read-only.
     */
    int arrivalEditFlag;
    int departureEditFlag;
    /**
     * Filled by getAdjustReasons from the server response. The reason selection callbacks look up
     * entries in these lists by name to find the id that is sent with the save.
     */
    ArrayList<DepartureAdjustReason> mDepartureReasonList;
    ArrayList<ArrivalAdjustReason> mArrivalReasonList;
    EditPunchArrivalReasonSpinner arrivalSpinner;
    EditPunchDepartureSpinner departureSpinner;
    /**
     * Static selection callbacks are assigned in onCreate and handed to the reason spinner
     * constructors in getAdjustReasons. Because they are static, a newer instance of this screen
     * replaces the ones held by an older instance.
     */
    public static EditPunchArrivalReasonSpinner.onitemClick arrivalSelectable;
    public static EditPunchDepartureSpinner.onitemClick departureSelect;
    AppCompatTextView slot1reasonSelected,slot2reasonSelected;
    LinearLayout slot1reasonsLl,slot2reasonsLl;
    /**
     * Original values from the Intent. They are the baseline for change detection, they are
     * restored by the reset button, and they are sent as the "old" fields of the save payload.
     */
    String arrivalTime,arrivalDate,departureTime,departureDate,psName,serviceCode;
    /**
     * Identifiers copied from int extras. Each stays 0 when its extra is absent and is sent to the
     * server as-is.
     */
    int visitId = 0,officeId = 0,psId = 0,arrivalInfoId = 0,departureInfoId = 0,serviceId = 0,supervisorId = 0;
    String arrivalLastUpdated,departureLastUpdated;
    ProgressDialog progressDialog;
    /**
     * Tells the date picker which label it edits: 1 for the start date, 2 for the end date.
     */
    int flag = 0;
    String mStringTypeHere;
    String errorMsg = "";
    /**
     * arrivalReasonId and departureReasonId start with the reason already stored on the punch
     * (extras "item16" and "item17"), and 0 means no reason. Validation accepts any change on a
     * side only when that side's id is greater than 0.
     */
    int arrivalMileageFlag,arrivalReasonId,departureReasonId;
    int errandMileageFlag;
    /**
     * Mileage parsed as float at validation time and compared against 999.99.
     */
    float arrivalMileageVal = 0,errandMileageVal = 0;
    AppCompatEditText updateArrivalMileageEt,updateErrandMileageEt;
    /**
     * arrivalMileage and errandMileage are overwritten with the current field text at several
     * points. oldArrivalMileage and oldErrandMileage keep the Intent values for change detection,
     * reset and the payload.
     */
    String arrivalMileage,errandMileage,oldArrivalMileage,oldErrandMileage;
    LinearLayout updateArrivalMileageLayout,updateErrandMileageLayout,updateArrivalLayout,updateErrandLayout;
    /**
     * Static flag reset to false in onCreate. The timer restart points check it together with
     * sessionTimedOut before calling start.
     */
    public static boolean sessionExpired;
    /**
     * Static so that cancelAllTimers in this and other screens can stop it by class name. The
     * instance is replaced on every onCreate.
     */
    public static CountDownTimer editPunchesTimer;
    String mode;
    SessionManager mSessionManager;
    /**
     * Idle timeout in seconds, read from SessionManager as text or taken from
     * Constants.sessionTimeValue.
     */
    int sessionTime;

    /**
     * Runs the background timeout posted by startHandler. onResume removes all of its pending
     * callbacks, so coming back before the delay cancels the timeout.
     */
    final Handler handler = new Handler();
    /**
     * Refresh hook taken from SchedulesFragment. After a successful save it is called before the
     * screen finishes.
     */
    refreshEditpunchData1 callback;
    public EditPunchesActivity() {
    }

    /**
     * Contract for the list that launched this screen, so it can reload its punches after an edit
     * is saved.
     */
    public interface refreshEditpunchData1 {
        void onRefreshpunchesList1();
    }

    /**
     * Name of the reason last picked in each chooser. It is set in the selection callbacks
     * alongside the id.
     */
    String strArrivalReason = "",strDepartureReason = "";
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Connectivity at onCreate. onNetworkConnectionChanged uses it to decide which later change
     * shows the ON or OFF popup.
     */
    boolean initialInternetConnection;
    AlertDialog internetDialog;
    AlertDialog.Builder internetBuilder;
    /**
     * Set only by sessionTimedOutPopUp. Once true, no restart point starts the idle timer again
     * and onPause stops scheduling the background timeout.
     */
    boolean sessionTimedOut = false;
    /**
     * Message text from the overlap check response, shown when errorMsg is "OverlappingSchedules".
     */
    String serverErrorMessage = "";
    /**
     * "result" text from the save response, shown when errorMsg is the server-error code.
     */
    String resultStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the whole screen in one pass. It reads the punch from the Intent, binds views,
        // starts the reason request and installs every listener; nothing reaches the server until
        // save passes validation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_punches);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));
        // Keeps the soft keyboard hidden when the screen opens, even though the mileage fields can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mSessionManager = new SessionManager(EditPunchesActivity.this);
        HashMap<String, String> driverMode = mSessionManager.getMode();
        mode = driverMode.get("mode");
        // The stored session time is a string parsed to whole seconds. When the manager has no
        // value, the shared constant is used instead.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        else
            sessionTime = Constants.sessionTimeValue;

        // Clears any expired state left by an earlier instance, because the field is static.
        sessionExpired = false;

        // The timer lasts sessionTime seconds and ticks every second with an empty onTick, so only
        // onFinish matters. For example, 300 gives a 300000 ms countdown.
        editPunchesTimer = new CountDownTimer(sessionTime * 1000L, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // On expiry the timer stops itself and every other screen's timer before showing
                // the non-cancelable session popup.
                EditPunchesActivity.editPunchesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // Stops timers of other screens and also the timer just created here. onResume starts this
        // screen's timer afterwards, so the countdown begins once the screen is visible.
        cancelAllTimers();

        // Recorded once; later connectivity callbacks compare against this starting state and do
        // not update it.
        initialInternetConnection = isNetworkConnected();

        callback = SchedulesFragment.refreshpunchList1;

        // String extras come back null when missing and int extras fall back to 0. "serviceType"
        // is the only key here that does not follow the "itemN" pattern.
        Intent arrivalIntent = getIntent();
        arrivalDate = arrivalIntent.getStringExtra("item1");
        arrivalTime = arrivalIntent.getStringExtra("item2");
        departureDate = arrivalIntent.getStringExtra("item3");
        departureTime = arrivalIntent.getStringExtra("item4");
        visitId = arrivalIntent.getIntExtra("item5",0);
        officeId = arrivalIntent.getIntExtra("item6",0);
        arrivalInfoId = arrivalIntent.getIntExtra("item7",0);
        departureInfoId = arrivalIntent.getIntExtra("item8",0);
        psId = arrivalIntent.getIntExtra("item9",0);
        serviceId = arrivalIntent.getIntExtra("item10",0);
        supervisorId = arrivalIntent.getIntExtra("item11",0);
        arrivalLastUpdated = arrivalIntent.getStringExtra("item12");
        departureLastUpdated = arrivalIntent.getStringExtra("item13");
        psName = arrivalIntent.getStringExtra("item14");
        serviceCode = arrivalIntent.getStringExtra("serviceType");
        arrivalReasonId= arrivalIntent.getIntExtra("item16",0);
        departureReasonId = arrivalIntent.getIntExtra("item17",0);
        arrivalMileageFlag = arrivalIntent.getIntExtra("arrivalMileageFlag",0);
        errandMileageFlag = arrivalIntent.getIntExtra("errandMileageFlag",0);
        arrivalEditFlag = arrivalIntent.getIntExtra("arrivalEditFlag",0);
        departureEditFlag = arrivalIntent.getIntExtra("departureEditFlag",0);
        // arrivalMileage and oldArrivalMileage read the same extra, so at the start they are equal
        // and no mileage change is detected until the user edits the field.
        arrivalMileage = arrivalIntent.getStringExtra("arrivalMileage");
        errandMileage = arrivalIntent.getStringExtra("errandMileage");
        oldArrivalMileage = arrivalIntent.getStringExtra("arrivalMileage");
        oldErrandMileage = arrivalIntent.getStringExtra("errandMileage");

        mLinearStartTimeSlot1 = findViewById(R.id.slot1StartTime);
        mLinearEndTimeSlot1 = findViewById(R.id.slot1EndTime);

        mTvSlot1StartTime = findViewById(R.id.slot1StartTimeTv);
        mTvSlot1EndTime = findViewById(R.id.slot1EndTimeTv);

        mIvSlot1StartDate = findViewById(R.id.slot1StartTimeIv);
        mIvSlot1EndTime = findViewById(R.id.slot1EndTimeIv);

        mTvReset = findViewById(R.id.resetToolbar);

        mTvSaveEditPunch = findViewById(R.id.tv_save_edit_punch);

        mTvPsName = findViewById(R.id.e_p_PsnameTv);
        mTvServiceCode = findViewById(R.id.e_p_ServicecodesTv);

        slot1reasonsLl = findViewById(R.id.slot1reasonll);
        slot2reasonsLl = findViewById(R.id.slot2reasonll);
        slot1reasonSelected = findViewById(R.id.slot1selectionTv);
        slot2reasonSelected = findViewById(R.id.slot2selectionTv);

        // Reason labels are limited to one line with a trailing ellipsis so long reason names do
        // not resize the rows.
        slot1reasonSelected.setMaxLines(1);
        slot1reasonSelected.setEllipsize(TextUtils.TruncateAt.END);

        slot2reasonSelected.setMaxLines(1);
        slot2reasonSelected.setEllipsize(TextUtils.TruncateAt.END);

        mTvPsName.setText(psName);
        mTvServiceCode.setText(serviceCode);

        mTvSlot1StartTime.setText(arrivalTime);
        mTvSlot1EndTime.setText(departureTime);

        // Both time rows start with the green border because they already show the original times.
        mLinearEndTimeSlot1.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        mLinearStartTimeSlot1.setBackgroundResource(R.drawable.ic_edit_text_green_border);

        mEditPunchStartDate = findViewById(R.id.edit_punch_startdateTv);
        mEditPunchEndDate = findViewById(R.id.edit_punch_enddateTv);

        mEditPunchStartDate.setText(arrivalDate);
        mEditPunchEndDate.setText(departureDate);

        startDateLayout = findViewById(R.id.edit_punch_startdatell);
        endDateLayout = findViewById(R.id.edit_punch_enddatell);

        mEditPunchStartDate.setText(arrivalDate);
        mEditPunchEndDate.setText(departureDate);

        // Reset restores the Intent dates, times and mileage and clears both reasons to 0,
        // including a reason that came with the punch. Any change made afterwards needs a reason
        // picked again.
        mTvReset.setOnClickListener(view -> {
            mEditPunchStartDate.setText(arrivalDate);
            mEditPunchEndDate.setText(departureDate);

            mTvSlot1StartTime.setText(arrivalTime);
            mTvSlot1EndTime.setText(departureTime);

            // The mileage fields are looked up later in onCreate. This lambda runs only on a
            // click, after onCreate has returned, so they are already bound by then.
            updateArrivalMileageEt.setText(oldArrivalMileage);
            updateErrandMileageEt.setText(oldErrandMileage);

            slot1reasonSelected.setText(R.string.select_reason_for_clockin_adjust);
            slot1reasonsLl.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
            arrivalReasonId = 0;

            slot2reasonSelected.setText(R.string.select_reason_for_clockout_adjust);
            slot2reasonsLl.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
            departureReasonId = 0;

        });

        // The request is asynchronous. Both reason spinners are built in its response callback,
        // after onCreate has returned.
        getAdjustReasons();

        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(view -> finish());

        updateArrivalMileageEt = findViewById(R.id.updateArrivalMileageEt);
        updateErrandMileageEt = findViewById(R.id.updateErrandMileageEt);
        updateArrivalMileageLayout = findViewById(R.id.updateArrivalMileageLayout);
        updateErrandMileageLayout = findViewById(R.id.updateErrandMileageLayout);
        updateArrivalLayout = findViewById(R.id.arrivalMileageLayout);
        updateErrandLayout = findViewById(R.id.errandMileageLayout);

        updateArrivalMileageEt.setText(arrivalMileage);
        updateErrandMileageEt.setText(errandMileage);

        // A read-only arrival side also locks its mileage field: it cannot be enabled or focused.
        if (arrivalEditFlag != 1) {
            updateArrivalMileageEt.setEnabled(false);
            updateArrivalMileageEt.setFocusable(false);
        }

        if (departureEditFlag != 1) {
            updateErrandMileageEt.setEnabled(false);
            updateErrandMileageEt.setFocusable(false);
        }

        // Visibility of each mileage row depends only on its mileage flag, not on the edit flag. A
        // row can therefore be shown but locked.
        if(arrivalMileageFlag == 1)
            updateArrivalLayout.setVisibility(View.VISIBLE);
        else
            updateArrivalLayout.setVisibility(View.GONE);

        if(errandMileageFlag == 1)
            updateErrandLayout.setVisibility(View.VISIBLE);
        else
            updateErrandLayout.setVisibility(View.GONE);

        // Reflects preloaded mileage with the filled border style before the user types anything.
        if (updateArrivalMileageEt.getText().toString().length() > 0) {

            updateArrivalMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        }

        if (updateErrandMileageEt.getText().toString().length() > 0) {

            updateErrandMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        }

        // The watcher swaps the border between filled and empty styles and counts typing as
        // activity by restarting the idle timer.
        updateArrivalMileageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {

                    updateArrivalMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {

                    updateArrivalMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                // Cancel followed by start makes the countdown run its full length again from this
                // keystroke. It is skipped once the session has timed out or expired.
                editPunchesTimer.cancel();

                if (!sessionTimedOut && !sessionExpired) {
                    editPunchesTimer.start();
                }
            }
        });

        updateErrandMileageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {

                    updateErrandMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {

                    updateErrandMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                editPunchesTimer.cancel();

                if (!sessionTimedOut && !sessionExpired) {
                    editPunchesTimer.start();
                }
            }
        });

        // Opens the arrival reason chooser only when something on the arrival side differs from
        // the original. Time or date changed with reasons available opens the chooser, no reasons
        // available gives "Nodata", mileage unchanged gives "NochangeSlot1", and a mileage-only
        // change opens the chooser. For example, time unchanged, date unchanged and mileage "12"
        // still "12" shows the no-change message.
        slot1reasonsLl.setOnClickListener(v -> {
            if(arrivalEditFlag==1) {
                // Mileage is read from the field before the comparison below, so the check sees
                // what the user has typed so far.
                arrivalMileage = updateArrivalMileageEt.getText().toString();
                if (mArrivalReasonList.size() > 0 && !mTvSlot1StartTime.getText().toString().equalsIgnoreCase(arrivalTime))
                    arrivalSpinner.showSpinerDialog();
                else if(mArrivalReasonList.size() > 0 && !mEditPunchStartDate.getText().toString().equalsIgnoreCase(arrivalDate))
                    arrivalSpinner.showSpinerDialog();
                else if (mArrivalReasonList.size() == 0) {
                    errorMsg = "Nodata";
                    showBottomSheetDialogForValidation();
                }else  if(arrivalMileage.equalsIgnoreCase(oldArrivalMileage)) {
                        errorMsg = "NochangeSlot1";
                        showBottomSheetDialogForValidation();}
                 else
                    arrivalSpinner.showSpinerDialog();
            }
        });

        // Matches the picked text against reason names case-insensitively to recover its id. If
        // two reasons share a name, the last one wins; if none matches, the label changes but the
        // id keeps its previous value.
        arrivalSelectable = (data, position) -> {
            slot1reasonSelected.setText(data);
            for (int i = 0; i < mArrivalReasonList.size(); i++) {
                if (data.equalsIgnoreCase(mArrivalReasonList.get(i).getName())) {

                    arrivalReasonId = mArrivalReasonList.get(i).getId();
                    strArrivalReason = mArrivalReasonList.get(i).getName();
                    slot1reasonsLl.setBackgroundResource(R.drawable.ic_edit_text_green_border);;
                }
            }
        };

        // Same gate as the arrival chooser but for the departure side, comparing the end time, end
        // date and errand mileage against their originals.
        slot2reasonsLl.setOnClickListener(v -> {

            if(departureEditFlag==1) {
                // Errand mileage is refreshed from the field before it is compared with
                // oldErrandMileage.
                errandMileage = updateErrandMileageEt.getText().toString();
                if (mDepartureReasonList.size() > 0 && !mTvSlot1EndTime.getText().toString().equalsIgnoreCase(departureTime))
                    departureSpinner.showSpinerDialog();
                else if(mDepartureReasonList.size() > 0 && !mEditPunchEndDate.getText().toString().equalsIgnoreCase(departureDate))
                    departureSpinner.showSpinerDialog();
                else {
                    if (mDepartureReasonList.size() == 0) {
                        errorMsg = "Nodata";
                        showBottomSheetDialogForValidation();
                    } else if (errandMileage.equalsIgnoreCase(oldErrandMileage)) {
                        errorMsg = "NochangeSlot2";
                        showBottomSheetDialogForValidation();
                    }else
                    departureSpinner.showSpinerDialog();
                }
            }
        });

        // Departure counterpart of the arrival callback: it matches by name and stores the id and
        // name of the matching departure reason.
        departureSelect = (data, i) -> {
            slot2reasonSelected.setText(data);
            for (int i1 = 0; i1 < mDepartureReasonList.size(); i1++) {
                if (data.equalsIgnoreCase(mDepartureReasonList.get(i1).getName())) {
                    departureReasonId = mDepartureReasonList.get(i1).getId();
                    strDepartureReason = mDepartureReasonList.get(i1).getName();
                    slot2reasonsLl.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                }
            }
        };

        // Dates from the Intent get the filled border at once. An empty start or end date keeps
        // the layout's default background.
        if (mEditPunchStartDate.getText().toString().length() > 0) {

            startDateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        }
        if (!mEditPunchEndDate.getText().toString().isEmpty()) {

            endDateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        }

        // Opens the date picker for the start date only when the arrival side is editable.
        startDateLayout.setOnClickListener(view -> {
            if(arrivalEditFlag==1) {
                flag = 1;

                // Changes the process-wide default locale before the picker opens, so the dialog
                // and later default-locale formatting in the app use English.
                Locale.setDefault(Locale.ENGLISH);
                openDatePicker(flag);
            }
        });

        endDateLayout.setOnClickListener(view -> {
            if(departureEditFlag ==1){
            flag = 2;

            Locale.setDefault(Locale.ENGLISH);

            openDatePicker(flag);}
        });

        // Time dialog for the arrival time. It builds hour, minute and AM/PM spinners, preselects
        // them from the current label and writes the label back only when OK is pressed.
        mLinearStartTimeSlot1.setOnClickListener(v -> {

            if(arrivalEditFlag==1) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

                View view = getLayoutInflater().inflate(R.layout.layout_spinner_time, null);

                Spinner spinner_hours = view.findViewById(R.id.spn_hour);
                Spinner spinner_seconds = view.findViewById(R.id.spn_second);
                Spinner spinner_am_pm = view.findViewById(R.id.spn_am_pm);

                // Spinner Drop down elements HOURS
                List<String> hours = new ArrayList<String>();
                // Hours are "01" to "12", so a list index is the hour minus one.
                for (int i = 1; i <= 12; i++) {

                    hours.add(String.format(Locale.ENGLISH, "%02d", i));
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, hours);
                dataAdapter.setDropDownViewResource(R.layout.layout_spinner_checked_item);
                spinner_hours.setAdapter(dataAdapter);

                // Preselects the hour from the first two characters of the label, for example
                // "09:05 PM" gives "09" and index 8. Text whose first two characters are not in
                // the map falls back to index 11, which is "12".
                if (!mTvSlot1StartTime.getText().toString().isEmpty()) {
                    String mDatValueFrmtToSet = mTvSlot1StartTime.getText().toString().substring(0, 2);
                    Map<String, Integer> timeSlots = new HashMap<>();
                    timeSlots.put("01", 0);
                    timeSlots.put("02", 1);
                    timeSlots.put("03", 2);
                    timeSlots.put("04", 3);
                    timeSlots.put("05", 4);
                    timeSlots.put("06", 5);
                    timeSlots.put("07", 6);
                    timeSlots.put("08", 7);
                    timeSlots.put("09", 8);
                    timeSlots.put("10", 9);
                    timeSlots.put("11", 10);
                    timeSlots.put("12", 11);

                    Integer mIndexOfTime = timeSlots.get(mDatValueFrmtToSet);
                    if (mIndexOfTime != null) {
                        spinner_hours.setSelection(mIndexOfTime);
                    } else {
                        spinner_hours.setSelection(11);
                    }
                } else {
                    spinner_hours.setSelection(11);
                }

                // The list holds minutes "00" to "59" even though it feeds the spinner named for
                // seconds. Its index equals the minute value.
                List<String> seconds = new ArrayList<String>();
                for (int i = 0; i < 60; i++) {
                    seconds.add(String.format(Locale.ENGLISH, "%02d", i));
                }
                ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, seconds);
                dataAdapter3.setDropDownViewResource(R.layout.layout_spinner_checked_item);
                spinner_seconds.setAdapter(dataAdapter3);

                if (mTvSlot1StartTime.getText().toString().length() > 0) {
                    // Characters 3 to 5 are the minutes. "05" has a leading "0", so only "5" is
                    // parsed, giving index 5; "45" is parsed whole, giving 45. Both paths give the
                    // same number, and both expect the "hh:mm a" layout.
                    String mSecond = mTvSlot1StartTime.getText().toString().substring(3, 5);
                    String mSecondsFormatOneValue = mSecond.substring(0, 1);
                    String mSecondFormatTwoCalue = mSecond.substring(1, 2);

                    if (mSecondsFormatOneValue.equalsIgnoreCase("0")) {

                        spinner_seconds.setSelection(Integer.parseInt(mSecondFormatTwoCalue));

                    } else {
                        spinner_seconds.setSelection(Integer.parseInt(mSecond));
                    }
                } else {
                    spinner_seconds.setSelection(0);
                }

                // Spinner Drop down elements AM PM
                List<String> am_pm = new ArrayList<String>();
                am_pm.add("AM");
                am_pm.add("PM");

                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, am_pm);
                dataAdapter2.setDropDownViewResource(R.layout.layout_spinner_checked_item);
                spinner_am_pm.setAdapter(dataAdapter2);

                if (mTvSlot1StartTime.getText().toString().length() > 0) {
                    // Characters 6 to 8 are the AM/PM marker. "PM" selects index 1, and anything
                    // else, including "AM", selects index 0.
                    String mAmPm = mTvSlot1StartTime.getText().toString().substring(6, 8);

                    if (mAmPm.equalsIgnoreCase("AM")) {

                        spinner_am_pm.setSelection(0);

                    } else if (mAmPm.equalsIgnoreCase("PM")) {
                        spinner_am_pm.setSelection(1);
                    } else {
                        spinner_am_pm.setSelection(0);
                    }
                } else {
                    spinner_am_pm.setSelection(0);
                }

                // Spinner reports its preselected item once it is laid out, so mSelectedHour gets
                // the preset value even if the user never touches this spinner. The minute and
                // AM/PM listeners below behave the same way.
                spinner_hours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        mSelectedHour = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                spinner_seconds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        mSelectedMinute = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                spinner_am_pm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        mSelectedAmPm = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Joins the three selections into the same "hh:mm a" shape the save handler
                // parses. For example "09", "05" and "PM" become "09:05 PM".
                dialog.setPositiveButton(R.string.ok_small, (dialog1, which) -> {

                    mTvSlot1StartTime.setText(mSelectedHour + ":" + mSelectedMinute + " " + mSelectedAmPm);

                    if (mTvSlot1StartTime.getText().toString().length() > 0) {

                        mIvSlot1StartDate.setBackgroundResource(R.drawable.ic_time_black);
                        // After a pick the row switches to the grey-with-green border and the
                        // clock icon turns black.
                        mLinearStartTimeSlot1.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                    } else {
                        mLinearStartTimeSlot1.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                    }
                });
                // Cancel leaves the label unchanged. The shared selection fields still hold
                // whatever this dialog's spinners last reported.
                dialog.setNegativeButton(R.string.cancel_small, (dialog12, which) -> { });

                dialog.setView(view);

                AlertDialog alertDialog = dialog.create();

                alertDialog.show();

            }
        });

        // Departure time dialog. It mirrors the arrival dialog but reads and writes the end time
        // label and is gated by departureEditFlag.
        mLinearEndTimeSlot1.setOnClickListener(v -> {

            if(departureEditFlag==1) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

                View view = getLayoutInflater().inflate(R.layout.layout_spinner_time, null);

                Spinner spinner_hours = view.findViewById(R.id.spn_hour);
                Spinner spinner_seconds = view.findViewById(R.id.spn_second);
                Spinner spinner_am_pm = view.findViewById(R.id.spn_am_pm);

                // Spinner Drop down elements HOURS
                List<String> hours = new ArrayList<String>();
                for (int i = 1; i <= 12; i++) {

                    hours.add(String.format(Locale.ENGLISH, "%02d", i));
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, hours);
                dataAdapter.setDropDownViewResource(R.layout.layout_spinner_checked_item);
                spinner_hours.setAdapter(dataAdapter);

                if (mTvSlot1EndTime.getText().toString().length() > 0) {
                    String mSlot1Hour = mTvSlot1EndTime.getText().toString().substring(0, 2);
                    Map<String, Integer> timeSlots = new HashMap<>();
                    timeSlots.put("01", 0);
                    timeSlots.put("02", 1);
                    timeSlots.put("03", 2);
                    timeSlots.put("04", 3);
                    timeSlots.put("05", 4);
                    timeSlots.put("06", 5);
                    timeSlots.put("07", 6);
                    timeSlots.put("08", 7);
                    timeSlots.put("09", 8);
                    timeSlots.put("10", 9);
                    timeSlots.put("11", 10);
                    timeSlots.put("12", 11);

                    // Same hour lookup as the arrival dialog. For example "12" maps to index 11,
                    // and an unmatched prefix also falls back to 11.
                    Integer mIndexOfTime = timeSlots.get(mSlot1Hour);
                    if (mIndexOfTime != null) {
                        spinner_hours.setSelection(mIndexOfTime);
                    } else {
                        spinner_hours.setSelection(11);
                    }
                } else {
                    spinner_hours.setSelection(11);
                }

                List<String> seconds = new ArrayList<String>();
                for (int i = 0; i < 60; i++) {
                    seconds.add(String.format(Locale.ENGLISH, "%02d", i));
                }
                ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, seconds);
                dataAdapter3.setDropDownViewResource(R.layout.layout_spinner_checked_item);
                spinner_seconds.setAdapter(dataAdapter3);

                if (mTvSlot1EndTime.getText().toString().length() > 0) {
                    // Same minute extraction as the arrival dialog. For example "10:30 AM" gives
                    // "30", which selects index 30.
                    String mSecond = mTvSlot1EndTime.getText().toString().substring(3, 5);
                    String mSecondsFormatOneValue = mSecond.substring(0, 1);
                    String mSecondFormatTwoCalue = mSecond.substring(1, 2);

                    if (mSecondsFormatOneValue.equalsIgnoreCase("0")) {

                        spinner_seconds.setSelection(Integer.parseInt(mSecondFormatTwoCalue));

                    } else {
                        spinner_seconds.setSelection(Integer.parseInt(mSecond));
                    }
                } else {
                    spinner_seconds.setSelection(0);
                }

                // Spinner Drop down elements AM PM
                List<String> am_pm = new ArrayList<String>();
                am_pm.add("AM");
                am_pm.add("PM");

                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, am_pm);
                dataAdapter2.setDropDownViewResource(R.layout.layout_spinner_checked_item);
                spinner_am_pm.setAdapter(dataAdapter2);

                if (mTvSlot1EndTime.getText().toString().length() > 0) {
                    // Same AM/PM extraction from characters 6 to 8 as the arrival dialog.
                    String mAmPm = mTvSlot1EndTime.getText().toString().substring(6, 8);

                    if (mAmPm.equalsIgnoreCase("AM")) {

                        spinner_am_pm.setSelection(0);

                    } else if (mAmPm.equalsIgnoreCase("PM")) {
                        spinner_am_pm.setSelection(1);
                    } else {
                        spinner_am_pm.setSelection(0);
                    }
                } else {
                    spinner_am_pm.setSelection(0);
                }

                spinner_hours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        mSelectedHour = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                spinner_seconds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        mSelectedMinute = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                spinner_am_pm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        mSelectedAmPm = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Writes the departure label from the shared hour, minute and AM/PM fields.
                dialog.setPositiveButton(R.string.ok_small, (dialog1, which) -> {

                    mTvSlot1EndTime.setText(mSelectedHour + ":" + mSelectedMinute + " " + mSelectedAmPm);

                    if (mTvSlot1StartTime.getText().toString().length() > 0) {

                        // The row styling in this branch is chosen from the start time label's
                        // length.
                        mIvSlot1EndTime.setBackgroundResource(R.drawable.ic_time_black);
                        mLinearEndTimeSlot1.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                    } else {
                        mLinearEndTimeSlot1.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                    }
                });
                dialog.setNegativeButton(R.string.cancel_small, (dialog12, which) -> { });

                dialog.setView(view);

                AlertDialog alertDialog = dialog.create();

                alertDialog.show();

            }
        });


        // Save takes snapshots of all inputs, hides the keyboard, then checks the times in order:
        // start not after now, end not after now, start before end, then the 24-hour limit. Only
        // after those does it run the remaining reason and mileage validations.
        mTvSaveEditPunch.setOnClickListener(v -> {

            mSelectedStartTime = mTvSlot1StartTime.getText().toString();
            mSelectedEndTime = mTvSlot1EndTime.getText().toString();

            mSelectedStartDate = mEditPunchStartDate.getText().toString();
            mSelectedEndDate = mEditPunchEndDate.getText().toString();

            arrivalMileage = updateArrivalMileageEt.getText().toString();
            errandMileage = updateErrandMileageEt.getText().toString();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(mTvSaveEditPunch.getWindowToken(), 0);

            // Builds "MM/dd/yyyy hh:mm a" strings from the date label and time label, for example
            // date text plus " 09:05 PM".
            String startTime = mEditPunchStartDate.getText().toString() + " " + mSelectedStartTime;
            String endTime = mEditPunchEndDate.getText().toString() + " " + mSelectedEndTime;
            long date = System.currentTimeMillis();
            Date d = new Date(date);

            // An English locale lets the "a" pattern parse "AM" and "PM" no matter what the device
            // language is.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
            try {

                // A positive compareTo means the current moment is after the parsed start. A start
                // in the future shows a toast, and exact equality matches neither branch, so
                // nothing happens.
                int currentTimeDateOrder = d.compareTo(sdf.parse(startTime));
                if (currentTimeDateOrder > 0) {

                    // The same future check for the end time; it runs only after the start time
                    // has passed.
                    int currentTimeDateOrder1 = d.compareTo(sdf.parse(endTime));
                    if (currentTimeDateOrder1 > 0) {

                        // A start that is not strictly before the end shows the "Time" message
                        // instead of going further.
                        if(checkTimings(startTime, endTime)){

                            // Fills editPunchesDaysDiff, editPunchesHrsDiff and editPunchesMinDiff
                            // before they are read just below.
                            checkTimeDifference(startTime,endTime);

                            // A span of a whole day or more passes only when nothing is left over
                            // beyond the full days. For example 25 h 30 min gives 1 day, 1 hour,
                            // 30 minutes and is rejected with "24HrsTime"; exactly 24 h 0 min
                            // gives 1, 0, 0 and continues; 24 h 1 min gives minutes 1 and is
                            // rejected. Spans under a day always continue.
                            if (editPunchesDaysDiff > 0){
                                if(editPunchesHrsDiff < 0)
                                    checkOtherValidationsForEditPunchSave();
                                else if (editPunchesHrsDiff > 0 || editPunchesMinDiff > 0){
                                    errorMsg = "24HrsTime";
                                    showBottomSheetDialogForValidation();
                                }else
                                    checkOtherValidationsForEditPunchSave();
                            } else
                                checkOtherValidationsForEditPunchSave();
                        }else {
                            errorMsg = "Time";
                            showBottomSheetDialogForValidation();
                        }

                    } else if (currentTimeDateOrder1 < 0) {

                        Toast.makeText(getApplicationContext(), getString(R.string.clock_out_date_time_shouldn_t_be_greater_than_the_current_date_time), Toast.LENGTH_SHORT).show();

                    }

                } else if (currentTimeDateOrder < 0) {

                    Toast.makeText(getApplicationContext(), getString(R.string.clock_in_date_time_shouldn_t_be_greater_than_the_current_date_time), Toast.LENGTH_SHORT).show();
                }

            } catch (ParseException e) {
                // A parse failure, for example from a date label in another shape, is only logged,
                // and the user sees no message.
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs one gate after another and stops at the first failure with one message: arrival time,
     * arrival mileage, departure time, errand mileage, mileage ranges, arrival date, then
     * departure date. On each side a single chosen reason (id greater than 0) covers changes to
     * its time, date and mileage together. Passing every gate disables save and starts the overlap
     * check.
     */
    private void checkOtherValidationsForEditPunchSave(){

        boolean proceedval1 = false, proceedval2 = false, proceedval3 = false, proceedval4 = false,proceedval5 = false,proceedval6=false;

        // The condition reduces to "time unchanged, or a reason is chosen". For example, a changed
        // arrival time with arrivalReasonId 0 gives "SelectArrReason".
        if(mSelectedStartTime.equalsIgnoreCase(arrivalTime) || (!mSelectedStartTime.equalsIgnoreCase(arrivalTime) && arrivalReasonId > 0)){
            proceedval1 = true;}
        else {
            errorMsg = "SelectArrReason";
            showBottomSheetDialogForValidation();
            proceedval1 = false;}
        if(proceedval1){
            // Compares the original and current mileage text, so "12" to "12.0" counts as a
            // change. For example "12.5" changed to "13" with no arrival reason shows
            // "SelectArrReason".
            if(oldArrivalMileage.equalsIgnoreCase(arrivalMileage) || (!oldArrivalMileage.equalsIgnoreCase(arrivalMileage) && arrivalReasonId > 0)){
                proceedval2 = true;}
            else {
                errorMsg = "SelectArrReason";
                showBottomSheetDialogForValidation();
                proceedval2 = false;}
        }
        if(proceedval1 && proceedval2) {
            // Departure time check. It runs only after both arrival checks have passed, so at most
            // one reason message appears per save.
            if (mSelectedEndTime.equalsIgnoreCase(departureTime) || (!mSelectedEndTime.equalsIgnoreCase(departureTime) && departureReasonId > 0)) {
                proceedval3 = true;
            } else {
                errorMsg = "SelectDepReason";
                showBottomSheetDialogForValidation();
                proceedval3 = false;
            }
        }
        if(proceedval1 && proceedval2 && proceedval3) {
            // A changed errand mileage is tied to the departure reason, in the same way arrival
            // mileage is tied to the arrival reason.
            if (oldErrandMileage.equalsIgnoreCase(errandMileage) || (!oldErrandMileage.equalsIgnoreCase(errandMileage) && departureReasonId > 0)) {
                proceedval4 = true;
            } else {
                errorMsg = "SelectDepReason";
                showBottomSheetDialogForValidation();
                proceedval4 = false;
            }
        }

        if(proceedval1 && proceedval2 && proceedval3 && proceedval4) {

            // An empty field skips the range check. For example, "1000" parses to 1000.0, which is
            // above 999.99, and gives "ArrivalMileageValError".
            if(updateArrivalMileageEt.getText().toString().length()>0){
                arrivalMileageVal = Float.parseFloat(updateArrivalMileageEt.getText().toString());
                if(arrivalMileageVal > 999.99){
                    errorMsg = "ArrivalMileageValError";
                    showBottomSheetDialogForValidation();
                    proceedval5 = false;
                }
                else
                    proceedval5 = true;
            }else proceedval5 = true;
            if(proceedval5) {
                // Errand mileage is range-checked only after arrival mileage has passed, with the
                // same 999.99 limit.
                if(updateErrandMileageEt.getText().toString().length()>0){
                    errandMileageVal = Float.parseFloat(updateErrandMileageEt.getText().toString());
                    if(errandMileageVal > 999.99){
                        errorMsg = "ErrandMileageValError";
                        showBottomSheetDialogForValidation();
                        proceedval6 = false;
                    }
                    else
                        proceedval6 = true;
                }else proceedval6 = true;
            }
            if(proceedval5 && proceedval6) {
                // Rebuilds the date-time strings from the labels in the same "MM/dd/yyyy hh:mm a"
                // shape that is sent to the overlap check.
                String startTime = mEditPunchStartDate.getText().toString() + " " + mTvSlot1StartTime.getText().toString();
                String endTime = mEditPunchEndDate.getText().toString() + " " + mTvSlot1EndTime.getText().toString();

                    // proceedval5 and proceedval6 are reused here for the date checks. A changed
                    // date with no reason on its side gives the date-reason code.
                    if (mSelectedStartDate.equalsIgnoreCase(arrivalDate) || (!mSelectedStartDate.equalsIgnoreCase(arrivalDate) && arrivalReasonId > 0)) {
                        proceedval5 = true;
                    } else {
                        errorMsg = "SelectArrDateReason";
                        showBottomSheetDialogForValidation();
                        proceedval5 = false;
                    }
                    if (proceedval5) {
                        if (mSelectedEndDate.equalsIgnoreCase(departureDate) || (!mSelectedEndDate.equalsIgnoreCase(departureDate) && departureReasonId > 0)) {
                            proceedval6 = true;
                        } else {
                            errorMsg = "SelectDepDateReason";
                            showBottomSheetDialogForValidation();
                            proceedval6 = false;
                        }
                    }

                    if (proceedval5 && proceedval6) {
                        // Save is disabled before the network calls, so a second tap cannot start
                        // a second request. The failure paths in the callbacks re-enable it.
                        mTvSaveEditPunch.setEnabled(false);
                        checkOverlappingSchedules(startTime, endTime);
                    }

            }
        }
    }

    /**
     * Asks the server whether the new arrival and departure date-times overlap another schedule.
     * An empty "errorMsg" in the reply goes on to saveEditPunch, and a non-empty one is shown to
     * the user and re-enables save.
     */
    private void checkOverlappingSchedules(String clockinDateTime,String clockoutDateTime){
        SessionManager sessionManager = new SessionManager(this);
        // Without a stored session id, no request is made and the user is sent to login.
        if (sessionManager.getKeySessionId() != null) {
            JSONObject payLoadForCheckOverlapping = new JSONObject();
            try {

                // Sends the visit id and the two strings in "MM/dd/yyyy hh:mm a" form exactly as
                // they appear on screen.
                payLoadForCheckOverlapping.put("visitDetailsId", visitId);
                payLoadForCheckOverlapping.put("arrivalDateTime", clockinDateTime);
                payLoadForCheckOverlapping.put("departureDateTime", clockoutDateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The loading dialog opened here stays up through saveEditPunch when there is no
            // overlap; that request's response dismisses it.
            progressDialog = CommonUtils.showLoadingDialog(EditPunchesActivity.this);
            ApiService registerService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = registerService.checkOverlapSchdTimesForPS(payLoadForCheckOverlapping.toString(), sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    if (response.isSuccessful()) {
                        // A successful reply with a status other than 200 matches no branch here,
                        // so the dialog stays up and save stays disabled.
                        if (response.code() == 200) {
                            try {
                                // The Gson JsonElement is turned back into text and parsed with
                                // org.json, so the key checks below use the JSONObject API.
                                JSONObject responseCheckOverlapping = new JSONObject(response.body().toString());
                                if (responseCheckOverlapping.has("errorMsg")) {

                                    // This local variable hides the field of the same name, which
                                    // is why the field is written through EditPunchesActivity.this
                                    // below.
                                    String errorMsg = responseCheckOverlapping.getString("errorMsg");

                                    // An empty message means the server found no overlap. The save
                                    // request then runs while the progress dialog stays open.
                                    if (errorMsg.equalsIgnoreCase("")){
                                        mTvSaveEditPunch.setEnabled(false);
                                        saveEditPunch();
                                    }
                                    else{
                                        // An overlap leaves the punch unsaved and re-enables save,
                                        // so the user can adjust the times and try again.
                                        mTvSaveEditPunch.setEnabled(true);

                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        EditPunchesActivity.this.errorMsg = "OverlappingSchedules";
                                        serverErrorMessage = errorMsg;
                                        showBottomSheetDialogForValidation();
                                    }
                                }else{
                                    // A reply without the "errorMsg" key gets a generic toast.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A JSON parse error is only logged.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Status 401 or 500 is treated as an ended session and sends the user to
                        // login; other error statuses get a generic toast.
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(EditPunchesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(EditPunchesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Network failure dismisses the dialog and re-enables save but shows no
                    // message.
                    mTvSaveEditPunch.setEnabled(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();

                    }
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the arrival and departure adjust reasons, shows any reason already tied to this punch,
     * and builds one reason spinner per non-empty list.
     */
    private void getAdjustReasons() {
        SessionManager sessionManager = new SessionManager(EditPunchesActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            // Fresh empty lists are created before the request, so a reason-row click before the
            // reply sees size 0 and shows "Nodata".
            mDepartureReasonList = new ArrayList<>();
            mArrivalReasonList = new ArrayList<>();
            progressDialog = CommonUtils.showLoadingDialog(EditPunchesActivity.this);
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.getAdjustreaons(sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The dialog is dismissed first on every response path, before any parsing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // The array is read as a string and re-parsed, which accepts a
                                // JSON array value as well as a string holding array text.
                                JSONArray ArrivalAdjustReasonsArray = new JSONArray(jsonObject.getString("arrivalAdjustReasons"));

                                for (int i = 0; i < ArrivalAdjustReasonsArray.length(); i++) {
                                    JSONObject arrReasonJSON = ArrivalAdjustReasonsArray.getJSONObject(i);

                                    // Each arrival reason takes label, id and name; a missing key
                                    // throws JSONException and ends parsing for the rest of the
                                    // response.
                                    ArrivalAdjustReason arrivalReasons = new ArrivalAdjustReason();
                                    arrivalReasons.setLabel(arrReasonJSON.getString("label"));
                                    arrivalReasons.setId(arrReasonJSON.getInt("id"));
                                    arrivalReasons.setName(arrReasonJSON.getString("name"));
                                    mArrivalReasonList.add(arrivalReasons);
                                }

                                JSONArray DepartureAdjustReasonsArray = new JSONArray(jsonObject.getString("departureAdjustReasons"));

                                for (int i = 0; i < DepartureAdjustReasonsArray.length(); i++) {
                                    JSONObject depReasonJSON = DepartureAdjustReasonsArray.getJSONObject(i);

                                    // Departure reasons also carry "transactionType" and otherwise
                                    // follow the arrival reason parsing.
                                    DepartureAdjustReason departureReasons = new DepartureAdjustReason();
                                    departureReasons.setTransactionType(depReasonJSON.getString("transactionType"));
                                    departureReasons.setLabel(depReasonJSON.getString("label"));
                                    departureReasons.setId(depReasonJSON.getInt("id"));
                                    departureReasons.setName(depReasonJSON.getString("name"));
                                    mDepartureReasonList.add(departureReasons);
                                }


                                if (mArrivalReasonList.size() > 0) {
                                    // Show the reason that was already chosen for this punch
                                    for (int i = 0; i < mArrivalReasonList.size(); i++) {
                                        if (arrivalReasonId == mArrivalReasonList.get(i).getId()) {
                                            slot1reasonSelected.setText(mArrivalReasonList.get(i).getName());
                                            slot1reasonsLl.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                                        }
                                    }
                                    // A spinner is built only for a non-empty list, which is why
                                    // the click handlers check the list size before showing it.
                                    arrivalSpinner = new EditPunchArrivalReasonSpinner(EditPunchesActivity.this, mArrivalReasonList, arrivalSelectable);
                                }
                                if (mDepartureReasonList.size() > 0) {
                                    for (int i = 0; i < mDepartureReasonList.size(); i++) {

                                        // A departureReasonId of 0 matches nothing unless a reason
                                        // in the list has id 0.
                                        if (departureReasonId == mDepartureReasonList.get(i).getId()) {

                                            slot2reasonSelected.setText(mDepartureReasonList.get(i).getName());
                                            slot2reasonsLl.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                                        }
                                    }

                                    departureSpinner = new EditPunchDepartureSpinner(EditPunchesActivity.this, mDepartureReasonList, departureSelect);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        // Same status handling as the overlap check: 401 or 500 sends the user to
                        // login, and anything else gets a generic toast.
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(EditPunchesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(EditPunchesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }

                // On network failure the loading dialog is closed, a message is shown and both
                // spinners stay null.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(EditPunchesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Returns true only when the start is strictly before the end. Equal times return false and
     * produce the "Time" message, and an unparsable string also returns false.
     */
    private boolean checkTimings(String startTime, String endTime) {

        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        try {
            Date date1 = format.parse(startTime);
            Date date2 = format.parse(endTime);

            Log.d("Date1--","" + date1);
            Log.d("Date2--","" + date2);

            return date1.before(date2);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Results of checkTimeDifference, read by the save handler right after it runs. They keep
     * their last values when parsing fails.
     */
    int editPunchesDaysDiff = 0;
    int editPunchesHrsDiff = 0;
    int editPunchesMinDiff = 0;

    /**
     * Splits the end-minus-start span in milliseconds into whole days, leftover hours and leftover
     * minutes, each truncated. For example 91,800,000 ms gives 1 day (86,400,000), then 5,400,000
     * left gives 1 hour (3,600,000), then 1,800,000 gives 30 minutes.
     */
    private void checkTimeDifference(String clockinDateTime,String clockoutDateTime){
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        try {
            Date date1 = format.parse(clockinDateTime);
            Date date2 = format.parse(clockoutDateTime);
            long difference = date2.getTime() - date1.getTime();

            int days = (int) (difference / (1000*60*60*24));
            editPunchesDaysDiff = days;
            int hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
            editPunchesHrsDiff = hours;
            int min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);
            editPunchesMinDiff = min;

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the edit with both the original and the updated values of each field. It uses the
     * snapshots taken at the save click, the reason ids and the mileage text, then handles the
     * reply.
     */
    private void saveEditPunch(){

        SessionManager sessionManager = new SessionManager(EditPunchesActivity.this);

        mTvSlot1StartTime.getText().toString().equalsIgnoreCase(arrivalTime);
        mTvSlot1EndTime.getText().toString().equalsIgnoreCase(departureTime);

        if (sessionManager.getKeySessionId() != null) {

            JSONObject payLoadForEditPunch = new JSONObject();
            try {
                // "old" fields come from the Intent and "updated" fields from the save-click
                // snapshots, so the server receives both sides of each change.
                payLoadForEditPunch.put("oldArrivalDate", arrivalDate);
                payLoadForEditPunch.put("oldArrivalTime", arrivalTime);
                payLoadForEditPunch.put("oldDepartureDate", departureDate);
                payLoadForEditPunch.put("oldDepartureTime", departureTime);
                payLoadForEditPunch.put("updatedArrivalDate", mSelectedStartDate);
                payLoadForEditPunch.put("updatedArrivalTime", mSelectedStartTime);
                payLoadForEditPunch.put("updatedDepartureDate", mSelectedEndDate);
                payLoadForEditPunch.put("updatedDepartureTime", mSelectedEndTime);
                payLoadForEditPunch.put("comments", mStringTypeHere);
                payLoadForEditPunch.put("visitDetailsId", visitId);
                payLoadForEditPunch.put("arrivalInfoId", arrivalInfoId);
                payLoadForEditPunch.put("departureInfoId", departureInfoId);
                // This id comes from the session rather than from the Intent.
                payLoadForEditPunch.put("dcsId", sessionManager.getKeyDcsId());
                payLoadForEditPunch.put("psId", psId);
                payLoadForEditPunch.put("serviceId", serviceId);
                payLoadForEditPunch.put("officeId", officeId);
                payLoadForEditPunch.put("supervisorId", supervisorId);
                payLoadForEditPunch.put("arrivalLastUpdated", arrivalLastUpdated);
                payLoadForEditPunch.put("departureLastUpdated", departureLastUpdated);
                // A side that was not changed can send reason id 0.
                payLoadForEditPunch.put("arrivalAdjustReasonsId", arrivalReasonId);
                payLoadForEditPunch.put("departureAdjustReasonsId", departureReasonId);
                payLoadForEditPunch.put("oldArrivalMileage", oldArrivalMileage);
                payLoadForEditPunch.put("oldErrandMileage", oldErrandMileage);
                // Mileage is sent as the raw field text, not as the parsed float.
                payLoadForEditPunch.put("updatedArrivalMileage", arrivalMileage);
                payLoadForEditPunch.put("updatedErrandMileage", errandMileage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String savedp = payLoadForEditPunch.toString();

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.saveEditPunch(savedp, sessionManager.getKeySessionId());

            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    // Closes the loading dialog that checkOverlappingSchedules opened.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject saveEditPunchJson = new JSONObject(response.body().toString());


                                if (saveEditPunchJson.has("result")) {
                                    resultStatus = saveEditPunchJson.getString("result");
                                    // Success is recognised only by this exact result text,
                                    // compared case-insensitively. Any other text is kept in
                                    // resultStatus and shown.
                                    if (resultStatus.equalsIgnoreCase("Data saved successfully")) {

                                        Toast.makeText(getApplicationContext(), getString(R.string.edit_punch_updated_successfully), Toast.LENGTH_LONG).show();

                                        // The list refresh, timer cancel and finish all happen
                                        // only when a callback was captured. Without one, the
                                        // success toast shows and the screen stays open.
                                        if (callback != null) {

                                            callback.onRefreshpunchesList1();
                                            cancelAllTimers();
                                            finish();
                                        }
                                    } else {

                                        mTvSaveEditPunch.setEnabled(true);
                                        // Compared case-insensitively in
                                        // showBottomSheetDialogForValidation, so it matches the
                                        // "ServerError" branch and shows resultStatus.
                                        errorMsg = "serverError";
                                        showBottomSheetDialogForValidation();
                                    }
                                }
                            } catch (Exception e) {

                                // Any parse or callback exception re-enables save so the user can
                                // retry.
                                mTvSaveEditPunch.setEnabled(true);
                            }
                        }
                    } else {
                        // 401 or 500 sends the user to login; other errors re-enable save and show
                        // a generic toast.
                        if (response.code() == 401 || response.code() == 500) {

                            Toast.makeText(EditPunchesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();

                            openLoginActivity();
                            mTvSaveEditPunch.setEnabled(true);

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            mTvSaveEditPunch.setEnabled(true);
                            Toast.makeText(EditPunchesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    mTvSaveEditPunch.setEnabled(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            });
        } else {
            // Without a session id, save is re-enabled and the user is sent to login without a
            // request.
            mTvSaveEditPunch.setEnabled(true);
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Cancels every screen timer, clears and commits the shared session editor, opens
     * LoginActivity and finishes this screen. Session failures, the timeout popup and the
     * connectivity popup all end here.
     */
    private void openLoginActivity() {
        cancelAllTimers();

        SessionManager.editor.clear();
        SessionManager.editor.commit();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens a date picker for the start date when i is 1, and otherwise for the end date. It
     * starts from today unless the matching label holds a date it can split.
     */
    private void openDatePicker(int i) {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // When i is 1 but the start label is empty, the else-if branch below takes its initial
        // date from the end label.
        if (i == 1 && !mEditPunchStartDate.getText().toString().isEmpty()) {

            String mDateToBeSet = mEditPunchStartDate.getText().toString();

            // Splits "MM/dd/yyyy" on "/". For example "03/07/" followed by a year gives month
            // index 2 and day 7; a string that does not split into three parts keeps today's date.
            String[] mDateListToBeSet = mDateToBeSet.split("/");

            if (mDateListToBeSet.length == 3) {

                mYear = Integer.parseInt(mDateListToBeSet[2]);
                mMonth = Integer.parseInt(mDateListToBeSet[0]) - 1;
                mDay = Integer.parseInt(mDateListToBeSet[1]);
            }

        } else if (!mEditPunchEndDate.getText().toString().isEmpty()) {

            // The end date label is split in the same way as the start label.
            String mDateToBeSet = mEditPunchEndDate.getText().toString();

            String[] mDateListToBeSet = mDateToBeSet.split("/");

            if (mDateListToBeSet.length == 3) {

                mYear = Integer.parseInt(mDateListToBeSet[2]);
                mMonth = Integer.parseInt(mDateListToBeSet[0]) - 1;
                mDay = Integer.parseInt(mDateListToBeSet[1]);
            }

        }

        // The dialog opens on mYear, mMonth and mDay with the picker theme; the listener writes
        // the chosen date to the label picked by i.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                R.style.TimePickerTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String mDateToBeSet;
                        // DatePicker reports months from 0, so one is added before formatting.
                        monthOfYear++;

                        String mSetMonth, mSetDay;

                        // The four branches zero-pad the month and day as needed to keep the
                        // "MM/dd/yyyy" shape the save parser expects. For example month 3 and day
                        // 7 give "03/07/" plus the year, and month 11 and day 7 give "11/07/" plus
                        // the year.
                        if (monthOfYear < 10 && dayOfMonth < 10) {

                            mSetMonth = "0" + monthOfYear;
                            mSetDay = "0" + dayOfMonth;

                            mDateToBeSet = mSetMonth + "/" + mSetDay + "/" + year;

                            if (i == 1) {

                                mEditPunchStartDate.setText(mDateToBeSet);
                            } else {
                                mEditPunchEndDate.setText(mDateToBeSet);
                            }
                        } else if (monthOfYear < 10) {

                            // Month below 10 with a two-digit day: only the month is padded, for
                            // example "04/21/" plus the year.
                            mSetMonth = "0" + monthOfYear;
                            mSetDay = "" + dayOfMonth;


                            mDateToBeSet = mSetMonth + "/" + mSetDay + "/" + year;

                            if (i == 1) {

                                mEditPunchStartDate.setText(mDateToBeSet);
                            } else {
                                mEditPunchEndDate.setText(mDateToBeSet);
                            }


                        } else if (dayOfMonth < 10) {

                            // Day below 10 with a two-digit month: only the day is padded, for
                            // example "12/05/" plus the year.
                            mSetMonth = monthOfYear + "";
                            mSetDay = "0" + dayOfMonth;


                            mDateToBeSet = mSetMonth + "/" + mSetDay + "/" + year;

                            if (i == 1) {

                                mEditPunchStartDate.setText(mDateToBeSet);
                            } else {
                                mEditPunchEndDate.setText(mDateToBeSet);
                            }
                        } else {

                            // Both parts already have two digits and are used as they are.
                            mSetMonth = monthOfYear + "";
                            mSetDay = "" + dayOfMonth;


                            mDateToBeSet = mSetMonth + "/" + mSetDay + "/" + year;

                            if (i == 1) {

                                mEditPunchStartDate.setText(mDateToBeSet);
                            } else {
                                mEditPunchEndDate.setText(mDateToBeSet);
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The neutral button's text is tinted green after show, once the dialog's buttons exist.
        datePickerDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.GREEN);
    }

    /**
     * Shows one message in a bottom sheet, chosen from the current errorMsg code. Codes are
     * compared case-insensitively, and a code that matches no branch leaves the layout's own text.
     * The Okay button only dismisses the sheet.
     */
    private void showBottomSheetDialogForValidation() {

        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);

        AppCompatTextView mTvAlert = sheetView.findViewById(R.id.alertTv);

        if (errorMsg.equalsIgnoreCase("Time")) {

            mTvAlert.setText(R.string.start_time_should_not_be_greater_than_or_equal_to_end_time);
        } else if (errorMsg.equalsIgnoreCase("ServerError")) {

            // Shows the server's own "result" text from the last save attempt.
            mTvAlert.setText(resultStatus);
        } else if (errorMsg.equalsIgnoreCase("Nodata")) {

            mTvAlert.setText(R.string.no_data_available);
        }else if (errorMsg.equalsIgnoreCase("SelectDepReason")) {

            mTvAlert.setText(R.string.select_reason_for_clockout_timing_adjust);
        }else if (errorMsg.equalsIgnoreCase("SelectArrReason")) {

            mTvAlert.setText(R.string.select_reason_for_clockin_timing_adjust);
        }else if (errorMsg.equalsIgnoreCase("NochangeSlot1")) {

            mTvAlert.setText(R.string.no_timings_changed_for_clock_in);
        }else if (errorMsg.equalsIgnoreCase("NochangeSlot2")) {

            mTvAlert.setText(R.string.no_timings_changed_for_clock_out);
        }else if (errorMsg.equalsIgnoreCase("ArrivalMileageValError")) {

            mTvAlert.setText(R.string.arrival_mileage_value_cannot_be_greater_than);
        }else if (errorMsg.equalsIgnoreCase("ErrandMileageValError")) {

            mTvAlert.setText(R.string.errand_value_cannot_be_greater_than);
        }  else if (errorMsg.equalsIgnoreCase("24HrsTime")) {

            mTvAlert.setText(R.string.arr_dep_24_hrs_validation);
        }else if (errorMsg.equalsIgnoreCase("SelectArrDateReason")) {

            // Date-change errors reuse the same reason prompts as time-change errors.
            mTvAlert.setText(R.string.select_reason_for_clockin_timing_adjust);
        } else if (errorMsg.equalsIgnoreCase("SelectDepDateReason")) {

            mTvAlert.setText(R.string.select_reason_for_clockout_timing_adjust);
        }else if (errorMsg.equalsIgnoreCase("OverlappingSchedules")) {

            // Shows the overlap message text from the server as-is.
            mTvAlert.setText(serverErrorMessage);
        }

        AppCompatTextView mTvOkay = sheetView.findViewById(R.id.okayTv);

        mTvOkay.setOnClickListener(view -> mBottomSheetDialog.dismiss());

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Every touch or key on this screen restarts the full idle countdown unless the session has
     * already timed out or expired.
     */
    @Override
    public void onUserInteraction() {

        super.onUserInteraction();

        editPunchesTimer.cancel();
        if (!sessionTimedOut && !sessionExpired)
            editPunchesTimer.start();
    }

    /**
     * Restarts the idle timer, drops any background timeout that was pending, and registers for
     * connectivity broadcasts for as long as the screen is in front.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (!sessionTimedOut && !sessionExpired) {
            // Other screens' timers are stopped first, so only this screen's countdown is running.
            cancelAllTimers();
            editPunchesTimer.start();
        }

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // Marks the next connectivity callback as the first one, which onNetworkConnectionChanged
        // then ignores. This keeps the broadcast delivered right after registering from triggering
        // a popup.
        NavigationActivity.IS_FIRST_TIME = "true";

        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intent);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Compares each change with the state at onCreate. Coming online after starting offline shows
     * the ON popup when the mode is "Offline" with type "Automatic"; going offline after starting
     * online shows the OFF popup when the mode is "Online" and stores Offline/Automatic. Returning
     * to the starting state dismisses any popup that is showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {

                if (!initialInternetConnection) {

                    // The offline type is read only on this branch, where the ON popup depends on
                    // it.
                    String mod = mSessionManager.getOfflineModeType().get("offlineModeType");

                    // A new popup is created only when none has been built yet or the existing one
                    // is no longer showing, so repeated broadcasts do not stack dialogs.
                    if(internetBuilder != null && internetDialog != null){

                        if(!internetDialog.isShowing()){

                            if(mode.equalsIgnoreCase("Offline") && mod.equalsIgnoreCase("Automatic") )
                                internetConnectivityPopUp("ON");
                        }
                    }else if(mode.equalsIgnoreCase("Offline") && mod.equalsIgnoreCase("Automatic") )
                        internetConnectivityPopUp("ON");

                } else {

                    if (internetBuilder != null && internetDialog != null) {

                        if (internetDialog.isShowing())
                            internetDialog.dismiss();
                    }
                }
            } else {

                if (initialInternetConnection) {

                    if (internetBuilder != null && internetDialog != null) {

                        if (!internetDialog.isShowing()) {

                            if (mode.equalsIgnoreCase("Online")) {

                                internetConnectivityPopUp("OFF");
                                // The switch to offline mode is stored as the OFF popup appears,
                                // before the user presses anything.
                                mSessionManager.addMode("Offline");
                                mSessionManager.addOfflineModeType("Automatic");
                            }
                        }
                    } else if (mode.equalsIgnoreCase("Online")) {

                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                } else {

                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing())
                            internetDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds a non-cancelable popup for an "ON" or "OFF" change. OK always leads to login, and the
     * extra button that only dismisses is shown just for "ON".
     */
    private void internetConnectivityPopUp(String condition) {

        internetBuilder = new AlertDialog.Builder(EditPunchesActivity.this);
        LayoutInflater inflater = (LayoutInflater) EditPunchesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(customView);
        internetDialog = internetBuilder.create();
        try {
            // Showing while the window is already gone throws BadTokenException, which is
            // swallowed here.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView mCPopupButtonOK = customView.findViewById(R.id.okTv);
        AppCompatTextView mCPopupButtonCancel = customView.findViewById(R.id.continueTv);
        AppCompatTextView mCPopupHeading = customView.findViewById(R.id.tv_cpopup_heading);

        if (condition.equalsIgnoreCase("ON")) {
            mCPopupHeading.setText(R.string.internet_connection_turned_on);
            mCPopupButtonCancel.setVisibility(View.VISIBLE);
        } else {
            mCPopupButtonCancel.setVisibility(View.GONE);
            mCPopupHeading.setText(R.string.internet_connection_turned_off);
        }

        mCPopupButtonOK.setOnClickListener(view -> {

            // Only the "ON" case stores the "Online" mode before both cases go to login.
            if (condition.equalsIgnoreCase("ON"))
                mSessionManager.addMode("Online");

            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue closes the popup and keeps the current stored mode.
        mCPopupButtonCancel.setOnClickListener(view -> internetDialog.dismiss());
    }

    /**
     * Stops connectivity callbacks. If the session has not timed out and another app's activity is
     * now on top, it schedules the background timeout.
     */
    @Override
    protected void onPause() {

        super.onPause();

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        if (!sessionTimedOut) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    /**
     * Reads the connection state once through CheckConnectivity.checkNow with the application
     * context.
     */
    private boolean isNetworkConnected() {

        CheckConnectivity checkConnectivty = new CheckConnectivity();
        return checkConnectivty.checkNow(getApplicationContext());
    }

    /**
     * Ends the session: it stops all timers, marks NavigationActivity's session as expired, clears
     * the stored session and shows a non-cancelable popup whose OK button goes to login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();

        NavigationActivity.sessionExpired = true;

        SessionManager.editor.clear();
        SessionManager.editor.commit();

        // Setting this stops every later restart of the idle timer and any new background timeout
        // from onPause.
        sessionTimedOut = true;

        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditPunchesActivity.this);
        LayoutInflater inflater = (LayoutInflater) EditPunchesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.session_timedout_popup, null);
        builder1.setView(customView);
        final AlertDialog dialog1 = builder1.create();
        try {
            dialog1.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog1.setCancelable(false);
        dialog1.setCanceledOnTouchOutside(false);

        AppCompatTextView mCPopupButtonOK = customView.findViewById(R.id.okTv);
        mCPopupButtonOK.setOnClickListener(view -> {
            dialog1.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Reports whether the top activity of the current task comes from a different package than
     * this app.
     */
    private boolean isApplicationBroughtToBackground() {

        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService
                (ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Returns true only when a task is reported and its top activity's package differs. An
            // empty task list returns false.
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the session timeout to run after sessionTime seconds, using the value at the moment of
     * posting. onResume removes it if the user comes back first.
     */
    private void startHandler() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Re-reads the stored session time into the field before the popup; this does not
                // change the delay that has already elapsed.
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                else
                    sessionTime = Constants.sessionTimeValue;

                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000L);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Cancels the static countdown timer of each listed screen and fragment, this one included.
     * Each is null-checked, so a timer that was never set is skipped.
     */
    private void cancelAllTimers(){

        if (NavigationActivity.navigationTimer != null)
            NavigationActivity.navigationTimer.cancel();

        if (POCVerificationConditionActivity.pocverificationTimer != null)
            POCVerificationConditionActivity.pocverificationTimer.cancel();

        if (GroupedServicesActivity.groupedTimer != null)
            GroupedServicesActivity.groupedTimer.cancel();

        if (ConsecutiveServicesActivity.consecutiveTimer != null)
            ConsecutiveServicesActivity.consecutiveTimer.cancel();

        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer != null)
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();

        if (MultipleTasksActivity.multipletaskTimer != null)
            MultipleTasksActivity.multipletaskTimer.cancel();

        if (NextTransactionActivity.nextTransactionTimer != null)
            NextTransactionActivity.nextTransactionTimer.cancel();

        if (NonClientVisitActivity.nonclientshiftTimer != null)
            NonClientVisitActivity.nonclientshiftTimer.cancel();

        if (ReportUnsheduleVisitActivty.reportUnscheduledTimer != null)
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();

        if (TasksActivity.tasksTimer != null)
            TasksActivity.tasksTimer.cancel();

        if (QuestionsActivity.progressNotesTimer != null)
            QuestionsActivity.progressNotesTimer.cancel();

        if (VisitDetailsSummaryActivity.visitSummaryTimer != null)
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();

        if (VisitDetailsSignatureActivity.signaturesTimer != null)
            VisitDetailsSignatureActivity.signaturesTimer.cancel();

        if (AlertDetailsActivity.alertdetailsTimer != null)
            AlertDetailsActivity.alertdetailsTimer.cancel();

        if (CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null)
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();

        if (CarePlanDetailsActivity.carePlanDetailsTimer != null)
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();

        if (ConsumedHoursActivity.consumedHoursTimer != null)
            ConsumedHoursActivity.consumedHoursTimer.cancel();

        if (CreateAvailabilityActivity.createAvailabilityTimer != null)
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();

        if (CreateExceptionActivity.createExceptionTimer != null)
            CreateExceptionActivity.createExceptionTimer.cancel();

        if (EditPunchesActivity.editPunchesTimer != null)
            EditPunchesActivity.editPunchesTimer.cancel();

        if (MapsActivity.mapTimer != null)
            MapsActivity.mapTimer.cancel();

        if (POCVisitVerificationActivity.pocVisitVerificationTimer != null)
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();

        if (PostAMessageActivity.postamessageTimer != null)
            PostAMessageActivity.postamessageTimer.cancel();

        if (SearchEditPunchesActivity.searchEditPunchesTimer != null)
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();

        if (SearchMessagesActvity.searchMessagesTimer != null)
            SearchMessagesActvity.searchMessagesTimer.cancel();

        if (SearchScheduleActivity.searchSchedulesTimer != null)
            SearchScheduleActivity.searchSchedulesTimer.cancel();

        if (SingleTaskAuthentication.singleTaskAuthenticationTimer != null)
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();

        if (UpdateAvailibiltyActivity.updateAvailabilityTimer != null)
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();

        if (UpdatePreferencesActivity.updatePreferencesTimer != null)
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();

        if (WeeklySignatureActivity.weeklySignatureTimer != null)
            WeeklySignatureActivity.weeklySignatureTimer.cancel();

        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null)
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();

        if (AlertsFragment.alertsTimer != null)
            AlertsFragment.alertsTimer.cancel();

        if (SearchAlertActivity.searchAlertTimer != null)
            SearchAlertActivity.searchAlertTimer.cancel();

        if (AvailabiltyFragment.availabilityTimer != null)
            AvailabiltyFragment.availabilityTimer.cancel();

        if (CertificationFragment.certificationsTimer != null)
            CertificationFragment.certificationsTimer.cancel();

        if (DetailFragment.detailsTimer != null)
            DetailFragment.detailsTimer.cancel();

        if (PreferencesFragment.preferencesTimer != null)
            PreferencesFragment.preferencesTimer.cancel();

        if (ScheduleExceptionFragment.scheduleExceptionsTimer != null)
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();

        if (WeeklyTimeCardActivity.weeklyTimeCardTimer != null)
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();

        if (WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null)
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();

        if (MessageFragment.messagesTimer != null)
            MessageFragment.messagesTimer.cancel();

        if (WhatsNewFragment.whatsNewTimer != null)
            WhatsNewFragment.whatsNewTimer.cancel();

        if (EditMileageActivity.editMileageTimer != null)
            EditMileageActivity.editMileageTimer.cancel();

        if (EditProgressNotesActivity.editProgressNotesTimer != null)
            EditProgressNotesActivity.editProgressNotesTimer.cancel();

        if (VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null)
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();

        if (ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null)
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();

        if (OpenSchedulesFragment.openSchedulesTimer != null)
            OpenSchedulesFragment.openSchedulesTimer.cancel();

        if (PSLocationActivity.psLocationTimer != null)
            PSLocationActivity.psLocationTimer.cancel();

        if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null)
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();

        if (OfflineProgressNotesActivity.offlineProgressNotesTimer != null)
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();

        if (EditTasksActivity.editTasksTimer != null)
            EditTasksActivity.editTasksTimer.cancel();

        if (DCSBannerActivity.dcsBannerTimer != null)
            DCSBannerActivity.dcsBannerTimer.cancel();

        if (SubscriberToShiftsActivity.subscriberShiftTimer != null)
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();

        if (StatusBannerFragment.statusBannerTimer != null)
            StatusBannerFragment.statusBannerTimer.cancel();
    }

    /**
     * Pins text scaling to 1.0 and sets scaledDensity equal to density, so sp sizes match dp
     * sizes. It then pushes the changed configuration and metrics to the base context's resources.
     */
    public void adjustFontScale( Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
