package com.gartevio.android.osangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends StandInTest {

    HomeActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
        final RecyclerView categories = (RecyclerView) home.findViewById(R.id.category_recyclerview);
        waitFor(() -> categories.getAdapter() != null);
        idleFor(100);
        return home;
    }

    static String tile(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.catText)).getText().toString();
    }

    static Intent tap(HomeActivity home, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(300);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startInstallsTheCrashHandlerAndOpensTheLauncher() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof app);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.osama.firecrasher"));
        assertTrue(launch().findViewById(R.id.category_recyclerview).isShown());
    }

    @Test
    public void homeShowsCategoriesWithJobsTileAndServices() throws Exception {
        HomeActivity home = launch();
        RecyclerView categories = (RecyclerView) home.findViewById(R.id.category_recyclerview);
        RecyclerView services = (RecyclerView) home.findViewById(R.id.services_recyclerview);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("Doctors", tile(categories, 0));
        assertEquals("Jobs", tile(categories, 3));
        assertEquals("Plumbers", tile(services, 1));

        Intent shops = tap(home, categories, 0);
        assertEquals(ShopsActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("1", shops.getStringExtra("1"));
        assertEquals("Doctors", shops.getStringExtra("title"));
        assertEquals(AvailableJobsActivity.class.getName(), tap(home, categories, 3).getComponent().getClassName());
        Intent service = tap(home, services, 1);
        assertEquals("3", service.getStringExtra("1"));
        assertEquals("Plumbers", service.getStringExtra("title"));
        shadowOf(home).clickMenuItem(R.id.menu_add_job_requirement);
        assertEquals(AddJobRequirementActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.menu_change_password);
        assertEquals(ChangePassword.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReboundTileKeepsItsOwnEntry() throws Exception {
        HomeActivity home = launch();
        RecyclerView categories = (RecyclerView) home.findViewById(R.id.category_recyclerview);
        RecyclerView services = (RecyclerView) home.findViewById(R.id.services_recyclerview);
        categories.getAdapter().notifyItemChanged(0, "changed");
        services.getAdapter().notifyItemChanged(0, "changed");
        idleFor(500);
        assertEquals("Doctors", tile(categories, 0));
        assertEquals("Jobs", tile(categories, 3));
        assertEquals("Plumbers", tile(services, 1));
    }

    @Test
    public void offlineNoticeWhenThereIsNoConnection() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ChangePassword.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
