/*
 * Runs the second sign-in step: it shows the DCS code passed in by the previous screen and
 * collects a four-digit PIN typed into four one-character fields. In online mode the PIN goes to
 * the login API. The reply decides whether offline data is kept, refreshes the local
 * employee_login row, saves the session and routes to the daily banner or the navigation screen.
 * In offline mode the PIN is checked against the stored employee_login row, and a wrong-attempt
 * counter wipes the offline tables once it passes two. Both paths need location permission first;
 * when it is missing, checkType records which path to resume after the grant.
 */
package com.ralterix.poc.activities.useronboarding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.database.sharedprefrence.BannerSessionManager;
import com.ralterix.poc.database.sharedprefrence.OfflineSessionManager;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sharedprefrence.UserData;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.MyPasswordTransformationMethod;
import com.ralterix.poc.utils.OfflineBroadCastReceiver;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the EasyPermissions callbacks so the outcome of the location permission dialog comes
 * back here. Its state lives in fields shared by the click handlers, the Retrofit callback and the
 * permission flow, so the order in which those fields are set matters.
 */
public class AuthenticateLoginActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private AppCompatEditText mEditTextDcsCode;
    private AppCompatEditText mEditTextPinOne;
    private AppCompatEditText mEditTextPinTwo;
    private AppCompatEditText mEditTextPinThree;
    private AppCompatEditText mEditTextFour;
    private ImageView mImageViewSettings;
    private AppCompatImageView mImageViewEye;
    private ProgressBar progressBar;
    private AppCompatTextView mTextViewLogin;
    /**
     * Key read by showBottomSheetDialogForValidation to pick the message text. It must be assigned
     * before each call to that method, and keys are compared ignoring case.
     */
    String errorMsg = "";
    /**
     * Set to true by a tap on the eye icon, which makes every pin text watcher skip its focus and
     * border logic. It goes back to false only when a key event reaches one of the pin fields.
     */
    boolean show_hide = false;
    /**
     * Shared by both login paths and by wipeOfflineData. It is built when the activity object is
     * created and opened on demand through db.open().
     */
    DBHelper db = new DBHelper(this);
    private NavController navController;
    private String strPinOne, strPinTwo, strPinThree, strFour;
    SessionManager mSessionManager;
    OfflineSessionManager offlineSessionManager;
    BannerSessionManager bannerSessionManager;
    private ProgressDialog dialog;
    //Runtime permissions
    private static final int RC_PHONE_LOCATION_PERM = 124;
    /**
     * Stays false until the location permissions are confirmed. While it is false,
     * authenticateAction routes the login through requestRuntimePermissions instead of running it.
     */
    boolean permissionsGiven = false;
    /**
     * Holds "normalCheck" at startup, where the permission request only records the result. It
     * holds "OnlineLogin" or "OfflineLogin" when a login attempt is waiting on the grant and must
     * be resumed.
     */
    String checkType = "";
    /**
     * Read once in onCreate from the session and compared ignoring case with "Online"; any other
     * value takes the offline branches.
     */
    String mode;
    ProgressDialog progressDialog;
    /**
     * Static copy of the session id from the intent, sent with the login call. Being static, it
     * keeps its value after this activity finishes.
     */
    public static String sessionId;
    /**
     * Copied from the intent extras in onCreate and passed into UserData when the online login
     * succeeds.
     */
    String dcsID, newdcsPin, dcsCode, sessionTime, coordinatesThresholdTime, dcsCallInFlag, sessionID;
    /**
     * Concatenation of the four pin fields, built in authenticateAction. callLoginApi and the
     * offline check in requestRuntimePermissions both read it, so authenticateAction must run
     * before either of them.
     */
    private String dcsPin;
    /**
     * Formatted as MM/dd/yyyy with Locale.US and compared as plain text with the stored banner
     * date, so the banner is shown at most once per calendar day.
     */
    String todaysDate = "";
    /**
     * State of the eye toggle: false means the PIN is masked, true means the digits are shown.
     */
    private boolean check = false;
    /**
     * Filled from employee_login; only the first element is ever read.
     */
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why these calls
        // come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.newdemoauth);

        // Loads the SQLCipher native libraries before any encrypted database access; db.open()
        // would fail without them.
        SQLiteDatabase.loadLibs(this);

        Date date = new Date();
        todaysDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);

        mSessionManager = new SessionManager(this);
        offlineSessionManager=new OfflineSessionManager(this);
        bannerSessionManager=new BannerSessionManager(this);

        mode = mSessionManager.getMode().get("mode");
        mEditTextDcsCode = findViewById(R.id.et_dcs_code);
        mEditTextPinOne = findViewById(R.id.et_dcs_pin_one);
        mEditTextPinTwo = findViewById(R.id.et_dcs_pin_two);
        mEditTextPinThree = findViewById(R.id.et_dcs_pin_three);
        mEditTextFour = findViewById(R.id.et_dcs_pin_four);
        mImageViewSettings = findViewById(R.id.image_view_settings);
        mImageViewEye = findViewById(R.id.iv_dcs_seen);
        progressBar = findViewById(R.id.pbLogin);
        // Login progress is shown through the ProgressDialog in dialog, not through this bar.
        progressBar.setVisibility(View.GONE);
        mTextViewLogin = findViewById(R.id.tv_login);
        dialog = new ProgressDialog(this);

        //DCS details
        dcsID = getIntent().getStringExtra("dcsId");
        newdcsPin = getIntent().getStringExtra("dcsPin");
        dcsCode = getIntent().getStringExtra("dcsCode");
        sessionID = getIntent().getStringExtra("sessionID");
        sessionId = getIntent().getStringExtra("sessionID");
        sessionTime = getIntent().getStringExtra("sessionTime");
        coordinatesThresholdTime = getIntent().getStringExtra("coordinatesThresholdTime");
        dcsCallInFlag = getIntent().getStringExtra("dcsCallInFlag");
        // The code is filled in from the intent and the field is disabled below, so the user
        // cannot change it. callLoginApi still reads the value back from this field.
        mEditTextDcsCode.setText(dcsCode);

        // A green border marks a filled field and a grey border an empty one; every pin field
        // below follows the same scheme.
        if (mEditTextDcsCode.getText().toString().length() > 0) {
            mEditTextDcsCode.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
        } else if (mEditTextDcsCode.getText().toString().length() == 0) {
            mEditTextDcsCode.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
        }
        // Focus starts on the first digit so the user can type the PIN straight away.
        mEditTextPinOne.requestFocus();
        mEditTextPinOne.setFocusable(true);
        // Masks the digit; the eye toggle later replaces this with the standard password or plain
        // transformation.
        mEditTextPinOne.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinOne.setTextSize(26.0f);

        mEditTextPinTwo.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinTwo.setTextSize(26.0f);

        mEditTextPinThree.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextPinThree.setTextSize(26.0f);

        mEditTextFour.setTransformationMethod(new MyPasswordTransformationMethod());
        mEditTextFour.setTextSize(26.0f);

        mEditTextDcsCode.setEnabled(false);

        // The network settings screen opens only in online mode with a working connection. Online
        // mode without a connection shows the "turn on internet" sheet, and offline mode shows the
        // offline popup instead.
        mImageViewSettings.setOnClickListener(view -> {
            if (mode.equalsIgnoreCase("Online")) {
                if (isNetworkConnected()) {
                    if (mode.equalsIgnoreCase("Online")) {
                        startActivity(new Intent(AuthenticateLoginActivity.this, ConfigureNetworkActivity.class));
                    } else {
                        offlineModePopUp();
                    }
                } else {
                    errorMsg = "PleaseTurnOnInternet";
                    showBottomSheetDialogForValidation();
                }
            } else {
                offlineModePopUp();
            }
        });
        // show_hide is raised first so that any watcher firing during the toggle skips its focus
        // jumping and keeps focus where the user left it.
        mImageViewEye.setOnClickListener(view -> {
            show_hide = true;
            // When check is true the digits are currently visible, so this branch masks them again
            // and shows the closed-eye icon.
            if (check) {

                check = false;
                mImageViewEye.setBackgroundResource(R.drawable.ic_eye_close);
                mEditTextPinOne.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextPinTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextPinThree.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditTextFour.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the transformation can move the cursor, so the cursor of whichever
                // field has focus is put back at the end of its text.
                if (mEditTextPinOne.hasFocus()) {
                    mEditTextPinOne.setSelection(mEditTextPinOne.getText().length());

                } else if (mEditTextPinTwo.hasFocus()) {
                    mEditTextPinTwo.setSelection(mEditTextPinTwo.getText().length());

                } else if (mEditTextPinThree.hasFocus()) {
                    mEditTextPinThree.setSelection(mEditTextPinThree.getText().length());

                } else if (mEditTextFour.hasFocus()) {
                    mEditTextFour.setSelection(mEditTextFour.getText().length());

                }
            } else {
                // When check is false the digits are masked, so this branch reveals them with
                // plain text and shows the open-eye icon.
                check = true;
                mImageViewEye.setBackgroundResource(R.drawable.ic_eye);
                mEditTextPinOne.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextPinTwo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextPinThree.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditTextFour.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                if (mEditTextPinOne.hasFocus()) {
                    mEditTextPinOne.setSelection(mEditTextPinOne.getText().length());

                } else if (mEditTextPinTwo.hasFocus()) {
                    mEditTextPinTwo.setSelection(mEditTextPinTwo.getText().length());

                } else if (mEditTextPinThree.hasFocus()) {
                    mEditTextPinThree.setSelection(mEditTextPinThree.getText().length());

                } else if (mEditTextFour.hasFocus()) {
                    mEditTextFour.setSelection(mEditTextFour.getText().length());

                }
            }
        });
        // Each pin watcher colours its border by content and moves focus forward once the field
        // holds one character. For example, typing 7 into the first field gives length 1, so focus
        // and the cursor move to the second field.
        mEditTextPinOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!show_hide) {
                    if (s.length() > 0) {
                        mEditTextPinOne.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                    } else if (s.length() == 0) {
                        mEditTextPinOne.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    }
                    if (s.length() == 1) {
                        mEditTextPinTwo.requestFocus();
                        mEditTextPinTwo.setSelection(mEditTextPinTwo.getText().length());
                    }


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        mEditTextPinTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the second field sends focus back to the first, so deleting digits
                // walks the cursor backward across the fields.
                if (!show_hide) {
                    if (s.length() > 0) {
                        mEditTextPinTwo.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);

                    } else if (s.length() == 0) {
                        mEditTextPinTwo.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);

                        mEditTextPinOne.requestFocus();
                        mEditTextPinOne.setSelection(mEditTextPinOne.getText().length());
                    }
                    // One character moves focus on to the third field, with the cursor placed
                    // after any text already there.
                    if (s.length() == 1) {
                        mEditTextPinThree.requestFocus();
                        mEditTextPinThree.setSelection(mEditTextPinThree.getText().length());


                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // s is the text before the change, so an empty field is reset to the grey border
                // before its first character arrives.
                if (s.length() == 0) {
                    mEditTextPinTwo.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        mEditTextPinThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The same back-and-forward rule applies to the third field: empty sends focus to
                // the second, one character moves on to the fourth.
                if (!show_hide) {
                    if (s.length() > 0) {
                        mEditTextPinThree.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);

                    } else if (s.length() == 0) {
                        mEditTextPinThree.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinTwo.requestFocus();
                        mEditTextPinTwo.setSelection(mEditTextPinTwo.getText().length());
                    }
                    if (s.length() == 1) {
                        mEditTextFour.requestFocus();
                        mEditTextFour.setSelection(mEditTextFour.getText().length());


                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (!show_hide) {
                    if (s.length() == 0) {
                        mEditTextPinThree.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        mEditTextFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // The fourth field is the last digit, so once it holds text the soft keyboard is
                // hidden because there is no field left to advance to.
                if (!show_hide) {

                    if (s.length() > 0) {
                        mEditTextFour.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin_green);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(mEditTextFour.getWindowToken(), 0);

                    } else if (s.length() == 0) {
                        mEditTextFour.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinThree.requestFocus();
                        mEditTextPinThree.setSelection(mEditTextPinThree.getText().length());
                    }
                    // One character here keeps focus on the fourth field and puts the cursor at
                    // its end instead of moving on.
                    if (s.length() == 1) {
                        mEditTextFour.requestFocus();
                        mEditTextFour.setSelection(mEditTextFour.getText().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (!show_hide) {
                    if (s.length() == 0) {
                        mEditTextFour.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);

                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Emptying the fourth field is also handled during the change itself, which
                // returns focus to the third field.
                if (!show_hide) {
                    if (s.length() == 0) {
                        mEditTextFour.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                        mEditTextPinThree.requestFocus();
                        mEditTextPinThree.setSelection(mEditTextPinThree.getText().length());
                    }
                }
            }
        });
        // Any key on the first field clears show_hide so the watchers act again. Returning false
        // lets the key still reach the field.
        mEditTextPinOne.setOnKeyListener((view, i, keyEvent) -> {
            show_hide = false;
            return false;
        });
        mEditTextPinTwo.setOnKeyListener((view, i, keyEvent) -> {
            show_hide = false;
            // Delete on a field that is already empty changes no text, so no watcher fires; this
            // listener moves focus back instead. For example, with the second field empty,
            // pressing delete puts focus on the first field with the cursor after its digit.
            if (i == KeyEvent.KEYCODE_DEL) {
                if ((mEditTextPinTwo.getText().toString().trim().length() == 0)) {
                    mEditTextPinTwo.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    mEditTextPinOne.requestFocus();
                    mEditTextPinOne.setSelection(mEditTextPinOne.getText().length());
                }
            }
            return false;
        });
        mEditTextPinThree.setOnKeyListener((view, i, keyEvent) -> {
            show_hide = false;
            if (i == KeyEvent.KEYCODE_DEL) {
                if ((mEditTextPinThree.getText().toString().trim().length()) == 0) {
                    mEditTextPinThree.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    mEditTextPinTwo.requestFocus();
                    mEditTextPinTwo.setSelection(mEditTextPinTwo.getText().length());
                }
            }
            return false;
        });

        mEditTextFour.setOnKeyListener((view, i, keyEvent) -> {
            show_hide = false;
            if (i == KeyEvent.KEYCODE_DEL) {
                if ((mEditTextFour.getText().toString().trim().length()) == 0) {
                    mEditTextFour.setBackgroundResource(R.drawable.ic_edit_text_grey_border_pin);
                    mEditTextPinThree.requestFocus();
                    mEditTextPinThree.setSelection(mEditTextPinThree.getText().length());
                }
            }
            return false;
        });
        // Online mode needs a live connection before authenticating; offline mode goes straight to
        // the local check.
        mTextViewLogin.setOnClickListener(view -> {
                    if (mode.equalsIgnoreCase("Online")) {
                        if (isNetworkConnected()) {
                            authenticateAction();

                        } else {
                            errorMsg = "PleaseTurnOnInternet";
                            showBottomSheetDialogForValidation();
                        }
                    } else {
                        authenticateAction();
                    }
                }
        );
        // The startup request only records whether the permission is held; "normalCheck" matches
        // no login branch in requestRuntimePermissions.
        checkType = "normalCheck";
        requestRuntimePermissions();
    }

    /**
     * Builds the PIN from the four fields and, after a non-empty check, either calls the login API
     * or checks the PIN against the local employee_login row. When permission is missing, it
     * stores the pending path in checkType and defers to requestRuntimePermissions.
     */
    private void authenticateAction() {

        strPinOne = mEditTextPinOne.getText().toString();
        strPinTwo = mEditTextPinTwo.getText().toString();
        strPinThree = mEditTextPinThree.getText().toString();
        strFour = mEditTextFour.getText().toString();

        // For example, fields holding "1", "2", "3" and "4" give "1234". The checks below only
        // require each field to be non-empty.
        dcsPin = strPinOne + strPinTwo + strPinThree + strFour;

        // Hides the keyboard so the progress dialog or the error sheet is not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(mTextViewLogin.getWindowToken(), 0);

        if (mode.equalsIgnoreCase("Online")) {
            if (strPinOne.length() > 0 && strPinTwo.length() > 0 && strPinThree.length() > 0 && strFour.length() > 0) {
                //Check for permissions
                if (permissionsGiven) {
                    dialog.setTitle(getString(R.string.please_wait));
                    dialog.setMessage(getString(R.string.authenticating));
                    dialog.show();
                    callLoginApi();
                } else {
                    checkType = "OnlineLogin";
                    requestRuntimePermissions();
                }
            } else {
                errorMsg = "EnterDCSPin";
                showBottomSheetDialogForValidation();
            }
        } else {
            if (strPinOne.length() > 0 && strPinTwo.length() > 0 && strPinThree.length() > 0 && strFour.length() > 0) {
                if (permissionsGiven) {
                    db.open();
                    if (db.isTableExists("employee_login", true)) {
                        // The row count is cast to int; only a count above zero means an earlier
                        // online login stored a row.
                        if ((int) db.getRowCountInTable("employee_login") > 0) {
                            String dbPin = "";
                            offlineEmployeeLoginsList = db.getEmployeeLoginDetails();
                            // Only the first stored row is used for both the PIN and the attempt
                            // counter.
                            dbPin = offlineEmployeeLoginsList.get(0).getDcsPin();
                            // The counter is kept as text; a stored value that is not numeric
                            // makes parseInt throw NumberFormatException.
                            int wrongPinCount = Integer.parseInt(offlineEmployeeLoginsList.get(0).getDcsWrongPinCount());
                            // Counts 0 to 2 allow a comparison. With a count of 2, a wrong PIN
                            // stores 3, and the next attempt wipes before comparing, even with the
                            // right PIN. The wipe leaves employee_login in place, so the count
                            // stays above 2 until an online login writes "0".
                            if(wrongPinCount>2){
                                //Three or more wrong pins were entered, so wipe all data from offline mode
                                wipeOfflineData();
                                errorMsg = "MaxAttempts";
                                showBottomSheetDialogForValidation();
                            }else{
                                // A match resets the counter to "0" and opens navigation marked as
                                // coming from the banner.
                                if (dcsPin.equalsIgnoreCase(dbPin)){
                                    db.updateEmployeeLoginForWrongPinCount("0");
                                    NavigationActivity.IS_FIRST_TIME="true";
                                    Intent intent=new Intent(getApplicationContext(), NavigationActivity.class);
                                    intent.putExtra("From","Banner");
                                    startActivity(intent);
                                }
                                else{
                                    // For example, a stored count of 1 plus a wrong PIN stores
                                    // "2".
                                    wrongPinCount=wrongPinCount+1;
                                    db.updateEmployeeLoginForWrongPinCount(""+wrongPinCount);
                                    errorMsg = "InvalidDCSPin";
                                    showBottomSheetDialogForValidation();
                                }
                            }


                        } else {
                            // The table exists but is empty, meaning no online login has stored
                            // credentials yet.
                            errorMsg = "NoLoginFound";
                            showBottomSheetDialogForValidation();
                        }
                    } else {
                        // Same message when the table has not been created at all.
                        errorMsg = "NoLoginFound";
                        showBottomSheetDialogForValidation();

                    }

                } else {
                    checkType = "OfflineLogin";
                    requestRuntimePermissions();
                }
            } else {
                errorMsg = "EnterDCSPin";
                showBottomSheetDialogForValidation();
            }
        }
    }


    /**
     * Connectivity is judged entirely by CheckConnectivity.checkNow on the application context.
     */
    private boolean isNetworkConnected() {
        CheckConnectivity app = new CheckConnectivity();
        return app.checkNow(getApplicationContext());
    }

    /**
     * Sends the code and PIN as integers together with the static sessionId, asynchronously. The
     * progress dialog shown by the caller is closed inside the callbacks, and on success the
     * result decides offline approval, the local login row, the session and the next screen.
     */
    private void callLoginApi() {

        String enteredCode = mEditTextDcsCode.getText().toString();

        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        // Integer.valueOf throws NumberFormatException on non-digit text and drops leading zeros;
        // for example, the PIN "0123" is sent as 123.
        Call<JsonElement> call = apiService.getLogin(Integer.valueOf(enteredCode), Integer.valueOf(dcsPin), sessionId);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (response.isSuccessful()) {

                    try {
                        // The body is turned back into text and parsed as a JSONObject. A missing
                        // or non-numeric dcsId throws JSONException, which lands in the catch
                        // below.
                        String loginResponse = response.body().toString();
                        JSONObject obj = new JSONObject(loginResponse);
                        int loginCheck = obj.getInt("dcsId");
                        // A dcsId above zero means the server accepted the code and PIN; zero or a
                        // negative value shows the incorrect-PIN sheet.
                        if (loginCheck > 0) {
                            // Defaults used when a key is absent: offline mode not approved ("0"),
                            // punch adjustment approved ("1") and id "0". A reply without
                            // approveOfflineMode therefore wipes the offline tables.
                            String approveOfflineMode="0",approvePunchAdjustment="1",dcsId="0";

                            if(obj.has("approveOfflineMode")){
                                approveOfflineMode = obj.getString("approveOfflineMode");
                            }
                            if(obj.has("approvePunchAdjustment")){
                                approvePunchAdjustment = obj.getString("approvePunchAdjustment");
                            }

                            //Checking offline mode approval from backend
                            if(approveOfflineMode.equalsIgnoreCase("0")){

                                //Clean the data from the tables
                                wipeOfflineData();
                            }
                            // The id from the response is stored in employee_login, while UserData
                            // below takes dcsID from the intent.
                            if (obj.has("dcsId")) {
                                dcsId = obj.getString("dcsId");
                            }
                            //Check for data in the table. If data is available, then overwrite. Else fill the data
                            db.open();
                            // An existing row is overwritten and a missing one is inserted, both
                            // with the wrong-PIN counter set to "0". This is what unlocks offline
                            // login again after the attempt limit.
                            if (db.isTableExists("employee_login", true)) {
                                if ((int) db.getRowCountInTable("employee_login") > 0) {
                                    //Alter data
                                    db.updateEmployeeLogin(dcsCode, dcsPin, approveOfflineMode, approvePunchAdjustment, dcsId, "0");
                                } else {
                                    //Fill data
                                    db.insertEmployeeLogin(dcsCode, dcsPin, approveOfflineMode, approvePunchAdjustment, dcsId, "0");
                                }
                                // The database is closed only on this path, where the table
                                // exists.
                                db.close();
                            }

                            Toast.makeText(AuthenticateLoginActivity.this, getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
                            // The session combines the intent extras, the typed PIN and the
                            // approvePunchAdjustment value from the response, and marks itself as
                            // a fresh login.
                            UserData userData = new UserData();
                            userData.setSessionID(sessionID);
                            userData.setDcsCode(dcsCode);
                            userData.setDcsId(dcsID);
                            userData.setDcsPin(dcsPin);
                            userData.setSessionTime(sessionTime);
                            userData.setCoordinatesCheckTime(coordinatesThresholdTime);
                            userData.setDcsCallInFlag(dcsCallInFlag);
                            userData.setDcsApprovePunchAdjustment(approvePunchAdjustment);
                            userData.setIsFreshLogin("true");
                            // Stores the intent's dcsPin extra as a long, not the typed PIN; a
                            // missing or non-numeric extra makes parseLong throw.
                            ApplicationBean.setLong(AuthenticateLoginActivity.this, "dcsPin", Long.parseLong(newdcsPin));
                            mSessionManager.createSession(userData);
                            // Sends the visits stored offline and refills the offline tables (OfflineService)
                            sendBroadcast(new Intent(getApplicationContext(), OfflineBroadCastReceiver.class));
                            // Read right after createSession. If the session does not report a
                            // login, the user is sent back to LoginActivity.
                            if (mSessionManager.getKeyIsLogin()) {
                                //Checking day wise banner validation

                                if(bannerSessionManager.getKeyTodayDate()!=null){
                                        // If the banner was already shown today, navigation opens
                                        // directly; otherwise today's date is recorded and the
                                        // banner screen opens first.
                                        if(bannerSessionManager.getKeyTodayDate().equalsIgnoreCase(todaysDate)){
                                            //Equals
                                            NavigationActivity.IS_FIRST_TIME="true";
                                            Intent intent=new Intent(AuthenticateLoginActivity.this, NavigationActivity.class);
                                            intent.putExtra("From","Banner");
                                            startActivity(intent);

                                        }else{
                                            //Not equals
                                            bannerSessionManager.createBannerSession(todaysDate);
                                            Intent intent=new Intent(AuthenticateLoginActivity.this,DCSBannerActivity.class);
                                            startActivity(intent);
                                        }
                                    }else{
                                        // No banner date stored yet counts as a new day.
                                        bannerSessionManager.createBannerSession(todaysDate);
                                       Intent intent=new Intent(AuthenticateLoginActivity.this, DCSBannerActivity.class);
                                       startActivity(intent);
                                }

                                // finish() runs after the next screen starts so that Back does not
                                // return to the PIN screen.
                                finish();

                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                            } else {
                                Intent intent = new Intent(AuthenticateLoginActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                            }

                            // Final guard so the progress dialog is closed whichever branch ran
                            // above.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            errorMsg = "InCorrectDCSPin";
                            showBottomSheetDialogForValidation();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Both 401 and 500 are treated as an expired session and send the user back to
                    // the first login step.
                    if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(AuthenticateLoginActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    } else {
                        // Any other failure code leaves the user on this screen with a generic
                        // toast.
                        Toast.makeText(AuthenticateLoginActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Returns to the first login step and removes this screen from the back stack.
     */
    private void openLoginActivity() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    /**
     * Maps errorMsg to a message in a bottom sheet. A key that matches no branch leaves the
     * layout's own text. The local dialog shadows the ProgressDialog field, so OK only closes this
     * sheet.
     */
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView alertText = view.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("EnterDCSPin")) {
            alertText.setText(R.string.please_enter_dcs_pin);
        } else if (errorMsg.equalsIgnoreCase("NoInternet")) {

            alertText.setText(R.string.please_check_your_internet_connection);
        } else if (errorMsg.equalsIgnoreCase("InCorrectDCSPin")) {
            alertText.setText(R.string.entered_dcs_pin_is_incorrect);
        } else if(errorMsg.equalsIgnoreCase("InvalidDCSPin")) {
            // The offline mismatch uses the same message as the server's incorrect-PIN reply.
            alertText.setText(R.string.entered_dcs_pin_is_incorrect);
        } else if(errorMsg.equalsIgnoreCase("NoLoginFound")) {
            alertText.setText(R.string.you_have_not_logged_in_earlier_when_internet_is_available);
        }else if(errorMsg.equalsIgnoreCase("MaxAttempts")) {
            alertText.setText(R.string.you_have_reached_the_max_unsuccessful_attempts);
        }else if (errorMsg.equalsIgnoreCase("PleaseTurnOnInternet")) {
            alertText.setText(R.string.please_turn_on_internet);
        }

        AppCompatTextView okTextView = view.findViewById(R.id.okayTv);
        okTextView.setOnClickListener(view1 -> dialog.dismiss());

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Informational popup that only an OK tap can dismiss, since back and outside touches are
     * disabled.
     */
    private void offlineModePopUp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(AuthenticateLoginActivity.this);
        LayoutInflater inflater = (LayoutInflater) AuthenticateLoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.offline_mode_popup, null);
        alert.setView(dialogView);
        final AlertDialog alertDialog = alert.create();
        // show() throws BadTokenException when the activity window is no longer valid; the popup
        // is then simply skipped.
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTv = dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
    }
    /**
     * Records a "dataWiped" offline session with the DCS code, then empties each offline table
     * that exists and has rows. employee_login is left untouched, so the stored PIN and attempt
     * counter survive the wipe.
     */
    private void wipeOfflineData() {
        offlineSessionManager.createOfflineSession("dataWiped",dcsCode);
        if (db.isTableExists("tasks", true)) {
            if ((int) db.getRowCountInTable("tasks") > 0) {
                db.deleteAllRowsInTable("tasks");
            }
        }
        if (db.isTableExists("sites", true)) {
            if ((int) db.getRowCountInTable("sites") > 0) {
                db.deleteAllRowsInTable("sites");
            }
        }
        if (db.isTableExists("service_codes", true)) {
            if ((int) db.getRowCountInTable("service_codes") > 0) {
                db.deleteAllRowsInTable("service_codes");
            }
        }
        if (db.isTableExists("ps_codes", true)) {
            if ((int) db.getRowCountInTable("ps_codes") > 0) {
                db.deleteAllRowsInTable("ps_codes");
            }
        }
        if (db.isTableExists("all_schedules", true)) {
            if ((int) db.getRowCountInTable("all_schedules") > 0) {
                db.deleteAllRowsInTable("all_schedules");
            }
        }
        if (db.isTableExists("reasons_for_no_signature", true)) {
            if ((int) db.getRowCountInTable("reasons_for_no_signature") > 0) {
                db.deleteAllRowsInTable("reasons_for_no_signature");
            }
        }
        if (db.isTableExists("config_details", true)) {
            if ((int) db.getRowCountInTable("config_details") > 0) {
                db.deleteAllRowsInTable("config_details");
            }
        }
        if (db.isTableExists("todays_schedules", true)) {
            if ((int) db.getRowCountInTable("todays_schedules") > 0) {
                db.deleteAllRowsInTable("todays_schedules");
            }
        }
        //Delete data from the unsubmitted tasks tables
        if (db.isTableExists("upload_offline_data", true)) {
            if ((int) db.getRowCountInTable("upload_offline_data") > 0) {
                db.deleteAllRowsInTable("upload_offline_data");
            }
        }
    }
    //Runtime permissions

    @AfterPermissionGranted(RC_PHONE_LOCATION_PERM)
    private void requestRuntimePermissions() {
        //Location details
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};

        // Checks both location permissions and either asks for them or, when they are held,
        // resumes the login named by checkType. Because of the annotation, EasyPermissions calls
        // this method again after a grant, which is how a deferred login continues.
        if(getApplicationContext()!=null){
            // Missing permissions trigger the system request; the outcome arrives through
            // onRequestPermissionsResult.
            if (!EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
                // Ask for both permissions
                EasyPermissions.requestPermissions(this, getString(R.string.this_app_needs_your_phone_location), RC_PHONE_LOCATION_PERM, perms);
            } else {
                permissionsGiven = true;
                // Resumes an online login in the same way authenticateAction would have started
                // it.
                if(checkType.equalsIgnoreCase("OnlineLogin")){
                    dialog.setTitle(getString(R.string.please_wait));
                    dialog.setMessage(getString(R.string.authenticating));
                    dialog.show();
                    callLoginApi();
                }else if(checkType.equalsIgnoreCase("OfflineLogin")){
                    // Repeats the offline PIN check from authenticateAction with the same limit of
                    // more than two wrong attempts. The only difference is that the success intent
                    // below carries no "From" extra.
                    db.open();
                    if (db.isTableExists("employee_login", true)) {
                        if ((int) db.getRowCountInTable("employee_login") > 0) {
                            String dbPin = "";
                            offlineEmployeeLoginsList = db.getEmployeeLoginDetails();
                            dbPin = offlineEmployeeLoginsList.get(0).getDcsPin();
                            int wrongPinCount = Integer.parseInt(offlineEmployeeLoginsList.get(0).getDcsWrongPinCount());
                            if(wrongPinCount>2){
                                //Three or more wrong pins were entered, so wipe all data from offline mode
                                wipeOfflineData();
                                errorMsg = "MaxAttempts";
                                showBottomSheetDialogForValidation();
                            }else{
                                if (dcsPin.equalsIgnoreCase(dbPin)){
                                    db.updateEmployeeLoginForWrongPinCount("0");
                                    NavigationActivity.IS_FIRST_TIME="true";
                                    // Opens navigation without the "From" extra that the path in
                                    // authenticateAction adds.
                                    startActivity(new Intent(this, NavigationActivity.class));

                                }
                                else{
                                    wrongPinCount=wrongPinCount+1;
                                    db.updateEmployeeLoginForWrongPinCount(""+wrongPinCount);
                                    errorMsg = "InvalidDCSPin";
                                    showBottomSheetDialogForValidation();
                                }
                            }


                        } else {
                            errorMsg = "NoLoginFound";
                            showBottomSheetDialogForValidation();
                        }
                    } else {
                        errorMsg = "NoLoginFound";
                        showBottomSheetDialogForValidation();

                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and re-run the annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only records the grant; any pending login is resumed through the AfterPermissionGranted
        // method, not here.
        permissionsGiven = true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When no rationale should be shown for these permissions, as after a "don't ask again"
        // denial, the user is sent toward system settings. Otherwise the request is made again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionDeniedPopUp();
        } else {
            requestRuntimePermissions();
        }
    }
    /**
     * Blocking popup whose OK button opens this app's page in system settings, where the
     * permission can be granted by hand.
     */
    private void permissionDeniedPopUp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(AuthenticateLoginActivity.this);
        LayoutInflater inflater = (LayoutInflater) AuthenticateLoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.permission_denied_popup, null);
        alert.setView(dialogView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        AppCompatTextView okTv = dialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(view -> {
            alertDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package URI built from this app's own package name tells the settings screen
            // which app's details to show.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
    }
    /**
     * Forces the font scale to 1 and sets scaledDensity equal to density, so sp-sized text ignores
     * the user's font size setting. The passed configuration is changed in place before being
     * applied to the base context resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

}
