/*
 * Tests LargePhotoActivity in local edit mode against the static PhotoSelection list. The title
 * shows position over count. Each delete goes through a confirmation dialog, shrinks the pager,
 * reports the removed photo in the result intent and drops it from the shared selection. Deleting
 * the last photo finishes the activity.
 */
package net.melsavo.company.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.photo.PhotoItem;
import net.melsavo.company.photo.PhotoSelection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class LargePhotoActivityTest extends NativeTestBase {

    /**
     * Deletes the current photo by accepting the confirmation dialog, then idles the main looper
     * so the pager and title are updated before the next assertion.
     */
    private static void delete(LargePhotoActivity a) {
        a.deletePhoto(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // Pages through the selected photos, deletes them one by one
    @Test
    public void pagesThroughPhotosAndDeletesOne() {
        // The selection is static and outlives a single test, so it is cleared before the three
        // photos are added.
        PhotoSelection.selectedPhotos.clear();
        for (String path : new String[] {"/a.jpg", "/b.jpg", "/c.jpg"}) {
            PhotoItem item = new PhotoItem();
            item.path = path;
            PhotoSelection.selectedPhotos.add(item);
        }
        LargePhotoActivity a = Robolectric.buildActivity(LargePhotoActivity.class, new Intent()
                .putExtra(LargePhotoActivity.IS_LOCAL_KEY, true)
                .putExtra(LargePhotoActivity.IS_SHOW_SELECTION_KEY, true)
                .putExtra(LargePhotoActivity.IS_EDIT_SELECTION_KEY, true)).setup().get();
        assertEquals("1/3", a.titleView.getText().toString());
        a.viewPager.setCurrentItem(1);
        assertEquals("2/3", a.titleView.getText().toString());
        // Deleting b at index 1 of three leaves the pager on index 1, which now holds c. The title
        // therefore reads 2/2, and the result intent carries b.
        delete(a);
        assertEquals("2/2", a.titleView.getText().toString());
        assertEquals(2, a.adapter.getCount());
        assertEquals("/c.jpg", a.photos.get(a.viewPager.getCurrentItem()).path);
        assertEquals("/b.jpg", ((PhotoItem) shadowOf(a).getResultIntent().getSerializableExtra("item")).path);
        assertEquals(2, PhotoSelection.selectedPhotos.size());
        delete(a);
        delete(a);
        assertTrue(a.isFinishing());
        assertTrue(PhotoSelection.selectedPhotos.isEmpty());
    }
}
