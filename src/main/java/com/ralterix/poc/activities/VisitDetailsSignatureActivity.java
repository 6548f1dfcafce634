package com.ralterix.poc.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralterix.poc.R;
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
import com.ralterix.poc.adapter.schedule.ScheduleAdapter;
import com.ralterix.poc.adapter.weeklytime.WeeklyTimeCardAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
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
import com.ralterix.poc.model.ConfigParameters;
import com.ralterix.poc.model.DailyTimeCardRequest;
import com.ralterix.poc.model.Offline.OfflineReasonsForNoSignatures;
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.signaturerequest.DcsSignatureDetails;
import com.ralterix.poc.model.signaturerequest.DcsSignatureDetailsUpdate;
import com.ralterix.poc.model.signaturerequest.PsSignatureDetails;
import com.ralterix.poc.model.signaturerequest.PsSignatureDetailsUpdate;
import com.ralterix.poc.model.signaturerequest.SaveSignatureResponse;
import com.ralterix.poc.model.signaturerequest.UpdateSignatureResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.Base64;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.ralterix.poc.utils.customspinners.ReasonSpinner;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so onNetworkConnectionChanged hears network changes, but
 * only while onResume has registered the receiver and set this activity as the listener on
 * MyApplication; onPause unregisters it again.
 */
public class VisitDetailsSignatureActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Refresh hook for the weekly time-card list. saveSignature (for the weekly flag),
     * updateSignature and saveBulkSignatures copy it from
     * WeeklyTimeCardActivity.adapterSingatureWeklyRefresh just before their request, and their
     * success branches call refresh and finish only when the copy is non-null.
     */
    public interface onRefreshWeekly {
        void refresh();
    }

    /**
     * Null until one of the save methods copies the static reference; when it is still null after
     * a successful weekly save, the screen shows the success toast but neither refreshes the list
     * nor closes.
     */
    onRefreshWeekly callback;

    /**
     * Sends one side's signature as a single GET request through the Apache HttpClient on a
     * background thread. The query carries a JSON object, the session id and a Base64 image, each
     * URL-encoded. mainFlag picks the side: 1 fills the DCS reason text and id with
     * signatureTypeId 1, 2 fills the PS ones with signatureTypeId 2, and any other value sends
     * only visitDetailsIds.
     */
    public class SignatureUploadTask extends AsyncTask<Void, Void, Boolean> {
        public SignatureUploadTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Reset before anything else so that an exception, a non-2xx reply or a body without
            // SUCCESS all leave the result false.
            saveImageflag = false;
            String url = ServiceGenerator.API_BASE_URL;
            SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);
            JSONObject object = new JSONObject();
            // A JSONException from put is caught below and the request still goes out with
            // whatever keys were added before it.
            try {
                object.put("visitDetailsIds", visitdetailsStr);
                if (mainFlag == 1) {
                    object.put("reasonComments", dcsReasonEt.getText().toString());
                    object.put("signatureTypeId", 1);
                    object.put("signatureReasonId", dcsreasonId);
                    URLEncoder.encode(Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length));
                } else if (mainFlag == 2) {
                    object.put("reasonComments", psReasonEt.getText().toString());
                    object.put("signatureTypeId", 2);
                    object.put("signatureReasonId", psreasonId);
                    URLEncoder.encode(Base64.encodeBytes(byteImagePS, 0, byteImagePS.length));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Base64 output contains characters such as '+', '/' and '=' that have meaning in a
            // query string, which is why each value is passed through URLEncoder before it is
            // appended.
            url += "saveSignatureOrInitials" + "?jsonObj=";
            url += URLEncoder.encode(object.toString());
            url += "&sessionId=";
            url += sessionManager.getKeySessionId();
            url += "&signature=";
            url += URLEncoder.encode(Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length));

            String responseString = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // BasicResponseHandler returns the body as text for a success status and throws
                // for a status of 300 or more; that exception lands in the outer catch, so
                // saveImageflag stays false.
                responseString = httpClient.execute(new HttpGet(url), new BasicResponseHandler());
                try {
                    JSONObject responseObj = new JSONObject(responseString);
                    // optString returns an empty string when the key is missing, so a reply
                    // without successFlag counts as a failure rather than throwing.
                    successFlag = responseObj.optString("successFlag");
                    if ("SUCCESS".equalsIgnoreCase(successFlag)) {
                        saveImageflag = true;
                        // bothFlags of 1 means both sides are required. After the first side
                        // succeeds the required flags move to the PS side, the button text changes
                        // to the PS prompt and the PS layout replaces the DCS one.
                        if (bothFlags == 1) {
                            dcSflag = "0";
                            pSflag = "1";
                            uploadSignature.setText(R.string.upload_ps_signature);
                            dcsLayout.setVisibility(View.GONE);
                            psLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return saveImageflag;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs on the main thread after doInBackground. It reads the saveImageflag field
            // instead of the success argument; both hold the same value because doInBackground
            // returns the field.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!saveImageflag) {
                Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.ps_signature_is_not_uploaded), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.visit_details_along_with_ps_signature_uploaded_successfully), Toast.LENGTH_LONG).show();
            }

        }


        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Rebuilt on each tap of a reason label; its last argument, 1 or 2, is handed back through
     * selectable so the chosen reason lands on the right side.
     */
    ReasonSpinner reasonSpinner;
    /**
     * Assigned later in onCreate than the label listeners that pass it; this works because the
     * lambdas read the field only when tapped, by which time it has been set.
     */
    ReasonSpinner.onitemClick selectable;
    AppCompatTextView pstap, dcstap, dcsSignaturClear, psSignatureClear, dscSelectedReason;
    AlertDialog alertDialog;
    ImageView pssignature, signatureImage, dcssignature;
    AppCompatImageView backImg;
    LinearLayout psSignatureReasonLayout, pssignaturelayout, dcsSignatureReasonLayout, dscsignaturelayout;
    ProgressDialog progressDialog;
    private ProgressDialog dialog;
    /**
     * Result of SignatureUploadTask: written on the worker thread, read in onPostExecute.
     */
    boolean saveImageflag;
    /**
     * from holds the launch source: "offline" takes the offline extras, any other non-null value
     * the online ones. visitdetailsStr is the visitDetailsIds value SignatureUploadTask sends.
     */
    String successFlag = "", visitdetailsStr = "", from = "";
    /**
     * refusedList is filled from the server or the local table and then copied entry by entry into
     * mAddrefusedList, which the pickers show and the id lookups search by name. Both are created
     * only by getReasons and getReasonsFromOffline.
     */
    ArrayList<TasksRefusedResponse> refusedList, mAddrefusedList;
    /**
     * mainFlag chooses which side SignatureUploadTask sends: 1 for DCS, 2 for PS.
     */
    int mainFlag = 0, i = 1;
    /**
     * Last PNG returned by getSignatureData, or null when the pad was empty; openSigntaure copies
     * it into the side's array only when non-null.
     */
    byte[] signatureByte = new byte[1];
    /**
     * Read from the item1 and item2 extras on the online path and left at 0 offline. visitid is
     * the visit updateDepartureInfo posts; officeid is the office isSubscribedForOpenShift sends.
     */
    int visitid = 0, officeid = 0;
    /**
     * The drawing view of the pad most recently opened by openSigntaure; getSignatureData and the
     * dialog's clear button act on it, so only one pad is live at a time.
     */
    Signature signature;
    /**
     * Required-signature flags from getSignaturePreference during a grouped or consecutive walk;
     * getVisitSummeryDetails passes them on to the summary screen as dcsflag and psflag.
     */
    String dcsYesflag = "", psYesFlag = "";
    /**
     * 0 means no reason chosen. Drawing a signature resets the side's id to 0, and the upload
     * rules treat any id above 0 as a chosen reason.
     */
    int dcsreasonId = 0, psreasonId = 0;
    LinearLayout psLayout, dcsLayout;
    /**
     * Read by openSigntaure and adjustSignatureImageSize as a stored image; a zero-length array
     * switches the pad dialog to a read-only view.
     */
    byte[] byteImage = new byte[1];
    RelativeLayout signatureContent;
    /**
     * Key that showBottomSheetDialogForValidation turns into a message; it is always set just
     * before that call. A key matching none of its cases, such as NoSitesFound, leaves the
     * layout's own text in place.
     */
    String errorMsg = "";
    /**
     * PNG bytes per side. Length 1 is the untouched placeholder, length 0 means cleared or
     * replaced by a reason, and 2 or more is a real drawing. The upload rules test only > 1 and <
     * 2, so 0 and 1 behave the same there; saveSignature still encodes either one and sends it.
     */
    byte[] byteImageDCS = new byte[1], byteImagePS = new byte[1];
    /**
     * Free-text reason boxes; SignatureUploadTask is the only code that reads them, as
     * reasonComments.
     */
    AppCompatEditText psReasonEt, dcsReasonEt;
    AppCompatTextView psSelectedreason, uploadSignature;
    /**
     * psId decides, after a departure is posted, whether the open-shift check runs (non-zero) or
     * the next screen opens directly. serviceId and psId are also sent by
     * isSubscribedForOpenShift.
     */
    int otpFlag, psId = 0, serviceId = 0, officeId = 0;
    /**
     * Required-signature flags as strings: "1" required, "0" not. They come from item3 and item4
     * online or from the stored preferences offline. The upload rules call equalsIgnoreCase on
     * them, so they must be non-null by then, and a value other than "0" or "1" matches no branch
     * and sends nothing.
     */
    String dcSflag = "", pSflag = "";
    int bothFlags = 0; // 1 = both DCS and PS signatures are required
    /**
     * flag holds the same "from" extra on the online path and selects the save method, the source
     * list and the visibility of the controls; it stays "" offline. strDcsresonText and
     * strPsreasonText are the names of the chosen reasons, which saveSignature sends as
     * reasonComments.
     */
    String flag = "", strDcsresonText = "", strPsreasonText = "";
    int lastServiceFlag = 0;
    String psName = "", serviceName = "";
    /**
     * Filled from the isSubscribedForOpenShift reply; with the privilege flag "1", a "0" in either
     * subscribed flag sends the user to the subscribe screen.
     */
    String serviceTypeSubscribedFlag = "", openShiftPrivilegeFlag = "", psSubscribedFlag = "";
    /**
     * The RelativeLayout that holds the pad. getSignatureData draws this whole container, so
     * anything else inside it, such as signatureImage when visible, is captured together with the
     * strokes.
     */
    View signatureView;
    String psSignaturePrefval = "", dcsSignaturePrefval = "";
    /**
     * What uploadSignaturesOffline stores. Reason ids are strings with "0" for none, set by the
     * picker and reset by the upload rules; an empty Base64 string means no image for that side.
     */
    String psReasonIdOffline = "0", dcsReasonIdOffline = "0", psSignatureBase64Offline = "", dcsSignatureBase64Offline = "";
    /**
     * offlineVisitDetailsId is the key under which uploadSignaturesOffline stores the signatures;
     * all three come from int extras and default to 0.
     */
    int offlineVisitDetailsId, offlinePsId, offlineArrDepId;
    DBHelper db = new DBHelper(this);
    /**
     * Offline visit details copied from the launch extras; offlineProgressNotes travels on with
     * the stored signatures.
     */
    String offlineDcsId = "", offlineOfficeId = "", offlineServiceId = "", offlineClockInDateTime = "",
            offlineClockOutDateTime = "", offlineAbsentDateTime = "", offlinePSTelcode = "", offlineDcsEmpCode = "",
            offlineServiceTelcode = "", offlineClockInMileage = "", offlineClockOutMileage = "", offlineTravelTime = "",
            offlineTaskCodes = "", offlineProgressNotes = "", offlineClockInImei = "", offlineClockOutImei = "",
            offlineClockInLatitude = "", offlineClockInLongitude = "", offlineClockOutLatitude = "",
            offlineClockOutLongitude = "", offlineClockInAddress = "", offlineClockOutAddress = "",
            offlineClockInIPAddress = "", offlineClockOutIPAddress = "", offlineTimezone = "";
    /**
     * Built on the first connectivity popup. onNetworkConnectionChanged checks both for null
     * before asking whether the dialog is showing, so a second popup is not stacked on an open
     * one.
     */
    android.app.AlertDialog.Builder internetBuilder;
    android.app.AlertDialog internetDialog;
    /**
     * mode is read once in onCreate: "Online" selects server calls, any other value the offline
     * path. A later automatic switch in onNetworkConnectionChanged writes the session, not this
     * field. trackedDateTime is the time of the last fix in MM/dd/yyyy hh:mm:ss a and stays empty
     * until one arrives. dailyTimeCardId is the weekly card id as text.
     */
    String mode, trackedDateTime = "", dailyTimeCardId = "";

    /**
     * initialInternetConnection records connectivity at onCreate; onNetworkConnectionChanged
     * compares each change with it to decide whether a popup is due.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    boolean initialInternetConnection;
    SessionManager mSessionManager;
    GoogleApiClient mGoogleApiClient;
    /**
     * Static so cancelAllTimers, here and on other screens, can stop it; a new timer replaces it
     * on each onCreate.
     */
    public static CountDownTimer signaturesTimer;

    int sessionTime;
    /**
     * handler carries the background timeout posted by startHandler, cleared by onResume.
     * handlerForRunningLocation carries the 7-second recheck of checkCoordinatesCapturedTime,
     * cleared on a fresh fix, when the wait dialog is cancelled and in onDestroy.
     */
    final Handler handler = new Handler();
    final Handler handlerForRunningLocation = new Handler();
    private FusedLocationProviderClient fusedLocationClient;
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    /**
     * Its token is passed to every getCurrentLocation request made by requestCurrentLocation.
     */
    private final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    /**
     * Static flag reset to false in each onCreate; while it is true, onUserInteraction, onResume
     * and onPause leave the timer stopped.
     */
    public static boolean sessionExpired;
    AppCompatTextView clearSignatureDcs;
    /**
     * Completed visits loaded by getVisitSummeryDetails; saveSignature sends this list for the
     * vistmulgroup flag.
     */
    public static ArrayList<VisitdetailsResponse> mVisitList;
    /**
     * For the bulkUpload flag, Gson rebuilds the request from the dailyTimeCardRequestJson extra;
     * the upload button fills its signature fields before saveBulkSignatures posts it.
     */
    DailyTimeCardRequest dailyTimeCardRequest;
    String dailyTimeCardRequestJson;
    private ArrayList<OfflineReasonsForNoSignatures> offlineReasonsForNoSignaturesList = new ArrayList<OfflineReasonsForNoSignatures>();

    /**
     * Last fix from requestCurrentLocation; they stay 0.0 until a fix arrives, and the offline
     * store and the departure posts send whatever is held.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Set only when GpsStatusReceiver reports GPS off; from then on neither onStart nor later
     * GPS-off broadcasts call checkGPS again.
     */
    boolean gpsDialogShown = false;
    /**
     * Last reverse-geocoded address, one line per address line, each ending in a newline; it keeps
     * its previous value when geocoding fails or finds nothing.
     */
    String address = "";
    /**
     * Maximum age of a fix in seconds before checkCoordinatesCapturedTime asks for a new one; read
     * from the session, or Constants when absent.
     */
    int sessionCoordinatesCheckTime;



    /**
     * Order matters here: the location request starts first so a fix can arrive before upload, the
     * timer exists before cancelAllTimers and onResume touch it, the extras are read before flag
     * is tested, and the reason list loads last because its callbacks use the views and the
     * selectable callback set up above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_details_signature);

        // setStatusBarColor takes effect only when the window draws the system bar backgrounds and
        // the status bar is not translucent, hence both flag changes first.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(VisitDetailsSignatureActivity.this, R.color.colorImageViewTintBlack));

        // Snapshot of connectivity that onNetworkConnectionChanged measures each later change
        // against.
        initialInternetConnection = isNetworkConnected();
        // Create an instance of GoogleAPIClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();

        // Connected here and again in onStart; checkGPS needs a client for the SettingsApi query.
        mGoogleApiClient.connect();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Asynchronous: latitude, longitude and trackedDateTime are filled later, and only when
        // fine-location permission is already granted.
        requestCurrentLocation();

        dialog = new ProgressDialog(this);
        mSessionManager = new SessionManager(this);
        // mode must come back non-null, since onCreate and the upload button call equalsIgnoreCase
        // on it.
        mode = mSessionManager.getMode().get("mode");

        // The stored value is in seconds and must be numeric or parseInt throws; for example "900"
        // gives a 900-second timer.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        else
            sessionTime = Constants.sessionTimeValue;

        sessionExpired = false;
        // Ticks every second, but only onFinish acts: it cancels the timers and shows the
        // timed-out popup. Multiplying by 1000L keeps the product in long arithmetic, so 900
        // becomes 900000 ms without int overflow.
        signaturesTimer = new CountDownTimer(sessionTime * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                signaturesTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops every screen's inactivity timer, this one included; onResume then starts this
        // screen's timer.
        cancelAllTimers();

        Intent intent = getIntent();
        // A null "from" skips both branches, leaving flag as "" and the required flags as "", so
        // the upload button matches no branch on the online path.
        from = intent.getStringExtra("from");
        if (from != null) {
            if (from.equalsIgnoreCase("offline")) {
                // In offline mode the required flags come from the caller's stored preferences and
                // flag stays "", so the weekly and bulk branches are never taken.
                psSignaturePrefval = intent.getStringExtra("psSignaturePref");
                dcsSignaturePrefval = intent.getStringExtra("dcsSignaturePref");
                pSflag = psSignaturePrefval;
                dcSflag = dcsSignaturePrefval;

                offlineVisitDetailsId = intent.getIntExtra("offlineVisitDetailsId", 0);
                offlineDcsId = intent.getStringExtra("offlineDcsId");
                offlinePsId = intent.getIntExtra("offlinePsId", 0);
                offlineOfficeId = intent.getStringExtra("offlineOfficeId");
                offlineServiceId = intent.getStringExtra("offlineServiceId");
                offlineArrDepId = intent.getIntExtra("offlineArrDepId", 0);
                offlineClockInDateTime = intent.getStringExtra("offlineClockInDateTime");
                offlineClockOutDateTime = intent.getStringExtra("offlineClockOutDateTime");
                offlineAbsentDateTime = intent.getStringExtra("offlineAbsentDateTime");
                offlinePSTelcode = intent.getStringExtra("offlinePSTelcode");
                offlineDcsEmpCode = intent.getStringExtra("offlineDcsEmpCode");
                offlineServiceTelcode = intent.getStringExtra("offlineServiceTelcode");
                offlineClockInMileage = intent.getStringExtra("offlineClockInMileage");
                offlineClockOutMileage = intent.getStringExtra("offlineClockOutMileage");
                offlineTravelTime = intent.getStringExtra("offlineTravelTime");
                offlineTaskCodes = intent.getStringExtra("offlineTaskCodes");
                offlineProgressNotes = intent.getStringExtra("offlineProgressNotes");
                offlineServiceTelcode = intent.getStringExtra("offlineServiceTelcode");
                offlineClockInImei = intent.getStringExtra("offlineClockInImei");
                offlineClockOutImei = intent.getStringExtra("offlineClockOutImei");
                offlineClockInLatitude = intent.getStringExtra("offlineClockInLatitude");
                offlineClockInLongitude = intent.getStringExtra("offlineClockInLongitude");
                offlineClockOutLatitude = intent.getStringExtra("offlineClockOutLatitude");
                offlineClockOutLongitude = intent.getStringExtra("offlineClockOutLongitude");
                offlineClockInAddress = intent.getStringExtra("offlineClockInAddress");
                offlineClockOutAddress = intent.getStringExtra("offlineClockOutAddress");
                offlineClockInIPAddress = intent.getStringExtra("offlineClockInIPAddress");
                offlineClockOutIPAddress = intent.getStringExtra("offlineClockOutIPAddress");
                offlineTimezone = intent.getStringExtra("offlineTimezone");

            } else {
                // item1 to item5 carry the visit id, office id, DCS-required flag, PS-required
                // flag and the visit-details string; getIntExtra falls back to 0 for missing ints.
                visitid = intent.getIntExtra("item1", 0);
                officeid = intent.getIntExtra("item2", 0);
                dcSflag = intent.getStringExtra("item3");
                pSflag = intent.getStringExtra("item4");
                visitdetailsStr = intent.getStringExtra("item5");
                // Same extra as from, so flag is non-null inside this branch and the
                // equalsIgnoreCase calls below are guarded by the outer null check.
                flag = intent.getStringExtra("from");
                lastServiceFlag = intent.getIntExtra("serviceFlag", 0);
                otpFlag = intent.getIntExtra("otpFlag", 0);
                psId = intent.getIntExtra("psId", 0);
                serviceId = intent.getIntExtra("serviceId", 0);
                officeId = intent.getIntExtra("officeId", 0);
                psName = intent.getStringExtra("psName");
                serviceName = intent.getStringExtra("serviceName");

                // Both weekly variants need the card id: red cards for updateSignature, both for
                // getDailyTimeCardSignatures.
                if (flag.equalsIgnoreCase("weeklyRed") || flag.equalsIgnoreCase("weeklyGreen"))
                    dailyTimeCardId = intent.getStringExtra("dailyTimeCardId");

                // Bulk launches carry the whole request as JSON; only the signature fields are
                // filled in on upload.
                if (flag.equalsIgnoreCase("bulkUpload")) {
                    dailyTimeCardRequestJson = intent.getStringExtra("dailyTimeCardRequestJson");
                    dailyTimeCardRequest = new Gson().fromJson(dailyTimeCardRequestJson, DailyTimeCardRequest.class);
                }
            }
        }
        dcsLayout = (LinearLayout) findViewById(R.id.dcsSignatureLl);
        psLayout = (LinearLayout) findViewById(R.id.psSignatureLl);
        uploadSignature = (AppCompatTextView) findViewById(R.id.uploadSignatureTv);
        dscsignaturelayout = (LinearLayout) findViewById(R.id.dcs_signatureLayout);
        pssignaturelayout = (LinearLayout) findViewById(R.id.ps_signatureLayout);
        dcsSignaturClear = (AppCompatTextView) findViewById(R.id.dcs_clearSignature);
        psSignatureClear = (AppCompatTextView) findViewById(R.id.ps_clearSignature);
        dscSelectedReason = (AppCompatTextView) findViewById(R.id.dcs_reason_selected);
        psSelectedreason = (AppCompatTextView) findViewById(R.id.ps_reason_selected);
        dcssignature = (ImageView) findViewById(R.id.dcs_signatureImage);
        pssignature = (ImageView) findViewById(R.id.ps_signatureImage);
        psSignatureReasonLayout = (LinearLayout) findViewById(R.id.psSignatureReasonLayout);
        dcsSignatureReasonLayout = (LinearLayout) findViewById(R.id.dcsSignatureReasonLayout);
        backImg = (AppCompatImageView) findViewById(R.id.iv_barBack);
        pstap = (AppCompatTextView) findViewById(R.id.pstapTv);
        dcstap = (AppCompatTextView) findViewById(R.id.dcstapTv);
        dcsReasonEt = (AppCompatEditText) findViewById(R.id.dcs_messageEt);
        psReasonEt = (AppCompatEditText) findViewById(R.id.ps_messageEt);

        // The picker opens only while the DCS side has no drawing (array length under 2), so a
        // drawing and a reason are not chosen together; an empty list shows the noData sheet
        // instead. With a drawing and a non-empty list the tap does nothing.
        dscSelectedReason.setOnClickListener(view -> {
            if (mAddrefusedList.size() > 0 && byteImageDCS.length < 2) {
                reasonSpinner = new ReasonSpinner(this, mAddrefusedList, selectable, 1);

                reasonSpinner.showSpinerDialog();
            } else if (mAddrefusedList.size() == 0) {
                errorMsg = "noData";
                showBottomSheetDialogForValidation();
            }

        });
        // Clearing sets length 0; decodeByteArray returns null for it, which empties the ImageView
        // before it is hidden and the tap prompt returns.
        dcsSignaturClear.setOnClickListener(view -> {

            byteImageDCS = new byte[0];
            dcssignature.setImageBitmap(BitmapFactory.decodeByteArray(byteImageDCS, 0, byteImageDCS.length));
            dcssignature.setVisibility(View.GONE);
            dcstap.setVisibility(View.VISIBLE);
        });
        psSignatureClear.setOnClickListener(view -> {

            byteImagePS = new byte[0];
            pssignature.setImageBitmap(BitmapFactory.decodeByteArray(byteImagePS, 0, byteImagePS.length));
            pssignature.setVisibility(View.GONE);
            pstap.setVisibility(View.VISIBLE);
        });

        // Same rule as the DCS label, for the PS side and picker id 2.
        psSelectedreason.setOnClickListener(view -> {
            if (mAddrefusedList.size() > 0 && byteImagePS.length < 2) {
                reasonSpinner = new ReasonSpinner(this, mAddrefusedList, selectable, 2);
                reasonSpinner.showSpinerDialog();
            } else if (mAddrefusedList.size() == 0) {
                errorMsg = "noData";
                showBottomSheetDialogForValidation();
            }

        });
        // Maps the chosen label back to its id by a case-insensitive name search; with duplicate
        // names the last match wins. The lambda's flag parameter shadows the field: 1 writes the
        // DCS fields, 2 the PS fields. Ids must be numeric or parseInt throws.
        selectable = (text, position, flag) -> {

            if (flag == 1) {
                dscSelectedReason.setText(text);
                for (int i = 0; i < mAddrefusedList.size(); i++) {
                    if (text.equalsIgnoreCase(mAddrefusedList.get(i).getName())) {
                        dcsreasonId = Integer.parseInt(mAddrefusedList.get(i).getId());
                        strDcsresonText = mAddrefusedList.get(i).getName();
                        dcsReasonIdOffline = Integer.parseInt(mAddrefusedList.get(i).getId()) + "";
                    }
                }
            } else if (flag == 2) {
                psSelectedreason.setText(text);
                for (int i = 0; i < mAddrefusedList.size(); i++) {
                    if (text.equalsIgnoreCase(mAddrefusedList.get(i).getName())) {
                        psreasonId = Integer.parseInt(mAddrefusedList.get(i).getId());
                        strPsreasonText = mAddrefusedList.get(i).getName();
                        psReasonIdOffline = Integer.parseInt(mAddrefusedList.get(i).getId()) + "";
                    }
                }
            }
        };
        // The layout stays unclickable until a dialog button re-enables it, so a quick second tap
        // cannot open a second pad. An array shorter than 2 is set back to the one-byte
        // placeholder, which the rules treat like 0.
        dscsignaturelayout.setOnClickListener(view -> {

            dscsignaturelayout.setClickable(false);
            if (byteImageDCS.length < 2) {
                byteImageDCS = new byte[1];
            }
            openSigntaure(1);
        });
        // Same as the DCS pad, for PS; the order of the two steps does not matter since
        // openSigntaure reads neither.
        pssignaturelayout.setOnClickListener(view -> {
            if (byteImagePS.length < 2) {
                byteImagePS = new byte[1];
            }
            pssignaturelayout.setClickable(false);
            openSigntaure(2);
        });
        // Chooses a path by mode, then by flag, then by which sides are required. Online
        // weekly-red cards go through updateSignature, bulk cards through saveBulkSignatures and
        // all else through saveSignature; offline taps end in uploadSignaturesOffline.
        uploadSignature.setOnClickListener(view -> {
            if (mode.equalsIgnoreCase("Online")) {


                if (flag.equalsIgnoreCase("bulkUpload")) {
                    // Bulk needs both drawings, so any reason state is cleared. Otherwise the
                    // toast names the side still missing: with only a PS drawing it asks for the
                    // DCS signature, in every other case for PS.
                    if (byteImageDCS.length > 1 && byteImagePS.length > 1) {
                        dcsreasonId = 0;
                        psreasonId = 0;
                        strDcsresonText = "";
                        strPsreasonText = "";
                        String dcsSignature = Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length);
                        dailyTimeCardRequest.getDcsSignatureDetails().setSignature(dcsSignature);
                        String psSignature = Base64.encodeBytes(byteImagePS, 0, byteImagePS.length);
                        dailyTimeCardRequest.getPsSignatureDetails().setSignature(psSignature);
                        // The PS id in the bulk request is the psId extra, replacing whatever the
                        // serialised request held.
                        dailyTimeCardRequest.getPsSignatureDetails().setPsId(psId);

                        saveBulkSignatures();
                    } else {
                        if (byteImagePS.length > 1)
                            Toast.makeText(getApplicationContext(), getString(R.string.upload_dcs_signature), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getApplicationContext(), getString(R.string.upload_ps_signature), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Both sides required. The tests run in order: two drawings; two reasons; then
                    // a side with neither drawing nor reason stops with its message, PS checked
                    // first; then one drawing and one reason. Example: DCS drawing of 3000 bytes,
                    // PS placeholder of 1 byte, psreasonId 4 fails the first four tests and
                    // matches the fifth, so the PS array is emptied and saved.
                    if (dcSflag.equalsIgnoreCase("1") && pSflag.equalsIgnoreCase("1")) {
                        if (byteImageDCS.length > 1 && byteImagePS.length > 1) {
                            dcsreasonId = 0;
                            psreasonId = 0;
                            strDcsresonText = "";
                            strPsreasonText = "";
                            if (flag.equalsIgnoreCase("weeklyRed"))
                                updateSignature();
                            else
                                saveSignature();
                        } else if (dcsreasonId > 0 && psreasonId > 0) {
                            // Reasons only: both arrays are emptied so the encoded signatures are
                            // empty strings and the server gets the two reason ids.
                            byteImageDCS = new byte[0];
                            byteImagePS = new byte[0];
                            if (flag.equalsIgnoreCase("weeklyRed"))
                                updateSignature();
                            else
                                saveSignature();
                        } else if (psreasonId == 0 && byteImagePS.length < 2) {
                            errorMsg = "PsNoSignNoReason";
                            showBottomSheetDialogForValidation();
                        } else if (dcsreasonId == 0 && byteImageDCS.length < 2) {
                            errorMsg = "DcsNoSignNoReason";
                            showBottomSheetDialogForValidation();
                        } else if (dcsreasonId == 0 && byteImageDCS.length > 1 && psreasonId > 0 && byteImagePS.length < 2) {
                            byteImagePS = new byte[0];
                            strDcsresonText = "";
                            dcsreasonId = 0;
                            if (flag.equalsIgnoreCase("weeklyRed"))
                                updateSignature();
                            else
                                saveSignature();
                        } else if (dcsreasonId > 0 && byteImageDCS.length < 2 && psreasonId == 0 && byteImagePS.length > 1) {
                            byteImageDCS = new byte[0];
                            psreasonId = 0;
                            strPsreasonText = "";
                            if (flag.equalsIgnoreCase("weeklyRed"))
                                updateSignature();
                            else
                                saveSignature();
                        }
                    } else if (dcSflag.equalsIgnoreCase("1") && pSflag.equalsIgnoreCase("0")) {
                        if (byteImageDCS.length > 1) {
                            //Submit onlyDcs
                            if (flag.equalsIgnoreCase("weeklyRed"))
                                updateSignature();
                            else
                                saveSignature();
                        } else {
                            if (dcsreasonId > 0) {
                                byteImageDCS = new byte[0];
                                //submit only reason dcs
                                if (flag.equalsIgnoreCase("weeklyRed"))
                                    updateSignature();
                                else
                                    saveSignature();
                            } else {
                                errorMsg = "DcsNoSignNoReason";
                                showBottomSheetDialogForValidation();
                            }
                        }
                    } else if (pSflag.equalsIgnoreCase("1") && dcSflag.equalsIgnoreCase("0")) {
                        if (byteImagePS.length > 1) {
                            //submit only ps
                            if (flag.equalsIgnoreCase("weeklyRed"))
                                updateSignature();
                            else
                                saveSignature();
                        } else {
                            if (psreasonId > 0) {
                                byteImagePS = new byte[0];
                                //submit only reason ps
                                if (flag.equalsIgnoreCase("weeklyRed"))
                                    updateSignature();
                                else
                                    saveSignature();
                            } else {
                                errorMsg = "PsNoSignNoReason";
                                showBottomSheetDialogForValidation();
                            }
                        }
                    } else if (dcSflag.equalsIgnoreCase("0") && pSflag.equalsIgnoreCase("0")) {
                        if (flag.equalsIgnoreCase("weeklyRed"))
                            updateSignature();
                        else
                            saveSignature();
                    }
                }

            } else {

                // Offline copy of the online rules. Instead of arrays, the results go into the
                // Base64 and reason-id strings that uploadSignaturesOffline stores, with ""
                // meaning no image; reason ids were already written by the picker.
                if (dcSflag.equalsIgnoreCase("1") && pSflag.equalsIgnoreCase("1")) {
                    if (byteImageDCS.length > 1 && byteImagePS.length > 1) {
                        dcsreasonId = 0;
                        psreasonId = 0;
                        strDcsresonText = "";
                        strPsreasonText = "";
                        dcsSignatureBase64Offline = Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length);
                        psSignatureBase64Offline = Base64.encodeBytes(byteImagePS, 0, byteImagePS.length);
                        dcsReasonIdOffline = "0";
                        psReasonIdOffline = "0";
                        uploadSignaturesOffline();

                    } else if (dcsreasonId > 0 && psreasonId > 0) {
                        dcsSignatureBase64Offline = "";
                        psSignatureBase64Offline = "";
                        uploadSignaturesOffline();
                    } else if (psreasonId == 0 && byteImagePS.length < 2) {
                        errorMsg = "PsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    } else if (dcsreasonId == 0 && byteImageDCS.length < 2) {
                        errorMsg = "DcsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    } else if (dcsreasonId == 0 && byteImageDCS.length > 1 && psreasonId > 0 && byteImagePS.length < 2) {
                        byteImagePS = new byte[0];
                        strDcsresonText = "";
                        dcsreasonId = 0;
                        dcsReasonIdOffline = "0";
                        dcsSignatureBase64Offline = Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length);
                        psSignatureBase64Offline = "";
                        uploadSignaturesOffline();
                    } else if (dcsreasonId > 0 && byteImageDCS.length < 2 && psreasonId == 0 && byteImagePS.length > 1) {
                        byteImageDCS = new byte[0];
                        psreasonId = 0;
                        strPsreasonText = "";
                        psReasonIdOffline = "0";
                        dcsSignatureBase64Offline = "";
                        psSignatureBase64Offline = Base64.encodeBytes(byteImagePS, 0, byteImagePS.length);
                        uploadSignaturesOffline();
                    }

                } else if (dcSflag.equalsIgnoreCase("1") && pSflag.equalsIgnoreCase("0")) {
                    if (byteImageDCS.length > 1) {
                        dcsSignatureBase64Offline = Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length);
                        if (byteImagePS.length > 1) {
                            psSignatureBase64Offline = Base64.encodeBytes(byteImagePS, 0, byteImagePS.length);
                            psReasonIdOffline = "0";
                        } else
                            psSignatureBase64Offline = "";
                        dcsReasonIdOffline = "0";
                        uploadSignaturesOffline();
                    } else {
                        if (dcsreasonId > 0) {
                            byteImageDCS = new byte[0];
                            dcsSignatureBase64Offline = "";
                            //submit only reason dcs
                            if (byteImagePS.length > 1) {
                                psSignatureBase64Offline = Base64.encodeBytes(byteImagePS, 0, byteImagePS.length);
                                psReasonIdOffline = "0";
                            }
                            uploadSignaturesOffline();
                        } else {
                            errorMsg = "DcsNoSignNoReason";
                            showBottomSheetDialogForValidation();
                        }
                    }
                } else if (pSflag.equalsIgnoreCase("1") && dcSflag.equalsIgnoreCase("0")) {
                    if (byteImagePS.length > 1) {
                        //submit only ps
                        psReasonIdOffline = "0";
                        psSignatureBase64Offline = Base64.encodeBytes(byteImagePS, 0, byteImagePS.length);
                        if (byteImageDCS.length > 1) {
                            dcsSignatureBase64Offline = Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length);
                            dcsReasonIdOffline = "0";
                        }
                        uploadSignaturesOffline();

                    } else {
                        if (psreasonId > 0) {
                            byteImagePS = new byte[0];
                            psSignatureBase64Offline = "";
                            //submit only reason ps
                            if (byteImageDCS.length > 1) {
                                dcsSignatureBase64Offline = Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length);
                                dcsReasonIdOffline = "0";
                            }
                            uploadSignaturesOffline();

                        } else {
                            errorMsg = "PsNoSignNoReason";
                            showBottomSheetDialogForValidation();
                        }
                    }

                } else if (dcSflag.equalsIgnoreCase("0") && pSflag.equalsIgnoreCase("0")) {
                    if (byteImageDCS.length > 1) {
                        dcsSignatureBase64Offline = Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length);
                        dcsReasonIdOffline = "0";
                    }
                    if (byteImagePS.length > 1) {
                        psSignatureBase64Offline = Base64.encodeBytes(byteImagePS, 0, byteImagePS.length);
                        psReasonIdOffline = "0";
                    }
                    uploadSignaturesOffline();
                }
            }
        });

        //set Visibility
        if (flag.equalsIgnoreCase("weeklyGreen")) {
            psSignatureClear.setVisibility(View.GONE);
            dcsSignaturClear.setVisibility(View.GONE);
            psSignatureReasonLayout.setVisibility(View.GONE);
            dcsSignatureReasonLayout.setVisibility(View.GONE);
            uploadSignature.setVisibility(View.GONE);
            backImg.setVisibility(View.VISIBLE);
        } else {
            psSignatureClear.setVisibility(View.VISIBLE);
            dcsSignaturClear.setVisibility(View.VISIBLE);
            psSignatureReasonLayout.setVisibility(View.VISIBLE);
            dcsSignatureReasonLayout.setVisibility(View.VISIBLE);
            uploadSignature.setVisibility(View.VISIBLE);
            backImg.setVisibility(View.GONE);
        }

        // Reasons load from the server only for online non-bulk launches, and bulk hides the
        // reason rows because it accepts drawings only. Offline always reads them locally. For
        // weekly cards getReasons also fetches the stored signatures once its reply arrives.
        if (mode.equalsIgnoreCase("Online")) {
            if (!flag.equalsIgnoreCase("bulkUpload")) {
                getReasons();
                psSignatureReasonLayout.setVisibility(View.VISIBLE);
                dcsSignatureReasonLayout.setVisibility(View.VISIBLE);
            } else {
                psSignatureReasonLayout.setVisibility(View.GONE);
                dcsSignatureReasonLayout.setVisibility(View.GONE);
            }
        } else {
            getReasonsFromOffline();
        }

        backImg.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Loads a weekly card's stored signatures and reasons and shows them. It is called from
     * getReasons' reply, so mAddrefusedList exists first, and it closes the loading dialog
     * getReasons opened. Each side's Base64 text fills both the ImageView and the side's array, so
     * updateSignature resends it unchanged unless the user redraws.
     */
    private void getDailyTimeCardSignatures() {
        SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.getDailyTimeCardSignatures(dailyTimeCardId, sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.has("dcsSignatureData")) {
                                    String str = jsonObject.getString("dcsSignatureData");
                                    // An empty value or the literal AA== counts as no signature
                                    // and shows the tap prompt instead of an image.
                                    if (str.length() > 0 && !str.equalsIgnoreCase("AA=="))
                                    {
                                        dcstap.setVisibility(View.GONE);
                                        dcssignature.setVisibility(View.VISIBLE);
                                        // Flag 0 is android.util.Base64.DEFAULT; the text is
                                        // decoded once for the preview and again for the stored
                                        // array.
                                        byte[] s = android.util.Base64.decode(str, 0);
                                        Bitmap newbit = BitmapFactory.decodeByteArray(s, 0, s.length);
                                        dcssignature.setImageBitmap(newbit);
                                        byteImageDCS = android.util.Base64.decode(str, 0);
                                    } else {
                                        dcstap.setVisibility(View.VISIBLE);
                                        dcssignature.setVisibility(View.GONE);
                                    }
                                } else {
                                    dcstap.setVisibility(View.VISIBLE);
                                    dcssignature.setVisibility(View.GONE);
                                }
                                if (jsonObject.has("psSignatureData")) {
                                    String a = jsonObject.getString("psSignatureData");
                                    if (a.length() > 0 && !a.equalsIgnoreCase("AA=="))
                                    {
                                        pstap.setVisibility(View.GONE);
                                        pssignature.setVisibility(View.VISIBLE);
                                        byte[] s = android.util.Base64.decode(a, 0);
                                        Bitmap newbit = BitmapFactory.decodeByteArray(s, 0, s.length);
                                        pssignature.setImageBitmap(newbit);
                                        byteImagePS = android.util.Base64.decode(a, 0);
                                    } else {
                                        pstap.setVisibility(View.VISIBLE);
                                        pssignature.setVisibility(View.GONE);
                                    }
                                } else {
                                    pstap.setVisibility(View.VISIBLE);
                                    pssignature.setVisibility(View.GONE);
                                }
                                if (jsonObject.has("psReasonComments"))  {
                                    psSelectedreason.setText(jsonObject.getString("psReasonComments"));
                                    // The reason id arrives as a string. Non-numeric text throws
                                    // and is caught below, which skips the fields that
                                    // follow.
                                    psreasonId = Integer.parseInt(jsonObject.getString("psNoSignatureReasonsId"));
                                }

                                // Both reason texts are shown as received rather than matched
                                // against the list; updateSignature later looks their ids up again
                                // by this label text.
                                if (jsonObject.has("dcsReasonComments")) {
                                    dscSelectedReason.setText(jsonObject.getString("dcsReasonComments"));
                                    dcsreasonId = Integer.parseInt(jsonObject.getString("dcsNoSignatureReasonsId"));
                                }
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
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
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds one request holding both sides and the visit list that matches flag, then posts it.
     * On SUCCESS the next step depends on the grouped counters in ConfigParameters: an index below
     * size - 1 records the grouped departure for ConfigParameters.getLCvisitDetailsId(); otherwise
     * weekly launches refresh and finish, and the rest record a normal departure and reset the
     * counters.
     */
    private void saveSignature() {
        progressDialog = CommonUtils.showLoadingDialog(VisitDetailsSignatureActivity.this);
        JSONArray jsonArray = new JSONArray();

        SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            SaveSignatureResponse saveSignatureDetailsRequest = new SaveSignatureResponse();

            DcsSignatureDetails dcsSignatureDetails = new DcsSignatureDetails();
            // getKeyDcsId must return a numeric string; Integer.valueOf throws otherwise.
            dcsSignatureDetails.setDcsId(Integer.valueOf(sessionManager.getKeyDcsId()));
            dcsSignatureDetails.setNoSignatureReasonId(dcsreasonId);
            dcsSignatureDetails.setReasonComments(strDcsresonText);
            // An empty or placeholder array is still encoded and sent, so the server receives an
            // empty signature when only a reason applies and a 1-byte one for a side not asked for.
            dcsSignatureDetails.setSignature(Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length));
            saveSignatureDetailsRequest.setDcsSignatureDetails(dcsSignatureDetails);

            PsSignatureDetails psSignatureDetails = new PsSignatureDetails();
            psSignatureDetails.setNoSignatureReasonId(psreasonId);
            // The PS id comes from ConfigParameters rather than the psId extra.
            psSignatureDetails.setPsId(ConfigParameters.getLpsId());
            psSignatureDetails.setReasonComments(strPsreasonText);
            psSignatureDetails.setSignature(Base64.encodeBytes(byteImagePS, 0, byteImagePS.length));
            saveSignatureDetailsRequest.setPsSignatureDetails(psSignatureDetails);

            // Each flag picks the static list held by the screen that launched this one; a flag
            // matching none leaves the card details unset on the request.
            if (flag.equalsIgnoreCase("tasks")) {
                // Setting the index to 100 pushes these flags into the final-visit branch of the
                // reply unless more than 101 visits are grouped, since 100 < size - 1 needs size
                // of at least 102.
                ConfigParameters.LastVisitarrayindexCount = 100;
                saveSignatureDetailsRequest.setDailyTimeCardDetails(TasksActivity.mVisitList);
            } else if (flag.equalsIgnoreCase("multasks")) {
                saveSignatureDetailsRequest.setDailyTimeCardDetails(MultipleTasksActivity.mVisitList);
            } else if (flag.equalsIgnoreCase("poc")) {
                ConfigParameters.LastVisitarrayindexCount = 100;
                saveSignatureDetailsRequest.setDailyTimeCardDetails(POCVerificationConditionActivity.mPocClockoutList);
            } else if (flag.equalsIgnoreCase("sche")) {
                ConfigParameters.LastVisitarrayindexCount = 100;
                saveSignatureDetailsRequest.setDailyTimeCardDetails(ScheduleAdapter.ScheduleClockoutList);
            } else if (flag.equalsIgnoreCase("vistmulgroup")) {
                saveSignatureDetailsRequest.setDailyTimeCardDetails(mVisitList);
            } else if (flag.equalsIgnoreCase("groups")) {
                saveSignatureDetailsRequest.setDailyTimeCardDetails(GroupedServicesActivity.GroupedClockoutlist);
            } else if (flag.equalsIgnoreCase("weekly")) {
                callback = WeeklyTimeCardActivity.adapterSingatureWeklyRefresh;
                ConfigParameters.LastVisitarrayindexCount = 100;
                saveSignatureDetailsRequest.setDailyTimeCardDetails(WeeklyTimeCardAdapter.mWeeklyTimeCardList);
            } else if (flag.equalsIgnoreCase("consecutiveCout")) {
                ConfigParameters.LastVisitarrayindexCount = 100;
                saveSignatureDetailsRequest.setDailyTimeCardDetails(VisitDetailsSummaryActivity.VisitDetailsList);
            }

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.saveSignatures(saveSignatureDetailsRequest, sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String successflag = jsonObject.getString("successFlag");
                                if (successflag.equalsIgnoreCase("SUCCESS")) {
                                    // Worked case: with size 3 and index 0 the test 0 < 2 holds,
                                    // so the grouped departure is posted; with index 2 it fails
                                    // and the final branch runs.
                                    if (ConfigParameters.LastVisitarrayindexCount < ConfigParameters.LastVistSummaryGroupedSize - 1) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.signatures_uploaded_successfully), Toast.LENGTH_SHORT).show();


                                        checkCoordinatesCapturedTime("grouped", ConfigParameters.getLCvisitDetailsId());

                                    } else {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.signatures_uploaded_successfully), Toast.LENGTH_SHORT).show();
                                        // Compares from while the callback was set by flag; both
                                        // hold the same extra on the online path.
                                        if (from.equalsIgnoreCase("weekly")) {
                                            if (callback != null) {
                                                callback.refresh();
                                                cancelAllTimers();
                                                finish();
                                            }
                                        } else {
                                            // The counters are reset right after this call, which
                                            // only starts the location check; the normal departure
                                            // path that follows does not read them.
                                            checkCoordinatesCapturedTime("normal", 0);

                                            ConfigParameters.LastVistSummaryGroupedSize = 0;
                                            ConfigParameters.LastVisitarrayindexCount = 0;
                                            ConfigParameters.setLastCaptureFlag(0);
                                        }
                                    }
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.signatures_are_not_uploaded), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Saves edited signatures for a weekly-red card. Reason ids are found again from the labels'
     * current text, so a label still showing the select prompt keeps the id already held, and the
     * label text itself goes up as reasonComments. dailyTimeCardId must be numeric or parseInt
     * throws before the request is sent.
     */
    private void updateSignature() {
        progressDialog = CommonUtils.showLoadingDialog(VisitDetailsSignatureActivity.this);

        SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            UpdateSignatureResponse updateSignatureDetailsRequest = new UpdateSignatureResponse();
            // Case-insensitive name match; if names repeat, the last one wins.
            for (int i = 0; i < mAddrefusedList.size(); i++) {
                if (dscSelectedReason.getText().toString().equalsIgnoreCase(mAddrefusedList.get(i).getName())) {
                    dcsreasonId = Integer.parseInt(mAddrefusedList.get(i).getId());
                }
            }
            DcsSignatureDetailsUpdate dcsSignatureDetails = new DcsSignatureDetailsUpdate();
            dcsSignatureDetails.setNoSignatureReasonId(dcsreasonId);
            dcsSignatureDetails.setReasonComments(dscSelectedReason.getText().toString());
            dcsSignatureDetails.setSignature(Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length));
            updateSignatureDetailsRequest.setDcsSignatureDetails(dcsSignatureDetails);

            for (int i = 0; i < mAddrefusedList.size(); i++) {
                if (psSelectedreason.getText().toString().equalsIgnoreCase(mAddrefusedList.get(i).getName())) {
                    psreasonId = Integer.parseInt(mAddrefusedList.get(i).getId());
                }
            }
            PsSignatureDetailsUpdate psSignatureDetails = new PsSignatureDetailsUpdate();
            psSignatureDetails.setNoSignatureReasonId(psreasonId);
            psSignatureDetails.setReasonComments(psSelectedreason.getText().toString());
            psSignatureDetails.setSignature(Base64.encodeBytes(byteImagePS, 0, byteImagePS.length));
            updateSignatureDetailsRequest.setPsSignatureDetails(psSignatureDetails);
            updateSignatureDetailsRequest.setDailyTimeCardId(Integer.parseInt(dailyTimeCardId));

            // Taken just before the call so the success branch can refresh the weekly list.
            callback = WeeklyTimeCardActivity.adapterSingatureWeklyRefresh;

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.updateDailyTimeCard(updateSignatureDetailsRequest, sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String successflag = jsonObject.getString("successFlag");
                                if (successflag.equalsIgnoreCase("SUCCESS")) {
                                    Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.signatures_uploaded_successfully), Toast.LENGTH_SHORT).show();

                                    if (callback != null) {
                                        callback.refresh();
                                        cancelAllTimers();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.signatures_are_not_uploaded), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Posts the rebuilt bulk request with both signatures filled in. The upload button is disabled
     * for the call and re-enabled at the start of both callbacks, so a second tap cannot send the
     * same request twice while it is in flight.
     */
    private void saveBulkSignatures() {
        uploadSignature.setClickable(false);
        progressDialog = CommonUtils.showLoadingDialog(VisitDetailsSignatureActivity.this);

        SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);
        if (sessionManager.getKeySessionId() != null) {

            callback = WeeklyTimeCardActivity.adapterSingatureWeklyRefresh;

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.saveBulkDailyTimeCard(dailyTimeCardRequest, sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    uploadSignature.setClickable(true);
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String successflag = jsonObject.getString("successFlag");
                                if (successflag.equalsIgnoreCase("SUCCESS")) {
                                    Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.signatures_uploaded_successfully), Toast.LENGTH_SHORT).show();

                                    if (callback != null) {
                                        callback.refresh();
                                        cancelAllTimers();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.signatures_are_not_uploaded), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    uploadSignature.setClickable(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Loads the completed visit at LastVisitarrayindexCount of the consecutive or grouped list,
     * then opens VisitDetailsSummaryActivity for it with from set to vistmulgroup and the required
     * flags getSignatureStatus just stored. When no visits come back it records a normal departure
     * instead. Each failure path decrements the index, moving it back one entry.
     */
    private void getVisitSummeryDetails() {
        // Replaced before the request so a stale list from an earlier visit is never sent if the
        // reply fails.
        mVisitList = new ArrayList<VisitdetailsResponse>();
        SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            JSONObject jsonObject = new JSONObject();
            try {
                // The consecutive list supplies the visit id and ConfigParameters the PS id; the
                // grouped list supplies both.
                if (from.equalsIgnoreCase("consecutiveCout")) {
                    jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                    jsonObject.put("psId", ConfigParameters.getLpsId());
                    jsonObject.put("visitDetailsId", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                    jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
                } else {
                    jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                    jsonObject.put("psId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                    jsonObject.put("visitDetailsId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                    jsonObject.put("languageId", ApplicationBean.getLanguageSelected());
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiService.getCompletedVists(jsonObject.toString(), sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                String jsonData = response.body().toString();
                                JSONArray jsonArray = new JSONArray(jsonData);

                                mVisitList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    VisitdetailsResponse visit = new VisitdetailsResponse();
                                    visit.setVisitDetailsId(jsonObject.getInt("visitDetailsId"));
                                    visit.setStartDateTime(jsonObject.getString("startDateTime"));
                                    visit.setEndDateTime(jsonObject.getString("endDateTime"));
                                    visit.setArrivalInfoId(jsonObject.getInt("arrivalInfoId"));
                                    visit.setDepartureInfoId(jsonObject.getInt("departureInfoId"));
                                    // A missing errandMileage falls back to the fixed string "12",
                                    // and a missing serviceType falls back to the service name.
                                    if (jsonObject.has("errandMileage"))
                                        visit.setErrandMileage(jsonObject.getString("errandMileage"));
                                    else
                                        visit.setErrandMileage("12");
                                    visit.setService(jsonObject.getString("service"));
                                    if (jsonObject.has("serviceType"))
                                        visit.setServiceType(jsonObject.getString("serviceType"));
                                    else
                                        visit.setServiceType(jsonObject.getString("service"));
                                    visit.setServiceId(jsonObject.getInt("serviceId"));
                                    // Task names and ids are optional together: if either key is
                                    // missing, both become empty.
                                    try {
                                        visit.setTaskNames(jsonObject.getString("taskNames"));
                                        visit.setTaskIds(jsonObject.getString("taskIds"));
                                    } catch (Exception e) {
                                        visit.setTaskNames("");
                                        visit.setTaskIds("");
                                    }
                                    mVisitList.add(visit);
                                }
                                if (mVisitList.size() > 0) {

                                    if (from.equalsIgnoreCase("consecutiveCout")) {
                                        // Timers stop before the next screen opens; this screen
                                        // finishes so the summary replaces it.
                                        cancelAllTimers();
                                        Intent visitDetailsSummary = new Intent(VisitDetailsSignatureActivity.this, VisitDetailsSummaryActivity.class);
                                        visitDetailsSummary.putExtra("item1", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                        visitDetailsSummary.putExtra("item2", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                        visitDetailsSummary.putExtra("from", "vistmulgroup");

                                        visitDetailsSummary.putExtra("serviceFlag", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                        visitDetailsSummary.putExtra("PsName", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                        visitDetailsSummary.putExtra("dcsflag", dcsYesflag);
                                        visitDetailsSummary.putExtra("psflag", psYesFlag);
                                        startActivity(visitDetailsSummary);
                                        finish();
                                    } else {
                                        cancelAllTimers();
                                        // Stores the visit's PS id, service code and name in
                                        // ConfigParameters for the following screens before the
                                        // summary opens.
                                        ConfigParameters.setLpsId(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsId());
                                        ConfigParameters.setServiceCode(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceCode());
                                        ConfigParameters.setServiceName(GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getServiceName());
                                        Intent visitDetailsSummary = new Intent(VisitDetailsSignatureActivity.this, VisitDetailsSummaryActivity.class);
                                        visitDetailsSummary.putExtra("item1", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                                        visitDetailsSummary.putExtra("item2", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                                        visitDetailsSummary.putExtra("from", "vistmulgroup");

                                        visitDetailsSummary.putExtra("serviceFlag", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getIsLastserviceFlag());
                                        visitDetailsSummary.putExtra("PsName", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getPsName());
                                        visitDetailsSummary.putExtra("dcsflag", dcsYesflag);
                                        visitDetailsSummary.putExtra("psflag", psYesFlag);
                                        startActivity(visitDetailsSummary);
                                        finish();
                                    }

                                } else {
                                    checkCoordinatesCapturedTime("normal", 0);
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ConfigParameters.LastVisitarrayindexCount--;
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ConfigParameters.LastVisitarrayindexCount--;
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ConfigParameters.LastVisitarrayindexCount--;
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ConfigParameters.LastVisitarrayindexCount--;
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Walks the consecutive or grouped list from LastVisitarrayindexCount, asking which signatures
     * each visit needs. A visit needing none is skipped by incrementing the index and calling
     * itself again; at the last index it records a normal departure. The first visit needing any
     * signature goes to getVisitSummeryDetails. Example: size 3, index 1, both flags "0": the
     * index becomes 2 and the request repeats; if that visit needs none too, 2 == 3 - 1 ends the
     * walk.
     */
    private void getSignatureStatus() {
        SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);

        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (from.equalsIgnoreCase("consecutiveCout")) {
                    jsonObject.put("visitDetailsId", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                    jsonObject.put("officeId", ConsecutiveClockOutActivity.mSelectedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                } else {
                    jsonObject.put("visitDetailsId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getVisitDetailsId());
                    jsonObject.put("officeId", GroupedServicesActivity.mLastGroupedList.get(ConfigParameters.LastVisitarrayindexCount).getOfficeId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sent as a JSON string holding only the visit and office ids.
            String dailyTimeCardDetailRequestJson = jsonObject.toString();

            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.getSignaturePreference(dailyTimeCardDetailRequestJson, sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                String jsonData = response.body().toString();
                                JSONObject jsonObject = new JSONObject(jsonData);
                                dcsYesflag = jsonObject.getString("dcsSignatureRequired");
                                psYesFlag = jsonObject.getString("psSignatureRequired");
                                if (dcsYesflag.equalsIgnoreCase("0") && psYesFlag.equalsIgnoreCase("0")) {
                                    if (ConfigParameters.LastVisitarrayindexCount == ConfigParameters.LastVistSummaryGroupedSize - 1) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        checkCoordinatesCapturedTime("normal", 0);
                                    } else {
                                        ConfigParameters.LastVisitarrayindexCount++;
                                        getSignatureStatus();
                                    }
                                } else {
                                    getVisitSummeryDetails();
                                }

                            } catch (Exception e) {

                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Opens a non-cancellable dialog with a fresh pad; s of 1 labels it DCS and anything else PS,
     * but only 1 and 2 store a result. Upload turns the drawing into PNG bytes, stores them in the
     * side's array and preview and resets that side's reason, since a drawing replaces a reason.
     * An empty pad keeps the dialog open with a prompt.
     */
    private void openSigntaure(int s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.pop_up_visitsignatures, null);
        builder.setView(view);
        signatureContent = (RelativeLayout) view.findViewById(R.id.act_signature_layout);
        signatureImage = (ImageView) view.findViewById(R.id.signatureImage);
        AppCompatTextView alertDialogHeadingTV = (AppCompatTextView) view.findViewById(R.id.signatureHeadingTv);
        if (s == 1) {
            alertDialogHeadingTV.setText(R.string.dcs_signature);
        } else {
            alertDialogHeadingTV.setText(R.string.ps_signature);
        }
        ImageView closeButton = (ImageView) view.findViewById(R.id.closeButton);
        TextView clearButton = (TextView) view.findViewById(R.id.clearBut);
        TextView uploadButton = (TextView) view.findViewById(R.id.tv_upload);
        LinearLayout lAbuttones = (LinearLayout) view.findViewById(R.id.buttonsLayout);

        // Each dialog button re-enables both signature layouts, undoing the setClickable(false)
        // done before opening.
        closeButton.setOnClickListener(view1 -> {
            alertDialog.dismiss();
            pssignaturelayout.setClickable(true);
            dscsignaturelayout.setClickable(true);
        });
        // Clear empties the pad but leaves the dialog open for another attempt.
        clearButton.setOnClickListener(view1 -> {
            pssignaturelayout.setClickable(true);
            dscsignaturelayout.setClickable(true);
            dcsLayout.setClickable(true);
            signature.clearSignature();
        });
        uploadButton.setOnClickListener(view12 -> {
            pssignaturelayout.setClickable(true);
            dscsignaturelayout.setClickable(true);
            dcsLayout.setClickable(true);
            if (s == 1) {
                // null means nothing was drawn; the previous DCS image and reason stay untouched
                // in that case.
                signatureByte = getSignatureData();
                if (signatureByte != null) {
                    byteImageDCS = signatureByte;
                    Log.d("ByteImage -- ", byteImageDCS.length + "");
                    dcssignature.setImageBitmap(BitmapFactory.decodeByteArray(signatureByte, 0, signatureByte.length));
                    alertDialog.dismiss();
                    dcssignature.setVisibility(View.VISIBLE);
                    dcstap.setVisibility(View.GONE);
                    dscSelectedReason.setText(R.string.select_reason);
                    dcsreasonId = 0;
                    strDcsresonText = "";
                } else {
                    Toast.makeText(this, getString(R.string.please_provide_your_signature), Toast.LENGTH_SHORT).show();
                }
            } else if (s == 2) {
                signatureByte = getSignatureData();
                if (signatureByte != null) {
                    byteImagePS = signatureByte;
                    pssignature.setImageBitmap(BitmapFactory.decodeByteArray(signatureByte, 0, signatureByte.length));
                    pssignature.setVisibility(View.VISIBLE);
                    pstap.setVisibility(View.GONE);
                    alertDialog.dismiss();
                    psSelectedreason.setText(R.string.select_reason);
                    psreasonId = 0;
                    strPsreasonText = "";
                } else {
                    Toast.makeText(this, getString(R.string.please_provide_your_signature), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // A zero-length byteImage turns the dialog into a read-only view: the stored image is
        // shown and the clear and upload buttons are hidden.
        if (byteImage.length == 0) {


            signatureImage.setVisibility(View.VISIBLE);
            signatureImage.setImageBitmap(BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length));
            if (s == 1) {
                dcssignature.setImageBitmap(BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length));
            } else {
                pssignature.setImageBitmap(BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length));
            }
            signatureContent.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            lAbuttones.setVisibility(View.GONE);
        } else {
            signatureImage.setVisibility(View.GONE);
            signatureContent.setVisibility(View.VISIBLE);
        }
        // The pad fills signatureContent; because getSignatureData draws that container, the saved
        // image is the container with the strokes on top.
        signature = new Signature(this, null);
        signatureContent.addView(signature, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        signatureView = signatureContent;
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show(); // Show the dialog first

// Set the initial width of the dialog
        adjustDialogWidth(alertDialog);

// In landscape, set the dialog width again
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                // The cast truncates: a 1080-pixel-wide screen gives 1058 px (1058.4 truncated).
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int dialogWidth = (int) (screenWidth * 0.98); // Set the dialog width to 98% of the screen width
                layoutParams.width = dialogWidth;
                window.setAttributes(layoutParams);
            }
        }


    }

    /**
     * Free-hand pad. Touches extend one Path drawn as a 5-pixel, round-joined black stroke on a
     * transparent background. isSignature turns true on any move or lift, so even a tap counts as
     * signed because ACTION_UP adds a point.
     */
    public class Signature extends View {


        public Signature(Context context, AttributeSet attrs) {
            super(context, attrs);
            setupPaint();
            setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The whole path is redrawn on every invalidate; nothing is cached between frames.
            canvas.drawPath(path, paint);
        }


        private final Paint paint = new Paint();


        private float scaleX = 1f;
        private float scaleY = 1f;
        private static final float BASE_STROKE_WIDTH = 5f;

        private final float strokeWidth = BASE_STROKE_WIDTH;

        private void setupPaint() {


            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);


        }

        Bitmap bitmap;
        private final Path path = new Path();

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();


            // ACTION_MOVE falls through to ACTION_UP, so both add a segment to the touch point.
            // Returning true on ACTION_DOWN is what makes the view receive the rest of the
            // gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(eventX, eventY);
                    return true;

                case MotionEvent.ACTION_MOVE:

                case MotionEvent.ACTION_UP:
                    path.lineTo(eventX, eventY);
                    isSignature = true;
                    break;

                // Other actions, such as CANCEL, are not consumed and leave the path unchanged.
                default:
                    return false;
            }


            invalidate();


            return true;
        }

        /**
         * Rescales the drawn path when the pad resizes, for example on rotation: going from
         * 1000×400 to 2000×400 gives scaleX 2 and scaleY 1, so strokes stretch sideways. The first
         * layout has zero old sizes and is skipped, which also avoids dividing by zero.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Only apply scaling if the size has actually changed
            if (oldw > 0 && oldh > 0) {
                scaleX = (float) w / oldw;
                scaleY = (float) h / oldh;

                // Scale the existing path instead of clearing it
                Matrix matrix = getScalingMatrix(scaleX, scaleY);
                path.transform(matrix);
            }
        }

        private Matrix getScalingMatrix(float scaleX, float scaleY) {
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            return matrix;
        }


        boolean isSignature = false;

        /**
         * Returns PNG bytes of v drawn at parentView's size, or null when nothing was drawn. The
         * bitmap is reused unless parentView's size changed. parentView must already be laid out
         * with a non-zero size, since createBitmap rejects a zero width or height. PNG is
         * lossless, so the quality of 90 has no effect.
         */
        public byte[] saveSignature(View v, LinearLayout parentView) {
            byte[] signatureData = null;
            if (isSignature) {
                if (bitmap == null || bitmap.getWidth() != parentView.getWidth() || bitmap.getHeight() != parentView.getHeight())
                    bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(bitmap));
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {

                    // Converting Bitmap To Byte Array
                    Bitmap bitmap = this.bitmap;
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
                    signatureData = byteArrayOutputStream.toByteArray();

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            return signatureData;
        }

        /**
         * Resets the stroke and the signed flag together, so a later save returns null until the
         * user draws again.
         */
        public void clearSignature() {
            path.reset();
            isSignature = false;
            invalidate();
        }
    }

    /**
     * Sizes the bitmap by dscsignaturelayout for either side and draws signatureView into it.
     */
    public byte[] getSignatureData() {
        return signature.saveSignature(signatureView, dscsignaturelayout);
    }

    /**
     * Fetches the no-signature reasons, fills refusedList then mAddrefusedList, and builds a
     * picker. The reply first hands off to getDailyTimeCardSignatures for weekly cards, which
     * closes the loading dialog later; other flags close it at once. Both lists are created before
     * the call, so on any error they stay empty and a reason tap shows the noData sheet.
     */
    private void getReasons() {
        progressDialog = CommonUtils.showLoadingDialog(VisitDetailsSignatureActivity.this);
        refusedList = new ArrayList<>();
        mAddrefusedList = new ArrayList<>();
        SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.getResonsNOSignature(sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Runs for every reply, success or not, so a weekly card still loads its
                    // stored signatures when the reasons fail.
                    if (flag.equalsIgnoreCase("weeklyRed") || flag.equalsIgnoreCase("weeklyGreen")) {
                        getDailyTimeCardSignatures();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                JSONArray jsonArray = new JSONArray(response.body().toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    TasksRefusedResponse pocClockOut = new TasksRefusedResponse();
                                    pocClockOut.setName(jsonObject.getString("reason"));
                                    pocClockOut.setId(jsonObject.getString("id"));
                                    refusedList.add(pocClockOut);
                                }
                                // The copy creates new objects with the same name and id and keeps
                                // the server order.
                                for (int i = 0; i < refusedList.size(); i++) {
                                    TasksRefusedResponse tasksRefused = new TasksRefusedResponse();
                                    tasksRefused.setName(refusedList.get(i).getName());
                                    tasksRefused.setId(refusedList.get(i).getId());
                                    mAddrefusedList.add(i, tasksRefused);
                                }


                                reasonSpinner = new ReasonSpinner(VisitDetailsSignatureActivity.this, mAddrefusedList, selectable, 1);


                            } catch (Exception e) {

                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }

    /**
     * Stops all timers, wipes the stored session through the shared SessionManager.editor, opens
     * login, sets NavigationActivity.sessionExpired and closes this screen.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent i = new Intent(VisitDetailsSignatureActivity.this, LoginActivity.class);
        startActivity(i);
        NavigationActivity.sessionExpired = true;
        finish();
    }

    /**
     * Shows a bottom sheet whose message is picked from errorMsg, then closes any loading dialog
     * so a validation stop never leaves the spinner up.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog alertDialog = new BottomSheetDialog(this);
        AppCompatTextView txt_alert = (AppCompatTextView) view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("noData")) {
            txt_alert.setText(R.string.data_unavailable);
        } else if (errorMsg.equalsIgnoreCase("dcsNoSigreason")) {
            txt_alert.setText(R.string.select_reason_for_dcs_signature);
        } else if (errorMsg.equalsIgnoreCase("dcsNoSig")) {
            txt_alert.setText(R.string.please_provide_dcs_signature_to_upload);
        } else if (errorMsg.equalsIgnoreCase("PsNoSigreason")) {
            txt_alert.setText(R.string.select_reason_for_ps_signature);
        } else if (errorMsg.equalsIgnoreCase("PsNoSig")) {
            txt_alert.setText(R.string.please_provide_ps_signature_to_upload);
        } else if (errorMsg.equalsIgnoreCase("DcsNoSignNoReason")) {
            txt_alert.setText(R.string.please_provide_dcs_signature_or_reason_to_upload);
        } else if (errorMsg.equalsIgnoreCase("PsNoSignNoReason")) {
            txt_alert.setText(R.string.please_provide_ps_signature_or_reason_to_upload);
        }
        AppCompatTextView ok = (AppCompatTextView) view.findViewById(R.id.okayTv);
        ok.setOnClickListener(view12 -> alertDialog.dismiss());
        alertDialog.setContentView(view);
        alertDialog.show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Offline counterpart of getReasons: it fills both lists from the reasons_for_no_signature
     * table when that table exists and holds rows. Otherwise errorMsg becomes NoSitesFound, which
     * matches no case in showBottomSheetDialogForValidation, so the sheet keeps its layout text.
     */
    private void getReasonsFromOffline() {
        refusedList = new ArrayList<>();
        mAddrefusedList = new ArrayList<>();
        db.open();
        if (db.isTableExists("reasons_for_no_signature", true)) {
            db.open();
            if ((int) db.getRowCountInTable("reasons_for_no_signature") > 0) {
                db.open();
                offlineReasonsForNoSignaturesList = db.getOfflineReasonsForNoSignatures();
                for (int i = 0; i < offlineReasonsForNoSignaturesList.size(); i++) {
                    OfflineReasonsForNoSignatures offlineReasonsForNoSignatures = offlineReasonsForNoSignaturesList.get(i);

                    TasksRefusedResponse tasksRefused = new TasksRefusedResponse();
                    tasksRefused.setName(offlineReasonsForNoSignatures.getReason());
                    tasksRefused.setId(offlineReasonsForNoSignatures.getId());
                    refusedList.add(tasksRefused);
                }
                for (int i = 0; i < refusedList.size(); i++) {
                    TasksRefusedResponse tasksRefused = new TasksRefusedResponse();
                    tasksRefused.setName(refusedList.get(i).getName());
                    tasksRefused.setId(refusedList.get(i).getId());
                    mAddrefusedList.add(i, tasksRefused);
                }

                reasonSpinner = new ReasonSpinner(VisitDetailsSignatureActivity.this, mAddrefusedList, selectable, 1);

            } else {
                errorMsg = "NoSitesFound";
                showBottomSheetDialogForValidation();
            }
        } else {
            errorMsg = "NoSitesFound";
            showBottomSheetDialogForValidation();
        }
    }

    /**
     * Stores the chosen signatures and reason ids under offlineVisitDetailsId together with a
     * timestamp, the current coordinates, the geocoded address and the progress notes, then shows
     * a confirmation popup whose OK opens NextTransactionActivity. Coordinates of 0.0 are stored
     * as they are when no fix has arrived.
     */
    private void uploadSignaturesOffline() {

        // Resolve the current coordinates to an address
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        double deviceLatitude = latitude;
        double deviceLongitude = longitude;
        try {
            List<Address> addresses = geocoder.getFromLocation(deviceLatitude, deviceLongitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (String.valueOf(deviceLatitude) != null && String.valueOf(deviceLongitude) != null) {
                    Address address = addresses.get(0);
                    StringBuilder strAddress = new StringBuilder();

                    // getMaxAddressLineIndex is inclusive, hence <=, and returns -1 when there are
                    // no lines, which leaves the text empty.
                    for (int idx = 0; idx <= address.getMaxAddressLineIndex(); idx++)
                        strAddress.append(address.getAddressLine(idx)).append("\n");
                    this.address = strAddress.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // One instant formatted three ways under Locale.US: the full 12-hour date-time for the
        // record, and separate date and time, such as 02:15 PM, for the popup.
        Date nowDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        String date = df.format(nowDate);
        SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String dateOnly = df1.format(nowDate);
        SimpleDateFormat df3 = new SimpleDateFormat("hh:mm a", Locale.US);
        String timeOnly = df3.format(nowDate);
        db.open();
        db.updateRecordForUploadOfflineDataSignatures(offlineVisitDetailsId + "", psSignatureBase64Offline, psReasonIdOffline, dcsSignatureBase64Offline, dcsReasonIdOffline, date, address, latitude + "", longitude + "", offlineProgressNotes);
        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.signatures_uploaded_successfully), Toast.LENGTH_SHORT).show();
        offlineUpdatedDeparturePopUp(dateOnly, timeOnly);

    }

    /**
     * Confirmation popup; it cannot be dismissed by outside touch or back, so OK is the only way
     * on to NextTransactionActivity.
     */
    private void offlineUpdatedDeparturePopUp(String date, String time) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VisitDetailsSignatureActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        alertDialogBuilder.setView(dialogView);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        AppCompatTextView tv_locationTime = dialogView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView tv_heaDDER = dialogView.findViewById(R.id.headingTv);
        AppCompatTextView tv_time = dialogView.findViewById(R.id.timeSlotTv);
        AppCompatTextView tv_Location = dialogView.findViewById(R.id.locationTv);
        AppCompatTextView tv_ok = dialogView.findViewById(R.id.OkTv);

        tv_heaDDER.setText(R.string.clock_out_updated_successfully_at);
        tv_time.setText(date);
        tv_locationTime.setVisibility(View.VISIBLE);
        tv_locationTime.setText(time);


        tv_Location.setVisibility(View.GONE);

        tv_ok.setOnClickListener(view -> {
            alertDialog.dismiss();
            Intent nextTransaction = new Intent(getApplicationContext(), NextTransactionActivity.class);
            startActivity(nextTransaction);
        });
    }

    /**
     * The first call after onResume only clears IS_FIRST_TIME, because registering for the sticky
     * connectivity broadcast delivers the current state at once. After that, gaining a connection
     * when the screen started offline offers a switch back in automatic offline mode, losing it
     * when the screen started online shows the OFF popup and switches the session to automatic
     * offline, and a return to the starting state closes any open popup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    // getOfflineModeType returns a map; the value is compared only on the offline
                    // branches below.
                    String offlineTypeMode = mSessionManager.getOfflineModeType().get("offlineModeType");
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing()) {
                            if (mode.equalsIgnoreCase("Offline") && offlineTypeMode.equalsIgnoreCase("Automatic")) {
                                internetConnectivityPopUp("ON");
                            }
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineTypeMode.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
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
                        if (!internetDialog.isShowing()) {
                            // Tests the mode read at onCreate, so the switch to offline is written
                            // to the session only once per screen.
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
     * Builds the connectivity popup. ON shows both buttons; OK then writes Online mode. For either
     * status OK wipes the session and opens login, while continue only closes the popup.
     */
    private void internetConnectivityPopUp(final String status) {
        internetBuilder = new android.app.AlertDialog.Builder(VisitDetailsSignatureActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(dialogView);
        internetDialog = internetBuilder.create();
        // show throws BadTokenException when the window is no longer valid; the exception is
        // ignored and the listeners are still attached.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException exception) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView internetDialogOkTV = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        AppCompatTextView internetDialogCorrectTV = (AppCompatTextView) dialogView.findViewById(R.id.continueTv);
        AppCompatTextView internetDialogHeadingTV = (AppCompatTextView) dialogView.findViewById(R.id.tv_cpopup_heading);
        if (status.equalsIgnoreCase("ON")) {
            internetDialogHeadingTV.setText(R.string.internet_connection_turned_on);
            internetDialogCorrectTV.setVisibility(View.VISIBLE);
        } else {
            internetDialogCorrectTV.setVisibility(View.GONE);
            internetDialogHeadingTV.setText(R.string.internet_connection_turned_off);
        }
        internetDialogOkTV.setOnClickListener(view -> {
            if (status.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });
        internetDialogCorrectTV.setOnClickListener(view -> internetDialog.dismiss());
    }

    /**
     * Delegates to CheckConnectivity with the application context, so the check does not hold a
     * reference to this activity.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity mCon = new CheckConnectivity();
        return mCon.checkNow(getApplicationContext());
    }


    boolean sessionTimedOut = false;

    /**
     * Ends the session before asking: timers stop, the stored session is wiped and sessionTimedOut
     * blocks any restart of the timer, so OK only has to open login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(VisitDetailsSignatureActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        alertDialogBuilder.setView(dialogView);
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException exception) {

        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView alertDialogOkTV = (AppCompatTextView) dialogView.findViewById(R.id.okTv);
        alertDialogOkTV.setOnClickListener(view -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Compares the package of the top task's top activity with this app's; a different package
     * means the app went to the background. An empty task list gives false.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each touch or key restarts the full countdown, so with 900 seconds the timeout falls 900
     * seconds after the last touch; once timed out or expired the timer stays stopped.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        signaturesTimer.cancel();
        if (!sessionTimedOut && !sessionExpired)
            signaturesTimer.start();

    }

    /**
     * Restarts the timer, drops any background timeout posted by startHandler, sets IS_FIRST_TIME
     * so the first connectivity callback is ignored, and registers the receiver that onPause
     * unregisters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            signaturesTimer.start();
        }

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * If the app went to the background, startHandler schedules a session end after sessionTime
     * seconds. The receiver registered in onResume is unregistered here so each register has
     * exactly one matching unregister.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!sessionTimedOut && !sessionExpired)
            signaturesTimer.start();
        if (!sessionTimedOut && !sessionExpired) {
            boolean applicationBroughtToBackground = isApplicationBroughtToBackground();
            if (applicationBroughtToBackground) {
                startHandler();
            }
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

    }

    /**
     * Posts one delayed session end using sessionTime as it stands at posting; onResume removes it
     * when the user comes back first. The value re-read inside run affects only later posts.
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
        }, sessionTime * 1000L);
    }

    //update departure Info

    private void updateDepartureInfo() {

        // Reverse-geocodes the current fix, then posts the departure for visitid with
        // departureInfoId 0 and the coordinates. A reply without successMsg opens the next screen
        // directly; a non-empty one goes to the popup with type normal.
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        double deviceLatitude = latitude;
        double deviceLongitude = longitude;
        try {
            List<Address> addresses = geocoder.getFromLocation(deviceLatitude, deviceLongitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (String.valueOf(deviceLatitude) != null && String.valueOf(deviceLongitude) != null) {
                    Address address = addresses.get(0);
                    StringBuilder strAddress = new StringBuilder();

                    for (int idx = 0; idx <= address.getMaxAddressLineIndex(); idx++) {
                        strAddress.append(address.getAddressLine(idx));
                        strAddress.append("\n");
                    }

                    this.address = strAddress.toString();

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The loading dialog opens after geocoding, so the geocoder call itself runs without a
        // spinner.
        progressDialog = CommonUtils.showLoadingDialog(VisitDetailsSignatureActivity.this);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        JSONObject clockInObject = new JSONObject();
        try {
            clockInObject.put("dcsId", mSessionManager.getKeyDcsId());
            clockInObject.put("visitDetailsId", visitid);
            clockInObject.put("departureInfoId", 0);
            clockInObject.put("address", this.address);
            clockInObject.put("latitude", this.latitude);
            clockInObject.put("longitude", this.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        apiService.updateDepartureInfo(clockInObject.toString(), mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        String deptInfoData = response.body().toString();
                        JSONObject jsonObject = new JSONObject(deptInfoData);
                        if (jsonObject.has("successMsg")) {
                            String successMsg = jsonObject.getString("successMsg");
                            // An empty success message goes straight to the open-shift check (a
                            // visit with no client, such as a consecutive run's, straight to the
                            // next screen). A non-empty one must end in a 20-character date-time
                            // for the popup.
                            if (successMsg.equalsIgnoreCase("")) {
                                cancelAllTimers();
                                if (psId != 0) {
                                    isSubscribedForOpenShift();
                                } else {
                                    Intent nexttransaction = new Intent(VisitDetailsSignatureActivity.this, NextTransactionActivity.class);
                                    startActivity(nexttransaction);
                                }
                            } else {
                                showUpdatedDeparturePopup(successMsg, "normal");
                            }

                        } else {
                            cancelAllTimers();
                            Intent nexttransaction = new Intent(VisitDetailsSignatureActivity.this, NextTransactionActivity.class);
                            startActivity(nexttransaction);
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

    /**
     * Same departure post for a given visit id. An empty or missing successMsg ends at
     * NextTransactionActivity; a non-empty one shows the popup with type grouped, whose OK
     * continues the walk through getSignatureStatus.
     */
    private void updateDepartureInfoGrouped(int visitDetailsId) {

        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
        double deviceLatitude = latitude;
        double deviceLongitude = longitude;
        try {
            List<Address> addresses = geocoder.getFromLocation(deviceLatitude, deviceLongitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (String.valueOf(deviceLatitude) != null && String.valueOf(deviceLongitude) != null) {
                    Address address = addresses.get(0);
                    StringBuilder strAddress = new StringBuilder();

                    for (int idx = 0; idx <= address.getMaxAddressLineIndex(); idx++)
                        strAddress.append(address.getAddressLine(idx)).append("\n");
                    this.address = strAddress.toString();

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        progressDialog = CommonUtils.showLoadingDialog(VisitDetailsSignatureActivity.this);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        JSONObject clockInObject = new JSONObject();
        try {
            clockInObject.put("dcsId", mSessionManager.getKeyDcsId());
            clockInObject.put("visitDetailsId", visitDetailsId);
            clockInObject.put("departureInfoId", 0);
            clockInObject.put("address", this.address);
            clockInObject.put("latitude", this.latitude);
            clockInObject.put("longitude", this.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        apiService.updateDepartureInfo(clockInObject.toString(), mSessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        String deptInfoData = response.body().toString();
                        JSONObject jsonObject = new JSONObject(deptInfoData);
                        if (jsonObject.has("successMsg")) {
                            String successMsg = jsonObject.getString("successMsg");
                            if (successMsg.equalsIgnoreCase("")) {
                                cancelAllTimers();
                                Intent nexttransaction = new Intent(VisitDetailsSignatureActivity.this, NextTransactionActivity.class);
                                startActivity(nexttransaction);
                            } else {
                                showUpdatedDeparturePopup(successMsg, "grouped");
                            }

                        } else {
                            cancelAllTimers();
                            Intent nexttransaction = new Intent(VisitDetailsSignatureActivity.this, NextTransactionActivity.class);
                            startActivity(nexttransaction);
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

    /**
     * Shows the departure result with its date and time on separate lines; OK either continues a
     * grouped walk or, for normal posts, runs the open-shift check when psId is set.
     */
    private void showUpdatedDeparturePopup(String message, final String successFlag) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(VisitDetailsSignatureActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_scheduled, null);
        alertDialogBuilder.setView(dialogView);
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView tv_locationTime = dialogView.findViewById(R.id.timeSlot2Tv);
        AppCompatTextView tv_heaDDER = dialogView.findViewById(R.id.headingTv);
        AppCompatTextView tv_time = dialogView.findViewById(R.id.timeSlotTv);
        AppCompatTextView tv_Location = dialogView.findViewById(R.id.locationTv);
        tv_Location.setVisibility(View.GONE);
        AppCompatTextView tv_ok = dialogView.findViewById(R.id.OkTv);

        // The last 20 characters of the message are taken as the date-time, the first 11 of those
        // as the date and the last 9 as the time; the heading is whatever comes before them. A
        // message shorter than 20 characters skips this split and is shown whole as the heading.
        if (message.length() >= 20) {
            // Example: in a 45-character message, characters 25 to 44 are the date-time, 25 to 35
            // the date, 36 to 44 the time, and 0 to 24 the heading.
            String getDateTime = message.substring(message.length() - 20);
            String getDate = getDateTime.substring(0, 11);
            String getTime = getDateTime.substring(getDateTime.length() - 9);
            tv_time.setText(getDate);
            tv_locationTime.setVisibility(View.VISIBLE);
            tv_locationTime.setText(getTime);
            tv_heaDDER.setText(message.substring(0, message.length() - 20));
        } else {
            tv_heaDDER.setText(message);
        }

        tv_ok.setOnClickListener(view -> {
            alertDialog.dismiss();
            if (successFlag.equalsIgnoreCase("grouped")) {
                // More grouped visits remain while the index is below size - 1: with size 3 and
                // index 1 the walk moves to index 2; at index 2 it ends and the counters and
                // capture flag go back to 0.
                if (ConfigParameters.LastVisitarrayindexCount < ConfigParameters.LastVistSummaryGroupedSize - 1) {
                    ConfigParameters.LastVisitarrayindexCount++;
                    getSignatureStatus();
                } else {
                    cancelAllTimers();
                    Intent nexttrans = new Intent(VisitDetailsSignatureActivity.this, NextTransactionActivity.class);
                    startActivity(nexttrans);
                    ConfigParameters.LastVistSummaryGroupedSize = 0;
                    ConfigParameters.LastVisitarrayindexCount = 0;
                    ConfigParameters.setLastCaptureFlag(0);
                }
            } else {
                cancelAllTimers();
                if (psId != 0) {
                    isSubscribedForOpenShift();
                } else {
                    Intent nexttrans = new Intent(VisitDetailsSignatureActivity.this, NextTransactionActivity.class);
                    startActivity(nexttrans);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Registered in onStart for PROVIDERS_CHANGED_ACTION and unregistered in onStop; it passes on
     * only whether the GPS provider is enabled.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(gpsEnabled);
        }
    }

    /**
     * Each start reconnects the API client and registers the GPS receiver that onStop unregisters;
     * the settings check runs only while no GPS-off report has set gpsDialogShown.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        if (!gpsDialogShown) {
            checkGPS();
        }
    }

    /**
     * Disconnects only when connected, so an earlier failed connect does not matter here.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Removes the pending recheck so checkCoordinatesCapturedTime does not run after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        handlerForRunningLocation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts the departure only with a recent fix. Both times use the same pattern, so the current
     * time round-trips through format and parse and loses its milliseconds. Example with a limit
     * of 300 s: a fix at 02:10:00 PM checked at 02:16:00 PM is 360 s old, so a new fix is
     * requested; a fix at 02:16:05 PM checked at 02:16:07 PM is 2 s old and the departure goes
     * out.
     */
    private void checkCoordinatesCapturedTime(String type, int visitId) {
        String currentTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        // If trackedDateTime is still empty because no location fix has arrived, parsing throws.
        // The catch below then requests a new fix and shows a message, and no departure update is
        // sent on that call.
        try {
            Date trackedTime = simpleDateFormat.parse(trackedDateTime);
            Date currentTime1 = simpleDateFormat.parse(currentTime);
            long difference = currentTime1.getTime() - trackedTime.getTime();
            difference = TimeUnit.MILLISECONDS.toSeconds(difference);

            // The stored limit must be numeric; parseInt throws otherwise, and the catch below
            // treats that like a missing fix.
            if (mSessionManager != null && mSessionManager.getKeyCoordinatesCheckTime() != null)
                sessionCoordinatesCheckTime = Integer.parseInt(mSessionManager.getKeyCoordinatesCheckTime());
            else
                sessionCoordinatesCheckTime = Constants.sessionCoordinatesCheckTime;
            // The fix is stale once it is older than the configured number of seconds, or 300 by
            // default. In that case a new fix is requested and the check repeats every 7000 ms
            // until a fix is fresh enough or the wait is cancelled. Only a fresh fix lets the
            // departure be posted.
            if (difference > sessionCoordinatesCheckTime) {
                dialog.setTitle(getString(R.string.please_wait));
                dialog.setMessage(getString(R.string.re_capturing_coordinates));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(d -> handlerForRunningLocation.removeCallbacksAndMessages(null));
                dialog.show();

                requestCurrentLocation();

                // It keeps firing every 7 s until requestCurrentLocation refreshes trackedDateTime
                // or the dialog is cancelled.
                handlerForRunningLocation.postDelayed(() -> checkCoordinatesCapturedTime(type, visitId), 7000);

            } else {
                if (handlerForRunningLocation != null)
                    handlerForRunningLocation.removeCallbacksAndMessages(null);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // normal uses visitid from the extras; any other type uses the visitId argument.
                if (type.equalsIgnoreCase("normal")) {
                    updateDepartureInfo();
                } else {
                    updateDepartureInfoGrouped(visitId);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            requestCurrentLocation();
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only on GPS turning off and only once per screen, since gpsDialogShown stays true
     * afterwards.
     */
    private void onGpsStatusChanged(boolean isEnabled) {
        if (!isEnabled) {
            if (!gpsDialogShown) {
                gpsDialogShown = true;
                checkGPS();
            }
        }
    }

    /**
     * Asks Play services whether the current settings meet a high-accuracy request at a 10-second
     * interval, fastest 5 seconds. When the user can change them, the system dialog is launched
     * with request code 1; when no change is possible nothing happens.
     */
    private void checkGPS() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            com.google.android.gms.common.api.Status status = result1.getStatus();
            LocationSettingsStates state = result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    break;

                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    try {
                        status.startResolutionForResult(VisitDetailsSignatureActivity.this, 1);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                    break;

                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                    break;
            }
        });
    }

    /**
     * Stops each static inactivity timer the listed screens keep, this one included, so the next
     * screen's timer is the only one running. The null checks cover screens that have not created
     * their timer.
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
        if (AlertsFragment.alertsTimer != null)
            AlertsFragment.alertsTimer.cancel();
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
     * Asks whether the user may take open shifts and is subscribed to this PS and service. With
     * privilege "1" and either subscribed flag "0", it opens SubscriberToShiftsActivity with the
     * PS and service details; every other successful reply opens NextTransactionActivity. A failed
     * call only closes the loading dialog and leaves the user here.
     */
    private void isSubscribedForOpenShift() {
        SessionManager sessionManager = new SessionManager(VisitDetailsSignatureActivity.this);
        if (sessionManager.getKeySessionId() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dcsId", sessionManager.getKeyDcsId());
                jsonObject.put("psId", psId);
                jsonObject.put("serviceId", serviceId);
                jsonObject.put("officeId", officeid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            progressDialog = CommonUtils.showLoadingDialog(VisitDetailsSignatureActivity.this);
            ApiService apiService = ServiceGenerator.createService(ApiService.class);
            apiService.isSubscribedForOpenShift(jsonObject.toString(), sessionManager.getKeySessionId()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.code() == 200) {
                            try {
                                String jsonData = response.body().toString();
                                JSONObject jsonObject = new JSONObject(jsonData);
                                serviceTypeSubscribedFlag = jsonObject.getString("serviceTypeSubscribedFlag");
                                psSubscribedFlag = jsonObject.getString("psSubscribedFlag");
                                openShiftPrivilegeFlag = jsonObject.getString("openShiftPrivilegeFlag");
                                if (openShiftPrivilegeFlag.equalsIgnoreCase("1")) {

                                    if (serviceTypeSubscribedFlag.equalsIgnoreCase("0") || psSubscribedFlag.equalsIgnoreCase("0")) {
                                        Intent subscribeShift = new Intent(getApplicationContext(), SubscriberToShiftsActivity.class);
                                        subscribeShift.putExtra("psId", psId);
                                        subscribeShift.putExtra("psName", psName);
                                        subscribeShift.putExtra("serviceName", ConfigParameters.getServiceName());
                                        subscribeShift.putExtra("serviceId", serviceId);
                                        subscribeShift.putExtra("officeId", officeid);
                                        subscribeShift.putExtra("serviceTypeSubscribedFlag", serviceTypeSubscribedFlag);
                                        subscribeShift.putExtra("psSubscribedFlag", psSubscribedFlag);
                                        startActivity(subscribeShift);
                                    } else {
                                        Intent nexttransaction = new Intent(VisitDetailsSignatureActivity.this, NextTransactionActivity.class);
                                        startActivity(nexttransaction);
                                    }
                                } else {
                                    Intent nexttransaction = new Intent(VisitDetailsSignatureActivity.this, NextTransactionActivity.class);
                                    startActivity(nexttransaction);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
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
            Toast.makeText(VisitDetailsSignatureActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Called for configuration changes the activity declares it handles, in which case the
     * activity is not recreated, so the open pad dialog is resized here and keeps its drawing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Adjust dialog width if it is currently showing
        if (alertDialog != null && alertDialog.isShowing()) {
            adjustDialogWidth(alertDialog);
        }

        // Adjust the signature image size
        if (alertDialog != null && alertDialog.isShowing() &&
                (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                        newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            adjustSignatureImageSize();
        }

        // Redraw the signatureContent RelativeLayout if it's not null
        if (signatureContent != null) {
            signatureContent.invalidate(); // Force redraw
        }
    }

    /**
     * Fits byteImage into signatureContent keeping its aspect ratio: full width first, then full
     * height if too tall. Example: a 600×200 image in a 900×250 container has ratio 3; width 900
     * gives height 300, over 250, so the height becomes 250 and the width 750. Bytes that decode
     * to no bitmap leave the size unchanged.
     */
    private void adjustSignatureImageSize() {
        if (signatureImage != null) {
            ViewGroup.LayoutParams layoutParams = signatureImage.getLayoutParams();
            int parentWidth = signatureContent.getWidth();
            int parentHeight = signatureContent.getHeight();

            // Get the original size of the image from the byte array
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
            if (originalBitmap != null) {
                float aspectRatio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
                float imageWidth = parentWidth;
                float imageHeight = imageWidth / aspectRatio;

                // Ensure the image fits within the parent dimensions
                if (imageHeight > parentHeight) {
                    imageHeight = parentHeight;
                    imageWidth = imageHeight * aspectRatio;
                }

                layoutParams.width = (int) imageWidth;
                layoutParams.height = (int) imageHeight;
                signatureImage.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the dialog to 98% of the current screen width in either orientation; the cast truncates
     * the fraction.
     */
    private void adjustDialogWidth(AlertDialog dialog) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int orientation = getResources().getConfiguration().orientation;

                // Set dialog width dynamically based on screen width
                int dialogWidth = (int) (screenWidth * 0.98);
                layoutParams.width = dialogWidth;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * Forces font scale 1 and recomputes scaledDensity from density, so sp text sizes ignore the
     * user's font-size setting for this context.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Requests one high-accuracy fix. On success it stores latitude, longitude and the fix time in
     * trackedDateTime, which checkCoordinatesCapturedTime reads. Without fine-location permission
     * it only logs, and trackedDateTime keeps its previous value.
     */
    private void requestCurrentLocation() {
        Log.d("TAG", "requestCurrentLocation()");

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted
            int currentPriority = LocationRequest.PRIORITY_HIGH_ACCURACY;
            CancellationToken cancellationToken = cancellationTokenSource.getToken();

            fusedLocationClient.getCurrentLocation(currentPriority, cancellationToken).addOnCompleteListener(task -> {
                String result;
                if (task.isSuccessful() && task.getResult() != null) {
                    Location location = task.getResult();
                    Log.d("Accuracy -- ", location.getAccuracy() + "");
                    result = "Location (success): " + location.getLatitude() + ", " + location.getLongitude();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Same pattern checkCoordinatesCapturedTime parses; the two must stay
                    // identical or every check falls into its catch.
                    trackedDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            StringBuilder strAddress = new StringBuilder();

                            for (int idx = 0; idx <= address.getMaxAddressLineIndex(); idx++)
                                strAddress.append(address.getAddressLine(idx)).append("\n");

                            strAddress.toString();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed or empty result only logs; latitude, longitude and trackedDateTime
                    // keep their previous values.
                    Exception exception = task.getException();
                    result = "Exception thrown: " + exception;
                }
                Log.d("TAG", "getCurrentLocation() result: " + result);
            });
        } else {
            // Permission is not granted
            Log.d("TAG", "Request fine location permission.");
        }
    }
}
