/*
 * Shows a driving route on a Google map from the device's current address to a visit address
 * passed in the launching intent, with a list of route steps below the map. The destination comes
 * from a backend geo-coordinates call and the source from a single fused-location fix. The two
 * finish in either order, so pendingDestination holds the destination until the source address is
 * known. DirectionFinder is given this activity as its listener, and the listener callbacks draw
 * the markers and polyline, show distance and duration, and fill the steps list. The screen also
 * runs the shared idle-session countdown, stopping other screens' timers, and watches connectivity
 * to switch between online and offline modes.
 */
package com.ralterix.poc.activities.map;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.ralterix.poc.activities.map.module.DirectionFinder;
import com.ralterix.poc.activities.map.module.DirectionFinderListener;
import com.ralterix.poc.activities.map.module.Distance;
import com.ralterix.poc.activities.map.module.Duration;
import com.ralterix.poc.activities.map.module.Route;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance acts as the map-ready callback, the DirectionFinder listener and the application's
 * connectivity listener, so all three kinds of event arrive on the same object and share its
 * fields.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, DirectionFinderListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Registered for connectivity broadcasts in onResume and unregistered in onPause, so it only
     * listens while this screen is in the foreground.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    private GoogleMap mMap;
    private RecyclerView mRecyclerViewStep;
    private RelativeLayout backLayout;
    private ProgressDialog progressDialog;
    LocationManager locationManager;
    Geocoder geocoder;
    LinearLayoutManager layoutManager;
    StepAdapter stepAdapter;

    private TextView mTextViewDestination;
    private TextView mTextViewDurationDistance;

    ImageView mImageViewDirection;
    /**
     * The markers and polylines drawn for the last route are kept so that onDirectionFinderStart
     * can remove them from the map before a new route is drawn.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarker = new ArrayList<>();
    private List<Polyline> polyLinePaths = new ArrayList<>();
    private final List<Steps> mStepModelList = new ArrayList<>();

    /**
     * Coordinates of the single location fix taken in getCurrentLocation, stored before they are
     * reverse-geocoded into strcurrentAddress.
     */
    double mylongitude;
    double mylatitude;

    String straddress;
    String strcurrentAddress;
    SessionManager mSessionManager;
    TextView mTextViewSorce;
    List<Address> addresses;
    List<Address> mCurrentAddressList;
    int intpsid, intpsAddressId;
    AppCompatTextView toolbarText;

    /**
     * Destination coordinates from the backend response, read only when the response carries both
     * latitude and longitude.
     */
    double destinationlattiude;
    double destinationlongitutde;
    /**
     * Public and static, so other classes can read it once the geo-coordinates response has filled
     * it from its "googleKey" field; it stays null until then.
     */
    public static String googleApiKey;
    List<Steps> newList;

    /**
     * Reset to false in onCreate. Together with sessionTimedOut, it decides whether onResume
     * restarts the countdown.
     */
    public static boolean sessionExpired;
    /**
     * Static so that the cancelAllTimers method of any screen can stop this countdown; the
     * cancelAllTimers in this class cancels it too.
     */
    public static CountDownTimer mapTimer;
    /**
     * Length of the idle countdown in seconds. It is multiplied by 1000 wherever it is used as a
     * delay.
     */
    int sessionTime;

    /**
     * Connectivity as it was when the screen was created. onNetworkConnectionChanged compares each
     * later change against this baseline, not against the previous change.
     */
    boolean initialInternetConnection;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    /**
     * Read once from the session in onCreate. Later addMode calls change the stored mode but not
     * this field while the screen is open.
     */
    String mode;
    /**
     * Destination that arrived before the source address was known. It is held here and sent once
     * the first location fix has been geocoded.
     */
    String pendingDestination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorImageViewTintBlack));

        mSessionManager = new SessionManager(this);
        HashMap<String, String> modeHashMap = mSessionManager.getMode();
        mode = modeHashMap.get("mode");

        // The stored session time is a string of seconds, parsed here. For example, "300" gives
        // 300 seconds. Without a stored value the default is 2 * 60 = 120 seconds. A non-numeric
        // string would make Integer.parseInt throw NumberFormatException.
        if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
            sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
        }else {
            sessionTime = 2 * 60;
        }

        sessionExpired = false;
        // With the default of 120 seconds this counts down 120000 ms with a 1000 ms tick. The tick
        // does nothing, so only onFinish matters. The timer is created here but not started;
        // onResume starts it.
        mapTimer = new CountDownTimer(sessionTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On expiry, every screen's timer is stopped before the timeout popup appears, so
                // no other countdown can raise a second popup.
                mapTimer.cancel();
                cancelAllTimers();
                sessionTimedOutPopUp();
            }
        };
        // Stops the countdowns of all other screens, so only this screen's timer runs once
        // onResume starts it. The mapTimer just created has not started yet, so cancelling it here
        // has no effect on it.
        cancelAllTimers();

        // Snapshot used as the baseline for later connectivity changes.
        initialInternetConnection = isNetworkConnected();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady. Until then mMap is null, and the route
        // callbacks draw on mMap.
        mapFragment.getMapAsync(this);
        // This Geocoder, created with the default locale, reverse-geocodes both the device's fix
        // and the destination coordinates.
        geocoder = new Geocoder(this, Locale.getDefault());

        mTextViewDestination = (TextView) findViewById(R.id.tv_destination);
        toolbarText = (AppCompatTextView) findViewById(R.id.toolbarText);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        mTextViewDurationDistance = (TextView) findViewById(R.id.tv_duration_distance);
        mRecyclerViewStep = (RecyclerView) findViewById(R.id.rv_step);
        mImageViewDirection = (ImageView) findViewById(R.id.iv_map_direction);
        mTextViewSorce = (TextView) findViewById(R.id.tv_sorce);


        mCurrentAddressList = new ArrayList<>();
        addresses = new ArrayList<>();

        Intent intent = getIntent();
        straddress = intent.getStringExtra("address");
        mTextViewDestination.setText(straddress);
        // Both ids default to 0 when the extra is missing, and they are sent that way to the
        // backend.
        intpsid = intent.getIntExtra("psid",0);
        intpsAddressId = intent.getIntExtra("psAddressId",0);
        // All timers are cancelled before finishing, so this screen's countdown cannot fire its
        // timeout popup after the user has left.
        backLayout.setOnClickListener(view ->{
            cancelAllTimers();
            finish();
        });

        // The location fix and the geo-coordinates call run at the same time. If strcurrentAddress
        // is still unset, sendRequest holds the destination until the first fix arrives.
        getCurrentLocation();
        getGeoCoordinates();
        // Applies the stored app language and refreshes the toolbar title. It may instead open the
        // language chooser when no language is stored.
        setLocale();

    }

    /**
     * If neither location permission is granted, this returns without asking for one. onMapReady
     * makes the request, and onRequestPermissionsResult calls this method again once permission is
     * given.
     */
    private void getCurrentLocation(){
        LocationRequest locationRequest = new LocationRequest();
        // High-accuracy updates are asked for every 10 s, or as often as every 3 s. Only the first
        // result is used, because the callback unregisters itself.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Takes a single location fix, then reverse-geocodes it into the source address
        LocationServices.getFusedLocationProviderClient(MapsActivity.this)
                .requestLocationUpdates(locationRequest,
                        new LocationCallback(){
                            @Override
                            public void onLocationResult(LocationResult locationResult){
                                super.onLocationResult(locationResult);
                                // Updates are removed before the result is processed, so only one
                                // fix is ever handled and later results do not re-geocode or
                                // resend requests.
                                LocationServices.getFusedLocationProviderClient(MapsActivity.this)
                                        .removeLocationUpdates(this);
                                if(locationResult != null && locationResult.getLocations().size() >0){
                                    // A result can hold several locations. The last index is the
                                    // most recent one, so a batch of 3 reads index 2.
                                    int latestLocationIndex = locationResult.getLocations().size() - 1;
                                    mylatitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                                    mylongitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                                    // If geocoding throws IOException, mCurrentAddressList keeps
                                    // its previous value, which is the empty list set in onCreate.
                                    // The size check below then skips everything, and no source
                                    // address is set.
                                    try {
                                        mCurrentAddressList = geocoder.getFromLocation(mylatitude, mylongitude, 1);
                                    } catch (IOException e) {
                                        e.printStackTrace();

                                    }
                                    if (mCurrentAddressList.size() > 0) {
                                        String address = mCurrentAddressList.get(0).getAddressLine(0);
                                        String strcity = mCurrentAddressList.get(0).getLocality();
                                        String strstate = mCurrentAddressList.get(0).getAdminArea();
                                        String strcountry = mCurrentAddressList.get(0).getCountryName();
                                        String strpostalcode = mCurrentAddressList.get(0).getPostalCode();

                                        // The parts are joined in the form "line,city , state ,
                                        // country , postal". Java string concatenation writes any
                                        // null part as the text "null".
                                        strcurrentAddress = address + "," + strcity + " , " + strstate + " , " + strcountry + " , " + strpostalcode;

                                        mTextViewSorce.setText(strcurrentAddress);
                                        // The pending value is cleared before sendRequest, because
                                        // sendRequest only stores a destination again when
                                        // strcurrentAddress is null, and it is set by now.
                                        if (pendingDestination != null) {
                                            String destination = pendingDestination;
                                            pendingDestination = null;
                                            sendRequest(destination);
                                        }

                                    }
                                }
                                }
                        }, Looper.getMainLooper());
        // Runs as soon as updates have been requested, not after the fix arrives.
        setLocale();
    }

    /**
     * Sends the visit address and ids to the backend to get the destination coordinates and the
     * map key, then passes a destination address to sendRequest. A loading dialog stays up until a
     * response or failure comes back.
     */
    private void getGeoCoordinates() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        JSONObject geoJsonObject = new JSONObject();
        try {
            geoJsonObject.put("address", straddress);
            geoJsonObject.put("psId", intpsid);
            geoJsonObject.put("psAddressId", intpsAddressId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent as a string together with the session id. The ApiService declaration
        // decides how it is placed in the request.
        String geoStr = geoJsonObject.toString();

        ApiService service = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> call = service.getGeoCoordinates(geoStr, mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The dialog is dismissed first, so it is gone whatever branch follows, including
                // the exception path.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // getString throws JSONException when "googleKey" is missing. The catch
                        // below then prints the error, and no route is requested.
                        googleApiKey = jsonObject.getString("googleKey");
                        // With both coordinates present, the route goes to their reverse-geocoded
                        // address. Otherwise the raw address from the intent is used as the
                        // destination.
                        if(jsonObject.has("latitude") && jsonObject.has("longitude")) {
                            destinationlattiude = jsonObject.optDouble("latitude");
                            destinationlongitutde = jsonObject.optDouble("longitude");

                            addresses = geocoder.getFromLocation(destinationlattiude, destinationlongitutde, 1);

                            // If reverse geocoding finds no address, no route request is made and
                            // the map stays empty.
                            if (addresses.size() > 0) {
                                String address = addresses.get(0).getAddressLine(0);
                                String strcity = addresses.get(0).getLocality();
                                String strstate = addresses.get(0).getAdminArea();
                                String strcountry = addresses.get(0).getCountryName();
                                String strpostalcode = addresses.get(0).getPostalCode();
                                String addressStr = address + "," + strcity + " , " + strstate + " , " + strcountry + " , " + strpostalcode;
                                // The formatted address has the same shape as the source address
                                // built in getCurrentLocation.
                                sendRequest(addressStr);
                            }
                        }else{
                            sendRequest(straddress);
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Status 401 or 500 is handled as an expired session: the user is shown a
                    // toast and sent to login, which clears the stored session. Any other error
                    // status only shows a generic toast.
                    if (response.code() == 401 || response.code() == 500) {
                        Toast.makeText(MapsActivity.this, getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                        openLoginActivity();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(MapsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
     * Starts route lookup from the current address to the given destination, or holds the
     * destination until the current address is known.
     */
    private void sendRequest(String strdestinationaddress) {
        if (strcurrentAddress == null) {
            // Only the latest destination is kept. If two arrive before the fix, the earlier one
            // is replaced.
            pendingDestination = strdestinationaddress;
            return;
        }
        try {
            // This activity is passed as the listener, so progress and results come back through
            // onDirectionFinderStart, onDirectionFinderSuccess and onStepFinderSuccess. Any
            // exception thrown while starting is printed and the route is skipped.
            new DirectionFinder(this, strcurrentAddress, strdestinationaddress).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the map is ready and again from onRequestPermissionsResult. It either asks for
     * location permission or turns on the map controls and the my-location layer.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        setLocale();

        mMap = googleMap;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Request code 1 is the value onRequestPermissionsResult checks before acting on the
            // result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setMapToolbarEnabled(true);
            mMap.setMyLocationEnabled(true);
            // The my-location button is turned on above and then off here, so the final state is
            // no button. The blue location dot from setMyLocationEnabled stays visible.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);

        }
        setLocale();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before reading index 0. Only the fine-location grant at index 0 is checked.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The first location attempt in onCreate returned early without permission, so the fix
            // is started here. The map layer is then enabled by running onMapReady again.
            getCurrentLocation();
            if (mMap != null) {
                onMapReady(mMap);
            }
        }
    }

    /**
     * Shows a loading dialog and clears the previous route from the map, so a new request never
     * draws over old markers or lines.
     */
    @Override
    public void onDirectionFinderStart() {
        progressDialog = CommonUtils.showLoadingDialog(this);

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
     * Draws every returned route. It uses mMap, which is only set once onMapReady has run.
     */
    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        progressDialog.dismiss();
        // The old map objects were already removed in onDirectionFinderStart, so the lists are
        // replaced rather than cleared.
        polyLinePaths = new ArrayList<>();
        originMarkers = new ArrayList<>();
        destinationMarker = new ArrayList<>();

        for (Route route : routes) {
            // The camera jumps to each route's start at zoom level 4. With several routes, it ends
            // on the last route's start.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.startLocation, 4f));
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

            // The polyline joins the route's decoded points in order as a blue, 10-pixel-wide
            // geodesic line.
            for (int i = 0; i < route.points.size(); i++)
                polylineOptions.add(route.points.get(i));

            polyLinePaths.add(mMap.addPolyline(polylineOptions));


            // The destination label is replaced by the route's own end address. When there are
            // several routes, the last one's text is the one that stays.
            mTextViewDestination.setText(route.endAddress);

            Duration duration = route.duration;
            Distance distance = route.distance;
            mTextViewDurationDistance.setVisibility(View.VISIBLE);
            // The label is the distance text, a space, the "about" string and then the duration
            // text, with no separator added before the duration.
            mTextViewDurationDistance.setText(distance.text + " " + getString(R.string.about)+ duration.text);


            setLocale();

        }
    }

    /**
     * Builds a new vertical list for the given steps on each call, replacing any earlier adapter.
     */
    @Override
    public void onStepFinderSuccess(List<Steps> lastList) {
        stepAdapter = new StepAdapter(this, lastList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewStep.setLayoutManager(layoutManager);
        mRecyclerViewStep.setHasFixedSize(true);
        mRecyclerViewStep.setAdapter(stepAdapter);


    }



    /**
     * Logs the user out. It stops all timers, clears the stored session through SessionManager's
     * shared editor, opens login, closes this screen and marks NavigationActivity's session as
     * expired.
     */
    private void openLoginActivity() {
        cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent intent = new Intent(MapsActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        NavigationActivity.sessionExpired = true;
    }

    /**
     * Restarts this screen's countdown, cancels any background timeout posted by onPause, and
     * registers for connectivity changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // After a timeout, or when the session has been marked expired, the timer is not
        // restarted. Otherwise all timers are cancelled first, so this countdown starts from its
        // full length.
        if(!sessionTimedOut && !sessionExpired){
            cancelAllTimers();
            mapTimer.start();
        }
        // Removes the delayed timeout that onPause posts when the app goes to the background, so
        // coming back in time avoids the popup.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Setting this flag to "true" makes onNetworkConnectionChanged ignore the first change
        // reported after each resume.
        NavigationActivity.IS_FIRST_TIME = "true";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(connectivityReceiver, intentFilter);

        // This activity becomes the app-wide connectivity listener while it is in the foreground.
        MyApplication.getInstance().setConnectivityListener(this);
        setLocale();
    }

    /**
     * Decides what to show from the current connectivity and the state at creation. Back online
     * after starting offline, with an automatic offline mode, gives the "turned on" popup. Going
     * offline after starting online, in online mode, gives the "turned off" popup and stores
     * automatic offline mode. Any other case only dismisses an open popup.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The first notification after onResume only clears the flag, so the state reported right
        // after registering does not raise a popup.
        if (NavigationActivity.IS_FIRST_TIME.equalsIgnoreCase("true")) {
            NavigationActivity.IS_FIRST_TIME = "false";
        } else {
            if (isConnected) {
                if (!initialInternetConnection) {
                    String offlineType = mSessionManager.getOfflineModeType().get("offlineModeType");
                    // When a popup has been built before, a new one appears only if the old one is
                    // not already showing. Without an earlier popup, only the mode checks apply.
                    if (internetBuilder != null && internetDialog != null) {

                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Offline") && offlineType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    } else {
                        if (mode.equalsIgnoreCase("Offline") && offlineType.equalsIgnoreCase("Automatic")) {
                            internetConnectivityPopUp("ON");
                        }
                    }
                } else {
                    if(internetBuilder != null && internetDialog != null){
                        if(internetDialog.isShowing()){
                            internetDialog.dismiss();
                        }
                    }
                }

            } else {
                if (initialInternetConnection) {
                    if(internetBuilder != null && internetDialog != null){

                        if (!internetDialog.isShowing() && mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            // Switching to offline is stored in the session right away, before the
                            // user answers the popup.
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }else{
                        if(mode.equalsIgnoreCase("Online")) {
                            internetConnectivityPopUp("OFF");
                            mSessionManager.addMode("Offline");
                            mSessionManager.addOfflineModeType("Automatic");
                        }
                    }
                } else {
                    if(internetBuilder != null && internetDialog != null){
                        if(internetDialog.isShowing()){
                            internetDialog.dismiss();
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds and shows a popup that cannot be dismissed by tapping outside. "ON" shows the
     * turned-on heading with both buttons, and any other value shows the turned-off heading with
     * only OK.
     */
    private void internetConnectivityPopUp(String connection) {
        internetBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.internet_connectivity_change_popup, null);
        internetBuilder.setView(popupView);
        internetDialog = internetBuilder.create();

        // show can throw BadTokenException when the activity window is no longer valid. The
        // exception is swallowed, and the dialog is still configured below.
        try {
            internetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        internetDialog.setCancelable(false);
        internetDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTextView = popupView.findViewById(R.id.okTv);
        AppCompatTextView continueTextView = popupView.findViewById(R.id.continueTv);
        AppCompatTextView tvPopupHeading = popupView.findViewById(R.id.tv_cpopup_heading);

        if (connection.equalsIgnoreCase("ON")) {
            tvPopupHeading.setText(R.string.internet_connection_turned_on);
            continueTextView.setVisibility(View.VISIBLE);

        } else {
            continueTextView.setVisibility(View.GONE);
            tvPopupHeading.setText(R.string.internet_connection_turned_off);

        }

        // OK always ends in logout. For "ON", the session is first switched back to online mode,
        // so the next login runs online.
        okTextView.setOnClickListener(view -> {
            if (connection.equalsIgnoreCase("ON")) {
                mSessionManager.addMode("Online");
            }
            internetDialog.dismiss();
            openLoginActivity();

        });

        // Continue is only visible for "ON". It keeps the user on this screen while the stored
        // mode stays offline.
        continueTextView.setOnClickListener(view -> internetDialog.dismiss());

    }

    /**
     * Stops listening for connectivity changes. If another app's task is now on top, it posts the
     * delayed timeout in place of the countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if(!sessionTimedOut && isApplicationBroughtToBackground()){
            startHandler();
        }

    }

    private boolean isNetworkConnected() {
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        return checkConnectivity.checkNow(getApplicationContext());

    }

    /**
     * Set once the timeout popup has been shown. It stops onResume from restarting the countdown
     * and onPause from posting another delayed timeout.
     */
    boolean sessionTimedOut = false;

    /**
     * Ends the session at once, before the popup shows: it stops all timers, marks
     * NavigationActivity's session expired and clears the stored session. The OK button then goes
     * to login.
     */
    private void sessionTimedOutPopUp() {
        cancelAllTimers();
        NavigationActivity.sessionExpired = true;
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        sessionTimedOut = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.session_timedout_popup, null);
        builder.setView(popupView);
        AlertDialog alertDialog = builder.create();

        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView okTextView = popupView.findViewById(R.id.okTv);
        okTextView.setOnClickListener(view -> {
            alertDialog.dismiss();
            openLoginActivity();

        });
    }

    /**
     * Reads the top task. If its top activity belongs to another package, the user has left the
     * app. An empty task list counts as still in the foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    /**
     * Created when the activity is constructed on the main thread, so its delayed timeout runs on
     * the main thread and can show the popup.
     */
    final Handler handler = new Handler();

    /**
     * The delay is taken from sessionTime when the runnable is posted. Re-reading the session time
     * inside run only updates the field; the delay already scheduled does not change.
     */
    private void startHandler() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSessionManager != null && mSessionManager.getKeySessionTime() != null) {
                    sessionTime = Integer.parseInt(mSessionManager.getKeySessionTime());
                }else {
                    sessionTime = 2 * 60;
                }
                sessionTimedOutPopUp();
            }
        }, sessionTime * 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Maps the stored language name to a locale tag and applies it to the base context's
     * resources. It is called from several callbacks, so each call re-applies the same locale.
     */
    private void setLocale(){
        HashMap<String, String> userDetails = mSessionManager.getLanguage();
        String language = userDetails.get("language");

        if (mSessionManager == null) {

        } else {
            // With no stored language, the language chooser is opened, marked as coming from
            // "Splash", and the locale is left unchanged.
            if (language == null) {
                Intent intent = new Intent(MapsActivity.this, ChooseLanguageActivity.class);
                intent.putExtra("LangFrom", "Splash");
                startActivity(intent);

            } else {

                // Unrecognised names fall back to "en". For example, "Cantonese" maps to "zh-TW",
                // which Locale.forLanguageTag reads as language zh with region TW.
                String languageToLoad = "en";
                if (language.equalsIgnoreCase("English")) {
                    languageToLoad = "en";
                } else if (language.equalsIgnoreCase("Spanish")) {
                    languageToLoad = "es";
                } else if (language.equalsIgnoreCase("Russian")) {
                    languageToLoad = "ru";
                } else if (language.equalsIgnoreCase("Vietnamese")) {
                    languageToLoad = "vi";
                } else if (language.equalsIgnoreCase("Cantonese")) {
                    languageToLoad = "zh-TW";
                } else if (language.equalsIgnoreCase("Mandarin")) {
                    languageToLoad = "zh";
                }else if (language.equalsIgnoreCase("Korean")) {
                    languageToLoad = "ko";
                }else if (language.equalsIgnoreCase("Punjabi")) {
                    languageToLoad = "pa";
                }else if (language.equalsIgnoreCase("Bosnian")) {
                    languageToLoad = "bs";
                }

                Locale locale = Locale.forLanguageTag(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // Updating the base context's configuration makes later resource lookups on this
                // screen use the new locale. Views that were already inflated keep their text.
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

                // The toolbar title is set again so it is reloaded in the locale just applied.
                toolbarText.setText(R.string.route_map);


            }
        }

    }

    /**
     * Cancels the static countdown timer of every screen listed, skipping any that is null. Each
     * screen that starts its own countdown this way leaves only one session timer running across
     * the app.
     */
    private void cancelAllTimers(){

        if(NavigationActivity.navigationTimer != null)
            NavigationActivity.navigationTimer.cancel();
        if(POCVerificationConditionActivity.pocverificationTimer != null)
            POCVerificationConditionActivity.pocverificationTimer.cancel();
        if(GroupedServicesActivity.groupedTimer != null)
            GroupedServicesActivity.groupedTimer.cancel();
        if(ConsecutiveServicesActivity.consecutiveTimer != null)
            ConsecutiveServicesActivity.consecutiveTimer.cancel();
        if(ConsecutiveClockOutActivity.consecutiveClockOutTimer != null)
            ConsecutiveClockOutActivity.consecutiveClockOutTimer.cancel();
        if(MultipleTasksActivity.multipletaskTimer != null)
            MultipleTasksActivity.multipletaskTimer.cancel();
        if(NextTransactionActivity.nextTransactionTimer != null)
            NextTransactionActivity.nextTransactionTimer.cancel();
        if(NonClientVisitActivity.nonclientshiftTimer != null)
            NonClientVisitActivity.nonclientshiftTimer.cancel();
        if(ReportUnsheduleVisitActivty.reportUnscheduledTimer != null)
            ReportUnsheduleVisitActivty.reportUnscheduledTimer.cancel();
        if(TasksActivity.tasksTimer != null)
            TasksActivity.tasksTimer.cancel();
        if(QuestionsActivity.progressNotesTimer != null)
            QuestionsActivity.progressNotesTimer.cancel();
        if(VisitDetailsSummaryActivity.visitSummaryTimer != null)
            VisitDetailsSummaryActivity.visitSummaryTimer.cancel();
        if(VisitDetailsSignatureActivity.signaturesTimer != null)
            VisitDetailsSignatureActivity.signaturesTimer.cancel();
        if(AlertDetailsActivity.alertdetailsTimer != null)
            AlertDetailsActivity.alertdetailsTimer.cancel();
        if(CarePlanConsecutiveActivity.carePlanConsecutiveTimer != null)
            CarePlanConsecutiveActivity.carePlanConsecutiveTimer.cancel();
        if(CarePlanDetailsActivity.carePlanDetailsTimer != null)
            CarePlanDetailsActivity.carePlanDetailsTimer.cancel();
        if(ConsumedHoursActivity.consumedHoursTimer != null)
            ConsumedHoursActivity.consumedHoursTimer.cancel();
        if(CreateAvailabilityActivity.createAvailabilityTimer != null)
            CreateAvailabilityActivity.createAvailabilityTimer.cancel();
        if(CreateExceptionActivity.createExceptionTimer != null)
            CreateExceptionActivity.createExceptionTimer.cancel();
        if(EditPunchesActivity.editPunchesTimer != null)
            EditPunchesActivity.editPunchesTimer.cancel();
        // This screen's own timer is included, so callers that want it running again must start it
        // afterwards, as onResume does.
        if(MapsActivity.mapTimer != null)
            MapsActivity.mapTimer.cancel();
        if(POCVisitVerificationActivity.pocVisitVerificationTimer != null)
            POCVisitVerificationActivity.pocVisitVerificationTimer.cancel();
        if(PostAMessageActivity.postamessageTimer != null)
            PostAMessageActivity.postamessageTimer.cancel();
        if(SearchEditPunchesActivity.searchEditPunchesTimer != null)
            SearchEditPunchesActivity.searchEditPunchesTimer.cancel();
        if(SearchMessagesActvity.searchMessagesTimer != null)
            SearchMessagesActvity.searchMessagesTimer.cancel();
        if(SearchScheduleActivity.searchSchedulesTimer != null)
            SearchScheduleActivity.searchSchedulesTimer.cancel();
        if(SingleTaskAuthentication.singleTaskAuthenticationTimer != null)
            SingleTaskAuthentication.singleTaskAuthenticationTimer.cancel();
        if(UpdateAvailibiltyActivity.updateAvailabilityTimer != null)
            UpdateAvailibiltyActivity.updateAvailabilityTimer.cancel();
        if(UpdatePreferencesActivity.updatePreferencesTimer != null)
            UpdatePreferencesActivity.updatePreferencesTimer.cancel();
        if(WeeklySignatureActivity.weeklySignatureTimer != null)
            WeeklySignatureActivity.weeklySignatureTimer.cancel();
        if(WeeklyTimeTasksActvity.weeklyTimeTasksTimer != null)
            WeeklyTimeTasksActvity.weeklyTimeTasksTimer.cancel();

        if(AlertsFragment.alertsTimer != null)
            AlertsFragment.alertsTimer.cancel();
        if(SearchAlertActivity.searchAlertTimer != null)
            SearchAlertActivity.searchAlertTimer.cancel();
        if(AvailabiltyFragment.availabilityTimer != null)
            AvailabiltyFragment.availabilityTimer.cancel();
        if(CertificationFragment.certificationsTimer != null)
            CertificationFragment.certificationsTimer.cancel();
        if(DetailFragment.detailsTimer != null)
            DetailFragment.detailsTimer.cancel();
        if(PreferencesFragment.preferencesTimer != null)
            PreferencesFragment.preferencesTimer.cancel();
        if(ScheduleExceptionFragment.scheduleExceptionsTimer != null)
            ScheduleExceptionFragment.scheduleExceptionsTimer.cancel();
        if(WeeklyTimeCardActivity.weeklyTimeCardTimer != null)
            WeeklyTimeCardActivity.weeklyTimeCardTimer.cancel();
        if(WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer != null)
            WeeklyTimeCardFragment.weeklyTimeCardFragmentTimer.cancel();
        if(MessageFragment.messagesTimer != null)
            MessageFragment.messagesTimer.cancel();
        if(WhatsNewFragment.whatsNewTimer != null)
            WhatsNewFragment.whatsNewTimer.cancel();

        if(EditMileageActivity.editMileageTimer != null)
            EditMileageActivity.editMileageTimer.cancel();
        if(EditProgressNotesActivity.editProgressNotesTimer != null)
            EditProgressNotesActivity.editProgressNotesTimer.cancel();
        if(VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer != null)
            VisitDetailSummaryOfflineActivity.visitDetailsOfflineTimer.cancel();
        if(ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer != null)
            ConsecutiveProgressNotesActivity.consecutiveProgressNotesTimer.cancel();
        if(OpenSchedulesFragment.openSchedulesTimer != null)
            OpenSchedulesFragment.openSchedulesTimer.cancel();
        if(PSLocationActivity.psLocationTimer != null)
            PSLocationActivity.psLocationTimer.cancel();
        if(SearchOpenSchedulesActivity.searchOpenSchedulesTimer != null)
            SearchOpenSchedulesActivity.searchOpenSchedulesTimer.cancel();
        if(OfflineProgressNotesActivity.offlineProgressNotesTimer != null)
            OfflineProgressNotesActivity.offlineProgressNotesTimer.cancel();
        if(EditTasksActivity.editTasksTimer != null)
            EditTasksActivity.editTasksTimer.cancel();

        if(DCSBannerActivity.dcsBannerTimer != null)
            DCSBannerActivity.dcsBannerTimer.cancel();
        if(SubscriberToShiftsActivity.subscriberShiftTimer != null)
            SubscriberToShiftsActivity.subscriberShiftTimer.cancel();
        if(StatusBannerFragment.statusBannerTimer != null)
            StatusBannerFragment.statusBannerTimer.cancel();



    }
    /**
     * Forces the font scale to 1 and sets scaledDensity to density times 1, so text ignores the
     * system font-size setting. For example, at density 2.75 scaledDensity becomes 2.75 whatever
     * font size the user has chosen.
     */
    public void adjustFontScale( Configuration configuration) {

        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }



}
