/*
 * Tests the guest registration form CheckInCheckOut, opened either from an intent or from the
 * guest list UserListView. firstGuestForm builds the extras for a new first guest, and open idles
 * the looper so work posted during setup is done. shown reads the thirteen SHOWN fields in order,
 * and pick and pickDate fill autocomplete and date fields as a user does. scan runs the camera
 * activity on given MRZ lines and hands its result back in the order a device uses. Saved guests
 * are checked on screen and in the alldata JSON the form passes back to the list.
 */
package com.zensarix.octorate;

import static com.zensarix.octorate.GuestListTest.officialCheckIn;
import static com.zensarix.octorate.GuestListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensarix.octorate.scan.CameraActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.HotelServer;

/** The guest form (CheckInCheckOut): register, edit, document scan, terms page, and the checks before Save. */
public class GuestFormTest extends ServerTest {

    /**
     * shown returns values in this order, and every expected list in the tests follows it, so
     * adding or moving an id changes all of them.
     */
    private static final int[] SHOWN = {R.id.edit_first_name, R.id.edit_last_name, R.id.spinner_gender, R.id.edit_date_of_birth,
            R.id.edit_country_of_birth, R.id.edit_city_of_birth, R.id.edit_region_of_birth, R.id.edit_nationality, R.id.spinner_document_type,
            R.id.edit_document_id, R.id.spinner_document_expire, R.id.edit_place_of_document_issue, R.id.edit_place_of_document_issue_code};

    /** The form as the guest list opens it for the first guest of a booking with two guests. */
    static Intent firstGuestForm() {
        // clicked "add" with checkData "empty" is the new-guest case, and alldata holds only a
        // status because the booking has no guests yet.
        return new Intent(context(), CheckInCheckOut.class).putExtra("checkData", "empty").putExtra("clicked", "add")
                .putExtra("alldata", "{\"status\":\"1\"}").putExtra("numNights", 2).putExtra("pax", "2");
    }

    static CheckInCheckOut open(Intent form) {
        CheckInCheckOut activity = Robolectric.buildActivity(CheckInCheckOut.class, form).setup().visible().get();
        // Idling runs work posted during setup, such as list loads, before the test reads the
        // form.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(View form, int id) {
        View v = form.findViewById(id);
        // A Spinner gives its selected item; every other field is read as TextView text, which
        // also covers EditText and AutoCompleteTextView.
        return v instanceof Spinner ? ((Spinner) v).getSelectedItem().toString() : ((TextView) v).getText().toString();
    }

    static List<String> shown(CheckInCheckOut form) {
        List<String> out = new ArrayList<>();
        for (int id : SHOWN) out.add(text(form.findViewById(android.R.id.content), id));
        return out;
    }

    /** Types the start of a value and taps the suggestion (from the server's lists). */
    static void pick(CheckInCheckOut form, int id, String typed, String choice) {
        AutoCompleteTextView field = form.findViewById(id);
        field.requestFocus();
        int[] at = {-1};
        // The suggestions come from the server, so the text is set again on each poll until the
        // adapter holds the exact choice, e.g. typing "IT" until "IT-Italy" appears. The
        // one-element array lets the lambda hand the position out. If the choice appears twice,
        // the last index wins.
        waitFor(() -> {
            field.setText(typed);
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter a = field.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) if (choice.equals(a.getItem(i))) at[0] = i;
            return at[0] >= 0;
        });
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the found position and calling performCompletion takes the same path as
        // tapping the suggestion, and idling lets the form react.
        field.setListSelection(at[0]);
        field.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickDate(CheckInCheckOut form, int id, int year, int month, int day) {
        form.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 1-based here while DatePickerDialog counts from 0, so September (9) is passed
        // as 8.
        dialog.updateDate(year, month - 1, day);
        // The positive button fires the form's date listener, and idling lets the field update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Everything the first guest's form asks for, the terms box left as it is. */
    static void fillFirstGuest(CheckInCheckOut form) {
        ((Spinner) form.findViewById(R.id.spinner_guest_type)).setSelection(2);
        ((EditText) form.findViewById(R.id.edit_first_name)).setText("Irene");
        ((EditText) form.findViewById(R.id.edit_last_name)).setText("Costa");
        ((Spinner) form.findViewById(R.id.spinner_gender)).setSelection(2);
        pickDate(form, R.id.calender2, 1984, 9, 23);
        pick(form, R.id.edit_country_of_birth, "IT", "IT-Italy");
        pick(form, R.id.edit_city_of_birth, "FI", "FIRENZE");
        // The document type is picked by autocomplete even though its id starts with "spinner".
        pick(form, R.id.spinner_document_type, "ID", "IDENTITY CARD");
        ((EditText) form.findViewById(R.id.edit_document_id)).setText("CA90003XY");
        pickDate(form, R.id.spinner_document_expire, 2033, 6, 30);
        pick(form, R.id.edit_place_of_document_issue_code, "FI", "FIRENZE");
    }

    private static JSONObject guest(Intent list, int row) throws Exception {
        // Reads guest number row from data.stats_temporary in the alldata extra, as the saved form
        // hands it back to the list.
        return new JSONObject(list.getStringExtra("alldata")).getJSONObject("data").getJSONArray("stats_temporary").getJSONObject(row);
    }

    @Test
    public void aRegisteredGuestComesBackAsEnteredAndTheNextOneIsAFamilyMember() throws Exception {
        GuestListTest.logIn();
        UserListView list = officialCheckIn("90003");
        // Booking 90003 starts with no guests.
        assertEquals(List.of(), rows(list));
        list.findViewById(R.id.toolbar_Add).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read only
        // once.
        CheckInCheckOut form = open(shadowOf(list).getNextStartedActivity());
        fillFirstGuest(form);
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        // The terms box is ticked just before this Save; without the tick Save refuses, as the
        // last test shows.
        form.findViewById(R.id.btn_save).performClick();
        list = GuestListTest.open(nextStarted(form));
        assertEquals(List.of("IRENE COSTA"), rows(list));

        list.findViewById(R.id.btn_edit).performClick();
        CheckInCheckOut edit = open(shadowOf(list).getNextStartedActivity());
        // Typed values come back upper-cased, the birth date as dd/MM/yyyy and the expiry as
        // yyyy-MM-dd. The untyped region of birth and nationality show FIRENZE and IT-ITALY.
        assertEquals(List.of("IRENE", "COSTA", "FEMALE", "23/09/1984", "IT-ITALY", "FIRENZE", "FIRENZE", "IT-ITALY", "IDENTITY CARD",
                "CA90003XY", "2033-06-30", "IT-ITALY", "FIRENZE"), shown(edit));

        // Back returns to the list by starting it again, so the list is read from a new intent.
        edit.findViewById(R.id.img_back).performClick();
        list = GuestListTest.open(nextStarted(edit));
        list.findViewById(R.id.toolbar_Add).performClick();
        form = open(shadowOf(list).getNextStartedActivity());
        // The second guest starts as FAMILY MEMBER with the first guest's document number and
        // issue place, so only the personal fields are filled.
        assertEquals("FAMILY MEMBER", text(form.findViewById(android.R.id.content), R.id.spinner_guest_type));
        assertEquals("CA90003XY", text(form.findViewById(android.R.id.content), R.id.edit_document_id));
        assertEquals("FIRENZE", text(form.findViewById(android.R.id.content), R.id.edit_place_of_document_issue_code));
        ((EditText) form.findViewById(R.id.edit_first_name)).setText("Marco");
        ((EditText) form.findViewById(R.id.edit_last_name)).setText("Costa");
        ((Spinner) form.findViewById(R.id.spinner_gender)).setSelection(1);
        pickDate(form, R.id.calender2, 1982, 3, 2);
        pick(form, R.id.edit_country_of_birth, "IT", "IT-Italy");
        pick(form, R.id.edit_city_of_birth, "MI", "MILANO");
        pick(form, R.id.edit_place_of_document_issue_code, "FI", "FIRENZE");
        form.findViewById(R.id.btn_save).performClick();
        Intent saved = nextStarted(form);
        assertEquals(List.of("IRENE COSTA", "MARCO COSTA"), rows(GuestListTest.open(saved)));
        assertEquals("19", guest(saved, 1).getString("dd1"));
    }

    @Test
    public void editingAGuestOpensItFilledAndSaveUpdatesThatGuest() throws Exception {
        GuestListTest.logIn();
        UserListView list = officialCheckIn("90004");
        list.findViewById(R.id.btn_edit).performClick();
        CheckInCheckOut form = open(shadowOf(list).getNextStartedActivity());
        // Booking 90004's stored guest fills every shown field, and the guest type comes back as
        // SINGLE GUEST.
        assertEquals(List.of("JONAS", "BECKER", "MALE", "21/11/1975", "DE-GERMANY", "ESTERO", "ESTERO", "DE-GERMANY", "PASSPORT",
                "C01X00T47", "2029-02-14", "DE-GERMANY", "ESTERO"), shown(form));
        assertEquals("SINGLE GUEST", text(form.findViewById(android.R.id.content), R.id.spinner_guest_type));

        ((EditText) form.findViewById(R.id.edit_last_name)).setText("Becker Lang");
        // Only the surname and the expiry change. The saved guest keeps id 905, which shows that
        // Save updated the same record instead of adding one.
        pickDate(form, R.id.spinner_document_expire, 2034, 2, 28);
        form.findViewById(R.id.btn_save).performClick();
        Intent saved = nextStarted(form);
        assertEquals(List.of("JONAS BECKER LANG"), rows(GuestListTest.open(saved)));
        assertEquals("905", guest(saved, 0).getString("id"));
        assertEquals("2034-02-28", guest(saved, 0).getString("document_expiration"));
    }

    @Test
    public void aSaveWithoutTheCountryListReachesTheServerAndShowsWhyItWasRefused() {
        GuestListTest.logIn();
        UserListView list = officialCheckIn("90004");
        // getCountry fails before the form opens, so the country list never loads, yet Save still
        // sends the request.
        HotelServer.fail("getCountry", 500, "Internal Server Error");
        list.findViewById(R.id.btn_edit).performClick();
        CheckInCheckOut form = open(shadowOf(list).getNextStartedActivity());
        // A 200 reply with status "0" is a refusal: its message is shown in a dialog and no
        // activity starts.
        HotelServer.fail("getSave", 200, "{\"status\":\"0\",\"message\":\"Reservation not found\"}");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("Reservation not found", dialogMessage());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Taps the scanner icon and shows the camera these MRZ lines; back to the form as a device returns, the result before onResume. */
    private static CheckInCheckOut scan(ActivityController<CheckInCheckOut> controller, String... mrz) {
        // Both permissions are granted first, so the scanner icon starts the camera instead of
        // asking for them.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CheckInCheckOut form = controller.get();
        form.findViewById(R.id.lodger_registration_form_scanner).performClick();
        // The form starts the camera for a result, so its intent is taken from the for-result
        // queue.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity reader = Robolectric.buildActivity(CameraActivity.class,
                camera.putExtra(CameraActivity.EXTRA_MRZ_LINES, mrz)).setup().get();
        // A reader that read the lines finishes by itself with a result; one that is still running
        // read nothing.
        if (!reader.isFinishing()) reader.onBackPressed();   // nothing read: the user goes back
        // The form is stopped, restarted, handed the result, and only then resumed, so whatever
        // onResume does sees the result already applied.
        controller.pause().stop().restart().start();
        shadowOf(form).receiveResult(camera, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        controller.resume();
        return form;
    }

    /** The MRZ of Giulia Moretti's passport. */
    private static final String[] MORETTI_PASSPORT = {"P<ITAMORETTI<<GIULIA<<<<<<<<<<<<<<<<<<<<<<<<", "YB48219377ITA8804123F3209158<<<<<<<<<<<<<<00"};

    private static CheckInCheckOut scan(String... mrz) {
        // Each call builds a new form from firstGuestForm, so every scan starts from an empty
        // form.
        return scan(Robolectric.buildActivity(CheckInCheckOut.class, firstGuestForm()).setup().visible(), mrz);
    }

    @Test
    public void scanningAPassportFillsTheGuestAndTheDocument() {
        CheckInCheckOut form = scan(MORETTI_PASSPORT);
        // The country shows as the list entry IT-Italy, not upper-cased. City, region and issue
        // code stay empty for this Italian passport, while the Austrian one below fills them with
        // ESTERO.
        assertEquals(List.of("GIULIA", "MORETTI", "FEMALE", "12/04/1988", "IT-Italy", "", "", "IT-Italy", "PASSPORT",
                "YB4821937", "2032-09-15", "IT-Italy", ""), shown(form));
    }

    @Test
    public void aScannedCountryIsReadByItsThreeLetterCode() {
        // AUT maps to AT-Austria. The document number field is padded with "<" after P4367110, and
        // the padding is dropped from the shown value.
        CheckInCheckOut form = scan("P<AUTHUBER<<ANNA<<<<<<<<<<<<<<<<<<<<<<<<<<<<", "P4367110<1AUT7906237F3103027<<<<<<<<<<<<<<06");
        assertEquals(List.of("ANNA", "HUBER", "FEMALE", "23/06/1979", "AT-Austria", "ESTERO", "ESTERO", "AT-Austria", "PASSPORT",
                "P4367110", "2031-03-02", "AT-Austria", "ESTERO"), shown(form));
    }

    @Test
    public void theTermsPageOrAScanThatReadNothingLeavesTheFormAsTypedNotAnEarlierGuestsDocument() throws Exception {
        // This scan leaves a read document behind, so any later form that took it up would show
        // different fields.
        scan(MORETTI_PASSPORT);   // another guest's form
        ActivityController<CheckInCheckOut> controller = Robolectric.buildActivity(CheckInCheckOut.class, firstGuestForm()).setup().visible();
        CheckInCheckOut form = controller.get();
        ((EditText) form.findViewById(R.id.edit_first_name)).setText("Ada");
        ((EditText) form.findViewById(R.id.edit_last_name)).setText("Ferraro");
        ((EditText) form.findViewById(R.id.edit_document_id)).setText("AF5000301");
        List<String> typed = shown(form);
        // The webview control on the form opens termandconditionActivity.
        form.findViewById(R.id.webview).performClick();
        Intent terms = shadowOf(form).getNextStartedActivity();
        termandconditionActivity page = Robolectric.buildActivity(termandconditionActivity.class, terms).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl();
        // The terms page is served under Url_ForAll.ServerUrl and fetched here to check its
        // heading.
        assertTrue(url, url.startsWith(Url_ForAll.ServerUrl + "/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Terms and privacy</h1>"));
        }

        // Coming back from the terms page without a result must leave the typed fields as they
        // were.
        controller.pause().stop().restart().start().resume();
        assertEquals(typed, shown(form));
        // These two lines are not a valid MRZ, so the reader is backed out without a result and
        // the form must keep the typed values.
        scan(controller, "P<ITA", "too short");
        assertEquals(typed, shown(form));
    }

    @Test
    public void saveRefusesAnUntickedTermsBoxOrAMissingField() {
        CheckInCheckOut form = open(firstGuestForm());
        fillFirstGuest(form);
        // Every field is filled but the box is unticked, so Save shows the all-fields message.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(context().getString(R.string.all_fields_are), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) form.findViewById(R.id.edit_document_id)).setText(" ");
        // A document id made only of a space counts as missing.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(context().getString(R.string.all_fields_are), dialogMessage());
        // Idling flushes any start the click posted, so assertNull confirms that nothing was
        // launched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
