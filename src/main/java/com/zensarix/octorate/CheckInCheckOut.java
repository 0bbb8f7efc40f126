/*
 * Runs the guest registration form. It fills the form from the launching intent's extras, from a
 * document scan read back through RecogEngine.g_recogResult, or from user input, and posts it as
 * JSON to the save endpoint. On start, three background tasks load document types, countries and
 * cities. Their results feed the autocomplete fields and, through documentTypesReply,
 * jsonObjectCountry and cities, the mapping of shown labels to police codes at save time.
 * flagCheckData, chosen from the checkData and clicked extras, decides which fields are prefilled,
 * locked, hidden and required. The tasks share jsonObjectStr, the static Url_ForAll.progressDialog
 * and the filtered suggestion list myCountryList2.
 */
package com.zensarix.octorate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.docrecog.scan.RecogEngine;
import com.zensarix.octorate.Adapter.SpinnerDocumentTypeBaseAdapter;
import com.zensarix.octorate.model.SpinnerDocumentType;
import com.zensarix.octorate.scan.CameraActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the activity itself can serve as a date picker listener; its
 * onDateSet writes the arrival date without zero padding, unlike the inline listeners below.
 */
public class CheckInCheckOut extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    Button btn_save;
    AutoCompleteTextView spinner_document_expire;
    EditText edit_arrival_date, edit_night, edit_first_name, edit_last_name, edit_date_of_birth, edit_email;
    AutoCompleteTextView edit_country_of_birth, edit_city_of_birth, edit_region_of_birth,edit_place_of_document_issue_code;
    EditText edit_document_id;
    EditText edit_flight;
    Spinner spinner_number_of_guest, spinner_guest_type, spinner_gender;
    SessionManager session;
    AutoCompleteTextView spinner_document_type;
    CheckBox checkBox;
    private ArrayList<SpinnerDocumentType> list_spinner_document_type = new ArrayList<SpinnerDocumentType>();
    private SpinnerDocumentTypeBaseAdapter spinnerDocumentTypeBaseAdapter;

    ImageView calender, calender2;

    ImageView img_back;
    String Doc_Type, DocumentIssueCode, CityCode, RegionCode, NationalityCode, CountryCode;
    TextView txt_document_type, txt_document_id, txt_place_of_document_issue, txt_document_expire, txt_flight, txt_email, txt_number_of_guest, txt_guest_type;
    AutoCompleteTextView edit_place_of_document_issue,edit_nationality;
    JSONArray jsonArray;
    TextView termsLink;
    /**
     * Static, so it outlives this screen. onCreate replaces it with the parsed alldata extra, and
     * both the back arrow and the back button pass it on to UserListView as it is.
     */
    public static JSONObject jsonObj;
    private String nationality;
    ImageView qr_code;
    String id;

    /**
     * Set by the save task only for the Italian guest type labels; the request itself sends
     * selecteditemspinner as dd1.
     */
    String dd1;
    /**
     * Gender code put into the save request: 1 for the male labels, 2 for the female labels. It
     * keeps its previous value when the spinner label is none of the known ones.
     */
    int sex;
    /**
     * City name to police code, rebuilt by HttpGetAsyncTaskCity; the save task looks the city,
     * region and place-of-issue code fields up here by name, ignoring case.
     */
    HashMap<String, String> cities = new HashMap<>();
    HashMap<String, String> regions = new HashMap<>();

    /**
     * code_natinality, code_country_birth and documentCountry hold the police codes the save task
     * finds for nationality, country of birth and document country. Being fields, they keep the
     * last match across save attempts on the same screen.
     */
    String code_natinality = "";

    Bundle bundle;
    String code_country_birth = "";
    String documentCountry = "";
    /**
     * Reply body of HttpGetAsyncgetCountry2's country request; non-empty text there closes the
     * progress dialog.
     */
    String countryReply = "";
    /**
     * Numeric guest type sent as dd1. From the save task's mapping: 16 single guest, 17 head of
     * household, 18 group leader, 19 family member, 20 group member. It is 0 until a label
     * matches.
     */
    int selecteditemspinner;
    /**
     * Every country as "code-full_name", filled by HttpGetAsyncTaskCountry and sorted once it has
     * loaded; the text watchers filter it.
     */
    ArrayList<String> myCountryList = new ArrayList<String>();
    /**
     * Filtered suggestions shared by the country of birth, nationality, document country and
     * document type fields. Each watcher clears and refills this one list on every change, and the
     * item click handlers read it afterwards.
     */
    ArrayList<String> myCountryList2 = new ArrayList<String>();
    /**
     * Document type codes from the "data" array of the document type reply, used as the
     * suggestions of spinner_document_type.
     */
    ArrayList<String> mySpinnerDocumentType = new ArrayList<String>();
    /**
     * City names from the city reply; the same list backs the city, region and place-of-issue code
     * adapters.
     */
    ArrayList<String> myCity = new ArrayList<String>();
    ArrayList<String> myRegion = new ArrayList<String>();
    ArrayList<String> myCountryListCode = new ArrayList<String>();
    ArrayAdapter<String> adapter1, adapter2, adapter3;
    Typeface tf;
    /**
     * jsonObjectCountry keeps the parsed country reply whole, so the save task can walk its
     * "country" array when mapping fields to police codes.
     */
    JSONObject jsonObjectCountry = null,jsonObjectCity= null,jsonObjectCity2= null,jsonObjectRegion= null,jsonObjectRegion2= null;
    /**
     * Raw document type reply, parsed again by the save task and by HttpGetAsyncTask2 to map a
     * document type code to its police code.
     */
    String documentTypesReply="";
    /**
     * Form mode set in onCreate from the extras: 1 for checkData "empty" with clicked "add", 2 for
     * "2" or "any" with "add", 3 for "2" or "1" with "edit". It stays 0 for any other pair or
     * without extras. It drives prefilling, required fields and statsid.
     */
    int flagCheckData = 0;
    String country_name0 = "", country_code0 = "";
    String country_police_code0 = "";
    /**
     * Response body shared by every background task: the document type, country, city, save and
     * flight tasks all write it. Their onPostExecute methods only test it for null before acting.
     */
    String jsonObjectStr = "";
    /**
     * success and ToastMgs hold the status and message of the last save or flight reply; ToastMgs
     * is what the error dialogs show, empty until a reply carries a message.
     */
    String success = "";
    String ToastMgs = "";
    JSONObject jsonObject = null;

    /**
     * Request code for the CameraActivity scan; onActivityResult returns early for any other code.
     */
    private static final int RETURN_RESULT = 1;
    /**
     * Request code passed when asking for camera and storage permissions.
     */
    private static final int REQUEST_CAMERA_FOR_RESULT = 100;

    /**
     * File the camera app writes to in takePicture; fileUri is the URI handed to that app for it.
     */
    private File imageFile;

    public Uri fileUri;

    private Intent intnt;

    /**
     * Builds the form in a fixed order: window setup, view lookup, bundle handling by mode,
     * loading of the lists, then listeners and date defaults. The bundle values are set before
     * getDocumentTypeList, so the list tasks' text watchers, which are attached only in their
     * onPostExecute, don't react to this prefilling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21. The translucent flag has to be cleared and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS added for the black colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        setContentView(R.layout.activity_check_in_check_out);
        // Back navigation goes through img_back and onBackPressed instead of the action bar.
        getSupportActionBar().hide();

        // Keeps the soft keyboard closed when the form first opens, even though the first field
        // can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        session = new SessionManager(getApplicationContext());

        img_back = findViewById(R.id.img_back);
        // Same path as onBackPressed: UserListView gets jsonObj as alldata and this screen
        // finishes. jsonObj must be set, or toString throws.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent s = new Intent(CheckInCheckOut.this, UserListView.class);
                s.putExtra("alldata", jsonObj.toString());
                startActivity(s);
                finish();
            }
        });
        // Typeface used by the error dialogs of the save and flight tasks.
        tf = Typeface.createFromAsset(getApplicationContext().getAssets(), Url_ForAll.fontPath);
        termsLink = findViewById(R.id.webview);
        qr_code = findViewById(R.id.lodger_registration_form_scanner);
        edit_arrival_date = findViewById(R.id.edit_arrival_date);
        edit_night = findViewById(R.id.edit_night);
        edit_first_name = findViewById(R.id.edit_first_name);
        edit_last_name = findViewById(R.id.edit_last_name);
        edit_date_of_birth = findViewById(R.id.edit_date_of_birth);
        edit_country_of_birth = findViewById(R.id.edit_country_of_birth);
        edit_city_of_birth = findViewById(R.id.edit_city_of_birth);
        edit_region_of_birth = findViewById(R.id.edit_region_of_birth);
        edit_place_of_document_issue_code= findViewById(R.id.edit_place_of_document_issue_code);
        edit_nationality= findViewById(R.id.edit_nationality);
        edit_document_id = findViewById(R.id.edit_document_id);
        edit_place_of_document_issue = findViewById(R.id.edit_place_of_document_issue);

        spinner_number_of_guest = findViewById(R.id.spinner_number_of_guest);
        spinner_guest_type = findViewById(R.id.spinner_guest_type);
        spinner_gender = findViewById(R.id.spinner_gender);
        spinner_document_type = findViewById(R.id.spinner_document_type);

        btn_save = findViewById(R.id.btn_save);
        checkBox = findViewById(R.id.checkBox);
        calender = findViewById(R.id.calender);
        calender2 = findViewById(R.id.calender2);

        txt_flight = findViewById(R.id.txt_flight);
        txt_number_of_guest = findViewById(R.id.txt_number_of_guest);
        txt_guest_type = findViewById(R.id.txt_guest_type);
        txt_document_type = findViewById(R.id.txt_document_type);
        txt_document_id = findViewById(R.id.txt_document_id);
        txt_document_expire = findViewById(R.id.txt_document_expire);
        spinner_document_expire = findViewById(R.id.spinner_document_expire);
        txt_place_of_document_issue = findViewById(R.id.txt_place_of_document_issue);
        txt_email = findViewById(R.id.txt_email);
        // Kept as a field because hideView, the number-of-guests listener and the country click
        // handler read it again after onCreate.
        bundle = getIntent().getExtras();
        if (bundle != null) {

            // The pax extra replaces UserListView.pax only when that static is already non-null; a
            // null static stays null, and the pax-based presets below are then skipped.
            if (UserListView.pax != null) {
                UserListView.pax = bundle.getString("pax");
            }
            // If alldata is missing or not valid JSON, the exception is printed and jsonObj keeps
            // whatever an earlier instance left in the static.
            try {
                jsonObj = new JSONObject(getIntent().getStringExtra("alldata"));
                Log.e("json", jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any intent with extras must carry checkData and clicked, since toString on a missing
            // key throws. For example, checkData "any" with clicked "add" gives mode 2, and "1"
            // with "edit" gives mode 3. "1" with "add" matches nothing and leaves mode 0.
            if (bundle.get("checkData").toString().equals("empty") && bundle.get("clicked").toString().equals("add")) {
                Log.e("s1", "s1");
                flagCheckData = 1;
                // Bundle.getInt returns 0 for a missing key, so 0 counts as no night count and
                // leaves the field empty.
                if (bundle.getInt("numNights") != 0) {
                    String numofNights = Integer.toString(bundle.getInt("numNights"));
                    edit_night.setText(numofNights);
                }
                // With pax "0" or "1" the number spinner and guest type go to position 1; any
                // other pax leaves the number spinner on position 2.
                if (UserListView.pax != null) {
                    spinner_number_of_guest.setSelection(2);
                    if (UserListView.pax.equals("1") || UserListView.pax.equals("0")) {
                        spinner_number_of_guest.setSelection(1);
                        spinner_guest_type.setSelection(1);
                    }
                }

                id = "";
            } else if ((bundle.get("checkData").toString().equals("2")||bundle.get("checkData").toString().equals("any")) && bundle.get("clicked").toString().equals("add")) {
                flagCheckData = 2;
                id = "";
            } else if ((bundle.get("checkData").toString().equals("2")||bundle.get("checkData").toString().equals("1")) && bundle.get("clicked").toString().equals("edit")) {
                flagCheckData = 3;
            }
            // Mode 2 does all its prefilling and locking in hideView.
            if (flagCheckData == 2) {
                if (bundle.getInt("numNights") != 0) {
                    String numofNights = Integer.toString(bundle.getInt("numNights"));
                    edit_night.setText(numofNights);
                }

                if (bundle.get("firstName") != null && bundle.get("lastName") != null) {
                }

                Log.e("2", "2");
                hideView();
            }
            if (flagCheckData == 3) {
                Log.e("jsnn", jsonObj.toString());

                // Editing keeps the document id and type fixed but lets the expiry change; the
                // number of guests is hidden and isn't required on save outside mode 1.
                edit_document_id.setEnabled(false);
                spinner_document_type.setEnabled(false);
                spinner_document_expire.setEnabled(true);
                txt_number_of_guest.setVisibility(View.GONE);
                spinner_number_of_guest.setVisibility(View.GONE);

                Log.e("3", "3");
                Log.e("3a", "3a");


                // Ticked, then hidden further down, so the terms check in the save handler passes
                // without the user seeing the box.
                checkBox.setChecked(true);

                {
                    // Every extra read with toString in this mode must be present, or onCreate
                    // throws: docid, dd1, arrival_date, numnight, name, firstname1, sex, dob,
                    // bcountry_xml, rcountry_xmlValue, documentcountry, document_expiration,
                    // doc_type and id.
                    String docid = bundle.get("docid").toString();
                    edit_document_id.setText(docid);
                }

                {
                   Log.d("mydd1",bundle.get("dd1").toString());
                    // dd1 is the stored guest type code, in the same numbering the save task
                    // produces. Codes 16 to 18 only move the selection on the current adapter; 19,
                    // 20 and any other value swap in a different guest type array and select its
                    // position 1.
                    if (bundle.get("dd1").toString().equals("16")) {
                        spinner_guest_type.setSelection(1);
                        spinner_number_of_guest.setSelection(1);
                    }
                    else if (bundle.get("dd1").toString().equals("17")) {
                        spinner_number_of_guest.setSelection(2);
                        spinner_guest_type.setSelection(2);
                    }
                    else if (bundle.get("dd1").toString().equals("18")) {
                        spinner_guest_type.setSelection(3);
                        spinner_number_of_guest.setSelection(2);
                    } else if (bundle.get("dd1").equals("19")) {
                        ArrayAdapter<String> guest_category = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.guest_type_item2));
                        spinner_guest_type.setAdapter(guest_category);
                        spinner_guest_type.setSelection(1);

                    } else if (bundle.get("dd1").equals("20")) {
                        ArrayAdapter<String> guest_category = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.guest_type_item1));
                        spinner_guest_type.setAdapter(guest_category);
                        spinner_guest_type.setSelection(1);

                    } else {
                        ArrayAdapter<String> guest_category1 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.guest_type_item));
                        spinner_guest_type.setAdapter(guest_category1);
                        spinner_guest_type.setSelection(1);
                    }
                }

                checkBox.setVisibility(View.GONE);
                termsLink.setVisibility(View.GONE);

                {
                    String arrival = bundle.get("arrival_date").toString();
                    edit_arrival_date.setText(arrival);
                }

                {
                    String night = bundle.get("numnight").toString();
                    edit_night.setText(night);
                }

                {

                    // The "name" extra carries the last name and firstname1 the first name; both
                    // are shown in upper case, the form the save task sends.
                    String lastname = bundle.get("name").toString();

                    String firstName = bundle.get("firstname1").toString();
                    String[] words = lastname.split(" ");
                    edit_first_name.setText(firstName.toUpperCase());
                    edit_last_name.setText(lastname.toUpperCase());
                }

                {
                    // Sex "1" selects position 1 and anything else position 2; the gender listener
                    // then derives the sex field from the selected label.
                    String sex = bundle.get("sex").toString();
                    if (sex.equals("1")) {
                        spinner_gender.setSelection(1);
                    } else {

                        spinner_gender.setSelection(2);
                    }
                }

                {

                    String dateofbirth = bundle.get("dob").toString();
                    edit_date_of_birth.setText(dateofbirth);
                }



                {
                    // The three country fields show the extras in upper case, for example
                    // "IT-ITALY"; the checks below compare them ignoring case.
                    String countryofbirth = bundle.get("bcountry_xml").toString();
                    edit_country_of_birth.setText(countryofbirth.toUpperCase());
                    String nationality= bundle.get("rcountry_xmlValue").toString();
                    edit_nationality.setText(nationality.toUpperCase());
                    String place_of_document_issue= bundle.get("documentcountry").toString();
                    edit_place_of_document_issue.setText(place_of_document_issue.toUpperCase());
                   // For Italy the bcity_xml extra is shown as is. Elsewhere a missing or empty
                   // value shows ESTERO, the same marker the country click handlers put in the
                   // place fields.
                   if (bundle.get("bcountry_xml").toString().toUpperCase().equalsIgnoreCase("IT-ITALY")){

                        String cityofbirth = bundle.get("bcity_xml").toString();
                        edit_city_of_birth.setText(cityofbirth);
                    }
                    else{
                        if (bundle.get("bcity_xml")!=null&&!bundle.get("bcity_xml").toString().isEmpty()) {
                            String cityofbirth = bundle.get("bcity_xml").toString();
                            edit_city_of_birth.setText(cityofbirth);
                        }else{
                            edit_city_of_birth.setText("ESTERO");
                        }
                    }

                    // The region field follows the nationality extra rather than the country of
                    // birth, as the nationality click handler does; its police code is sent as
                    // cityres_xmlvalue.
                    if (bundle.get("rcountry_xmlValue").toString().toUpperCase().equalsIgnoreCase("IT-ITALY")){
                        String regionOfBirth = bundle.get("rCity_xml").toString();
                        edit_region_of_birth.setText(regionOfBirth);

                    }
                    else{
                        if (bundle.get("rCity_xml")!=null&&!bundle.get("rCity_xml").toString().isEmpty()) {
                            String regionOfBirth = bundle.get("rCity_xml").toString();
                            edit_region_of_birth.setText(regionOfBirth);
                        }else{
                            edit_region_of_birth.setText("ESTERO");
                        }
                    }
                    // The place-of-issue code follows documentcountry: Italy shows doc_type_value
                    // as is, and other countries show it only when present and non-empty, else
                    // ESTERO.
                    if (bundle.get("documentcountry").toString().toUpperCase().equalsIgnoreCase("IT-ITALY")){
                        String place_of_document_issueCode= bundle.get("doc_type_value").toString();
                        edit_place_of_document_issue_code.setText(place_of_document_issueCode);
                    }
                    else{
                        if (bundle.get("doc_type_value")!=null&&!bundle.get("doc_type_value").toString().isEmpty()) {
                            String place_of_document_issueCode= bundle.get("doc_type_value").toString();
                            edit_place_of_document_issue_code.setText(place_of_document_issueCode);
                        }else{
                            edit_place_of_document_issue_code.setText("ESTERO");
                        }
                    }
                    Log.e("xmls",edit_country_of_birth.getText().toString()+"  ");

                }

                {
                    String documentExpiration = bundle.get("document_expiration").toString();
                    spinner_document_expire.setText(documentExpiration);
                    // The stored expiry can be the text "null", which is shown as an empty field
                    // instead.
                    if (bundle.get("document_expiration").toString().equalsIgnoreCase("null")) {
                        spinner_document_expire.setText("");
                    } else {
                        spinner_document_expire.setText(bundle.get("document_expiration").toString());
                    }
                }

                {
                    // The stored document type is shown as text; the save task maps it back to a
                    // police code.
                    String docType = bundle.get("doc_type").toString();
                    spinner_document_type.setText(docType);
                    Log.e("gettype",docType);

                }
                // id is sent as statsid by the save task.
                id = bundle.get("id").toString();
            }
        }

        // Starts the document type, country and city loads; the autocomplete behaviour exists only
        // once each task has finished.
        getDocumentTypeList();

        // "1" forces guest type position 1. ">1" restores the stored type in edit mode, dd1 16, 17
        // or 18 giving positions 1, 2 or 3, and otherwise picks position 3. Any other entry leaves
        // the guest type alone.
        spinner_number_of_guest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinner_number_of_guest.getSelectedItem().toString().equals("1")) {
                    spinner_guest_type.setSelection(1);
                } else if (spinner_number_of_guest.getSelectedItem().toString().equals(">1")) {
                    if (flagCheckData == 3) {
                        if (bundle.get("dd1").toString().equals("16")) {
                            spinner_guest_type.setSelection(1);
                        }
                        else if (bundle.get("dd1").toString().equals("17")) {
                            spinner_guest_type.setSelection(2);
                        }
                        else if (bundle.get("dd1").toString().equals("18")) {
                            spinner_guest_type.setSelection(3);
                        }
                    } else {
                        spinner_guest_type.setSelection(3);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Maps the Italian labels Maschio and Femmina to 1 and 2; the save task repeats the
        // mapping for the English, Spanish and French labels.
        spinner_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinner_gender.getSelectedItem().toString().equals("Maschio")) {
                    sex = 1;
                } else if (spinner_gender.getSelectedItem().toString().equals("Femmina")) {
                    sex = 2;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The arrival date starts as today in dd/MM/yyyy. Calendar.MONTH counts from 0, hence the
        // +1: day 5 with month index 2 gives "05/03/" followed by the year.
        final Calendar c = Calendar.getInstance();
        int yy = c.get(Calendar.YEAR);
        int mm = c.get(Calendar.MONTH);
        int dd = c.get(Calendar.DAY_OF_MONTH);

        String day = String.valueOf(dd);
        String month = String.valueOf(mm + 1);
        String year = String.valueOf(yy);
        // Single-digit day and month get a leading zero so every date has two-digit parts.
        if (Integer.parseInt(day) < 10) {
            day = "0" + day;
        }
        if (Integer.parseInt(month) < 10) {
            month = "0" + month;
        }
        edit_arrival_date.setText(day + "/" + month + "/" + year);
        edit_arrival_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //hide keyboard
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }

                // get current date
                final Calendar c = Calendar.getInstance();
                int yy = c.get(Calendar.YEAR);
                int mm = c.get(Calendar.MONTH);
                int dd = c.get(Calendar.DAY_OF_MONTH);

                // create a datepicker dialog
                DatePickerDialog dateDialog = new DatePickerDialog(CheckInCheckOut.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker vw, int year, int month, int day) {
                        Toast.makeText(getApplicationContext(), year + " " + month + "1 " + day, Toast.LENGTH_LONG).show();

                        edit_arrival_date.setText("");

                        String dayy = String.valueOf(day);
                        String mon = String.valueOf(month + 1);
                        String yy = String.valueOf(year);
                        if (Integer.parseInt(dayy) < 10) {
                            dayy = "0" + dayy;
                        }
                        if (Integer.parseInt(mon) < 10) {
                            mon = "0" + mon;
                        }
                        edit_arrival_date.setText(dayy + "/" + mon + "/" + yy);


                    }
                }, yy, mm, dd);

                // Days before today can't be picked as arrival.
                dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000); // minDate

                // show the datepicker dialog
                dateDialog.show();
            }
        });


        // Date-of-birth field: same dd/MM/yyyy form as the arrival date, with future days blocked
        // instead.
        edit_date_of_birth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //hide keyboard
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }

                // get current date
                final Calendar c = Calendar.getInstance();
                int yy = c.get(Calendar.YEAR);
                int mm = c.get(Calendar.MONTH);
                int dd = c.get(Calendar.DAY_OF_MONTH);

                // create a datepicker dialog
                DatePickerDialog dateDialog = new DatePickerDialog(CheckInCheckOut.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker vw, int year, int month, int day) {

                        edit_date_of_birth.setText("");

                        String dayy = String.valueOf(day);
                        String mon = String.valueOf(month + 1);
                        String yy = String.valueOf(year);
                        if (Integer.parseInt(dayy) < 10) {
                            dayy = "0" + dayy;
                        }
                        if (Integer.parseInt(mon) < 10) {
                            mon = "0" + mon;
                        }
                        edit_date_of_birth.setText(dayy + "/" + mon + "/" + yy);


                    }
                }, yy, mm, dd);

                // Future days can't be picked as a birth date.
                dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000); // maxDate

                // show the datepicker dialog
                dateDialog.show();
            }
        });


        // Expiry field: the picker opens on today and blocks earlier days.
        spinner_document_expire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //hide keyboard
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }

                // get current date
                final Calendar c = Calendar.getInstance();
                int yy = c.get(Calendar.YEAR);
                int mm = c.get(Calendar.MONTH);
                int dd = c.get(Calendar.DAY_OF_MONTH);

                // create a datepicker dialog
                DatePickerDialog dateDialog = new DatePickerDialog(CheckInCheckOut.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker vw, int year, int month, int day) {


                        spinner_document_expire.setText("");

                        String dayy = String.valueOf(day);
                        String mon = String.valueOf(month + 1);
                        String yy = String.valueOf(year);
                        if (Integer.parseInt(dayy) < 10) {
                            dayy = "0" + dayy;
                        }
                        if (Integer.parseInt(mon) < 10) {
                            mon = "0" + mon;
                        }
                        // The expiry is written yyyy-MM-dd, the same shape onActivityResult gives
                        // a scanned expiry, unlike the dd/MM/yyyy of the other dates.
                        spinner_document_expire.setText(yy + "-" + mon + "-" + dayy);


                    }
                }, yy, mm, dd);

                dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000); // minDate

                // show the datepicker dialog
                dateDialog.show();


            }
        });


        // Calendar icon beside the arrival date.
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                final int mMonth = c.get(Calendar.MONTH);
                final int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(CheckInCheckOut.this, CheckInCheckOut.this, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                DatePickerDialog.OnDateSetListener datePickerDialogListner = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        edit_arrival_date.setText("");

                        String day2 = String.valueOf(day);
                        String month2 = String.valueOf(month + 1);
                        String year2 = String.valueOf(year);
                        if (Integer.parseInt(day2) < 10) {
                            day2 = "0" + day2;
                        }
                        if (Integer.parseInt(month2) < 10) {
                            month2 = "0" + month2;
                        }
                        edit_arrival_date.setText(day2 + "/" + month2 + "/" + year2);
                    }
                };

                // The dialog shown is built with the local listener, so the arrival date gets the
                // padded dd/MM/yyyy form.
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(CheckInCheckOut.this, datePickerDialogListner , mYear, mMonth, mDay);
                datePickerDialog1.show();
            }
        });

        // Calendar icon beside the date of birth; same padded format, with a maximum date of now.
        calender2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(CheckInCheckOut.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                edit_date_of_birth.setText("");

                                String day = String.valueOf(dayOfMonth);
                                String month = String.valueOf(monthOfYear + 1);
                                String year2 = String.valueOf(year);
                                if (Integer.parseInt(day) < 10) {
                                    day = "0" + day;
                                }
                                if (Integer.parseInt(month) < 10) {
                                    month = "0" + month;
                                }
                                edit_date_of_birth.setText(day + "/" + month + "/" + year2);


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000); // maxDate
                datePickerDialog.show();
            }
        });
        // An unticked terms box shows the missing-fields alert whatever else is filled. Mode 1
        // then requires every field, number of guests, document id and place of document issue
        // included. Other modes, where those are prefilled, locked or hidden, skip those three.
        // Document type and expiry are never required.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!checkBox.isChecked()) {
                    DisplayAlertData();
                } else if (flagCheckData == 1) {
                    // A spinner still showing its "--Seleziona--" entry counts as empty, like a
                    // blank text field.
                    if (spinner_number_of_guest.getSelectedItem().toString().equals("--Seleziona--") || spinner_gender.getSelectedItem().toString().equals("--Seleziona--") || spinner_guest_type.getSelectedItem().toString().equals("--Seleziona--") || edit_arrival_date.getText().toString().trim().length() == 0 || edit_night.getText().toString().trim().length() == 0 || edit_city_of_birth.getText().toString().trim().length() == 0
                            || edit_country_of_birth.getText().toString().trim().length() == 0 || edit_date_of_birth.getText().toString().trim().length() == 0 || edit_document_id.getText().toString().trim().length() == 0
                            || edit_last_name.getText().toString().trim().length() == 0 || edit_first_name.getText().toString().trim().length() == 0||edit_nationality.getText().toString().trim().length() == 0
                            ||edit_place_of_document_issue.getText().toString().trim().length() == 0||edit_place_of_document_issue_code.getText().toString().trim().length() == 0
                            ||edit_region_of_birth.getText().toString().trim().length()==0) {
                        DisplayAlertData();
                    } else {
                        new HttpGetAsyncTaskSave().execute();

                    }
                } else {

                    if (spinner_gender.getSelectedItem().toString().equals("--Seleziona--") || spinner_guest_type.getSelectedItem().toString().equals("--Seleziona--") || edit_arrival_date.getText().toString().trim().length() == 0 || edit_night.getText().toString().trim().length() == 0 || edit_city_of_birth.getText().toString().trim().length() == 0
                            || edit_place_of_document_issue_code.getText().toString().trim().length() == 0|| edit_country_of_birth.getText().toString().trim().length() == 0 || edit_date_of_birth.getText().toString().trim().length() == 0 || edit_last_name.getText().toString().trim().length() == 0 || edit_first_name.getText().toString().trim().length() == 0||
                            edit_nationality.getText().toString().trim().length() == 0||edit_region_of_birth.getText().toString().trim().length() == 0
                    ) {
                        DisplayAlertData();
                    } else {
                        new HttpGetAsyncTaskSave().execute();
                    }
                }
            }
        });
        // Opens the terms page without finishing this screen, so back returns to the form.
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent s = new Intent(CheckInCheckOut.this, termandconditionActivity.class);
                startActivity(s);
            }
        });
        // execute() ran HttpGetAsyncTask.onPreExecute on this thread, so the static dialog is
        // already set. getDocumentTypeList closed it before, and a second dismiss of a closed
        // dialog has no effect.
        Url_ForAll.progressDialog.dismiss();
        // The scanner icon runs requestPermission(1), which opens CameraActivity once camera and
        // storage access are granted.
        qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckInCheckOut.this.requestPermission(1);
            }
        });
    }

    /**
     * The scanner (request code RETURN_RESULT) answers RESULT_OK once it has read a document:
     * only then are the fields filled from RecogEngine.g_recogResult, over what the user typed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RETURN_RESULT || resultCode != RESULT_OK)
            return;
         try {
            // Only logs the raw result; any exception from building the string is ignored.
            Log.e("dfgff", RecogEngine.g_recogResult.GetResultString());
        } catch (Exception e) {
        }
        nationality = RecogEngine.g_recogResult.nationality;
        // Before any document is read the country is null (e.g. back from the terms page).
        if (RecogEngine.g_recogResult.country != null)
            fillCountryFields(RecogEngine.g_recogResult.country);

        // Both names are written when either is present; a null one shows as empty text in the
        // EditText.
        if (RecogEngine.g_recogResult.givenname != null || RecogEngine.g_recogResult.surname != null ) {
            edit_first_name.setText(RecogEngine.g_recogResult.givenname);
            edit_last_name.setText(RecogEngine.g_recogResult.surname);
        }


        if (RecogEngine.g_recogResult.birth != null) {
            final SimpleDateFormat sdf0 = new SimpleDateFormat("yymmdd", Locale.getDefault());
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy", Locale.getDefault());

            Date d = null;
            try {
                // The MRZ filler "<" is removed before parsing; a ParseException leaves the date
                // of birth as it was.
                d = sdf0.parse(RecogEngine.g_recogResult.birth.replace("<", ""));
                edit_date_of_birth.setText(sdf.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (RecogEngine.g_recogResult.sex != null) {
            String s = RecogEngine.g_recogResult.sex;
            Log.d("BC", s);
            // "M" selects position 1; any other value, "F" included, selects position 2.
            if (s.equals("M")) {
                spinner_gender.setSelection(1, true);
            } else {
                spinner_gender.setSelection(2, true);
            }
        }

        if (RecogEngine.g_recogResult.docType != null) {
            String s = RecogEngine.g_recogResult.docType;
            // For example, "P" gives "PASSPORT", "p" gives "pASSPORT", and "I" gives "ID". Any
            // letter not listed falls back to "ID". The save step compares these labels ignoring
            // case.
            if (s.equals("P") || s.equals("p")) {
                spinner_document_type.setText(s + "ASSPORT");
            }
            else if (s.equals("I")) {
                spinner_document_type.setText(s + "D");
            } else if (s.equals("V") || s.equals("v")) {
                spinner_document_type.setText("VISA");
            } else if (s.equals("D") || s.equals("d")) {
                spinner_document_type.setText("DRIVING LICENCE");
            } else if (s.equals("C") || s.equals("c")) {
                spinner_document_type.setText("IDENTITY CARD");
            } else {
                spinner_document_type.setText("ID");
            }
        }

        // Spanish documents take the number from otherid. Other countries use docnumber, and only
        // when lines is non-null.
        if (RecogEngine.g_recogResult.country != null && RecogEngine.g_recogResult.country.equalsIgnoreCase("ESP")) {
            if (RecogEngine.g_recogResult.otherid != null) {
                edit_document_id.setText(RecogEngine.g_recogResult.otherid);
            }
        } else {
            if (RecogEngine.g_recogResult.lines != null) {
                edit_document_id.setText(RecogEngine.g_recogResult.docnumber);
            }
        }
        // A six-character expiry in YYMMDD form becomes 20YY-MM-DD, the format of the expiry
        // picker; any other length is shown as received.
        if (RecogEngine.g_recogResult.expirationdate != null) {
            String s = RecogEngine.g_recogResult.expirationdate;
            if (s.length() == 6)
                s = "20" + s.substring(0, 2) + "-" + s.substring(2, 4) + "-" + s.substring(4, 6);
            spinner_document_expire.setText(s);
        }
    }


    /**
     * The MRZ gives the ISO 3166 alpha-3 code: "ITA" becomes "IT" and "AUT" becomes "AT" before
     * the Locale lookup. A code Locale does not know keeps its first two letters.
     */
    public void fillCountryFields(String code) {
        // Only codes longer than two characters go through the alpha-3 search; a two-letter code
        // is used as given.
        if (code.length() > 2) {
            String alpha3 = code;
            code = code.substring(0, 2);
            for (String cc : Locale.getISOCountries())
                if (new Locale("", cc).getISO3Country().equalsIgnoreCase(alpha3)) code = cc;
        }

        // getDisplayCountry names the country in the device language, so the checks below turn the
        // Italian, Spanish and French names of Italy, Spain and France into English. For "ITA" on
        // an Italian-language device: code "IT", display name "Italia", fields "IT-Italy", and the
        // Italy branch runs.
        Locale obj = new Locale("", code.toUpperCase());

        Log.e("getcounty",obj.getDisplayCountry()+"code-"+code);

         String countryName="";
         if (code.toUpperCase().equalsIgnoreCase("IT") && obj.getDisplayCountry().equalsIgnoreCase("ITALIA")) {
             countryName = "Italy";
         } else  if (code.toUpperCase().equalsIgnoreCase("IT") && obj.getDisplayCountry().equalsIgnoreCase("ITALIE") ) {
             countryName = "Italy";
         }else  if (code.toUpperCase().equalsIgnoreCase("ES") && obj.getDisplayCountry().equalsIgnoreCase("SPAGNA")) {
             countryName = "Spain";
         }else  if (code.toUpperCase().equalsIgnoreCase("ES") && obj.getDisplayCountry().equalsIgnoreCase("ESPAÑA")) {
             countryName = "Spain";
         }
         else  if (code.toUpperCase().equalsIgnoreCase("ES") && obj.getDisplayCountry().equalsIgnoreCase("ESPAGNE")) {
             countryName = "Spain";
         }
        else  if (code.toUpperCase().equalsIgnoreCase("FR") && obj.getDisplayCountry().equalsIgnoreCase("FRANCIA")) {
            countryName = "France";
        }
         else {
             countryName = obj.getDisplayCountry();
         }

        // All three country fields get the same "CODE-Name" text. Once the country task has
        // attached its watchers, each setText also reruns them and rebuilds myCountryList2.
        edit_nationality.setText(code.toUpperCase() + "-" + countryName);
        edit_country_of_birth.setText(code.toUpperCase() + "-" + countryName);
        edit_place_of_document_issue.setText(code.toUpperCase() + "-" + countryName);
        // Italy enables the city, region and issue code fields and clears them for a city pick;
        // any other country fills all three with ESTERO.
        if (countryName.toUpperCase().equalsIgnoreCase("ITALY")){
            edit_city_of_birth.setEnabled(true);
            edit_region_of_birth.setEnabled(true);
            edit_place_of_document_issue_code.setEnabled(true);
            edit_city_of_birth.setText("");
            edit_region_of_birth.setText("");
            edit_place_of_document_issue_code.setText("");
        }
        else{
            edit_city_of_birth.setText("ESTERO");
            edit_region_of_birth.setText("ESTERO");
            edit_place_of_document_issue_code.setText("ESTERO");
        }
    }

    /**
     * Prepares mode 2 from the bundle. The guest type follows dd1 as in edit mode, but 17 and 18
     * reload the base guest type array before selecting. Document id, type, expiry and country are
     * filled from the extras and locked. Number of guests, terms, flight and email labels are
     * hidden.
     */
    public void hideView() {
        if (bundle.get("dd1") != null) {
            if (bundle.get("dd1").toString().equals("16")) {
                spinner_guest_type.setSelection(1);
                spinner_number_of_guest.setSelection(1);
            } else if (bundle.get("dd1").toString().equals("17")) {
                ArrayAdapter<String> guest_category = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.guest_type_item));
                spinner_guest_type.setAdapter(guest_category);
                spinner_guest_type.setSelection(2);
                spinner_number_of_guest.setSelection(2);

            } else if (bundle.get("dd1").toString().equals("18")) {
                ArrayAdapter<String> guest_category = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.guest_type_item));
                spinner_guest_type.setAdapter(guest_category);
                spinner_guest_type.setSelection(3);
                spinner_number_of_guest.setSelection(2);
            } else if (bundle.get("dd1").toString().equals("19")) {
                ArrayAdapter<String> guest_category = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.guest_type_item2));
                spinner_guest_type.setAdapter(guest_category);
                spinner_guest_type.setSelection(1);
            } else if (bundle.get("dd1").toString().equals("20")) {
                ArrayAdapter<String> guest_category = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.guest_type_item1));
                spinner_guest_type.setAdapter(guest_category);
                spinner_guest_type.setSelection(1);
            } else {
                ArrayAdapter<String> guest_category1 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.guest_type_item));
                spinner_guest_type.setAdapter(guest_category1);
                spinner_guest_type.setSelection(1);
            }
        }
        // Ticked before being hidden, so the terms check in the save handler passes.
        checkBox.setChecked(true);
        edit_document_id.setEnabled(false);
        // A missing extra here makes toString throw; the catch then skips the rest of this block,
        // so later document fields stay as they were.
        try {
            edit_document_id.setText(bundle.get("docid").toString());
            Log.e("doc_type", bundle.get("doc_type").toString()+" test2");
            spinner_document_type.setText(bundle.get("doc_type").toString());
            spinner_document_expire.setText(bundle.get("document_expiration").toString());
            Log.e("doccc222", bundle.get("documentcountry").toString()+"ff");
            edit_place_of_document_issue.setText(bundle.get("documentcountry").toString().toUpperCase());


            // For Italy doc_type_value becomes the issue code and stays editable; any other
            // document country gets ESTERO, locked.
            if (bundle.get("documentcountry").toString().toUpperCase().equalsIgnoreCase("IT-ITALY")) {
                String place_of_document_issue_code = bundle.get("doc_type_value").toString();
                edit_place_of_document_issue_code.setText(place_of_document_issue_code);
            }else{
                edit_place_of_document_issue_code.setText("ESTERO");
                edit_place_of_document_issue_code.setEnabled(false);
            }
        }catch(Exception e){}
        txt_number_of_guest.setVisibility(View.GONE);
        spinner_number_of_guest.setVisibility(View.GONE);

        checkBox.setVisibility(View.GONE);
        termsLink.setVisibility(View.GONE);
        txt_flight.setVisibility(View.GONE);

        spinner_document_type.setEnabled(false);
        spinner_document_expire.setEnabled(false);
        txt_email.setVisibility(View.GONE);
    }

    /**
     * AsyncTask.execute runs tasks one at a time on a single background thread, so document types
     * load first, then countries, then cities. Each onPostExecute runs on the main thread when its
     * own task ends.
     */
    private void getDocumentTypeList() {
      new HttpGetAsyncTask().execute();
      new HttpGetAsyncTaskCountry().execute();
        new HttpGetAsyncTaskCity().execute();
        // Closes the dialog HttpGetAsyncTask showed in onPreExecute before any request finishes,
        // so the form stays usable while the lists load.
        Url_ForAll.progressDialog.dismiss();
    }

    /**
     * The action bar is hidden in onCreate; this home case finishes without opening UserListView.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // get item id
        switch (item.getItemId()) {
            case android.R.id.home: // call back button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used only by dialogs that pass this activity as their listener. It writes day/month/year
     * without zero padding: day 5 with month index 2 gives "5/3/" and the year.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        edit_arrival_date.setText("");
        edit_arrival_date.setText(i2 + "/" + (i1 + 1) + "/" + i);
    }

    /**
     * Mode 1 opens the document scanner and any other value the plain camera. Below Android 6.0
     * permissions are granted at install, so the action starts straight away.
     */
    private void requestPermission(int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either permission is missing, both are requested together.
            if (this.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (mode == 1) {
                    this.requestCameraActivity();
                } else {
                    this.takePicture();
                }
            } else {
                // This branch only asks for the permissions; this method starts no scan or picture
                // after the answer.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_FOR_RESULT);
            }
        } else if (mode == 1) {
            this.requestCameraActivity();
        } else {
            this.takePicture();
        }

    }

    private void takePicture() {
        // Get app's private photo directory
        String storageState = Environment.getExternalStorageState();
        // The file name is the current time in milliseconds with a .jpeg suffix, inside the app's
        // own external pictures folder.
        this.imageFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpeg");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app open the content URI.
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                    this.fileUri = FileProvider.getUriForFile(this, "androidx.databinding.library.baseAdapters.provider", this.imageFile);
                } else {
                    this.fileUri = Uri.parse("content://com.accurascan.demoapp");
                }
            } else if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                this.fileUri = Uri.fromFile(this.imageFile);
            } else {
                this.fileUri = Uri.parse("content://com.accurascan.demoapp");
            }

            // EXTRA_OUTPUT tells the camera where to write the image. The result comes back under
            // request code 101.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.fileUri);
            captureIntent.putExtra("return-data", true);
            captureIntent.putExtra("android.intent.extra.screenOrientation", 1);
            // Any failure while building or starting the intent is only printed; no picture is
            // taken.
            this.startActivityForResult(captureIntent, 101);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * CameraActivity fills RecogEngine.g_recogResult before answering, which onActivityResult
     * reads.
     */
    private void requestCameraActivity() {
        // The scan result is read back in onActivityResult from RecogEngine.g_recogResult.
        this.startActivityForResult(new Intent(this, CameraActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), RETURN_RESULT);
        // Together with FLAG_ACTIVITY_NO_ANIMATION this suppresses both the opening and the
        // closing transition.
        this.overridePendingTransition(0, 0);
    }


    /**
     * Shows the fixed all_fields_are message in the check_layout dialog, full screen width. It
     * serves the unticked terms box and every missing field alike; OK only dismisses it.
     */
    public void DisplayAlertData() {
        final Dialog errordialog = new Dialog(CheckInCheckOut.this);
        errordialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errordialog.setContentView(R.layout.check_layout);

        Window window = errordialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView check_mgs = errordialog.findViewById(R.id.check_mgs);

        final Button check_button = errordialog.findViewById(R.id.check_ok);

        ImageView check_img = errordialog.findViewById(R.id.check_img);
        check_img.setImageResource(R.drawable.icon_pulse);

        check_mgs.setText(R.string.all_fields_are);

        errordialog.show();

        check_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errordialog.dismiss();
            }
        });
    }

    /**
     * Same path as the back arrow: jsonObj goes to UserListView as alldata, so it must be set, or
     * toString throws.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent s = new Intent(CheckInCheckOut.this, UserListView.class);
        s.putExtra("alldata", jsonObj.toString());
        startActivity(s);

        finish();
    }

    // Fills the country fields whose police code matches the given values
    public class HttpGetAsyncgetCountry2 extends AsyncTask<Void, Void, Void> {
        String value1 = "";
        String value2 = "";
        String value3 = "";


        /**
         * value1, value2 and value3 are police codes for the country of birth, nationality and
         * document country. Each field is set in onPostExecute when an entry's police_code matches
         * its value, ignoring case.
         */
        public HttpGetAsyncgetCountry2(String value1, String value2, String value3) {
            super();
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared static dialog with a non-cancelable 150 by 150 spinner. The next
            // dismiss by any task closes this one, because they all use the same field.
            Url_ForAll.progressDialog = ProgressDialog.show(CheckInCheckOut.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Blocks on the country request; method 2 with an empty body, as in the other list
            // loads.
            countryReply = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getCountry, 2, "");

            Log.e("datagetCountry", "getting Json object by calling POSt" + countryReply);
            if (countryReply != null && !countryReply.equalsIgnoreCase("")) {
                Url_ForAll.progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();
            if (countryReply != null && !countryReply.equalsIgnoreCase("")) {
                try {
                    Log.e("datas","datas");

                    JSONObject jsonObject = new JSONObject(jsonObjectStr);
                    if (jsonObject.getInt("status") == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("country");
                        // The loop doesn't stop at a match, so a later entry with the same police
                        // code overwrites the field. Each field shows "code-full_name".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);

                            country_name0 = c.getString("full_name");
                            country_code0 = c.getString("code");
                            country_police_code0 = c.getString("police_code");

                              Log.e("valyues",value1+","+value2+","+value3);

                                if (value2.equalsIgnoreCase(country_police_code0)) {
                                    edit_nationality.setText(country_code0 + "-" + country_name0);
                                }
                                if (value3.toString().equalsIgnoreCase(country_police_code0)) {
                                    edit_place_of_document_issue.setText(country_code0 + "-" + country_name0);
                                }
                                if (value1.toString().equalsIgnoreCase(country_police_code0)) {
                                    edit_country_of_birth.setText(country_code0 + "-" + country_name0);
                                }




                        }

                    }
                } catch (JSONException e) {
                }
            }


        }
    }

    // Resolves a document type code to its police code
    public class HttpGetAsyncTask2 extends AsyncTask<Void, Void, Void> {
        String value;

        /**
         * value starts as a document type code and is replaced by the police_code of the entry
         * whose code matches it exactly. With no match, or an empty or failed reply, it is shown
         * unchanged.
         */
        public HttpGetAsyncTask2(String value) {
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Url_ForAll.progressDialog = ProgressDialog.show(CheckInCheckOut.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {
            documentTypesReply = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getDocumentType, 2, "");
            Log.e("data11111111Docum0", "getting Json object by calling POSt" + documentTypesReply);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();
            if (documentTypesReply != null && !documentTypesReply.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(documentTypesReply);
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            if (value.equals(c.getString("code"))) {
                                value = "";
                                value = c.getString("police_code");
                                Log.e("Doc_type1", value);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not the reply parsed, so the field always ends up with value,
            // translated or not.
            spinner_document_type.setText(value);
        }
    }

    // Loads the city list
    public class HttpGetAsyncTaskCity extends AsyncTask<Void, Void, Void>
            implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener {

        String getResponce = "";

        /**
         * Shows no dialog of its own; the dismiss calls in onPostExecute close whichever dialog
         * the static field holds.
         */
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Blocks on the city request; the reply goes into the shared jsonObjectStr.
            jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getCity, 2, "");
            Log.e("datacity", "getting Json object by calling POSt" + jsonObjectStr);
            if (jsonObjectStr != null && !jsonObjectStr.equals("")) {
                try {
                    jsonObjectCity= new JSONObject(jsonObjectStr);
                    cities.clear();
                    if (jsonObjectCity.getInt("status")==1)
                    {
                        jsonArray = jsonObjectCity.getJSONArray("city");

                        // Each entry adds its city_name to myCity and maps it to its police_code
                        // in cities; a repeated name keeps the last police code.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            String city_name = c.getString("city_name");
                            String police_code=c.getString("police_code");
                            myCity.add(city_name);
                            cities.put(city_name, police_code);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (jsonObjectStr != null) {
                if (jsonObjectStr.equals("")) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();

            Log.d("dismiss","country");

            // Runs on the main thread. The one myCity list backs three adapters, so the city,
            // region and issue code fields all suggest city names from the first typed character.
            if (jsonObjectStr != null) {

                // Sorted in place before the adapters wrap the list, so suggestions come out in
                // alphabetical order.
                Collections.sort(myCity);

                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCity);
                edit_city_of_birth.setThreshold(1);
                edit_city_of_birth.setAdapter(cityAdapter);
                edit_city_of_birth.setOnItemSelectedListener(this);
                edit_city_of_birth.setOnItemClickListener(this);
                ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCity);
                edit_region_of_birth.setThreshold(1);
                edit_region_of_birth.setAdapter(regionAdapter);
                ArrayAdapter<String> placeAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCity);
                edit_place_of_document_issue_code.setThreshold(1);
                edit_place_of_document_issue_code.setAdapter(placeAdapter);


               Url_ForAll.progressDialog.dismiss();

            } else if (jsonObjectStr == null) {
                {
                   Url_ForAll.progressDialog.dismiss();
                }
            }
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

            }
        /**
         * Picking a city of birth copies the same text into the region field, whose police code is
         * sent as cityres_xmlvalue.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String code="";
            if (myCountryList2.size() == 1) {
                code = myCountryList2.get(0).toString();
                code = edit_city_of_birth.getText().toString();
                edit_region_of_birth.setText(code);
            } else {
                code = edit_city_of_birth.getText().toString();
                edit_region_of_birth.setText(code);

            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
    //CODE FOR COUNTRY
    public class HttpGetAsyncTaskCountry extends AsyncTask<Void, Void, Void>
            implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener {

        String getResponce = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getCountry, 2, "");
            Log.e("datacountry", "getting Json object by calling POSt" + jsonObjectStr);
            if (jsonObjectStr != null && jsonObjectStr != "") {
                try {
                    // The parsed reply is kept in jsonObjectCountry for the save task's police
                    // code lookup and for the click handlers.
                    jsonObjectCountry= new JSONObject(jsonObjectStr);
                    if (jsonObjectCountry.getInt("status")==1)
                    {
                        jsonArray = jsonObjectCountry.getJSONArray("country");

                        // Entries take the form "code-full_name", the same text fillCountryFields
                        // and the bundle use, so the save task can match them.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            String country_name = c.getString("full_name");
                            String country_code = c.getString("code");
                            myCountryList.add(country_code + "-" + country_name);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (jsonObjectStr != null) {
                if (jsonObjectStr.equals("")) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();

            Log.d("dismiss","country");

            if (jsonObjectStr != null) {

                // Sorted once here; the three country watchers read this list and never change it.
                Collections.sort(myCountryList);

                edit_country_of_birth.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.d("checkcount","checkcountafter");



                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        Log.d("checkcount","checkcountbefore");

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        Log.d("checkcount","checkcount1");

                        // Runs on every keystroke and on every setText. An entry is kept when its
                        // first space-separated word starts with the typed text, case-sensitively.
                        // Typed text that contains a space keeps every entry, and empty text also
                        // keeps all. Typing "IT" keeps "IT-Italy", while "it" or "Italy" keep none
                        // of the entries.
                        myCountryList2.clear();
                        for (int k = 0; k < myCountryList.size(); k++) {
                            Log.d("checkcount","checkcount2");
                            String word = myCountryList.get(k);
                            Log.d("checkcount","checkcount3");

                            String[] wordValue = word.split(" ");
                            Log.d("checkcount","checkcount");

                            if(s.toString().split(" ").length>1){
                                myCountryList2.add(word);
                                Log.d("checkcountSp","checkcountCountry");

                            }else{
                                if (wordValue[0].startsWith(s.toString())){
                                    myCountryList2.add(word);
                                    Log.d("myname", word);
                                }}
                        }

                        // A new adapter over the shared list replaces the old one on every change.
                        adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCountryList2);
                        edit_country_of_birth.setAdapter(adapter1);
                    }
                });

                // Suggestions appear from the first typed character.
                edit_country_of_birth.setThreshold(1);
                edit_country_of_birth.setOnItemSelectedListener(this);
                edit_country_of_birth.setOnItemClickListener(this);

                edit_nationality.setThreshold(1);
                // Same filter rule as the country of birth field, feeding the same shared list.
                edit_nationality.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        myCountryList2.clear();
                        for (int k = 0; k < myCountryList.size(); k++) {
                            Log.d("checkcount","checkcount2");
                            String word = myCountryList.get(k);
                            Log.d("checkcount","checkcount3");

                            String[] wordValue = word.split(" ");
                            Log.d("checkcount","checkcount");
                            if(s.toString().split(" ").length>1){
                                myCountryList2.add(word);
                                Log.d("checkcountSp","checkcountNAtionality");

                            }else{
                                if (wordValue[0].startsWith(s.toString())){
                                    myCountryList2.add(word);
                                    Log.d("myname", word);
                                }}
                        }

                        adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCountryList2);
                        edit_nationality.setAdapter(adapter1);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                edit_nationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                edit_nationality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCountryList2);
                        edit_nationality.setAdapter(adapter1);
                        String code="";
                        if (myCountryList2.size() == 1) {
                            code = myCountryList2.get(0).toString();
                            code = edit_nationality.getText().toString();
                        } else {
                            code = edit_nationality.getText().toString();
                        }
                        // Italy enables and clears the region field for a city pick; any other
                        // nationality puts ESTERO there, as onCreate does with rCity_xml.
                        if (!edit_nationality.getText().toString().toUpperCase().equalsIgnoreCase("IT-ITALY")) {

                            edit_region_of_birth.setText("ESTERO");
                        }
                        else {
                            edit_region_of_birth.setEnabled(true);
                            edit_region_of_birth.setText("");
                        }
                    }
                });

                edit_place_of_document_issue.setThreshold(1);
                // Same filter rule again, for the document country field.
                edit_place_of_document_issue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        myCountryList2.clear();
                        for (int k = 0; k < myCountryList.size(); k++) {
                            Log.d("checkcount","checkcount2");
                            String word = myCountryList.get(k);
                            Log.d("checkcount","checkcount3");

                            String[] wordValue = word.split(" ");
                            Log.d("checkcount","checkcount");
                            if(s.toString().split(" ").length>1){
                                myCountryList2.add(word);
                                Log.d("checkcountSp","checkcountplaceOfDocumetn");

                            }else{
                                if (wordValue[0].startsWith(s.toString())){
                                    myCountryList2.add(word);
                                    Log.d("myname", word);
                                }}
                        }

                        adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCountryList2);
                        edit_place_of_document_issue.setAdapter(adapter1);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                edit_place_of_document_issue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                edit_place_of_document_issue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCountryList2);
                        edit_place_of_document_issue.setAdapter(adapter1);
                        String code="";
                        if (myCountryList2.size() == 1) {
                            code = myCountryList2.get(0).toString();
                            code = edit_place_of_document_issue.getText().toString();
                        } else {
                            code = edit_place_of_document_issue.getText().toString();
                        }

                        try {

                            DocumentIssueCode = jsonObjectCountry.getString(code);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // The issue code follows the document country: ESTERO outside Italy,
                        // enabled and cleared for Italy.
                        if (!edit_place_of_document_issue.getText().toString().toUpperCase().equalsIgnoreCase("IT-ITALY")) {

                            edit_place_of_document_issue_code.setText("ESTERO");
                        }
                        else {
                            edit_place_of_document_issue_code.setEnabled(true);
                            edit_place_of_document_issue_code.setText("");
                        }
                    }
                });
                Url_ForAll.progressDialog.dismiss();

            } else if (jsonObjectStr == null) {
                {
                    Url_ForAll.progressDialog.dismiss();
                }
            }
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        }
        /**
         * Choosing a country of birth also copies it into nationality and document country, whose
         * watchers run as a result. For IT-ITALY the three Italian place fields are enabled and
         * cleared for a city pick; otherwise all three get ESTERO.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCountryList2);
            edit_country_of_birth.setAdapter(adapter1);
            String code="";
            if (myCountryList2.size() == 1) {
                code = myCountryList2.get(0).toString();
                code = edit_country_of_birth.getText().toString();
            } else {
                code = edit_country_of_birth.getText().toString();
            }
            if (!edit_country_of_birth.getText().toString().toUpperCase().equalsIgnoreCase("IT-ITALY")) {
                edit_city_of_birth.setText("ESTERO");
                edit_region_of_birth.setText("ESTERO");
                edit_place_of_document_issue_code.setText("ESTERO");
                edit_nationality.setText(code);
                edit_place_of_document_issue.setText(code);
            }
            else {
                edit_nationality.setText(code);
                edit_place_of_document_issue.setText(code);
                edit_city_of_birth.setEnabled(true);
                edit_region_of_birth.setEnabled(true);
                edit_place_of_document_issue_code.setEnabled(true);
                edit_city_of_birth.setText("");
                edit_region_of_birth.setText("");
                edit_place_of_document_issue_code.setText("");
            }

            try {

                // In mode 2 the issue code comes from the bundle's doc_type_value instead of the
                // country reply.
                if(flagCheckData==2){
                    if (bundle.get("doc_type_value")!=null) {
                        DocumentIssueCode = bundle.get("doc_type_value").toString();
                    }
                }else{
                    DocumentIssueCode = jsonObjectCountry.getString(code);
                }
                CountryCode = jsonObjectCountry.getString(code);
            }catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    //CODE FOR DOCUMENTRYPE
    public class HttpGetAsyncTask extends AsyncTask<Void, Void, Void>  {

        String getResponce = "";

        /**
         * This is the dialog getDocumentTypeList and onCreate dismiss right after execute.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            Url_ForAll.progressDialog = ProgressDialog.show(CheckInCheckOut.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Document type request; this reply is also kept in documentTypesReply.
            jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getDocumentType, 2, "");
            Log.e("data11111111Docum", "getting Json object by calling POSt" + jsonObjectStr);
            if (jsonObjectStr != null && jsonObjectStr != "") {
                try {
                    // The raw document type response is kept in documentTypesReply because the save task
                    // maps document labels through it later.
                    documentTypesReply=jsonObjectStr;
                    jsonObject = new JSONObject(jsonObjectStr);
                    if (jsonObject.getInt("status")==1)
                    {
                        jsonArray = jsonObject.getJSONArray("data");

                        // Only the "code" values go into the suggestions; the save task later
                        // matches typed text against these codes to find a police_code.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            mySpinnerDocumentType.add(c.getString("code"));
                            Log.d("myname2",c.getString("code"));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (jsonObjectStr!=null){
                if (jsonObjectStr.equals("")){
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();
            Log.d("dismiss","spinner_document_type");

            if (jsonObjectStr != null) {

                spinner_document_type.setThreshold(1);
                // Same prefix filter as the country fields, run over the document type codes and
                // sharing myCountryList2.
                spinner_document_type.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        myCountryList2.clear();
                        for (int k = 0; k < mySpinnerDocumentType.size(); k++) {
                            Log.d("checkcount","checkcount2");
                            String word = mySpinnerDocumentType.get(k);
                            Log.d("checkcount","checkcount3");

                            String[] wordValue = word.split(" ");
                            Log.d("checkcount","checkcount");
                           if(s.toString().split(" ").length>1){
                                myCountryList2.add(word);
                                Log.d("checkcountSp","checkcountSpinner");

                            }else{
                               if (wordValue[0].startsWith(s.toString())){
                                   myCountryList2.add(word);
                                   Log.d("myname", word);
                               }}
                        }

                        adapter2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, myCountryList2);
                        spinner_document_type.setAdapter(adapter2);

                    }

                });

                spinner_document_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinner_document_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try {
                            String type="";
                            if (myCountryList2.size() == 1) {
                                type = myCountryList2.get(0).toString();
                                type = spinner_document_type.getText().toString();
                            } else {
                                type = spinner_document_type.getText().toString();
                            }
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject c = jsonArray.getJSONObject(k);
                                if (c.getString("code").equals(type)) {
                                    Doc_Type = c.getString("police_code");
                                    Log.e("Doc_type", Doc_Type);
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    }
                });


                Url_ForAll.progressDialog.dismiss();

            } else if (jsonObjectStr == null) {
                {
                    Url_ForAll.progressDialog.dismiss();
                }
            }
          }
    }

    // Saves the guest data
    public class HttpGetAsyncTaskSave extends AsyncTask<Void, Void, Void> {

        String getResponce = "";

        /**
         * Blocks the form with the shared dialog until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Url_ForAll.progressDialog = ProgressDialog.show(CheckInCheckOut.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {

                // Gender labels in English, Spanish and French: "mujer" gives 2 and "Homme" gives
                // 1. A label matching none of them keeps the value the gender listener set from
                // Maschio or Femmina.
                if (spinner_gender.getSelectedItem().toString().equals("MALE")) {
                    sex = 1;
                } else if (spinner_gender.getSelectedItem().toString().equals("FEMALE")) {
                    sex = 2;
                } else if (spinner_gender.getSelectedItem().toString().equals("hombre")) {
                    sex = 1;
                } else if (spinner_gender.getSelectedItem().toString().equals("mujer")) {
                    sex = 2;
                } else if (spinner_gender.getSelectedItem().toString().equals("Homme")) {
                    sex = 1;
                } else if (spinner_gender.getSelectedItem().toString().equals("Femme")) {
                    sex = 2;
                }

                // The Italian labels set both dd1 and selecteditemspinner, the English ones only
                // the number. "GROUP MEMBER" gives 20. An unknown label keeps the earlier value, 0
                // at first.
                if (spinner_guest_type.getSelectedItem().toString().equals("Ospite Singolo")) {
                    dd1 = "16";
                    selecteditemspinner=16;
                } else if (spinner_guest_type.getSelectedItem().toString().equals("Capo Famiglia")) {
                    dd1 = "17";
                    selecteditemspinner=17;
                } else if (spinner_guest_type.getSelectedItem().toString().equals("Capo Gruppo")) {
                    dd1 = "18";
                    selecteditemspinner=18;

                } else if (spinner_guest_type.getSelectedItem().toString().equals("Membro Gruppo")) {
                    dd1 = "20";
                    selecteditemspinner=20;
                } else if (spinner_guest_type.getSelectedItem().toString().equals("Membro Famiglia")) {
                    dd1 = "19";
                    selecteditemspinner=19;
                }else if (spinner_guest_type.getSelectedItem().toString().equals("SINGLE GUEST")) {
                    selecteditemspinner=16;
                } else if (spinner_guest_type.getSelectedItem().toString().equals("HEAD OF HOUSEHOLD")) {
                    selecteditemspinner=17;
                } else if (spinner_guest_type.getSelectedItem().toString().equals("GROUP LEADER")) {
                    selecteditemspinner=18;
                }else if (spinner_guest_type.getSelectedItem().toString().equals("FAMILY MEMBER")) {
                    selecteditemspinner=19;
                }
                else if (spinner_guest_type.getSelectedItem().toString().equals("GROUP MEMBER")) {
                    selecteditemspinner=20;
                }

                // map the shown document type to its police code
                String spinner_type="";
                // Comparisons ignore case, so the scanner's "pASSPORT" gives PASOR too. "ID", "ID
                // Card" and "IDENTITY CARD" all give IDENT; "VISA" goes on to the code lookup
                // below.
                if (spinner_document_type.getText().toString().equalsIgnoreCase("IDENTITY CARD")){
                    spinner_type="IDENT";
                }
                else if (spinner_document_type.getText().toString().equalsIgnoreCase("PASSPORT")){
                    spinner_type="PASOR";
                }
                else if (spinner_document_type.getText().toString().equalsIgnoreCase("ID")){
                    spinner_type="IDENT";
                }
                else if (spinner_document_type.getText().toString().equalsIgnoreCase("ID Card")){
                    spinner_type="IDENT";
                }
            else{
                    // Any other text is uppercased and looked up by code in the document type
                    // response kept in documentTypesReply. If nothing matches, the uppercased text itself
                    // is sent.
                    spinner_type=spinner_document_type.getText().toString().toUpperCase();
                    try {
                        // An empty documentTypesReply, after a failed load, or a reply without
                        // status throws here, and the uppercased text is sent as it is.
                        jsonObject = new JSONObject(documentTypesReply);
                        Log.e("gettt", documentTypesReply + " ");
                        if (jsonObject.getInt("status") == 1) {
                            jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                // No break: when more than one code matches, the last entry's
                                // police_code is sent.
                                if (spinner_type.toUpperCase().equals(c.getString("code").toUpperCase())) {
                                    spinner_type = "";
                                    spinner_type = c.getString("police_code");
                                    Log.e("Doc_type0", spinner_type + "");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            // map the country fields to their police codes; without a country list (its request
            // failed) they stay unmatched
            if (jsonObjectCountry != null) try {
                jsonArray = jsonObjectCountry.getJSONArray("country");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    String country_name = c.getString("full_name");
                    String country_code = c.getString("code");
                    String police_code = c.getString("police_code");

                    Log.e("code_natinality",edit_nationality.getText().toString()+","+country_name.toUpperCase());
                    // A field matches an entry when it equals "code-full_name" ignoring case.
                    // Failing that, it matches when it is longer than two characters and its first
                    // two letters equal the entry code. The prefix rule lets a field that
                    // fillCountryFields filled with a locale-dependent name still resolve. The loop
                    // never breaks, so the last matching entry wins.
                    if (edit_nationality.getText().toString().equalsIgnoreCase(country_code+"-"+country_name)) {

                            code_natinality = police_code;
                    } else if (edit_nationality.getText().toString().length()>2){

                        if (edit_nationality.getText().toString().substring(0, 2).toUpperCase().equalsIgnoreCase(country_code.toUpperCase())){
                            code_natinality = police_code;
                        }
                    }

                    if (edit_country_of_birth.getText().toString().equalsIgnoreCase(country_code+"-"+country_name)) {
                        Log.e("birthcountry", code_country_birth);
                        code_country_birth = police_code;
                    } else if (edit_country_of_birth.getText().toString().length()>2){
                        if (edit_country_of_birth.getText().toString().substring(0, 2).toUpperCase().equalsIgnoreCase(country_code.toUpperCase())){
                            code_country_birth = police_code;
                        }
                    }

                    if (edit_place_of_document_issue.getText().toString().equalsIgnoreCase(country_code+"-"+country_name)) {
                        Log.e("documentCountry", documentCountry);
                        documentCountry = police_code;
                    } else if (edit_place_of_document_issue.getText().toString().length()>2){

                        if (edit_place_of_document_issue.getText().toString().substring(0, 2).toUpperCase().equalsIgnoreCase(country_code.toUpperCase())){
                            documentCountry = police_code;
                        }
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Each field is compared with every city name, ignoring case. A field matching no
            // name, such as ESTERO unless the list holds that name, sends an empty code.
            String cityObirth="",regionObirth="",placeObirth="";
            for (Map.Entry<String, String> city:cities.entrySet()) {
               if (edit_city_of_birth.getText().toString().equalsIgnoreCase(city.getKey())){
                   cityObirth=city.getValue();
               }
                if (edit_place_of_document_issue_code.getText().toString().equalsIgnoreCase(city.getKey())){
                    placeObirth=city.getValue();
                }

                if (edit_region_of_birth.getText().toString().equalsIgnoreCase(city.getKey())){
                   regionObirth=city.getValue();
               }
            }

            Log.d("codicepren",session.getPERM_CODICEPREN(CheckInCheckOut.this));
            {
                // Login details from the session are sent with every save.
                HashMap<String, String> details = session.getUserDetails();
                JSONObject jsonLogin = new JSONObject();
                try {
                    jsonLogin.put("userName", details.get("UserName"));
                    jsonLogin.put("userPassword", details.get("UserPassword"));
                    jsonLogin.put("debug", "true");
                    jsonLogin.put("client_id", details.get("client_id"));
                    jsonLogin.put("conferme_id", session.getPERM_NUMERO(CheckInCheckOut.this));
                    jsonLogin.put("codicepren", session.getPERM_CODICEPREN(CheckInCheckOut.this));
                    jsonLogin.put("codice", details.get("client_id"));
                    // dd1 carries the numeric guest type from the mapping above, not the dd1
                    // string field.
                    jsonLogin.put("dd1", selecteditemspinner);
                    jsonLogin.put("date_1", edit_arrival_date.getText().toString());
                    jsonLogin.put("numnight", edit_night.getText().toString());
                    jsonLogin.put("guestname", edit_first_name.getText().toString().toUpperCase());
                    jsonLogin.put("name", edit_last_name.getText().toString().toUpperCase());
                    jsonLogin.put("sex", sex);
                    jsonLogin.put("dob", edit_date_of_birth.getText().toString());
                    // The place codes go out as follows: city of birth as city_xmlvalue, country
                    // of birth as country_xmlvalue, document country as nation_xmlvalue, region
                    // field as cityres_xmlvalue, nationality as cntryres_xmlvalue.
                    jsonLogin.put("city_xmlvalue", cityObirth);
                    jsonLogin.put("country_xmlvalue", code_country_birth);
                    jsonLogin.put("nation_xmlvalue", documentCountry);
                    jsonLogin.put("cityres_xmlvalue", regionObirth);
                    jsonLogin.put("cntryres_xmlvalue", code_natinality);
                    jsonLogin.put("address_resd", "");
                    jsonLogin.put("email", " ");
                    // The number of guests is read even when its spinner is hidden, so its current
                    // selection is sent.
                    jsonLogin.put("people", spinner_number_of_guest.getSelectedItem().toString());

                    // The branches differ only in statsid. Outside mode 1 it is the id field: the
                    // bundle's id in mode 3, and empty in mode 2, as onCreate set it. Mode 1 sends
                    // an empty statsid.
                    if (bundle!=null&&flagCheckData!=1) {
                        jsonLogin.put("statsid", id);
                        jsonLogin.put("doc_type_value", spinner_type);
                        jsonLogin.put("docid", edit_document_id.getText().toString());
                        jsonLogin.put("document_expiration", spinner_document_expire.getText().toString());
                        jsonLogin.put("docemms_type_value", placeObirth);

                    }else{
                        jsonLogin.put("statsid", "");
                        jsonLogin.put("doc_type_value", spinner_type);
                        jsonLogin.put("docid", edit_document_id.getText().toString());
                        jsonLogin.put("document_expiration", spinner_document_expire.getText().toString());
                        jsonLogin.put("docemms_type_value", placeObirth);
                    }
                    jsonLogin.put("email1", session.getPERM_EMAILREF(CheckInCheckOut.this).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocks on the save request with the JSON body; the reply replaces the shared
                // jsonObjectStr.
                jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getSave, 2, jsonLogin.toString());
                Log.e("dataSAVE", "getting Json object by calling POSt" + jsonObjectStr);
            }

            if (jsonObjectStr != null && !jsonObjectStr.equals("")) {
                try {
                    jsonObject = new JSONObject(jsonObjectStr);
                    if (jsonObject != null) {

                        // status is read as a string, so a numeric status in the reply also
                        // becomes "1" or "0" here; the later checks compare those strings.
                        String status = jsonObject.getString("status");
                        if (status != null && status != "") {
                            success = status;
                            ToastMgs = jsonObject.getString("message");
                            if (status.equals("1")) {
                                JSONObject jsonObjectNew = jsonObject.getJSONObject("data");

                            } else if (status.equals("0")) {
                            } else if (status.equals("")) {
                            }
                            return null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jsonObjectStr != null) {
                if (jsonObjectStr.equals("")) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();
            // Status "1" opens UserListView with the save reply as alldata and finishes this
            // screen. Any other status shows the server message. A null reply shows whatever
            // ToastMgs holds, empty before any reply.
            if (jsonObjectStr != null) {

                if (success.equals("1")) {
                    Log.e("success","success");

                    Intent s = new Intent(CheckInCheckOut.this, UserListView.class);
                    s.putExtra("alldata", jsonObjectStr);
                    startActivity(s);

                    finish();
                } else {
                    Url_ForAll.progressDialog.dismiss();
                    DisplayAlert();
                }
            } else if (jsonObjectStr == null) {
                {
                    Url_ForAll.progressDialog.dismiss();
                    DisplayAlert();
                }
            }
        }

        /**
         * Shows ToastMgs in the check_layout dialog with the tf typeface and the pulse icon; OK
         * only dismisses it.
         */
        private void DisplayAlert() {
            final Dialog errordialog = new Dialog(CheckInCheckOut.this);
            errordialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errordialog.setContentView(R.layout.check_layout);

            Window window = errordialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final TextView check_mgs = errordialog.findViewById(R.id.check_mgs);
            ImageView img = errordialog.findViewById(R.id.check_img);
            final Button check_button = errordialog.findViewById(R.id.check_ok);
            check_button.setTypeface(tf);
            img.setImageResource(R.drawable.icon_pulse);
            check_mgs.setText(ToastMgs);
            check_mgs.setTypeface(tf);
            errordialog.show();

            check_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errordialog.dismiss();
                }
            });
        }
    }

    /////// Code for SaveFlight
    public class HttpGetAsyncTaskFlight extends AsyncTask<Void, Void, Void> {

        String getResponce = "";
        /**
         * Shows the same shared blocking dialog as the other tasks while the flight number is
         * sent.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Url_ForAll.progressDialog = ProgressDialog.show(CheckInCheckOut.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {

                // Sends the session's login and numero with the trimmed flight number.
                HashMap<String, String> details = session.getUserDetails();
                JSONObject jsonLogin = new JSONObject();
                try {
                    jsonLogin.put("userName", details.get("UserName"));
                    jsonLogin.put("userPassword", details.get("UserPassword"));
                    jsonLogin.put("debug", "");
                    jsonLogin.put("client_id", details.get("client_id"));
                    jsonLogin.put("numero", session.getPERM_NUMERO(CheckInCheckOut.this));
                    jsonLogin.put("flightnum",edit_flight.getText().toString().trim() );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getSaveFlight, 2, jsonLogin.toString());



            Log.e("data112222", "getting Json object by calling POSt" + jsonObjectStr);
            if (jsonObjectStr != null && !jsonObjectStr.equals("")) {
                try {
                    jsonObject = new JSONObject(jsonObjectStr);
                    // The flight number is stored in the session as soon as the reply parses,
                    // before its status is checked.
                    session.SetPERM_FLIGHT(edit_flight.getText().toString().trim());
                    if (jsonObject != null) {

                        String status = jsonObject.getString("status");
                        if (status != null && !status.equals("")) {
                            success = status;
                            ToastMgs = jsonObject.getString("message");
                            Log.d("CheckMEseage", jsonObject.getString("message"));
                            // Status "1" stores the returned numero in the session; the save task
                            // later sends getPERM_NUMERO as conferme_id.
                            if (status.equals("1")) {
                                String numero=jsonObject.getJSONObject("data").getString("numero");
                                session.SetPERM_NUMERO(numero);
                            } else if (status.equals("0")) {
                            } else if (status.equals("")) {
                            }
                            return null;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (jsonObjectStr != null) {
                if (jsonObjectStr.equals("")) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();
            if (jsonObjectStr != null) {

                // On success nothing is shown and the screen stays open; only failures raise the
                // dialog.
                if (success.equals("1")) {
                } else {
                    Url_ForAll.progressDialog.dismiss();
                    DisplayAlert();
                }
            } else if (jsonObjectStr == null) {
                Url_ForAll.progressDialog.dismiss();
                DisplayAlert();
            }
        }

        /**
         * Same dialog as the save task's, but without setting the pulse icon.
         */
        private void DisplayAlert() {
            final Dialog errordialog = new Dialog(CheckInCheckOut.this);
            errordialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errordialog.setContentView(R.layout.check_layout);

            Window window = errordialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final TextView check_mgs = errordialog.findViewById(R.id.check_mgs);
            final Button check_button = errordialog.findViewById(R.id.check_ok);
            check_button.setTypeface(tf);
            check_mgs.setText(ToastMgs);
            check_mgs.setTypeface(tf);
            errordialog.show();

            check_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errordialog.dismiss();
                }
            });
        }
    }
}
