/*
 * Splash screen that prepares native and Firebase libraries, then waits until the high-accuracy
 * location settings are satisfied before routing. The settings check either succeeds directly or
 * shows a resolution dialog; when that dialog returns RESULT_OK the flow continues through
 * isFirstTime, and cancelling it exits the app. On the very first launch isFirstTime goes straight
 * to navigateToHomePage. On later launches it reads the saved server URLs from Room, rewrites each
 * one, applies it as the ServiceGenerator base URL, and then navigates; an empty table navigates
 * directly. navigateToHomePage waits three seconds, applies the locale for the stored language,
 * resets the mode to Online with the Manual offline type, and opens LoginActivity.
 */
package com.ralterix.poc.activities.useronboarding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralterix.poc.R;
import com.ralterix.poc.database.roomdatabase.DatabaseClient;
import com.ralterix.poc.database.roomdatabase.UrlModel;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.network.ServiceGenerator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

public class SplashActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    GoogleApiClient mGoogleApiClient;
    private String mSavedUrl;
    /**
     * A null value means the first-time check has not run yet; isFirstTime caches the result here
     * so routing runs once for each activity instance.
     */
    private Boolean firstTime = null;
    String language;
    SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        // Loads the SQLCipher native libraries, which must happen before any encrypted database is
        // opened.
        SQLiteDatabase.loadLibs(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_splash);

        mSessionManager = new SessionManager(this);

        // The same client is connected here and again in onStart, and disconnected in onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        // This request is used only to build the settings check, asking for high accuracy with a
        // 10 000 ms interval and a 5 000 ms fastest interval.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // Routing continues from here only on SUCCESS; for RESOLUTION_REQUIRED it waits for
        // onActivityResult.
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            result1.getLocationSettingsStates();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    isFirstTime();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Request code 1 is the one handled in onActivityResult.
                        status.startResolutionForResult(SplashActivity.this, 1);
                    } catch (IntentSender.SendIntentException e) {

                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    break;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Handles the result of the location-settings resolution dialog started with code 1.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    isFirstTime();
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    // If the user declines to enable location, the activity finishes and the
                    // process exits.
                    finish();
                    System.exit(0);
                }
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public void navigateToHomePage() {
        // Runs three seconds later on the Handler's looper, which keeps the splash screen visible
        // for that time.
        new Handler().postDelayed(() -> {
            // A null language means nothing has been stored yet, so English, Online mode and the
            // Manual offline type are written as defaults.
            language = mSessionManager.getLanguage().get("language");
            if (mSessionManager != null) {
                if (language == null) {
                    mSessionManager.addLanguage("English");
                    mSessionManager.addMode("Online");
                    mSessionManager.addOfflineModeType("Manual");
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());
                } else {
                    // Maps the stored language name to a language code; for example, "Korean"
                    // gives "ko", and any unmatched name falls back to "en".
                    String locale1 = "en";
                    if (language.equalsIgnoreCase("English")) {
                        locale1 = "en";
                    } else if (language.equalsIgnoreCase("Spanish")) {
                        locale1 = "es";
                    } else if (language.equalsIgnoreCase("Russian")) {
                        locale1 = "ru";
                    } else if (language.equalsIgnoreCase("Vietnamese")) {
                        locale1 = "vi";
                    } else if (language.equalsIgnoreCase("Cantonese")) {
                        locale1 = "zh-rtw";
                    } else if (language.equalsIgnoreCase("Mandarin")) {
                        locale1 = "zh-rcn";
                    } else if (language.equalsIgnoreCase("Korean")) {
                        locale1 = "ko";
                    } else if (language.equalsIgnoreCase("Punjabi")) {
                        locale1 = "pa";
                    } else if (language.equalsIgnoreCase("Bosnian")) {
                        locale1 = "bs";
                    }
                    Locale locale;
                    // Mandarin and Cantonese use the Locale constants for Simplified and
                    // Traditional Chinese, so the "zh-r..." strings chosen above are not used for
                    // them.
                    if (language.equalsIgnoreCase("Mandarin")) {
                        locale = Locale.SIMPLIFIED_CHINESE;
                    } else if (language.equalsIgnoreCase("Cantonese")) {
                        locale = Locale.TRADITIONAL_CHINESE;
                    } else {
                        locale = new Locale(locale1);
                    }
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());
                    // Mode is reset to Online with the Manual type on every launch, replacing any
                    // earlier choice.
                    mSessionManager.addMode("Online");
                    mSessionManager.addOfflineModeType("Manual");
                }
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                // The splash is finished before login starts, so Back from login cannot return to
                // it.
                finish();
                startActivity(i);
            } else {
                mSessionManager.addLanguage("English");
                mSessionManager.addMode("Online");
                mSessionManager.addOfflineModeType("Manual");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        }, 3000);
    }

    @SuppressLint("StaticFieldLeak")
    private void getSavedData() {
        class GetTasks extends AsyncTask<Void, Void, List<UrlModel>> {
            @Override
            protected List<UrlModel> doInBackground(Void... voids) {
                List<UrlModel> taskList;
                taskList = DatabaseClient
                        .getInstance(SplashActivity.this)
                        .getAppDatabase()
                        .urlSavedDao()
                        .getAll();
                return taskList;
            }
            @Override
            protected void onPostExecute(List<UrlModel> tasks) {
                super.onPostExecute(tasks);
                // Each saved URL is passed to getUpdatedUrl, which then applies it and navigates.
                for (int j = 0; j < tasks.size(); j++) {
                    String saveUrl = tasks.get(j).getSaveUrl();
                    getUpdatedUrl(saveUrl);
                }
                // With no saved rows, the app keeps the default base URL and navigates directly.
                if (tasks.size() == 0) {
                    navigateToHomePage();
                }
            }
        }
        GetTasks gt = new GetTasks();
        gt.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getUpdatedUrl(String mynewSaveUrl) {
        class UpdateTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                UrlModel model = new UrlModel();
                model.setSaveUrl(mynewSaveUrl);
                DatabaseClient.getInstance(SplashActivity.this).getAppDatabase().urlSavedDao().update(model);
                return mynewSaveUrl;
            }
            @Override
            protected void onPostExecute(String myfreshUrl) {
                super.onPostExecute(myfreshUrl);
                mSavedUrl = myfreshUrl;
                ServiceGenerator.changeApiBaseUrl(mSavedUrl);
                navigateToHomePage();
            }
        }
        UpdateTask utt = new UpdateTask();
        utt.execute();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Reads the "firstTime" flag from the "first_time" preferences, which defaults to true; on the
     * first run it is set to false with apply, so later launches take the saved-URL path.
     */
    private boolean isFirstTime() {
        if (firstTime == null) {
            SharedPreferences preferences = getSharedPreferences("first_time", MODE_PRIVATE);
            firstTime = preferences.getBoolean("firstTime", true);
            if (firstTime) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("firstTime", false);
                editor.apply();
                navigateToHomePage();
            } else if (DatabaseClient.getInstance(getApplicationContext()) != null) {
                getSavedData();
            } else {
                navigateToHomePage();
            }
        }
        return firstTime;
    }
    /**
     * Pins fontScale to 1.0 so scaledDensity equals density and sp text ignores the system font
     * size.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
