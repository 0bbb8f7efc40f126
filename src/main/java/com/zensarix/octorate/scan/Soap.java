/*
 * Sends HTTP requests to the base URL from Utils joined with a path suffix, attaching one header
 * whose name comes from a string resource, and returns the raw response body as a string. Both
 * public calls block while the request runs, so they need a background thread such as
 * RequestTask's. When Utils reports no network, no request is made and a locally built JSON error
 * string is returned instead.
 */
package com.zensarix.octorate.scan;

import android.content.Context;

import com.zensarix.octorate.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Soap {

    /**
     * Plain concatenation, so the suffix must bring its own leading separator if the base URL
     * lacks a trailing one; any exception from Utils yields null.
     */
    private static String getAbsoluteURL(Context context, String postFixUrl) {
        try {
            return Utils.getBaseUrl(context) + postFixUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces a two-field JSON object keyed by resource strings, holding the error status code
     * and the network error message.
     */
    private static String getConnectionErrorResponse(Context context) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(context.getString(R.string.key_status_code), context.getString(R.string.status_code_error));
        object.put(context.getString(R.string.key_message), context.getString(R.string.err_network));
        return object.toString();
    }

    public static String getSoapResponse(Context context, String postFixUrl, String header) throws IOException, JSONException {
        if (Utils.isNetworkAvailable(context)) {
            OkHttpClient okHttpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .addHeader(context.getString(R.string.header_key), header)
                    .url(getAbsoluteURL(context, postFixUrl))
                    .build();

            // execute() runs synchronously; the status code is not checked, so error pages come
            // back as ordinary response text.
            Response response = okHttpClient.newCall(request).execute();
            // string() reads the whole body into memory and closes it.
            String stringResponse = response.body().string();
            Utils.Log_e("Response : ", stringResponse);

            return stringResponse;
        } else {
            return getConnectionErrorResponse(context);
        }
    }

    /**
     * Same flow as getSoapResponse, except the request carries the given body as a POST.
     */
    public static String getSoapResponsePost(Context context, String postFixUrl, String header, RequestBody body) throws IOException, JSONException {
        if (Utils.isNetworkAvailable(context)) {
            OkHttpClient okHttpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .addHeader(context.getString(R.string.header_key), header)
                    .url(getAbsoluteURL(context, postFixUrl))
                    .post(body)
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            String stringResponse = response.body().string();
            Utils.Log_e("Response : ", stringResponse);

            return stringResponse;
        } else {
            return getConnectionErrorResponse(context);
        }
    }
}
