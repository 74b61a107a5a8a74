/*
 * Shared state of one PushMessengerImpl: handler class names keyed by what code, created handlers
 * keyed by name, and a MessageDispatcher built with a reference back to this manager. Registration
 * and reflective handler creation happen here. The dispatcher receives this manager, so it can
 * reach the same maps and the messenger.
 */
package com.uc.push.dispatcher;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which handlers (by class name) take each what code, the handlers created so far, the
 * dispatcher thread and the binder that tells callbacks of each message.
 */
final class DispatchManager {
    final Context context;
    /**
     * Each list keeps registration order and never holds the same name twice.
     */
    final SparseArray<ArrayList<String>> handlerNames = new SparseArray<>();
    /**
     * A concurrent map, so handlers can be stored and looked up from several threads without this
     * object's lock.
     */
    final Map<String, MessageHandler> handlerCache = new ConcurrentHashMap<>();
    final MessageDispatcher messageDispatcher;
    /** The binder whose dispatch callbacks hear each dispatched message. */
    PushMessengerImpl messenger;

    DispatchManager(Context context) {
        this.context = context;
        // this escapes the constructor here. messenger is still null at this point;
        // PushMessengerImpl assigns it right after construction.
        this.messageDispatcher = new MessageDispatcher(this);
    }

    /** Adds the handler name for its what code once. */
    final synchronized void register(HandlerRegistration registration) {
        ArrayList<String> names = handlerNames.get(registration.what);
        if (names == null) {
            names = new ArrayList<>();
            handlerNames.put(registration.what, names);
        }
        // Registering the same name for the same what code twice leaves one entry. The same name
        // under two different codes is kept under both.
        if (!names.contains(registration.handlerName)) {
            names.add(registration.handlerName);
        }
    }

    /** Creates the handler from its class name; null when the class is missing or unfit. */
    final MessageHandler createHandler(String name) {
        try {
            // Needs a public no-argument constructor. Any failure, such as a missing class or a
            // throwing constructor, is caught as a Throwable and gives null.
            Object handler = Class.forName(name).newInstance();
            return handler instanceof MessageHandler ? (MessageHandler) handler : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
