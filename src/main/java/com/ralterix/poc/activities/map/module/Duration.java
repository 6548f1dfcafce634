/*
 * Plain holder that DirectionFinder fills from a leg's duration object; both fields are public and
 * mutable.
 */
package com.ralterix.poc.activities.map.module;

/**
 * A route's duration as the directions service gives it: display text and seconds.
 */
public class Duration {
    public String text;
    public int value;

    public Duration(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
