/*
 * Binds each row of a weekly time card list from a details array, showing its date, day, service
 * type, reported times and a computed duration. Taps change the row's detail object in place
 * (visit checked, task checked) and call notifyDataSetChanged, so every row rebinds from that
 * shared state. The same taps also toggle the proceed bar and the select-all widgets that the
 * activity keeps in static fields. Sign icons open the signature screen with the visit's ids as
 * extras. The proceed bar first checks that every checked visit has its tasks marked, then
 * serializes the checked visits into a JSON request for that screen, or else shows a bottom-sheet
 * message. Changes to the proceed bar's visibility are reported to the host through
 * AdapterListener so it can adjust a bottom margin.
 */
package com.ralterix.poc.adapter.weeklytime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.VisitDetailsSignatureActivity;
import com.ralterix.poc.activities.weeklytimetask.WeeklyTimeTasksActvity;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.fragments.weeklytimecard.search.WeeklyTimeCardActivity;
import com.ralterix.poc.model.DailyTimeCardRequest;
import com.ralterix.poc.model.VisitdetailsResponse;
import com.ralterix.poc.model.weeklytimecard.JWeeklyTimeCardDetailsArray;
import com.ralterix.poc.model.weeklytimecard.WeeklyTimeCardListModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each adapter position i is used twice: it picks the model from the list, and it picks entry i of
 * that model's details array, so every model's details array must hold at least getItemCount()
 * entries.
 */
public class WeeklyTimeCardAdapter extends RecyclerView.Adapter<WeeklyTimeCardAdapter.ViewHolder> {
    List<WeeklyTimeCardListModel> weeklyTimeCardListModels;
    Context mContext;
    /**
     * Last computed visit duration. These are fields, not locals, so they carry over from one bind
     * to the next and are read after the try block that sets them.
     */
    int hours, minutes;
    /**
     * Static, so all adapter instances share it. Each sign or daily-signature click replaces it
     * with a new one-element list describing the clicked visit.
     */
    public static ArrayList<VisitdetailsResponse> mWeeklyTimeCardList;
    SessionManager mSessionManager;
    /**
     * Set just before showBottomSheetDialogForValidation so the dialog can choose its message
     * text.
     */
    String errorMsg;
    /**
     * Owned by the host, not by a row. Its visibility and click listener are rewritten from inside
     * row binds and clicks.
     */
    private final LinearLayout proceedLayout;
    private final AdapterListener adapterListener;

    private List<DailyTimeCardRequest> dailyTimeCardRequests;
    private List<DailyTimeCardRequest.DailyTimeCardDetail> dailyTimeCardDetails;

    /**
     * Stored from the constructor's AdapterCallback argument.
     */
    AdapterCallback totalHourItemListener;

    /**
     * The activity serves as the Context for inflating views, building intents, resolving
     * drawables and creating the SessionManager.
     */
    public WeeklyTimeCardAdapter(List<WeeklyTimeCardListModel> weeklyTimeCardActivityList, WeeklyTimeCardActivity weeklyTimeCardActivity, AdapterCallback adapterCallback, LinearLayout proceedLayout, AdapterListener adapterListener) {
        this.mContext = weeklyTimeCardActivity;
        this.weeklyTimeCardListModels = weeklyTimeCardActivityList;
        this.totalHourItemListener = adapterCallback;
        this.proceedLayout = proceedLayout;
        this.adapterListener = adapterListener;
    }

    /**
     * Lets the host react when the proceed bar is shown (true) or hidden (false).
     */
    public interface AdapterListener {
        void onUpdateBottomMargin(boolean isVisible);
    }


    @NonNull
    @Override
    public WeeklyTimeCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weekly_time_card_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull WeeklyTimeCardAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
        // A new SessionManager is built on each bind. The proceed handler later reads the DCS id
        // from it.
        mSessionManager = new SessionManager(mContext);
        final WeeklyTimeCardListModel mItemPure = weeklyTimeCardListModels.get(i);
        // Text fields come from entry i of the details array, not from a per-model field.
        holder.mTextViewDate.setText(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getWeekDate());
        holder.mTextViewDay.setText(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getWeekDay());
        holder.mTextViewPSName.setText(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getServiceType());
        holder.mTextViewTime.setText(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getReportedTimes());
        // Every branch of this chain sets the sign icon to GONE. The visibility check further down
        // compares against this result.
        if (mItemPure.getjWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId() > 0) {
            if (mItemPure.getjWeeklyTimeCardDetailsArray().get(i).getDailyTimeCardFlag().equalsIgnoreCase("1")) {
                if (mItemPure.getjWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId() == 1 || mItemPure.getjWeeklyTimeCardDetailsArray().get(i).getPsSignatureRequired() == 1) {
                    holder.weeklySign.setVisibility(View.GONE);
                } else {
                    holder.weeklySign.setVisibility(View.GONE);
                }
            } else {
                holder.weeklySign.setVisibility(View.GONE);
            }

        } else {
            holder.weeklySign.setVisibility(View.GONE);
        }
        // Checked state is kept as the string "true"/"false", compared ignoring case. Any value
        // other than "true" shows the unchecked image.
        if (mItemPure.getjWeeklyTimeCardDetailsArray().get(i).getVisitChecked().equalsIgnoreCase("true")) {
            holder.visitCheckedImg.setVisibility(View.VISIBLE);
            holder.visitUnCheckedImg.setVisibility(View.GONE);
        } else {
            holder.visitCheckedImg.setVisibility(View.GONE);
            holder.visitUnCheckedImg.setVisibility(View.VISIBLE);
        }
        // The lambda captures the bind-time position i. Every click that changes state calls
        // notifyDataSetChanged, so the listeners are rebound with current positions.
        holder.weeklySign.setOnClickListener(view -> {
            mWeeklyTimeCardList = new ArrayList<>();
            VisitdetailsResponse visitdetailsResponse = new VisitdetailsResponse();
            visitdetailsResponse.setVisitDetailsId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId());
            visitdetailsResponse.setStartDateTime(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getStartDateTime());
            visitdetailsResponse.setArrivalInfoId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getArrivalInfoId());
            visitdetailsResponse.setDepartureInfoId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getDepartureInfoId());
            visitdetailsResponse.setEndDateTime(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getEndDateTime());
            visitdetailsResponse.setService(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getProcedureCode());
            visitdetailsResponse.setServiceId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getServiceId());
            visitdetailsResponse.setServiceType(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getServiceType());
            visitdetailsResponse.setTaskIds(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getTaskIds());
            visitdetailsResponse.setTaskNames(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getTaskNames());
            // The one-element static list is filled before the activity starts, so it already
            // holds this visit when the signature screen opens.
            mWeeklyTimeCardList.add(visitdetailsResponse);
            Intent intent = new Intent(mContext, VisitDetailsSignatureActivity.class);
            intent.putExtra("from", "online");
            intent.putExtra("item1", mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId());
            intent.putExtra("item2", 0);
            intent.putExtra("item3", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getDcsSignatureRequired()));
            intent.putExtra("item4", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getPsSignatureRequired()));
            intent.putExtra("item5", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId()));
            // putExtra with a key that is already present replaces the earlier value, so the
            // signature screen receives "weekly" as "from", not "online".
            intent.putExtra("from", "weekly");
            intent.putExtra("serviceFlag", 0);
            mContext.startActivity(intent);
        });
        String fromDate = mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getStartDateTime();
        String toDate = mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getEndDateTime();
        // Both timestamps must match this pattern, e.g. 12-hour time with an AM/PM marker, parsed
        // in the US locale so the marker text is read in English.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        try {
            Date date1 = sdf.parse(fromDate);
            Date date2 = sdf.parse(toDate);

            // Example: start 09:05 AM and end 05:50 PM on the same day give a difference of 8 h 45
            // min, so minutes = 45 and hours = 8. Hours are taken modulo 24, so a 25-hour span
            // shows as 1.
            long diff = date2.getTime() - date1.getTime();
            minutes = (int) (diff / (1000 * 60) % 60);
            hours = (int) (diff / (1000 * 60 * 60) % 24);
        } catch (ParseException e) {
        }
        // Zero-pad single-digit hours and minutes as HH:mm
        if (hours > 9 && minutes > 9) {
            holder.mTextViewHour.setText(hours + ":" + minutes);
        } else if (hours <= 9 && minutes <= 9) {
            holder.mTextViewHour.setText("0" + hours + ":" + "0" + minutes);
        } else if (hours > 9 && minutes <= 9) {
            holder.mTextViewHour.setText(hours + ":" + "0" + minutes);
        } else if (hours <= 9 && minutes > 9) {
            holder.mTextViewHour.setText("0" + hours + ":" + minutes);
        }

        // Tapping the task label marks the task as checked in the model before the task screen
        // opens. The proceed validation later depends on that flag.
        holder.mTextViewTask.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WeeklyTimeTasksActvity.class);
            mItemPure.getJWeeklyTimeCardDetailsArray().get(i).setTaskChecked("true");
            // The task screen is keyed by the departure info id, not the visit id.
            intent.putExtra("id", mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getDepartureInfoId());
            intent.putExtra("serviceName",mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getServiceType());
            mContext.startActivity(intent);
            // Repaints this row at once, without waiting for a rebind. The check below gives the
            // same background on later binds.
            holder.mainBgLayout.setBackgroundDrawable(mContext.getDrawable(R.drawable.weekly_time_card_selected));
        });
        // The background follows the stored taskChecked flag, so recycled views do not keep
        // another row's highlight.
        if (mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getTaskChecked().equalsIgnoreCase("true")) {
            holder.mainBgLayout.setBackgroundDrawable(mContext.getDrawable(R.drawable.weekly_time_card_selected));
        } else {
            holder.mainBgLayout.setBackgroundDrawable(mContext.getDrawable(R.drawable.ic_details_employee));
        }
        // Every branch hides both daily signature images, so their click listeners below are wired
        // but the images are not shown.
        if (holder.weeklySign.getVisibility() == View.VISIBLE) {
            holder.dailySignatureGreenImg.setVisibility(View.GONE);
            holder.dailySignatureRedImg.setVisibility(View.GONE);
        } else if (mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getDailySignatureAval().equalsIgnoreCase("1")) {
            holder.dailySignatureGreenImg.setVisibility(View.GONE);
            holder.dailySignatureRedImg.setVisibility(View.GONE);
        } else {
            holder.dailySignatureGreenImg.setVisibility(View.GONE);
            holder.dailySignatureRedImg.setVisibility(View.GONE);
        }
        holder.dailySignatureRedImg.setOnClickListener(view -> {
            mWeeklyTimeCardList = new ArrayList<>();
            VisitdetailsResponse visitdetailsResponse = new VisitdetailsResponse();
            visitdetailsResponse.setVisitDetailsId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId());
            visitdetailsResponse.setStartDateTime(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getStartDateTime());
            visitdetailsResponse.setArrivalInfoId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getArrivalInfoId());
            visitdetailsResponse.setDepartureInfoId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getDepartureInfoId());
            visitdetailsResponse.setEndDateTime(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getEndDateTime());
            visitdetailsResponse.setService(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getProcedureCode());
            visitdetailsResponse.setServiceId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getServiceId());
            visitdetailsResponse.setServiceType(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getServiceType());
            visitdetailsResponse.setTaskIds(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getTaskIds());
            visitdetailsResponse.setTaskNames(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getTaskNames());
            mWeeklyTimeCardList.add(visitdetailsResponse);
            Intent intent = new Intent(mContext, VisitDetailsSignatureActivity.class);
            intent.putExtra("from", "online");
            intent.putExtra("item1", mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId());
            intent.putExtra("item2", 0);
            intent.putExtra("item3", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getDcsSignatureRequired()));
            intent.putExtra("item4", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getPsSignatureRequired()));
            intent.putExtra("item5", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId()));
            // The later "from" replaces "online", so the screen receives "weeklyRed". This handler
            // differs from the green one only in this value.
            intent.putExtra("from", "weeklyRed");
            intent.putExtra("serviceFlag", 0);
            // Unlike the weekly sign click, this also passes the daily time card id.
            intent.putExtra("dailyTimeCardId", mItemPure.getjWeeklyTimeCardDetailsArray().get(i).getDailyTimeCardId());
            mContext.startActivity(intent);
        });
        holder.dailySignatureGreenImg.setOnClickListener(view -> {
            mWeeklyTimeCardList = new ArrayList<>();
            VisitdetailsResponse visitdetailsResponse = new VisitdetailsResponse();
            visitdetailsResponse.setVisitDetailsId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId());
            visitdetailsResponse.setStartDateTime(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getStartDateTime());
            visitdetailsResponse.setArrivalInfoId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getArrivalInfoId());
            visitdetailsResponse.setDepartureInfoId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getDepartureInfoId());
            visitdetailsResponse.setEndDateTime(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getEndDateTime());
            visitdetailsResponse.setService(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getProcedureCode());
            visitdetailsResponse.setServiceId(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getServiceId());
            visitdetailsResponse.setServiceType(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getServiceType());
            visitdetailsResponse.setTaskIds(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getTaskIds());
            visitdetailsResponse.setTaskNames(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getTaskNames());
            mWeeklyTimeCardList.add(visitdetailsResponse);
            Intent intent = new Intent(mContext, VisitDetailsSignatureActivity.class);
            intent.putExtra("from", "online");
            intent.putExtra("item1", mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId());
            intent.putExtra("item2", 0);
            intent.putExtra("item3", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getDcsSignatureRequired()));
            intent.putExtra("item4", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getPsSignatureRequired()));
            intent.putExtra("item5", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(i).getVisitDetailsId()));
            // The later "from" value "weeklyGreen" is the one the signature screen receives.
            intent.putExtra("from", "weeklyGreen");
            intent.putExtra("serviceFlag", 0);
            intent.putExtra("dailyTimeCardId", mItemPure.getjWeeklyTimeCardDetailsArray().get(i).getDailyTimeCardId());
            mContext.startActivity(intent);
        });

        // Checking a visit always shows the proceed bar. It then scans the details array for any
        // entry still "false" to decide how the select-all controls look.
        holder.visitUnCheckedImg.setOnClickListener(view -> {
            mItemPure.getJWeeklyTimeCardDetailsArray().get(i).setVisitChecked("true");
            proceedLayout.setVisibility(View.VISIBLE);
            triggerUpdateBottomMargin(true);
            boolean isVisitNotChecked = false;
            for (int j = 0; j < mItemPure.getjWeeklyTimeCardDetailsArray().size(); j++) {
                if (mItemPure.getjWeeklyTimeCardDetailsArray().get(j).getVisitChecked().equalsIgnoreCase("false")) {
                    isVisitNotChecked = true;
                    break;
                }
            }
            // With at least one unchecked visit, the select-all controls show their "select all"
            // state. With none left, they switch to "unselect all".
            if (isVisitNotChecked) {
                WeeklyTimeCardActivity.selectAllCheckedImg.setVisibility(View.GONE);
                WeeklyTimeCardActivity.selectAllTv.setVisibility(View.VISIBLE);
                WeeklyTimeCardActivity.selectAllUnCheckedImg.setVisibility(View.VISIBLE);
                WeeklyTimeCardActivity.unSelectAllTv.setVisibility(View.GONE);
            } else {
                WeeklyTimeCardActivity.selectAllCheckedImg.setVisibility(View.VISIBLE);
                WeeklyTimeCardActivity.selectAllTv.setVisibility(View.GONE);
                WeeklyTimeCardActivity.selectAllUnCheckedImg.setVisibility(View.GONE);
                WeeklyTimeCardActivity.unSelectAllTv.setVisibility(View.VISIBLE);
            }
            // Rebinding every row makes the checked image and listeners match the updated model.
            notifyDataSetChanged();
        });
        // Unchecking a visit rebinds the rows first, then hides the proceed bar only if no entry
        // is still "true".
        holder.visitCheckedImg.setOnClickListener(view -> {
            mItemPure.getJWeeklyTimeCardDetailsArray().get(i).setVisitChecked("false");
            notifyDataSetChanged();
            boolean isVisitChecked = false;
            for (int j = 0; j < mItemPure.getjWeeklyTimeCardDetailsArray().size(); j++) {
                if (mItemPure.getjWeeklyTimeCardDetailsArray().get(j).getVisitChecked().equalsIgnoreCase("true")) {
                    isVisitChecked = true;
                    break;
                }
            }
            if (isVisitChecked) {
                proceedLayout.setVisibility(View.VISIBLE);
            } else {
                proceedLayout.setVisibility(View.GONE);
            }
            triggerUpdateBottomMargin(isVisitChecked);
            // After an uncheck at least one visit is unchecked, so the select-all controls always
            // return to their "select all" state.
            WeeklyTimeCardActivity.selectAllCheckedImg.setVisibility(View.GONE);
            WeeklyTimeCardActivity.selectAllTv.setVisibility(View.VISIBLE);
            WeeklyTimeCardActivity.selectAllUnCheckedImg.setVisibility(View.VISIBLE);
            WeeklyTimeCardActivity.unSelectAllTv.setVisibility(View.GONE);

        });
        // setOnClickListener replaces any earlier listener, so the handler that runs belongs to
        // the row bound most recently, with that row's i and model.
        proceedLayout.setOnClickListener(view -> {
            // The check walks every model in the adapter. Every position holds the same card, so
            // the request below is built from the captured model's checked visits.
            boolean isAllTasksChecked = true;
            for (WeeklyTimeCardListModel model : weeklyTimeCardListModels) {
                for (int j = 0; j < model.getJWeeklyTimeCardDetailsArray().size(); j++) {
                    if (model.getJWeeklyTimeCardDetailsArray().get(j).getVisitChecked().equalsIgnoreCase("true")) {
                        if (!model.getJWeeklyTimeCardDetailsArray().get(j).getTaskChecked().equalsIgnoreCase("true")) {
                            isAllTasksChecked = false;
                            break;
                        }
                    }
                }
                // Stops the outer loop as soon as the inner loop has found a failing visit.
                if (!isAllTasksChecked) {
                    break;
                }
            }
            if (isAllTasksChecked) {
                dailyTimeCardRequests = new ArrayList<>();
                dailyTimeCardDetails = new ArrayList<>();
                DailyTimeCardRequest dailyTimeCardRequest = new DailyTimeCardRequest();
                // selectedIndex becomes the first checked entry and supplies the single-visit
                // extras below. If nothing is checked it stays at i.
                int selectedIndex = i;
                boolean isFirstChecked = true;
                for (int j = 0; j < mItemPure.getJWeeklyTimeCardDetailsArray().size(); j++) {
                    if (mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getVisitChecked().equalsIgnoreCase("true")) {
                        if (isFirstChecked) {
                            selectedIndex = j;
                            isFirstChecked = false;
                        }
                        DailyTimeCardRequest.DailyTimeCardDetail details = new DailyTimeCardRequest.DailyTimeCardDetail();
                        // dailyTimeCardId is held as a string and must be numeric here.
                        // Integer.parseInt throws NumberFormatException otherwise.
                        details.setDailyTimeCardId(Integer.parseInt(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getDailyTimeCardId()));
                        details.setArrivalInfoId(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getArrivalInfoId());
                        details.setEndDateTime(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getEndDateTime());
                        details.setStartDateTime(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getStartDateTime());
                        details.setDepartureInfoId(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getDepartureInfoId());
                        details.setService(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getProcedureCode());
                        details.setServiceId(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getServiceId());
                        details.setServiceType(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getServiceType());
                        details.setTaskNames(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getTaskNames());
                        details.setTaskIds(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getTaskIds());
                        details.setVisitDetailsId(mItemPure.getJWeeklyTimeCardDetailsArray().get(j).getVisitDetailsId());
                        dailyTimeCardDetails.add(details);
                    }
                }
                // Only checked visits, in array order, go into the request details.
                dailyTimeCardRequest.setDailyTimeCardDetails(dailyTimeCardDetails);
                // Both signature blocks go out with empty signature and comment strings and a zero
                // no-signature reason. Only the DCS id is filled, from the session, and the PS id
                // is 0.
                DailyTimeCardRequest.DCSSignatureDetails dcsSignatureDetails = new DailyTimeCardRequest.DCSSignatureDetails();
                dcsSignatureDetails.setDcsId(mSessionManager.getKeyDcsId());
                dcsSignatureDetails.setSignature("");
                dcsSignatureDetails.setReasonComments("");
                dcsSignatureDetails.setNoSignatureReasonId(0);
                DailyTimeCardRequest.PSSignatureDetails psSignatureDetails = new DailyTimeCardRequest.PSSignatureDetails();
                psSignatureDetails.setPsId(0);
                psSignatureDetails.setSignature("");
                psSignatureDetails.setReasonComments("");
                psSignatureDetails.setNoSignatureReasonId(0);
                dailyTimeCardRequest.setDcsSignatureDetails(dcsSignatureDetails);
                dailyTimeCardRequest.setPsSignatureDetails(psSignatureDetails);
                // Gson serializes the whole request, nested detail and signature objects included,
                // into a single string extra.
                String dailyTimeCardRequestJson = new Gson().toJson(dailyTimeCardRequest);

                Intent intent = new Intent(mContext, VisitDetailsSignatureActivity.class);
                intent.putExtra("from", "online");
                intent.putExtra("item1", mItemPure.getJWeeklyTimeCardDetailsArray().get(selectedIndex).getVisitDetailsId());
                intent.putExtra("item2", 0);
                intent.putExtra("item3", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(selectedIndex).getDcsSignatureRequired()));
                intent.putExtra("item4", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(selectedIndex).getPsSignatureRequired()));
                intent.putExtra("item5", String.valueOf(mItemPure.getJWeeklyTimeCardDetailsArray().get(selectedIndex).getVisitDetailsId()));
                // The final "from" value is "bulkUpload". The PS id comes from a static field on
                // the activity.
                intent.putExtra("from", "bulkUpload");
                intent.putExtra("psId", WeeklyTimeCardActivity.psid);
                intent.putExtra("serviceFlag", 0);
                intent.putExtra("dailyTimeCardId", mItemPure.getjWeeklyTimeCardDetailsArray().get(selectedIndex).getDailyTimeCardId());
                intent.putExtra("dailyTimeCardRequestJson", dailyTimeCardRequestJson);
                mContext.startActivity(intent);

            } else {
                // The failed check is reported through the shared errorMsg field, which the dialog
                // method reads.
                errorMsg = "NoTasksChecked";
                showBottomSheetDialogForValidation();
            }
        });


    }

    /**
     * Forwards to the host only when a listener was supplied, so passing null to the constructor
     * is tolerated.
     */
    private void triggerUpdateBottomMargin(boolean isVisible) {
        if (adapterListener != null) {
            adapterListener.onUpdateBottomMargin(isVisible);
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of models, and each row also reads entry i of its
        // model's details array.
        return weeklyTimeCardListModels.size();
    }

    /**
     * Holds the row's views so that binds do not repeat findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewDate, mTextViewDay, mTextViewTask, mTextViewPSName, mTextViewTime, mTextViewHour;
        RecyclerView mRecyclerViewSection;
        RelativeLayout mRelativeMainLayout;
        LinearLayout mLinearLayoutProcedureTime;
        LinearLayout mainBgLayout;
        AppCompatImageView weeklySign, dailySignatureRedImg, dailySignatureGreenImg, visitUnCheckedImg, visitCheckedImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewDate = itemView.findViewById(R.id.tv_date);
            mTextViewDay = itemView.findViewById(R.id.tv_day);
            mTextViewTask = itemView.findViewById(R.id.tv_task);
            mTextViewPSName = itemView.findViewById(R.id.tv_ps_name);
            mTextViewTime = itemView.findViewById(R.id.tv_time);
            mTextViewHour = itemView.findViewById(R.id.tv_hour);
            mRecyclerViewSection = itemView.findViewById(R.id.visitRecyclerView);
            mRelativeMainLayout = itemView.findViewById(R.id.mainLayout);
            mLinearLayoutProcedureTime = itemView.findViewById(R.id.ll_procedure_time_container);
            mainBgLayout = itemView.findViewById(R.id.rl_main_container);
            weeklySign = itemView.findViewById(R.id.weeklytimeSignIv);
            dailySignatureRedImg = itemView.findViewById(R.id.dailySignatureRedImg);
            dailySignatureGreenImg = itemView.findViewById(R.id.dailySignatureGreenImg);
            visitUnCheckedImg = itemView.findViewById(R.id.visitUnCheckedImg);
            visitCheckedImg = itemView.findViewById(R.id.visitCheckedImg);
        }
    }

    /**
     * A callback that takes an hour and minute pair. The constructor stores it as
     * totalHourItemListener.
     */
    public interface AdapterCallback {
        void onTotalHourItem(int hour, int minutes);
    }

    /**
     * Builds a new bottom sheet on each call, with no parent view for the inflated layout since
     * the dialog hosts it.
     */
    private void showBottomSheetDialogForValidation() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_input_validation, null);
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        AppCompatTextView alertTv = view.findViewById(R.id.alertTv);
        // Replaces the layout's default text only for the "NoTasksChecked" code. Any other
        // errorMsg leaves the layout text as it is.
        if (errorMsg.equalsIgnoreCase("NoTasksChecked")) {
            alertTv.setText(R.string.please_verify_all_tasks_to_approval_from_clinet);
        }
        AppCompatTextView okayTv = view.findViewById(R.id.okayTv);
        // The okay button only dismisses the dialog. The checked and task flags keep their values,
        // so the user can fix them and tap proceed again.
        okayTv.setOnClickListener(view12 -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
