/*
 * Declares the callbacks for device arrival and departure, status changes, and the result of each
 * action, identified by device ID and action name.
 */
package com.uc.apollo.media.dlna;

/**
 * What DLNAMediaController reports, on the main thread. Action failure codes: 1 the device was removed, 2 it timed
 * out, others the device's own.
 */
public interface DLNAMediaControllerListener {
    void onDevAdded(DLNADevInfo dev);

    void onDevRemoved(DLNADevInfo dev);

    void onDevStatusUpdate(DLNADevInfo dev, StatusType type);

    void onDevExecuteActionSuccess(String devID, String action);

    void onDevExecuteActionFailure(String devID, String action, int code);

    enum StatusType {
        UNKNOWN, STATE, URL, DURATION, CURRENT_POSITION
    }
}
