/*
 * Installs FireCrasher for the whole application before the base onCreate runs.
 */
package com.gartevio.android.osangli;

import android.app.Application;

import com.osama.firecrasher.FireCrasher;

public class app extends Application {
    @Override
    public void onCreate() {
        FireCrasher.install(this);
        super.onCreate();
    }
}
