/*
 * Wraps a barcode detector that is built lazily and rebuilt when needed. detect compares each
 * frame's camera settings with the ones the current detector was built for; when they differ, it
 * releases the detector and builds a new one from the shared builder. setMode changes the
 * builder's formats and resets, so the next call builds a detector for the new mode.
 */
package org.reactnative.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.reactnative.camera.utils.CameraSettings;
import org.reactnative.frame.Frame;

public class BarcodeScanner {

    public static int modeNone = 0;
    public static int modeSingle = 1;
    public static int modeMulti = 2;
    public static int modeDefault = 0;

    /**
     * Null until first needed and after each release.
     */
    private BarcodeDetector detector = null;
    private int mode = 0;
    private BarcodeDetector.Builder detectorBuilder;
    /**
     * Settings of the frames the current detector serves; null after reset.
     */
    private CameraSettings source;

    public BarcodeScanner(Context context) {
        detectorBuilder = new BarcodeDetector.Builder(context).setBarcodeFormats(mode);
    }

    public boolean isOperational() {
        if (detector == null) {
            // A detector built here records no settings, so the first detect call compares against
            // null and rebuilds it.
            createDetector();
        }
        return detector.isOperational();
    }

    public SparseArray<Barcode> detect(Frame frame) {
        // Changed settings release the detector, so the null check below rebuilds it and records
        // the new settings.
        if (!frame.getSettings().equals(source)) {
            releaseDetector();
        }

        if (detector == null) {
            createDetector();
            source = frame.getSettings();
        }

        return detector.detect(frame.getFrame());
    }

    public void setMode(int mode) {
        // Does nothing when the mode is unchanged, so the detector is kept.
        if (mode != this.mode) {
            reset();
            detectorBuilder.setBarcodeFormats(mode);
            this.mode = mode;
        }
    }
    public void reset(){
        releaseDetector();
        source = null;
    }
    private void releaseDetector() {
        if (detector != null) {
            detector.release();
            detector = null;
        }
    }
    private void createDetector(){
        detector = detectorBuilder.build();
    }
}
