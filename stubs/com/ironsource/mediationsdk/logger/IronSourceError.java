package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the SDK's error.
 */
public class IronSourceError {
    private final String mMessage;

    /**
     * Takes no error code, unlike the SDK's.
     */
    public IronSourceError(String message) {
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
