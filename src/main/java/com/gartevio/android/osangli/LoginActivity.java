package com.gartevio.android.osangli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartevio.android.osangli.network.NetworkUtil;
import com.gartevio.android.osangli.singleton.ConstantsClass;
import com.gartevio.android.osangli.singleton.SessionHandler;
import com.gartevio.android.osangli.singleton.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in and stores the session key, then opens the job requirement screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText email, password;
    ProgressDialog dialog;
    SessionHandler sessionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = (EditText) findViewById(R.id.login_email_editText);
        password = (EditText) findViewById(R.id.login_password_editText);
        dialog = new ProgressDialog(this);
        sessionHandler = new SessionHandler(this);
        NetworkUtil util = new NetworkUtil();
        util.checkNetworkStatus(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            if (email.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "All fields are necessary", Toast.LENGTH_SHORT).show();
            } else {
                login(email.getText().toString(), password.getText().toString());
            }
        } else if (v.getId() == R.id.login_register_button) {
            startActivity(new Intent(this, UserRegisterActivity.class));
        }
    }

    private void login(final String userEmail, final String userPassword) {
        dialog.setCancelable(false);
        dialog.setMessage("Signing in..");
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/api/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    sessionHandler.putSession(new JSONObject(response).getString("key"));
                    Toast.makeText(LoginActivity.this, "Login successful", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LoginActivity.this, AddJobRequirementActivity.class));
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, "Invalid email or password", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("email", userEmail);
                map.put("password", userPassword);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return ConstantsClass.getHeaderMap();
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
