/*
 * Lists service names with bundled icons and opens the shops screen for the chosen service. The
 * services and services_photos arrays are read by the same index, and allCategoryIds maps each
 * display name to its category id. A tap plays a bounce animation, and after 300 ms ShopsActivity
 * is started with the id under the extra key "1" and the name under "title".
 */
package com.gartevio.android.osangli.all_adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevio.android.osangli.R;
import com.gartevio.android.osangli.ShopsActivity;

import java.util.HashMap;

public class HomeListRecyclerAdapter extends RecyclerView.Adapter<HomeListRecyclerAdapter.MyViewHolder> {
    Context context;
    TextView subCatName;
    ImageView subCatIcon;
    String[] services;
    int[] services_photos;
    HashMap<String, String> allCategoryIds;

    public HomeListRecyclerAdapter(Context context, String[] services, HashMap<String, String> allCategoryIds, int[] services_photos) {
        this.context = context;
        // services alone sets the item count, so services_photos needs at least as many entries.
        this.services = services;
        this.allCategoryIds = allCategoryIds;
        this.services_photos = services_photos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.categoryitems, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // subCatName and subCatIcon are adapter fields, so each bind points them at the views of
        // the holder being bound. Recycling is disabled.
        holder.setIsRecyclable(false);
        subCatName = (TextView) holder.itemView.findViewById(R.id.catText);
        subCatIcon = (ImageView) holder.itemView.findViewById(R.id.catIcon);
        try {
            // The name is set before the icon. If services_photos is shorter, the index exception
            // is swallowed and the row shows its name without an icon.
            subCatName.setText(services[position]);
            subCatIcon.setImageResource(services_photos[position]);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return services.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(final View view) {
            super(view);
            // This try covers only the view lookups and listener setup in the constructor. The
            // delayed task runs later, outside it.
            try {
                subCatName = (TextView) view.findViewById(R.id.catText);
                subCatIcon = (ImageView) view.findViewById(R.id.catIcon);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_search_arr);
                        view.startAnimation(bounceAnimation);

                        // Posting through a Handler made on the clicking thread runs the task 300
                        // ms after the bounce animation starts.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(context, ShopsActivity.class);
                                // The id is looked up by display name, so a name missing from
                                // allCategoryIds sends a null id. getPosition() is read when the
                                // task runs.
                                i.putExtra("1", allCategoryIds.get(services[getPosition()]));
                                i.putExtra("title", services[getPosition()]);
                                context.startActivity(i);

                            }
                        }, 300);
                    }
                });
            } catch (NullPointerException e) {

            }
        }
    }
}
