package com.MelvaLor.Apollo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Static entry points to the native command runner; every call first runs
 * MediaPlayer.globalInitialization.
 */
public class FFmpeg {

    /**
     * 命令执行回调函数
     */
    public interface ICommandCallback {
        /**
         * when execute ffmpeg command finish
         *
         * @param exitCode result of the command, -1 on failure
         */
        void onExecuteCommandFinish(int exitCode);
    }

    /**
     * 扩展参数在子进程中执行命令
     */
    public static final String EXT_ARGS_NEW_PROCESS = "ka_new_process";

    /**
     * check is support command feature inner so.
     *
     * @param context the context of caller
     * @return check result, false if the library can't be loaded
     */
    public static boolean checkIsSupportCommandBySo(Context context) {
        // A missing native library or symbol reports no support instead of crashing.
        try {
            if (MediaPlayer.globalInitialization(context)) {
                return nativeSupportCommand();
            }
        } catch (java.lang.UnsatisfiedLinkError error) {
            // ignore
        }
        return false;
    }

    /**
     * execute ffmpeg command blocked, with "ka_new_process" set to "1"
     *
     * @param context the context of caller
     * @param command ffmpeg command, arguments separated by spaces
     * @return exit code, -1 on failure
     */
    public static int executeCommandInNewProcess(Context context, String command) {
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command can't be null!");
        }
        // Splits on single spaces with no quoting, so repeated spaces give empty arguments: "-i
        // a.mp4" becomes "-i", "", "a.mp4".
        String[] args = command.split(" ");
        // A command of only spaces, such as "   ", splits to an empty array and is rejected here.
        if (args.length > 0) {
            // Extra arguments are a flat key, value list.
            return executeCommand(context, args, new String[]{
                    EXT_ARGS_NEW_PROCESS, "1"
            });
        }
        throw new IllegalArgumentException("command invalid!");
    }

    /**
     * execute ffmpeg command asynchronously, with "ka_new_process" set to "1"
     *
     * @param context  the context of caller
     * @param command  ffmpeg command, arguments separated by spaces
     * @param callback the callback of access ffmpeg execute result
     */
    public static void executeCommandInNewProcessAsync(Context context, String command,
                                                      ICommandCallback callback) {
        // Validation errors are thrown on the caller's thread, before any worker starts.
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command can't be null!");
        }
        String[] args = command.split(" ");
        if (args.length > 0) {
            executeCommandAsync(context, args, new String[]{
                    EXT_ARGS_NEW_PROCESS, "1"
            }, callback);
        } else {
            throw new IllegalArgumentException("command invalid!");
        }
    }

    /**
     * execute ffmpeg command blocked, with "ka_new_process" set to "0"
     *
     * @param context the context of caller
     * @param command ffmpeg command, arguments separated by spaces
     * @return exit code, -1 on failure
     */
    public static int executeCommandInSameProcess(Context context, String command) {
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command can't be null!");
        }
        String[] args = command.split(" ");
        if (args.length > 0) {
            return executeCommand(context, args, new String[]{
                    EXT_ARGS_NEW_PROCESS, "0"
            });
        }
        throw new IllegalArgumentException("command invalid!");
    }

    /**
     * execute ffmpeg command asynchronously, with "ka_new_process" set to "0"
     *
     * @param context
     * @param command
     * @param callback
     */
    public static void executeCommandInSameProcessAsync(Context context, String command,
                                                       ICommandCallback callback) {
        if (TextUtils.isEmpty(command)) {
            throw new IllegalArgumentException("command can't be null!");
        }
        String[] args = command.split(" ");
        if (args.length > 0) {
            executeCommandAsync(context, args, new String[]{
                    EXT_ARGS_NEW_PROCESS, "0"
            }, callback);
        } else {
            throw new IllegalArgumentException("command invalid!");
        }
    }

    /**
     * execute ffmpeg command, passing extArgs to the native side
     *
     * @param context the context of caller
     * @param args    ffmpeg command arguments
     * @return exit code, -1 if initialization or the native call fails
     */
    public static int executeCommand(Context context, String[] args, String[] extArgs) {
        // -1 covers both failed initialization and any Throwable from native code, so a native
        // exit code of -1 looks the same.
        if (MediaPlayer.globalInitialization(context)) {
            try {
                return nativeExecuteCommand(args, extArgs);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * execute ffmpeg command on a worker thread and report the result on the main thread.
     *
     * @param context the context of caller
     * @param args    ffmpeg command arguments
     * @param callback the callback of access ffmpeg execute result
     */
    public static void executeCommandAsync(final Context context, final String[] args,
                                           final String[] extArgs, final ICommandCallback callback) {
        // Bound to the main looper, so the callback always runs on the main thread whatever the
        // calling thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts a new thread; nothing waits for it.
        Thread thread = new Thread("apollo_command") {
            @Override
            public void run() {
                final int exitCode = executeCommand(context, args, extArgs);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the command still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onExecuteCommandFinish(exitCode);
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * The wrappers above pass ka_new_process as "1" or "0" in extArgs.
     */
    private static native int nativeExecuteCommand(String[] args, String[] extArgs);

    private static native boolean nativeSupportCommand();
}
