/*
 * Plain holder that DirectionFinder fills from a leg's distance object; both fields are public and
 * mutable.
 */
package com.ralterix.poc.activities.map.module;

/**
 * A route's distance as the directions service gives it: display text and metres.
 */
public class Distance {
    public String text;
    public int value;

    public Distance(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
