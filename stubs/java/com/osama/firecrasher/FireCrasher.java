package com.osama.firecrasher;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the FireCrasher library, which no registry serves. Only install(Application) is
 * called: it installs an uncaught-exception handler that logs the crash and hands it on to the
 * handler that was installed before.
 */
public class FireCrasher {
    public static void install(Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("FireCrasher", "Uncaught exception in " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
