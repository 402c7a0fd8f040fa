/* Stand-in for the camera screen of the Baidu OCR UI library (not served by any registry, and there
 * is no camera here): it takes no photo and at once returns RESULT_CANCELED to the caller. */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
