/*
 * Shows the job providers returned by the server in a grid and opens a provider's page when an
 * item is tapped. getSearchedShopsJson fetches the list and turns each object-valued key of the
 * response into a four-field map in allShopsDetails. It then binds a fresh ShopsGridviewAdapter to
 * that list. onStart and onResume both call it, and onStart also attaches the item click handler,
 * which reads the tapped entry by position from the same list. Each call creates its own progress
 * dialog.
 */
package com.gartevio.android.osangli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gartevio.android.osangli.all_adapters.ShopsGridviewAdapter;
import com.gartevio.android.osangli.network.NetworkUtil;
import com.gartevio.android.osangli.singleton.ConstantsClass;
import com.gartevio.android.osangli.singleton.ExceptionHandler;
import com.gartevio.android.osangli.singleton.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableJobsActivity extends AppCompatActivity{
    /**
     * Backing list for the grid. Grid positions index into it, so it must be the list the current
     * adapter was built from.
     */
    ArrayList<HashMap<String,String>> allShopsDetails;
    GridView availableShopsGridview;
    /**
     * Scratch map reused for every parsed provider; each filled copy is cloned into the list
     * before the map is cleared.
     */
    HashMap<String,String> shopsHashmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the process-wide default handler for uncaught exceptions, which is used by any
        // thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_jobs); // add layout
        allShopsDetails = new ArrayList<>();
        availableShopsGridview=(GridView)findViewById(R.id.available_jobs_gridview); //  find
        shopsHashmap=new HashMap<>(); //init
        NetworkUtil connStatus=new NetworkUtil(); // check network
        connStatus.checkNetworkStatus(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try
        {
            getSearchedShopsJson(); // fetch available jobs
        }catch(NullPointerException e) {
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        availableShopsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Animation bounceAnimation= AnimationUtils.loadAnimation(AvailableJobsActivity.this,R.anim.bounce_search_arr);
                view.startAnimation(bounceAnimation);
                // The tap plays a bounce, and the launch waits 300 ms so the animation is visible
                // before the next screen opens.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(AvailableJobsActivity.this,ShopWebsiteActivity.class);
                        // Reads the tapped entry by the same position the grid reported, and
                        // passes its provider id plus the key "1" as extras.
                        i.putExtra("PID",allShopsDetails.get(position).get("provider_id"));
                        i.putExtra("key","1");//jobs
                        startActivity(i);
                    }
                },300L);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            // The list and the grid are emptied before refetching. Each response refills the list
            // from empty, so the fetches of onStart and onResume do not append duplicate entries.
            allShopsDetails.clear();
            // Detaching the adapter stops the grid from drawing rows from the list that was just
            // emptied until the new response binds a fresh adapter.
            availableShopsGridview.setAdapter(null);
            getSearchedShopsJson(); // fetch available jobs
        }catch(Exception e) {

        }
    }

    /**
     * Sends a GET for the jobs list with headers from ConstantsClass, and shows a non-cancelable
     * dialog until either callback dismisses it.
     */
    private void getSearchedShopsJson() {
        String link = "https://portal.example/api/jobs";
        final ProgressDialog dialog = new ProgressDialog(this);

        dialog.setCancelable(false);
        dialog.setMessage("Fetching available jobs...");
        dialog.show();


        JsonObjectRequest shopsRequest = new JsonObjectRequest(Request.Method.GET, link, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                try {
                    // Only status "ok" fills the grid. Any other status, or a response with no
                    // status key, which makes getString throw, shows the "Jobs not available.."
                    // toast.
                    if (response.getString("status").equals("ok")){
                        allShopsDetails.clear();
                        // Every top-level key is tried as a provider object. The status key holds
                        // a string, so getJSONObject throws and the inner catch skips it. A
                        // response with status and three provider objects therefore gives three
                        // entries, and an object missing any of the four fields is skipped the
                        // same way.
                        Iterator<String> keys = response.keys();
                        while (keys.hasNext()) {
                            try {
                                String nextKeyName = keys.next();
                                JSONObject shopDetails = response.getJSONObject(nextKeyName);
                                shopsHashmap.put("provider_id", shopDetails.getString("provider_id"));
                                shopsHashmap.put("office_name", shopDetails.getString("officeName"));
                                shopsHashmap.put("image_url", shopDetails.getString("image_url"));
                                shopsHashmap.put("biz_contact_no", shopDetails.getString("biz_contact_no"));
                                // Cloning gives each entry its own map. Adding shopsHashmap itself
                                // would make every entry the same map, which the clear below
                                // empties.
                                allShopsDetails.add((HashMap<String, String>) shopsHashmap.clone());
                                shopsHashmap.clear();
                            } catch (Exception e){}
                        }
                        ShopsGridviewAdapter adapter = new ShopsGridviewAdapter(AvailableJobsActivity.this, allShopsDetails);
                        availableShopsGridview.setAdapter(adapter); // set the values
                    } else {
                        Toast.makeText(getApplicationContext(), "Jobs not available..", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Jobs not available..", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "No data available.", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return  ConstantsClass.getHeaderMap(); // header
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(shopsRequest); // queue the request
    }

}
