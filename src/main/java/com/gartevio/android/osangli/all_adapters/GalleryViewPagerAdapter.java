/*
 * Pages through gallery images in a ViewPager, one page for each stored file name. Each page
 * inflates an image layout, loads the uploads base URL plus that name with Glide, and attaches
 * PhotoView zoom. The inflated view itself serves as the page key: isViewFromObject compares it by
 * identity, and destroyItem removes it from the pager.
 */
package com.gartevio.android.osangli.all_adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartevio.android.osangli.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryViewPagerAdapter extends PagerAdapter {
    ArrayList<String> pagerArray;
    Context context;

    public GalleryViewPagerAdapter(Context context, ArrayList<String> pagerArray) {
        this.context = context;
        this.pagerArray = pagerArray;
    }

    @Override
    public int getCount() {
        return pagerArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works only because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // If a NullPointerException occurs before the view is added, null is returned and no page
        // view appears for that position.
        View itemView = null;
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.dialog_image, container, false);

            ImageView pagerImage = (ImageView) itemView.findViewById(R.id.dialog_imageview);
            // A stored name such as "a.jpg" becomes the uploads base URL followed by "a.jpg".
            Glide.with(context).load("https://app-host.example/uploads/" + pagerArray.get(position)).into(pagerImage);
            enableZoom(pagerImage);
            container.addView(itemView);
        }catch (NullPointerException e){

        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Attaches pinch-zoom handling to the given ImageView. Any failure is swallowed, leaving the
     * image shown without zoom.
     */
    public void enableZoom(ImageView i) {
        try {
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(i);
            photoViewAttacher.update();
        }catch (Exception e){

        }
    }

}
