/*
 * Supplies the image cells of a grid from a list of maps whose "link" value is an image address.
 * getView builds each cell as a CheckableLayout holding a progress bar at child 0 and an ImageView
 * at child 1, and hands the link, the image and the bar to ConstantsClass.onImageLoaded.
 */
package com.gartevio.android.osangli;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gartevio.android.osangli.singleton.ConstantsClass;

import java.util.ArrayList;
import java.util.HashMap;

class UploadedImagesGridAdapter extends BaseAdapter
{
    Context context;
    ArrayList<HashMap<String, String>> galleryImages;
    ConstantsClass imageLoader=new ConstantsClass();

    public UploadedImagesGridAdapter(Context context, ArrayList<HashMap<String, String>> galleryImages)
    {
        this.context=context;
        this.galleryImages=galleryImages;
    }


    @Override
    public int getCount() {
        return galleryImages.size();
    }

    @Override
    public Object getItem(int position)
    {

        // No item objects or stable ids are offered, so callers must read galleryImages by
        // position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CheckableLayout l=null;
        ProgressBar imgBar=new ProgressBar(context);
       if(convertView==null)
        {
        ImageView i=new ImageView(context);
        i.setScaleType(ImageView.ScaleType.CENTER);
        i.setLayoutParams(new ViewGroup.LayoutParams(180, 120));
        l=new CheckableLayout(context);
        l.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        l.setGravity(Gravity.CENTER);
        l.setPadding(0, 8, 0, 8);
        // The bar is added before the image so the recycled branch below can find them at indexes
        // 0 and 1.
        l.addView(imgBar);
            imageLoader.onImageLoaded(context,galleryImages.get(position).get("link"),i,imgBar);
        l.addView(i);
           }
           else
           {
               try {
                   // A recycled cell keeps its children and only gets the new link; a cell of
                   // another type or layout throws, and the exception is swallowed.
                   l = (CheckableLayout)convertView;
                   ImageView imageView = (ImageView)l.getChildAt(1);
                   imageLoader.onImageLoaded(context,galleryImages.get(position).get("link"),imageView,(ProgressBar)l.getChildAt(0));
               }
               catch(Exception e){
               }
           }
        return l;
    }
}
