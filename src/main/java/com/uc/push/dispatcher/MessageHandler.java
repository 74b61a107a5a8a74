/*
 * DispatchManager.createHandler instantiates implementations by name and keeps only objects of
 * this type.
 */
package com.uc.push.dispatcher;

import android.os.Message;

/**
 * Handles the push messages of the what codes it is registered for; created by class name, so
 * it needs a public no-argument constructor.
 */
public interface MessageHandler {
    void handleMessage(Message msg);
}
