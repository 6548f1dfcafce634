/*
 * Loads the signed-in user's availability entries from the server, using the dcsId and session id
 * kept in SessionManager, and lists them in a RecyclerView or shows an empty-state label instead.
 * The hire and termination dates from the same reply are kept in static fields and handed to
 * CreateAvailabilityActivity when the create link is tapped, and two static refresh hooks let
 * other code reload the list. Alongside the list the fragment runs an inactivity countdown of
 * sessionTime seconds: user interaction restarts it, and either its expiry or a matching delay
 * while another app is in front clears the session and leads to LoginActivity. It also reacts to
 * connectivity broadcasts by showing a popup and switching the stored online or offline mode.
 * Before its own countdown runs it cancels the static session timers held by many other screens.
 */
package com.ralterix.poc.fragments.profile.subprofile.availibilty;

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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.ralterix.poc.adapter.profileavailability.ProfileAvailabilityAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.availibilty.AvailabilityList;
import com.ralterix.poc.model.navigation.DataModel;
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
 * Serves as two listeners: MyApplication gets it as the connectivity listener in onResume, and
 * NavigationActivity gets it as the user interaction listener in onViewCreated.
 */
public class AvailabiltyFragment extends Fragment implements
        ConnectivityReceiver.ConnectivityReceiverListener, NavigationActivity.UserInteractionListener {

    private AppCompatTextView mTvcreateAvailability,noDataFoundtv;
    private RecyclerView mRecylerViewpAvailaibility;
    private List<DataModel> mAvailibiltyList;
    /**
     * Static so code holding only the class can trigger a reload; each onViewCreated replaces it
     * with a lambda bound to the new view's widgets.
     */
    public static UpdateAvailibiltyActivity.Refresh refreshingData;
    public static CreateAvailabilityActivity.Refresh refreshingData1;
    ProgressDialog progressDialog;
    /**
     * Cached once from the session's "mode" entry in onViewCreated and compared with "Online" and
     * "Offline"; later writes through addMode do not update it.
     */
    String mode;
    List<AvailabilityList> mAvalibilityList;
    SessionManager mSessionManager;
    /**
     * Network state when the view was created; onNetworkConnectionChanged uses it to decide which
     * direction of change raises a popup and which only dismisses one.
     */
    boolean initialInternetConnection;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    final Handler handler = new Handler();
    /**
     * Per instance; once true, neither onResume, onPause nor onUserInteraction schedules another
     * countdown or background time-out.
     */
    boolean sessionTimedOut = false;
    /**
     * Session length in seconds; the timer and the background handler both multiply it by 1000 to
     * get milliseconds.
     */
    int sessionTime;
    /**
     * Static and replaced on every onViewCreated, so the field refers to the countdown of the most
     * recently created view; cancelAllTimers reaches it through the class name too.
     */
    public static CountDownTimer availabilityTimer = null;
    /**
     * Reset to false in onViewCreated; while true, onResume and onUserInteraction leave the
     * countdown stopped.
     */
    public static boolean sessionExpired = false;
    /**
     * Filled from hireDate and terminationDate in each parsed reply and passed as extras to the
     * create screen; being static, the last stored values outlive this view.
     */
    public static String startDateHirer = "";
    public static String terminationdate="";

    public AvailabiltyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Relies on NavigationActivity having set its static toolbar view before this fragment
        // builds its layout.
        NavigationActivity.mTvNameToolbar.setVisibility(View.VISIBLE);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_availbilty, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvcreateAvailability = (AppCompatTextView) view.findViewById(R.id.tv_create_availbilty);
        mRecylerViewpAvailaibility = (RecyclerView) view.findViewById(R.id.profileAvailabilityRv);
        noDataFoundtv=(AppCompatTextView)view.findViewById(R.id.norecordsTvCe);

        mSessionManager = new SessionManager(getContext());
        mAvailibiltyList = new ArrayList<DataModel>();

        // This instance, built on the host activity, replaces the one created just above and is
        // the one every later call uses.
        mSessionManager = new SessionManager(getActivity());
        HashMap<String, String> hashMap = mSessionManager.getMode();
        mode = hashMap.get("mode");

        // The stored session time is a string of seconds; when none is stored the constant default
        // applies, and a non-numeric stored value makes parseInt throw.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        //cancel timer if exists and start new timer
        sessionExpired = false;
        // Created but not started here; onResume starts it. Ticks come every second but do
        // nothing, only onFinish matters. For example sessionTime 600 gives 600000 ms, so ten
        // minutes without interaction end the session.
        availabilityTimer = new CountDownTimer(sessionTime * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                //do something when every second passes
            }

            // Cancels through the static field, which points at the newest countdown, then stops
            // every other screen's timer before the time-out popup clears the session.
            public void onFinish() {
                availabilityTimer.cancel();
                //cancel all the other timers
                cancelAllTimers();
                // do something when the timer finishes
                sessionTimedOutPopUp();
            }
        };

        // Stops other screens' countdowns so they do not also fire while this screen is shown;
        // availabilityTimer is part of that list but has not been started yet.
        cancelAllTimers();

        //get initial network status
        initialInternetConnection = isNetworkConnected();

        //set the interaction listener to the navigation
        NavigationActivity.UserInteractionListener mUserListener = this;
        ((NavigationActivity) getActivity()).setUserInteractionListener(mUserListener);

        // Starts a fresh list and hides both the list and the empty label until the reply decides
        // which to show. The new list is needed because getAllAvailbiltyList appends to
        // mAvalibilityList without clearing it, so reusing the old list would show every entry
        // twice.
        refreshingData = () -> {

            mAvalibilityList = new ArrayList<>();
            mRecylerViewpAvailaibility.setVisibility(View.GONE);
            noDataFoundtv.setVisibility(View.GONE);
            getAllAvailbiltyList();
        };


        // Same body as refreshingData, stored under the field typed with the create screen's
        // Refresh interface.
        refreshingData1 = () -> {

            mAvalibilityList = new ArrayList<>();
            mRecylerViewpAvailaibility.setVisibility(View.GONE);
            noDataFoundtv.setVisibility(View.GONE);
            getAllAvailbiltyList();
        };

        // Cancels all session timers before leaving; the extras carry "create" as the mode and
        // whatever dates the last parsed reply stored, or the initial empty strings if none has
        // arrived yet.
        mTvcreateAvailability.setOnClickListener(v -> {

            //cancel session timer
            cancelAllTimers();

            Intent createAvail=new Intent(getActivity(),CreateAvailabilityActivity.class);
            createAvail.putExtra("from","create");
            createAvail.putExtra("hiredDate",startDateHirer);
            createAvail.putExtra("terminationDate",terminationdate);
            startActivity(createAvail);

        });

        // A fresh list for the first load, for the same append reason as in the refresh hooks.
        mAvalibilityList = new ArrayList<>();
        getAllAvailbiltyList();
    }

    /**
     * Posts {"dcsId": n} with the session id and, on a successful reply, converts each JSON entry
     * into an AvailabilityList, then attaches a new adapter. Callers must replace mAvalibilityList
     * first, because entries are only ever added to it here.
     */
    private void getAllAvailbiltyList() {
        // Shown before the request and dismissed in every callback path, including onFailure,
        // which otherwise does nothing visible.
        progressDialog = CommonUtils.showLoadingDialog(getActivity());

        JSONObject object = new JSONObject();
        // The stored dcsId must be a decimal integer, or parseInt throws after the loading dialog
        // is already shown. For example "42" is sent as {"dcsId":42}.
        int dcsId = Integer.parseInt(mSessionManager.getKeyDcsId());
        String sessionId = mSessionManager.getKeySessionId();

        try {
            object.put("dcsId", dcsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String input = object.toString();
        ApiService service = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> call = service.getAvailbiltyList(input, sessionId);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Dismissed before the isAdded check so the dialog closes even when the fragment
                // has been detached; the early return then keeps the callback from touching views
                // of a detached fragment.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isAdded()) {
                    return;
                }
                //get the response body and convert to string
                if (response.isSuccessful()) {
                    try {
                        // The Gson JsonElement is turned back into text and reparsed with
                        // org.json; hireDate and availabilityList are required, so a missing one
                        // throws into the catch below.
                        JSONObject object = new JSONObject(response.body().toString());
                        // A missing terminationDate is stored as a single space, which differs
                        // from the initial empty string, so code reading it can tell a parsed
                        // reply from no reply.
                        if (object.has("terminationDate")) {
                            terminationdate = object.getString("terminationDate");
                        } else {
                            terminationdate=" ";
                        }
                        // When hireDate is missing getString throws, the list is skipped entirely,
                        // and the adapter below is attached to whatever mAvalibilityList already
                        // holds.
                        startDateHirer=object.getString("hireDate");
                        JSONArray availabilityJsonArray=object.getJSONArray("availabilityList");
                        // An empty array shows the no-records label; a non-empty one shows the
                        // list before the loop runs, so the list stays visible even if a later
                        // entry fails to parse.
                        if (availabilityJsonArray!=null && availabilityJsonArray.length()>0){
                            noDataFoundtv.setVisibility(View.GONE);
                            mRecylerViewpAvailaibility.setVisibility(View.VISIBLE);
                            // Per entry, dcsId, recurrence, availabilityId and frequency are
                            // required; the other fields default to "NA" for dates, "" for times
                            // and dayFlag, and "0" for colorFlag. If entry 3 lacks availabilityId,
                            // entries 0 to 2 are already added and still shown.
                            for (int i = 0; i < availabilityJsonArray.length(); i++) {
                                AvailabilityList mDataModel = new AvailabilityList();
                                Integer mDcsId = availabilityJsonArray.getJSONObject(i).getInt("dcsId");
                                Integer Recurrence = availabilityJsonArray.getJSONObject(i).getInt("recurrence");
                                String enddate = "NA";
                                String startdate = "NA";
                                String startTime1 = "", startTime2 = "", endTime1 = "", endTime2 = "";
                                String colorFlag = "0", dayFlag = "";
                                if (availabilityJsonArray.getJSONObject(i).has("endDate"))
                                    enddate = availabilityJsonArray.getJSONObject(i).getString("endDate");
                                if (availabilityJsonArray.getJSONObject(i).has("startDate"))
                                    startdate = availabilityJsonArray.getJSONObject(i).getString("startDate");
                                if (availabilityJsonArray.getJSONObject(i).has("startTime1"))
                                    startTime1 = availabilityJsonArray.getJSONObject(i).getString("startTime1");
                                if (availabilityJsonArray.getJSONObject(i).has("startTime2"))
                                    startTime2 = availabilityJsonArray.getJSONObject(i).getString("startTime2");
                                if (availabilityJsonArray.getJSONObject(i).has("endTime1"))
                                    endTime1 = availabilityJsonArray.getJSONObject(i).getString("endTime1");
                                if (availabilityJsonArray.getJSONObject(i).has("endTime2"))
                                    endTime2 = availabilityJsonArray.getJSONObject(i).getString("endTime2");
                                if (availabilityJsonArray.getJSONObject(i).has("colorFlag"))
                                    colorFlag = availabilityJsonArray.getJSONObject(i).getString("colorFlag");
                                if (availabilityJsonArray.getJSONObject(i).has("dayFlag"))
                                    dayFlag = availabilityJsonArray.getJSONObject(i).getString("dayFlag");
                                String availabilityId = availabilityJsonArray.getJSONObject(i).getString("availabilityId");
                                String frequency = availabilityJsonArray.getJSONObject(i).getString("frequency");

                                mDataModel.setAvailabilityId(availabilityId);
                                mDataModel.setDcsId(mDcsId);
                                mDataModel.setRecurrence(Recurrence);
                                mDataModel.setEndDate(enddate);
                                mDataModel.setStartDate(startdate);
                                mDataModel.setColorFlag(colorFlag);
                                mDataModel.setDayFlag(dayFlag);
                                mDataModel.setStartTime1(startTime1);
                                mDataModel.setStartTime2(startTime2);
                                mDataModel.setEndTime1(endTime1);
                                mDataModel.setEndTime2(endTime2);
                                mDataModel.setFrequency(frequency);

                                mAvalibilityList.add(mDataModel);

                            }
                        } else {
                            noDataFoundtv.setVisibility(View.VISIBLE);
                            mRecylerViewpAvailaibility.setVisibility(View.GONE);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    // Built on every successful reply, also after a JSONException, so partial
                    // results are displayed rather than dropped.
                    ProfileAvailabilityAdapter profileAvailabilityAdapter = new ProfileAvailabilityAdapter(mAvalibilityList, getActivity());
                    mRecylerViewpAvailaibility.setHasFixedSize(true);
                    mRecylerViewpAvailaibility.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mRecylerViewpAvailaibility.setAdapter(profileAvailabilityAdapter);


                } else if (response.code() == 401 || response.code() == 500) {
                    // A 401 and a 500 are both handled as an expired session: a toast, then the
                    // session is cleared and LoginActivity opens.
                    Toast.makeText(requireActivity(), getActivity().getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // Any other unsuccessful code only shows a generic toast and leaves the
                    // previous list on screen.
                    Toast.makeText(requireActivity(), getActivity().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network failure: the dialog closes and the list keeps its current state without
                // any message.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The countdown restarts from its full length on each resume unless the session already
        // timed out or was flagged expired; other screens' timers are cancelled first.
        if (!sessionTimedOut && !sessionExpired) {
            //cancel timer if exists and start new timer
            cancelAllTimers();
            availabilityTimer.start();
        }
        if (handler != null) {
            // Removes the background time-out posted in onPause, so returning before it fires
            // keeps the session alive.
            handler.removeCallbacksAndMessages(null);
        }
        // Makes onNetworkConnectionChanged ignore the next callback, the one received right after
        // the receiver is registered below.
        NavigationActivity.IS_FIRST_TIME = "true";
        //Register monitor connectivity receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onPause; the two calls must stay paired across the
        // lifecycle.
        getContext().registerReceiver(connectivityReceiver, intentFilter);
        //set connectivity listener method
        MyApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * Cancels the timers first so none fires during the switch, clears the shared session editor
     * and commits synchronously, then opens LoginActivity, finishes the host and marks
     * NavigationActivity's session as expired.
     */
    private void openLoginActivity() {
        //cancel all the  timers
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(loginIntent);
        getActivity().finish();
        NavigationActivity.sessionExpired = true;
    }

    /**
     * Ignores the first callback after resume. Later ones compare the new state with
     * initialInternetConnection: regaining the network after starting offline, in Offline mode
     * with Automatic type, shows the "ON" popup; losing it after starting online in Online mode
     * shows "OFF" and stores Offline plus Automatic. Every other case only dismisses an open
     * popup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else if (isConnected) {
            if (!initialInternetConnection) {
                // Unlike mode, the offline mode type is read from the session on every call.
                String offlineModetype = mSessionManager.getOfflineModeType().get("offlineModeType");

                // An existing popup that is already showing blocks a second one; without a popup
                // yet, the mode check decides alone.
                if (internetBuilder != null && internetDialog != null) {

                    //check whether dialog is already shown
                    if (!internetDialog.isShowing()) {
                        //check for app mode and auto shift mode and show dialog
                        if (mode.equalsIgnoreCase("Offline") && offlineModetype.equalsIgnoreCase("Automatic")) {
                            //show turned on internet state
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    //check for app mode and auto shift mode and then show dialog
                    if (mode.equalsIgnoreCase("Offline") && offlineModetype.equalsIgnoreCase("Automatic")) {
                        //show turned on internet state
                        internetConnectivityPopUp("ON");
                    }
                }
            } else {
                // Started online and online again: any popup left from an earlier drop is
                // dismissed.
                if (internetBuilder != null && internetDialog != null) {
                    if (internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }
        } else {
            // Started online and now offline: this is the branch that switches the stored mode.
            if (initialInternetConnection) {

                if (internetBuilder != null && internetDialog != null) {

                    //check whether dialog is already shown
                    if (!internetDialog.isShowing()) {
                        //check for app mode and show dialog
                        if (mode.equalsIgnoreCase("Online")) {
                            //show turned off internet state
                            internetConnectivityPopUp("OFF");
                            // Only the session is updated; the cached mode still reads Online, so
                            // a later drop in this view can show the popup again.
                            mSessionManager.addMode("Offline");
                            //update auto shift status to automatic
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    //check for app mode and show dialog
                    if (mode.equalsIgnoreCase("Online")) {
                        //show turned off internet state
                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        //update auto shift status to automatic
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                }
            } else {
                // Started offline and still offline: only an open popup is dismissed.
                if (internetBuilder != null && internetDialog != null) {
                    if (internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds a new dialog on every call and replaces internetBuilder and internetDialog, which
     * onNetworkConnectionChanged checks. "ON" shows the continue option; any other state hides it.
     */
    private void internetConnectivityPopUp(String state) {

        internetBuilder = new AlertDialog.Builder(getActivity());
        final View internetView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(internetView);
        internetDialog = internetBuilder.create();

        try {
            // A BadTokenException from a window that is gone is swallowed, and the cancel settings
            // below are applied regardless.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = internetView.findViewById(R.id.okTv);
        AppCompatTextView continueTv = internetView.findViewById(R.id.continueTv);
        AppCompatTextView titleTv = internetView.findViewById(R.id.tv_cpopup_heading);

        if (state.equalsIgnoreCase("ON")) {
            titleTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        } else {
            continueTv.setVisibility(View.GONE);
            titleTv.setText(R.string.internet_connection_turned_off);
        }

        // For "ON", OK stores Online before logging out; for "OFF", OK logs out with the Offline
        // mode stored earlier. Either way the session is cleared through openLoginActivity.
        okTv.setOnClickListener(v -> {
            if (state.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue keeps the current mode and session and only closes the popup.
        continueTv.setOnClickListener(v -> internetDialog.dismiss());
    }

    @Override
    public void onPause() {
        super.onPause();
        //Unregister monitor connectivity receiver
        if (connectivityReceiver != null) {
            // Matches the registration in onResume.
            getContext().unregisterReceiver(connectivityReceiver);
        }
        // The background time-out is scheduled only if the session is still live and another app's
        // activity is on top, not when moving within this app.
        if (!sessionTimedOut && isApplicationBroughtToBackground()) {
            startHandler();
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (availabilityTimer != null) {
            availabilityTimer.cancel();
        }
        super.onDestroy();
    }

    // Function to get network connectivity status
    private boolean isNetworkConnected() {
        // Network state comes from CheckConnectivity.checkNow on the host activity.
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getActivity());
    }

    /**
     * Cancels all timers, then clears the session and sets the flags before showing the popup, so
     * the session is already gone even if the popup cannot be shown.
     */
    private void sessionTimedOutPopUp() {

        //cancel all timers
        cancelAllTimers();

        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // From here on this instance never restarts the countdown or schedules the background
        // time-out.
        sessionTimedOut = true;
        AlertDialog.Builder sessionTimedout = new AlertDialog.Builder(getActivity());
        final View sessionTimedoutView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.session_timedout_popup, null);
        sessionTimedout.setView(sessionTimedoutView);
        final AlertDialog popUpDialog = sessionTimedout.create();

        try {
            // A BadTokenException from a missing window is swallowed, as in the connectivity
            // popup.
            popUpDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        popUpDialog.setCancelable(false);
        popUpDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = sessionTimedoutView.findViewById(R.id.okTv);

        // OK is the only way out of this non-cancelable popup and leads to LoginActivity.
        okTv.setOnClickListener(v -> {
            popUpDialog.dismiss();
            openLoginActivity();
        });

    }

    /**
     * Compares the package of the top activity in the first running task with this app's package;
     * true only when they differ, and false when the list is empty.
     */
    private boolean isApplicationBroughtToBackground() {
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

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The delay uses the sessionTime in effect when posting, for example 600 gives 600000 ms; the
     * runnable re-reads sessionTime before showing the time-out popup, but that value no longer
     * changes the delay.
     */
    private void startHandler() {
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

    /**
     * Each static timer is null-checked before cancel because a screen's static timer field can be
     * null. The list includes this fragment's own availabilityTimer, so calling this right before
     * start() is safe and the order of the checks does not matter.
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
     * Forces a font scale of 1 and sets scaledDensity equal to density, so sp sizes ignore the
     * user's font setting. For example, at density 2.0 a 14sp text is drawn at 28 px.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Refreshes the metrics from the default display before the scaled density is overwritten.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public void onUserInteraction() {
        // Cancel and then start restart the countdown from its full length on every interaction;
        // when the session has timed out or is flagged expired, the cancel alone leaves it
        // stopped.
        availabilityTimer.cancel();
        if (!sessionTimedOut && !sessionExpired) {
            availabilityTimer.start();
        }
    }
}
