/*
 * Lets the user view and edit the progress notes of one departure record. On creation it loads the
 * current notes with getProgressNotes, and the save action posts the edited text with
 * saveProgressNotes, then calls the refreshEditProgressNotes callback and closes. An inactivity
 * CountDownTimer and a delayed Handler task both end in sessionTimedOutPopUp, which clears the
 * stored session and leads to LoginActivity. The CountDownTimer restarts on every touch and text
 * change, and the Handler task is posted when another app comes to the front. cancelAllTimers
 * stops the static timers held by this and other screens, so that only the timer started
 * afterwards runs. A connectivity receiver, registered between onResume and onPause, compares each
 * change with the state seen at creation and may switch the stored mode between Online and Offline
 * through a popup.
 */
package com.ralterix.poc.activities.editpunches;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ConnectivityReceiverListener so that onNetworkConnectionChanged receives reports once
 * onResume registers this activity with MyApplication.
 */
public class EditProgressNotesActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private AppCompatTextView mTvPsName,saveProgressNotesTv,mTvServiceCode,mTvReset;
    private RelativeLayout backLayout;
    /**
     * Header values taken from the launching Intent extras item14 and serviceType and shown
     * unchanged in the two header text views.
     */
    String psName,serviceCode;
    AppCompatEditText progressNotesEt;
    LinearLayout progressNotesLayout;
    /**
     * Key naming the current validation error. showBottomSheetDialogForValidation maps it to a
     * message, and PleaseEnterProgressNotes is the only key it recognises.
     */
    String errorMsg = "";
    SessionManager mSessionManager;
    /**
     * Static flag reset to false in onCreate. While it is true, neither text edits, user
     * interaction nor onResume restart the inactivity timer.
     */
    public static boolean  sessionExpired;
    int departureInfoId;
    /**
     * Public static so it can be reached by class name, as cancelAllTimers does with every
     * screen's timer. It is replaced each time onCreate runs.
     */
    public static CountDownTimer editProgressNotesTimer;
    /**
     * Timeout in seconds, multiplied by 1000 for both the CountDownTimer length and the background
     * Handler delay.
     */
    int sessionTime;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity changes are only
     * reported while this screen is in the foreground.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Runs the delayed background timeout posted by startHandler. onResume removes all its pending
     * callbacks, so returning to the app before the delay ends cancels that timeout.
     */
    final Handler handler = new Handler();
    /**
     * initialInternetConnection is the connection state sampled once in onCreate and is the
     * baseline onNetworkConnectionChanged compares against. sessionTimedOut becomes true in
     * sessionTimedOutPopUp and blocks every later restart of the timers.
     */
    boolean initialInternetConnection, sessionTimedOut = false;
    /**
     * mode is the stored Online or Offline mode, read once in onCreate. initialProgressNotesVal
     * holds the notes as loaded from the server, stays empty until that load succeeds, and is what
     * the reset action restores.
     */
    String mode,initialProgressNotesVal = "";
    /**
     * Both stay null until internetConnectivityPopUp first runs. onNetworkConnectionChanged treats
     * either one being null as no popup shown yet.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Read from a static field of SchedulesFragment in onCreate. A successful save calls it and
     * only then finishes this screen, so with a null callback the screen stays open after saving.
     */
    refreshEditProgressNotes callback;
    /**
     * Shared by both network calls. Each call assigns a new loading dialog here, and every
     * response path dismisses it if it is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Sets up the window, reads the mode and timeout, builds the inactivity timer, wires the views
     * and then starts loading the notes. The timer is created before the text watcher is attached
     * because afterTextChanged cancels and restarts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_progress_notes);
        Window window = getWindow();
        // Drops the translucent status bar flag so the window draws the status bar itself in the
        // given colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorImageViewTintBlack));
        // Keeps the soft keyboard closed when the screen opens, even though the notes field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSessionManager = new SessionManager(this);
        HashMap<String, String> modeMap = mSessionManager.getMode();
        mode = modeMap.get("mode");
        // The stored timeout is a string of seconds and is parsed with Integer.parseInt. When it
        // is absent, Constants.sessionTimeValue is used instead.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        // Cleared here so that an expiry recorded earlier does not keep blocking the timer of this
        // new instance.
        sessionExpired = false;
        // Counts down sessionTime seconds with one-second ticks that do nothing, so only onFinish
        // matters. For example, a stored value of 300 gives a 300000 ms window, and every restart
        // begins that full window again.
        editProgressNotesTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On expiry it stops itself, stops every other screen's timer, then shows the
                // timeout popup that cannot be dismissed.
                editProgressNotesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Read once here, so a later change to the SchedulesFragment field is not seen by this
        // instance.
        callback = SchedulesFragment.refreshEditProgressNotes;
        // Stops the timers of every screen, this one included, so none of them fires while the
        // user is here. onResume later starts only this screen's timer.
        cancelAllTimers();
        // Sampled once. onNetworkConnectionChanged uses it to tell whether a change moved away
        // from this starting state or back to it.
        initialInternetConnection = isNetworkConnected();
        Intent intent = getIntent();
        psName = intent.getStringExtra("item14");
        serviceCode = intent.getStringExtra("serviceType");
        // Defaults to 0 when the extra is missing, and that 0 is then sent in both requests.
        departureInfoId = intent.getIntExtra("departureInfoId", 0);

        mTvReset = findViewById(R.id.resetToolbar);
        mTvPsName = findViewById(R.id.e_p_PsnameTv);
        mTvServiceCode = findViewById(R.id.e_p_ServicecodesTv);
        progressNotesEt = findViewById(R.id.progressNotesEt);
        progressNotesLayout = findViewById(R.id.progressNotesLayout);
        saveProgressNotesTv = findViewById(R.id.tv_save_edit_punch);
        // Every edit counts as activity and restarts the inactivity timer. This includes the
        // setText done after loading and by the reset action.
        progressNotesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Green border while the field has text, grey once it is empty.
                if (s.length() > 0) {
                    progressNotesLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    progressNotesLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
                // Cancel followed by start restarts the countdown from its full length. The start
                // is skipped once a timeout has happened, so an expired screen cannot be revived.
                editProgressNotesTimer.cancel();
                if (!sessionTimedOut && !sessionExpired) {
                    editProgressNotesTimer.start();
                }
            }
        });
        mTvPsName.setText(psName);
        mTvServiceCode.setText(serviceCode);
        backLayout = findViewById(R.id.backLayout);
        // Closes this screen without saving, so any edits are discarded.
        backLayout.setOnClickListener(view -> {
            finish();
        });
        // Restores the text loaded from the server, which is empty if loading failed. It then
        // moves the cursor to the end and hides the keyboard.
        mTvReset.setOnClickListener(view -> {
            progressNotesEt.setText(initialProgressNotesVal);
            progressNotesEt.setSelection(progressNotesEt.getText().length());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(progressNotesEt.getWindowToken(), 0);
        });
        saveProgressNotesTv.setOnClickListener(view -> {
            // Only an empty field is rejected. Whitespace-only text has a positive length and is
            // sent as it is.
            if (progressNotesEt.getText().toString().length() > 0) {
                saveProgressNotes(departureInfoId);
            } else {
                errorMsg = "PleaseEnterProgressNotes";
                showBottomSheetDialogForValidation();
            }
        });
        // Starts the initial load last, after all views exist, because its response writes into
        // progressNotesEt and progressNotesLayout.
        getProgressNotes(departureInfoId);
    }
    //SaveProgressNotesService
    private void saveProgressNotes(int departureInfoId) {
        // Sends the edited notes as a JSON string body holding departureInfoId and progressNotes,
        // together with the stored session id, and handles the reply in Retrofit's asynchronous
        // callback. Without a session id no request is made, and the user is sent to login
        // instead.
        progressDialog = CommonUtils.showLoadingDialog(EditProgressNotesActivity.this);
        SessionManager sm = new SessionManager(getApplicationContext());
        if (sm.getKeySessionId() != null) {
            JSONObject mainObj = new JSONObject();
            try {
                // A JSONException here is only printed. The request still goes out with whatever
                // fields were added before it.
                mainObj.put("departureInfoId", departureInfoId);
                mainObj.put("progressNotes", progressNotesEt.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonStr = mainObj.toString();
            ApiService service = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = service.updateProgressNotes(jsonStr, sm.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The dialog is dismissed at the top of every response, so the later dismiss
                    // checks in the error branches find it already closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // Only status 200 is parsed. Any other 2xx status just dismisses the
                        // dialog and shows nothing.
                        if (response.code() == 200) {
                            String strResponse = response.body().toString();
                            try {
                                JSONObject obj = new JSONObject(strResponse);
                                if (obj.has("successFlag")) {
                                    String successFlag = obj.getString("successFlag");
                                    // successFlag is matched case-insensitively. Any other value,
                                    // or a missing flag, shows the generic error toast and keeps
                                    // the screen open with the edits.
                                    if (successFlag.equalsIgnoreCase("SUCCESS")) {
                                        Toast.makeText(EditProgressNotesActivity.this, getString(R.string.progress_notes_saved_successfully), Toast.LENGTH_SHORT).show();
                                        // Refreshes the caller, stops all timers and closes, but
                                        // only when a callback was supplied.
                                        if(callback!=null){
                                            callback.onRefreshEditProgressNotes();
                                            cancelAllTimers();
                                            finish();
                                        }
                                    } else{
                                        Toast.makeText(EditProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(EditProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // Status 401 and status 500 are both handled as an expired session: the
                        // stored session is cleared and the login screen opened.
                        Toast.makeText(EditProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(EditProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                // Network or conversion failures keep the screen open with the edits intact, so
                // the user can save again.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(EditProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(EditProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    //GetProgressNotesService
    private void getProgressNotes(int departureInfoId) {
        // Loads the current notes for the departure record. The JSON body carries the stored dcsId
        // converted to an int plus departureInfoId, and the session id goes alongside. On success
        // the text field is filled and the same string is kept as the reset value.
        progressDialog = CommonUtils.showLoadingDialog(EditProgressNotesActivity.this);
        SessionManager sm = new SessionManager(getApplicationContext());
        if (sm.getKeySessionId() != null) {
            JSONObject mainObj = new JSONObject();
            try {
                // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                // dcsId. That exception is not a JSONException, so the catch below does not handle
                // it.
                mainObj.put("dcsId", Integer.parseInt(sm.getKeyDcsId()));
                mainObj.put("departureInfoId", departureInfoId);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            String jsonStr = mainObj.toString();
            ApiService service = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = service.getProgressNotes(jsonStr, sm.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            String strResponse = response.body().toString();
                            try {
                                JSONObject obj = new JSONObject(strResponse);
                                // Setting the text fires afterTextChanged, which sets the border
                                // and restarts the timer. If progressNotes is missing, getString
                                // throws here and both the field and the reset value stay as they
                                // were.
                                progressNotesEt.setText(obj.getString("progressNotes"));
                                initialProgressNotesVal = obj.getString("progressNotes");
                                if (progressNotesEt.getText().toString().length() > 0) {
                                    progressNotesLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // Mirrors the save path: 401 and 500 both count as an expired session and
                        // end at the login screen.
                        Toast.makeText(EditProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(EditProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(EditProgressNotesActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(EditProgressNotesActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    private void openLoginActivity() {
        // Stops all timers first so none fires after this screen is gone. It then clears every
        // value in the session preferences through the shared static editor, opens LoginActivity
        // and finishes this screen.
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(EditProgressNotesActivity.this, LoginActivity.class);
        EditProgressNotesActivity.this.startActivity(intent);
        finish();
    }
    //InputValidationBottomSheetUI
    private void showBottomSheetDialogForValidation() {
        // Builds a bottom sheet for input errors. The title is set only for the
        // PleaseEnterProgressNotes key; otherwise the layout's own text stays. The OK button only
        // dismisses the sheet.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView titleTv = view.findViewById(R.id.alertTv);
        AppCompatTextView okTv = view.findViewById(R.id.okayTv);
        if (errorMsg.equalsIgnoreCase("PleaseEnterProgressNotes")) {
            titleTv.setText(R.string.please_provide_progress_notes);
        }

        okTv.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }
    //inactiveTimer
    @Override
    public void onUserInteraction() {
        // Called for every touch, key or trackball event delivered to this activity, so the timer
        // measures time since the last interaction of any kind, not just typing.
        super.onUserInteraction();
        editProgressNotesTimer.cancel();
        if (!sessionTimedOut&&!sessionExpired) {
            editProgressNotesTimer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming stops every other timer and restarts this screen's countdown from full length,
        // unless a timeout has already happened.
        if (!sessionTimedOut&&!sessionExpired) {
            cancelAllTimers();
            editProgressNotesTimer.start();
        }
        // Removes any background timeout posted by startHandler during onPause, since the user is
        // back.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Marks the next connectivity report as the first one. CONNECTIVITY_ACTION is a sticky
        // broadcast, so registering usually delivers the current state at once, and
        // onNetworkConnectionChanged ignores that report.
        NavigationActivity.IS_FIRST_TIME = "true";
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Compares each reported state with initialInternetConnection. Regaining a connection that was
     * missing at creation shows the ON popup only in Offline mode with offline type Automatic.
     * Losing a connection present at creation shows the OFF popup only in Online mode and stores
     * mode Offline with type Automatic. A report matching the starting state only dismisses a
     * showing popup, and a new popup is never stacked on one already showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Consumes the first report after each onResume and clears the marker, so only later
        // changes are acted on.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    // Read at each report, unlike mode, so an offline type stored while this
                    // screen is open is seen here.
                    HashMap<String, String> offlineModeTypeMap = mSessionManager.getOfflineModeType();
                    String offlineModeTypeStr = offlineModeTypeMap.get("offlineModeType");
                    if (internetBuilder == null || internetDialog == null) {
                        if (mode.equalsIgnoreCase("Offline")) {
                            if (offlineModeTypeStr.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline")) {
                                if (offlineModeTypeStr.equalsIgnoreCase("Automatic")) {
                                    internetConnectivityPopUp("ON");
                                }
                            }
                        }
                    }
                } else {
                    if (internetBuilder == null || internetDialog == null) {

                    } else {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                // Example: the screen started online in Online mode and the signal drops, so the
                // report is false. The OFF popup appears and mode Offline is stored, while the
                // mode field still reads Online until the screen is created again.
                if (initialInternetConnection) {
                    if (internetBuilder == null || internetDialog == null) {
                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            //setting mode to offline and offlineModeType as Automatic
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    } else {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
                                //setting mode to offline and offlineModeType as Automatic
                                mSessionManager.addMode("Offline");
                                mSessionManager.addOfflineModeType("Automatic");
                            }
                        }
                    }
                } else {
                    if (internetBuilder == null || internetDialog == null) {

                    } else {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            }
        }
    }
    //InternetConnectivityChangePopUp
    private void internetConnectivityPopUp(String status) {
        // Shows a popup that back presses and outside taps cannot close, for status ON or OFF. ON
        // also shows a Continue button that only dismisses. For either status, OK clears the
        // session and opens login. The show call is wrapped because it throws BadTokenException
        // when the activity window is no longer valid, and that case is ignored.
        internetBuilder = new AlertDialog.Builder(EditProgressNotesActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View internetPopUp = layoutInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(internetPopUp);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = internetPopUp.findViewById(R.id.okTv);
        AppCompatTextView continueTv = internetPopUp.findViewById(R.id.continueTv);
        AppCompatTextView o_heading = internetPopUp.findViewById(R.id.tv_cpopup_heading);
        if (status.equalsIgnoreCase("ON")) {
            o_heading.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            o_heading.setText(R.string.internet_connection_turned_off);
        }
        okTv.setOnClickListener(v -> {
            //setting mode to Online
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        continueTv.setOnClickListener(v -> {
            internetDialog.dismiss();
        });
    }

    @Override
    protected void onPause() {
        // Unregisters the receiver registered in onResume, keeping the two calls paired across the
        // lifecycle.
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // If no timeout has happened yet and another package's activity is now on top, it
        // schedules the background timeout.
        if (!sessionTimedOut) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }
    //InternetConnectivityState
    private boolean isNetworkConnected() {
        // Delegates to CheckConnectivity with the application context. Here it only provides the
        // starting state read in onCreate.
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(this.getApplicationContext());
    }

    //SessionTimeOutPopUp
    private void sessionTimedOutPopUp() {
        // Stops all timers, marks the session expired in NavigationActivity and clears the stored
        // session. Setting sessionTimedOut stops any later restart of the countdown, so the popup
        // that follows stays as the last step, and its OK leads to login.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditProgressNotesActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View logoutPopup = layoutInflater.inflate(R.layout.session_timedout_popup, null);
        builder1.setView(logoutPopup);
        final AlertDialog alertDialog = builder1.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        AppCompatTextView okTv = logoutPopup.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            alertDialog.dismiss();
            openLoginActivity();
        });

    }

    /**
     * Looks at the single most recent running task and returns true when its top activity belongs
     * to another package.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list returns false, so onPause schedules no background timeout.
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts one delayed task whose delay comes from the current sessionTime, in seconds times
     * 1000. When it runs, it re-reads the stored timeout into sessionTime and then shows the
     * timeout popup. onResume removes it if the user returns first.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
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

    //CancelAllTimers
    private void cancelAllTimers(){
        // Cancels each screen's static timer that is not null; a null field means that screen has
        // not created its timer yet. Cancelling a CountDownTimer that is not running has no
        // effect, so repeated calls are harmless.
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
        // This screen's own timer is in the list too, so a caller that wants it running must start
        // it again afterwards, as onResume does.
        if (EditProgressNotesActivity.editProgressNotesTimer != null) {
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        if (EditMileageActivity.editMileageTimer != null) {
            EditMileageActivity.editMileageTimer.cancel();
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
        if(SubscriberToShiftsActivity.subscriberShiftTimer!=null){
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }
        if (StatusBannerFragment.statusBannerTimer != null) {
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }
    //AdjustFontScale
    public void adjustFontScale(Configuration configuration) {
        // Forces the font scale to 1 and sets scaledDensity equal to density, so sp sizes match dp
        // whatever the system font setting. For density 2.0, scaledDensity becomes 2.0.
        // updateConfiguration then applies this to the base context's resources.
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
    /**
     * The instance used here is read from SchedulesFragment.refreshEditProgressNotes.
     * onRefreshEditProgressNotes is invoked after a save the server reports as SUCCESS, just
     * before this screen finishes.
     */
    public interface refreshEditProgressNotes {
        void onRefreshEditProgressNotes();
    }

}
