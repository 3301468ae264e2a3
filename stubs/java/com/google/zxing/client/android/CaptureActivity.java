// Stand-in for the zxing Android app's CaptureActivity, a camera barcode scanner: a plain activity
package com.google.zxing.client.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
