/*
 * Lets the user choose a start and end date in MM/dd/yyyy form, checks that the end is not before
 * the start, saves both through Util and asks the schedules screen to reload its punch list
 * through a static callback before closing. While the screen is open it also enforces an
 * inactivity timeout in two ways. A CountDownTimer is started in onResume, and a Handler delay is
 * posted in onPause when another app's task is on top. Either path ends in sessionTimedOutPopUp,
 * which clears the stored session and leads to LoginActivity. A connectivity receiver is
 * registered in onResume and unregistered in onPause; its callbacks compare the current state with
 * the state captured at creation and may show a popup that switches the stored mode between Online
 * and Offline.
 */
package com.ralterix.poc.activities.searcheditpunches;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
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
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Receives connectivity callbacks through onNetworkConnectionChanged once onResume has passed this
 * instance to MyApplication.setConnectivityListener.
 */
public class SearchEditPunchesActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
    RelativeLayout backLayout;
    private int mYear;
    /**
     * Reset to false in onCreate; onResume starts the countdown only while both this flag and
     * sessionTimedOut are false.
     */
    public static boolean sessionExpired;
    private int mMonth;
    private int mDay;
    /**
     * Static so that the cancelAllTimers of other screens can reach it; this class's own
     * cancelAllTimers also cancels it, so it runs only after onResume starts it again.
     */
    public static CountDownTimer searchEditPunchesTimer;
    LinearLayout startdatell;
    LinearLayout enddatell;
    private int mHour, mMinute;
    SessionManager mSessionManager;
    String mode;
    /**
     * Network state captured once in onCreate and never updated here; onNetworkConnectionChanged
     * compares each new state against this snapshot to decide between showing and dismissing a
     * popup.
     */
    boolean initialInternetConnection;
    /**
     * Carries the delayed background-timeout task posted by startHandler; onResume removes every
     * pending callback so that returning to the screen cancels it.
     */
    final Handler handler = new Handler();
    /**
     * Timeout length in seconds, converted to milliseconds by multiplying by 1000 wherever it is
     * used; for example, 300 gives a 300000 ms countdown.
     */
    int sessionTime;
    /**
     * Both dialog fields stay null until internetConnectivityPopUp first runs, and each call
     * replaces them; onNetworkConnectionChanged checks them to avoid stacking dialogs and to
     * dismiss the one showing.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;

    /**
     * Implemented outside this class; onRefreshpunchesList is called after valid dates have been
     * saved, so the implementer can reload using Util's stored range.
     */
    public interface refreshEditpunchData {
        void onRefreshpunchesList();
    }

    /**
     * Taken from the static SchedulesFragment.refreshpunchList in onCreate; when it is null, Save
     * still stores the dates but leaves this screen open.
     */
    refreshEditpunchData callback;
    /**
     * 1 means the start-date field and 2 means the end-date field; it is set by the field clicked
     * and passed on to openDatePicker.
     */
    int flag = 0;
    AppCompatTextView startDate, enddate, mSave;
    /**
     * Key that showBottomSheetDialogForValidation maps to a message string; this screen sets only
     * "Times".
     */
    String errorMsg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_punch);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));
        // Keeps the soft keyboard hidden, since the dates are picked from a dialog rather than
        // typed.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSessionManager = new SessionManager(SearchEditPunchesActivity.this);
        HashMap<String, String> setModes = mSessionManager.getMode();
        // Read once here; onNetworkConnectionChanged compares this cached value, so later addMode
        // writes to the session store do not change it.
        mode = setModes.get("mode");

        // The stored session time is a string that parseInt turns into seconds; when it is absent,
        // Constants.sessionTimeValue is used, and a non-numeric value would throw
        // NumberFormatException.
        if (mSessionManager != null) {
            if (mSessionManager.getKeySessionTime() != null) {
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
            } else {
                sessionTime = Constants.sessionTimeValue;
            }
        } else{
            sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;
        // Counts down sessionTime seconds in one-second ticks; onTick is empty because only the
        // finish matters. The timer is only built here, and onResume starts it.
        searchEditPunchesTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            // On expiry, stops this timer and every other screen's timer before showing the
            // timeout popup, so that no second popup can fire.
            public void onFinish() {
                searchEditPunchesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }

        };
        // Stops timers left running by other screens, so that only the countdown started in
        // onResume governs this screen.
        cancelAllTimers();

        initialInternetConnection = isNetworkConnected();
        callback = SchedulesFragment.refreshpunchList;

        startDate = findViewById(R.id.search_message_startdateTv);
        enddate = findViewById(R.id.search_message_enddateTv);
        mSave = findViewById(R.id.search_editpunch_Tv);
        backLayout = findViewById(R.id.backLayout);
        startdatell = findViewById(R.id.messagesstartdatell);
        enddatell = findViewById(R.id.enddatell);

        // Prefills both fields with the range last saved through Util, so reopening the screen
        // shows the current filter.
        enddate.setText(Util.getEditpunchesEnddate());
        startDate.setText(Util.getEditpunchesStartdate());

        enddatell.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        startdatell.setBackgroundResource(R.drawable.ic_edit_text_green_border);

        backLayout.setOnClickListener(v -> {
            cancelAllTimers();
            finish();
        });

        // Setting the default locale to English changes it for the whole process, not only for
        // this picker; it is done before the dialog is built.
        startDate.setOnClickListener(v -> {
            flag = 1;
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });

        enddate.setOnClickListener(v -> {
            flag = 2;
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });

        // Save path: compareDateStringsValues must return true, Util is then updated with both
        // strings, and only after that is the callback told to reload, so the callback reads the
        // new range.
        mSave.setOnClickListener(v -> {
            //** Compare Two Date values. NOTE: paramerter 1 should be End date, parameter 2 should be start date in MM/dd/yyyy */
            boolean isDatsProper = compareDateStringsValues(enddate.getText().toString(), startDate.getText().toString());
            if (isDatsProper) {
                Util.setEditpunchesStartdate(startDate.getText().toString());
                Util.setEditpunchesEnddate(enddate.getText().toString());

                if (callback != null) {
                    callback.onRefreshpunchesList();
                    finish();
                }
            } else {
                // Invalid order or an unparseable field both end here, because
                // compareDateStringsValues returns false in either case.
                errorMsg = "Times";
                showBottomSheetDialogForValidation();
            }
        });
    }

    /**
     * This method is used to compare the two strings in MM/dd/yyyy format
     *
     * @param endDate
     * @param startDate
     * @return
     */
    public static boolean compareDateStringsValues(String endDate, String startDate) {
        // Parses both strings as MM/dd/yyyy in the US locale and returns true when the end is not
        // before the start, so equal dates pass. A null, empty or malformed string makes parse or
        // before throw, and the catch turns that into false. SimpleDateFormat is lenient by
        // default, so a month of 13 rolls over into January of the next year instead of failing.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            return !sdf.parse(endDate).before(sdf.parse(startDate));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This method is used to open the  alert dialog
     */
    private void showBottomSheetDialogForValidation() {
        View bottomSheet = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog validationDialog = new BottomSheetDialog(SearchEditPunchesActivity.this);
        AppCompatTextView alertTv = bottomSheet.findViewById(R.id.alertTv);
        AppCompatTextView okayTV = bottomSheet.findViewById(R.id.okayTv);
        // Chooses the message by a case-insensitive match on errorMsg; when no key matches, the
        // text from the layout is kept.
        if (errorMsg.equalsIgnoreCase("NoDataAvailable")) {
            alertTv.setText(R.string.data_is_not_available);
        } else if (errorMsg.equalsIgnoreCase("SelectDCSName")) {
            alertTv.setText(R.string.please_select_dcs);
        } else if (errorMsg.equalsIgnoreCase("Times")) {
            alertTv.setText(R.string.start_date_cannot_be_greater_than_end);
        }
        // OK only dismisses the sheet, and the dates the user entered remain for correction.
        okayTV.setOnClickListener(v -> validationDialog.dismiss());

        validationDialog.setContentView(bottomSheet);
        validationDialog.show();
    }


    // on below line we are creating a method to open date picker.
    private void openDatePicker(int flag) {
        // Defaults the picker to today; the field's current text overrides this when it is not
        // empty.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        if (flag == 1) {
            // Reads the field by fixed positions: characters 0–2 give the month, 3–5 the day and
            // 6–10 the year. This assumes the two-digit padding that onDateSet writes, so "03/07/"
            // followed by a four-digit year gives month 2 and day 7.
            if (startDate.getText().toString().length() > 0) {
                String date = startDate.getText().toString();
                String dateMonth = date.substring(0, Math.min(startDate.length(), 2));
                String dateDate = date.substring(3, Math.min(startDate.length(), 5));
                mYear = Integer.parseInt(date.substring(6, Math.min(startDate.length(), 10)));
                // Minus one because Calendar and DatePickerDialog use zero-based months; the text
                // stores January as 01.
                mMonth = Integer.parseInt(dateMonth) - 1;
                mDay = Integer.parseInt(dateDate);
            }
        } else if (flag == 2) {
            // The same fixed-position parse is applied to the end-date field; text shorter than
            // ten characters or without numbers at those positions throws from substring or
            // parseInt.
            if (enddate.getText().toString().length() > 0) {
                String date = enddate.getText().toString();
                String dateMonth = date.substring(0, Math.min(date.length(), 2));
                String dateDate = date.substring(3, Math.min(date.length(), 5));
                mYear = Integer.parseInt(date.substring(6, Math.min(date.length(), 10)));
                mMonth = Integer.parseInt(dateMonth) - 1;
                mDay = Integer.parseInt(dateDate);
            }
        }

        // on below line we are creating a variable for date picker dialog.
        DatePickerDialog datePickerDialog = null;
        // on below line we are initializing our date picker dialog.
        datePickerDialog = new DatePickerDialog(SearchEditPunchesActivity.this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so one is added. The four branches pad the month and
                // day to two digits, keeping the fixed positions that openDatePicker and
                // MM/dd/yyyy parsing rely on. For example, monthOfYear 2 and day 7 give "03/07/"
                // plus the year, and monthOfYear 10 and day 25 give "11/25/" plus the year.
                int month = monthOfYear + 1;
                if (month < 10 && dayOfMonth < 10) {
                    String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                    String date = "0" + month + "/" + "0" + dayOfMonth + "/" + year;
                    // Any flag other than 1 writes the end-date field.
                    if (flag == 1) {
                        startDate.setText(date);
                    } else {
                        enddate.setText(date);
                    }
                } else if (month < 10) {
                    String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                    String date = "0" + month + "/" + dayOfMonth + "/" + year;
                    if (flag == 1) {
                        startDate.setText(date);
                    } else {
                        enddate.setText(date);
                    }
                } else if (dayOfMonth < 10) {
                    String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                    String date = month + "/" + "0" + dayOfMonth + "/" + year;
                    if (flag == 1) {
                        startDate.setText(date);
                    } else {
                        enddate.setText(date);
                    }
                } else {
                    // below line we are setting date to our text view.
                    String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                    String date = month + "/" + dayOfMonth + "/" + year;
                    if (flag == 1) {
                        startDate.setText(date);
                    } else {
                        enddate.setText(date);
                    }
                }
            }
        }, mYear, mMonth, mDay);
        // at last we are calling show to
        // display our date picker dialog.
        datePickerDialog.show();
        // Called after show() because an AlertDialog creates its buttons only when it is shown.
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEUTRAL).setTextColor(Color.GREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // cancelAllTimers runs first so that other screens' timers stop; start() then restarts
        // this countdown from its full length, so each resume resets the inactivity window.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            searchEditPunchesTimer.start();
        }
        // Drops the delayed timeout posted by startHandler in onPause, so coming back before the
        // delay ends shows no popup.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Marks the next connectivity callback as the first, and onNetworkConnectionChanged
        // ignores it, because registering for CONNECTIVITY_CHANGE delivers the current sticky
        // state at once rather than a real change.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onPause, so the receiver is only active while the
        // screen is in the foreground.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);

    }

    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Set true only by sessionTimedOutPopUp; after that, onResume no longer restarts the countdown
     * and onPause no longer posts the background timeout.
     */
    boolean sessionTimedOut = false;

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first call after onResume only clears the marker. When the connection returns and
        // the screen started offline, the "ON" popup appears only if the mode is Offline with the
        // Automatic type. When it returns and the screen started online, any open popup is
        // dismissed. On loss, a screen that started online in Online mode shows "OFF" and stores
        // Offline/Automatic. A screen that started offline only dismisses.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    HashMap<String, String> offlineMode = mSessionManager.getOfflineModeType();
                    String offlineModeType = offlineMode.get("offlineModeType");
                    // Once a dialog exists, a new one is created only when the old one is not
                    // showing, and the early return stops the code below from opening a second
                    // dialog.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                        return;
                    }
                    if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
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
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
                                // The switch to Offline is written to the session store only when
                                // the popup is actually raised; the cached mode field keeps its
                                // old value.
                                mSessionManager.addMode("Offline");
                                mSessionManager.addOfflineModeType("Automatic");
                            }
                        }
                        return;
                    }
                    if (mode.equalsIgnoreCase("Online")) {
                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                } else {
                    // Loss on a screen that started offline is treated as going back to the
                    // starting state, so only an open popup is closed.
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
     * Opening a internet connectivity changed popup dialog
     */
    private void internetConnectivityPopUp(final String status) {
        // Each call builds a fresh builder and dialog and overwrites both fields, so the null and
        // isShowing checks in onNetworkConnectionChanged always refer to the latest popup.
        internetBuilder = new AlertDialog.Builder(SearchEditPunchesActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupview = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(popupview);

        internetDialog = internetBuilder.create();
        // show() throws BadTokenException when the activity window is no longer valid; the
        // exception is swallowed and the listeners below are still attached to the unshown dialog.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // Not cancelable by back or outside touch, so the user must choose one of the dialog's
        // buttons.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTV = popupview.findViewById(R.id.okTv);
        AppCompatTextView continueTV = popupview.findViewById(R.id.continueTv);
        AppCompatTextView header_tV = popupview.findViewById(R.id.tv_cpopup_heading);
        // "ON" offers Continue next to OK; "OFF" hides Continue, so OK is the only way out.
        if (status.equalsIgnoreCase("ON")) {
            header_tV.setText(R.string.internet_connection_turned_on);
            continueTV.setVisibility(View.VISIBLE);
        } else {
            continueTV.setVisibility(View.GONE);
            header_tV.setText(R.string.internet_connection_turned_off);
        }

        // OK records Online for the "ON" case and then, for either status, closes the dialog and
        // goes through openLoginActivity, which clears the session; Continue only closes the
        // dialog and keeps the session.
        okTV.setOnClickListener(view -> {
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        continueTV.setOnClickListener(view -> internetDialog.dismiss());
    }

    /**
     * Stops every timer first so that none can raise a timeout popup during the switch, clears all
     * stored session values through the shared static editor, and commits synchronously before
     * LoginActivity starts. It then marks NavigationActivity's session as expired and finishes
     * this screen.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(SearchEditPunchesActivity.this, LoginActivity.class);
        startActivity(intent);
        NavigationActivity.sessionExpired = true;
        finish();
    }


    @Override
    protected void onPause() {
        // Unregistering here matches the registerReceiver call in onResume.
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // The background timeout is posted only when the session has not already timed out and the
        // top task belongs to another package; moving to another screen of this app posts nothing.
        if (!sessionTimedOut) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    /**
     * Checking the Internet connection
     */
    private boolean isNetworkConnected() {
        return new CheckConnectivity().checkNow(getApplicationContext());
    }


    /**
     * Clears the session and sets sessionTimedOut before the dialog is shown, so the session is
     * gone even if the user never taps OK; OK then passes through openLoginActivity, which clears
     * it once more and opens login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SearchEditPunchesActivity.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.session_timedout_popup, null);
        alertDialogBuilder.setView(popupView);

        // Like the connectivity popup, this one cannot be cancelled, and a BadTokenException from
        // show() is swallowed.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTV = popupView.findViewById(R.id.okTv);
        okTV.setOnClickListener(view -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Looks at the single most recent task and reports background when its top activity comes from
     * a different package; an empty task list counts as foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    /**
     * The delay uses sessionTime as it stands when posting, for example 300 seconds gives 300000
     * ms. When the delay ends, sessionTime is read again from the session, which affects only
     * later uses, and the timeout popup is shown even if the app is still in the background.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null) {
                    if (mSessionManager.getKeySessionTime() != null) {
                        sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                    } else {
                        sessionTime = Constants.sessionTimeValue;
                    }
                } else{
                    sessionTime = Constants.sessionTimeValue;
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }

    /**
     * Only calls super; the receiver and timeout handling happen in onPause and onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels the static CountDownTimer of each listed screen and fragment that has created one,
     * skipping nulls for those never opened. This screen's own timer is included. A screen's timer
     * is stopped here only if it appears in this list.
     */
    private void cancelAllTimers() {
        if(NavigationActivity.navigationTimer != null){
            NavigationActivity.navigationTimer.cancel();
        }
        if(POCVerificationConditionActivity.pocverificationTimer != null){
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        }
        /********GROUPED_SERVICES_ACTIVITY*********/
        if (GroupedServicesActivity.groupedTimer != null) {
            GroupedServicesActivity.groupedTimer.cancel();
        }
        /********CONSECUTIVE_SERVICES_ACTIVITY*********/
        if (ConsecutiveServicesActivity.consecutiveTimer != null) {
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        }
        /********CONSECUTIVE_CLOCKOUT_ACTIVITY*********/
        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer != null) {
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        }
        /********MULTIPLE_TASKS_ACTIVITY*********/
        if (MultipleTasksActivity.multipletaskTimer != null) {
            MultipleTasksActivity.multipletaskTimer.cancel();
        }
        /********NEXT_TRANSACTION_ACTIVITY*********/
        if (NextTransactionActivity.nextTransactionTimer != null) {
            NextTransactionActivity.nextTransactionTimer.cancel();
        }
        /********NON_CLIENT_VISIT_ACTIVITY*********/
        if (NonClientVisitActivity.nonclientshiftTimer != null) {
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        }
        /********REPORT_UNSCHEDULED_VISIT_ACTIVITY*********/
        if (ReportUnsheduleVisitActivty.reportUnscheduledTimer != null) {
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        }
        /********TASK_ACTIVITY*********/
        if (TasksActivity.tasksTimer != null) {
            TasksActivity.tasksTimer.cancel();
        }
        /********QUESTIONS_ACTIVITY*********/
        if (QuestionsActivity.progressNotesTimer != null) {
            QuestionsActivity.progressNotesTimer.cancel();
        }
        /********VISIT_DETAIL_SUMMARY_ACTIVITY*********/
        if (VisitDetailsSummaryActivity.visitSummaryTimer != null) {
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        }
        /********VISIT_SIGNATURE_ACTIVITY*********/
        if (VisitDetailsSignatureActivity.signaturesTimer != null) {
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        }
        /********ALERTS_DETAILS_ACTIVITY*********/
        if (AlertDetailsActivity.alertdetailsTimer != null) {
            AlertDetailsActivity.alertdetailsTimer.cancel();
        }
        /********CARE_PLAN_CONSECUTIVE_ACTIVITY*********/
        if (CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null) {
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        }
        /********CARE_PLAN_DETAILS_ACTIVITY*********/
        if (CarePlanDetailsActivity.carePlanDetailsTimer != null) {
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        }
        /********CONSUMED_HOURS_ACTIVITY*********/
        if (ConsumedHoursActivity.consumedHoursTimer != null) {
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        }
        /********CREATE_AVAILABILITY_ACTIVITY*********/
        if (CreateAvailabilityActivity.createAvailabilityTimer != null) {
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        }
        /********CREATE_EXCEPTIONS_ACTIVITY*********/
        if (CreateExceptionActivity.createExceptionTimer != null) {
            CreateExceptionActivity.createExceptionTimer.cancel();
        }
        /********EDIT_PUNCHES_ACTIVITY*********/
        if (EditPunchesActivity.editPunchesTimer != null) {
            EditPunchesActivity.editPunchesTimer.cancel();
        }
        /********MAPS_ACTIVITY*********/
        if (MapsActivity.mapTimer != null) {
            MapsActivity.mapTimer.cancel();
        }
        /********POC_VISIT_VERIFICATION_ACTIVITY*********/
        if (POCVisitVerificationActivity.pocVisitVerificationTimer != null) {
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        }
        /********POST_A_MESSAGE_ACTIVITY*********/
        if (PostAMessageActivity.postamessageTimer != null) {
            PostAMessageActivity.postamessageTimer.cancel();
        }
        /********SEARCH_EDIT_PUNCHES_ACTIVITY*********/
        if (SearchEditPunchesActivity.searchEditPunchesTimer != null) {
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        }
        /********SEARCH_MESSAGES_ACTIVITY*********/
        if (SearchMessagesActvity.searchMessagesTimer != null) {
            SearchMessagesActvity.searchMessagesTimer.cancel();
        }
        /********SEARCH_SCHEDULE_ACTIVITY*********/
        if (SearchScheduleActivity.searchSchedulesTimer != null) {
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        }
        /********SINGLE_TASK_AUTHENTICATION_ACTIVITY*********/
        if (SingleTaskAuthentication.singleTaskAuthenticationTimer != null) {
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        }
        /********UPDATE_AVAILABILITY_ACTIVITY*********/
        if (UpdateAvailibiltyActivity.updateAvailabilityTimer != null) {
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        }
        /********UPDATE_PREFERENCES_ACTIVITY*********/
        if (UpdatePreferencesActivity.updatePreferencesTimer != null) {
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        }
        /********WEEKLY_SIGNATURE_ACTIVITY*********/
        if (WeeklySignatureActivity.weeklySignatureTimer != null) {
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        }
        /********WEEKLY_TIME_TASKS_ACTIVITY*********/
        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null) {
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        /********ALERTS_FRAGMENT*********/
        if (AlertsFragment.alertsTimer != null) {
            AlertsFragment.alertsTimer.cancel();
        }
        /********SEARCH_ALERT_ACTIVITY*********/
        if (SearchAlertActivity.searchAlertTimer != null) {
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        /********AVAILABILITY_FRAGMENT*********/
        if (AvailabiltyFragment.availabilityTimer != null) {
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        /********CERTIFICATION_FRAGMENT*********/
        if (CertificationFragment.certificationsTimer != null) {
            CertificationFragment.certificationsTimer.cancel();
        }
        /********DETAILS_FRAGMENT*********/
        if (DetailFragment.detailsTimer != null) {
            DetailFragment.detailsTimer.cancel();
        }
        /********PREFERENCES_FRAGMENT*********/
        if (PreferencesFragment.preferencesTimer != null) {
            PreferencesFragment.preferencesTimer.cancel();
        }
        /********SCHEDULE_EXCEPTION_FRAGMENT*********/
        if (ScheduleExceptionFragment.scheduleExceptionsTimer != null) {
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        }
        /********WEEKLY_TIMECARD_ACTIVITY*********/
        if (WeeklyTimeCardActivity.weeklyTimeCardTimer != null) {
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        }
        /*******WEEKLY_TIMECARD_FRAGMENT*******/
        if (WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null) {
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        }
        /**********MESSAGE_FRAGMENT********/
        if (MessageFragment.messagesTimer != null) {
            MessageFragment.messagesTimer.cancel();
        }
        /***********WHATS_NEW_DETAILS************/
        if (WhatsNewFragment.whatsNewTimer != null) {
            WhatsNewFragment.whatsNewTimer.cancel();
        }
        /************EDIT_MILEAGE******************/
        if (EditMileageActivity.editMileageTimer != null) {
            EditMileageActivity.editMileageTimer.cancel();
        }
        /**************EDIT_PROGRESS_NOTES**********/
        if (EditProgressNotesActivity.editProgressNotesTimer != null) {
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        /** ***VISIT_DETAILS_SUMMARY_OFFLINE****/
        if (VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null) {
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        /**********CONSECUTIVE_PROGRESS_NOTES ****************/
        if (ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null) {
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }

        /**********OPEN_SCHEDULES_FRAGMENT ****************/
        if (OpenSchedulesFragment.openSchedulesTimer != null) {
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        /**********PS_LOCATION_ACTIVITY ****************/
        if (PSLocationActivity.psLocationTimer != null) {
            PSLocationActivity.psLocationTimer.cancel();
        }
        /*********SEARCH_OPEN_SCHEDULE_ACTIVITY ************/
        if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null) {
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }
        /************OFFLINE_PROGRESS_NOTES***************/
        if (OfflineProgressNotesActivity.offlineProgressNotesTimer != null) {
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }
        /************EDIT_TASKS_ACTIVITY***********/
        if (EditTasksActivity.editTasksTimer != null) {
            EditTasksActivity.editTasksTimer.cancel();
        }
        /************DCS-BANNER_ACTIVITY***********/
        if (DCSBannerActivity.dcsBannerTimer != null) {
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        /************SUBSCRIBER_TO_SHIFT_ACTIVITY***********/
        if (SubscriberToShiftsActivity.subscriberShiftTimer != null) {
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }

        // Checked last, like the others, only when the banner fragment has created its timer.
        if (StatusBannerFragment.statusBannerTimer != null) {
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }

    /**
     * Resets the font scale to 1.0 so that system font scaling is ignored
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }
}
