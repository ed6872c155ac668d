package com.gartevio.android.osangli;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Gallery grid of a provider's page: one image per file name under the uploads path.
 */
public class GalleryGridviewAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> galleryImages;

    public GalleryGridviewAdapter(Context context, ArrayList<String> galleryImages) {
        this.context = context;
        this.galleryImages = galleryImages;
    }

    @Override
    public int getCount() {
        return galleryImages.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load("https://shop-portal.example/uploads/" + galleryImages.get(position)).into(imageView);
        return imageView;
    }
}
