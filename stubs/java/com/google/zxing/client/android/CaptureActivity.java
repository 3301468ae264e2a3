// Stand-in for the zxing Android app's CaptureActivity, a camera barcode scanner: a plain activity
// (no camera here); the scanned text comes back as its result, RESULT_OK with extra "scan_result".
package com.google.zxing.client.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
