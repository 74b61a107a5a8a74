/*
 * Four states a Resource can be in; the enum carries no data or behavior.
 */
package com.uc.platform.framework.net.livedata;

/**
 * State of a {@link Resource}: loading, loaded with data, loaded without data, or failed.
 */
public enum Status {
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR
}
