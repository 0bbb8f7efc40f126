/*
 * Lets the user request a password reset for an e-mail address: the send button reads the address,
 * checks for a network and starts HttpResetPasswordAsyncTask, which posts the address to
 * Url_ForAll.ResetPesswordUrl. The background step stores the reply's status and message in fields
 * of the activity, and onPostExecute picks the success or failure dialog from them. Success closes
 * the screen once OK is pressed; failure clears the field and keeps the screen open. The progress
 * dialog is held in the shared static Url_ForAll.progressDialog.
 */
package com.zensarix.octorate;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends Activity {

    /**
     * Shared between the click handler, the task and the dialogs; they start empty and keep the
     * last reply's values across later attempts.
     */
    String getEmail = "",success="",ToastMgs="",JsonResetPasswordStr="";
    TextView Forget_Header, Forget_Detail;
    EditText Email_Reset;
    Button Reset_Button;
    Typeface tf;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        Forget_Header = findViewById(R.id.Forget_Header);
        Forget_Detail = findViewById(R.id.Forget_Detail);
        back = findViewById(R.id.backkk);
        Email_Reset = findViewById(R.id.Email_id_Reset);
        Reset_Button = findViewById(R.id.Reset);
        // The font is loaded from a fixed asset path here rather than from Url_ForAll.fontPath.
        tf = Typeface.createFromAsset(getAssets(), "font/HelveticaNeueLTStd Lt.otf");
        Forget_Header.setTypeface(tf);
        Forget_Detail.setTypeface(tf);
        Email_Reset.setTypeface(tf);
        Reset_Button.setTypeface(tf);
        Reset_Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is read when the button is pressed and only trimmed, so an empty
                // field is still sent.
                getEmail = Email_Reset.getText().toString().trim();
                boolean isNetAvailable = new Utils(getApplicationContext()).CheckNet();
                if (isNetAvailable) {
                    new HttpResetPasswordAsyncTask().execute();
                } else {
                    DisplayAlertNet();

                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shown instead of starting the task when Utils reports no network; OK only closes it.
     */
    public void DisplayAlertNet() {
        final Dialog dialog1 = new Dialog(ForgetPassword.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.check_layout);
        dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        TextView msg = dialog1.findViewById(R.id.check_mgs);
        Button ok = dialog1.findViewById(R.id.check_ok);
        ImageView img = dialog1.findViewById(R.id.check_img);
        ok.setTypeface(tf);
        img.setImageResource(R.drawable.icon_pulse);
        msg.setTypeface(tf);
        msg.setText(R.string.connection);

        dialog1.show();
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();

            }
        });

    }

    // Sends the password reset request for the entered e-mail
    class HttpResetPasswordAsyncTask extends AsyncTask<Void, Void, Void> {

        String getResponce = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared static field so onPostExecute can dismiss this same instance;
            // setCancelable(false) keeps the back key from closing it.
            Url_ForAll.progressDialog = new ProgressDialog(ForgetPassword.this);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow()
                    .setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject js = new JSONObject();

            try {
                js.put("email", getEmail);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON body holds only the email key; the result is kept in a field so
            // onPostExecute can test it for null.
            JsonResetPasswordStr = Url_ForAll.Parser.makeHttpRequest(
                    Url_ForAll.ResetPesswordUrl,
                    2, js.toString());

            try {

                // A null reply leaves success and ToastMgs as they were; a reply with a status but
                // no message sets success and then throws, keeping the previous ToastMgs.
                if(JsonResetPasswordStr != null) {
                    JSONObject jsonObj = new JSONObject(JsonResetPasswordStr);
                    success = jsonObj.getString("status");
                    ToastMgs = jsonObj.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only a non-null reply leads to a dialog.
            if(JsonResetPasswordStr != null) {
                // Any status but 1 takes the failure path; for example, a reply that is not JSON
                // on the first try leaves success empty, so the failure dialog appears with an
                // empty message.
                if(success.equals("1")){
                    Url_ForAll.progressDialog.dismiss();
                    DisplayAlertSuccess();
                }else{
                    Url_ForAll.progressDialog.dismiss();
                    // Showing a dialog for an activity whose window is gone throws
                    // BadTokenException, which is logged here rather than crashing.
                    try {
                        DisplayAlertUnSuccess();
                    } catch (WindowManager.BadTokenException e) {
                        Log.e("windowexception", e.toString());
                    }
                    // On failure the field is cleared right away; on success it is cleared only
                    // when OK is pressed.
                    Email_Reset.setText("");
                }
            }
        }
    }

    public void DisplayAlertSuccess() {
        final Dialog dialog = new Dialog(ForgetPassword.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        TextView msg = dialog.findViewById(R.id.check_mgs);
        Button ok = dialog.findViewById(R.id.check_ok);

        ImageView img = dialog.findViewById(R.id.check_img);
        img.setImageResource(R.drawable.icon_success);
        ok.setTypeface(tf);
        msg.setTypeface(tf);
        msg.setText(ToastMgs);

        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Email_Reset.setText("");
                // Finishing returns to whichever screen started this activity.
                finish();
            }
        });
    }

    public void DisplayAlertUnSuccess() {
        final Dialog dialog = new Dialog(ForgetPassword.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        TextView msg = dialog.findViewById(R.id.check_mgs);
        Button ok = dialog.findViewById(R.id.check_ok);

        ImageView img = dialog.findViewById(R.id.check_img);
        img.setImageResource(R.drawable.icon_error);
        ok.setTypeface(tf);
        msg.setTypeface(tf);
        msg.setText(ToastMgs);

        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
