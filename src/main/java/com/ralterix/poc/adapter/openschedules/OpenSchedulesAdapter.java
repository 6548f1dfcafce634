/*
 * Shows a list of open visit schedules as date header rows and expandable visit rows, and sends
 * the user's choices to the server. The row type comes from each model's date status, and visit
 * rows get click handlers that expand details, request or cancel a visit, dismiss it, open its
 * care plan, or geocode its address for a map. Request and dismiss calls go through Retrofit, show
 * one shared loading dialog and, on success, ask the fragment's refresh callback to reload the
 * list. A 401 or 500 reply clears the session and opens the login screen. The session manager and
 * callback are only set while a row is bound, so every click handler relies on a bind having
 * happened first.
 */
package com.ralterix.poc.adapter.openschedules;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.careplandetails.CarePlanDetailsActivity;
import com.ralterix.poc.activities.map.PSLocationActivity;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.activities.useronboarding.LoginActivity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.openschedules.OpenSchedulesFragment;
import com.ralterix.poc.model.openschedules.OpenSchedulesModel;
import com.ralterix.poc.model.openschedules.OpenSchedulesRequest;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CommonUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenSchedulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<OpenSchedulesModel> openSchedulesModels;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value reaching onCreateViewHolder throws.
     */
    private final int TYPE_DATE = 0, TYPE_CONTENT = 1;
    Context mContext;
    SessionManager mSessionManager;
    /**
     * One dialog shared by the map, request and dismiss flows; each new flow overwrites it, and
     * the response handlers dismiss whichever dialog is stored here at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Set by the map click just before the geocoding task starts, then read by that task in the
     * background and again in onPostExecute.
     */
    String psAddress = "";
    LatLng psLatLng = null;
    /**
     * Geocoder results written by doInBackground and read in onPostExecute; null marks a failed
     * lookup.
     */
    List<Address> address = null;

    /**
     * The activity is stored as the Context used for inflation, dialogs, toasts and starting
     * activities; the session manager is not created here but on every bind.
     */
    public OpenSchedulesAdapter(List<OpenSchedulesModel> openSchedulesModels, FragmentActivity mContext) {
        this.openSchedulesModels = openSchedulesModels;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // The date status is compared as text, ignoring case, so "true" or "TRUE" gives a header
        // row (0) and any other value, such as "false", gives a content row (1).
        if (openSchedulesModels.get(position).getDateStatus().equalsIgnoreCase("true")) {
            return TYPE_DATE;
        } else {
            return TYPE_CONTENT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_DATE:
                // Inflated with a null parent, so the row is not attached to the RecyclerView
                // here; the RecyclerView attaches it later.
                View  dateView = LayoutInflater.from(mContext).inflate(R.layout.schedules_header, null);
                viewHolder = new dateViewHolder(dateView);
                break;
            case TYPE_CONTENT:
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.adapter_open_schedules, null);
                viewHolder = new MyViewHolder(contentView);
                break;
            default:
                throw new RuntimeException("The type has to be ONE or TWO");

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The refresh callback and session manager are refreshed on every bind, so the network and
        // popup code further down use whatever the fragment's static field holds at the last bind.
        // That value may be null, which is why every refreshData call is guarded.
        callback = OpenSchedulesFragment.refreshingData;
        mSessionManager = new SessionManager(mContext);
        if (holder instanceof dateViewHolder) {
            // Header rows only show the visit date; the empty click listener together with
            // clickable and focusable set to false makes them inert.
            OpenSchedulesModel openSchedulesModel = openSchedulesModels.get(position);
            ((dateViewHolder) holder).headerTv.setText(openSchedulesModel.getVisitDate());
            ((dateViewHolder) holder).headerTv.setClickable(false);
            ((dateViewHolder) holder).headerTv.setFocusable(false);
            ((dateViewHolder) holder).headerTv.setOnClickListener(view -> {
            });
        }
        if (holder instanceof MyViewHolder) {
            // The model is captured by each lambda below, so a click always acts on the model that
            // was bound at the time, even after the holder is reused.
            OpenSchedulesModel openSchedulesModel = openSchedulesModels.get(position);
            ((MyViewHolder) holder).procedureCodeTv.setText(openSchedulesModel.getServiceType());
            ((MyViewHolder) holder).visitTimesTv.setText(openSchedulesModel.getVisitTimes());
            ((MyViewHolder) holder).countyTv.setText(openSchedulesModel.getCounty());
            ((MyViewHolder) holder).payorClassTv.setText(openSchedulesModel.getPayorClass());
            ((MyViewHolder) holder).baseRateTv.setText("$" + openSchedulesModel.getBasePayRate());
            ((MyViewHolder) holder).addressTv.setText(openSchedulesModel.getShortAddress());
            ((MyViewHolder) holder).dropImg.setOnClickListener(v -> {
                // Flips the model's expanded flag. The flag lives in the model, not the holder, so
                // the expanded state survives scrolling and view recycling.
                if (openSchedulesModel.isCheck()) {
                    openSchedulesModel.setCheck(false);
                    ((MyViewHolder) holder).mLinearlayout_drop.setVisibility(View.GONE);
                } else if (!openSchedulesModel.isCheck()) {
                    openSchedulesModel.setCheck(true);
                    ((MyViewHolder) holder).mLinearlayout_drop.setVisibility(View.VISIBLE);
                }
                // Rebinds every row, which runs the isCheck branch below to set the header
                // background and arrow icon to match the new flag.
                notifyDataSetChanged();
            });
            // Expanded rows get the selected background and the up arrow; collapsed rows get the
            // plain background and the down arrow.
            if (openSchedulesModel.isCheck()){
                ((MyViewHolder) holder).mLinearlayout_drop.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).detailsHeader.setBackground(mContext.getResources().getDrawable(R.drawable.schedules_select));
                ((MyViewHolder) holder).dropImg.setBackgroundResource(R.drawable.ic_drop_up);
            } else {
                ((MyViewHolder) holder).mLinearlayout_drop.setVisibility(View.GONE);
                ((MyViewHolder) holder).detailsHeader.setBackground(mContext.getResources().getDrawable(R.drawable.schdedules_bg));
                ((MyViewHolder) holder).dropImg.setBackgroundResource(R.drawable.ic_drop);
            }
            ((MyViewHolder) holder).requestTv.setOnClickListener(v -> {
                // A requested-flag above zero means this user has already requested the visit, so
                // the same button sends a cancellation. For example, a flag of 1 sends
                // isRequestCancelled = 1, and a flag of 0 sends 0, which is a new request.
                int isRequestCancelled = 0;
                if (openSchedulesModel.getDcsRequestedFlag() > 0) {
                    isRequestCancelled = 1;
                }
                requestVisit(isRequestCancelled, openSchedulesModel);
            });

            ((MyViewHolder) holder).carePlanTv.setOnClickListener(v -> {
                // Opens the care plan screen for this visit, passing the visit id and a fixed
                // "psname" extra.
                Intent intent = new Intent(mContext, CarePlanDetailsActivity.class);
                intent.putExtra("psname", "PS");
                intent.putExtra("visitid", openSchedulesModel.getVisitDetailsId());
                mContext.startActivity(intent);
            });

            ((MyViewHolder) holder).mapImg.setOnClickListener(v -> {
                //Call the AsyncTask to fetch the Lat and Long of PS Address
                if (NavigationActivity.mode.equalsIgnoreCase("Online")) {
                    //Progress bar
                    progressDialog = CommonUtils.showLoadingDialog(mContext);
                    // The address must be stored in the field before execute, because the task
                    // reads psAddress rather than taking a parameter.
                    psAddress = openSchedulesModel.getAddress();
                    new convertAddressToLatLong().execute();
                } else {
                    // Offline mode skips geocoding, which needs the network, and only shows an
                    // information dialog.
                    offlineModePopUp();
                }
            });
            // The preferred flag picks the check or the plain icon and shows or hides the
            // preferred layout.
            if (openSchedulesModel.getPreferedPsFlag() > 0) {
                ((MyViewHolder) holder).preferredStatusImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_check));
                ((MyViewHolder) holder).preferredPSLayout.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).preferredStatusImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_unrefused));
                ((MyViewHolder) holder).preferredPSLayout.setVisibility(View.GONE);
            }
            // Runs after the expand branch, so for a requested visit its blue header background
            // replaces the expanded or collapsed background set above. The dismiss button is made
            // invisible rather than gone, so the layout keeps its space.
            if (openSchedulesModel.getDcsRequestedFlag() > 0) {
                ((MyViewHolder) holder).requestTv.setText(mContext.getString(R.string.cancel_new));
                ((MyViewHolder) holder).requestTv.setBackgroundResource(R.drawable.ic_config_red_button);
                ((MyViewHolder) holder).detailsHeader.setBackground(mContext.getResources().getDrawable(R.drawable.exception_availability_editpunch_blue));
                ((MyViewHolder) holder).dismissTv.setVisibility(View.INVISIBLE);
            } else {
                ((MyViewHolder) holder).requestTv.setText(mContext.getString(R.string.request));
                ((MyViewHolder) holder).requestTv.setBackgroundResource(R.drawable.ic_continue_green_button);
                ((MyViewHolder) holder).dismissTv.setVisibility(View.VISIBLE);
            }
            ((MyViewHolder) holder).dismissTv.setOnClickListener(v -> {
                // Dismissing asks for confirmation first; only the Yes button reaches the server.
                showDismissShiftPopup(openSchedulesModel);
            });
        }
    }

    /**
     * The confirmation dialog cannot be closed by back or an outside touch, so the user must
     * choose No, which only closes it, or Yes, which closes it and sends the dismiss call.
     */
    private void showDismissShiftPopup(OpenSchedulesModel openSchedulesModel) {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View alertDialogView = mLayoutInflater.inflate(R.layout.shift_dismiss_popup, null);
        mAlertDialogBuilder.setView(alertDialogView);
        AlertDialog dismissShiftDialog = mAlertDialogBuilder.create();
        dismissShiftDialog.show();
        dismissShiftDialog.setCancelable(false);
        dismissShiftDialog.setCanceledOnTouchOutside(false);

        AppCompatTextView cpin_noTv = alertDialogView.findViewById(R.id.tv_cpopup_no);
        AppCompatTextView cpin_yesTv = alertDialogView.findViewById(R.id.tv_cpopup_yes);

        cpin_noTv.setOnClickListener(v -> dismissShiftDialog.dismiss());
        cpin_yesTv.setOnClickListener(v -> {
            dismissShiftDialog.dismiss();
            dismissOpenSchedule(openSchedulesModel.getVisitDetailsId());
        });


    }

    /**
     * Sends the dismiss request for one visit on behalf of the logged-in user. It depends on
     * mSessionManager, which was set during the bind that attached the clicked row.
     */
    private void dismissOpenSchedule(String visitDetailsId) {
        //Progress bar
        progressDialog = CommonUtils.showLoadingDialog(mContext);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        // The body is built as a JSON string holding the user's id and the visit id; if put fails,
        // the exception is only printed and the call is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dcsId", mSessionManager.getKeyDcsId());
            jsonObject.put("visitDetailsId", visitDetailsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The session id goes with the call so the server can authorise it; enqueue runs the call
        // off the main thread and delivers the callbacks on it.
        Call<JsonElement> call = apiService.dismissOpenSchedule(jsonObject.toString(), mSessionManager.getKeySessionId());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                //Progress bar
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        // The body is read again as an org.json object. Any parse error, or a null
                        // body, drops into the catch, which only closes the dialog.
                        JSONObject jsonObj = new JSONObject(response.body().toString());
                        if (jsonObj.has("successMsg")) {
                            String successMsg = jsonObj.getString("successMsg");
                            // Only this exact message, ignoring case, counts as success and
                            // triggers the toast and a list refresh; a different message leaves
                            // the screen unchanged and shows nothing.
                            if (successMsg.equalsIgnoreCase("Data saved successfully")) {
                                Toast.makeText(mContext, mContext.getString(R.string.visit_dismissed_successfully), Toast.LENGTH_LONG).show();
                                if (callback != null) {
                                    callback.refreshData();
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else if (response.code() == 401 || response.code() == 500) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    //Progress bar
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                //Progress bar
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Turns psAddress into coordinates off the main thread, then opens the map screen. It shares
     * state with the adapter: it reads psAddress, writes address, and dismisses progressDialog.
     */
    public class convertAddressToLatLong extends AsyncTask<Void, Void, String> {

        @Override
        protected void onCancelled() {
        }

        @Override
        protected String doInBackground(Void... Void) {
            // getFromLocationName asks for at most 5 matches; an IOException, for example from
            // network trouble, stores null so the lookup counts as failed.
            Geocoder coder = new Geocoder(mContext);
            try {
                // May throw an IOException
                address = coder.getFromLocationName(psAddress, 5);
            } catch (IOException e) {
                address = null;
                e.printStackTrace();
            }
            // The return value is not used by onPostExecute, which reads the adapter fields
            // instead.
            return psAddress;
        }

        @Override
        protected void onPostExecute(final String success) {
            // The loading dialog is closed before the outcome is checked, so it goes away on both
            // success and failure.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (address == null || address.isEmpty()) {
                //Unable to fetch location Message
                Toast.makeText(mContext, mContext.getString(R.string.unable_to_fetch_ps_location), Toast.LENGTH_LONG).show();
            } else {
                // Only the first match is used. Latitude and longitude are passed as strings built
                // by appending "", together with the original address text.
                Address location = address.get(0);
                psLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                Intent mapsIntent = new Intent(mContext, PSLocationActivity.class);
                mapsIntent.putExtra("Latitude", psLatLng.latitude + "");
                mapsIntent.putExtra("Longitude", psLatLng.longitude + "");
                mapsIntent.putExtra("psAddress", psAddress + "");
                mContext.startActivity(mapsIntent);
            }
        }

    }

    /**
     * The dialog explains that the action needs online mode. A BadTokenException from show is
     * swallowed so that a window that is no longer valid does not crash the app; the dialog is
     * still configured afterwards.
     */
    private void offlineModePopUp() {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View alertDialogView = mLayoutInflater.inflate(R.layout.offline_mode_popup, null);
        mAlertDialogBuilder.setView(alertDialogView);
        AlertDialog offlineModeDialog = mAlertDialogBuilder.create();
        try {
            offlineModeDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        offlineModeDialog.setCancelable(false);
        offlineModeDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = alertDialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            offlineModeDialog.dismiss();
        });

    }

    /**
     * Copies the visit's ids and scheduled times into a request object, adds the user id and the
     * cancel flag, then shows the loading dialog before the call starts.
     */
    private void requestVisit(int isRequestCancelled, OpenSchedulesModel openSchedulesModel) {
        OpenSchedulesRequest openSchedulesRequest = new OpenSchedulesRequest();
        openSchedulesRequest.setVisitDetailsId(openSchedulesModel.getVisitDetailsId());
        // The stored user id is parsed as an int, so it must hold a plain number; any other text
        // throws NumberFormatException before any dialog or call.
        openSchedulesRequest.setDcsId(Integer.parseInt(mSessionManager.getKeyDcsId()));
        openSchedulesRequest.setServiceId(openSchedulesModel.getServiceId());
        openSchedulesRequest.setPayorPlanId(openSchedulesModel.getPayorPlanId());
        openSchedulesRequest.setScheduledBeginDateTime(openSchedulesModel.getScheduledBeginDateTime());
        openSchedulesRequest.setScheduledEndDateTime(openSchedulesModel.getScheduledEndDateTime());
        openSchedulesRequest.setIsRequestCancelled(isRequestCancelled);
        //Progress bar
        progressDialog = CommonUtils.showLoadingDialog(mContext);
        callRequestVisit(openSchedulesRequest, isRequestCancelled);
    }

    /**
     * Posts the request or cancellation, with the session id passed separately. isRequestCancelled
     * is passed along only to pick the toast text after success.
     */
    private void callRequestVisit(OpenSchedulesRequest openSchedulesRequest, int isRequestCancelled) {
        ApiService apiService = ServiceGenerator.createService(ApiService.class);
        Call<JsonElement> call = apiService.sendOpenShiftsRequest(mSessionManager.getKeySessionId(), openSchedulesRequest);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                //Progress bar
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObj = new JSONObject(response.body().toString());
                        if (jsonObj.has("successMsg")) {
                            String successMsg = jsonObj.getString("successMsg");
                            // "SUCCESS", ignoring case, shows a cancelled or requested toast
                            // depending on isRequestCancelled, then refreshes the list so the
                            // button and header switch state.
                            if (successMsg.equalsIgnoreCase("SUCCESS")) {
                                if (isRequestCancelled > 0) {
                                    Toast.makeText(mContext, mContext.getString(R.string.visit_cancelled_successfully), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.visit_requested_successfully), Toast.LENGTH_LONG).show();
                                }
                                if (callback != null) {
                                    callback.refreshData();
                                }
                            } else if (successMsg.equalsIgnoreCase("The open shift reached the max requests limit")) {
                                showOpenShiftReachedLimitPopUp();
                            } else if (successMsg.equalsIgnoreCase("You are already scheduled for another visit in the same time frame")) {
                                showOpenShiftAlreadyScheduledPopUp();
                            }
                        }
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else if (response.code() == 401 || response.code() == 500) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.session_expired_login_again), Toast.LENGTH_SHORT).show();
                    openLoginActivity();
                } else {
                    //Progress bar
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            // On a transport failure this flow only closes the loading dialog and shows no
            // message.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                //Progress bar
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Tells the user that the shift has reached its request limit. The dialog can only be closed
     * with OK, which then reloads the list through the callback if one is set.
     */
    private void showOpenShiftReachedLimitPopUp() {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View alertDialogView = mLayoutInflater.inflate(R.layout.open_shift_limit_reached_popup, null);
        mAlertDialogBuilder.setView(alertDialogView);
        AlertDialog limitReachedDialog = mAlertDialogBuilder.create();
        limitReachedDialog.show();
        limitReachedDialog.setCancelable(false);
        limitReachedDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = alertDialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            limitReachedDialog.dismiss();
            if (callback != null) {
                callback.refreshData();
            }
        });
    }

    /**
     * Same pattern as the limit popup, used when the user already has a visit in the same time
     * frame.
     */
    private void showOpenShiftAlreadyScheduledPopUp() {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View alertDialogView = mLayoutInflater.inflate(R.layout.open_shift_already_scheduled_popup, null);
        mAlertDialogBuilder.setView(alertDialogView);
        AlertDialog alreadyScheduledDialog = mAlertDialogBuilder.create();
        alreadyScheduledDialog.show();
        alreadyScheduledDialog.setCancelable(false);
        alreadyScheduledDialog.setCanceledOnTouchOutside(false);
        AppCompatTextView okTv = alertDialogView.findViewById(R.id.okTv);
        okTv.setOnClickListener(v -> {
            alreadyScheduledDialog.dismiss();
            if (callback != null) {
                callback.refreshData();
            }

        });

    }

    /**
     * Stops the fragment's timers first, then clears all saved preferences through the shared
     * static editor. commit writes synchronously, so the data is gone before the login screen
     * starts, and the navigation screen's static flag records that the session expired.
     */
    private void openLoginActivity() {
        OpenSchedulesFragment.cancelAllTimers();
        SessionManager.editor.clear();
        SessionManager.editor.commit();
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(loginIntent);
        NavigationActivity.sessionExpired = true;
    }

    @Override
    public int getItemCount() {
        return openSchedulesModels.size();
    }

    //Interface to refresh the Data API call
    public interface Refresh {

        /**
         * Implemented elsewhere to reload open schedules; called after a successful request,
         * cancel or dismiss, and when either refusal popup is closed.
         */
        void refreshData();
    }

    /**
     * Reassigned on every bind from the fragment's static field and checked for null before each
     * use.
     */
    Refresh callback;

    /**
     * Holds the views of one visit row. It is an inner class, but it reads no adapter state.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView procedureCodeTv, visitTimesTv, requestTv, carePlanTv, addressTv,
                baseRateTv, payorClassTv, countyTv, dismissTv;
        AppCompatImageView preferredStatusImg, dropImg, mapImg;
        LinearLayout detailsHeader, preferredPSLayout, mLinearlayout_drop;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            detailsHeader = itemView.findViewById(R.id.detailsHeader);
            procedureCodeTv = itemView.findViewById(R.id.procedureCodeTv);
            visitTimesTv = itemView.findViewById(R.id.visitTimesTv);
            requestTv = itemView.findViewById(R.id.requestTv);
            carePlanTv = itemView.findViewById(R.id.carePlanTv);
            dismissTv = itemView.findViewById(R.id.dismissTv);
            addressTv = itemView.findViewById(R.id.addressTv);
            baseRateTv = itemView.findViewById(R.id.baseRateTv);
            countyTv = itemView.findViewById(R.id.countyTv);
            payorClassTv = itemView.findViewById(R.id.payorClassTv);
            dropImg = itemView.findViewById(R.id.dropImg);
            mapImg = itemView.findViewById(R.id.mapImg);
            preferredStatusImg = itemView.findViewById(R.id.preferredStatusImg);
            // The field named mLinearlayout_drop holds the os_detailsLl view, the details section
            // that the drop arrow shows and hides.
            mLinearlayout_drop = itemView.findViewById(R.id.os_detailsLl);
            preferredPSLayout = itemView.findViewById(R.id.preferredPSLayout);
        }

    }

    /**
     * Header row holder. It is static because it only needs its own text view.
     */
    public static class dateViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView headerTv;

        dateViewHolder(View dateView) {
            super(dateView);
            headerTv = dateView.findViewById(R.id.list_header_title);
        }
    }

}
