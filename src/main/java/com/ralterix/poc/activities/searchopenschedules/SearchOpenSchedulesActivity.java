/*
 * Lets the user pick a start date, end date, city and zip code for an open-shift search, check the
 * dates against the configured bounds from Util, save all four values through Util setters, and
 * then ask the open-schedules list to reload through the static refreshList callback before
 * closing. Around that, the screen runs an inactivity countdown that cancels every other screen's
 * timer, clears the session and sends the user to LoginActivity when it ends. A delayed handler
 * does the same while the app is in the background. Connectivity changes, compared with the state
 * seen in onCreate, raise an on/off popup and may switch the stored mode to Offline.
 */
package com.ralterix.poc.activities.searchopenschedules;

import android.annotation.SuppressLint;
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
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the connectivity listener so that, once onResume registers this instance with
 * MyApplication, network changes arrive in onNetworkConnectionChanged.
 */
public class SearchOpenSchedulesActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Public and static so it can be reached by class name; the anonymous timer holds a reference
     * to this activity, which is why the leak warning is suppressed. It is built in onCreate and
     * started in onResume.
     */
    @SuppressLint("StaticFieldLeak")
    public static CountDownTimer searchOpenSchedulesTimer;
    /**
     * Year, zero-based month and day used to seed the date picker; refilled on each openDatePicker
     * call.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    AppCompatTextView mTvtolltext, resetToolbar;
    LinearLayout searchSchedulesLayout, startdateLayout, enddateLayout;
    /**
     * Copied from OpenSchedulesFragment.refreshList in onCreate; if it is null, a valid search
     * still saves the filters but the screen stays open.
     */
    refreshData callback;
    AppCompatTextView mMessagesStartTime, mMessagesEndTime;
    RelativeLayout backLayout;
    /**
     * Read from SessionManager once in onCreate and compared against "Online" and "Offline" when
     * connectivity changes.
     */
    String mode;
    SessionManager mSessionManager;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Connectivity snapshot taken only in onCreate; onNetworkConnectionChanged compares each later
     * event against it to decide whether the change is a real switch.
     */
    boolean initialInternetConnection;
    /**
     * Session length in seconds; the timer and the background handler multiply it by 1000.
     */
    int sessionTime;
    /**
     * Posts the background timeout from onPause; onResume removes anything still pending, so
     * returning to the app in time cancels the timeout.
     */
    final Handler handler = new Handler();
    /**
     * Which date field opened the picker: 1 for the start date, 2 for the end date.
     */
    int flag = 0;
    LinearLayout cityLayout, zipCodeLayout;
    AppCompatEditText cityEt, zipcodeEt;
    int officeid = 0;
    /**
     * Static flag reset to false in onCreate; while true, onResume does not restart the countdown.
     */
    public static boolean sessionExpired;
    ProgressDialog progressDialog;
    /**
     * Key that showBottomSheetDialogForValidation maps to a message; set just before each call.
     */
    String errorMsg = "";
    /**
     * Registered in every onResume and unregistered in every onPause, so the two calls stay
     * paired.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Set once the timeout popup has been shown; afterwards neither onResume restarts the timer
     * nor onPause posts the background timeout.
     */
    boolean sessionTimedOut = false;

    /**
     * Implemented by the open-schedules list; onRefreshList is called after new filters are saved
     * so the list reloads with them.
     */
    public interface refreshData {
        void onRefreshList();
    }

    // Returns true, if first date is greater than or equal to second date
    // returns false, if first date is smaller than second date or a date cannot be parsed
    public static boolean compareDateStringsValues(String dateStr1, String dateStr2) {
        try {
            // The parser is lenient by default, so an out-of-range field such as month 13 rolls
            // into the next year instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date fromDate = sdf.parse(dateStr1);
            Date toDate;
            toDate = sdf.parse(dateStr2);
            // before is strict, so two identical strings give true, which lets a one-day range
            // (start equal to end) pass every check below.
            if (fromDate.before(toDate)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ignored) {

        }


        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the session time is read before the timer is built, and the timer
        // must exist before onResume calls start on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_open_schedules);

        // change status bar color
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        // Session class instance
        mSessionManager = new SessionManager(SearchOpenSchedulesActivity.this);
        // getMode returns a map; only its "mode" entry is used.
        mode = mSessionManager.getMode().get("mode");

        // The stored session time is a string parsed as whole seconds; without a stored value
        // Constants.sessionTimeValue is used.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // Cleared for each new instance so that the first onResume starts the countdown.
        sessionExpired = false;

        // 1000 milliseconds = 1 second
        searchOpenSchedulesTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // On expiry every screen timer is stopped before the popup, so no other screen's
                // timeout can fire on top of this one.
                searchOpenSchedulesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops other screens' timers, and this one, so that the countdown started in onResume is
        // the only one running.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();
        backLayout = findViewById(R.id.backLayout);
        // Read once, so the callback is whatever the fragment had stored in refreshList when this
        // screen was created.
        callback = OpenSchedulesFragment.refreshList;

        mMessagesStartTime = findViewById(R.id.search_message_startdateTv);
        mMessagesEndTime = findViewById(R.id.search_message_enddateTv);
        startdateLayout = findViewById(R.id.messagesstartdatell);
        enddateLayout = findViewById(R.id.enddatell);
        searchSchedulesLayout = findViewById(R.id.searchSchedulesLayout);
        cityLayout = findViewById(R.id.cityLayout);
        zipCodeLayout = findViewById(R.id.zipCodeLayout);
        cityEt = findViewById(R.id.cityEt);
        zipcodeEt = findViewById(R.id.zipcodeEt);
        resetToolbar = findViewById(R.id.resetToolbar);
        // Both date fields start from the values saved by the last search, which Util keeps.
        mMessagesEndTime.setText(Util.getOpenShiftsSearchEndDate());
        mMessagesStartTime.setText(Util.getOpenShiftsSearchStartDate());
        enddateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        startdateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);

        // Timers are cancelled before closing; the screen that comes back is expected to start its
        // own.
        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });

        mMessagesStartTime.setOnClickListener(view -> {
            // Records which field to fill and forces the process-wide default locale to English
            // before the picker is built, so it shows English month names.
            flag = 1;
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });

        mMessagesEndTime.setOnClickListener(view -> {
            flag = 2;
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });

        if (mMessagesStartTime.getText().toString().length() > 0) {
            startdateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        }

        if (mMessagesEndTime.getText().toString().length() > 0) {
            enddateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        }

        // Reset only refills the fields with the configured bounds and empties city and zip;
        // nothing is saved until the search button passes its checks.
        resetToolbar.setOnClickListener(view -> {
            mMessagesEndTime.setText(Util.getOpenShiftsDCSEndDate());
            mMessagesStartTime.setText(Util.getOpenShiftsDCSStartDate());
            cityEt.setText("");
            zipcodeEt.setText("");
        });


        // City and zip are prefilled from the last saved search; a non-empty value starts with a
        // green border.
        zipcodeEt.setText(Util.getOpenShiftsZipCode());
        cityEt.setText(Util.getOpenShiftsCityName());
        if (zipcodeEt.getText().toString().length() > 0) {
            zipCodeLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        }
        if (cityEt.getText().toString().length() > 0) {
            cityLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        }

        // Switches the border with the text: green-tinted grey while there is any text, plain grey
        // when the field is emptied.
        cityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    cityLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    cityLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

            }
        });

        zipcodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    zipCodeLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    zipCodeLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

            }
        });


        // The keyboard is hidden first so the validation sheet is not covered by it.
        searchSchedulesLayout.setOnClickListener(view -> {
            View view1 = SearchOpenSchedulesActivity.this.getCurrentFocus();
            if (view1 != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }

            // EndDate must not be before StartDate
            boolean checkEndDateGreaterThanStartDate = compareDateStringsValues(mMessagesEndTime.getText().toString(),
                    mMessagesStartTime.getText().toString());

            // The checks run in a fixed order and only the first failure is reported. For example,
            // an end date before the start date gives "Times" even if the start date is also
            // before the configured start. Text that fails to parse also counts as a failure, so
            // an empty start field reports "Times".
            if (checkEndDateGreaterThanStartDate) {
                // The chosen start must be on or after the configured start date from Util.
                boolean checkStartDateConfDCSGreaterOrEqual = compareDateStringsValues(mMessagesStartTime.getText().toString(), Util.getOpenShiftsDCSStartDate());
                if (checkStartDateConfDCSGreaterOrEqual) {
                    // Arguments are swapped here: the configured end must be on or after the
                    // chosen end, so the chosen end cannot go past the configured bound.
                    boolean checkEndDateConfDCSGreaterOrEqual = compareDateStringsValues(Util.getOpenShiftsDCSEndDate(), mMessagesEndTime.getText().toString());
                    if (checkEndDateConfDCSGreaterOrEqual) {
                        // All four values are saved together only after every check passes, with
                        // the search status set to "true".
                        Util.setOpenShiftsSearchStatus("true");
                        Util.setOpenShiftsSearchStartDate(mMessagesStartTime.getText().toString());
                        Util.setOpenShiftsSearchEndDate(mMessagesEndTime.getText().toString());
                        Util.setOpenShiftsZipCode(zipcodeEt.getText().toString());
                        Util.setOpenShiftsCityName(cityEt.getText().toString());
                        if (callback != null) {
                            callback.onRefreshList();
                            finish();

                        }

                    } else {
                        errorMsg = "EndDateConf";
                        showBottomSheetDialogForValidation();
                    }
                } else {
                    errorMsg = "StartDateConf";
                    showBottomSheetDialogForValidation();
                }
            } else {
                errorMsg = "Times";
                showBottomSheetDialogForValidation();

            }
        });

    }

    /**
     * The picker opens on today's date unless the chosen field already holds text, in which case
     * that text seeds it.
     */
    private void openDatePicker(int isStartDateOrEndDate) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        if (isStartDateOrEndDate == 1) {
            if (mMessagesStartTime.getText().toString().length() > 0) {
                String date = mMessagesStartTime.getText().toString();
                // MM/dd/yyyy
                String month = date.substring(0, Math.min(date.length(), 2));
                // Slices assume MM/dd/yyyy with two-digit month and day: characters 0–2 for month,
                // 3–5 for day and 6–10 for year. Text "07/09/..." gives mMonth 6 (zero-based) and
                // mDay 9. Text without that padding will not parse here.
                String day = date.substring(3, Math.min(date.length(), 5));
                String year = date.substring(6, Math.min(date.length(), 10));
                mYear = Integer.parseInt(year);
                mMonth = Integer.parseInt(month) - 1;
                mDay = Integer.parseInt(day);
            }
        } else if (isStartDateOrEndDate == 2) {
            if (mMessagesEndTime.getText().toString().length() > 0) {
                String date = mMessagesEndTime.getText().toString();
                // MM/dd/yyyy
                String month = date.substring(0, Math.min(date.length(), 2));
                String day = date.substring(3, Math.min(date.length(), 5));
                String year = date.substring(6, Math.min(date.length(), 10));
                mYear = Integer.parseInt(year);
                mMonth = Integer.parseInt(month) - 1;
                mDay = Integer.parseInt(day);
            }
        }

        // monthOfYear in the callback is zero-based, so each branch adds 1 before writing the
        // text.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.TimePickerTheme,

                (view, year, monthOfYear, dayOfMonth) -> {
                    // Each of the four branches zero-pads month, day, both or neither, so the
                    // written text always has two-digit month and day. For example, monthOfYear 2
                    // and day 5 give "03/05/" followed by the year, which the slicing above can
                    // read back.
                    if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                        String monthString = new DateFormatSymbols().getMonths()[monthOfYear];
                        String date = "0" + (monthOfYear + 1) + "/0" + dayOfMonth
                                + "/" + year;
                        if (isStartDateOrEndDate == 1) {
                            mMessagesStartTime.setText(date);

                        } else {
                            mMessagesEndTime.setText(date);

                        }
                    } else if (monthOfYear + 1 < 10) {
                        String monthString = new DateFormatSymbols().getMonths()[monthOfYear];
                        int monthNumber = monthOfYear + 1;
                        String date = "0" + monthNumber + "/" + dayOfMonth
                                + "/" + year;
                        if (isStartDateOrEndDate == 1) {
                            mMessagesStartTime.setText(date);

                        } else {
                            mMessagesEndTime.setText(date);

                        }
                    } else if (dayOfMonth < 10) {
                        String monthString = new DateFormatSymbols().getMonths()[monthOfYear];
                        int monthNumber = monthOfYear + 1;
                        String date = monthNumber + "/0" + dayOfMonth
                                + "/" + year;
                        if (isStartDateOrEndDate == 1) {
                            mMessagesStartTime.setText(date);
                        } else {
                            mMessagesEndTime.setText(date);
                        }
                    } else {
                        String monthString = new DateFormatSymbols().getMonths()[monthOfYear];
                        int monthNumber = monthOfYear + 1;
                        String date = monthNumber + "/" + dayOfMonth
                                + "/" + year;
                        if (isStartDateOrEndDate == 1) {
                            mMessagesStartTime.setText(date);
                        } else {
                            mMessagesEndTime.setText(date);
                        }
                    }

                }, mYear, mMonth, mDay);
        // Button colours are set after show because AlertDialog buttons exist only once the dialog
        // is shown.
        datePickerDialog.show();
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEUTRAL).setTextColor(Color.GREEN);
    }

    /**
     * Builds a fresh bottom sheet on each call; an errorMsg that matches no branch leaves the
     * alert text as the layout defines it.
     */
    private void showBottomSheetDialogForValidation() {
        View dialogView = this.getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv = dialogView.findViewById(R.id.alertTv);

        if (errorMsg.equalsIgnoreCase("NoDataAvailable")) {
            alertTv.setText(R.string.data_is_not_available);
        } else if (errorMsg.equalsIgnoreCase("SelectDCSName")) {
            alertTv.setText(R.string.please_select_dcs);
        } else if (errorMsg.equalsIgnoreCase("Times")) {
            alertTv.setText(R.string.start_date_cannot_be_greater_than_end_date);
        } else if (errorMsg.equalsIgnoreCase("StartDateConf")) {
            alertTv.setText(R.string.start_date_cannot_be_lesser_than_the_configured_date);
            // For the configured-date errors, the configured bound from Util is added after the
            // translated message, separated by a space.
            alertTv.setText(alertTv.getText().toString() + " "
                    + Util.getOpenShiftsDCSStartDate());
        } else if (errorMsg.equalsIgnoreCase("EndDateConf")) {
            alertTv.setText(R.string.end_date_cannot_be_greater_than_the_configured_date);
            alertTv.setText(alertTv.getText().toString() + " "
                    + Util.getOpenShiftsDCSEndDate());
        }


        AppCompatTextView okayButton = dialogView.findViewById(R.id.okayTv);

        okayButton.setOnClickListener(view -> dialog.dismiss());

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Clears all stored session values through the shared static editor; commit writes them
     * synchronously before LoginActivity starts. NavigationActivity.sessionExpired is then set,
     * and this screen finishes.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(SearchOpenSchedulesActivity.this, LoginActivity.class));
        NavigationActivity.sessionExpired = true;
        finish();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts from its full length on every resume, unless a timeout has
        // already been shown or the session is marked expired.
        if (!sessionTimedOut) {
            if (!sessionExpired) {
                cancelAllTimers();
                searchOpenSchedulesTimer.start();
            }
        }
        // Drops any background timeout posted by onPause.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Lets onNetworkConnectionChanged ignore the first callback after registering; the
        // CONNECTIVITY_ACTION broadcast is sticky and is delivered again as soon as the receiver
        // is registered.
        NavigationActivity.IS_FIRST_TIME = "true";
        //register connection status listener
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first callback is only consumed and flips the flag, so it never shows a popup.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else if (isConnected) {

            // Connected now but offline at creation. The ON popup appears only when the stored
            // mode is Offline with offline type Automatic, and when no earlier connectivity popup
            // is still on screen.
            if (!initialInternetConnection) {
                // Offline type comes from the "offlineModeType" entry of the session map.
                String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                if (internetBuilder != null) {
                    if (internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline")
                                && offlineModeType.equalsIgnoreCase("Automatic")) {
                            //notify user that the Internet is ON
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            //notify user that the Internet is ON
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                        //notify user that the Internet is ON
                        internetConnectivityPopUp("ON");
                    }
                }

            } else {
                // Connected now and also at creation, so any popup still showing, such as an
                // earlier OFF popup, is dismissed.
                if (internetBuilder != null) {
                    if (internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }


        } else if (initialInternetConnection) {
            if (internetBuilder != null) {
                if (internetDialog != null) {
                    if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                        //notify user that the Internet is OFF
                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                } else {
                    if (mode.equalsIgnoreCase("Online")) {
                        //notify user that the Internet is OFF
                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                }
            } else {
                if (mode.equalsIgnoreCase("Online")) {
                    //notify user that the Internet is OFF
                    internetConnectivityPopUp("OFF");
                    mSessionManager.addMode("Offline");
                    mSessionManager.addOfflineModeType("Automatic");
                }
            }
        } else {
            // Disconnected now and also at creation, so only a popup still showing is dismissed.
            if (internetBuilder != null) {
                if (internetDialog != null && internetDialog.isShowing()) {
                    internetDialog.dismiss();
                }
            }
        }
    }

    private void internetConnectivityPopUp(String isInternetOnOrOff) {

        // A new builder and dialog replace the fields on each call, so later checks always refer
        // to the latest popup.
        internetBuilder = new AlertDialog.Builder(SearchOpenSchedulesActivity.this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);

        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();

        // show can throw BadTokenException when the activity window is no longer valid; the error
        // is swallowed and setup continues.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        // The dialog cannot be dismissed by back or by touching outside it, so the user must pick
        // one of its buttons.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTextView = dialogView.findViewById(R.id.okTv);
        AppCompatTextView continueTextView = dialogView.findViewById(R.id.continueTv);
        AppCompatTextView headingTextView = dialogView.findViewById(R.id.tv_cpopup_heading);

        // Only the ON variant offers Continue; the OFF variant leaves OK as the only way out.
        if (isInternetOnOrOff.equalsIgnoreCase("ON")) {
            headingTextView.setText(R.string.internet_connection_turned_on);
            continueTextView.setVisibility(View.VISIBLE);
        } else {
            continueTextView.setVisibility(View.GONE);
            headingTextView.setText(R.string.internet_connection_turned_off);
        }

        // OK for ON stores mode Online first; both variants then go through openLoginActivity,
        // which clears the session.
        okTextView.setOnClickListener(view -> {

            if (isInternetOnOrOff.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue only closes the popup and keeps the stored mode unchanged.
        continueTextView.setOnClickListener(view ->
                internetDialog.dismiss());

    }

    @Override
    protected void onPause() {
        // Unregisters the receiver that onResume registered.
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // If the app itself has gone to the background, a timeout is posted; onResume removes it
        // if the user returns in time.
        if (!sessionTimedOut) {
            if (this.isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    private boolean isNetworkConnected() {

        CheckConnectivity mCheckConnectivity = new CheckConnectivity();

        // Uses the application context, so the check does not depend on this activity's lifetime.
        return mCheckConnectivity.checkNow(getApplicationContext());
    }

    /**
     * Clears the session and marks NavigationActivity expired before anything is shown. Setting
     * sessionTimedOut then stops onResume and onPause from starting new timeouts.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder sessionBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);

        sessionBuilder.setView(dialogView);
        AlertDialog sessionDialog = sessionBuilder.create();
        // show is guarded because the timeout can fire while the activity window is gone.
        try {
            sessionDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        sessionDialog.setCancelable(false);
        sessionDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTextView = dialogView.findViewById(R.id.okTv);

        // The only way out of the popup leads to LoginActivity.
        okTextView.setOnClickListener(view -> {
            sessionDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package. An
     * empty task list counts as not in the background, so no timeout is posted.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        } else {
            return false;
        }
    }

    private void startHandler() {
        // The delay uses sessionTime as it is when the post is made, for example 300 s gives
        // 300000 ms. The stored value re-read inside the runnable only updates the field after the
        // delay has passed.
        handler.postDelayed(() -> {
            if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
            } else {
                sessionTime = Constants.sessionTimeValue;
            }
            sessionTimedOutPopUp();
        }, sessionTime * 1000);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each field is null-checked because a screen's timer may never have been assigned. The list
     * includes this screen's own timer, so callers that need it must start it again afterwards, as
     * onResume does.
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
        // This screen's own countdown is also stopped here, which is why onResume calls start
        // right after cancelAllTimers.
        if (searchOpenSchedulesTimer != null) {
            searchOpenSchedulesTimer.cancel();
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
     * Pins font scale to 1 so the system font-size setting is ignored; scaledDensity equal to
     * density makes sp render the same as dp. The change is applied to the base context's
     * resources.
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
