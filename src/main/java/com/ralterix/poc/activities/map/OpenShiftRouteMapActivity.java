/*
 * Shows a driving route on a map from the device's current position to a destination address
 * passed in the launching intent, with a distance and duration line and a list of steps. onCreate
 * reads the intent, starts the asynchronous map load and asks for one location fix; that fix is
 * reverse-geocoded into strcurrentAddress, and sendRequest then runs RouteMapDirectionFinder. The
 * finder calls back onDirectionFinderStart, onDirectionFinderSuccess and onStepFinderSuccess,
 * which draw the result. Alongside this the screen runs an inactivity session timer and stops
 * other screens' static timers. It also watches connectivity to switch the stored Online or
 * Offline mode, and on session expiry clears SessionManager and opens LoginActivity.
 */
package com.ralterix.poc.activities.map;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ralterix.poc.activities.map.adapter.StepAdapter;
import com.ralterix.poc.activities.map.module.DirectionFinderListener;
import com.ralterix.poc.activities.map.module.Distance;
import com.ralterix.poc.activities.map.module.Duration;
import com.ralterix.poc.activities.map.module.Route;
import com.ralterix.poc.activities.map.module.RouteMapDirectionFinder;
import com.ralterix.poc.activities.map.steps.Steps;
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
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CheckConnectivity;
import com.ralterix.poc.utils.CommonUtils;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.Constants;
import com.ralterix.poc.utils.MyApplication;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the map-ready callback, the route finder's listener and the connectivity listener, so
 * all three kinds of result come back to this one instance on the main thread.
 */
public class OpenShiftRouteMapActivity extends FragmentActivity implements OnMapReadyCallback, DirectionFinderListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Null until onMapReady runs; onDirectionFinderSuccess draws on it without a null check, so a
     * route result must not arrive before the map is ready.
     */
    private GoogleMap mMap;
    private RelativeLayout backLayout;
    /**
     * mTextViewDestination first shows the address text from the intent, then the end address of
     * the returned route.
     */
    private TextView mTextViewDestination, mTextViewDurationDistance;
    ImageView mImageViewDirection;
    private ProgressDialog progressDialog;
    private RecyclerView mRecyclerViewStep;
    private final List<Steps> mStepModelList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    StepAdapter stepAdapter;
    TextView mTextViewSorce;
    /**
     * Latitude and longitude of the first location fix, filled in the location callback before
     * reverse geocoding.
     */
    double mylatitude;
    double mylongitude;
    Geocoder geocoder;
    List<Address> addresses;
    String straddress;
    /**
     * Static and public; it is set in onCreate and replaced by the googleKey field of a successful
     * getGeoCoordinates response.
     */
    public static String googleApiKey;
    int intpsid;
    int intpsAddressId;
    /**
     * Destination coordinates from the intent, defaulting to 0 when the extra is absent;
     * getGeoCoordinates may overwrite them with server values.
     */
    double destinationlattiude;
    double destinationlongitutde;
    /**
     * Map objects drawn for the current route; onDirectionFinderStart removes them from the map
     * and onDirectionFinderSuccess replaces each list with a fresh one.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarker = new ArrayList<>();
    private List<Polyline> polyLinePaths = new ArrayList<>();
    LocationManager locationManager;
    List<Address> mCurrentAddressList;
    /**
     * Origin text for the route request; null until the first location fix has been
     * reverse-geocoded.
     */
    String strcurrentAddress;
    /**
     * Both stay null until internetConnectivityPopUp first runs, which is why
     * onNetworkConnectionChanged checks them before asking whether the dialog is showing.
     */
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;

    //session timeout
    boolean initialInternetConnection;
    /**
     * Inactivity limit in seconds, used both for mapTimer and for the background delay in
     * startHandler.
     */
    int sessionTime;
    SessionManager mSessionManager;
    /**
     * Set once the timeout dialog has been shown; it stops onResume and onPause from starting
     * either timer again.
     */
    boolean sessionTimedOut = false;
    /**
     * Runs the background timeout posted by startHandler; onResume removes anything pending on it.
     */
    final Handler handler = new Handler();
    /**
     * Registered in onResume and unregistered in onPause, so each registration is paired with one
     * removal.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Static so other screens can cancel it through their own timer sweeps; cancelAllTimers here
     * cancels it as well.
     */
    public static CountDownTimer mapTimer;
    AppCompatTextView toolbarText;
    List<Steps> newList;
    String mode;
    /**
     * Static flag read by onResume; it is reset to false on each onCreate.
     */
    public static boolean sessionExpired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        mSessionManager = new SessionManager(this);
        // The field keeps the value read here; later addMode calls in this class write only to
        // SessionManager and do not update it.
        mode = mSessionManager.getMode().get("mode");

        // The stored session time is a string of seconds; for example "900" gives 900 s.
        // Integer.parseInt throws on text that is not a whole number, and a missing value falls
        // back to Constants.sessionTimeValue.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        else
            sessionTime = Constants.sessionTimeValue;
        sessionExpired = false;
        // Counts sessionTime * 1000 ms with one-second ticks, so 300 s gives 300000 ms. The
        // product is an int, so values above 2147483 seconds overflow. onTick does nothing; only
        // the finish matters.
        mapTimer = new CountDownTimer((sessionTime * 1000), 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // On expiry, this timer and every other screen's timer are stopped before the
                // timeout dialog clears the session.
                mapTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };

        // Stops every other screen's timer at creation; mapTimer itself is started later in
        // onResume, not here.
        cancelAllTimers();

        //Check Internet connectivity
        initialInternetConnection = isNetworkConnected();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, after the map has loaded, so the map is not usable for the rest
        // of onCreate.
        mapFragment.getMapAsync(this);
        // The Geocoder takes the default locale at this point, which is before setLocale first
        // runs in this activity.
        geocoder = new Geocoder(this, Locale.getDefault());
        mTextViewDestination = findViewById(R.id.tv_destination);
        // toolbarText must be found before getCurrentLocation and setLocale run, because setLocale
        // writes the toolbar title into it.
        toolbarText = findViewById(R.id.toolbarText);
        backLayout = findViewById(R.id.backLayout);
        mTextViewDurationDistance = findViewById(R.id.tv_duration_distance);
        mRecyclerViewStep = findViewById(R.id.rv_step);
        mImageViewDirection = findViewById(R.id.iv_map_direction);
        mTextViewSorce = findViewById(R.id.tv_sorce);
        mCurrentAddressList = new ArrayList<>();
        addresses = new ArrayList<>();
        // Without location permission this returns at once; the permission request made in
        // onMapReady leads back here through onRequestPermissionsResult.
        getCurrentLocation();
        setLocale();
        Intent intent = getIntent();
        destinationlattiude = intent.getDoubleExtra("destinationlattiude", 0);
        destinationlongitutde = intent.getDoubleExtra("destinationlongitutde", 0);
        // straddress is the destination text sent to the route finder; it is null if the extra is
        // missing, and setText then shows nothing.
        straddress = (intent.getStringExtra("straddress"));

        mTextViewDestination.setText(straddress);

        // Timers are cancelled before finishing so this screen's session timer cannot fire after
        // the user has left.
        backLayout.setOnClickListener(view -> {
            cancelAllTimers();
            finish();
        });

        googleApiKey = "YOUR_GOOGLE_API_KEY";
        // This loading dialog stays up until a route arrives, sendRequest fails or location
        // permission is denied.
        progressDialog = CommonUtils.showLoadingDialog(this);
        // The route request is sent from the first location callback in getCurrentLocation(),
        // because sendRequest() uses strcurrentAddress as the origin and that field stays null
        // until a fix and a geocode have completed.
    }

    /**
     * Asks the fused location provider for high-accuracy updates, every 10 s and no faster than
     * every 3 s, but keeps only the first result. That result becomes the route's origin and sends
     * the route request.
     */
    private void getCurrentLocation() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns quietly when neither fine nor coarse location is granted; onMapReady is what
            // asks for permission.
            return;
        }
        LocationServices.getFusedLocationProviderClient(OpenShiftRouteMapActivity.this)
                .requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // The callback removes itself on its first delivery, so each call of
                        // getCurrentLocation sends at most one route request.
                        LocationServices.getFusedLocationProviderClient(OpenShiftRouteMapActivity.this)
                                .removeLocationUpdates(this);

                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                            // A result can hold several locations; the last one in the list is
                            // used as the most recent fix.
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            mylatitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            mylongitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                            try {
                                // Reverse geocoding runs here on the main looper. If it throws,
                                // the list keeps its earlier value; starting from the empty list
                                // made in onCreate, that means no route request is sent.
                                mCurrentAddressList = geocoder.getFromLocation(mylatitude, mylongitude, 1);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (mCurrentAddressList.size() > 0) {
                                String address = mCurrentAddressList.get(0).getAddressLine(0);
                                String city = mCurrentAddressList.get(0).getLocality();
                                String state = mCurrentAddressList.get(0).getAdminArea();
                                String country = mCurrentAddressList.get(0).getCountryName();
                                String postalcode = mCurrentAddressList.get(0).getPostalCode();
                                // Fields are joined with "," after the street line and " , "
                                // between the rest. For example "12 Oak St", "Austin", "Texas",
                                // "United States" and "78701" give "12 Oak St,Austin , Texas ,
                                // United States , 78701". A null part appears as the text "null".
                                strcurrentAddress = address + "," + city + " , " + state + " , " + country + " , " + postalcode;
                                mTextViewSorce.setText(strcurrentAddress);
                                // The destination is the address text from the intent, not
                                // destinationlattiude and destinationlongitutde.
                                sendRequest(straddress);


                            }

                        }
                    }
                }, Looper.getMainLooper());

        // Runs as soon as updates are requested, before any location arrives.
        setLocale();
    }

    /**
     * Posts the destination address, psId and psAddressId as JSON with the session id, then routes
     * to the server-supplied point when there is one. A successful body must contain googleKey. If
     * it also has latitude and longitude, those are reverse-geocoded into the route's destination;
     * otherwise straddress is used.
     */
    private void getGeoCoordinates() {
        // Replaces the progressDialog reference, so the dismiss calls below close this dialog and
        // not the one from onCreate.
        progressDialog = CommonUtils.showLoadingDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", straddress);
            jsonObject.put("psId", intpsid);
            jsonObject.put("psAddressId", intpsAddressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> call = apiService.getGeoCoordinates(jsonString, mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into JSON text and parsed with org.json.
                        // getString throws JSONException when googleKey is absent, which the catch
                        // below prints, so no route is requested.
                        JSONObject object = new JSONObject(response.body().toString());
                        googleApiKey = object.getString("googleKey");
                        // optDouble yields NaN when a present key does not hold a number.
                        if (object.has("latitude") && object.has("longitude")) {
                            destinationlattiude = object.optDouble("latitude");
                            destinationlongitutde = object.optDouble("longitude");

                            // If reverse geocoding finds nothing, no request is sent; the loading
                            // dialog has already been dismissed above.
                            addresses = geocoder.getFromLocation(destinationlattiude, destinationlongitutde, 1);
                            if (addresses.size() > 0) {
                                String address = addresses.get(0).getAddressLine(0);
                                String city = addresses.get(0).getLocality();
                                String state = addresses.get(0).getAdminArea();
                                String country = addresses.get(0).getCountryName();
                                String postalcode = addresses.get(0).getPostalCode();
                                String strDestinationAddress = address + "," + city + " , " + state + " , " + country + " , " + postalcode;
                                sendRequest(strDestinationAddress);
                            }
                        } else {
                            sendRequest(straddress);
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A 401 and a 500 are both treated as an expired session and lead to the login
                    // screen. Every other error code only shows a generic toast.
                    if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(OpenShiftRouteMapActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(OpenShiftRouteMapActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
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
    }

    /**
     * Any exception from building or starting the direction request is printed, and the loading
     * dialog shown in onCreate() is dismissed.
     */
    private void sendRequest(String strdestinationaddress) {
        try {
            // This activity is passed as the listener, so the finder's results come back through
            // onDirectionFinderStart, onDirectionFinderSuccess and onStepFinderSuccess.
            new RouteMapDirectionFinder(this, strcurrentAddress, strdestinationaddress).execute();
        } catch (Exception e) {
           e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Enables the map's controls and my-location layer, but only once location permission is held.
     * Without it, it asks for fine location with request code 1 and stops;
     * onRequestPermissionsResult calls it again when the request is granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        setLocale();
        mMap = googleMap;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // setMyLocationEnabled requires a location permission, which is why the check above must
        // come first.
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.setMyLocationEnabled(true);
        // The later call wins, so the my-location button ends up hidden while the location layer
        // stays on.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        setLocale();
    }


    /**
     * Handles only request code 1, the code sent from onMapReady. On a grant it requests a
     * location fix and re-runs the map setup. On denial, or an empty result from a cancelled
     * request, it dismisses the loading dialog because no fix will come.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
            if (mMap != null) {
                onMapReady(mMap);
            }
        } else if (requestCode == 1 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clears the previous route's markers and polylines before a new search; each list is
     * null-checked before being walked.
     */
    @Override
    public void onDirectionFinderStart() {
        if (originMarkers != null) {
            for (Marker marker : originMarkers) {
                marker.remove();
            }
        }

        if (destinationMarker != null) {
            for (Marker marker : destinationMarker) {
                marker.remove();
            }
        }

        if (polyLinePaths != null) {
            for (Polyline polyline : polyLinePaths) {
                polyline.remove();
            }
        }
    }

    /**
     * Dismisses the loading dialog and draws each returned route: a start pin, an end pin, a blue
     * geodesic polyline 10 px wide, and the distance and duration text. With several routes the
     * camera and text show the last one. An empty list draws nothing but still dismisses the
     * dialog.
     */
    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        progressDialog.dismiss();
        polyLinePaths = new ArrayList<>();
        originMarkers = new ArrayList<>();
        destinationMarker = new ArrayList<>();

        for (Route route : routes) {
            // Zoom level 4 centres the camera on the route start at a wide scale.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.startLocation, 4));

            originMarkers.add(mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.source_pin))
                    .title(route.startAddress)
                    .position(route.startLocation)));
            destinationMarker.add(mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_pin))
                    .title(route.endAddress)
                    .position(route.endLocation)));

            PolylineOptions polylineOptions = new PolylineOptions().
                    geodesic(true).
                    color(Color.BLUE).
                    width(10);

            // Copies the route's points in order into the polyline.
            for (int i = 0; i < route.points.size(); i++)
                polylineOptions.add(route.points.get(i));

            polyLinePaths.add(mMap.addPolyline(polylineOptions));
            mTextViewDestination.setText(route.endAddress);
            Duration duration = route.duration;
            Distance distance = route.distance;
            mTextViewDurationDistance.setVisibility(View.VISIBLE);
            // Builds text such as "12.3 km" + " " + the about string + "25 mins"; no space is
            // added between the about string and the duration.
            mTextViewDurationDistance.setText(distance.text + " " + getString(R.string.about) + duration.text);
            setLocale();
        }
    }

    /**
     * Builds a new adapter and layout manager on each result, so a later search replaces the whole
     * step list.
     */
    @Override
    public void onStepFinderSuccess(List<Steps> stepList) {
        stepAdapter = new StepAdapter(this, stepList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewStep.setLayoutManager(layoutManager);
        mRecyclerViewStep.setHasFixedSize(true);
        mRecyclerViewStep.setAdapter(stepAdapter);
    }

    /**
     * Ends the session: stops all timers, clears the shared SessionManager editor and commits it,
     * then opens LoginActivity and finishes this screen. It also sets NavigationActivity's
     * sessionExpired flag.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        // Clear the stored session data
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
        NavigationActivity.sessionExpired = true;
    }

    /**
     * Restarts mapTimer from its full length on each resume, unless the session has ended, so the
     * timeout counts from the moment this screen was last resumed. It also drops any background
     * timeout posted by onPause and registers the connectivity receiver.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!sessionTimedOut && !sessionExpired) {
            cancelAllTimers();
            mapTimer.start();
        }

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // Setting IS_FIRST_TIME makes onNetworkConnectionChanged ignore the first callback after
        // the receiver is registered below.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(this);
        setLocale();
    }

    /**
     * Reacts only to changes after the first callback. Online to offline with mode Online shows
     * the OFF popup and stores Offline and Automatic. Offline to online with mode Offline and type
     * Automatic shows the ON popup. Any other change dismisses a popup that is showing. The outer
     * branches compare against initialInternetConnection, the state seen in onCreate.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    String lastCondition = mSessionManager.getOfflineModeType().get("offlineModeType");
                    if (internetBuilder != null && internetDialog != null) {
                        // The inner branches differ only in checking that an existing dialog is
                        // not already showing, which avoids stacking a second popup.
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && lastCondition.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && lastCondition.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            } else {
                if (initialInternetConnection) {
                    if (internetBuilder != null && internetDialog != null) {
                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // The mode is stored as Offline with type Automatic, which is the pair
                            // the reconnect branch above checks for.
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
                    if (internetBuilder != null && internetDialog != null && internetDialog.isShowing()) {
                        internetDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancelable popup. "ON" shows both OK and Continue; anything else hides Continue.
     * OK always ends in openLoginActivity, after storing mode Online in the ON case. Continue only
     * closes the popup.
     */
    private void internetConnectivityPopUp(String typeOfConnectivity) {
        internetBuilder = new AlertDialog.Builder(this);
        View internetInternetView = ((LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(internetInternetView);
        internetDialog = internetBuilder.create();
        try {
            // A BadTokenException here, thrown when the activity window can no longer show
            // dialogs, is swallowed, and the listeners below are still attached.
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView mTextViewOk = internetInternetView.findViewById(R.id.okTv);
        AppCompatTextView mTextViewContinue = internetInternetView.findViewById(R.id.continueTv);
        AppCompatTextView mTextViewHeading = internetInternetView.findViewById(R.id.tv_cpopup_heading);
        if (typeOfConnectivity.equalsIgnoreCase("ON")) {
            mTextViewHeading.setText(R.string.internet_connection_turned_on);
            mTextViewContinue.setVisibility(View.VISIBLE);
        } else {
            mTextViewContinue.setVisibility(View.GONE);
            mTextViewHeading.setText(R.string.internet_connection_turned_off);
        }

        mTextViewOk.setOnClickListener(v -> {
            if (typeOfConnectivity.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();
        });

        mTextViewContinue.setOnClickListener(v -> {
            internetDialog.dismiss();
        });
    }

    /**
     * Unregisters the receiver that onResume registered. If the session is still live and another
     * package's activity is now on top, it starts the background timeout.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (!sessionTimedOut) {
            if (isApplicationBroughtToBackground()) {
                startHandler();
            }
        }
    }

    private boolean isNetworkConnected() {
        // One-time connectivity check via CheckConnectivity with the application context.
        return new CheckConnectivity().checkNow(getApplicationContext());
    }

    /**
     * Marks the session as timed out: stops all timers, sets NavigationActivity's sessionExpired
     * flag, clears and commits SessionManager, and sets sessionTimedOut so no timer restarts. It
     * then shows a non-cancelable dialog whose OK opens the login screen.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View sessionPopUpView = ((LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.session_timedout_popup, null);
        builder.setView(sessionPopUpView);
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTextView = sessionPopUpView.findViewById(R.id.okTv);
        okTextView.setOnClickListener(v -> {
            alertDialog.dismiss();
            openLoginActivity();
        });
    }

    /**
     * Looks at the top activity of the first task from getRunningTasks(1) and returns true only
     * when it belongs to another package; an empty list gives false.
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
     * The delay is fixed from sessionTime when the runnable is posted. The re-read inside changes
     * only the field, just before the timeout dialog is shown. onResume removes the runnable if
     * the user comes back first.
     */
    private void startHandler() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null)
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                else
                    sessionTime = Constants.sessionTimeValue;
                sessionTimedOutPopUp();
            }
        }, (sessionTime * 1000));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Maps the stored language name to a tag, for example "Spanish" to "es" and "Cantonese" to
     * "zh-TW", and falls back to "en" for unknown names. It sets that locale as the process
     * default and on the base resources, then reloads the toolbar title in it. With no stored
     * language it opens ChooseLanguageActivity marked as coming from "Splash".
     */
    private void setLocale() {
        String language = mSessionManager.getLanguage().get("language");
        if (mSessionManager != null) {
            if (language != null) {
                String selectedLanguage = "en";
                if (language.equalsIgnoreCase("English")) {
                    selectedLanguage = "en";
                } else if (language.equalsIgnoreCase("Spanish")) {
                    selectedLanguage = "es";
                } else if (language.equalsIgnoreCase("Russian")) {
                    selectedLanguage = "ru";
                } else if (language.equalsIgnoreCase("Vietnamese")) {
                    selectedLanguage = "vi";
                } else if (language.equalsIgnoreCase("Cantonese")) {
                    selectedLanguage = "zh-TW";
                } else if (language.equalsIgnoreCase("Mandarin")) {
                    selectedLanguage = "zh";
                } else if (language.equalsIgnoreCase("Korean")) {
                    selectedLanguage = "ko";
                } else if (language.equalsIgnoreCase("Punjabi")) {
                    selectedLanguage = "pa";
                } else if (language.equalsIgnoreCase("Bosnian")) {
                    selectedLanguage = "bs";
                }
                Locale locale = Locale.forLanguageTag(selectedLanguage);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                // The title is set again after the configuration update so it is read in the new
                // locale.
                toolbarText.setText(R.string.route_map);
            } else {
                Intent intent = new Intent(this, ChooseLanguageActivity.class);
                intent.putExtra("LangFrom", "Splash");
                startActivity(intent);
            }
        }

    }

    /**
     * Forces a font scale of 1 and sets scaledDensity equal to density, so a density of 2.0 gives
     * a scaledDensity of 2.0 whatever the system font size is.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Cancels the static CountDownTimer of each listed screen and fragment, each null-checked
     * because it exists only after its screen has been created.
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

        // This screen's own timer is included, so any call here also stops mapTimer; onResume
        // starts it again.
        if (mapTimer != null) {
            mapTimer.cancel();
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

        // Fragment timers are cancelled the same way as activity timers.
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

        if(MessageFragment.messagesTimer!=null){
            MessageFragment.messagesTimer.cancel();
        }

        if(WhatsNewFragment.whatsNewTimer!=null){
            WhatsNewFragment.whatsNewTimer.cancel();
        }

        if(EditMileageActivity.editMileageTimer!=null){
            EditMileageActivity.editMileageTimer.cancel();
        }

        if(EditProgressNotesActivity.editProgressNotesTimer!=null){
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        }

        if(VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer!=null){
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        }

        if(ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer!=null){
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        }

        if(OpenSchedulesFragment.openSchedulesTimer!=null){
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        }

        if(PSLocationActivity.psLocationTimer!=null){
            PSLocationActivity.psLocationTimer.cancel();
        }

        if(SearchOpenSchedulesActivity.searchOpenSchedulesTimer!=null){
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        }

        if(OfflineProgressNotesActivity.offlineProgressNotesTimer!=null){
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        }

        if(EditTasksActivity.editTasksTimer!=null){
            EditTasksActivity.editTasksTimer.cancel();
        }

        if(DCSBannerActivity.dcsBannerTimer!=null){
            DCSBannerActivity.dcsBannerTimer.cancel();
        }

        if(SubscriberToShiftsActivity.subscriberShiftTimer!=null){
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        }

        // A new screen with its own static timer needs its own entry in this list for this screen
        // to stop it.
        if(StatusBannerFragment.statusBannerTimer!=null){
            StatusBannerFragment.statusBannerTimer.cancel();
        }
    }
}
