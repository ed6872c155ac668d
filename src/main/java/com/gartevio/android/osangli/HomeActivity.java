package com.gartevio.android.osangli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gartevio.android.osangli.all_adapters.CategoryRecyclerAdapter;
import com.gartevio.android.osangli.all_adapters.HomeListRecyclerAdapter;
import com.gartevio.android.osangli.network.NetworkUtil;
import com.gartevio.android.osangli.singleton.ConstantsClass;
import com.gartevio.android.osangli.singleton.OnServiceSelected;
import com.gartevio.android.osangli.singleton.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: category tiles from the server with the "Jobs" tile last, and the fixed services.
 */
public class HomeActivity extends AppCompatActivity implements OnServiceSelected {
    RecyclerView categoryRecyclerView, servicesRecyclerView;
    ArrayList<HashMap<String, String>> mainCategoryAll;
    HashMap<String, String> allCategoryIds;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.category_recyclerview);
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        servicesRecyclerView = (RecyclerView) findViewById(R.id.services_recyclerview);
        servicesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mainCategoryAll = new ArrayList<>();
        allCategoryIds = new HashMap<>();
        // The ids are filled in when the categories arrive, looked up by the service's name.
        servicesRecyclerView.setAdapter(new HomeListRecyclerAdapter(this, getResources().getStringArray(R.array.services),
                allCategoryIds, new int[]{R.drawable.electrician, R.drawable.plumber}));
        dialog = new ProgressDialog(this);
        NetworkUtil connStatus = new NetworkUtil();
        connStatus.checkNetworkStatus(this);
        getCategories();
    }

    private void getCategories() {
        dialog.setCancelable(false);
        dialog.setMessage("Fetching categories...");
        dialog.show();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://portal.example/api/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONArray categories = response.getJSONArray("categories");
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.getJSONObject(i);
                        HashMap<String, String> categoryMap = new HashMap<>();
                        categoryMap.put("cat_id", category.getString("cat_id"));
                        categoryMap.put("cat_name", category.getString("cat_name"));
                        categoryMap.put("icon", category.getString("icon"));
                        mainCategoryAll.add(categoryMap);
                        allCategoryIds.put(category.getString("cat_name"), category.getString("cat_id"));
                    }
                    categoryRecyclerView.setAdapter(new CategoryRecyclerAdapter(HomeActivity.this, mainCategoryAll));
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "No data available.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "No data available.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return ConstantsClass.getHeaderMap();
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * The last tile is the "Jobs" tile that CategoryRecyclerAdapter appends; any other opens the
     * providers of that category.
     */
    @Override
    public void selectedService(int position) {
        if (position == mainCategoryAll.size() - 1) {
            startActivity(new Intent(this, AvailableJobsActivity.class));
        } else {
            Intent i = new Intent(this, ShopsActivity.class);
            i.putExtra("1", mainCategoryAll.get(position).get("cat_id"));
            i.putExtra("title", mainCategoryAll.get(position).get("cat_name"));
            startActivity(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_job_requirement) {
            startActivity(new Intent(this, AddJobRequirementActivity.class));
            return true;
        } else if (item.getItemId() == R.id.menu_change_password) {
            startActivity(new Intent(this, ChangePassword.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
