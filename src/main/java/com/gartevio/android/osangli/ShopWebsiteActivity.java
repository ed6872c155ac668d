/*
 * Shows one shop's profile page. It reads a profile id from the launching intent's "PID" extra and
 * fetches that shop's JSON record with a Volley GET. It then fills the text views, images, gallery
 * grid, achievement, address and job sections from the record. onCreate binds the views and dialog
 * builders, and both onStart and onResume call getWebData. The response listener clears the
 * gallery list, passes the record to setWebData, then wires the grid from whatever that call
 * appended. Image taps open dialogs after a 700 ms delay posted on delayHandler, and onDestroy
 * removes any that are still pending.
 */
package com.gartevio.android.osangli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gartevio.android.osangli.all_adapters.GalleryViewPagerAdapter;
import com.gartevio.android.osangli.network.NetworkUtil;
import com.gartevio.android.osangli.singleton.ConstantsClass;
import com.gartevio.android.osangli.singleton.ExceptionHandler;
import com.gartevio.android.osangli.singleton.VolleySingleton;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The view fields are bound in initializeAllviews during onCreate, before any request is queued,
 * because the Volley callbacks and click listeners write to them directly.
 */
public class ShopWebsiteActivity extends AppCompatActivity {

    ImageView digitalIdImage, achievementImage, webProfile_imageview;
    /**
     * Appended to websiteLink to build the request URL. It stays null when the extra is absent,
     * and string concatenation then ends the URL with the text "null".
     */
    String PID;
    NetworkUtil networkUtil;
    ConstantsClass constantsClass;
    TextView categoryText, ownnNumber,
            webSiteShopNameTextview, myStatusShopperTextview,
            digitalIdName, digitalIdQualification,
            digitalIdProfession,
            digitalIdEmail,
            digitalIdSpeciality,
            achievementTextview,
            reachUsOfficeName,
            reachUsOfficeTime,
            reachUsAddress,
            reachUsContactTime,
            reachUsOfficePhone,
            reachUsDistrict,
            reachUsTaluka,
            reachUsArea,
            achievementYear, offDay, webLink;
    LinearLayout achievementLinearLayout;
    GridView galleryGridview;
    /**
     * Holds the "image_url" values of entries typed "Gallary". The grid adapter and the
     * full-screen pager adapter share this list, so a grid position is also a pager index.
     */
    ArrayList<String> galleryImages;
    ProgressDialog dialog;
    /**
     * Reused for every gallery tap: each tap gives it a freshly inflated pager view and creates a
     * new dialog from it.
     */
    AlertDialog.Builder galleryDialogBuilder;
    /**
     * Created on the main thread in onCreate, so its delayed runnables show dialogs on the UI
     * thread.
     */
    Handler delayHandler;
    TextView jobTitle, jobQualification, jobType, jobExperience, jobSkill, jobLastDate;
    LinearLayout jobLinearLayout;
    ScrollView scrollView;

    LinearLayout websiteLayout;
    RelativeLayout cardRelativeLayout;
    /**
     * Shared by the profile, office and achievement image taps. Each tap replaces its view before
     * creating a dialog.
     */
    AlertDialog.Builder singlePhoto;
    /**
     * Base of the profile request. getWebData appends PID to it with no separator.
     */
    String websiteLink = "https://shop-portal.example/api/myweb/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions with an
        // ExceptionHandler bound to this activity, before any view work runs.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_shop_website);
        websiteLayout = (LinearLayout) findViewById(R.id.website_layout);
        cardRelativeLayout = (RelativeLayout) findViewById(R.id.card_relative_layout);
        cardRelativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        galleryDialogBuilder = new AlertDialog.Builder(ShopWebsiteActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
        singlePhoto = new AlertDialog.Builder(ShopWebsiteActivity.this);
        constantsClass = new ConstantsClass();
        try {
            // getExtras() returns null when the intent carries no extras. The resulting
            // NullPointerException is caught, the whole page layout is hidden and PID stays null.
            PID = getIntent().getExtras().getString("PID");
        } catch (NullPointerException e) {
            websiteLayout.setVisibility(View.GONE);
        }
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        initializeAllviews();
        networkUtil = new NetworkUtil();
        networkUtil.checkNetworkStatus(this);
    }

    /**
     * Binds every view field and creates the handler, progress dialog and gallery list that the
     * request callbacks and click listeners later use.
     */
    private void initializeAllviews() {
        delayHandler = new Handler();
        categoryText = (TextView) findViewById(R.id.website_category_textview);
        dialog = new ProgressDialog(ShopWebsiteActivity.this);
        webProfile_imageview = (ImageView) findViewById(R.id.web_profile_imageview);
        digitalIdImage = (ImageView) findViewById(R.id.digital_id_image);
        achievementImage = (ImageView) findViewById(R.id.acheivement_image);
        webSiteShopNameTextview = (TextView) findViewById(R.id.website_shop_name_textview);
        myStatusShopperTextview = (TextView) findViewById(R.id.my_status_shopper_textview);
        digitalIdName = (TextView) findViewById(R.id.digital_id_name);
        digitalIdQualification = (TextView) findViewById(R.id.digital_id_qualification);
        digitalIdProfession = (TextView) findViewById(R.id.digital_id_profession);
        digitalIdEmail = (TextView) findViewById(R.id.digital_id_email);
        digitalIdSpeciality = (TextView) findViewById(R.id.digital_id_speciality);

        achievementTextview = (TextView) findViewById(R.id.achievement_statement_text);

        reachUsOfficeName = (TextView) findViewById(R.id.reachus_office_name);
        reachUsOfficeTime = (TextView) findViewById(R.id.reachus_office_time);
        reachUsOfficePhone = (TextView) findViewById(R.id.reachus_office_phone);
        reachUsContactTime = (TextView) findViewById(R.id.reachus_office_contact_time);
        reachUsAddress = (TextView) findViewById(R.id.reachus_office_address);
        reachUsTaluka = (TextView) findViewById(R.id.reachus_office_taluka);
        reachUsDistrict = (TextView) findViewById(R.id.reachus_office_district);
        galleryGridview = (GridView) findViewById(R.id.website_gallery_gridview);
        galleryImages = new ArrayList<>();
        achievementYear = (TextView) findViewById(R.id.achievement_year_text);
        reachUsArea = (TextView) findViewById(R.id.reachus_office_area);
        achievementLinearLayout = (LinearLayout) findViewById(R.id.achievement_linear_layout);

        jobTitle = (TextView) findViewById(R.id.job_title_text);
        jobQualification = (TextView) findViewById(R.id.job_qualification_text);
        jobType = (TextView) findViewById(R.id.job_type_text);
        jobExperience = (TextView) findViewById(R.id.job_experience_text);
        jobSkill = (TextView) findViewById(R.id.job_skill_text);
        jobLastDate = (TextView) findViewById(R.id.job_last_date_text);
        jobLinearLayout = (LinearLayout) findViewById(R.id.job_linear_layout);
        ownnNumber = (TextView) findViewById(R.id.website_ownn_textview);
        offDay = (TextView) findViewById(R.id.reachus_office_off_day);
        webLink = (TextView) findViewById(R.id.digital_id_web_link);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. onResume follows onStart and also calls getWebData, and each
        // response refills the page from the same JSON fields.
        getWebData();
    }

    private void getWebData() {
        // The GET has no body (null) and takes its headers from the getHeaders override below.
        // Volley delivers both listeners on the main thread, so they can update views directly.
        JsonObjectRequest webRequest = new JsonObjectRequest(
                Request.Method.GET,
                websiteLink + PID,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both listeners dismiss the progress dialog first, so a showing dialog is
                        // closed whether the request succeeds or fails.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        try {
                            // getString throws JSONException when "status" is missing. That path
                            // shows the toast but leaves the page visible, while any other status
                            // value hides it.
                            if (response.getString("status").equals("ok")) {

                                // The "cat" extra is shown first. setWebData then overwrites
                                // categoryText with "profession" when "personal_info" parses. If
                                // the intent has no extras, the NullPointerException here falls to
                                // the silent catch, setWebData never runs and the gallery stays
                                // empty.
                                if (getIntent().getExtras().getString("cat") != null) {
                                    categoryText.setText(Html.fromHtml(getIntent().getExtras().getString("cat")));
                                }
                                // setWebData only appends gallery names, so each response refills
                                // the list from empty.
                                galleryImages.clear();
                                setWebData(response);
                            } else {
                                // A status other than "ok" hides the whole page layout.
                                Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_SHORT).show();
                                websiteLayout.setVisibility(View.GONE);


                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                        // Runs after the try whatever its outcome. With at least one gallery name
                        // the grid is wired; otherwise, for example after a failed parse, the
                        // gallery section is hidden.
                        if (!galleryImages.isEmpty()) {
                            galleryGridview.setAdapter(new GalleryGridviewAdapter(ShopWebsiteActivity.this, galleryImages));
                            galleryGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    try {
                                        // Each tap inflates a new pager over the same list the
                                        // grid shows. Tapping the third cell therefore calls
                                        // setCurrentItem(2) and opens on that image.
                                        View pagerView = LayoutInflater.from(ShopWebsiteActivity.this).inflate(R.layout.gallery_viewpager, null);
                                        AutoScrollViewPager autoScrollViewPager = (AutoScrollViewPager) pagerView.findViewById(R.id.galleryviewpager);
                                        autoScrollViewPager.setAdapter(new GalleryViewPagerAdapter(ShopWebsiteActivity.this, galleryImages));
                                        TabLayout tabLayout = (TabLayout) pagerView.findViewById(R.id.tabDotsWebsite);
                                        // Passing true lets the dot tabs refresh when the pager's
                                        // adapter changes.
                                        tabLayout.setupWithViewPager(autoScrollViewPager, true);
                                        autoScrollViewPager.setCurrentItem(position);
                                        galleryDialogBuilder.setView(pagerView);
                                        final AlertDialog galleryDialog = galleryDialogBuilder.create();

                                        // The window animation is set before the dialog is shown,
                                        // so it applies when the dialog appears.
                                        galleryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                                        // The dialog shows 700 ms after the tap. onDestroy removes
                                        // the runnable if the activity ends first.
                                        delayHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                galleryDialog.show();
                                            }
                                        }, 700);


                                    } catch (Exception e) {

                                    }


                                }
                            });
                        } else {
                            // Looked up here rather than in initializeAllviews. Once set to GONE,
                            // nothing in this class makes it visible again.
                            LinearLayout galleryLinearLayout = (LinearLayout) findViewById(R.id.galleryLinearLayout);
                            galleryLinearLayout.setVisibility(View.GONE);
                        }


                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }
                        // Failures only show a toast; the views keep whatever an earlier response
                        // put in them.
                        Toast.makeText(getApplicationContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request for this page sends the shared header map from ConstantsClass.
                return ConstantsClass.getHeaderMap();
            }
        };
        // The request is queued on the app-wide Volley queue, which runs it off the main thread.
        VolleySingleton.getInstance(ShopWebsiteActivity.this).addToRequestQueue(webRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The list and the grid are emptied before refetching, so the grid shows no stale
            // cells until the response refills them.
            galleryImages.clear();
            // A null adapter empties the grid right away, before the new response sets a new
            // adapter.
            galleryGridview.setAdapter(null);
            getWebData();
        } catch (Exception e) {

        }
    }

    /**
     * Attaches PhotoViewAttacher to the given view so the dialog image can be pinch-zoomed;
     * update() makes it re-read the view's current drawable. Any failure leaves the image
     * unzoomable.
     */
    public void enableZoom(ImageView i) {
        try {
            PhotoViewAttacher mAttacher = new PhotoViewAttacher(i);
            mAttacher.update();
        } catch (Exception e) {

        }

    } // end enableZoom()

    /**
     * Fills each section in its own try block, so a missing or malformed section leaves the others
     * filled. It only appends gallery names, which is why its caller clears the list first.
     * Address, map and phone click listeners are attached at the end on every call and replace
     * earlier ones.
     */
    private void setWebData(JSONObject jsonObject) throws Exception {
        // object stays null when "personal_info" is missing. The address block below then skips
        // the office name only.
        JSONObject object = null;
        JSONObject achievementObject;
        JSONArray achievementArray;
        JSONArray imagesArray;
        try {
            object = jsonObject.getJSONObject("personal_info");
            // "ownn" is read from the top level, not from "personal_info". A failure here skips
            // the rest of this block, but object is already set, so the address block still fills
            // the office name.
            ownnNumber.setText("OWNN : " + jsonObject.getString("ownn"));

            categoryText.setText(Html.fromHtml(object.getString("profession")));
            digitalIdName.setText(Html.fromHtml(object.getString("full_name")));
            digitalIdQualification.setText(Html.fromHtml(object.getString("qualification")));
            digitalIdProfession.setText(Html.fromHtml(object.getString("profession")));
            digitalIdSpeciality.setText(Html.fromHtml(object.getString("speciality")));
            digitalIdEmail.setText(Html.fromHtml(object.getString("biz_email")));
            myStatusShopperTextview.setText(Html.fromHtml(object.getString("service_des")));
            webSiteShopNameTextview.setText(Html.fromHtml(object.getString("officeName")));
            // An empty value or the literal text "null" shows "Not Available" instead of the link.
            if (object.getString("website").isEmpty() || object.getString("website").equals("null")) {
                webLink.setText("Not Available");
            } else {
                webLink.setText(Html.fromHtml(object.getString("website")));
            }

        } catch (Exception e) {

        }

        try {
            // Each entry has a "type" and an "image_url". Types are matched exactly: "profile",
            // "office" and "Gallary"; other types are ignored. A malformed entry ends the loop,
            // keeping what earlier entries set.
            imagesArray = jsonObject.getJSONArray("images");

            for (int i = 0; i < imagesArray.length(); i++) {
                final JSONObject imageLink = (JSONObject) imagesArray.get(i);
                String type = imageLink.getString("type");
                if (type.equals("profile")) {

                    // Image paths in the response are relative and are prefixed with the uploads
                    // base here and in each tap dialog.
                    constantsClass.onImageLoaded(ShopWebsiteActivity.this, "https://shop-portal.example/uploads/" + imageLink.getString("image_url"), webProfile_imageview, (ProgressBar) findViewById(R.id.profile_image_progress));
                    // Captured for the click listener. If several "profile" entries appear, the
                    // last one sets both the image and the listener, because setOnClickListener
                    // replaces the previous one.
                    final String link = imageLink.getString("image_url");
                    webProfile_imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Each tap inflates a fresh dialog view, loads the full image with
                                // Glide, enables zoom and hands the view to the shared singlePhoto
                                // builder.
                                View view = LayoutInflater.from(ShopWebsiteActivity.this).inflate(R.layout.dialog_image, null);
                                ImageView imageView = (ImageView) view.findViewById(R.id.dialog_imageview);
                                Glide.with(ShopWebsiteActivity.this)
                                        .load("https://shop-portal.example/uploads/" + link)
                                        .into(imageView);
                                enableZoom(imageView);
                                singlePhoto.setView(view);
                                final AlertDialog dialog = singlePhoto.create();
                                delayHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // In this dialog the animation and vertical centring are
                                        // set inside the delayed runnable, just before show().
                                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                                        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                                        dialog.show();
                                    }
                                }, 700);

                            } catch (Exception e) {

                            }
                        }
                    });


                } else if (type.equals("office")) {

                    constantsClass.onImageLoaded(ShopWebsiteActivity.this, "https://shop-portal.example/uploads/" + imageLink.getString("image_url"), digitalIdImage, (ProgressBar) findViewById(R.id.digital_id_image_progress));
                    digitalIdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Read at tap time from the captured entry; a failure here is
                                // swallowed and no dialog opens.
                                final String link = imageLink.getString("image_url");
                                View view = LayoutInflater.from(ShopWebsiteActivity.this).inflate(R.layout.dialog_image, null);
                                ImageView imageView = (ImageView) view.findViewById(R.id.dialog_imageview);
                                Glide.with(ShopWebsiteActivity.this)
                                        .load("https://shop-portal.example/uploads/" + link)

                                        .into(imageView);
                                enableZoom(imageView);
                                singlePhoto.setView(view);
                                final AlertDialog dialog = singlePhoto.create();
                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                delayHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.show();
                                    }
                                }, 700);

                            } catch (Exception e) {

                            }
                        }
                    });

                } else if (type.equals("Gallary")) {
                    // Gallery entries are only collected here; the grid is built by the response
                    // listener after this method returns.
                    galleryImages.add(imageLink.getString("image_url"));
                }
            }
        } catch (Exception e) {


        }


        try {
            // Only index 0 is shown. An empty array makes get(0) throw, and the catch hides the
            // section.
            achievementArray = jsonObject.getJSONArray("achivements");

            // only the first achievement is shown
            achievementObject = (JSONObject) achievementArray.get(0);
            achievementTextview.setText(Html.fromHtml(achievementObject.getString("achivement")));
            achievementYear.setText(achievementObject.getString("date"));
            // The image path is kept in link so the tap dialog loads the same file that the
            // thumbnail shows.
            constantsClass.onImageLoaded(ShopWebsiteActivity.this, "https://shop-portal.example/uploads/" + achievementObject.getString("image_url"), achievementImage, (ProgressBar) findViewById(R.id.acheivement_image_progress));
            final String link = achievementObject.getString("image_url");
            achievementImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        View view = LayoutInflater.from(ShopWebsiteActivity.this).inflate(R.layout.dialog_image, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_imageview);
                        Glide.with(ShopWebsiteActivity.this)
                                .load("https://shop-portal.example/uploads/" + link)
                                .into(imageView);
                        enableZoom(imageView);
                        singlePhoto.setView(view);
                        final AlertDialog dialog = singlePhoto.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.show();
                            }
                        }, 700);

                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {
            // Runs for a missing array, an empty array or any missing field in the first entry.
            // Text already set before the failure stays, but it is hidden.
            achievementLinearLayout.setVisibility(View.GONE);
        }

        try {
            // Only the first address is used. The fields are set in order, so a missing "Dist"
            // leaves address, office name, contact time, office time and phone filled, and
            // district, taluka, area and off day at their layout defaults.
            JSONArray address = jsonObject.getJSONArray("addresses");
            JSONObject addressObject = (JSONObject) address.get(0);
            reachUsAddress.setText(Html.fromHtml(addressObject.getString("biz_address")));
            // object is null only when "personal_info" was missing or not an object.
            if (object != null) {
                reachUsOfficeName.setText(Html.fromHtml(object.getString("officeName")));
            }
            reachUsContactTime.setText(Html.fromHtml(addressObject.getString("contact_time")));
            reachUsOfficeTime.setText(Html.fromHtml(addressObject.getString("office_time")));
            reachUsOfficePhone.setText(Html.fromHtml(addressObject.getString("biz_contact_no")));
            reachUsDistrict.setText(Html.fromHtml(addressObject.getString("Dist")));
            reachUsTaluka.setText(Html.fromHtml(addressObject.getString("Tal")));
            reachUsArea.setText(Html.fromHtml(addressObject.getString("biz_area")));
            // Same rule as the website link: empty or the text "null" shows "Not available".
            if (addressObject.getString("off_day").isEmpty() || addressObject.getString("off_day").equals("null")) {
                offDay.setText("Not available");
            } else {
                offDay.setText(Html.fromHtml(addressObject.getString("off_day")));
            }


        } catch (Exception e) {

        }

        try {
            // getJSONObject throws when "requirement" is missing or not an object, and the catch
            // then hides the job section.
            JSONObject requirementObj = jsonObject.getJSONObject("requirement");

            if (requirementObj != null) {
                jobTitle.setText(requirementObj.getString("job_title"));
                jobExperience.setText(requirementObj.getString("experience"));
                jobQualification.setText(requirementObj.getString("qual"));
                jobSkill.setText(requirementObj.getString("skill"));
                jobType.setText(requirementObj.getString("job_des"));
                jobLastDate.setText(requirementObj.getString("last_date"));
            } else {
                jobLinearLayout.setVisibility(View.GONE);
            }

            // A missing "key" extra reads as empty: the job section is shown without scrolling to it.
            if (!getIntent().getExtras().getString("key", "").isEmpty()) {
                // Requested only when a non-empty "key" extra exists. If the intent has no extras,
                // getExtras() throws here and the catch hides the job section even though it was
                // just filled.
                scrollToJobSection();
            }


        } catch (Exception e) {
            // The job section is hidden for any failure in this block.
            jobLinearLayout.setVisibility(View.GONE);
        }

        // Tapping the area opens a map search for its text. Uri.encode escapes it, so "Main Road"
        // becomes "Main%20Road" in the query.
        reachUsArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // startActivity throws when no app handles the intent; the catch makes the tap
                    // do nothing.
                    Intent callIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(reachUsArea.getText().toString())));
                    startActivity(callIntent);
                } catch (Exception e) {

                }
            }
        });

        // The same map search, using the full address text as the query.
        reachUsAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(reachUsAddress.getText().toString())));
                    startActivity(callIntent);
                } catch (Exception e) {

                }
            }
        });

        // ACTION_DIAL opens the dialer with the shown number filled in, without placing the call.
        // The text is passed as is, without encoding.
        reachUsOfficePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + reachUsOfficePhone.getText().toString()));
                    startActivity(callIntent);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Re-reads "key" because it can be called without the caller's check. Scrolling to the job
     * layout's bottom edge brings the whole section into view.
     */
    private void scrollToJobSection() {
        try {
            String openedFrom = getIntent().getExtras().getString("key");
            if (!openedFrom.isEmpty()) {
                scrollView.smoothScrollTo(0, jobLinearLayout.getBottom());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dialogs still waiting for their delay are dropped, so none shows on a destroyed window.
     */
    @Override
    protected void onDestroy() {
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
