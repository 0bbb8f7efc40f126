/*
 * Runs one HTTP call to the server on a background thread and delivers the response text as the
 * task result. It sends the stored body as a POST when one was supplied and otherwise makes a
 * bodyless request.
 */
package com.zensarix.octorate.scan;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.RequestBody;

import org.json.JSONException;

public class RequestTask extends AsyncTask<Void, String, String> {

    private Context context;
    private RequestBody requestBody;
    private String header;
    private String postFixUrl;

    public RequestTask(Context context, String header, RequestBody requestBody, String postFixUrl) {
        this.context = context;
        this.requestBody = requestBody;
        this.header = header;
        this.postFixUrl = postFixUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String response = null;

        try {
            // A null body picks the plain request path; any non-null body, even an empty one, is
            // posted.
            if(requestBody == null){
                response = Soap.getSoapResponse(context, postFixUrl, header);
            }else{
                response = Soap.getSoapResponsePost(context, postFixUrl, header, requestBody);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

}
