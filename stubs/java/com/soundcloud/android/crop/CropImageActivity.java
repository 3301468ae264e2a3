// Stand-in for com.soundcloud.android.crop's crop screen: no user gesture, it cuts the largest
// centred rectangle of the requested aspect from the source, writes it as JPEG to the output Uri
// and returns RESULT_OK with the output; an unreadable source or output returns RESULT_CANCELED.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(Crop.EXTRA_OUTPUT);
        try (InputStream source = getContentResolver().openInputStream(in.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(source);
            int ax = in.getIntExtra(Crop.EXTRA_ASPECT_X, 0);
            int ay = in.getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (ax > 0 && ay > 0) {
                if ((long) w * ay > (long) h * ax) {
                    w = h * ax / ay;
                } else {
                    h = w * ay / ax;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            // file:// directly: closing a ParcelFileDescriptor fails on this JVM (java.io not opened)
            try (OutputStream out = "file".equals(output.getScheme()) ? new java.io.FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(Crop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
