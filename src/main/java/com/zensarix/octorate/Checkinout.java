/*
 * Looks up a reservation by an email address and a reservation id entered on screen. The button
 * checks that both fields hold non-blank text and that a connection is available, then runs
 * HttpGetAsyncTask, which posts the session credentials with the two inputs and reads status,
 * message and booking details from the reply. On status "1" the booking values go into the session
 * and UserListView opens with the raw reply; every other outcome shows the task's alert with the
 * server message. The task passes its results to onPostExecute through fields of the fragment, so
 * they persist from one lookup to the next.
 */
package com.zensarix.octorate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class Checkinout extends Fragment
{
    /**
     * Written by doInBackground and read by onPostExecute and the task's DisplayAlert; ToastMgs is
     * only overwritten when a reply carries status "0" or "" with a message, so otherwise the
     * previous text remains.
     */
    String jsonObjectStr = "",success="",ToastMgs ="";
    JSONObject jsonObject = null;
    String numero,codicepren,flightnum,submit_by;
    /**
     * Static, so every instance shares one reference, reassigned on each onCreateView.
     */
    static View rootView;
    SessionManager session;
    EditText edit_email,edit_reservation_id;
    Button btn_signin;
    Typeface tf;
    /**
     * Retained so the entered state and result fields survive configuration changes.
     */
    public Checkinout()
    {
        setRetainInstance(true);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        setRetainInstance(true);
        rootView=inflater.inflate(R.layout.checkinout,container, false);
        session = new SessionManager(getActivity());
        edit_email=rootView.findViewById(R.id.edit_email_);
        edit_reservation_id=rootView.findViewById(R.id.edit_reservation_id);
        btn_signin=rootView.findViewById(R.id.btn_signin);
        btn_signin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Trimming makes whitespace-only input count as empty, which shows the all-fields
                // alert and sends nothing.
                if( edit_email.getText().toString().trim().length() == 0 || edit_reservation_id.getText().toString().trim().length() == 0)
                {
                    DisplayAlertData();
                }
                else
                {
                    Utils utils = new Utils(getActivity());

                    // without a connection only the network alert is shown
                    if(!utils.CheckNet())
                    {
                        DisplayAlertNet();
                    }
                    else
                    {
                        new HttpGetAsyncTask().execute();
                    }

                }
            }
        });

        // Loaded after the listener is set; no click can arrive before this method returns, so the
        // dialogs that use tf find it set.
        tf = Typeface.createFromAsset(getActivity().getAssets(),Url_ForAll.fontPath);
        MainActivity.calender.setText(R.string.check_out_check_in);
        // GONE, unlike INVISIBLE, also frees the icons' layout space.
        MainActivity.image_search1.setVisibility(View.GONE);
        MainActivity.image_search2.setVisibility(View.GONE);

        return rootView;
    }
    /**
     * Shows check_layout with its default text and image; OK also clears both inputs. Calls to
     * DisplayAlert inside HttpGetAsyncTask resolve to the task's own method, not this one.
     */
    private void DisplayAlert()
    {
        final Dialog dd=new Dialog(getActivity());
        dd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dd.setContentView(R.layout.check_layout);
        dd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView plain_text1=dd.findViewById(R.id.check_mgs);
        Button bt1=dd.findViewById(R.id.check_ok);
        bt1.setTypeface(tf);
        plain_text1.setTypeface(tf);
        dd.show();

        bt1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dd.dismiss();
                edit_email.setText("");
                edit_reservation_id.setText("");
            }
        });
    }
    /**
     * Connection alert with the pulse icon; OK only closes it and keeps the inputs.
     */
    public  void DisplayAlertNet()
    {
        final Dialog dd=new Dialog(getActivity());
        dd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dd.setContentView(R.layout.check_layout);
        dd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView plain_text1=dd.findViewById(R.id.check_mgs);
        Button bt1=dd.findViewById(R.id.check_ok);
        ImageView img=dd.findViewById(R.id.check_img);
        bt1.setTypeface(tf);
        img.setImageResource(R.drawable.icon_pulse);
        plain_text1.setTypeface(tf);
        plain_text1.setText(R.string.connection);
        dd.show();

        bt1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dd.dismiss();

            }
        });
    }
    /**
     * Missing-field alert; unlike the others it applies no font, and it keeps the inputs.
     */
    public void DisplayAlertData()
    {
        final Dialog dd=new Dialog(getActivity());
        dd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dd.setContentView(R.layout.check_layout);
        dd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView plain_text1=dd.findViewById(R.id.check_mgs);
        Button bt1=dd.findViewById(R.id.check_ok);
        ImageView img=dd.findViewById(R.id.check_img);
        img.setImageResource(R.drawable.icon_pulse);
        plain_text1.setText(R.string.all_fields_are);
        dd.show();

        bt1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dd.dismiss();
            }
        });

    }
    public class HttpGetAsyncTask extends AsyncTask<Void, Void, Void>
    {
        String getResponce = "";
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Reuses the static Url_ForAll.progressDialog slot and makes it non-cancellable, so
            // the user cannot dismiss it while the request runs.
            Url_ForAll.progressDialog = ProgressDialog.show(getActivity(),null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150,150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow()
                    .setBackgroundDrawableResource(R.drawable.progress_border_rect);

        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            HashMap<String, String> user = session.getUserDetails();
            String userName=user.get("UserName");
            String password=user.get("UserPassword");
            String clientID=user.get("client_id");

            JSONObject params = new JSONObject();
            try
            {
                params.put("userName",userName);
                params.put("userPassword",password);
                // debug is always sent as an empty string; email and referer carry the trimmed
                // inputs.
                params.put("debug","");
                params.put("client_id",clientID);
                params.put("email",edit_email.getText().toString().trim());
                params.put("referer",edit_reservation_id.getText().toString().trim());

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Each lookup starts with success empty, so a reply without a readable status shows
            // the task's alert and not the previous lookup's booking.
            success = "";
            // Blocking call on the background thread; the result is the reply text, which may be
            // null.
            jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getDataByEmailReferal, 2, params.toString());
            Log.e("data111Log", "getting Json object by calling POSt" +jsonObjectStr);

            // Example: {"status":"0","message":"Not found"} sets success to "0" and ToastMgs to
            // "Not found", so onPostExecute shows that text; {"status":"1","data":{...}} with all
            // four keys sets success to "1" and fills the booking fields.
            if(jsonObjectStr != null && jsonObjectStr != "")
            {
                try
                {
                    jsonObject = new JSONObject(jsonObjectStr);
                    if(jsonObject != null)
                    {
                        // A missing "status" throws JSONException, which the catch below absorbs
                        // with success empty.
                        String status = jsonObject.getString("status");
                        if(status != null && status != "")
                        {
                            success = status;
                            // Status "1" requires a "data" object with numero, flightnum,
                            // codicepren and submit_by. Any missing key throws JSONException,
                            // and the catch empties success again.
                            if(status.equals("1"))
                            {
                                Log.d("enter","1");
                                JSONObject data = jsonObject.getJSONObject("data");
                                Log.d("enter","2");

                                numero = data.getString("numero");
                                flightnum = data.getString("flightnum");
                                codicepren= data.getString("codicepren");
                                submit_by= data.getString("submit_by");
                                Log.d("codicepren", codicepren);

                            }
                            else if(status.equals("0") || status.equals(""))
                            {
                                // A missing message throws here as well, leaving success empty and
                                // ToastMgs with its earlier text.
                                ToastMgs = jsonObject.getString("message");
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    success = "";
                    e.printStackTrace();
                }

            }
            else if(!(jsonObjectStr == null))
            {
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            Url_ForAll.progressDialog.dismiss();
            // A null reply and any status other than "1" both end in the task's alert; with a null
            // reply ToastMgs still holds the previous lookup's message, or "" before any.
            if(jsonObjectStr != null)
            {
                if(success.equals("1"))
                {
                    // The booking values are saved before UserListView starts, and that activity
                    // receives the full reply text under "alldata".
                    session.SetPERM_NUMERO(numero);
                    session.SetPERM_CODICEPREN(codicepren);
                    session.SetPERM_FLIGHT(flightnum);
                    session.SetPERM_EMAILREF(submit_by);

                    Intent i = new Intent(getActivity(),UserListView.class);
                    i.putExtra("alldata", jsonObjectStr);
                    startActivity(i);
                }
                else
                {
                    Url_ForAll.progressDialog.dismiss();
                    DisplayAlert();
                }
            }
            else if(jsonObjectStr == null )
            {
                Url_ForAll.progressDialog.dismiss();
                DisplayAlert();
            }
        }

        /**
         * Shows ToastMgs; OK clears both inputs and puts focus back on the email field.
         */
        private void DisplayAlert()
        {
            final Dialog dd=new Dialog(getActivity());
            dd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dd.setContentView(R.layout.check_layout);
            dd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView plain_text1=dd.findViewById(R.id.check_mgs);
            Button bt1=dd.findViewById(R.id.check_ok);
            bt1.setTypeface(tf);
            plain_text1.setText(ToastMgs);
            plain_text1.setTypeface(tf);
            dd.show();

            bt1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dd.dismiss();
                    edit_email.setText("");
                    edit_reservation_id.setText("");
                    edit_email.requestFocus();
                }
            });
        }
    }
}
