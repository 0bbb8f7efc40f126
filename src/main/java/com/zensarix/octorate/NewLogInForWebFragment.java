/*
 * Runs the web login screen. It reads an email and password, stores the trimmed email and the
 * Base64 password in static Url_ForAll fields, and, when both are filled and the network check
 * passes, starts HttpGetAsyncTask. The task posts them as JSON, with the FCM id kept under "FCM"
 * in "ID Save" preferences and the device type. It writes its outcome into this fragment's fields
 * success, ToastMgs and token, and onPostExecute reads them back on the main thread. A status of
 * "1" saves the token in the session and swaps WebCalendar into the newloginpage container;
 * anything else shows ToastMgs in a dialog and clears both inputs.
 */
package com.zensarix.octorate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensarix.octorate.chat.StaticDataController;
import com.zensarix.octorate.model.NewModel;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLogInForWebFragment extends Fragment {
    /**
     * Context of the parent view, set in onCreateView; the background task uses it later to read
     * the FCM id from preferences.
     */
    Context con;

    Typeface tf;
    Locale locale;
    /**
     * success and ToastMgs are written in doInBackground and read in onPostExecute: success holds
     * the server "status" ("1" means logged in, "" means no usable reply), and ToastMgs holds the
     * server "message" shown on failure.
     */
    String jsonObjectStr = "", success = "", ToastMgs = "", get_Email, get_password, deviceId = "", codicepren = "";
    /**
     * token is filled from data.codice.token only on a successful reply and is passed to
     * SessionManager.SetToken.
     */
    String refer, numero, Status, Total, token = "";
    JSONObject jsonObject = null;
    FirebaseCrashlytics crashlytics;

    EditText Email_id, Password;
    TextView Forget_Password;

    Button Login;
    JSONArray JSONArray_Data;
    SessionManager session;
    List<NewModel.Datum> listt;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_log_in_for_web, container, false);
        // The background task reads preferences through this context, so it must be set before any
        // login attempt.
        con = container.getContext();

        crashlytics = FirebaseCrashlytics.getInstance();
        // Copies the stored FCM id, which is null if none was saved, into StaticDataController;
        // Preferences.getGcmId falls back to this value.
        StaticDataController.getInstance().setDeviceUDIID(con.getSharedPreferences("ID Save", Context.MODE_PRIVATE).getString("FCM", null));
        // setStatusBarColor exists from API 21. The translucent flag is cleared and system bar
        // backgrounds are enabled so the color actually applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#19242a"));
        }

        Email_id = view.findViewById(R.id.webEmail_id);
        Email_id.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Password = view.findViewById(R.id.webPassword);
        Forget_Password = view.findViewById(R.id.webForget_password);
        Login = view.findViewById(R.id.webLogIn);
        // Puts the cursor after any existing text in both fields.
        Email_id.setSelection(Email_id.getText().length());
        Password.setSelection(Password.getText().length());
        Email_id.setCursorVisible(true);
        Password.setCursorVisible(true);
        // Replaces the input type set just above; TYPE_CLASS_TEXT must be combined with the
        // variation for the variation to take effect.
        Email_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        // Masking comes from the PasswordTransformationMethod set below, not from this input type.
        Password.setInputType(InputType.TYPE_CLASS_TEXT);
        // The request below sends the FCM id as deviceUDID, not this ANDROID_ID value.
        deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        session = new SessionManager(getContext());

        tf = Typeface.createFromAsset(getContext().getAssets(), Url_ForAll.fontPath);
        SpannableString content = new SpannableString(getResources().getString(R.string.forget_password));
        // Underlines the whole "forget password" text so it reads as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        Forget_Password.setText(content);
        Forget_Password.setTypeface(tf);
        Email_id.setTypeface(tf);
        Password.setTypeface(tf);
        Login.setTypeface(tf);
        Password.setTransformationMethod(new PasswordTransformationMethod());

        Forget_Password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Forgetpassword = new Intent(getContext(), ForgetPassword.class);
                startActivity(Forgetpassword);
            }
        });
        Login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The task reads the trimmed email from Url_ForAll.Current_User_Name, not from
                // this field.
                get_Email = Email_id.getText().toString().trim();
                Url_ForAll.Current_User_Name = get_Email.trim();
                get_password = Password.getText().toString().trim();
                try {
                    // Base64 of the UTF-8 bytes with NO_WRAP, so no trailing newline: "abc"
                    // becomes "YWJj". UTF-8 is a standard charset on every Java platform, so the
                    // catch is not reached.
                    Url_ForAll.Current_Clint_Password = Base64.encodeToString(get_password.getBytes("UTF-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Both values are already trimmed, so input made only of spaces counts as empty
                // and shows the alert instead of sending a request.
                if (get_Email.equals("") || get_password.equals("")) {
                    DisplayAlert();
                } else {
                    Utils net = new Utils(getContext());
                    // When the connectivity check fails, only a dialog is shown and nothing is
                    // sent.
                    if (net.CheckNet() == false) {
                        DisplayAlertNet();
                    } else {
                        new HttpGetAsyncTask().execute();
                    }

                }
            }


            // The message text is set twice; the later R.string.connection text is the one
            // displayed.
            public void DisplayAlertNet() {
                final Dialog dialog1 = new Dialog(getContext());
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.check_layout);
                dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                final TextView mgs = dialog1.findViewById(R.id.check_mgs);

                mgs.setText("Check your Internet Connections and Retry Login.");
                Button ok = dialog1.findViewById(R.id.check_ok);
                ImageView logo = dialog1.findViewById(R.id.check_img);
                ok.setTypeface(tf);
                logo.setImageResource(R.drawable.icon_pulse);

                mgs.setTypeface(tf);

                mgs.setText(R.string.connection);
                dialog1.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
            }

            // Shows check_layout with its default message; OK clears both inputs so the user
            // starts over.
            private void DisplayAlert() {

                final Dialog dialog1 = new Dialog(getContext());
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.check_layout);
                dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                final TextView mgs = dialog1.findViewById(R.id.check_mgs);
                final Button ok = dialog1.findViewById(R.id.check_ok);
                ok.setTypeface(tf);
                mgs.setTypeface(tf);
                dialog1.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        Email_id.setText("");
                        Password.setText("");
                    }
                });
            }
        });


        return view;

    }

    /**
     * Always throws; it takes a View so it fits a click-handler signature.
     */
    public void forceCrash(View view) {
        throw new RuntimeException("This is a crash");
    }

    /**
     * Tags later Crashlytics reports with userid.
     */
    public void Check(final String userid, final String useremail, final String userphonec) {
        crashlytics.setUserId(userid);
    }

    /**
     * The result reaches onPostExecute through the fragment's fields rather than a return value,
     * which is why the task is typed Void.
     */
    public class HttpGetAsyncTask extends AsyncTask<Void, Void, Void> {
        String getResponce = "";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The dialog is kept in static Url_ForAll.progressDialog, which other screens also
            // use. It is 150x150 and non-cancelable, so the user cannot dismiss it while the
            // request runs.
            Url_ForAll.progressDialog = ProgressDialog.show(getContext(), null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
                    R.drawable.progress_border_rect);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            session.getUserDetails();
            // Resets the outcome so a "1" from an earlier attempt cannot carry over; every failure
            // path below leaves success as "".
            success = "";

            JSONObject object = new JSONObject();
            try {
                object.put("userName", Url_ForAll.Current_User_Name);
                object.put("userPassword", Url_ForAll.Current_Clint_Password);
                // Read fresh from preferences. org.json's put removes the key when the value is
                // null, so deviceUDID is left out when no FCM id was saved.
                object.put("deviceUDID", con.getSharedPreferences("ID Save", Context.MODE_PRIVATE).getString("FCM", null));
                object.put("deviceType", "Android");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sends the JSON body to GetLogInUrl through the shared parser; a null reply skips
            // parsing and leaves success "".
            jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.GetLogInUrl, 2, object.toString());

            Log.d("webloginresponse", "getting Json object by calling POSt");
            if (jsonObjectStr != null && jsonObjectStr != "") {
                try {
                    jsonObject = new JSONObject(jsonObjectStr);
                    if (jsonObject != null) {
                        // getString throws JSONException when a key is missing. For example,
                        // {"status":"1","message":"ok","data":{"codice":{"token":"t"}}} gives
                        // success "1", ToastMgs "ok" and token "t".
                        String status = jsonObject.getString("status");
                        if (status != null && status != "") {
                            success = status;
                            ToastMgs = jsonObject.getString("message");
                            if (status.equals("1")) {

                                // If data or codice is missing, this throws after success is
                                // already "1"; the catch then resets it so the partial reply is
                                // not treated as a login.
                                JSONObject codice = jsonObject.getJSONObject("data").getJSONObject("codice");
                                token = codice.getString("token");

                            } else if (status.equals("0")) {

                            } else if (status.equals("")) {

                            }
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A malformed reply counts as a failure, so onPostExecute shows whatever
                    // ToastMgs holds.
                    success = "";
                }
            } else {
                if (jsonObjectStr != null) {

                } else if (jsonObjectStr == null) {

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The screen is gone when it was recreated meanwhile: nothing is left to update.
            if (getActivity() == null)
                return;
            // Dismissed only if it is still showing, because the shared static dialog may already
            // be gone.
            if (Url_ForAll.progressDialog != null && Url_ForAll.progressDialog.isShowing())
                Url_ForAll.progressDialog.dismiss();

            // commitAllowingStateLoss lets the swap go through even if the task finishes after the
            // activity saved its state.
            if (jsonObjectStr != null && "1".equals(success)) {
                session.SetToken(token);
                Fragment fragment = new WebCalendar();

                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.replace(R.id.newloginpage, fragment);
                transaction.commitAllowingStateLoss();
            } else {
                Url_ForAll.progressDialog.dismiss();

                DisplayAlert();
            }

        }

        /**
         * Shows ToastMgs, which is the server message when one was parsed, or the value left from
         * an earlier attempt. OK clears the inputs and returns focus to the email field.
         */
        private void DisplayAlert() {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_layout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView mgs = dialog.findViewById(R.id.check_mgs);
            final Button ok = dialog.findViewById(R.id.check_ok);
            ok.setTypeface(tf);
            mgs.setText(ToastMgs);
            mgs.setTypeface(tf);
            dialog.show();
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Email_id.setText("");
                    Password.setText("");
                    Email_id.requestFocus();
                }
            });
        }
    }

}
