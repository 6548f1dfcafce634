/*
 * Lets the user set alert search criteria (a start date, an end date, a keyword and one of two
 * "view by" options) and, on Search, checks that the end date is not before the start date. If the
 * check passes, it saves the criteria into ApplicationBean's static fields, blanks
 * AlertsFragment's date strings, calls the SearchDate callback held in AlertsFragment.listrefresh
 * and closes. A CountDownTimer tracks inactivity and restarts on every interaction; when it runs
 * out, a handler posted while the app is in the background fires, or the user accepts a
 * connectivity popup, the session is cleared and LoginActivity opens. Connectivity broadcasts
 * drive popups that switch the session between "Online" and "Offline" mode. The static date
 * TextViews and dateFlag are shared with the nested DatePickerFragment, so dateFlag must be set
 * before the picker is shown.
 */
package com.ralterix.poc.fragments.alerts.search;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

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
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Class : SearchAlertActivity
 * Purpose : This usecase allows for the user to search for alerts
 */
public class SearchAlertActivity extends AppCompatActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Keyword field; its text is saved with apostrophe replacement as ApplicationBean's search
     * keyword when Search is pressed, and its border turns green while it holds text.
     */
    private AppCompatEditText mEditTextSearch;
    public int position;
    TextView mTextViewReset;
    LinearLayout mLinearLayoutStartSearch;
    LinearLayout mLinearLayoutEndDate;
    LinearLayout searchEtLayout;
    /**
     * Static so the static nested DatePickerFragment can read and write them; they always point at
     * the views of the most recently created instance of this screen.
     */
    static TextView mTextViewSearch;
    static TextView mTextViewStartDate;
    static TextView mTextViewEndDate;
    /**
     * Chooses which date the picker edits: 1 means the end date and any other value the start
     * date. Each date row's click listener sets it just before showing the picker.
     */
    static int dateFlag = 0;
    RelativeLayout backLayout;
    /**
     * Connectivity captured in onCreate; onNetworkConnectionChanged compares each new state
     * against it to decide between showing and dismissing the connectivity popup.
     */
    boolean initialInternetConnection;
    /**
     * Both stay null until internetConnectivityPopUp first runs, which is why every use in
     * onNetworkConnectionChanged checks them for null first.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Object taken from AlertsFragment.listrefresh in onCreate and notified after a successful
     * search; it can be null, so the call is guarded.
     */
    SearchDate callback;
    SessionManager mSessionManager;
    /**
     * Session mode string, compared case-insensitively against "Online" and "Offline" when
     * connectivity changes.
     */
    String mode;
    /**
     * Inactivity limit in seconds, taken from the session or from Constants.sessionTimeValue; it
     * is multiplied by 1000 for the timer and the delayed handler.
     */
    int sessionTime;
    /**
     * Static so cancelAllTimers, here and presumably in other screens, can stop it by class name.
     */
    public static CountDownTimer searchAlertTimer;
    /**
     * Reset to false in onCreate; while true, neither user interaction nor onResume restarts the
     * inactivity timer.
     */
    public static boolean sessionExpired;
    /**
     * Runs the delayed timeout posted by startHandler when the app goes to the background;
     * onResume removes anything still pending.
     */
    final Handler handler = new Handler();
    /**
     * Chooses the message in the validation bottom sheet; only "DateError" is set in this class.
     */
    String errorMsg = "";
    LinearLayout mLinearLayoutSpinnerItem;
    EditText mEditTextSelectedValue;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * userViewBy holds the option labels and userViewByFlag holds the flag value at the same
     * index, so the first label maps to 1 and the second to 2.
     */
    ArrayList<String> userViewBy;
    ArrayList<Integer> userNewFlag;
    ArrayList<Integer> userViewByFlag;
    NewSearchAlertSpinner spinnerDialog;
    /**
     * Set once the timeout popup has been shown; after that the timer is not restarted and no
     * background timeout is posted.
     */
    boolean sessionTimedOut = false;

    /*
    @method:onCreate
    @description: as part of this method all the FEs of the Search Alerts screen will be rendered
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_alert);

        //set screen color
        Window window = getWindow();
        // The translucent status flag is cleared and system bar background drawing is enabled
        // because setStatusBarColor only takes effect with that window setup.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        mSessionManager = new SessionManager(SearchAlertActivity.this);
        HashMap<String, String> hashMapMode = mSessionManager.getMode();
        // Mode is read once here; later changes made through addMode in this screen do not update
        // this field.
        mode = hashMapMode.get("mode");

        // The stored session time is a string of seconds and is parsed here, so a non-numeric
        // value throws NumberFormatException. With no stored value, the Constants default is used.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        else
            sessionTime = Constants.sessionTimeValue;

        sessionExpired = false;
        // Counts down sessionTime seconds in 1000 ms ticks, so 300 gives 300000 ms. Only onFinish
        // matters because onTick is empty. The timer is only created here; onResume, typing and
        // onUserInteraction start it.
        searchAlertTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            // Cancels this timer and every other screen's timer before showing the timeout popup,
            // so the timeout dialog is raised from this screen alone.
            public void onFinish() {

                searchAlertTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops any inactivity timer left running by other screens; this screen's own timer starts
        // in onResume.
        cancelAllTimers();

        //get initial connectivity status
        initialInternetConnection = isNetworkConnected();

        //initialize layouts
        backLayout = findViewById(R.id.iv_barBackLayout);
        // View lookups; the three date and search TextViews go into the static fields that
        // DatePickerFragment uses.
        mEditTextSearch = findViewById(R.id.et_search);
        mTextViewReset = findViewById(R.id.resetToolbar);
        mLinearLayoutStartSearch = findViewById(R.id.search_startDateLl);
        mLinearLayoutEndDate = findViewById(R.id.search_endDateLl);
        mTextViewSearch = findViewById(R.id.tv_search);
        mTextViewStartDate = findViewById(R.id.search_startdateTv);
        mTextViewEndDate = findViewById(R.id.search_enddateTv);
        mLinearLayoutSpinnerItem = findViewById(R.id.spn_select_ids);
        mEditTextSelectedValue = findViewById(R.id.tv_selected_value);
        searchEtLayout = findViewById(R.id.searchEtLayout);

        // The two lists are filled in parallel at indexes 0 and 1; the spinner listener relies on
        // matching positions to turn a chosen label into its flag.
        userViewByFlag = new ArrayList<>();
        userViewBy = new ArrayList<>();
        userViewBy.add(0, getString(R.string.alert_definition));
        userViewBy.add(1, getString(R.string.application));
        userViewByFlag.add(0, 1);
        userViewByFlag.add(1, 2);
        // Gets the refresh callback from the alerts list; if AlertsFragment has not set
        // listrefresh, this is null and Search skips the refresh.
        callback = AlertsFragment.listrefresh;

        // Restores criteria from an earlier search. A null value in ApplicationBean means nothing
        // was saved yet, so Util's default date range is shown instead.
        if (ApplicationBean.getAmsStartDate() == null) {
            mTextViewStartDate.setText(Util.getAMSStartDate());
        } else
            mTextViewStartDate.setText(ApplicationBean.getAmsStartDate());

        if (ApplicationBean.getAmsEndDate() == null) {
            mTextViewEndDate.setText(Util.getAMSEndDate());
        } else
            mTextViewEndDate.setText(ApplicationBean.getAmsEndDate());

        // A saved keyword is restored, but the green border only appears when it is not empty.
        if (ApplicationBean.getSearchByKeyword() != null) {
            mEditTextSearch.setText(ApplicationBean.getSearchByKeyword());

            if (!mEditTextSearch.getText().toString().isEmpty())
                searchEtLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        }

        // A non-null saved alert type, even an empty one left by Reset, gets the green border and
        // is shown in the selection field.
        if (ApplicationBean.getAmsAlertType() != null) {
            mLinearLayoutSpinnerItem.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
            mEditTextSelectedValue.setText(ApplicationBean.getAmsAlertType());
        }

        // dateFlag must be set before the picker opens because DatePickerFragment reads it both to
        // preselect the date and to choose which field onDateSet writes.
        mLinearLayoutStartSearch.setOnClickListener(v -> {
            dateFlag = 0;
            showDatePickerDialog(v);
        });
        mLinearLayoutEndDate.setOnClickListener(v -> {
            dateFlag = 1;
            showDatePickerDialog(v);
        });

        //when the back button on the title bar of Search alerts is pressed
        backLayout.setOnClickListener(v -> {
            // Timers are cancelled before finishing so this screen's countdown cannot fire the
            // timeout popup after the screen has closed.
            cancelAllTimers();
            finish();
        });

        //when the reset option on the title bar of Search alerts is pressed
        mTextViewReset.setOnClickListener(v -> {
            // Reset restores the default dates and empties the keyword and selection on screen. In
            // ApplicationBean it clears only the alert type, view-by flag and record count; the
            // saved dates and keyword change only when Search is pressed.
            mTextViewStartDate.setText(Util.getAMSStartDate());
            mTextViewEndDate.setText(Util.getAMSEndDate());
            mEditTextSearch.setText("");
            mEditTextSelectedValue.setText("");
            ApplicationBean.setAmsAlertType("");
            ApplicationBean.setAmsViewByFlag(0);
            ApplicationBean.setAmsRecordCount(0);
        });

        // Typing updates the keyword border and also counts as user activity for the inactivity
        // timer.
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Green border while the field holds text, grey once it is emptied.
                if (s.length() > 0)
                    searchEtLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                else if (s.length() == 0)
                    searchEtLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);

                // Typing restarts the full countdown unless the session has already timed out or
                // expired.
                searchAlertTimer.cancel();
                if(!sessionTimedOut && !sessionExpired)
                    searchAlertTimer.start();
            }
        });

        //Search Alert definition header spinner creation and on click code
        spinnerDialog = new NewSearchAlertSpinner(SearchAlertActivity.this, userViewBy, userViewByFlag);

        // The spinner dialog opens from both the surrounding layout and the selection field
        // itself.
        mLinearLayoutSpinnerItem.setOnClickListener(v -> spinnerDialog.showSpinerDialog());

        //when user clicks on the select edit-text of alerts, below code will replace the selected value on the Select edit-text in Search Alerts screen
        mEditTextSelectedValue.setFocusable(false);
        mEditTextSelectedValue.setClickable(true);

        // The selection field is not focusable, so a tap opens the spinner through this listener
        // instead of bringing up the keyboard.
        mEditTextSelectedValue.setOnClickListener(v -> spinnerDialog.showSpinerDialog());

        // On selection, the label is shown and saved as ApplicationBean's alert type. The matching
        // flag is then stored as the record count, which Search copies into the view-by flag.
        spinnerDialog.bindOnSpinerListener((item, position1) -> {
            mEditTextSelectedValue.setText(item);
            ApplicationBean.setAmsAlertType(item);
            if (item.length() > 0)
                mLinearLayoutSpinnerItem.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
            else
                mLinearLayoutSpinnerItem.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);

            // Case-insensitive lookup of the chosen label. Choosing the second label stores 2; a
            // label matching neither entry leaves the previous record count as it was.
            for (int index = 0; index < userViewBy.size(); index++) {
                if (item.equalsIgnoreCase(
                        userViewBy.get(index))) {
                    ApplicationBean.setAmsRecordCount(userViewByFlag.get(index));
                }
            }
        });

        // End date is passed first, so the check passes when end is on or after start. For
        // example, start 03/01/2024 with end 03/01/2024 passes, while start 03/05/2024 with end
        // 03/04/2024 shows the date error.
        mTextViewSearch.setOnClickListener(v -> {
            if (compareDateStringsValues(mTextViewEndDate.getText().toString(), mTextViewStartDate.getText().toString())) {
                ApplicationBean.setAmsStartDate(mTextViewStartDate.getText().toString());
                ApplicationBean.setAmsEndDate(mTextViewEndDate.getText().toString());
                ApplicationBean.setSearchByKeyword(mEditTextSearch.getText().toString().replaceAll("'", "'"));
                // The view-by flag takes the record count set by the spinner, so a selection only
                // affects the search once Search is pressed.
                ApplicationBean.setAmsViewByFlag(ApplicationBean.getAmsRecordCount());
                // Sets AlertsFragment's three date strings to a single space before the callback
                // refreshes the list.
                AlertsFragment.date = " ";
                AlertsFragment.dateTimeVal = " ";
                AlertsFragment.dateVal = " ";
                if(callback != null)
                callback.refreshDate();

                // All timers are stopped before returning to the alerts list so this screen's
                // countdown cannot fire after it closes.
                cancelAllTimers();
                finish();
            } else {
                // On invalid dates, nothing is saved and the screen stays open with a bottom sheet
                // explaining the error.
                errorMsg = "DateError";
                showBottomSheetDialogForValidation();
            }
        });

        // Initial border state follows whether each date field holds non-blank text after the
        // restore above.
        if (mTextViewStartDate.getText().toString().trim().length() > 0) {
            mLinearLayoutStartSearch.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        } else {
            mLinearLayoutStartSearch.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
        }
        if (mTextViewEndDate.getText().toString().trim().length() > 0){
            mLinearLayoutEndDate.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        } else {
            mLinearLayoutEndDate.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
        }
    }

    /**
     * Parses both strings as MM/dd/yyyy in the US locale and returns true when date1 is the same
     * day as date2 or later. Any parse failure or exception, including a null argument, returns
     * false. SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
     * failing.
     */
    public static boolean compareDateStringsValues(String date1, String date2) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date d1 = dateFormat.parse(date1);
            Date d2 = dateFormat.parse(date2);
            return !d1.before(d2);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The view argument is not read; DatePickerFragment chooses the date to edit from dateFlag.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Class : DatePickerFragment
     * Purpose : Date picker dialog to choose a particular date
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Starts from today's date. When the target field holds text, it reads month, day and year
         * from fixed positions 0-2, 3-5 and 6-10, so "03/07/2024" gives month 2, day 7 and year
         * 2024. The field must hold a two-digit month and day, because shorter or non-numeric text
         * throws.
         */
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // dateFlag chooses which static TextView seeds the picker: 1 is the end date and 0 the
            // start date.
            if (dateFlag == 1) {
                if (mTextViewEndDate.getText().toString().length() > 0) {
                    String displayDate = mTextViewEndDate.getText().toString();
                    String month1 = (String) displayDate.subSequence(0, Math.min(displayDate.length(), 2));
                    String date = (String) displayDate.subSequence(3, Math.min(displayDate.length(), 5));
                    year = Integer.parseInt((String) displayDate.subSequence(6, Math.min(displayDate.length(), 10)));

                    // DatePickerDialog months are zero-based, so the displayed month is reduced by
                    // one.
                    month = Integer.parseInt(month1) - 1;
                    day = Integer.parseInt(date);
                }
            } else if (dateFlag == 0) {
                if (mTextViewStartDate.getText().toString().length() > 0) {
                    String displayDate = mTextViewStartDate.getText().toString();
                    String month1 = (String) displayDate.subSequence(0, Math.min(displayDate.length(), 2));
                    String date = (String) displayDate.subSequence(3, Math.min(displayDate.length(), 5));
                    year = Integer.parseInt((String) displayDate.subSequence(6, Math.min(displayDate.length(), 10)));

                    month = Integer.parseInt(month1) - 1;
                    day = Integer.parseInt(date);
                }

            }

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Converts the zero-based month back with +1 and pads month and day below 10 with a
         * leading zero, keeping the MM/dd/yyyy layout that onCreateDialog and
         * compareDateStringsValues parse. For example, year 2024, month 2 and day 7 gives
         * "03/07/2024".
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (dateFlag == 1) {
                if ((month + 1) < 10 && day < 10)
                    mTextViewEndDate.setText("0" + (month + 1) + "/0" + day + "/" + year);
                else if ((month + 1) < 10)
                    mTextViewEndDate.setText("0" + (month + 1) + "/" + day + "/" + year);
                else if (day < 10)
                    mTextViewEndDate.setText((month + 1) + "/0" + day + "/" + year);
                else
                    mTextViewEndDate.setText((month + 1) + "/" + day + "/" + year);
            } else {
                // Any dateFlag other than 1 writes the start date field.
                if ((month + 1) < 10 && day < 10)
                    mTextViewStartDate.setText("0" + (month + 1) + "/0" + day + "/" + year);
                else if ((month + 1) < 10)
                    mTextViewStartDate.setText("0" + (month + 1) + "/" + day + "/" + year);
                else if (day < 10)
                    mTextViewStartDate.setText((month + 1) + "/0" + day + "/" + year);
                else
                    mTextViewStartDate.setText((month + 1) + "/" + day + "/" + year);
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Builds a new bottom sheet on each call. The message is set only for "DateError"; any other
     * errorMsg leaves the layout's own text, and OK just dismisses.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);

        BottomSheetDialog dialog = new BottomSheetDialog(this);

        AppCompatTextView alertTextView = view.findViewById(R.id.alertTv);

        if (errorMsg.equalsIgnoreCase("DateError"))
            alertTextView.setText(R.string.start_date_cannot_be_greater_than_end_date);

        AppCompatTextView okTextView = view.findViewById(R.id.okayTv);
        okTextView.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Any touch or key event restarts the full countdown, so the timer measures idle time; once
     * the session has timed out or expired, it stays stopped.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        searchAlertTimer.cancel();
        if(!sessionTimedOut && !sessionExpired)
            searchAlertTimer.start();
    }

    /**
     * Restarts this screen's timer fresh after stopping all others, unless the session already
     * ended. It also removes any background timeout posted in onPause, so returning before that
     * delay runs cancels it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            searchAlertTimer.start();
        }

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Marks the next connectivity callback as the first one, which onNetworkConnectionChanged
        // ignores, so registering the receiver does not itself trigger a popup.
        NavigationActivity.IS_FIRST_TIME = "true";

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onPause, so connectivity callbacks only arrive while
        // the screen is in the foreground.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first callback after onResume only clears the flag; later callbacks compare the new
        // state with initialInternetConnection.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true"))
            NavigationActivity.IS_FIRST_TIME = "false";
        else {
            if (isConnected) {
                // Connection came back after the screen started offline: the "ON" popup appears
                // only in Offline mode with offline type "Automatic", and not while a popup is
                // already showing.
                if (!initialInternetConnection) {
                    HashMap<String, String> hashMapOfflineMode = mSessionManager.getOfflineModeType();
                    String offlineModeType = hashMapOfflineMode.get("offlineModeType");

                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline")
                                && offlineModeType.equalsIgnoreCase("Automatic"))
                            internetConnectivityPopUp("ON");
                    } else {
                        if (mode.equalsIgnoreCase("Offline")
                                && offlineModeType.equalsIgnoreCase("Automatic"))
                            internetConnectivityPopUp("ON");
                    }
                } else {
                    // Connected, and the screen started connected: any open connectivity popup is
                    // simply closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing())
                            internetDialog.dismiss();
                    }
                }
            } else {
                // Connection lost after the screen started online: in Online mode it shows the
                // "OFF" popup and switches the session to Offline with type "Automatic", unless a
                // popup is already showing.
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    // Still disconnected, and the screen started disconnected: any open popup is
                    // closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing())
                            internetDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds a new popup on each call and keeps it in internetDialog so later callbacks can check
     * or dismiss it. A BadTokenException from show, raised when the window can no longer host a
     * dialog, is swallowed. The dialog cannot be cancelled by back or an outside tap.
     */
    private void internetConnectivityPopUp(final String mConnectionStatus) {
        internetBuilder = new AlertDialog.Builder(SearchAlertActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(view);

        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTextView = view.findViewById(R.id.okTv);
        AppCompatTextView continueTextView = view.findViewById(R.id.continueTv);
        AppCompatTextView headerTextView = view.findViewById(R.id.tv_cpopup_heading);

        // "ON" shows the Continue button, which just dismisses and stays offline. "OFF" hides it,
        // leaving OK as the only choice.
        if (mConnectionStatus.equalsIgnoreCase("ON")) {
            headerTextView.setText(R.string.internet_connection_turned_on);
            continueTextView.setVisibility(View.VISIBLE);
        } else {
            continueTextView.setVisibility(View.GONE);
            headerTextView.setText(R.string.internet_connection_turned_off);
        }
        // OK switches the mode to Online only for "ON", then for either status clears the session
        // and opens the login screen.
        okTextView.setOnClickListener(v -> {
            if (mConnectionStatus.equalsIgnoreCase("ON"))
                mSessionManager.addMode("Online");

            internetDialog.dismiss();
            openLoginActivity();
        });

        continueTextView.setOnClickListener(v -> internetDialog.dismiss());
    }

    /**
     * Stops every timer, then clears and commits SessionManager's static editor. It then opens
     * LoginActivity, finishes this screen and flags NavigationActivity's session as expired.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        Intent intent_estnPage = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent_estnPage);
        finish();

        NavigationActivity.sessionExpired = true;
    }

    /**
     * Unregisters the receiver registered in onResume. If another app's activity is on top and the
     * session has not timed out, it posts a delayed timeout so the session still ends while the
     * app is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);

        if (!sessionTimedOut && isApplicationBroughtToBackground())
            startHandler();
    }

    /**
     * Order matters: timers are stopped and the session is cleared and marked timed out before the
     * dialog shows, so onUserInteraction, onResume and onPause can no longer restart a countdown.
     * OK then goes to the login screen.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();

        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;

        AlertDialog.Builder sessionTimedOutBuilder = new AlertDialog.Builder(SearchAlertActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.session_timedout_popup, null);
        sessionTimedOutBuilder.setView(view);

        AlertDialog sessionTimedOutDialog = sessionTimedOutBuilder.create();
        try {
            sessionTimedOutDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        sessionTimedOutDialog.setCancelable(false);
        sessionTimedOutDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTextView = view.findViewById(R.id.okTv);

        okTextView.setOnClickListener(v -> {
            sessionTimedOutDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Looks only at the top running task: returns true when its top activity belongs to a
     * different package than this app, and false when the list is empty.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }

        return false;
    }

    /**
     * The delay uses sessionTime as it is when posted, for example 300 gives 300000 ms. The value
     * read again inside run only updates the field before the timeout popup is shown.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                else
                    sessionTime = Constants.sessionTimeValue;

                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels the static inactivity timer of each listed screen, skipping nulls. Callers use it
     * before starting this screen's timer and before leaving, so only one countdown runs at a
     * time; a screen with its own timer is only stopped here if it is added to this list.
     */
    private void cancelAllTimers() {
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

        // This screen's own timer is included, so onResume's call cancels it before starting it
        // again.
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
     * Forces a font scale of 1 on the given configuration, mutating it. It then sets scaledDensity
     * equal to density so sp sizes match dp, ignoring the system font setting; with density 2.0,
     * scaledDensity becomes 2.0. The result is applied to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Implemented by the object stored in AlertsFragment.listrefresh; refreshDate is called once
     * after Search has saved valid criteria.
     */
    public interface SearchDate {
        void refreshDate();
    }
}
