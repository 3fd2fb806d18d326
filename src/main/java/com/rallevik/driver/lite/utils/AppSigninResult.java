/*
 * Lists the outcomes of a sign-in or sign-off attempt, each paired with a numeric response code
 * and a message text. Codes 200 and 201 are used for the two successes, and 1001 to 1013 for the
 * refusals and failures.
 */
package com.rallevik.driver.lite.utils;

/**
 * Each constant is built by the constructor below, so adding an outcome means supplying both a
 * code and its message; no code is used twice in the list.
 */
public enum AppSigninResult {
    SIGNIN_SUCCESS(200, "Signin successful"),
    SIGNOFF_SUCCESS(201, "Signoff successful"),
    ALREADY_SIGNED_IN(1001, "You are already signed in the current trip"),
    ALREADY_SIGNED_OFF(1002, "You are already signed off from the current trip"),
    NOT_ALLOWED_ON_THIS_TRIP(1003, "You are not allowed to signin in the current trip"),
    DUTY_NOT_STARTED(1004, "Duty did not start yet. Ask the driver to start the duty"),
    EMP_DOES_NOT_EXIST(1005, "Your employee details does not exist in the system"),
    NO_PLANNED_TRIP(1006, "Planned trip is not available for signin"),
    FAILURE(1007, "Signin attempt failed. Please try after sometime"),
    NO_TRIP_RUNNING(1008, "No trip running. Signoff attempt failed"),
    SIGNOFF_EMP_NOT_FOUND_IN_TRIP(1009, "Employee not found in running trip. Can't signoff"),
    SIGNOFF_WAIT_SOME_MORE_TIME(1010, "Employee signoff attempt too soon. Please try after some time"),
    EMPLOYEE_NOT_SIGNED_IN(1011, "Employee not signed in yet. Signoff not allowed"),

    DUPLICATE_IDS_FOUND(1012, "Multiple employees found with this id.Action not allowed."),

    SIGNIN_IN_PROGRESS(1013, "already signin is in progress");

    private String message;
    private int responseCode;

    /**
     * Both values are fixed when the constant is created and have no setters, so they never change
     * at runtime.
     */
    AppSigninResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Returns the message text stored with the constant.
     */
    public String getResponseMessage() {
        return message;
    }
}
