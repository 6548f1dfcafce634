/*
 * Shows the signed-in worker's schedule exceptions in a list loaded from the server, and runs an
 * inactivity session timeout and connectivity-mode prompts while the screen is visible.
 * onViewCreated builds a countdown from the stored session time, registers with the hosting
 * NavigationActivity for user-interaction callbacks, and starts the first fetch. Each touch
 * restarts the countdown; when it finishes, the stored session is cleared and a timed-out dialog
 * leads to the login screen. onResume starts the countdown and registers a connectivity receiver,
 * which onPause unregisters; onPause also posts a delayed timeout when another app's activity is
 * on top. The timer, the expired flag and the refresh callback are static, so other screens can
 * reach them.
 */
package com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions;

import android.app.Activity;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.ralterix.poc.adapter.profilescheduleexception.ScheduledExceptionAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.scheduleexception.SchdeuleExceptionResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class ScheduleExceptionFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener,
        NavigationActivity.UserInteractionListener {
    /**
     * Rows backing the adapter; each successful fetch appends to it, and only the refresh callback
     * swaps in a fresh empty list before refetching.
     */
    List<SchdeuleExceptionResponse> mList = new ArrayList<>();
    private RecyclerView mRecyclerViewSechduledException;
    SessionManager mSessionManager;
    ProgressDialog progressDialog;
    AppCompatTextView mTvNorecords;
    AppCompatTextView mCreateException;
    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts reach this
     * screen only while it is resumed.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Connectivity as it was at view creation; onNetworkConnectionChanged compares each later
     * change against it to tell a switch away from the starting state from a return to it.
     */
    boolean initialInternetConnection;
    /**
     * Stored mode string, read once at view creation and compared with "Online" and "Offline"
     * ignoring case.
     */
    String mode;

    /**
     * Builder and dialog of the most recent connectivity popup, kept so a later event can check
     * whether one is already showing or dismiss it.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    ProgressBar progressBar;
    /**
     * Static so cancelAllTimers, here and on other screens, can stop it; a new instance is
     * assigned on every onViewCreated.
     */
    public static CountDownTimer scheduleExceptionsTimer;
    /**
     * Session length in seconds; it is multiplied by 1000 for both the countdown and the
     * background handler delay.
     */
    int sessionTime;
    /**
     * Static flag reset to false on view creation; while true, onResume and onUserInteraction
     * leave the countdown stopped.
     */
    public static boolean sessionExpired;
    /**
     * Runs the delayed background timeout posted by startHandler; its pending callbacks are
     * removed in onResume and onDestroy.
     */
    final Handler handler = new Handler();
    /**
     * Set once the timeout popup has been shown; after that the countdown is not restarted and no
     * background timeout is posted.
     */
    boolean sessionTimedOut = false;

    /**
     * Static callback of a type declared in CreateExceptionActivity, assigned in onViewCreated;
     * invoking it reloads the list from the server.
     */
    public static CreateExceptionActivity.refreshList refrashList;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ScheduleExceptionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_schedule_exception, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSessionManager = new SessionManager(getActivity());
        mode = mSessionManager.getMode().get("mode");

        // The session time is stored as a string of seconds; when none is stored,
        // Constants.sessionTimeValue is used. parseInt throws NumberFormatException on non-numeric
        // text.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }
        sessionExpired = false;
        // Example: a stored "900" gives a 900000 ms countdown ticking every 1000 ms. The timer is
        // only built here; onResume starts it.
        scheduleExceptionsTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timer stops itself and every other screen's timer before the popup, so no
                // other countdown can also finish and stack a second timeout.
                scheduleExceptionsTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops any countdown left running by the previous screen; this fragment's own timer is
        // started later, in onResume.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();
        ((NavigationActivity) getActivity()).setUserInteractionListener(this);

        // The list is replaced before refetching so rows from the earlier load are not shown
        // twice. The lambda needs mSessionManager and the views that are bound below.
        refrashList = () -> {
            mList = new ArrayList<>();
            getScheduledException();
        };
        mRecyclerViewSechduledException = view.findViewById(R.id.rv_sechduled_exception);
        mSessionManager = new SessionManager(getContext());
        mTvNorecords = view.findViewById(R.id.norecordsTvsE);
        progressBar = view.findViewById(R.id.schdeuleexceptionPb);
        mCreateException = view.findViewById(R.id.createExceptionTv);
        // The first load runs only after the views are bound, because the response callback writes
        // to mTvNorecords and the RecyclerView.
        getScheduledException();
        // All timers are cancelled before the create screen opens; on return, onResume starts this
        // screen's countdown again. The "from" extra tells CreateExceptionActivity it was opened
        // to create an exception.
        mCreateException.setOnClickListener(v -> {
            cancelAllTimers();
            Intent intent = new Intent(getActivity(), CreateExceptionActivity.class);
            intent.putExtra("from", "create");
            startActivity(intent);
        });
    }

    /**
     * Shows a loading dialog, then, if a session id is stored, asks the API for the exceptions of
     * the stored DCS id. It turns the JSON array in the body into SchdeuleExceptionResponse rows
     * and binds a new adapter over mList. Without a session id it shows the session-expired
     * message and opens login.
     */
    private void getScheduledException() {
        progressDialog = CommonUtils.showLoadingDialog(getActivity());
        if (mSessionManager.getKeySessionId() != null)
        {
            // Integer.valueOf throws NumberFormatException if the stored DCS id is not numeric.
            // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
            // thread.
            ServiceGenerator.createService(ApiService.class).getScheduleExceptions
                    (Integer.valueOf(mSessionManager.getKeyDcsId()),
                            mSessionManager.getKeySessionId()).
                    enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonElement> call,
                                               @NonNull Response<JsonElement> response) {
                            // The spinner is dismissed before the isAdded check, so it goes away
                            // even when the fragment has been detached.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // If the fragment left its activity while the request ran, it stops
                            // here, before touching views or calling requireActivity, which would
                            // throw.
                            if (!isAdded()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                try {
                                    // The Gson JsonElement is turned back into text and re-parsed
                                    // with org.json. A body that is not an array throws
                                    // JSONException, which the catch below logs, leaving the
                                    // screen as it was.
                                    JSONArray jsonArray = new JSONArray(response.body().toString());
                                    // An empty array only shows the no-records text; any adapter
                                    // already set stays in place.
                                    if (jsonArray.length() > 0) {
                                        mTvNorecords.setVisibility(View.GONE);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject j1 = jsonArray.getJSONObject(i);
                                            SchdeuleExceptionResponse model = new SchdeuleExceptionResponse();
                                            // Any failure reading the description, such as a
                                            // missing key, falls back to "No description".
                                            try {
                                                model.setDescription(j1.getString("description"));
                                            } catch (Exception e) {
                                                model.setDescription("No description");
                                            }
                                            // startDate, endDate, exceptionTypeId and id are
                                            // required. A missing one throws JSONException and
                                            // ends the loop: rows added before it stay in mList,
                                            // but no adapter is set for this response.
                                            model.setStartDate(j1.getString("startDate"));
                                            model.setEndDate(j1.getString("endDate"));
                                            // exceptionType is optional and defaults to "NA";
                                            // colorFlag below defaults to "0" in the same way.
                                            if (j1.has("exceptionType")) {
                                                model.setExceptionType(j1.getString("exceptionType"));
                                            } else {
                                                model.setExceptionType("NA");
                                            }
                                            model.setExceptionTypeId(j1.getString("exceptionTypeId"));
                                            model.setId(j1.getString("id"));
                                            if (j1.has("colorFlag")) {
                                                model.setColorFlag(j1.getString("colorFlag"));
                                            } else {
                                                model.setColorFlag("0");
                                            }
                                            // Every row starts unchecked.
                                            model.setCheck(false);
                                            mList.add(model);
                                        }
                                        // A new adapter is created for each load over the shared
                                        // mList.
                                        ScheduledExceptionAdapter mAdapter = new
                                                ScheduledExceptionAdapter(mList, getActivity());
                                        // setHasFixedSize tells RecyclerView that changes to the
                                        // items do not change its own size.
                                        mRecyclerViewSechduledException.setHasFixedSize(true);
                                        mRecyclerViewSechduledException.setLayoutManager(new LinearLayoutManager
                                                (getActivity()));
                                        mRecyclerViewSechduledException.setAdapter(mAdapter);
                                    } else {
                                        mTvNorecords.setVisibility(View.VISIBLE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Both 401 and 500 are treated as an expired session: a message,
                                // then the stored session is cleared and login opens. Any other
                                // error code shows a generic message.
                                if (response.code() == 401 || response.code() == 500) {
                                    Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                    openLoginActivity();
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }

                        // A network failure only removes the spinner; no message is shown and the
                        // list stays as it was.
                        @Override
                        public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        }

        else{
            // No stored session id means the request is not sent at all.
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Stops every screen timer and clears all stored session preferences through the shared static
     * editor; commit writes them synchronously. It then starts login, finishes the host activity
     * and sets NavigationActivity's static sessionExpired flag.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
        NavigationActivity.sessionExpired=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts only while the session is live. Cancelling all timers first
        // leaves only this screen's countdown running, and start begins again from the full
        // duration.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            scheduleExceptionsTimer.start();
        }
        // Coming back to the foreground removes a background timeout posted by startHandler in
        // onPause.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // With IS_FIRST_TIME set to "true", the first connectivity callback after registration
        // only clears the flag. Registering for CONNECTIVITY_ACTION delivers the current sticky
        // state at once, so that first callback is not a real change.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Must stay paired with the unregisterReceiver call in onPause, which would throw if this
        // receiver had not been registered.
        getContext().registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Compares the new state with the state at view creation. If the device is online now but
     * started offline, it shows the "ON" popup when the mode is Offline and the offline type is
     * Automatic. If the device is offline now but started online, it shows the "OFF" popup and
     * stores Offline/Automatic when the mode is Online. A return to the starting state dismisses
     * any showing popup. Example: started online, mode "Online", signal lost gives "OFF" and
     * stored mode Offline.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // When a popup already exists, a new one is made only if the old one is not
                    // showing, so dialogs do not stack; with none made yet, it is created
                    // directly.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            } else {
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // The popup is shown before the mode change is stored; both writes go
                            // through SessionManager, so the field mode still holds the value read
                            // at view creation.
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
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds a dialog from a layout that back and outside touches cannot close. "ON" shows the
     * turned-on heading and a Continue option; any other status hides Continue. OK stores Online
     * for "ON", then opens login for either status; Continue only dismisses the dialog and keeps
     * the stored mode.
     */
    private void internetConnectivityPopUp(String status) {
        internetBuilder = new AlertDialog.Builder(getActivity());
        View internetView = ((LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(internetView);
        internetDialog = internetBuilder.create();
        try {
            // BadTokenException is thrown when the host window is no longer valid, for example
            // while the activity is finishing. It is swallowed, and setup continues on the unshown
            // dialog.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mOkButton = internetView.findViewById(R.id.okTv);
        AppCompatTextView mContinueTv = internetView.findViewById(R.id.continueTv);
        AppCompatTextView mHeadingTv = internetView.findViewById(R.id.tv_cpopup_heading);
        if (status.equalsIgnoreCase("ON")) {
            mHeadingTv.setText(R.string.internet_connection_turned_on);
            mContinueTv.setVisibility(View.VISIBLE);
        } else {
            mContinueTv.setVisibility(View.GONE);
            mHeadingTv.setText(R.string.internet_connection_turned_off);
        }
        mOkButton.setOnClickListener(v -> {
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        mContinueTv.setOnClickListener(v -> internetDialog.dismiss());
    }

    /**
     * When another app's activity is on top, a delayed timeout is posted so the session still
     * expires while the app sits in the background; onResume removes it if the user returns first.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            getContext().unregisterReceiver(connectivityReceiver);
        }
        if (!sessionTimedOut) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // Cancels whichever timer the static field holds when the fragment is destroyed.
        if (scheduleExceptionsTimer != null) {
            scheduleExceptionsTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns what CheckConnectivity.checkNow reports for the host activity.
     */
    private boolean isNetworkConnected() {
        boolean internetFlag;
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        internetFlag = checkConnectivity.checkNow(getActivity());
        return internetFlag;
    }

    /**
     * Order matters. It stops every timer, marks NavigationActivity expired, clears the stored
     * session and sets sessionTimedOut before any dialog appears, so the session is gone even if
     * the dialog fails to show. The dialog cannot be cancelled, so OK, which opens login, is the
     * only way out.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired=true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder sessionTimedOutBuilder = new AlertDialog.Builder(getActivity());
        View sessionTimedOutView = ((LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.session_timedout_popup, null);
        sessionTimedOutBuilder.setView(sessionTimedOutView);
        AlertDialog sessionTimedOutDialog = sessionTimedOutBuilder.create();
        try {
            sessionTimedOutDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        sessionTimedOutDialog.setCancelable(false);
        sessionTimedOutDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mOkButton = sessionTimedOutView.findViewById(R.id.okTv);
        mOkButton.setOnClickListener(v -> {
            sessionTimedOutDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package; a different package counts as background. An empty task list counts as foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            ComponentName topActivity = taskList.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getActivity().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The delay uses sessionTime as it is when the runnable is posted. Example: 600 s fires the
     * timeout 600000 ms after pause unless onResume clears it first. The runnable reads the stored
     * value again before showing the popup, which changes only later uses of sessionTime.
     */
    private void startHandler() {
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
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels the session timers of all screens.
     */
    private void cancelAllTimers() {

        // Each static timer is checked for null because a screen that was never opened has not
        // created one. Cancelling a CountDownTimer that is not running has no effect.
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
        // This also cancels this screen's own timer, so each caller that wants it running calls
        // start afterwards, as onResume and onUserInteraction do.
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
     * Forces a font scale of 1 and sets scaledDensity to density (a density of 2.0 gives a
     * scaledDensity of 2.0), then applies both to the base context's resources so text size
     * ignores the system font setting.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * NavigationActivity calls this through the listener set in onViewCreated. Cancel followed by
     * start gives a full fresh countdown: with 900 s, a touch 800 s in brings the remaining time
     * back to 900 s. After a timeout or expiry the timer stays cancelled.
     */
    @Override
    public void onUserInteraction() {
        scheduleExceptionsTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            scheduleExceptionsTimer.start();
        }
    }
}
