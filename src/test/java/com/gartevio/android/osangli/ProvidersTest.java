package com.gartevio.android.osangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartevio.android.osangli.all_adapters.ShopsGridviewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class ProvidersTest extends StandInTest {

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    static Intent tap(GridView grid, int position) {
        grid.performItemClick(cell(grid, position), position, 0);
        idleFor(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    ShopsActivity doctors() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopsActivity.class).putExtra("1", "1").putExtra("title", "Doctors");
        ShopsActivity shops = Robolectric.buildActivity(ShopsActivity.class, intent).setup().get();
        final GridView grid = (GridView) shops.findViewById(R.id.available_shops_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        return shops;
    }

    @Test
    public void providersOfACategoryFillTheGridAndOpenTheProviderPage() throws Exception {
        ShopsActivity shops = doctors();
        GridView grid = (GridView) shops.findViewById(R.id.available_shops_gridview);
        assertEquals("Doctors", text(shops.getWindow().getDecorView(), R.id.title_textview));
        assertEquals("Patil Clinic", text(cell(grid, 0), R.id.shop_name));
        Intent page = tap(grid, 1);
        assertEquals(ShopWebsiteActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("102", page.getStringExtra("PID"));
        assertEquals("Doctors", page.getStringExtra("cat"));
    }

    @Test
    public void talukaFilterKeepsSimilarNamesOnly() throws Exception {
        ShopsActivity shops = doctors();
        final GridView grid = (GridView) shops.findViewById(R.id.available_shops_gridview);
        Spinner taluka = (Spinner) shops.findViewById(R.id.taluka_spinner);
        taluka.setSelection(9);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("Jadhav Hospital", text(cell(grid, 0), R.id.shop_name));
        taluka.setSelection(2);
        waitForToast("No results found");
        taluka.setSelection(0);
        waitFor(() -> grid.getAdapter().getCount() == 2);
    }

    static HashMap<String, String> shop(String officeTime) {
        HashMap<String, String> shop = new HashMap<>();
        shop.put("office_name", "Shop");
        shop.put("image_url", "shop.jpg");
        shop.put("office_time", officeTime);
        return shop;
    }

    static String status(String officeTime) {
        ArrayList<HashMap<String, String>> shops = new ArrayList<>();
        shops.add(shop(officeTime));
        return text(new ShopsGridviewAdapter(RuntimeEnvironment.getApplication(), shops).getView(0, null, null), R.id.shop_status_text);
    }

    @Test
    public void openOrClosedFollowsTheOfficeTimeAtTheCurrentMinute() throws Exception {
        TimeZone zone = TimeZone.getTimeZone("GMT+05:30");
        Calendar now = Calendar.getInstance(zone);
        // Near midnight no range of one day holds the current minute: wait until it has passed.
        while (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 3 || now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) > 1435) {
            Thread.sleep(10000);
            now = Calendar.getInstance(zone);
        }
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        format.setTimeZone(zone);
        String[] around = new String[7];
        for (int minutes = -3; minutes <= 3; minutes++) {
            around[minutes + 3] = format.format(now.getTimeInMillis() + minutes * 60000L);
        }
        assertEquals("Open", status(around[1] + " - " + around[5]));
        assertEquals("Closed", status(around[5] + " - " + around[6]));
        assertEquals("Closed", status(around[0] + " - " + around[1]));
        assertEquals("Open", status(around[1] + " - 12:00 AM"));
        assertEquals("", status("By appointment"));
    }

    @Test
    public void aReusedShopRowShowsItsOwnStatusAndContact() {
        HashMap<String, String> unreadable = shop("9:00 to 5:00");
        unreadable.put("biz_contact_no", "9822000999");
        ArrayList<HashMap<String, String>> shops = new ArrayList<>();
        shops.add(shop("12:00 AM - 12:00 AM"));
        shops.add(unreadable);
        ShopsGridviewAdapter adapter = new ShopsGridviewAdapter(RuntimeEnvironment.getApplication(), shops);
        View row = adapter.getView(0, null, null);
        assertFalse(text(row, R.id.shop_status_text).isEmpty());
        assertEquals(View.GONE, row.findViewById(R.id.contact_number).getVisibility());
        row = adapter.getView(1, row, null);
        assertEquals("", text(row, R.id.shop_status_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.contact_number).getVisibility());
        assertEquals("9822000999", text(row, R.id.contact_number));
    }

    @Test
    public void providerPageShowsProfileGalleryJobAddressAndPhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopWebsiteActivity.class).putExtra("PID", "101").putExtra("cat", "Doctors");
        ActivityController<ShopWebsiteActivity> controller = Robolectric.buildActivity(ShopWebsiteActivity.class, intent).setup();
        ShopWebsiteActivity page = controller.get();
        final View root = page.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.website_shop_name_textview).equals("Patil Clinic"));
        assertEquals("OWNN : OS1001", text(root, R.id.website_ownn_textview));
        assertEquals("Doctor", text(root, R.id.website_category_textview));
        assertEquals("Best rural clinic award", text(root, R.id.achievement_statement_text));
        assertEquals("Sunday", text(root, R.id.reachus_office_off_day));
        assertEquals("Nurse", text(root, R.id.job_title_text));
        assertEquals(View.VISIBLE, root.findViewById(R.id.job_linear_layout).getVisibility());

        // Both fetches of the launch, from onStart and onResume, have answered.
        Thread.sleep(500);
        idleFor(100);
        final GridView gallery = (GridView) root.findViewById(R.id.website_gallery_gridview);
        assertEquals(2, gallery.getAdapter().getCount());
        controller.pause().resume();
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);
        gallery.performItemClick(cell(gallery, 1), 1, 0);
        idleFor(700);
        ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.galleryviewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        root.findViewById(R.id.web_profile_imageview).performClick();
        idleFor(700);
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.findViewById(R.id.dialog_imageview).isShown());

        root.findViewById(R.id.reachus_office_address).performClick();
        assertEquals("http://maps.google.co.in/maps?q=12%20Station%20Road", shadowOf(page).getNextStartedActivity().getDataString());
        root.findViewById(R.id.reachus_office_phone).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822000101", dial.getDataString());

        // Leaving before a tapped image's dialog shows.
        gallery.performItemClick(cell(gallery, 0), 0, 0);
        controller.pause().stop().destroy();
        idleFor(700);
        assertSame(profile, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCrashOnAProviderScreenRestartsTheLauncher() {
        Robolectric.buildActivity(AvailableJobsActivity.class).setup();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void jobsBoardOpensTheProviderAtItsJobSection() throws Exception {
        AvailableJobsActivity jobs = Robolectric.buildActivity(AvailableJobsActivity.class).setup().get();
        final GridView grid = (GridView) jobs.findViewById(R.id.available_jobs_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("Patil Clinic", text(cell(grid, 0), R.id.shop_name));
        Intent page = tap(grid, 0);
        assertEquals("101", page.getStringExtra("PID"));
        assertEquals("1", page.getStringExtra("key"));

        final View root = Robolectric.buildActivity(ShopWebsiteActivity.class, page).setup().get().getWindow().getDecorView();
        waitFor(() -> text(root, R.id.job_title_text).equals("Nurse"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.job_linear_layout).getVisibility());
        assertEquals("2027-03-31", text(root, R.id.job_last_date_text));
    }
}
