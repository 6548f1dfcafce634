/*
 * One RecyclerView shows whichever of four lists is current, named in the static
 * currentScheduleScreen so a new instance of this fragment reopens the same list. show() is the
 * single entry point: it records the screen, hides the menu, stops the reload timer, sets
 * NavigationActivity's toolbar and search icon, and calls a loader. Each loader sends a request
 * through call() and swaps in a new adapter through setList. Other screens reach back through the
 * static refresh hooks set in onViewCreated. onResume and onPause pair the connectivity receiver
 * with the timers, and onNetworkConnectionChanged moves the session between online and offline
 * mode.
 */
package com.ralterix.poc.fragments.schedules;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
import com.ralterix.poc.activities.editpunches.EditMileageActivity;
import com.ralterix.poc.activities.editpunches.EditProgressNotesActivity;
import com.ralterix.poc.activities.editpunches.EditPunchesActivity;
import com.ralterix.poc.activities.editpunches.EditTasksActivity;
import com.ralterix.poc.activities.groupedservices.GroupedServicesActivity;
import com.ralterix.poc.activities.multipletasks.MultipleTasksActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.reportunshedulevisit.ReportUnsheduleVisitActivty;
import com.ralterix.poc.activities.searcheditpunches.SearchEditPunchesActivity;
import com.ralterix.poc.activities.searchschedule.SearchScheduleActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.adapter.editpunches.EditPunchesAdapter;
import com.ralterix.poc.adapter.schedule.OfflineScheduleAdapter;
import com.ralterix.poc.adapter.schedule.ScheduleAdapter;
import com.ralterix.poc.adapter.schedule.SearchSchedulesAdapter;
import com.ralterix.poc.adapter.schedule.TimeSheetAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.model.EditPunchesResponse;
import com.ralterix.poc.model.ReportUnScheduledResponse;
import com.ralterix.poc.model.scheduleexception.ScheduleDcsResponse;
import com.ralterix.poc.model.timesheet.SearchSchedulesResponse;
import com.ralterix.poc.model.timesheet.TimeSheetResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The default screen: today's schedules, and from the schedule icon's menu the search results,
 * the time sheet and the edit-punch list (currentScheduleScreen "schedules", "searchSchedules",
 * "timeSheet", "editPunches"). The session timer of this screen is NavigationActivity's.
 */
public class SchedulesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static, so it outlives the fragment; show() writes it, and onRefresh, onResume and the
     * search icon read it.
     */
    public static String currentScheduleScreen = "schedules";
    /**
     * Reloads today's list while it is shown, so visits changed elsewhere show their new state.
     */
    public static CountDownTimer schedulesTimer;

    /**
     * Hooks that other screens call; they stay null until onViewCreated runs, and each new view
     * replaces them with lambdas bound to the newest fragment.
     */
    public static ConsecutiveServicesActivity.Refreh refreshConec;
    public static GroupedServicesActivity.groupedRefreh refreshfromGroip;
    public static MultipleTasksActivity.Refresh refreshListMultiple;
    public static SearchScheduleActivity.CallApi listAddRefresh;
    public static SearchEditPunchesActivity.refreshEditpunchData refreshpunchList;
    public static EditPunchesActivity.refreshEditpunchData1 refreshpunchList1;
    public static EditProgressNotesActivity.refreshEditProgressNotes refreshEditProgressNotes;
    public static EditTasksActivity.refreshEditTasks refreshEditTasks;
    public static EditMileageActivity.refreshEditMileageData refreshEditMileageData;

    RecyclerView schedulesRv;
    AppCompatTextView noDataTv;
    View menuLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressDialog progressDialog;
    SessionManager mSessionManager;
    List<EditPunchesResponse> editPunchesList = new ArrayList<>();
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Read once when the view is created; onNetworkConnectionChanged compares against this value,
     * while getSchedules reads the session again on each load.
     */
    String mode;
    AlertDialog internetDialog;
    /**
     * The connection state when the view was created; onNetworkConnectionChanged reacts only when
     * the state differs from it.
     */
    boolean initialInternetConnection;

    /**
     * Receives a successful body and may throw, so a parsing error reaches call()'s catch and
     * becomes a toast instead of a crash.
     */
    private interface OnBody {
        void onBody(JsonElement body) throws Exception;
    }

    /**
     * Cancels only schedulesTimer, and does nothing before onViewCreated has created it.
     */
    public static void stopLocationUpdates() {
        if (schedulesTimer != null) {
            schedulesTimer.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedules, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSessionManager = new SessionManager(getActivity());
        mode = mSessionManager.getMode().get("mode");
        initialInternetConnection = new CheckConnectivity().checkNow(getActivity());
        schedulesRv = view.findViewById(R.id.schedulesRv);
        schedulesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        noDataTv = view.findViewById(R.id.noDataTv);
        menuLayout = view.findViewById(R.id.schedulesMenuLl);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The tick interval equals the whole duration, so onTick does nothing. Every 60 seconds
        // onFinish turns on the pull indicator, which makes call() skip the loading dialog,
        // reloads, and restarts the timer, repeating until it is cancelled.
        schedulesTimer = new CountDownTimer(60 * 1000, 60 * 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                mSwipeRefreshLayout.setRefreshing(true);
                getSchedules();
                schedulesTimer.start();
            }
        };

        // The other screens call these after a save or a new search, to reload the list they change.
        refreshConec = () -> show("schedules");
        refreshfromGroip = () -> show("schedules");
        refreshListMultiple = () -> show("schedules");
        // screenflag 1 reloads the time sheet; any other value reloads the search results.
        listAddRefresh = screenflag -> show(screenflag == 1 ? "timeSheet" : "searchSchedules");
        refreshpunchList = () -> show("editPunches");
        refreshpunchList1 = () -> show("editPunches");
        refreshEditProgressNotes = () -> show("editPunches");
        refreshEditTasks = () -> show("editPunches");
        refreshEditMileageData = () -> show("editPunches");

        // The toolbar's schedule icon toggles the menu open and closed.
        NavigationActivity.mIvSchduleIocn.setOnClickListener(v ->
                menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        noDataTv.setText(R.string.no_data_found);
        AppCompatTextView menuSchedulesTv = view.findViewById(R.id.menuSchedulesTv);
        menuSchedulesTv.setText(R.string.schedules);
        menuSchedulesTv.setOnClickListener(v -> show("schedules"));
        AppCompatTextView menuSearchSchedulesTv = view.findViewById(R.id.menuSearchSchedulesTv);
        menuSearchSchedulesTv.setText(R.string.search_schedules);
        menuSearchSchedulesTv.setOnClickListener(v -> show("searchSchedules"));
        AppCompatTextView menuTimeSheetTv = view.findViewById(R.id.menuTimeSheetTv);
        menuTimeSheetTv.setText(R.string.time_sheet);
        menuTimeSheetTv.setOnClickListener(v -> show("timeSheet"));
        View editPunchesTv = view.findViewById(R.id.menuEditPunchesTv);
        // The edit-punch entry appears only when the session's punch-adjustment setting is exactly
        // "1".
        editPunchesTv.setVisibility("1".equals(mSessionManager.getKeyDcsApprovePunchAdjustment()) ? View.VISIBLE : View.GONE);
        editPunchesTv.setOnClickListener(v -> show("editPunches"));
        view.findViewById(R.id.menuReportUnscheduledTv).setOnClickListener(v -> {
            menuLayout.setVisibility(View.GONE);
            getPsListForReport();
        });

        // The search icon opens the search of the list on show.
        NavigationActivity.mIvSearchSchedule.setOnClickListener(v -> {
            Intent intent;
            // The edit-punch list has its own search screen. The time sheet and search results
            // share SearchScheduleActivity and are told apart by the "name" extra. On today's list
            // the icon is hidden by show().
            if (currentScheduleScreen.equals("editPunches")) {
                intent = new Intent(getActivity(), SearchEditPunchesActivity.class);
            } else {
                intent = new Intent(getActivity(), SearchScheduleActivity.class);
                intent.putExtra("name", currentScheduleScreen.equals("timeSheet") ? "Time Sheet" : "Search Schedules");
            }
            startActivity(intent);
        });

        // The edit-punch rows open the mileage edit from their mileage lines.
        schedulesRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                // The adapter type is checked when each row attaches, so only edit-punch rows get
                // these handlers. The position is read at click time, so a recycled row opens the
                // item it shows now; editPunchesList is the same list that backs that adapter.
                if (schedulesRv.getAdapter() instanceof EditPunchesAdapter) {
                    View.OnClickListener openMileage = v -> editMileage(editPunchesList.get(schedulesRv.getChildAdapterPosition(row)));
                    row.findViewById(R.id.arrivalMileageTv).setOnClickListener(openMileage);
                    row.findViewById(R.id.errandMileageTv).setOnClickListener(openMileage);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });

        // Reopens the list that was shown last, or today's schedules the first time.
        show(currentScheduleScreen);
    }

    /**
     * Switches to one of the four lists and loads it.
     */
    private void show(String screen) {
        currentScheduleScreen = screen;
        menuLayout.setVisibility(View.GONE);
        // Every switch stops the timer and only the schedules branch restarts it, so the periodic
        // reload runs only while today's list is shown.
        stopLocationUpdates();
        NavigationActivity.mIvSearchSchedule.setVisibility(screen.equals("schedules") ? View.GONE : View.VISIBLE);
        if (screen.equals("searchSchedules")) {
            NavigationActivity.mTextViewToolbar.setText(R.string.search_schedules);
            getSearchSchedules();
        } else if (screen.equals("timeSheet")) {
            NavigationActivity.mTextViewToolbar.setText(R.string.time_sheet);
            getTimeSheet();
        } else if (screen.equals("editPunches")) {
            NavigationActivity.mTextViewToolbar.setText(R.string.sched_edit_punches);
            getEditPunches();
        } else {
            NavigationActivity.mTextViewToolbar.setText(R.string.schedules);
            getSchedules();
            // Started after the request is sent, so the first automatic reload comes one minute
            // later.
            schedulesTimer.start();
        }
    }

    private void getSchedules() {
        // Offline mode lists the visits stored for it
        if ("Offline".equalsIgnoreCase(mSessionManager.getMode().get("mode"))) {
            setList(new OfflineScheduleAdapter(getActivity()));
            dismissLoading();
            return;
        }
        // Gson reads the body as an array of visits; Arrays.asList wraps it in a fixed-size list.
        call(api().getScheduleDcs(dcsId(), mSessionManager.getKeySessionId()), body ->
                setList(new ScheduleAdapter(Arrays.asList(new Gson().fromJson(body, ScheduleDcsResponse[].class)), getActivity())));
    }

    private void getSearchSchedules() {
        call(api().getScheduelsSearch(dcsId(), mSessionManager.getKeySessionId(), Util.getSearchSchedulespcsiD(),
                Util.getSearchSchedulestartDate(), Util.getSearchSchedulesendDate()), body -> {
            // A header row goes before the first visit of each date.
            List<SearchSchedulesResponse> rows = new ArrayList<>();
            // Starts empty so the first visit always gets a header.
            String date = "";
            for (SearchSchedulesResponse visit : new Gson().fromJson(body, SearchSchedulesResponse[].class)) {
                // The first ten characters are the grouping key, and a header is added whenever
                // the key changes from the previous visit. Keys A, A, B give header A, v1, v2,
                // header B, v3; a key that appears again later gets a second header. A start time
                // shorter than ten characters throws, which call() turns into a toast.
                String visitDate = visit.getVisitdetailstarttime().substring(0, 10);
                if (!visitDate.equals(date)) {
                    SearchSchedulesResponse header = new SearchSchedulesResponse();
                    header.setDateStatus("true");
                    header.setHeaderValue(visitDate);
                    rows.add(header);
                    date = visitDate;
                }
                visit.setDateStatus("false");
                rows.add(visit);
            }
            setList(new SearchSchedulesAdapter(rows, getActivity()));
        });
    }

    private void getTimeSheet() {
        Util util = new Util();
        call(api().getTimeSheet(dcsId(), mSessionManager.getKeySessionId(), Util.getPcsId(),
                util.getTimeSheetStartDate(), util.getTimeSheetEndDate()), body ->
                setList(new TimeSheetAdapter(Arrays.asList(new Gson().fromJson(body, TimeSheetResponse[].class)), getActivity())));
    }

    private void getEditPunches() {
        // A failing put is only logged; the request still goes out with the fields added so far.
        JSONObject request = new JSONObject();
        try {
            request.put("dcsId", dcsId());
            request.put("startDate", Util.getEditpunchesStartdate());
            request.put("endDate", Util.getEditpunchesEnddate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        call(api().getEditPunchList(request.toString(), mSessionManager.getKeySessionId()), body -> {
            // A fresh list on each load, assigned to the field, so the mileage click handlers
            // index into the list behind the current adapter.
            editPunchesList = new ArrayList<>();
            // The body is serialised again and parsed with org.json. getInt and getString throw on
            // a missing key, so one incomplete record fails the whole load with a toast and the
            // previous adapter stays in place.
            JSONArray array = new JSONArray(body.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                EditPunchesResponse punch = new EditPunchesResponse();
                punch.setVisitDetailsId(o.getInt("visitDetailsId"));
                punch.setDcsId(o.getInt("dcsId"));
                punch.setPsId(o.getInt("psId"));
                punch.setPsName(o.getString("psName"));
                punch.setOfficeId(o.getInt("officeId"));
                punch.setServiceId(o.getInt("serviceId"));
                punch.setService(o.getString("service"));
                punch.setServiceType(o.getString("serviceType"));
                punch.setSupervisorId(o.getInt("supervisorId"));
                punch.setColourFlag(o.getString("colourFlag"));
                punch.setArrivalInfoId(o.getInt("arrivalInfoId"));
                punch.setArrivalDate(o.getString("arrivalDate"));
                punch.setArrivalTime(o.getString("arrivalTime"));
                punch.setArrivalLastUpdated(o.getString("arrivalLastUpdated"));
                punch.setArrivalAdjustReasonsId(o.getInt("arrivalAdjustReasonsId"));
                punch.setArrivalEditFlag(o.getInt("arrivalEditFlag"));
                punch.setArrivalMileage(o.getString("arrivalMileage"));
                punch.setArrivalMileageFlag(o.getInt("arrivalMileageFlag"));
                punch.setDepartureInfoId(o.getInt("departureInfoId"));
                punch.setDepartureDate(o.getString("departureDate"));
                punch.setDepartureTime(o.getString("departureTime"));
                punch.setDepartureLastUpdated(o.getString("departureLastUpdated"));
                punch.setDepartureAdjustReasonsId(o.getInt("departureAdjustReasonsId"));
                punch.setDepartureEditFlag(o.getInt("departureEditFlag"));
                punch.setErrandMileage(o.getString("errandMileage"));
                punch.setMileageFlag(o.getInt("mileageFlag"));
                editPunchesList.add(punch);
            }
            setList(new EditPunchesAdapter(editPunchesList, getActivity()));
        });
    }

    private void editMileage(EditPunchesResponse punch) {
        // Sends the punch's ids and both mileage values so the edit screen opens prefilled.
        Intent intent = new Intent(getActivity(), EditMileageActivity.class);
        intent.putExtra("item5", punch.getVisitDetailsId());
        intent.putExtra("item6", punch.getOfficeId());
        intent.putExtra("item9", punch.getPsId());
        intent.putExtra("item10", punch.getServiceId());
        intent.putExtra("item11", punch.getSupervisorId());
        intent.putExtra("item14", punch.getPsName());
        intent.putExtra("serviceType", punch.getServiceType());
        intent.putExtra("arrivalMileage", punch.getArrivalMileage());
        intent.putExtra("errandMileage", punch.getErrandMileage());
        startActivity(intent);
    }

    /**
     * Lets the worker pick a person to report an unscheduled visit for.
     */
    private void getPsListForReport() {
        JSONObject request = new JSONObject();
        try {
            request.put("dcsId", dcsId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        call(api().getPSListForUnScheduledReport(request.toString(), mSessionManager.getKeySessionId()), body -> {
            // ArrayAdapter shows each entry through its toString(), and the tapped index picks the
            // same entry out of psList.
            List<ReportUnScheduledResponse> psList = Arrays.asList(new Gson().fromJson(body, ReportUnScheduledResponse[].class));
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.select_ps)
                    .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, psList), (dialog, which) -> {
                        ReportUnScheduledResponse ps = psList.get(which);
                        Intent intent = new Intent(getActivity(), ReportUnsheduleVisitActivty.class);
                        // The report screen receives the chosen person's office, code, OTP flag,
                        // id and name.
                        intent.putExtra("flag", 5);
                        intent.putExtra("item8", "createPunch");
                        intent.putExtra("item2", ps.getOfficeId());
                        intent.putExtra("psCode", ps.getPsCode());
                        intent.putExtra("otpFlag", ps.getOTPFlag());
                        intent.putExtra("psId", ps.getPsId());
                        intent.putExtra("psName", ps.getPsName());
                        startActivity(intent);
                    })
                    .show();
        });
    }

    private void setList(RecyclerView.Adapter<?> adapter) {
        schedulesRv.setAdapter(adapter);
        // The empty-list text appears whenever the new adapter has no items, including on an empty
        // response.
        noDataTv.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private ApiService api() {
        // Creates a new service for every request.
        return ServiceGenerator.createService(ApiService.class);
    }

    private Integer dcsId() {
        // The session's dcs id must be a numeric string; a null or non-numeric value throws here
        // before any request is sent.
        return Integer.parseInt(mSessionManager.getKeyDcsId());
    }

    /**
     * Sends a request with the loading dialog up (unless the pull-to-refresh indicator shows) and
     * hands a successful body on; 401 and 500 end the session.
     */
    private void call(Call<JsonElement> call, OnBody onBody) {
        // No dialog when the pull indicator is already showing, whether from a swipe or from the
        // timer.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            progressDialog = CommonUtils.showLoadingDialog(getActivity());
        }
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Dismissed before the isAdded check so the loading dialog closes even if the
                // fragment was detached meanwhile.
                dismissLoading();
                // A detached fragment has no activity or resources, so the response is dropped.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        onBody.onBody(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 401 || response.code() == 500) {
                    Toast.makeText(getActivity(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network failure or timeout only clears the loading state; no message is shown
                // and the list is unchanged.
                dismissLoading();
            }
        });
    }

    private void dismissLoading() {
        // Both checks are needed because the offline path and repeated failures call this when no
        // dialog exists.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void openLoginActivity() {
        // Every timer is cancelled and the whole session store cleared before the login opens.
        // sessionExpired then stops onResume from starting the timers again.
        OpenSchedulesFragment.cancelAllTimers();
        stopLocationUpdates();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
        NavigationActivity.sessionExpired = true;
    }

    @Override
    public void onRefresh() {
        // A pull reloads whichever list is current; show() clears the indicator through
        // dismissLoading when the load ends.
        show(currentScheduleScreen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen left through the drawer leaves its timer running: only NavigationActivity's
        // session timer may count while this screen is shown.
        ((NavigationActivity) getActivity()).setUserInteractionListener(null);
        if (!NavigationActivity.sessionExpired) {
            OpenSchedulesFragment.cancelAllTimers();
            // Each resume restarts NavigationActivity's session timer from its full duration.
            NavigationActivity.navigationTimer.start();
            if (currentScheduleScreen.equals("schedules")) {
                schedulesTimer.start();
            }
        }
        // As on every screen: the receiver's first call, made on registering, is skipped.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every resume and unregistered in onPause, so each register has exactly one
        // unregister; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getContext().registerReceiver(connectivityReceiver, intentFilter);
        // Each resume makes this fragment the application's connectivity listener again.
        MyApplication.getInstance().setConnectivityListener(SchedulesFragment.this);
    }

    /**
     * As MessageFragment: losing the network while online switches to automatic offline mode;
     * getting it back on a screen opened offline that way offers to go online.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else if (isConnected != initialInternetConnection) {
            // Only one prompt at a time; a change while one is showing is ignored.
            if (internetDialog == null || !internetDialog.isShowing()) {
                // The online offer appears only when offline mode was set automatically, not when
                // the user chose it.
                if (isConnected && mode.equalsIgnoreCase("Offline")
                        && mSessionManager.getOfflineModeType().get("offlineModeType").equalsIgnoreCase("Automatic")) {
                    internetConnectivityPopUp("ON");
                } else if (!isConnected && mode.equalsIgnoreCase("Online")) {
                    internetConnectivityPopUp("OFF");
                    // Going offline is written to the session at once, before the user answers the
                    // prompt.
                    mSessionManager.addMode("Offline");
                    mSessionManager.addOfflineModeType("Automatic");
                }
            }
        } else if (internetDialog != null && internetDialog.isShowing()) {
            internetDialog.dismiss();
        }
    }

    /**
     * A non-cancelable prompt about a connection change: "ON" offers to continue online, any other
     * value shows only OK; OK goes to the login.
     */
    private void internetConnectivityPopUp(String value) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.internet_connectivity_change_popup, null);
        internetDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView cancelText = dialogView.findViewById(R.id.continueTv);
        ((AppCompatTextView) dialogView.findViewById(R.id.tv_cpopup_heading)).setText(value.equalsIgnoreCase("ON")
                ? R.string.internet_connection_turned_on : R.string.internet_connection_turned_off);
        cancelText.setVisibility(value.equalsIgnoreCase("ON") ? View.VISIBLE : View.GONE);
        // OK marks the mode online only for "ON"; both cases then go through openLoginActivity,
        // which clears the session store.
        dialogView.findViewById(R.id.okTv).setOnClickListener(v -> {
            if (value.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        // Continue only closes the prompt; the mode stays as it is.
        cancelText.setOnClickListener(v -> internetDialog.dismiss());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the timer stops and the receiver is released whenever the screen
        // leaves the foreground.
        stopLocationUpdates();
        getContext().unregisterReceiver(connectivityReceiver);
    }
}
