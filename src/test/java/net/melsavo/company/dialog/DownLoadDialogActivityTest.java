/*
 * Checks that DownLoadDialogActivity, opened with a download URL, stays open when back is pressed,
 * and that its download button starts DownLoadService with the same URL passed on.
 */
package net.melsavo.company.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.melsavo.company.R;
import net.melsavo.company.service.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownLoadDialogActivityTest {

    @Test
    public void mandatoryUpdateStartsTheDownloadAndIgnoresBack() {
        DownLoadDialogActivity dialog = Robolectric.buildActivity(DownLoadDialogActivity.class,
                new Intent().putExtra("download_url", "http://127.0.0.1/app.apk")).setup().get();
        // Back must not finish this dialog, so isFinishing stays false.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.download_button).performClick();
        Intent service = shadowOf(dialog).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1/app.apk", service.getStringExtra("download_url"));
    }
}
