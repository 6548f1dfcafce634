/*
 * Shows the signed-in user's posted messages in a pull-to-refresh list, and logs the user out
 * after a period without interaction. onViewCreated wires the views and builds a static inactivity
 * CountDownTimer, which onResume starts. It then loads data: if ApplicationBean has no home name
 * yet, getHomeData fetches the office list, stores the first office and chains into
 * getMessageList; otherwise getMessageList runs directly. getMessageList posts a JSON body with
 * the DCS id, office id and date range, then fills mListMessages and a MessageAdapter. Each user
 * interaction restarts the timer, and onPause arms a delayed handler when another app comes to the
 * front. The time-out popup clears the stored session and goes to login; a connectivity receiver,
 * registered only between onResume and onPause, switches between Online and Offline modes through
 * popups.
 */
package com.ralterix.poc.fragments.message;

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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.ralterix.poc.adapter.messages.MessageAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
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
import com.ralterix.poc.model.MesageResponse;
import com.ralterix.poc.model.ReportaScheduleResponse;
import com.ralterix.poc.model.prefrence.ScheduleExceptionModel;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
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

public class MessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ConnectivityReceiver.ConnectivityReceiverListener, NavigationActivity.UserInteractionListener {

    RecyclerView mRecylerViewMessages;

    AppCompatTextView mTvpostMessage;

    AppCompatTextView mNoMsgs;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows parsed by getMessageList; parsing only appends, so every reload path replaces this with
     * an empty list before calling it.
     */
    List<MesageResponse> mListMessages;

    /**
     * One shared slot for the loading dialog; every request path shows a dialog into it and
     * dismisses whatever it currently holds when a response or failure arrives.
     */
    ProgressDialog progressDialog;

    SessionManager mSessionManager;

    List<ScheduleExceptionModel> mList = new ArrayList<>();

    /**
     * Registered in onResume and unregistered in onPause, so connectivity callbacks reach this
     * fragment only while it is resumed.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Stored mode read once in onViewCreated and compared with "Offline" and "Online" in
     * onNetworkConnectionChanged.
     */
    String mode;
    /**
     * Set together with internetDialog by internetConnectivityPopUp; both being non-null means a
     * connectivity popup has been built at least once.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Connectivity when the view was created; onNetworkConnectionChanged uses it to decide whether
     * a change means coming online or going offline.
     */
    boolean initialInternetConnection;
    /**
     * Checked together with sessionTimedOut before the inactivity timer is restarted;
     * onViewCreated resets it to false.
     */
    public static boolean sessionExpired;
    /**
     * Static so that cancelAllTimers, here and in the other screens, can reach it by class name.
     */
    public static CountDownTimer messagesTimer;
    /**
     * Inactivity limit in seconds; it is multiplied by 1000 wherever it becomes a delay.
     */
    int sessionTime;
    /**
     * Carries the background time-out runnable posted by startHandler; onResume and onDestroy
     * clear it.
     */
    final Handler handler = new Handler();
    /**
     * Set only by sessionTimedOutPopUp; once true, onResume, onPause and onUserInteraction no
     * longer start any countdown.
     */
    boolean sessionTimedOut = false;

    /**
     * Static reload hook. onViewCreated assigns it, and code holding the reference can run it to
     * reload this list.
     */
    public static PostAMessageActivity.Refresh refreshingData;

    /**
     * Second static reload hook with the same effect as refreshingData, kept under the search
     * screen's callback type.
     */
    public static SearchMessagesActvity.refreshData refreshList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        return view;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides both views, drops the old rows so the reload does not append to them, shows a
        // loading dialog and fetches again.
        refreshingData = () -> {
            mRecylerViewMessages.setVisibility(View.GONE);
            mNoMsgs.setVisibility(View.GONE);
            mListMessages = new ArrayList<>();
            progressDialog = CommonUtils.showLoadingDialog(getActivity());
            getMessageList();
        };

        // Same reset and reload as refreshingData, with the two visibility calls in the other
        // order.
        refreshList = () -> {
            mNoMsgs.setVisibility(View.GONE);
            mRecylerViewMessages.setVisibility(View.GONE);
            mListMessages = new ArrayList<>();
            progressDialog = CommonUtils.showLoadingDialog(getActivity());
            getMessageList();
        };

        mRecylerViewMessages = (RecyclerView) view.findViewById(R.id.messagesRv);
        mTvpostMessage = (AppCompatTextView) view.findViewById(R.id.postaMsgTv);
        mNoMsgs = (AppCompatTextView) view.findViewById(R.id.noMessagesTv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        mNoMsgs.setVisibility(View.GONE);
        mListMessages = new ArrayList<>();
        // Must exist before getHomeData runs, because its response handler appends to it without a
        // null check.
        homeidList = new ArrayList<>();
        /*open post a message activity*/
        mTvpostMessage.setOnClickListener(view1 ->
        {
            // Stops every session timer before leaving, so this screen's countdown cannot fire
            // while another screen is in front.
            cancelAllTimers();
            startActivity(new Intent(getActivity(), PostAMessageActivity.class));

        });
        mSessionManager = new SessionManager(getActivity());
        HashMap<String, String> mMode = mSessionManager.getMode();
        mode = mMode.get("mode");
        if (mSessionManager != null) {
            // The stored session time is a numeric string in seconds, for example "300";
            // Integer.parseInt throws NumberFormatException on anything non-numeric.
            if (mSessionManager.getKeySessionTime() != null) {
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());

            } else {
                // Falls back to the shared default when no session time has been saved.
                sessionTime = Constants.sessionTimeValue;

            }

        }

        sessionExpired = false;
        // Duration is sessionTime * 1000 ms with one-second ticks, so "300" gives 300000 ms; the
        // product is an int and overflows above 2147483 seconds. onTick does nothing, so only the
        // finish matters.
        messagesTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // On expiry this timer and all others are cancelled before the time-out popup
                // appears, so no second countdown can show it again.
                messagesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // The timer is only built here, and cancelAllTimers also stops the timers of every other
        // screen; onResume is what starts this one.
        cancelAllTimers();

        // Snapshot taken once; later connectivity changes are judged against it.
        initialInternetConnection = isNetworkConnected();

        ((NavigationActivity) getActivity()).setUserInteractionListener((NavigationActivity.UserInteractionListener) this);
        // A null home name means the office list has not been loaded, so offices are fetched first
        // and that call chains into getMessageList; otherwise messages load at once.
        if (ApplicationBean.getUserHomename() == null) {
            getHomeData();
        } else {

            progressDialog = CommonUtils.showLoadingDialog(getActivity());
            /*get messages list service call*/
            getMessageList();

        }


        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the view queue so the call runs after the layout has been attached.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false)
        );
        // NavigationActivity's search icon is a shared static view, so this fragment rebinds its
        // click each time the view is created.
        NavigationActivity.mIvSearch.setOnClickListener(view1 -> {
            cancelAllTimers();
            startActivity(new Intent(getActivity(), SearchMessagesActvity.class));
        });

    }

    /**
     * Offices parsed by getHomeData; only its first entry is used, as the user's home office.
     */
    List<ReportaScheduleResponse> homeidList;

    private void getHomeData() {
        // On a parsed 200 response this dialog is not dismissed here; it stays up until
        // getMessageList's callback dismisses it.
        progressDialog = CommonUtils.showLoadingDialog(getActivity());
        SessionManager sessionManager = new SessionManager(getActivity());
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        String sessionId = sessionManager.getKeySessionId();
        if (sessionId != null) {

            // The stored DCS id must be numeric; Integer.valueOf throws NumberFormatException
            // otherwise.
            Integer DCSID = Integer.valueOf(sessionManager.getKeyDcsId());
            Call<JsonElement> call = apiService.getOfficesListForDCS(DCSID, sessionId);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The response can arrive after the fragment has left its activity; it is
                    // dropped then, because getActivity() would be null below.
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // Only status 200 is parsed; other 2xx codes fall through without further
                        // action.
                        if (response.code() == 200) {
                            try {
                                String json = response.body().toString();
                                JSONArray jArray = new JSONArray(json);

                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject jobject = jArray.getJSONObject(j);
                                    ReportaScheduleResponse mModel = new ReportaScheduleResponse();
                                    mModel.setCode(jobject.getString("code"));
                                    mModel.setId(jobject.getInt("id"));
                                    // The display name combines name and code, so name "North"
                                    // with code "N1" becomes "North (N1)".
                                    mModel.setName(jobject.getString("name") + " (" + jobject.getString("code") + ")");
                                    homeidList.add(mModel);
                                }
                                // The first office in server order becomes the home office; with
                                // an empty array ApplicationBean is left unchanged.
                                if (homeidList.size() > 0) {
                                    ApplicationBean.setUserHomename(homeidList.get(0).getName());
                                    ApplicationBean.setUserHomeId(homeidList.get(0).getId());


                                }
                                // Messages are requested after the whole office array has
                                // parsed. A parse error still requests them without a home office.
                                getMessageList();
                            } catch (Exception e) {
                                getMessageList();
                            }


                        }

                    } else if (response.code() == 401 || response.code() == 500) {
                        // Both 401 and 500 are treated as an expired session and send the user to
                        // the login screen.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else {
                        // Any other error code still loads the messages: the old dialog is
                        // replaced by a fresh one and the message request goes out.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = CommonUtils.showLoadingDialog(getActivity());
                        getMessageList();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure likewise replaces the dialog and falls through to loading
                    // messages without an office.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    progressDialog = CommonUtils.showLoadingDialog(getActivity());
                    getMessageList();


                }
            });
        } else {
            // Without a session id no office request is made; the user is sent to login, and the
            // message request still runs afterwards as in the other paths.
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
            progressDialog = CommonUtils.showLoadingDialog(getActivity());
            getMessageList();
        }

    }

    /*Messages web service call to retrieve list*/
    private void getMessageList() {
        // Sends one message-list request and renders the result. It relies on callers having reset
        // mListMessages and shown a loading dialog, and it ends that dialog and the swipe spinner
        // on every outcome.
        SessionManager sessionManager = new SessionManager(getActivity());
        String sessionId = sessionManager.getKeySessionId();
        if (sessionId != null) {

            // Request body fields: numeric dcsId plus officeId, startDate and endDate from the
            // Util getters. A JSONException is only printed, and the request still goes out with
            // the fields put so far.
            JSONObject jsonObject1 = new JSONObject();
            try {
                // Integer.parseInt throws NumberFormatException, which this catch does not handle,
                // when the stored DCS id is missing or non-numeric.
                jsonObject1.put("dcsId", Integer.parseInt(sessionManager.getKeyDcsId()));
                jsonObject1.put("officeId", Util.getMessagespcsiD());
                jsonObject1.put("startDate", Util.getMessagesStartdate());
                jsonObject1.put("endDate", Util.getMessagesEndDate());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonObject = jsonObject1.toString();

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            // The body is sent as a JSON string and the session id is passed as a separate
            // argument.
            Call<JsonElement> call = apiService.getMessages(jsonObject, sessionId);
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The dialog and spinner are stopped before the isAdded check, so they end
                    // even when the fragment has already been detached.
                    if (progressDialog != null && progressDialog.isShowing()) {

                        progressDialog.dismiss();
                    }
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                String json = response.body().toString();
                                JSONArray jArray = new JSONArray(json);

                                // Rows are appended in server order, and each starts unchecked; a
                                // missing key throws JSONException and stops parsing at that row.
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject jobject = jArray.getJSONObject(j);
                                    MesageResponse mModel = new MesageResponse();
                                    mModel.setCreatedOn(jobject.getString("createdOn"));
                                    mModel.setMessage(jobject.getString("message"));
                                    mModel.setUserId(jobject.getInt("userId"));
                                    mModel.setCheck(false);
                                    mListMessages.add(mModel);
                                }

                                // A new adapter is built over the whole list on each load instead
                                // of updating an existing one.
                                if (mListMessages.size() > 0) {
                                    mNoMsgs.setVisibility(View.GONE);
                                    mRecylerViewMessages.setVisibility(View.VISIBLE);
                                    MessageAdapter adapter = new MessageAdapter(mListMessages, getActivity());
                                    mRecylerViewMessages.setHasFixedSize(true);
                                    mRecylerViewMessages.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    mRecylerViewMessages.setAdapter(adapter);
                                } else {
                                    // An empty array shows the no-messages label in place of the
                                    // list.
                                    mNoMsgs.setVisibility(View.VISIBLE);
                                    mRecylerViewMessages.setVisibility(View.GONE);


                                }


                            } catch (JSONException e) {
                                // On a malformed body both views keep the GONE state set by the
                                // caller, so the screen stays blank until the next refresh.
                                e.printStackTrace();
                                if (mSwipeRefreshLayout != null) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }

                            }

                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {

                            progressDialog.dismiss();
                        }
                        // As in getHomeData, 401 and 500 both mean a forced logout.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();

                    } else {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Other errors show a toast and leave the list and view visibility as they
                        // were.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure only ends the progress indicators; no message is shown to
                    // the user.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

        } else {
            // A missing session id ends the indicators and forces a logout without any network
            // call.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }


    private void openLoginActivity() {
        // Order: stop every session timer, clear the stored session through the shared editor with
        // a synchronous commit, open login, finish the host activity, then flag the navigation
        // screen as expired.
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
        NavigationActivity.sessionExpired = true;

    }

    @Override
    public void onRefresh() {
        // Same reset as the refreshingData hook: hide views, drop old rows, show the dialog and
        // reload.
        mRecylerViewMessages.setVisibility(View.GONE);
        mNoMsgs.setVisibility(View.GONE);
        mListMessages = new ArrayList<>();
        progressDialog = CommonUtils.showLoadingDialog(getActivity());
        getMessageList();
        // The swipe spinner is turned off right away because the progress dialog shows the loading
        // state; the request callback also turns it off.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts in full on every resume unless a time-out or expiry has already
        // happened; cancelAllTimers first keeps only this screen's timer running.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            messagesTimer.start();
        }
        if (handler != null) {
            // Coming back to the foreground before the background delay ends removes the pending
            // time-out runnable.
            handler.removeCallbacksAndMessages(null);
        }
        // Makes onNetworkConnectionChanged skip the first callback after the receiver is
        // registered below.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(connectivityReceiver, intentFilter);
        // The receiver reports to the application-wide listener, so this fragment must register
        // itself there to receive the callbacks.
        MyApplication.getInstance().setConnectivityListener(MessageFragment.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // The first callback after each resume is only consumed, so re-registering the receiver
        // cannot trigger a popup by itself.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {


            if (isConnected) {
                // Coming online after the view started offline: offer to switch back only if the
                // stored mode is Offline and that offline mode was entered automatically.
                if (!initialInternetConnection) {

                    HashMap<String, String> userdetailss = mSessionManager.getOfflineModeType();
                    String offLineModeType = userdetailss.get("offlineModeType");
                    // When a popup was built before and is still showing, no second one is stacked
                    // on it.
                    if (internetBuilder != null && internetDialog != null)
                    {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") && offLineModeType.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }

                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offLineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }

                    }
                } else {
                    // Connected and started online: any open connectivity popup is simply closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }

            } else {
                // Losing the connection after the view started online: if the mode is Online, show
                // the "OFF" popup and store Offline mode with type Automatic.
                if (initialInternetConnection) {

                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            // This stored Automatic type is what a later reconnect checks before
                            // offering the "ON" popup.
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
                    // Disconnected and started offline: any open connectivity popup is closed.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    private void internetConnectivityPopUp(String value) {

        // Builds a new non-cancelable dialog on each call. value "ON" shows the continue option,
        // and any other value hides it.
        internetBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater1.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        // BadTokenException is ignored when the activity window is gone; the setup below still
        // runs on the unshown dialog.
        try {
            internetDialog.show();

        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okText = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        AppCompatTextView cancelText = (AppCompatTextView) dialogView.findViewById(R.id.continueTv);
        AppCompatTextView mHeadingTv = (AppCompatTextView) dialogView.findViewById(R.id.tv_cpopup_heading);
        if (value.equalsIgnoreCase("ON")) {
            mHeadingTv.setText(R.string.internet_connection_turned_on);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            cancelText.setVisibility(View.GONE);
            mHeadingTv.setText(R.string.internet_connection_turned_off);
        }
        okText.setOnClickListener(v -> {
            // OK on "ON" stores Online mode first; in both cases OK then logs the user out through
            // openLoginActivity, while continue only closes the dialog.
            if (value.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();

        });
        cancelText.setOnClickListener(v -> internetDialog.dismiss());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            // Pairs with the registration in onResume.
            getContext().unregisterReceiver(connectivityReceiver);
        }
        if (!sessionTimedOut) {
            // When another app's activity is on top, the countdown runs on the handler, because
            // the CountDownTimer is not started while paused.
            boolean bringToBackground = isApplicationBroughtToBackground();
            if (bringToBackground) {
                startHandler();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (messagesTimer != null) {
            messagesTimer.cancel();
        }
        super.onDestroy();
    }

    private boolean isNetworkConnected() {
        // Delegates the current connectivity check to CheckConnectivity for the host activity.
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getActivity());
    }

    private void sessionTimedOutPopUp() {
        // Order: cancel every timer, flag expiry, clear the stored session, then set
        // sessionTimedOut so resume, pause and interaction no longer start countdowns; the
        // non-cancelable dialog's OK then opens login.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder timedOutBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater1.inflate(R.layout.session_timedout_popup, null);
        timedOutBuilder.setView(dialogView);
        AlertDialog dialog = timedOutBuilder.create();
        // BadTokenException is ignored so a time-out firing while the window is gone does not
        // crash; the session is already cleared by then.
        try {
            dialog.show();

        } catch (WindowManager.BadTokenException e) {
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okText = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        okText.setOnClickListener(v -> {


            dialog.dismiss();
            openLoginActivity();

        });

    }

    //check the application is background or foreground
    private boolean isApplicationBroughtToBackground() {
        // Asks for at most one running task, the front one; if its top activity belongs to another
        // package, this app is in the background. An empty list counts as foreground.
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getActivity().getPackageName())) {
                return true;
            }
        }
        return false;
    }


    private void startHandler() {

        // The delay is sessionTime * 1000 as it stood when posted; the value re-read inside run
        // only updates the field before the time-out popup shows.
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
    public void onStop() {
        super.onStop();
    }

    private void cancelAllTimers() {
        // Cancels the static session timer of every listed screen; the null checks skip screens
        // whose timer field is unset.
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
        // This includes this fragment's own timer, so callers that want it running must start it
        // again afterwards, as onResume does.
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

    //to disable device font scaling
    public void adjustFontScale(Configuration configuration) {
        // Pins font scale to 1.0 and sets scaledDensity equal to density, so sp and dp match; with
        // density 2.0, scaledDensity becomes 2.0 whatever the system font setting is.
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public void onUserInteraction() {
        // Each touch reported by NavigationActivity restarts the full countdown, so with 300
        // seconds the time-out fires 300 seconds after the last interaction; nothing restarts
        // after a time-out or expiry.
        MessageFragment.messagesTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            MessageFragment.messagesTimer.start();

        }
    }
}
