/*
 * Shows a visit's authorized, served and remaining hours for four periods, taken from one server
 * response fetched in onCreate when the intent carries a visit id. The parsed response is kept in
 * a field. Each of the four tab listeners copies one period object from it into the same six text
 * views, so switching tabs needs no new request. A session countdown restarts on each resume. A
 * Handler delay takes over when the app leaves the foreground, and either path ends in a popup
 * that clears the stored session and opens login. A connectivity receiver, live between resume and
 * pause, can switch the stored mode between online and offline.
 */
package com.ralterix.poc.activities.consumedhours;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.alertdetails.AlertDetailsActivity;
import com.ralterix.poc.activities.careplanconsecutive.CarePlanConsecutiveActivity;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
import com.ralterix.poc.activities.consecutiveclockout.ConsecutiveClockOutActivity;
import com.ralterix.poc.activities.consecutiveservices.ConsecutiveServicesActivity;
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
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.MyApplication;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MyApplication is given this activity as its connectivity listener in onResume, so
 * onNetworkConnectionChanged is called only for changes reported while this screen is resumed.
 */
public class ConsumedHoursActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * name, service, visitDetailsID and from come from intent extras, and mode comes from the
     * session store. visitDetailsID is later passed through Long.parseLong, so it has to hold
     * digits when it is not null.
     */
    String name,service,visitDetailsID,from,mode;
    AppCompatTextView nameTv,codeTv,periodValueTv,authorizedHoursTv,servedHoursTv,remainingHoursTv,myServedHoursTv,biWeeklyTv,dailyTv,weeklyTv,monthlyTv;
    RelativeLayout  backLayout;
    LinearLayout dailyLayout,biWeeklyLayout,monthlyLayout,weeklyLayout;
    View dailyView,weeklyView,biWeeklyView,monthlyView;
    /**
     * This one Handler only carries the background-timeout runnable posted by startHandler.
     * onResume clears it with removeCallbacksAndMessages(null), which removes every pending
     * message, not just that runnable.
     */
    final Handler handler = new Handler();
    /**
     * Set once in onCreate and never updated afterwards. onNetworkConnectionChanged compares each
     * new state against this start-up value, not against the previous callback.
     */
    boolean initialInternetConnection;
    /**
     * Both stay null until the first connectivity popup is built. The null checks in
     * onNetworkConnectionChanged use them to tell whether a popup has ever been created.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    SessionManager mSessionManager;
    /**
     * Timeout length in seconds. The timer and the handler turn it into milliseconds with a long
     * multiply, for example 120 * 1000L = 120000 ms.
     */
    int sessionTime;
    /**
     * Static so that the cancelAllTimers copy in any screen can stop it. Each onCreate replaces it
     * with a new, unstarted timer.
     */
    public static CountDownTimer consumedHoursTimer;
    ProgressDialog progressDialog;
    /**
     * Stays null until a 200 response has been parsed. Tab taps before then only change the
     * highlight.
     */
    JSONObject consumedHoursResponseObj;
    ConnectivityReceiver connectivityReceiver= new ConnectivityReceiver();
    /**
     * Becomes true once the timed-out popup has been raised. After that, onResume no longer
     * restarts the countdown and onPause no longer posts the background timeout.
     */
    boolean sessionTimedOut=false;
    /**
     * Reset to false in every onCreate and checked in onResume together with sessionTimedOut. It
     * is separate from NavigationActivity.sessionExpired, which this class sets but never reads.
     */
    public static boolean sessionExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumed_layout);

        // Clearing translucency and asking to draw the system bar background is what lets
        // setStatusBarColor take effect.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));
        mSessionManager  = new SessionManager(this);
        // The mode string read here is kept in the field for the life of the activity. Later
        // addMode calls change the stored value but not this field.
        HashMap<String, String> user = mSessionManager.getMode();
        mode = user.get("mode");
        // The stored session time is a string of seconds. When it is absent the code falls back to
        // 2 * 60 = 120 seconds, and a non-numeric stored value makes parseInt throw.
        if(mSessionManager!=null&&mSessionManager.getKeySessionTime()!=null){
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        }else{
            sessionTime = 2 * 60;
        }
        sessionExpired = false;
        /*session timer*/
        consumedHoursTimer = new CountDownTimer(sessionTime*1000L, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            // Runs when the countdown ends. It stops this timer and every other screen's timer so
            // that no second timeout fires, then shows the timed-out popup, which clears the
            // session.
            public void onFinish() {
                consumedHoursTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // The new timer is only created here and is started later in onResume. Cancelling every
        // screen's timer first means that, once it starts, this screen's countdown is the only one
        // running.
        cancelAllTimers();
        initialInternetConnection = isNetworkConnected();
        // The keys "item5", "item7", "visitDetailsId" and "from" must match the ones the launching
        // screen puts in the extras. Without extras, all four fields stay null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            name = b.getString("item5");
            service = b.getString("item7");
            visitDetailsID = b.getString("visitDetailsId");
            from = b.getString("from");
        }
        initViews();
        // Without a visit id no request is sent and no loading dialog appears. The hour views keep
        // their layout defaults, and the tabs stay inert because the response field remains null.
        if(visitDetailsID!=null){
            getConsumedUnits();
        }
    }
    /**
     * Binds the header, hour and tab views, shows the name passed in the intent, and wires the
     * back button and the four period tabs. It must run before getConsumedUnits, whose callback
     * writes into these views.
     */
    private void initViews() {
        nameTv = findViewById(R.id.c_h_nameTv);
        codeTv =  findViewById(R.id.c_h_codesTv);
        periodValueTv = findViewById(R.id.periodValueTv);
        authorizedHoursTv = findViewById(R.id.authorizedHoursTv);
        servedHoursTv = findViewById(R.id.servedHoursTv);
        remainingHoursTv = findViewById(R.id.remainingHoursTv);
        myServedHoursTv = findViewById(R.id.myServedHoursTv);
        backLayout =  findViewById(R.id.backLayout);
        dailyLayout = findViewById(R.id.dailyLayout);
        weeklyLayout = findViewById(R.id.weeklyLayout);
        biWeeklyLayout = findViewById(R.id.biWeeklyLayout);
        monthlyLayout = findViewById(R.id.monthlyLayout);
        dailyTv = findViewById(R.id.dailyTv);
        weeklyTv = findViewById(R.id.weeklyTv);
        biWeeklyTv = findViewById(R.id.biWeeklyTv);
        monthlyTv = findViewById(R.id.monthlyTv);
        dailyView = findViewById(R.id.dailyView);
        weeklyView = findViewById(R.id.weeklyView);
        biWeeklyView = findViewById(R.id.biWeeklyView);
        monthlyView= findViewById(R.id.monthlyView);
        nameTv.setText(name);
        // Back cancels all timers before finishing, so a countdown left running cannot raise its
        // popup over a screen that is gone.
        backLayout.setOnClickListener(v -> {
            cancelAllTimers();
            finish();
        });
        // Each tab does the same three things: it gives its own label the selected colour and the
        // rest the deselected colour, shows only its own underline view, and then fills the hour
        // views from its period object.
        dailyLayout.setOnClickListener(v -> {
            // The colours are read through the Resources.getColor(int) overload on the application
            // context, without a theme.
            dailyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_selected));
            weeklyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            biWeeklyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            monthlyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));

            dailyView.setVisibility(View.VISIBLE);
            weeklyView.setVisibility(View.INVISIBLE);
            biWeeklyView.setVisibility(View.INVISIBLE);
            monthlyView.setVisibility(View.INVISIBLE);
            // A field missing from the period object shows "NA". Hour values get an " Hrs" suffix,
            // but the procedure code and my served hours do not. A missing period object makes
            // getJSONObject throw, and the fields are then left as they were.
            if (consumedHoursResponseObj == null) return;
            try {
                JSONObject dailyConsumedUnits = consumedHoursResponseObj.getJSONObject("dailyConsumedUnits");
                if(dailyConsumedUnits.has("period")){
                    periodValueTv.setText(dailyConsumedUnits.getString("period"));
                }else{
                    periodValueTv.setText("NA");
                }
                if(dailyConsumedUnits.has("authorizedHrs")){
                    authorizedHoursTv.setText(dailyConsumedUnits.getString("authorizedHrs")+" Hrs");
                }else{
                    authorizedHoursTv.setText("NA");
                }
                if(dailyConsumedUnits.has("servedHours")){
                    servedHoursTv.setText(dailyConsumedUnits.getString("servedHours")+" Hrs");
                }else{
                    servedHoursTv.setText("NA");
                }
                if(dailyConsumedUnits.has("procedureCode")){
                    codeTv.setText(dailyConsumedUnits.getString("procedureCode"));
                }else{
                    codeTv.setText("NA");
                }
                if(dailyConsumedUnits.has("myServedHours")){
                    myServedHoursTv.setText(dailyConsumedUnits.getString("myServedHours"));
                }else{
                    myServedHoursTv.setText("NA");
                }
                if(dailyConsumedUnits.has("remainingHrs")){
                    remainingHoursTv.setText(dailyConsumedUnits.getString("remainingHrs")+" Hrs");
                }else{
                    remainingHoursTv.setText("NA");
                }
            } catch (JSONException e) {
            }
        });
        // Same as the daily tab, but it reads the "weeklyConsumedUnits" object from the stored
        // response.
        weeklyLayout.setOnClickListener(v -> {
            dailyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            weeklyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_selected));
            biWeeklyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            monthlyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            dailyView.setVisibility(View.INVISIBLE);
            weeklyView.setVisibility(View.VISIBLE);
            biWeeklyView.setVisibility(View.INVISIBLE);
            monthlyView.setVisibility(View.INVISIBLE);
            // This guard is what makes a tap before the response arrives, or after a failed
            // request, change only the highlight.
            if (consumedHoursResponseObj == null) return;
            try {
                JSONObject weeklyConsumedUnits = consumedHoursResponseObj.getJSONObject("weeklyConsumedUnits");
                if(weeklyConsumedUnits.has("period")){
                    periodValueTv.setText(weeklyConsumedUnits.getString("period"));
                }else{
                    periodValueTv.setText("NA");
                }
                if(weeklyConsumedUnits.has("authorizedHrs")){
                    authorizedHoursTv.setText(weeklyConsumedUnits.getString("authorizedHrs")+" Hrs");
                }else{
                    authorizedHoursTv.setText("NA");
                }
                if(weeklyConsumedUnits.has("servedHours")){
                    servedHoursTv.setText(weeklyConsumedUnits.getString("servedHours")+" Hrs");
                }else{
                    servedHoursTv.setText("NA");
                }
                if(weeklyConsumedUnits.has("procedureCode")){
                    codeTv.setText(weeklyConsumedUnits.getString("procedureCode"));
                }else{
                    codeTv.setText("NA");
                }
                if(weeklyConsumedUnits.has("myServedHours")){
                    myServedHoursTv.setText(weeklyConsumedUnits.getString("myServedHours"));
                }else{
                    myServedHoursTv.setText("NA");
                }
                if(weeklyConsumedUnits.has("remainingHrs")){
                    remainingHoursTv.setText(weeklyConsumedUnits.getString("remainingHrs")+" Hrs");
                }else{
                    remainingHoursTv.setText("NA");
                }
            } catch (JSONException e) {
            }
        });
        // The key read here is "biweeklyConsumedUnits", with a lower-case w, unlike the view and
        // layout names.
        biWeeklyLayout.setOnClickListener(v -> {
            dailyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            weeklyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            biWeeklyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_selected));
            monthlyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));

            dailyView.setVisibility(View.INVISIBLE);
            weeklyView.setVisibility(View.INVISIBLE);
            biWeeklyView.setVisibility(View.VISIBLE);
            monthlyView.setVisibility(View.INVISIBLE);
            if (consumedHoursResponseObj == null) return;
            try {
                // If the response has no biweekly object, getJSONObject throws and the views keep
                // the figures of the previously shown period, while the highlight has already
                // moved to this tab.
                JSONObject biweeklyConsumedUnits = consumedHoursResponseObj.getJSONObject("biweeklyConsumedUnits");
                if(biweeklyConsumedUnits.has("period")){
                    periodValueTv.setText(biweeklyConsumedUnits.getString("period"));
                }else{
                    periodValueTv.setText("NA");
                }
                if(biweeklyConsumedUnits.has("authorizedHrs")){
                    authorizedHoursTv.setText(biweeklyConsumedUnits.getString("authorizedHrs")+" Hrs");
                }else{
                    authorizedHoursTv.setText("NA");
                }
                if(biweeklyConsumedUnits.has("servedHours")){
                    servedHoursTv.setText(biweeklyConsumedUnits.getString("servedHours")+" Hrs");
                }else{
                    servedHoursTv.setText("NA");
                }
                if(biweeklyConsumedUnits.has("procedureCode")){
                    codeTv.setText(biweeklyConsumedUnits.getString("procedureCode"));
                }else{
                    codeTv.setText("NA");
                }
                if(biweeklyConsumedUnits.has("myServedHours")){
                    myServedHoursTv.setText(biweeklyConsumedUnits.getString("myServedHours"));
                }else{
                    myServedHoursTv.setText("NA");
                }
                if(biweeklyConsumedUnits.has("remainingHrs")){
                    remainingHoursTv.setText(biweeklyConsumedUnits.getString("remainingHrs")+" Hrs");
                }else{
                    remainingHoursTv.setText("NA");
                }
            } catch (JSONException e) {
            }
        });
        // Same as the other tabs, but it reads the "monthlyConsumedUnits" object.
        monthlyLayout.setOnClickListener(v -> {
            dailyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            weeklyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            biWeeklyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_de_selected));
            monthlyTv.setTextColor(getApplicationContext().getResources().getColor(R.color.consumed_hours_selected));

            dailyView.setVisibility(View.INVISIBLE);
            weeklyView.setVisibility(View.INVISIBLE);
            biWeeklyView.setVisibility(View.INVISIBLE);
            monthlyView.setVisibility(View.VISIBLE);
            if (consumedHoursResponseObj == null) return;
            try {
                JSONObject monthlyConsumedUnits = consumedHoursResponseObj.getJSONObject("monthlyConsumedUnits");
                if(monthlyConsumedUnits.has("period")){
                    periodValueTv.setText(monthlyConsumedUnits.getString("period"));
                }else{
                    periodValueTv.setText("NA");
                }
                if(monthlyConsumedUnits.has("authorizedHrs")){
                    authorizedHoursTv.setText(monthlyConsumedUnits.getString("authorizedHrs")+" Hrs");
                }else{
                    authorizedHoursTv.setText("NA");
                }
                if(monthlyConsumedUnits.has("servedHours")){
                    servedHoursTv.setText(monthlyConsumedUnits.getString("servedHours")+" Hrs");
                }else{
                    servedHoursTv.setText("NA");
                }
                if(monthlyConsumedUnits.has("procedureCode")){
                    codeTv.setText(monthlyConsumedUnits.getString("procedureCode"));
                }else{
                    codeTv.setText("NA");
                }
                if(monthlyConsumedUnits.has("myServedHours")){
                    myServedHoursTv.setText(monthlyConsumedUnits.getString("myServedHours"));
                }else{
                    myServedHoursTv.setText("NA");
                }
                if(monthlyConsumedUnits.has("remainingHrs")){
                    remainingHoursTv.setText(monthlyConsumedUnits.getString("remainingHrs")+" Hrs");
                }else{
                    remainingHoursTv.setText("NA");
                }
            } catch (JSONException e) {
            }
        });

    }

    /**
     * Shows a loading dialog, then sends the visit id, the stored DCS id and the session id to the
     * consumed-units endpoint. The callback arrives on the main thread, which is why it can write
     * to the views directly.
     */
    private void getConsumedUnits() {
        progressDialog = CommonUtils.showLoadingDialog(ConsumedHoursActivity.this);
        SessionManager manager = new SessionManager(getApplicationContext());
        // With no session id, no request is sent and the user is sent straight to login.
        if (manager.getKeySessionId()!=null){
            // Both ids pass through Long.parseLong, so a missing or non-numeric DCS id throws
            // here, before anything is enqueued.
            Call<JsonElement> call = ServiceGenerator.createService(ApiService.class).getConsumedUnits(Long.parseLong(visitDetailsID),Long.parseLong(manager.getKeyDcsId()),manager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The loading dialog is dismissed on every outcome, both in onResponse and in
                    // onFailure, so it never stays on screen after the call ends.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // isSuccessful covers every 2xx code, but only 200 is parsed. Any other
                        // 2xx code closes the dialog and changes nothing else.
                        if (response.code() == 200) {
                            try {
                                // Retrofit gives a Gson JsonElement. Its toString is parsed again
                                // as an org.json object so the tabs can use the same has and
                                // getString calls.
                                String responseStr = response.body().toString();
                                // The field is assigned before the daily object is read. If
                                // "dailyConsumedUnits" is missing, the catch leaves the views
                                // unchanged, but the other tabs can still show their periods.
                                consumedHoursResponseObj = new JSONObject(responseStr);
                                // The daily figures are filled in first, with the same per-field
                                // rules as the daily tab listener.
                                JSONObject dailyConsumedUnits = consumedHoursResponseObj.getJSONObject("dailyConsumedUnits");
                                if(dailyConsumedUnits.has("period")){
                                    periodValueTv.setText(dailyConsumedUnits.getString("period"));
                                }else{
                                    periodValueTv.setText("NA");
                                }
                                if(dailyConsumedUnits.has("authorizedHrs")){
                                    authorizedHoursTv.setText(dailyConsumedUnits.getString("authorizedHrs")+" Hrs");
                                }else{
                                    authorizedHoursTv.setText("NA");
                                }
                                if(dailyConsumedUnits.has("servedHours")){
                                    servedHoursTv.setText(dailyConsumedUnits.getString("servedHours")+" Hrs");
                                }else{
                                    servedHoursTv.setText("NA");
                                }
                                if(dailyConsumedUnits.has("procedureCode")){
                                    codeTv.setText(dailyConsumedUnits.getString("procedureCode"));
                                }else{
                                    codeTv.setText("NA");
                                }
                                if(dailyConsumedUnits.has("myServedHours")){
                                    myServedHoursTv.setText(dailyConsumedUnits.getString("myServedHours"));
                                }else{
                                    myServedHoursTv.setText("NA");
                                }
                                if(dailyConsumedUnits.has("remainingHrs")){
                                    remainingHoursTv.setText(dailyConsumedUnits.getString("remainingHrs")+" Hrs");
                                }else{
                                    remainingHoursTv.setText("NA");
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else if (response.code() == 401||response.code() == 500) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this,getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Cancels all timers, then clears every key in the shared preference editor and commits it
     * synchronously before opening login. The NavigationActivity flag is set after finish() so
     * that screen knows the session ended.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
        NavigationActivity.sessionExpired = true;
    }

    /**
     * On every resume, unless the session has already timed out or expired, the countdown is
     * cancelled and started again, so it always runs the full length. For example, coming back
     * after 90 of 120 seconds gives a fresh 120 seconds.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!sessionTimedOut&&!sessionExpired){
            cancelAllTimers();
            consumedHoursTimer.start();
        }
        // Removes the background-timeout runnable posted in onPause. Returning before its delay
        // runs out therefore cancels that timeout.
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Setting this to "true" makes onNetworkConnectionChanged ignore the first callback after
        // the receiver is registered, which reports the current state rather than a change.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on every resume and unregistered on every pause. These calls
        // must stay paired, because registering twice or unregistering while not registered
        // throws.
        registerReceiver(connectivityReceiver,intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Acts on changes measured against the connectivity seen in onCreate. If the app started
     * offline and connects while mode is "Offline" with type "Automatic", it shows the "ON" popup.
     * If it started online and loses the network while mode is "Online", it shows the "OFF" popup
     * and stores "Offline" and "Automatic". Moving back to the start-up state dismisses any open
     * popup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first call after each onResume only resets the flag and does nothing else.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else if (isConnected) {
            if (!initialInternetConnection) {
                HashMap<String, String> offlineModetype = mSessionManager.getOfflineModeType();
                String offlineModeType = offlineModetype.get("offlineModeType");
                // A new popup is built only when none exists yet or the existing one is not
                // showing, so repeated callbacks do not stack dialogs.
                if (internetBuilder!=null&&internetDialog != null) {
                    if(!internetDialog.isShowing()){
                        // offlineModeType is read fresh from the session, while mode is the value
                        // captured in onCreate.
                        if (mode.equalsIgnoreCase("Offline")&&offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    if (mode.equalsIgnoreCase("Offline")&&offlineModeType.equalsIgnoreCase("Automatic")) {
                        internetConnectivityPopUp("ON");
                    }
                }
            } else if (internetBuilder!=null&&internetDialog != null) {
                if (internetDialog.isShowing()) {
                    internetDialog.dismiss();
                }
            }
        } else if (initialInternetConnection) {
            if (internetBuilder!=null&&internetDialog != null) {
                if(!internetDialog.isShowing()){
                    // The mode field is not updated by addMode. Later callbacks in the same
                    // activity still compare against the start-up value.
                    if (mode.equalsIgnoreCase("Online")) {
                        internetConnectivityPopUp("OFF");
                        mSessionManager.addMode("Offline");
                        mSessionManager.addOfflineModeType("Automatic");
                    }
                }
            } else {
                if (mode.equalsIgnoreCase("Online")){
                    internetConnectivityPopUp("OFF");
                    mSessionManager.addMode("Offline");
                    mSessionManager.addOfflineModeType("Automatic");
                }
            }
        } else if (internetBuilder!=null&&internetDialog != null) {
            if (internetDialog.isShowing()) {
                internetDialog.dismiss();
            }
        }
    }
    /**
     * Builds a new non-cancelable dialog on each call and stores it in the shared fields,
     * replacing any earlier one. If the window token is gone, show() throws BadTokenException; the
     * exception is swallowed and the rest of the setup still runs on the unshown dialog.
     */
    private void internetConnectivityPopUp(String onOFF) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okBtn = dialogView.findViewById(R.id.okTv);
        AppCompatTextView continueTv= dialogView.findViewById(R.id.continueTv);
        AppCompatTextView headingTv =dialogView.findViewById(R.id.tv_cpopup_heading);
        // For "ON", the popup offers both OK and Continue. For any other value, Continue is
        // hidden, so OK is the only way out.
        if(onOFF.equalsIgnoreCase("ON")){
            headingTv.setText(R.string.internet_connection_turned_on);
            continueTv.setVisibility(View.VISIBLE);
        }else{
            continueTv.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }
        // OK always ends at login. For "ON" it first stores "Online" as the mode.
        okBtn.setOnClickListener(view -> {
            if(onOFF.equalsIgnoreCase("ON")){
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        // Continue only closes the popup and leaves the stored mode as it is.
        continueTv.setOnClickListener(view -> internetDialog.dismiss());
    }
    /**
     * Unregisters the receiver registered in onResume. The background timeout is scheduled only
     * when another package's activity is now on top and the session has not already timed out.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(connectivityReceiver!=null){
            unregisterReceiver(connectivityReceiver);
        }
        if (!sessionTimedOut && isApplicationBroughtToBackground()) {
            startHandler();
        }
    }

    /**
     * Takes a one-off reading of connectivity through CheckConnectivity. onCreate stores the
     * result as the start-up state.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());
    }
    /**
     * Clears the stored session and sets both expiry flags before showing the popup. The session
     * therefore ends even when show() fails because the activity has no valid window, for example
     * while it is in the background.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        // Once this is true, neither onResume nor onPause starts another timeout for this
        // activity.
        sessionTimedOut = true;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ConsumedHoursActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        alertDialog.setView(dialogView);
        AlertDialog alert = alertDialog.create();
        try {
            alert.show();
        } catch (WindowManager.BadTokenException e) {
        }
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);

        AppCompatTextView textView = dialogView.findViewById(R.id.okTv);
        // OK is the only way to close the popup, because it is non-cancelable, and it always leads
        // to login.
        textView.setOnClickListener(view -> {
            alert.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Looks at the top activity of the first running task from ActivityManager.getRunningTasks(1).
     * It returns true only when that activity belongs to a different package, and false when the
     * list is empty.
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
     * The delay is fixed from sessionTime when the runnable is posted, for example 120 * 1000L =
     * 120000 ms. Re-reading the setting inside run() does not change that delay; onResume removes
     * the runnable if the user comes back sooner.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSessionManager!=null&&mSessionManager.getKeySessionTime()!=null){
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                }else{
                    sessionTime = 2 * 60;
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels every non-null static timer known to this class, this screen's own included, so that
     * after a later start() only one session countdown runs in the app. A screen whose timer is
     * not listed here keeps counting.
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
        // This screen's own timer is cancelled too. onFinish and onResume rely on that before they
        // act.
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
     * Forces fontScale to 1 so text ignores the user's font size setting. scaledDensity is
     * recomputed as fontScale times density, for example 1 * 2.0 = 2.0, and the base context's
     * resources are updated with the changed configuration.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        android.view.WindowManager wm = (android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
