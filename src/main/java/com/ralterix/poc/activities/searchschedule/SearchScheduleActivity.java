/*
 * Lets the user choose a date range and a person, either for a time sheet or for a schedule
 * search, and hands the choice back to the screen that opened it. onCreate reads the "name" extra
 * to set `screenflag` (1 or 2), pre-fills both dates from `Util`, and requests the person list.
 * `spinJsonPsList` turns the response into `psSpinnerList` with a "select" entry at index 0.
 * `clickablespopup` writes each pick into `Util`. The search button checks that start is not after
 * end, saves the dates, finishes and calls `callback.addparameters`. An inactivity
 * `CountDownTimer`, plus a delayed `Handler` while the app is in the background, end in a
 * session-timeout popup and the login screen. A connectivity receiver, registered while the screen
 * is resumed, switches between online and offline mode.
 */
package com.ralterix.poc.activities.searchschedule;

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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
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
import com.ralterix.poc.activities.searchopenschedules.SearchOpenSchedulesActivity;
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
import com.ralterix.poc.model.pslistmodel.PsListModel;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.NewSpinnerDialog;
import com.ralterix.poc.utils.Util;
import com.ralterix.poc.utils.customspinners.SearchScheduleSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.text.DateFormatSymbols;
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
 * The `onItemSelected` and `onNothingSelected` methods required by `OnItemSelectedListener` are
 * empty here. `ConnectivityReceiverListener` is hooked up through `MyApplication` in `onResume`.
 */
public class SearchScheduleActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Id given to the "select" entry that `spinJsonPsList` puts at index 0 of `psSpinnerList`, so
     * picking that entry saves 0 as the id.
     */
    private static final int pcsId = 0;
    /**
     * Static so the spinner dialog can be built with it. It is assigned in `onCreate` after the
     * first `SearchScheduleSpinner` is built. When `spinJsonPsList` finishes, it rebuilds the
     * spinner with the current listener before `psModelArrayList` can be seen as non-empty by the
     * click handler.
     */
    public static SearchScheduleSpinner.onitemClick clickablespopup;
    /**
     * Static so that `cancelAllTimers`, here and on other screens, can stop this screen's
     * inactivity countdown. It is created in `onCreate` but only started in `onResume`.
     */
    public static CountDownTimer searchSchedulesTimer;
    /**
     * Reset to false in `onCreate`. While it is true, `onResume` does not restart the countdown.
     */
    public static boolean sessionExpired = false;
    /**
     * Taken from `SchedulesFragment.listAddRefresh` when the screen is created. It is called with
     * `screenflag` after a valid search so the caller can reload.
     */
    CallApi callback;
    /**
     * Entries parsed from the server in response order. The spinner click handler uses its size to
     * tell whether the list has loaded.
     */
    List<PsListModel> psModelArrayList = new ArrayList<>();
    /**
     * The "select" entry at index 0, followed by copies of `psModelArrayList`, so entry i of the
     * server list sits at index i + 1.
     */
    List<PsListModel> psSpinnerList = new ArrayList<>();
    LinearLayout mSPinner;
    RelativeLayout backLayout;
    AppCompatTextView mSpinnerTv;
    LinearLayout startdateLayout, enddateLayout;
    AppCompatSpinner mSpinnerSearch;
    private AppCompatTextView mTvtolltext;
    String mode;
    ProgressDialog progressDialog;
    SessionManager mSessionManager;
    int sessionTime;
    SearchScheduleSpinner searchScheduleSpinner;
    ProgressBar progressBar;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    private AppCompatTextView mStartDate;
    private AppCompatTextView mEndDate;
    /**
     * `mMonth` is zero-based, as `Calendar` and `DatePickerDialog` expect. These hold the date the
     * picker opens on.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private AppCompatTextView mTvSearch;
    NewSpinnerDialog spinnerDialog;
    /**
     * Snapshot taken once in `onCreate`. Every later connectivity change is compared with it, not
     * with the previous change.
     */
    boolean initialInternetConnection;
    /**
     * Runs the background timeout posted by `startHandler`. `onResume` clears it.
     */
    final Handler handler = new Handler();
    /**
     * Which field the date picker writes to: 1 is the start date, 2 is the end date.
     */
    int flag = 0;
    /**
     * 1 is the time-sheet screen, 2 is the schedule-search screen. It decides which `Util` getters
     * and setters are used.
     */
    int screenflag = 0;
    /**
     * Key read by `showBottomSheetDialogForValidation`, so it must be set just before that call.
     */
    String errorMsg = "";
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Set once the timeout popup has appeared. After that, `onResume` and `onPause` skip all timer
     * handling.
     */
    boolean sessionTimedOut = false;

    /**
     * Returns true when the first date is on or after the second. Both are parsed as MM/dd/yyyy in
     * the US locale. Any exception, such as an empty or null string, returns false. Example:
     * ("03/10/2024", "03/01/2024") gives true, and two equal dates also give true. The search
     * handler passes the end date first, so true means start ≤ end.
     */
    public static boolean compareDateStringsValues(String firstDateString, String secondDateString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date firstDate = simpleDateFormat.parse(firstDateString);

            Date secondDate = simpleDateFormat.parse(secondDateString);

            // `!before` rather than `after`, so a one-day range (start equals end) is accepted.
            return !firstDate.before(secondDate);
        } catch (Exception e) {

        }

        // Reached only when parsing throws, which the search handler treats as a date error.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_schedules);

        Window window = getWindow();
        // The translucent flag must be cleared and the system-bar-background flag added for
        // `setStatusBarColor` to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        mSessionManager = new SessionManager(SearchScheduleActivity.this);
        // Read only here. Later connectivity handling compares this stored value, not the current
        // session value.
        mode = mSessionManager.getMode().get("mode");


        // Session length in seconds, with `Constants.sessionTimeValue` as the fallback. A stored
        // value that is not numeric makes `parseInt` throw.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        sessionExpired = false;
        // Counts `sessionTime` seconds in one-second ticks, so 900 gives 900000 ms, or 15 minutes.
        // Only `onFinish` does work. `onResume` starts it from the full length each time, so every
        // resume restarts the inactivity window.
        searchSchedulesTimer = new CountDownTimer(sessionTime * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Stops this and every other screen's timer before showing the timeout popup, so
                // no other screen raises its own popup as well.
                searchSchedulesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops the timers of other screens, and of any earlier instance of this one, so that only
        // the countdown started in `onResume` is running.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();
        Intent intent = getIntent();
        // Compared case-insensitively with "Search Schedules" for the title and "Time Sheet" for
        // the mode, both here and in the search handler.
        String toolbartext = intent.getStringExtra("name");


        mSPinner = (LinearLayout) findViewById(R.id.spinnerll);
        mTvtolltext = (AppCompatTextView) findViewById(R.id.searchScheduletoolbarText);
        mStartDate = (AppCompatTextView) findViewById(R.id.search_startdateTv);
        mEndDate = (AppCompatTextView) findViewById(R.id.search_enddateTv);
        mTvSearch = (AppCompatTextView) findViewById(R.id.searchTv);
        mSpinnerSearch = (AppCompatSpinner) findViewById(R.id.search_Spinner);

        progressBar = (ProgressBar) findViewById(R.id.pb_searchSchedule);

        if (toolbartext.equalsIgnoreCase("Search Schedules")) {
            mTvtolltext.setText(R.string.search_schedules);
        } else {
            mTvtolltext.setText(R.string.time_sheet);
        }

        mSpinnerTv = (AppCompatTextView) findViewById(R.id.search_spinnerTv);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);

        startdateLayout = (LinearLayout) findViewById(R.id.startdatell);
        enddateLayout = (LinearLayout) findViewById(R.id.enddatell);

        backLayout.setOnClickListener(v -> {
            finish();
        });


        // When this is null, a valid search still saves the dates to `Util` but the screen stays
        // open.
        callback = SchedulesFragment.listAddRefresh;

        Util util = new Util();

        // Both branches start the list request first. It is asynchronous, so the dates set next
        // appear before any response. The time sheet uses a `Util` instance, while schedule search
        // uses static `Util` methods.
        if (toolbartext.equalsIgnoreCase("Time Sheet")) {
            screenflag = 1;
            getPsListApi(screenflag);

            mStartDate.setText(util.getTimeSheetStartDate());
            mEndDate.setText(util.getTimeSheetEndDate());
        } else {
            screenflag = 2;
            getPsListApi(screenflag);
            mStartDate.setText(Util.getSearchSchedulestartDate());
            mEndDate.setText(Util.getSearchSchedulesendDate());
        }

        // A green border marks fields that already hold a saved date.
        if (mStartDate.getText().toString().length() > 0) startdateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        if (mEndDate.getText().toString().length() > 0) enddateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        mStartDate.setOnClickListener(v -> {
            flag = 1;
            // This changes the default locale for the whole process, which `DateFormatSymbols` in
            // the picker callback and any later default-locale formatting will use.
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });

        mEndDate.setOnClickListener(v -> {
            flag = 2;
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });


        // This runs before any adapter is attached, because the adapter is only set in
        // `spinJsonPsList`. That method applies the saved position again, per screen, once the
        // list arrives.
        mSpinnerSearch.setSelection(util.getTimeSheetpcslistpositon());

        // Validates the range, saves it for the current screen type, then closes and notifies the
        // caller. Example: start "03/05/2024" and end "03/01/2024" gives compare(end, start)
        // false, so the date-error sheet appears and nothing is saved.
        mTvSearch.setOnClickListener(v -> {
            if (toolbartext.equalsIgnoreCase("Time Sheet")) {
                // The end date is passed first, so `stat` is true when start ≤ end.
                boolean stat = compareDateStringsValues(mEndDate.getText().toString(), mStartDate.getText().toString());


                if (stat) {
                    Util util1 = new Util();
                    util1.setTimeSheetStartDate(mStartDate.getText().toString());
                    util1.setTimeSheetEndDate(mEndDate.getText().toString());

                    if (callback != null) {
                        // The countdown is stopped before leaving so it cannot fire the timeout
                        // popup after this screen is gone. `finish()` only schedules closing, so
                        // the callback below still runs.
                        cancelAllTimers();
                        finish();
                        callback.addparameters(screenflag);
                        psSpinnerList.clear();

                    }
                } else {
                    errorMsg = "DateError";
                    showBottomSheetDialogForValidation();
                }

            } else {
                boolean stat = compareDateStringsValues(mEndDate.getText().toString(), mStartDate.getText().toString());

                if (stat) {
                    // Static setters, unlike the `Util` instance used for the time sheet.
                    Util.setSearchSchedulestartDate(mStartDate.getText().toString());
                    Util.setSearchSchedulesendDate(mEndDate.getText().toString());


                    if (callback != null) {
                        cancelAllTimers();
                        finish();
                        callback.addparameters(screenflag);
                        psSpinnerList.clear();

                    }
                } else {
                    errorMsg = "DateError";
                    showBottomSheetDialogForValidation();
                }


            }
        });

        // Built before `clickablespopup` is assigned below. `spinJsonPsList` replaces it once the
        // list has been parsed.
        searchScheduleSpinner = new SearchScheduleSpinner(SearchScheduleActivity.this, (ArrayList<PsListModel>) psSpinnerList, clickablespopup);

        // Finds the picked name in `psSpinnerList` by case-insensitive match and saves that index
        // i and its id for the current screen. The saved position is i, not the `position`
        // argument. If two entries share a name, each match is saved in turn, so the last one
        // wins. Position 0 (the "select" entry) keeps the grey border, and any other pick turns it
        // green.
        clickablespopup = (item, position) -> {
            mSPinner.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
            mSpinnerTv.setTextColor(Color.parseColor("#000000"));
            if (position == 0) {
                mSPinner.setBackgroundResource(R.drawable.ic_edit_text_grey_border);

            }
            for (int i = 0; i < psSpinnerList.size(); i++) {
                if (psSpinnerList.get(i).getPsName().equalsIgnoreCase(item)) {
                    if (screenflag == 1) {
                        if (position == 0) {
                            mSpinnerTv.setText(item);
                            mSPinner.setBackgroundResource(R.drawable.ic_edit_text_grey_border);


                            Util util1 = new Util();
                            util1.setTimeSheetpcslistpositon(i);
                            // The id is stored as text and parsed here, so a non-numeric `psId`
                            // throws.
                            util1.setPcsId(Integer.parseInt(psSpinnerList.get(i).getPsId()));

                        } else {
                            mSpinnerTv.setText(item);


                            Util util1 = new Util();
                            util1.setTimeSheetpcslistpositon(i);
                            util1.setPcsId(Integer.parseInt(psSpinnerList.get(i).getPsId()));

                            mSPinner.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                            mSpinnerTv.setTextColor(Color.parseColor("#050505"));

                        }
                    } else if (screenflag == 2) {
                        if (position == 0) {
                            mSPinner.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                            mSpinnerTv.setText(item);


                            Util.setSearchSchedulepcslistpositon(i);


                            Util.setSearchSchedulespcsiD(Integer.parseInt(psSpinnerList.get(i).getPsId()));
                        } else {
                            mSpinnerTv.setText(item);

                            Util.setSearchSchedulepcslistpositon(i);
                            Util.setSearchSchedulespcsiD(Integer.parseInt(psSpinnerList.get(i).getPsId()));

                            mSPinner.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                            mSpinnerTv.setTextColor(Color.parseColor("#050505"));
                        }
                    }
                }
            }

        };
        // The dialog opens only after a response has been parsed into `psModelArrayList`. Before
        // that, or after an empty or failed response, the "data not available" sheet appears
        // instead.
        mSPinner.setOnClickListener(v -> {
            if (psModelArrayList.size() > 0) {
                searchScheduleSpinner.showSpinerDialog();
            } else {
                errorMsg = "NoDataAvailable";
                showBottomSheetDialogForValidation();
            }

        });


    }

    /**
     * Opens the picker on today's date, or on the date already in the chosen field. The text is
     * read as fixed MM/dd/yyyy slices: chars 0–2 month, 3–5 day, 6–10 year. Example: "03/07/2024"
     * gives `mMonth` 2 (zero-based) and `mDay` 7. `Math.min` caps each slice's end index at the
     * text length.
     */
    private void openDatePicker(int flag) {


        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        if (flag == 1) {
            if (mStartDate.getText().toString().length() > 0) {
                String dateForAlerts = mStartDate.getText().toString();
                String month = dateForAlerts.substring(0, Math.min(dateForAlerts.length(), 2));
                String day = dateForAlerts.substring(3, Math.min(dateForAlerts.length(), 5));
                String year = dateForAlerts.substring(6, Math.min(dateForAlerts.length(), 10));

                mYear = Integer.parseInt(year);
                mMonth = Integer.parseInt(month) - 1;
                mDay = Integer.parseInt(day);
            }
        } else if (flag == 2) {
            if (mEndDate.getText().toString().length() > 0) {
                String dateForAlerts = mEndDate.getText().toString();
                String month = dateForAlerts.substring(0, Math.min(dateForAlerts.length(), 2));
                String day = dateForAlerts.substring(3, Math.min(dateForAlerts.length(), 5));
                String year = dateForAlerts.substring(6, Math.min(dateForAlerts.length(), 10));

                mYear = Integer.parseInt(year);
                mMonth = Integer.parseInt(month) - 1;
                mDay = Integer.parseInt(day);
            }
        }


        // Writes the picked date back as MM/dd/yyyy, adding a leading zero to a month or day below
        // 10. The four branches cover each padding combination. Example: year 2024, `monthOfYear`
        // 2, `dayOfMonth` 7 gives "03/07/2024", the same layout that `openDatePicker` and
        // `compareDateStringsValues` read.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.TimePickerTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // `monthOfYear` is zero-based, so January arrives as 0 and is written as
                        // 1.
                        int monthString = monthOfYear + 1;
                        if (monthString < 10 && dayOfMonth < 10) {
                            DateFormatSymbols dfs = new DateFormatSymbols();
                            String[] months = dfs.getMonths();
                            String monthName = months[monthOfYear];
                            String datestring = "0" + (monthString) + "/0" + dayOfMonth + "/" + year;
                            if (flag == 1)
                                mStartDate.setText(datestring);
                            else
                                mEndDate.setText(datestring);
                        } else if (monthString < 10) {
                            DateFormatSymbols dfs = new DateFormatSymbols();
                            String[] months = dfs.getMonths();
                            String monthName = months[monthOfYear];
                            String datestring = "0" + (monthString) + "/" + dayOfMonth + "/" + year;
                            if (flag == 1)
                                mStartDate.setText(datestring);
                            else
                                mEndDate.setText(datestring);
                        } else if (dayOfMonth < 10) {
                            DateFormatSymbols dfs = new DateFormatSymbols();
                            String[] months = dfs.getMonths();
                            String monthName = months[monthOfYear];
                            String datestring = (monthString) + "/0" + dayOfMonth + "/" + year;
                            if (flag == 1)
                                mStartDate.setText(datestring);
                            else
                                mEndDate.setText(datestring);
                        } else {
                            DateFormatSymbols dfs = new DateFormatSymbols();
                            String[] months = dfs.getMonths();
                            String monthName = months[monthOfYear];
                            String datestring = (monthString) + "/" + dayOfMonth + "/" + year;
                            if (flag == 1)
                                mStartDate.setText(datestring);
                            else
                                mEndDate.setText(datestring);
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // `getButton` returns the view only after the dialog has been shown, so this must follow
        // `show()`.
        Button nbutton = datePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        nbutton.setTextColor(Color.GREEN);
    }


    /**
     * Replaces any loader still showing, then requests the person list with the stored DCS id,
     * which must be a numeric string, and session id. With no session id, it goes straight to
     * login without a request.
     */
    private void getPsListApi(int screenflag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        progressDialog = CommonUtils.showLoadingDialog(SearchScheduleActivity.this);
        SessionManager sessionManager = new SessionManager(SearchScheduleActivity.this);
        if (sessionManager.getKeySessionId() != null) {


            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiService.getPcsList(Integer.valueOf(sessionManager.getKeyDcsId()), sessionManager.getKeySessionId());


            // Retrofit on Android delivers these callbacks on the main thread, so the views can be
            // touched directly. `onFailure` only hides the loader and leaves the list empty, so
            // the spinner click then shows "data not available".
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            // The `JsonElement` is turned back into text because `spinJsonPsList`
                            // parses with `org.json`.
                            String responseString = response.body().toString();
                            spinJsonPsList(responseString, screenflag);
                        }
                    } else {
                        // A 500 is handled the same as a 401: the session is treated as expired
                        // and the user is sent to login.
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(SearchScheduleActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(SearchScheduleActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            });

        } else {
            Toast.makeText(SearchScheduleActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Expects a JSON array of objects with `psId` and either `psFullName` (preferred) or `psName`.
     * A space is added before "(", so "Name(12)" becomes "Name (12)". A missing key throws
     * `JSONException` and ends the method: entries already read stay in `psModelArrayList`, but
     * the "select" entry, spinner and adapter are not built.
     */
    private void spinJsonPsList(String response, int screenflag) {
        try {
            JSONArray JA = new JSONArray(response);

            for (int i = 0; i < JA.length(); i++) {
                JSONObject obj = JA.getJSONObject(i);
                PsListModel psModel = new PsListModel();
                psModel.setPsId(obj.getString("psId"));
                if (obj.has("psFullName")) {
                    psModel.setPsName(obj.getString("psFullName"));
                } else {
                    psModel.setPsName(obj.getString("psName"));
                }

                // Applies to every "(" in the name, not just the first.
                psModel.setPsName(psModel.getPsName().replace("(", " ("));

                //Model Array List to put response in spinner
                psModelArrayList.add(psModel);
            }


            //Showing Select Ps in 0 index
            PsListModel model = new PsListModel();
            // The "select" entry goes in first so that server entries start at index 1, the index
            // the saved spinner positions refer to.
            model.setPsId("" + pcsId);
            model.setPsName(getString(R.string.select_ps));
            psSpinnerList.add(model);

            int index = 0;
            // `index` is always i + 1. Example: three server entries give a four-item list with
            // positions 0–3.
            for (int i = 0; i < psModelArrayList.size(); i++) {
                index = index + 1;
                PsListModel psModel1 = new PsListModel();
                psModel1.setPsId(psModelArrayList.get(i).getPsId());
                psModel1.setPsName(psModelArrayList.get(i).getPsName());
                psSpinnerList.add(index, psModel1);   //+1 because 0 index has already value as select Ps
            }
            // Rebuilt with the now-assigned `clickablespopup` and the filled list. This is the
            // instance the click handler opens.
            searchScheduleSpinner = new SearchScheduleSpinner(SearchScheduleActivity.this, (ArrayList<PsListModel>) psSpinnerList, clickablespopup);

            // `ArrayAdapter` shows each item's `toString()`, so the text in this spinner depends
            // on `PsListModel`'s `toString`.
            ArrayAdapter<PsListModel> adapter2 = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, psSpinnerList);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerSearch.setAdapter(adapter2);

            Util util = new Util();

            // The saved position is an index into the spinner list from an earlier load. If the
            // list has shrunk since then, the saved position is not applied.
            if (screenflag == 1 && util.getTimeSheetpcslistpositon() < psSpinnerList.size()) {
                mSpinnerSearch.setSelection(util.getTimeSheetpcslistpositon());

                // A saved position of 0 is the "select" entry, so the field keeps its placeholder
                // text and grey border.
                if (util.getTimeSheetpcslistpositon() > 0) {
                    mSPinner.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                    mSpinnerTv.setText(psSpinnerList.get(util.getTimeSheetpcslistpositon()).getPsName());

                }

            } else if (screenflag == 2 && Util.getSearchSchedulepcslistpositon() < psSpinnerList.size()) {
                mSpinnerSearch.setSelection(Util.getSearchSchedulepcslistpositon());
                if (Util.getSearchSchedulepcslistpositon() > 0) {
                    mSPinner.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                    mSpinnerTv.setText(psSpinnerList.get(Util.getSearchSchedulepcslistpositon()).getPsName());

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button bottom sheet whose text is chosen by `errorMsg`. Any other key leaves the
     * text view as inflated. The OK button only dismisses the sheet.
     */
    private void showBottomSheetDialogForValidation() {
        View bottomsheetview = this.getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        AppCompatTextView alertTextview = (AppCompatTextView) bottomsheetview.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("SelectWeek")) {
            alertTextview.setText(R.string.please_select_a_week);
        } else if (errorMsg.equalsIgnoreCase("SelectPSName")) {
            alertTextview.setText(R.string.please_choose_ps);
        } else if (errorMsg.equalsIgnoreCase("NoDataAvailable")) {
            alertTextview.setText(R.string.data_is_not_available);
        } else if (errorMsg.equalsIgnoreCase("DateError")) {
            alertTextview.setText(R.string.start_date_cannot_be_greater_than_end_date);
        }


        AppCompatTextView okayTextView = (AppCompatTextView) bottomsheetview.findViewById(R.id.okayTv);


        okayTextView.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.setContentView(bottomsheetview);
        bottomSheetDialog.show();
    }

    /**
     * Stops all timers and commits a cleared session before opening login. Everything in
     * `SessionManager`'s preferences is removed, not just the session id, and `commit()` writes
     * synchronously.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    /**
     * Restarts the full inactivity countdown unless the session has already timed out. It also
     * drops any pending background timeout, so returning within the window cancels it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!sessionTimedOut) {
            if (!sessionExpired) {
                cancelAllTimers();
                searchSchedulesTimer.start();
            }
        }
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // Marks the first connectivity callback after registering to be skipped, because
        // registering for this broadcast reports the current state straight away.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with `unregisterReceiver` in `onPause`, so the receiver is only registered while
        // the screen is resumed.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Compares the new state with the `onCreate` snapshot. Started offline and now connected:
        // show the "ON" popup if mode is Offline and the offline type is Automatic. Started online
        // and now disconnected: if mode is Online, show "OFF" and store Offline/Automatic. In the
        // other two cases, any open popup is dismissed. The popup is not shown again while one is
        // already visible.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {

                    String modeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && modeType.equalsIgnoreCase("Automatic"))
                            internetConnectivityPopUp("ON");
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && modeType.equalsIgnoreCase("Automatic"))
                            internetConnectivityPopUp("ON");
                    }
                } else {
                    if (internetBuilder != null) {
                        if (internetDialog != null && internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                if (initialInternetConnection) {

                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // Updates the session only. The `mode` field keeps the value read in
                            // `onCreate`, so later callbacks on this screen still compare against
                            // "Online".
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
                    if (internetBuilder != null) {
                        if (internetDialog != null && internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }

                }
            }
        }

    }

    /**
     * Builds a popup that cannot be cancelled. "ON" adds a Continue button that just closes it. OK
     * stores Online for "ON", and for both modes goes to login. `BadTokenException` is caught
     * because `show()` can fail once the activity window is gone. The parameter hides the `mode`
     * field.
     */
    private void internetConnectivityPopUp(String mode) {

        internetBuilder = new AlertDialog.Builder(SearchScheduleActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException exception) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        AppCompatTextView continueTv = (AppCompatTextView) dialogView.findViewById(R.id.continueTv);
        AppCompatTextView tv_cooPopHeading = (AppCompatTextView) dialogView.findViewById(R.id.tv_cpopup_heading);

        if (mode.equalsIgnoreCase("ON")) {
            tv_cooPopHeading.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            tv_cooPopHeading.setText(R.string.internet_connection_turned_off);
        }

        okTv.setOnClickListener(view -> {
            if (mode.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();


        });

        continueTv.setOnClickListener(view -> {
            internetDialog.dismiss();
        });
    }

    /**
     * The countdown is not cancelled here. When another app's task is on top, a separate delayed
     * timeout is also posted, and `onResume` removes it if the user returns first.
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
     * Gives `initialInternetConnection` its starting value for `onNetworkConnectionChanged`.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity connectivity = new CheckConnectivity();
        return connectivity.checkNow(getApplicationContext());
    }

    /**
     * Clears the stored session as soon as the timeout fires, before the user taps OK. It sets
     * `NavigationActivity.sessionExpired` and `sessionTimedOut`, so neither lifecycle method here
     * restarts a timer. Both the countdown's `onFinish` and the background handler lead here.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder popupBuilder = new AlertDialog.Builder(SearchScheduleActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        popupBuilder.setView(dialogView);
        AlertDialog popupDialog = popupBuilder.create();
        try {
            popupDialog.show();
        } catch (WindowManager.BadTokenException exception) {

        }
        popupDialog.setCancelable(false);
        popupDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
            popupDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Selection is handled through `clickablespopup`, so this has no body.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {

    }

    /**
     * True only when the top task's top activity belongs to another package. An empty task list
     * gives false. Example: after pressing Home, the launcher is on top, so this returns true and
     * `onPause` posts the background timeout.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The delay uses `sessionTime` as it is when posted. The runnable re-reads the session length
     * before showing the popup, which only affects later uses of `sessionTime`.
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
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Calls `cancel()` on each screen's static timer that exists, including this class's.
     * Cancelling a `CountDownTimer` that is not running has no effect. Callers rely on this before
     * starting their own countdown.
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
        // This activity's own timer is included, so the cancel-then-start sequence in `onResume`
        // always restarts it from the full length.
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
     * Forces a font scale of 1.0 and sets `scaledDensity` equal to `density`, so text sizes ignore
     * the system font-size setting. Example: with density 2.0, `scaledDensity` becomes 2.0
     * whatever the user chose.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    /**
     * Implemented by whatever `SchedulesFragment.listAddRefresh` holds. `addparameters` receives
     * `screenflag` (1 for the time sheet, 2 for schedule search) after the dates have been saved
     * to `Util`.
     */
    public static interface CallApi {
        public void addparameters(int screenflag);
    }

}
