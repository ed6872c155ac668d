package com.gartevio.android.osangli.singleton;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Shared helpers: image loading, the public API headers, the taluka similarity and the OkHttp
 * client.
 */
public class ConstantsClass {

    /**
     * Loads the image into the view and hides the progress bar once the load is done or failed.
     */
    public void onImageLoaded(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Headers sent with every public API call.
     */
    public static Map<String, String> getHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "1234");
        return headers;
    }

    /**
     * Similarity of two strings in percent: 100 less the Levenshtein distance as a share of the
     * longer length.
     */
    public static int computeLevensteinPercentage(String first, String second) {
        int longer = Math.max(first.length(), second.length());
        if (longer == 0) {
            return 100;
        }
        int[] previous = new int[second.length() + 1];
        int[] current = new int[second.length() + 1];
        for (int j = 0; j <= second.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= first.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= second.length(); j++) {
                int substitution = previous[j - 1] + (first.charAt(i - 1) == second.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return (longer - previous[second.length()]) * 100 / longer;
    }

    /**
     * An OkHttp client with the given connect, write and read timeouts in seconds.
     */
    public static OkHttpClient getClient(int connectTimeout, int writeTimeout, int readTimeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String url = apiUrl(chain.request().url().toString());
                        return chain.proceed(chain.request().newBuilder().url(url).build());
                    }
                })
                .build();
    }

    /**
     * With the system property "osangli.api" set (such as http://127.0.0.1:8080), the scheme and
     * host of the URL are replaced by it; unset, the URL is returned as written.
     */
    public static String apiUrl(String url) {
        String api = System.getProperty("osangli.api");
        return api == null ? url : url.replaceFirst("^https?://[^/]+", api);
    }
}
