/*
 * Util holds app-wide static state that screens share: date ranges, list positions, ids,
 * availability slot times, open-shift filters and search inputs, each read and written through
 * plain static accessors without validation. Its helpers build "MM/dd/yyyy" date strings relative
 * to the current day, parse JSON with Gson, parse longs with a fallback, cut query strings from
 * URLs and log the user out over HTTP. Every date helper creates its own Calendar and
 * SimpleDateFormat, so no formatter state is shared between calls. Logging out first stores the
 * given Context in the static appContext, and the background task reads it when it runs.
 */
package com.ralterix.poc.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class Util {

	/**
	 * Stored exactly as the caller passes them; getWeeklyTimeCardStartDateVal and
	 * getWeeklyTimeCardEndDateVal compute default dates but never write into these fields.
	 */
	private static String weeklyTimeCardStartDate;
	private static String weeklyTimeCardEndDate;
	/**
	 * The int fields default to 0 until a setter runs, so a getter called before any set returns
	 * 0, not a missing value.
	 */
	private static int pcsId;
	private static int searchSchedulespcsiD;
	private static int searchSchedulepcslistpositon;
	private static String searchSchedulesendDate;
	private static String searchSchedulestartDate;
	private static int messagespcsiD;
	private static int messageslistpositon;

	

	/**
	 * Open-shift filter values are kept as raw strings, including null, with no format or range
	 * checks.
	 */
	private static String openShiftsDCSStartDate;
	private static String openShiftsDCSEndDate;
	private static String openShiftsSearchStartDate;
	private static String openShiftsSearchEndDate;
	private static String openShiftsSearchStatus;
	private static String openShiftsZipCode;
	private static String openShiftsCityName;


	private static String timeSheetStartDate;
	private static String timeSheetEndDate;
	private static int timeSheetpcslistpositon;
	
	private static String messagesStartdate;
	
	private static String messagesEndDate;
	
	private static String editpunchesStartdate;
	private static String editpunchesEnddate;
	
	/**
	 * Each availability time is split over three strings (hour, minute, AM/PM), so a caller must
	 * set all three for the stored time to stay consistent.
	 */
	private static String availibiltyslottime1Hour;
	private static String availibiltyslottime1Minute;
	private static String availibiltyslottime1AmPm;
	
	private static String availibiltyslottime2Hour;
	private static String availibiltyslottime2Minute;
	private static String availibiltyslottime2AmPm;
	
	
	private static String availibiltyslottime1endHour;
	private static String availibiltyslottime1endMinute;
	private static String availibiltyslottime1endAmPm;
	
	private static String availibiltyslottime2endHour;
	private static String availibiltyslottime2endMinute;
	private static String availibiltyslottime2endAmPm;
	
	private static String availibiltyslottimeUpdateHour;
	private static String availibiltyslottimeUpdateMinute;
	private static String availibiltyslottimeUpdateAmPm;
	
	private static String availibiltyslottimeUpdateendHour;
	private static String availibiltyslottimeUpdateendMinute;
	private static String availibiltyslottimeUpdateendAmPm;
	
	
	private static int amsViewByFlag;
	private static String amsStartDate;
	private static String amsEndDate;
	private static int amsRecordCount;

	private static String searchByKeyword;


	
	/**
	 * Like every accessor here, this returns whatever the last setter stored, or null if none has
	 * run.
	 */
	public static String getAvailibiltyslottimeUpdateHour() {
		return availibiltyslottimeUpdateHour;
	}

	public static void setAvailibiltyslottimeUpdateHour(
			String availibiltyslottimeUpdateHour) {
		Util.availibiltyslottimeUpdateHour = availibiltyslottimeUpdateHour;
	}

	public static String getAvailibiltyslottimeUpdateMinute() {
		return availibiltyslottimeUpdateMinute;
	}

	public static void setAvailibiltyslottimeUpdateMinute(
			String availibiltyslottimeUpdateMinute) {
		Util.availibiltyslottimeUpdateMinute = availibiltyslottimeUpdateMinute;
	}

	public static String getAvailibiltyslottimeUpdateAmPm() {
		return availibiltyslottimeUpdateAmPm;
	}

	public static void setAvailibiltyslottimeUpdateAmPm(
			String availibiltyslottimeUpdateAmPm) {
		Util.availibiltyslottimeUpdateAmPm = availibiltyslottimeUpdateAmPm;
	}

	public static String getAvailibiltyslottimeUpdateendHour() {
		return availibiltyslottimeUpdateendHour;
	}

	public static void setAvailibiltyslottimeUpdateendHour(
			String availibiltyslottimeUpdateendHour) {
		Util.availibiltyslottimeUpdateendHour = availibiltyslottimeUpdateendHour;
	}

	public static String getAvailibiltyslottimeUpdateendMinute() {
		return availibiltyslottimeUpdateendMinute;
	}

	public static void setAvailibiltyslottimeUpdateendMinute(
			String availibiltyslottimeUpdateendMinute) {
		Util.availibiltyslottimeUpdateendMinute = availibiltyslottimeUpdateendMinute;
	}

	public static String getAvailibiltyslottimeUpdateendAmPm() {
		return availibiltyslottimeUpdateendAmPm;
	}

	public static void setAvailibiltyslottimeUpdateendAmPm(
			String availibiltyslottimeUpdateendAmPm) {
		Util.availibiltyslottimeUpdateendAmPm = availibiltyslottimeUpdateendAmPm;
	}

	/**
	 * The slot 2 accessors mirror slot 1, and the Update fields below follow the same split into
	 * start and end pieces.
	 */
	public static String getAvailibiltyslottime2Hour() {
		return availibiltyslottime2Hour;
	}

	public static void setAvailibiltyslottime2Hour(
			String availibiltyslottime2Hour) {
		Util.availibiltyslottime2Hour = availibiltyslottime2Hour;
	}

	public static String getAvailibiltyslottime2Minute() {
		return availibiltyslottime2Minute;
	}

	public static void setAvailibiltyslottime2Minute(
			String availibiltyslottime2Minute) {
		Util.availibiltyslottime2Minute = availibiltyslottime2Minute;
	}

	public static String getAvailibiltyslottime2AmPm() {
		return availibiltyslottime2AmPm;
	}

	public static void setAvailibiltyslottime2AmPm(
			String availibiltyslottime2AmPm) {
		Util.availibiltyslottime2AmPm = availibiltyslottime2AmPm;
	}

	public static String getAvailibiltyslottime2endHour() {
		return availibiltyslottime2endHour;
	}

	public static void setAvailibiltyslottime2endHour(
			String availibiltyslottime2endHour) {
		Util.availibiltyslottime2endHour = availibiltyslottime2endHour;
	}

	public static String getAvailibiltyslottime2endMinute() {
		return availibiltyslottime2endMinute;
	}

	public static void setAvailibiltyslottime2endMinute(
			String availibiltyslottime2endMinute) {
		Util.availibiltyslottime2endMinute = availibiltyslottime2endMinute;
	}

	public static String getAvailibiltyslottime2endAmPm() {
		return availibiltyslottime2endAmPm;
	}

	public static void setAvailibiltyslottime2endAmPm(
			String availibiltyslottime2endAmPm) {
		Util.availibiltyslottime2endAmPm = availibiltyslottime2endAmPm;
	}

	public static String getAvailibiltyslottime1endHour() {
		return availibiltyslottime1endHour;
	}

	public static void setAvailibiltyslottime1endHour(
			String availibiltyslottime1endHour) {
		Util.availibiltyslottime1endHour = availibiltyslottime1endHour;
	}

	public static String getAvailibiltyslottime1endMinute() {
		return availibiltyslottime1endMinute;
	}

	public static void setAvailibiltyslottime1endMinute(
			String availibiltyslottime1endMinute) {
		Util.availibiltyslottime1endMinute = availibiltyslottime1endMinute;
	}

	public static String getAvailibiltyslottime1endAmPm() {
		return availibiltyslottime1endAmPm;
	}

	public static void setAvailibiltyslottime1endAmPm(
			String availibiltyslottime1endAmPm) {
		Util.availibiltyslottime1endAmPm = availibiltyslottime1endAmPm;
	}

	public static String getAvailibiltyslottime1Hour() {
		return availibiltyslottime1Hour;
	}

	public static void setAvailibiltyslottime1Hour(
			String availibiltyslottime1Hour) {
		Util.availibiltyslottime1Hour = availibiltyslottime1Hour;
	}

	public static String getAvailibiltyslottime1Minute() {
		return availibiltyslottime1Minute;
	}

	public static void setAvailibiltyslottime1Minute(
			String availibiltyslottime1Minute) {
		Util.availibiltyslottime1Minute = availibiltyslottime1Minute;
	}

	public static String getAvailibiltyslottime1AmPm() {
		return availibiltyslottime1AmPm;
	}

	public static void setAvailibiltyslottime1AmPm(
			String availibiltyslottime1AmPm) {
		Util.availibiltyslottime1AmPm = availibiltyslottime1AmPm;
	}

	public static String getEditpunchesStartdate() {
		return editpunchesStartdate;
	}

	public static void setEditpunchesStartdate(String editpunchesStartdate) {
		Util.editpunchesStartdate = editpunchesStartdate;
	}

	public static String getEditpunchesEnddate() {
		return editpunchesEnddate;
	}

	public static void setEditpunchesEnddate(String editpunchesEnddate) {
		Util.editpunchesEnddate = editpunchesEnddate;
	}

	public static String getWeeklyTimeCardStartDate() {
		return weeklyTimeCardStartDate;
	}

	public static String getWeeklyTimeCardEndDate() {
		return weeklyTimeCardEndDate;
	}

	public static void setWeeklyTimeCardStartDate(
			String weeklyTimeCardStartDate) {
		Util.weeklyTimeCardStartDate = weeklyTimeCardStartDate;
	}

	public static void setWeeklyTimeCardEndDate(String weeklyTimeCardEndDate) {
		Util.weeklyTimeCardEndDate = weeklyTimeCardEndDate;
	}

	/**
	 * Public constant shared with callers; its value is fixed at compile time.
	 */
	public static final int MODE = 0;

	public static final String PREF_NAME = "APPLICATION_PREFERENCES";

	/**
	 * Written by logOutUser(Context) and read later by the task's doInBackground on a worker
	 * thread, so the task uses whatever Context was stored last when it runs.
	 */
	public static Context appContext;
	

	/**
	 * With a nonzero ApplicationBean.getTime(), the returned formatter's time zone is shifted by
	 * that many minutes, so callers format their own Date with pattern " MM/dd/yyyy hh:mm:ss
	 * aa " (leading and trailing spaces included) and get the shifted time.
	 */
	public static SimpleDateFormat getDateAndTime() {
		Calendar cal = Calendar.getInstance();
		// parseInt throws NumberFormatException if ApplicationBean.getTime() is not an integer
		// string, so the offset must be a whole number of minutes.
		int offsetMinutes = Integer.parseInt(ApplicationBean.getTime());
		// This shifts only the calendar's instant; below, cal is used only for its time zone, so
		// the shift has no effect on the result.
		cal.add(Calendar.MINUTE, offsetMinutes);
		SimpleDateFormat sdf = new SimpleDateFormat(" MM/dd/yyyy hh:mm:ss aa ",
				Locale.US);
		// The new zone's raw offset is the local offset at this moment plus the shift: in a zone
		// at UTC-5 (-18,000,000 ms) with a shift of 30 minutes, it is -18,000,000 + 1,800,000 =
		// -16,200,000 ms, i.e. UTC-4:30. SimpleTimeZone has no daylight-saving rules, so the
		// offset stays fixed at the value current when this call runs.
		if (offsetMinutes != 0)
			sdf.setTimeZone(new SimpleTimeZone(cal.getTimeZone().getOffset(
					System.currentTimeMillis()) + offsetMinutes * 60000,
					cal.getTimeZone().getID()));

		return sdf;
	}

	public static String getWeekStartDate() {
		// First date of week is Sunday.
		Date date;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so adding 1 minus today's value steps
		// back to Sunday: on Wednesday (4) it adds -3, and on Sunday it adds 0.
		cal.add(Calendar.DAY_OF_WEEK, -cal.get(Calendar.DAY_OF_WEEK) + 1);
		date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}

	/**
	 * Returns today's date in the device's default time zone, with no offset applied.
	 */
	public static String getStartDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}

	/**
	 * A new Gson is built on each call; Gson returns null for null or empty input and throws
	 * JsonSyntaxException for malformed JSON.
	 */
	public static <T> T getJsonFormString(String jsonString, Class<T> clazz) {
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.serializeNulls();
		Gson gson = gsonb.create();
		return gson.fromJson(jsonString, clazz);

	}

	public static String getAMSStartDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		Date date;
		// Adding a negative day count rolls back across month boundaries: from the 2nd of a month,
		// it lands on the second-to-last day of the previous month.
		cal.add(Calendar.DAY_OF_MONTH, -3);
		date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}

	/**
	 * Same value as getStartDate; getSearchScheduleEndDate supplies the matching end one week
	 * ahead.
	 */
	public static String getSearchScheduleStartDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();

		Date date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}

	public static String getTimeSheetStartDateVal() {
		Date date;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		// Seven days before today; paired with getTimeSheetEndDateVal (today), the range spans
		// eight calendar days when both ends are counted.
		cal.add(Calendar.DAY_OF_MONTH, -7);
		date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}

	/**
	 * Computes the same value as getTimeSheetStartDateVal; the two are separate so each screen
	 * keeps its own default.
	 */
	public static String getWeeklyTimeCardStartDateVal() {
		Date date;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -7);
		date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}

	/**
	 * Today's date; it only returns the value and does not write to weeklyTimeCardEndDate.
	 */
	public static String getWeeklyTimeCardEndDateVal() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();

		Date date = cal.getTime();
		return dateFormat.format(date);
	}

	public static String getMessagesStartDateVal() {
		Date date;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		// Seven days back, the same arithmetic as the time sheet and weekly time card start
		// values.
		cal.add(Calendar.DAY_OF_MONTH, -7);
		date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}
	
	
	public static String getEditPunchesStartDate() {
		Date date;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		// Seven days back, the same as getDate(-7).
		cal.add(Calendar.DAY_OF_MONTH, -7);
		date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}

	/**
	 * Today; with getAMSStartDate three days back, the window covers four calendar days when both
	 * ends are counted.
	 */
	public static String getAMSEndDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		Date date;
		date = cal.getTime();
		String strEndDate = dateFormat.format(date);
		return strEndDate;
	}

	public static String getSearchScheduleEndDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();
		Date date;
		// Seven days ahead of today; the addition carries into the next month or year as needed.
		cal.add(Calendar.DAY_OF_MONTH, 7);
		date = cal.getTime();
		String strEndDate = dateFormat.format(date);
		return strEndDate;
	}

	/**
	 * Today's date, the end of the time sheet range.
	 */
	public static String getTimeSheetEndDateVal() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();

		Date date = cal.getTime();
		String strEndDate = dateFormat.format(date);
		return strEndDate;
	}

	/**
	 * Today's date, the end of the edit punches range.
	 */
	public static String getEditPunchesEndDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();

		Date date = cal.getTime();
		String strEndDate = dateFormat.format(date);
		return strEndDate;
	}

	/**
	 * Today's date, the end of the messages range.
	 */
	public static String getMessagesEndDateVal() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();

		Date date = cal.getTime();
		String strEndDate = dateFormat.format(date);
		return strEndDate;
	}

	public static void logOutUser(Context pContext) {
		// The Context must be stored before execute(), because doInBackground reads appContext
		// rather than taking it as a parameter.
		appContext = pContext;
		// A new task is created on each call, since an AsyncTask instance can only be executed
		// once.
		logOutUser as = new logOutUser();
		as.execute();
	}

	public static class logOutUser extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String strResponse = "";
			try {
				// The logout URL is the stored base URL followed by "/logout?sessionId=" and the
				// current session id.
				String url = ApplicationBean.getString(appContext, "url", "")
						.concat("/logout?sessionId="
						+ ApplicationBean.getAmsUserSessionId());
				HttpClient objHttpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// The response body is assigned to strResponse but never returned;
				// BasicResponseHandler throws for status codes of 300 and above, and that
				// exception lands in the catch blocks.
				strResponse = objHttpClient.execute(httpGet, responseHandler);
			} catch (IOException exception) {
				// Failures are only printed; the logout is not retried.
				exception.printStackTrace();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// "success" is returned even when the request failed, so the result does not tell
			// callers whether the logout reached the server.
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	public static String getRESTURL(String pServerURL) {
		// Keeps everything before the last "?": "a/b?c?d" gives "a/b?c". With no "?", lastIndexOf
		// returns -1 and substring throws StringIndexOutOfBoundsException; null input throws
		// NullPointerException.
		return pServerURL.substring(0, pServerURL.lastIndexOf("?"));
	}

	public static String getDate(int fromNoOfDays) {
		Date date;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy",
				Locale.US);
		Calendar cal = Calendar.getInstance();
		// Positive counts move forward and negative counts move back: 0 gives today and -7 gives
		// the same value as getTimeSheetStartDateVal.
		cal.add(Calendar.DAY_OF_MONTH, fromNoOfDays);
		date = cal.getTime();
		String strStartDate = dateFormat.format(date);
		return strStartDate;
	}

	public static long parseLong(String longStringVal, long defaultLongVal) {
		long longVal = defaultLongVal;
		// Both null and blank input (after trimming) fall back to the default, so "  " yields
		// defaultLongVal.
		if (longStringVal == null) {
			return defaultLongVal;
		} else {
			longStringVal = longStringVal.trim();
			if (longStringVal.length() > 0) {
				// " 42 " is trimmed and parsed to 42, but non-numeric text such as "abc" throws
				// NumberFormatException instead of returning the default.
				longVal = Long.parseLong(longStringVal);
			} else {
				return defaultLongVal;
			}
		}
		return longVal;
	}
	
	
	

	public static int getPcsId() {
		return pcsId;
	}

	/**
	 * This is an instance method even though it writes the static field, so a caller needs a Util
	 * object, and every instance shares the same pcsId.
	 */
	public void setPcsId(int pcsId) {
		Util.pcsId = pcsId;
	}

	/**
	 * The search-schedule id and list position are stored separately from the messages and time
	 * sheet ones, so each screen keeps its own selection.
	 */
	public static int getSearchSchedulespcsiD() {
		return searchSchedulespcsiD;
	}

	public static void setSearchSchedulespcsiD(int searchSchedulespcsiD) {
		Util.searchSchedulespcsiD = searchSchedulespcsiD;
	}

	public static int getSearchSchedulepcslistpositon() {
		return searchSchedulepcslistpositon;
	}

	public static void setSearchSchedulepcslistpositon(
			int searchSchedulepcslistpositon) {
		Util.searchSchedulepcslistpositon = searchSchedulepcslistpositon;
	}

	/**
	 * Holds whatever date string was set; getSearchScheduleEndDate computes a default but does not
	 * write here.
	 */
	public static String getSearchSchedulesendDate() {
		return searchSchedulesendDate;
	}

	public static void setSearchSchedulesendDate(String searchSchedulesendDate) {
		Util.searchSchedulesendDate = searchSchedulesendDate;
	}

	public static String getSearchSchedulestartDate() {
		return searchSchedulestartDate;
	}

	public static void setSearchSchedulestartDate(String searchSchedulestartDate) {
		Util.searchSchedulestartDate = searchSchedulestartDate;
	}

	/**
	 * The messages start and end dates are kept apart from the values computed by
	 * getMessagesStartDateVal and getMessagesEndDateVal.
	 */
	public static String getMessagesStartdate() {
		return messagesStartdate;
	}

	public static void setMessagesStartdate(String messagesStartdate) {
		Util.messagesStartdate = messagesStartdate;
	}

	public static String getMessagesEndDate() {
		return messagesEndDate;
	}

	public static void setMessagesEndDate(String messagesEndDate) {
		Util.messagesEndDate = messagesEndDate;
	}

	/**
	 * Returns 0 until setMessagespcsiD is called.
	 */
	public static int getMessagespcsiD() {
		return messagespcsiD;
	}

	public static void setMessagespcsiD(int messagespcsiD) {
		Util.messagespcsiD = messagespcsiD;
	}

	public static int getMessageslistpositon() {
		return messageslistpositon;
	}

	public static void setMessageslistpositon(int messageslistpositon) {
		Util.messageslistpositon = messageslistpositon;
	}

	/**
	 * Open-shift dates and filters round-trip unchanged through these accessors; nothing here
	 * checks that start comes before end.
	 */
	public static String getOpenShiftsDCSStartDate() {
		return openShiftsDCSStartDate;
	}

	public static void setOpenShiftsDCSStartDate(String openShiftsDCSStartDate) {
		Util.openShiftsDCSStartDate = openShiftsDCSStartDate;
	}

	public static String getOpenShiftsDCSEndDate() {
		return openShiftsDCSEndDate;
	}

	public static void setOpenShiftsDCSEndDate(String openShiftsDCSEndDate) {
		Util.openShiftsDCSEndDate = openShiftsDCSEndDate;
	}

	public static String getOpenShiftsSearchStartDate() {
		return openShiftsSearchStartDate;
	}

	public static void setOpenShiftsSearchStartDate(
			String openShiftsSearchStartDate) {
		Util.openShiftsSearchStartDate = openShiftsSearchStartDate;
	}

	public static String getOpenShiftsSearchEndDate() {
		return openShiftsSearchEndDate;
	}

	public static void setOpenShiftsSearchEndDate(String openShiftsSearchEndDate) {
		Util.openShiftsSearchEndDate = openShiftsSearchEndDate;
	}

	public static String getOpenShiftsSearchStatus() {
		return openShiftsSearchStatus;
	}

	public static void setOpenShiftsSearchStatus(String openShiftsSearchStatus) {
		Util.openShiftsSearchStatus = openShiftsSearchStatus;
	}

	public static String getOpenShiftsZipCode() {
		return openShiftsZipCode;
	}

	public static void setOpenShiftsZipCode(String openShiftsZipCode) {
		Util.openShiftsZipCode = openShiftsZipCode;
	}

	public static String getOpenShiftsCityName() {
		return openShiftsCityName;
	}

	public static void setOpenShiftsCityName(String openShiftsCityName) {
		Util.openShiftsCityName = openShiftsCityName;
	}

	

	/**
	 * The time sheet accessors are instance methods backed by static fields, so values set through
	 * any Util instance are visible through every other instance.
	 */
	public String getTimeSheetStartDate() {
		return timeSheetStartDate;
	}

	public void setTimeSheetStartDate(String timeSheetStartDate) {
		Util.timeSheetStartDate = timeSheetStartDate;
	}

	public String getTimeSheetEndDate() {
		return timeSheetEndDate;
	}

	public void setTimeSheetEndDate(String timeSheetEndDate) {
		Util.timeSheetEndDate = timeSheetEndDate;
	}

	/**
	 * Returns 0 until setTimeSheetpcslistpositon runs on some instance.
	 */
	public int getTimeSheetpcslistpositon() {
		return timeSheetpcslistpositon;
	}

	public void setTimeSheetpcslistpositon(int timeSheetpcslistpositon) {
		Util.timeSheetpcslistpositon = timeSheetpcslistpositon;
	}

	
	
	
	
}
