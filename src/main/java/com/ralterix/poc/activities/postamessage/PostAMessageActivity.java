/*
 * Lets the user pick an office and post a text message to it on the server, while running a
 * per-screen session countdown. onCreate builds the countdown, then loads the office list. When no
 * home office is stored, the profile is fetched first, its office is saved, and the list is loaded
 * after that. It also wires up the office picker, the text watcher, save and back. Save sends
 * dcsId, officeId and message as JSON; on success it resets the message values in Util, asks the
 * message list to refresh through Refresh and closes. Any touch or keystroke restarts the
 * countdown; when it expires, all stored preferences are cleared and the user is sent to login.
 * Connectivity changes can show a popup and switch the stored mode between Online and Offline.
 */
package com.ralterix.poc.activities.postamessage;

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
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostAMessageActivity extends AppCompatActivity implements
    ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static so the picker can call back into this screen. It is assigned in onCreate before
     * getPsList can build the picker, and it is passed to the picker's constructor there.
     */
    public static ReportScheduleVisitMainSpinner.onitemsSelected selctmainRunschedule;
    RelativeLayout backLayout;
    AppCompatEditText mMessage;
    AppCompatTextView mSave;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    ProgressDialog progressDialog;
    AppCompatTextView mSelected;
    String errorMsg = "";
    LinearLayout msgLayoutBg;
    LinearLayout mLinearLayout;
    String mode;
    SessionManager mSessionManager;

    /**
     * Taken from the static MessageFragment.refreshingData at creation time. When it is null, a
     * successful save still shows the server's reply but the screen does not finish.
     */
    Refresh callback;
    /**
     * Offices parsed from the server, each with a display name of the form "name (code)". Office
     * selection matches the picker text against these display names.
     */
    ArrayList<ReportaScheduleResponse> list;
    ReportScheduleVisitMainSpinner reportUnscheduledVIsitSpinnerOne;
    /**
     * Id of the chosen office; 0 means none is chosen, and save refuses to send while it is not
     * above 0.
     */
    int officeid = 0;
    /**
     * Runs the delayed timeout posted by startHandler while the app is in the background; onResume
     * removes anything still pending on it.
     */
    final Handler handler = new Handler();

    // session timeout in seconds
    int sessionTime;

    /**
     * Static so the cancelAllTimers loop of any screen, including this one, can stop this
     * countdown.
     */
    public static CountDownTimer postamessageTimer;
    /**
     * Reset to false in onCreate; while true, neither typing nor touching restarts the countdown.
     */
    public static boolean sessionExpired;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Connectivity at creation time. onNetworkConnectionChanged compares each later change against
     * it to decide which popup, if any, to show.
     */
    boolean initialInternetConnection;
    /**
     * Set once the timeout popup appears, so later interaction, resume or pause cannot restart a
     * timer.
     */
    boolean sessionTimedOut = false;

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postmessage);

        // The status bar colour calls need API 21, which is why onCreate carries RequiresApi for
        // LOLLIPOP.
        Window window = PostAMessageActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(PostAMessageActivity.this, R.color.colorImageViewTintBlack));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mSessionManager = new SessionManager(PostAMessageActivity.this);
        // The mode is read once here, and onNetworkConnectionChanged later compares this stored
        // value against "Online" and "Offline".
        mode = mSessionManager.getMode().get("mode");

        // The stored session time is a string of seconds, parsed with parseInt. When no value is
        // stored, the app-wide default is used.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;

        // The countdown length is in milliseconds. For example, a stored "900" gives 900 * 1000 =
        // 900000 ms, ticking every 1000 ms. onTick is empty, so only the finish matters.
        postamessageTimer = new CountDownTimer(sessionTime * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // On expiry this timer and every other screen's timer are stopped before the
                // timeout popup clears the session, so no second popup can start from another
                // screen.
                postamessageTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }

        };

        // Stops any countdown left running by earlier screens. This screen's own countdown is
        // started in onResume, not here.
        cancelAllTimers();

        // Connectivity is captured before any callback can run, so later changes compare against
        // the state at launch.
        initialInternetConnection = isNetworkConnected();

        backLayout = findViewById(R.id.backLayout);
        mSave = findViewById(R.id.postaMsgTv);
        mSelected = findViewById(R.id.pm_selected);
        mMessage = findViewById(R.id.messageEt);
        msgLayoutBg = findViewById(R.id.msgLayoutBg);
        mLinearLayout = findViewById(R.id.PmSpinnerll);
        callback = MessageFragment.refreshingData;
        list = new ArrayList<>();
        // Without a stored home office, getHomeData fetches the profile, saves its office and then
        // calls getPsList, showing its own loading dialog. Otherwise the dialog is shown here and
        // the office list is loaded directly.
        if (new SessionManager(getApplicationContext()).getKeyHomeOffice() == null) {
            getHomeData();
        } else {
            progressDialog = CommonUtils.showLoadingDialog(this);
            getPsList();
        }

        // The picker object only exists once getPsList has received a successful response. The
        // list-size check keeps a tap before that, or a tap after an empty response, to a toast.
        mLinearLayout.setOnClickListener(view -> {
            if (list.size() > 0) {

                reportUnscheduledVIsitSpinnerOne.showSpinnerDialog();
            } else {
                Toast.makeText(PostAMessageActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();

            }
        });

        mMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The border turns green while there is text and grey when the field is emptied.
                // Length is never negative, so the else-if covers every remaining case.
                if (editable.length() > 0) {
                    msgLayoutBg.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                } else if (editable.length() == 0) {
                    msgLayoutBg.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
                // Typing counts as activity: the countdown restarts from its full length unless
                // the session has already ended by timeout or expiry.
                postamessageTimer.cancel();
                if (!sessionTimedOut && !sessionExpired) {
                    postamessageTimer.start();
                }
            }
        });
        // The chosen text is compared case-insensitively against every display name. When several
        // match, the last one's id wins; with no match, the previous officeid is kept but the
        // label still changes.
        selctmainRunschedule = (selectedItemText, position) -> {
            mSelected.setText(selectedItemText);
            for (int i = 0; i < list.size(); i++) {
                if (selectedItemText.equalsIgnoreCase(list.get(i).getName())) {
                    // The id copied here is what saveMessage sends as officeId.
                    officeid = list.get(i).getId();
                    mLinearLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                }
            }
        };
        // The loading dialog is shown before validation. When validation fails,
        // showBottomSheetDialogForValidation dismisses it again.
        mSave.setOnClickListener(view -> {
            CommonUtils.hideKeyboardFrom(PostAMessageActivity.this, mSave);
            progressDialog = CommonUtils.showLoadingDialog(PostAMessageActivity.this);
            // The office is checked first, so when both the office and the message are missing
            // only the office prompt appears. For example, officeid 0 with text "hi" sets errorMsg
            // to "OfficeId".
            if (officeid > 0) {
                // Only an empty field is rejected; a message made only of spaces still has a
                // length above 0 and is sent.
                if (mMessage.getText().toString().length() > 0) {
                    saveMessage();
                } else {
                    errorMsg = "Message";
                    showBottomSheetDialogForValidation();
                }
            } else {
                errorMsg = "OfficeId";
                showBottomSheetDialogForValidation();
            }

        });
        // Timers are stopped before finishing, so no countdown from this or another screen fires
        // after the user leaves.
        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });

    }


    /**
     * Builds the request body and posts it with the stored session id. Without a session id
     * nothing is sent and the user is sent to login instead.
     */
    private void saveMessage() {
        SessionManager mSessionManager = new SessionManager(this);

        if ((mSessionManager.getKeySessionId() != null)) {
            JSONObject mSaveJsonObject = new JSONObject();
            try {
                // put only throws for invalid numbers such as NaN, so in practice all three fields
                // are set before the body is serialised.
                mSaveJsonObject.put("dcsId", mSessionManager.getKeyDcsId());
                mSaveJsonObject.put("officeId", officeid);
                mSaveJsonObject.put("message", mMessage.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body travels as a serialised JSON string rather than an object, alongside the
            // session id.
            String stringSaveObj = mSaveJsonObject.toString();
            ApiService apiInterface = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> call = apiInterface.saveMessages(stringSaveObj, mSessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The loading dialog comes from the save click and is dismissed on every
                    // response branch before the result is handled.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // Of the successful codes only 200 is acted on. Any other 2xx code just
                        // closes the dialog and leaves the screen open.
                        if (response.code() == 200) {
                            JSONObject result;
                            try {
                                // The body must be a JSON object with a string "result"; that text
                                // is shown to the user as the confirmation. A parse error is only
                                // printed, so the screen stays open.
                                result = new JSONObject(response.body().toString());

                                String mMessage = result.getString("result");
                                Toast.makeText(PostAMessageActivity.this, mMessage, Toast.LENGTH_SHORT).show();
                                // Both stored message values in Util are reset to 0 before the
                                // list refreshes.
                                Util.setMessagespcsiD(0);
                                Util.setMessageslistpositon(0);
                                if (callback != null) {

                                    // The message list reloads before this screen closes. The
                                    // order means the list is updated by the time the user sees it
                                    // again.
                                    callback.refrshData();
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(PostAMessageActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(PostAMessageActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure only dismisses the dialog; the typed message and chosen
                    // office stay on screen.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });


        } else {
            // With no session id, the dialog shown by the save click is closed before leaving for
            // login.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(PostAMessageActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }

    }

    /**
     * Loads the offices available to this user, fills list, preselects the home office, and builds
     * the picker from the result.
     */
    private void getPsList() {
        SessionManager mSessionManager = new SessionManager(this);
        ApiService apiInterface = ServiceGenerator.createService(ApiService.class);
        if (mSessionManager.getKeySessionId() != null) {


            // The stored dcsId string is converted with Integer.valueOf, so it must hold a whole
            // number.
            Call<JsonElement> mListCall = apiInterface.getOfficesListForDCS(Integer.valueOf(mSessionManager.getKeyDcsId()), mSessionManager.getKeySessionId());
            mListCall.enqueue(new Callback<JsonElement>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Whichever way the response goes, the loading dialog is dismissed first. This
                    // covers both the dialog from onCreate and the one from getHomeData.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                // The body must be a JSON array of objects, each with string
                                // "code", int "id" and string "name".
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ReportaScheduleResponse reportaScheduleResponse = new ReportaScheduleResponse();
                                    reportaScheduleResponse.setCode(jsonObject.getString("code"));
                                    reportaScheduleResponse.setId(jsonObject.getInt("id"));
                                    // The display name joins name and code. For example, name
                                    // "North" and code "N1" give "North (N1)", which is the text
                                    // the picker shows and selection matches.
                                    reportaScheduleResponse.setName(jsonObject.getString("name") + " (" + jsonObject.getString("code") + ")");
                                    list.add(reportaScheduleResponse);
                                }
                                // A second pass preselects the office whose raw name, without the
                                // code, equals the stored home office case-insensitively. When
                                // several match, the last one sets officeid.
                                if (jsonArray.length() > 0) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        if (jsonObject.getString("name").equalsIgnoreCase(mSessionManager.getKeyHomeOffice())) {
                                            // Sets the same "name (code)" label that a manual pick
                                            // would produce, so the picker and the label agree.
                                            mSelected.setText(jsonObject.getString("name") + " (" + jsonObject.getString("code") + ")");
                                            mLinearLayout.setBackgroundResource(R.drawable.ic_edit_text_green_border);
                                            officeid = jsonObject.getInt("id");
                                        }
                                    }
                                }
                                // Created once parsing ends, and also from the entries parsed
                                // before a failure. The layout click handler relies on the list
                                // being non-empty before it calls the picker.
                                reportUnscheduledVIsitSpinnerOne = new ReportScheduleVisitMainSpinner(PostAMessageActivity.this, list, selctmainRunschedule);

                            } catch (Exception e) {
                                // Any exception, such as a missing key, ends parsing early. The
                                // picker is still built from the offices added before the failure.
                                reportUnscheduledVIsitSpinnerOne = new ReportScheduleVisitMainSpinner(PostAMessageActivity.this, list, selctmainRunschedule);
                            }


                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        // 401 and 500 are treated as an expired session, the same as on save.
                        Toast.makeText(PostAMessageActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(PostAMessageActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
                }
            });
        } else {
            // With no session id there is no request, so the user is sent straight to login.
            Toast.makeText(PostAMessageActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();

        }
    }

    /**
     * Implemented by the message list screen; refrshData is called once, after a message has been
     * posted successfully.
     */
    public interface Refresh {
        void refrshData();
    }

    /**
     * Fetches the profile only to learn the home office, then chains into getPsList. The loading
     * dialog shown here stays open on success, because getPsList's response dismisses it.
     */
    private void getHomeData() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        SessionManager mSessionManager = new SessionManager(getApplicationContext());

        if (mSessionManager.getKeySessionId() != null) {


            ApiService apiInterface = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> mListCall = apiInterface.getProfileData(Integer.valueOf(mSessionManager.getKeyDcsId()), mSessionManager.getKeySessionId());

            mListCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        JSONObject result;
                        try {

                            // The body is parsed and then copied again into a second object; the
                            // lookup reads from the copy.
                            result = new JSONObject(response.body().toString());
                            JSONObject profileobj = new JSONObject(result.toString());
                            // A profile without "office" stores an empty string. On the next visit
                            // the stored value is then not null, so the profile fetch is skipped
                            // and no office is preselected unless a name is empty.
                            String office = "";
                            if (profileobj.has("office")) {
                                office = profileobj.getString("office");
                            }
                            // Stored before getPsList runs, because getPsList reads it back to
                            // choose the preselected office.
                            mSessionManager.setKeyHomeOffice(office);
                            getPsList();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(getApplicationContext(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                    // On failure the dialog is closed and no office list is requested.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            // Without a session id no profile request is made and the user goes straight to login.
            Toast.makeText(getApplicationContext(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();

            openLoginActivity();
        }
    }

    /**
     * Ends the session. It stops all timers and clears every stored preference through the shared
     * editor; commit writes synchronously. It then opens login and flags the navigation screen as
     * expired, and finishes this activity.
     */
    private void openLoginActivity() {

        // cancel all timers
        cancelAllTimers();

        // SessionManager.editor is a shared static editor. clear removes every key, including the
        // session id, mode and home office, and commit writes the change synchronously.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(this, LoginActivity.class));
        // The flag is set on NavigationActivity so that screen can react to the ended session.
        NavigationActivity.sessionExpired = true;
        finish();

    }


    /**
     * Shows a bottom sheet naming the first missing input. errorMsg is set by the save click just
     * before this call.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        final AppCompatTextView alertTxt = view.findViewById(R.id.alertTv);

        // errorMsg is compared case-insensitively; any other value leaves the sheet's default
        // text.
        if (errorMsg.equalsIgnoreCase("OfficeId")) {
            alertTxt.setText(R.string.please_select_dcs_site);
        } else if (errorMsg.equalsIgnoreCase("Message")) {
            alertTxt.setText(R.string.please_enter_your_message);
        }
        AppCompatTextView okTxt = view.findViewById(R.id.okayTv);

        okTxt.setOnClickListener(view1 -> mBottomSheetDialog.dismiss());

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();

        // Closes the loading dialog opened by the save click, since no request is sent.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called by Android on each touch or key event. It gives the user the full session length
     * again after every interaction.
     */
    public void onUserInteraction() {
        super.onUserInteraction();

        // restart the session timer whenever the user touches the screen
        postamessageTimer.cancel();
        // No restart once the session has ended, so an expired session cannot be revived by
        // touching the screen.
        if (!sessionTimedOut && !sessionExpired) {
            postamessageTimer.start();
        }

    }


    public void onResume() {
        super.onResume();
        // A fresh start on every resume: other screens' timers are stopped and this one counts
        // from its full length.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            postamessageTimer.start();
        }

        if (handler != null) {
            // Cancels a background timeout posted by onPause, so returning to the app before it
            // fires keeps the session.
            handler.removeCallbacksAndMessages(null);
        }
        // Marks the next connectivity callback as the first one. Registering for
        // CONNECTIVITY_ACTION reports the current state straight away, and
        // onNetworkConnectionChanged skips that first report.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onPause, so the receiver is only registered while this
        // screen is in the foreground.
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(PostAMessageActivity.this);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // Skips the report that arrives right after registration in onResume and clears the flag,
        // so only real changes act.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";

        } else {

            if (isConnected) {
                // Connected now but offline at launch: an "ON" popup appears only in Offline mode
                // with an Automatic offline type, and only if no popup exists or the existing one
                // is hidden.
                if (!initialInternetConnection) {

                    // The offline type is read fresh on every change, while mode is the value read
                    // in onCreate.
                    String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");

                    if (internetBuilder == null || internetDialog == null) {

                        if ((mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic"))) {

                            internetConnectivityPopUp("ON");
                        }
                    } else if (!internetDialog.isShowing()) {

                        if ((mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic"))) {

                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // Connected both at launch and now: any connectivity popup still showing is
                    // dismissed.
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            } else {
                // Disconnected now but online at launch: in Online mode an "OFF" popup appears,
                // and the stored mode becomes Offline with an Automatic type.
                if (initialInternetConnection) {
                    if (internetBuilder == null || internetDialog == null) {


                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // Only the stored mode changes here; the mode field keeps the value
                            // read in onCreate.
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");

                        }
                    } else if (!internetDialog.isShowing()) {

                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    // Offline both at launch and now: any popup still showing is dismissed.
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }



                }
            }
        }


    }

    /**
     * Builds a dialog that cannot be dismissed by back or outside touch. "ON" shows both buttons;
     * any other status hides the continue button. OK always ends at login.
     */
    private void internetConnectivityPopUp(String status) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(view);
        // The dialog is kept in internetDialog so onNetworkConnectionChanged can check whether it
        // is showing or dismiss it.
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView ok = view.findViewById(R.id.okTv);
        AppCompatTextView cancel = view.findViewById(R.id.continueTv);
        AppCompatTextView tv = view.findViewById(R.id.tv_cpopup_heading);

        if (status.equalsIgnoreCase("ON")) {
            tv.setText(R.string.internet_connection_turned_on);
            cancel.setVisibility(View.VISIBLE);


        } else {
            cancel.setVisibility(View.GONE);

            tv.setText(R.string.internet_connection_turned_off);


        }


        ok.setOnClickListener(v -> {
            // Only the "ON" popup switches the stored mode back to Online before going to login.
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();


        });

        // Continue only closes the popup and leaves the mode unchanged.
        cancel.setOnClickListener(v -> internetDialog.dismiss());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // After a timeout nothing more is scheduled. Otherwise a delayed timeout is posted only
        // when another app's activity is now on top.
        if (!sessionTimedOut) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    /**
     * Asks CheckConnectivity for the current state, using the application context.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity mCheckConnectivity = new CheckConnectivity();
        return mCheckConnectivity.checkNow(
            getApplicationContext()
        );
    }


    /**
     * Ends the session before the user sees anything: timers stop, NavigationActivity is flagged
     * and every stored preference is cleared.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();

        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        // Set before the dialog appears, so interaction, resume and pause checks stop restarting
        // timers from this point.
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // As with the connectivity popup, a BadTokenException from show is ignored.
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView ok = view.findViewById(R.id.okTv);

        // OK dismisses the dialog and goes to login, which stops the timers and clears preferences
        // again before finishing.
        ok.setOnClickListener(v -> {
            alertDialog.dismiss();
            openLoginActivity();
        });


    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package. An
     * empty task list counts as not in the background.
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
     * Posts a timeout that fires after sessionTime seconds while the app is away; onResume cancels
     * it if the user returns first.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            public void run() {


                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    // sessionTime is re-read when the timeout fires, but the delay was already
                    // fixed when it was posted. For example, a sessionTime of 600 gives a delay of
                    // 600000 ms.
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
     * Cancels the session timers of all screens.
     */
    private void cancelAllTimers() {
        // Each timer is a static field on its own screen and stays null until that screen creates
        // it, hence every null check. A screen whose timer is not listed here keeps counting.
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
        // This screen's own countdown is included, so onFinish, back and onResume all stop it
        // through this one method.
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
     * Resets the font scale to 1.0 regardless of the device font size setting.
     */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public void adjustFontScale(Configuration configuration) {
        // The configuration is forced to a font scale of 1.0 before the metrics are recomputed.
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Scaled density becomes 1.0 times density, so text is sized like density-independent
        // units. For example, a density of 2.0 gives a scaled density of 2.0.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Pushes the changed configuration and metrics into the base context's resources, so text
        // inflated afterwards ignores the system font size.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }
}
