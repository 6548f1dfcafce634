package com.ralterix.poc.model.userdetail;

/**
 * AlertsFragment only creates one of these and reads nothing from it, so it has no members.
 */
public class UserDetailAlerList {
}
