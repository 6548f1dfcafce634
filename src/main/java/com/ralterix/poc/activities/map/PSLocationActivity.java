/*
 * Shows one location, passed in as latitude, longitude and address extras, as a marker on a Google
 * map, with a route button that hands the same values to a route map screen. The screen also runs
 * the app's session timeout. In the foreground this is a CountDownTimer started in onResume; when
 * the app goes to the background in onPause, it is a delayed Handler post. Either path ends in a
 * popup that clears the session and opens login. Connectivity changes arrive through a receiver
 * registered in onResume and unregistered in onPause, and can switch the stored mode between
 * Online and Offline. The timer is kept in a static field so that cancelAllTimers can reach it
 * along with the other screens' timers.
 */
package com.ralterix.poc.activities.map;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import com.ralterix.poc.activities.useronboarding.ChooseLanguageActivity;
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
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PSLocationActivity extends FragmentActivity implements OnMapReadyCallback, ConnectivityReceiver.ConnectivityReceiverListener {

  /**
   * Set in onMapReady, and null until that callback arrives, which is why the marker is drawn only
   * from there.
   */
  private GoogleMap mMap;
  AppCompatImageView backImg;
  AppCompatTextView toolbarText;
  /**
   * Static so cancelAllTimers can cancel it without a reference to this activity; a new timer
   * replaces it on each onCreate.
   */
  public static CountDownTimer psLocationTimer;
  /**
   * Reset to false in onCreate; onResume starts the countdown only while both this and
   * sessionTimedOut are false.
   */
  public static boolean sessionExpired;
  /**
   * Runs the background timeout posted by startHandler; onResume clears all of its pending posts,
   * so returning before the delay ends cancels that timeout.
   */
  final Handler handler = new Handler();
  /**
   * Session length in seconds, taken from the session store when present, otherwise from
   * Constants.sessionTimeValue; it is multiplied by 1000 for both the timer and the handler delay.
   */
  int sessionTime;
  SessionManager mSessionManager;
  /**
   * Connectivity when the screen was created; onNetworkConnectionChanged compares each later event
   * against this snapshot, not against the previous event.
   */
  boolean initialInternetConnection;
  /**
   * Kept as fields so later connectivity events can check whether a popup is already showing and
   * avoid stacking a second one.
   */
  AlertDialog internetDialog;
  AlertDialog.Builder internetBuilder;
  /**
   * Stored mode read once in onCreate; later addMode calls update the session store but not this
   * field.
   */
  String mode;
  /**
   * Coordinates arrive as strings and are parsed with Double.parseDouble each time they are used,
   * in the route click and in showMarkerInMap.
   */
  String Latitude = "", Longitude = "";
  ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
  String  psAddress="";
  /**
   * Set once the timeout popup is shown; it stops onResume from restarting the countdown and
   * onPause from posting another background timeout.
   */
  boolean sessionTimedOut = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ps_location);

    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment;

    // Clearing the translucent flag and enabling system bar backgrounds is needed for
    // setStatusBarColor to take effect on Lollipop and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(PSLocationActivity.this, R.color.colorImageViewTintBlack));
    }

    Bundle extras = getIntent().getExtras();

    // Without extras, the three fields keep their initial values.
    if(extras != null) {
      Latitude=extras.getString("Latitude");
      Longitude = extras.getString("Longitude");
      psAddress = extras.getString("psAddress");
    }

    backImg = findViewById(R.id.backImg);
    backImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    toolbarText = findViewById(R.id.toolbarText);
    // The route button passes the address and both coordinates, converted to doubles, to
    // OpenShiftRouteMapActivity under the key names exactly as spelled here.
    findViewById(R.id.routeTv).setOnClickListener(view -> startActivity(new Intent(this, OpenShiftRouteMapActivity.class).putExtra("straddress", psAddress)
            .putExtra("destinationlattiude", Double.parseDouble(Latitude)).putExtra("destinationlongitutde", Double.parseDouble(Longitude))));

    // The map fragment is declared in the layout; getMapAsync calls onMapReady once the GoogleMap
    // is available.
    fragment = fragmentManager.findFragmentById(R.id.map);
    SupportMapFragment supportMapFragment = (SupportMapFragment) fragment;
    supportMapFragment.getMapAsync(PSLocationActivity.this);

    mSessionManager = new SessionManager(getApplicationContext());

    // The "mode" entry is compared later in this class against "Online" and "Offline",
    // case-insensitively.
    HashMap<String, String> modeType = mSessionManager.getMode();
    mode = modeType.get("mode");

    // The stored session time is a string, so "300", for example, gives a 300 second session.
    if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
      sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
    else
      sessionTime = Constants.sessionTimeValue;

    sessionExpired = false;
    // For example, sessionTime 300 gives a 300000 ms countdown that ticks once a second; onTick
    // does nothing, so only onFinish matters. The product is computed as an int before becoming
    // the timer's long, so values above 2147483 seconds wrap.
    psLocationTimer = new CountDownTimer(sessionTime * (1000), 1000) {
      @Override
      public void onTick(long millisUntilFinished) {

      }

      @Override
      public void onFinish() {
        // Every screen's timer is stopped before the popup so no other countdown raises a second
        // timeout.
        psLocationTimer.cancel();
        cancelAllTimers();
        sessionTimedOutPopUp();
      }
    };
    // Cancels any timer still running from another screen, and this screen's own timer before it
    // has started; onResume is what starts this screen's countdown.
    cancelAllTimers();

    // Snapshot taken once here and used for every later connectivity event.
    initialInternetConnection = isNetworkConnected();
    setLocale();
  }

  /**
   * Maps the stored language name to a locale and applies it to this activity's resources before
   * any localized text is set.
   */
  private void setLocale() {
    HashMap<String, String> language = mSessionManager.getLanguage();
    String lang = language.get("language");

    if (mSessionManager != null) {
      // When no language has been chosen yet, the language picker opens with LangFrom set to
      // Splash, and the toolbar title is left unset.
      if (lang == null) {
        Intent i = new Intent(PSLocationActivity.this, ChooseLanguageActivity.class);
        i.putExtra("LangFrom", "Splash");
        startActivity(i);
      } else {
        Locale locale;
        // Names compare case-insensitively, so "spanish" and "SPANISH" both give es.
        if (lang.equalsIgnoreCase("English")) {
          locale = new Locale("en");
        } else if (lang.equalsIgnoreCase("Spanish")) {
          locale = new Locale("es");
        } else if (lang.equalsIgnoreCase("Russian")) {
          locale = new Locale("ru");
        } else if (lang.equalsIgnoreCase("Vietnamese")) {
          locale = new Locale("vi");
        } else if (lang.equalsIgnoreCase("Cantonese")) {
          // Language and region are passed separately to match the zh-rTW resource qualifier.
          // Unrecognised names fall back to English.
          locale = new Locale("zh", "TW");
        } else if (lang.equalsIgnoreCase("Mandarin")) {
          locale = new Locale("zh");
        } else if (lang.equalsIgnoreCase("Korean")) {
          locale = new Locale("ko");
        } else if (lang.equalsIgnoreCase("Punjabi")) {
          locale = new Locale("pa");
        } else if (lang.equalsIgnoreCase("Bosnian")) {
          locale = new Locale("bs");
        } else {
          locale = new Locale("en");
        }

        // The locale becomes the JVM default and is pushed into the base context's resources, so
        // later string lookups in this activity resolve against it.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // Set after the configuration update so the title is read in the chosen language.
        toolbarText.setText(R.string.ps_location);

      }
    }
  }

  /**
   * On API 23 and above, the marker and the my-location layer appear only when fine location
   * permission is granted; otherwise the map stays at its default camera with no marker. Below 23,
   * permissions are granted at install time, so both are enabled directly.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;

    if (Build.VERSION.SDK_INT >= 23) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        showMarkerInMap();
        mMap.setMyLocationEnabled(true);
      }
    } else {
      showMarkerInMap();
      mMap.setMyLocationEnabled(true);
    }
  }

  /**
   * Places a draggable marker at the passed coordinates and animates the camera to the same point
   * at zoom 14.
   */
  private void showMarkerInMap() {
    LatLng latLng = new LatLng(Double.parseDouble(Latitude), Double.parseDouble(Longitude));

    CameraPosition cameraPosition = new CameraPosition.Builder()
            .target(new LatLng(Double.parseDouble(Latitude), Double.parseDouble(Longitude)))
            .zoom(14)
            .build();

    mMap.addMarker(new MarkerOptions().position(latLng).draggable(true)
            .icon(BitmapFromVector(getApplicationContext(), R.drawable.ic_map_pointer)));
    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
  }

  /**
   * Rasterises a vector drawable into an ARGB_8888 bitmap at its intrinsic size, because the
   * marker icon is built from a bitmap rather than a drawable.
   */
  private BitmapDescriptor BitmapFromVector(Context context, int vectorResId) {
    // below line is use to generate a drawable.
    Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);

    // below line is use to set bounds to our vector drawable.
    vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

    // below line is use to create a bitmap for our drawable which we have added.
    Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

    // below line is use to add bitmap in our canvas.
    Canvas canvas = new Canvas(bitmap);

    // below line is use to draw our
    // vector drawable in canvas.
    vectorDrawable.draw(canvas);

    // after generating our bitmap we are returning our bitmap.
    return BitmapDescriptorFactory.fromBitmap(bitmap);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarts the countdown from the full session length on each resume unless the session has
    // already ended; cancelAllTimers runs first, so only this countdown is running afterwards.
    if (!sessionTimedOut && !sessionExpired) {
      cancelAllTimers();
      psLocationTimer.start();
    }
    // Drops any background timeout posted in onPause, since the screen is back in the foreground.
    if (handler != null)
      handler.removeCallbacksAndMessages(null);
    // Reset so that onNetworkConnectionChanged ignores the first connectivity callback after this
    // registration.
    NavigationActivity.IS_FIRST_TIME = "true";
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Registered here and unregistered in onPause, so connectivity events are handled only while
    // the screen is in the foreground.
    registerReceiver(connectivityReceiver, intentFilter);
    // Points the application's connectivity listener at this activity so the receiver's callbacks
    // reach onNetworkConnectionChanged.
    MyApplication.getInstance().setConnectivityListener(this);
  }

  @Override
  public void onNetworkConnectionChanged(boolean isConnected) {
    // The first event after onResume only clears the flag and is otherwise ignored.
    if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
      NavigationActivity.IS_FIRST_TIME = "false";
    } else if (isConnected) {
      if (!initialInternetConnection) {
        // Only the Automatic type, which the disconnect branch below stores, leads to the ON
        // popup.
        HashMap<String, String> offlineModeType = mSessionManager.getOfflineModeType();
        String modeType = offlineModeType.get("offlineModeType");
        // A popup that is already showing is left alone, so repeated events do not open a second
        // one.
        if (internetBuilder != null && internetDialog != null) {
          if (internetDialog.isShowing()) {
          } else {
            if (mode.equalsIgnoreCase("Offline") && modeType.equalsIgnoreCase("Automatic"))
              internetConnectivityPopUp("ON");
          }
        } else {
          if (mode.equalsIgnoreCase("Offline") && modeType.equalsIgnoreCase("Automatic"))
            internetConnectivityPopUp("ON");
        }
      } else {
        if (internetBuilder != null && internetDialog != null) {
          if (internetDialog.isShowing())
            internetDialog.dismiss();
        }
      }
    } else {
      // Disconnected now: if the screen started online and the mode is Online, show the OFF popup
      // and store Offline mode with type Automatic.
      if (initialInternetConnection) {
        if (internetBuilder != null && internetDialog != null) {
          if (internetDialog.isShowing()) {
          } else {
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
        // Started offline and still offline, so only a popup left open is closed.
        if (internetBuilder != null && internetDialog != null) {
          if (internetDialog.isShowing())
            internetDialog.dismiss();
        }
      }
    }
  }

  /**
   * Builds the connectivity popup. Status "ON" shows the turned-on heading with both buttons; any
   * other value shows the turned-off heading with only OK.
   */
  private void internetConnectivityPopUp(String status) {
    internetBuilder = new AlertDialog.Builder(PSLocationActivity.this);
    View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.internet_connectivity_change_popup, null);
    internetBuilder.setView(view);
    internetDialog = internetBuilder.create();
    // Showing throws BadTokenException when the activity's window is no longer valid; the
    // exception is swallowed and the rest of the setup still runs.
    try {
      internetDialog.show();
    } catch (WindowManager.BadTokenException e) {
    }
    // Non-cancellable, so the user must pick a button; back presses and outside taps do nothing.
    internetDialog.setCancelable(false);
    internetDialog.setCanceledOnTouchOutside(false);

    AppCompatTextView okTv = view.findViewById(R.id.okTv);
    AppCompatTextView continueTv = view.findViewById(R.id.continueTv);
    AppCompatTextView headingTv = view.findViewById(R.id.tv_cpopup_heading);

    if (status.equalsIgnoreCase("ON")) {
      headingTv.setText(R.string.internet_connection_turned_on);
      continueTv.setVisibility(View.VISIBLE);
    } else {
      continueTv.setVisibility(View.GONE);
      headingTv.setText(R.string.internet_connection_turned_off);
    }

    // OK leaves through openLoginActivity in both cases; for ON it first records Online mode.
    okTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (status.equalsIgnoreCase("ON")) {
          mSessionManager.addMode("Online");
        }
        internetDialog.dismiss();
        openLoginActivity();
      }
    });

    // Continue only closes the popup and leaves the session and mode unchanged.
    continueTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        internetDialog.dismiss();
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();

    // Pairs with the registration in onResume.
    if (connectivityReceiver != null) {
      unregisterReceiver(connectivityReceiver);
    }
    // The background timeout is posted only when another package's task is on top; moving to
    // another screen of this app does not post it.
    if (!sessionTimedOut && isApplicationBroughtToBackground()) {
      startHandler();
    }
  }

  /**
   * Delegates the check to CheckConnectivity, using the application context.
   */
  private boolean isNetworkConnected() {
    CheckConnectivity connectivity = new CheckConnectivity();
    return (connectivity.checkNow(getApplicationContext()));
  }

  /**
   * Ends the session: it stops all timers, marks NavigationActivity's session as expired, clears
   * the shared session store and sets sessionTimedOut before showing the popup, so the lifecycle
   * callbacks stop restarting timers.
   */
  private void sessionTimedOutPopUp() {
    cancelAllTimers();
    NavigationActivity.sessionExpired = true;
    SessionManager.editor.clear();
    SessionManager.editor.commit();
    sessionTimedOut = true;
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PSLocationActivity.this);
    View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.session_timedout_popup, null);
    dialogBuilder.setView(view);
    AlertDialog dialog = dialogBuilder.create();
    try {
      dialog.show();
    } catch (WindowManager.BadTokenException e) {
    }

    // OK is the only way out of this popup; it dismisses the popup and opens login.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    AppCompatTextView okTv = view.findViewById(R.id.okTv);
    okTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        openLoginActivity();
      }
    });
  }

  //Checking whether the app is running in foreground or background
  private boolean isApplicationBroughtToBackground() {
    boolean isInBackground = false;
    // getRunningTasks(1) returns at most the top task; if that task's top activity belongs to
    // another package, the app counts as backgrounded, and an empty list counts as foreground.
    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
    if (!taskList.isEmpty()) {
      ComponentName topActivity = taskList.get(0).topActivity;
      isInBackground = !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
    }

    return isInBackground;
  }

  /**
   * While the app is in the background, shows the session timeout popup after the session time has passed.
   */

  private void startHandler() {
    // The delay uses sessionTime as it stands when posted, so 300 gives 300000 ms; the value
    // re-read inside the runnable only affects later posts, because the popup follows at once.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
          sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        else
          sessionTime = Constants.sessionTimeValue;
        sessionTimedOutPopUp();
      }
    }, sessionTime * (1000));
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Stops every timer, clears the session store, opens LoginActivity and finishes this screen; the
   * expired flag on NavigationActivity is set last.
   */
  private void openLoginActivity() {
    cancelAllTimers();
    SessionManager.editor.clear();
    SessionManager.editor.commit();
    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    startActivity(intent);
    finish();
    NavigationActivity.sessionExpired = true;
  }

  /**
   * Cancels each listed screen's static session timer, skipping null fields; cancelling a timer
   * that has not started or has already finished has no effect.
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
    // This screen's own timer is in the list, which is why onResume calls start after
    // cancelAllTimers and not before.
    if (PSLocationActivity.psLocationTimer != null) {
      PSLocationActivity.psLocationTimer.cancel();
    }
    if (SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null) {
      SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
    }
    if (OfflineProgressNotesActivity.offlineProgressNotesTimer != null) {
      OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
    }
    if( EditTasksActivity.editTasksTimer!= null){
      EditTasksActivity.editTasksTimer.cancel();
    }
    if( DCSBannerActivity.dcsBannerTimer!= null){
      DCSBannerActivity.dcsBannerTimer.cancel();
    }
    if( SubscriberToShiftsActivity.subscriberShiftTimer!= null){
      SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
    }
    if( StatusBannerFragment.statusBannerTimer!= null){
      StatusBannerFragment.statusBannerTimer.cancel();
    }
  }

  /**
   * Pins the font scale to 1.0 and sets scaledDensity equal to density, so sp-sized text renders
   * like dp whatever the system font setting; for density 2.0, scaledDensity becomes 2.0 instead
   * of 2.6 under a 1.3 font scale.
   */
  public void adjustFontScale(Configuration configuration) {
    configuration.fontScale = (float) 1.00;
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    //To get the Resolution of the screen
    wm.getDefaultDisplay().getMetrics(metrics);
    // Overwritten after the display metrics are read, so the user's font size no longer scales
    // text.
    metrics.scaledDensity = configuration.fontScale * metrics.density;

    // Applied to the base context's resources, so it affects lookups made through this activity
    // after the call.
    getBaseContext().getResources().updateConfiguration(configuration, metrics);
  }
}
