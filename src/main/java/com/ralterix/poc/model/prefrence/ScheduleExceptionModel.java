package com.ralterix.poc.model.prefrence;

/**
 * Element type of a list MessageFragment declares and never fills, so it has no members.
 */
public class ScheduleExceptionModel {
}
