/*
 * Gathers fixed string values in public static final fields, so each is named by one field
 * wherever it is used.
 */
package com.ralterix.poc.utils;

public class Config {

    public static final String TOPIC_GLOBAL = "global";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final String CHANNEL_ID = "pocevv";

    public static final String SHARED_PREF = "pocevvapp";
}
