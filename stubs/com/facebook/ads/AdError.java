/*
 * Stand-in for the Audience Network ads SDK 6 (com.facebook.ads), which no registry here serves.
 * An ad service is not rebuilt: nothing goes over the network, and only the members that the app calls are here.
 */
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
