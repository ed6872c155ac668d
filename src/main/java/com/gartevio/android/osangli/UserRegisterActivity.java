/*
 * Collects a new user's details, checks them locally and posts them as a multipart form to the
 * register endpoint. onClick runs the checks in a fixed order and shows a toast for the first one
 * that fails. On success it shows a blocking dialog and runs the call with OkHttp on a new thread.
 * The worker passes the status code and body to onResponseReceived through the handler field,
 * which is this activity, and sends network errors to warningMethod; both post their UI work with
 * runOnUiThread.
 */
package com.gartevio.android.osangli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartevio.android.osangli.network.NetworkUtil;
import com.gartevio.android.osangli.singleton.ConstantsClass;
import com.gartevio.android.osangli.singleton.ResponseHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserRegisterActivity extends AppCompatActivity implements View.OnClickListener,ResponseHandler
{

    ProgressDialog dialog;

    EditText fullName,email,contact_number,address,password,confirm_password;

    Button registerButton;

    NetworkUtil networkUtil;

    /**
     * Points at this activity; the worker thread reports results through it.
     */
    ResponseHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        networkUtil=new NetworkUtil();
        networkUtil.checkNetworkStatus(this);
        handler=this;
        dialog=new ProgressDialog(this);
        initializeAllViews();
    }

    private void initializeAllViews()
    {
        fullName=(EditText)findViewById(R.id.register_full_name_editText);
        email=(EditText)findViewById(R.id.register_email_editText);
        address=(EditText)findViewById(R.id.register_address_editText);
        contact_number=(EditText)findViewById(R.id.register_contact_editText);
        password=(EditText)findViewById(R.id.register_password_editText);
        confirm_password=(EditText)findViewById(R.id.register_confirm_password_editText);
        registerButton=(Button)findViewById(R.id.registerUserButton);
    }

    @Override
    public void onClick(View v)
    {
        {
        // Empty fields are checked first, then email shape, password length, password match and
        // contact length; only the first failing check is reported.
        if(!fullName.getText().toString().isEmpty() && !email.getText().toString().isEmpty() && !address.getText().toString().isEmpty() && !contact_number.getText().
                toString().isEmpty() && !password.getText().toString().isEmpty() &&
                !confirm_password.getText().toString().isEmpty())
        {
           if((email.getText().toString().contains("@") && email.getText().toString().contains(".")))
           {
               // More than 5 characters, so 6 is the shortest accepted password.
               if(password.getText().toString().length()>5)
               {
                   if(password.getText().toString().equals(confirm_password.getText().toString()))
                   {
                       // contact numbers shorter than 10 digits are rejected
                       if(!((contact_number.getText().toString().length()<=10) && (contact_number.getText().toString().length()!=10)))
                       {
                           // Reached for contact lengths of 10 or more, so 10 and 12 characters
                           // both pass the check above.
                           try{
                               final RequestBody body=new MultipartBody.Builder()
                                       .setType(MultipartBody.FORM)
                                       .addFormDataPart("name",fullName.getText().toString())
                                       .addFormDataPart("email",email.getText().toString())
                                       .addFormDataPart("mobile",contact_number.getText().toString())
                                       .addFormDataPart("password",password.getText().toString())
                                       .addFormDataPart("Address",address.getText().toString())
                                       .build();
                               // Built on the UI thread before the dialog appears, so the worker
                               // only has to execute it.
                               final Request request=new Request.Builder()
                                       .url("https://shops.example/api/register")
                                       .post(body)
                                       .header("Accept","1234")
                                       .build();
                               dialog.setMessage("Please wait, Registering..");
                               dialog.setCancelable(false);
                               dialog.show();
                               // execute() blocks until the server answers, and Android refuses
                               // network calls on the main thread, so the call runs on its own
                               // thread.
                               new Thread(new Runnable() {
                                   @Override
                                   public void run() {
                                       try{
                                           Looper.prepare();
                                           OkHttpClient client = ConstantsClass.getClient(10,30,30);
                                           // A non-2xx status still arrives here as a normal
                                           // Response; only transport failures throw.
                                           Response response = client.newCall(request).execute();

                                               if(dialog != null && dialog.isShowing())
                                               {
                                                   dialog.dismiss();
                                               }
                                           // The body is read fully into a string before close
                                           // releases the connection.
                                           handler.onResponseReceived(response.code(),response.body().string());
                                           response.close();
                                       }
                                       catch (SocketTimeoutException e){
                                           // In this path the dismiss above was never reached, so
                                           // warningMethod dismisses the dialog.
                                           warningMethod("Connection timeout");
                                       }
                                       catch (IOException e){
                                           warningMethod("Connection error");
                                       }
                                   }
                               }).start();
                           }
                           catch(Exception e){
                           }
                       }
                       else
                       {
                           Toast.makeText(getApplicationContext(),"Contact is not proper",Toast.LENGTH_SHORT).show();
                       }
                   }
                   else
                   {
                       Toast.makeText(getApplicationContext(),"Password and Re-entered password \ndoesn't match",Toast.LENGTH_SHORT).show();
                   }
               }
               else
               {
                   Toast.makeText(getApplicationContext(),"Password must be minimum 6 characters",Toast.LENGTH_SHORT).show();
               }
           }
           else
           {
               Toast.makeText(getApplicationContext(),"Email address is not valid",Toast.LENGTH_SHORT).show();
           }
        }
            else
        {
            Toast.makeText(getApplicationContext(),"All fields are necessary",Toast.LENGTH_SHORT).show();
        }
    }
   }

    /**
     * Called from the worker thread; the dialog and the toast are touched only inside the posted
     * runnable, on the UI thread.
     */
    private void warningMethod(final String message)
    {
        Runnable r=new Runnable() {
            @Override
            public void run() {
                if(dialog!=null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        };


        runOnUiThread(r);
    }

    @Override
    public void onResponseReceived(final int code, String response) {

        Runnable r=new Runnable() {
            @Override
            public void run() {
                // Only 201 counts as success: it opens LoginActivity, clearing activities above it
                // if it is already in the task, and finishes this screen.
                if(code==201)
                {
                    Toast.makeText(UserRegisterActivity.this, "Registration Successful", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(UserRegisterActivity.this,
                            LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
                else if(code==401){
                    Toast.makeText(UserRegisterActivity.this, "Unable to register\n Try again", Toast.LENGTH_LONG).show();
                }
                else if(code==406){
                    Toast.makeText(UserRegisterActivity.this, "Details are already exist.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(UserRegisterActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        };
        runOnUiThread(r);
    }
}
