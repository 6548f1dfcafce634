/*
 * Shows the signed-in user's preferences as a list loaded from the server, and runs an inactivity
 * session timeout while the screen is shown. onViewCreated builds a countdown timer from the
 * stored session length, registers with the host activity for touch callbacks and calls
 * hitPrefrenceApi. hitPrefrenceApi fills two parallel lists: display models for the adapter and
 * preference ids for the update screen. The static refreshingData hook lets another screen reset
 * those lists and reload. onResume restarts the timer and listens for connectivity changes;
 * onPause stops listening and, if another app is on top, posts a delayed time-out. Connectivity
 * changes move the stored mode between online and offline behind a popup, and both session expiry
 * and that popup's OK button end in openLoginActivity.
 */
package com.ralterix.poc.fragments.profile.subprofile.preferences;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.ralterix.poc.adapter.preference.PreferenceAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.prefrence.PrefrenceModel;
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

public class PreferencesFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener, NavigationActivity.UserInteractionListener {

    /**
     * Builder for the connectivity popup; it stays null until the first popup is built, so a null
     * pair below means no popup has been shown yet.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Static hook assigned in onViewCreated; the lambda reads this instance's fields when it runs,
     * so calling it resets and reloads the most recently created view of this fragment.
     */
    public static UpdatePreferencesActivity.Refresh refreshingData;
    /**
     * Connectivity sampled once in onViewCreated and not reassigned; onNetworkConnectionChanged
     * compares each change against this starting state.
     */
    boolean initialInternetConnection;
    ProgressDialog progressDialog;
    private RecyclerView mRecyclerViewPrefrence;
    /**
     * Stored mode ("Online" or "Offline"), read once in onViewCreated; later addMode calls do not
     * update this field.
     */
    String mode;
    List<PrefrenceModel> mListMessages;
    private ProgressBar progressBar;
    private AppCompatTextView mTvUpdatePreference,noPreferencesTv;
    SessionManager mSessionManager;
    /**
     * Display models for the list; reset by refreshingData and appended to by the API callback,
     * which does not clear it itself.
     */
    public static List<PrefrenceModel> mPrefrenceModelList;
    /**
     * Preference ids kept in the same order as mPrefrenceModelList and handed to the update
     * screen.
     */
    ArrayList<String> preferencesList;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment; startHandler posts the background time-out here.
     */
    final Handler handler = new Handler();
    /**
     * Static so cancelAllTimers, both here and in other screens, can stop it; only one inactivity
     * countdown is meant to run at a time.
     */
    public static CountDownTimer preferencesTimer;
    /**
     * Reset to false on each view creation; while true, onResume and onUserInteraction do not
     * restart the timer.
     */
    public static boolean sessionExpired;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Set true only by sessionTimedOutPopUp and never reset in this instance, so after a time-out
     * no timer or background handler is started again.
     */
    boolean sessionTimedOut = false;
    /**
     * Session length in seconds, from the stored session or Constants.sessionTimeValue.
     */
    int sessionTime;
    LinearLayout recyclerViewBg;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_preference2, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The session manager is needed before any view lookup because mode and session length are
        // read first.
        mSessionManager = new SessionManager(getActivity());
        mode = mSessionManager.getMode().get("mode");

        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            // Integer.parseInt throws NumberFormatException if the stored value is not a whole
            // number.
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());

        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;
        // Total time is seconds times 1000 with one-second ticks; for example 900 seconds gives
        // 900000 ms. The product is int arithmetic, so it holds only for values up to 2147483
        // seconds.
        preferencesTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // onTick does nothing, so expiry is the only effect: stop every screen's timer,
                // then show the time-out popup.
                preferencesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();

            }
        };
        // Stops whatever countdown another screen left running; this fragment's own timer is
        // started in onResume, not here.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();
        // The cast requires the host to be NavigationActivity; any other host throws
        // ClassCastException.
        NavigationActivity parent = (NavigationActivity) getActivity();

        // To get user Interaction
        parent.setUserInteractionListener(this);

        // Replaces the model list, hides all list views and clears the ids before reloading,
        // because hitPrefrenceApi only appends to both lists.
        refreshingData = () -> {

            mPrefrenceModelList = new ArrayList<>();
            noPreferencesTv.setVisibility(View.GONE);
            mRecyclerViewPrefrence.setVisibility(View.GONE);
            recyclerViewBg.setVisibility(View.GONE);

            if (preferencesList.size() > 0) {
                preferencesList.clear();
            }
            hitPrefrenceApi();
        };

        // The views are looked up after refreshingData is assigned; that is fine because the
        // lambda reads the fields only when it is invoked.
        mRecyclerViewPrefrence = view.findViewById(R.id.rv_prefrence);

        mSessionManager = new SessionManager(getContext());
        progressBar = view.findViewById(R.id.pbBar_prefrence);
        mTvUpdatePreference = (AppCompatTextView) view.findViewById(R.id.updatePreferenceTv);
        noPreferencesTv = (AppCompatTextView)view.findViewById(R.id.noPreferencesTv);
        recyclerViewBg = (LinearLayout) view.findViewById(R.id.main_preference);

        // Both lists must exist before hitPrefrenceApi runs, since its callback appends to them.
        mPrefrenceModelList = new ArrayList<>();
        preferencesList = new ArrayList<>();
        mTvUpdatePreference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops this screen's countdown before leaving, so it cannot expire while the
                // update screen is in front.
                cancelAllTimers();

                Intent mUpdatePreferenceIntent = new Intent(getActivity(), UpdatePreferencesActivity.class);
                // ArrayList is Serializable, so this resolves to putExtra(String, Serializable)
                // and the receiver reads it back as a serializable extra.
                mUpdatePreferenceIntent.putExtra("preferencesList", preferencesList);
                startActivity(mUpdatePreferenceIntent);

            }
        });

        // First load; later reloads go through refreshingData.
        hitPrefrenceApi();

    }
    /**
     * Shows a loading dialog and enqueues the request; Retrofit on Android delivers onResponse and
     * onFailure on the main thread, so the callbacks touch views directly. Results are appended,
     * so callers must empty both lists first.
     */
    public void hitPrefrenceApi() {

        progressDialog = CommonUtils.showLoadingDialog(getActivity());
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        // Without a session id nothing is requested; the user is sent to log in.
        if (mSessionManager.getKeySessionId() != null) {

            String dcsId = mSessionManager.getKeyDcsId();
            // The stored id must be numeric; otherwise parseInt throws before any request is made.
            int dcId = Integer.parseInt(dcsId);
            String sessionId = mSessionManager.getKeySessionId();
            final Call<JsonElement> call = apiService.getPreferences(dcId, sessionId);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    // The dialog is dismissed before the isAdded check so it closes even when the
                    // fragment has already been detached.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // A response can arrive after the fragment leaves its activity; its views and
                    // context must not be touched then.
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {

                            // The body must be a JSON array of objects with string fields
                            // "preference" and "preferenceId"; for example
                            // [{"preference":"Pets","preferenceId":"3"}] adds one model "Pets" and
                            // id "3". A missing field throws JSONException, which stops the loop
                            // and keeps the items already added.
                            JSONArray jsonArray = new JSONArray(response.body().toString());
                            if (jsonArray.length() > 0) {
                                // The update link is shown in both branches, so a user with no
                                // preferences can still add some.
                                mTvUpdatePreference.setVisibility(View.VISIBLE);
                                mRecyclerViewPrefrence.setVisibility(View.VISIBLE);
                                recyclerViewBg.setVisibility(View.VISIBLE);
                                noPreferencesTv.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    PrefrenceModel mPrefrenceModel = new PrefrenceModel();
                                    mPrefrenceModel.setPreference(jsonObject.getString("preference"));
                                    mPrefrenceModelList.add(mPrefrenceModel);
                                    preferencesList.add(jsonObject.getString("preferenceId"));
                                }
                            } else {
                                mTvUpdatePreference.setVisibility(View.VISIBLE);
                                mRecyclerViewPrefrence.setVisibility(View.GONE);
                                recyclerViewBg.setVisibility(View.GONE);
                                noPreferencesTv.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the list is bound even when parsing stopped
                        // partway; it shows whatever was appended.
                        PreferenceAdapter prefrenceAdapter = new PreferenceAdapter(getContext(), mPrefrenceModelList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                        mRecyclerViewPrefrence.setLayoutManager(linearLayoutManager);
                        mRecyclerViewPrefrence.setHasFixedSize(true);
                        mRecyclerViewPrefrence.setAdapter(prefrenceAdapter);

                    } else if (response.code() == 401 || response.code() == 500) {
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

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure only closes the loading dialog; the list views keep
                    // whatever visibility they had.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Ends the session: stop all screen timers, clear and commit the stored session, open login,
     * finish the host, then flag NavigationActivity so it knows the session ended.
     */
    private void openLoginActivity(){
        cancelAllTimers();
        // Uses SessionManager's static editor, so the whole stored session is cleared, not just
        // this screen's data.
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
        // Restarts from full length only while the session is valid; cancelAllTimers first stops
        // any other screen's countdown.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            preferencesTimer.start();
        }

        // Removes a time-out posted by startHandler during onPause, since the user has come back
        // before it fired.
        handler.removeCallbacksAndMessages(null);
        // Marks the next connectivity callback as the first; CONNECTIVITY_ACTION is a sticky
        // broadcast, so registering delivers the current state at once, and
        // onNetworkConnectionChanged ignores that delivery.
        NavigationActivity.IS_FIRST_TIME = "true";
        /** Broadcast receiver **/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every resume and unregistered in onPause, so the two calls stay paired.
        getContext().registerReceiver(connectivityReceiver, intentFilter);
        // Setting Connectivity Listeners to call onNetworkConnectionChanged its implementation
        MyApplication.getInstance().setConnectivityListener(this);

    }

    /** Receive data according to Internet connection and show dialog **/
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Check for first Time
        if (!NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            // If internet remain same so no need to  show any message...
            if (isConnected) {

                // Connected now but offline at start: the ON popup appears only if the app
                // switched to offline by itself (mode Offline, type Automatic) and no popup is
                // already showing. Connected and online at start: any open popup is dismissed
                // because the state matches the start again.
                if (!initialInternetConnection) {
                    String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // Null fields mean no popup yet, so it is shown directly; otherwise a new
                    // popup is built only when the old one is closed, which avoids stacking
                    // dialogs.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") &&
                                    offlineModeType.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") &&
                                offlineModeType.equalsIgnoreCase("Automatic")) {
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

                // Disconnected but online at start: show the OFF popup and store Offline with type
                // Automatic, which is what later lets the ON popup recognise an automatic switch.
                // Disconnected and offline at start: only dismiss an open popup.
                if (initialInternetConnection) {

                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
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
        } else {
            // The first callback after registration only clears the flag, so reopening the screen
            // shows no popup for the current state.
            NavigationActivity.IS_FIRST_TIME = "false";
        }
    }

    /** show internet connectivity popup **/
    private void internetConnectivityPopUp(final String valueOff) {

        // A new builder and dialog replace the fields on each call; onNetworkConnectionChanged
        // reads them to tell whether a popup is open.
        internetBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(layout);
        internetDialog = internetBuilder.create();
        try {
            // show() throws BadTokenException when the host window is gone; the error is swallowed
            // and the listeners are still set on the unshown dialog.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Not cancelable by back or outside touch, so the user must choose a button.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        final AppCompatTextView okTv = layout.findViewById(R.id.okTv);
        final AppCompatTextView continueTv = layout.findViewById(R.id.continueTv);
        AppCompatTextView tvHeading = layout.findViewById(R.id.tv_cpopup_heading);

        // "ON" offers Continue (stay offline) as well as OK; "OFF" offers only OK.
        if (valueOff.equalsIgnoreCase("ON")) {
            tvHeading.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);


        } else {
            continueTv.setVisibility(View.GONE);
            tvHeading.setText(R.string.internet_connection_turned_off);
        }
        // Ok button
        okTv.setOnClickListener(view -> {

            // OK stores Online for the ON case, then in both cases closes the popup and logs out
            // through openLoginActivity, which also clears the session.
            if (valueOff.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");

            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue button when internet connectivity on
        continueTv.setOnClickListener(view -> internetDialog.dismiss());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume; unregisterReceiver throws if the receiver is not
        // registered.
        if (connectivityReceiver != null) {
            getContext().unregisterReceiver(connectivityReceiver);
        }
        // The background time-out is posted only when another app's activity is on top, so moving
        // between screens of this app does not start it.
        if (!sessionTimedOut && isApplicationBroughtToBackground()) {
            startHandler();
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (preferencesTimer != null) {
            preferencesTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Method to check the network connection status
     *
     * @return isConnectedType
     */
    private boolean isNetworkConnected() {
        // Used once in onViewCreated to record the starting connectivity state.
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getActivity());
    }

    /**
     * Clears the session and marks it expired, both globally and locally, before building the
     * dialog, so the session ends even if the dialog cannot be shown.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // From here on onResume, onPause and onUserInteraction start no timers.
        sessionTimedOut = true;

        final AlertDialog.Builder sessionTimedOutBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.session_timedout_popup, null);
        sessionTimedOutBuilder.setView(layout);
        final AlertDialog sessionDialog = sessionTimedOutBuilder.create();
        try {
            sessionDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // Not cancelable, so the only way out is OK, which leads to login.
        sessionDialog.setCancelable(false);
        sessionDialog.setCanceledOnTouchOutside(false);
        final AppCompatTextView okTv = layout.findViewById(R.id.okTv);




        okTv.setOnClickListener(view -> {
            sessionDialog.dismiss();
            openLoginActivity();

        });
    }

    // Checks whether another app's activity is on top of the task stack
    private boolean isApplicationBroughtToBackground() {

        // Looks at the single most recent task; an empty list counts as still in the foreground.
        ActivityManager activityManager =
                (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // A top activity from another package means the user left the app.
            if (!topActivity.getPackageName().equals(getActivity().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a single time-out after the current session length; for example 900 seconds gives a
     * delay of 900000 ms. onResume and onDestroy remove it.
     */
    private void startHandler() {

        // on below line a runnable
        final Runnable r = () -> {
            // Re-reads the session length when it fires; this affects only later posts, because
            // this delay was fixed when the runnable was posted.
            if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());

            } else {
                sessionTime = Constants.sessionTimeValue;
            }
            sessionTimedOutPopUp();

        };

        // on below line we are simply setting
        // it on main threads handler with timer
        handler.postDelayed(r, sessionTime * 1000);
    }


    /**
     * Adds nothing to the default stop behaviour.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each screen keeps its inactivity countdown in a static field. Cancelling all of them before
     * starting one keeps a single countdown running; the null checks cover screens never opened,
     * whose timer was never created.
     */
    private void cancelAllTimers() {

        // The host activity's own countdown is included, so it cannot expire while this fragment's
        // timer runs.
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
        // This fragment's own timer is included; onFinish calling this after its own cancel does
        // no harm, and onResume starts it again.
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

        // Last screen in the list; a screen that adds a static timer must be added here too, or
        // its countdown keeps running beside this one.
        if (StatusBannerFragment.statusBannerTimer != null) {
            StatusBannerFragment.statusBannerTimer.cancel();
        }

    }

    /** ignore font scale set by user and use 1.00 font scale **/

    public void adjustFontScale(Configuration configuration) {

        // Forces a font scale of 1.0 and makes scaledDensity equal density; for example density
        // 2.0 gives scaledDensity 2.0 instead of 2.6 under a user scale of 1.3.
        configuration.fontScale = (float) 1.00;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applies the change to the host's base context resources, so only text inflated after
        // this call uses the fixed scale.
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    @Override
    public void onUserInteraction() {
        // The host calls this on each user touch; cancel then start restarts the countdown from
        // the full session length. After a time-out or expiry it stays stopped.
        preferencesTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            preferencesTimer.start();
        }
    }
}
