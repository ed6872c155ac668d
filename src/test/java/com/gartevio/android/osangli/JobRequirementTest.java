package com.gartevio.android.osangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.GridView;

import com.bumptech.glide.request.GenericRequest;
import com.gartevio.android.osangli.singleton.SessionHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;

public class JobRequirementTest extends StandInTest {
    static final int[] JOB_FIELDS = {R.id.job_title_editText, R.id.job_qualification_editText, R.id.job_description_editText,
            R.id.job_experience_editText, R.id.job_skills_editText};

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    AddJobRequirementActivity signedIn() {
        signIn();
        return Robolectric.buildActivity(AddJobRequirementActivity.class).setup().get();
    }

    @Test
    public void jobRequirementIsAddedPrefilledUpdatedAndDeleted() throws Exception {
        AddJobRequirementActivity activity = signedIn();
        submit(activity, R.id.job_last_date_editText, JOB_FIELDS, "Driver", "Licence", "School van driver", "3 years", "");
        idleFor(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        picker.updateDate(year, 1, 28);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(year + "-2-28", text(activity, R.id.job_last_date_editText));
        activity.findViewById(R.id.submit_job_requirement).performClick();
        waitForToast("Job requirement successful");
        assertEquals("Update", ((Button) activity.findViewById(R.id.submit_job_requirement)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_job_requirement).getVisibility());

        final AddJobRequirementActivity again = Robolectric.buildActivity(AddJobRequirementActivity.class).setup().get();
        waitFor(() -> text(again, R.id.job_title_editText).equals("Driver"));
        submit(again, R.id.submit_job_requirement, new int[]{R.id.job_title_editText}, "Bus driver");
        waitForToast("Job requirement successful");

        final AddJobRequirementActivity third = Robolectric.buildActivity(AddJobRequirementActivity.class).setup().get();
        waitFor(() -> text(third, R.id.job_title_editText).equals("Bus driver"));
        assertEquals(year + "-2-28", text(third, R.id.job_last_date_editText));
        third.findViewById(R.id.delete_job_requirement).performClick();
        waitForToast("Job deleted successfully");
        assertEquals("", text(third, R.id.job_title_editText));
        assertEquals("Submit", ((Button) third.findViewById(R.id.submit_job_requirement)).getText().toString());

        third.findViewById(R.id.skip_job_requirement_button).performClick();
        assertEquals(MultipleGalleryImagesSelector.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastDateMustComeAfterToday() {
        AddJobRequirementActivity activity = signedIn();
        Calendar today = Calendar.getInstance();
        activity.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals("Invalid date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.job_last_date_editText));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        activity.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals(tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH),
                text(activity, R.id.job_last_date_editText));
    }

    @Test
    public void jobRequirementNeedsItsFieldsAndASession() {
        AddJobRequirementActivity activity = signedIn();
        submit(activity, R.id.submit_job_requirement, JOB_FIELDS, "", "Licence", "School van driver", "3 years", "");
        assertEquals("All fields are necessary", ShadowToast.getTextOfLatestToast());

        new SessionHandler(activity).putSession("");
        AddJobRequirementActivity signedOut = Robolectric.buildActivity(AddJobRequirementActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signedOut.isFinishing());
    }

    @Test
    public void galleryImagesArePickedUploadedAndShown() throws Exception {
        signIn();
        MultipleGalleryImagesSelector activity = Robolectric.buildActivity(MultipleGalleryImagesSelector.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.uploaded_images_gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getCount());

        activity.findViewById(R.id.select_images_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        File first = File.createTempFile("front", ".png");
        File second = File.createTempFile("hall", ".png");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5});
        ClipData chosen = ClipData.newRawUri("images", Uri.fromFile(first));
        chosen.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        waitForToast("Images uploaded");
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertTrue(((UploadedImagesGridAdapter) grid.getAdapter()).galleryImages.get(1).get("link").endsWith("_2_" + second.getName()));
        // A cell view reused for another position loads that position's image.
        ViewGroup reused = (ViewGroup) grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(((UploadedImagesGridAdapter) grid.getAdapter()).galleryImages.get(1).get("link"), model.get(reused.getChildAt(1).getTag()));
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        idleFor(100);
        assertTrue(((Checkable) grid.getChildAt(1)).isChecked());
    }
}
