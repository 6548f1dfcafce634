/*
 * Lets the user choose a date range and a site for message searches, stores the choices through
 * Util, and asks MessageFragment's refresh callback to reload before closing. onCreate reads the
 * mode and session length from SessionManager, builds the countdown timer, starts the site-list
 * request and wires the click listeners. The site list arrives in getDcsSiteCodes' callback, which
 * builds the picker spinner with the static selection listener set up in onCreate. While the
 * screen is resumed, an idle countdown runs. When the app is sent to the background, a
 * Handler-based timeout takes over, and either one ends in the session-timeout pop-up. A
 * connectivity receiver is registered in onResume and unregistered in onPause, and it drives the
 * internet on/off pop-ups.
 */
package com.ralterix.poc.activities.searchmessages;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.ralterix.poc.activities.searcheditpunches.SearchEditPunchesActivity;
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
import com.ralterix.poc.model.ReportaScheduleResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
import com.ralterix.poc.utils.customspinners.ReportScheduleVisitMainSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ConnectivityReceiverListener so that onNetworkConnectionChanged is called after
 * onResume registers this activity through MyApplication.setConnectivityListener.
 */
public class SearchMessagesActvity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * mMessagesStartTime and mMessagesEndTime hold the dates as text in MM/dd/yyyy form; both the
     * save check and openDatePicker read the dates back from these views.
     */
    AppCompatTextView mMessagesStartTime, mMessagesEndTime, mTvSearch, mSave, resetToolbar, mTvtolltext;
    LinearLayout startdateLayout, enddateLayout, mSPinner;
    /**
     * Scratch fields that openDatePicker fills before opening the dialog. Month is 0-based, as
     * Calendar and DatePickerDialog expect.
     */
    private int mYear, mMonth, mDay;
    RelativeLayout backLayout;
    /**
     * Captured once in onCreate from MessageFragment.refreshList. If it is null there, a valid
     * save still stores the dates, but the screen does not close.
     */
    refreshData callback;
    /**
     * Static so that cancelAllTimers, here or in any other screen, can stop this screen's
     * countdown. It is created in onCreate and started only in onResume.
     */
    public static CountDownTimer searchMessagesTimer;
    /**
     * Reset to false in each onCreate. onResume restarts the countdown only while it stays false.
     */
    public static boolean sessionExpired;
    /**
     * flag is 1 when the start date is being picked and 2 for the end date. sessionTime is the
     * idle timeout in seconds.
     */
    int flag = 0, sessionTime;
    /**
     * Runs the background-timeout task posted by startHandler. onResume removes any pending task
     * so that returning to the foreground cancels it.
     */
    final Handler handler = new Handler();
    /**
     * Static callback handed to ReportScheduleVisitMainSpinner. It is assigned in onCreate, before
     * the asynchronous site-list response can build the spinner that uses it.
     */
    public static ReportScheduleVisitMainSpinner.onitemsSelected selctmainRunschedule;

    ProgressDialog progressDialog;
    /**
     * Raw sites parsed from the response, in response order.
     */
    ArrayList<ReportaScheduleResponse> dcsModelArrayList;
    /**
     * Spinner contents: index 0 is the placeholder with id 0, and the sites follow at indexes 1 to
     * n. It stays empty until a 200 response has been parsed, and the spinner click handler treats
     * that as no data.
     */
    ArrayList<ReportaScheduleResponse> mAdddcsModelArrayList;
    ReportScheduleVisitMainSpinner reportUnscheduledVIsitSpinnerOne;
    String mode;
    /**
     * 0 means no site is chosen. This matches the placeholder's id.
     */
    int officeid = 0;
    ProgressBar progressBar;
    AlertDialog.Builder internetBuilder;
    /**
     * Snapshot of connectivity taken once in onCreate. Every later network change is compared
     * against this starting state, not against the previous event.
     */
    boolean initialInternetConnection;
    AlertDialog internetDialog;
    SessionManager mSessionManager;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Set by sessionTimedOutPopUp. After that, onResume no longer restarts the countdown and
     * onPause no longer arms the background timeout.
     */
    boolean sessionTimedOut = false;

    /**
     * Returns true when the first date is the same day as the second or later, and false when it
     * is earlier or when either string fails to parse. The save handler passes the end date first,
     * so an equal start and end is accepted as a valid one-day range.
     */
    public static boolean compareDateStringsValues(String valueDate1, String valueDate2) {
        try {
            // Locale.US keeps parsing independent of the device locale. The pattern matches the
            // zero-padded text that onDateSet writes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

            Date date1 = dateFormat.parse(valueDate1);
            Date date2 = dateFormat.parse(valueDate2);

            // Only a strictly earlier first date fails; equal dates fall through to true.
            if (date1.before(date2)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // A parse error counts as an invalid range, so the save handler shows the date-order
            // message instead of saving.
            return false;
        }
    }
    /**
     * Key that showBottomSheetDialogForValidation maps to a message: "NoDataAvailable",
     * "SelectDCSName" or "Times". It must be set before that method is called.
     */
    String errorMsg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_messages);
        // setStatusBarColor only takes effect once the translucent-status flag is cleared and the
        // window is allowed to draw system bar backgrounds, so these two flag changes must come
        // first.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = ContextCompat.getColor(this, R.color.colorImageViewTintBlack);
        window.setStatusBarColor(color);

        // To get timeout from shared preference
        mSessionManager = new SessionManager(this);
        // The mode string is later compared against "Online" and "Offline" in
        // onNetworkConnectionChanged.
        HashMap<String, String> modes = mSessionManager.getMode();
        mode = modes.get("mode");
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            // The stored session time is a decimal string of seconds. A value that is not numeric
            // makes parseInt throw.
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        sessionExpired = false;
        // Counts sessionTime seconds, for example 900 seconds gives 900000 ms. The cast to long
        // happens before the multiplication, so large values do not overflow int. onTick does
        // nothing; only the finish matters.
        searchMessagesTimer = new CountDownTimer((long) (sessionTime) * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Stops every screen's timer, including this one, before showing the timeout
                // pop-up so that no other countdown fires on top of it.
                searchMessagesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops all screens' countdowns now. onResume then starts only this screen's timer, from
        // its full length.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();
        backLayout = findViewById(R.id.backLayout);
        dcsModelArrayList = new ArrayList<>();
        mAdddcsModelArrayList = new ArrayList<>();
        mMessagesStartTime = findViewById(R.id.search_message_startdateTv);
        mMessagesEndTime = findViewById(R.id.search_message_enddateTv);
        startdateLayout = findViewById(R.id.messagesstartdatell);
        enddateLayout = findViewById(R.id.enddatell);
        mTvSearch = findViewById(R.id.search_message_spinnerTv);
        mSave = findViewById(R.id.search_message_Tv);
        mSPinner = findViewById(R.id.messages_spinnerll);
        resetToolbar = findViewById(R.id.resetToolbar);
        // Read once here, so a callback replaced later in MessageFragment is not picked up by this
        // screen.
        callback = MessageFragment.refreshList;
        // Fields start from the range stored in Util, so reopening the screen shows the last saved
        // search.
        mMessagesEndTime.setText(Util.getMessagesEndDate());
        mMessagesStartTime.setText(Util.getMessagesStartdate());
        enddateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        startdateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        // Starts the asynchronous site load. The spinner exists only after a successful 200
        // response has been parsed.
        getDcsSiteCodes();
        // Timers are cancelled before finish so that this screen's countdown cannot fire a timeout
        // pop-up after it has closed.
        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });
        mMessagesStartTime.setOnClickListener(view -> {
            flag = 1; // Start date
            // Locale.setDefault changes the default locale for the whole process, not only for the
            // date dialog that opens next.
            Locale.setDefault(Locale.ENGLISH);
            openDatePicker(flag);
        });
        mMessagesEndTime.setOnClickListener(view -> {
            Locale.setDefault(Locale.ENGLISH);
            flag = 2; // EndDate;
            openDatePicker(flag);
        });
        if (!mMessagesStartTime.getText().toString().isEmpty()) {
            startdateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        }
        if (!mMessagesEndTime.getText().toString().isEmpty()) {
            enddateLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
        }
        // Before the site list has loaded, or when loading fails, mAdddcsModelArrayList is empty,
        // so the user gets the no-data sheet instead of a spinner.
        mSPinner.setOnClickListener(view -> {
            if (!mAdddcsModelArrayList.isEmpty()) {
                reportUnscheduledVIsitSpinnerOne.showSpinnerDialog();
            } else {
                errorMsg = "NoDataAvailable";
                showBottomSheetDialogForValidation();
            }
        });
        // Receives the chosen display name and finds it in mAdddcsModelArrayList by
        // case-insensitive match. The match's id and index are stored in Util and officeid. If two
        // entries share a name, the last one wins; if nothing matches, Util keeps its previous
        // values.
        selctmainRunschedule = (position, spinnerselcted) -> {
            mTvSearch.setText(position);
            for (int i = 0; i < mAdddcsModelArrayList.size(); i++) {
                if (position.equalsIgnoreCase(mAdddcsModelArrayList.get(i).getName())) {
                    Util.setMessagespcsiD(mAdddcsModelArrayList.get(i).getId());
                    Util.setMessageslistpositon(i);
                    officeid = mAdddcsModelArrayList.get(i).getId();
                    mSPinner.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                }
            }
            // Choosing the placeholder matches index 0, so the stored position becomes 0 and the
            // border turns grey again.
            if (Util.getMessageslistpositon() == 0) {
                mSPinner.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
            }
        };
        // Reset puts back the default dates from Util and the placeholder text, and clears
        // officeid to 0.
        resetToolbar.setOnClickListener(view -> {
            mMessagesStartTime.setText(Util.getMessagesStartDateVal());
            mMessagesEndTime.setText(Util.getStartDate());
            mTvSearch.setText(R.string.select_dcs_site_caps);
            officeid = 0;
            mSPinner.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
        });
        // Saves only when the end date is on or after the start date. For example, an end day
        // later than the start day passes, and an end day earlier than the start shows the "Times"
        // message. Closing the screen depends on the callback being present.
        mSave.setOnClickListener(view -> {
            boolean mEndDateCompare;
            mEndDateCompare = compareDateStringsValues(mMessagesEndTime.getText().toString(), mMessagesStartTime.getText().toString());
            if (mEndDateCompare) {
                Util.setMessagesStartdate(mMessagesStartTime.getText().toString());
                Util.setMessagesEndDate(mMessagesEndTime.getText().toString());
                if (callback != null) {
                    callback.onRefreshList();
                    finish();
                }
            } else {
                errorMsg = "Times";
                showBottomSheetDialogForValidation();
            }
        });
    }

    /**
     * Shows a loading dialog and requests the site list for the stored DCS id. A session id must
     * be present or the user is sent to login. The stored DCS id must be numeric, because
     * Integer.valueOf throws otherwise.
     */
    private void getDcsSiteCodes() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        SessionManager mDcsId = new SessionManager(this);
        ApiService getDcsSites = ServiceGenerator.createService(ApiService.class);
        if (mDcsId.getKeySessionId() != null) {
            Call<JsonElement> userCall = getDcsSites.getOfficesListForDCS(Integer.valueOf(mDcsId.getKeyDcsId()), mDcsId.getKeySessionId());
            userCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The loading dialog is dismissed first, whatever the response turns out to
                    // be.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // Only a 200 body is parsed; any other success code leaves the list empty.
                        if (response.code() == 200) {
                            try {
                                // The body must be a JSON array of objects, each with code, id and
                                // name. The display name joins name and code, so a name North with
                                // code N1 shows as "North (N1)". A missing key throws
                                // JSONException, which ends the rest of this block, including
                                // building the spinner.
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    ReportaScheduleResponse mResponse = new ReportaScheduleResponse();
                                    mResponse.setCode(obj.getString("code"));
                                    mResponse.setId(obj.getInt("id"));
                                    String name = obj.getString("name") + " (" + obj.getString("code") + ")";
                                    mResponse.setName(name);
                                    dcsModelArrayList.add(mResponse);
                                }
                                // Adding value of Select caps in DCS Spinner
                                ReportaScheduleResponse mCapsResponse = new ReportaScheduleResponse();
                                mCapsResponse.setCode("no");
                                mCapsResponse.setId(0);
                                mCapsResponse.setName(getString(R.string.select_dcs_site_caps));
                                mAdddcsModelArrayList.add(0, mCapsResponse);
                                if (!dcsModelArrayList.isEmpty()) {
                                    int position = 0;
                                    // position runs one ahead of j, so the sites keep their
                                    // response order starting at index 1. With three sites the
                                    // list ends up as placeholder, site 1, site 2, site 3, size 4.
                                    for (int j = 0; j < dcsModelArrayList.size(); j++) {
                                        position++;
                                        ReportaScheduleResponse reportAScheduleModel = new ReportaScheduleResponse();
                                        reportAScheduleModel.setCode(dcsModelArrayList.get(j).getCode());
                                        reportAScheduleModel.setId(dcsModelArrayList.get(j).getId());
                                        reportAScheduleModel.setName(dcsModelArrayList.get(j).getName());
                                        mAdddcsModelArrayList.add(position, reportAScheduleModel);
                                    }
                                }
                                // The spinner gets the full list with the placeholder, and
                                // selctmainRunschedule receives its selections.
                                reportUnscheduledVIsitSpinnerOne = new ReportScheduleVisitMainSpinner(SearchMessagesActvity.this, mAdddcsModelArrayList, selctmainRunschedule);
                                // Restores the previous choice by the stored list index. This
                                // assumes the list comes back in the same order as when the index
                                // was stored, and the index must be within the list.
                                if (Util.getMessageslistpositon() > 0) {
                                    mSPinner.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                                    mTvSearch.setText(mAdddcsModelArrayList.get(Util.getMessageslistpositon()).getName());
                                } else {
                                    // When no index is stored, the stored site id is looked up
                                    // instead. An id of 0 means nothing was chosen, so the
                                    // placeholder is shown.
                                    if (Util.getMessagespcsiD() != 0) {
                                        for (int k = 0; k < mAdddcsModelArrayList.size(); k++) {
                                            if (Util.getMessagespcsiD() == mAdddcsModelArrayList.get(k).getId()) {
                                                mTvSearch.setText(mAdddcsModelArrayList.get(k).getName());
                                                mSPinner.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                                            }
                                        }
                                    } else {
                                        mSPinner.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                                        mTvSearch.setText(R.string.select_dcs_site_caps);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Both 401 and 500 are treated as an expired session and send the user to
                        // login.
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(SearchMessagesActvity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(SearchMessagesActvity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }

                // On a transport failure only the dialog is closed. The list stays empty, so
                // tapping the spinner shows the no-data sheet.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(SearchMessagesActvity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Opens the picker on today's date, or on the date already shown in the chosen field. The
     * field is read by fixed offsets: characters 0-2 are the month, 3-5 the day and 6-10 the year.
     * This relies on the zero-padded MM/dd/yyyy text from onDateSet. The month is reduced by one
     * because DatePickerDialog months are 0-based.
     */
    private void openDatePicker(final int flag) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        if (flag == 1) {
            if (!mMessagesStartTime.getText().toString().isEmpty()) {
                String createdDate = mMessagesStartTime.getText().toString();
                String mPersoidDateAtturopiaOne = createdDate.substring(0, Math.min(createdDate.length(), 2));
                String mPersistanceLevelAtturopiaone = createdDate.substring(3, Math.min(createdDate.length(), 5));
                String mTOtalTAskAturOne = createdDate.substring(6, Math.min(createdDate.length(), 10));
                mYear = Integer.parseInt(mTOtalTAskAturOne);
                mMonth = Integer.parseInt(mPersoidDateAtturopiaOne) - 1;
                mDay = Integer.parseInt(mPersistanceLevelAtturopiaone);
            }
        } else if (flag == 2) {
            if (!mMessagesEndTime.getText().toString().isEmpty()) {
                String createdDate = mMessagesEndTime.getText().toString();
                String mPersoidDateAtturopiaOne = createdDate.substring(0, Math.min(createdDate.length(), 2));
                String mPersistanceLevelAtturopiaone = createdDate.substring(3, Math.min(createdDate.length(), 5));
                String mTOtalTAskAturOne = createdDate.substring(6, Math.min(createdDate.length(), 10));
                mYear = Integer.parseInt(mTOtalTAskAturOne);
                mMonth = Integer.parseInt(mPersoidDateAtturopiaOne) - 1;
                mDay = Integer.parseInt(mPersistanceLevelAtturopiaone);
            }
        }

        // The listener writes the chosen date into the start field when flag is 1 and into the end
        // field otherwise.
        DatePickerDialog datePickerDialog = new DatePickerDialog(SearchMessagesActvity.this, R.style.TimePickerTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // All four branches produce a zero-padded MM/dd/yyyy string. monthOfYear
                        // is 0-based, so monthOfYear 2 with day 7 gives "03/07/" followed by the
                        // year, and monthOfYear 10 with day 5 gives "11/05/" followed by the year.
                        // The padding lets openDatePicker's fixed substrings and
                        // compareDateStringsValues read the date back.
                        if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                            // Both month and day get a leading zero.
                            String mMint = new DateFormatSymbols(Locale.US).getMonths()[monthOfYear];
                            String date = "0" + (monthOfYear + 1) + "/0" + dayOfMonth + "/" + year;

                            if (flag == 1) {
                                mMessagesStartTime.setText(date);

                            } else {
                                mMessagesEndTime.setText(date);
                            }
                        } else if (monthOfYear + 1 < 10) {
                            // Only the month gets a leading zero.
                            String mMint = new DateFormatSymbols(Locale.US).getMonths()[monthOfYear];
                            String date = "0" + (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                            if (flag == 1) {
                                mMessagesStartTime.setText(date);
                            } else {
                                mMessagesEndTime.setText(date);
                            }
                        } else if (dayOfMonth < 10) {
                            // Only the day gets a leading zero.
                            String mMint = new DateFormatSymbols(Locale.US).getMonths()[monthOfYear];
                            String date = (monthOfYear + 1) + "/" + "0" + dayOfMonth + "/" + year;
                            if (flag == 1) {
                                mMessagesStartTime.setText(date);
                            } else {
                                mMessagesEndTime.setText(date);
                            }
                        } else {
                            String mMint = new DateFormatSymbols(Locale.US).getMonths()[monthOfYear];
                            String date = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;

                            if (flag == 1) {
                                mMessagesStartTime.setText(date);
                            } else {
                                mMessagesEndTime.setText(date);
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        Button btnNeutral = datePickerDialog.getButton(DatePickerDialog.BUTTON_NEUTRAL);
        btnNeutral.setTextColor(Color.GREEN);
    }

    /**
     * Shows a one-off bottom sheet whose text depends on errorMsg. A key not listed here leaves
     * the layout's own text in alertTv.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog mDialog = new BottomSheetDialog(SearchMessagesActvity.this);
        AppCompatTextView mTvAlert = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("NoDataAvailable")) {
            mTvAlert.setText(R.string.data_is_not_available);
        } else if (errorMsg.equalsIgnoreCase("SelectDCSName")) {
            mTvAlert.setText(R.string.please_select_dcs);
        } else if (errorMsg.equalsIgnoreCase("Times")) {
            mTvAlert.setText(R.string.start_date_cannot_be_greater_than_end_date);
        }
        AppCompatTextView mOkay = view.findViewById(R.id.okayTv);
        // The Okay button only dismisses the sheet; nothing else changes.
        mOkay.setOnClickListener(view1 -> mDialog.dismiss());
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Ends the session: timers are stopped first so none fires during the switch. It then clears
     * and commits SessionManager's shared editor, opens LoginActivity, marks NavigationActivity's
     * session as expired and closes this screen.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(this, LoginActivity.class));
        NavigationActivity.sessionExpired = true;
        finish();
    }

    /**
     * Restarts the idle countdown from its full length unless the session has already timed out or
     * expired. cancelAllTimers runs first so that only this screen's timer is running.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!sessionTimedOut) {
            if (!sessionExpired) {
                cancelAllTimers();
                searchMessagesTimer.start();
            }
        }
        if (handler != null) {
            // Removes a background-timeout task posted by onPause, so coming back before it fires
            // keeps the session alive.
            handler.removeCallbacksAndMessages(null);
        }
        // Set to "true" so that onNetworkConnectionChanged ignores the first report after the
        // receiver is registered. That first report comes from the sticky CONNECTIVITY_ACTION
        // broadcast, which is delivered on registration, not from a real change.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onPause, so connectivity reports are received only
        // while this screen is in the foreground.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    // Method to update the network connectivity status
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Ignores the first report after each resume, then compares the current state with
        // initialInternetConnection. If the screen started offline and is now connected, the ON
        // pop-up appears when the stored mode is Offline and the offline type is Automatic. If it
        // started online and is now disconnected, the OFF pop-up appears when the mode is Online,
        // and the mode is switched to Offline/Automatic. In the other two cases any open pop-up is
        // closed.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    HashMap<String, String> modes = mSessionManager.getOfflineModeType();
                    String offlineMode = modes.get("offlineModeType");
                    // A new pop-up is shown only when none is already showing, so repeated reports
                    // do not stack dialogs.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") && offlineMode.equalsIgnoreCase("Automatic")) {// Internet was off and Now its ON
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineMode.equalsIgnoreCase("Automatic")) {// Internet was off and Now its ON
                            internetConnectivityPopUp("ON");
                        }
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
                            if (mode.equalsIgnoreCase("Online")) {// Internet was on and Now its Off
                                internetConnectivityPopUp("OFF");
                                mSessionManager.addMode("Offline");
                                mSessionManager.addOfflineModeType("Automatic");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Online")) {// Internet was on and Now its Off
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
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
     * Builds a non-cancelable pop-up for the direction given. "ON" shows a continue button that
     * just dismisses the pop-up, while OFF hides it. OK marks the mode Online for "ON", then in
     * both cases dismisses the pop-up and goes to login.
     */
    private void internetConnectivityPopUp(String modee) {
        internetBuilder = new AlertDialog.Builder(SearchMessagesActvity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(layout);
        internetDialog = internetBuilder.create();
        try {
            // show() throws BadTokenException when the activity's window is gone. It is caught so
            // the rest of the setup still runs.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mOkTv = layout.findViewById(R.id.okTv);
        AppCompatTextView mCancel = layout.findViewById(R.id.continueTv);
        AppCompatTextView mTvHeading = layout.findViewById(R.id.tv_cpopup_heading);
        if (modee.equalsIgnoreCase("ON")) {
            mTvHeading.setText(R.string.internet_connection_turned_on);
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.GONE);
            mTvHeading.setText(R.string.internet_connection_turned_off);
        }
        mOkTv.setOnClickListener(view -> {
            if (modee.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        mCancel.setOnClickListener(view -> internetDialog.dismiss());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            // Matches the registerReceiver call in onResume. Registration and unregistration must
            // stay paired across pause and resume.
            unregisterReceiver(connectivityReceiver);
        }
        if (!sessionTimedOut) {
            // Arms the Handler timeout only when another app's task is on top, meaning the whole
            // app went to the background, not just this screen.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    private boolean isNetworkConnected() {
        CheckConnectivity netConn = new CheckConnectivity();
        // Uses the application context, so the check does not hold on to this activity.
        return netConn.checkNow(this.getApplicationContext());
    }

    /**
     * Stops all timers, marks NavigationActivity's session as expired, clears the stored session
     * and sets sessionTimedOut so that later onResume and onPause calls do not restart any
     * timeout. It then shows a non-cancelable pop-up whose OK button leads to login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mTvOk = layout.findViewById(R.id.okTv);
        mTvOk.setOnClickListener(v -> {
            dialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Checks the single top running task. It returns true when that task's top activity belongs to
     * another package, and false when the list is empty or the top activity is this app's.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo topActivity = tasks.get(0);
            return !topActivity.topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    /**
     * The delay uses the sessionTime value at the moment of posting, multiplied by 1000L so the
     * result is long. The task reads the session time again before showing the pop-up, but that
     * only updates the field.
     */
    private void startHandler() {
        handler.postDelayed(() -> {
            if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
            } else {
                sessionTime = Constants.sessionTimeValue;
            }
            sessionTimedOutPopUp();
        }, sessionTime * 1000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels the static countdown of each listed screen, this one included. The null checks skip
     * any timer that was never assigned, and cancelling a timer that is not running does no harm.
     */
    private void cancelAllTimers() {
        if (NavigationActivity.navigationTimer != null) {
            NavigationActivity.navigationTimer.cancel();
        }
        if(POCVerificationConditionActivity.pocverificationTimer != null){
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        }
        if(GroupedServicesActivity.groupedTimer != null){
            GroupedServicesActivity.groupedTimer.cancel();
        }
        if(ConsecutiveServicesActivity.consecutiveTimer != null){
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        }
        if(ConsecutiveClockOutActivity.consecutiveClockOutTimer != null){
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        }
        if(MultipleTasksActivity.multipletaskTimer != null){
            MultipleTasksActivity.multipletaskTimer.cancel();
        }
        if(NextTransactionActivity.nextTransactionTimer != null){
            NextTransactionActivity.nextTransactionTimer.cancel();
        }
        if(NonClientVisitActivity.nonclientshiftTimer != null){
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        }
        if(ReportUnsheduleVisitActivty.reportUnscheduledTimer != null){
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        }
        if(TasksActivity.tasksTimer != null){
            TasksActivity.tasksTimer.cancel();
        }
        if(QuestionsActivity.progressNotesTimer != null){
            QuestionsActivity.progressNotesTimer.cancel();
        }
        if(VisitDetailsSummaryActivity.visitSummaryTimer != null) {
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        }
        if(VisitDetailsSignatureActivity.signaturesTimer != null){
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        }
        if(AlertDetailsActivity.alertdetailsTimer != null) {
            AlertDetailsActivity.alertdetailsTimer.cancel();
        }
        if(CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null){
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        }
        if(CarePlanDetailsActivity.carePlanDetailsTimer != null){
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        }
        if(ConsumedHoursActivity.consumedHoursTimer != null){
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        }
        if(CreateAvailabilityActivity.createAvailabilityTimer != null){
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        }
        if(CreateExceptionActivity.createExceptionTimer != null){
            CreateExceptionActivity.createExceptionTimer.cancel();
        }
        if(EditPunchesActivity.editPunchesTimer != null){
            EditPunchesActivity.editPunchesTimer.cancel();
        }
        if(MapsActivity.mapTimer != null){
            MapsActivity.mapTimer.cancel();
        }
        if(POCVisitVerificationActivity.pocVisitVerificationTimer != null){
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        }
        if(PostAMessageActivity.postamessageTimer != null){
            PostAMessageActivity.postamessageTimer.cancel();
        }
        if(SearchEditPunchesActivity.searchEditPunchesTimer != null){
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        }
        // This screen's own timer is in the list too, so any caller of cancelAllTimers stops it as
        // well.
        if(SearchMessagesActvity.searchMessagesTimer != null) {
            SearchMessagesActvity.searchMessagesTimer.cancel();
        }
        if(SearchScheduleActivity.searchSchedulesTimer != null){
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        }
        if(SingleTaskAuthentication.singleTaskAuthenticationTimer != null){
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        }
        if(UpdateAvailibiltyActivity.updateAvailabilityTimer != null){
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        }
        if(UpdatePreferencesActivity.updatePreferencesTimer != null) {
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        }
        if(WeeklySignatureActivity.weeklySignatureTimer != null) {
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        }
        if(WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null) {
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        if(AlertsFragment.alertsTimer != null) {
            AlertsFragment.alertsTimer.cancel();
        }
        if(SearchAlertActivity.searchAlertTimer != null) {
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        if(AvailabiltyFragment.availabilityTimer != null){
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        if(CertificationFragment.certificationsTimer != null){
            CertificationFragment.certificationsTimer.cancel();
        }
        if(DetailFragment.detailsTimer != null){
            DetailFragment.detailsTimer.cancel();
        }
        if(PreferencesFragment.preferencesTimer != null){
            PreferencesFragment.preferencesTimer.cancel();
        }
        if(ScheduleExceptionFragment.scheduleExceptionsTimer != null){
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        }
        if(WeeklyTimeCardActivity.weeklyTimeCardTimer != null) {
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        }
        if(WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null) {
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        }
        if(MessageFragment.messagesTimer != null){
            MessageFragment.messagesTimer.cancel();
        }
        if(WhatsNewFragment.whatsNewTimer != null){
            WhatsNewFragment.whatsNewTimer.cancel();
        }
        if(EditMileageActivity.editMileageTimer != null){
            EditMileageActivity.editMileageTimer.cancel();
        }
        if(EditProgressNotesActivity.editProgressNotesTimer != null){
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        if(VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null){
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        if(ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null){
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }
        if(OpenSchedulesFragment.openSchedulesTimer != null){
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        if(PSLocationActivity.psLocationTimer != null){
            PSLocationActivity.psLocationTimer.cancel();
        }
        if(SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null){
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }
        if(OfflineProgressNotesActivity.offlineProgressNotesTimer != null){
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }
        if(EditTasksActivity.editTasksTimer != null){
            EditTasksActivity.editTasksTimer.cancel();
        }
        if(DCSBannerActivity.dcsBannerTimer != null){
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        if(SubscriberToShiftsActivity.subscriberShiftTimer != null){
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if(StatusBannerFragment.statusBannerTimer != null){
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }
    /**
     * Refresh hook that the save handler calls once, after storing a valid date range and just
     * before finishing.
     */
    public interface refreshData {
        void onRefreshList();

    }

    /**
     * Fixes the font scale at 1.0 and sets scaledDensity equal to density, so a density of 2.0
     * gives a scaledDensity of 2.0 and text ignores the user's font-size setting. The change is
     * applied to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.00;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Copies the current configuration, changes only its locale and returns a new context built
     * from it. The given context's own resources are left unchanged.
     */
    private Context getLocalizedContext(Context context, Locale desiredLocale) {
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(desiredLocale);
        return context.createConfigurationContext(conf);
    }
}
