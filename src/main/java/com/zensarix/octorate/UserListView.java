/*
 * Shows the guests registered on a reservation in a swipeable list and lets the user delete one or
 * go on to add another. onCreate parses the JSON string passed in the "alldata" extra, fills the
 * list, and stores the guest, first-row and last-row document values in fields that the two add
 * buttons later forward to CheckInCheckOut. Swiping a row left and tapping delete stores that
 * row's id and runs HttpGetAsyncTask. When the server answers with status "1", the task restarts
 * this screen with the server reply as the new "alldata", so the list is rebuilt from it. The back
 * arrow and back key both return to Reservation_Details.
 */
package com.zensarix.octorate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.snackbar.Snackbar;
import com.zensarix.octorate.Adapter.CustomAdapter;
import com.zensarix.octorate.model.DataModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListView extends AppCompatActivity {

    SwipeMenuListView guestList;
    CustomAdapter adapter;
    ArrayList<DataModel> dataModels;
    /**
     * These guest fields are static, so every instance of this screen shares them and they keep
     * their values after it closes; both add buttons send them on.
     */
    public static JSONObject jsonObj;
    public static String firstName;
    public static int numNights;
    public static  String pax;
    public static String lastName;
    /**
     * Stays "" until a status-"1" payload is parsed. It becomes "any" when stats_temporary has
     * rows and "empty" when it has none, and it picks the branch in both add-button handlers.
     */
    public static String checkData = "";
    /**
     * dd1 of the first guest row only, set inside the i == 0 block.
     */
    static String dd11;
    ImageView img_back;
    /**
     * people, doc_type_value, doc_type and the other per-row strings here and below are
     * overwritten on every loop pass. After parsing they therefore hold the last row's values:
     * with three rows, people is row 3's.
     */
    String statsid, doc_type_value, people = "", doc_type,email1,M_city_r = "",O_country_r = "";
    String jsonObjectStr = "", success = "", ToastMgs = "";
    /**
     * The fields ending in 1 hold values taken from the first row only. They sit beside the
     * last-row fields above, and the add buttons mix the two sets.
     */
    String doc_type_value1, bcity_xml, rcounty_xmlValue, doc_type1, docemms_type1;
    String docid1, region_xmlValue, country_xmlValue, nation_xmlValue, docemms_type_value, numero, document_expiration = "";
    String documentcountry = "";
    Button btn_add,btn_addd;

    JSONObject jsonObject = null;

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the status bar is drawn by the app and painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        setContentView(R.layout.activity_user_list_view);

        // Must run before the payload is parsed, because the parsing loop hides btn_add and
        // btn_addd, and those fields are only assigned here.
        setupToolbar();

        session = new SessionManager(this);
        guestList = findViewById(R.id.UserListView);

        img_back = findViewById(R.id.img_back);
        // Does the same as onBackPressed: it reopens Reservation_Details with the stored
        // reservation number and closes this screen.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserListView.this, Reservation_Details.class);
                i.putExtra("numero", session.getPERM_NUMERO(UserListView.this));
                startActivity(i);
                finish();
            }
        });

        dataModels = new ArrayList<DataModel>();
        adapter = new CustomAdapter(dataModels, this);

        try {
            // Bad JSON, or a required key missing in any row, throws JSONException and jumps to
            // the catch. The adapter is then never set on guestList, so no rows show, even those
            // already parsed.
            jsonObj = new JSONObject(getIntent().getStringExtra("alldata"));
            Log.e("jsonOBJ", jsonObj.toString());
            if (jsonObj != null) {
                String status = jsonObj.getString("status");
                if (status != null && status != "") {
                    // Only status "1" fills the list. The "0" and "" branches do nothing, which
                    // leaves an empty list and checkData unchanged.
                    if (status.equals("1")) {
                        Log.d("enter", "1");

                        JSONObject data = jsonObj.getJSONObject("data");

                        firstName =data.getString("firstName");
                        lastName =data.getString("lastName");
                        if (data.getString("pax").length() != 0){
                            pax =data.getString("pax");
                        }
                        pax =data.getString("pax");

                        // numNights changes only when the payload value is non-zero. A 0 keeps
                        // whatever the static field held before, which is 0 on first use.
                        if (data.getInt("numNights")!=0){
                            numNights =data.getInt("numNights");
                        }

                        JSONArray jsonArray = data.getJSONArray("stats_temporary");

                        // checkData records whether any guests exist. The add buttons read it to
                        // decide which extras to send.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            checkData = "any";

                        } else {
                            checkData = "empty";
                        }

                        Log.d("stats_temporary", jsonArray.toString());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String id = jsonObject1.getString("id");
                            String Name = jsonObject1.getString("name");
                            String GuestName = jsonObject1.getString("guestname");
                            String dd1 = jsonObject1.getString("dd1");

                            // The first row supplies dd11 and the document values in the fields
                            // ending in 1, which both add buttons forward.
                            if (i == 0) {
                                // When the first row's dd1 is "16", both add buttons are hidden,
                                // so no further guest can be added from this screen.
                                if (dd1.equals("16")) {
                                    btn_add.setVisibility(View.GONE);
                                    btn_addd.setVisibility(View.GONE);
                                }
                                dd11=jsonObject1.getString("dd1");
                                doc_type_value1 = jsonObject1.getString("doc_type_value");
                                docid1 = jsonObject1.getString("docid");
                                doc_type1 = jsonObject1.getString("doc_type");
                                docemms_type1 = jsonObject1.getString("docemms_type");

                            }

                            String Arrival_date = jsonObject1.getString("date_1");
                            String Sex = jsonObject1.getString("sex");
                            String Dob = jsonObject1.getString("dob");
                            String Mail = jsonObject1.getString("mail");
                            String Numnight = jsonObject1.getString("numnight");
                            doc_type_value = jsonObject1.getString("doc_type_value");
                            String bCountry_xml = jsonObject1.getString("bCountry_xml");

                            documentcountry = jsonObject1.getString("nation_xml");
                            Log.e("doccc",documentcountry+"ff");

                            String docemms_type = jsonObject1.getString("docemms_type");
                            bcity_xml = jsonObject1.getString("bCity_xml");
                            doc_type = jsonObject1.getString("sel_doc_type");
                            String rCity_xml = jsonObject1.getString("rCity_xml");
                            people = jsonObject1.getString("people");
                            String Docid = jsonObject1.getString("docid");
                            String Doc_type = jsonObject1.getString("doc_type");
                            rcounty_xmlValue = jsonObject1.getString("rCountry_xml");

                            region_xmlValue = jsonObject1.getString("region_xmlValue");
                            country_xmlValue = jsonObject1.getString("country_xmlValue");
                            nation_xmlValue = jsonObject1.getString("nation_xmlValue");
                            docemms_type_value = jsonObject1.getString("docemms_type_value");
                            document_expiration = jsonObject1.getString("document_expiration");
                            M_city_r = jsonObject1.getString("M_city_r");
                            O_country_r = jsonObject1.getString("O_country_r");


                            // One DataModel per row. The row-level strings go in beside the shared
                            // pax, so every row carries the same pax value.
                            DataModel user = new DataModel(id, Name, dd1, Arrival_date, Sex, Dob,
                                    Mail, Numnight, doc_type_value, bCountry_xml, documentcountry, docemms_type, bcity_xml,
                                    Doc_type, rCity_xml, people, Docid, rcounty_xmlValue, region_xmlValue,
                                    country_xmlValue, nation_xmlValue, docemms_type_value, GuestName, pax , M_city_r, document_expiration, O_country_r);

                            Log.e("doctpr",user.getDoc_type()+","+user.getDocid()+" test3");

                            dataModels.add(user);
                        }
                        // Replaces the empty adapter made earlier with one holding the parsed
                        // rows. Only this adapter is ever attached to the list.
                        adapter = new CustomAdapter(dataModels, this);
                        guestList.setAdapter(adapter);

                    } else if (status.equals("0")) {

                    } else if (status.equals("")) {

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        guestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, final View view, int position, long arg) {
                // The position indexes dataModels directly, because the adapter was built on that
                // same list.
                DataModel dataModel = dataModels.get(position);
                Snackbar.make(view, dataModel.getName() + "\n" + dataModel.getName() + " API: " + dataModel.getArrival_date(), Snackbar.LENGTH_LONG)
                        .setAction("No action", null).show();
            }
        });

        // Every row gets the same one-item swipe menu, so onMenuItemClick only ever sees index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                // The width is in pixels, as SwipeMenuItem takes it.
                deleteItem.setWidth(300);

                deleteItem.setTitle(getString(R.string.delete));

                deleteItem.setTitleSize(18);

                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);


            }
        };

        guestList.setMenuCreator(creator);

        guestList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:

                        // The row id goes into the statsid field rather than being passed in,
                        // because HttpGetAsyncTask reads statsid from the activity when it builds
                        // the request.
                        DataModel dataModel = dataModels.get(position);
                        statsid = dataModel.getId();

                        Log.d("delete", "delete");

                        new HttpGetAsyncTask().execute();

                        break;

                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // Rows open their menu only when swiped to the left.
        guestList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

    }

    /**
     * Hides the action bar and wires both add buttons. Each builds a CheckInCheckOut intent that
     * is always marked clicked "add" and carries alldata, names, nights and pax, and it picks the
     * document extras from checkData and people.
     */
    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().hide();
        getSupportActionBar().setTitle("");
        btn_add = findViewById(R.id.toolbar_Add);
        btn_addd = findViewById(R.id.toolbarr_Add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("1h",firstName+","+lastName+","+jsonObj.toString());
                Intent i = new Intent(UserListView.this, CheckInCheckOut.class);

                // With no existing guests, no document extras are sent, only checkData "empty".
                if (checkData.equals("empty")) {

                    Log.e("1a","1a");
                    i.putExtra("checkData", "empty");
                    i.putExtra("clicked", "add");

                } else if (people.equals("2")) {

                    // When the last row's people is "2", checkData is sent as "2". The document
                    // extras are the same as in the "any" branch below.
                    Log.e("1b","1b");
                    i.putExtra("checkData", "2");
                    i.putExtra("clicked", "add");

                    // Sends the last row's docemms_type_value under the key doc_type_value, with
                    // the last row's expiration and country. The docid, doc_type, docemms_type and
                    // dd1 extras come from the first row.
                    i.putExtra("doc_type_value", docemms_type_value);
                    i.putExtra("document_expiration", document_expiration);
                    i.putExtra("docid", docid1);
                    i.putExtra("doc_type", doc_type1);
                    i.putExtra("docemms_type", docemms_type1);
                    i.putExtra("dd1", dd11);
                    i.putExtra("documentcountry", documentcountry);

                } else {

                    Log.e("1c",doc_type_value1+","+docid1+","+doc_type1+","+docemms_type1+","+dd11);
                    i.putExtra("checkData", "any");
                    i.putExtra("clicked", "add");

                    i.putExtra("doc_type_value", docemms_type_value);
                    i.putExtra("document_expiration", document_expiration);
                    i.putExtra("docid", docid1);
                    i.putExtra("doc_type", doc_type1);
                    i.putExtra("docemms_type", docemms_type1);
                    i.putExtra("dd1", dd11);
                    i.putExtra("documentcountry", documentcountry);
                }
                // jsonObj is static, so this sends the whole payload most recently parsed by any
                // instance of this screen.
                i.putExtra("alldata", jsonObj.toString());
                i.putExtra("firstName", firstName);
                i.putExtra("lastName", lastName);
                i.putExtra("numNights", numNights);
                i.putExtra("pax", pax);
                startActivity(i);
            }
        });
        // Branches the same way as btn_add. It sends the first row's doc_type_value1 under
        // doc_type_value instead, and adds no document_expiration or documentcountry extras.
        btn_addd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("1g","1g");
                Intent i = new Intent(UserListView.this, CheckInCheckOut.class);

                if (checkData.equals("empty")) {

                    Log.e("1d","1d");
                    i.putExtra("checkData", "empty");
                    i.putExtra("clicked", "add");

                } else if (people.equals("2")) {

                    Log.e("1e","1e");
                    i.putExtra("checkData", "2");
                    i.putExtra("clicked", "add");

                    i.putExtra("doc_type_value", doc_type_value1);
                    i.putExtra("docid", docid1);
                    i.putExtra("doc_type", doc_type1);
                    i.putExtra("docemms_type", docemms_type1);
                    i.putExtra("dd1", dd11);

                } else {

                    Log.e("1f","1f");
                    i.putExtra("checkData", "any");
                    i.putExtra("clicked", "add");

                    i.putExtra("doc_type_value", doc_type_value1);
                    i.putExtra("docid", docid1);
                    i.putExtra("doc_type", doc_type1);
                    i.putExtra("docemms_type", docemms_type1);
                    i.putExtra("dd1", dd11);
                }

                i.putExtra("alldata", jsonObj.toString());
                i.putExtra("firstName", firstName);
                i.putExtra("lastName", lastName);
                i.putExtra("numNights", numNights);
                i.putExtra("pax", pax);
                startActivity(i);

            }

        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(UserListView.this, Reservation_Details.class);
        i.putExtra("numero", session.getPERM_NUMERO(UserListView.this));
        startActivity(i);
        finish();
    }
    /**
     * Deletes the guest whose id is in statsid. The request runs off the main thread, and the
     * outcome is passed through the fields jsonObjectStr, success and ToastMgs.
     */
    public class HttpGetAsyncTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog lives in a static field of Url_ForAll. It is 150 by 150 pixels
            // and cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            Url_ForAll.progressDialog = ProgressDialog.show(UserListView.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);

        }

        String getResponce = "";

        @Override
        protected Void doInBackground(Void... params) {

            // Credentials and client id come from the stored session. The reservation number,
            // booking code and reference email come from the session's PERM values.
            HashMap<String, String> user = session.getUserDetails();

            JSONObject request = new JSONObject();

            try {
                request.put("userName", user.get("UserName"));
                request.put("userPassword", user.get("UserPassword"));
                request.put("debug", "");
                request.put("client_id", user.get("client_id"));
                request.put("statsid", statsid);
                request.put("numero", session.getPERM_NUMERO(UserListView.this));
                request.put("codicepren", session.getPERM_CODICEPREN(UserListView.this));
                request.put("email1", session.getPERM_EMAILREF(UserListView.this));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply string, or null, is left in jsonObjectStr for onPostExecute to check.
            jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getDelete, 2, request.toString());

            Log.e("data111Delete", "getting Json object by calling POSt" + jsonObjectStr);

            if (jsonObjectStr != null && jsonObjectStr != "") {
                try {
                    jsonObject = new JSONObject(jsonObjectStr);

                    if (jsonObject != null) {
                        String status = jsonObject.getString("status");
                        if (status != null && status != "") {
                            // success is only changed when the reply parses and has a non-empty
                            // status. Otherwise it keeps its previous value, which starts as "".
                            success = status;
                            // optString gives "" when there is no message, so the alert can show
                            // empty text.
                            ToastMgs = jsonObject.optString("message");

                            if (success.equals("1")) {
                                Log.d("enter", "1");

                            } else if (success.equals("0")) {

                            } else if (success.equals("")) {

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (jsonObjectStr != null) {

                String response = jsonObjectStr;
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();
            if (jsonObjectStr != null) {
                // On status "1" the reply itself becomes the next "alldata". The restarted screen
                // parses it exactly as it parsed the original payload, and finish removes the old
                // list.
                if (success.equals("1")) {

                    Intent in = new Intent(UserListView.this, UserListView.class);
                    in.putExtra("alldata", jsonObjectStr);
                    startActivity(in);
                    finish();


                } else {
                    // Any other status, or a reply that failed to parse, shows the alert with the
                    // server message, if there was one.
                    Url_ForAll.progressDialog.dismiss();
                    DisplayAlert();
                }
            } else if (jsonObjectStr == null) {
                // A null reply also shows the alert. ToastMgs then still holds "" or the message
                // from an earlier reply.
                Url_ForAll.progressDialog.dismiss();
                DisplayAlert();
            }
        }

        // display alert message..
        private void DisplayAlert() {
            // Builds a title-less dialog at full width that shows ToastMgs. Its OK button only
            // dismisses it.
            Dialog dialog = new Dialog(UserListView.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_layout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView mgs = dialog.findViewById(R.id.check_mgs);
            Button ok = dialog.findViewById(R.id.check_ok);

            mgs.setText(ToastMgs);

            dialog.show();
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
