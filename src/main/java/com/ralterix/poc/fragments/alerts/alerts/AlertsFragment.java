/*
 * Shows the signed-in user's alerts as a paged list with a header row for each date or group, and
 * lets the user dismiss, accept or decline an alert by swiping its row. On creation it
 * authenticates the device with the server, registers the push token and then loads the first
 * window of 20 alerts. Scrolling to the bottom fetches the next 20 and appends them. The paging
 * bounds, the last header key and one loading dialog are shared by every request path, so each
 * full reload resets them before calling the list loader. An inactivity countdown, connectivity
 * prompts and any 401 or 500 response can all end the session and open the login screen.
 */
package com.ralterix.poc.fragments.alerts.alerts;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.ralterix.poc.adapter.alert.AlertsListDataAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.alerts.swipehelper.SwipeHelper;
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
import com.ralterix.poc.model.alertlist.AlertListModel;
import com.ralterix.poc.model.userdetail.UserDetailAlerList;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for three callbacks: pull-to-refresh reloads page one, connectivity changes
 * drive the online and offline prompts, and user input reported by the host restarts the
 * inactivity countdown. The host must be a NavigationActivity, because view setup casts to it and
 * uses its static toolbar views.
 */
public class AlertsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ConnectivityReceiver.ConnectivityReceiverListener, NavigationActivity.UserInteractionListener {

    private RecyclerView mRecyclerViewAlertList;
    private LinearLayoutManager layoutManager;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Reads stored session data: session id, DCS code, timeout length and the online or offline
     * mode. It is assigned twice in onViewCreated, and the second instance, built from the
     * activity, is the one used from then on.
     */
    private SessionManager mSessionManager;
    private UserDetailAlerList userDetailAlerList;
    private AppCompatTextView noAlertsFoundTv;

    private List<AlertListModel> mPositiondata;
    /**
     * Rows backing the adapter, in display order. The first alert of each group appears twice:
     * once flagged as a header (dateStatus "true") and once as a normal row. Adapter positions
     * from swipes therefore index straight into this list.
     */
    private List<AlertListModel> mSectionPossitonData;
    private String searchKey;
    private String endDate;
    private String startDate;
    private Date date1;

    private final boolean consumingBackPress = true;
    public static ProgressBar progressBar;
    /**
     * Copied from ApplicationBean before each list request and sent unchanged as viewByFlag.
     */
    int viewByFlag = 0;
    int decreaseBy = 0;
    AlertsListDataAdapter alertsListDataAdapter;

    /**
     * Of these static strings, only userId is read or written in this class. It holds the server
     * user id from the device-auth response and is parsed to an int for the list request.
     */
    public static String email, userId, fname, lname, applicationIds, emailNotifFlag, userTypeId, active,flag;
    String mode;
    /**
     * Server session id from the device-auth response, sent with the list, status and token calls.
     * When it is null, the list loader ends the session instead of sending a request.
     */
    public static String sessionId;
    public static String id;

    /**
     * Public static reload hooks that code outside this fragment can invoke. They capture this
     * instance's views and fields, so they act on whichever instance last ran onViewCreated.
     */
    public static SearchAlertActivity.SearchDate listrefresh;
    public static AlertDetailsActivity.AlertDetails datarefresh;

    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts are received
     * only while the screen is resumed.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Reset to false each time the view is created. While it is true, onResume and
     * onUserInteraction do not restart the countdown.
     */
    public static boolean sessionExpired;
    /**
     * Becomes true once the timeout dialog is built. After that the countdown is never restarted,
     * and pausing no longer schedules the background timeout.
     */
    boolean sessionTimedOut = false;
    /**
     * Most recent connectivity prompt. Each popup call replaces both fields, so the connection
     * handler only checks or dismisses the latest dialog.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Carries the background timeout posted from onPause. onResume and onDestroy remove all of its
     * pending callbacks.
     */
    final Handler handler = new Handler();
    /**
     * Inactivity timeout in seconds, taken from stored settings or from
     * Constants.sessionTimeValue. It is multiplied by 1000 for both the countdown and the delayed
     * post.
     */
    int sessionTime;
    /**
     * Static so that cancelAllTimers, and any code holding the class, can stop it. It runs for
     * sessionTime seconds and shows the timeout dialog when it finishes.
     */
    public static CountDownTimer alertsTimer;
    /**
     * The one loading dialog shared by all requests. Each caller dismisses any dialog still
     * showing before creating a new one so they do not stack, and every response or failure path
     * dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Row window sent to the server as lowerBound and upperBound. It starts at 1 and 20, and both
     * values advance by 20 for each extra page, so the third page asks for 41 to 60.
     */
    int lowerBound = 1;
    int upperBound = 20;
    /**
     * Paging gates: the next page loads only when all three equal 1. lastCount becomes 1 when the
     * list cannot scroll further down, and upCount is 1 after a downward scroll. nextCount is 1
     * after a page has been shown and 0 while a request is pending. Any value other than 1, such
     * as the 108 used on reset, keeps the gate closed.
     */
    int lastCount = 108;
    int upCount = 108;
    int nextCount = 0;
    /**
     * Connectivity as it was when the view was created. onNetworkConnectionChanged compares every
     * later change against this value, not against the previous change.
     */
    boolean initialInternetConnection;

    /**
     * Group key of the last row parsed. It is static and kept between pages, so a group that
     * continues onto the next page gets no second header. It is reset to a single space before
     * each full reload, so the first row always opens a header.
     */
    public static String date = " ";
    public static String date2 = " ";
    /**
     * Hold the last parsed alertSendDate and its first ten characters. They are reset together
     * with date before reloads.
     */
    public static String dateTimeVal = " ";
    public static String dateVal = " ";
    /**
     * Filled asynchronously by the Firebase token request. The token-save calls send whatever the
     * field holds when they run, which is null if the token has not arrived yet.
     */
    String firebaseRefreshToken;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in the lifecycle methods.
     */
    public AlertsFragment() {

    }

    /**
     * Only inflates the layout; views are looked up and wired in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts, container, false);
        return view;
    }

    /**
     * Binds views, starts the authentication chain and builds the inactivity timer, the reload
     * hooks, the swipe actions and the scroll-based pager. The loading dialog shown here stays up
     * until the authentication chain or the list request dismisses it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noAlertsFoundTv = view.findViewById(R.id.noAlertsFoundTv);
        mRecyclerViewAlertList = view.findViewById(R.id.rv_alert_lsit);
        progressBar = view.findViewById(R.id.pb_Schedule);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSessionManager = new SessionManager(getContext());

        userDetailAlerList = new UserDetailAlerList();

        // Dismisses a dialog left over from an earlier view of this same instance before showing a
        // new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(getActivity());
        // When an AMS session already exists, the fragment re-authenticates and loads directly.
        // Otherwise savingAmsUserDetails authenticates, saves the push token, sets the flag and
        // then calls getUserAmsDetails, so the first launch makes two device-auth calls.
        if (ApplicationBean.getIsAMSSessionCreated().equalsIgnoreCase("true")) {
            getUserAmsDetails();
        } else {
            savingAmsUserDetails();
        }



        // Replaces the instance created above from getContext(); every call after this point uses
        // this one.
        mSessionManager = new SessionManager(getActivity());
        HashMap<String, String> modeDetail = mSessionManager.getMode();
        // The mode is read once here. onNetworkConnectionChanged compares against this copy even
        // after it writes a new mode to storage.
        mode = modeDetail.get("mode");

        if (mSessionManager != null) {
            // A stored timeout must be a whole number of seconds, because Integer.parseInt throws
            // on any other text.
            if (mSessionManager.getKeySessionTime() != null)
                sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
            else
                sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;

        // Counts down sessionTime seconds in one-second ticks; a stored value of 300, for example,
        // finishes after 300000 ms. onTick does nothing, because only expiry matters.
        alertsTimer = new CountDownTimer(sessionTime * 1000L, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // On expiry, every screen's countdown is stopped before the single timeout dialog
                // is shown.
                alertsTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Cancels every known countdown, this one included. This fragment's timer is started
        // later, from onResume.
        cancelAllTimers();

        // Records the baseline for later connectivity changes. The cast that follows requires the
        // host to be a NavigationActivity.
        initialInternetConnection = isNetworkConnected();
         ((NavigationActivity) getActivity()).setUserInteractionListener(this);

        // Reload hook: resets the pager, the header key and the date fields, hides the list until
        // the response arrives, and fetches page one as a fresh list.
        listrefresh = () -> {
            lastCount = 108;
            upCount = 108;
            nextCount = 0;
            lowerBound = 1;
            upperBound = 20;
            date = " ";
            dateTimeVal = " ";
            dateVal = " ";
            mRecyclerViewAlertList.setVisibility(View.GONE);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = CommonUtils.showLoadingDialog(getActivity());
            getAlertListForPOCEVV(false);
        };

        // Performs the same reset and reload as listrefresh, exposed through the
        // AlertDetailsActivity callback type.
        datarefresh = () -> {
            lastCount = 108;
            upCount = 108;
            nextCount = 0;
            lowerBound = 1;
            upperBound = 20;
            date = " ";
            dateTimeVal = " ";
            dateVal = " ";
            mRecyclerViewAlertList.setVisibility(View.GONE);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog =CommonUtils.showLoadingDialog(getActivity());
            getAlertListForPOCEVV(false);
        };

        // The search icon opens SearchAlertActivity. All countdowns are cancelled first, so this
        // screen's timer cannot fire while the search screen is on top.
        NavigationActivity.mIvSearch.setOnClickListener(view1 -> {
            cancelAllTimers();
            Intent nextScreenIntent = new Intent(getContext(), SearchAlertActivity.class);
            startActivity(nextScreenIntent);
        });

        // Fetches the push token asynchronously. Only a non-empty token is stored; otherwise a
        // warning is logged and the field keeps its earlier value.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            if (!TextUtils.isEmpty(token)) {
                firebaseRefreshToken=token;
             } else {
                Log.w("Token", "token should not be null...");
            }

        }).addOnFailureListener(e -> {
        }).addOnCanceledListener(() -> {
        }).addOnCompleteListener(task -> {
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The posted runnable runs after the view is attached, so any refresh indicator is cleared
        // once layout has happened.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        // Builds the swipe buttons for a row when it is swiped. No buttons are added while a
        // refresh is running, and only alert rows (MyViewHolder) receive buttons, so header rows
        // offer no action.
        SwipeHelper deleteAlertsSwipeHelper = new SwipeHelper(getContext(), mRecyclerViewAlertList) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                if(mSwipeRefreshLayout.isRefreshing())
                {
                    // do nothing
                }else {
                    if(viewHolder instanceof AlertsListDataAdapter.MyViewHolder) {
                        // Rows with alertDefId 13 and messageTypeId 1 get Decline, which calls
                        // deleteAlertList with status 1, and Accept, which calls updateAlertStatus
                        // with status 2. Every other alert row gets a single Dismiss, which calls
                        // updateAlertStatus with status 1. messageTypeId defaults to 1 when the
                        // server omits it, so such rows also get Decline and Accept.
                        if(mSectionPossitonData.get(viewHolder.getAdapterPosition()).getAlertDefId()==13 && mSectionPossitonData.get(viewHolder.getAdapterPosition()).getMessageTypeId()==1)
                        {
                            underlayButtons.add(new UnderlayButton(
                                    getString(R.string.decline),
                                    0,
                                    Color.parseColor("#ff1717"),
                                    pos -> {
                                        // Each action first asks for confirmation in a dialog that
                                        // neither the back key nor an outside tap can cancel.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View promptView1 = inflater.inflate(R.layout.alert_delete_popup, null);
                                        builder.setView(promptView1);
                                        final AlertDialog alertD = builder.create();
                                        alertD.show();
                                        alertD.setCancelable(false);
                                        alertD.setCanceledOnTouchOutside(false);

                                        AppCompatTextView yesTv = promptView1.findViewById(R.id.yesTv);
                                        AppCompatTextView noTv = promptView1.findViewById(R.id.noTv);
                                        AppCompatTextView heading = promptView1.findViewById(R.id.tv_cpopup_heading);

                                        heading.setText(R.string.are_you_want_to_decline_the_selected_alert);

                                        noTv.setOnClickListener(view -> alertD.dismiss());

                                        yesTv.setOnClickListener(view -> {
                                            alertD.dismiss();
                                            // The delete call is started first. The date fields
                                            // are cleared and the list hidden at once, and the
                                            // call's success path then resets paging and reloads.
                                            deleteAlertList(1, pos);
                                            date = " ";
                                            dateTimeVal = " ";
                                            dateVal = " ";
                                            mRecyclerViewAlertList.setVisibility(View.GONE);
                                        });

                                    }));

                            underlayButtons.add(new UnderlayButton(
                                    getString(R.string.accept),
                                    0,
                                    Color.parseColor("#76bd43"),
                                    pos -> {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View promptView1 = inflater.inflate(R.layout.layout_alert_accept, null);
                                        builder.setView(promptView1);
                                        final AlertDialog alertD = builder.create();
                                        alertD.show();
                                        alertD.setCancelable(false);
                                        alertD.setCanceledOnTouchOutside(false);

                                        AppCompatTextView yesTv = promptView1.findViewById(R.id.yesTv);
                                        AppCompatTextView noTv = promptView1.findViewById(R.id.noTv);
                                        AppCompatTextView heading = promptView1.findViewById(R.id.tv_cpopup_heading);

                                        heading.setText(R.string.are_you_sure_you_want_to_accept_the_alert);
                                        noTv.setOnClickListener(view -> alertD.dismiss());
                                        yesTv.setOnClickListener(view -> {
                                            alertD.dismiss();
                                            // pos is the adapter position, which indexes
                                            // mSectionPossitonData directly, header copies
                                            // included.
                                            updateAlertStatus(2, pos);
                                            date = " ";
                                            dateTimeVal = " ";
                                            dateVal = " ";
                                            mRecyclerViewAlertList.setVisibility(View.GONE);
                                        });
                                    }));

                        }else {
                            underlayButtons.add(new UnderlayButton(
                                    getString(R.string.dismiss),
                                    0,
                                    Color.parseColor("#ff1717"),
                                    pos -> {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View promptView1 = inflater.inflate(R.layout.layout_alert_accept, null);
                                        builder.setView(promptView1);
                                        final AlertDialog alertD = builder.create();
                                        alertD.show();
                                        alertD.setCancelable(false);
                                        alertD.setCanceledOnTouchOutside(false);

                                        AppCompatTextView yesTv = promptView1.findViewById(R.id.yesTv);
                                        AppCompatTextView noTv = promptView1.findViewById(R.id.noTv);
                                        AppCompatTextView heading = promptView1.findViewById(R.id.tv_cpopup_heading);
                                        heading.setText(R.string.are_you_you_want_to_dismiss_the_alert);

                                        noTv.setOnClickListener(view -> alertD.dismiss());
                                        yesTv.setOnClickListener(view -> {
                                            alertD.dismiss();
                                            // Dismiss uses the same status endpoint as Accept,
                                            // with status 1 instead of 2.
                                            updateAlertStatus(1, pos);
                                            date = " ";
                                            dateTimeVal = " ";
                                            dateVal = " ";
                                            mRecyclerViewAlertList.setVisibility(View.GONE);
                                        });
                                    }));

                        }


                    }

                }
                }
        };

        // load the next page once the list has been scrolled to its bottom
        mRecyclerViewAlertList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // canScrollVertically(1) is false once the last row is fully in view. A next page is
            // requested only after a downward scroll and only if the previous page has finished
            // loading. For example, after page one, bounds 1 and 20 become 21 and 40, and
            // nextCount drops to 0 so repeated state changes at the bottom do not send the same
            // request twice.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    lastCount = 1;
                    if (lastCount == 1 && upCount == 1 && nextCount == 1) {
                        lowerBound = lowerBound + 20;
                        upperBound = upperBound + 20;
                        progressDialog = CommonUtils.showLoadingDialog(getActivity());
                        nextCount = 0;
                        getAlertListForPOCEVV(true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // Any movement that is not downward, including a dy of zero, clears the
                    // direction gate.
                    upCount = 1;
                } else {
                    upCount = 0;
                }

            }
        });

    }

    /**
     * Sends a new status for the alert at pos. The row's ids are read from mSectionPossitonData
     * when the call is built, so pos must still match the list that was on screen. On success both
     * lists are replaced, paging is reset and page one is reloaded, with the loading dialog kept
     * up until that reload answers. A 401 or 500 ends the session, other errors show a toast, and
     * a transport failure only closes the dialog.
     */
    private void updateAlertStatus(long status, int pos) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(getActivity());

        ApiService api = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> serviceCall = api.updateAlertStatus(userId, mSectionPossitonData.get(pos).getId(), mSectionPossitonData.get(pos).getAlertId(), mSectionPossitonData.get(pos).getAggregateAlertId(), status, String.valueOf(mSectionPossitonData.get(pos).getAlertDefId()), sessionId);

        serviceCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // Responses that arrive after the fragment is detached are dropped, since
                // requireActivity would throw without a host.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {

                    // The lists are emptied before the reload, so the old rows are gone even if
                    // the reload later fails.
                    mPositiondata = new ArrayList<>();
                    mSectionPossitonData = new ArrayList<>();
                    if (response.isSuccessful()) {
                        lastCount = 108;
                        upCount = 108;
                        nextCount = 0;
                        lowerBound = 1;
                        upperBound = 20;
                        date = " ";
                        dateTimeVal = " ";
                        dateVal = " ";
                        mRecyclerViewAlertList.setVisibility(View.GONE);

                        getAlertListForPOCEVV(false);
                    }


                } else if (response.code() == 401 || response.code() == 500) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A 401 or 500 is treated as an expired session: the user is told, and
                    // openLoginActivity clears the stored data.
                    Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Follows the same flow as updateAlertStatus but uses the delete endpoint, and passes
     * alertDefId as an int instead of a string. Success, session-expiry and error handling match
     * the status call.
     */
    private void deleteAlertList(int status, int pos) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(getActivity());

        ApiService api = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> serviceCall = api.getAlertDeleted(userId, mSectionPossitonData.get(pos).getId(), mSectionPossitonData.get(pos).getAlertId(), mSectionPossitonData.get(pos).getAggregateAlertId(), status, mSectionPossitonData.get(pos).getAlertDefId(), sessionId);

        serviceCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {

                    mPositiondata = new ArrayList<>();
                    mSectionPossitonData = new ArrayList<>();
                    if (response.isSuccessful()) {
                        lastCount = 108;
                        upCount = 108;
                        nextCount = 0;
                        lowerBound = 1;
                        upperBound = 20;
                        date = " ";
                        dateTimeVal = " ";
                        dateVal = " ";
                        mRecyclerViewAlertList.setVisibility(View.GONE);

                        getAlertListForPOCEVV(false);
                    }


                } else if (response.code() == 401 || response.code() == 500) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches one window of alerts and rebuilds the adapter. With isScrolling false the lists
     * start empty for page one; with true the new rows are appended to those already held. It
     * needs userId and sessionId: a null userId only stops the indicators, and a null sessionId
     * ends the session.
     */
    private void getAlertListForPOCEVV(final boolean isScrolling) {
        if (userId == null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // The search keyword, view filter and date range come from ApplicationBean on every call,
        // so a reload picks up the current search settings.
        searchKey = ApplicationBean.getSearchByKeyword();
        viewByFlag = ApplicationBean.getAmsViewByFlag();

        // A null keyword becomes an empty string, so the JSON always carries a searchByKeyword
        // value.
        if (searchKey == "" || searchKey == null) {
            searchKey = "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // userId must be numeric. Integer.parseInt throws a NumberFormatException, which the
            // JSONException catch does not handle.
            jsonObject.put("userId", Integer.parseInt(userId));
            jsonObject.put("searchByKeyword", searchKey);
            jsonObject.put("viewByFlag", (viewByFlag));
            jsonObject.put("lowerBound", lowerBound);
            jsonObject.put("upperBound", upperBound);
            // When no date is set in ApplicationBean, the default range from Util is sent instead.
            jsonObject.put("startDate", ApplicationBean.getAmsStartDate() != null ? ApplicationBean.getAmsStartDate() : Util.getAMSStartDate());
            jsonObject.put("endDate", ApplicationBean.getAmsEndDate() != null ? ApplicationBean.getAmsEndDate() : Util.getAMSEndDate());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole filter is sent as one JSON string together with the session id.
        String jsonObjectStr = jsonObject.toString();
        ApiService api = ServiceGenerator.createService(ApiService.class);
        if (sessionId != null) {
            Call<JsonElement> scheduleResultCall = api.getAlertsForPOCEVVAPP(jsonObjectStr, sessionId);

            scheduleResultCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    // The dialog and the refresh indicator are cleared, and the list is shown,
                    // before the isAdded check, so these steps run even for a detached fragment.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mRecyclerViewAlertList.setVisibility(View.VISIBLE);

                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {

                        // Page one starts from empty lists; later pages append to the rows already
                        // held.
                        if (!isScrolling) {
                            mPositiondata = new ArrayList<>();
                            mSectionPossitonData = new ArrayList<>();
                        }
                        if (response.isSuccessful()) {
                            if (response.code() == 200) {
                                try {
                                    // The body is expected to be a JSON array of alert objects;
                                    // any other shape raises a JSONException, which is only
                                    // logged.
                                    JSONArray jsonArr = new JSONArray(response.body().toString());
                                    // For an empty result on page one, the empty message is shown
                                    // and date is set to an empty string. For an empty later page,
                                    // nextCount is set to 0 so no further pages load, and the rows
                                    // already shown stay visible.
                                    if (jsonArr.length() == 0) {
                                        if(!isScrolling) {
                                            mRecyclerViewAlertList.setVisibility(View.GONE);
                                            noAlertsFoundTv.setVisibility(View.VISIBLE);
                                            date = "";
                                        }else{
                                            nextCount = 0;
                                            if(!mSectionPossitonData.isEmpty()){
                                                mRecyclerViewAlertList.setVisibility(View.VISIBLE);
                                                noAlertsFoundTv.setVisibility(View.GONE);
                                            }else{
                                                mRecyclerViewAlertList.setVisibility(View.GONE);
                                                noAlertsFoundTv.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    } else {
                                        mRecyclerViewAlertList.setVisibility(View.VISIBLE);
                                        noAlertsFoundTv.setVisibility(View.GONE);
                                        // The server reports an expired session as errorCode 412
                                        // in the first element rather than as an HTTP status.
                                        if(jsonArr.getJSONObject(0).getInt("errorCode") == 412){
                                            Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                                            openLoginActivity();
                                        } else {
                                            // Builds the rows and inserts a header before each new
                                            // group by reading the same element twice. When the
                                            // key differs from date, the row is added as a header
                                            // and i-- makes the next pass read it again; it now
                                            // matches and is added as a normal row. For example,
                                            // keys X, X, Y give five rows: X header, X, X, Y
                                            // header, Y.
                                            for (int i = 0; i < jsonArr.length(); i++) {
                                                JSONObject jsonData = jsonArr.getJSONObject(i);
                                                AlertListModel data = new AlertListModel();
                                                data.setAlertSendDate(jsonData.getString("alertSendDate"));
                                                data.setAggregateAlertId(jsonData.getString("aggregateAlertId"));
                                                data.setSubject(jsonData.getString("subject"));
                                                data.setId(jsonData.getString("id"));
                                                data.setErrorCode(jsonData.getInt("errorCode"));
                                                data.setAlertId(jsonData.getString("alertId"));
                                                data.setAlertDefId(jsonData.getInt("alertDefId"));
                                                // An alert without messageTypeId is stored with 1,
                                                // which makes it eligible for Accept and Decline
                                                // when alertDefId is 13.
                                                if (jsonData.has("messageTypeId")) {
                                                    data.setMessageTypeId(jsonData.getInt("messageTypeId"));
                                                } else {
                                                    data.setMessageTypeId(1);
                                                }
                                                data.setGroupBy(jsonData.getString("groupBy"));
                                                data.setApplicationId(jsonData.getInt("applicationId"));

                                                // Only one marker kind is converted: when $newline
                                                // is present, any <br/> in the same message stays as
                                                // text.
                                                if (jsonData.getString("message").contains("$newline")) {
                                                    data.setMessage(jsonData.getString("message").replace("$newline", "\n"));
                                                } else if (jsonData.getString("message").contains("<br/>")) {
                                                    data.setMessage(jsonData.getString("message").replace("<br/>", "\n"));
                                                } else {
                                                    data.setMessage(jsonData.getString("message"));
                                                }

                                                data.setUserId(jsonData.getInt("userId"));
                                                data.setStatus(jsonData.getInt("status"));

                                                // For the default grouping, the key is the date part
                                                // of alertSendDate, which must begin with ten
                                                // characters in MM/dd/yyyy form. A shorter value
                                                // makes substring throw, and that exception is not
                                                // caught here.
                                                if (jsonData.getString("groupBy").equalsIgnoreCase("default")) {
                                                    dateTimeVal = jsonData.getString("alertSendDate");
                                                    dateVal = dateTimeVal.substring(0, 10);
                                                    String currentDate = dateVal;
                                                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                                    try {
                                                        // If parsing fails, date1 keeps its earlier value
                                                        // and that date's header text is used instead.
                                                        date1 = formatter.parse(currentDate);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Calendar calendars = Calendar.getInstance();
                                                    calendars.setTime(date1);
                                                    // The header reads as the day number followed by the
                                                    // first three letters of the US month name; month
                                                    // index 2 with day 7 gives "7 Mar".
                                                    String monthStringNew = new DateFormatSymbols(Locale.US).getMonths()[calendars.get(Calendar.MONTH)].substring(0, 3);
                                                    String dateAndMonth = calendars.get(Calendar.DAY_OF_MONTH) + " " + monthStringNew;
                                                    data.setHeaderValue(dateAndMonth);
                                                    // The comparison uses the date part only, so alerts
                                                    // sent at different times on one day share a header.
                                                    if (date.equalsIgnoreCase(dateVal)) {
                                                        data.setDateStatus("false");
                                                    } else {
                                                        data.setDateStatus("true");
                                                        i--;
                                                    }
                                                    date = dateVal;
                                                } else {
                                                    // Other groupings use the groupBy text itself as
                                                    // both the key and the header text.
                                                    if (date.equalsIgnoreCase(jsonData.getString("groupBy"))) {
                                                        data.setDateStatus("false");
                                                        data.setHeaderValue(jsonData.getString("groupBy"));
                                                    } else {
                                                        data.setDateStatus("true");
                                                        data.setHeaderValue(jsonData.getString("groupBy"));
                                                        i--;
                                                    }
                                                    // The key is stored on both passes, so the repeated
                                                    // read of the same element finds it equal and is
                                                    // added as a plain row.
                                                    date = jsonData.getString("groupBy");
                                                }
                                                mSectionPossitonData.add(data);
                                            }
                                        }
                                        // The adapter and layout manager are rebuilt on every
                                        // response, even for appended pages, so the whole list is
                                        // bound again and then scrolled.
                                        alertsListDataAdapter = new AlertsListDataAdapter(mSectionPossitonData, getActivity());
                                        layoutManager = new LinearLayoutManager(getActivity());
                                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        mRecyclerViewAlertList.setHasFixedSize(true);
                                        mRecyclerViewAlertList.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        mRecyclerViewAlertList.setAdapter(alertsListDataAdapter);
                                        // Page one scrolls to the top. Later pages scroll to index
                                        // lowerBound - 2: with lowerBound 21 that is index 19, the
                                        // last row of page one when no header copies precede it.
                                        if (lowerBound == 1) {
                                            mRecyclerViewAlertList.scrollToPosition(lowerBound - 1);
                                        } else {
                                            mRecyclerViewAlertList.scrollToPosition(lowerBound - 2);
                                        }
                                        // Reopens the paging gate once rows are on screen. This
                                        // also happens after the 412 branch, whose session reset
                                        // has already run.
                                        nextCount = 1;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                        }

                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();

                    } else {
                        // Any other HTTP error leaves the current rows in place and shows a
                        // generic message.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    // A transport failure clears both indicators but leaves nextCount unchanged,
                    // so after a failed next page the gate stays closed until a reset.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


            });
        } else {
            // Without a session id, no request is sent and the session is ended.
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Ends the session: stops all countdowns, clears every stored preference through
     * SessionManager's static editor, opens the login screen and finishes the host activity.
     * NavigationActivity.sessionExpired is set last, after finish has been requested.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear().commit();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
        NavigationActivity.sessionExpired = true;
    }

    /**
     * Authenticates this device using the stored DCS code and ANDROID_ID. It needs a stored
     * session id, and the DCS code must be numeric for Integer.valueOf. Each element of the
     * response is handled in turn, so when there are several, the last one leaves its userId and
     * sessionId in the static fields.
     */
    private void getUserAmsDetails() {
        String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiService api = ServiceGenerator.createService(ApiService.class);
        if(mSessionManager.getKeySessionId()!=null) {
            Call<JsonElement> getSessionToken = api.getAuthUserForDevice(Integer.valueOf(mSessionManager.getKeyDcsCode()), "", deviceId);
            getSessionToken.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {
                            JSONArray array = new JSONArray(response.body().toString());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                userId = jsonObject.getString("userId");
                                // A userId of "0" means the server refused the user. Its errorMsg
                                // is shown and no list is loaded.
                                if(userId.equalsIgnoreCase("0")){
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    String msg = jsonObject.getString("errorMsg");
                                    invalidAmsUserPopUp(msg);
                                }else {
                                    // initialize pagination variables
                                    lastCount = 108;
                                    upCount = 108;
                                    nextCount = 0;
                                    lowerBound = 1;
                                    upperBound = 20;

                                    // sessionId must be stored before the list request and the
                                    // token save, since both read it when they are built.
                                    sessionId = jsonObject.getString("sessionId");
                                    date = " ";
                                    dateTimeVal = " ";
                                    dateVal = " ";
                                    mRecyclerViewAlertList.setVisibility(View.GONE);
                                    // The list request and the token save run at the same time,
                                    // each with its own callback.
                                    getAlertListForPOCEVV(false);
                                    saveTokenDetails();
                                }

                            }
                        } catch (JSONException e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only I/O failures, such as no connection or a timeout, show a toast; other
                    // failures just close the dialog.
                    if (t instanceof IOException) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.cant_connect_to_server), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }else{
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }


    }

    /**
     * Registers this device's push token with the server session. On success the badge count is
     * reset. Error responses show a toast or end the session, and transport failures are ignored.
     */
    private void saveTokenDetails() {

        String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiService api = ServiceGenerator.createService(ApiService.class);
        if(mSessionManager.getKeySessionId()!=null) {
            Call<JsonElement> saveTokenDetails = api.getSaveTokeDetails(1, deviceId, firebaseRefreshToken, sessionId);

            saveTokenDetails.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        resetBadgeCount();
                    } else if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();

                    } else {
                        Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                }
            });
        }else{
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }

    }

    /**
     * Uses the session id from local storage rather than the server sessionId field that the other
     * calls use. A successful response needs no further action; only error responses give
     * feedback, and transport failures are ignored.
     */
    private void resetBadgeCount() {
        ApiService api = ServiceGenerator.createService(ApiService.class);
        if(mSessionManager.getKeySessionId()!=null) {
            Call<JsonElement> serviceCall = api.resetBadgeCount(userId, mSessionManager.getKeySessionId());

            serviceCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        if (response.code() == 401 || response.code() == 500) {
                            Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();

                        } else {
                            Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                }
            });
        }else{
            Toast.makeText(getActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }

    }

    /**
     * Pull-to-refresh clears both lists and both views, then reloads page one behind the loading
     * dialog. The swipe indicator is stopped right away, so the dialog is the only progress shown.
     */
    @Override
    public void onRefresh() {
        lastCount = 108;
        upCount = 108;
        nextCount = 0;
        lowerBound = 1;
        upperBound = 20;
        mPositiondata = new ArrayList<>();
        mSectionPossitonData = new ArrayList<>();
        mRecyclerViewAlertList.setVisibility(View.GONE);
        noAlertsFoundTv.setVisibility(View.GONE);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = CommonUtils.showLoadingDialog(getActivity());
        getAlertListForPOCEVV(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Restarts the countdown from the full sessionTime unless the session has already timed out or
     * expired, then re-registers for connectivity changes.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            alertsTimer.start();
        }

        if (handler != null) {
            // Drops the background timeout posted by onPause, so returning before it fires keeps
            // the session alive.
            handler.removeCallbacksAndMessages(null);
        }

        NavigationActivity.IS_FIRST_TIME = "true";    // To avoid initial onNetWorkConnectionChanged method call

        // register connection status listener
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // This registration is undone in onPause, which keeps each resume and pause pair balanced.
        getContext().registerReceiver(connectivityReceiver, intentFilter);

        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Compares each change with the connectivity at view creation. Started offline and now online:
     * in Offline mode with the Automatic type, offer to go online. Started online and now offline:
     * in Online mode, warn and store Offline mode with the Automatic type. A change back to the
     * starting state only dismisses a prompt that is showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // The flag is shared through NavigationActivity. The first callback after onResume only
        // flips it to false and does nothing else.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {

            NavigationActivity.IS_FIRST_TIME = "false";

        } else {
            if (isConnected) {
                if (!initialInternetConnection) {

                    // The offline type is read from storage and must be present whenever the mode
                    // is Offline, because equalsIgnoreCase is then called on it.
                    String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");

                    if (internetBuilder != null && internetDialog != null) {



                        // A prompt already on screen is not stacked with another one.
                        if (!internetDialog.isShowing()) {

                            if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic"))
                                internetConnectivityPopUp("ON");

                        }

                    } else {

                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic"))   internetConnectivityPopUp("ON");

                    }

                } else {

                    // Connectivity is back to its starting state, so any open prompt is simply
                    // closed.
                    if (internetBuilder != null && internetDialog != null) {



                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }

                    }

                }

            } else {
                // Losing a connection that existed at start switches stored modes only while the
                // mode is Online, so a user already offline gets no prompt.
                if (initialInternetConnection) {

                    if (internetBuilder != null && internetDialog != null) {



                        if (!internetDialog.isShowing()) {

                            if (mode.equalsIgnoreCase("Online")) {
                                internetConnectivityPopUp("OFF");
                                // changing online mode to offline mode
                                mSessionManager.addMode("Offline");
                                // changing the default offline mode type to Automatic
                                mSessionManager.addOfflineModeType("Automatic");
                            }
                        }

                    } else {

                        if (mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // changing online mode to offline mode
                            mSessionManager.addMode("Offline");
                            // changing the default offline mode type to Automatic
                            mSessionManager.addOfflineModeType("Automatic");
                        }

                    }

                } else {

                    // Connectivity is still lost after starting offline; any open prompt is
                    // closed.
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
     * Builds a non-cancelable prompt for status "ON" or "OFF", replacing the stored builder and
     * dialog. ON shows both OK and Continue, while OFF hides Continue. OK always closes the prompt
     * and ends the session through openLoginActivity, so switching mode requires signing in again.
     */
    private void internetConnectivityPopUp(String status) {

        internetBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(promptView);
        internetDialog = internetBuilder.create();
        // show throws BadTokenException when the host window is gone. The exception is ignored,
        // and the dialog is still configured but never appears.
        try {
            internetDialog.show();
        }catch (WindowManager.BadTokenException e){}
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = promptView.findViewById(R.id.okTv);
        AppCompatTextView continueTv = promptView.findViewById(R.id.continueTv);
        AppCompatTextView heading = promptView.findViewById(R.id.tv_cpopup_heading);

        if (status.equalsIgnoreCase("ON")) {

            heading.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);

        } else {

            continueTv.setVisibility(View.GONE);
            heading.setText(R.string.internet_connection_turned_off);

        }

        okTv.setOnClickListener(view -> {

            // Only the ON prompt changes the stored mode here; the OFF path stored Offline before
            // the prompt was shown.
            if (status.equalsIgnoreCase("ON")) {

                // changing offline mode to online mode
                mSessionManager.addMode("Online");

            }

            internetDialog.dismiss();
            openLoginActivity();

        });

        // Continue keeps the current mode and session.
        continueTv.setOnClickListener(view -> internetDialog.dismiss());

    }

    /**
     * Unregisters the receiver. When another app's task is on top, it also schedules the timeout
     * for sessionTime seconds later, and onResume cancels it if the user returns first.
     */
    @Override
    public void onPause() {
        super.onPause();
        // connectivityReceiver is assigned at construction, so unregisterReceiver is always
        // called. It throws IllegalArgumentException unless onResume registered the receiver
        // first.
        if(connectivityReceiver!=null)
            getContext().unregisterReceiver(connectivityReceiver);

        if(!sessionTimedOut)
        {
            // Only leaving for another app schedules the timeout; moving to another screen of this
            // app does not.
            if(isApplicationBroughtToBackground()){
                startHandler();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (alertsTimer != null) {
            alertsTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * Shows the server's error text in a non-cancelable dialog. OK switches the host toolbar to
     * the schedules state and replaces content_frame with SchedulesFragment, adding the change to
     * the back stack.
     */
    private void invalidAmsUserPopUp(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.invalid_ams_popup, null);
        builder.setView(promptView);
        final AlertDialog alertD = builder.create();
        try {
            alertD.show();
        }catch (WindowManager.BadTokenException e){}
        alertD.setCancelable(false);
        alertD.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = promptView.findViewById(R.id.okTv);
        AppCompatTextView heading = promptView.findViewById(R.id.tv_cpopup_heading);
        heading.setText(msg);
        okTv.setOnClickListener(view -> {
            alertD.dismiss();
            // These static fields and views belong to the host and SchedulesFragment. They are set
            // so the toolbar matches the schedules screen before it appears.
            SchedulesFragment.currentScheduleScreen = "schedules";
            NavigationActivity.currentFragmentName = SchedulesFragment.class.getName();
            NavigationActivity.mIvSearchSchedule.setVisibility(View.GONE);
            NavigationActivity.mIvSearch.setVisibility(View.GONE);
            NavigationActivity.mIvSchduleIocn.setVisibility(View.VISIBLE);
            NavigationActivity.mTvNameToolbar.setVisibility(View.GONE);
            NavigationActivity.mImageVIewback.setImageResource(R.drawable.ic_menu);

            SchedulesFragment fragment = new SchedulesFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        });
    }

    /**
     * Performs a one-time check through CheckConnectivity against the host activity.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getActivity());
    }

    /**
     * Ends the session at once: stops all countdowns, marks NavigationActivity's session as
     * expired and clears stored preferences before showing the dialog, so the data is gone even if
     * the dialog cannot be shown. OK then opens the login screen.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;

        SessionManager.editor.clear().commit();

        // Stays true for the rest of this instance, which blocks countdown restarts and the
        // background timeout.
        sessionTimedOut = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(promptView);
        final AlertDialog alertD = builder.create();
        try {
            alertD.show();
        }catch (WindowManager.BadTokenException e){}
        alertD.setCancelable(false);
        alertD.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = promptView.findViewById(R.id.okTv);

        okTv.setOnClickListener(view -> {
            alertD.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Reads the most recent task and reports the app as in the background when that task's top
     * activity belongs to another package. An empty task list counts as foreground.
     */
    private boolean isApplicationBroughtToBackground() {

        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getActivity().getPackageName());
        }

        return false;
    }
    /**
     * The delay uses sessionTime as it stands when the runnable is posted. The stored value is
     * read again only when the timeout fires, just before the dialog is shown.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                else
                    sessionTime = Constants.sessionTimeValue;
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000L);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Stops every inactivity countdown listed here. Each one is held in a static field and
     * null-checked, so a screen that never created its timer is skipped. Afterward none of the
     * listed countdowns runs until a screen starts its own again.
     */
    private void cancelAllTimers() {

        if (NavigationActivity.navigationTimer != null)
            NavigationActivity.navigationTimer.cancel();

        if (POCVerificationConditionActivity.pocverificationTimer != null)
            POCVerificationConditionActivity.pocverificationTimer.cancel();

        if (GroupedServicesActivity.groupedTimer != null)
            GroupedServicesActivity.groupedTimer.cancel();

        if (ConsecutiveServicesActivity.consecutiveTimer != null)
            ConsecutiveServicesActivity.consecutiveTimer.cancel();

        if (ConsecutiveClockOutActivity.consecutiveClockOutTimer != null)
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();

        if (MultipleTasksActivity.multipletaskTimer != null)
            MultipleTasksActivity.multipletaskTimer.cancel();

        if (NextTransactionActivity.nextTransactionTimer != null)
            NextTransactionActivity.nextTransactionTimer.cancel();

        if (NonClientVisitActivity.nonclientshiftTimer != null)
            NonClientVisitActivity.nonclientshiftTimer.cancel();

        if (ReportUnsheduleVisitActivty.reportUnscheduledTimer != null)
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();

        if (TasksActivity.tasksTimer != null)
            TasksActivity.tasksTimer.cancel();

        if (QuestionsActivity.progressNotesTimer != null)
            QuestionsActivity.progressNotesTimer.cancel();

        if (VisitDetailsSummaryActivity.visitSummaryTimer != null)
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();

        if (VisitDetailsSignatureActivity.signaturesTimer != null)
            VisitDetailsSignatureActivity.signaturesTimer.cancel();

        if (AlertDetailsActivity.alertdetailsTimer != null)
            AlertDetailsActivity.alertdetailsTimer.cancel();

        if (CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null)
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();

        if (CarePlanDetailsActivity.carePlanDetailsTimer != null)
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();

        if (ConsumedHoursActivity.consumedHoursTimer != null)
            ConsumedHoursActivity.consumedHoursTimer.cancel();

        if (CreateAvailabilityActivity.createAvailabilityTimer != null)
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();

        if (CreateExceptionActivity.createExceptionTimer != null)
            CreateExceptionActivity.createExceptionTimer.cancel();

        if (EditPunchesActivity.editPunchesTimer != null)
            EditPunchesActivity.editPunchesTimer.cancel();

        if (MapsActivity.mapTimer != null)
            MapsActivity.mapTimer.cancel();

        if (POCVisitVerificationActivity.pocVisitVerificationTimer != null)
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();

        if (PostAMessageActivity.postamessageTimer != null)
            PostAMessageActivity.postamessageTimer.cancel();

        if (SearchEditPunchesActivity.searchEditPunchesTimer != null)
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();

        if (SearchMessagesActvity.searchMessagesTimer != null)
            SearchMessagesActvity.searchMessagesTimer.cancel();

        if (SearchScheduleActivity.searchSchedulesTimer != null)
            SearchScheduleActivity.searchSchedulesTimer.cancel();

        if (SingleTaskAuthentication.singleTaskAuthenticationTimer != null)
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();

        if (UpdateAvailibiltyActivity.updateAvailabilityTimer != null)
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();

        if (UpdatePreferencesActivity.updatePreferencesTimer != null)
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();

        if (WeeklySignatureActivity.weeklySignatureTimer != null)
            WeeklySignatureActivity.weeklySignatureTimer.cancel();

        if (WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null)
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();

        // This fragment's own timer is cancelled too, so code that needs it running must start it
        // again, as onResume and onUserInteraction do.
        if (alertsTimer != null)
            alertsTimer.cancel();

        if (SearchAlertActivity.searchAlertTimer != null)
            SearchAlertActivity.searchAlertTimer.cancel();

        if (AvailabiltyFragment.availabilityTimer != null)
            AvailabiltyFragment.availabilityTimer.cancel();

        if (CertificationFragment.certificationsTimer != null)
            CertificationFragment.certificationsTimer.cancel();

        if (DetailFragment.detailsTimer != null)
            DetailFragment.detailsTimer.cancel();

        if (PreferencesFragment.preferencesTimer != null)
            PreferencesFragment.preferencesTimer.cancel();

        if (ScheduleExceptionFragment.scheduleExceptionsTimer != null)
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();

        if (WeeklyTimeCardActivity.weeklyTimeCardTimer != null)
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();

        if (WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null)
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();

        if (MessageFragment.messagesTimer != null)
            MessageFragment.messagesTimer.cancel();

        if (WhatsNewFragment.whatsNewTimer != null)
            WhatsNewFragment.whatsNewTimer.cancel();

        if (EditMileageActivity.editMileageTimer != null)
            EditMileageActivity.editMileageTimer.cancel();

        if (EditProgressNotesActivity.editProgressNotesTimer != null)
            EditProgressNotesActivity.editProgressNotesTimer.cancel();

        if (VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null)
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();

        if (ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null)
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();

        if (OpenSchedulesFragment.openSchedulesTimer != null)
            OpenSchedulesFragment.openSchedulesTimer.cancel();

        if (PSLocationActivity.psLocationTimer != null)
            PSLocationActivity.psLocationTimer.cancel();

        if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null)
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();

        if (OfflineProgressNotesActivity.offlineProgressNotesTimer != null)
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();

        if (EditTasksActivity.editTasksTimer != null)
            EditTasksActivity.editTasksTimer.cancel();

        if (DCSBannerActivity.dcsBannerTimer != null)
            DCSBannerActivity.dcsBannerTimer.cancel();

        if (SubscriberToShiftsActivity.subscriberShiftTimer != null)
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();

        if (StatusBannerFragment.statusBannerTimer != null)
            StatusBannerFragment.statusBannerTimer.cancel();


    }
    /**
     * Pins the font scale to 1.0 and sets scaledDensity equal to density, so sp units size like
     * dp. The updated configuration and metrics are then applied to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
    /**
     * First-run authentication. For a non-zero userId it stores the session id, clears date2 and
     * the date fields, and registers the push token; on success, that call marks the AMS session
     * as created. A zero userId or an error response only closes the dialog, with no message, and
     * without a stored session id nothing is sent.
     */
    private void savingAmsUserDetails(){

        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiService api = ServiceGenerator.createService(ApiService.class);
        if(mSessionManager.getKeySessionId()!=null) {
            Call<JsonElement> getSessionToken = api.getAuthUserForDevice(Integer.valueOf(mSessionManager.getKeyDcsCode()), "", deviceId);
            getSessionToken.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {

                        try {
                            JSONArray array = new JSONArray(response.body().toString());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                userId = jsonObject.getString("userId");
                                // Unlike getUserAmsDetails, a refused user gets no error popup
                                // here; the dialog simply closes.
                                if(!userId.equalsIgnoreCase("0")){
                                    sessionId = jsonObject.getString("sessionId");
                                    date2 = " ";
                                    dateTimeVal = " ";
                                    dateVal = " ";

                                    saveTokenDetailsUpdated();
                                } else if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * On success, records that the AMS session is created and runs getUserAmsDetails, which
     * authenticates again and loads the list. Error responses and transport failures only close
     * the dialog, and the list stays empty.
     */
    private void saveTokenDetailsUpdated() {

        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiService api = ServiceGenerator.createService(ApiService.class);

        if(mSessionManager.getKeySessionId()!=null) {
            Call<JsonElement> saveTokenDetails = api.getSaveTokeDetails(1, deviceId, firebaseRefreshToken, sessionId);

            saveTokenDetails.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        ApplicationBean.setIsAMSSessionCreated("true");
                        getUserAmsDetails();
                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Called by NavigationActivity on user input. Cancelling and then starting resets the
     * countdown to the full sessionTime, so the timeout measures only idle time.
     */
    @Override
    public void onUserInteraction() {

        alertsTimer.cancel();

        if (!sessionTimedOut && !sessionExpired)
            alertsTimer.start();

    }
}
