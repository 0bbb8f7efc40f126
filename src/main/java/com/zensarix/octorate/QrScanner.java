/*
 * Shows a live QR scanner in a fragment and turns each scanned code into a reservation lookup. A
 * decoded code stops the camera and starts ScanHandlerAsyncTask, which sends the text to the
 * server's getnumero endpoint to get a numero and a voucher link. That task's onPostExecute reads
 * the stored login details and starts getReservationIndexAsync1, which posts them with the numero,
 * builds a list of reservation maps and then opens the Progress activity. The isStart flag and the
 * button label together track whether the camera is meant to be running. Results reach later
 * readers through static fields (VoucherLink, the reservation list and its alias in Url_ForAll)
 * rather than through return values.
 */
package com.zensarix.octorate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QrScanner extends Fragment implements ZXingScannerView.ResultHandler {

    View view;
    private ZXingScannerView mScannerView;
    Button start_stop;
    /**
     * Reservation maps for the latest scan. It is replaced by a new empty list when the scan task
     * is built, again in that task's onPostExecute, and in the reservation task's constructor, so
     * each scan starts from an empty list.
     */
    public static ArrayList<HashMap<String, String>> NotifyReservation_Index_Availability1;
    /**
     * True while the scanner is meant to run. The click handler branches on it, so it must change
     * together with the StartScanner or StopScanner call and the button text.
     */
    boolean isStart = true;
    /**
     * Taken from the "voucherlink" key of the scan reply. If that reply fails to parse, the
     * exception is ignored and the previous value stays.
     */
    public static String VoucherLink = "";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CAMARA = 100;

    SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.qr_scanner, container, false);
        Vibration vb = new Vibration(getActivity());
        Typeface scriptfont = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);

        MainActivity.image_search1.setVisibility(View.INVISIBLE);
        // When the permission is missing, this starts the system request and returns false. The
        // scanner below is started either way, and a later grant restarts it from
        // onRequestPermissionsResult.
        boolean permission = isCameraPermissionGranted();
        MainActivity.image_search2.setVisibility(View.INVISIBLE);
        MainActivity.calender.setText(R.string.scan_voucher_qr_code);
        mScannerView = view.findViewById(R.id.viewScanner);
        start_stop  = view.findViewById(R.id.start_stop);

        start_stop.setTypeface(scriptfont);
        // The camera starts as soon as the view is built, so the toggle begins in its running
        // state with the Stop label.
        StartScanner();

        isStart = true;
        session = new SessionManager(getContext());

        start_stop.setText(R.string.stop);

        // Flips between running and stopped. Stopping also hides the preview, and StopScanner sets
        // the Start label again.
        start_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isStart){
                    StartScanner();
                    isStart = true;
                    start_stop.setText(R.string.stop);
                }else {
                    start_stop.setText(R.string.start);
                    isStart = false;
                    StopScanner();
                }


            }
        });
        return view;
    }


    /**
     * Stops the camera, hides the preview and shows Start. It leaves isStart unchanged, so each
     * caller must set that flag itself.
     */
    public void StopScanner(){
        mScannerView.stopCamera();
        mScannerView.setVisibility(View.GONE);
        start_stop.setText(R.string.start);
    }

    /**
     * Registers this fragment as the receiver of decoded codes before opening the camera, so the
     * next result reaches handleResult.
     */
    public void StartScanner(){
        mScannerView.setVisibility(View.VISIBLE);
        mScannerView.setResultHandler(QrScanner.this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the fragment is not in the foreground; isStart is set to true
        // here without restarting the camera.
        mScannerView.stopCamera();

        isStart = true;
    }

    /**
     * Receives each decoded code. It logs the text and format, starts the server lookup in the
     * background, then stops the camera so no further codes are read during the lookup.
     */
    @Override
    public void handleResult(Result result) {
        Log.e("handler", result.getText());
        Log.e("handler", result.getBarcodeFormat().toString());

        String url = result.getText();

              new ScanHandlerAsyncTask(url).execute();

        StopScanner();

    }

    /**
     * Returns true when the camera may be used: always below API 23, where the grant comes at
     * install time, and on 23 and above only if already granted. Otherwise it asks for the
     * permission and returns false, and the answer arrives later in onRequestPermissionsResult.
     */
    public boolean  isCameraPermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Grant", "Permission is granted");
                return true;
            } else {

                Log.v("Revoked", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMARA);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Granted", "Permission is granted");
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CAMARA:
                //if request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a grant for the camera request code restarts the scanner and resets the
                    // toggle; a denial or a cancelled request changes nothing here.
                    StartScanner();
                    isStart = true;
                    start_stop.setText("Stop");
                }
                break;
            case 200:
                if (grantResults.length > 0) {
                    int cameraPermission = grantResults[0];
                    break;
                }
        }
    }

    /**
     * Resolves the scanned text to a numero and a voucher link through the server, behind a
     * blocking progress dialog. It then hands the numero to getReservationIndexAsync1 from the UI
     * thread.
     */
    public class ScanHandlerAsyncTask extends AsyncTask<Void, Void, Void> {

        String mUrl, numero, encodedUrl;

        ScanHandlerAsyncTask(String scanned) {
            // encodeString then turns every & in the whole URL into %26. For example, a scanned
            // a&b arrives as url=a%26b, which the server reads as the single value a&b instead of
            // a second parameter b.
            mUrl = Url_ForAll.ServerUrl + "/apibe/getnumero.php?url=" + scanned;
            encodedUrl = encodeString(mUrl);
            NotifyReservation_Index_Availability1 = new ArrayList<>();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is held in a static field of Url_ForAll, so onPostExecute dismisses it
            // through that same field. The window is sized to 150 by 150 pixels, and its content
            // is replaced by the progress_bar layout.
            Url_ForAll.progressDialog = ProgressDialog.show(getContext(), null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JSONObject json = new JSONObject();

            // The body is an empty JSON object; the only data sent is the scanned text in the URL.
            String result = Url_ForAll.LoginParser.makeHttpRequest(encodedUrl, 1, json.toString());

            // A reply that is not JSON, or that lacks either key, is ignored silently. numero then
            // stays null unless it was read before voucherlink failed, and the chain still goes on
            // with whatever numero holds.
            try {
                JSONObject jsonObject = new JSONObject(result);
                numero = jsonObject.getString("numero");
                VoucherLink = jsonObject.getString("voucherlink");

            } catch (Exception ignored) {
            }

            Log.i("Scan Result", result);
            return null;
        }

        /**
         * Runs on the UI thread after the lookup, whether or not it succeeded. It dismisses the
         * dialog and starts the reservation query with the stored credentials, passing a null
         * numero if the lookup failed.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Url_ForAll.progressDialog.dismiss();

            // This is the fragment's SessionManager, created in onCreateView.
            HashMap<String, String> user = session.getUserDetails();

            final String UserName = user.get("UserName");
            final String UserPassword = user.get("UserPassword");
            final String client_id = user.get("client_id");

            NotifyReservation_Index_Availability1 = new ArrayList<>();
            new getReservationIndexAsync1(UserName, UserPassword, client_id, numero).execute();
        }
    }

    /**
     * Posts the login and numero to the reservation endpoint and turns each entry of the reply's
     * data array into a flat string map in the shared static list. When done, it opens Progress
     * with flag "2".
     */
    public class getReservationIndexAsync1 extends AsyncTask<Void, Void, Void> {
        /**
         * Per-task scratch values. Each loop pass overwrites them before copying them into a new
         * map.
         */
        String GetJsonInStr = "", Status = "", Toastmgs = "";
        String NotiFibookingdate = "", NotiFifamilyName = "", NotiFiroomName = "";
        String NotiFiarrival = "", NotiFideparcture = "", NotiFinightstay = "";
        String NotiFiImage = "", NotiFiNumero = "", NotiFiReferenceId = "";
        String NotiFitotalPay = "", NotiFiemail1 = "", roomName = "";
        String Room_id = "", NotiFiRoom_id;
        String NotiFiRefId = "", NotiFiCancelStatus = "", Mobile = "";
        String check_in = "", check_out = "";
        String no_show = "", payment = "", commenti = "";
        String passNumro = "", Username = "", Password = "", Client = "";
        String numero = "";
        SessionManager session;
        Context con;

        /**
         * Sets only the context. Credentials and numero keep their empty defaults.
         */
        public getReservationIndexAsync1(Context con) {
            this.con = con;
        }

        public getReservationIndexAsync1(String userName, String userPassword, String clientId, String numero) {

            this.Username = userName;
            this.Password = userPassword;

            this.Client = clientId;

            this.numero = numero;
            // A third reset of the shared list, made as the task is built and before any result is
            // added.
            NotifyReservation_Index_Availability1 = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            JSONObject sendData = new JSONObject();

            try {
                sendData.put("userName", Username);
                sendData.put("userPassword", Password);
                sendData.put("client_id", Client);
                // With org.json, putting a null value removes the key. So a null numero from a
                // failed scan lookup is left out of the body instead of being sent as null.
                sendData.put("numero", numero);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GetJsonInStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.ReservationNotificationUrl, 2, sendData.toString());

            Log.i("GetJsonStr-Reservation", GetJsonInStr);

            try {
                // Only the text from the first '{' to the last '}' is parsed, so text around the
                // object is ignored. For example, ok{"status":"1"}\n parses as {"status":"1"}. A
                // reply with no braces at all is caught below like one that does not parse.
                JSONObject reply = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}") + 1));

                Status = reply.getString("status");
                Toastmgs = reply.getString("message");

                // Only status "1" fills the list. Any other status leaves the list empty and keeps
                // the server's text in Toastmgs.
                if (Status.equals("1")) {

                    JSONArray jsonArray = reply.getJSONArray("data");
                    String[] values = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject reservation = jsonArray.getJSONObject(i);

                        // Every key read below must be present. A missing one throws
                        // JSONException, which ends the loop and keeps the maps already added.
                        NotiFiemail1 = reservation.getString("email");
                        NotiFitotalPay = reservation.getString("total");
                        NotiFiReferenceId = reservation.getString("codicepren");
                        NotiFiRefId = reservation.getString("refer");
                        NotiFiCancelStatus = reservation.getString("cancel");
                        NotiFiNumero = reservation.getString("numero");
                        NotiFiarrival = reservation.getString("arrival");
                        NotiFinightstay = reservation.getString("nights");
                        NotiFideparcture = reservation.getString("departurer");
                        NotiFibookingdate = reservation.getString("bookingDate");
                        NotiFifamilyName = reservation.getString("familyName");
                        NotiFiImage = reservation.getString("webLogo");
                        Mobile = reservation.getString("mobile");
                        check_in = reservation.getString("check_in");
                        check_out = reservation.getString("check_out");
                        no_show = reservation.getString("no_show");
                        payment = reservation.getString("payment");
                        commenti = reservation.getString("note");

                        HashMap<String, String> item = new HashMap<>();
                        item.put("codicepren", NotiFiReferenceId);
                        item.put("refer", NotiFiRefId);
                        item.put("cancel", NotiFiCancelStatus);
                        item.put("numero", NotiFiNumero);
                        item.put("arrival", NotiFiarrival);
                        item.put("nights", NotiFinightstay);
                        item.put("departurer", NotiFideparcture);
                        item.put("bookingDate", NotiFibookingdate);
                        item.put("familyName", NotiFifamilyName);
                        item.put("webLogo", NotiFiImage);
                        item.put("total", NotiFitotalPay);
                        item.put("email", NotiFiemail1);
                        // The JSON key "mobile" is stored under "Mobile"; all other map keys copy
                        // their JSON names.
                        item.put("Mobile", Mobile);
                        item.put("check_in", check_in);
                        item.put("check_out", check_out);
                        item.put("no_show", no_show);
                        item.put("payment", payment);
                        item.put("note", commenti);

                        // All rooms write the same two keys, so the map ends up holding only the
                        // last room. For example, rooms A then B leave room_type B, and an empty
                        // roomInfo leaves both keys absent.
                        JSONArray jsonArray1 = reservation.getJSONArray("roomInfo");

                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            roomName = jsonObject1.getString("room_type");
                            Room_id = jsonObject1.getString("room_id");

                            item.put("room_type", roomName);
                            item.put("room_id", Room_id);

                        }
                        NotifyReservation_Index_Availability1.add(item);
                        // Url_ForAll receives the same list object, so a change made through
                        // either name is seen through both.
                        Url_ForAll.NotifyReservation_Index_Availability = NotifyReservation_Index_Availability1;
                    }
                    Log.i("Url_ForAll.NotifyReser", Url_ForAll.NotifyReservation_Index_Availability.toString());
                }
            } catch (JSONException | StringIndexOutOfBoundsException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

                // Opens whatever the outcome, including a failed parse or a status other than "1",
                // unless the user has left the screen meanwhile.
                if (getContext() == null)
                    return;
                // The only extra is flag "2"; the reservation data itself stays in the static
                // lists filled in doInBackground.
                Intent i = new Intent(QrScanner.this.getContext(), Progress.class);
                i.putExtra("flag", "2");
                startActivity(i);

        }
    }

    /**
     * Trims surrounding whitespace and replaces every & with %26; no other character is escaped.
     * For example, " x&y " becomes "x%26y".
     */
    private String encodeString(String s) {
        return s.trim().replace("&", "%26");
    }
}
