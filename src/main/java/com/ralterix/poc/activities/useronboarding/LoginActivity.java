/*
 * Runs the login screen: it takes a DCS code and either authenticates it against the server
 * (online mode) or checks it against locally stored employee login rows (offline mode). onCreate
 * wires the views and shows a loading dialog while a background task looks up the device's public
 * IP. It also reloads the saved API base URL from Room into ServiceGenerator, resolves the
 * language code and asks for location permissions, plus notifications on Android 13 and later.
 * Login runs only once permissionsGiven is true; otherwise checkType records which login to resume
 * when the permission callbacks fire. Validation messages work by setting errorMsg and then
 * calling showBottomSheetDialogForValidation.
 */
package com.ralterix.poc.activities.useronboarding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;

import com.ralterix.poc.R;
import com.ralterix.poc.database.roomdatabase.DatabaseClient;
import com.ralterix.poc.database.roomdatabase.UrlModel;
import com.ralterix.poc.database.sharedprefrence.OfflineSessionManager;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.ApplicationBean;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can hand grant
 * and deny results back to onPermissionsGranted and onPermissionsDenied.
 */
public class LoginActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private NavController navController;
    private TextView mTextViewConfig, mTextViewLogin;
    private static final int RC_PHONE_LOCATION_PERM = 124;
    private static final int RC_PHONE_LOCATION_NOTIFICATION_PERM = 125;
    /**
     * Gate checked by loginAction before any network or database work. Either request method sets
     * it when the permissions are already held, and onPermissionsGranted sets it after the user
     * grants them.
     */
    boolean permissionsGiven = false;
    /**
     * Static, so the values outlive this instance: dcsId comes from the authentication response
     * and is forwarded to the PIN screens, and mSavedUrl is the last base URL handed to
     * ServiceGenerator.
     */
    public static String dcsId, mSavedUrl;
    /**
     * Key that showBottomSheetDialogForValidation maps to a message string, so it must be assigned
     * before each call; a key with no matching branch leaves the alert text as the layout defines
     * it.
     */
    String errorMsg = "";
    private AppCompatEditText mEditTextDCSCode;
    private ImageView mImageViewSettings, mImageViewLanguage, mImageViewMode;
    SessionManager mSessionManager;
    OfflineSessionManager offlineSessionManager;
    /**
     * Read once in onCreate from the session and compared case-insensitively with "Online"; any
     * other value takes the offline branches.
     */
    String mode;
    int count = 0;
    /**
     * Taken from the authentication response, or "0" when the response has no such field, and
     * forwarded unchanged to the next screen.
     */
    String dcsCallInFlag;
    boolean popUpshown = false;
    /**
     * Built at field initialisation with this activity as context; only the offline path
     * (dboperationForLogin and wipeOfflineData) uses it.
     */
    DBHelper db = new DBHelper(this);
    /**
     * "NormalCheck" means a permission grant only sets permissionsGiven; "OnlineLogin" or
     * "OfflineLogin" means a login was deferred for permissions and must be resumed when the grant
     * arrives.
     */
    String checkType = "";
    /**
     * One dialog reference shared by the startup IP lookup and every login attempt; each login
     * assigns a new dialog, and the callbacks dismiss whichever one the field holds at that
     * moment.
     */
    ProgressDialog progressDialog;
    /// store app first time login status
    private Boolean firstTimeLogin = null;
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginsList = new ArrayList<>();
    /**
     * Trimmed code from the last loginAction call, reused by the permission callbacks, by
     * proceedForDCSPINScreen and by wipeOfflineData.
     */
    private String strDcsCode;

    /**
     * Window feature and flags are set before setContentView because a title feature cannot be
     * requested once content exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_login);
        // Loads the SQLCipher native libraries; this must happen before db.open in the offline
        // login path touches the encrypted database.
        SQLiteDatabase.loadLibs(this);
        mSessionManager = new SessionManager(this);
        offlineSessionManager = new OfflineSessionManager(this);
        // The session must hold a "mode" entry, because mode is dereferenced by equalsIgnoreCase
        // on the next lines and in the click handlers.
        HashMap<String, String> m = mSessionManager.getMode();
        mode = m.get("mode");
        mTextViewConfig = findViewById(R.id.tv_config);
        mTextViewLogin = findViewById(R.id.tv_login);
        mEditTextDCSCode = findViewById(R.id.et_dcs_code);
        mImageViewSettings = findViewById(R.id.image_view_settings);
        mImageViewLanguage = findViewById(R.id.image_view_language);
        mImageViewMode = findViewById(R.id.image_view_mode);
        if (mode.equalsIgnoreCase("Online")) {
            mImageViewMode.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_wifi));
        } else {
            mImageViewMode.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_wifi_off));
        }
        // Runs the one-time first-launch check for its side effect (a possible uninstall prompt);
        // the returned flag is not used here.
        isFirstTimeLogin();
        // The loading dialog stays up until FetchExternalIPTask.onPostExecute dismisses it and
        // stores the IP, or an empty string, in ApplicationBean.
        progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
        new FetchExternalIPTask().execute();
        mEditTextDCSCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the input border to the green variant as soon as the field holds any
                // character and back to grey when it is cleared.
                if (s.length() > 0) {
                    mEditTextDCSCode.setBackgroundResource(R.drawable.ic_edit_text_grey_border_green);
                } else if (s.length() == 0) {
                    mEditTextDCSCode.setBackgroundResource(R.drawable.ic_edit_text_grey_border);
                }
            }
        });
        mImageViewLanguage.setOnClickListener(view -> {
            Intent languageFromLogin = new Intent(getApplicationContext(), ChooseLanguageActivity.class);
            languageFromLogin.putExtra("LangFrom", "Settings");
            startActivity(languageFromLogin);
        });
        mImageViewMode.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ChooseModeActivity.class)));
        // Online mode checks connectivity before loginAction so the user gets the turn-on-internet
        // message instead of a failed request; offline mode goes straight to loginAction, which
        // handles permissions.
        mTextViewLogin.setOnClickListener(view -> {
            if (mode.equalsIgnoreCase("Online")) {
                if (isNetworkConnected()) {
                    loginAction();
                } else {
                    errorMsg = "PleaseTurnOnInternet";
                    showBottomSheetDialogForValidation();
                }
            } else {
                // offline mode login; permissions are checked in loginAction
                loginAction();
            }

        });

        mTextViewConfig.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, ConfigureNetworkActivity.class)));

        // In online mode with a connection this opens network configuration; in offline mode, or
        // online without a connection, the user only gets an informational popup or message.
        mImageViewSettings.setOnClickListener(view -> {
            if (mode.equalsIgnoreCase("Online")) {
                if (isNetworkConnected()) {
                    if (mode.equalsIgnoreCase("Online")) {
                        startActivity(new Intent(LoginActivity.this, ConfigureNetworkActivity.class));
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
        // Startup runs the permission request with "NormalCheck", so a grant here only marks
        // permissionsGiven and does not start a login with an empty code.
        checkType = "NormalCheck";
        // POST_NOTIFICATIONS exists only from Android 13 (TIRAMISU), so newer devices use the
        // three-permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestRuntimePermissionsAndroidTiramisuAndAbove();
        } else {
            requestRuntimePermissions();
        }
        // Runs asynchronously and later repoints ServiceGenerator at the saved base URL; a login
        // pressed before it finishes uses whatever base URL ServiceGenerator already had.
        getSavedData();
        setGlobalLanguageCode();
    }

    /**
     * Trims the typed code into strDcsCode, hides the keyboard and shows a message for an empty
     * code. Example: "  D42 " becomes "D42". Work runs only when permissionsGiven is true: online
     * goes to callAuthenticationApi and offline to dboperationForLogin, each after storing the
     * code in ApplicationBean and showing a loading dialog.
     */
    private void loginAction() {
        strDcsCode = mEditTextDCSCode.getText().toString().trim();
        if (mode.equalsIgnoreCase("Online")) {
            if (!strDcsCode.isEmpty()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mTextViewLogin.getWindowToken(), 0);
                }
                if (permissionsGiven) {
                    progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
                    ApplicationBean.setEmpcode(strDcsCode);
                    callAuthenticationApi(strDcsCode);
                } else {
                    // Marks the deferred login type before asking again, so the grant callback can
                    // resume the same attempt with the same strDcsCode.
                    checkType = "OnlineLogin";
                    requestRuntimePermissions();
                }
            } else {
                errorMsg = "EnterDCSCode";
                showBottomSheetDialogForValidation();
            }
        } else {
            // The offline branch hides the keyboard before the empty-code check, so the keyboard
            // closes even when the validation message is shown.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mTextViewLogin.getWindowToken(), 0);
            }
            if (strDcsCode.length() > 0) {
                if (permissionsGiven) {
                    progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
                    ApplicationBean.setEmpcode(strDcsCode);
                    dboperationForLogin();
                } else {
                    checkType = "OfflineLogin";
                    requestRuntimePermissions();
                }
            } else {
                errorMsg = "EnterDCSCode";
                showBottomSheetDialogForValidation();
            }
        }
    }

    /**
     * Reads every saved URL row on a background thread, then on the main thread passes each one to
     * getUpdatedUrl. An empty table leaves the API base URL unchanged. AsyncTask.execute runs
     * tasks serially, so with several rows the last row's URL is the one left in place.
     */
    private void getSavedData() {
        class GetTasks extends AsyncTask<Void, Void, List<UrlModel>> {

            @Override
            protected List<UrlModel> doInBackground(Void... voids) {
                List<UrlModel> taskList = DatabaseClient
                        .getInstance(LoginActivity.this)
                        .getAppDatabase()
                        .urlSavedDao()
                        .getAll();
                return taskList;
            }

            @Override
            protected void onPostExecute(List<UrlModel> tasks) {
                super.onPostExecute(tasks);
                for (int i = 0; i < tasks.size(); i++) {
                    String newSaveUrl = tasks.get(i).getSaveUrl();
                    getUpdatedUrl(newSaveUrl);
                }
            }
        }
        GetTasks gt = new GetTasks();
        gt.execute();
    }

    /**
     * Writes a UrlModel holding only the given URL through the DAO update on a background thread.
     * Back on the main thread it records the URL in mSavedUrl and makes it ServiceGenerator's base
     * URL for services created afterwards.
     */
    private void getUpdatedUrl(String mynewSaveUrl) {
        class UpdateTask extends AsyncTask<Void, Void, String> {

            UpdateTask() {
            }

            @Override
            protected String doInBackground(Void... voids) {
                UrlModel urlModel = new UrlModel();
                urlModel.setSaveUrl(mynewSaveUrl);
                DatabaseClient
                        .getInstance(LoginActivity.this)
                        .getAppDatabase()
                        .urlSavedDao()
                        .update(urlModel);
                return mynewSaveUrl;
            }

            @Override
            protected void onPostExecute(String myfreshUrl) {
                super.onPostExecute(myfreshUrl);
                mSavedUrl = myfreshUrl;
                ServiceGenerator.changeApiBaseUrl(mSavedUrl);
            }
        }

        UpdateTask gt = new UpdateTask();
        gt.execute();
    }

    // check network is on/off
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());
    }

    /// calling authentication api in onlinemode...
    private void callAuthenticationApi(String strDcsCode) {
        String deviceDetails = android.os.Build.VERSION.RELEASE;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("empCode", strDcsCode);
            jsonObject.put("deviceDetails", "Android " + deviceDetails);
            jsonObject.put("appVersion", "4.1.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        ApiService service = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> call = service.getAuthenticated(body);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        // The response element is turned into text and parsed again so the
                        // org.json getters can be used on it.
                        JSONObject jsonObje = new JSONObject(response.body().toString());
                        JSONObject jsonObj = new JSONObject(jsonObje.toString());

                        dcsId = jsonObj.getString("dcsId");
                        // dcsId must parse as an integer; only a positive value goes on to the
                        // active check. Example: "0" or "-3" gives the incorrect-code message,
                        // while "57" continues.
                        if (Integer.parseInt(dcsId) > 0) {
                            // Only active == 1 is accepted; any other number is treated as a
                            // terminated DCS.
                            int active = jsonObj.getInt("active");
                            if (active == 1) {
                                if (jsonObj.has("dcsCallInFlag")) {
                                    dcsCallInFlag = jsonObj.getString("dcsCallInFlag");
                                } else {
                                    dcsCallInFlag = "0";
                                }

                                if (dcsId.equalsIgnoreCase(String.valueOf(0)) && dcsCallInFlag.equalsIgnoreCase(String.valueOf(0))) {
                                    errorMsg = "InCorrectDCSCode";
                                    showBottomSheetDialogForValidation();
                                } else if (jsonObj.has("sessionId")) {
                                    checkAppVersion(jsonObj);
                                } else {
                                    errorMsg = "noSession";
                                    showBottomSheetDialogForValidation();
                                }
                            } else {
                                errorMsg = "InActiveDCS";
                                showBottomSheetDialogForValidation();
                            }
                        } else {
                            errorMsg = "InCorrectDCSCode";
                            showBottomSheetDialogForValidation();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 401) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else if (response.code() == 500) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(LoginActivity.this, getString(R.string.connection_timed_out_try_again), Toast.LENGTH_SHORT).show();
                } else if (t instanceof ConnectException) {
                    Toast.makeText(LoginActivity.this, getString(R.string.failed_to_connect_server_try_again), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /// show bottom sheet for validation messages...
    private void showBottomSheetDialogForValidation() {
        View bottomSheetDialogValidation = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(LoginActivity.this);

        AppCompatTextView mTextViewAlert = bottomSheetDialogValidation.findViewById(R.id.alertTv);
        if (errorMsg.equalsIgnoreCase("EnterDCSCode")) {
            mTextViewAlert.setText(R.string.please_enter_dcs_code);
        } else if (errorMsg.equalsIgnoreCase("NoInternet")) {
            mTextViewAlert.setText(R.string.please_check_your_internet_connection);
        } else if (errorMsg.equalsIgnoreCase("InCorrectDCSCode")) {
            mTextViewAlert.setText(R.string.entered_dcs_code_is_incorrect);
        } else if (errorMsg.equalsIgnoreCase("noSession")) {
            mTextViewAlert.setText(R.string.unable_to_establish_session_at_the_moment);
        } else if (errorMsg.equalsIgnoreCase("NoLoginFound")) {
            mTextViewAlert.setText(R.string.you_have_not_logged_in_earlier_when_internet_is_available);
        } else if (errorMsg.equalsIgnoreCase("InvalidOrWrongDCSCode")) {
            mTextViewAlert.setText(R.string.dcs_code_you_entered_is_either_invalid_dcs_code);
        } else if (errorMsg.equalsIgnoreCase("NoAuthorization")) {
            mTextViewAlert.setText(R.string.you_are_not_authorised_to_use_this_in_offline);
        } else if (errorMsg.equalsIgnoreCase("MaxAttempts")) {
            mTextViewAlert.setText(R.string.you_have_reached_the_max_unsuccessful_attempts);
        } else if (errorMsg.equalsIgnoreCase("PleaseTurnOnInternet")) {
            mTextViewAlert.setText(R.string.please_turn_on_internet);
        } else if (errorMsg.equalsIgnoreCase("InActiveDCS")) {
            mTextViewAlert.setText(getString(R.string.the_dcs_you_are_trying_to_login_is_terminated));
        }

        AppCompatTextView textView2 = bottomSheetDialogValidation.findViewById(R.id.okayTv);
        textView2.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();

        });
        bottomSheetDialog.setContentView(bottomSheetDialogValidation);
        bottomSheetDialog.show();
    }

    //exit popup on back button...
    private void exitPopUp() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        final LayoutInflater inflater = (LayoutInflater) LoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.logout_popup, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        AppCompatTextView tv_cpopup_no, tv_cpopup_yes;
        tv_cpopup_no = dialogView.findViewById(R.id.tv_cpopup_no);
        tv_cpopup_yes = dialogView.findViewById(R.id.tv_cpopup_yes);
        AppCompatTextView heading = dialogView.findViewById(R.id.tv_cpopup_heading);
        heading.setText(R.string.are_you_sure_you_want_to_exit_the_app);
        tv_cpopup_no.setOnClickListener(arg0 -> alertDialog.dismiss());
        tv_cpopup_yes.setOnClickListener(v14 -> {
            alertDialog.dismiss();
            moveTaskToBack(true);
            finish();
        });
    }

    // back press
    @Override
    public void onBackPressed() {
        exitPopUp();
    }

    /**
     * EasyPermissions calls this method again once every permission for code 125 is granted;
     * hasPermissions then returns true, so the else branch marks permissionsGiven and resumes any
     * deferred login.
     */
    @AfterPermissionGranted(RC_PHONE_LOCATION_NOTIFICATION_PERM)
    private void requestRuntimePermissionsAndroidTiramisuAndAbove() {
        String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS
        };
        if (getApplicationContext() != null) {
            if (!EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.this_app_needs_your_phone_location_notifications),
                        RC_PHONE_LOCATION_NOTIFICATION_PERM, perms);
            } else {
                permissionsGiven = true;
                if (checkType.equalsIgnoreCase("OnlineLogin")) {
                    progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
                    ApplicationBean.setEmpcode(strDcsCode);
                    callAuthenticationApi(strDcsCode);
                } else if (checkType.equalsIgnoreCase("OfflineLogin")) {
                    progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
                    ApplicationBean.setEmpcode(strDcsCode);
                    dboperationForLogin();
                }
            }
        }
    }

    /**
     * Same flow as the Android 13 variant but with location only under code 124; loginAction
     * always calls this variant when permissions are missing.
     */
    @AfterPermissionGranted(RC_PHONE_LOCATION_PERM)
    private void requestRuntimePermissions() {
        String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (getApplicationContext() != null) {
            if (!EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.this_app_needs_your_phone_location),
                        RC_PHONE_LOCATION_PERM, perms);
            } else {
                permissionsGiven = true;
                if (checkType.equalsIgnoreCase("OnlineLogin")) {
                    progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
                    ApplicationBean.setEmpcode(strDcsCode);
                    callAuthenticationApi(strDcsCode);
                } else if (checkType.equalsIgnoreCase("OfflineLogin")) {
                    progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
                    ApplicationBean.setEmpcode(strDcsCode);
                    dboperationForLogin();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, LoginActivity.this);
    }

    /**
     * Resumes the login recorded in checkType, then resets it to "NormalCheck" so a later grant
     * does not start the same login again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        permissionsGiven = true;
        if (checkType.equalsIgnoreCase("OnlineLogin")) {
            progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
            ApplicationBean.setEmpcode(strDcsCode);
            callAuthenticationApi(strDcsCode);
        } else if (checkType.equalsIgnoreCase("OfflineLogin")) {
            progressDialog = CommonUtils.showLoadingDialog(LoginActivity.this);
            ApplicationBean.setEmpcode(strDcsCode);
            dboperationForLogin();
        }
        checkType = "NormalCheck";
    }

    /**
     * When shouldShowRequestPermissionRationale is false for every permission, the user chose not
     * to be asked again, so only app settings can grant them and the settings popup is shown.
     * Otherwise the request is made again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, "android.permission.ACCESS_COARSE_LOCATION") &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, "android.permission.ACCESS_FINE_LOCATION") &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, "android.permission.POST_NOTIFICATIONS")) {
                // Permission is denied (and user has ticked "Never ask again")
                permissionDeniedPopUp("AndroidTirimasu");
            } else {
                // Permission is denied (this is the first time, when "never ask again" is not checked)
                // so ask again explaining the usage of permission
                requestRuntimePermissionsAndroidTiramisuAndAbove();
            }
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, "android.permission.ACCESS_COARSE_LOCATION") &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                // Permission is denied (and user has ticked "Never ask again")
                permissionDeniedPopUp("Android");
            } else {
                // Permission is denied (this is the first time, when "never ask again" is not checked)
                // so ask again explaining the usage of permission
                requestRuntimePermissions();
            }
        }
    }

    /**
     * Non-cancellable dialog whose OK button opens this app's system details page. The
     * "AndroidTirimasu" argument swaps the heading to the text that also mentions notifications.
     */
    private void permissionDeniedPopUp(String androidVersion) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        final LayoutInflater inflater = (LayoutInflater) LoginActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View dialogView = inflater
                .inflate(R.layout.permission_denied_popup,
                        null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        AppCompatTextView okTextView = dialogView.findViewById(R.id.okTv);
        AppCompatTextView headingTextView = dialogView.findViewById(R.id.headingTv);

        if (androidVersion.equalsIgnoreCase("AndroidTirimasu")) {
            headingTextView.setText(getApplicationContext().getString(R.string.this_app_needs_your_phone_location_notifications));
        }
        okTextView.setOnClickListener((View v14) -> {
            alertDialog.dismiss();
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
    }

    //on first launch, prompt to uninstall the old app package if it is still installed
    private boolean isFirstTimeLogin() {
        if (firstTimeLogin == null) {
            SharedPreferences mPref = getSharedPreferences("first_time_login", MODE_PRIVATE);
            firstTimeLogin = mPref.getBoolean("firstTimeLogin", true);
            if (firstTimeLogin) {
                if (isPackageInstalled(getApplicationContext().getPackageManager())) {
                    // old app is still installed
                    String pkgName = "com.assh.poc";
                    Uri packageURI = Uri.parse("package:" + pkgName);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstallIntent);
                }
                SharedPreferences.Editor editor = mPref.edit();
                editor.putBoolean("firstTimeLogin", false);
                editor.apply();
            }
        }
        return firstTimeLogin;
    }

    //check whether the old app package is installed
    private boolean isPackageInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo("com.assh.poc", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //offline mode popup
    private void offlineModePopUp() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        final LayoutInflater inflater = (LayoutInflater) LoginActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View dialogView = inflater
                .inflate(R.layout.offline_mode_popup,
                        null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTextView = dialogView.findViewById(R.id.okTv);
        okTextView.setOnClickListener((View v14) -> alertDialog.dismiss());
    }

    /// this is check app version
    private void checkAppVersion(JSONObject jsonObj) {
        String liveAppVersion = null;
        String appVersion = "4.1.1";
        int updateCheckFlag = 0;
        try {
            if (jsonObj.has("androidLiveAppVersion")) {
                liveAppVersion = jsonObj.getString("androidLiveAppVersion");
            } else {
                liveAppVersion = "4.1.1";
            }
            if (jsonObj.has("updateCheckFlag")) {
                updateCheckFlag = jsonObj.getInt("updateCheckFlag");
            } else {
                updateCheckFlag = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Counts the dots so that only versions with two or more dots are shortened; a version
        // with a single dot, such as "4.2", already parses as a double.
        int countForLiveAppVersion = 0;
        for (int i = 0; i < liveAppVersion.length(); i++) {
            if (liveAppVersion.charAt(i) == '.') {
                countForLiveAppVersion += 1;
            }
        }
        int countForSessionAppVersion = 0;
        for (int i = 0; i < appVersion.length(); i++) {
            if (appVersion.charAt(i) == '.') {
                countForSessionAppVersion += 1;
            }
        }
        // Finds the index of the last dot; removing it keeps one decimal point so
        // Double.parseDouble accepts the string.
        int lastAppVersionDotOccurancePostion = 0;
        if (countForLiveAppVersion > 1) {
            for (int i = 0; i < liveAppVersion.length(); i++) {
                if (liveAppVersion.charAt(i) == '.') {
                    lastAppVersionDotOccurancePostion = i;
                }
            }
            StringBuilder s = new StringBuilder(liveAppVersion);
            s.deleteCharAt(lastAppVersionDotOccurancePostion);
            liveAppVersion = s.toString();
        }
        int lastSessionVersionDotOccurancePostion = 0;
        if (countForSessionAppVersion > 1) {
            for (int i = 0; i < appVersion.length(); i++) {
                if (appVersion.charAt(i) == '.') {
                    lastSessionVersionDotOccurancePostion = i;
                }
            }
            StringBuilder s = new StringBuilder(appVersion);
            s.deleteCharAt(lastSessionVersionDotOccurancePostion);
            appVersion = s.toString();
        }
        // Flag 1 skips the comparison; flags 2 and 3 show the update popup only when the local
        // number is lower; any other flag starts no screen.
        if (updateCheckFlag == 1) {
            proceedForDCSPINScreen(jsonObj);
        } else if (updateCheckFlag == 2 || updateCheckFlag == 3) {
            //for remind and force update force update
            if (Double.parseDouble(appVersion) < Double.parseDouble(liveAppVersion)) {
                forceAppUpdatePopup(updateCheckFlag, jsonObj);
            } else {
                proceedForDCSPINScreen(jsonObj);
            }
        }
    }

    /// procedd with dcs pin...
    private void proceedForDCSPINScreen(JSONObject jsonObj) {
        try {
            String sessionID = jsonObj.getString("sessionId");
            String sessionTime = jsonObj.getString("sessionTime");
            String coordinatesThresholdTime;
            if (jsonObj.has("coordinatesThresholdTime")) {
                coordinatesThresholdTime = jsonObj.getString("coordinatesThresholdTime");
            } else {
                coordinatesThresholdTime = "300";
            }
            if (jsonObj.has("dcsPIN")) {
                String dcsPin = jsonObj.getString("dcsPIN");
                Intent authenticateLogin = new Intent(LoginActivity.this, AuthenticateLoginActivity.class);
                authenticateLogin.putExtra("dcsId", dcsId);
                authenticateLogin.putExtra("dcsPin", dcsPin);
                authenticateLogin.putExtra("dcsCode", strDcsCode);
                authenticateLogin.putExtra("sessionID", sessionID);
                authenticateLogin.putExtra("sessionTime", sessionTime);
                authenticateLogin.putExtra("coordinatesThresholdTime", coordinatesThresholdTime);
                authenticateLogin.putExtra("dcsCallInFlag", dcsCallInFlag);
                startActivity(authenticateLogin);
            } else {
                Intent resetPinIntent = new Intent(LoginActivity.this, ResetDCSPinActivity.class);
                resetPinIntent.putExtra("dcsId", dcsId);
                resetPinIntent.putExtra("dcsCode", strDcsCode);
                resetPinIntent.putExtra("sessionID", sessionID);
                resetPinIntent.putExtra("sessionTime", sessionTime);
                resetPinIntent.putExtra("coordinatesThresholdTime", coordinatesThresholdTime);
                resetPinIntent.putExtra("dcsCallInFlag", dcsCallInFlag);
                startActivity(resetPinIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /// force app update popup...
    private void forceAppUpdatePopup(int updateCheckFlag, JSONObject jsonObj) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.forced_app_update_popup, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView mTextViewRemindLater = dialogView.findViewById(R.id.remindLaterTv);
        AppCompatTextView mTextViewUpdate = dialogView.findViewById(R.id.updateTv);
        if (updateCheckFlag == 2) {
            mTextViewRemindLater.setVisibility(View.GONE);
        } else {
            mTextViewRemindLater.setVisibility(View.VISIBLE);
        }
        mTextViewRemindLater.setOnClickListener(v -> {
            alertDialog.dismiss();
            proceedForDCSPINScreen(jsonObj);
        });
        mTextViewUpdate.setOnClickListener(v -> {
            alertDialog.dismiss();
            openAppInPlayStore();
        });
    }

    /// this is open app in play store..
    private void openAppInPlayStore() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    //when offline data all wiped if dcs code mismatch or max attempts
    private void wipeOfflineData() {
        offlineSessionManager.createOfflineSession("dataWiped", strDcsCode);
        boolean tasksTable = db.isTableExists("tasks", true);
        if (tasksTable) {
            int count = (int) db.getRowCountInTable("tasks");
            if (count > 0) {
                db.deleteAllRowsInTable("tasks");
            }
        }
        boolean sitesTable = db.isTableExists("sites", true);
        if (sitesTable) {
            int count = (int) db.getRowCountInTable("sites");
            if (count > 0) {
                db.deleteAllRowsInTable("sites");
            }
        }
        boolean serviceCodesTable = db.isTableExists("service_codes", true);
        if (serviceCodesTable) {
            int count = (int) db.getRowCountInTable("service_codes");
            if (count > 0) {
                db.deleteAllRowsInTable("service_codes");
            }
        }
        boolean psCodesTable = db.isTableExists("ps_codes", true);
        if (psCodesTable) {
            int count = (int) db.getRowCountInTable("ps_codes");
            if (count > 0) {
                db.deleteAllRowsInTable("ps_codes");
            }
        }
        boolean allSchedulesTable = db.isTableExists("all_schedules", true);
        if (allSchedulesTable) {
            int count = (int) db.getRowCountInTable("all_schedules");
            if (count > 0) {
                db.deleteAllRowsInTable("all_schedules");
            }
        }
        boolean reasonsForNoSignatureTable = db.isTableExists("reasons_for_no_signature", true);
        if (reasonsForNoSignatureTable) {
            int count = (int) db.getRowCountInTable("reasons_for_no_signature");
            if (count > 0) {
                db.deleteAllRowsInTable("reasons_for_no_signature");
            }
        }
        boolean configDetailsTable = db.isTableExists("config_details", true);
        if (configDetailsTable) {
            int count = (int) db.getRowCountInTable("config_details");
            if (count > 0) {
                db.deleteAllRowsInTable("config_details");
            }
        }

        boolean todaysSchedulesTable = db.isTableExists("todays_schedules", true);
        if (todaysSchedulesTable) {
            int count = (int) db.getRowCountInTable("todays_schedules");
            if (count > 0) {
                db.deleteAllRowsInTable("todays_schedules");
            }
        }

        boolean uploadOfflineDataTable = db.isTableExists("upload_offline_data", true);
        if (uploadOfflineDataTable) {
            int count = (int) db.getRowCountInTable("upload_offline_data");
            if (count > 0) {
                db.deleteAllRowsInTable("upload_offline_data");
            }
        }
    }

    //db operations for offline login
    private void dboperationForLogin() {
        db.open();
        boolean employeeLoginTable = db.isTableExists("employee_login", true);
        if (employeeLoginTable) {
            int count = (int) db.getRowCountInTable("employee_login");
            if (count > 0) {
                offlineEmployeeLoginsList = db.getEmployeeLoginDetails();
                String dcsCode = offlineEmployeeLoginsList.get(0).getDcsCode();
                String dcsOfflineApprovalStatus = offlineEmployeeLoginsList.get(0).getDcsOfflineApprovalStatus();
                // The wrong PIN count is stored as text and must parse as an integer. Example: "3"
                // exceeds 2 and wipes data, while "2" still allows the PIN screen.
                int wrongAttemptsCount = Integer.parseInt(offlineEmployeeLoginsList.get(0).getDcsWrongPinCount());
                if (strDcsCode.equalsIgnoreCase(dcsCode)) {
                    if (dcsOfflineApprovalStatus.equalsIgnoreCase("0")) {
                        //not authorised to log in in offline mode
                        wipeOfflineData();
                        errorMsg = "NoAuthorization";
                        showBottomSheetDialogForValidation();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (wrongAttemptsCount > 2) {
                            wipeOfflineData();
                            errorMsg = "MaxAttempts";
                            showBottomSheetDialogForValidation();
                        } else {
                            Intent authenticateLogin = new Intent(this, AuthenticateLoginActivity.class);
                            authenticateLogin.putExtra("dcsCode", strDcsCode);
                            startActivity(authenticateLogin);
                        }
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    errorMsg = "InvalidOrWrongDCSCode";
                    showBottomSheetDialogForValidation();
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                errorMsg = "NoLoginFound";
                showBottomSheetDialogForValidation();

            }
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            errorMsg = "NoLoginFound";
            showBottomSheetDialogForValidation();

        }
    }

    //device setting font size change
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    //getting language from session
    private void setGlobalLanguageCode() {
        HashMap<String, String> languageMap = mSessionManager.getLanguage();
        if (languageMap.get("language") != null) {
            String selectedLanguage = languageMap.get("language");
            if (selectedLanguage != null) {
                if (selectedLanguage.equalsIgnoreCase("English")) {
                    ApplicationBean.setLanguageSelected("1");
                } else if (selectedLanguage.equalsIgnoreCase("Bosnian")) {
                    ApplicationBean.setLanguageSelected("2");
                } else if (selectedLanguage.equalsIgnoreCase("Spanish")) {
                    ApplicationBean.setLanguageSelected("3");
                } else if (selectedLanguage.equalsIgnoreCase("Korean")) {
                    ApplicationBean.setLanguageSelected("4");
                } else if (selectedLanguage.equalsIgnoreCase("Punjabi")) {
                    ApplicationBean.setLanguageSelected("5");
                } else if (selectedLanguage.equalsIgnoreCase("Russian")) {
                    ApplicationBean.setLanguageSelected("6");
                } else if (selectedLanguage.equalsIgnoreCase("Vietnamese")) {
                    ApplicationBean.setLanguageSelected("7");
                } else if (selectedLanguage.equalsIgnoreCase("Cantonese")) {
                    ApplicationBean.setLanguageSelected("8");
                } else if (selectedLanguage.equalsIgnoreCase("Mandarin")) {
                    ApplicationBean.setLanguageSelected("9");
                }
            } else {
                ApplicationBean.setLanguageSelected("1");
            }
        } else {
            ApplicationBean.setLanguageSelected("1");
        }
    }

    //fetches the device's public IP from external lookup services
    private class FetchExternalIPTask extends AsyncTask<Void, Void, String> {

        private static final String TAG = "FetchExternalIPTask";
        private final String[] ipAPIs = {
                "https://api.ipify.org?format=json",
                "https://checkip.amazonaws.com",
                "https://ipv4.icanhazip.com"
        };
        private final int maxRetries = 2;

        @Override
        protected String doInBackground(Void... voids) {
            for (int retryCount = 0; retryCount < maxRetries; retryCount++) {
                for (String apiURL : ipAPIs) {
                    try {
                        // A failure on any endpoint is logged and the loop moves on to the next
                        // endpoint instead of ending the task.
                        HttpURLConnection connection = (HttpURLConnection) new URL(apiURL).openConnection();
                        connection.setRequestMethod("GET");

                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();

                        String resultIP = parseIP(response.toString(), apiURL);
                        if (resultIP != null && !resultIP.isEmpty()) {
                            return resultIP;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error fetching IP from: " + apiURL + ", " + e.getLocalizedMessage());
                    }
                }
            }
            return "Error fetching IP";
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.startsWith("Error")) {
                ApplicationBean.setDeviceIpAddress("");
            } else {
                ApplicationBean.setDeviceIpAddress(result);
            }
        }

        /**
         * The JSON endpoint is read through optString("ip"), which returns an empty string when
         * the field is absent, so the caller moves to the next endpoint. The plain-text endpoints
         * are trimmed of their trailing newline, and a parse failure returns null.
         */
        private String parseIP(String response, String apiURL) {
            try {
                if (apiURL.contains("ipify.org")) {
                    return new JSONObject(response).optString("ip");
                } else {
                    return response.trim();
                }
            } catch (Exception e) {
                Log.e("ParseIP", "Error parsing IP response: " + e.getLocalizedMessage());
                return null;
            }
        }
    }


}
