/*
 * Drives the photo picker under Robolectric. addImage registers an image row in the media store
 * and writes a real 40x20 PNG at the path recorded for that row. open builds a PhotoActivity from
 * an intent, tap clicks grid cells through the adapter, and confirm runs the large-photo preview
 * and passes its result code back to the picker. The tests cover album grouping, the selection
 * limit taken from selected_count, the preview and the camera tile; addImage, open and tap are
 * public so other tests can reuse them.
 */
package net.melsavo.company.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.widget.*;

import java.io.*;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;
import net.melsavo.company.bases.LargePhotoActivity;
import net.melsavo.company.share.activity.PublishTimelineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PhotoActivityTest extends NativeTestBase {

    static void png(String path) throws Exception {
        // Parent folders are created first because FileOutputStream fails when the directory of
        // the media-store path does not exist yet.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void addImage(String dir, String name) throws Exception {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(Media.DISPLAY_NAME, name);
        v.put(Media.RELATIVE_PATH, dir);
        // The insert returns the new row's Uri, and querying it back gives the DATA column, the
        // file path recorded for the row. The PNG is written there so the picker finds an actual
        // image file behind the row.
        try (Cursor c = r.query(r.insert(Media.EXTERNAL_CONTENT_URI, v), null, null, null, null)) {
            c.moveToFirst();
            png(c.getString(c.getColumnIndex(Media.DATA)));
        }
    }

    public static PhotoActivity open(Intent i) {
        return Robolectric.buildActivity(PhotoActivity.class, i).setup().get();
    }

    public static void tap(PhotoActivity a, int... cells) {
        for (int c : cells) {
            // Passing a null convertView and parent makes the adapter build a new cell view, and
            // the click then goes to that cell's own listener. Cell 0 is the camera tile, as
            // cameraTile shows.
            a.adapter.getView(c, null, null).performClick();
        }
    }

    static Intent next(PhotoActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void confirm(PhotoActivity a, Intent i) {
        LargePhotoActivity l = Robolectric.buildActivity(LargePhotoActivity.class, i).setup().get();
        assertEquals("1/1", ((TextView) l.findViewById(R.id.title_value)).getText().toString());
        l.findViewById(R.id.finish_btn).performClick();
        // Feeds the preview's result code back to the picker under the same intent, as if the
        // preview had returned.
        shadowOf(a).receiveResult(i, shadowOf(l).getResultCode(), null);
    }

    @Test
    public void albumsLimitAndPreview() throws Exception {
        addImage("DCIM/Camera", "a.png");
        addImage("DCIM/Camera", "b.png");
        addImage("Pictures/Shots", "c.png");
        // With 7 photos counted as already selected, three taps give a finish label of 2/2, so
        // only two more photos are accepted and the third tap is not added.
        PhotoActivity a = open(new Intent().putExtra("selected_count", 7));
        assertEquals(3, a.albums.size());
        // Three images in two folders give 3 albums and 4 grid cells; cell 0 is the camera tile,
        // and the other cells are the images.
        assertEquals(4, a.photos.size());
        tap(a, 1, 2, 3);
        assertEquals("完成(2/2)", ((Button) a.findViewById(R.id.finish_btn)).getText());
        // Tapping cell 2 a second time deselects it, which leaves one of the two selected.
        tap(a, 2);
        assertEquals(1, PhotoSelection.selectedPhotos.size());
        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, 2, 0);
        assertEquals(a.albums.get(2).photos, a.photos);
        a.findViewById(R.id.preview_btn).performClick();
        // The preview of the one remaining photo reads 1/1. Finishing it makes the picker start
        // the publish screen and finish itself.
        confirm(a, next(a));
        assertEquals(PublishTimelineActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraTile() throws Exception {
        PhotoActivity a = open(new Intent().putExtra("is_first_in", false));
        tap(a, 0);
        Intent cam = next(a);
        assertEquals("android.media.action.IMAGE_CAPTURE", cam.getAction());
        // The picker passes the capture target in the output extra. The test writes a PNG there so
        // that a file exists where the camera would have saved one.
        String path = ((Uri) cam.getParcelableExtra("output")).getPath();
        png(path);
        // -1 is RESULT_OK, so the capture counts as taken and the picker opens the preview for the
        // new file.
        shadowOf(a).receiveResult(cam, -1, null);
        confirm(a, next(a));
        assertEquals(path, PhotoSelection.selectedPhotos.get(0).path);
        assertTrue(a.isFinishing());
        // After a camera capture the picker finishes without starting the publish screen that the
        // album path opens.
        assertNull(next(a));
    }
}
