/*
 * Shows a single screen whose WebView, taken from activity_termandcondition, loads the utility
 * privacy page under Url_ForAll.ServerUrl with a client_id query parameter.
 */
package com.zensarix.octorate;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class termandconditionActivity extends AppCompatActivity {
WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termandcondition);
        webView=findViewById(R.id.webview1);
        webView.loadUrl(Url_ForAll.ServerUrl + "/utility/privacy.php?client_id=YOUR_CLIENT_ID");


    }

}
