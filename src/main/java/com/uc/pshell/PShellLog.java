/*
 * Routes tagged debug messages into one shared FileLogWriter and ties its flushing to the app
 * lifecycle. The writer stays null until init runs with a non-empty directory while isDebug is
 * set, and until then logInfo and logError drop their messages. Depending on flushOnPause, init
 * either flushes on every activity pause and broadcasts a flush action, or registers a receiver
 * that flushes when that action arrives.
 */
package com.uc.pshell;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

public final class PShellLog {

    /**
     * Set only by init; the log methods and both flush callbacks check it for null before use.
     */
    static FileLogWriter logWriter;
    /**
     * Checked on every log call and in both flush paths, so clearing it stops logging and flushing
     * without unregistering anything.
     */
    public static boolean isDebug = true;

    public static void logError(String tag, String msg) {
        if (isDebug) {
            StringBuilder tagBuilder = new StringBuilder();
            tagBuilder.append("PShell.");
            tagBuilder.append(tag);
            // Read once into a local so the null check and the call use the same instance even if
            // init replaces the field meanwhile.
            FileLogWriter writer = logWriter;
            if (writer != null) {
                StringBuilder lineBuilder = new StringBuilder();
                lineBuilder.append("PShell.");
                lineBuilder.append(tag);
                lineBuilder.append(" : ");
                lineBuilder.append(msg);
                // Tag "Net" and msg "ok" give the line "PShell.Net : ok", which the writer then
                // prefixes with a timestamp.
                writer.log(lineBuilder.toString());
            }
        }
    }

    public static void logInfo(String tag, String msg) {
        if (isDebug) {
            StringBuilder tagBuilder = new StringBuilder();
            tagBuilder.append("PShell.");
            tagBuilder.append(tag);
            FileLogWriter writer = logWriter;
            if (writer != null) {
                StringBuilder lineBuilder = new StringBuilder();
                lineBuilder.append("PShell.");
                lineBuilder.append(tag);
                lineBuilder.append(" : ");
                lineBuilder.append(msg);
                writer.log(lineBuilder.toString());
            }
        }
    }

    /**
     * The writer is created only when logDir is non-empty and isDebug is true; any exception
     * during setup is swallowed, and since the field is assigned before open, it may still hold a
     * writer whose open failed.
     */
    public static void init(final Application application, String logDir, String tag, int size, boolean flushOnPause) {
        StringBuilder setupMessage = new StringBuilder();
        setupMessage.append("setLogDir--- ");
        setupMessage.append(logDir);
        setupMessage.append("   ");
        setupMessage.append(tag);
        if (!TextUtils.isEmpty(logDir) && isDebug) {
            try {
                FileLogWriter writer = new FileLogWriter();
                logWriter = writer;
                writer.open(logDir, tag);
                // Overrides the writer's default of 200, so the file is appended every 100 lines
                // between lifecycle flushes.
                logWriter.bufferLimit = 100;
                if (flushOnPause) {
                    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public final void onActivityCreated(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public final void onActivityDestroyed(Activity activity) {
                        }

                        @Override
                        public final void onActivityPaused(Activity activity) {
                            // Each pause sends the flush action to any registered receivers and
                            // then flushes this writer directly.
                            if (PShellLog.isDebug) {
                                final Intent intent = new Intent();
                                intent.setAction("com.uc.browser.pshell.log.flush");
                                activity.sendBroadcast(intent);
                                if (PShellLog.logWriter != null) {
                                    PShellLog.logWriter.flush();
                                }
                            }
                        }

                        @Override
                        public final void onActivityResumed(Activity activity) {
                        }

                        @Override
                        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public final void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public final void onActivityStopped(Activity activity) {
                        }
                    });
                } else {
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction("com.uc.browser.pshell.log.flush");
                    // Only this branch listens for the flush action; the pause branch sends it but
                    // registers no receiver.
                    application.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            if (PShellLog.isDebug && PShellLog.logWriter != null) {
                                PShellLog.logWriter.flush();
                            }
                        }
                    }, filter);
                }
            } catch (Exception e) {
            }
        }
    }
}
