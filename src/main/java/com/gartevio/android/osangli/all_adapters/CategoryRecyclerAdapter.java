/*
 * Shows category maps (keys "cat_name" and "icon") in a RecyclerView and appends a local "Jobs"
 * entry to a non-empty list when the adapter is built. Rows before the last load their icon with
 * Glide, and the last row uses a bundled drawable. A tap plays a bounce animation and, 300 ms
 * later, passes the row's position to the hosting Context, which must implement OnServiceSelected.
 * The catName and catIcon fields are shared by all holders, and every holder construction and
 * every bind reassigns them.
 */
package com.gartevio.android.osangli.all_adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.gartevio.android.osangli.singleton.OnServiceSelected;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.MyViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> mainCategoryAll;
    TextView catName;
    ImageView catIcon;
    public OnServiceSelected onServiceSelected;
    HashMap<String,String> jobsEntry = new HashMap<>();

    public CategoryRecyclerAdapter(Context context, ArrayList<HashMap<String, String>> mainCategoryAll) {
        this.context = context;
        this.mainCategoryAll = mainCategoryAll;
        // The cast throws ClassCastException during construction if the Context does not implement
        // OnServiceSelected.
        onServiceSelected = (OnServiceSelected) context;
        jobsEntry.put("cat_name", "Jobs");
        // The icon is stored as the resource id in string form, but binding never reads it for
        // this entry.
        jobsEntry.put("icon",String.valueOf(R.drawable.job));
    // The entry is added to the caller's own list, so building two adapters on one list adds
    // "Jobs" twice. An empty list stays empty, so no lone Jobs row appears.
    if (!mainCategoryAll.isEmpty()){
        mainCategoryAll.add(jobsEntry);}
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.categoryitems, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Holders are never reused. catName and catIcon are adapter fields, so each bind points
        // them at the views of the holder being bound.
        holder.setIsRecyclable(false);
        catName = (TextView) holder.itemView.findViewById(R.id.catText);
        catIcon = (ImageView) holder.itemView.findViewById(R.id.catIcon);
        try {


        // With 4 server categories plus Jobs (size 5), positions 0 to 3 load through Glide and
        // position 4 takes the else branch.
        if(position < mainCategoryAll.size() - 1) {
            catName.setText(mainCategoryAll.get(position).get("cat_name"));
            catIcon.setBackgroundColor(Color.WHITE);
            // Glide receives the "icon" string exactly as stored. Any exception during binding is
            // swallowed, which can leave the row blank.
            Glide.with(context).load(mainCategoryAll.get(position).get("icon")).into(catIcon);

        }else {
            // The last entry is the locally added "Jobs" item
            catName.setText(mainCategoryAll.get(position).get("cat_name"));
            catIcon.setBackgroundColor(Color.WHITE);
            catIcon.setImageResource(R.drawable.job);

        }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return mainCategoryAll.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(final View view) {
            super(view);
            // These assignments are overwritten by the next bind, which looks the views up again.
            catName = (TextView) view.findViewById(R.id.catText);
            catIcon = (ImageView) view.findViewById(R.id.catIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Animation bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_search_arr);
                    view.startAnimation(bounceAnimation);
                    // The Handler is created on the thread running the click, so the callback is
                    // posted back to that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // getPosition() is read when the delayed task runs, not when the
                                // row was tapped. Failures inside the callback are swallowed.
                                onServiceSelected.selectedService(getPosition());
                            }catch (Exception e){

                            }
                        }
                    }, 300);

                }
            });

        }
    }
}
