/*
 * Shows the open shifts offered to the signed-in worker in a swipe-to-refresh list, and enforces
 * an inactivity session time-out while the screen is up. getOpenShifts posts the worker id, date
 * range, zip code and city to the server. It parses the reply into models, adding a date-header
 * entry whenever the visit date changes from the previous shift, and binds them to a new adapter.
 * A CountDownTimer restarted on user interaction and on resume, and a Handler delay started when
 * another app comes to the front, both lead to sessionTimedOutPopUp, which clears the stored
 * session and routes to login. Connectivity broadcasts are compared with the connection state
 * found when the view was created; they can switch the stored mode to offline and show a dialog.
 */
package com.ralterix.poc.fragments.openschedules;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.ralterix.poc.adapter.openschedules.OpenSchedulesAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;
import com.ralterix.poc.fragments.statusbanner.StatusBannerFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.model.openschedules.OpenSchedulesModel;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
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
 * Registers itself as connectivity listener, swipe-refresh listener and the host
 * NavigationActivity's user-interaction listener, so network changes, pull-to-refresh and any
 * touch all come back into this fragment's callbacks.
 */
public class OpenSchedulesFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener, SwipeRefreshLayout.OnRefreshListener, NavigationActivity.UserInteractionListener {

    RecyclerView openSchedulesRv;
    AppCompatTextView noDataTv;
    /**
     * Only ever appended to by getOpenShifts, so every reload path first replaces it with a new
     * empty list; otherwise old entries would stay ahead of the new ones.
     */
    List<OpenSchedulesModel> openSchedulesModels = new ArrayList<>();
    SessionManager mSessionManager;

    /**
     * Holds the visit date of the previously parsed shift while a response is read, and is reset
     * before each parse so the first shift always gets a date header.
     */
    public static String date = " ";
    ProgressDialog progressDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created on the thread that builds the fragment and used only for the background time-out
     * posted by startHandler; onResume and onDestroy remove its pending callbacks.
     */
    final Handler handler = new Handler();
    /**
     * Session length in seconds, multiplied by 1000 wherever a millisecond delay is needed.
     */
    int sessionTime;

    /**
     * Static so the static cancelAllTimers can reach it along with every other screen's timer.
     */
    public static CountDownTimer openSchedulesTimer;

    /**
     * Connection state captured once in onViewCreated; onNetworkConnectionChanged compares each
     * later change against it, not against the previous change.
     */
    boolean initialInternetConnection;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Both stay null until internetConnectivityPopUp runs the first time, which is why the
     * connectivity callback checks them before asking whether a dialog is showing.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Per-instance flag set only by sessionTimedOutPopUp; once true, neither resume, pause nor
     * user interaction starts a timer again.
     */
    boolean sessionTimedOut = false;
    String mode;
    /**
     * Static flag reset to false on each view creation; like sessionTimedOut, it stops onResume
     * and onUserInteraction from restarting the timer.
     */
    public static boolean sessionExpired;


    /**
     * Static callbacks of the adapter's and search screen's types; onViewCreated fills both with
     * the same reload logic, so a caller holding them reloads this fragment's list as a swipe
     * would.
     */
    public static OpenSchedulesAdapter.Refresh refreshingData;
    public static SearchOpenSchedulesActivity.refreshData refreshList;



    //Method to cancel all the timers.
    public static void cancelAllTimers() {
        // Each check skips screens whose timer was never created; cancelling an already cancelled
        // or finished CountDownTimer has no further effect, so calling this method repeatedly is
        // harmless.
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
        // This fragment's own timer is in the list too, so onResume must start it again after
        // calling this method.
        if (openSchedulesTimer != null) {
            openSchedulesTimer.cancel();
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


    //Method to initialize the view.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_open_schedules, container, false);
    }

    //Method to set up the views, load the open shifts, start the session timer and check for network connectivity.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every server call and session-time lookup below reads through this instance, so it must
        // be set before getOpenShifts runs.
        mSessionManager = new SessionManager(getActivity());

        openSchedulesRv = view.findViewById(R.id.openSchedulesRv);
        noDataTv = view.findViewById(R.id.noDataTv);

        //Show Progress Dialog while loading data
        progressDialog = CommonUtils.showLoadingDialog(getActivity());

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        //Enable swipe to refresh
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //Hide the refresh indicator
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));

        // The first load appends to the list created with the field, so it needs no reset here,
        // unlike the refresh callbacks below.
        getOpenShifts();

        // Mirrors onRefresh: empty the list, hide both the list and the empty-state text, show the
        // dialog and fetch again.
        refreshingData = () -> {

            openSchedulesModels = new ArrayList<>();
            openSchedulesRv.setVisibility(View.GONE);
            noDataTv.setVisibility(View.GONE);

            progressDialog = CommonUtils.showLoadingDialog(getActivity());
           getOpenShifts();

        };

        refreshList = () -> {

            openSchedulesModels = new ArrayList<>();
            openSchedulesRv.setVisibility(View.GONE);
            noDataTv.setVisibility(View.GONE);

            progressDialog = CommonUtils.showLoadingDialog(getActivity());
            getOpenShifts();

        };

        //To get the mode of the application for displaying data according to the offline/online mode.
        mode = mSessionManager.getMode().get("mode");

        //Fetch Session timeout limit from shared preferences and convert into milliseconds as CountDownTimer accepts time in millisecond
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            // The stored value is a string of seconds; a value of 900, for example, gives a 900000
            // ms countdown below.
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else sessionTime = Constants.sessionTimeValue;
        sessionExpired = false;

        //Timer for session timeout
        openSchedulesTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // We are not using this function.
            }

            // Runs when a full session length passes with no interaction; the cancels stop every
            // screen's countdown before the dialog is shown.
            public void onFinish() {

                //Cancel openschedules timer after finish the session
                openSchedulesTimer.cancel();

                //Cancel all the timers which are running in background.
                cancelAllTimers();

                sessionTimedOutPopUp();
            }
        };

        //Cancel all the timers which are running in background.
        cancelAllTimers();

        //Check for network connectivity
        initialInternetConnection = isNetworkConnected();

        //Set TouchListener to refresh session on user interaction
        ((NavigationActivity) getActivity()).setUserInteractionListener(this);


        // Replaces whatever click handler the shared search icon had, so while this fragment is
        // shown it opens the open-shift search.
        NavigationActivity.mIvSearch.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SearchOpenSchedulesActivity.class));
        });

    }


    //Method to fetch the Open schedule(s) from the server to display.
   private void getOpenShifts() {
        // Request body: the worker id as an integer, plus the current search range, zip code and
        // city kept in Util, which onResponse may overwrite with the server's range.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dcsId", Integer.parseInt(mSessionManager.getKeyDcsId()));
            jsonObject.put("startDate", Util.getOpenShiftsSearchStartDate());
            jsonObject.put("endDate", Util.getOpenShiftsSearchEndDate());
            jsonObject.put("zipCode", Util.getOpenShiftsZipCode());
            jsonObject.put("cityName", Util.getOpenShiftsCityName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String openShiftsRequest = jsonObject.toString();

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        // Sent with the stored session id; the reply is handled on Retrofit's callback, which may
        // run after the fragment is gone.
        Call<JsonElement> call = apiService.getOpenShifts(openShiftsRequest,mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Loading indicators are cleared before the isAdded check so they are removed even
                // when the fragment has already left its activity.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Once detached, getActivity and getString would fail, so nothing after this
                // touches views or resources.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {


                    try {

                        // A null body throws here, and the catch below only clears the indicators,
                        // leaving the views as they were.
                        String result = response.body().toString();

                        JSONObject jsonObject = new JSONObject(result);

                        JSONArray jsonArray  = jsonObject.getJSONArray("openShifts");

                        // For example, shifts on D1, D1, D2 produce five entries: header D1, shift
                        // one, shift two, header D2, shift three.
                        date = "";
                        // Ends because a header pass sets date to this shift's visitDate before
                        // the repeat, so the repeat takes the equal branch and moves on.
                        for (int i=0; i<jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);


                            OpenSchedulesModel openSchedulesModel = new OpenSchedulesModel();

                            //Parse the shift data into the model

                            openSchedulesModel.setVisitDetailsId(object.getString("visitDetailsId"));
                            openSchedulesModel.setServiceType(object.getString("serviceType"));
                            openSchedulesModel.setScheduledEndDateTime(object.getString("scheduledEndDateTime"));
                            openSchedulesModel.setCounty(object.getString("county"));
                            // getInt and getString throw if a key is missing, which aborts the
                            // whole parse; entries already added stay in the list.
                            openSchedulesModel.setPayorPlanId(object.getInt("payorPlanId"));
                            openSchedulesModel.setBasePayRate(object.getString("basePayRate"));
                            openSchedulesModel.setPayorClass(object.getString("payorClass"));
                            openSchedulesModel.setDcsRequestedFlag(object.getInt("dcsRequestedFlag"));
                            openSchedulesModel.setVisitDate(object.getString("visitDate"));
                            openSchedulesModel.setScheduledBeginDateTime(object.getString("scheduledBeginDateTime"));
                            openSchedulesModel.setPreferedPsFlag(object.getInt("preferedPsFlag"));
                            openSchedulesModel.setServiceId(object.getInt("serviceId"));
                            openSchedulesModel.setVisitTimes(object.getString("visitTimes"));
                            openSchedulesModel.setAddress(object.getString("address"));
                            openSchedulesModel.setShortAddress(object.getString("shortAddress"));
                            openSchedulesModel.setPhone(object.getString("phone"));
                            openSchedulesModel.setCheck(false);


                            //A new date adds a date entry first, then the same shift is read again as a normal entry
                            if (date.equalsIgnoreCase(object.getString("visitDate"))){
                                openSchedulesModel.setDateStatus("false");
                            }else {
                                openSchedulesModel.setDateStatus("true");
                                i--;
                            }

                            date = object.getString("visitDate");

                            openSchedulesModels.add(openSchedulesModel);

                        }

                        // The server returns the range it actually used; it is always stored as
                        // the DCS range.
                        Util.setOpenShiftsDCSStartDate(jsonObject.getString("startDate"));
                        Util.setOpenShiftsDCSEndDate(jsonObject.getString("endDate"));

                        // When no search is active, the search range is reset to the server's
                        // range, so the next plain refresh asks for the same dates.
                        if (Util.getOpenShiftsSearchStatus().equalsIgnoreCase("false")) {
                            Util.setOpenShiftsSearchStartDate(jsonObject.getString("startDate"));
                            Util.setOpenShiftsSearchEndDate(jsonObject.getString("endDate"));
                        }


                        // Tests the server array rather than the model list; the two are empty or
                        // non-empty together, since each shift adds at least one entry.
                        if (jsonArray.length() > 0) {

                            openSchedulesRv.setVisibility(View.VISIBLE);
                            noDataTv.setVisibility(View.GONE);

                            // A new adapter and layout manager are attached on every successful
                            // reply instead of updating the old adapter.
                            OpenSchedulesAdapter openSchedulesAdapter = new OpenSchedulesAdapter(openSchedulesModels,getActivity());
                            openSchedulesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                            openSchedulesRv.setHasFixedSize(true);
                            openSchedulesRv.setAdapter(openSchedulesAdapter);
                        }else{
                            openSchedulesRv.setVisibility(View.GONE);
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex){
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }else {
                    // Both 401 and 500 are treated as an expired session: the session is cleared
                    // and the login screen opens.
                    if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        Toast.makeText(getActivity(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });


    }



    //Method to restart the session timer and listen for network connectivity changes.
    @Override
    public void onResume() {
        super.onResume();

        //If the the session has not been timed out or if the app is not timed out, start session timer on launching the fragment
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            openSchedulesTimer.start();
        }

        if (handler != null) {
            // Drops the background time-out posted in onPause, so coming back before the delay
            // ends keeps the session alive.
            handler.removeCallbacksAndMessages(null);
        }

        //To check for network connectivity
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getContext().registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    //Method to be called when there is any change in internet connectivity.
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // With a live connection at view creation, a reconnect just dismisses any showing dialog;
        // starting offline, it offers the ON dialog only in automatic offline mode. With a live
        // connection at view creation, a disconnect shows the OFF dialog and stores offline mode
        // as automatic; starting offline, it dismisses the dialog.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else if (isConnected) {
            if (!initialInternetConnection) {
                String offlineMode = mSessionManager.getOfflineModeType().get("offlineModeType");
                if (internetBuilder != null && internetDialog != null) {
                    // The isShowing check keeps a second dialog from stacking on one that is
                    // already open.
                    if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && offlineMode.equalsIgnoreCase("Automatic"))
                        internetConnectivityPopUp("ON");
                } else {
                    if (mode.equalsIgnoreCase("Offline") && offlineMode.equalsIgnoreCase("Automatic"))
                        internetConnectivityPopUp("ON");
                }
            } else {
                if (internetBuilder != null && internetDialog != null) {
                    if (internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }
        } else {
            if (initialInternetConnection) {
                if (internetBuilder != null && internetDialog != null) {
                    if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                        internetConnectivityPopUp("OFF");
                        // Reads mode as cached in onViewCreated, while the stored mode changes
                        // here; the reconnect branch later checks that same cached value.
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                } else {
                    if (mode.equalsIgnoreCase("Online")) {
                        internetConnectivityPopUp("OFF");
                        //SET OFFLINE BASED ON MODE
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


    //Method to show Internet Connectivity Pop Up when the internet is connected/disconnected.
    private void internetConnectivityPopUp(String internetOnOff) {
        // A new builder and dialog replace the previous ones each time, so internetDialog always
        // refers to the latest popup.
        internetBuilder = new AlertDialog.Builder(getActivity());

        //Inflate the layout to be shown.
        @SuppressLint("InflateParams") View dialogView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.internet_connectivity_change_popup, null);

        //Set the custom layout as alert dialog view
        internetBuilder.setView(dialogView);

        //Set the dialog properties
        internetDialog = internetBuilder.create();
        try {
            // show throws BadTokenException when the activity window is no longer valid; the
            // exception is ignored and setup continues on the unshown dialog.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) { }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView logoutBtn = dialogView.findViewById(R.id.okTv);
        AppCompatTextView continueBtn = dialogView.findViewById(R.id.continueTv);
        AppCompatTextView heading = dialogView.findViewById(R.id.tv_cpopup_heading);

        // ON offers both buttons, so the user can stay; OFF shows only the button that leads to
        // login.
        if (internetOnOff.equalsIgnoreCase("ON")) {
            heading.setText(getString(R.string.internet_connection_turned_on));
            continueBtn.setVisibility(View.VISIBLE);
        } else {
            continueBtn.setVisibility(View.GONE);
            heading.setText(getString(R.string.internet_connection_turned_off));
        }

        //Perform the click event on Logout button to Logout from the app.
        logoutBtn.setOnClickListener(v -> {
            if (internetOnOff.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        //Perform the click event on Continue button.
        continueBtn.setOnClickListener(v -> internetDialog.dismiss());
    }

    //Method will be called when the screen is minimized.
    @Override
    public void onPause() {
        super.onPause();

        //Unregister the connectivity receiver.
        if (connectivityReceiver != null) {
            // Pairs with the registration in onResume; unregistering a receiver that is not
            // registered would throw.
            getContext().unregisterReceiver(connectivityReceiver);
        }

        //If the the session has not been timed out, start the background timer on pausing the fragment
        if (!sessionTimedOut) {
            // Starts the background time-out only when another app's activity is in front, not
            // when moving between this app's screens.
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (openSchedulesTimer != null) {
            openSchedulesTimer.cancel();
        }
        super.onDestroy();
    }

    //Method to check for Network Connectivity.
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        // Only used once, in onViewCreated, to fill initialInternetConnection.
        return checkConnectivity.checkNow(getActivity());
    }


    //Method to show the Session Time-out pop up when the session is time-out.
    private void sessionTimedOutPopUp() {
        //Cancel all the other running timers.
        cancelAllTimers();
        // Clearing the shared editor and committing writes the emptied session to storage
        // synchronously before the dialog appears.
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        // Set before showing the dialog so any later resume, pause or touch leaves all timers
        // stopped.
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //Inflate the layout to be shown.
        @SuppressLint("InflateParams") View dialogView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.session_timedout_popup, null);
        builder.setView(dialogView);

        //Set the dialog properties
        AlertDialog alertDialog = builder.create();
        try {
            // As with the connectivity popup, a BadTokenException is swallowed when the window is
            // gone; then the OK handler cannot be used.
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) { }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
    }

    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task; an empty list is treated as still in the foreground.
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
        // The delay uses sessionTime as it is when posted; run re-reads the stored value, but only
        // after the delay has already elapsed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else sessionTime = Constants.sessionTimeValue;

                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void openLoginActivity() {
        // Stops all timers and wipes the stored session first, so nothing can fire a second
        // time-out while login starts.
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        //Start the Login Activity.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // Ends the host activity so back navigation cannot return to the signed-out screen.
        getActivity().finish();
        NavigationActivity.sessionExpired = true;
    }


    //Method to set the font size of the text.
    public void adjustFontScale(Configuration configuration) {
        // Pinning fontScale to 1 sets scaledDensity equal to density; for example, density 2.0
        // gives scaledDensity 2.0 whatever the system font size, so text scales with the screen
        // only.
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applies the change through the host's base-context resources, so it affects later
        // inflation in that activity.
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }


    @Override
    public void onRefresh() {

        openSchedulesModels = new ArrayList<>();
        openSchedulesRv.setVisibility(View.GONE);
        noDataTv.setVisibility(View.GONE);

        if (mSwipeRefreshLayout != null) {
            // The swipe spinner is stopped at once because the modal progress dialog takes over as
            // the loading indicator.
            mSwipeRefreshLayout.setRefreshing(false);
        }
        progressDialog = CommonUtils.showLoadingDialog(getActivity());
        getOpenShifts();

    }

    @Override
    public void onUserInteraction() {

        // Each touch restarts the full countdown; cancelling first is needed because start on a
        // running CountDownTimer does not reset it.
        openSchedulesTimer.cancel();

        if (!sessionTimedOut && !sessionExpired) {
            openSchedulesTimer.start();
        }

    }

}
