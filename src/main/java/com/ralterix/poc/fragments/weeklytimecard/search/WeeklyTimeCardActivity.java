/*
 * Shows one client's weekly time card: it reads the week from the server, lists its visits with
 * per-row and select-all check controls, and opens the week's signature screen or voids an
 * existing signature. Every server read replaces the visit list, the adapter and the static
 * signature and visit fields, which other screens read and which can be refreshed through the two
 * static callbacks. An inactivity countdown, restarted on every touch and on resume, ends the
 * session with a popup. A second, delayed timeout is posted when another app comes to the front. A
 * connectivity receiver, active only between resume and pause, compares the network state with the
 * one seen at creation and switches between Online and automatic Offline mode.
 */
package com.ralterix.poc.fragments.weeklytimecard.search;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.questions.QuestionsActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.adapter.weeklytime.WeeklyTimeCardAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.model.weeklytimecard.JWeeklyTimeCardDetailsArray;
import com.ralterix.poc.model.weeklytimecard.WeeklyTimeCardListModel;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.MyApplication;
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
import com.ralterix.poc.activities.nexttransaction.NextTransactionActivity;
import com.ralterix.poc.activities.nonclientvisit.NonClientVisitActivity;
import com.ralterix.poc.activities.pocverificationcondition.POCVerificationConditionActivity;
import com.ralterix.poc.activities.pocvisitverification.POCVisitVerificationActivity;
import com.ralterix.poc.activities.postamessage.PostAMessageActivity;
import com.ralterix.poc.activities.questions.ConsecutiveProgressNotesActivity;
import com.ralterix.poc.activities.questions.OfflineProgressNotesActivity;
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
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailSummaryOfflineActivity;
import com.ralterix.poc.activities.visitdetailsummary.VisitDetailsSummaryActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklySignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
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
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One client's weekly time card (getBulkTimeCardList for the "psId" extra and the weekStart..
 * weekEnd week): its visits, to be checked and signed per day through WeeklyTimeCardAdapter, and
 * the week's signature (WeeklySignatureActivity), which a signed card shows and can void
 * (voidPSWeeklyTimeCard). The signature and notes screens reload the card through the two
 * refresh callbacks when they are done.
 */
public class WeeklyTimeCardActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /** The client whose card is shown; the adapter sends it with the day signatures. */
    public static int psid;
    /** Whether the week is signed, and its stored PS and DCS signatures, for WeeklySignatureActivity. */
    public static boolean alreadySigned;
    /**
     * Both arrays are reset to empty before each read, so a failed or partial read never leaves
     * the previous week's signatures behind.
     */
    public static byte[] byteImage = new byte[0], byteImageDCS = new byte[0];
    /** The week's visits as the server gave them, sent with the week's signature. */
    public static JSONArray jVisitDetailsArray = new JSONArray();
    /**
     * Both callbacks are bound in onCreate to this instance's reload. Being static, they always
     * point at the most recently created card screen.
     */
    public static QuestionsActivity.onWeeklRefresh adapterWeklyRefresh;
    public static VisitDetailsSignatureActivity.onRefreshWeekly adapterSingatureWeklyRefresh;
    /** Select-all controls, switched by WeeklyTimeCardAdapter as rows are checked. */
    public static AppCompatImageView selectAllCheckedImg, selectAllUnCheckedImg;
    /**
     * Exactly one pair is visible at a time: the checked image with the unselect text, or the
     * unchecked image with the select text. They are static so the adapter can switch them, and
     * they refer to the views of the latest instance.
     */
    public static AppCompatTextView selectAllTv, unSelectAllTv;

    RelativeLayout backLayout;
    RecyclerView mRecyclerView;
    LinearLayout proceedLayout;
    AppCompatTextView mTvPsName, mTvWeek, mTvNoVisits, mTvWeeklySignature, mTvVoid;
    WeeklyTimeCardAdapter weeklyTimeCardAdapter;
    /**
     * Replaced with a new list on every read rather than changed in place. Select-all walks
     * whichever list is current.
     */
    List<JWeeklyTimeCardDetailsArray> mVisitList = new ArrayList<>();
    String psName, weekStart, weekEnd;
    /**
     * Stays 0 until the server reports a signed week. The void request sends whatever the last
     * read stored here.
     */
    int psWeeklyTimeCardId;
    /**
     * Shared by the read and the void request. Each callback dismisses it only if it is still
     * showing, so a second request overwrites the reference to the first dialog.
     */
    ProgressDialog progressDialog;
    SessionManager mSessionManager;
    /**
     * Read only once, in onCreate. Later addMode calls change the stored mode but not this field.
     */
    String mode;

    /*Session Timer*/
    public static CountDownTimer weeklyTimeCardTimer;
    /**
     * Reset to false in onCreate. While it is true, touches and resume no longer restart the
     * countdown.
     */
    public static boolean sessionExpired = false;
    /**
     * The length of the countdown in seconds, taken from the session or 120 when none is stored.
     */
    int sessionTime;
    /**
     * Set once by the timeout popup and never cleared for this instance, so no timer is restarted
     * after a timeout.
     */
    boolean sessionTimedOut = false;
    /**
     * Carries the delayed timeout posted in onPause, which onResume removes.
     */
    final Handler handler = new Handler();
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * The last connectivity dialog shown. It is kept so a state change can dismiss it and no
     * second dialog is stacked on top of it.
     */
    AlertDialog internetDialog;
    /**
     * The network state at creation, which every later connectivity change is compared against.
     */
    boolean initialInternetConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_time_card);

        mSessionManager = new SessionManager(this);
        mode = mSessionManager.getMode().get("mode");
        // For example, a stored "300" gives a 300-second countdown of 300000 ms with a tick every
        // 1000 ms. No stored value gives 120 seconds.
        sessionTime = mSessionManager.getKeySessionTime() != null ? Integer.parseInt(mSessionManager.getKeySessionTime()) : 120;
        // Cleared so that an expiry flag left by an earlier instance does not keep this screen's
        // timer from running.
        sessionExpired = false;
        // The timer is only created here. onResume starts it.
        weeklyTimeCardTimer = new CountDownTimer(1000L * sessionTime, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Stops every screen's timer before the popup, so no other countdown fires a
                // second timeout.
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops the timers of screens behind this one. The new timer, not started yet, begins in
        // onResume.
        cancelAllTimers();
        // Records the baseline that onNetworkConnectionChanged compares against.
        initialInternetConnection = isNetworkConnected();

        backLayout = findViewById(R.id.backLayout);
        mTvPsName = findViewById(R.id.weeklyPsNameTv);
        mTvWeek = findViewById(R.id.weeklyWeekTv);
        mTvNoVisits = findViewById(R.id.noVisitsTv);
        mRecyclerView = findViewById(R.id.weeklyTimeCardRv);
        proceedLayout = findViewById(R.id.proceedLayout);
        mTvWeeklySignature = findViewById(R.id.weeklySignatureTv);
        mTvVoid = findViewById(R.id.voidTimeCardTv);
        selectAllCheckedImg = findViewById(R.id.selectAllCheckedImg);
        selectAllUnCheckedImg = findViewById(R.id.selectAllUnCheckedImg);
        selectAllTv = findViewById(R.id.selectAllTv);
        unSelectAllTv = findViewById(R.id.unSelectAllTv);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. It is sent to the server as a string.
        psid = intent.getIntExtra("psId", 0);
        psName = intent.getStringExtra("psName");
        weekStart = intent.getStringExtra("weekStart");
        weekEnd = intent.getStringExtra("weekEnd");
        mTvPsName.setText(psName);
        // For example, a start of "01/05" and an end of "01/11" display as "01/05 - 01/11".
        mTvWeek.setText(weekStart + " - " + weekEnd);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A reload replaces the adapter and resets all check state, so a screen calling back sees
        // the card as the server now holds it.
        adapterWeklyRefresh = this::getBulkTimeCardList;
        adapterSingatureWeklyRefresh = this::getBulkTimeCardList;

        // Each image and its text share one handler, so tapping either of them does the same
        // thing.
        View.OnClickListener selectAll = v -> setAllVisitsChecked(true);
        View.OnClickListener unSelectAll = v -> setAllVisitsChecked(false);
        selectAllUnCheckedImg.setOnClickListener(selectAll);
        selectAllTv.setOnClickListener(selectAll);
        selectAllCheckedImg.setOnClickListener(unSelectAll);
        unSelectAllTv.setOnClickListener(unSelectAll);

        mTvWeeklySignature.setOnClickListener(v -> {
            // The timers are stopped before leaving, so that only the signature screen's own
            // countdown runs while it is in front.
            cancelAllTimers();
            Intent signatureIntent = new Intent(this, WeeklySignatureActivity.class);
            // These extra keys ("psid", "weekstart", "endweek") differ from the ones this screen
            // receives, so renaming either set must be done with care.
            signatureIntent.putExtra("weekformflag", 1);
            signatureIntent.putExtra("psid", psid);
            signatureIntent.putExtra("psName", psName);
            signatureIntent.putExtra("weekstart", weekStart);
            signatureIntent.putExtra("endweek", weekEnd);
            startActivity(signatureIntent);
        });
        // Shown only when the last read found a signed week.
        mTvVoid.setOnClickListener(v -> voidWeeklyTimeCard());
        backLayout.setOnClickListener(v -> {
            cancelAllTimers();
            finish();
        });

        // The first read. Until it succeeds the adapter is null and the list is empty.
        getBulkTimeCardList();
    }

    /**
     * Checks or unchecks every visit, switching the select-all controls and the proceed bar.
     */
    private void setAllVisitsChecked(boolean checked) {
        for (JWeeklyTimeCardDetailsArray visit : mVisitList) {
            // Stores the flag as the text "true" or "false".
            visit.setVisitChecked(String.valueOf(checked));
        }
        // For example, checked=true shows the checked image, the unselect text and the proceed
        // bar, and hides the other pair. checked=false does the reverse.
        selectAllCheckedImg.setVisibility(checked ? View.VISIBLE : View.GONE);
        unSelectAllTv.setVisibility(checked ? View.VISIBLE : View.GONE);
        selectAllUnCheckedImg.setVisibility(checked ? View.GONE : View.VISIBLE);
        selectAllTv.setVisibility(checked ? View.GONE : View.VISIBLE);
        proceedLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        // Uses the bar's measured height. Before the first layout that height can still be 0.
        updateBottomMargin(checked);
        // Null before the first successful read. A tap then only switches the controls.
        if (weeklyTimeCardAdapter != null) {
            weeklyTimeCardAdapter.notifyDataSetChanged();
        }
    }

    /** Keeps the last rows clear of the proceed bar while it shows. */
    private void updateBottomMargin(boolean proceedVisible) {
        // For example, a bar 120 px tall gives 120 px of bottom padding. Hiding the bar sets it
        // back to 0. The left, top and right padding are always set to 0.
        mRecyclerView.setPadding(0, 0, 0, proceedVisible ? proceedLayout.getHeight() : 0);
    }

    /**
     * Reads the card: a JSON array whose first element is the week (WeeklyTimeCardListModel
     * fields: psName, weekStart, weekEnd, signatureData = the PS signature in Base64,
     * jWeeklyTimeCardDetailsArray) plus dcsSignatureData and psWeeklyTimeCardId (0 while unsigned).
     */
    private void getBulkTimeCardList() {
        // Without a session id no request is sent: the user is sent to login straight away.
        if (mSessionManager.getKeySessionId() == null) {
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            return;
        }
        // Shown before the request and dismissed in both callbacks.
        progressDialog = CommonUtils.showLoadingDialog(this);
        // The stored DCS id is parsed to an int, while the client id goes as text. Both, with the
        // week bounds and the session id, identify the card.
        ServiceGenerator.createService(ApiService.class).getBulkTimeCardList(Integer.parseInt(mSessionManager.getKeyDcsId()),
                String.valueOf(psid), weekStart, weekEnd, mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Dismissed first, whatever the outcome of the request.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // Defaults are set before parsing, so an empty array or a parse error yields
                    // an empty, unsigned card instead of the previous week's data.
                    WeeklyTimeCardListModel card = new WeeklyTimeCardListModel();
                    mVisitList = new ArrayList<>();
                    psWeeklyTimeCardId = 0;
                    byteImage = new byte[0];
                    byteImageDCS = new byte[0];
                    jVisitDetailsArray = new JSONArray();
                    try {
                        // The Gson element is turned back into JSON text and parsed with org.json.
                        // Only the first element is read; any further elements are ignored.
                        JSONArray weeks = new JSONArray(response.body().toString());
                        if (weeks.length() > 0) {
                            JSONObject week = weeks.getJSONObject(0);
                            // Gson builds the typed visit list, while the raw JSON array of the
                            // same visits is kept for the signature request.
                            card = new Gson().fromJson(week.toString(), WeeklyTimeCardListModel.class);
                            if (card.getJWeeklyTimeCardDetailsArray() != null) {
                                mVisitList = card.getJWeeklyTimeCardDetailsArray();
                                jVisitDetailsArray = week.getJSONArray("jWeeklyTimeCardDetailsArray");
                            }
                            // optInt returns 0 when the key is missing, which leaves the card
                            // unsigned.
                            psWeeklyTimeCardId = week.optInt("psWeeklyTimeCardId");
                            byteImage = Base64.decode(week.optString("signatureData"), Base64.DEFAULT);
                            byteImageDCS = Base64.decode(week.optString("dcsSignatureData"), Base64.DEFAULT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every read clears all task check flags.
                    for (JWeeklyTimeCardDetailsArray visit : mVisitList) {
                        visit.setTaskChecked("false");
                    }
                    // Puts the list back into the model, so a card whose list came back null now
                    // holds an empty list.
                    card.setJWeeklyTimeCardDetailsArray(mVisitList);
                    // For example, an id of 57 marks the week signed and shows Void. An id of 0
                    // marks it unsigned.
                    alreadySigned = psWeeklyTimeCardId > 0;
                    // The adapter's row i reads visit i of the model at position i, so every
                    // position holds this one card.
                    weeklyTimeCardAdapter = new WeeklyTimeCardAdapter(new ArrayList<>(Collections.nCopies(mVisitList.size(), card)),
                            WeeklyTimeCardActivity.this, null, proceedLayout, WeeklyTimeCardActivity.this::updateBottomMargin);
                    // Any previous adapter is dropped together with its check state.
                    mRecyclerView.setAdapter(weeklyTimeCardAdapter);
                    // Starts every read with nothing checked, the unchecked select-all controls
                    // showing and the proceed bar hidden.
                    setAllVisitsChecked(false);
                    // An empty week shows the no-visits text and hides the signature button.
                    mTvNoVisits.setVisibility(mVisitList.isEmpty() ? View.VISIBLE : View.GONE);
                    mTvWeeklySignature.setVisibility(mVisitList.isEmpty() ? View.GONE : View.VISIBLE);
                    mTvVoid.setVisibility(alreadySigned ? View.VISIBLE : View.GONE);
                } else if (response.code() == 401 || response.code() == 500) {
                    Toast.makeText(WeeklyTimeCardActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    Toast.makeText(WeeklyTimeCardActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(WeeklyTimeCardActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Voids the week's signature; on a "SUCCESS" successFlag the card is read again, unsigned.
     */
    private void voidWeeklyTimeCard() {
        // Unlike the read, this sends no session-id check before the request.
        progressDialog = CommonUtils.showLoadingDialog(this);
        // Uses the id from the last read. The button is visible only when that id is above 0.
        ServiceGenerator.createService(ApiService.class).voidPSWeeklyTimeCard(String.valueOf(psWeeklyTimeCardId), mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        // The match ignores case, so "success" also counts. A body without
                        // successFlag throws, and the exception is only logged, with no toast.
                        if (new JSONObject(response.body().toString()).getString("successFlag").equalsIgnoreCase("SUCCESS")) {
                            // Re-reading the card after a void normally returns id 0, which hides
                            // Void and clears alreadySigned.
                            getBulkTimeCardList();
                        } else {
                            Toast.makeText(WeeklyTimeCardActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 401 || response.code() == 500) {
                    // The same session handling as the read.
                    Toast.makeText(WeeklyTimeCardActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    Toast.makeText(WeeklyTimeCardActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(WeeklyTimeCardActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*To open Login Activity*/
    private void openLoginActivity() {
        // The order matters: timers stop, all stored preferences are cleared through the shared
        // editor, login opens, this screen finishes, and the navigation screen is flagged as
        // expired.
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        // finish does not stop this method, so the flag is still set.
        NavigationActivity.sessionExpired = true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancelling first makes start count again from the full session time. For example, with
        // 120 s, a touch at 100 s gives another full 120 s.
        weeklyTimeCardTimer.cancel();
        // After a timeout or an expiry, touches no longer bring the timer back.
        if (!sessionTimedOut && !sessionExpired) {
            weeklyTimeCardTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen restarts the countdown in full and stops any timer left
        // running by the screen that was in front.
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            weeklyTimeCardTimer.start();
        }
        // Coming back before a background timeout fires keeps the session.
        handler.removeCallbacksAndMessages(null);
        // The receiver reports the current state once on registering; that call is skipped.
        NavigationActivity.IS_FIRST_TIME = "true";
        // Paired with the unregister call in onPause, so connectivity changes are only handled
        // while this screen is resumed.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Points the app's connectivity listener at this instance.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must balance the register call in onResume.
        unregisterReceiver(connectivityReceiver);
        // The timeout is only posted when another app is in front, so opening another screen of
        // this app does not schedule it. The delay equals the countdown, for example 120000 ms for
        // 120 s.
        if (!sessionTimedOut && isApplicationBroughtToBackground()) {
            handler.postDelayed(this::sessionTimedOutPopUp, 1000L * sessionTime);
        }
    }

    /**
     * Compared with the state at creation: losing the network in Online mode switches to automatic
     * Offline mode with a popup; getting it back in automatic Offline mode offers to go Online.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // A shared text flag, "true" or "false", also used by NavigationActivity.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
            return;
        }
        // Checked first so that no second dialog is stacked on one already open.
        boolean showing = internetDialog != null && internetDialog.isShowing();
        // A return to the state seen at creation dismisses the dialog. For example, created
        // online, then lost, then regained: the dialog for the lost network closes.
        if (isConnected == initialInternetConnection) {
            if (showing) {
                internetDialog.dismiss();
            }
        } else if (isConnected) {
            // Only automatic Offline mode offers to go back Online. A manually chosen Offline mode
            // stays silent.
            if (!showing && mode.equalsIgnoreCase("Offline")
                    && "Automatic".equalsIgnoreCase(mSessionManager.getOfflineModeType().get("offlineModeType"))) {
                internetConnectivityPopUp("ON");
            }
        } else if (!showing && mode.equalsIgnoreCase("Online")) {
            // The dialog is shown first, then Offline mode and its Automatic type are stored.
            internetConnectivityPopUp("OFF");
            mSessionManager.addMode("Offline");
            mSessionManager.addOfflineModeType("Automatic");
        }
    }

    /**
     * "ON": OK stores Online mode and goes to login, Continue stays offline. "OFF": OK goes to
     * login.
     */
    private void internetConnectivityPopUp(String internet) {
        // Inflated without a parent, because the dialog supplies the window.
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.internet_connectivity_change_popup, null);
        internetDialog = new AlertDialog.Builder(this).setView(dialogLayout).create();
        try {
            // Showing can fail once the window is gone. The listeners below are still attached.
            internetDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        // The dialog cannot be dismissed by Back or by an outside tap, so one of its buttons must
        // be used.
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = dialogLayout.findViewById(R.id.okTv);
        AppCompatTextView continueTv = dialogLayout.findViewById(R.id.continueTv);
        AppCompatTextView headingTv = dialogLayout.findViewById(R.id.tv_cpopup_heading);
        headingTv.setText(internet.equalsIgnoreCase("ON") ? R.string.internet_connection_turned_on : R.string.internet_connection_turned_off);
        // Continue is offered only when the network comes back.
        continueTv.setVisibility(internet.equalsIgnoreCase("ON") ? View.VISIBLE : View.GONE);
        okTv.setOnClickListener(v -> {
            if (internet.equalsIgnoreCase("ON")) {
                // Online is stored before the login screen is opened.
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        // Only closes the dialog, so the stored mode stays Offline.
        continueTv.setOnClickListener(v -> internetDialog.dismiss());
    }

    private boolean isNetworkConnected() {
        // Used only for the baseline taken at creation.
        return new CheckConnectivity().checkNow(getApplicationContext());
    }

    /**
     * Ends the session: timers stop, stored preferences are wiped, and the popup's OK leads to
     * login.
     */
    private void sessionTimedOutPopUp() {
        // Stops timers, marks the navigation screen expired and wipes stored preferences before
        // any dialog is shown, so the session ends even if the dialog cannot be displayed.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // Set before the dialog, so onUserInteraction and onResume no longer start the timer.
        sessionTimedOut = true;
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.session_timedout_popup, null);
        AlertDialog sessionTimedOutDialog = new AlertDialog.Builder(this).setView(dialogLayout).create();
        try {
            // The delayed timeout can fire while this window is gone. Showing then throws and is
            // skipped, but the session is already cleared.
            sessionTimedOutDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        sessionTimedOutDialog.setCancelable(false);
        sessionTimedOutDialog.setCanceledOnTouchOutside(false);
        // OK is the only way out of the dialog, and it leads to the login screen.
        dialogLayout.findViewById(R.id.okTv).setOnClickListener(v -> {
            sessionTimedOutDialog.dismiss();
            openLoginActivity();
        });
    }

    /** True when another app's activity is on top of the running task. */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is inspected. An empty list counts as still in front, so no timeout is
        // posted.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(getPackageName());
    }

    /**
     * Stops every screen's session timer, this one's too, so that only the timer of the screen
     * in front runs.
     */
    private void cancelAllTimers() {
        // The array is built anew on every call from static fields. Screens that have never been
        // created hold null.
        for (CountDownTimer timer : new CountDownTimer[]{
                AlertDetailsActivity.alertdetailsTimer, AlertsFragment.alertsTimer,
                AvailabiltyFragment.availabilityTimer,
                CarePlanConsecutiveActivity.carePlanConsecutiveTimer,
                CarePlanDetailsActivity.carePlanDetailsTimer,
                CertificationFragment.certificationsTimer,
                ConsecutiveClockOutActivity.consecutiveClockOutTimer,
                ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer,
                ConsecutiveServicesActivity.consecutiveTimer,
                ConsumedHoursActivity.consumedHoursTimer,
                CreateAvailabilityActivity.createAvailabilityTimer,
                CreateExceptionActivity.createExceptionTimer, DCSBannerActivity.dcsBannerTimer,
                DetailFragment.detailsTimer, EditMileageActivity.editMileageTimer,
                EditProgressNotesActivity.editProgressNotesTimer,
                EditPunchesActivity.editPunchesTimer, EditTasksActivity.editTasksTimer,
                GroupedServicesActivity.groupedTimer, MapsActivity.mapTimer,
                MessageFragment.messagesTimer, MultipleTasksActivity.multipletaskTimer,
                NavigationActivity.navigationTimer, NextTransactionActivity.nextTransactionTimer,
                NonClientVisitActivity.nonclientshiftTimer,
                OfflineProgressNotesActivity.offlineProgressNotesTimer,
                OpenSchedulesFragment.openSchedulesTimer,
                POCVerificationConditionActivity.pocverificationTimer,
                POCVisitVerificationActivity.pocVisitVerificationTimer,
                PSLocationActivity.psLocationTimer, PostAMessageActivity.postamessageTimer,
                PreferencesFragment.preferencesTimer, QuestionsActivity.progressNotesTimer,
                ReportUnsheduleVisitActivty.reportUnscheduledTimer,
                ScheduleExceptionFragment.scheduleExceptionsTimer,
                SearchAlertActivity.searchAlertTimer,
                SearchEditPunchesActivity.searchEditPunchesTimer,
                SearchMessagesActvity.searchMessagesTimer,
                SearchOpenSchedulesActivity.searchOpenSchedulesTimer,
                SearchScheduleActivity.searchSchedulesTimer,
                SingleTaskAuthentication.singleTaskAuthenticationTimer,
                StatusBannerFragment.statusBannerTimer,
                SubscriberToShiftsActivity.subscriberShiftTimer, TasksActivity.tasksTimer,
                UpdateAvailibiltyActivity.updateAvailabilityTimer,
                UpdatePreferencesActivity.updatePreferencesTimer,
                VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer,
                VisitDetailsSignatureActivity.signaturesTimer,
                VisitDetailsSummaryActivity.visitSummaryTimer,
                WeeklySignatureActivity.weeklySignatureTimer,
                WeeklyTimeCardActivity.weeklyTimeCardTimer,
                WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer,
                WeeklyTimeTasksActvity.weeklyTimeTasksTimer, WhatsNewFragment.whatsNewTimer}) {
            // Null entries are skipped, because those timers do not exist yet.
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
