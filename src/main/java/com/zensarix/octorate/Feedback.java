/*
 * Shows a feedback form and posts its text to Url_ForAll.SendFeedBackUrl on a background task,
 * together with the stored user name, password and client id, then reports the server's reply in a
 * dialog. The send button checks for empty text, then for a network, before starting
 * SendFeedbackAsync. The task writes status and mgs in doInBackground, and onPostExecute reads
 * them to choose the success or failure dialog. The header text and search icons are
 * MainActivity's static views and the progress dialog lives in the static
 * Url_ForAll.progressDialog, so this fragment shares both with other screens.
 */
package com.zensarix.octorate;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends Fragment {

    Context con;
    ImageView img;
    /**
     * Written by the background task, then read on the main thread in onPostExecute and by the
     * result dialogs.
     */
    String status, mgs;
    Typeface tf;
    TextView Text_Room, header_txt;
    EditText MiReservation_Edit;
    Button update;

    /**
     * Asks the framework to keep this instance across configuration changes; onCreateView asks
     * again.
     */
    public Feedback() {
        setRetainInstance(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_layout, container,
                false);
        tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);
        // The container's context serves all dialogs and the session lookup; a null container here
        // throws NullPointerException.
        con = container.getContext();
        setRetainInstance(true);
        Text_Room = view.findViewById(R.id.Text_Room);
        MiReservation_Edit = view
                .findViewById(R.id.MiReservation_Edit);
        update = view.findViewById(R.id.Contact_update);
        // Points at MainActivity's static header view, so setting the text changes the shared
        // title bar.
        header_txt = MainActivity.calender;
        header_txt.setText(R.string.feedback);
        MainActivity.image_search1.setVisibility(View.INVISIBLE);
        MainActivity.image_search2.setVisibility(View.INVISIBLE);

        Text_Room.setTypeface(tf);
        MiReservation_Edit.setTypeface(tf);
        update.setTypeface(tf);
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // length counts every character, so text made only of spaces passes here and is
                // then sent as an empty messageBody after trim.
                if (MiReservation_Edit.length() == 0) {
                    displayAlert();
                } else {
                    boolean isNetAvailable = new Utils(con)
                            .CheckNet();
                    if (isNetAvailable) {
                        // A new task object is needed for each send, since an AsyncTask instance
                        // can run only once.
                        new SendFeedbackAsync().execute();
                    } else {
                        DisplayAlertNet();

                    }
                }
            }

            // Declared inside the anonymous click listener, so only that listener can call it.
            private void displayAlert() {

                final Dialog dialog = new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.check_layout);
                // The window size is set after setContentView, making the dialog span the screen
                // width and fit its content in height.
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT);
                TextView msg = dialog.findViewById(R.id.check_mgs);
                Button ok = dialog.findViewById(R.id.check_ok);
                ImageView img = dialog.findViewById(R.id.check_img);
                img.setImageResource(R.drawable.icon_error);
                ok.setTypeface(tf);
                msg.setTypeface(tf);
                msg.setText(R.string.please_give_feedback_or_ask_for_help);
                dialog.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }

        });
        return view;
    }

    public void DisplayAlertNet() {
        final Dialog dialog1 = new Dialog(con);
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

    public class SendFeedbackAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in a static field so that onPostExecute can dismiss this same
            // instance.
            Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
            // Sized to 150 by 150 pixels and made non-cancellable, so the back key cannot close it
            // while the request runs.
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow()
                    .setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Credentials come from the saved session under the keys UserName, UserPassword and
            // client_id; a missing key gives null, and putting null into the JSON object leaves
            // that key out.
            SessionManager session = new SessionManager(con);
            HashMap<String, String> user = session.getUserDetails();
            String user_name = user.get("UserName");
            String password = user.get("UserPassword");
            String client_id = user.get("client_id");

            JSONObject js = new JSONObject();
            try {
                js.put("userName", user_name);
                js.put("userPassword", password);
                js.put("client_id", client_id);
                js.put("messageBody", MiReservation_Edit.getText().toString()
                        .trim());

                // The reply is expected to be JSON with status and message fields. A failed
                // request (null) or any other reply is a failure, shown with a generic message.
                String json = Url_ForAll.Parser.makeHttpRequest(
                        Url_ForAll.SendFeedBackUrl, 2, js.toString());

                // Passing an empty string makes the JSONObject constructor throw JSONException, so
                // a null reply reaches the catch block.
                JSONObject jo = new JSONObject(json != null ? json : "");
                // getString throws when a key is missing; for a reply holding only status 1,
                // status is first set to 1, then the missing message throws and the catch resets
                // status to 0.
                status = jo.getString("status");
                mgs = jo.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                status = "0";
                mgs = con.getString(R.string.something_went_wrong);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed and the text box is cleared for every outcome,
            // before the reply is judged.
            Url_ForAll.progressDialog.dismiss();
            MiReservation_Edit.setText("");
            // Only the strings 1 and 0 are handled; any other status leaves the screen with no
            // dialog.
            if (status.equals("1")) {
                DisplayAlertSuccess();
            } else if (status.equals("0")) {
                DisplayAlertUnSuccess();
            }

        }

    }

    public void DisplayAlertSuccess() {
        final Dialog dialog = new Dialog(con);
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
        msg.setText(mgs);

        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Pressing OK starts MainActivity through a plain intent with no flags.
                Intent intent = new Intent(con, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    public void DisplayAlertUnSuccess() {
        final Dialog dialog = new Dialog(con);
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
        // mgs holds either the server message or the generic something-went-wrong text set in the
        // catch block.
        msg.setText(mgs);
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
}
