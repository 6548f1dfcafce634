/*
 * Carries one route step's travel mode, instruction text, duration, distance, maneuver and
 * coordinate list; fields are public, and the paired getters and setters just read and assign them
 * without checks.
 */
package com.ralterix.poc.activities.map.steps;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Steps {
    public String drivingMode;
    public String htmInstructions;
    public StepDuration stepDuration;
    public StepDistance stepDistance;
    public String manuver;
    /**
     * Coordinates along this step, kept in the order of the list the caller supplied.
     */
    public List<LatLng> points;

    public String getDrivingMode() {
        return drivingMode;
    }

    public void setDrivingMode(String drivingMode) {
        this.drivingMode = drivingMode;
    }

    public String getHtmInstructions() {
        return htmInstructions;
    }

    public void setHtmInstructions(String htmInstructions) {
        this.htmInstructions = htmInstructions;
    }

    public StepDuration getStepDuration() {
        return stepDuration;
    }

    public void setStepDuration(StepDuration stepDuration) {
        this.stepDuration = stepDuration;
    }

    public StepDistance getStepDistance() {
        return stepDistance;
    }

    public void setStepDistance(StepDistance stepDistance) {
        this.stepDistance = stepDistance;
    }

    public String getManuver() {
        return manuver;
    }

    public void setManuver(String manuver) {
        this.manuver = manuver;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show here; null is accepted.
     */
    public void setPoints(List<LatLng> points) {
        this.points = points;
    }
}
