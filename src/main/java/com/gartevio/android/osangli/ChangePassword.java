/*
 * Lets a logged-in user change their password. onClick checks the three fields in order and marks
 * the first one shorter than six characters. It calls resetPassword only when the new and confirm
 * fields match. resetPassword posts the old and new password as form fields, with the session as a
 * header, through the shared Volley queue behind a non-cancelable progress dialog.
 */
package com.gartevio.android.osangli;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartevio.android.osangli.network.NetworkUtil;
import com.gartevio.android.osangli.singleton.SessionHandler;
import com.gartevio.android.osangli.singleton.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {
    EditText currentPassword,newPassword,confirmNewPassword;
    ProgressDialog dialog;
    SessionHandler sessionHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password); // set layout
        currentPassword=(EditText)findViewById(R.id.current_password_edittext); // find id
        newPassword=(EditText)findViewById(R.id.new_password_edittext);
        confirmNewPassword=(EditText)findViewById(R.id.confirm_new_password_edittext);
        NetworkUtil util=new NetworkUtil(); // check network
        util.checkNetworkStatus(this);
        dialog = new ProgressDialog(this);
        sessionHandler= new SessionHandler(this);
    }

    /**
     * Checks stop at the first failing field, so with a three-character current password only that
     * field is marked and the other two are not examined. An empty field fails the same test
     * because its length is zero.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.reset_password_button){
            if (currentPassword.getText().toString().isEmpty() || currentPassword.getText().toString().length() < 6){
                currentPassword.setError("Password not valid"); //error
            } else if (newPassword.getText().toString().isEmpty() || newPassword.getText().toString().length() < 6){
                newPassword.setError("Should be minimum 6 characters"); // error
            } else if (confirmNewPassword.getText().toString().isEmpty() || confirmNewPassword.getText().toString().length() < 6){
                confirmNewPassword.setError("Should be minimum 6 characters"); // error
            } else if (!confirmNewPassword.getText().toString().isEmpty() && !newPassword.getText().toString().isEmpty()){
                // Matching uses String.equals, so it is exact and case-sensitive. The confirmed
                // value sent as the new password is therefore identical to the new field.
                if (confirmNewPassword.getText().toString().equals(newPassword.getText().toString())) {
                    resetPassword(confirmNewPassword.getText().toString(), currentPassword.getText().toString());
                } else {
                    Toast.makeText(this,"Password not Matching",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts newpass and oldpass to the change endpoint. Only a body equal to the JSON string "ok",
     * quotes included, shows "Password Changed"; a transport or HTTP error shows the generic
     * failure toast.
     */
    private void resetPassword(final String newPass, final String oldPass) {
        dialog.setCancelable(false);
        dialog.setMessage("Changing password"); // message
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/api/changepass", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                NetworkResponse res=new NetworkResponse(null);
                if (res.statusCode == 200){
                    if (response.equals("\"ok\"")) {
                        Toast.makeText(ChangePassword.this,"Password Changed",Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChangePassword.this,"Sorry, Try again",Toast.LENGTH_LONG).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(ChangePassword.this,"Something went wrong",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();
                map.put("newpass",newPass);
                map.put("oldpass",oldPass);
                return map;
            }

            // The request carries no user field of its own; the session in this "key" header is
            // the only thing tying it to the logged-in user.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("key",sessionHandler.getSession());
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
