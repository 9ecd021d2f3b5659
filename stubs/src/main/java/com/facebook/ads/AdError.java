// Stand-in for Facebook Audience Network's AdError. The stand-in ads never fail, so no AdError is
// made; it has only the getters the app's error handlers read.
package com.facebook.ads;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    private AdError(int errorCode, String errorMessage) {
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
