package com.caldelia.tagitams.utils;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for uncaught exceptions: logs the crash with the screen that installed it, then
 * hands the exception on to the handler that was the default before (on a device, the one that
 * ends the process).
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private String screen;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public UnCaughtException(Context context) {
        screen = context.getClass().getSimpleName();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Each screen installs a new one; chaining to an earlier one would log the crash twice.
        if (defaultHandler instanceof UnCaughtException) {
            defaultHandler = ((UnCaughtException) defaultHandler).defaultHandler;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("UnCaughtException", "Crash in " + screen + " on thread " + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
