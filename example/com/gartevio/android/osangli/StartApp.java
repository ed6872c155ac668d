package com.gartevio.android.osangli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

/**
 * The README's start command (mvn -q test -Dtest=StartApp), not part of the test suite: starts the
 * stand-in API, points the app at it, starts the app as Android does (its Application, then the
 * manifest's launcher activity) under Robolectric, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("osangli.api", "http://127.0.0.1:" + server.port());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView categories = (RecyclerView) home.findViewById(R.id.category_recyclerview);
        for (int i = 0; i < 200 && categories.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(app.getClass().getSimpleName() + " started " + home.getClass().getSimpleName() + " against " + System.getProperty("osangli.api"));
        print("Categories", categories);
        print("Services", (RecyclerView) home.findViewById(R.id.services_recyclerview));
        server.stop();
    }

    static void print(String title, RecyclerView list) {
        System.out.println(title + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.catText)).getText());
        }
    }
}
