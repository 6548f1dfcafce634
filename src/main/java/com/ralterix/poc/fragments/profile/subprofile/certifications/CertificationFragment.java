/*
 * Shows the signed-in user's certifications, fetched once from the server, while running a session
 * countdown and reacting to connectivity changes. onViewCreated reads the stored mode and session
 * length, builds the countdown, snapshots whether the device is online and sends the request. The
 * JSON reply is turned into CertificationModel items for the RecyclerView adapter. onResume
 * restarts the countdown and registers for connectivity broadcasts, and onPause undoes that and,
 * if the app has left the foreground, schedules a delayed timeout. Any timeout or rejected session
 * clears the stored session and sends the user to the login screen.
 */
package com.ralterix.poc.fragments.profile.subprofile.certifications;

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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ralterix.poc.adapter.certification.CertificationAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.certfication.CertificationModel;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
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
 * Gets connectivity changes through MyApplication's listener and touch events through
 * NavigationActivity's listener, so it must be hosted by NavigationActivity.
 */
public class CertificationFragment extends Fragment implements
        ConnectivityReceiver.ConnectivityReceiverListener, NavigationActivity.UserInteractionListener {


    RelativeLayout completeLayout;
    AppCompatTextView mTvnorecords;
    private List<CertificationModel> mCertificationModelList;
    private RecyclerView mRecyclerViewCertification;
    private ProgressBar progressBar;
    /**
     * Holds "Online" or "Offline", read once in onViewCreated and compared case-insensitively.
     * Later addMode calls in this class change the stored value but not this field.
     */
    String mode;
    /**
     * The builder and the dialog stay null until the first connectivity popup. Callers check both
     * before calling isShowing, and each popup replaces them.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Session length in seconds, multiplied by 1000 wherever a delay is built. For example, a
     * stored "300" gives a 300000 ms countdown.
     */
    int sessionTime;
    /**
     * Set true only in sessionTimedOutPopUp and never reset by this instance. Once set, onResume
     * and onUserInteraction no longer restart the countdown and onPause no longer schedules a
     * background timeout.
     */
    boolean sessionTimedOut = false;
    SessionManager mSessionManager;
    /**
     * Holds only the delayed background timeout posted by startHandler. onResume clears it when
     * the user returns, and onDestroy clears it for good.
     */
    final Handler handler = new Handler();
    /**
     * Taken once in onViewCreated. onNetworkConnectionChanged compares each later change against
     * this snapshot, not against the previous change.
     */
    boolean initialInternetConnection;
    /**
     * Static, so it is shared by every instance and readable from other screens. It is reset to
     * false on each view creation and must be false for the countdown to restart.
     */
    public static boolean sessionExpired;
    /**
     * Static so that cancelAllTimers on any screen can stop it. onViewCreated replaces it with a
     * new, unstarted timer each time the view is created.
     */
    public static CountDownTimer certificationsTimer;
    ProgressDialog progressDialog;
    /**
     * Registered in onResume and unregistered in onPause, so a registration is always paired with
     * one unregistration.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    public CertificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_certification2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerViewCertification = view.findViewById(R.id.rv_certification);
        mSessionManager = new SessionManager(getContext());
        progressBar= view.findViewById(R.id.pbBar_certification);
        mTvnorecords=view.findViewById(R.id.norecordsTvCe);
        completeLayout=view.findViewById(R.id.completeLayout);
        mCertificationModelList=new ArrayList<>();

        //Getting current Mode
        mSessionManager = new SessionManager(getActivity());
        // getMode returns a map, and only its "mode" entry is used here.
        HashMap<String, String> user = mSessionManager.getMode();
        mode = user.get("mode");

        // The stored session length is a string of seconds. When nothing is stored, the shared
        // default from Constants is used instead.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        // Session Timer
        sessionExpired = false;
        // The total is sessionTime seconds with one-second ticks. onTick does nothing, so only the
        // finish matters: 600 seconds gives a single onFinish after 600000 ms.
        certificationsTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                certificationsTimer.cancel();
                // Stops every other screen's countdown before the popup so that no second timeout
                // popup can fire on top of this one.
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // Cancelling all timers
        cancelAllTimers();

        // This snapshot must be taken before any connectivity callback arrives, which happens only
        // after onResume registers the receiver.
        initialInternetConnection = isNetworkConnected();

        // The listener is registered after certificationsTimer exists, so onUserInteraction never
        // sees a null timer. The cast throws ClassCastException if the host is not
        // NavigationActivity.
        hitCertificationApi();
        ((NavigationActivity) getActivity()).setUserInteractionListener(CertificationFragment.this);
    }

    /**
     * Sends the DCS id (parsed with Integer.valueOf) and the session id. On success it fills
     * mCertificationModelList and binds the adapter. A 401 or 500 reply sends the user to login,
     * any other error code shows a toast, and a network failure only closes the loading dialog.
     * Without a session id it goes straight to login and sends nothing.
     */
    private void hitCertificationApi() {


        // The loading dialog is shown before the session check. Each callback path closes it if it
        // is still showing.
        progressDialog = CommonUtils.showLoadingDialog(getActivity());
        if (mSessionManager.getKeySessionId()!= null) {
            Call<JsonElement> call = ServiceGenerator.createService(ApiService.class).getCertification(Integer.valueOf(mSessionManager.getKeyDcsId()),
                    mSessionManager.getKeySessionId());
            // enqueue runs the call asynchronously, and Retrofit on Android delivers onResponse
            // and onFailure on the main thread, where the views can be touched.
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment has already been detached.
                    if (progressDialog!= null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Once the fragment is detached there is no activity or context for the
                    // toasts, adapter and views below, so the response is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {
                            // The body's JsonElement is turned back into text and parsed as a
                            // JSONArray, so the reply must be a top-level array of objects.
                            JSONArray certificationArray = new JSONArray(response.body().toString());
                            for (int i = 0; i < certificationArray.length(); i++) {
                                JSONObject certificationJsonObject = certificationArray.getJSONObject(i);
                                CertificationModel certificationModel = new CertificationModel();
                                // certificationName here and expiredColorFlag below are required:
                                // getString and getInt throw JSONException if either is absent. A
                                // JSONException ends the loop, keeps the items already added and
                                // still falls through to the display step.
                                certificationModel.setCertificationName(certificationJsonObject.getString("certificationName"));
                                // The three optional fields fall back to the literal "NA" when
                                // their key is absent. A key present with a JSON null value is
                                // still read through getString.
                                if (certificationJsonObject.has("certificationStatus")) {
                                    certificationModel.setCertificationStatus(certificationJsonObject.getString("certificationStatus"));
                                } else {
                                    certificationModel.setCertificationStatus("NA");
                                }
                                if (certificationJsonObject.has("aquiredDate")) {
                                    certificationModel.setAquiredDate(certificationJsonObject.getString("aquiredDate"));
                                } else {
                                    certificationModel.setAquiredDate("NA");

                                }
                                if (certificationJsonObject.has("expiryDate")) {
                                    certificationModel.setExpiryDate(certificationJsonObject.getString("expiryDate"));
                                } else {
                                    certificationModel.setExpiryDate("NA");
                                }
                                // Read as an int and handed to the adapter with the rest of the
                                // model.
                                certificationModel.setExpiredColorFlag(certificationJsonObject.getInt("expiredColorFlag"));
                                mCertificationModelList.add(certificationModel);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both branches bind the same adapter setup and differ only in the
                        // no-records label. With zero items the label is shown over an empty list;
                        // with one or more it is hidden.
                        if (mCertificationModelList.size()>0){
                            mTvnorecords.setVisibility(View.GONE);
                            // Recycler view adapter created and set
                            CertificationAdapter certificationAdapter=new CertificationAdapter(getContext(),mCertificationModelList);
                            LinearLayoutManager verticalManage = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
                            mRecyclerViewCertification.setLayoutManager(verticalManage);
                            // Tells RecyclerView that item changes do not alter its own size,
                            // which lets it skip re-measuring when the adapter content changes.
                            mRecyclerViewCertification.setHasFixedSize(true);
                            mRecyclerViewCertification.setAdapter(certificationAdapter);
                        }
                        else{
                            mTvnorecords.setVisibility(View.VISIBLE);
                            // Recycler view adapter created and set
                            CertificationAdapter certificationAdapter=new CertificationAdapter(getContext(),mCertificationModelList);
                            LinearLayoutManager verticalManage = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
                            mRecyclerViewCertification.setLayoutManager(verticalManage);
                            mRecyclerViewCertification.setHasFixedSize(true);
                            mRecyclerViewCertification.setAdapter(certificationAdapter);

                      }
                    }
                    else if (response.code() == 401 || response.code() == 500) {
                        // requireActivity cannot throw here because isAdded was checked above.
                        Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog!= null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                    else {
                        Toast.makeText(requireActivity(),getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog!= null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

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
            // With no stored session id there is nothing to authenticate with, so the user is sent
            // to login at once.
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Stops every screen's timer, clears all values behind SessionManager's shared editor
     * (including the session id that hitCertificationApi checks), opens LoginActivity and finishes
     * the host. It also flags NavigationActivity.sessionExpired.
     */
    private void openLoginActivity(){
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
        NavigationActivity.sessionExpired = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts from its full length only while neither the instance flag nor the
        // shared flag marks the session as over. Cancelling every timer first leaves this
        // fragment's countdown as the only one running.
        if (!sessionTimedOut) {
            if (!sessionExpired) {
                cancelAllTimers();
                certificationsTimer.start();
            }
        }
        if (handler != null) {
            // The user is back in the foreground, so a background timeout posted in onPause must
            // not fire.
            handler.removeCallbacksAndMessages(null);
        }
        // Registering for CONNECTIVITY_ACTION immediately delivers the current sticky broadcast.
        // This flag makes onNetworkConnectionChanged swallow that first call instead of treating
        // it as a change.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(CertificationFragment.this);
    }

    // Internet Connectivity Checker
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                // If the user was initially offline
                if (!initialInternetConnection) {
                    String offlineModeType;
                    // The stored type is read on each reconnect. It is compared case-insensitively
                    // with "Automatic", and only an automatic switch to offline earns the
                    // reconnect prompt.
                    HashMap<String, String> user = mSessionManager.getOfflineModeType();
                    offlineModeType = user.get("offlineModeType");
                    // Both null means no popup has been built yet, so the else branch applies the
                    // same mode test without the isShowing check.
                    if (internetBuilder != null && internetDialog != null) {
                        // If the internet popup is not already on screen
                        if (!internetDialog.isShowing()) {
                            // If the Offline Mode is Automatic
                            if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        // If the Offline Mode is Automatic
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // The device started online and the connection is back, so a leftover "OFF"
                    // popup is closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }

            } else {
                // If the user was initially ONLINE
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {

                        // If the internet popup is not already on screen
                        if (!internetDialog.isShowing()) {
                            // If mode was ONLINE when going OFF
                            if (mode.equalsIgnoreCase("Online")) {
                                // Show Popup
                                internetConnectivityPopUp("OFF");
                                // Mode Offline
                                mSessionManager.addMode("Offline");

                                // Auto condition
                                mSessionManager.addOfflineModeType("Automatic");
                            }
                        }
                    } else {
                        // If mode was ONLINE when going OFF
                        if (mode.equalsIgnoreCase("Online")) {
                            // Show Popup
                            internetConnectivityPopUp("OFF");
                            // Mode Offline
                            mSessionManager.addMode("Offline");

                            // Auto condition
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                }else {
                    // The device started offline and has dropped again, so a leftover "ON" popup
                    // is closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }

                }

            }

        }
    }

    // Internet connectivity PopUp
    private void internetConnectivityPopUp(final String status) {
        // Custom alert dialog
        internetBuilder = new AlertDialog.Builder(getActivity());
        // Builds a fresh dialog on each call and stores it in internetDialog, which replaces any
        // earlier one. With "ON" it shows the turned-on heading and a Continue option; any other
        // status shows the turned-off heading with OK only.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(view);
        internetDialog = internetBuilder.create();
        try {
            // show throws BadTokenException when the activity window is no longer valid. It is
            // caught so the popup is simply not shown and the setup below still runs.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // With cancellation turned off, the popup can only be closed through its OK or Continue
        // buttons.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTV = view.findViewById(R.id.okTv);
        AppCompatTextView continueTV = view.findViewById(R.id.continueTv);
        AppCompatTextView headingTV = view.findViewById(R.id.tv_cpopup_heading);


        if (status.equalsIgnoreCase("ON")) {
            headingTV.setText(R.string.internet_connection_turned_on);
            continueTV.setVisibility(View.VISIBLE);
        } else {
            continueTV.setVisibility(View.GONE);
            headingTV.setText(R.string.internet_connection_turned_off);
        }

        // For "ON", OK first stores mode Online. Either status then closes the popup and ends the
        // session through openLoginActivity, while Continue only closes the popup.
        okTV.setOnClickListener(v -> {
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        continueTV.setOnClickListener(v -> {
            internetDialog.dismiss();

        });
    }

    // To stop the Internet broadcast receiver
    @Override
    public void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            // This undoes the registerReceiver call made in onResume, so the pause and resume
            // calls stay paired.
            getContext().unregisterReceiver(connectivityReceiver);
        }
        if (!sessionTimedOut) {
            // Only leaving the app schedules a timeout here. Moving to another screen of the same
            // app does not, and a session that has already timed out never does.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (certificationsTimer != null) {
            certificationsTimer.cancel();
        }
        super.onDestroy();
    }

    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        // The result is used only as the initialInternetConnection snapshot.
        return checkConnectivity.checkNow(getActivity());
    }

    /**
     * Ends the session before showing the dialog: it stops all timers, flags
     * NavigationActivity.sessionExpired, clears the stored session and sets sessionTimedOut. That
     * way no restart happens even if the dialog cannot be shown.
     */
    private void sessionTimedOutPopUp() {

        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        // Custom alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // The dialog cannot be dismissed by back or an outside tap, so OK, and with it
        // openLoginActivity, is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTV = view.findViewById(R.id.okTv);
        okTV.setOnClickListener(v -> {
            dialog.dismiss();
            openLoginActivity();
        });
    }

    private boolean isApplicationBroughtToBackground() {
        final ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top running task. If that task's top activity belongs to another
        // package, the app counts as backgrounded; an empty list counts as foreground.
        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

        if (!tasks.isEmpty()) {
            final ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getActivity().getPackageName());
        }
        return false;
    }

    // To start the handler
    private void startHandler() {
        // The delay uses sessionTime as it stands when the runnable is posted. For example, 300
        // seconds fires sessionTimedOutPopUp 300000 ms after the pause unless onResume or
        // onDestroy removes it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The session length re-read here only updates the field; the delay for this
                // runnable was fixed when it was posted.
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
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels the static timer of each listed screen that is not null, including
     * certificationsTimer. It starts nothing, so callers that want a countdown must start one
     * afterwards.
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
        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer!=null){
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
        if (SearchAlertActivity.searchAlertTimer != null){
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        if (AvailabiltyFragment.availabilityTimer != null) {
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        // This fragment's own timer is cancelled too, which is why onResume and onUserInteraction
        // call start after cancelAllTimers.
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

    //To reset the font-size of the app regardless of the device settings
    public void adjustFontScale(Configuration configuration) {
        // Fixes the font scale at 1 and then sets scaledDensity equal to density. For example,
        // with density 2.0 the scaled density also becomes 2.0 whatever the system font setting
        // is. The change is written into the base context's resources.
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    @Override
    public void onUserInteraction() {
        // Each touch reported by NavigationActivity restarts the full countdown. After a timeout,
        // or while the shared flag is set, the timer is only cancelled and stays stopped.
        certificationsTimer.cancel();
        if (!sessionTimedOut) {
            if (!sessionExpired) {
                certificationsTimer.start();
            }
        }
    }
}
