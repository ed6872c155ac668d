package com.gartevio.android.osangli;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gartevio.android.osangli.network.NetworkUtil;
import com.gartevio.android.osangli.singleton.ConstantsClass;
import com.gartevio.android.osangli.singleton.SessionHandler;
import com.gartevio.android.osangli.singleton.VolleySingleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the signed-in user's gallery images and uploads more, picked several at a time.
 */
public class MultipleGalleryImagesSelector extends AppCompatActivity implements View.OnClickListener {
    static final int PICK_IMAGES = 1;
    GridView uploadedImagesGridview;
    ArrayList<HashMap<String, String>> galleryImages;
    ProgressDialog dialog;
    SessionHandler sessionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_selector);
        uploadedImagesGridview = (GridView) findViewById(R.id.uploaded_images_gridview);
        galleryImages = new ArrayList<>();
        dialog = new ProgressDialog(this);
        sessionHandler = new SessionHandler(this);
        NetworkUtil util = new NetworkUtil();
        util.checkNetworkStatus(this);
        getUploadedImages();
    }

    private void getUploadedImages() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://portal.example/api/myweb/" + sessionHandler.getSession(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                galleryImages.clear();
                try {
                    JSONArray images = response.getJSONArray("images");
                    for (int i = 0; i < images.length(); i++) {
                        if (images.getJSONObject(i).getString("type").equals("Gallary")) {
                            HashMap<String, String> image = new HashMap<>();
                            image.put("link", "https://shop-portal.example/uploads/" + images.getJSONObject(i).getString("image_url"));
                            galleryImages.add(image);
                        }
                    }
                } catch (Exception e) {
                }
                uploadedImagesGridview.setAdapter(new UploadedImagesGridAdapter(MultipleGalleryImagesSelector.this, galleryImages));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_images_button) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, PICK_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Several images come as clip data, a single one as the intent's data.
        ArrayList<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Uri uri : uris) {
                InputStream in = getContentResolver().openInputStream(uri);
                body.addFormDataPart("images", uri.getLastPathSegment(),
                        RequestBody.create(MediaType.parse("image/*"), Okio.buffer(Okio.source(in)).readByteArray()));
                in.close();
            }
            uploadImages(body.build());
        } catch (Exception e) {
            Toast.makeText(this, "Unable to read the images", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadImages(RequestBody body) {
        dialog.setMessage("Uploading images..");
        dialog.setCancelable(false);
        dialog.show();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("https://portal.example/api/upload")
                .post(body)
                .header("key", sessionHandler.getSession())
                .build();
        ConstantsClass.getClient(10, 60, 30).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResult(false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                showResult(response.isSuccessful());
                response.close();
            }
        });
    }

    private void showResult(final boolean uploaded) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (uploaded) {
                    Toast.makeText(MultipleGalleryImagesSelector.this, "Images uploaded", Toast.LENGTH_SHORT).show();
                    getUploadedImages();
                } else {
                    Toast.makeText(MultipleGalleryImagesSelector.this, "Unable to upload images", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
