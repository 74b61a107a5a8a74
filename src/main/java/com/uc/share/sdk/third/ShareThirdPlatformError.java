/*
 * Names the failure kinds. Enum constants are singletons, so setErrorMessage on one value changes
 * what every holder of that value reads; the message starts empty.
 */
package com.uc.share.sdk.third;

/**
 * Why a share failed, with the message of the last failure.
 */
public enum ShareThirdPlatformError {
    UNKNOWN_ERROR, NOT_INSTALLED;

    private String errorMessage = "";

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
}
