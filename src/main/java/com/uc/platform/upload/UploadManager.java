/*
 * Keeps one process-wide registry of upload sessions keyed by session id. init must run with a
 * Context, and a getInstance call made before that blocks on a shared lock until init notifies it.
 * startSession creates a FileUploadSession with that context. The other methods look a session up
 * by id and forward records, retries, flags or record-store access to it, doing nothing or
 * returning null when the id is unknown.
 */
package com.uc.platform.upload;

import android.annotation.SuppressLint;
import android.content.Context;

import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.model.RecordStore;
import com.uc.platform.upload.session.FileUploadSession;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadManager {

    /**
     * Guards creation of the singleton and is the monitor that waiting getInstance callers sleep
     * on.
     */
    private static final Object lock = new Object();

    @SuppressLint("StaticFieldLeak")
    private static UploadManager instance;

    private final ConcurrentHashMap<String, FileUploadSession> sessions = new ConcurrentHashMap<>();
    public Context context;

    private UploadManager() {
    }

    private UploadManager(Context context) {
        this.context = context;
    }

    /**
     * Returns early once an instance exists, so a later call with another Context changes nothing.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        synchronized (lock) {
            instance = new UploadManager(context);
            // Wakes the threads blocked in getInstance that are waiting for the first instance.
            lock.notifyAll();
        }
    }

    public static UploadManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (lock) {
                // init() may have completed between the check above and taking the lock
                if (instance == null) {
                    try {
                        // If the wait is interrupted, the stack trace is printed and instance is
                        // returned as it stands.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return instance;
            }
        }
    }

    public final void startSession(String bizId, String sessionId, int queueSize, boolean crcEnabled, boolean sortDesc) {
        // Lookup and insert happen under one lock, so two callers with the same id cannot both
        // create a session.
        synchronized (sessions) {
            FileUploadSession session = sessions.get(sessionId);
            // An existing session is kept as is, so a repeat call with the same id but a different
            // queue size or flags is ignored.
            if (session == null) {
                session = new FileUploadSession(context, bizId, sessionId, queueSize, crcEnabled, sortDesc);
                sessions.put(sessionId, session);
            }
        }
    }

    public final void cancelSession(String sessionId) {
        synchronized (sessions) {
            // The session is removed from the map before shutdown, so later lookups by this id no
            // longer find the stopped session.
            FileUploadSession session = sessions.remove(sessionId);
            if (session != null) {
                session.shutdown();
            }
        }
    }

    public FileUploadSession getSession(String sessionId) {
        synchronized (sessions) {
            return sessions.get(sessionId);
        }
    }

    public final void addRecords(String sessionId, List<FileUploadRecord> records) {
        FileUploadSession session = getSession(sessionId);
        if (session != null) {
            session.enqueue(records);
        }
    }

    public final void updateSessionFile(String sessionId, String recordId, boolean force) {
        FileUploadSession session = getSession(sessionId);
        if (session != null) {
            session.retry(recordId, force);
        }
    }

    public final RecordStore getSessionRecord(String sessionId) {
        FileUploadSession session = getSession(sessionId);
        if (session != null) {
            return session.recordStore;
        }
        return null;
    }

    public final void setSessionFlag(String sessionId, boolean wifiOnly) {
        FileUploadSession session = getSession(sessionId);
        if (session != null) {
            // The flag is stored inverted: wifiOnly true sets allowCellular to false.
            session.allowCellular = !wifiOnly;
        }
    }
}
