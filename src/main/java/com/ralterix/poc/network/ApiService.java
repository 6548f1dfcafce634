/*
 * Declares the Retrofit contract for the telephony web service: each method names a server path
 * and maps its arguments onto query keys, and ServiceGenerator.createService builds the
 * implementation against the current base URL. Most calls are GETs that send a session id plus
 * either typed ids or a JSON string the caller builds and passes as jsonObj. Those calls hand back
 * the raw response as a Gson JsonElement for callers to read. A few POSTs send model objects as
 * JSON bodies, and two methods return typed models instead. Only authenticateUserForDevices and
 * authenticateDCSNew take no sessionId, so every other call needs a session id obtained
 * beforehand.
 */
package com.ralterix.poc.network;

import com.ralterix.poc.model.DailyTimeCardRequest;
import com.ralterix.poc.model.Offline.OfflineUploadData;
import com.ralterix.poc.model.UpdateDepartureTasksRequest;
import com.ralterix.poc.model.consecutivecareplan.CarePlanConsecutiveResponse;
import com.ralterix.poc.model.consecutiveclockout.ConsecutiveVisitSummeryResponse;
import com.ralterix.poc.model.openschedules.OpenSchedulesRequest;
import com.ralterix.poc.model.signaturerequest.SaveSignatureResponse;
import com.ralterix.poc.model.signaturerequest.UpdateSignatureResponse;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit resolves each path against the builder's base URL and returns an unexecuted Call. The
 * caller must execute or enqueue it, and a Call runs only once, so a retry needs clone().
 */
public interface ApiService {

    /**
     * The dcsId argument is sent as username, dcsPin as password, and the argument named
     * deviceType as deviceId. Retrofit leaves out a query key whose value is null, so a null dcsId
     * drops username from the URL.
     */
    @GET("authenticateUserForDevices?")
    Call<JsonElement> getAuthUserForDevice(@Query("username") Integer dcsId, @Query("password") String dcsPin, @Query("deviceId") String deviceType);

    @GET("getProfile?")
    Call<JsonElement> getProfileData(@Query("dcsId") Integer dcsId, @Query("sessionId") String sessionId);

    /**
     * As with every jsonObj method, the caller serializes the JSON. Retrofit URL-encodes the whole
     * string into the query, so a value such as {"a":1} goes out percent-encoded in the URL rather
     * than in a body.
     */
    @GET("getOfflineData")
    Call<JsonElement> getOfflineDataToSync(@Query("jsonObj") String jsonObj, @Query("sessionId") String token);

    @GET("getAllPreferencesForDCS")
    Call<JsonElement> getAllPrefernceforDcs(@Query("sessionId") String sessionId);

    @GET("getAdjustReasons")
    Call<JsonElement> getAdjustreaons(@Query("sessionId") String sessionId);

    @GET("getGeoCoordinates")
    Call<JsonElement> getGeoCoordinates(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * psId is a primitive long, so it is always sent, even as 0, while a null id drops the dcsId
     * key. startDate and endDate pass through exactly as given; no date format is applied here.
     */
    @GET("getTimeSheet")
    Call<JsonElement> getTimeSheet(@Query("dcsId") Integer id, @Query("sessionId") String sessionId, @Query("psId") long psId, @Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET("getExceptions")
    Call<JsonElement> getScheduleExceptions(@Query("dcsId") Integer dcsId, @Query("sessionId") String sessionId);

    @GET("getFormLov")
    Call<JsonElement> getFormData(@Query("sessionId") String sessionId);

    /**
     * Same keys, types and argument order as getTimeSheet, sent to a different path.
     */
    @GET("getSchedules")
    Call<JsonElement> getScheduelsSearch(@Query("dcsId") Integer id, @Query("sessionId") String sessionId, @Query("psId") long psId, @Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET("getSchedulesForDCSNew")
    Call<JsonElement> getScheduleDcs(@Query("dcsId") Integer dcsId, @Query("sessionId") String sessionId);

    @GET("getOfficesListForDCS")
    Call<JsonElement> getOfficesListForDCS(@Query("dcsId") Integer id, @Query("sessionId") String sessionId);

    /**
     * Uses the same officeId, transactionType and sessionId keys as getDepartureDetails; a null
     * officeId drops that key.
     */
    @GET("getTransactionConfigDetails")
    Call<JsonElement> getTransactionsClockinone(@Query("officeId") Integer officeId, @Query("transactionType") String transactionType, @Query("sessionId") String sessionId);

    @GET("getReleaseNotesPath")
    Call<JsonElement> getReleaseNotesPath(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * This method and getListTasks both call getTaskListNew with the same six keys. Here the ids
     * are boxed Integers, so any null id is left out of the URL.
     */
    @GET("getTaskListNew")
    Call<JsonElement> getTasks(@Query("officeId") Integer officeId, @Query("sessionId") String sessionId, @Query("taskName") String taskName, @Query("visitDetailsId") Integer visitDetailsId, @Query("psTelCode") Integer psTelCode, @Query("serviceTelCode") Integer serviceTelCode);

    /**
     * Primitive ints mean every id is always sent, 0 included. The argument order also differs
     * from getTasks, so positional arguments must follow this signature.
     */
    @GET("getTaskListNew")
    Call<JsonElement> getListTasks(@Query("serviceTelCode") int serviceTelCode, @Query("visitDetailsId") int visitDetailsId, @Query("officeId") int officeId, @Query("psTelCode") int psTelCode, @Query("taskName") String taskName,@Query("sessionId") String sessionId);

    /**
     * Even this save path is a GET, so the whole transaction travels in the jsonObj query value.
     */
    @GET("saveScheduleProcessingNew")
    Call<JsonElement> saveTransaction(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getGroupedServicesCount")
    Call<JsonElement> getGroupedServiceCount(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getPSList")
    Call<JsonElement> getPcsList(@Query("dcsId") Integer dcsId, @Query("sessionId") String sessionId);

    /**
     * Integer values go out as decimal text, so a PIN typed as 0123 and passed as 123 is sent as
     * 123. A null empCode or dcsPin drops that key.
     */
    @GET("resetDCSPin?")
    Call<JsonElement> resetDCSPin(@Query("dcsId") Integer dcsId, @Query("empCode") Integer empCode, @Query("dcsPin") Integer dcsPin, @Query("sessionId") String sessionId);

    @GET("getSavedTaskList")
    Call<JsonElement> getSavedTaskList(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getDepartureDetails")
    Call<JsonElement> getDepartureDetails(@Query("officeId") Integer officeId, @Query("transactionType") String transactionType, @Query("sessionId") String sessionId);

    @GET("saveDcsMessage")
    Call<JsonElement> saveMessages(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getOfflineSchedules")
    Call<JsonElement> getOfflineTodaySchedules(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getStatusCounts")
    Call<JsonElement> getStatusCounts(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * The caregiverId argument is sent under the dcsId key.
     */
    @GET("getPreferences?")
    Call<JsonElement> getPreferences(@Query("dcsId") Integer caregiverId, @Query("sessionId") String sessionId);

    /**
     * visitDetailsId and dcsId are primitive longs, so both are always present in the URL.
     */
    @GET("getConsumedUnitsForPS")
    Call<JsonElement> getConsumedUnits(@Query("visitDetailsId") long visitDetailsId, @Query("dcsId") long dcsId, @Query("sessionId") String sessionId);

    @GET("getDcsMessages")
    Call<JsonElement> getMessages(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * Despite the get prefix this calls saveTokenDetails. deviceTypeId is boxed and disappears
     * from the URL when null.
     */
    @GET("saveTokenDetails?")
    Call<JsonElement> getSaveTokeDetails(@Query("deviceTypeId") Integer deviceTypeId, @Query("deviceId") String deviceId, @Query("tokenId") String tokenId, @Query("sessionId") String sessionId);

    /**
     * sDate, eDate and badgeFlag are sent as startDate, endDate and viewByFlag.
     */
    @GET("getAlertsForDevices?")
    Call<JsonElement> getAlertList(@Query("userId") Integer userId, @Query("startDate") String sDate, @Query("endDate") String eDate, @Query("searchByKeyword") String searchByKeyword, @Query("viewByFlag") Integer badgeFlag, @Query("sessionId") String sessionId);

    /**
     * Same path and keys as updateAlertStatus below, but flag and alertDefIds are boxed Integers
     * here, so either one is omitted when null.
     */
    @GET("updateAlertStatus?")
    Call<JsonElement> getAlertDeleted(@Query("userId") String userId, @Query("ids") String ids, @Query("alertIds") String alertIds, @Query("aggregateAlertIds") String aggregateAlertIds, @Query("flag") Integer flag, @Query("alertDefIds") Integer alertDefIds, @Query("sessionId") String sessionId);

    /**
     * flag is a primitive long and is always sent. alertDefIds is a String here, so it accepts any
     * text, unlike the Integer in getAlertDeleted.
     */
    @GET("updateAlertStatus?")
    Call<JsonElement> updateAlertStatus(@Query("userId") String userId, @Query("ids") String ids, @Query("alertIds") String alertIds, @Query("aggregateAlertIds") String aggregateAlertIds, @Query("flag") long flag, @Query("alertDefIds") String alertDefIds, @Query("sessionId") String sessionId);

    /**
     * Takes no sessionId, like getAuthUserForDevice; all login data travels inside jsonObj.
     */
    @GET("authenticateDCSNew?")
    Call<JsonElement> getAuthenticated(@Query("jsonObj") String jsonObj);

    /**
     * empCode and dcsPin follow the same decimal-text and null-omission rules as resetDCSPin.
     */
    @GET("authenticateTelephonyUser?")
    Call<JsonElement> getLogin(@Query("empCode") Integer empCode, @Query("dcsPin") Integer dcsPin, @Query("sessionId") String sessionId);

    @GET("getConsecutiveServices")
    Call<JsonElement> getConsecutiveList(@Query("consecutiveVisitIds") String consecutiveVisitIds, @Query("visitDetailsId") Integer visitDetailsId, @Query("sessionId") String sessionId);

    /**
     * Returns a typed ConsecutiveVisitSummeryResponse, so Gson maps response fields by name.
     * Fields missing from the JSON keep their Java defaults, such as null or 0.
     */
    @GET("getConsecutiveVisitsSummary")
    Call<ConsecutiveVisitSummeryResponse> getConsecutiveVisitsSummary(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getCarePlan")
    Call<JsonElement> getCarePlanData( @Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getTaskListByCarePlan")
    Call<JsonElement> getTasksByCarePlanFlag( @Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getConsecutiveVisitsForForm")
    Call<JsonElement> getConsecutiveVisitsForForm( @Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getServiceAndTaskDetails")
    Call<JsonElement> getConsecutiveNewList(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getProgressNotesForm")
    Call<JsonElement> getQuestions(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getWeeklyProgressNotesForm")
    Call<JsonElement> getWeekly(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * The Accept and content-type headers are attached even though this GET has no body; the
     * payload is still the jsonObj query value.
     */
    @GET("saveProgressNotesForm")
    @Headers({"Accept: application/json",
            "content-type: application/json"})
    Call<JsonElement> saveProgrsssNotes(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("saveWeeklyProgressNotesForm")
    Call<JsonElement> saveWeeklyProgrsssNotes(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * Eleven keys, each filled by position: lat, long1 and aaray go out as latitude, longitude and
     * visitDetailsArray. mileage is a primitive float sent in its string form, so 12.5f becomes
     * 12.5, and it is never omitted.
     */
    @GET("saveConsecutiveTransactionsNew")
    Call<JsonElement> saveConsecutiveTransactions(@Query("imei") String imei, @Query("dcsId") String DcsId, @Query("officeId") Integer officeId, @Query("mileage") float mileage, @Query("latitude") String lat, @Query("longitude") String long1, @Query("address") String address, @Query("coordinatesTimestamp") String coordinatesTimestamp, @Query("ipAddress") String ipAddress, @Query("sessionId") String sessionId, @Query("visitDetailsArray") String aaray);

    @GET("getAlertsForPOCEVVAPP?")
    Call<JsonElement> getAlertsForPOCEVVAPP(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("isSubscribedForOpenShift")
    Call<JsonElement> isSubscribedForOpenShift(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("saveOpenShiftSubscription")
    Call<JsonElement> saveOpenShiftSubscription(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getOpenShiftsNew")
    Call<JsonElement> getOpenShifts(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * Unlike getArrivalGrouped, this call sends no officeId. Its boxed ids are dropped from the
     * URL when null.
     */
    @GET("getDepartureGroupedServices")
    Call<JsonElement> getGroudpedServices( @Query("dcsId") Integer dcsId,  @Query("serviceId") Integer serviceId, @Query("visitDetailsId") Integer visitDetailsId,  @Query("sessionId") String sessionId);

    /**
     * officeId is a primitive int here and is always sent. The boxed dcsId, serviceId and
     * visitDetailsId are dropped when null.
     */
    @GET("getArrivalGroupedServices")
    Call<JsonElement> getArrivalGrouped(@Query("dcsId") Integer dcsId, @Query("serviceId") Integer serviceId, @Query("visitDetailsId") Integer visitDetailsId,@Query("officeId") int officeId, @Query("sessionId") String sessionId);

    @GET("createException")
    Call<JsonElement> createException(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getExceptionTypeList")
    Call<JsonElement> getExceptionsIds(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getSignaturePreferences")
    Call<JsonElement> getSignaturePreference(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * The signature text is a separate query value beside jsonObj, so its full length is
     * URL-encoded into the request line.
     */
    @GET("saveSignatureOrInitials")
    Call<JsonElement> saveSignatureDetails(@Query("jsonObj") String jsonObj, @Query("signature") String signature, @Query("sessionId") String sessionId);

    @GET("getCompletedVisitsSummery")
    Call<JsonElement> getCompletedVists(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getPSListForTimeCard?")
    Call<JsonElement> getPSList(@Query("dcsId") Integer caregiverId, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("sessionId") String sessionId);

    /**
     * psId is a String here, where getTimeSheet takes a long. The caregiverId argument goes out as
     * dcsId.
     */
    @GET("getPSWeeklyTimeCard?")
    Call<JsonElement> getReportedDates(@Query("dcsId") Integer caregiverId, @Query("psId") String psId, @Query("weekStart") String weekStart, @Query("sessionId") String sessionId);

    @GET("getPSWeeklyTimeCardTasks")
    Call<JsonElement> getWeeklyTasks(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * The argument named voidWeeklyTimeCardId is sent as psWeeklyTimeCardId.
     */
    @GET("voidPSWeeklyTimeCard")
    Call<JsonElement> voidPSWeeklyTimeCard(@Query("psWeeklyTimeCardId") String voidWeeklyTimeCardId, @Query("sessionId") String sessionId);

    /**
     * The first key is PSWeeklyTimeCard in that exact capitalization. Query keys are sent as
     * written, so changing their case changes the request.
     */
    @GET("savePSWeeklyTimeCardNew")
    Call<JsonElement> saveWeeklySignature(@Query("PSWeeklyTimeCard") String PsWeeklySignature, @Query("signature") String signature, @Query("dcsSignature") String dcsSignature, @Query("sessionId") String sessionId);

    @GET("getAvailabilityList")
    Call<JsonElement> getAvailbiltyList(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("saveAvailability")
    Call<JsonElement> createAvailibilty(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);


    @GET("updateAvailability")
    Call<JsonElement> updateAvailibiltyList(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getAddTaskList")
    Call<JsonElement> getUnauthorisedTaskList(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * Uses the same grouped-service ids as getArrivalGrouped plus a punchTypeFlag string. All are
     * boxed, so each one is dropped when null.
     */
    @GET("getMultipleServicesCount")
    Call<JsonElement> getMultipleServicesClockin(@Query("dcsId") Integer dcsId, @Query("serviceId") Integer serviceId, @Query("visitDetailsId") Integer visitDetailsId,  @Query("officeId") Integer officeId, @Query("punchTypeFlag") String punchTypeFlag, @Query("sessionId") String sessionId);

    @GET("getUnreadMessageCount")
    Call<JsonElement> getUnreadMessageCount(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getEditPunchList")
    Call<JsonElement> getEditPunchList(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getProgressNotes")
    Call<JsonElement> getProgressNotes(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("updateDepartureInfo")
    Call<JsonElement> updateDepartureInfo(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("updateProgressNotes")
    Call<JsonElement> updateProgressNotes(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("saveGroupedTransactionsUpdate")
    Call<JsonElement> saveGroupedService(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getCertifications?")
    Call<JsonElement> getCertification(@Query("dcsId") Integer dcsId, @Query("sessionId") String sessionId);

    @GET("updateDCSProfile")
    Call<JsonElement> updateProfile(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("dismissOpenSchedule")
    Call<JsonElement> dismissOpenSchedule(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("validateClockInOutTimes")
    Call<JsonElement> validateClockInOutTimes(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * This endpoint reads its payload from the jsonObject key, not the jsonObj key used by every
     * other call.
     */
    @GET("linkConsecutiveTransactions")
    @Headers({"Accept: application/json",
            "content-type: application/json"})
    Call<JsonElement> getLinkedConsecutiveList(@Query("jsonObject") String jsonObject, @Query("sessionId") String sessionId);

    /**
     * The key here is telcode in lower case, unlike psTelCode and serviceTelCode in the task
     * calls.
     */
    @GET("validateDepartureDetails")
    Call<JsonElement> validateDepartureDetails(@Query("psMRN") Integer psMRN, @Query("officeId") Integer officeId, @Query("telcode") Integer telcode, @Query("sessionId") String sessionId);

    @GET("getSpecialTransactions")
    Call<JsonElement> getSpecialTransactions(@Query("sessionId") String sessionId);

    @GET("saveSpecialTransactionNew")
    Call<JsonElement> saveSpecialTransaction(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getPSListForUnScheduledReport")
    Call<JsonElement> getPSListForUnScheduledReport(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("validateSingleTransactionNew")
    Call<JsonElement> validateSingleTransaction(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("updateUserSession")
    Call<JsonElement> updateUserSession(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getPSListByOffice")
    Call<JsonElement> getPSListByOffice(@Query("officeId") Integer officeId, @Query("sessionId") String sessionId);

    @GET("updateDCSPreferences")
    Call<JsonElement> updateDCSPreferences(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getReasonsForNoSignature")
    Call<JsonElement> getResonsNOSignature(@Query("sessionId") String sessionId);

    @GET("checkOverlapSchdTimesForPS")
    Call<JsonElement> checkOverlapSchdTimesForPS(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("createReportedVisitToSchedule")
    Call<JsonElement> createReportedVisitToSchedule(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getTaskRefusedReasonList")
    Call<JsonElement> getTaskrefused(@Query("sessionId") String sessionId);

    @GET("getCallConfigDetails")
    Call<JsonElement> getCallConfig(@Query("officeId") Integer officeId, @Query("sessionId") String sessionId);

    @GET("saveEditPunch")
    Call<JsonElement> saveEditPunch(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * The path createManualPanch is sent exactly as written.
     */
    @GET("createManualPanch")
    Call<JsonElement> createPunch(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("validateDCSLocation")
    Call<JsonElement> validateDCSLocation(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("saveEditMileage")
    Call<JsonElement> saveEditMileage(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    /**
     * Only the session id is passed, and it is dropped from the URL if null.
     */
    @GET("logout")
    Call<JsonElement> logoutUser( @Query("sessionId") String sessionId);

    /**
     * The officeId argument is sent under the key offieId exactly as written. Both ids are
     * primitive longs and always present.
     */
    @GET("getPSOTPAndServiceDetails")
    Call<JsonElement> getPSOTPAndServiceDetails(@Query("psId") long psId, @Query("offieId") long officeId, @Query("sessionId") String sessionId);

    /**
     * Gson converts the response into a List, so the body must be a top-level JSON array for
     * parsing to succeed.
     */
    @GET("getCarePlanDetails")
    Call<List<CarePlanConsecutiveResponse>> getConsecutiveCareplanDetails(@Query("jsonObj") String jsonObj, @Query("sessionId") String sessionId);

    @GET("getBulkTimeCardList?")
    Call<JsonElement> getBulkTimeCardList(@Query("dcsId") Integer caregiverId, @Query("psId") String psId, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("sessionId") String sessionId);

    /**
     * Gson serializes the DailyTimeCardRequest into the JSON request body, while sessionId stays
     * in the query string.
     */
    @POST("saveBulkDailyTimeCard")
    @Headers({"Accept: application/json",
            "content-type: application/json"})
    Call<JsonElement> saveBulkDailyTimeCard(@Body DailyTimeCardRequest dailyTimeCardRequest, @Query("sessionId") String sessionId);

    /**
     * The time card id is passed as a String under the dailyTimeCardId key.
     */
    @GET("getDailyTimeCardSignatures")
    Call<JsonElement> getDailyTimeCardSignatures(@Query("dailyTimeCardId") String id, @Query("sessionId") String sessionId);

    @POST("updateDailyTimeCard")
    @Headers({"Accept: application/json",
            "content-type: application/json"})
    Call<JsonElement> updateDailyTimeCard(@Body UpdateSignatureResponse updateSignatureResponse, @Query("sessionId") String sessionId);

    @POST("saveDailyTimeCard")
    @Headers({"Accept: application/json",
            "content-type: application/json"})
    Call<JsonElement> saveSignatures(@Body SaveSignatureResponse saveSignatureResponse, @Query("sessionId") String sessionId);

    /**
     * The whole list is serialized as one JSON array body, so an empty list sends [].
     */
    @POST("uploadOfflineData")
    @Headers({"Accept: application/json",
            "content-type: application/json"})
    Call<JsonElement> uploadOfflineData(@Body ArrayList<OfflineUploadData> offlineUploadData, @Query("sessionId") String sessionId);

    /**
     * sessionId comes before the body here. Retrofit matches parameters by annotation, so this
     * order matters only to callers.
     */
    @POST("sendOpenShiftsRequest")
    @Headers({"Accept: application/json",
            "content-type: application/json"})
    Call<JsonElement> sendOpenShiftsRequest(@Query("sessionId") String sessionId, @Body OpenSchedulesRequest getOpenSchedulesRequest);

    @POST("updateDepartureTasks")
    @Headers({"Accept: application/json",
            "content-type: application/json"})
    Call<JsonElement> updateDepartureTasks(@Query("sessionId") String sessionId, @Body UpdateDepartureTasksRequest updateDepartureTasksRequest);

    @GET("getVisitTypes")
    Call<JsonElement> getVisitTypes(@Query("sessionId") String sessionId);

    /**
     * amsUserId is passed as plain text under that key.
     */
    @GET("resetBadgeCount")
    Call<JsonElement> resetBadgeCount( @Query("amsUserId") String amsUserId,@Query("sessionId") String sessionId);

    /**
     * dcsId is a primitive long, so it is always sent.
     */
    @GET("updateDCSCallInFlag")
    Call<JsonElement> updateDCSCallInFlag( @Query("dcsId") long dcsId,@Query("sessionId") String sessionId);
}
