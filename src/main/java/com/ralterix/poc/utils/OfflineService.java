package com.ralterix.poc.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralterix.poc.database.sharedprefrence.SessionManager;
import com.ralterix.poc.database.sqlite.DBHelper;
import com.ralterix.poc.model.Offline.OfflineAllSchedules;
import com.ralterix.poc.model.Offline.OfflineConfigDetails;
import com.ralterix.poc.model.Offline.OfflineEmployeeLogin;
import com.ralterix.poc.model.Offline.OfflinePSCodes;
import com.ralterix.poc.model.Offline.OfflineReasonsForNoSignatures;
import com.ralterix.poc.model.Offline.OfflineReasonsForRefusedTask;
import com.ralterix.poc.model.Offline.OfflineServiceCodes;
import com.ralterix.poc.model.Offline.OfflineSites;
import com.ralterix.poc.model.Offline.OfflineTasks;
import com.ralterix.poc.model.Offline.OfflineTodaysSchedules;
import com.ralterix.poc.model.Offline.OfflineUploadData;
import com.ralterix.poc.network.ApiService;
import com.ralterix.poc.network.ServiceGenerator;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Background work queued by OfflineBroadCastReceiver (sent after each online sign-in): sends the
 * visits stored offline to the server, then refills the tables the offline screens read for a
 * worker approved for offline mode. All enqueues share one job id.
 */
public class OfflineService extends JobIntentService {

    /**
     * JobIntentService needs the same id for every enqueue of this class; reusing it for another
     * service would clash.
     */
    private static final int UNIQUE_JOB_ID = 1337;

    /**
     * Enqueues work for this service.
     */
    static void enqueueWork(Context context) {
        enqueueWork(context, OfflineService.class, UNIQUE_JOB_ID, new Intent(context, OfflineService.class));
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        SessionManager session = new SessionManager(this);
        DBHelper db = new DBHelper(this);
        ApiService api = ServiceGenerator.createService(ApiService.class);
        try {
            db.open();
            // The stored transactions leave the table only once the server has taken them, and
            // before the schedules are refilled, so the refill already shows those visits done.
            ArrayList<OfflineUploadData> stored = db.getOfflineUploadData();
            if (stored.size() > 0) {
                if (!api.uploadOfflineData(stored, session.getKeySessionId()).execute().isSuccessful()) return;
                db.deleteAllRowsInTable(DBHelper.TABLE_UPLOAD_OFFLINE_DATA);
            }
            ArrayList<OfflineEmployeeLogin> login = db.getEmployeeLoginDetails();
            if (login.isEmpty() || !login.get(0).getDcsOfflineApprovalStatus().equals("1")) return;
            JSONObject query = new JSONObject().put("dcsId", Integer.parseInt(session.getKeyDcsId()))
                    .put("languageId", ApplicationBean.getLanguageSelected());
            Response<JsonElement> data = api.getOfflineDataToSync(query.toString(), session.getKeySessionId()).execute();
            // Today's visits as the visit screens fetch them: by date rather than for one visit
            query.put("visitDetailsId", "0").put("flag", "byDate");
            Response<JsonElement> today = api.getOfflineTodaySchedules(query.toString(), session.getKeySessionId()).execute();
            if (!data.isSuccessful() || !today.isSuccessful()) return;
            JsonObject d = data.body().getAsJsonObject(), t = today.body().getAsJsonObject();
            for (String table : new String[]{DBHelper.TABLE_TASKS, DBHelper.TABLE_SITES, DBHelper.TABLE_SERVICE_CODES,
                    DBHelper.TABLE_PS_CODES, DBHelper.TABLE_REASONS_FOR_NO_SIGNATURE, DBHelper.TABLE_REASONS_FOR_REFUSED_TASK,
                    DBHelper.TABLE_CONFIG_DETAILS, DBHelper.TABLE_ALL_SCHEDULES, DBHelper.TABLE_TODAYS_SCHEDULES}) {
                db.deleteAllRowsInTable(table);
            }
            Gson gson = new Gson();
            String comments = d.getAsJsonArray("tasksComments").toString();
            ArrayList<OfflineTasks> tasks = gson.fromJson(d.get("tasks"), new TypeToken<ArrayList<OfflineTasks>>() { }.getType());
            for (OfflineTasks task : tasks) task.setTaskCommentsData(comments);
            db.insertTasksData(tasks);
            db.insertSitesData(gson.fromJson(d.get("sites"), new TypeToken<ArrayList<OfflineSites>>() { }.getType()));
            db.InsertServiceCodesData(gson.fromJson(d.get("serviceCodes"), new TypeToken<ArrayList<OfflineServiceCodes>>() { }.getType()));
            db.InsertPSCodesData(gson.fromJson(d.get("psCodes"), new TypeToken<ArrayList<OfflinePSCodes>>() { }.getType()));
            db.InsertReasonsForNoSignatureData(gson.fromJson(d.get("reasonsForNoSignature"), new TypeToken<ArrayList<OfflineReasonsForNoSignatures>>() { }.getType()));
            db.InsertReasonsForRefusedTaskData(gson.fromJson(d.get("reasonsForRefusedTask"), new TypeToken<ArrayList<OfflineReasonsForRefusedTask>>() { }.getType()));
            db.insertConfigDetails(gson.fromJson(d.get("configDetails"), new TypeToken<ArrayList<OfflineConfigDetails>>() { }.getType()));
            ArrayList<OfflineAllSchedules> all = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("allSchedules")) {
                String plan = schedule(e.getAsJsonObject());
                OfflineAllSchedules s = gson.fromJson(e, OfflineAllSchedules.class);
                s.setCarePlanTasksData(plan);
                s.setTaskCommentsData(comments);
                all.add(s);
            }
            db.InsertAllSchedulesData(all);
            ArrayList<OfflineTodaysSchedules> todays = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("scheduledData")) {
                String plan = schedule(e.getAsJsonObject());
                OfflineTodaysSchedules s = gson.fromJson(e, OfflineTodaysSchedules.class);
                s.setCarePlanTasksData(plan);
                s.setTaskCommentsData(t.getAsJsonArray("tasksComments").toString());
                todays.add(s);
            }
            db.InsertTodaysSchedulesData(todays);
        } catch (Exception e) {
            // Offline or no answer: the stored rows stay for the next sign-in
            Log.e("OfflineService", "offline sync failed", e);
        } finally {
            db.close();
        }
    }

    /**
     * Readies one schedule object of either answer for its model, as the visit screens read it:
     * the visit date is the first word of visitTimes.
     * Returns the care plan tasks array as text, which the model keeps as such.
     */
    private static String schedule(JsonObject o) {
        JsonArray plan = o.remove("carePlanTasksData").getAsJsonArray();
        o.addProperty("visitDate", o.get("visitTimes").getAsString().split("\\s+")[0]);
        return plan.toString();
    }
}
