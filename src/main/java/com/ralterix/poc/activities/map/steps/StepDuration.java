/*
 * Pairs duration text with an integer value, readable only within this package.
 */
package com.ralterix.poc.activities.map.steps;

public class StepDuration{
    String text;
    int value;
    public StepDuration(String text ,int value) {
        this.text = text;
        this.value = value;

    }
}
