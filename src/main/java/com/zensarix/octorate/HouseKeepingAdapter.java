/*
 * Renders one housekeeping row per entry of the shared static list
 * Url_ForAll.Reservation_Index_Availability, showing stay dates, guests, room, cleaning state and
 * comment state, and wires each row's icons to permission-gated actions that call back into the
 * owning HouseKeepingFragment. The sign button starts a contract flow: signatureDialogbox fetches
 * document metadata through SignApi, shows the contract text or a signed PDF, and captures a
 * signature. It then writes a signed HTML or an iText PDF under Documents/.Housekeeping, and
 * previewSignDialogbox prints or shows that file and uploads it through the fragment. The fields
 * jsonObject, contractHtml and housekeeperSignvalue are set by the signatureDialogbox response and
 * read later by the send handler and the preview. The fragment is cast to HouseKeepingFragment for
 * every server call, so it must be one.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.joanzapata.pdfview.PDFView;
import com.zensarix.octorate.chat.SignApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HouseKeepingAdapter extends BaseAdapter {
    /**
     * Holds whatever view getView last received or inflated; getView reassigns it on each call and
     * returns it, so it only means something during a single getView call.
     */
    View v;

    /**
     * Every server action (room clean toggle, comment update, PDF and HTML upload, image JSON
     * lookup) goes through a cast of this to HouseKeepingFragment.
     */
    Fragment fragment;

    Context con;

    /**
     * Document metadata from the latest showdocument response. The send and preview handlers test
     * it for "firstSignedContractUrl" and "finalSignedContractUrl" to pick the signature slot and
     * the upload format; it stays null until that response arrives.
     */
    JSONObject jsonObject;

    /**
     * Only compared with "9" in getView, and either result just writes a log line.
     */
    private String positions;
    SessionManager sessionManager;
    Typeface tf, tf2;
    /**
     * Signing date in dd/MM/yyyy form, set when the signature is sent and written into the HTML or
     * PDF next to the signer's name.
     */
    String strDate;
    int loop = 0;

    /**
     * Both are set by the signature send handler: the name typed in the dialog, and the JPEG of
     * the pad encoded with Base64.DEFAULT for embedding in an img data URL.
     */
    String signerName, imageencodedtobase64;
    Bitmap bitmap;
    Bitmap[] pics;
    /**
     * Lets savePdf run one print job at a time; it is cleared when a job starts and set again in
     * both the success and failure callbacks.
     */
    private boolean allowSave = true;
    /**
     * Raw HTML of the contract from showdocumentcontent; the send handler passes it to
     * savesingleHtmlFile or savetwosignHtmlFile, while the dialog itself shows only its plain
     * text.
     */
    String contractHtml = "";
    String clint_id = "";
    /**
     * "true" or "false" copied from housekeeperSignRequired; while it is still empty, the send
     * handler takes the iText PDF branch and the preview send button uploads nothing.
     */
    String housekeeperSignvalue = "";
    /**
     * URL of the contract in its current state; the value of its "type" query parameter decides
     * whether the dialog shows a final PDF or fetches contract content to sign.
     */
    String contracturl = "";
    Bitmap userBitmap;
    /**
     * Appended to the external storage root by saveImage; the leading slash matters because it is
     * joined by plain string concatenation.
     */
    private static final String IMAGE_DIRECTORY = "/signdemo";
    ArrayList<Bitmap> temp1 = new ArrayList<>();


    String path;

    /**
     * Each map is one row keyed by strings such as "familyName", "arrival", "departurer", "adult",
     * "child", "child_room_id", "resclient_id" and "numero"; getView and every click handler index
     * it by list position.
     */
    ArrayList<HashMap<String, String>> DataToShow = new ArrayList<>();

    /**
     * The rows always come from the static Url_ForAll.Reservation_Index_Availability list, so
     * notifying the adapter redraws whatever that shared list currently holds.
     */
    public HouseKeepingAdapter(Fragment fragment, Context con, ArrayList<HashMap<String, String>> Housekeeping_Index, String position) {
        this.fragment = fragment;
        this.con = con;
        this.positions = position;
        DataToShow = Url_ForAll.Reservation_Index_Availability;
        Log.i("DataToShow", DataToShow.toString());

    }

    @Override
    public int getCount() {
        // The row count tracks the shared list, so it changes as soon as that list changes.
        return DataToShow.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer rather than the row map, so callers must look
        // the row up in DataToShow themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * These fields are overwritten on each getView call and so hold the values of the last bound
     * row; the click handlers read their row's values from DataToShow by the captured position.
     */
    String comment = "";
    String textcomment = "";
    String room_id = "";
    String child_hk_comment;

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A non-null view is a recycled row whose ViewHolder is already stored in its tag, so
        // findViewById runs only when a row is first inflated.
        this.v = view;
        // Both typefaces are created from assets on every bind, not cached per adapter.
        tf = Typeface.createFromAsset(con.getAssets(), "fonts/AvenirNextCondensedRegular.ttf");
        tf2 = Typeface.createFromAsset(con.getAssets(), "fonts/AvenirNextCondensedBold.ttf");
        final ViewHolder holder;
        if (this.v == null) {
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.v = inflater.inflate(R.layout.layout_house_keeping_item, null);
            holder = new ViewHolder();
            holder.tvcheckinn = this.v.findViewById(R.id.tvcheckinn);
            holder.btnsign = this.v.findViewById(R.id.btnsign);

            holder.tvcheckoutt = this.v.findViewById(R.id.tvcheckoutt);
            holder.tvArrivalhour = this.v.findViewById(R.id.tvArrivalhour);
            holder.tvmooncount = this.v.findViewById(R.id.tvmooncount);
            holder.tvroomnmber = this.v.findViewById(R.id.tvroomnmber);
            holder.tvStatus = this.v.findViewById(R.id.tvStatus);
            holder.tvarrivalhourstext = this.v.findViewById(R.id.tvarrivalhourstext);
            holder.tvTextfamily = this.v.findViewById(R.id.tvTextfamily);
            holder.tvTextroom = this.v.findViewById(R.id.tvTextroom);
            holder.ivbucket = this.v.findViewById(R.id.ivbucket);
            holder.ivtool = this.v.findViewById(R.id.ivtool);
            holder.adultRv = this.v.findViewById(R.id.adultRv);
            holder.childRv = this.v.findViewById(R.id.childRv);
            holder.checkinimg = this.v.findViewById(R.id.checkinimg);
            holder.checkoutimg = this.v.findViewById(R.id.checkoutimg);
            holder.ivphoto = this.v.findViewById(R.id.ivphoto);
            holder.tvText1 = this.v.findViewById(R.id.tvText1);
            holder.tvText3 = this.v.findViewById(R.id.tvText3);
            holder.lvroomnumber = this.v.findViewById(R.id.lvroomnumber);
            holder.btnviewpdfcontract = this.v.findViewById(R.id.btnviewpdfcontract);
            // The third argument reverses the layout, so the guest icons fill from the right edge
            // of each horizontal strip.
            holder.adultRv.setLayoutManager(new LinearLayoutManager(con, LinearLayoutManager.HORIZONTAL, true));
            holder.childRv.setLayoutManager(new LinearLayoutManager(con, LinearLayoutManager.HORIZONTAL, true));
            // Storing the holder in the tag is what lets the else branch below skip the lookups
            // for recycled rows.
            this.v.setTag(holder);
        } else {
            holder = (ViewHolder) this.v.getTag();
        }


        if (positions.equals("9")) {

            Log.d("CheckCondition", "Hai ");
        } else {
            Log.d("CheckCondition", "Nai Hai ");

        }

        int totalsize = DataToShow.size();
        // Recreated on each bind; the click handlers read this field when clicked, so they use
        // whichever instance was created last.
        sessionManager = new SessionManager(con);
        // Rows at or past the list size are returned without being bound, which covers the shared
        // list shrinking between getCount and getView.
        if (position < DataToShow.size()) {
            String imgstatus = DataToShow.get(position).get("reservationImagestatus");

            // Only the string "1" selects the highlighted webcam icon; null or any other value
            // shows the plain one.
            if (imgstatus != null && imgstatus.equalsIgnoreCase("1")) {
                holder.ivphoto.setImageResource(R.drawable.icon_integrated_webcam);

            } else {
                holder.ivphoto.setImageResource(R.drawable.integrated_webcam);

            }
            holder.tvTextfamily.setText(DataToShow.get(position).get("familyName"));
            // Entity text from the server is tidied case-insensitively: "Smith &amp; Jones"
            // becomes "Smith & Jones", while "&eacute;" is removed entirely rather than turned
            // into an accented letter.
            if (holder.tvTextfamily.getText().toString().contains("&amp;")) {
                holder.tvTextfamily.setText(holder.tvTextfamily.getText().toString().replaceAll("(?i)&amp;", "&"));
            }
            if (holder.tvTextfamily.getText().toString().contains("&eacute;")) {
                holder.tvTextfamily.setText(holder.tvTextfamily.getText().toString().replaceAll("(?i)&eacute;", ""));
            }
            holder.tvTextroom.setText(DataToShow.get(position).get("room_type"));
            String arrival = DataToShow.get(position).get("arrival");
            String departurer = DataToShow.get(position).get("departurer");

            if (arrival != null && arrival.length() > 0) {
                // Drops the last five characters, so a dd/MM/yyyy value loses its "/yyyy" and
                // shows as dd/MM; a value shorter than five characters would throw
                // StringIndexOutOfBoundsException.
                String arrivalDayMonth = arrival.substring(0, arrival.length() - 5);
                holder.tvcheckinn.setText(arrivalDayMonth);
                String checkincompleted = DataToShow.get(position).get("check_in");
                // Only an empty string shows the gray check-in icon; null or any non-empty value
                // shows the green one. The check-out block below follows the same rule.
                if (checkincompleted != null && checkincompleted.equalsIgnoreCase("")) {
                    holder.checkinimg.setImageResource(R.drawable.gray_checkin);
                } else {
                    holder.checkinimg.setImageResource(R.drawable.checkingreen);
                }
            }
            if (departurer != null && departurer.length() > 0) {
                String departureDayMonth = departurer.substring(0, departurer.length() - 5);
                holder.tvcheckoutt.setText(departureDayMonth);
                String checkoutcompleted = DataToShow.get(position).get("check_out");

                if (checkoutcompleted != null && checkoutcompleted.equalsIgnoreCase("")) {
                    holder.checkoutimg.setImageResource(R.drawable.checkoutgray);

                } else {
                    holder.checkoutimg.setImageResource(R.drawable.green_checkout);
                }
            }
            holder.tvmooncount.setText(DataToShow.get(position).get("nights"));
            holder.tvroomnmber.setText(DataToShow.get(position).get("child_room_type"));
            String arrivalHour = DataToShow.get(position).get("arrival_hr");
            // A value with a colon is shown as given; a bare hour is turned into a one-hour range,
            // so "14" shows "14:00 - 15:00" and "23" shows "23:00 - 24:00", while non-numeric text
            // throws NumberFormatException.
            if (arrivalHour != null) {
                if (arrivalHour.contains(":")) {
                    holder.tvArrivalhour.setText(arrivalHour);
                } else {
                    Integer nextHour = Integer.parseInt(arrivalHour) + 1;
                    String hourRange = arrivalHour + ":00" + " - " + nextHour + ":00";
                    holder.tvArrivalhour.setText(hourRange);
                }
            }

            holder.tvcheckinn.setTypeface(tf);
            holder.tvTextfamily.setTypeface(tf);
            holder.tvmooncount.setTypeface(tf);

            holder.tvTextroom.setTypeface(tf);
            holder.tvcheckoutt.setTypeface(tf);
            holder.tvroomnmber.setTypeface(tf2);
            holder.tvText1.setTypeface(tf);
            holder.tvText3.setTypeface(tf);
            holder.tvArrivalhour.setTypeface(tf);
            holder.tvarrivalhourstext.setTypeface(tf);


            // The tool icon is gray only for an empty comment string; null or any text turns it
            // green.
            child_hk_comment = DataToShow.get(position).get("child_HK_comment");
            room_id = DataToShow.get(position).get("child_room_id");
            final String childHkClean = DataToShow.get(position).get("child_HK_clean");
            Log.e("gettoolstatus1", child_hk_comment + "," + DataToShow.get(position).get("familyName") + "," + DataToShow.get(position).get("child_HK_clean"));

            if (child_hk_comment != null && child_hk_comment.equalsIgnoreCase("")) {
                holder.ivtool.setImageResource(R.drawable.tool_graykk);

            } else {
                holder.ivtool.setImageResource(R.drawable.tool_greenkk);
            }


            // Opens the comment editor for this row. The comment and room id are read again from
            // DataToShow here because the fields set above hold the values of whichever row was
            // bound last.
            holder.ivtool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Editing is allowed only when the stored housekeeping permission is exactly
                    // "1"; otherwise the not-allowed dialog is shown.
                    if (sessionManager.getPERM_HOUSEKEEPING(con) != null && sessionManager.getPERM_HOUSEKEEPING(con).equalsIgnoreCase("1")) {
                        InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is forced open before the dialog appears; commentDialog
                        // hides it again on both of its buttons.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        String hkComment = DataToShow.get(position).get("child_HK_comment");
                        String roomId = DataToShow.get(position).get("child_room_id");
                        Log.e("hkcmmt", child_hk_comment + "a");
                        commentDialog(DataToShow.get(position).get("resclient_id"), hkComment, roomId);
                    } else {
                        DisplayAlert();
                    }
                }
            });

            // "2" and "0" both show the orange REFRESH state and "1" shows green "Checkout / Check
            // in"; the && binds tighter than ||, so each side carries its own null check.
            if (childHkClean != null && childHkClean.equalsIgnoreCase("2") || childHkClean != null && childHkClean.equalsIgnoreCase("0")) {
                holder.ivbucket.setImageResource(R.drawable.bucket_orangekk);
                holder.tvStatus.setText("REFRESH");
            } else if (childHkClean != null && childHkClean.equalsIgnoreCase("1")) {
                holder.ivbucket.setImageResource(R.drawable.bucket_greenkk);
                holder.tvStatus.setText("Checkout / Check in");
            }
            Log.e("child_HK_clean00", DataToShow.get(0).get("child_HK_clean") + "  ");
            // Toggles the cleaning state through the fragment: a row bound with "2" sends "1" and
            // a row bound with "1" sends "2". A row bound with "0" sends nothing even though it
            // shows REFRESH, and childHkClean is the value captured when the row was bound.
            holder.ivbucket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (sessionManager.getPERM_HOUSEKEEPING(con) != null && sessionManager.getPERM_HOUSEKEEPING(con).equalsIgnoreCase("1")) {
                        if (position < DataToShow.size()) {
                            String room_id = DataToShow.get(position).get("child_room_id");
                            String clientid = DataToShow.get(position).get("resclient_id");
                            if (childHkClean != null && childHkClean.equalsIgnoreCase("2")) {
                                ((HouseKeepingFragment) fragment).RoomCleanApi(room_id, clientid, "1", position);
                            } else if (childHkClean != null && childHkClean.equalsIgnoreCase("1")) {
                                ((HouseKeepingFragment) fragment).RoomCleanApi(room_id, clientid, "2", position);

                            }
                        }
                    } else {
                        DisplayAlert();
                    }
                }
            });
            // Rebuilds HTTP Basic credentials from the session and opens the signing dialog for
            // this reservation, passing both the header and the raw username and password, which
            // loadWithLogin needs for WebView HTTP auth.
            holder.btnsign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position < DataToShow.size()) {

                        HashMap<String, String> user = sessionManager.getUserDetails();
                        final String userName = user.get("UserName");
                        // The stored password is kept Base64-encoded, so it is decoded to bytes
                        // and then read as UTF-8 text.
                        final byte[] userpasswordbyte = Base64.decode(user.get("UserPassword"), Base64.DEFAULT);
                        String password = "";

                        try {
                            password = new String(userpasswordbyte, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // "numero" serves as the reservation id in every SignApi call.
                        String reservationId = DataToShow.get(position).get("numero");
                        final String usernamepassword = userName + ":" + password;


                        try {

                            // NO_WRAP keeps the encoded "user:password" on one line, because a
                            // line break inside an Authorization header value would corrupt it.
                            final String auth_details = "Basic " + Base64.encodeToString(usernamepassword.getBytes("UTF-8"), Base64.NO_WRAP);
                            signatureDialogbox(reservationId, auth_details, userName, password);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            });

            // Builds the same Basic header as the sign button, but only opens the read-only
            // contract viewer.
            holder.btnviewpdfcontract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position < DataToShow.size()) {

                        HashMap<String, String> user = sessionManager.getUserDetails();
                        final String userName = user.get("UserName");
                        final byte[] userpasswordbyte = Base64.decode(user.get("UserPassword"), Base64.DEFAULT);
                        String password = "";

                        try {
                            password = new String(userpasswordbyte, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        String reservationId = DataToShow.get(position).get("numero");
                        final String usernamepassword = userName + ":" + password;


                        try {

                            final String auth_details = "Basic " + Base64.encodeToString(usernamepassword.getBytes("UTF-8"), Base64.NO_WRAP);
                            viewContractpdf(auth_details, reservationId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            });

            // Re-read from the session on every bind.
            clint_id = sessionManager.getClientId(con);


            // Opens PhotoView for the reservation's images. When the row's image status is "1", it
            // also collects the image list from the fragment's JSON so the activity receives it as
            // the "dataimages" extra.
            holder.ivphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The image list is one shared adapter field, so it is emptied first to keep a
                    // previous row's images out of this intent.
                    reservationimagelist.clear();

                    if (sessionManager.getPERM_HOUSEKEEPING(con) != null && sessionManager.getPERM_HOUSEKEEPING(con).equalsIgnoreCase("1")) {
                        if (position < DataToShow.size()) {
                            String imagestatus = DataToShow.get(position).get("reservationImagestatus");
                            Intent intent = new Intent(con, PhotoView.class);
                            intent.putExtra("room_id", DataToShow.get(position).get("child_room_id"));
                            intent.putExtra("root_id", DataToShow.get(position).get("root_id"));
                            intent.putExtra("reservation_id", DataToShow.get(position).get("numero"));
                            intent.putExtra("resclient_id", DataToShow.get(position).get("resclient_id"));
                            intent.putExtra("view", "photo_view");
                            intent.putExtra("imagestatus", DataToShow.get(position).get("reservationImagestatus"));
                            if (imagestatus != null && imagestatus.equalsIgnoreCase("1")) {
                                JSONArray reservationarray = ((HouseKeepingFragment) fragment).arraycollections();
                                try {
                                    // The JSON array and DataToShow are assumed to share index
                                    // order, so the same position picks the matching reservation;
                                    // a shorter JSON array means no images are added.
                                    if (position < reservationarray.length()) {
                                        JSONArray roominfo = reservationarray.getJSONObject(position).getJSONArray("roomInfo");
                                        if (roominfo != null && roominfo.length() > 0) {
                                            // Walks roomInfo[] and, in each room,
                                            // reservationImage.data[]; every entry becomes one
                                            // HousekeepingDataClass carrying the full and
                                            // thumbnail URLs plus its id, reservation id, title
                                            // and comment.
                                            for (int j = 0; j < roominfo.length(); j++) {
                                                JSONObject roomobject = roominfo.getJSONObject(j);
                                                JSONObject reservationImage = roomobject.getJSONObject("reservationImage");
                                                JSONArray reservationImages_data = reservationImage.getJSONArray("data");
                                                if (reservationImages_data != null) {
                                                    for (int x = 0; x < reservationImages_data.length(); x++) {
                                                        JSONObject reservationimage_data = reservationImages_data.getJSONObject(x);
                                                        String imageId = reservationimage_data.getString("id");
                                                        String reservation_id = reservationimage_data.getString("reservation_id");
                                                        String image = reservationimage_data.getString("image");
                                                        String title = reservationimage_data.getString("title");
                                                        String comment1 = reservationimage_data.getString("comment");
                                                        // Image URLs are built from the server base, the
                                                        // "/content/" or "/content/thumbs/" folder, the
                                                        // row's resclient_id and the file name, so the
                                                        // thumbnail differs only by that extra path segment.
                                                        String imgpath = Url_ForAll.ServerUrl + "/content/" + DataToShow.get(position).get("resclient_id") + "/" + image;
                                                        String thumbPath = Url_ForAll.ServerUrl + "/content/thumbs/" + DataToShow.get(position).get("resclient_id") + "/" + image;
                                                        Log.e("dataimgg", imgpath);
                                                        reservationimagelist.add(new HousekeepingDataClass(imgpath, reservation_id, imageId, title, comment1, thumbPath));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A missing key stops the walk at that entry, but the images
                                    // gathered before it are still attached below.
                                    e.printStackTrace();
                                }
                                // The list is attached only when the status is "1"; otherwise
                                // PhotoView gets the ids and status alone.
                                intent.putExtra("dataimages", reservationimagelist);
                            }
                            con.startActivity(intent);
                        }

                    } else {
                        DisplayAlert();
                    }
                }
            });
            // Same flow as the photo icon, but it reads houseKeepingImagestatus and each room's
            // pmsImage.data[], tags the intent "room_view", and stores each image's room_id where
            // the photo flow stores reservation_id.
            holder.lvroomnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reservationimagelist.clear();
                    if (sessionManager.getPERM_HOUSEKEEPING(con) != null && sessionManager.getPERM_HOUSEKEEPING(con).equalsIgnoreCase("1")) {
                        if (position < DataToShow.size()) {
                            String imagestatus = DataToShow.get(position).get("houseKeepingImagestatus");
                            Intent intent = new Intent(con, PhotoView.class);
                            intent.putExtra("room_id", DataToShow.get(position).get("child_room_id"));
                            intent.putExtra("root_id", DataToShow.get(position).get("root_id"));
                            intent.putExtra("reservation_id", DataToShow.get(position).get("numero"));
                            intent.putExtra("resclient_id", DataToShow.get(position).get("resclient_id"));
                            intent.putExtra("imagestatus", DataToShow.get(position).get("houseKeepingImagestatus"));
                            intent.putExtra("view", "room_view");
                            if (imagestatus != null && imagestatus.equalsIgnoreCase("1")) {
                                JSONArray reservationarray = ((HouseKeepingFragment) fragment).arraycollections();
                                try {
                                    if (position < reservationarray.length()) {
                                        JSONArray roominfo = reservationarray.getJSONObject(position).getJSONArray("roomInfo");
                                        if (roominfo != null && roominfo.length() > 0) {
                                            for (int j = 0; j < roominfo.length(); j++) {
                                                JSONObject roomobject = roominfo.getJSONObject(j);
                                                JSONObject pmsImage = roomobject.getJSONObject("pmsImage");
                                                JSONArray pmsimage_data = pmsImage.getJSONArray("data");
                                                if (pmsimage_data != null) {
                                                    for (int x = 0; x < pmsimage_data.length(); x++) {
                                                        JSONObject roomImage = pmsimage_data.getJSONObject(x);
                                                        String imageId = roomImage.getString("id");
                                                        String room_id = roomImage.getString("room_id");
                                                        String image = roomImage.getString("image");
                                                        String title = roomImage.getString("title");
                                                        String comment1 = roomImage.getString("comment");

                                                        String imgpath = Url_ForAll.ServerUrl + "/content/" + DataToShow.get(position).get("resclient_id") + "/" + image;
                                                        String thumbPath = Url_ForAll.ServerUrl + "/content/thumbs/" + DataToShow.get(position).get("resclient_id") + "/" + image;
                                                        reservationimagelist.add(new HousekeepingDataClass(imgpath, room_id, imageId, title, comment1, thumbPath));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra("dataimages", reservationimagelist);
                            }
                            con.startActivity(intent);
                        }
                    } else {
                        DisplayAlert();
                    }

                }
            });

            // Builds today's date as a zero-padded dd/MM/yyyy string so it can be compared as text
            // with the row's arrival; Calendar months start at 0, hence the +1, so day 5 of month
            // index 0 becomes "05/01/" plus the year.
            Calendar calender1 = Calendar.getInstance();
            int year = calender1.get(Calendar.YEAR);
            int month = calender1.get(Calendar.MONTH);
            int day = calender1.get(Calendar.DAY_OF_MONTH);
            month += 1;
            String strday = String.valueOf(day);
            String strmonth = String.valueOf(month);
            if (day < 10) {
                strday = "0" + strday;
            }
            if (month < 10) {
                strmonth = "0" + strmonth;
            }
            String todays_date = strday + "/" + strmonth + "/" + year;
            String ar = DataToShow.get(position).get("arrival");
            Log.e("today", todays_date);
            // The arrival hour and its label are shown only for guests arriving today; INVISIBLE
            // keeps their space in the layout so the row does not shift.
            if (ar != null && ar.equalsIgnoreCase(todays_date)) {
                holder.tvarrivalhourstext.setVisibility(View.VISIBLE);
                holder.tvArrivalhour.setVisibility(View.VISIBLE);
            } else {
                holder.tvarrivalhourstext.setVisibility(View.INVISIBLE);
                holder.tvArrivalhour.setVisibility(View.INVISIBLE);
            }
            // One list entry per adult drives one icon each, so "3" yields three entries holding
            // "3"; a null or non-numeric value throws NumberFormatException. The child strip below
            // uses the same rule.
            int adultcounts = Integer.parseInt(DataToShow.get(position).get("adult"));
            ArrayList<String> adults = new ArrayList<>();
            for (int i = 0; i < adultcounts; i++) {
                adults.add(String.valueOf(adultcounts));
            }
            AdultRecyclerview adultRecyclerview = new AdultRecyclerview(con, adults);
            holder.adultRv.setAdapter(adultRecyclerview);

            int childCount = Integer.parseInt(DataToShow.get(position).get("child"));
            ArrayList<String> children = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                children.add(String.valueOf(childCount));

            }
            ChildRecyclerview childRecyclerview = new ChildRecyclerview(con, children);
            holder.childRv.setAdapter(childRecyclerview);

        }

        // Rows past the list size come back inflated or recycled but unchanged.
        return this.v;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView tvcheckinn, tvcheckoutt, tvArrivalhour, tvmooncount, tvStatus;
        TextView tvroomnmber, tvarrivalhourstext, tvTextfamily, tvTextroom, tvText1, tvText3;
        ImageView ivbucket, ivtool, checkinimg, checkoutimg, ivphoto;
        RecyclerView adultRv, childRv;
        Button btnsign, btnviewpdfcontract;
        LinearLayout lvroomnumber;
    }

    /**
     * Shows the row's current comment for editing. OK sends the text to the fragment together with
     * the client id and room id, and both buttons hide the keyboard that the tool icon forced open
     * before dismissing.
     */
    public void commentDialog(final String codiceID, String comment, final String roomid) {
        final Dialog dialog = new Dialog(con);
        dialog.setContentView(R.layout.layout_house_item_dialog);
        final EditText tvcommentText = dialog.findViewById(R.id.tvcommentText);
        final Button cancel = dialog.findViewById(R.id.btntoolCancel);
        final Button ok = dialog.findViewById(R.id.btntoolSend);
        dialog.show();
        tvcommentText.setText(comment);
        Log.e("getff2", roomid + this.comment + "b");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The text goes as typed, including an empty string, which the list shows as a
                // gray tool icon once it is reloaded with it.
                textcomment = tvcommentText.getText().toString();
                Log.e("tvv", textcomment);
                Log.e("getff", roomid + HouseKeepingAdapter.this.comment);
                ((HouseKeepingFragment) fragment).updatecommentapi(codiceID, roomid, textcomment);
                hideKeyboard(v);
                dialog.dismiss();

            }
        });
    }

    /**
     * Full-screen read-only viewer: downloads the contract PDF for a reservation, has the fragment
     * store it under Downloads/<resId>.pdf, and loads that file into the PDFView. Both buttons
     * only close the dialog.
     */
    public void viewContractpdf(final String auth_details, final String resId) {
        final Dialog dialog = new Dialog(con, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_preview_signature);
        final PDFView pdfView = dialog.findViewById(R.id.pdfview);
        final WebView viewpdfwebview = dialog.findViewById(R.id.viewpdfwebview);
        Button btnpreviewsigntoolCancel = dialog.findViewById(R.id.btnpreviewsigntoolCancel);
        Button btnpreviewsigntoolSend = dialog.findViewById(R.id.btnpreviewsigntoolSend);
        // The preview layout's send button is relabelled, because here it only closes the viewer.
        btnpreviewsigntoolSend.setText("OK");

        dialog.show();

        btnpreviewsigntoolCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnpreviewsigntoolSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Dismissed in both callbacks, so it does not outlive the request either way.
        final ProgressDialog progressDialog = new ProgressDialog(con);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        try {
            SignApi.getSigns().viewcontractpdf(auth_details, resId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();

                    try {
                        File pdfFile = downloadedPdfFile(resId);
                        // The fragment writes the response only when a path was resolved, and the
                        // viewer loads the same resolved file only if that write reports success;
                        // any exception is swallowed and leaves the dialog empty.
                        if (pdfFile != null) {
                            boolean saved = ((HouseKeepingFragment) fragment).writeResponseBodyToDisk(response.body(), resId);
                            if (saved) {
                                pdfView.fromFile(pdfFile)
                                        .defaultPage(1)
                                        .enableSwipe(true)
                                        .load();
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Signing dialog. It requests the document state, then shows either a signed-contract web
     * page, a final PDF, or the contract text with a signature pad. The send button then builds
     * the signed HTML or PDF and opens the preview. The dialog is shown before the request, and
     * its views are filled in later by the callbacks.
     */
    public void signatureDialogbox(final String resId, final String auth_details, final String username, final String userpassword) {
        final Dialog dialog = new Dialog(con, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_signature);
        WebView signwebview = dialog.findViewById(R.id.signwebview);
        WebView signWebView2 = dialog.findViewById(R.id.signwebview2);
        TextView tvsigncommentText = dialog.findViewById(R.id.tvsigncommentText);
        final SignaturePad signaturePad = dialog.findViewById(R.id.signaturePad);
        EditText etsignName = dialog.findViewById(R.id.etsignName);
        PDFView signpdfview = dialog.findViewById(R.id.signpdfview);
        ScrollView signscroll = dialog.findViewById(R.id.signscroll);
        Button btnsigntoolSend = dialog.findViewById(R.id.btnsigntoolSend);
        Button btnsigntoolCancel = dialog.findViewById(R.id.btnsigntoolCancel);
        dialog.show();

        final ProgressDialog progressDialog = new ProgressDialog(con);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        try {
            Log.e("rental", resId.toString());
            // Callbacks run on the main thread after this method returns, so the listeners set at
            // the end of this method are already in place when the response arrives and may be
            // replaced by it.
            SignApi.getSigns().showdocument(auth_details, resId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    String type = "";

                    try {
                        // A missing body throws here and lands in the catch below as a toast; the
                        // parsed object is kept in the field for the send and preview handlers.
                        jsonObject = new JSONObject(response.body().string());
                        // The template URL is the default and is replaced by a signed URL whenever
                        // one exists.
                        contracturl = jsonObject.getString("contractTemplateUrl");
                        boolean housekeeperRequired = jsonObject.getBoolean("housekeeperSignRequired");
                        housekeeperSignvalue = String.valueOf(housekeeperRequired);
                        // Once a first signature exists, the signing text area is hidden and the
                        // signed contract is loaded in a WebView that answers HTTP auth with the
                        // user's credentials.
                        if (jsonObject.has("firstSignedContractUrl")) {
                            contracturl = "";
                            contracturl = jsonObject.getString("firstSignedContractUrl");
                            tvsigncommentText.setVisibility(View.GONE);
                            signscroll.setVisibility(View.GONE);
                            signwebview.setVisibility(View.VISIBLE);
                            loadWithLogin(signwebview, contracturl, username, userpassword, progressDialog);

                        } else if (jsonObject.has("finalSignedContractUrl")) {
                            contracturl = "";
                            contracturl = jsonObject.getString("finalSignedContractUrl");
                        }

                        // With both signed URLs present the final one wins, so the "type" read
                        // below comes from the final contract even though the WebView started
                        // loading the first one.
                        if (jsonObject.has("firstSignedContractUrl") && jsonObject.has("finalSignedContractUrl")) {
                            contracturl = "";
                            contracturl = jsonObject.getString("finalSignedContractUrl");
                        }
                        Uri uri = Uri.parse(contracturl);
                        // The "type" query parameter picks the branch; without it the method
                        // returns with only the loading dialog dismissed and the signing views
                        // still showing.
                        type = uri.getQueryParameter("type");

                        Log.e("nnnnnn", resId + "," + type);
                        if (type == null) {
                            return;
                        } else if (type.equalsIgnoreCase("FINAL")) {
                            signscroll.setVisibility(View.GONE);
                            tvsigncommentText.setVisibility(View.GONE);
                            signpdfview.setVisibility(View.VISIBLE);
                            signaturePad.setVisibility(View.GONE);
                            etsignName.setVisibility(View.GONE);

                            btnsigntoolSend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            btnsigntoolCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            // Any other type fetches the contract content to sign; the return
                            // skips the PDF download below. The WebView's progress dialog is the
                            // same object, so this dismiss may also hide it.
                            SignApi.getSigns().showdocumentcontent(auth_details, resId, type).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call2, Response<ResponseBody> response2) {
                                    progressDialog.dismiss();
                                    // Cleared first, so a failed read leaves null rather than a
                                    // previous reservation's contract.
                                    contractHtml = null;
                                    // A response without a body, such as an HTTP error, shows its
                                    // status code and message instead of contract text.
                                    if (response2.body() == null) {
                                        Toast.makeText(con, response2.code() + " " + response2.message(), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    try {
                                        contractHtml = response2.body().string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The TextView gets plain text with the tags stripped, while
                                    // contractHtml keeps the markup for the HTML signing path.
                                    Spanned spanned = Html.fromHtml(contractHtml);
                                    tvsigncommentText.setText(spanned.toString(), TextView.BufferType.SPANNABLE);
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    progressDialog.dismiss();
                                    Toast.makeText(con, t.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only a final contract gets its signed PDF downloaded and shown
                    try {
                        // Downloads the final signed PDF for the same type, lets the fragment
                        // store it under Downloads/<resId>.pdf, and shows it in the dialog's PDF
                        // view if the write succeeds.
                        SignApi.getSigns().getuploadpdfdocument(auth_details, resId, type).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call3, Response<ResponseBody> response3) {
                                progressDialog.dismiss();
                                try {
                                    File pdfFile = downloadedPdfFile(resId);
                                    if (pdfFile != null) {
                                        boolean saved = ((HouseKeepingFragment) fragment).writeResponseBodyToDisk(response3.body(), resId);
                                        if (saved) {
                                            signpdfview.fromFile(pdfFile)
                                                    .defaultPage(1)
                                                    .enableSwipe(true)
                                                    .load();
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                progressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(con, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
        }

        // All three callbacks are empty, so the pad's state changes have no effect here.
        SignaturePad.OnSignedListener onSignedListener = new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
            }
        };

        signaturePad.setOnSignedListener(onSignedListener);
        // Collects the signature, date and name, then takes one of two paths. When housekeeper
        // signing is required, it writes a signed HTML file; otherwise it writes a one-page iText
        // PDF. The preview opens either way, including after an exception, which is only shown as
        // a toast.
        btnsigntoolSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                bitmap = signaturePad.getSignatureBitmap();
                Calendar currentdate = Calendar.getInstance();
                SimpleDateFormat formatdate = new SimpleDateFormat("dd/MM/yyyy");
                strDate = formatdate.format(currentdate.getTime());
                signerName = etsignName.getText().toString();


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The same JPEG bytes feed both outputs: Base64 text for the HTML img tag and raw
                // bytes for the iText image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bytes = baos.toByteArray();
                imageencodedtobase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                String signedHtml = "";
                Document document = new Document();
                try {
                    File housekeepingDir = null;
                    String pakName = con.getPackageName();
                    // mkdir creates only the last level, so this relies on the public Documents
                    // directory already existing; every file in this flow is written to this one
                    // folder.
                    housekeepingDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/" + ".Housekeeping");
                    if (!housekeepingDir.exists()) {
                        housekeepingDir.mkdir();
                    }
                    try {
                        if (housekeeperSignvalue.equalsIgnoreCase("true")) {
                            // first signature or second signature on the contract html
                            Toast.makeText(con, "true", Toast.LENGTH_LONG).show();
                            // No first signature yet means this signer fills slot 1 of a new page.
                            // A first signature without a final one means slot 2 is filled in
                            // contractHtml, which must then already carry the slot-2 markers. With
                            // both URLs present, signedHtml stays empty.
                            if (!jsonObject.has("firstSignedContractUrl")) {

                                signedHtml = savesingleHtmlFile(contractHtml, strDate, signerName, imageencodedtobase64);
                            } else if (jsonObject.has("firstSignedContractUrl") && !jsonObject.has("finalSignedContractUrl")) {
                                signedHtml = savetwosignHtmlFile(contractHtml, strDate, signerName, imageencodedtobase64);
                            }
                        } else {
                            // Every non-"true" value, including the empty string before the
                            // response arrives, builds the PDF. It holds the contract's plain
                            // text, a date and name paragraph, and the signature scaled to 70x70
                            // points aligned left, and it overwrites housekeeping.pdf.
                            File pdfFile = new File(housekeepingDir, "housekeeping" + ".pdf");
                            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
                            document.open();
                            document.add(new Paragraph(tvsigncommentText.getText().toString()));
                            document.add(new Paragraph("Date: " + strDate + "\n" + signerName + "\n\n"));
                            Image signatureImage = Image.getInstance(bytes);
                            signatureImage.scaleAbsolute(70f, 70f);
                            signatureImage.setAlignment(Element.ALIGN_LEFT);
                            document.add(signatureImage);
                            // Closing the document finishes the PDF and closes the file stream
                            // PdfWriter opened on it.
                            document.close();
                        }
                    } catch (Exception e) {
                        Toast.makeText(con, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(con, e.toString(), Toast.LENGTH_SHORT).show();
                }

                // The signing dialog closes before the preview opens, and the preview receives the
                // HTML built here, or an empty string if none was built.
                dialog.dismiss();
                previewSignDialogbox(auth_details, resId, housekeeperSignvalue, signedHtml);
            }
        });


        // Clear only wipes the pad; the dialog stays open.
        btnsigntoolCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });


    }

    /**
     * Prints the page loaded in the WebView to Documents/.Housekeeping/housekeeping.pdf on A4 at
     * 600 dpi with no margins, then loads that file into the given PDFView. allowSave makes a call
     * that arrives while a print is still running return at once.
     */
    private void savePdf(final WebView webView, final PDFView pdfView) {
        if (!allowSave) {
            return;
        }
        allowSave = false;

        final File housekeepingDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/" + ".Housekeeping");
        if (!housekeepingDir.exists()) {
            housekeepingDir.mkdir();
        }

        String fileName = "housekeeping" + ".pdf";


        // The file name doubles as the print job name; the output location is given separately to
        // PdfPrint below.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(fileName);

        PrintAttributes attributes = new PrintAttributes
                .Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();


        new PdfPrint(attributes).print(printAdapter, housekeepingDir, fileName, new PdfPrint.CallbackPrint() {
            @Override
            public void onSuccess(String path) {
                // Re-enabled before the file is shown, so a later page load can print again.
                allowSave = true;
                Toast.makeText(
                        con,
                        String.format("Your file is saved in %s", path),
                        Toast.LENGTH_LONG
                ).show();
                pdfView.fromFile(new File(housekeepingDir, fileName))
                        .defaultPage(1)
                        .enableSwipe(true)
                        .load();

            }

            @Override
            public void onFailure(Exception e) {
                allowSave = true;


                Toast.makeText(
                        con,
                        String.format("Exception while saving the file and the exception is %s", e.getMessage()),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Loads a protected URL in the WebView with JavaScript and file access enabled. It answers
     * HTTP auth challenges with the given credentials and keeps every followed link inside the
     * same WebView, showing the shared progress dialog while each page loads.
     */
    private void loadWithLogin(WebView webView, String url, final String username, final String userpassword, final ProgressDialog progressDialog) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials go only to the host of the URL first passed in; this url is the
                // method parameter, not the navigation URL, so a challenge from any other host is
                // cancelled.
                if (host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    handler.proceed(username, userpassword);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });


    }

    /**
     * Loads the housekeeping.html written by the signing step and prints it once rendered, so that
     * file must be written before this runs. If neither HTML writer ran, whatever copy is already
     * on disk is loaded instead.
     */
    private void loadSavedContractHtml(WebView webView, PDFView pdfView) {
        // renders the saved contract html so it can be printed to PDF
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl("file:///" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + File.separator + ".Housekeeping/housekeeping.html");

        final ProgressDialog progressDialog = new ProgressDialog(con);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Printing starts on each finished page load; the allowSave flag in savePdf
                    // skips a load that finishes while a print is still running.
                    savePdf(webView, pdfView);
                }
            }

        });

    }


    /**
     * Preview and submit. For "true" the signed HTML is rendered and printed to a fresh PDF before
     * display; otherwise the iText PDF written by the send handler is shown as is. Send uploads
     * according to the same flag and the saved document state, and then closes.
     */
    public void previewSignDialogbox(final String auth_details, final String resid, final String housekeeperSignvalue, final String signedHtml) {

        final Dialog dialog = new Dialog(con, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_preview_signature);
        final PDFView pdfView = dialog.findViewById(R.id.pdfview);
        final WebView webView = dialog.findViewById(R.id.viewpdfwebview);
        Button btnpreviewsigntoolCancel = dialog.findViewById(R.id.btnpreviewsigntoolCancel);
        Button btnpreviewsigntoolSend = dialog.findViewById(R.id.btnpreviewsigntoolSend);
        dialog.show();
        try {
            if (housekeeperSignvalue.equalsIgnoreCase("true")) {

                final String root1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
                File savedPdf = new File(root1 + "/.Housekeeping/housekeeping.pdf");
                // The old PDF is deleted first, so the viewer can only show the file printed from
                // the new HTML; the result of delete is ignored when no file exists.
                savedPdf.delete();
                loadSavedContractHtml(webView, pdfView);
            } else {
                pdfView.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".Housekeeping/housekeeping.pdf"))
                        .defaultPage(1)
                        .enableSwipe(true)
                        .load();
            }
        } catch (Exception e) {

        }
        btnpreviewsigntoolSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Only "false" and "true" lead to an upload; any other value, such as an empty
                    // flag, just closes the dialog.
                    if (housekeeperSignvalue.equalsIgnoreCase("false")) {
                        ((HouseKeepingFragment) fragment).postPDFfile(auth_details, resid, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".Housekeeping/housekeeping.pdf"));
                    } else if (housekeeperSignvalue.equalsIgnoreCase("true")) {
                        // first signature goes up as html, later ones as the printed PDF
                        if (jsonObject.has("firstSignedContractUrl") && !jsonObject.has("finalSignedContractUrl") || jsonObject.has("finalSignedContractUrl")) {
                            ((HouseKeepingFragment) fragment).postPDFfile(auth_details, resid, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".Housekeeping/housekeeping.pdf"));
                        } else if (!jsonObject.has("firstSignedContractUrl")) {

                            ((HouseKeepingFragment) fragment).posthtmlfile(auth_details, resid, signedHtml);
                        }

                    }
                } catch (Exception e) {

                }
                // The dialog closes whether or not an upload was started or threw.
                dialog.dismiss();
            }
        });
        btnpreviewsigntoolCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Writes the bitmap as a JPEG at quality 90 to <external storage>/signdemo/<current
     * millis>.jpg and asks the media scanner to index it. It returns the absolute path, or an
     * empty string when writing fails with an IOException.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File imageDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);

        // mkdirs also creates any missing parent folders.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
            Log.d("hhhhh", imageDirectory.toString());
        }

        try {
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(con, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }


    /**
     * Shown whenever the housekeeping permission is not "1"; it is a title-less dialog stretched
     * to the full screen width with one button that closes it.
     */
    private void DisplayAlert() {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView message = dialog.findViewById(R.id.check_mgs);
        message.setText("You are not allowed to edit .");
        Button ok = dialog.findViewById(R.id.check_ok);
        dialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the first-signature page: the style and footer template at "replace" gets the
     * contract HTML in its content slot and the date, escaped name and signature image in slot 1.
     * Slot 2's markers stay in the page for the second signer. The page is written to
     * housekeeping.html and returned.
     */
    private String savesingleHtmlFile(String contractHtml, String strDate, String signerName, String imageencodedtobase64) {

        File housekeepingDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/" + ".Housekeeping");
        if (!housekeepingDir.exists()) {
            housekeepingDir.mkdir();
        }

        String fileName = "housekeeping" + ".html";
        File myFile1 = new File(housekeepingDir, fileName);

        String footers = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<style>\n" +
                "\u200B\n" +
                ".div-left{\n" +
                "    float:left;\n" +
                "    padding-left:5px;\n" +
                "}\n" +
                ".div-right{\n" +
                "    float:right;\n" +
                "    padding-right:5px;\n" +
                "}\n" +
                ".footer-container{\n" +
                "    height:40px;\n" +
                "    max-width:100%;\n" +
                "    border:0px solid salmon;\n" +
                "    padding-top:5px;\n" +
                "}\n" +
                ".footer {\n" +
                "    height:30px;\n" +
                "    line-height:30px;\n" +
                "    border:solid 0px #E5E5E5;\n" +
                "}\n" +
                ".footer li {\n" +
                "    list-style-type:none;\n" +
                "    float:left;\n" +
                "    padding-left:10px;\n" +
                "}\n" +
                ".footer a {\n" +
                "    text-decoration:none;\n" +
                "    color:#0088CC;\n" +
                "}\n" +
                ".footer li:nth-child(1) {\n" +
                "    text-decoration:none;\n" +
                "    height:30px;\n" +
                "    display:block;\n" +
                "    background-repeat:no-repeat;\n" +
                "    background-position:right;\n" +
                "    padding-right: 15px;\n" +
                "}\n" +
                "ul {\n" +
                "    list-style-type:none;\n" +
                "    padding:0px;\n" +
                "    margin:0px;\n" +
                "}\n" +
                "</style>\n" +
                "</head>" +
                "<body>" +
                contractHtml +
                " <div class=\"footer-container\">" +
                "    <div class=\"div-left\">" +
                "      <ul class=\"footer\">" +
                "      <p><! \u2013\u2013 PLACEHOLDER-DATE-1 \u2013\u2013></p>" +
                "    <p><! \u2013\u2013 PLACEHOLDER-NAME-1 \u2013\u2013></p>" +
                "        <li><! \u2013\u2013 PLACEHOLDER-SIGNATURE-1 \u2013\u2013>" +
                "        </li>" +
                "      </ul>" +
                "    </div>" +
                "    <div class=\"div-right\">" +
                "      <ul class=\"footer\">" +
                "<p><! \u2013\u2013 PLACEHOLDER-DATE-2 \u2013\u2013></p>" +
                "    <p><! \u2013\u2013 PLACEHOLDER-NAME-2 \u2013\u2013></p>" +
                "        <li><! \u2013\u2013 PLACEHOLDER-SIGNATURE-2 \u2013\u2013>" +
                "        </li>" +
                "       </ul>" +
                "     </div>" +
                "   </div>" +
                "</body</html>";

        String replace = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                ".footer-container{\n" +
                "    height:40px;\n" +
                "    max-width:100%;\n" +
                "    border:0px solid salmon;\n" +
                "    padding-top:5px;\n" +
                "}\n" +
                ".footer {\n" +
                "    height:30px;\n" +
                "    line-height:30px;\n" +
                "    border:solid 0px #E5E5E5;\n" +
                "}\n" +
                ".footer li {\n" +
                "    list-style-type:none;\n" +
                "    float:left;\n" +
                "    padding-left:10px;\n" +
                "}\n" +
                ".footer a {\n" +
                "    text-decoration:none;\n" +
                "    color:#0088CC;\n" +
                "}\n" +
                ".footer li:nth-child(1) {\n" +
                "    text-decoration:none;\n" +
                "    height:30px;\n" +
                "    display:block;\n" +
                "    background-repeat:no-repeat;\n" +
                "    background-position:right;\n" +
                "    padding-right: 15px;\n" +
                "}\n" +
                "ul {\n" +
                "    list-style-type:none;\n" +
                "    padding:0px;\n" +
                "    margin:0px;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>    \n" +
                "\t\n" +
                "<! \u2013\u2013 PLACEHOLDER-CONTRACT-HTML \u2013\u2013>\n" +
                "\u200B\n" +
                "<div class=\"footer-container\">\n" +
                "    <div style=\"float:left;padding-left:5px;\">\n" +
                "      <ul class=\"footer\">\n" +
                "      \t<p><! \u2013\u2013 PLACEHOLDER-DATE-1 \u2013\u2013></p>\n" +
                "    \t<p><! \u2013\u2013 PLACEHOLDER-NAME-1 \u2013\u2013></p>\n" +
                "        <li>\n" +
                "\t\t\t<! \u2013\u2013 PLACEHOLDER-SIGNATURE-1 \u2013\u2013>\n" +
                "        </li>\n" +
                "      </ul>\n" +
                "    </div>\n" +
                "    <div style=\"float:right; padding-right:5px;\">\n" +
                "      <ul class=\"footer\">\n" +
                "\t\t<p><! \u2013\u2013 PLACEHOLDER-DATE-2 \u2013\u2013></p>\n" +
                "    \t<p><! \u2013\u2013 PLACEHOLDER-NAME-2 \u2013\u2013></p>\n" +
                "        <li>\n" +
                "\t\t\t<! \u2013\u2013 PLACEHOLDER-SIGNATURE-2 \u2013\u2013>\n" +
                "        </li>\n" +
                "       </ul>\n" +
                "     </div>\n" +
                "   </div>\n" +
                "  \n" +
                "\u200B\n" +
                "</body>\n" +
                "</html>";
        // The contract goes in first and String.replace substitutes every occurrence, so any
        // matching slot-1 marker inside the contract HTML is filled too.
        replace = replace.replace("<! \u2013\u2013 PLACEHOLDER-CONTRACT-HTML \u2013\u2013>", contractHtml);
        replace = replace.replace("<! \u2013\u2013 PLACEHOLDER-DATE-1 \u2013\u2013>", "Date: " + strDate);
        // htmlEncode escapes markup characters, so a name such as "A & B" is stored as "A &amp; B"
        // and cannot break the page.
        replace = replace.replace("<! \u2013\u2013 PLACEHOLDER-NAME-1 \u2013\u2013>", TextUtils.htmlEncode(signerName));

        // The signature becomes an inline 180x100 image whose data URL carries the Base64 text
        // from the send handler.
        replace = replace.replace("<! \u2013\u2013 PLACEHOLDER-SIGNATURE-1 \u2013\u2013>", "<img " + "width=\"180px\" height=\"100px\"" + " src=\"data:image/png;base64," + imageencodedtobase64 + "\n" + "\" border=\"0\"/>");

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(myFile1);
            // getBytes uses the platform default charset; on failure the exception is only logged,
            // and the HTML is still returned to the caller.
            stream.write(replace.getBytes());
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return replace;
    }

    /**
     * Second-signature step: fills the slot-2 date, name and image markers in the given HTML,
     * which must be the page produced for the first signer with those markers intact. Without the
     * markers the output equals the input. The result overwrites housekeeping.html and is
     * returned.
     */
    private String savetwosignHtmlFile(String contractHtml, String strDate, String signerName, String imageencodedtobase64) {

        File housekeepingDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/" + ".Housekeeping");
        if (!housekeepingDir.exists()) {
            housekeepingDir.mkdir();
        }

        String fileName = "housekeeping" + ".html";
        File myFile1 = new File(housekeepingDir, fileName);
        String replace1 = contractHtml.replace("<! \u2013\u2013 PLACEHOLDER-DATE-2 \u2013\u2013>", "Date: " + strDate);
        replace1 = replace1.replace("<! \u2013\u2013 PLACEHOLDER-NAME-2 \u2013\u2013>", TextUtils.htmlEncode(signerName));
        replace1 = replace1.replace("<! \u2013\u2013 PLACEHOLDER-SIGNATURE-2 \u2013\u2013>", "<img " +
                "width=\"180px\" height=\"100px\"" + " src=\"data:image/png;base64," + imageencodedtobase64 + "\n" + "\" border=\"0\"/>");
        FileOutputStream stream1 = null;
        try {
            stream1 = new FileOutputStream(myFile1);
            stream1.write(replace1.getBytes());
            stream1.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return replace1;
    }

    /**
     * Resolves Downloads/<resId>.pdf. It returns null for a null id or when the canonical path
     * does not lie under the Downloads folder, so an id such as "../x" that resolves outside
     * yields null. getCanonicalPath may throw IOException, which the callers' catch blocks absorb.
     */
    private File downloadedPdfFile(String resId) throws IOException {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File target = new File(base, resId + ".pdf");
        if (resId == null || !target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            return null;
        }
        return target;
    }

    /**
     * Any exception from the input method call is ignored, so closing a dialog never fails because
     * of the keyboard.
     */
    public void hideKeyboard(View view) {

        try {
            InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }

    }


    /**
     * One list for the whole adapter: each photo or room click clears it, refills it for its row,
     * and passes it to PhotoView as the "dataimages" extra.
     */
    ArrayList<HousekeepingDataClass> reservationimagelist = new ArrayList<>();


}
