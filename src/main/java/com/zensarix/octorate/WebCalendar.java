/*
 * Shows the booking calendar web page for the signed-in user in a WebView inside a fragment.
 * onCreateView appends the session token to the calendar URL, updates the header views held by
 * MainActivity, vibrates briefly, and checks the network connection and storage permissions. It
 * loads the page only when a token exists. startWebView wipes web storage, cookies, cache, form
 * data and history before loading, so the page starts without state from earlier sessions. A
 * progress dialog covers the load until the first page finishes.
 */
package com.zensarix.octorate;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * The fragment's layout and view fields are set in onCreateView and reused by startWebView and
 * DisplayAlertNet.
 */
public class WebCalendar extends Fragment {

    WebView webView;
    /**
     * The URL ends in "token=" so that the session token can be appended straight onto it.
     */
    String web_url=Url_ForAll.ServerUrl + "/booking/app/calendar/index.xhtml?token=";
    String token = "";
    SessionManager sessionManager;
    Typeface tf;
    Context con;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_web_calendar, container, false);

        webView=root.findViewById(R.id.web);
        sessionManager = new SessionManager(getContext());
        token = sessionManager.getToken(getContext());
        // The typeface is loaded before anything else, since DisplayAlertNet styles its dialog
        // with it.
        tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);

        // Writes to static views held by MainActivity, so this fragment expects that activity to
        // have set them up first.
        MainActivity.calender.setText(R.string.web_calendar);

        MainActivity.image_search1.setVisibility(View.INVISIBLE);
        MainActivity.image_search2.setVisibility(View.INVISIBLE);

        // Creating Vibration vibrates at once for 100 ms; the object is not kept.
        new Vibration(getActivity());

        // Dialogs are built with the container's context, so this relies on container being
        // non-null.
        con = container.getContext();

        Utils utils = new Utils(con);
        // Without a network the alert is shown, but the load below still runs when a token exists,
        // because that check sits outside this if/else.
        if (!utils.CheckNet()) {
            DisplayAlertNet();
        } else {
            // ask for android API 23 Permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(con,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(con,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1. The permission result is not handled here, and the page
                    // loads whether or not permission is granted.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            }
            ContextCompat
                    .checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // With a null or empty token nothing is loaded, and the WebView stays blank.
        if (token != null && !token.equalsIgnoreCase("")){
            Log.e("getToken", "token available");
            startWebView(web_url + token);
        }

        return root;


    }
    private void DisplayAlertNet() {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mgs = dialog.findViewById(R.id.check_mgs);
        Button ok = dialog.findViewById(R.id.check_ok);
        ImageView img = dialog.findViewById(R.id.check_img);
        ok.setTypeface(tf);
        img.setImageResource(R.drawable.icon_pulse);
        mgs.setTypeface(tf);
        mgs.setText(R.string.connection);

        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears the page state first, so the page has to sign in from the token in the URL alone.
     * removeAllCookies runs with no callback, and flush writes the cookie store to disk.
     */
    private void startWebView(String url) {
        Log.e("stringurl", "loading calendar");
        WebSettings webSettings = webView.getSettings();
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();

        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Shown before loading starts and dismissed in onPageFinished.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run once for each page or redirect. The isShowing check
                // dismisses the dialog only the first time.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        // Load the URL
        webView.loadUrl(url);
    }
}
