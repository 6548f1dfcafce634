/*
 * Lets the user enter the server base URL, prefilled with ServiceGenerator.API_BASE_URL, and
 * either test it or save it. Both buttons hide the keyboard, require connectivity and non-empty
 * text, store a loading dialog in the progressDialog field, and start an AsyncTask that sends a
 * GET to the URL plus "/telephonyCheck" and checks whether the body parses to 1. TestWebUrl only
 * reports the result in a toast, while SaveURLTask also inserts the URL into Room and opens
 * LoginActivity. The result flags and progressDialog are fields shared between the click handlers,
 * doInBackground and onPostExecute, so the dialog must be assigned before execute is called.
 */
package com.ralterix.poc.activities.useronboarding;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.NavController;

import com.ralterix.poc.R;
import com.ralterix.poc.database.roomdatabase.DatabaseClient;
import com.ralterix.poc.database.roomdatabase.UrlModel;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class ConfigureNetworkActivity extends AppCompatActivity {
    private AppCompatEditText mEditTextUrl;
    private AppCompatTextView mTextViewTestUrl, mTextViewSaveNext;
    private AppCompatButton mBtnChangeLanguage;
    private String mUrl;
    private NavController navController;
    /**
     * Written on the worker thread and read in onPostExecute; each task resets its own flag at the
     * start of a run.
     */
    boolean testConfigFlag, saveConfigFlag;
    /**
     * Starts empty, so a dialog shown before any key is set keeps the layout's default text.
     */
    String errorMsg = "";
    /**
     * Assigned by a click handler right before a task starts; both onPostExecute methods dismiss
     * it.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_config_network_layout);
        // Relaxes the StrictMode thread policy for the main thread so that disk or network access
        // on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mEditTextUrl = findViewById(R.id.et_server_url);
        mTextViewTestUrl = findViewById(R.id.tv_test_url);
        mTextViewSaveNext = findViewById(R.id.tv_save_next);
        mBtnChangeLanguage = findViewById(R.id.btn_change_language);
        mEditTextUrl.setText(ServiceGenerator.API_BASE_URL);
        mTextViewTestUrl.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mTextViewTestUrl.getWindowToken(), 0);
            }
            if (isNetworkConnected()){
                // Only empty text is rejected; a URL that cannot be parsed still runs the task and
                // is reported as a failed test.
                if (mEditTextUrl.getText().toString().length() > 0) {
                    // The dialog is created before execute so that onPostExecute has a non-null
                    // dialog to dismiss.
                    progressDialog= CommonUtils.showLoadingDialog(this);
                    new TestWebUrl().execute();
                } else {
                    errorMsg = "EnterURL";
                    showBottomSheetDialogForValidation();
                }
            } else {
                errorMsg = "NoInternet";
                showBottomSheetDialogForValidation();
            }
        });
        mTextViewSaveNext.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mTextViewSaveNext.getWindowToken(), 0);
            }
            if (isNetworkConnected()){
                if (mEditTextUrl.getText().toString().length() > 0) {
                    // mUrl is captured here on the UI thread for SaveURLTask, whereas TestWebUrl
                    // reads the field's text itself.
                    mUrl = mEditTextUrl.getText().toString();
                    progressDialog= CommonUtils.showLoadingDialog(this);
                    new SaveURLTask().execute();
                } else {
                    errorMsg = "EnterURL";
                    showBottomSheetDialogForValidation();
                }
            } else {
                errorMsg = "NoInternet";
                showBottomSheetDialogForValidation();
            }
        });
        mBtnChangeLanguage.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), ChooseLanguageActivity.class);
            // The "LangFrom" extra tells the language screen it was opened from settings.
            intent.putExtra("LangFrom", "Settings");
            startActivity(intent);
        });
    }
    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        // Uses a new CheckConnectivity for every check against the application context.
        return checkConnectivity.checkNow(getApplicationContext());
    }
    private void showBottomSheetDialogForValidation() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        // Keys are compared without case; an unknown key leaves the alert text unchanged.
        if (errorMsg.equalsIgnoreCase("EnterURL")) {
            alertTv.setText(R.string.please_enter_url);
        } else if(errorMsg.equalsIgnoreCase("NoInternet")) {
            alertTv.setText(R.string.please_check_your_internet_connection);
        }
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        okayTv.setOnClickListener(view1 -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    public class TestWebUrl extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Reset first because the flag survives from any earlier run.
            testConfigFlag=false;
            mUrl = mEditTextUrl.getText().toString();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(mUrl + "/telephonyCheck");
                BasicResponseHandler handler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string for statuses below 300 and
                // throws HttpResponseException otherwise.
                String response = httpClient.execute(httpGet, handler);
                // The server answers "1" when the URL points to a valid backend
                if(Long.parseLong(response) == 1){
                    testConfigFlag = true;
                }
            }
            catch (Exception e)
            {
                // Any failure counts as a failed test, including a bad status, an unreachable
                // host, or a body such as "ok" or "1\n" that Long.parseLong rejects; a body of
                // "01" parses to 1 and passes.
                testConfigFlag = false;
                e.printStackTrace();
            }
            return testConfigFlag;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismissed only if the dialog is still showing, so a dialog already closed by the
            // user is left alone.
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Reads the shared field rather than the success argument; both hold the value
            // returned by doInBackground.
            if(testConfigFlag)
            {
                Toast.makeText(ConfigureNetworkActivity.this, getString(R.string.configuration_test_successful), Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(ConfigureNetworkActivity.this, getString(R.string.configuration_test_failed_try_again), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Checks the server, then saves the URL to Room and opens login only when the server answers
     * 1.
     */
    public class SaveURLTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            saveConfigFlag=false;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // Same endpoint and success rule as TestWebUrl, but it uses the mUrl captured when
                // the button was clicked.
                HttpGet httpGet = new HttpGet(mUrl + "/telephonyCheck");
                BasicResponseHandler handler = new BasicResponseHandler();
                String response = httpClient.execute(httpGet, handler);
                // The URL is saved and login opened only when the server answers 1.
                if(Long.parseLong(response) == 1){
                    UrlModel model = new UrlModel();
                    model.setSaveUrl(mUrl);
                    // The Room insert runs here on the worker thread, before the login screen is
                    // started.
                    DatabaseClient.getInstance(ConfigureNetworkActivity.this).getAppDatabase().urlSavedDao().insert(model);
                    Intent i = new Intent(ConfigureNetworkActivity.this, LoginActivity.class);
                    // Login is started from doInBackground, before onPostExecute runs, and this
                    // activity stays in the back stack.
                    startActivity(i);
                    saveConfigFlag = true;
                }
            }
            catch (IOException | NumberFormatException e)
            {
                saveConfigFlag = false;
                e.printStackTrace();
            }
            return saveConfigFlag;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Only failure is reported; on success the login screen has already been launched.
            if(!saveConfigFlag)
            {
                Toast.makeText(ConfigureNetworkActivity.this, getString(R.string.configuration_test_failed_try_again), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onCancelled() {
        }
    }
    /**
     * Pins fontScale to 1.0 so scaledDensity equals density and sp text ignores the system font
     * size.
     */
    public void adjustFontScale( Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
