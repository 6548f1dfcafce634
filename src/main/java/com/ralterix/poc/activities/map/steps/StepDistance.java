/*
 * Pairs a step distance's display text with its integer value.
 */
package com.ralterix.poc.activities.map.steps;

public class StepDistance {
    public String text;
    public int value;
    public StepDistance(String text ,int value) {
        this.text = text;
        this.value = value;

    }
}
