package com.ralterix.poc.activities.multipletasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralterix.poc.adapter.unauthorized.UnauthorizedListAdapter;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.model.GroupedServicesModel;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.TasksListResponse;
import com.ralterix.poc.model.TasksRefusedResponse;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.tasks.TasksComments;
import com.ralterix.poc.utils.ConnectivityReceiver;
import com.ralterix.poc.utils.customspinners.ReasonSpinner;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.CancellationTokenSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity changes reach this screen through the ConnectivityReceiverListener callback.
 */
public class MultipleTasksActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Handlers built with no arguments bind to the looper of the thread that creates the activity,
     * normally the main thread, so their posted work can touch views.
     */
    final Handler handler = new Handler();
    final Handler handlerForRunningLocation = new Handler();
    AppCompatTextView mTvName, mTvService, noItems, mSave, addTasksMulTv;
    RelativeLayout backLayout;
    RecyclerView mRecylerViewTasks, authlistRv;
    NestedScrollView scrollMulTaskSv;
    ReasonSpinner reasonSpinner;
    AppCompatEditText notesEt;
    LinearLayout mulTaskheadingLl, belowLayout, progresNOtesLl;
    View viewbar;
    ProgressBar progressBar;
    Refresh callback;
    String mode;
    /**
     * Static fields are shared by every instance and outlive a recreated activity, so values from
     * an earlier screen stay until they are overwritten.
     */
    public static ArrayList<VisitdetailsResponse> mVisitList;
    boolean initialInternetConnection;
    AlertDialog.Builder internetBuilder;
    AlertDialog internetDialog;
    ProgressDialog progressDialog;
    private ProgressDialog dialog;
    public static ArrayList<TasksRefusedResponse> taskRefuseList;
    GoogleApiClient mGoogleApiClient;
    public static boolean spinnerStatus = false;

    SessionManager mSessionManager;
    /**
     * Being static, this timer is not tied to one activity instance and keeps running until it is
     * cancelled or finishes.
     */
    public static CountDownTimer multipletaskTimer;


    /**
     * Final so the same instance is used to register and unregister, which unregisterReceiver
     * requires.
     */
    private final GpsStatusReceiver receiver = new GpsStatusReceiver();
    private final ArrayList<OfflineTodaysSchedules> offlineTodaysSchedulesList = new ArrayList<>();
    /**
     * Cancelling this source is permanent, so any later request given its token is cancelled at
     * once.
     */
    private final com.google.android.gms.tasks.CancellationTokenSource cancellationTokenSource = new com.google.android.gms.tasks.CancellationTokenSource();
    /**
     * Null until it is assigned.
     */
    private FusedLocationProviderClient fusedLocationClient;

    public interface Refresh {
        void onRefesh();
    }

    public static UnauthorizedListAdapter.checkedItems adapterCallbackCheck;

    List<String> visitUserIds = new ArrayList<>();

    String name = "";
    String service = "";
    String groupedvistids = "";
    Integer task = 0;
    int screenflag = 0;
    int countCf = 0;
    String typeScreen = "", errorMsg = "";
    int officeid = 0, psid = 0, visitIds = 0, servicecode = 0, artid = 0,sessionTime,sessionCoordinatesCheckTime;
    List<TasksListResponse> tasksList = new ArrayList<>();
    List<TasksListResponse> alltasksList = new ArrayList<>();
    int flagscreen = 0;
    public static ArrayList<TasksComments> tasksCommentsList = new ArrayList<>();


    String txnFlag = "";
    String from = "";
    int mileage = 0;
    String consecutiveTaskid = "";
    float fMileage = 0;
    int listcount = 0;
    String dcsYesflag = "", psYesFlag = "";
    int backCheck = 0;


    List<GroupedServicesModel> GroupedList = new ArrayList<>();
    int n = 0;
    double latitude = 0, longitude = 0;
    int unselect = 0;
    String serviceType = "";
    boolean sessionTimedOut = false, gpsDialogShown = false;

    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    int clicksunAuth = 0;
    List<TasksListResponse> unAuthResponseList = new ArrayList<>();
    List<TasksListResponse> unAuthorizedListDisplayList = new ArrayList<>();
    List<Integer> unAuthorizedListRemovedList = new ArrayList<>();
    List<TasksListResponse> lists = new ArrayList<>();
    String psLevelCarePlanFlag = "";
    String taskids = "";
    String trackedDateTime = "";
    boolean taskConditionsValid = false,unAuthtaskConditionsValid = false;

    String fetchCoordinatesCapturedTimeType = "";
    private ArrayList<OfflineEmployeeLogin> offlineEmployeeLoginList = new ArrayList<>();

    // Reports GPS provider changes to the activity
    private class GpsStatusReceiver extends BroadcastReceiver {
        /**
         * Called on the main thread by default, so onGpsStatusChanged may update the UI directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is read from the provider rather than from the intent, so repeated
            // broadcasts can report the same value.
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            onGpsStatusChanged(isEnabled);
        }
    }

}
