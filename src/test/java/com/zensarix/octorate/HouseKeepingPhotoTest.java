/*
 * Tests the housekeeping photo screens, reusing HouseKeepingTest's login, row and dialog helpers.
 * From the first room row, the photo icon opens PhotoView on the guest's photos and the room-name
 * block opens it on the room's photos. photos checks that the started intent targets PhotoView,
 * builds it and waits until the expected number of photo views is laid out. The test then deletes
 * a room photo and pauses and resumes MainActivity so the list reloads. A second tap on the room
 * block must then hand PhotoView only the photo that is left.
 */
package com.zensarix.octorate;

import static com.zensarix.octorate.HouseKeepingTest.MARTA;
import static com.zensarix.octorate.HouseKeepingTest.MARTA_PASSWORD;
import static com.zensarix.octorate.HouseKeepingTest.dialogWith;
import static com.zensarix.octorate.HouseKeepingTest.list;
import static com.zensarix.octorate.HouseKeepingTest.reloaded;
import static com.zensarix.octorate.HouseKeepingTest.row;
import static com.zensarix.octorate.HouseKeepingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Housekeeping photos: the photo icon (the guest's) and the room-name block (the room's, which can be deleted) open PhotoView. */
public class HouseKeepingPhotoTest extends ServerTest {

    /** Starts PhotoView with the intent the row started, and waits for its photos to be laid out. */
    private static RecyclerView photos(Intent intent, int count) {
        // The intent is checked first, so a row that opened some other screen fails here rather
        // than inside PhotoView.
        assertEquals(PhotoView.class.getName(), intent.getComponent().getClassName());
        PhotoView activity = Robolectric.buildActivity(PhotoView.class, intent).setup().visible().get();
        RecyclerView photos = activity.findViewById(R.id.photo_view_recyclerview);
        // The count is the number of laid-out photo views, so the test waits until that many
        // photos have been bound.
        waitFor(() -> photos.getChildCount() == count);
        return photos;
    }

    @Test
    public void theGuestsPhotosShowReadOnlyAndARoomPhotoDeletedIsGoneFromTheServer() {
        ActivityController<MainActivity> controller = HouseKeepingTest.housekeeping(MARTA, MARTA_PASSWORD);
        MainActivity main = controller.get();
        ListView list = list(main);

        row(list, 0).findViewById(R.id.ivphoto).performClick();
        RecyclerView guest = photos(nextStarted(main), 1);
        View bicycle = guest.getChildAt(0);
        assertEquals("Bicycle", text(bicycle, R.id.photoTitle));
        assertEquals("Kept in the garden shed", text(bicycle, R.id.photoComment));
        // The guest's photo offers no delete button: it is laid out but INVISIBLE.
        assertEquals(View.INVISIBLE, bicycle.findViewById(R.id.deletephoto).getVisibility());
        // the image comes from the server
        waitFor(() -> ((ImageView) bicycle.findViewById(R.id.photoviewitem)).getDrawable() != null);
        // Tapping the photo opens a preview dialog that repeats its title and comment. Its OK
        // button closes it, as isShowing checks.
        bicycle.findViewById(R.id.photoLayout).performClick();
        Dialog preview = dialogWith(R.id.previewphotoTitle);
        assertEquals("Bicycle", text(preview.getWindow().getDecorView(), R.id.previewphotoTitle));
        assertEquals("Kept in the garden shed", text(preview.getWindow().getDecorView(), R.id.previewphotoComment));
        preview.findViewById(R.id.preview_upload_image_ok).performClick();
        assertFalse(preview.isShowing());

        // The room block of the same row leads to the room's two photos, each with a visible
        // delete button.
        row(list, 0).findViewById(R.id.lvroomnumber).performClick();
        RecyclerView room = photos(nextStarted(main), 2);
        assertEquals("Shower", text(room.getChildAt(0), R.id.photoTitle));
        assertEquals("Desk", text(room.getChildAt(1), R.id.photoTitle));
        assertEquals(View.VISIBLE, room.getChildAt(1).findViewById(R.id.deletephoto).getVisibility());
        room.getChildAt(1).findViewById(R.id.deletephoto).performClick();
        // Both the adapter count and the laid-out child count must drop to one, so the remaining
        // view is already rebound before it is read as Shower.
        waitFor(() -> room.getAdapter().getItemCount() == 1 && room.getChildCount() == 1);
        assertEquals("Shower", text(room.getChildAt(0), R.id.photoTitle));

        // back on the list, which reloads: the room block hands on the one photo the server still holds
        ListAdapter before = list.getAdapter();
        // Pausing and resuming makes the fragment fetch the list again, and reloaded waits for the
        // new adapter.
        controller.pause().resume();
        reloaded(list, before);
        row(list, 0).findViewById(R.id.lvroomnumber).performClick();
        // The room block passes its photos as a serializable list under dataimages. It is read
        // straight from the intent without starting PhotoView again.
        List<HousekeepingDataClass> left = (List<HousekeepingDataClass>) nextStarted(main).getSerializableExtra("dataimages");
        assertEquals(1, left.size());
        assertEquals("Shower", left.get(0).getTitle());
    }
}
