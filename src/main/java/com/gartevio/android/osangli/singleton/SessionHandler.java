package com.gartevio.android.osangli.singleton;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's session key and job status. Both are empty when nothing is stored.
 */
public class SessionHandler {
    SharedPreferences preferences;

    public SessionHandler(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String getSession() {
        return preferences.getString("key", "");
    }

    public void putSession(String key) {
        preferences.edit().putString("key", key).apply();
    }

    public String getJobStatus() {
        return preferences.getString("job_status", "");
    }

    public void putJobStatus(String status) {
        preferences.edit().putString("job_status", status).apply();
    }
}
