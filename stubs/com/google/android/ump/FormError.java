// Stands in for com.google.android.ump.FormError of Google's User Messaging Platform SDK
// (not served here). Only the members the project calls.
package com.google.android.ump;

/** An error of a consent update or form, with its code and message. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
