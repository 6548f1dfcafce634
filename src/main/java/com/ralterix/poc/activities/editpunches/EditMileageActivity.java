/*
 * Lets the user change the arrival and errand mileage recorded for one visit and posts the edit to
 * the server, with a reason from a server-supplied list for each changed value. onCreate reads the
 * visit's ids and current values from the launching Intent. It then wires the two text fields, the
 * two reason pickers, reset and save, and calls getAdjustReasons, whose response fills the reason
 * lists, preselects the reasons whose ids came in the Intent and builds the pickers. Save checks
 * each changed field for a reason id before saveEditMileage sends a JSON body; on a confirmed save
 * it calls the refresh callback and closes. Three things can end the session and send the user to
 * LoginActivity with stored preferences cleared: a countdown restarted by user interaction, a
 * delayed handler that runs while the app is in the background, and a connectivity listener.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ralterix.poc.model.ArrivalAdjustReason;
import com.ralterix.poc.model.DepartureAdjustReason;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.customspinners.EditMileageArrivalReasonSpinner;
import com.ralterix.poc.utils.customspinners.EditMileageDepartureSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so network changes reach onNetworkConnectionChanged once
 * onResume registers this instance with MyApplication.
 */
public class EditMileageActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private AppCompatTextView mTvReset;
    AppCompatTextView arrivalMileageReasonTv,errandMileageReasonTv;
    LinearLayout errandMileageReasonLayout,arrivalMileageReasonLayout;
    private AppCompatTextView mTvPsName, mTvServiceCode;
    AppCompatEditText updateArrivalMileageEt,updateErrandMileageEt;
    LinearLayout updateArrivalMileageLayout,updateErrandMileageLayout;
    private RelativeLayout backLayout;
    AppCompatTextView saveUpdateMileage;
    //network status dialog
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    ProgressDialog progressDialog;
    //session expired
    boolean initialInternetConnection;
    /**
     * Static so that cancelAllTimers, in this screen and in others, can stop it. It is recreated
     * in each onCreate and started in onResume, on user interaction and on text edits, each time
     * only while neither sessionTimedOut nor sessionExpired is set.
     */
    public static CountDownTimer editMileageTimer;
    /**
     * Reset to false in each onCreate and only read after that here; while true it blocks every
     * restart of editMileageTimer, just as sessionTimedOut does.
     */
    public static boolean sessionExpired = false;
    int sessionTime;
    /**
     * Static listeners handed to the reason pickers. They are assigned in onCreate before
     * getAdjustReasons is called, so a picker built from its asynchronous response receives a
     * non-null listener.
     */
    public static EditMileageArrivalReasonSpinner.onitemClick arrivalSelectable;
    public static EditMileageDepartureSpinner.onitemClick departureSelect;
    SessionManager mSessionManager;
    /**
     * Read once from SessionManager in onCreate. Later addMode calls change the stored value but
     * not this field, so onNetworkConnectionChanged keeps comparing against the mode this screen
     * opened with.
     */
    String mode;
    /**
     * Registered in onResume and unregistered in onPause, so it only listens while the screen is
     * in the foreground.
     */
    ConnectivityReceiver connectivityReceiver =new ConnectivityReceiver();
    /**
     * Carries the background timeout posted by startHandler. onResume removes every pending
     * callback on it, so returning to the screen before the delay ends cancels that timeout.
     */
    final Handler handler = new Handler();
    /**
     * Set only in sessionTimedOutPopUp and not cleared in this class; once true, neither the
     * countdown nor the background handler is started again.
     */
    boolean sessionTimedOut = false;
    /**
     * Taken from SchedulesFragment's static field in onCreate, so it holds whatever was set there
     * when this screen opened.
     */
    refreshEditMileageData callback;
    /**
     * getAdjustReasons creates these lists empty before sending its request and fills them only
     * from a 200 response. Until then, a tap on a reason field sees size zero and shows the
     * no-data alert.
     */
    ArrayList<ArrivalAdjustReason> mArrivalReasonList;
    ArrayList<DepartureAdjustReason> mDepartureReasonList;
    EditMileageArrivalReasonSpinner arrivalSpinner;
    EditMileageDepartureSpinner departureSpinner;
    /**
     * Name of the last picked reason; the picker callbacks set it, but the save request sends the
     * reason ids instead.
     */
    String strArrivalReason = "",strDepartureReason = "";
    /**
     * Reason ids start from the Intent extras, or 0 when an extra is absent. An id of 0 means no
     * reason is chosen, and the save check rejects a changed mileage whose id is still 0.
     */
    int arrivalMileageAdjustReasonId = 0,initialArrivalMileageAdjustReasonId = 0;
    int errandMileageAdjustReasonId = 0,initialErrandMileageAdjustReasonId = 0;
    //request params
    int visitDetailsId,officeId,psId,serviceId,superVisorid;
    /**
     * Original mileage strings from the Intent. The reason taps and save both compare the current
     * text with "" plus these values, and reset restores them.
     */
    String arrivalMileage,errandMileage;
    String serviceCode,psName;
    /**
     * Results of the save check; both are set back to true at the start of each save tap.
     */
    boolean arrivalCondition = true,departureCondition = true;
    String resultStatus ="";
    /**
     * Key set before each showBottomSheetDialogForValidation call to choose the alert text; a key
     * with no branch there leaves the layout's own text.
     */
    String errorMsg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mileage);

        // Dashboard Status bar
        Window window = this.getWindow();
        // setStatusBarColor takes effect only when the translucent status flag is cleared and
        // system bar backgrounds are enabled, so these two lines must come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        // set soft keyboard close
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSessionManager =  new SessionManager(this);
        HashMap<String, String> mode = mSessionManager.getMode();
        this.mode = mode.get("mode");
        // session time
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        sessionExpired = false;
        // Counts down sessionTime seconds with one-second ticks that do nothing; for example, a
        // stored "300" gives 300 * 1000 = 300000 ms. Only onFinish acts: it stops every screen's
        // timer and shows the timeout dialog.
        editMileageTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                editMileageTimer.cancel();
                // session time out method
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops every other screen's countdown now. This screen's timer is created but not yet
        // running; onResume starts it, so only one session countdown runs at a time.
        cancelAllTimers();
        // Connection state when the screen was created. onNetworkConnectionChanged branches on
        // this value, not on the current state, to decide whether a change means going offline or
        // coming back.
        initialInternetConnection = isNetworkConnected();
        callback = SchedulesFragment.refreshEditMileageData;
        //get intent data
        Intent intent = getIntent();
        // String extras may be null; integer extras default to 0 when missing.
        psName = intent.getStringExtra("item14");
        serviceCode = intent.getStringExtra("serviceType");
        visitDetailsId = intent.getIntExtra("item5",0);
        officeId = intent.getIntExtra("item6",0);
        psId = intent.getIntExtra("item9",0);
        serviceId = intent.getIntExtra("item10",0);
        superVisorid = intent.getIntExtra("item11",0);
        arrivalMileage = intent.getStringExtra("arrivalMileage");
        errandMileage = intent.getStringExtra("errandMileage");
        arrivalMileageAdjustReasonId = intent.getIntExtra("arrivalMileageAdjustReasonId",0);
        initialArrivalMileageAdjustReasonId = intent.getIntExtra("arrivalMileageAdjustReasonId",0);
        errandMileageAdjustReasonId = intent.getIntExtra("errandMileageAdjustReasonId",0);
        initialErrandMileageAdjustReasonId = intent.getIntExtra("errandMileageAdjustReasonId",0);

        // Views Initialization
        mTvReset = findViewById(R.id.resetToolbar);
        mTvPsName = findViewById(R.id.e_p_PsnameTv);
        mTvServiceCode = findViewById(R.id.e_p_ServicecodesTv);
        arrivalMileageReasonTv = findViewById(R.id.arrivalMileageReasonTv);
        errandMileageReasonTv = findViewById(R.id.errandMileageReasonTv);
        errandMileageReasonLayout = findViewById(R.id.errandMileageReasonLayout);
        arrivalMileageReasonLayout = findViewById(R.id.arrivalMileageReasonLayout);
        updateArrivalMileageEt = findViewById(R.id.updateArrivalMileageEt);
        updateErrandMileageEt = findViewById(R.id.updateErrandMileageEt);
        updateArrivalMileageLayout = findViewById(R.id.updateArrivalMileageLayout);
        updateErrandMileageLayout = findViewById(R.id.updateErrandMileageLayout);
        saveUpdateMileage = findViewById(R.id.tv_save_edit_punch);

        mTvPsName.setText(psName);
        mTvServiceCode.setText(serviceCode);
        arrivalMileageReasonTv.setMaxLines(1);
        arrivalMileageReasonTv.setEllipsize(TextUtils.TruncateAt.END);

        errandMileageReasonTv.setMaxLines(1);
        errandMileageReasonTv.setEllipsize(TextUtils.TruncateAt.END);
        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(v -> finish());

        // "" plus a null extra gives the text "null". Every later comparison uses the same
        // concatenation, so an untouched field still counts as unchanged.
        updateArrivalMileageEt.setText(""+arrivalMileage);
        updateErrandMileageEt.setText(""+errandMileage);
        // The green border marks a field that has content; the watchers below keep the border in
        // step as the user types.
        if (updateArrivalMileageEt.getText().toString().length() > 0) {
            updateArrivalMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        }
        if (updateErrandMileageEt.getText().toString().length() > 0) {
            updateErrandMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        }
        // Each edit, including the setText calls made by reset, restarts the session countdown
        // unless the session has already ended.
        updateArrivalMileageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // A length is never negative, so the else-if only ever sees zero, and each change
                // sets one of the two borders.
                if (s.length() > 0) {
                    updateArrivalMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    updateArrivalMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
                editMileageTimer.cancel();
                if (!sessionTimedOut && !sessionExpired) {
                    editMileageTimer.start();
                }
            }
        });
        // Same border and countdown handling as the arrival watcher, for the errand field.
        updateErrandMileageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    updateErrandMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    updateErrandMileageLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                editMileageTimer.cancel();
                if (!sessionTimedOut && !sessionExpired) {
                    editMileageTimer.start();
                }
            }
        });
        // The picker opens only when reasons are loaded and the arrival text differs from the
        // original. For example, original "12" with text "12" shows the no-change alert, while
        // "12.0" counts as changed because the comparison is between strings, not numbers. An
        // empty list shows the no-data alert whatever the text is.
        arrivalMileageReasonLayout.setOnClickListener(view->{
            if (mArrivalReasonList.size() > 0 && !updateArrivalMileageEt.getText().toString().equalsIgnoreCase(""+arrivalMileage)) {
                arrivalSpinner.showSpinerDialog();
            }else{
             if(mArrivalReasonList.size() == 0){
                 errorMsg = "NoData";
             }else{
                 errorMsg = "NoChangeArrival";
             }
                showBottomSheetDialogForValidation();
            }
        });
        // The picker's first argument, named position, is matched against reason names ignoring
        // case. The loop has no break, so if names repeat, the last match sets the id. A name with
        // no match still updates the label but keeps the previous id.
        arrivalSelectable = (position, selectedText) -> {
            arrivalMileageReasonTv.setText(position);
            for(int i = 0;i < mArrivalReasonList.size();i++){
              if(position.equalsIgnoreCase(mArrivalReasonList.get(i).getName())){
                  arrivalMileageAdjustReasonId = mArrivalReasonList.get(i).getId();
                  strArrivalReason = mArrivalReasonList.get(i).getName();
                  arrivalMileageReasonLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
              }
            }
        };
        // Same gating as the arrival field, using the departure reason list, the errand text and
        // the errand no-change alert.
        errandMileageReasonLayout.setOnClickListener(view->{
            if (mDepartureReasonList.size() > 0 && !updateErrandMileageEt.getText().toString().equalsIgnoreCase(""+errandMileage)) {
                departureSpinner.showSpinerDialog();
            }else{
                if(mDepartureReasonList.size() == 0){
                    errorMsg = "NoData";
                }else{
                    errorMsg = "NoChangeErrand";
                }
                showBottomSheetDialogForValidation();
            }
        });
        // Mirrors the arrival callback for errand mileage, setting errandMileageAdjustReasonId
        // from the matching departure reason.
        departureSelect = (position, selectedText) -> {
            errandMileageReasonTv.setText(position);
            for(int i = 0;i < mDepartureReasonList.size();i++){
                if(position.equalsIgnoreCase(mDepartureReasonList.get(i).getName())){
                    errandMileageAdjustReasonId = mDepartureReasonList.get(i).getId();
                    strDepartureReason = mDepartureReasonList.get(i).getName();
                    errandMileageReasonLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                }
            }
        };
        // Restores both fields to their Intent values, sets both reason ids to 0 and both labels
        // back to their prompts. strArrivalReason and strDepartureReason keep their values. The
        // setText calls fire the watchers, which restart the countdown.
        mTvReset.setOnClickListener(view->{
            updateArrivalMileageEt.setText(""+arrivalMileage);
            updateErrandMileageEt.setText(""+errandMileage);
            arrivalMileageReasonTv.setText(R.string.select_reason_for_arrival_mileage_adjust);
            arrivalMileageReasonLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
            arrivalMileageAdjustReasonId = 0;
            errandMileageReasonTv.setText(R.string.select_reason_for_errand_mileage_adjust);
            errandMileageReasonLayout.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
            errandMileageAdjustReasonId = 0;
        });
        // Arrival is checked first, and errand is checked only if arrival passed, so one tap shows
        // at most one alert. With both fields changed: arrival id 0 gives the arrival alert and
        // errand is not checked; arrival id 5 with errand id 0 gives the errand alert; both ids
        // set saves. If neither field changed, the tap saves straight away.
        saveUpdateMileage.setOnClickListener(view->{
            arrivalCondition = true;
            departureCondition = true;
            // A changed arrival mileage needs a non-zero reason id. An unchanged value leaves
            // arrivalCondition true.
            if(!updateArrivalMileageEt.getText().toString().equalsIgnoreCase(""+arrivalMileage)){
                if(arrivalMileageAdjustReasonId != 0){
                    arrivalCondition = true;
                }else{
                    arrivalCondition = false;
                    errorMsg = "PleaseSelectReasonForArrivalMileage";
                    showBottomSheetDialogForValidation();
                }
            }
            if(arrivalCondition){
                if(!updateErrandMileageEt.getText().toString().equalsIgnoreCase(""+errandMileage)){
                    if(errandMileageAdjustReasonId != 0){
                        departureCondition = true;
                    }else{
                        departureCondition = false;
                        errorMsg = "PleaseSelectReasonForErrandMileage";
                        showBottomSheetDialogForValidation();
                    }
                }
            }
            // An unchanged field is sent as its current text together with whatever reason id it
            // holds, which may be the id from the Intent.
            if(arrivalCondition && departureCondition){
                saveEditMileage();
            }
        });
        // The reasons load after every listener is set, so the response can build pickers that use
        // the callbacks above.
        getAdjustReasons();
    }
    /**
     * Shows a loading dialog, builds the JSON body from the Intent ids, the current field text and
     * the two reason ids, and posts it with the session id. With no stored session id, no request
     * is sent and the user goes to login. The dialog is dismissed on a response and on a failure.
     */
    private void saveEditMileage(){
        progressDialog = CommonUtils.showLoadingDialog(EditMileageActivity.this);
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        if (sessionManager.getKeySessionId() != null) {
            JSONObject requestJson = new JSONObject();
            try {
                // The stored id must be an integer string; Integer.parseInt throws
                // NumberFormatException otherwise, and that is not a JSONException.
                requestJson.put("dcsId", Integer.parseInt(sessionManager.getKeyDcsId()));
                requestJson.put("visitDetailsId", visitDetailsId);
                requestJson.put("psId", psId);
                requestJson.put("serviceId", serviceId);
                requestJson.put("officeId", officeId);
                requestJson.put("supervisorId", superVisorid);
                // Mileage is sent as the raw field text, so the server receives strings rather
                // than numbers, and an empty field sends an empty string.
                requestJson.put("arrivalMileage", updateArrivalMileageEt.getText().toString());
                requestJson.put("errandMileage", updateErrandMileageEt.getText().toString());
                requestJson.put("arrivalMileageAdjustReasonId", arrivalMileageAdjustReasonId);
                requestJson.put("errandMileageAdjustReasonId", errandMileageAdjustReasonId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String mRequest = requestJson.toString();
            // Body and session id go to ApiService.saveEditMileage as separate arguments. enqueue
            // runs the call off the main thread, and Retrofit on Android delivers the callbacks
            // back on the main thread.
            Call<JsonElement> loginCall = ServiceGenerator.createService(ApiService.class).saveEditMileage
                    (mRequest, sessionManager.getKeySessionId());
            loginCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> mResponse) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // isSuccessful is true for any 2xx code, but only 200 is parsed; any other 2xx
                    // code just leaves the dialog dismissed.
                    if (mResponse.isSuccessful()) {
                        if (mResponse.code() == 200) {
                            try {
                                // The Gson body is turned back into text and parsed with org.json,
                                // so it must be a JSON object, not an array.
                                JSONObject responseObject = new JSONObject(mResponse.body().toString());
                                if (responseObject.has("result")) {
                                    resultStatus = responseObject.getString("result");
                                    // Success is recognised only by this exact result text,
                                    // compared ignoring case. A response without a result key does
                                    // nothing more.
                                    if(resultStatus.equalsIgnoreCase("Data saved successfully")){
                                        Toast.makeText(getApplicationContext(),getString(R.string.edit_punch_updated_successfully),Toast.LENGTH_LONG).show();
                                        // Refreshing the list, stopping the timers and closing the
                                        // screen all depend on the callback; when it is null, the
                                        // toast shows and the screen stays open.
                                        if(callback != null){
                                            callback.onRefreshPunchesListMileage();
                                            cancelAllTimers();
                                            finish();
                                        }
                                    }else{
                                        // "serverError" has no branch in
                                        // showBottomSheetDialogForValidation, so the sheet shows
                                        // its default text.
                                        errorMsg = "serverError";
                                     showBottomSheetDialogForValidation();
                                    }


                                }
                            } catch (Exception anException) {
                            }
                        }
                    } else if (mResponse.code() == 401) {
                        // A 401 and a 500 are handled the same way: a session-expired message,
                        // then openLoginActivity, which clears the stored preferences.
                        Toast.makeText(EditMileageActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else if (mResponse.code() == 500) {
                        Toast.makeText(EditMileageActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else {
                        // Any other non-2xx code only shows a generic message; the user stays on
                        // the screen and can tap save again.
                        Toast.makeText(EditMileageActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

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
                    // A network or conversion failure only shows a toast; the field values and
                    // reason ids stay as they were.
                    Toast.makeText(EditMileageActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // No stored session id, so no request is sent; the user is sent to login.
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }
    /**
     * Fetches the arrival and departure adjust reasons and fills the two lists. It marks as
     * selected the reasons whose ids match those from the Intent, and builds one picker for each
     * non-empty list.
     */
    private void getAdjustReasons() {
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.getKeySessionId() != null) {
           // New lists on each call replace any earlier ones, so a repeated load does not add
           // duplicate reasons.
           mDepartureReasonList = new ArrayList<DepartureAdjustReason>();
           mArrivalReasonList = new ArrayList<ArrivalAdjustReason>();
            // The loading dialog is dismissed on a response or a failure. A network failure
            // shows a message and leaves the lists empty.
            progressDialog = CommonUtils.showLoadingDialog(EditMileageActivity.this);
            Call<JsonElement> loginCall = ServiceGenerator.createService(ApiService.class).getAdjustreaons
                    (sessionManager.getKeySessionId());
            loginCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> mResponse) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (mResponse.isSuccessful()) {
                        if (mResponse.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(mResponse.body().toString());
                                // Both arrays are read as strings and parsed again. A missing key
                                // throws JSONException, which is caught below: arrival reasons
                                // parsed before the failure stay in the list, later ones are
                                // skipped, and no picker is built.
                                JSONArray jsonArray1 = new JSONArray(jsonObject.getString("arrivalAdjustReasons"));
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                    ArrivalAdjustReason mArrivalModel = new ArrivalAdjustReason();
                                    mArrivalModel.setLabel(jsonObject1.getString("label"));
                                    mArrivalModel.setId(jsonObject1.getInt("id"));
                                    mArrivalModel.setName(jsonObject1.getString("name"));
                                    mArrivalReasonList.add(mArrivalModel);
                                }
                                JSONArray jsonArray2 = new JSONArray(jsonObject.getString("departureAdjustReasons"));
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
                                    DepartureAdjustReason mDepartureModel = new DepartureAdjustReason();
                                    // Departure reasons also carry transactionType, which the
                                    // arrival model does not read.
                                    mDepartureModel.setTransactionType(jsonObject1.getString("transactionType"));
                                    mDepartureModel.setLabel(jsonObject1.getString("label"));
                                    mDepartureModel.setId(jsonObject1.getInt("id"));
                                    mDepartureModel.setName(jsonObject1.getString("name"));
                                    mDepartureReasonList.add(mDepartureModel);
                                }
                                // Preselects the reason whose id came from the Intent; an id of 0
                                // matches only a reason whose id is 0. The picker is built only
                                // for a non-empty list, which is why the tap handlers check the
                                // list size before using it.
                                if(mArrivalReasonList.size() > 0){
                                    for(int i = 0;i < mArrivalReasonList.size();i++){
                                       if(arrivalMileageAdjustReasonId == mArrivalReasonList.get(i).getId()){
                                         arrivalMileageReasonTv.setText(mArrivalReasonList.get(i).getName());
                                         arrivalMileageReasonLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                                       }
                                    }
                                    //calling spinner
                                    arrivalSpinner = new EditMileageArrivalReasonSpinner(EditMileageActivity.this, mArrivalReasonList, arrivalSelectable);
                                }
                                // Same preselection and picker setup for errand mileage, using the
                                // departure list.
                                if(mDepartureReasonList.size() > 0){
                                    for(int i = 0;i < mDepartureReasonList.size();i++){
                                        if(errandMileageAdjustReasonId == mDepartureReasonList.get(i).getId()){
                                            errandMileageReasonTv.setText(mDepartureReasonList.get(i).getName());
                                            errandMileageReasonLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                                        }
                                    }
                                    //calling spinner
                                    departureSpinner = new EditMileageDepartureSpinner(EditMileageActivity.this, mDepartureReasonList, departureSelect);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (mResponse.code() == 401) {
                        // Same session-expired handling as in saveEditMileage. The lists stay
                        // empty, but the activity finishes anyway.
                        Toast.makeText(EditMileageActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (mResponse.code() == 500) {
                        Toast.makeText(EditMileageActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else {
                        Toast.makeText(EditMileageActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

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
                    Toast.makeText(EditMileageActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // No stored session id, so no request is sent and the lists are not created; the user
            // is sent to login.
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }
    /**
     * Stops every countdown, clears all stored session preferences through the shared static
     * editor with a synchronous commit, opens LoginActivity and closes this screen.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * The text is chosen from errorMsg at the moment of the call, so callers set errorMsg first.
     * Each call inflates a new layout and builds a new sheet.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("NoChangeArrival")) {
            alertTv.setText(R.string.no_mileage_changed_for_arrival);
        }else if (errorMsg.equalsIgnoreCase("NoChangeErrand")) {
            alertTv.setText(R.string.no_mileage_changed_for_errand);
        }else if (errorMsg.equalsIgnoreCase("NoData")) {
          alertTv.setText(R.string.no_data);
        }else if (errorMsg.equalsIgnoreCase("PleaseSelectReasonForArrivalMileage")) {
            alertTv.setText(R.string.please_select_reason_for_arrival_mileage_change);
        }else if (errorMsg.equalsIgnoreCase("PleaseSelectReasonForErrandMileage")) {
            alertTv.setText(R.string.please_select_reason_for_errand_mileage_change);
        }


        AppCompatTextView mDialogOkay = view.findViewById(R.id.okayTv);
        mDialogOkay.setOnClickListener(v -> bottomSheetDialog.dismiss());
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Android calls this for each touch or key event dispatched to the activity. Restarting the
     * countdown here makes it measure idle time rather than time on screen.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        editMileageTimer.cancel();
        // start time count downtimer
        if (!sessionTimedOut && !sessionExpired) {
            editMileageTimer.start();
        }

    }

    /**
     * On each return to the foreground, the countdown restarts after the other screens' timers are
     * stopped, unless the session has already ended.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            editMileageTimer.start();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Setting the shared flag to "true" makes onNetworkConnectionChanged ignore the first
        // report after the receiver registers, so registering does not by itself open the
        // connectivity popup.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver,intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * After the ignored first report, four cases follow from isConnected and
     * initialInternetConnection. Connected and started online dismisses any popup. Connected and
     * started offline shows the turned-on popup, only in Offline mode with the Automatic type.
     * Disconnected and started online, in Online mode, shows the turned-off popup and stores
     * Offline with Automatic. Disconnected and started offline dismisses any popup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                } else {
                    String offlineTypeValue = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // The isShowing checks keep a second popup from opening while one is already
                    // on screen.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") && offlineTypeValue.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineTypeValue.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                }
            } else {
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
                                // Only the stored mode changes here; other screens read Offline
                                // and Automatic from the session, but this screen's mode field
                                // keeps its earlier value.
                                mSessionManager.addMode("Offline");
                                mSessionManager.addOfflineModeType("Automatic");
                            }
                        }
                    } else {

                        if (mode.equalsIgnoreCase("Online")) {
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
     * Builds a non-cancelable dialog for status "ON" or "OFF" and stores it in the fields that
     * onNetworkConnectionChanged checks. OK always goes to login, setting mode Online first when
     * the status is "ON". Continue is shown only for "ON" and just closes the dialog, keeping the
     * user on this screen.
     */
    private void internetConnectivityPopUp(String status) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        try {
            // show throws BadTokenException when the activity window is no longer valid; the
            // exception is ignored, and the dialog does not appear.
            internetDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView mOkTv = dialogView.findViewById(R.id.okTv);
        AppCompatTextView mContinueTv = dialogView.findViewById(R.id.continueTv);
        AppCompatTextView mAlertHeadingTv = dialogView.findViewById(R.id.tv_cpopup_heading);

        if (status.equalsIgnoreCase("ON")) {
            mAlertHeadingTv.setText(R.string.internet_connection_turned_on);
            mContinueTv.setVisibility(View.VISIBLE);
        } else {
            mContinueTv.setVisibility(View.GONE);
            mAlertHeadingTv.setText(R.string.internet_connection_turned_off);
        }
        mOkTv.setOnClickListener(view -> {
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();

        });

        mContinueTv.setOnClickListener(view -> {
            internetDialog.dismiss();
        });


    }


    /**
     * Unregisters the receiver to pair with the registration in onResume. If the app itself went
     * to the background, rather than another of its own screens opening, a delayed timeout is
     * posted, and onResume removes it.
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

    /**
     * A one-time check, used only to set initialInternetConnection in onCreate.
     */
    private boolean isNetworkConnected() {
        return new CheckConnectivity().checkNow(getApplicationContext());
    }

    /**
     * This function shows SessionTimedOut Dialog
     */
    private void sessionTimedOutPopUp() {
        // Ends the session: it stops all timers, sets NavigationActivity's shared expired flag,
        // clears stored preferences at once, sets sessionTimedOut and shows a dialog whose only
        // button goes to login. The dialog variables are locals, so the connectivity popup fields
        // are not touched.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;

        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder internetBuilder;
        AlertDialog internetDialog;
        internetBuilder = new AlertDialog.Builder(EditMileageActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mOkTv = dialogView.findViewById(R.id.okTv);
        // ok click
        mOkTv.setOnClickListener(view -> {
            internetDialog.dismiss();
            openLoginActivity();
        });

    }

    /**
     * Returns true when the top activity of the current task belongs to another app,
     * i.e. this app has been sent to the background.
     * */
    private boolean isApplicationBroughtToBackground() {
        // getRunningTasks(1) returns at most the frontmost task. An empty result is treated as the
        // app still being in the foreground, so no timeout is posted.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;

    }

    /**
     * This function calls the Handler for checking session timeout.
     */
    private void startHandler() {
        // The delay is fixed from sessionTime when the runnable is posted; reloading sessionTime
        // inside the runnable only updates the field before the popup shows. For example,
        // sessionTime 300 posts a 300000 ms delay.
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
     * Cancels each screen's static countdown that exists; the null checks cover screens that have
     * not created theirs. Cancelling a CountDownTimer that is not running does nothing, so this
     * can be called at any point, including before this screen's timer starts.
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

        // This screen's own timer is included, so calling this method from onFinish, onResume or
        // openLoginActivity also stops it.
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

   /* overall app font size config*/


    public void adjustFontScale( Configuration configuration) {
        // Forces a font scale of 1.0 and sets scaledDensity equal to density, so sp sizes render
        // like dp whatever the system font setting is. For example, density 2.75 gives
        // scaledDensity 1.0 * 2.75 = 2.75. The configuration passed in is changed in place before
        // it is applied to the base context's resources.
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }


    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }
    /**
     * Implemented by whatever object SchedulesFragment exposes as refreshEditMileageData; its
     * method is called after a confirmed save, just before this screen stops the timers and
     * finishes.
     */
    public interface refreshEditMileageData{
        void onRefreshPunchesListMileage();
    }

}
