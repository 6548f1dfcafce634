/*
 * Shows a home banner with a name and four server-provided counts: scheduled visits, available
 * visits, office messages and past visits needing signatures. The counts are requested once the
 * view exists, for a week start computed from today's date. Tapping a count, or the continue
 * label, stops every listed screen's inactivity timer, sets the shared NavigationActivity toolbar
 * and drawer state, and swaps the matching fragment into content_frame. An inactivity
 * CountDownTimer is restarted on each user interaction and on pause, and a delayed Handler task is
 * posted when another package is on top; either one, on firing, clears the stored session and
 * shows a non-cancelable timed-out popup whose OK leads to LoginActivity. Connectivity callbacks
 * compare the current state with the one seen at view creation, switch the stored mode between
 * Online and Offline, and prompt the user.
 */
package com.ralterix.poc.fragments.statusbanner;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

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
import com.ralterix.poc.fragments.schedules.SchedulesFragment;
import com.ralterix.poc.fragments.weeklytimecard.WeeklyTimeCardFragment;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.fragments.whatsnew.WhatsNewFragment;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusBannerFragment extends Fragment implements NavigationActivity.UserInteractionListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Count labels filled from the status response; each is also a tap target that opens the
     * related screen.
     */
    AppCompatTextView unreadAlertsCountTv,visitsCountTv,openShiftsCountTv;
    /**
     * dcsNameTv shows the dcsName field of the response; continueTv opens the same schedules
     * screen as the visits count.
     */
    AppCompatTextView signaturesCountTv,messagesCountTv,dcsNameTv,continueTv;
    /**
     * Holds the background time-out task posted by startHandler. It is built with the no-argument
     * constructor, so it runs on the looper of the thread that constructs the fragment. onResume
     * and onDestroy drop every pending task on it.
     */
    final Handler handler = new Handler();
    /**
     * Week start sent as weekStart, formatted MM/dd/yyyy in onViewCreated before the request is
     * made; it is empty until then.
     */
    String defaultStartDate ="";
    SessionManager mSessionManager;
    /**
     * Loading dialog for the status request; each response path dismisses it only if it is
     * non-null and still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Static, so each onViewCreated replaces it and it refers to the latest banner's timer. It
     * runs for sessionTime seconds and acts only in onFinish.
     */
    public static CountDownTimer statusBannerTimer;
    /**
     * Static flag that is reset to false on each view creation and only read by this class
     * afterwards. While it is true, neither onUserInteraction nor onPause restarts the countdown
     * or schedules the background time-out.
     */
    public static boolean sessionExpired;
    /**
     * Inactivity limit in seconds, taken from the stored session time or from
     * Constants.sessionTimeValue; it is multiplied by 1000 for both the timer and the handler
     * delay.
     */
    int sessionTime;
    /**
     * Stored mode, read once in onViewCreated. onNetworkConnectionChanged compares against this
     * copy, so later addMode calls update storage but not this field.
     */
    String mode;
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Builder and dialog of the latest connectivity popup. Both stay null until
     * internetConnectivityPopUp first runs, and each later call replaces them.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Connectivity snapshot taken when the view is created and never updated. Network callbacks
     * are judged against it, not against the previous callback.
     */
    boolean initialInternetConnection;
    /**
     * Set only by sessionTimedOutPopUp; once it is true, the countdown and the background task are
     * not rearmed for this instance.
     */
    boolean sessionTimedOut =false;

    /**
     * Inflates with attachToRoot false, since the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_banner, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Recorded here as the baseline that onNetworkConnectionChanged compares each later change
        // against.
        initialInternetConnection = isNetworkConnected();

        mSessionManager = new SessionManager(getActivity());

        mode = mSessionManager.getMode().get("mode");

        // The stored session time is a string of whole seconds; parseInt throws
        // NumberFormatException if it is not a decimal integer. The constant is used only when
        // nothing is stored.
        if(mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        // Cleared because the field is static and may still hold a value from an earlier instance;
        // while it is true, the countdown is never restarted.
        sessionExpired =false;

        // Built but not started here; onUserInteraction and onPause start it. The length is
        // sessionTime*1000 ms with 1 s ticks, so a sessionTime of 900 gives 900000 ms, or 15
        // minutes. Ticks do nothing, so only onFinish matters.
        statusBannerTimer = new CountDownTimer(sessionTime*1000,1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // On finish the timer is cancelled through the static field, then every listed
                // screen's timer is stopped, and only then is the timed-out popup shown, so no
                // other countdown keeps running behind it.
                statusBannerTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // The banner's own timer has not started yet, so this call only stops the countdowns other
        // screens keep in static fields.
        cancelAllTimers();

        // All seven views must exist in fragment_status_banner; otherwise findViewById returns
        // null and the setOnClickListener calls below throw.
        unreadAlertsCountTv = view.findViewById(R.id.unreadAlertsCountTv);
        signaturesCountTv = view.findViewById(R.id.signaturesCountTv);
        messagesCountTv = view.findViewById(R.id.messagesCountTv);
        visitsCountTv = view.findViewById(R.id.visitsCountTv);
        openShiftsCountTv = view.findViewById(R.id.openShiftsCountTv);
        continueTv = view.findViewById(R.id.continueTv);
        dcsNameTv = view.findViewById(R.id.dcsNameTv);

        // Every tap handler keeps the same order. It stops all timers, resets
        // SchedulesFragment.currentScheduleScreen to schedules, records the target class name and
        // sets the shared toolbar icons, replaces content_frame, then stores the drawer index and
        // closes the drawer. Alerts uses index 0 and shows the search icon.
        unreadAlertsCountTv.setOnClickListener(v -> {

            cancelAllTimers();

            SchedulesFragment.currentScheduleScreen= "schedules";
            NavigationActivity.currentFragmentName = AlertsFragment.class.getName();
            NavigationActivity.mIvSearchSchedule.setVisibility(View.GONE);
            NavigationActivity.mIvSchduleIocn.setVisibility(View.GONE);
            NavigationActivity.mIvSearch.setVisibility(View.VISIBLE);
            NavigationActivity.mImageVIewback.setImageResource(R.drawable.ic_menu);
            NavigationActivity.mTvNameToolbar.setVisibility(View.GONE);
            AlertsFragment fragment = new AlertsFragment();
            // Added to the back stack so back returns to this banner; requireNonNull throws if the
            // fragment has no activity at click time.
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            NavigationActivity.navigationPosition =0;
            NavigationActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
        });

        // The signatures count opens the weekly time card screen at drawer index 3, with both
        // search icons hidden.
        signaturesCountTv.setOnClickListener(v -> {

            cancelAllTimers();

            SchedulesFragment.currentScheduleScreen= "schedules";
            NavigationActivity.currentFragmentName = WeeklyTimeCardFragment.class.getName();
            NavigationActivity.mIvSearchSchedule.setVisibility(View.GONE);
            NavigationActivity.mIvSearch.setVisibility(View.GONE);
            NavigationActivity.mIvSchduleIocn.setVisibility(View.GONE);
            NavigationActivity.mImageVIewback.setImageResource(R.drawable.ic_menu);
            NavigationActivity.mTvNameToolbar.setVisibility(View.GONE);
            WeeklyTimeCardFragment fragment = new WeeklyTimeCardFragment();
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            NavigationActivity.navigationPosition =3;
            NavigationActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
        });

        // Messages open MessageFragment at drawer index 4 with no search or schedule icon.
        messagesCountTv.setOnClickListener(v -> {

            cancelAllTimers();

            SchedulesFragment.currentScheduleScreen= "schedules";
            NavigationActivity.currentFragmentName = MessageFragment.class.getName();
            NavigationActivity.mIvSearchSchedule.setVisibility(View.GONE);
            NavigationActivity.mIvSchduleIocn.setVisibility(View.GONE);
            NavigationActivity.mIvSearch.setVisibility(View.GONE);
            NavigationActivity.mImageVIewback.setImageResource(R.drawable.ic_menu);
            NavigationActivity.mTvNameToolbar.setVisibility(View.GONE);
            MessageFragment fragment = new MessageFragment();
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            NavigationActivity.navigationPosition =4;
            NavigationActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
        });

        // Visits and continueTv are the only tap targets that show the schedule icon; both open
        // SchedulesFragment at drawer index 1.
        visitsCountTv.setOnClickListener(v -> {

            cancelAllTimers();

            SchedulesFragment.currentScheduleScreen= "schedules";
            NavigationActivity.currentFragmentName = SchedulesFragment.class.getName();
            NavigationActivity.mIvSearchSchedule.setVisibility(View.GONE);
            NavigationActivity.mIvSearch.setVisibility(View.GONE);
            NavigationActivity.mIvSchduleIocn.setVisibility(View.VISIBLE);
            NavigationActivity.mTvNameToolbar.setVisibility(View.GONE);
            NavigationActivity.mImageVIewback.setImageResource(R.drawable.ic_menu);
            SchedulesFragment fragment = new SchedulesFragment();
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            NavigationActivity.navigationPosition =1;
            NavigationActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
        });

        // Open shifts open OpenSchedulesFragment at drawer index 2 and show the search icon, as
        // the alerts target does.
        openShiftsCountTv.setOnClickListener(v -> {

            cancelAllTimers();

            SchedulesFragment.currentScheduleScreen= "schedules";
            NavigationActivity.currentFragmentName = OpenSchedulesFragment.class.getName();
            NavigationActivity.mIvSearchSchedule.setVisibility(View.GONE);
            NavigationActivity.mIvSearch.setVisibility(View.VISIBLE);
            NavigationActivity.mIvSchduleIocn.setVisibility(View.GONE);
            NavigationActivity.mTvNameToolbar.setVisibility(View.GONE);
            NavigationActivity.mImageVIewback.setImageResource(R.drawable.ic_menu);
            OpenSchedulesFragment fragment = new OpenSchedulesFragment();
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            NavigationActivity.navigationPosition =2;
            NavigationActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
        });

        // Same steps and target as the visits count, attached to the continue label.
        continueTv.setOnClickListener(v -> {

            cancelAllTimers();

            SchedulesFragment.currentScheduleScreen= "schedules";
            NavigationActivity.currentFragmentName = SchedulesFragment.class.getName();
            NavigationActivity.mIvSearchSchedule.setVisibility(View.GONE);
            NavigationActivity.mIvSearch.setVisibility(View.GONE);
            NavigationActivity.mIvSchduleIocn.setVisibility(View.VISIBLE);
            NavigationActivity.mTvNameToolbar.setVisibility(View.GONE);
            NavigationActivity.mImageVIewback.setImageResource(R.drawable.ic_menu);
            SchedulesFragment fragment = new SchedulesFragment();
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            NavigationActivity.navigationPosition =1;
            NavigationActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
        });

        // Finds the week start sent to the server. Calendar numbers Sunday 1 through Saturday 7.
        // On a Sunday the offset is -(1-1) = 0, so today is used. On any other day the offset is
        // -(dow+6), which lands on the Sunday that began the previous week: a Wednesday has dow 4,
        // so 10 days are subtracted, and a Saturday has dow 7, so 13 are.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
        String weekDay = dayFormat.format(new Date());
        // The weekday name is formatted with Locale.US so the comparison with Sunday works
        // whatever the device language is.
        if(weekDay.equalsIgnoreCase("Sunday")){
            cal.add(Calendar.DAY_OF_WEEK, -(cal.get(Calendar.DAY_OF_WEEK)-1));
        }else{
            cal.add(Calendar.DAY_OF_WEEK, -(cal.get(Calendar.DAY_OF_WEEK)+6));
        }
        int y = cal.get(Calendar.YEAR);
        // MONTH is zero-based, hence the +1.
        int m = cal.get(Calendar.MONTH)+1;
        int d = cal.get(Calendar.DAY_OF_MONTH);

        // The four branches cover every mix of one- or two-digit month and day, so exactly one
        // runs and pads to MM/dd/yyyy. Month 3 and day 7 give 03/07/ followed by the year, and
        // month 11 and day 7 give 11/07/ followed by the year.
        if(m>9 && d>9) {
            defaultStartDate = m+"/"+d+"/"+y;
        } else if(m<10 && d<10) {
            defaultStartDate = "0"+m+"/0"+d+"/"+y;
        }  else if(m>9 && d<10) {
            defaultStartDate = m+"/0"+d+"/"+y;
        } else if(m<10 && d>9){
            defaultStartDate = "0"+m+"/"+d+"/"+y;
        }

        // Called last because the request body reads defaultStartDate, which the steps above must
        // already have set.
        getStatusCounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the foreground drops the background time-out posted by onPause, so a user
        // who comes back before its delay ends is not logged out by it. The countdown itself keeps
        // running until the next interaction restarts it.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUserInteraction() {

        // Called through NavigationActivity.UserInteractionListener. Cancelling and then starting
        // restarts the full sessionTime period, so the time-out measures time since the last
        // interaction. After a time-out or an expired session the timer stays stopped.
        statusBannerTimer.cancel();
        if(!sessionTimedOut && !sessionExpired){
            statusBannerTimer.start();
        }
    }

    /**
     * Method to make server call to get the status counts and the DCS name
     */

    private void getStatusCounts(){

        SessionManager sessionManager = new SessionManager(getActivity());

        // The session id and dcsId come from stored preferences; with no session id nothing is
        // requested and the user is sent to login.
        if(sessionManager.getKeySessionId()!=null){

            JSONObject jsonObject = new JSONObject();
            // The request body holds dcsId and weekStart. A JSONException here is only printed,
            // and the request is still sent with whatever fields were added.
            try {
                jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                jsonObject.put("weekStart", defaultStartDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // show Dialog
            progressDialog = CommonUtils.showLoadingDialog(getActivity());
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            // The body goes out as a JSON string and the session id as a separate argument.
            // enqueue runs the call asynchronously, and Retrofit on Android delivers callbacks on
            // the main thread by default, so views can be updated directly.
            Call<JsonElement> call = apiService.getStatusCounts(jsonObject.toString(), sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // The response may arrive after the fragment is detached; getString and the
                    // views below need an attached fragment, so nothing more is done then.
                    if (!isAdded()) {
                        return;
                    }
                    // isSuccessful covers any 2xx code, but only 200 is parsed; other 2xx codes
                    // just close the dialog.
                    if (response.isSuccessful()) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.code() == 200) {
                            JSONObject jsonObject = null;
                            try {
                                // body() is a Gson JsonElement whose toString gives JSON text for
                                // org.json to parse. All five keys are read before any view is
                                // touched, so a missing key throws JSONException and leaves every
                                // label unchanged.
                                jsonObject = new JSONObject(response.body().toString());
                                String visitsCount = jsonObject.getString("scheduledVisits");
                                String openShiftsCount = jsonObject.getString("availableVisits");
                                String messagesCount = jsonObject.getString("messageFromOffice");
                                String signaturesCount = jsonObject.getString("signRequirePastVisits");
                                String dcsName = jsonObject.getString("dcsName");
                                dcsNameTv.setText(dcsName);
                                visitsCountTv.setText(visitsCount);
                                openShiftsCountTv.setText(openShiftsCount);
                                messagesCountTv.setText(messagesCount);
                                signaturesCountTv.setText(signaturesCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code()==401 || response.code() ==500) {
                        Toast.makeText(getActivity(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if(progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if(progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if(progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            // Without a session id the user is logged out at once and no request is made.
            Toast.makeText(getActivity(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     *
     *  Method to show the session timed out view and set its click listeners
     *
     */
    private void sessionTimedOutPopUp() {

        // Every timer is stopped first. Then NavigationActivity's session is marked expired and
        // every stored preference is cleared through the shared static editor, all before the
        // dialog appears.
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();

        // From here on, onUserInteraction and onPause no longer rearm the countdown or post the
        // background task.
        sessionTimedOut = true;

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater1 = (LayoutInflater) (getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View popUpView = inflater1.inflate(R.layout.session_timedout_popup, null);
        builder1.setView(popUpView);
        AlertDialog Dialog = builder1.create();
        try {
            // show() throws BadTokenException when the host window is gone; the exception is
            // swallowed and the steps below still run on the unshown dialog.
            Dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        // Neither back nor an outside tap cancels the dialog, so OK is the only way out, and it
        // always ends in openLoginActivity.
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv;

        okTv = popUpView.findViewById(R.id.okTv);

        okTv.setOnClickListener(v -> {
            Dialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Method to determine whether the application went to background or not
     * @return true if the top running activity belongs to another package
     */
    private boolean isApplicationBroughtToBackground() {
        // Only the most recent task is checked, through getRunningTasks(1). An empty list counts
        // as not backgrounded, and a top activity from another package counts as backgrounded.
        ActivityManager am = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getActivity().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isNetworkConnected() {
        // Asks CheckConnectivity.checkNow for the current state; the result is used once, as the
        // baseline in onViewCreated.
        return new CheckConnectivity().checkNow(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Starts the countdown on every pause unless the session has ended. If another package's
        // activity is on top, it also posts the handler task, and both act after sessionTime
        // seconds. The two checks are separate, so the countdown starts even when the app stays in
        // front.
        if(!sessionTimedOut && !sessionExpired){
            statusBannerTimer.start();
        }

        if(!sessionTimedOut && !sessionExpired) {
            if(isApplicationBroughtToBackground()){  // i.e home button is pressed
                startHandler();
            }
        }
    }

    @Override
    public void onDestroy() {
        // A background time-out or session timer still pending must not reach a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // The field is static, so this cancels whichever timer it holds, which is this instance's
        // unless a newer banner replaced it. The null check covers a destroy before onViewCreated
        // ran.
        if (statusBannerTimer != null) {
            statusBannerTimer.cancel();
        }
        super.onDestroy();
    }

    private void startHandler() {

        // The delay is fixed from sessionTime when the task is posted, so 900 becomes 900000 ms;
        // re-reading sessionTime inside run only affects later postings. onResume or onDestroy
        // remove the task before it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(mSessionManager!=null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
                    sessionTime = Constants.sessionTimeValue;
                }

                // Takes the same time-out path as the countdown's onFinish.
                sessionTimedOutPopUp();
            }
        }, (sessionTime*1000));
    }

    private  void cancelAllTimers() {

        // Cancels the static countdown timer of each listed activity and fragment. Each is
        // null-checked, since a static reference stays null until its screen sets it. A screen not
        // listed here keeps its timer running when the banner navigates away or times out.
        if(NavigationActivity.navigationTimer != null) {
            NavigationActivity.navigationTimer.cancel();
        }
        if(POCVerificationConditionActivity.pocverificationTimer != null) {
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        }
        if(GroupedServicesActivity.groupedTimer != null) {
            GroupedServicesActivity.groupedTimer.cancel();
        }
        if(ConsecutiveServicesActivity.consecutiveTimer !=null) {
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        }
        if(ConsecutiveClockOutActivity.consecutiveClockOutTimer !=null) {
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        }
        if(MultipleTasksActivity.multipletaskTimer != null) {
            MultipleTasksActivity.multipletaskTimer.cancel();
        }
        if(NextTransactionActivity.nextTransactionTimer!=null) {
            NextTransactionActivity.nextTransactionTimer.cancel();
        }
        if(NonClientVisitActivity.nonclientshiftTimer!=null) {
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        }
        if(ReportUnsheduleVisitActivty.reportUnscheduledTimer!=null) {
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        }
        if(TasksActivity.tasksTimer!=null) {
            TasksActivity.tasksTimer.cancel();
        }
        if(QuestionsActivity.progressNotesTimer!=null) {
            QuestionsActivity.progressNotesTimer.cancel();
        }
        if(VisitDetailsSummaryActivity.visitSummaryTimer!=null) {
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        }
        if(VisitDetailsSignatureActivity.signaturesTimer !=null) {
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        }
        if(AlertDetailsActivity.alertdetailsTimer !=null) {
            AlertDetailsActivity.alertdetailsTimer.cancel();
        }
        if(CarePlanConsecutiveActivity.carePlanConsecutiveTimer !=null) {
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        }
        if(CarePlanDetailsActivity.carePlanDetailsTimer !=null) {
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        }
        if(ConsumedHoursActivity.consumedHoursTimer !=null) {
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        }
        if(CreateAvailabilityActivity.createAvailabilityTimer !=null) {
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        }
        if(CreateExceptionActivity.createExceptionTimer !=null) {
            CreateExceptionActivity.createExceptionTimer.cancel();
        }
        if(EditPunchesActivity.editPunchesTimer !=null) {
            EditPunchesActivity.editPunchesTimer.cancel();
        }
        if(MapsActivity.mapTimer !=null) {
            MapsActivity.mapTimer.cancel();
        }
        if(POCVisitVerificationActivity.pocVisitVerificationTimer !=null) {
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        }
        if(PostAMessageActivity.postamessageTimer !=null) {
            PostAMessageActivity.postamessageTimer.cancel();
        }
        if(SearchEditPunchesActivity.searchEditPunchesTimer !=null) {
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        }
        if(SearchMessagesActvity.searchMessagesTimer !=null) {
            SearchMessagesActvity.searchMessagesTimer.cancel();
        }
        if(SearchScheduleActivity.searchSchedulesTimer !=null) {
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        }
        if(SingleTaskAuthentication.singleTaskAuthenticationTimer !=null) {
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        }
        if(UpdateAvailibiltyActivity.updateAvailabilityTimer !=null) {
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        }
        if(UpdatePreferencesActivity.updatePreferencesTimer !=null) {
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        }
        if(WeeklySignatureActivity.weeklySignatureTimer !=null) {
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        }
        if(WeeklyTimeTasksActvity.weeklyTimeTasksTimer !=null) {
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();
        }
        if(AlertsFragment.alertsTimer !=null) {
            AlertsFragment.alertsTimer.cancel();
        }
        if(SearchAlertActivity.searchAlertTimer !=null) {
            SearchAlertActivity.searchAlertTimer.cancel();
        }
        if(AvailabiltyFragment.availabilityTimer !=null) {
            AvailabiltyFragment.availabilityTimer.cancel();
        }
        if(CertificationFragment.certificationsTimer !=null) {
            CertificationFragment.certificationsTimer.cancel();
        }
        if(DetailFragment.detailsTimer !=null) {
            DetailFragment.detailsTimer.cancel();
        }
        if(PreferencesFragment.preferencesTimer !=null) {
            PreferencesFragment.preferencesTimer.cancel();
        }
        if(ScheduleExceptionFragment.scheduleExceptionsTimer !=null) {
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        }
        if(WeeklyTimeCardActivity.weeklyTimeCardTimer !=null) {
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        }
        if(WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer !=null) {
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        }
        if(MessageFragment.messagesTimer !=null) {
            MessageFragment.messagesTimer.cancel();
        }
        if(WhatsNewFragment.whatsNewTimer !=null) {
            WhatsNewFragment.whatsNewTimer.cancel();
        }
        if(EditMileageActivity.editMileageTimer !=null) {
            EditMileageActivity.editMileageTimer.cancel();
        }
        if(EditProgressNotesActivity.editProgressNotesTimer !=null) {
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }
        if(VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer !=null) {
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }
        if(ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer !=null) {
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }
        if(OpenSchedulesFragment.openSchedulesTimer !=null) {
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }
        if(PSLocationActivity.psLocationTimer !=null) {
            PSLocationActivity.psLocationTimer.cancel();
        }
        if(SearchOpenSchedulesActivity.searchOpenSchedulesTimer !=null) {
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }
        if(OfflineProgressNotesActivity.offlineProgressNotesTimer !=null) {
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }
        if(EditTasksActivity.editTasksTimer !=null) {
            EditTasksActivity.editTasksTimer.cancel();
        }
        if(DCSBannerActivity.dcsBannerTimer !=null) {
            DCSBannerActivity.dcsBannerTimer.cancel();
        }
        if(SubscriberToShiftsActivity.subscriberShiftTimer !=null) {
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }

        // Cancelled last; the banner's own timer is thus stopped on every tap and on time-out, and
        // only onUserInteraction or onPause start it again. Cancelling an already cancelled timer
        // has no effect.
        if(statusBannerTimer !=null) {
            statusBannerTimer.cancel();
        }
    }


    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void
    onNetworkConnectionChanged(boolean isConnected) {

        // IS_FIRST_TIME is a static string flag on NavigationActivity. The first callback only
        // flips it to false and is otherwise ignored, so only later callbacks go through the
        // checks below.
        if(NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")){
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {  //i.e else ignore first time
            if (isConnected) {
                // Connected now after being offline at view creation: the ON popup can appear
                // here.
                if (!initialInternetConnection) {//ie. Internet not available Initially
                    //internet  is turned on now
                    String offlineModeType = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // A popup that is still showing suppresses a new one; when no popup has been
                    // built yet, it is shown directly.
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            // The ON popup appears only when mode is Offline and the stored
                            // offline type is Automatic. By short-circuit, offlineModeType is only
                            // dereferenced once mode matches.
                            if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineModeType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    // Online both at creation and now: any open connectivity popup is closed
                    // without changing the mode.
                    if (internetBuilder != null && internetDialog != null) {
                        if (internetDialog.isShowing()) {
                            internetDialog.dismiss();
                        }
                    }
                }
            } else {
                if (initialInternetConnection) {  //i.e Internet available initially
                    //internet is turned off now
                    if (internetBuilder != null && internetDialog != null) {
                        // Going offline after starting online shows the OFF popup and stores the
                        // mode as Offline with type Automatic, the pair the ON branch later looks
                        // for. Nothing happens when mode was not Online.
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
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
                    // Offline at creation and still offline: any open popup is simply closed.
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
     * Method to show internet connectivity change pop up depending on status
     * and set its click listeners
     */
    private void internetConnectivityPopUp(String status) {


        // inflate the custom popup layout
        internetBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater1 = (LayoutInflater) (getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View popUpView = inflater1.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(popUpView);
        // Each call replaces the stored builder and dialog without dismissing an older one;
        // callers check isShowing on the stored dialog before calling.
        internetDialog = internetBuilder.create();
        try {
            // BadTokenException from a window that is gone is swallowed, as in the timed-out
            // popup.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okButton, continueButton, headingTv;

        okButton = popUpView.findViewById(R.id.okTv);
        continueButton = popUpView.findViewById(R.id.continueTv);
        headingTv = popUpView.findViewById(R.id.tv_cpopup_heading);

        // ON shows Continue next to OK; OFF hides it, leaving OK as the only exit since the dialog
        // is not cancelable.
        if(status.equalsIgnoreCase("ON")) {
            headingTv.setText(R.string.internet_connection_turned_on);
            continueButton.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.GONE);
            headingTv.setText(R.string.internet_connection_turned_off);
        }

        // OK always logs out to LoginActivity. For ON it first stores Online mode; for OFF the
        // mode stays as the caller stored it. The lambda reads the internetDialog field at click
        // time.
        okButton.setOnClickListener(v -> {
            if(status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        // Continue only closes the popup and leaves the stored mode unchanged.
        continueButton.setOnClickListener(v -> {
            internetDialog.dismiss();
        });
    }

    /**
     * Method to logout from the app and go to Login activity
     */
    private void openLoginActivity() {
        // Clears all stored preferences through the static editor, and commit writes them
        // synchronously. An attached activity is needed, because getActivity builds the intent and
        // is finished so back cannot return to it.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
        // NavigationActivity's flag is static, so it stays set after this host activity finishes.
        NavigationActivity.sessionExpired = true;
    }
}
