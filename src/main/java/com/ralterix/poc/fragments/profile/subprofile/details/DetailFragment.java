/*
 * Shows the worker's profile contact details, lets them edit the email and the second and third
 * phone numbers, and runs an inactivity session timer for this screen. When the view is created,
 * the code reads the stored mode and session length, builds the static detailsTimer, and wires the
 * text watchers and the save button. It then calls hitProfileApi, which fills the fields and
 * records the loaded values as baselines. Save validates the input, compares it with those
 * baselines and posts changes through updateProfile. When the timer runs out, or a delayed handler
 * fires while the app is in the background, the stored session is cleared and the user is led to
 * LoginActivity.
 */
package com.ralterix.poc.fragments.profile.subprofile.details;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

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
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;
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
 * Implements two listener interfaces. The connectivity callback drives the online/offline popups.
 * The user-interaction callback, registered on NavigationActivity in onViewCreated, restarts the
 * session countdown.
 */
public class DetailFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener, NavigationActivity.UserInteractionListener {

    /**
     * Phone 1 is sent back as it was loaded but is never validated or compared on save. Only
     * email, phone 2 and phone 3 take part in the checks.
     */
    private AppCompatEditText mEditTextEmailId;
    private AppCompatEditText mEditTextPhone1No;
    private AppCompatEditText mEditTextPhone2No;
    private AppCompatEditText mEditTextPhone3No;
    /**
     * Used for the stored mode, offline mode type, session time, dcs id and session id.
     * onViewCreated assigns it twice, and the instance from getContext() is the one kept.
     */
    SessionManager mSessionManager;
    private ProgressBar progressBar;

    private AppCompatTextView mTextViewEmployeeId;
    private AppCompatTextView mTextViewCoordinator;
    private AppCompatTextView mTextViewAddress;
    private AppCompatTextView mTextViewAddress2;
    /**
     * The phone header views hold the phone type label parsed from each server value, which is the
     * text before ": ". updateProfile sends their text as phoneType1 to phoneType3, and the
     * validation sheet appends it to phone error messages.
     */
    private AppCompatTextView phone1HeaderTv;
    private AppCompatTextView phone2HeaderTv;
    private AppCompatTextView phone3HeaderTv;
    /**
     * Acts as the save button. The click handler disables it at once, and each validation failure
     * and each request outcome turns it back on.
     */
    private AppCompatTextView saveTv;
    /**
     * Key passed from the save handler to showBottomSheetDialogForValidation. It must equal one of
     * the literal strings compared there, ignoring case, or the sheet text is not set.
     */
    String errorMsg ="";
    /**
     * Snapshot of the four inputs taken when save is tapped. updateProfile sends these values, not
     * the live field text, and copies them into the baselines on success.
     */
    String mEmailId,mPhoneTypeOne,mPhoneTypeTwo,mPhoneTypeThree;

    /**
     * Baselines from the last profile load or successful save. phone2Val and phone3Val hold the
     * raw server strings, including the type label and ": ", and are read by the text watchers.
     * phone2FirstVal and phone3FirstVal hold only the number part and are read by the save
     * handler's no-changes check.
     */
    String emailVal ="", phone2Val="", phone3Val="",phone2FirstVal="",phone3FirstVal="";


    /**
     * Shared by hitProfileApi and updateProfile. Each call replaces the field, and each callback
     * dismisses whichever dialog the field holds when the callback runs.
     */
    ProgressDialog progressDialog;

    /**
     * Stored mode read once in onViewCreated. onNetworkConnectionChanged compares it, ignoring
     * case, with "Online" and "Offline". Later writes to the stored mode do not update this field.
     */
    String mode;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity callbacks reach this
     * fragment only while it is resumed.
     */
    ConnectivityReceiver connectivityReceiver=new ConnectivityReceiver();

    /**
     * Kept so a later connectivity change can check whether a popup is already showing. Both stay
     * null until internetConnectivityPopUp first runs.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;

    /**
     * Static so that any cancelAllTimers can reach it by class name alongside the other screens'
     * timers. Each run of onViewCreated replaces it with a new timer.
     */
    public static CountDownTimer detailsTimer;
    /**
     * Static flag that onViewCreated resets to false. While it is true, the watchers, onResume and
     * onUserInteraction do not restart detailsTimer. Within this class it is never set to true.
     */
    public static boolean sessionExpired = false;

    /**
     * Session length in seconds. It is multiplied by 1000 for both the countdown and the
     * background delay, so a stored "300" gives 300000 ms.
     */
    int sessionTime = 0;

    /**Session Time*/
    final Handler handler = new Handler();
    /**
     * Connectivity state captured once in onViewCreated. onNetworkConnectionChanged picks the "ON"
     * or "OFF" path by comparing each new state with this starting value, and the value never
     * changes afterwards.
     */
    boolean initialInternetConnection;
    /**
     * Set only by sessionTimedOutPopUp. Once it is true, the countdown is never restarted and
     * onPause stops scheduling the background timeout.
     */
    boolean sessionTimedOut = false;


    /**
     * Only inflates the layout. All view lookup and wiring happen in onViewCreated, after the view
     * exists.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_details, container, false);
    }

    /**
     * The order of steps matters. The timer must exist before the watchers that restart it are
     * attached, and hitProfileApi runs last so that its setText calls already pass through those
     * watchers.
     */
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the soft keyboard from opening on its own when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSessionManager = new SessionManager(getActivity());
        // The mode is read here once and kept in the mode field for the connectivity logic.
        HashMap<String, String> map = mSessionManager.getMode();
        mode = map.get("mode");

        // The stored session time is a string in seconds. When it is null, the default from
        // Constants is used instead.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        else
            sessionTime = Constants.sessionTimeValue;

        // Clears any expiry left on the static flag by an earlier instance, so this new timer can
        // be restarted.
        sessionExpired = false;

        // Counts down sessionTime seconds in one-second ticks. onTick does nothing, and only
        // onFinish has an effect. The timer is built but not started here; onResume starts it.
        detailsTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            // On expiry, every screen's timer is stopped first, this one included, so the timeout
            // popup is the only reaction.
            public void onFinish() {
                detailsTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops any countdown left running by other screens before this screen takes over. This
        // also cancels the detailsTimer just created.
        cancelAllTimers();

        // The snapshot serves as the reference for every later connectivity callback.
        initialInternetConnection = isNetworkConnected();

        ((NavigationActivity)getActivity()).setUserInteractionListener(this);

        // View lookups. Each cast assumes the layout declares these ids with the matching widget
        // types.
        mTextViewEmployeeId = (AppCompatTextView) view.findViewById(R.id.text_view_employee_id);
        mTextViewCoordinator = (AppCompatTextView) view.findViewById(R.id.text_view_coordinator);
        mTextViewAddress = (AppCompatTextView) view.findViewById(R.id.text_view_address);
        mTextViewAddress2 = (AppCompatTextView) view.findViewById(R.id.text_view_address2);
        mEditTextEmailId = (AppCompatEditText) view.findViewById(R.id.edit_text_email_id);
        mEditTextPhone1No = (AppCompatEditText) view.findViewById(R.id.edit_text_phone1);
        mEditTextPhone2No = (AppCompatEditText) view.findViewById(R.id.edit_text_phone2);
        mEditTextPhone3No = (AppCompatEditText) view.findViewById(R.id.edit_text_phone3);

        phone1HeaderTv = (AppCompatTextView) view.findViewById(R.id.phone1HeaderTv);
        phone2HeaderTv = (AppCompatTextView) view.findViewById(R.id.phone2HeaderTv);
        phone3HeaderTv = (AppCompatTextView) view.findViewById(R.id.phone3HeaderTv);

        saveTv = (AppCompatTextView) view.findViewById(R.id.tv_save);

        progressBar = (ProgressBar) view.findViewById(R.id.pbBar_details);

        // This instance replaces the one created from the activity a few lines above.
        mSessionManager = new SessionManager(getContext());

        // The phone 1 watcher only keeps the grey border and restarts the session countdown. It
        // never enables save.
        mEditTextPhone1No.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches apply the same grey border, so the length does not change how
                // phone 1 looks.
                if (s.length() > 0) {
                    mEditTextPhone1No.setBackgroundResource(R.drawable.ic_edit_text_grey_border);

                } else if (s.length() == 0) {
                    mEditTextPhone1No.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                // Every edit counts as activity. The countdown is cancelled and restarted from the
                // full sessionTime unless the session has already timed out or expired.
                detailsTimer.cancel();
                if(!sessionTimedOut && !sessionExpired){
                    detailsTimer.start();
                }
            }
        });

        // The email watcher turns the border green while the field is not empty and may enable
        // save. Emptying the field restores the grey border but does not disable save.
        mEditTextEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEditTextEmailId.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);

                    if(!mEditTextEmailId.getText().toString().equalsIgnoreCase(emailVal) || !mEditTextPhone2No.getText().toString().equalsIgnoreCase(phone2Val) || !mEditTextPhone3No.getText().toString().equalsIgnoreCase(phone3Val))
                    {
                        saveTv.setClickable(true);
                        saveTv.setBackgroundDrawable(getActivity().getDrawable(R.drawable.ic_continue_green_button));
                    }

                } else if (s.length() == 0) {
                    // Clearing the email leaves the save button in whatever state it already had.
                    mEditTextEmailId.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                detailsTimer.cancel();
                if(!sessionTimedOut && !sessionExpired){
                    detailsTimer.start();
                }
            }
        });

        // Same rules as the email watcher, applied to phone 2: green border when not empty, and
        // save is enabled on any difference from the baselines.
        mEditTextPhone2No.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEditTextPhone2No.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);

                    if(!mEditTextEmailId.getText().toString().equalsIgnoreCase(emailVal) || !mEditTextPhone2No.getText().toString().equalsIgnoreCase(phone2Val) || !mEditTextPhone3No.getText().toString().equalsIgnoreCase(phone3Val))
                    {
                        saveTv.setClickable(true);
                        saveTv.setBackgroundDrawable(getActivity().getDrawable(R.drawable.ic_continue_green_button));
                    }

                } else if (s.length() == 0) {
                    mEditTextPhone2No.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }

                detailsTimer.cancel();
                if(!sessionTimedOut && !sessionExpired){
                    detailsTimer.start();
                }
            }
        });

        // Same rules as the email watcher, applied to phone 3.
        mEditTextPhone3No.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEditTextPhone3No.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);

                    if(!mEditTextEmailId.getText().toString().equalsIgnoreCase(emailVal) || !mEditTextPhone2No.getText().toString().equalsIgnoreCase(phone2Val) || !mEditTextPhone3No.getText().toString().equalsIgnoreCase(phone3Val))
                    {
                        saveTv.setClickable(true);
                        saveTv.setBackgroundDrawable(getActivity().getDrawable(R.drawable.ic_continue_green_button));
                    }

                } else if (s.length() == 0) {
                    mEditTextPhone3No.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }


                detailsTimer.cancel();
                if(!sessionTimedOut && !sessionExpired){
                    detailsTimer.start();
                }
            }
        });

        // Tapping save first disables the button so a second tap cannot start another validation
        // or request. Each failing check turns it back on.
        saveTv.setOnClickListener(view1 -> {

            saveTv.setClickable(false);
            saveTv.setEnabled(false);

            // Each flag becomes true when its field is empty or passes its checks. The three
            // checks run independently, so several failures each open their own bottom sheet.
            boolean EmailAlert = false, Phone2Alert = false, Phone3Alert = false ;

            mEmailId = mEditTextEmailId.getText().toString();
            mPhoneTypeOne = mEditTextPhone1No.getText().toString();
            mPhoneTypeTwo = mEditTextPhone2No.getText().toString();
            mPhoneTypeThree = mEditTextPhone3No.getText().toString();

            // An empty email is accepted. A non-empty one must pass isValidEmail.
            if (mEmailId.length() > 0) {
                if (isValidEmail(mEmailId))
                    EmailAlert = true;
                else {
                    errorMsg = "Please provide correct email address";
                    showBottomSheetDialogForValidation();
                    EmailAlert = false;
                    saveTv.setClickable(true);
                    saveTv.setEnabled(true);
                }

            } else
                EmailAlert = true;

            // Phone 2 may be empty. Otherwise it must be exactly 10 characters, with an area code
            // (characters 0 to 2) and an exchange code (characters 3 to 5) outside 1 to 199. For
            // example, "2125550123" gives area 212 and exchange 555 and passes, while "1125550123"
            // fails on area 112. An area code of 000 passes the range test.
            if (mPhoneTypeTwo.length() > 0) {

                // This checks the length of the live field text, which equals mPhoneTypeTwo read
                // just above.
                if (mEditTextPhone2No.getText().toString().length() == 10) {

                    int areaCode = Integer.parseInt(mPhoneTypeTwo.substring(0,3));

                    // The exchange code is checked only after the area code passes, so at most one
                    // phone 2 message appears.
                    if(areaCode >= 1 && areaCode <=199) {
                        errorMsg = "Area Code should not be in between 001 to 199 Phone2";
                        showBottomSheetDialogForValidation();
                        Phone2Alert = false;
                        saveTv.setClickable(true);
                        saveTv.setEnabled(true);
                    }
                    else {
                        int exchangeCode = Integer.parseInt(mPhoneTypeTwo.substring(3,6));

                        if(exchangeCode >= 1 && exchangeCode <=199) {
                            errorMsg = "Exchange Code should not be in between 001 to 199 Phone2";
                            showBottomSheetDialogForValidation();
                            saveTv.setClickable(true);
                            saveTv.setEnabled(true);
                            Phone2Alert = false;
                        }
                        else
                            Phone2Alert = true;
                    }
                }
                else {
                    // The length failure uses the key "Phone2Length", which the bottom sheet turns
                    // into the header label followed by the 10-digit message.
                    errorMsg = "Phone2Length";
                    showBottomSheetDialogForValidation();
                    Phone2Alert = false;
                    saveTv.setClickable(true);
                    saveTv.setEnabled(true);
                }

            }
            else
                Phone2Alert = true;


            // Phone 3 follows the same rules as phone 2: empty is accepted, otherwise 10
            // characters with area and exchange codes outside 1 to 199.
            if (mPhoneTypeThree.length() > 0) {

                if (mEditTextPhone3No.getText().toString().length() == 10) {

                    int areaCode = Integer.parseInt(mPhoneTypeThree.substring(0,3));

                    if(areaCode >= 1 && areaCode <=199) {
                        errorMsg = "Area Code should not be in between 001 to 199 Phone3";
                        showBottomSheetDialogForValidation();
                        Phone3Alert = false;
                        saveTv.setClickable(true);
                        saveTv.setEnabled(true);
                    }
                    else {
                        int exchangeCode = Integer.parseInt(mPhoneTypeThree.substring(3,6));

                        if(exchangeCode >= 1 && exchangeCode <=199) {
                            errorMsg = "Exchange Code should not be in between 001 to 199 Phone3";
                            showBottomSheetDialogForValidation();
                            saveTv.setClickable(true);
                            saveTv.setEnabled(true);
                            Phone3Alert = false;
                        }
                        else
                            Phone3Alert = true;
                    }

                } else {
                    errorMsg = "Phone3Length";
                    showBottomSheetDialogForValidation();
                    Phone3Alert=false;
                    saveTv.setClickable(true);
                    saveTv.setEnabled(true);
                }

            } else
                Phone3Alert = true;

            // The request goes ahead only when all three checks passed. Phone 1 is never checked.
            if(EmailAlert && Phone2Alert && Phone3Alert){

                // Compares the trimmed field text with the baselines, ignoring case. If nothing
                // changed, the "NoChanges" sheet shows and no request is sent. On this path the
                // button stays disabled until updateProfile's callback turns it back on.
                if(emailVal.equalsIgnoreCase(mEditTextEmailId.getText().toString().trim()) && phone2FirstVal.equalsIgnoreCase(mEditTextPhone2No.getText().toString().trim()) && phone3FirstVal.equalsIgnoreCase(mEditTextPhone3No.getText().toString().trim())){
                    saveTv.setClickable(true);
                    saveTv.setEnabled(true);
                    errorMsg = "NoChanges";
                    showBottomSheetDialogForValidation();
                }
                else
                   updateProfile();
            }

        });

        // Starts after all listeners are attached, so filling the fields from the response also
        // runs the watchers and restarts the countdown.
        hitProfileApi();

    }

    /**
     * Rejects null or empty input before applying Android's EMAIL_ADDRESS pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Posts the snapshot taken by the save handler as a JSON string, together with the session id.
     * On HTTP 200 it moves the email and phone 2/3 baselines to the saved values, so tapping save
     * again without edits reports no changes.
     */
    private void updateProfile() {

        // The loading dialog stays up until a callback dismisses it, or stays if no request is
        // sent.
        progressDialog = CommonUtils.showLoadingDialog(getActivity());

        // The session id in the request comes from this local instance, while the null check below
        // reads mSessionManager.
        SessionManager sessionManager = new SessionManager(getContext());

        // The phone types come from the header labels parsed on load, not from user input, so they
        // are sent back unchanged.
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("dcsId", mSessionManager.getKeyDcsId());
            paramObject.put("email", mEmailId);
            paramObject.put("phoneType1", phone1HeaderTv.getText().toString());
            paramObject.put("phoneType2", phone2HeaderTv.getText().toString());
            paramObject.put("phoneType3", phone3HeaderTv.getText().toString());
            paramObject.put("phone1", mPhoneTypeOne);
            paramObject.put("phone2", mPhoneTypeTwo);
            paramObject.put("phone3", mPhoneTypeThree);

        } catch (JSONException e) {
            // A JSON error is only printed, and the object built so far is still sent.
            e.printStackTrace();
        }

        // The body goes to ApiService as a plain string, not as a JSON request body object.
        String params = paramObject.toString();

        // With no stored session id, nothing is sent and the user is routed to login.
        if (mSessionManager.getKeySessionId() != null) {
            ServiceGenerator.createService(ApiService.class).updateProfile(params, sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Dismissed before the isAdded check so the dialog does not outlive a detached
                    // fragment.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Stops here once the fragment is detached, because the code below needs
                    // getActivity() and the views.
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        int statusCode = response.code();
                        // Only status 200 runs the success path.
                        if (statusCode == 200) {
                            try {

                                Toast.makeText(getActivity(), getActivity().getString(R.string.profile_updated_successfully), Toast.LENGTH_LONG).show();

                                // Turned back on so further edits can be saved.
                                saveTv.setClickable(true);
                                saveTv.setEnabled(true);

                                // For example, saving phone 2 "2125550123" sets phone2FirstVal to
                                // that value, so an unchanged second save hits "NoChanges".
                                // phone2Val and phone3Val keep their values from the load.
                                emailVal = mEmailId;
                                phone2FirstVal = mPhoneTypeTwo;
                                phone3FirstVal = mPhoneTypeThree;

                            } catch (Exception e) {
                            }
                        }

                    } else {

                        // Both 401 and 500 count as an expired session: the user gets the
                        // session-expired toast and openLoginActivity clears the stored session.
                        if(response.code() == 401 || response.code() == 500)
                        {
                            Toast.makeText(getContext(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            saveTv.setClickable(true);
                            saveTv.setEnabled(true);
                        }
                        else {
                            Toast.makeText(getContext(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            saveTv.setClickable(true);
                            saveTv.setEnabled(true);
                        }

                    }
                }

                // A transport failure only dismisses the dialog and turns save back on. No message
                // is shown.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    saveTv.setClickable(true);
                    saveTv.setEnabled(true);
                }
            });
        } else {
            // Same handling as an expired session: toast, then login.
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();

            openLoginActivity();
            saveTv.setClickable(true);
            saveTv.setEnabled(true);
        }
    }

    /**
     * Fetches the profile by dcsId and session id, fills the address lines, employee id,
     * coordinator, email and the three phones, and sets the baselines that the watchers and the
     * save check use.
     */
    private void hitProfileApi() {

        // Shown before the session check, so the dialog remains when the else branch routes to
        // login.
        progressDialog = CommonUtils.showLoadingDialog(getActivity());

        if (mSessionManager.getKeySessionId() != null) {
            // The stored dcs id string is parsed to an Integer for the request.
            ServiceGenerator.createService(ApiService.class).getProfileData(Integer.valueOf(mSessionManager.getKeyDcsId()), mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {

                        try {
                            // The body is parsed into a JSONObject and then copied once more
                            // through its string form, so search and info hold the same content.
                            JSONObject search = new JSONObject(response.body().toString());
                            JSONObject info = new JSONObject(search.toString());
                            // getString throws JSONException when any of these five keys is
                            // missing. The catch below then skips the rest of the fill, including
                            // email, phones and name.
                            String zipCode = info.getString("zipCode");
                            String cityName = info.getString("city");
                            String streetName = info.getString("street");
                            String employeeName = info.getString("name");

                            String stateName = info.getString("state");
                            // With street S, city C, state T and zip Z, line one reads "S, C, "
                            // and line two "T, Z".
                            String addressOne = streetName + ", " + cityName + ", ";
                            String addressTwo = stateName + ", " + zipCode;

                            mTextViewAddress.setText(addressOne);
                            mTextViewAddress2.setText(addressTwo);

                            // The literal string "null", ignoring case, is treated like a missing
                            // email: the field and the baseline are cleared. Otherwise
                            // setSelection puts the cursor after the loaded text.
                            if(info.has("email")){
                                if(info.getString("email").equalsIgnoreCase("null")){
                                    mEditTextEmailId.setText("");
                                    emailVal="";
                                }
                                else {
                                    mEditTextEmailId.setText(info.getString("email"));
                                    mEditTextEmailId.setSelection(mEditTextEmailId.getText().length());
                                    emailVal= info.getString("email");
                                }
                            }
                            else {
                                mEditTextEmailId.setText("");
                                emailVal="";
                            }

                            // A missing enterpriseId or coordinator shows the not_available string
                            // instead.
                            if (info.has("enterpriseId")) {
                                String employeeId = info.getString("enterpriseId");
                                mTextViewEmployeeId.setText(employeeId);
                            } else {
                                mTextViewEmployeeId.setText(R.string.not_available);
                            }

                            if (info.has("coordinator")) {
                                String extractedCoordinator = info.getString("coordinator");
                                mTextViewCoordinator.setText(extractedCoordinator);
                            } else {
                                mTextViewCoordinator.setText(R.string.not_available);
                            }

                            // Phone values arrive as "Type: number", and splitting on ": " gives
                            // the header and the number. For "Home: 2125550123", the header
                            // becomes "Home" and the field "2125550123". An empty value leaves
                            // both views as they are, and phone 1 sets no baseline.
                            if (info.has("phone1")) {
                                String phone1 = info.getString("phone1");

                                if (phone1.length() > 0) {
                                    // The number part must follow the first ": ", because array[1]
                                    // is read without a length check.
                                    String[] array = phone1.split(": ");

                                    phone1HeaderTv.setText(array[0]);

                                    // A number part of "null" leaves the field empty.
                                    if(array[1].equalsIgnoreCase("null")){
                                        mEditTextPhone1No.setText("");
                                    }
                                    else{
                                        mEditTextPhone1No.setText(array[1]);
                                    }

                                }

                            }

                            // phone2Val takes the whole raw string, label included, before it is
                            // split.
                            if (info.has("phone2")) {
                                String phone2 = info.getString("phone2");
                                phone2Val = phone2;

                                if (phone2.length() > 0) {
                                    String[] array = phone2.split(": ");

                                    phone2HeaderTv.setText(array[0]);

                                    if(array[1].equalsIgnoreCase("null")){
                                        mEditTextPhone2No.setText("");
                                    }
                                    else{
                                        mEditTextPhone2No.setText(array[1]);
                                        // phone2FirstVal is set only for a real number. When the
                                        // number is "null" or the key is missing, it keeps its
                                        // earlier value, which starts as "".
                                        phone2FirstVal = array[1];

                                    }

                                }
                            }
                            else
                                phone2Val ="";

                            // Phone 3 uses the same parsing and baseline rules as phone 2.
                            if (info.has("phone3")) {
                                String phone3 = info.getString("phone3");
                                phone3Val = phone3;

                                if (phone3.length() > 0) {
                                    String[] array = phone3.split(": ");

                                    phone3HeaderTv.setText(array[0]);

                                    if(array[1].equalsIgnoreCase("null")){
                                        mEditTextPhone3No.setText("");
                                    }
                                    else{
                                        mEditTextPhone3No.setText(array[1]);
                                        phone3FirstVal = array[1];
                                    }

                                }
                            }
                            else
                                phone3Val ="";

                            // Writes the name into NavigationActivity's static field and static
                            // toolbar view, so the toolbar shows it. An empty name leaves the
                            // toolbar unchanged.
                            if (employeeName.length() > 0) {
                                NavigationActivity.employeeName = employeeName;
                                NavigationActivity.mTvNameToolbar.setText(employeeName);
                                NavigationActivity.mTvNameToolbar.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            // A parse error is only printed, and any fields not yet filled keep
                            // their current text.
                            e.printStackTrace();
                        }
                    }
                    else {

                        // The error handling matches updateProfile: 401 and 500 lead to login, and
                        // any other code shows a generic toast. requireActivity is reached only
                        // after the isAdded check above.
                        if(response.code() == 401 || response.code() == 500)
                        {
                            Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        else {
                            Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    }
                }

                // A transport failure only removes the loading dialog, so the fields stay empty
                // and no message is shown.
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


            });
        } else {
            // With no session id, the profile is never requested and the user goes straight to
            // login.
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }

    }

    /**
     * Ends the session from this screen: stops every timer, wipes the values held by
     * SessionManager's shared editor, opens LoginActivity, finishes the host activity and flags
     * NavigationActivity.
     */
    private void openLoginActivity() {
        // Timers are cancelled first so that no countdown can fire its own timeout popup after the
        // user has been sent to login.
        cancelAllTimers();
        //To logout of session
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        // Needs an attached activity. Callers reach this from callbacks that have checked isAdded,
        // or from dialog buttons.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();

        // Set after finish() has been called. This is NavigationActivity's flag, not this class's
        // sessionExpired.
        NavigationActivity.sessionExpired = true;
    }

    /**
     * Restarts the countdown from full length on return, drops any background timeout posted by
     * onPause, and registers for connectivity changes.
     */
    public void onResume() {
        super.onResume();
        // Other screens' timers are cancelled before this one starts, so only detailsTimer counts
        // down while this screen is shown.
        if(!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            detailsTimer.start();
        }
        // Cancels the delayed timeout that onPause may have posted when the app went to the
        // background.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Set to "true" so that onNetworkConnectionChanged ignores the first callback that follows
        // the registration below.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The matching unregister is in onPause.
        getContext().registerReceiver(connectivityReceiver, intentFilter);
        // Hands this fragment to MyApplication as its connectivity listener.
        MyApplication.getInstance().setConnectivityListener(this);
    }


    /**
     * Turns an errorMsg key into localized text in a bottom sheet. The phone messages include the
     * phone's header label, so the user can see which number is wrong.
     */
    private void showBottomSheetDialogForValidation() {
        // Inflated with a null parent because the BottomSheetDialog sets it as its content view
        // below.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
        AppCompatTextView alertTv = bottomSheetView.findViewById(R.id.alertTv);
        AppCompatTextView okayTv = bottomSheetView.findViewById(R.id.okayTv);

        // Area and exchange messages put the label after the text. For example, the area-code
        // string followed by the phone 2 header.
        if(this.errorMsg.equalsIgnoreCase("Area Code should not be in between 001 to 199 Phone2")){
            alertTv.setText(getString(R.string.area_code_should_not_be_in_between) + phone2HeaderTv.getText().toString());
        }
        else if(this.errorMsg.equalsIgnoreCase("Exchange Code should not be in between 001 to 199 Phone2")){
            alertTv.setText(getString(R.string.exchange_code_should_not_be_inbetween) + phone2HeaderTv.getText().toString());
        }
        else if(this.errorMsg.equalsIgnoreCase("Area Code should not be in between 001 to 199 Phone3")){
            alertTv.setText(getString(R.string.area_code_should_not_be_in_between) + phone3HeaderTv.getText().toString());
        }
        else if(this.errorMsg.equalsIgnoreCase("Exchange Code should not be in between 001 to 199 Phone3")){
            alertTv.setText(getString(R.string.exchange_code_should_not_be_inbetween) + phone3HeaderTv.getText().toString());
        }
        else if(this.errorMsg.equalsIgnoreCase("Please provide correct email address")){
            alertTv.setText(R.string.please_provide_valid_email_address);
        }
        else if(this.errorMsg.equalsIgnoreCase("Phone2Length")){
            // The length messages put the label first, followed by the 10-digit text.
            alertTv.setText(phone2HeaderTv.getText().toString() + getString(R.string.number_should_be_10_digits));
        }
        else if(this.errorMsg.equalsIgnoreCase("Phone3Length")){
            alertTv.setText(phone3HeaderTv.getText().toString() + getString(R.string.number_should_be_10_digits));
        }
        else if(this.errorMsg.equalsIgnoreCase("NoChanges")){
            alertTv.setText(R.string.no_changes_made);
        }

        // Okay only closes the sheet. The save button was already turned back on by the caller.
        okayTv.setOnClickListener(view -> {
            mBottomSheetDialog.dismiss();
        });

        // A new dialog is built on each call, so two failed checks in one save show two sheets.
        mBottomSheetDialog.setContentView(bottomSheetView);
        mBottomSheetDialog.show();

    }

    /**
     * The first callback after onResume is ignored. Later calls compare the new state with
     * initialInternetConnection. Regaining the network on a screen that started offline offers the
     * "ON" popup, but only when the stored mode is Offline and its type is Automatic. Losing the
     * network on a screen that started online, with the mode Online, shows "OFF" and stores
     * Offline/Automatic. The other two cases only close a popup that is showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // IS_FIRST_TIME is a static string on NavigationActivity, so the first callback is
        // swallowed only once per onResume.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {

            // A connected callback is handled by the "ON" path.
            if (isConnected) {
                if (!initialInternetConnection) {

                    // The offline mode type is read fresh from storage on each connect, unlike
                    // mode, which is the value from view creation.
                    HashMap<String, String> map  = mSessionManager.getOfflineModeType();
                    String offlineModeType = map.get("offlineModeType");

                    // Once a popup exists, a new one is built only if it is not already showing,
                    // so dialogs do not stack.
                    if(internetBuilder != null && internetDialog != null)
                    {
                        if(!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic"))
                            internetConnectivityPopUp("ON");
                    }
                    else {
                        if(mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic"))
                            internetConnectivityPopUp("ON");
                    }

                } else {
                    // The screen started online, so regaining the network only closes a popup that
                    // is showing.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing())
                            internetDialog.dismiss();
                    }
                }
            } else {
                // A disconnected callback is handled by the "OFF" path.
                if (initialInternetConnection) {

                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // Only the stored mode changes here. The mode field keeps the value
                            // read in onViewCreated.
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

                    // The screen started offline, so losing the network again only closes a popup
                    // that is showing.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing())
                            internetDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds a new non-cancelable dialog on every call and stores it in internetBuilder and
     * internetDialog. With "ON", both OK and Continue show: OK stores mode Online and logs out to
     * LoginActivity, while Continue only closes the dialog. With "OFF", Continue is hidden, so OK
     * and the logout are the only way out.
     */
    private void internetConnectivityPopUp(String type) {

        // A new builder replaces the previous one, so the fields always refer to the most recent
        // popup.
        internetBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View setInternetPopupView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(setInternetPopupView);
        internetDialog = internetBuilder.create();

        // show() throws BadTokenException when the activity window is gone. The exception is
        // ignored so the setup below still runs.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        // Neither back nor outside touches close the dialog, so the user must pick a button.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = setInternetPopupView.findViewById(R.id.okTv);
        AppCompatTextView continueTv = setInternetPopupView.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = setInternetPopupView.findViewById(R.id.tv_cpopup_heading);

        // The type check is case-insensitive. Any value other than "ON" is treated as "OFF".
        if (type.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }

        // For "ON", OK saves Online mode before openLoginActivity clears the SessionManager
        // editor.
        okTv.setOnClickListener(view -> {
            if (type.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue keeps the current session and mode.
        continueTv.setOnClickListener(view -> {
            internetDialog.dismiss();

        });

    }

    /**
     * Unregisters the receiver. If the app's task is no longer in front, it also schedules the
     * background timeout through startHandler. Moving to another screen of this app does not
     * schedule it.
     */
    public void onPause() {
        super.onPause();
        // connectivityReceiver is created with the field, so it is never null here.
        if (connectivityReceiver != null) {
            getContext().unregisterReceiver(connectivityReceiver);
        }

        // Once the session has timed out, no background timeout is scheduled.
        if(!sessionTimedOut) {
            // Called during onPause, when the host activity is still attached.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // detailsTimer is static, so this cancels whatever timer the field holds, which may belong
        // to a newer instance of this fragment.
        if (detailsTimer != null) {
            detailsTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Delegates to CheckConnectivity.checkNow with the host activity.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getActivity());
    }

    /**
     * Ends the session before the user sees anything: it stops the timers, flags
     * NavigationActivity, clears the stored session and sets sessionTimedOut so that nothing
     * restarts. The non-cancelable dialog's OK button then goes through openLoginActivity, which
     * clears the editor again and opens login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        // This is NavigationActivity's static flag, separate from this class's sessionExpired.
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // Set before the dialog is built, so later edits and touches cannot restart the countdown
        // even if show() fails.
        sessionTimedOut = true;

        // Needs an attached activity. Both the countdown and the handler can call this after the
        // fragment has paused.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View logoutView = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(logoutView);
        AlertDialog alert = builder.create();

        // A BadTokenException from a window that is gone is ignored. The session is already
        // cleared at this point.
        try {
            alert.show();
        } catch (WindowManager.BadTokenException e) {

        }
        //no matter where you click outside, the dialog will not be cancelled or hidden
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);

        // OK is the only way out of the dialog.
        AppCompatTextView okTv = logoutView.findViewById(R.id.okTv);
        //logout of the  session
        okTv.setOnClickListener(v -> {
            alert.dismiss();
            openLoginActivity();
        });

    }

    /**
     * Reads the top activity of the most recent task, using the deprecated getRunningTasks with a
     * limit of one. It returns true when that activity's package differs from this app's package.
     * An empty list returns false.
     */
    private boolean isApplicationBroughtToBackground(){
        ActivityManager am = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty())
        {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Only the package is compared, so a different activity from this app on top still
            // counts as foreground.
            if (!topActivity.getPackageName().equals(getActivity().getPackageName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a one-shot timeout that runs after sessionTime seconds, using the value sessionTime
     * holds at posting time. onResume and onDestroy remove it.
     */
    private void startHandler(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The runnable reads the stored session time again, but by then the delay has
                // already passed, so the new value only updates the field.
                if(mSessionManager != null && mSessionManager.getKeySessionTime() != null)
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                else
                    sessionTime = Constants.sessionTimeValue ;
                // Shows the timeout popup on the main thread, because the Handler was created on
                // the thread that built the fragment.
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }


    public void onStop() {
        super.onStop();
    }


    /**
     * Cancels every listed static timer that is not null, across these activities and fragments,
     * this fragment's detailsTimer included, so the caller can then start only its own countdown.
     * The fields keep their timer objects, so a later start() reuses them.
     */
    private void cancelAllTimers(){
        if(NavigationActivity.navigationTimer != null)
            NavigationActivity.navigationTimer.cancel();
        if(POCVerificationConditionActivity.pocverificationTimer != null)
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        if(GroupedServicesActivity.groupedTimer != null)
            GroupedServicesActivity.groupedTimer.cancel();
        if(ConsecutiveServicesActivity.consecutiveTimer != null)
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        if(ConsecutiveClockOutActivity.consecutiveClockOutTimer != null)
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        if(MultipleTasksActivity.multipletaskTimer != null)
            MultipleTasksActivity.multipletaskTimer.cancel();
        if(NextTransactionActivity.nextTransactionTimer != null)
            NextTransactionActivity.nextTransactionTimer.cancel();
        if(NonClientVisitActivity.nonclientshiftTimer != null)
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        if(ReportUnsheduleVisitActivty.reportUnscheduledTimer != null)
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        if(TasksActivity.tasksTimer != null)
            TasksActivity.tasksTimer.cancel();
        if(QuestionsActivity.progressNotesTimer != null)
            QuestionsActivity.progressNotesTimer.cancel();
        if(VisitDetailsSummaryActivity.visitSummaryTimer != null)
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        if(VisitDetailsSignatureActivity.signaturesTimer != null)
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        if(AlertDetailsActivity.alertdetailsTimer != null)
            AlertDetailsActivity.alertdetailsTimer.cancel();
        if(CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null)
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        if(CarePlanDetailsActivity.carePlanDetailsTimer != null)
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        if(ConsumedHoursActivity.consumedHoursTimer != null)
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        if(CreateAvailabilityActivity.createAvailabilityTimer != null)
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        if(CreateExceptionActivity.createExceptionTimer != null)
            CreateExceptionActivity.createExceptionTimer.cancel();
        if(EditPunchesActivity.editPunchesTimer != null)
            EditPunchesActivity.editPunchesTimer.cancel();
        if(MapsActivity.mapTimer != null)
            MapsActivity.mapTimer.cancel();
        if(POCVisitVerificationActivity.pocVisitVerificationTimer != null)
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        if(PostAMessageActivity.postamessageTimer != null)
            PostAMessageActivity.postamessageTimer.cancel();
        if(SearchEditPunchesActivity.searchEditPunchesTimer != null)
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        if(SearchMessagesActvity.searchMessagesTimer != null)
            SearchMessagesActvity.searchMessagesTimer.cancel();
        if(SearchScheduleActivity.searchSchedulesTimer != null)
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        if(SingleTaskAuthentication.singleTaskAuthenticationTimer != null)
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        if(UpdateAvailibiltyActivity.updateAvailabilityTimer != null)
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        if(UpdatePreferencesActivity.updatePreferencesTimer != null)
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        if(WeeklySignatureActivity.weeklySignatureTimer != null)
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        if(WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null)
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        if(AlertsFragment.alertsTimer != null)
            AlertsFragment.alertsTimer.cancel();
        if(SearchAlertActivity.searchAlertTimer != null)
            SearchAlertActivity.searchAlertTimer.cancel();
        if(AvailabiltyFragment.availabilityTimer != null)
            AvailabiltyFragment.availabilityTimer.cancel();
        if(CertificationFragment.certificationsTimer != null)
            CertificationFragment.certificationsTimer.cancel();
        // Cancels this fragment's own timer as well, which is why onResume calls this method
        // before it starts detailsTimer.
        if(DetailFragment.detailsTimer != null)
            DetailFragment.detailsTimer.cancel();
        if(PreferencesFragment.preferencesTimer != null)
            PreferencesFragment.preferencesTimer.cancel();
        if(ScheduleExceptionFragment.scheduleExceptionsTimer != null)
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        if(WeeklyTimeCardActivity.weeklyTimeCardTimer != null)
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        if(WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null)
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        if(MessageFragment.messagesTimer != null)
            MessageFragment.messagesTimer.cancel();
        if(WhatsNewFragment.whatsNewTimer != null)
            WhatsNewFragment.whatsNewTimer.cancel();

        if(EditMileageActivity.editMileageTimer != null)
            EditMileageActivity.editMileageTimer.cancel();

        if(EditProgressNotesActivity.editProgressNotesTimer != null)
            EditProgressNotesActivity.editProgressNotesTimer.cancel();

        if(VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null)
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();

        if(ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null)
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();

        if(OpenSchedulesFragment.openSchedulesTimer != null)
            OpenSchedulesFragment.openSchedulesTimer.cancel();

        if(PSLocationActivity.psLocationTimer!= null)
            PSLocationActivity.psLocationTimer.cancel();

        if(SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null)
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();

        if(OfflineProgressNotesActivity.offlineProgressNotesTimer != null)
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();

        if(EditTasksActivity.editTasksTimer != null)
            EditTasksActivity.editTasksTimer.cancel();

        if(DCSBannerActivity.dcsBannerTimer != null)
            DCSBannerActivity.dcsBannerTimer.cancel();

        if(SubscriberToShiftsActivity.subscriberShiftTimer != null)
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();

        if(StatusBannerFragment.statusBannerTimer != null)
            StatusBannerFragment.statusBannerTimer.cancel();

    }


    /**
     * Forces the font scale to 1 and makes scaledDensity equal density, so text size ignores the
     * system font-size setting. For example, a density of 2.0 gives a scaledDensity of 2.0
     * whatever the user chose.
     */
    @SuppressLint("WrongConstant")
    public void adjustFontScale(Configuration configuration) {
        // This changes the caller's Configuration object in place before it is applied.
        configuration.fontScale = 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // scaledDensity is recomputed after getMetrics has refilled the metrics from the default
        // display.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applied to the activity's base context resources through the deprecated
        // updateConfiguration, so views inflated afterwards use the new scale.
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    /**
     * Called through NavigationActivity's listener, registered in onViewCreated, whenever the user
     * touches the host activity.
     */
    @Override
    public void onUserInteraction() {
        // Each touch restarts the countdown from the full sessionTime. Once the session has ended,
        // it only cancels the timer.
        detailsTimer.cancel();
        if(!sessionTimedOut && !sessionExpired){
            detailsTimer.start();
        }
    }

}
