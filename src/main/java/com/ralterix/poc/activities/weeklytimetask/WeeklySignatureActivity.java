/*
 * Collects the weekly time card sign-off for the DCS and PS sides, each either a hand-drawn
 * signature or a reason picked from a server list, and uploads both with the week's visit details.
 * onCreate reads the extras, wires the views and calls getReasons unless
 * WeeklyTimeCardActivity.alreadySigned makes the screen read-only. openSigntaure hosts a Signature
 * view whose touch path getSignatureData renders to PNG bytes for byteImageDCS or byteImagePS. The
 * upload button validates each side, clears whichever of signature or reason goes unused, and
 * calls saveSignature, which opens QuestionsActivity on success. A static CountDownTimer and a
 * delayed Handler end the session, and cancelAllTimers stops the static timers of many screens.
 */
package com.ralterix.poc.activities.weeklytimetask;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import androidx.core.content.ContextCompat;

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
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.Base64;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.customspinners.ReasonSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

public class WeeklySignatureActivity extends AppCompatActivity {
    AppCompatImageView mBack;
    LinearLayout dcsLayout, psLayout, dscsignaturelayout, pssignaturelayout;
    AppCompatTextView uploadSignature, dcsSignaturClear, psSignatureClear, dscSelectedReason, psSelectedreason, pstap, dcstap;
    ImageView dcssignature, pssignature;
    AlertDialog alertDialog;
    RelativeLayout signatureContent;
    Signature signature;
    /**
     * Holds the last result of getSignatureData, which is null when nothing was drawn in the
     * dialog; a non-null result is copied into byteImageDCS or byteImagePS.
     */
    byte[] signatureByte = new byte[1];
    ImageView signatureImage;
    View signatureView;
    ProgressDialog progressDialog;
    /**
     * refusedList receives the parsed reasons, and mAddrefusedList is a copy made after parsing
     * that the reason spinners show and the selection callback searches. Both are null until
     * getReasons runs, so in read-only mode a tap on a reason field shows the "noData" sheet.
     */
    ArrayList<TasksRefusedResponse> refusedList, mAddrefusedList;
    ReasonSpinner reasonSpinner;
    /**
     * Assigned near the end of onCreate. The reason-field listeners read this field when tapped,
     * not when registered, so each spinner they build gets the assigned callback.
     */
    ReasonSpinner.onitemClick selectable;
    /**
     * A reason id of 0 means no reason is chosen for that side. A positive value is the id of the
     * selected entry in mAddrefusedList and is sent as that side's no-signature reason id.
     */
    int visitid = 0, officeid = 0, psWeeklytimeCardId = 0, dcsreasonId = 0, psreasonId = 0;
    byte[] byteImage = new byte[1];
    String errorMsg = "";
    /**
     * Length rules for both arrays: length 1 is the untouched placeholder, length greater than 1
     * is a captured PNG, and length 0 means cleared or replaced by a reason. Validation tests
     * "length > 1" for a signature, and saveSignature Base64-encodes whatever array is present.
     */
    byte[] byteImageDCS = new byte[1], byteImagePS = new byte[1];
    /**
     * "1" marks a side whose signature or reason is required and "0" a side that is not. onCreate
     * sets both to "1", so the upload button goes down the both-sides branch.
     */
    String dcSflag = "", pSflag = "";
    int bothFlags = 0;
    String flag = "", strDcsresonText = "", strPsreasonText = "";
    AppCompatEditText dcsReasonEt, psReasonEt;

    /**
     * weeklyForm comes from the "weekformflag" extra. psid comes from the "psid" extra, is sent as
     * psId, and is passed on as the serviceFlag extra of the next screen.
     */
    int lastServiceFlag = 0, weeklyForm = 0, psid = 0;
    String psName = "", weekStart = "", endWeek = "";
    String mode;

    /**
     * Session length in seconds, used both by the foreground countdown and by the background
     * handler delay.
     */
    int sessionTime;
    SessionManager mSessionManager;
    /**
     * Static, so it can be read and set from outside this instance. onResume restarts the
     * countdown only while both this and sessionTimedOut are false.
     */
    public static  boolean sessionExpired = false;
    /**
     * Static so that cancelAllTimers, here and in other screens, can stop this screen's countdown
     * through the class name.
     */
    public static  CountDownTimer weeklySignatureTimer;

    /**
     * Built during field initialisation on the UI thread, so it posts to the main looper.
     * startHandler schedules the background timeout on it, and onResume removes every pending
     * callback.
     */
    final Handler handler = new Handler();
    /**
     * This class never registers the receiver, and unregisterReceiver throws for a receiver that
     * is not registered. That is why onPause wraps the call in a try that ignores the exception.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Set to true only by sessionTimedOutPopUp. After that, onResume no longer restarts the
     * countdown and onPause no longer schedules the background timeout.
     */
    boolean sessionTimedOut =false;
    /**
     * Order in onCreate: session mode and timeout, timer creation, extras, view lookup, then
     * read-only or editable setup, then listeners. The selection callback is assigned after
     * getReasons is called, but the reasons response is delivered on the main thread only after
     * onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weeklycard_signatures);

        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect.
        Window w = this.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        mSessionManager = new SessionManager(this);
        HashMap<String, String> apiMode = mSessionManager.getMode();
        // The upload listener calls equalsIgnoreCase on this value, so the session must hold a
        // "mode" entry before the upload button is tapped.
        mode = apiMode.get("mode");

        // The stored session time is a string of whole seconds, and a non-numeric value throws
        // NumberFormatException here. When nothing is stored, the value from Constants is used
        // instead.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        } else {
            sessionTime = Constants.sessionTimeValue;
        }

        sessionExpired = false;
        // The countdown lasts sessionTime seconds with a one-second tick that does nothing; for
        // example, 300 gives 300000 ms. It is only created here, and onResume starts it.
        weeklySignatureTimer = new CountDownTimer(1000L * sessionTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // When the countdown finishes, it cancels itself and every other static timer,
                // then shows the timed-out dialog, which clears the session.
                weeklySignatureTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();

            }
        };
        // Stops the timers of other screens, and this one's (not yet started), so that once
        // onResume starts it, only this screen's countdown is running.
        cancelAllTimers();
        Intent passedInt = getIntent();
        // Both sides are forced to be required here, whatever the caller passed in.
        dcSflag = "1";
        pSflag = "1";
        weeklyForm = passedInt.getIntExtra("weekformflag", 0);
        psid = passedInt.getIntExtra("psid", 0);
        // These string extras may be null, and they are sent as they are in the upload JSON.
        psName = passedInt.getStringExtra("psName");
        weekStart = passedInt.getStringExtra("weekstart");
        endWeek = passedInt.getStringExtra("endweek");

        dcsLayout = findViewById(R.id.dcsSignatureLl);
        psLayout = findViewById(R.id.psSignatureLl);
        uploadSignature = findViewById(R.id.uploadSignatureTv);
        dscsignaturelayout = findViewById(R.id.dcs_signatureLayout);
        pssignaturelayout = findViewById(R.id.ps_signatureLayout);
        dcsSignaturClear = findViewById(R.id.dcs_clearSignature);
        psSignatureClear = findViewById(R.id.ps_clearSignature);
        dscSelectedReason = findViewById(R.id.dcs_reason_selected);
        psSelectedreason = findViewById(R.id.ps_reason_selected);
        dcssignature = findViewById(R.id.dcs_signatureImage);
        pssignature = findViewById(R.id.ps_signatureImage);
        pstap = findViewById(R.id.pstapTv);
        dcstap = findViewById(R.id.dcstapTv);
        mBack = findViewById(R.id.iv_WeeklybarBack);
        // Back cancels every timer, this screen's included, before the activity finishes.
        mBack.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });

        dcsReasonEt = findViewById(R.id.dcs_messageEt);
        psReasonEt = findViewById(R.id.ps_messageEt);

        // Read-only mode: the upload and clear actions are hidden and the signature areas stop
        // taking taps. Stored images from WeeklyTimeCardActivity are decoded, and bytes that are
        // not an image decode to null, which leaves the view empty.
        if (WeeklyTimeCardActivity.alreadySigned) {
            uploadSignature.setVisibility(View.GONE);
            dcsSignaturClear.setVisibility(View.GONE);
            psSignatureClear.setVisibility(View.GONE);
            dcsLayout.setClickable(false);
            pssignaturelayout.setClickable(false);
            if (WeeklyTimeCardActivity.byteImage.length > 0) {
                pssignature.setVisibility(View.VISIBLE);
                pssignature.setImageBitmap(BitmapFactory.decodeByteArray(WeeklyTimeCardActivity.byteImage, 0, WeeklyTimeCardActivity.byteImage.length));
            }

            if (WeeklyTimeCardActivity.byteImageDCS.length > 0) {
                dcssignature.setVisibility(View.VISIBLE);
                dcssignature.setImageBitmap(BitmapFactory.decodeByteArray(WeeklyTimeCardActivity.byteImageDCS, 0, WeeklyTimeCardActivity.byteImageDCS.length));
            }
        } else if (!WeeklyTimeCardActivity.alreadySigned) {
            uploadSignature.setVisibility(View.VISIBLE);
            dcsSignaturClear.setClickable(true);
            dcsLayout.setClickable(true);
            psSignatureClear.setClickable(true);
            pssignaturelayout.setClickable(true);
            getReasons();
        }


        dscSelectedReason.setOnClickListener(view -> {
            // The picker opens only when reasons are loaded and this side has no captured
            // signature (length below 2). If this side has a signature and reasons are loaded, the
            // tap does nothing. A missing or empty list shows the "noData" sheet instead.
            if (mAddrefusedList != null && mAddrefusedList.size() > 0 && byteImageDCS.length < 2) {
                reasonSpinner = new ReasonSpinner(WeeklySignatureActivity.this, mAddrefusedList, selectable, 1);
                reasonSpinner.showSpinerDialog();
            } else if (mAddrefusedList == null || mAddrefusedList.size() == 0) {
                errorMsg = "noData";
                showBottomSheetDialogForValidation();
            }
        });

        dcsSignaturClear.setOnClickListener(view -> {
            // Clearing sets the array to length 0, so validation treats this side as unsigned.
            // Decoding zero bytes returns null, so the image view is emptied. Any reason already
            // chosen for this side is kept.
            byteImageDCS = new byte[0];
            dcssignature.setImageBitmap(BitmapFactory.decodeByteArray(byteImageDCS, 0, byteImageDCS.length));
            dcssignature.setVisibility(View.GONE);
            dcstap.setVisibility(View.VISIBLE);
        });

        psSignatureClear.setOnClickListener(view -> {
            // Same as the DCS clear, but for the PS image, array and tap hint.
            byteImagePS = new byte[0];
            pssignature.setImageBitmap(BitmapFactory.decodeByteArray(byteImagePS, 0, byteImagePS.length));
            pssignature.setVisibility(View.GONE);
            pstap.setVisibility(View.VISIBLE);
        });

        psSelectedreason.setOnClickListener(view -> {
            // PS counterpart of the DCS reason tap. The spinner is built with position 2, so the
            // selection callback writes the PS reason fields.
            if (mAddrefusedList != null && mAddrefusedList.size() > 0 && byteImagePS.length < 2) {
                reasonSpinner = new ReasonSpinner(WeeklySignatureActivity.this, mAddrefusedList, selectable, 2);
                reasonSpinner.showSpinerDialog();
            } else if (mAddrefusedList == null || mAddrefusedList.size() == 0) {
                errorMsg = "noData";
                showBottomSheetDialogForValidation();
            }
        });


        // position 1 updates the DCS reason and position 2 the PS reason. The chosen text is
        // matched against every entry by name, ignoring case, so if two entries match, the later
        // one's id wins. Ids are parsed as ints and throw if they are not numeric. The side's
        // signature bytes are left as they are.
        selectable = (s, aBoolean, position) -> {

            if (position == 1) {
                dscSelectedReason.setText(s);
                for (int i = 0; i < mAddrefusedList.size(); i++) {
                    if (s.equalsIgnoreCase(mAddrefusedList.get(i).getName())) {
                        dcsreasonId = Integer.parseInt(mAddrefusedList.get(i).getId());
                        strDcsresonText = mAddrefusedList.get(i).getName();
                    }
                }
            } else if (position == 2) {
                psSelectedreason.setText(s);
                for (int i = 0; i < mAddrefusedList.size(); i++) {
                    if (s.equalsIgnoreCase(mAddrefusedList.get(i).getName())) {
                        psreasonId = Integer.parseInt(mAddrefusedList.get(i).getId());
                        strPsreasonText = mAddrefusedList.get(i).getName();
                    }
                }
            }
        };

        dscsignaturelayout.setOnClickListener(view -> {
            // An array shorter than 2 is reset to the length-1 placeholder before drawing. The
            // layout stops taking taps so a second dialog cannot open, and the dialog's close,
            // clear and upload buttons make it clickable again.
            if (byteImageDCS.length < 2) {
                byteImageDCS = new byte[1];
            }

            // In read-only mode, the placeholder reset above still happens, but no dialog opens.
            if (!WeeklyTimeCardActivity.alreadySigned) {
                dscsignaturelayout.setClickable(false);
                openSigntaure(1);
            }

        });


        pssignaturelayout.setOnClickListener(view -> {
            // Same reset-and-open sequence as the DCS layout, with openSigntaure(2) targeting the
            // PS side.
            if (byteImagePS.length < 2) {
                byteImagePS = new byte[1];
            }
            if (!WeeklyTimeCardActivity.alreadySigned) {
                pssignaturelayout.setClickable(false);
                openSigntaure(2);
            }

        });

        uploadSignature.setOnClickListener(view -> {
            // The online checks run in order, and the first match wins. Example: DCS drawn (length
            // 1200), no PS drawing, psreasonId 3. Both-signed fails, both-reasons fails because
            // dcsreasonId is 0, the PS check fails because psreasonId is not 0, and the DCS check
            // fails because DCS is drawn. The "dcs sign, ps reason" branch then empties the PS
            // bytes, clears the DCS reason and uploads.
            if (mode.equalsIgnoreCase("Online")) {
                if (dcSflag.equalsIgnoreCase("1") && pSflag.equalsIgnoreCase("1")) {// both
                    if (byteImageDCS.length > 1 && byteImagePS.length > 1) {// both signed
                        // Both sides are signed, so both reasons are zeroed and the server
                        // receives 0 and "" for them.
                        dcsreasonId = 0;
                        psreasonId = 0;
                        strDcsresonText = "";
                        strPsreasonText = "";
                        saveSignature();
                    } else if (dcsreasonId > 0 && psreasonId > 0) {// both reasons
                        // Both sides use a reason, so the signature arrays are sent at length 0.
                        byteImageDCS = new byte[0];
                        byteImagePS = new byte[0];
                        saveSignature();
                    } else if (psreasonId == 0 && !(byteImagePS.length > 1)) {// ps no sign no reason
                        errorMsg = "PsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    } else if (dcsreasonId == 0 && !(byteImageDCS.length > 1)) {// dcs no sign no reason
                        errorMsg = "DcsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    } else if (dcsreasonId == 0 && byteImageDCS.length > 1 && psreasonId > 0 && !(byteImagePS.length > 1)) {// dcs sign,ps reason
                        // The PS side is covered by its reason, so its bytes are dropped. The DCS
                        // reason is cleared because the DCS side is signed.
                        byteImagePS = new byte[0];
                        strDcsresonText = "";
                        dcsreasonId = 0;
                        saveSignature();
                    } else if (dcsreasonId > 0 && !(byteImageDCS.length > 1) && psreasonId == 0 && byteImagePS.length > 1) {// ps sign,dcs reason
                        // The mirror case: the DCS side goes by its reason, and the PS reason is
                        // cleared because PS is signed.
                        byteImageDCS = new byte[0];
                        psreasonId = 0;
                        strPsreasonText = "";
                        saveSignature();

                    }


                } else if (dcSflag.equalsIgnoreCase("1") && pSflag.equalsIgnoreCase("0")) {// dcs service
                    if (byteImageDCS.length > 1) {// signature given
                        saveSignature();
                    } else if (dcsreasonId > 0) {// reason given

                        // The side is covered by its reason, so its placeholder or cleared bytes
                        // are sent as an empty array.
                        byteImageDCS = new byte[0];
                        saveSignature();

                    } else {// no signature no reason
                        errorMsg = "DcsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    }
                } else if (pSflag.equalsIgnoreCase("1") && dcSflag.equalsIgnoreCase("0")) {
                    if (byteImagePS.length > 1) {// signature given
                        saveSignature();
                    } else if (psreasonId > 0) {
                        // reason given
                        byteImagePS = new byte[0];
                        saveSignature();

                    } else {// no signature no reason
                        errorMsg = "PsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    }

                } else if (dcSflag.equalsIgnoreCase("0") && pSflag.equalsIgnoreCase("0")) {

                    saveSignature();

                }
            } else {
                if (dcSflag.equalsIgnoreCase("1") && pSflag.equalsIgnoreCase("1")) {// both
                    if (byteImageDCS.length > 1 && byteImagePS.length > 1) {// both signed

                        dcsreasonId = 0;
                        psreasonId = 0;
                        strDcsresonText = "";
                        strPsreasonText = "";

                    } else if (dcsreasonId > 0 && psreasonId > 0) {// both reasons

                    } else if (psreasonId == 0 && !(byteImagePS.length > 1)) {// ps no sign no reason
                        errorMsg = "PsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    } else if (dcsreasonId == 0 && !(byteImageDCS.length > 1)) {// dcs no sign no reason
                        errorMsg = "DcsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    } else if (dcsreasonId == 0 && byteImageDCS.length > 1 && psreasonId > 0 && !(byteImagePS.length > 1)) {// dcs sign,ps reason
                        byteImagePS = new byte[0];
                        strDcsresonText = "";
                        dcsreasonId = 0;
                    } else if (dcsreasonId > 0 && !(byteImageDCS.length > 1) && psreasonId == 0 && byteImagePS.length > 1) {// ps sign,dcs reason
                        byteImageDCS = new byte[0];
                        psreasonId = 0;
                        strPsreasonText = "";

                    }


                } else if (dcSflag.equalsIgnoreCase("1") && pSflag.equalsIgnoreCase("0")) {// dcs service
                    if (byteImageDCS.length > 1) {// signature given

                    } else if (dcsreasonId > 0) {// reason given

                        byteImageDCS = new byte[0];

                    } else {// no signature no reason
                        errorMsg = "DcsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    }
                } else if (pSflag.equalsIgnoreCase("1") && dcSflag.equalsIgnoreCase("0")) {
                    if (byteImagePS.length > 1) {// signature given

                    } else if (psreasonId > 0) {
                        // reason given
                        byteImagePS = new byte[0];

                    } else {// no signature no reason
                        errorMsg = "PsNoSignNoReason";
                        showBottomSheetDialogForValidation();
                    }

                } else if (dcSflag.equalsIgnoreCase("0") && pSflag.equalsIgnoreCase("0")) {

                }
            }
        });

    }

    /**
     * Sends both signatures and the reasons with the week and visit details, then opens the weekly
     * questions screen on "SUCCESS". Nothing is sent and no dialog is shown when there is no session
     * id.
     */
    private void saveSignature() {
        // A fresh SessionManager reads the stored session id, and without one the method returns
        // before the loading dialog is shown.
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.getKeySessionId() != null) {
                progressDialog = CommonUtils.showLoadingDialog(WeeklySignatureActivity.this);

            JSONObject signaturesObject = new JSONObject();

            // A failing put is only printed, and the request is still sent with whatever keys were
            // added before it.
            try {
                signaturesObject.put("dcsId", sessionManager.getKeyDcsId());
                signaturesObject.put("psId", psid);
                signaturesObject.put("weekStartDate", weekStart);
                signaturesObject.put("weekEndDate", endWeek);
                // The visit details come from a static field on WeeklyTimeCardActivity, so that
                // screen must have filled it before this upload.
                signaturesObject.put("jVisitDetailsArray", WeeklyTimeCardActivity.jVisitDetailsArray);
                // A side signed off by a reason sends the reason's id and text, 0 and "" otherwise.
                signaturesObject.put("dcsNoSignatureReasonsId", dcsreasonId);
                signaturesObject.put("dcsReasonComments", strDcsresonText);
                signaturesObject.put("psNoSignatureReasonsId", psreasonId);
                signaturesObject.put("psReasonComments", strPsreasonText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The two signatures go as Base64 strings in their own request parameters, next to the
            // JSON string and the session id. A side that uses a reason is encoded from a
            // zero-length array.
            String psSignature = Base64.encodeBytes(byteImagePS, 0, byteImagePS.length);
            String dcssignature = Base64.encodeBytes(byteImageDCS, 0, byteImageDCS.length);

            retrofit2.Call<JsonElement> call = ServiceGenerator.createService(ApiService.class)
                    .saveWeeklySignature(signaturesObject.toString(), psSignature, dcssignature, sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(retrofit2.Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Only a 200 response is read. Any other 2xx code just closes the loading
                        // dialog.
                        if (response.code() == 200) {

                            try {
                                // The Gson body is turned into text and re-parsed with org.json. A
                                // missing "successFlag" or "psWeeklyTimeCardId" throws into the
                                // empty catch, so no message is shown.
                                JSONObject savedtaskResponse = new JSONObject(response.body().toString());
                                String successFlag = savedtaskResponse.getString("successFlag");
                                // The card id is read before the flag is checked, and it is used
                                // as the item1 extra below.
                                psWeeklytimeCardId = savedtaskResponse.getInt("psWeeklyTimeCardId");

                                if (successFlag.equalsIgnoreCase("SUCCESS")) {
                                    // The timers are stopped before leaving, so this screen's
                                    // countdown cannot fire after finish.
                                    cancelAllTimers();
                                    Toast.makeText(WeeklySignatureActivity.this, getString(R.string.weekly_time_card_signatures_uploaded_successfully), Toast.LENGTH_LONG).show();

                                    // The next screen gets the saved card id as item1, officeid as
                                    // item2, psid as serviceFlag, and fixed "1" flags for both
                                    // sides.
                                    Intent intent = new Intent(getApplicationContext(), QuestionsActivity.class);
                                    intent.putExtra("from", "weekly");
                                    intent.putExtra("item1", psWeeklytimeCardId);
                                    intent.putExtra("item2", officeid);
                                    intent.putExtra("PsName", psName);
                                    intent.putExtra("serviceFlag", psid);
                                    intent.putExtra("dcsflag", "1");
                                    intent.putExtra("psflag", "1");
                                    intent.putExtra("formflag", "weekly");
                                    intent.putExtra("size", 0);
                                    startActivity(intent);

                                    // Finishing keeps this signature screen out of the back stack
                                    // behind the questions screen.
                                    finish();

                                } else {
                                    Toast.makeText(WeeklySignatureActivity.this, getString(R.string.signatures_are_not_uploaded), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Both 401 and 500 are handled as an expired session: the user sees a
                        // toast, stored session data is cleared, and the login screen opens.
                        if (response.code() == 401 || response.code() == 500) {
                            if(progressDialog !=null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(WeeklySignatureActivity.this, getString(R.string.session_expired_login_again),Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(WeeklySignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<JsonElement> call, Throwable t) {
                    // A network failure only closes the loading dialog. Signatures and reasons
                    // stay as they are, so the user can tap upload again.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows the loading dialog before the session check and replaces both lists with empty ones on
     * every call. Each array element must have "reason" and "id" fields, which are read as
     * strings.
     */
    private void getReasons() {
        progressDialog = CommonUtils.showLoadingDialog(WeeklySignatureActivity.this);
        refusedList = new ArrayList<>();

        mAddrefusedList = new ArrayList<>();
        SessionManager sessionManager = new SessionManager(this);
        if (sessionManager.getKeySessionId() != null) {
            retrofit2.Call<JsonElement> call = ServiceGenerator.createService(ApiService.class)
                    .getResonsNOSignature(sessionManager.getKeySessionId());
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(retrofit2.Call<JsonElement> call, Response<JsonElement> response) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        TasksRefusedResponse refused;

                        if (response.code() == 200) {
                            try {
                                JSONArray array = new JSONArray(response.body().toString());
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject objects = array.getJSONObject(i);
                                    refused = new TasksRefusedResponse();

                                    refused.setName(objects.getString("reason"));
                                    refused.setId(objects.getString("id"));

                                    // The copy into mAddrefusedList happens only after the whole
                                    // array has parsed, so if any element fails, mAddrefusedList
                                    // stays empty and the reason taps show "noData".
                                    refusedList.add(refused);
                                }

                                for (int i = 0; i < refusedList.size(); i++) {
                                    TasksRefusedResponse dupAddService = new TasksRefusedResponse();
                                    dupAddService.setName(refusedList.get(i).getName());
                                    dupAddService.setId(refusedList.get(i).getId());
                                    // Adding at index i in ascending order gives the same result
                                    // as appending, so the copy keeps the server's order.
                                    mAddrefusedList.add(i, dupAddService);
                                }

                                // This DCS spinner is built ahead of time, but the reason-field
                                // listeners build a new spinner on every tap.
                                reasonSpinner = new ReasonSpinner(WeeklySignatureActivity.this, mAddrefusedList, selectable, 1);

                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Same 401/500 session handling as the upload response.
                        if (response.code() == 401 || response.code() == 500 ) {
                            if(progressDialog !=null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(WeeklySignatureActivity.this, getString(R.string.session_expired_login_again),Toast.LENGTH_SHORT).show();
                            openLoginActivity();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(WeeklySignatureActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<JsonElement> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
            openLoginActivity();
        }
    }


    /**
     * signatureFor 1 targets the DCS side and any other value the PS side for the heading, but the
     * upload button stores bytes only for 1 or 2. Each call builds a new dialog and a new
     * Signature view and replaces the signatureContent, signatureImage, signature, signatureView
     * and alertDialog fields that later calls rely on.
     */
    private void openSigntaure(int signatureFor) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.pop_up_visitsignatures, null);
        alertDialogBuilder.setView(alertLayout);

        signatureContent = alertLayout.findViewById(R.id.act_signature_layout);
        signatureImage = alertLayout.findViewById(R.id.signatureImage);
        AppCompatTextView signatureHeadingTv = alertLayout.findViewById(R.id.signatureHeadingTv);
        if(signatureFor==1) {

            signatureHeadingTv.setText(R.string.dcs_signature);
        }else {

            signatureHeadingTv.setText(R.string.ps_signature);

        }
        ImageView close_btn = alertLayout.findViewById(R.id.closeButton);
        TextView clear_btn = alertLayout.findViewById(R.id.clearBut);
        TextView tv_upload = alertLayout.findViewById(R.id.tv_upload);
        LinearLayout buttonsLayout = alertLayout.findViewById(R.id.buttonsLayout);


        // Closing without drawing makes the layouts tappable again and changes no data, so the
        // placeholder array stays in place.
        close_btn.setOnClickListener(v -> {
            alertDialog.dismiss();
            pssignaturelayout.setClickable(true);
            dscsignaturelayout.setClickable(true);
        });

        clear_btn.setOnClickListener(v -> {
            pssignaturelayout.setClickable(true);
            dscsignaturelayout.setClickable(true);
            dcsLayout.setClickable(true);
            // Only the current drawing is reset. The dialog stays open, and the stored bytes for
            // the side are unchanged.
            signature.clearSignature();
        });

        // If nothing was drawn, getSignatureData returns null, a toast asks for a signature and
        // the dialog stays open. On success, the bytes go to the side's array and preview, and
        // that side's reason is reset to its prompt text, id 0 and empty comments, so each side
        // holds a signature or a reason, not both.
        tv_upload.setOnClickListener(v -> {
            pssignaturelayout.setClickable(true);
            dscsignaturelayout.setClickable(true);
            dcsLayout.setClickable(true);
            if (signatureFor == 1) {
                signatureByte = getSignatureData();
                if (signatureByte != null) {
                    byteImageDCS = signatureByte;
                    dcssignature.setImageBitmap(BitmapFactory.decodeByteArray(signatureByte, 0, signatureByte.length));
                    alertDialog.dismiss();
                    dcssignature.setVisibility(View.VISIBLE);
                    dcstap.setVisibility(View.GONE);
                    dscSelectedReason.setText(R.string.select_reason);
                    dcsreasonId = 0;
                    strDcsresonText = "";
                } else {
                    Toast.makeText(WeeklySignatureActivity.this, getString(R.string.please_provide_your_signature), Toast.LENGTH_SHORT).show();
                }
            } else if (signatureFor == 2) {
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
                    Toast.makeText(WeeklySignatureActivity.this, getString(R.string.please_provide_your_signature), Toast.LENGTH_SHORT).show();
                }
            }
        });

        if ((byteImage.length == 0)) {
            if (signatureFor == 1) {
                signatureImage.setVisibility(View.VISIBLE);
                signatureImage.setImageBitmap(BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length));
                dcssignature.setImageBitmap(BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length));
                signatureContent.setVisibility(View.VISIBLE);
                clear_btn.setVisibility(View.GONE);
                tv_upload.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);

            } else {
                signatureImage.setVisibility(View.VISIBLE);
                signatureImage.setImageBitmap(BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length));
                pssignature.setImageBitmap(BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length));
                signatureContent.setVisibility(View.VISIBLE);
                clear_btn.setVisibility(View.GONE);
                tv_upload.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
            }
        } else {
            signatureImage.setVisibility(View.GONE);
            signatureContent.setVisibility(View.VISIBLE);
        }

        // The Signature view fills signatureContent, and signatureView points at that container,
        // so getSignatureData renders the whole container, not just the strokes.
        signature = new Signature(this, null);
        signatureContent.addView(signature, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        signatureView = signatureContent;

        alertDialog = alertDialogBuilder.create();
        // The dialog cannot be dismissed by back or an outside tap, which keeps the layouts'
        // clickable state tied to the close and upload buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Window attributes are set after show(). In landscape, the width is set again to 98
        // percent of the screen; for example, 2400 px gives 2352.
        adjustDialogWidth(alertDialog);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());

                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (alertDialog != null && alertDialog.isShowing()) {
            adjustDialogWidth(alertDialog);
        }

        // Adjust the signature image size if the dialog is visible
        if (alertDialog != null && alertDialog.isShowing()) {
            // Portrait and landscape both re-fit the preview image to the current container size.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                adjustSignatureImageSize();
            }
        }

        // Forces the container and its Signature child to redraw after the change.
        if (signatureContent != null) {
            signatureContent.invalidate();
        }
    }

    /**
     * Fits the decoded byteImage inside signatureContent while keeping its aspect ratio. Example:
     * container 1000x300, bitmap 400x200 (ratio 2). The width 1000 would need height 500, which
     * exceeds 300, so the height becomes 300 and the width 600. An undecodable array leaves the
     * layout unchanged.
     */
    private void adjustSignatureImageSize() {
        if (signatureImage != null) {
            ViewGroup.LayoutParams layoutParams = signatureImage.getLayoutParams();

            int containerWidth = signatureContent.getWidth();
            int containerHeight = signatureContent.getHeight();

            Bitmap bitmap = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
            if (bitmap != null) {
                float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                float newWidth = containerWidth;
                float newHeight = newWidth / aspectRatio;

                if (newHeight > containerHeight) {
                    newHeight = containerHeight;
                    newWidth = newHeight * aspectRatio;
                }

                layoutParams.width = (int) newWidth;
                layoutParams.height = (int) newHeight;

                signatureImage.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Takes a copy of the current window attributes so only the width changes. The width is 98
     * percent of the screen in both orientations; for example, 1080 px gives 1058 after
     * truncation.
     */
    private void adjustDialogWidth(AlertDialog dialog) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());

                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Set width to 98% of screen width in landscape mode
                    layoutParams.width = (int) (screenWidth * 0.98);
                } else {
                    // Set width to 98% of screen width in portrait mode
                    layoutParams.width = (int) (screenWidth * 0.98);
                }

                window.setAttributes(layoutParams);
            }
        }
    }



    /**
     * An inner drawing view that accumulates every stroke in a single Path. isSignature records
     * whether anything was drawn since the last clear, and saveSignature returns null while it is
     * false.
     */
    public class Signature extends View {
        /**
         * STROKE_WIDTH is the stroke width in px; mStrokeWidth takes its value and the paint uses it.
         */
        private static final float STROKE_WIDTH = 5f;
        /**
         * Paint and Path live for the whole view. The Path keeps every stroke until clearSignature
         * resets it.
         */
        private final Paint paint = new Paint();
        private final Path path = new Path();

        private final float mStrokeWidth = STROKE_WIDTH;
        /**
         * Cached render target, reused by saveSignature while the reference layout keeps the same
         * size.
         */
        Bitmap bitmap;

        boolean isSignature = false;

        public Signature(Context context, AttributeSet attrs) {
            super(context, attrs);
            setupPaint();
            // A transparent background keeps the view from hiding whatever the container draws
            // behind it.
            setBackgroundColor(Color.TRANSPARENT);
        }

        private void setupPaint() {
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);

            paint.setStrokeWidth(mStrokeWidth);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        /**
         * Returning true on ACTION_DOWN is what makes Android deliver the following move and up
         * events to this view. A tap without movement still reaches ACTION_UP, draws a zero-length
         * segment and counts as a signature. Cancel and other actions return false.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(eventX, eventY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(eventX, eventY);
                    isSignature = true;
                    invalidate();
                    return true;
                default:
                    return false;
            }
        }


        /**
         * Renders v into a bitmap the size of linearLayout and returns PNG bytes, or null when
         * nothing was drawn. Example: layout 600x200 and view 900x300 give a scale of about 0.667
         * on both axes, so the whole view fits. Both views must be laid out with non-zero size,
         * because createBitmap rejects zero dimensions.
         */
        public byte[] saveSignature(View v, LinearLayout linearLayout) {

            byte[] byteArray = null;

            if (isSignature) {
                int width = linearLayout.getWidth();
                int height = linearLayout.getHeight();

                if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(bitmap);

                // The cached bitmap may still hold the previous drawing, so it is wiped to
                // transparent before drawing again.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Apply the scaling based on the container size
                canvas.save();
                float scaleX = (float) linearLayout.getWidth() / v.getWidth();
                float scaleY = (float) linearLayout.getHeight() / v.getHeight();
                canvas.scale(scaleX, scaleY);

                v.draw(canvas);
                canvas.restore();

                try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                    // PNG is lossless, so Android ignores the quality value of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                    byteArray = bos.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return byteArray;

        }

        /**
         * Resets only the path and the flag. The cached bitmap is cleared the next time
         * saveSignature draws.
         */
        public void clearSignature() {
            // Clear the drawing canvas and reset the signature state
            path.reset();
            isSignature = false;
            invalidate();
        }
    }


    /**
     * Both the DCS and PS captures are scaled to the DCS signature layout's size, and the source
     * is the container from the most recent dialog.
     */
    public byte[] getSignatureData() {

        return signature.saveSignature(signatureView, dscsignaturelayout);
    }

    /**
     * Stops every timer and clears the shared session editor, committing synchronously before
     * login opens. NavigationActivity.sessionExpired is set so that screen knows the session has
     * ended.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(WeeklySignatureActivity.this, LoginActivity.class);
        startActivity(intent);
        NavigationActivity.sessionExpired = true;
        finish();

    }

    /**
     * Maps errorMsg to a message, ignoring case. A key that matches none of the entries leaves the
     * layout's default text. Any loading dialog still showing is closed once the sheet appears.
     */
    private void showBottomSheetDialogForValidation() {
        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(WeeklySignatureActivity.this);
        AppCompatTextView alertTv = sheetView.findViewById(R.id.alertTv);

        if (errorMsg.equalsIgnoreCase("noData")) {
            alertTv.setText(R.string.data_unavailable);
        } else if (errorMsg.equalsIgnoreCase("dcsNoSigreason")) {
            alertTv.setText(R.string.select_reason_for_dcs_signature);
        } else if (errorMsg.equalsIgnoreCase("dcsNoSig")) {
            alertTv.setText(R.string.please_provide_dcs_signature_to_upload);
        } else if (errorMsg.equalsIgnoreCase("PsNoSigreason")) {
            alertTv.setText(R.string.select_reason_for_ps_signature);
        } else if (errorMsg.equalsIgnoreCase("PsNoSig")) {
            alertTv.setText(R.string.please_provide_ps_signature_to_upload);
        } else if (errorMsg.equalsIgnoreCase("DcsNoSignNoReason")) {
            alertTv.setText(R.string.please_provide_dcs_signature_or_reason_to_upload);
        } else if (errorMsg.equalsIgnoreCase("PsNoSignNoReason")) {
            alertTv.setText(R.string.please_provide_ps_signature_or_reason_to_upload);
        }

        AppCompatTextView okayTv = sheetView.findViewById(R.id.okayTv);

        okayTv.setOnClickListener(view -> mBottomSheetDialog.dismiss());

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Each resume stops all timers and restarts this countdown from its full length, unless the
     * session has already timed out. Removing handler callbacks cancels any background timeout
     * scheduled in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            weeklySignatureTimer.start();
        }
        if (handler !=null){
            handler.removeCallbacksAndMessages(null);
        }

        NavigationActivity.IS_FIRST_TIME = "true";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ignored exception covers the case where the receiver was never registered.
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (Exception ignored) {
            }
        }
        // The background timeout is scheduled only when another package's activity is on top and
        // the session has not already timed out.
        if (!sessionTimedOut) {
            if (isApplicationBroughtToBackground() ) {
                startHandler();
            }
        }
    }


    private boolean isNetworkConnected() {
        CheckConnectivity mCheckConnectivity = new CheckConnectivity();
        return mCheckConnectivity.checkNow(getApplicationContext());
    }

    /**
     * Clears the stored session and marks it timed out before showing the dialog. A
     * BadTokenException from show() is ignored when the window can no longer display it. The
     * dialog's only way out is OK, which opens login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;

        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;

        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.session_timedout_popup, null);
        dialogBuilder.setView(dialogView);
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = dialogView.findViewById(R.id.okTv);

        okTv.setOnClickListener(view -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
    }


    /**
     * Returns true when the top activity of the first running task belongs to another package. An
     * empty task list gives false.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The delay uses sessionTime as it is when the runnable is scheduled; for example, 300 gives
     * 300000 ms. The re-read inside run happens only after that delay, and the timeout dialog then
     * opens unconditionally.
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels each listed static timer that is not null, this screen's included. The fields are
     * not reset, so onResume can start this screen's timer again.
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
     * Forces the passed configuration's font scale to 1 and sets scaledDensity equal to density
     * (for example, 2.75 stays 2.75), so text ignores the system font size. The result is applied
     * through the base context's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;// set this float to anything in your app to lock
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
