/*
 * Passed unchanged through both result listener interfaces; THIRDPARTY is its only value.
 */
package com.uc.share.sdk.core.protocol;

/**
 * How a share is carried out.
 */
public enum ShareType {
    THIRDPARTY
}
