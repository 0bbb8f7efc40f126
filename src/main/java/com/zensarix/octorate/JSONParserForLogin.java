/*
 * Sends one blocking HTTP GET or POST with the Apache DefaultHttpClient and returns the reply body
 * as a string. makeHttpRequest1 URL-encodes name/value pairs into the query string for GET or into
 * the POST body, then delegates to makeHttpRequest. The reply is also kept in the static
 * ResponceStr1, shared by every instance, and on a failed request the method returns an empty
 * string instead of null.
 */
package com.zensarix.octorate;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParserForLogin {
    public static InputStream is1 = null;
    public static JSONObject Jobject1 = null;
    public static String Json1 = "";
    public static String ResponceStr1 = "";

    public String makeHttpRequest1(String url, int method, ArrayList<NameValuePair> ArrayListParams) {
        String params = URLEncodedUtils.format(ArrayListParams, "UTF-8");
        // Pairs join a URL that already has "?" with "&", else with "?", e.g. "a?x=1" plus k=v
        // gives "a?x=1&k=v"; non-GET calls post the encoded text.
        return method == GET ? makeHttpRequest(url + (url.contains("?") ? "&" : "?") + params, GET, null) : makeHttpRequest(url, method, params);
    }

    public static final int GET = 1;
    public static final int POST = 2;

    public String makeHttpRequest(String urlStr, int method, String urlParams) {
        // Reset first so a failed request returns "" and not the body of an earlier request.
        ResponceStr1 = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = null;
            if (method == POST) {
                HttpPost httpPost = new HttpPost(urlStr);
                // For POST, a null urlParams sends no body; for GET urlParams is not read.
                if (urlParams != null) {
                    StringEntity entity = new StringEntity(urlParams, "UTF-8");
                    httpPost.setEntity(entity);
                }
                httpResponse = client.execute(httpPost);
            } else if (method == GET) {
                HttpGet httpGet = new HttpGet(urlStr);
                httpResponse = client.execute(httpGet);
            }


            ResponceStr1 = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ResponceStr1;
    }
}
