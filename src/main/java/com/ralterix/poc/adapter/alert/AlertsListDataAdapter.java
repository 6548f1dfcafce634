/*
 * Shows a list of alerts that mixes header rows with alert rows, choosing the row type from each
 * model's dateStatus flag. Alert rows show the message, or a fixed prompt for definition id 16,
 * with web links made clickable. They also show the send time and a "day Mon" date derived from
 * the send date string. That date text is written back onto the model so the click handlers can
 * pass it on. Tapping an alert row opens AlertDetailsActivity with the alert's fields. For id 16,
 * a status update is first posted through Retrofit, and the screen opens only if the response
 * succeeds.
 */
package com.ralterix.poc.adapter.alert;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.alertdetails.AlertDetailsActivity;
import com.ralterix.poc.fragments.alerts.alerts.AlertsFragment;
import com.ralterix.poc.model.alertlist.AlertListModel;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;
import com.ralterix.poc.utils.CommonUtils;
import com.google.gson.JsonElement;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Displaying list of alerts
 */
public class AlertsListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every new adapter replaces the list for all instances and for any code reading
     * this field.
     */
    public static List<AlertListModel> list;
    private final int TYPE_DATE = 0;
    private final int TYPE_CONTENT = 1;
    private final Context mContext;
    /**
     * A single dialog reference is shared by updateAlertStatus and its callback, so a new request
     * dismisses whatever dialog is still showing from the previous one.
     */
    ProgressDialog progressDialog;

    /**
     * Holds the most recently parsed send date; onBindViewHolder sets it before reading the month
     * and day.
     */
    private Date date1;

    public AlertsListDataAdapter(List<AlertListModel> alertListModels, FragmentActivity activity) {
        list = alertListModels;
        mContext = activity;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView alertSendDateTv, alertSendTimeTv, alertNameTv;
        RelativeLayout alertCard;

        public MyViewHolder(View itemView) {
            super(itemView);
            alertSendDateTv = (AppCompatTextView) itemView.findViewById(R.id.alertSendDateTv);
            alertSendTimeTv = (AppCompatTextView) itemView.findViewById(R.id.alertSendTimeTv);
            alertNameTv = (AppCompatTextView) itemView.findViewById(R.id.alertNameTv);
            alertCard = (RelativeLayout) itemView.findViewById(R.id.alertCard);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A dateStatus of "true" in any letter case marks a header row; any other value makes an
        // alert row.
        return list.get(position).getDateStatus().equalsIgnoreCase("true") ? TYPE_DATE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TYPE_CONTENT:
                View v1 = LayoutInflater.from(mContext).inflate(R.layout.alert_list_row, viewGroup, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case TYPE_DATE:
                View v2 = LayoutInflater.from(mContext).inflate(R.layout.list_header, viewGroup, false);
                viewHolder = new dateViewHolder(v2);
                break;
            default:
                // getItemViewType returns only TYPE_DATE or TYPE_CONTENT, so this branch is not
                // reached by the shown code.
                throw new RuntimeException("The type has to be ONE or TWO");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof dateViewHolder) {

            final AlertListModel dataObj = list.get(position);

            final dateViewHolder dataHolder = (dateViewHolder) holder;

            dataHolder.headerTv.setText(dataObj.getHeaderValue());
            // Header rows show only the header text and do nothing when tapped.
            dataHolder.headerTv.setClickable(false);
            dataHolder.headerTv.setFocusable(false);

            dataHolder.headerTv.setOnClickListener(v -> {
                // Do nothing
            });

        }
        if (holder instanceof MyViewHolder) {

            final AlertListModel alertListModel = list.get(position);

            // Definition id 16 shows a fixed prompt instead of the message; its tap also takes the
            // status-update path.
            if (alertListModel.getAlertDefId() == 16) {
                ((MyViewHolder) holder).alertNameTv.setText(mContext.getString(R.string.tap_here_to_view_the_message));
            } else {
                ((MyViewHolder) holder).alertNameTv.setText(alertListModel.getMessage());
            }

            // Turns web URLs in the displayed text into tappable links.
            Linkify.addLinks(((MyViewHolder) holder).alertNameTv, Linkify.WEB_URLS);

            // The send date is split on spaces and expected as "date time meridiem", so "x 09:30
            // pm" shows "09:30PM", with no space between time and meridiem; fewer than three parts
            // would fail here.
            String[] sendDateTime = alertListModel.getAlertSendDate().split(" ");
            ((MyViewHolder) holder).alertSendTimeTv.setText(sendDateTime[1] + sendDateTime[2].toUpperCase());

            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            try {
                // Parsing the full string checks that it starts with MM/dd/yyyy; the trailing time
                // is ignored, and a mismatch skips the date text and setDateValue.
                format.parse(alertListModel.getAlertSendDate());

                // The first ten characters are the MM/dd/yyyy part.
                String date = alertListModel.getAlertSendDate().substring(0, 10);
                try {
                    date1 = format.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                // Calendar months are zero-based, like the getMonths array, so month index 2 gives
                // "March", cut to "Mar"; day 5 then gives "5 Mar", without zero padding.
                String monthName = new DateFormatSymbols(Locale.US).getMonths()[calendar.get(Calendar.MONTH)].substring(0, 3);
                String dateMonth = calendar.get(Calendar.DATE) + " " + monthName;
                ((MyViewHolder) holder).alertSendDateTv.setText(dateMonth);

                // Saving the shown text lets both click paths pass it as the "alertDate" extra; it
                // is only set once the row has been bound.
                alertListModel.setDateValue(((MyViewHolder) holder).alertSendDateTv.getText().toString());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            ((MyViewHolder) holder).alertCard.setOnClickListener(v -> {
                // Id 16 first reports status 1 to the server; other alerts open the details screen
                // at once with the same extras.
                if (alertListModel.getAlertDefId() == 16) {
                    long status = 1;
                    updateAlertStatus(status, alertListModel);
                } else {
                    Intent intent = new Intent(mContext, AlertDetailsActivity.class);
                    intent.putExtra("alertSubject", alertListModel.getSubject());
                    intent.putExtra("alertMessage", alertListModel.getMessage());
                    intent.putExtra("alertDate", alertListModel.getDateValue());
                    intent.putExtra("alertDefId", alertListModel.getAlertDefId());
                    intent.putExtra("messageTypeId", alertListModel.getMessageTypeId());
                    intent.putExtra("alertId", alertListModel.getAlertId());
                    intent.putExtra("id", alertListModel.getId());
                    intent.putExtra("aggregateAlertId", alertListModel.getAggregateAlertId());
                    mContext.startActivity(intent);
                }
            });
        }

    }

    /**
     * Shows a loading dialog and sends the status update asynchronously, using the user and
     * session ids held statically on AlertsFragment. The definition id is sent as a string. Only a
     * successful response opens the details screen; every other outcome just closes the dialog.
     */
    private void updateAlertStatus(long status, AlertListModel alertListModel) {
        // Closes a dialog left by an earlier request before the field is replaced, so it is not
        // left showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = CommonUtils.showLoadingDialog(mContext);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);

        Call<JsonElement> call = apiService.updateAlertStatus(
                AlertsFragment.userId,
                alertListModel.getId(),
                alertListModel.getAlertId(),
                alertListModel.getAggregateAlertId(),
                status,
                String.valueOf(alertListModel.getAlertDefId()),
                AlertsFragment.sessionId
        );
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // On success the dialog is closed and the details screen opens with the same
                // extras as the direct path.
                if (response.isSuccessful()) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    Intent intent = new Intent(mContext, AlertDetailsActivity.class);
                    intent.putExtra("alertSubject", alertListModel.getSubject());
                    intent.putExtra("alertMessage", alertListModel.getMessage());
                    intent.putExtra("alertDate", alertListModel.getDateValue());
                    intent.putExtra("alertDefId", alertListModel.getAlertDefId());
                    intent.putExtra("messageTypeId", alertListModel.getMessageTypeId());
                    intent.putExtra("alertId", alertListModel.getAlertId());
                    intent.putExtra("id", alertListModel.getId());
                    intent.putExtra("aggregateAlertId", alertListModel.getAggregateAlertId());
                    mContext.startActivity(intent);
                } else if (response.code() == 401) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else if (response.code() == 500) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            // A network or conversion failure also only closes the dialog.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for header rows, showing the header text from list_header_title.
     */
    public static class dateViewHolder extends RecyclerView.ViewHolder {
        TextView headerTv;

        dateViewHolder(View itemView) {
            super(itemView);

            headerTv = itemView.findViewById(R.id.list_header_title);
        }
    }

}
