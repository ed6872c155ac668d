/*
 * Lets a logged-in user create, load, update or delete a single job requirement on the server.
 * onCreate sends users without a session to the login screen and wires the form. When the stored
 * job status is "ok", it also loads the saved requirement into the fields. The submit button's
 * text doubles as the mode: "Update" routes onClick to the update endpoint, and any other text
 * routes it to the add endpoint. Successful submit and delete keep three things in step: the
 * stored job status, the submit label and the delete button's visibility. All requests go through
 * the shared Volley queue behind the one ProgressDialog field.
 */
package com.gartevio.android.osangli;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.gartevio.android.osangli.singleton.ConstantsClass;
import com.gartevio.android.osangli.singleton.SessionHandler;
import com.gartevio.android.osangli.singleton.VolleySingleton;
import com.congfandi.simpledatepicker.Picker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click listener and date-set listener, so onClick dispatches on view id and
 * onDateSet fills the last-date field.
 */
public class AddJobRequirementActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    Button submitJobRequirementButton, skipButton, deleteJobButton;
    EditText jobTitleEdittext;
    EditText jobQualificationEdittext, expEditText;
    EditText jobDescriptionEdittext;
    EditText jobSkilledittext;
    EditText jobLastDate;
    /**
     * Form values for the add or update request. submitJobRequirement fills it and that request's
     * getParams returns it as is, so its six keys must match the ones setJobData reads back.
     */
    HashMap<String, String> jobDetailsHashmap;
    /**
     * One progress dialog shared by the load, submit and delete calls; each callback dismisses it
     * only if it is showing.
     */
    ProgressDialog dialog;
    SessionHandler sessionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_requirement); // add layout
        sessionHandler = new SessionHandler(this);
        // Keeps the soft keyboard hidden when the screen opens, so it does not cover the form
        // before the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // An empty session means no logged-in user, so the login screen is started in place of
            // this one; any exception from the session lookup is swallowed and the form opens
            // anyway.
            if (sessionHandler.getSession().isEmpty()){
                startActivity(new Intent(this,LoginActivity.class)); // launch login activity
                finish();
            }
        } catch (Exception e){}
        try {
            dialog=new ProgressDialog(this); // init
            jobTitleEdittext= (EditText)findViewById(R.id.job_title_editText);
            jobQualificationEdittext = (EditText)findViewById(R.id.job_qualification_editText);
            jobDescriptionEdittext = (EditText)findViewById(R.id.job_description_editText);
            jobSkilledittext = (EditText)findViewById(R.id.job_skills_editText);
            jobLastDate = (EditText)findViewById(R.id.job_last_date_editText);
            jobDetailsHashmap = new HashMap<>();
            expEditText=(EditText)findViewById(R.id.job_experience_editText);
            submitJobRequirementButton = (Button)findViewById(R.id.submit_job_requirement); // button
            skipButton = (Button)findViewById(R.id.skip_job_requirement_button); //buttons
            deleteJobButton= (Button)findViewById(R.id.delete_job_requirement);
            // Hidden until a requirement is known to exist on the server, that is after a
            // successful load or a successful submit.
            deleteJobButton.setVisibility(View.GONE); // default
            // The date field opens the picker when it gains focus rather than on click. Clearing
            // focus after a pick or on back is what lets the next tap gain focus and open it
            // again.
            jobLastDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Picker datePicker = new Picker();
                        datePicker.show(getSupportFragmentManager(), null);
                    }
                }
            });
            // A stored job status of "ok" means a requirement was submitted earlier. The saved one
            // is then fetched and the button is put into update mode at once, before the
            // asynchronous response arrives.
            if (sessionHandler.getSession() != null && sessionHandler.getJobStatus().equals("ok")){
                getPreviousJobRequirement(sessionHandler.getSession()); // get previous job requirement of the user from server
                submitJobRequirementButton.setText("Update"); // text
            }
        } catch (Exception e){}
    }
    /**
     * Fetches the user's saved requirement with a GET whose URL ends in the session value. With
     * status "ok" it fills the form, switches to update mode and shows the delete button; with any
     * other status it only shows a toast. A missing requirement key makes getJSONObject throw a
     * JSONException, and the empty catch then drops the response without a toast.
     */
    private  void getPreviousJobRequirement(String session){
        try {
            if (dialog!=null && !dialog.isShowing()) {
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }
            JsonObjectRequest jobRequest = new JsonObjectRequest(Request.Method.GET, "https://portal.example/api/myweb/" + session, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (dialog!=null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    try {
                        if (response.getString("status").equals("ok") && response.getJSONObject("requirement")!=null){
                            setJobData(response); // set the values to the edittexts
                            submitJobRequirementButton.setText("Update"); // text
                            deleteJobButton.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(AddJobRequirementActivity.this,"Requirement not available",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog!=null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    Toast.makeText(AddJobRequirementActivity.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Uses the shared header map from ConstantsClass, unlike the submit and delete
                    // requests, which send the session as a "key" header.
                    return  ConstantsClass.getHeaderMap();
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> requirementParams = new HashMap<>();
                    requirementParams.put("key",sessionHandler.getSession());
                    return super.getParams();
                }
            };
            VolleySingleton.getInstance(this).addToRequestQueue(jobRequest);
        } catch (Exception e){}

    }
    /**
     * Copies the requirement's six fields into the form, passing each through Html.fromHtml so
     * markup or entities in the stored text are rendered rather than shown raw. A missing key
     * throws and stops the copy at that field. If "skill" is absent, title, qualification,
     * description and experience are filled, while skill and last date keep their previous text.
     */
    private void setJobData(JSONObject response){
        try {
            JSONObject jobObject = response.getJSONObject("requirement");
            if (jobObject != null){
                jobTitleEdittext.setText(Html.fromHtml(jobObject.getString("job_title")));
                jobQualificationEdittext.setText(Html.fromHtml(jobObject.getString("qual")));
                jobDescriptionEdittext.setText(Html.fromHtml(jobObject.getString("job_des")));
                expEditText.setText(Html.fromHtml(jobObject.getString("experience")));
                jobSkilledittext.setText(Html.fromHtml(jobObject.getString("skill")));
                jobLastDate.setText(Html.fromHtml(jobObject.getString("last_date")));
            }
        } catch (Exception e){}

    }
    /**
     * Dispatches by view id. The submit branch reads the button label as the mode, so changing the
     * "Update" text here or where it is set changes which endpoint is called.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_job_requirement){
            try {
                if (!submitJobRequirementButton.getText().toString().isEmpty() && submitJobRequirementButton.getText().toString().equals("Update")){
                    submitJobRequirement("https://portal.example/api/jobupdate"); // server call
                } else {
                    submitJobRequirement("https://portal.example/api/addjob"); // server call
                }
            } catch (Exception e){}

        } else if (v.getId() == R.id.skip_job_requirement_button){ // skip
            // The image selection screen is started without finishing this one, so back returns to
            // the form.
            startActivity(new Intent(this,MultipleGalleryImagesSelector.class));
        } else if (v.getId() == R.id.job_last_date_editText) {
            // A click on the date field opens the same picker that gaining focus does.
            Picker cal = new Picker();
            cal.show(getSupportFragmentManager(),null);
        } else if (v.getId() == R.id.delete_job_requirement){
            deleteJobMethod();
        }

    }

    /**
     * Posts a delete with the session as the "key" header and no form parameters. Only a body
     * equal to the JSON string "ok", quotes included, counts as success. The stored job status is
     * then emptied, so the next launch skips the load, and the form returns to add mode with the
     * label "Submit".
     */
    private void deleteJobMethod() {
        if (dialog!=null && !dialog.isShowing())
        {
            dialog.setMessage("Deleting job");
            dialog.setCancelable(false);
            dialog.show();
        }
        StringRequest deleteJobRequest = new StringRequest(Request.Method.POST, "https://portal.example/api/deletejob", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                NetworkResponse res=new NetworkResponse(null);
                if (res.statusCode == 200) {
                    if (response.equals("\"ok\"")){
                        Toast.makeText(AddJobRequirementActivity.this,"Job deleted successfully",Toast.LENGTH_SHORT).show();
                        sessionHandler.putJobStatus("");
                        deleteJobButton.setVisibility(View.GONE); // hide the delete button
                        submitJobRequirementButton.setText("Submit");// set the text  submit
                        clearTexts(); // clear all the textfields
                    } else {
                        Toast.makeText(AddJobRequirementActivity.this,"Unsuccessful",Toast.LENGTH_LONG).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(AddJobRequirementActivity.this,"Connection or Network error",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> head=new HashMap<>();
                head.put("key",sessionHandler.getSession());
                return head;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(deleteJobRequest);
    }

    /**
     * Empties all six fields so the form looks as it does for a fresh add.
     */
    private void clearTexts() {
        jobQualificationEdittext.setText("");
        jobDescriptionEdittext.setText("");
        expEditText.setText("");
        jobTitleEdittext.setText("");
        jobLastDate.setText("");
        jobSkilledittext.setText("");
    }

    /**
     * Validates the form, copies it into jobDetailsHashmap and posts it to link, which onClick
     * sets to the add or the update endpoint. Title, qualification, description, last date and
     * experience must all be non-empty, and skill is optional. If any required field is empty,
     * only the "All fields are necessary" toast appears and nothing is sent.
     */
    private void submitJobRequirement(final String link) {
        if (!jobTitleEdittext.getText().toString().isEmpty() && !jobQualificationEdittext.getText().toString().isEmpty() && !jobDescriptionEdittext.getText().toString().isEmpty() && !jobLastDate.getText().toString().isEmpty() && !expEditText.getText().toString().isEmpty()){
            try {
                jobDetailsHashmap.put("job_title",jobTitleEdittext.getText().toString()); // add
                jobDetailsHashmap.put("qual",jobQualificationEdittext.getText().toString());
                jobDetailsHashmap.put("job_des",jobDescriptionEdittext.getText().toString());
                // An empty skill is still sent as an empty string, so every request carries all
                // six keys, the same set setJobData reads back.
                if (!jobSkilledittext.getText().toString().isEmpty()) {
                    jobDetailsHashmap.put("skill", jobSkilledittext.getText().toString());
                } else {
                    jobDetailsHashmap.put("skill", "");
                }
                jobDetailsHashmap.put("last_date",jobLastDate.getText().toString());
                jobDetailsHashmap.put("experience",expEditText.getText().toString());
            } catch (Exception e){}
            // The map can only be empty here if the first put threw; otherwise the request is
            // built and queued.
            if (!jobDetailsHashmap.isEmpty()) {
                dialog.setMessage("Submitting requirement"); // message
                dialog.setCancelable(false);
                dialog.show();
                StringRequest addJobRequest = new StringRequest(Request.Method.POST,link, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (dialog!=null && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        try {
                            NetworkResponse res = new NetworkResponse(null);
                            if (res.statusCode == 200){
                                // On success the status "ok" is stored and the requirement is
                                // fetched back from the server. That fetch fills the fields from
                                // the saved copy and sets the label to "Update", so the next
                                // submit goes to the update endpoint.
                                if (response.equals("\"ok\"")){
                                    sessionHandler.putJobStatus("ok"); // save the job status
                                    Toast.makeText(AddJobRequirementActivity.this, "Job requirement successful", Toast.LENGTH_SHORT).show();
                                    getPreviousJobRequirement(sessionHandler.getSession()); // reload the saved requirement from the server
                                    if (deleteJobButton.getVisibility() == View.GONE){
                                        deleteJobButton.setVisibility(View.VISIBLE);
                                    }
                                    // Relabels skip once something is saved; the button still
                                    // opens the image selector.
                                    skipButton.setText("Next"); // after successful submit
                                } else {
                                    Toast.makeText(AddJobRequirementActivity.this,"Unable to submit job requirement",Toast.LENGTH_SHORT).show();
                                }
                            } else if (res.statusCode == 406){ // if it sends 406 error code
                                Toast.makeText(AddJobRequirementActivity.this,"Internal server error",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e){}


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog!=null && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        Toast.makeText(AddJobRequirementActivity.this,"Unable to submit job requirement",Toast.LENGTH_SHORT).show();
                    }
                }){
                    // Volley calls this when it builds the body and gets the field itself, so the
                    // body holds whatever the map contains at that moment.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return jobDetailsHashmap;
                    }

                    // The session travels as a "key" header rather than as a form field.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String ,String> headerMap = new HashMap<>();
                        headerMap.put("key",sessionHandler.getSession());
                        return headerMap;
                    }
                };
                VolleySingleton.getInstance(this).addToRequestQueue(addJobRequest);
            }
        } else{
            Toast.makeText(getApplicationContext(),"All fields are necessary",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Accepts a picked date only if it lies after today, and writes it as year-month-day with one
     * added to the zero-based month and no zero padding. With today on day 10 of month index 4,
     * picking day 12 of index 4 in this year passes the second branch and writes "<year>-5-12".
     * Picking day 10 itself falls to the invalid branch and empties the field. A past year leaves
     * the field unchanged and only clears focus.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        try {
            if (year >= currentYear){
                if (month > currentMonth){
                    jobLastDate.setText(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth));
                    jobLastDate.clearFocus();
                } else if (month == currentMonth && currentDay < dayOfMonth){
                    jobLastDate.setText(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth));
                    jobLastDate.clearFocus();
                } else if (year > currentYear){
                    jobLastDate.setText(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth));
                    jobLastDate.clearFocus();
                }else{
                    Toast.makeText(this,"Invalid date",Toast.LENGTH_SHORT).show();
                    jobLastDate.setText("");
                    jobLastDate.clearFocus();
                }
            } else {
                if (jobLastDate.hasFocus()) {
                    jobLastDate.clearFocus();
                }
            }
        } catch (Exception e){
            if (jobLastDate.hasFocus()) {
                jobLastDate.clearFocus();
            }
        }

    }
    /**
     * With the date field focused, back only clears that focus so the next tap reopens the picker;
     * otherwise it leaves the screen as usual.
     */
    @Override
    public void onBackPressed(){
        if (jobLastDate.hasFocus()){
            jobLastDate.clearFocus();
        } else {
            super.onBackPressed();
        }
    }
}
