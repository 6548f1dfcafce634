/*
 * Lets the user enter an exception record and posts it to the server, either as a new record or as
 * an edit of one passed in through the launching intent. The record holds a start and end date, a
 * start and end time, a type chosen from a list the server supplies, and a description. onCreate
 * wires the date and time pickers and loads the allowed types together with the hire and
 * termination dates. The create button then runs a fixed chain of checks that ends either in
 * createException or in a bottom sheet chosen by errorMsg. Two paths lead to a session-timeout
 * popup and then to the login screen: a static inactivity CountDownTimer restarted on each
 * interaction, and a delayed handler armed when the app goes to the background. A connectivity
 * listener compares the current network state with the state seen at creation and may switch the
 * stored mode between Online and Offline.
 */
package com.ralterix.poc.activities.createexception;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.exceptionids.ExceptionType;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.customspinners.ExceptionSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so that MyApplication can call onNetworkConnectionChanged
 * while this screen is resumed; onResume registers it together with the broadcast receiver, and
 * onPause unregisters the receiver.
 */
public class CreateExceptionActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Each wrapper layout's background doubles as a status marker: the green border drawable is
     * set once its field has a value, and the grey one while it is empty.
     */
    LinearLayout mLlstartdate, mLlenddate, mLlstarttime, mLlendtime, mSelectedLl, descriptionLayout;
    AppCompatImageView mIVstartdate, mIVendDate, mIvEndTime, mIvStarttime, mBack;
    AppCompatEditText mExDescription;
    AppCompatTextView mExStartDate, mExEndDate, mExExceptionIdSelect, mExStartTime, mExEndTime;
    /**
     * The date and time strings below are filled only in update mode by slicing the incoming
     * date-time extras. exceptionReqId becomes the "id" sent to the server: the existing record's
     * id when editing, "0" when creating.
     */
    String from = "", startDateVal = "", startDateVal1 = "", endDateVal1 = "", endDateVal = "", startTime1Val = "", startTime2Val = "", descriptionVal = "", exceptionIdVal = "", exceptionTypeVal = "", exceptionTypeId = "", exceptionReqId = "";
    private int mYear, mMonth, mDay;
    private int mHour, mMinute;
    /**
     * Shared scratch values written by the spinner listeners of whichever time dialog is open; the
     * dialog's OK button joins them into "hh:mm a" text. The start dialog and the end dialog both
     * write these same three fields.
     */
    String mSelectedHour, mSelectedMinute, mSelectedAmPm, mode;
    /**
     * Position 11 of the hour list is "12" and position 0 of the minute and AM/PM lists is "00"
     * and "AM", so these defaults describe 12:00 AM.
     */
    int slot1hrpos = 11, slot1minpos = 0, slot1am_pm_pos = 0;
    int slot1Endhrpos = 11, slotEndminpos = 0, slot1Endam_pm_pos = 0;
    ArrayList<ExceptionType> mExceptionList;
    ExceptionSpinner exceptionSpinner;
    /**
     * Type id sent as exceptionTypeId. It stays 0 until a type is picked or prefilled, and the
     * create chain treats 0 as "no type selected".
     */
    int exceptionId = 0;
    LinearLayout mCreateException;
    /**
     * 1 means the date picker fills the start date, 2 means it fills the end date; openDatePicker
     * receives it as a parameter.
     */
    int flag = 0;
    SessionManager mSessionManager;
    ProgressDialog progressDialog;
    /**
     * Taken from a static field of ScheduleExceptionFragment in onCreate. After a successful save
     * it is invoked so that screen can reload its list.
     */
    refreshList callback;
    /**
     * errorMsg is a key that showBottomSheetDialogForValidation maps to a message. The hire and
     * termination dates are filled by getExceptionList and bound the allowed date range.
     */
    String responseMsg = "", errorMsg = "", hirerStartDate = "", hirerEndDate = "";
    /**
     * Static so that the cancelAllTimers method of each screen can stop it; the static field is
     * overwritten each time this activity is created.
     */
    public static CountDownTimer createExceptionTimer;
    /**
     * Checked together with sessionTimedOut before the timer is restarted; once either is true,
     * interaction no longer rearms the countdown.
     */
    public static boolean sessionExpired = false;
    boolean sessionTimedOut = false;
    /**
     * Timeout length in seconds, read from the session store or taken from
     * Constants.sessionTimeValue; it is multiplied by 1000 wherever a millisecond delay is needed.
     */
    int sessionTime;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Runs the background timeout posted by startHandler; onResume clears every pending callback
     * on it so returning to the app cancels that timeout.
     */
    final Handler handler = new Handler();
    /**
     * Network state at creation; onNetworkConnectionChanged compares later reports against this
     * value rather than against the previous report.
     */
    boolean initialInternetConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_exception);

        // Replaces a translucent status bar with one this window draws itself, so that the colour
        // set next is actually shown.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(CreateExceptionActivity.this, R.color.colorImageViewTintBlack));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mSessionManager = new SessionManager(this);
        // mode is read once here and later decides both the timeout popup in startHandler and the
        // connectivity popups.
        mode = mSessionManager.getMode().get("mode");
        // Falls back to the constant when the session store has no stored time; a stored value
        // must be a decimal integer for parseInt.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        sessionExpired = false;
        // For example, a stored time of 600 seconds gives a 600000 ms countdown that ticks every
        // second. onTick does nothing, so only onFinish matters.
        createExceptionTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            // On expiry the timer stops itself and every other screen's timer before showing the
            // timeout popup, so no second timeout can fire on top of it.
            public void onFinish() {
                createExceptionTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Runs before any start call, so this new timer is idle after onCreate; onResume is where
        // it is first started.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();
        // Read from the fragment's static field at creation time; if that field is null, a
        // successful save will not close the screen (see onResponse in createException).
        callback= ScheduleExceptionFragment.refrashList;
        mExStartDate = findViewById(R.id.c_e_startdateTv);
        mExEndDate = findViewById(R.id.c_e_enddateTv);
        mExStartTime = findViewById(R.id.c_e_StartTimeTv);
        mExEndTime = findViewById(R.id.c_e_EndTimeTv);
        descriptionLayout = findViewById(R.id.descriptionLayout);
        mExExceptionIdSelect = findViewById(R.id.c_e_exceptionIdselectTv);
        mLlstartdate = findViewById(R.id.startDateLl);
        mLlenddate = findViewById(R.id.endDateLl);
        mLlstarttime = findViewById(R.id.StartTimeLl);
        mLlendtime = findViewById(R.id.EndTimeLl);
        mSelectedLl = findViewById(R.id.exceptionSelectLl);
        mCreateException = findViewById(R.id.c_e_createLl);
        mIVstartdate = findViewById(R.id.startdateIv);
        mIVendDate = findViewById(R.id.enddateIv);
        mIvEndTime = findViewById(R.id.ex_EndTimeIv);
        mIvStarttime = findViewById(R.id.ex_StartTimeIv);
        mBack = findViewById(R.id.iv_barExBack);
        mExDescription = findViewById(R.id.c_e_descriptionEt);

        // Only a "from" value of "update" prefills the form; any other value marks the request as
        // a new record with id "0".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
            if (from.equalsIgnoreCase("update")) {
                startDateVal = extras.getString("exceptionStartDate");
                exceptionIdVal = extras.getString("exceptionId");
                endDateVal = extras.getString("exceptionEndDate");
                descriptionVal = extras.getString("description");
                exceptionTypeVal = extras.getString("exceptionType");
                exceptionTypeId = extras.getString("exceptionTypeId");
                exceptionReqId = exceptionIdVal;

                // Slices the extras by fixed positions: the date occupies characters 0–9 and an
                // eight-character time occupies 11–18. Text such as "MM/dd/yyyy hh:mm AM" yields
                // the date part and "hh:mm AM" as the time part.
                startDateVal1 = startDateVal.substring(0, 10);
                endDateVal1 = endDateVal.substring(0, 10);
                startTime1Val = startDateVal.substring(11, 19);
                startTime2Val = endDateVal.substring(11, 19);

                mExStartDate.setText(startDateVal1);
                mExEndDate.setText(endDateVal1);
                mExStartTime.setText(startTime1Val);
                mExEndTime.setText(startTime2Val);
                mExDescription.setText(descriptionVal);
                mExExceptionIdSelect.setText(exceptionTypeVal);
                // Setting exceptionId from the extra lets the "ExceptionId" check pass without the
                // user picking the type again.
                exceptionId = Integer.parseInt(exceptionTypeId);

                mLlstartdate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                mLlenddate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                mLlendtime.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                mLlstarttime.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                mSelectedLl.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                descriptionLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);

                // Places the cursor after the prefilled description instead of at its start.
                mExDescription.setSelection(mExDescription.getText().length());
            } else {
                exceptionReqId = "0";
            }
        }

        mExceptionList = new ArrayList<>();

        // Forcing the English default locale before the dialog opens affects the month names it
        // shows and the DateFormatSymbols used in onDateSet.
        mLlstartdate.setOnClickListener(v -> {
            flag = 1;
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });

        mLlenddate.setOnClickListener(v -> {
            flag = 2;
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });
        mBack.setOnClickListener(v -> {
            cancelAllTimers();
            finish();
        });

        // The spinner object exists only once getExceptionList has stored at least one type. Until
        // then, or if the server returned none, a "no data" bottom sheet is shown instead.
        mSelectedLl.setOnClickListener(v -> {
            if (mExceptionList.size()>0)
                exceptionSpinner.showSpinerDialog();
            else {
                errorMsg = "NoDataSpinner";
                showBottomSheetDialogForValidation();
            }
        });

        mExDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only the border changes here; the text itself is read when the create button is
                // pressed.
                if (editable.length() > 0) {
                    descriptionLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);

                } else if (editable.length() == 0) {
                    descriptionLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                // Typing restarts the inactivity countdown the same way onUserInteraction does,
                // unless the session has already timed out or expired.
                createExceptionTimer.cancel();
                if (!sessionTimedOut && !sessionExpired)
                    createExceptionTimer.start();
            }
        });

        // Assigned before getExceptionList runs, because that call's response handler passes this
        // listener into the ExceptionSpinner it builds.
        selectable = new ExceptionSpinner.onitemClick() {
            @Override
            public void onClicked(String value, int pos) {
                mExExceptionIdSelect.setText(value);
                // Matches the chosen label against every entry ignoring case, so if two entries
                // share a label the later one's id wins. The border update runs once for each
                // entry, not only on a match.
                for (int i = 0; i < mExceptionList.size(); i++) {
                    if (value.equalsIgnoreCase(mExceptionList.get(i).getExceptionType())) {
                        exceptionId = Integer.parseInt(mExceptionList.get(i).getExceptionTypeId());
                    }
                    mSelectedLl.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                }
            }
        };

        // Shows a loading dialog and starts the asynchronous fetch; the type list and the
        // hire/termination dates stay empty until the response arrives.
        getExceptionList();

        // Builds a fresh three-spinner dialog on each click, preselecting the spinners from the
        // current start-time text.
        mLlstarttime.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            View dialog_layout = getLayoutInflater().inflate(R.layout.layout_spinner_time, null);
            TextView heading = dialog_layout.findViewById(R.id.heading);
            heading.setText(R.string.start_time);
            Spinner hourSpinner = dialog_layout.findViewById(R.id.spn_hour);
            Spinner minSpinner = dialog_layout.findViewById(R.id.spn_second);
            Spinner am_pm_Spinner = dialog_layout.findViewById(R.id.spn_am_pm);

            List<String> list = new ArrayList<String>();
            list.add("01");
            list.add("02");
            list.add("03");
            list.add("04");
            list.add("05");
            list.add("06");
            list.add("07");
            list.add("08");
            list.add("09");
            list.add("10");
            list.add("11");
            list.add("12");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, list);
            dataAdapter.setDropDownViewResource(R.layout.layout_spinner_checked_item);
            hourSpinner.setAdapter(dataAdapter);
            // Reads the hour from characters 0–1 of text in "hh:mm AM" form, where hour "hh" sits
            // at list index hh − 1. For example, "09:15 PM" selects index 8. Any unmatched value
            // falls back to index 11, "12".
            if (mExStartTime.getText().toString().length() > 0) {
                String time = mExStartTime.getText().toString();
                String hr = time.substring(0, 2);
                if (hr.equalsIgnoreCase("01")) {
                    hourSpinner.setSelection(0);
                } else if (hr.equalsIgnoreCase("02")) {
                    hourSpinner.setSelection(1);
                } else if (hr.equalsIgnoreCase("03")) {
                    hourSpinner.setSelection(2);
                } else if (hr.equalsIgnoreCase("04")) {
                    hourSpinner.setSelection(3);
                } else if (hr.equalsIgnoreCase("05")) {
                    hourSpinner.setSelection(4);
                } else if (hr.equalsIgnoreCase("06")) {
                    hourSpinner.setSelection(5);
                } else if (hr.equalsIgnoreCase("07")) {
                    hourSpinner.setSelection(6);
                } else if (hr.equalsIgnoreCase("08")) {
                    hourSpinner.setSelection(7);
                } else if (hr.equalsIgnoreCase("09")) {
                    hourSpinner.setSelection(8);
                } else if (hr.equalsIgnoreCase("10")) {
                    hourSpinner.setSelection(9);
                } else if (hr.equalsIgnoreCase("11")) {
                    hourSpinner.setSelection(10);
                } else if (hr.equalsIgnoreCase("12")) {
                    hourSpinner.setSelection(11);
                } else {
                    hourSpinner.setSelection(11);
                }
            } else {
                hourSpinner.setSelection(11);
            }

            List<String> list1 = new ArrayList<String>();
            list1.add("00");
            list1.add("15");
            list1.add("30");
            list1.add("45");
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, list1);
            dataAdapter1.setDropDownViewResource(R.layout.layout_spinner_checked_item);
            minSpinner.setAdapter(dataAdapter1);
            if (mExStartTime.getText().toString().length() > 0) {
                String time = mExStartTime.getText().toString();
                // The minute comes from characters 3–4 and must be one of the four quarter-hour
                // values. For example, "09:15 PM" selects index 1; anything else selects "00".
                String min = time.substring(3, 5);
                if (min.equalsIgnoreCase("00")) {
                    minSpinner.setSelection(0);
                } else if (min.equalsIgnoreCase("15")) {
                    minSpinner.setSelection(1);
                } else if (min.equalsIgnoreCase("30")) {
                    minSpinner.setSelection(2);
                } else if (min.equalsIgnoreCase("45")) {
                    minSpinner.setSelection(3);
                } else {
                    minSpinner.setSelection(0);
                }
            } else {
                minSpinner.setSelection(0);
            }

            List<String> list2 = new ArrayList<String>();
            list2.add("AM");
            list2.add("PM");
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, list2);
            dataAdapter2.setDropDownViewResource(R.layout.layout_spinner_checked_item);
            am_pm_Spinner.setAdapter(dataAdapter2);
            if (mExStartTime.getText().toString().length() > 0) {
                String time = mExStartTime.getText().toString();
                // Characters 6–7 hold the AM/PM marker, so "09:15 PM" selects index 1. An
                // unmatched marker selects AM.
                String hr = time.substring(6, 8);
                if (hr.equalsIgnoreCase("AM")) {
                    am_pm_Spinner.setSelection(0);
                } else if (hr.equalsIgnoreCase("PM")) {
                    am_pm_Spinner.setSelection(1);
                } else {
                    am_pm_Spinner.setSelection(0);
                }
            } else {
                am_pm_Spinner.setSelection(0);
            }
            // The spinners report their initial selection through these listeners as well, so the
            // shared fields hold the dialog's values even when the user changes nothing.
            hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedHour = parent.getItemAtPosition(position).toString();
                    slot1hrpos = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            minSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedMinute = parent.getItemAtPosition(position).toString();
                    slot1minpos = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            am_pm_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedAmPm = parent.getItemAtPosition(position).toString();
                    slot1am_pm_pos = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            builder.setPositiveButton(R.string.ok_small, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Joins the three parts into "hh:mm a" form, for example "12:00 AM", which is
                    // the pattern checktimings parses and the one sent as startTime.
                    mExStartTime.setText(mSelectedHour + ":" + mSelectedMinute + " " + mSelectedAmPm);
                    if (mExStartTime.getText().toString().length() > 0) {
                        mIvStarttime.setBackgroundResource(R.drawable.ic_time_black);
                        mLlstarttime.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                    } else {
                        mLlstarttime.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                    }
                }
            });
            // Cancel leaves the text view unchanged, though the shared hour, minute and AM/PM
            // fields already hold this dialog's values.
            builder.setNegativeButton(R.string.cancel_small, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.setView(dialog_layout);
            AlertDialog dialog = builder.create();
            dialog.show();


        });

        // Same dialog as the start-time one, but it reads from and writes to the end-time text and
        // records its positions in the end-slot fields.
        mLlendtime.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            View dialog_layout = getLayoutInflater().inflate(R.layout.layout_spinner_time, null);
            TextView heading = dialog_layout.findViewById(R.id.heading);
            heading.setText(R.string.end_time_caps);
            Spinner endHour = dialog_layout.findViewById(R.id.spn_hour);
            Spinner endMin = dialog_layout.findViewById(R.id.spn_second);
            Spinner am_pm = dialog_layout.findViewById(R.id.spn_am_pm);

            List<String> list = new ArrayList<String>();
            list.add("01");
            list.add("02");
            list.add("03");
            list.add("04");
            list.add("05");
            list.add("06");
            list.add("07");
            list.add("08");
            list.add("09");
            list.add("10");
            list.add("11");
            list.add("12");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, list);
            dataAdapter.setDropDownViewResource(R.layout.layout_spinner_checked_item);
            endHour.setAdapter(dataAdapter);
            // Same slicing as for the start time: hour from characters 0–1, minute from 3–4,
            // marker from 6–7, with 12, 00 and AM as defaults.
            if (mExEndTime.getText().toString().length() > 0) {
                String time = mExEndTime.getText().toString();
                String hr = time.substring(0, 2);
                if (hr.equalsIgnoreCase("01")) {
                    endHour.setSelection(0);
                } else if (hr.equalsIgnoreCase("02")) {
                    endHour.setSelection(1);
                } else if (hr.equalsIgnoreCase("03")) {
                    endHour.setSelection(2);
                } else if (hr.equalsIgnoreCase("04")) {
                    endHour.setSelection(3);
                } else if (hr.equalsIgnoreCase("05")) {
                    endHour.setSelection(4);
                } else if (hr.equalsIgnoreCase("06")) {
                    endHour.setSelection(5);
                } else if (hr.equalsIgnoreCase("07")) {
                    endHour.setSelection(6);
                } else if (hr.equalsIgnoreCase("08")) {
                    endHour.setSelection(7);
                } else if (hr.equalsIgnoreCase("09")) {
                    endHour.setSelection(8);
                } else if (hr.equalsIgnoreCase("10")) {
                    endHour.setSelection(9);
                } else if (hr.equalsIgnoreCase("11")) {
                    endHour.setSelection(10);
                } else if (hr.equalsIgnoreCase("12")) {
                    endHour.setSelection(11);
                } else {
                    endHour.setSelection(11);
                }
            } else {
                endHour.setSelection(11);
            }

            List<String> list1 = new ArrayList<String>();
            list1.add("00");
            list1.add("15");
            list1.add("30");
            list1.add("45");
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, list1);
            dataAdapter1.setDropDownViewResource(R.layout.layout_spinner_checked_item);
            endMin.setAdapter(dataAdapter1);
            if (mExEndTime.getText().toString().length() > 0) {
                String time = mExEndTime.getText().toString();
                String min = time.substring(3, 5);
                if (min.equalsIgnoreCase("00")) {
                    endMin.setSelection(0);
                } else if (min.equalsIgnoreCase("15")) {
                    endMin.setSelection(1);
                } else if (min.equalsIgnoreCase("30")) {
                    endMin.setSelection(2);
                } else if (min.equalsIgnoreCase("45")) {
                    endMin.setSelection(3);
                } else {
                    endMin.setSelection(0);
                }
            } else {
                endMin.setSelection(0);
            }

            List<String> list2 = new ArrayList<String>();
            list2.add("AM");
            list2.add("PM");
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.layout_new_spinner_item, list2);
            dataAdapter2.setDropDownViewResource(R.layout.layout_spinner_checked_item);
            am_pm.setAdapter(dataAdapter2);
            if (mExEndTime.getText().toString().length() > 0) {
                String time = mExEndTime.getText().toString();
                String hr = time.substring(6, 8);
                if (hr.equalsIgnoreCase("AM")) {
                    am_pm.setSelection(0);
                } else if (hr.equalsIgnoreCase("PM")) {
                    am_pm.setSelection(1);
                } else {
                    am_pm.setSelection(0);
                }
            } else {
                am_pm.setSelection(0);
            }
            endHour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedHour = parent.getItemAtPosition(position).toString();
                    slot1Endhrpos = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            endMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedMinute = parent.getItemAtPosition(position).toString();
                    slotEndminpos = position;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            am_pm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedAmPm = parent.getItemAtPosition(position).toString();
                    slot1Endam_pm_pos = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            builder.setPositiveButton(R.string.ok_small, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Produces end-time text such as "01:30 PM" in the same pattern the start time
                    // uses.
                    mExEndTime.setText(mSelectedHour + ":" + mSelectedMinute + " " + mSelectedAmPm);
                    if (mExEndTime.getText().toString().length() > 0) {
                        mIvEndTime.setBackgroundResource(R.drawable.ic_time_black);
                        mLlendtime.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                    } else {
                        mLlendtime.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel_small, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.setView(dialog_layout);
            AlertDialog dialog = builder.create();
            dialog.show();
        });

        mCreateException.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot send a duplicate request. Each path
                // re-enables it: every validation failure goes through the bottom sheet, which
                // re-enables it, and each server error path re-enables it explicitly.
                mCreateException.setClickable(false);
                CommonUtils.hideKeyboardFrom(CreateExceptionActivity.this, mCreateException);
                // A value counts as present when it differs from the placeholder string and is
                // longer than two characters. The checks run in order: start date, end date, start
                // time, end time, end date not before start date, start date not before the hire
                // date, termination date not before end date, time order, type selected,
                // description non-empty. Only the first failure is reported.
                if (!mExStartDate.getText().toString().equalsIgnoreCase(getString(R.string.start_date)) && mExStartDate.getText().toString().length() > 2) {

                    if (!mExEndDate.getText().toString().equalsIgnoreCase(getString(R.string.end_date)) && mExEndDate.getText().toString().length() > 2) {

                        if (!mExStartTime.getText().toString().equalsIgnoreCase(getString(R.string.start_time_small)) && mExStartTime.getText().toString().length() > 2) {

                            if (!mExEndTime.getText().toString().equalsIgnoreCase(getString(R.string.end_time)) && mExEndTime.getText().toString().length() > 2) {

                                // Argument order matters: compareDateStringsValues passes when its
                                // first date is not before its second, so this accepts an end date
                                // equal to the start date.
                                if (compareDateStringsValues(mExEndDate.getText().toString(), mExStartDate.getText().toString())) {

                                    // A hire date that does not parse, including an empty one
                                    // because the list request has not completed, makes this check
                                    // fail with "JobStart".
                                    if(compareDateStringsValues(mExStartDate.getText().toString(),hirerStartDate)){
                                        // The termination date is passed first, so an empty
                                        // termination date passes through the method's
                                        // empty-first-argument rule and leaves the end date
                                        // unbounded.
                                        if (compareDateStringsValues(hirerEndDate,mExEndDate.getText().toString())) {

                                            if (checktimings(mExStartTime.getText().toString(), mExEndTime.getText().toString())) {

                                                if (exceptionId > 0) {

                                                    if (mExDescription.getText().toString().length() > 0) {
                                                        createException();
                                                    } else {
                                                        errorMsg = "Description";
                                                        showBottomSheetDialogForValidation();
                                                    }
                                                } else {
                                                    errorMsg = "ExceptionId";
                                                    showBottomSheetDialogForValidation();
                                                }

                                            } else {
                                                errorMsg = "TimeCompare";
                                                showBottomSheetDialogForValidation();
                                            }
                                        } else {
                                            errorMsg = "JobEnd";
                                            showBottomSheetDialogForValidation();
                                        }
                                    }
                                    else {
                                            errorMsg = "JobStart";
                                            showBottomSheetDialogForValidation();
                                        }
                                } else {
                                    errorMsg = "DateCompare";
                                    showBottomSheetDialogForValidation();
                                }
                            } else {
                                errorMsg = "EndTime";
                                showBottomSheetDialogForValidation();
                            }
                        } else {
                            errorMsg = "StartTime";
                            showBottomSheetDialogForValidation();
                        }
                    } else {
                        errorMsg = "EndDate";
                        showBottomSheetDialogForValidation();
                    }
                } else {
                    errorMsg = "StartDate";
                    showBottomSheetDialogForValidation();
                }

            }
        });
    }

    /**
     * Returns true when the first MM/dd/yyyy date is the same as or later than the second, and
     * true without parsing when the first string is empty. Any parse failure, including an empty
     * second string, returns false.
     */
    public static boolean compareDateStringsValues(String dateTimeUpdated, String dateTimeExisting) {
        if (dateTimeUpdated.length() != 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Date updatedDate = sdf.parse(dateTimeUpdated);
                Date existingDate = sdf.parse(dateTimeExisting);
                // before() is false for equal dates, so a start and end on the same day pass.
                return !updatedDate.before(existingDate);
            } catch (Exception e) {
                return false;
            }
        } else
            return true;
    }

    /**
     * Sends the form as a JSON string together with the stored session id. The progress dialog
     * opened here is closed by each response path.
     */
    private void createException() {

        progressDialog = CommonUtils.showLoadingDialog(this);
        SessionManager sessionManager = new SessionManager(this);
        String sessionId = sessionManager.getKeySessionId();
        if (sessionId != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("dcsId", sessionManager.getKeyDcsId());
                // exceptionReqId is "0" for a new record and the existing record's id when
                // editing; it must parse as an integer.
                object.put("id", Integer.parseInt(exceptionReqId));
                object.put("startDate", mExStartDate.getText().toString());
                object.put("endDate", mExEndDate.getText().toString());
                object.put("startTime", mExStartTime.getText().toString());
                object.put("endTime", mExEndTime.getText().toString());
                // The numeric type id is sent, not the label shown in the selector.
                object.put("exceptionTypeId", exceptionId);
                object.put("description", mExDescription.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String login_param = object.toString();
            ApiService apiService;
            apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.createException(login_param, sessionId);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog!= null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only a 200 with successFlag 1 counts as saved. Any other successFlag shows
                    // the server's "result" text in the bottom sheet.
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject totalObject = new JSONObject(response.body().toString());
                                String result = totalObject.getString("result");
                                int success = totalObject.getInt("successFlag");
                                if (success == 1) {
                                    // The toast, finish and refresh all depend on the fragment
                                    // callback; if it is null, a successful save leaves the screen
                                    // open with no message.
                                    if (callback != null) {
                                        Toast.makeText(CreateExceptionActivity.this, getString(R.string.exception_created_successfully), Toast.LENGTH_SHORT).show();
                                        // finish() only schedules the activity to close, so
                                        // refreshData still runs right after it in this same call.
                                        CreateExceptionActivity.this.finish();
                                        callback.refreshData();
                                    }
                                } else {
                                    errorMsg = "responseError";
                                    responseMsg = result;
                                    showBottomSheetDialogForValidation();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog!= null  && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mCreateException.setClickable(true);
                        Toast.makeText(CreateExceptionActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog!= null  && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mCreateException.setClickable(true);
                        Toast.makeText(CreateExceptionActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog!= null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mCreateException.setClickable(true);
                }
            });
        } else {
            if (progressDialog!= null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(CreateExceptionActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            mCreateException.setClickable(true);
        }
    }

    /**
     * Parses both times as "hh:mm a". Order is enforced only when the two date texts are
     * identical; different days always pass, and a parse failure returns false. With "hh", 12:00
     * AM parses as hour 0, so "12:00 AM" before "01:00 AM" returns true.
     */
    private boolean checktimings(String stime, String Endtime) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            Date startTime = sdf.parse(stime);
            Date EndTime = sdf.parse(Endtime);
            if (mExStartDate.getText().toString().equalsIgnoreCase(mExEndDate.getText().toString())) {
                return startTime.before(EndTime);
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches the allowed exception types and the hire and termination dates for the stored dcsId.
     * It appends to mExceptionList, and builds the selector only when at least one type arrived.
     */
    private void getExceptionList() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        SessionManager sessionManager = new SessionManager(this);
        String sessionId = sessionManager.getKeySessionId();
        if (sessionId != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("dcsId", sessionManager.getKeyDcsId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String login_param = object.toString();
            ApiService apiService;
            apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.getExceptionsIds(login_param, sessionId);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog!= null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject totalObject = new JSONObject(response.body().toString());
                                // Both dates must be in the MM/dd/yyyy form that
                                // compareDateStringsValues parses, or the date-range checks in the
                                // create chain fail.
                                hirerStartDate=totalObject.getString("hireDate");
                                hirerEndDate=totalObject.getString("terminationDate");
                                // The "exceptionTypes" value is read as text and then parsed back
                                // into a JSONArray.
                                JSONArray array = new JSONArray(totalObject.getString("exceptionTypes"));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    ExceptionType exceptionType = new ExceptionType();
                                    exceptionType.setExceptionType(object.getString("exceptionType"));
                                    exceptionType.setExceptionTypeId(object.getString("exceptionTypeId"));
                                    mExceptionList.add(exceptionType);
                                }
                                if (mExceptionList.size() > 0) {
                                    exceptionSpinner = new ExceptionSpinner(CreateExceptionActivity.this, mExceptionList, selectable);

                                }
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog!= null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(CreateExceptionActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog!= null  && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(CreateExceptionActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog!= null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            if (progressDialog!= null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(CreateExceptionActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Declared here but assigned in onCreate before getExceptionList is called; Java permits a
     * field to be declared after the methods that use it.
     */
    public ExceptionSpinner.onitemClick selectable;

    /**
     * Opens the picker on today, or on the date already shown for the chosen field, and writes the
     * pick back as zero-padded MM/dd/yyyy text.
     */
    private void openDatePicker(final int flag) {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        String dateSlot1 = "";
        // flag 1 reads and writes the start date, flag 2 the end date; the two blocks below are
        // identical apart from the field they read.
        if (flag == 1) {
            if (mExStartDate.getText().toString().length() > 0) {
                dateSlot1 = mExStartDate.getText().toString();
                // Text in MM/dd/yyyy form yields the month from characters 0–1, the day from 3–4
                // and the year from 6–9. The Math.min calls cap each end index at the text length.
                int dayLength = Math.min(dateSlot1.length(), 2);
                int monthLength = Math.min(dateSlot1.length(), 2);
                int yearLength = Math.min(dateSlot1.length(), 10);
                String month = dateSlot1.substring(0, monthLength);
                String date = dateSlot1.substring(3, dayLength + 3);
                mYear = Integer.parseInt(dateSlot1.substring(6, yearLength));
                // DatePickerDialog uses zero-based months, so the parsed month is reduced by one
                // here and monthOfYear is increased by one in onDateSet.
                mMonth = Integer.parseInt(month) - 1;
                mDay = Integer.parseInt(date);
            }
        } else if (flag == 2) {
            if (mExEndDate.getText().toString().length() > 0) {
                dateSlot1 = mExEndDate.getText().toString();
                int dayLength = Math.min(dateSlot1.length(), 2);
                int monthLength = Math.min(dateSlot1.length(), 2);
                int yearLength = Math.min(dateSlot1.length(), 10);
                String month = dateSlot1.substring(0, monthLength);
                String date = dateSlot1.substring(3, dayLength + 3);
                mYear = Integer.parseInt(dateSlot1.substring(6, yearLength));
                mMonth = Integer.parseInt(month) - 1;
                mDay = Integer.parseInt(date);
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // The four branches add a leading zero to the month, the day, both, or neither.
                // For example, month index 8 with day 5 gives "09/05/" followed by the year,
                // matching the MM/dd/yyyy pattern the comparisons parse.
                if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                    String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                    String selectedDate = "0" + (monthOfYear + 1) + "/" + "0" + dayOfMonth + "/" + year;
                    if (flag == 1) {
                        mExStartDate.setText(selectedDate);
                        mLlstartdate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                        mIVstartdate.setBackgroundResource(R.drawable.ic_calender_black_med);
                    } else {
                        mExEndDate.setText(selectedDate);
                        mLlenddate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                        mIVendDate.setBackgroundResource(R.drawable.ic_calender_black_med);
                    }

                } else if ((monthOfYear + 1) < 10) {
                    String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                    String selectedDate = "0" + (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                    if (flag == 1) {
                        mExStartDate.setText(selectedDate);
                        mLlstartdate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                        mIVstartdate.setBackgroundResource(R.drawable.ic_calender_black_med);
                    } else {
                        mExEndDate.setText(selectedDate);
                        mLlenddate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                        mIVendDate.setBackgroundResource(R.drawable.ic_calender_black_med);
                    }

                } else if (dayOfMonth < 10) {
                    String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                    String selectedDate = (monthOfYear + 1) + "/" + "0" + dayOfMonth + "/" + year;
                    if (flag == 1) {
                        mExStartDate.setText(selectedDate);
                        mLlstartdate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                        mIVstartdate.setBackgroundResource(R.drawable.ic_calender_black_med);
                    } else {
                        mExEndDate.setText(selectedDate);
                        mLlenddate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                        mIVendDate.setBackgroundResource(R.drawable.ic_calender_black_med);
                    }

                } else {
                    String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                    String selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                    if (flag == 1) {
                        mExStartDate.setText(selectedDate);
                        mLlstartdate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                        mIVstartdate.setBackgroundResource(R.drawable.ic_calender_black_med);
                    } else {
                        mExEndDate.setText(selectedDate);
                        mIVendDate.setBackgroundResource(R.drawable.ic_calender_black_med);
                        mLlenddate.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                    }

                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // show() must come before getButton, since the dialog's buttons exist only after it is
        // shown.
        final Button okButton = datePickerDialog.getButton(DatePickerDialog.BUTTON_NEUTRAL);
        okButton.setTextColor(Color.GREEN);
    }

    /**
     * Shared exit path for expired sessions: timers are stopped and stored session data is wiped
     * before the login screen opens. NavigationActivity.sessionExpired is set so that screen can
     * see the session ended.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        // Clears through the static editor of SessionManager, so this removes all values that
        // editor holds, not just the session id.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(this, LoginActivity.class));
        NavigationActivity.sessionExpired = true;
        finish();
    }

    /**
     * Shows a one-off bottom sheet for the current errorMsg key. It also re-enables the create
     * button and closes any loading dialog, since every validation failure and server rejection
     * ends here.
     */
    private void showBottomSheetDialogForValidation() {
        View validationSheet = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog validationDialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv = validationSheet.findViewById(R.id.alertTv);
        // Keys are matched ignoring case; a key not listed leaves the layout's default text.
        // "responseError" shows the server's message held in responseMsg.
        if (errorMsg.equalsIgnoreCase("NoDataSpinner"))
            alertTv.setText(R.string.no_data_available);
        else if (errorMsg.equalsIgnoreCase("DateCompare"))
            alertTv.setText(R.string.start_date_cannot_be_greater_than_end_date);
        else if (errorMsg.equalsIgnoreCase("JobStart"))
            alertTv.setText(R.string.selected_date_should_be_greater_than_joining_date);
        else if (errorMsg.equalsIgnoreCase("JobEnd"))
            alertTv.setText(R.string.selected_date_should_be_less_than_terminated_date);
        else if (errorMsg.equalsIgnoreCase("TimeCompare"))
            alertTv.setText(R.string.start_time_cannot_be_greater_than_end_time);
        else if (errorMsg.equalsIgnoreCase("ExceptionId"))
            alertTv.setText(R.string.select_exception_type);
        else if (errorMsg.equalsIgnoreCase("Description"))
            alertTv.setText(R.string.enter_description_for_the_exception);
        else if (errorMsg.equalsIgnoreCase("EndTime"))
            alertTv.setText(R.string.please_provide_end_timee);
        else if (errorMsg.equalsIgnoreCase("StartTime"))
            alertTv.setText(R.string.please_provide_start_timee);
        else if (errorMsg.equalsIgnoreCase("EndDate"))
            alertTv.setText(R.string.please_provide_end_datee);
        else if (errorMsg.equalsIgnoreCase("StartDate"))
            alertTv.setText(R.string.please_provide_start_datee);
        else if (errorMsg.equalsIgnoreCase("responseError"))
            alertTv.setText(responseMsg);

        AppCompatTextView okayTv = validationSheet.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(view -> validationDialog.dismiss());
        validationDialog.setContentView(validationSheet);
        validationDialog.show();
        mCreateException.setClickable(true);
        if (progressDialog!= null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Any touch or key press restarts the full countdown, so the timeout measures idle time rather
     * than time since the screen opened.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        createExceptionTimer.cancel();
        if (!sessionTimedOut && !sessionExpired)
            createExceptionTimer.start();
    }

    /**
     * Stops every other screen's inactivity timer before starting this one, so only the visible
     * screen counts idle time. Clearing the handler also cancels a background timeout armed in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            createExceptionTimer.start();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Reset to "true" so that the first connectivity report after registering the receiver is
        // skipped and not treated as a change.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onPause; the receiver is registered only while the
        // screen is resumed.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first report after each resume only flips IS_FIRST_TIME to "false"; later reports
        // are compared with initialInternetConnection.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true"))
            NavigationActivity.IS_FIRST_TIME = "false";
        else {
            if (isConnected) {
                // The screen started offline and the network is now back: the "turned on" popup
                // appears only when the stored mode is Offline with type Automatic and no popup is
                // already showing.
                if (!initialInternetConnection) {
                    String OFFLINE_MODE_TYPE = mSessionManager.getOfflineModeType().get("offlineModeType");
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") && OFFLINE_MODE_TYPE.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else if (mode.equalsIgnoreCase("Offline") && OFFLINE_MODE_TYPE.equalsIgnoreCase("Automatic")) {
                        internetConnectivityPopUp("ON");
                    }
                } else {
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                // The screen started online and the network dropped: when the mode is Online, the
                // "turned off" popup appears and the mode is stored as Offline with type
                // Automatic. That stored type is what later lets the "on" popup appear.
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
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
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new dialog and replaces internetBuilder and internetDialog, which
     * onNetworkConnectionChanged checks to avoid stacking popups.
     */
    private void internetConnectivityPopUp(String message) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(promptView);
        internetDialog = internetBuilder.create();
        try {
            // BadTokenException is ignored so a report arriving while the window cannot show a
            // dialog does not crash the activity.
            internetDialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = promptView.findViewById(R.id.okTv);
        AppCompatTextView continueTv = promptView.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = promptView.findViewById(R.id.tv_cpopup_heading);
        // "ON" also shows a continue button that just closes the popup; "OFF" offers only OK.
        if (message.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }
        // For "ON", OK first stores Online mode. Either way it closes the popup and leaves through
        // openLoginActivity, which clears the session.
        okTv.setOnClickListener(view -> {
            if (message.equalsIgnoreCase("ON"))
                mSessionManager.addMode("Online");
            internetDialog.dismiss();
            openLoginActivity();

        });
        continueTv.setOnClickListener(view -> internetDialog.dismiss());
    }

    /**
     * Arms the background timeout only when another app's activity is on top, so moving to another
     * screen of this app does not start it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        if (!sessionTimedOut && isApplicationBroughtToBackground()) {
            startHandler();
        }

    }

    private boolean isNetworkConnected() {
        CheckConnectivity check = new CheckConnectivity();
        return check.checkNow(getApplicationContext());
    }

    /**
     * Marks the session as over before showing anything: timers are stopped, stored session data
     * is cleared and sessionTimedOut is set. That flag blocks onUserInteraction, the text watcher
     * and onResume from restarting the timer.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(promptView);
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        // Not cancelable, so the OK button is the only way out and it always leads to the login
        // screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = promptView.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
            dialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package; an empty task list counts as not in the background.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    /**
     * The delay is fixed from sessionTime at the moment of posting; the values re-read inside the
     * runnable do not change it. When it fires, only Online mode leads to the timeout popup.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
                    sessionTime = Constants.sessionTimeValue;
                }
                if (mode.equalsIgnoreCase("Online")) {
                    sessionTimedOutPopUp();
                }
            }
        }, sessionTime * 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each screen keeps its own static inactivity timer; cancelling them all here keeps a timer
     * from a screen further back in the stack from firing while this one is in use. Null checks
     * cover screens that have never been opened.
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
        if (TasksActivity.tasksTimer != null) {
            TasksActivity.tasksTimer.cancel();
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
        // Also cancels this activity's own timer, so callers that want it running, such as
        // onResume, must start it again afterwards.
        if (CreateExceptionActivity.createExceptionTimer != null) {
            createExceptionTimer.cancel();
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
     * Callback implemented elsewhere so a successful save can ask the list screen to reload.
     */
    public interface refreshList {
        void refreshData();
    }

    /**
     * Forces a font scale of 1 and sets scaledDensity equal to density, so scaled text sizes
     * ignore the system font-size setting; the change is applied to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
