/*
 * Keeps visit state in static fields so that one screen can write a value and a later screen can
 * read it back without passing it along. Each setter overwrites the single shared value, and each
 * getter returns whatever was stored last, or the type's default if nothing was stored. Nothing is
 * validated or copied. Some public fields can be changed directly as well as through accessors,
 * and several public fields have no accessor at all. Because every field is static, all instances
 * and all callers share one copy.
 */
package com.ralterix.poc.model;

import android.app.Application;

import java.util.List;

/**
 * Extending Application does not tie the fields to the Application instance: static values belong
 * to the loaded class and last as long as the app process.
 */
public class ConfigParameters extends Application{

    /**
     * These private fields are reached only through the static accessors below; object fields that
     * were never set read as null, and int fields read as 0.
     */
    private static String hrs;
    public static int visitTypeId;
    public static String LSpsName ;
    public static String formFlag;
    private static int LCofficeId;
    private static String pocServceName;
    private static int LCvisitDetailsId;
    private static int LpsId;
    /**
     * This is a boxed Integer, so getServiceCode returns null until it is set, and unboxing that
     * result into an int throws NullPointerException.
     */
    private static Integer serviceCode;
    private static String serviceName;

    private static String Lattitude;
    private static String Longitude;
    /**
     * These Integer fields start at 0 rather than null, so reading one into an int before any
     * write gives 0 instead of throwing.
     */
    public static Integer ConsArrivalinfoId =0;
    public static Integer ConsDepartureinfoId =0;
    /**
     * These public counters and flags have no accessors, so callers read and write them directly;
     * QUestionIndexGroupedCount and depinfoId have no initializer and start at 0.
     */
    public static int LastVistSummaryGroupedSize=0;
    public static int LastVisitarrayindexCount=0;
    public static boolean isLastVisitGrouped = false;
    public static int QUestionIndexGroupedCount;
    public static int depinfoId;
    /**
     * These strings start as empty rather than null, so callers can concatenate them or call
     * equals on them before the first write without a null check.
     */
    public static String ConsService ="";
    public static String ConsEndTimes="";
    public static String ConsStarttime ="";
    public static Integer ConsServiceId =0;

    private static int taskCapture;


    private static int mileageFlag;



    private static int travelTimeFlag;



    private static int consecutiveServiceCount;
    private static int groupedServiceCount;


    private static int lastCaptureFlag;
    private static int Screencount;


    /**
     * The setter stores the caller's own list reference, so later changes to that list show
     * through getGroupedtasklist.
     */
    private static List<GroupedServicesModel> groupedtasklist;

    public static String getHrs() {
        return hrs;
    }

    public static void setHrs(String hrs) {
        ConfigParameters.hrs = hrs;
    }

    public static int getScreencount() {
        return Screencount;
    }

    /**
     * The parameter is lowercase screencount and the field is Screencount, so no class prefix is
     * needed; setLattitude, setLongitude and setLpsId rely on the same case difference.
     */
    public static void setScreencount(int screencount) {
        Screencount = screencount;
    }

    public static List<GroupedServicesModel> getGroupedtasklist() {
        return groupedtasklist;
    }

    public static void setGroupedtasklist(List<GroupedServicesModel> groupedtasklist) {
        ConfigParameters.groupedtasklist = groupedtasklist;
    }





    public static String getLattitude() {
        return Lattitude;
    }

    /**
     * The getter and setter names keep the field's spelling Lattitude, while the request models
     * spell it latitude; search for both spellings when tracing location values.
     */
    public static void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }

    public static String getLongitude() {
        return Longitude;
    }

    public static void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public static  int getTaskCapture() {
        return taskCapture;
    }

    public static void setTaskCapture(int taskCapture) {
        ConfigParameters.taskCapture = taskCapture;
    }


    public static int getConsecutiveServiceCount() {
        return consecutiveServiceCount;
    }

    public static void setConsecutiveServiceCount(int consecutiveServiceCount) {
        ConfigParameters.consecutiveServiceCount = consecutiveServiceCount;
    }

    public static int getGroupedServiceCount() {
        return groupedServiceCount;
    }

    public static void setGroupedServiceCount(int groupedServiceCount) {
        ConfigParameters.groupedServiceCount = groupedServiceCount;
    }


    public static int getMileageFlag() {
        return mileageFlag;
    }

    public static void setMileageFlag(int mileageFlag) {
        ConfigParameters.mileageFlag = mileageFlag;
    }


    public static int getTravelTimeFlag() {
        return travelTimeFlag;
    }

    public static void setTravelTimeFlag(int travelTimeFlag) {
        ConfigParameters.travelTimeFlag = travelTimeFlag;
    }


    public static String getPocServceName() {
        return pocServceName;
    }

    public static void setPocServceName(String pocServceName) {
        ConfigParameters.pocServceName = pocServceName;
    }

    public static int getLastCaptureFlag() {
        return lastCaptureFlag;
    }

    public static void setLastCaptureFlag(int lastCaptureFlag) {
        ConfigParameters.lastCaptureFlag = lastCaptureFlag;
    }


    public static int getLCvisitDetailsId() {
        return LCvisitDetailsId;
    }

    public static void setLCvisitDetailsId(int LCvisitDetailsId) {
        ConfigParameters.LCvisitDetailsId = LCvisitDetailsId;
    }

    public static int getLCofficeId() {
        return LCofficeId;
    }

    public static void setLCofficeId(int LCofficeId) {
        ConfigParameters.LCofficeId = LCofficeId;
    }

    public static String getLSpsName() {
        return LSpsName;
    }

    public static void setLSpsName(String LSpsName) {
        ConfigParameters.LSpsName = LSpsName;
    }


    public static String getFormFlag() {
        return formFlag;
    }

    public static void setFormFlag(String formFlag) {
        ConfigParameters.formFlag = formFlag;
    }



    public static int getLpsId() {
        return LpsId;
    }

    /**
     * The field LpsId starts at 0 until this setter runs, so a screen that reads it first gets 0
     * rather than an error.
     */
    public static void setLpsId(int lpsId) {
        LpsId = lpsId;
    }



    public static Integer getServiceCode() {
        return serviceCode;
    }

    public static void setServiceCode(Integer serviceCode) {
        ConfigParameters.serviceCode = serviceCode;
    }

    public static String getServiceName() {
        return serviceName;
    }

    public static void setServiceName(String serviceName) {
        ConfigParameters.serviceName = serviceName;
    }
}
