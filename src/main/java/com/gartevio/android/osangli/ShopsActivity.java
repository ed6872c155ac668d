/*
 * Lists the shops of one category in a grid and lets the user narrow them by taluka. onCreate
 * reads the category title and id from the launching intent, and onStart fetches the provider list
 * for that id with Volley. The response callback sets up the taluka spinner, and the spinner's
 * selection decides what assignData receives. assignData turns each JSON entry into a string map
 * in allShopsDetails and binds the grid to that list. A grid tap opens ShopWebsiteActivity with
 * the provider_id found at the same list position, and the progress dialog shown before the
 * request is dismissed by whichever Volley callback runs.
 */
package com.gartevio.android.osangli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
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

import org.json.JSONObject;

public class ShopsActivity extends AppCompatActivity {

    GridView availableShopsGridview;
    /**
     * Rows backing the grid, one map per shop; the adapter and the click listener both index it by
     * position, so it is cleared and refilled together with a new adapter.
     */
    ArrayList<HashMap<String,String>> allShopsDetails;
    /**
     * Scratch map reused for every shop in assignData; each filled copy is cloned into
     * allShopsDetails and then cleared.
     */
    HashMap<String,String> shopsHashmap;
    ProgressBar bar;
    ActivityOptionsCompat options;
    ProgressDialog dialog;
    String catName,catId;
    TextView titleTextview;
    Spinner talukaSpinner;
    /**
     * Spinner entries; index 0 shows the whole response unfiltered, and every other entry is
     * compared against each shop's Tal field.
     */
    final String[] taluka={"All","Atpadi","Jath","Kadegaon","Kavathe Mahankal","Khanapur","Miraj","Palus","Shirala","Tasgaon","Walwa"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions, so it also covers
        // other threads that set no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_shops);
        talukaSpinner=(Spinner)findViewById(R.id.taluka_spinner);
        allShopsDetails=new ArrayList<>();
        availableShopsGridview=(GridView)findViewById(R.id.available_shops_gridview);
        dialog=new ProgressDialog(this);
        shopsHashmap=new HashMap<>();
        try
        {
            // Extras carry the category title, shown as HTML, and the category id under the key
            // "1"; any exception here is swallowed and leaves the fields unset.
            catName=getIntent().getExtras().getString("title");
            titleTextview=(TextView)findViewById(R.id.title_textview);
            titleTextview.setText(Html.fromHtml(catName));
            catId=getIntent().getExtras().getString("1");
        }
        catch (Exception e){}
        NetworkUtil connStatus=new NetworkUtil();
        connStatus.checkNetworkStatus(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try{
            // onStart runs on every return to the foreground, so the list is fetched again and the
            // click listener is set again each time.
            getSearchedShopsJson(catId);}
        catch (NullPointerException e){
            Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
        }
        availableShopsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try{
                    Intent i=new Intent(ShopsActivity.this,ShopWebsiteActivity.class);
                    // The position indexes straight into allShopsDetails, which lines up with the
                    // grid because the adapter was built over that same list in assignData.
                    i.putExtra("PID",allShopsDetails.get(position).get("provider_id"));
                    i.putExtra("cat",catName);
                    // The tapped cell is shared with the next screen under the transition name
                    // "name" for the scene transition.
                    Pair<View,String> p1=Pair.create(view, "name");
                    options=
                            ActivityOptionsCompat.makeSceneTransitionAnimation(ShopsActivity.this,p1);
                    startActivity(i,options.toBundle());
                }
                catch(Exception e){}
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            if(dialog!=null && !dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
        catch(Exception e){}
    }

    private void getSearchedShopsJson(String searchableId)
    {
        // The category id is appended directly, so id 12 requests .../providerlist/12.
        String link="https://shops.example/api/providerlist/";
        // Not cancelable, so the user waits until onResponse or onErrorResponse dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage("Fetching data...");
        dialog.show();

        // Volley delivers both listeners on the main thread, so they can touch views and the
        // dialog directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, link+searchableId, null,new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(final JSONObject response)
            {
                if(dialog!=null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                try
                {
                    // The spinner is only set up once data arrives, and its selection listener is
                    // the only caller of assignData, so the grid is filled only when a selection
                    // is reported.
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(ShopsActivity.this,android.R.layout.simple_list_item_1,taluka);
                    talukaSpinner.setAdapter(adapter);
                    talukaSpinner.setSelection(0);
                    talukaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            if(position==0){
                                try
                                {
                                    // Cleared before refilling because assignData appends to the
                                    // same list and would otherwise repeat every shop.
                                    if(allShopsDetails.size()>0){
                                        allShopsDetails.clear();
                                        availableShopsGridview.removeAllViewsInLayout();
                                    }
                                    assignData(response);
                                }
                                catch (Exception e){}
                            }
                            else
                                {
                                    try
                                    {
                                        allShopsDetails.clear();
                                        availableShopsGridview.removeAllViewsInLayout();
                                        String selectedTaluka=(String)parent.getSelectedItem();
                                        // Each top-level value is a shop object; matches are
                                        // copied into filteredResults under new keys "0", "1", …
                                        // so assignData gets a compact object.
                                        Iterator<String> keys=response.keys();
                                        int objKey=0;
                                        JSONObject filteredResults=new JSONObject();
                                        while(keys.hasNext())
                                        {
                                            try
                                            {
                                                String key=keys.next();
                                                JSONObject obj=response.getJSONObject(key);
                                                // keep shops whose taluka closely matches the selected one
                                                int percentage=ConstantsClass.computeLevensteinPercentage(obj.getString("Tal"),selectedTaluka);
                                                // Strictly above 70, so a score of exactly 70 is
                                                // dropped; an entry without Tal, or one that is not
                                                // an object, throws and is skipped by the inner
                                                // catch.
                                                if(percentage>70)
                                                {
                                                    filteredResults.put(String.valueOf(objKey),response.getJSONObject(key));
                                                    objKey++;
                                                }
                                            }
                                            catch(Exception e){}
                                        }
                                        // With no match the grid stays empty, because it was
                                        // already cleared above before filtering.
                                        if(filteredResults.length()>0){
                                            assignData(filteredResults);
                                        }
                                        else Toast.makeText(ShopsActivity.this, "No results found", Toast.LENGTH_SHORT).show();
                                    }
                                    catch(Exception e){}
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                catch(Exception e){}
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if(dialog!=null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(),"No data available.",Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError
            {
                // Every request carries the header map from ConstantsClass.
                return ConstantsClass.getHeaderMap();
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Appends one row per JSON entry to allShopsDetails and rebinds the grid with a new adapter
     * over that list; callers clear the list before calling it.
     */
    private void assignData(JSONObject response)
    {
        if(dialog!=null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        Log.d("response",response.toString());
        Iterator<String> iterator=response.keys();
        try
        {
            // An empty object shows a toast instead of binding, leaving the list as the caller
            // left it.
            if(response.length()>0)
            {
                while(iterator.hasNext())
                {
                    // An entry missing any of the four string fields throws and is skipped, so the
                    // grid can show fewer shops than the response holds.
                    try
                    {
                        String key=iterator.next();
                        JSONObject shopDetails = response.getJSONObject(key);
                        shopsHashmap.put("provider_id",shopDetails.getString("provider_id"));
                        shopsHashmap.put("office_name",shopDetails.getString("officeName"));
                        shopsHashmap.put("image_url",shopDetails.getString("image_url"));
                        shopsHashmap.put("office_time",shopDetails.getString("office_time"));
                        // This response gives no contact number, so the key is stored with a null
                        // value.
                        shopsHashmap.put("biz_contact_no",null);
                        // Cloned so each row is its own map; adding shopsHashmap itself would make
                        // every row the same object, which the clear below then empties.
                        allShopsDetails.add((HashMap<String, String>) shopsHashmap.clone());
                        shopsHashmap.clear();
                    }
                    catch (Exception e){}
                }
                ShopsGridviewAdapter adapter;
                adapter=new ShopsGridviewAdapter(ShopsActivity.this,allShopsDetails);
                availableShopsGridview.setAdapter(adapter);
                // The scroll listener does nothing; setting it only replaces any listener set
                // earlier.
                availableShopsGridview.setOnScrollListener(new AbsListView.OnScrollListener()
                {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState){}

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
                });
            }
            else
            {
                Toast.makeText(getApplicationContext(),"No data available.",Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){}
    }
}
