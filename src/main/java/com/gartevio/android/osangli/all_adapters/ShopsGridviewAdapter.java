/*
 * Fills a grid of shops, one map for each shop, reusing convertView when the grid supplies one.
 * Each cell loads a round photo with a progress bar through ConstantsClass, the same banner image
 * for every shop, the HTML-rendered name and contact number, and an "Open"/"Closed" label. The
 * label comes from parsing "office_time" and comparing it with the current time in GMT+05:30 from
 * getCurrentTime. The time fields are shared across calls and are reassigned for each cell that
 * reaches the parsing step.
 */
package com.gartevio.android.osangli.all_adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartevio.android.osangli.R;
import com.gartevio.android.osangli.singleton.ConstantsClass;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class ShopsGridviewAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> allShopsDetails;
    Context context;
    ConstantsClass constantsClass;
    TextView shopNameText, contact_number;
    /**
     * openingTime and closingTime persist between getView calls, so a cell whose parsing stops
     * early can still see values from an earlier shop.
     */
    Date currentTime, openingTime = null, closingTime = null;

    public ShopsGridviewAdapter(Context context, ArrayList<HashMap<String, String>> allShopsDetails) {
        this.context = context;
        this.allShopsDetails = allShopsDetails;
        constantsClass = new ConstantsClass();
    }

    @Override
    public int getCount() {
        return allShopsDetails.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the shop map. getItemId gives 0 for every
        // row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view keeps the text from its earlier shop, so every field below must be
        // overwritten or cleared.
        if (convertView == null) {
            // Inflating with a null parent ignores the root's layout params from the XML.
            convertView = inflater.inflate(R.layout.available_shops_grid_items, null);
        }

        ImageView circleImage = (ImageView) convertView.findViewById(R.id.profile_image);
        ImageView mainImage = (ImageView) convertView.findViewById(R.id.main_image);
        TextView statusTextview = (TextView) convertView.findViewById(R.id.shop_status_text);
        try {
            shopNameText = (TextView) convertView.findViewById(R.id.shop_name);
            contact_number = (TextView) convertView.findViewById(R.id.contact_number);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.shops_circle_image_progress);

            // The round image URL is the uploads base plus the shop's "image_url". ConstantsClass
            // handles the progress bar.
            constantsClass.onImageLoaded(context, "https://app-host.example/uploads/" + allShopsDetails.get(position).get("image_url"), circleImage, progressBar);

            Glide.with(context).load("https://app-host.example/assets/subcategory/cctv.jpg").into(mainImage);
            shopNameText.setText(Html.fromHtml(allShopsDetails.get(position).get("office_name")));
            // Status is computed only when office_time contains ":" and a "-" and parses. Otherwise
            // the status text is cleared.
            if (allShopsDetails.get(position).get("office_time") != null && allShopsDetails.get(position).get("office_time").contains(":")) {
                // Clearing first means a parse failure below leaves an empty label rather than a
                // stale Open/Closed from a reused view.
                statusTextview.setText("");
                try {
                    // Office time is expected as "hh:mm a - hh:mm a"
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    if (allShopsDetails.get(position).get("office_time").contains("-")) {
                        // "09:00 AM - 12:00 AM" splits into "09:00 AM " and " 12:00 AM". The
                        // leading space is why the midnight check compares against " 12:00 AM".
                        String[] time = allShopsDetails.get(position).get("office_time").split("-");
                                openingTime = sdf.parse(time[0]);
                                if (time[1].equals(" 12:00 AM")) {
                                    // Midnight closing becomes 11:59 PM. All three times parse
                                    // onto the same base day, so 12:00 AM would fall before any
                                    // opening time.
                                    closingTime = sdf.parse("11:59 PM");
                                } else if (!sdf.parse(time[1]).toString().equals("12:00 AM")) {
                                    closingTime = sdf.parse(time[1]);
                                }
                        // If getCurrentTime returned null, this parse throws and the catch leaves
                        // the label empty.
                        currentTime = sdf.parse(getCurrentTime());

                            // The comparisons are strict. With "09:00 AM - 12:00 AM" and a current
                            // time of 10:30 PM the label is Open, but exactly 09:00 AM shows
                            // Closed.
                            if (currentTime.before(closingTime) && currentTime.after(openingTime)) {
                                statusTextview.setText("Open");
                            } else {
                                statusTextview.setText("Closed");
                            }

                    }
                } catch (Exception e) {

                }
            }else {
                statusTextview.setText("");
            }


                // A null contact hides the field, so a reused view does not show another shop's
                // number.
                if (allShopsDetails.get(position).get("biz_contact_no") != null) {
                    contact_number.setText(Html.fromHtml(allShopsDetails.get(position).get("biz_contact_no")));
                    contact_number.setVisibility(View.VISIBLE);
                } else {
                    contact_number.setVisibility(View.GONE);
                }
                // The banner animation restarts every time the cell is bound.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.move);
                mainImage.startAnimation(animation);
        } catch (NullPointerException e) {
            // A NullPointerException anywhere above hides the status label.
            statusTextview.setVisibility(View.GONE);
        } catch (Exception e) {

        }

        return convertView;
    }

    /**
     * Formats the current time in the fixed GMT+05:30 zone. For example, 22:30 there gives "10:30
     * PM". Returns null if formatting throws.
     */
    public String getCurrentTime() {
        final TimeZone tz = TimeZone.getTimeZone("GMT+05:30");
        Calendar cal = Calendar.getInstance(tz);
        Date currentLocalTime = cal.getTime();
        String formattedTime = null;
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
            timeFormat.setTimeZone(tz);
            formattedTime = timeFormat.format(currentLocalTime);
        }catch (Exception e){

        }
        return formattedTime;
    }
}
