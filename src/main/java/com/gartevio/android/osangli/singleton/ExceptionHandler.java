package com.gartevio.android.osangli.singleton;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.gartevio.android.osangli.HomeActivity;

/**
 * Replaces the default uncaught-exception handler: logs the crash, starts the home screen afresh
 * and ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    Activity activity;

    public ExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ExceptionHandler", "Uncaught exception in " + thread.getName(), throwable);
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
