/*
 * Groups a list of CarePlanSampleTask entries with a visit's timings, procedure code and
 * effective-from/to strings, bound from JSON by Gson, plus two client-side flags,
 * isprocedureCodeCheck and alluncheck. It is built through an eight-argument constructor, as no
 * no-argument constructor is declared. Its getters hand back the stored values without copying.
 */
package com.ralterix.poc.model.sampletestconsecutiveclockout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarePlansConsSampleResponse implements Serializable {
    @SerializedName("cpEffectiveFrom")
    @Expose
    private String cpEffectiveFrom;
    @SerializedName("cpEffectiveTo")
    @Expose
    private String cpEffectiveTo;
    @SerializedName("carePlanTasks")
    @Expose
    private List<CarePlanSampleTask> carePlanTasks;
    @SerializedName("visitTimings")
    @Expose
    private String visitTimings;
    @SerializedName("procedureCode")
    @Expose
    private String procedureCode;

    private boolean isprocedureCodeCheck;

    private boolean alluncheck;
    public boolean isIsprocedureCodeCheck() {
        return isprocedureCodeCheck;
    }

    public void setIsprocedureCodeCheck(boolean isprocedureCodeCheck) {
        this.isprocedureCodeCheck = isprocedureCodeCheck;
    }


    public boolean isAlluncheck() {
        return alluncheck;
    }

    public void setAlluncheck(boolean alluncheck) {
        this.alluncheck = alluncheck;
    }

    /**
     * Stores mcareplanList by reference, so later changes to that list show through
     * getCarePlanTasks. The parameter order (timings, code, then from, list, to) differs from the
     * field order, so callers must follow the signature.
     */
    public CarePlansConsSampleResponse(String visitTimings, String procedureCode, String visit,
                                       String cpEffectiveFrom, List<CarePlanSampleTask> mcareplanList, String cpEffectiveTo,
                                       boolean isprocedureCodeCheck, boolean alluncheck) {
        this.carePlanTasks = mcareplanList;
        this.procedureCode = procedureCode;
        this.visitTimings = visitTimings;
        this.cpEffectiveFrom = cpEffectiveFrom;
        this.cpEffectiveTo = cpEffectiveTo;
        this.isprocedureCodeCheck = isprocedureCodeCheck;
        this.alluncheck = alluncheck;

    }

    public String getVisitTimings() {
        return visitTimings;
    }

    public void setVisitTimings(String visitTimings) {
        this.visitTimings = visitTimings;
    }

    public String getProcedureCode() {
        return procedureCode;
    }

    public void setProcedureCode(String procedureCode) {
        this.procedureCode = procedureCode;
    }

    public String getCpEffectiveFrom() {
        return cpEffectiveFrom;
    }

    public void setCpEffectiveFrom(String cpEffectiveFrom) {
        this.cpEffectiveFrom = cpEffectiveFrom;
    }

    public String getCpEffectiveTo() {
        return cpEffectiveTo;
    }

    public void setCpEffectiveTo(String cpEffectiveTo) {
        this.cpEffectiveTo = cpEffectiveTo;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's tasks.
     */
    public List<CarePlanSampleTask> getCarePlanTasks() {
        return carePlanTasks;
    }

    public void setCarePlanTasks(List<CarePlanSampleTask> carePlanTasks) {
        this.carePlanTasks = carePlanTasks;
    }

}
