package com.ralterix.poc.activities.navigation;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import com.ralterix.poc.adapter.draweritemcustom.DrawerItemCustomAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.fragments.alerts.search.SearchAlertActivity;
import com.ralterix.poc.fragments.message.MessageFragment;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.fragments.profile.ProfileFragment;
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
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.navigation.DataModel;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.Util;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationActivity extends AppCompatActivity implements DrawerItemCustomAdapter.ListRefresh {
    DrawerItemCustomAdapter adapter;
    private ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mNavigationDrawerItemTitles;
    public static AppCompatTextView mTextViewToolbar, mTvNameToolbar;
    public static AppCompatImageView mImageVIewback, mIvSearch, mIvSchduleIocn, mIvSearchSchedule;
    private FragmentManager mFragmentManager;
    public static String currentFragmentName = SchedulesFragment.class.getName(),
            employeeName, messageCounterValue = "";
    public static int navigationPosition = 1;
    RelativeLayout mLeftDrawerListlayout;
    AppCompatImageView mImageView_bar, onlineImg, offlineImg;
    public static CountDownTimer navigationTimer;
    Toolbar toolbar;
    private UserInteractionListener userInteractionListener;
    LinearLayout onlineModeLayout, offlineModeLayout;
    AppCompatTextView versionNameTv;
    public static DrawerLayout mDrawerLayout;
    public static boolean sessionExpired = false;

    public static String IS_FIRST_TIME = "true";
    SessionManager mSessionManager;
    public static String mode;
    ProgressDialog progressDialog;
    public static String pdfURL;

    @Override
    public void imageButtonOnClick(int position) {
    }

    public interface UserInteractionListener {
        void onUserInteraction();
    }

    final Handler handler = new Handler();
    int sessionTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize Firebase
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_main_old);

        SQLiteDatabase.loadLibs(this);

        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            From = mExtras.getString("From");
            // Arriving from login or any banner clears every saved search filter, so each list
            // starts from its default range.
            if (From != null && (From.equalsIgnoreCase("Login") || From.equalsIgnoreCase("Banner") ||
                    From.equalsIgnoreCase("BannerAlerts") || From.equalsIgnoreCase("BannerSignatures") ||
                    From.equalsIgnoreCase("BannerMessages") || From.equalsIgnoreCase("BannerVisits") ||
                    From.equalsIgnoreCase("BannerOpenShifts"))) {
                //resetting all search values when coming from login or a banner
                ApplicationBean.setAmsAlertType(null);
                ApplicationBean.setAmsStartDate(null);
                ApplicationBean.setAmsEndDate(null);
                ApplicationBean.setSearchByKeyword("");
                Util.setSearchSchedulespcsiD(0);
                Util util = new Util();
                util.setPcsId(0);
                Util.setMessagespcsiD(0);
                Util.setMessageslistpositon(0);
                Util.setOpenShiftsDCSStartDate("");
                Util.setOpenShiftsDCSEndDate("");
                Util.setOpenShiftsSearchStartDate("");
                Util.setOpenShiftsSearchEndDate("");
                Util.setOpenShiftsSearchStatus("false");
                Util.setOpenShiftsZipCode("");
                Util.setOpenShiftsCityName("");
            } else if (From != null && From.equalsIgnoreCase("Alerts")) {
                // "Offline" is folded into "Alerts", so both open the Alerts screen below.
                From = "Alerts";
            } else if (From != null && From.equalsIgnoreCase("Offline")) {
                From = "Alerts";
            }
        }

        SchedulesFragment.currentScheduleScreen = "schedules";
        mSessionManager = new SessionManager(this);
        // A stored mode of null makes the later equalsIgnoreCase calls throw.
        mode = mSessionManager.getMode().get("mode");

        getDevIMEI();
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            // The stored session time is a string of whole seconds. A value that is not a number
            // throws NumberFormatException here, and without a stored value the default is 2 * 60
            // = 120 seconds.
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = 2 * 60;
        }
        // This must be reset before any timer can start, because onResume, onPause and
        // onUserInteraction all refuse to start the countdown while it is true.
        sessionExpired = false; // setting this variable to false after login successfully, which is used to handle session end while logged in
        // The countdown length is sessionTime seconds turned into milliseconds, so the default 120
        // gives 120000 ms. onTick is empty and the 1000 ms interval only drives it, so the timeout
        // fires only through onFinish, which stops every screen timer and shows the timed-out
        // dialog.
        navigationTimer = new CountDownTimer(sessionTime * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                navigationTimer.cancel();
                cancelAllTimers(); // --> Calling cancelAllTimers(); method
                sessionTimedOutPopUp();
            }
        };
        // The timer is built but stopped here on purpose. It only starts from onResume,
        // onUserInteraction or the Schedules drawer item, so the countdown runs only while the
        // Schedules screen is current.
        cancelAllTimers();
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color:
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        mTitle = mDrawerTitle = getTitle();
        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mLeftDrawerListlayout = findViewById(R.id.leftRl);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        mTextViewToolbar = findViewById(R.id.toolbarText);
        mImageVIewback = findViewById(R.id.iv_bar);
        mTvNameToolbar = findViewById(R.id.toolbarProfileText);
        mIvSearch = findViewById(R.id.searchAlertIv);
        mIvSchduleIocn = findViewById(R.id.schdeuletooliconIv);
        mIvSearchSchedule = findViewById(R.id.schdeuleSearchAlertIv);
        versionNameTv = findViewById(R.id.versionNameTv);
        onlineImg = findViewById(R.id.onlineImg);
        offlineImg = findViewById(R.id.offlineImg);
        onlineModeLayout = findViewById(R.id.onlineModeLayout);
        offlineModeLayout = findViewById(R.id.offlineModeLayout);

        // Anything other than "Online", ignoring case, is handled as offline mode.
        if (mode.equalsIgnoreCase("Online")) {
            onlineModeLayout.setVisibility(View.VISIBLE);
            offlineModeLayout.setVisibility(View.GONE);
        } else {
            onlineModeLayout.setVisibility(View.GONE);
            offlineModeLayout.setVisibility(View.VISIBLE);
        }

        // The version text is fixed here rather than read from the package info.
        String appVersionAndVersionName = getString(R.string.app_version) + " v4.1.1";
        versionNameTv.setText(appVersionAndVersionName);
        mIvSearchSchedule.setVisibility(View.GONE);
        DataModel[] drawerItem = new DataModel[8];
        drawerItem[0] = new DataModel(R.drawable.ic_alerts, getString(R.string.alerts), "", false, R.drawable.ic_alerts_select);
        drawerItem[1] = new DataModel(R.drawable.ic_schedules, getString(R.string.schedules), "", true, R.drawable.ic_schedules_select);
        drawerItem[2] = new DataModel(R.drawable.ic_open_schedules, getString(R.string.open_schedules), "", false, R.drawable.ic_open_schedules_select);
        drawerItem[3] = new DataModel(R.drawable.ic_weekly_time_card, getString(R.string.time_card_signatures), "", false, R.drawable.weekly_time_card_select);
        drawerItem[4] = new DataModel(R.drawable.ic_messages, getString(R.string.messages), "", false, R.drawable.ic_messages_select);
        drawerItem[5] = new DataModel(R.drawable.ic_profile, getString(R.string.profile), "", false, R.drawable.ic_profile_select);
        drawerItem[6] = new DataModel(R.drawable.ic_whatsnew, getString(R.string.whats_new), "", false, R.drawable.ic_whatsnew_select);
        drawerItem[7] = new DataModel(R.drawable.ic_logout, getString(R.string.logout), "", false, R.drawable.ic_logout_select);
        adapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem, callFragmnet);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The unread count is fetched again each time the drawer opens, but only online,
                // so the badge reflects the latest count.
                if (mode.equalsIgnoreCase("Online")) {
                    getUnReadMessageCount();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Each list's search range is reset to its default start and end dates on every launch of
        // this activity.
        Util util1 = new Util();
        util1.setTimeSheetStartDate(Util.getTimeSheetStartDateVal());
        util1.setTimeSheetEndDate(Util.getTimeSheetEndDateVal());
        util1.setTimeSheetpcslistpositon(0);
        Util.setSearchSchedulestartDate(Util.getSearchScheduleStartDate());
        Util.setSearchSchedulesendDate(Util.getSearchScheduleEndDate());
        Util.setSearchSchedulepcslistpositon(0);
        Util.setMessagesStartdate(Util.getMessagesStartDateVal());
        Util.setMessagesEndDate(Util.getMessagesEndDateVal());
        Util.setMessagespcsiD(0);
        Util.setWeeklyTimeCardStartDate(Util.getWeeklyTimeCardStartDateVal());
        Util.setWeeklyTimeCardEndDate(Util.getWeeklyTimeCardEndDateVal());
        // The last-visit index starts from 0 each time this activity is created.
        ConfigParameters.LastVisitarrayindexCount = 0;
        Util.setEditpunchesStartdate(Util.getEditPunchesStartDate());
        Util.setEditpunchesEnddate(Util.getEditPunchesEndDate());
        mImageVIewback.setOnClickListener(v -> mDrawerLayout.openDrawer(mLeftDrawerListlayout));

        // From defaults to an empty string, so without extras this falls to the final branch and
        // opens Schedules.
        if (From.equalsIgnoreCase("Login")) {
            // After login the banner screen is started on top, while this activity stays
            // underneath with its default state.
            Intent mIntent = new Intent(getApplicationContext(), DCSBannerActivity.class);
            startActivity(mIntent);
        } else if (From.equalsIgnoreCase("Alerts")) {
            SchedulesFragment.currentScheduleScreen = "schedules";
            currentFragmentName = AlertsFragment.class.getName();
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.VISIBLE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            AlertsFragment fragment = new AlertsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        } else if (From.equalsIgnoreCase("BannerAlerts")) {
            SchedulesFragment.currentScheduleScreen = "schedules";
            currentFragmentName = AlertsFragment.class.getName();
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.VISIBLE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            AlertsFragment fragment = new AlertsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        } else if (From.equalsIgnoreCase("BannerSignatures")) {
            SchedulesFragment.currentScheduleScreen = "schedules";
            currentFragmentName = WeeklyTimeCardFragment.class.getName();
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            WeeklyTimeCardFragment fragment = new WeeklyTimeCardFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            navigationPosition = 3;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (From.equalsIgnoreCase("BannerMessages")) {
            SchedulesFragment.currentScheduleScreen = "schedules";
            currentFragmentName = MessageFragment.class.getName();
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            MessageFragment fragment = new MessageFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            navigationPosition = 4;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (From.equalsIgnoreCase("BannerVisits")) {
            SchedulesFragment.currentScheduleScreen = "schedules";
            currentFragmentName = SchedulesFragment.class.getName();
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.VISIBLE);
            mTvNameToolbar.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            SchedulesFragment fragment = new SchedulesFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            navigationPosition = 1;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (From.equalsIgnoreCase("BannerOpenShifts")) {
            SchedulesFragment.currentScheduleScreen = "schedules";
            currentFragmentName = OpenSchedulesFragment.class.getName();
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.VISIBLE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mTvNameToolbar.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            OpenSchedulesFragment fragment = new OpenSchedulesFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            navigationPosition = 2;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            // This is the default path: the Schedules screen with the schedule icon shown and
            // search hidden.
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mIvSearch.setVisibility(View.GONE);
            mTvNameToolbar.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.VISIBLE);
            title = " Schedules";
            mTextViewToolbar.setText(title);
            currentFragmentName = SchedulesFragment.class.getName();
            SchedulesFragment fragment = new SchedulesFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
        }
        mDrawerLayout.closeDrawer(Gravity.START);
        setupDrawerToggle();
        // After each back-stack change, the toolbar and drawer follow whatever fragment ended up
        // in content_frame.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (currentFragment != null) {
                if (currentFragmentName.equalsIgnoreCase(SchedulesFragment.class.getName())) {
                }
                updateTitleAndDrawer(currentFragment);
            }
        });

        if (mode.equalsIgnoreCase("Online")) {
            checkDcsFlagStatus();
            new FetchExternalIPTask().execute();
        }
    }

    private void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }

    /**
     * Popup for user Logout
     */
    private void popUpLogOut() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.logout_popup, null);
        mBuilder.setView(mView);
        final AlertDialog mPopUp = mBuilder.create();
        mPopUp.show();
        mPopUp.setCancelable(false);
        mPopUp.setCanceledOnTouchOutside(false);
        AppCompatTextView mTvNo = mView.findViewById(R.id.tv_cpopup_no);
        AppCompatTextView mTvYes = mView.findViewById(R.id.tv_cpopup_yes);
        AppCompatTextView mTvHeading = mView.findViewById(R.id.tv_cpopup_heading);
        mTvHeading.setText(R.string.are_you_sure_you_want_to_logout);
        mTvNo.setOnClickListener(v -> {
            mPopUp.dismiss();
            // Choosing No puts the drawer highlight back on the item for the screen that is still
            // current.
            if (currentFragmentName.equalsIgnoreCase(SchedulesFragment.class.getName())) {
                navigationPosition = 1;
                changeNavigationItemColor(navigationPosition, messageCounterValue);
            } else if (currentFragmentName.equalsIgnoreCase(AlertsFragment.class.getName())) {
                navigationPosition = 0;
                changeNavigationItemColor(navigationPosition, messageCounterValue);
            } else if (currentFragmentName.equalsIgnoreCase(OpenSchedulesFragment.class.getName())) {
                navigationPosition = 2;
                changeNavigationItemColor(navigationPosition, messageCounterValue);
            } else if (currentFragmentName.equalsIgnoreCase(WeeklyTimeCardFragment.class.getName())) {
                navigationPosition = 3;
                changeNavigationItemColor(navigationPosition, messageCounterValue);
            } else if (currentFragmentName.equalsIgnoreCase(MessageFragment.class.getName())) {
                navigationPosition = 4;
                changeNavigationItemColor(navigationPosition, messageCounterValue);
            } else if (currentFragmentName.equalsIgnoreCase(ProfileFragment.class.getName())) {
                navigationPosition = 5;
                changeNavigationItemColor(navigationPosition, messageCounterValue);
            } else if (currentFragmentName.equalsIgnoreCase(WhatsNewFragment.class.getName())) {
                navigationPosition = 6;
                changeNavigationItemColor(navigationPosition, messageCounterValue);
            }

        });

        mTvYes.setOnClickListener(v -> {
            mPopUp.dismiss();
            // In Online mode the session is deleted before the logout flow; in offline mode the
            // app goes straight to login.
            if (mode.equalsIgnoreCase("Online")) {
                mSessionManager.deleteSession();
                ApplicationBean.setUserHomename(null);
                progressDialog = CommonUtils.showLoadingDialog(this);
                logoutUser();
            } else {
                openLoginActivity();
            }
        });
    }

    /**
     * Popup for the DCS call-in flag
     */
    private void popUpCallInFlag() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.call_in_flag_popup, null);
        mBuilder.setView(mView);
        final AlertDialog mPopUp = mBuilder.create();
        mPopUp.show();
        mPopUp.setCancelable(false);
        mPopUp.setCanceledOnTouchOutside(false);
        AppCompatTextView mTvNo = mView.findViewById(R.id.remindLaterTv);
        AppCompatTextView mTvYes = mView.findViewById(R.id.ignoreTv);

        mTvNo.setOnClickListener(v -> {
            mPopUp.dismiss();
            // Both choices store "0", so checkDcsFlagStatus does not show this popup again. Only
            // the ignore button also reports it to the server.
            mSessionManager.setKeyDcsFlag("0");
        });

        mTvYes.setOnClickListener(v -> {
            mPopUp.dismiss();
            mSessionManager.setKeyDcsFlag("0");
            updateDCSCallInFlag();
        });
    }

    private void logoutUser() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The order here is: stop timers, open login, wipe stored preferences, then finish, so the
        // new login screen starts with no session data.
        cancelAllTimers();
        Intent mIntent = new Intent(this, LoginActivity.class);
        startActivity(mIntent);
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        finish();
        // This is set after finish() so the callbacks that run afterwards, onPause and
        // onUserInteraction, see the session as ended and do not restart the timer.
        sessionExpired = true;
    }

    @Override
    public void onBackPressed() {
        // Back only offers to exit the app from the main schedules screen
        if (currentFragmentName.equalsIgnoreCase(SchedulesFragment.class.getName()) &&
                SchedulesFragment.currentScheduleScreen.equalsIgnoreCase("schedules")) {
            exitPopUp();
        }
    }

    //Listener for back stack change
    private void updateTitleAndDrawer(Fragment currentFragment) {
        String fragClassName = currentFragment.getClass().getName();
        fragmentName = fragClassName;
        // Skip if the fragment has not changed
        if ((null == fragmentName) || (fragmentName.equalsIgnoreCase(initialFragmentName))) {
            return;
        } else {
            ChangeTitle(fragmentName);
            initialFragmentName = fragmentName;
        }
    }

    /**
     * This keeps currentFragmentName, the toolbar and the drawer highlight in step with the
     * visible fragment. Fragment classes not listed here leave all three unchanged.
     */
    private void ChangeTitle(String fragName) {
        if (fragName.equals(AlertsFragment.class.getName())) {
            currentFragmentName = AlertsFragment.class.getName();
            mTextViewToolbar.setText(R.string.alerts);
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.VISIBLE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            navigationPosition = 0;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (fragName.equals(SchedulesFragment.class.getName())) {
            currentFragmentName = SchedulesFragment.class.getName();
            mTextViewToolbar.setText(R.string.schedules);
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.VISIBLE);
            mTvNameToolbar.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            adapter.notifyDataSetChanged();
            mDrawerList.setAdapter(adapter);
            navigationPosition = 1;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (fragName.equals(OpenSchedulesFragment.class.getName())) {
            currentFragmentName = OpenSchedulesFragment.class.getName();
            mTextViewToolbar.setText(R.string.open_schedules);
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.VISIBLE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mTvNameToolbar.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            adapter.notifyDataSetChanged();
            mDrawerList.setAdapter(adapter);
            navigationPosition = 2;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (fragName.equals(WeeklyTimeCardFragment.class.getName())) {
            currentFragmentName = WeeklyTimeCardFragment.class.getName();
            mTextViewToolbar.setText(R.string.time_card_signatures);
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            navigationPosition = 3;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (fragName.equals(MessageFragment.class.getName())) {
            currentFragmentName = MessageFragment.class.getName();
            mTextViewToolbar.setText(R.string.messages);
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.VISIBLE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            navigationPosition = 4;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (fragName.equals(ProfileFragment.class.getName())) {
            currentFragmentName = ProfileFragment.class.getName();
            mTextViewToolbar.setText(R.string.profile);
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            navigationPosition = 5;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (fragName.equals(WhatsNewFragment.class.getName())) {
            currentFragmentName = WhatsNewFragment.class.getName();
            mTextViewToolbar.setText(R.string.whats_new);
            mIvSearchSchedule.setVisibility(View.GONE);
            mIvSchduleIocn.setVisibility(View.GONE);
            mImageVIewback.setImageResource(R.drawable.ic_menu);
            mTvNameToolbar.setVisibility(View.GONE);
            navigationPosition = 6;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        }
    }

    private void exitPopUp() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.logout_popup, null);
        mBuilder.setView(mView);
        final AlertDialog mPopUp = mBuilder.create();
        mPopUp.show();
        mPopUp.setCancelable(false);
        mPopUp.setCanceledOnTouchOutside(false);
        AppCompatTextView mTvNo = mView.findViewById(R.id.tv_cpopup_no);
        AppCompatTextView mTvYes = mView.findViewById(R.id.tv_cpopup_yes);
        AppCompatTextView mTvHeading = mView.findViewById(R.id.tv_cpopup_heading);
        mTvHeading.setText(R.string.are_you_sure_you_want_to_exit_the_app);
        mTvNo.setOnClickListener(v -> mPopUp.dismiss());

        mTvYes.setOnClickListener(v -> {
            mPopUp.dismiss();
            // The task goes to the background before finishing, so the app leaves the screen
            // instead of returning to a previous activity.
            moveTaskToBack(true);
            cancelAllTimers();
            finish();
        });
    }

    private void clearProfileStack() {
        getSupportFragmentManager().executePendingTransactions();
        // Exactly two back-stack entries are popped after pending transactions run; popping an
        // empty stack does nothing.
        int stackSize = 2;
        getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < stackSize; i++) {
            fm.popBackStack();
        }
    }

    // Click handler for drawer list items
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }

        private void selectItem(int position) {

        }
    }

    public void changeNavigationItemColor(int position, String messageCounterValue) {
        // The drawer list is rebuilt from scratch with exactly one item marked selected, the one
        // at the position passed in. A position outside 0–7 leaves all eight unselected.
        DataModel[] drawerItem = new DataModel[8];
        if (position == 0) {
            drawerItem[0] = new DataModel(R.drawable.ic_alerts, getString(R.string.alerts), "", true, R.drawable.ic_alerts_select);
        } else {
            drawerItem[0] = new DataModel(R.drawable.ic_alerts, getString(R.string.alerts), "", false, R.drawable.ic_alerts_select);
        }
        if (position == 1) {
            drawerItem[1] = new DataModel(R.drawable.ic_schedules, getString(R.string.schedules), "", true, R.drawable.ic_schedules_select);
        } else {
            drawerItem[1] = new DataModel(R.drawable.ic_schedules, getString(R.string.schedules), "", false, R.drawable.ic_schedules_select);
        }
        if (position == 2) {
            drawerItem[2] = new DataModel(R.drawable.ic_open_schedules, getString(R.string.open_schedules), "", true, R.drawable.ic_open_schedules_select);
        } else {
            drawerItem[2] = new DataModel(R.drawable.ic_open_schedules, getString(R.string.open_schedules), "", false, R.drawable.ic_open_schedules_select);
        }
        if (position == 3) {
            drawerItem[3] = new DataModel(R.drawable.ic_weekly_time_card, getString(R.string.time_card_signatures), "", true, R.drawable.weekly_time_card_select);
        } else {
            drawerItem[3] = new DataModel(R.drawable.ic_weekly_time_card, getString(R.string.time_card_signatures), "", false, R.drawable.weekly_time_card_select);
        }
        if (position == 4) {
            // Only the Messages entry carries the unread count badge; the other items always pass
            // an empty string.
            drawerItem[4] = new DataModel(R.drawable.ic_messages, getString(R.string.messages), messageCounterValue, true, R.drawable.ic_messages_select);
        } else {
            drawerItem[4] = new DataModel(R.drawable.ic_messages, getString(R.string.messages), messageCounterValue, false, R.drawable.ic_messages_select);
        }
        if (position == 5) {
            drawerItem[5] = new DataModel(R.drawable.ic_profile, getString(R.string.profile), "", true, R.drawable.ic_profile_select);
        } else {
            drawerItem[5] = new DataModel(R.drawable.ic_profile, getString(R.string.profile), "", false, R.drawable.ic_profile_select);
        }
        if (position == 6) {
            drawerItem[6] = new DataModel(R.drawable.ic_whatsnew, getString(R.string.whats_new), "", true, R.drawable.ic_whatsnew_select);
        } else {
            drawerItem[6] = new DataModel(R.drawable.ic_whatsnew, getString(R.string.whats_new), "", false, R.drawable.ic_whatsnew_select);
        }
        if (position == 7) {
            drawerItem[7] = new DataModel(R.drawable.ic_logout, getString(R.string.logout), "", true, R.drawable.ic_logout_select);
        } else {
            drawerItem[7] = new DataModel(R.drawable.ic_logout, getString(R.string.logout), "", false, R.drawable.ic_logout_select);
        }
        // A new adapter is created instead of updating the old one, so the field always points at
        // the adapter the list is showing.
        adapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem, callFragmnet);
        mDrawerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Handles taps on the drawer items
    DrawerItemCustomAdapter.ListRefresh callFragmnet = new DrawerItemCustomAdapter.ListRefresh() {
        @Override
        public void imageButtonOnClick(int position) {
            switch (position) {
                case 0:
                    // Outside Online mode every item except Schedules and Logout only shows the
                    // offline notice.
                    if (mode.equalsIgnoreCase("Online")) {
                        navigationTimer.cancel();
                        // Tapping the item for the screen already shown just refreshes the
                        // highlight and closes the drawer. No second fragment is pushed.
                        if (!currentFragmentName.equalsIgnoreCase(AlertsFragment.class.getName())) {
                            SchedulesFragment.currentScheduleScreen = "schedules";
                            currentFragmentName = AlertsFragment.class.getName();
                            mIvSearchSchedule.setVisibility(View.GONE);
                            mIvSchduleIocn.setVisibility(View.GONE);
                            mIvSearch.setVisibility(View.VISIBLE);
                            mImageVIewback.setImageResource(R.drawable.ic_menu);
                            mTvNameToolbar.setVisibility(View.GONE);
                            AlertsFragment fragment = new AlertsFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                            navigationPosition = 0;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        } else {
                            navigationPosition = 0;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        }
                    } else {
                        offlineModePopUp();
                    }
                    break;
                case 1:
                    // Schedules is the only item that starts the session countdown. Every other
                    // item cancels it, so the inactivity timeout applies only on the Schedules
                    // screen.
                    navigationTimer.start();
                    if (!currentFragmentName.equalsIgnoreCase(SchedulesFragment.class.getName())) {
                        SchedulesFragment.currentScheduleScreen = "schedules";
                        currentFragmentName = SchedulesFragment.class.getName();
                        mIvSearchSchedule.setVisibility(View.GONE);
                        mIvSearch.setVisibility(View.GONE);
                        mIvSchduleIocn.setVisibility(View.VISIBLE);
                        mTvNameToolbar.setVisibility(View.GONE);
                        mImageVIewback.setImageResource(R.drawable.ic_menu);
                        SchedulesFragment fragment = new SchedulesFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                        navigationPosition = 1;
                        changeNavigationItemColor(navigationPosition, messageCounterValue);
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        navigationPosition = 1;
                        changeNavigationItemColor(navigationPosition, messageCounterValue);
                        mDrawerLayout.closeDrawer(Gravity.START);
                    }
                    break;
                case 2:
                    if (mode.equalsIgnoreCase("Online")) {
                        navigationTimer.cancel();
                        if (!currentFragmentName.equalsIgnoreCase(OpenSchedulesFragment.class.getName())) {
                            SchedulesFragment.currentScheduleScreen = "schedules";
                            currentFragmentName = OpenSchedulesFragment.class.getName();
                            mIvSearchSchedule.setVisibility(View.GONE);
                            mIvSearch.setVisibility(View.VISIBLE);
                            mIvSchduleIocn.setVisibility(View.GONE);
                            mTvNameToolbar.setVisibility(View.GONE);
                            mImageVIewback.setImageResource(R.drawable.ic_menu);
                            OpenSchedulesFragment fragment = new OpenSchedulesFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                            navigationPosition = 2;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        } else {
                            navigationPosition = 2;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        }
                    } else {
                        offlineModePopUp();
                    }
                    break;
                case 3:
                    if (mode.equalsIgnoreCase("Online")) {
                        navigationTimer.cancel();
                        if (!currentFragmentName.equalsIgnoreCase(WeeklyTimeCardFragment.class.getName())) {
                            SchedulesFragment.currentScheduleScreen = "schedules";
                            currentFragmentName = WeeklyTimeCardFragment.class.getName();
                            mIvSearchSchedule.setVisibility(View.GONE);
                            mIvSearch.setVisibility(View.GONE);
                            mIvSchduleIocn.setVisibility(View.GONE);
                            mImageVIewback.setImageResource(R.drawable.ic_menu);
                            mTvNameToolbar.setVisibility(View.GONE);
                            WeeklyTimeCardFragment fragment = new WeeklyTimeCardFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                            navigationPosition = 3;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        } else {
                            navigationPosition = 3;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        }
                    } else {
                        offlineModePopUp();
                    }
                    break;
                case 4:
                    if (mode.equalsIgnoreCase("Online")) {
                        navigationTimer.cancel();
                        if (!currentFragmentName.equalsIgnoreCase(MessageFragment.class.getName())) {
                            SchedulesFragment.currentScheduleScreen = "schedules";
                            currentFragmentName = MessageFragment.class.getName();
                            mIvSearchSchedule.setVisibility(View.GONE);
                            mIvSchduleIocn.setVisibility(View.GONE);
                            mIvSearch.setVisibility(View.GONE);
                            mImageVIewback.setImageResource(R.drawable.ic_menu);
                            mTvNameToolbar.setVisibility(View.GONE);
                            MessageFragment fragment = new MessageFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                            navigationPosition = 4;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        } else {
                            navigationPosition = 4;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        }
                    } else {
                        offlineModePopUp();
                    }
                    break;
                case 5:
                    if (mode.equalsIgnoreCase("Online")) {
                        navigationTimer.cancel();
                        if (!currentFragmentName.equalsIgnoreCase(ProfileFragment.class.getName())) {
                            SchedulesFragment.currentScheduleScreen = "schedules";
                            currentFragmentName = ProfileFragment.class.getName();
                            mIvSearchSchedule.setVisibility(View.GONE);
                            mIvSchduleIocn.setVisibility(View.GONE);
                            mIvSearch.setVisibility(View.GONE);
                            mImageVIewback.setImageResource(R.drawable.ic_menu);
                            mTvNameToolbar.setVisibility(View.VISIBLE);
                            ProfileFragment fragment = new ProfileFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                            navigationPosition = 5;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        } else {
                            navigationPosition = 5;
                            changeNavigationItemColor(navigationPosition, messageCounterValue);
                            mDrawerLayout.closeDrawer(Gravity.START);
                        }
                    } else {
                        offlineModePopUp();
                    }
                    break;
                case 6:
                    if (mode.equalsIgnoreCase("Online")) {
                        navigationPosition = 6;
                        changeNavigationItemColor(navigationPosition, messageCounterValue);
                        mDrawerLayout.closeDrawer(Gravity.START);
                        // The loading dialog stays up until getReleaseNotesPath's callback
                        // dismisses it. What's New itself is opened only from that callback.
                        progressDialog = CommonUtils.showLoadingDialog(NavigationActivity.this);
                        getReleaseNotesPath();
                    } else {
                        offlineModePopUp();
                    }
                    break;
                case 7:
                    // Logout is not highlighted; the highlight stays on the current screen while
                    // the confirm dialog is open.
                    changeNavigationItemColor(navigationPosition, messageCounterValue);
                    mDrawerLayout.closeDrawer(Gravity.START);
                    popUpLogOut();
                    break;
            }
        }
    };

    /**
     * Call this method to check DCS for showing Call In flag popup
     */
    private void checkDcsFlagStatus() {
        // The popup appears only when the stored flag is exactly "1", ignoring case. A missing
        // flag shows nothing.
        if (mSessionManager != null && mSessionManager.getKeyDcsFlag() != null &&
                mSessionManager.getKeyDcsFlag().equalsIgnoreCase("1")) {
            popUpCallInFlag();
        }
    }

    /**
     * Call this method to update DCS Call In flag when the user taps ignore on the popup
     */
    private void updateDCSCallInFlag() {
        SessionManager session = new SessionManager(getApplicationContext());
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        // The stored dcsId must be a numeric string; parseLong throws on null or non-numeric text
        // before any request is sent.
        Call<JsonElement> callRetrofit = apiService.updateDCSCallInFlag(Long.parseLong(session.getKeyDcsId()), session.getKeySessionId());

        callRetrofit.enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    int statusCode = response.code();

                    if (statusCode == 200) {
                        try {
                            final String mRequest = response.body().toString();
                            JSONObject jsonObjectRes = new JSONObject(mRequest);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // Both 401 and 500 are treated as an expired session and send the user back to
                    // login. Other error codes only show a toast.
                    if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(getApplicationContext(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Override this method to handle user click
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        /**
         * Use this cancel() method to cancel in between, so the countdown
         * starts again from the full session time and finish is only
         * called when the session times out
         */
        navigationTimer.cancel();
        /**
         * Call start() method to start the timer.
         */
        if (!sessionTimedOut && !sessionExpired
                && currentFragmentName.equalsIgnoreCase(SchedulesFragment.class.getName())) {
            navigationTimer.start();
        }


        if (userInteractionListener != null) {
            userInteractionListener.onUserInteraction();
        }

    }

    private void openLoginActivity() {
        cancelAllTimers(); // --> Calling cancelAllTimers(); method
        sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(mIntent);
        finish();

    }

    String title = "Test", initialFragmentName = " ", fragmentName = " ";

    String deviceIp = "", uniqueId = "", IMEI = "", From = "";
    private void getDevIMEI() {

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            deviceIp = getLocalIpAddress();
            uniqueId = UUID.randomUUID().toString();
            // On Android 8.0 and later a fresh random UUID stands in for the device id, so it
            // changes with every launch. On older versions the telephony id is used, falling back
            // to the UUID when permission is denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ApplicationBean.setDeviceIMEI(uniqueId);
            } else {
                try {
                    ApplicationBean.setDeviceIMEI(telephonyManager.getDeviceId());
                } catch (SecurityException exception) {
                    ApplicationBean.setDeviceIMEI(uniqueId);
                }
            }
        }
    }

    /**
     * Function to get device ip.
     */
    public static String getLocalIpAddress() {
        try {
            // This returns the first non-loopback IPv4 address found on any interface. It returns
            // null when none exists or when the interfaces cannot be listed.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();

                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is not restarted once the session has expired or timed out
        if (!sessionTimedOut && !sessionExpired
                && currentFragmentName.equalsIgnoreCase(SchedulesFragment.class.getName())) {
            cancelAllTimers(); // --> Calling cancelAllTimers(); method
            navigationTimer.start();
        }
        if (handler != null) {
            // Coming back to the foreground drops any pending background timeout that startHandler
            // posted. Returning within sessionTime therefore never shows the timed-out dialog.
            handler.removeCallbacksAndMessages(null);
        }

        // This flag is put back to "true" on every resume.
        IS_FIRST_TIME = "true";

    }

    /**
     * It is called when user is not in the application.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The background timeout is armed only when the user leaves the app from the Schedules
        // screen while the session is still live. Leaving for another activity inside this app
        // does not arm it.
        if (!sessionExpired && currentFragmentName.equalsIgnoreCase(SchedulesFragment.class.getName()) &&
                !sessionTimedOut && isApplicationBroughtToBackground()) {
            startHandler();
        }

    }

    /**
     * While the app is in the background, the session times out after
     * sessionTime seconds
     */
    private void startHandler() {
        // The delay is taken from sessionTime at the moment of posting. The value re-read inside
        // run() only affects later posts, not this one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                } else {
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

    private void sessionTimedOutPopUp() {

        // Order matters here. Timers are stopped and both flags are set before the dialog is
        // shown, so a touch on the dialog (onUserInteraction) or a later onResume cannot restart
        // the countdown.
        cancelAllTimers(); // --> Calling cancelAllTimers(); method

        sessionExpired = true;
        // This clears the shared preference editor for the whole session, so any later call that
        // reads the session id or dcsId after a timeout gets no stored value.
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.session_timedout_popup, null);
        mBuilder.setView(mView);
        final AlertDialog mPopUp = mBuilder.create();
        // show() throws BadTokenException when the activity's window is already gone, for example
        // when the timeout fires after the activity has left the screen. The exception is
        // swallowed and the flags above stay set.
        try {
            mPopUp.show();
        } catch (WindowManager.BadTokenException e) {
            // No implementation
        }
        mPopUp.setCancelable(false);
        mPopUp.setCanceledOnTouchOutside(false);
        AppCompatTextView mTvOk = mView.findViewById(R.id.okTv);
        mTvOk.setOnClickListener(v -> {
            mPopUp.dismiss();
            openLoginActivity();

        });
        // The location updates are stopped only when the schedules list itself was the visible
        // schedule screen.
        if (SchedulesFragment.currentScheduleScreen.equalsIgnoreCase("schedules")) {
            SchedulesFragment.stopLocationUpdates(); //stopping schedules timer if session expires
        }
    }

    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is inspected. If its top activity belongs to another package,
        // the app is treated as having gone to the background; an empty list counts as still in
        // the foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    boolean sessionTimedOut = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to every attached fragment, so each fragment must check the
        // request code itself.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        Context mContext = getApplicationContext();
        return checkConnectivity.checkNow(mContext);
    }

    private void getUnReadMessageCount() {
        final SessionManager session = new SessionManager(getApplicationContext());
        // Without a session id no request is made, and the user is sent straight to login.
        if (session.getKeySessionId() != null) {
            JSONObject mDataObj = new JSONObject();
            try {
                // The dcsId is sent as an int here, whereas getReleaseNotesPath sends the stored
                // string as is.
                mDataObj.put("dcsId", Integer.parseInt(session.getKeyDcsId()));
                mDataObj.put("startDate", Util.getMessagesStartdate());
                mDataObj.put("endDate", Util.getMessagesEndDate());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String mRequest = mDataObj.toString();
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            Call<JsonElement> callRetrofit = apiService.getUnreadMessageCount(mRequest, session.getKeySessionId());

            callRetrofit.enqueue(new Callback<JsonElement>() {

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        int statusCode = response.code();

                        if (statusCode == 200) {
                            final String mRequest = response.body().toString();
                            try {
                                JSONObject jsonObject = new JSONObject(mRequest);
                                // The count is kept as the raw string from the response and shown
                                // as the Messages badge the next time the drawer list is rebuilt.
                                messageCounterValue = jsonObject.getString("unreadMessageCount");
                                // change side menu list item names with icon having messagecount value on it
                                changeNavigationItemColor(navigationPosition, messageCounterValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        if (response.code() == 401 || response.code() == 500) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    private void offlineModePopUp() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.offline_mode_popup, null);
        mBuilder.setView(mView);
        final AlertDialog mPopUp = mBuilder.create();
        try {
            mPopUp.show();
        } catch (WindowManager.BadTokenException e) {
            // No implementation
        }
        mPopUp.setCancelable(false);
        mPopUp.setCanceledOnTouchOutside(false);
        AppCompatTextView mTvOk = mView.findViewById(R.id.okTv);
        mTvOk.setOnClickListener(v -> mPopUp.dismiss());
    }

    /**
     * Every screen keeps its own static countdown. All of them are stopped so that no other screen
     * raises its own timeout after the session has already ended here, or after the app has left
     * for login or a PDF viewer. A null check per timer covers screens that were never opened.
     */
    private void cancelAllTimers() {
        if (navigationTimer != null) {
            navigationTimer.cancel();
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
     * The download runs off the main thread. The file is written under external storage in the
     * poc_releases folder with the given name, replacing any file of that name.
     */
    public void downloadPdfContent(String url, String fileName) {
        class DownloadPDF extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                String pdfName = "";
                try {
                    pdfName = fileName;
                    URL url1 = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // With output left off, connect() sends the GET before the response body is
                    // read below.
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();

                    File pdfFolder = new File(Environment.getExternalStorageDirectory() + "/poc_releases/");
                    // The folder may already exist; mkdirs then does nothing and the write still
                    // goes ahead.
                    pdfFolder.mkdirs();
                    File pdfFile = new File(pdfFolder, pdfName);
                    FileOutputStream fos = new FileOutputStream(pdfFile);
                    InputStream is = urlConnection.getInputStream();
                    // The body is copied in 1024-byte chunks until read() returns -1 at end of
                    // stream.
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    while ((bufferLength = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, bufferLength);
                    }
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The name is returned even when the download fails, so onPostExecute still tries
                // to open whatever file has that name.
                return pdfName;
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                openPDFFile(fileName);
            }
        }
        DownloadPDF downloadPDF = new DownloadPDF();
        downloadPDF.execute();
    }

    private void openPDFFile(String fileName) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the chosen viewer open the content URI without storage permission of
        // its own.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The path must match the one downloadPdfContent writes, and the authority string must
        // match the FileProvider declared for the app, or getUriForFile throws.
        Uri apkURI = FileProvider.getUriForFile(this, "com.ralterix.poc.provider", new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/poc_releases/" + fileName));
        target.setDataAndType(apkURI, "application/pdf");
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent chooser = Intent.createChooser(target, getString(R.string.choose));
        List<ResolveInfo> list = packageManager.queryIntentActivities(target, 0);
        // The chooser is started only if at least one installed app handles PDF intents; otherwise
        // a toast is shown.
        if (list.size() > 0) {
            try {
                // Timers stop before leaving for the viewer, so no timeout dialog fires while the
                // PDF is open.
                cancelAllTimers();
                startActivity(chooser);
            } catch (Throwable e) {
                Toast.makeText(getApplicationContext(), getString(R.string.pdf_apps_are_not_installed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.pdf_apps_are_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Call this method to get release notes name from API
     */
    private void getReleaseNotesPath() {
        // The drawer highlight goes back to the current screen while the request runs, so the
        // What's New item is not left selected if no notes are found.
        if (currentFragmentName.equalsIgnoreCase(SchedulesFragment.class.getName())) {
            navigationPosition = 1;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (currentFragmentName.equalsIgnoreCase(AlertsFragment.class.getName())) {
            navigationPosition = 0;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (currentFragmentName.equalsIgnoreCase(OpenSchedulesFragment.class.getName())) {
            navigationPosition = 2;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (currentFragmentName.equalsIgnoreCase(WeeklyTimeCardFragment.class.getName())) {
            navigationPosition = 3;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (currentFragmentName.equalsIgnoreCase(MessageFragment.class.getName())) {
            navigationPosition = 4;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (currentFragmentName.equalsIgnoreCase(ProfileFragment.class.getName())) {
            navigationPosition = 5;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (currentFragmentName.equalsIgnoreCase(StatusBannerFragment.class.getName())) {
            navigationPosition = 6;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        } else if (currentFragmentName.equalsIgnoreCase(WhatsNewFragment.class.getName())) {
            navigationPosition = 6;
            changeNavigationItemColor(navigationPosition, messageCounterValue);
        }
        JSONObject mDataObj = new JSONObject();
        try {
            mDataObj.put("dcsId", mSessionManager.getKeyDcsId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String mRequest = mDataObj.toString();
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> call = apiService.getReleaseNotesPath(mRequest, mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        final String msg = response.body().toString();
                        JSONObject jsonObject = new JSONObject(msg);
                        // A successful response without "releaseNotesPath" is treated like a
                        // failed call.
                        if (jsonObject.has("releaseNotesPath")) {
                            String pathName = jsonObject.getString("releaseNotesPath");
                            // An empty path means there are no release notes. The dialog is
                            // dismissed and What's New is not opened.
                            if (pathName.equalsIgnoreCase("")) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(getApplicationContext(), getString(R.string.no_release_notes_found), Toast.LENGTH_LONG).show();
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The PDF address is the API base with its "telephony/" segment
                                // removed, followed by the returned path. For example, a base
                                // ending in "/api/telephony/" becomes "/api/" + path.
                                pdfURL = ServiceGenerator.API_BASE_URL.replace("telephony/", "") + pathName;
                                SchedulesFragment.currentScheduleScreen = "schedules";
                                currentFragmentName = WhatsNewFragment.class.getName();
                                mIvSearchSchedule.setVisibility(View.GONE);
                                mIvSchduleIocn.setVisibility(View.GONE);
                                mIvSearch.setVisibility(View.GONE);
                                mImageVIewback.setImageResource(R.drawable.ic_menu);
                                mTvNameToolbar.setVisibility(View.VISIBLE);
                                WhatsNewFragment fragment = new WhatsNewFragment();
                                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment,
                                        fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void adjustFontScale(Configuration configuration) {
        // The system font scale is overridden with 1.0, which makes scaledDensity equal density.
        // On a screen with density 2.0, text then scales by 2.0 whatever the user's font setting
        // is.
        configuration.fontScale = (float) 1.0; // reset the font size to default
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and passing null stops the
     * forwarding in onUserInteraction.
     */
    public void setUserInteractionListener(UserInteractionListener listener) {
        this.userInteractionListener = listener;
    }

    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {
        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };
        private final int maxRetries = 2; // Maximum number of retries

        @Override
        protected String doInBackground(Void... voids) {
            // Retry mechanism
            for (int attempt = 0; attempt < maxRetries; attempt++) {
                for (String apiURL : ipAPIs) {
                    try {
                        URL url = new URL(apiURL);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");

                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        reader.close();

                        // Parse the response to get the IP
                        String responseString = result.toString();
                        String ipAddress = parseIP(responseString, apiURL);
                        if (ipAddress != null && !ipAddress.isEmpty()) {
                            return ipAddress;
                        }

                    } catch (Exception e) {
                        Log.e("FetchExternalIPTask", "Error fetching IP from: " + apiURL + ", " + e.getLocalizedMessage());
                        // Continue to the next API if there's an error
                    }
                }
            }
            // This sentinel starts with "Error", and onPostExecute maps it to an empty stored
            // address instead of storing the text.
            return "Error fetching IP";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.startsWith("Error")) {
                ApplicationBean.setDeviceIpAddress("");
            } else {
                ApplicationBean.setDeviceIpAddress(result);
            }
        }

        // Helper method to parse IP based on the API used
        private String parseIP(String response, String apiURL) {
            try {
                if (apiURL.contains("ipify.org")) {
                    // For ipify.org, the response is in JSON format
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string when "ip" is missing, which makes the caller
                    // try the next service rather than return.
                    return jsonObject.optString("ip");
                } else {
                    // For checkip.amazonaws.com and ipv4.icanhazip.com, the response is plain text
                    return response.trim();
                }
            } catch (Exception e) {
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
                return null;
            }
        }
    }
}
