// Stand-in for the camera barcode scanner com.google.zxing.client.android.CaptureActivity (the
// ZXing scanner screen this project shipped), written for this project's callers; not ZXing's
// code. There is no camera: the code "in front of the camera" is given by the intent extra
// "SCAN_RESULT" or, failing that, by the static field nextCode (used once).
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldelia.tagitams.utils.Preferences;

/**
 * Scans one code and finishes. The callers start it without waiting for a result and read the
 * scanned code back from Preferences.getTagToEncode when they resume, so the code is stored there;
 * it is also returned as the "SCAN_RESULT" extra with RESULT_OK. With no code it finishes with
 * RESULT_CANCELED and stores nothing.
 */
public class CaptureActivity extends Activity {
    public static String nextCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("SCAN_RESULT");
        if (code == null) {
            code = nextCode;
        }
        nextCode = null;
        if (code != null) {
            new Preferences().putTagToEncode(this, code);
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
